/*
 * Hosts the unlock-pro fragment in a blank layout whose container does not reserve system window
 * space, under a transparent status bar.
 */
package pl.milerio.view.promo;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import app.base.AppIntent;
import app.base.BaseActivity;

import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

public class UnlockProActivity extends BaseActivity {

    public static class UnlockProIntentBuilder extends AppIntent {
        public UnlockProIntentBuilder(Context context) {
            super(context, UnlockProActivity.class);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        View view = findViewById(R.id.flContainer);
        // Lets the container draw under the transparent status bar instead of being padded below
        // it.
        view.setFitsSystemWindows(false);

        UiHelper.setStatusBarTransparent(this, false, true);

        // After recreation the restored fragment is kept rather than a second one being added.
        if (savedInstanceState == null) {
            UnlockProFragment fragment = UnlockProFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }
}
