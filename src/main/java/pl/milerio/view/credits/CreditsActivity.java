/*
 * Shows the credits screen: it supplies the layout to inflate and the title, makes the status bar
 * transparent on create, and shows an up arrow only when a support action bar exists. The nested
 * builder passes this activity's class to AppIntent so callers can start it.
 */
package pl.milerio.view.credits;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import app.base.AppIntent;
import app.base.BaseActivity;

import app.helpers.UiHelper;

import china.vocabulary.learning.flashcards.app.R;

public class CreditsActivity extends BaseActivity {

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UiHelper.setStatusBarTransparent(this, false, true);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override public void initViews(Bundle savedInstanceState) {
    setTitle(R.string.title_credits_activity);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_credits;
  }

  public static class IntentBuilder extends AppIntent {
    public IntentBuilder(Context context) {
      super(context, CreditsActivity.class);
    }
  }
}
