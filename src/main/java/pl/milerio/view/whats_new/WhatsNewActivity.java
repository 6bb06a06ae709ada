/*
 * Hosts the what's-new layout. This class only makes the status bar transparent, shows an up arrow
 * and sets the title, and WhatsNewIntent starts it.
 */
package pl.milerio.view.whats_new;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import china.vocabulary.learning.flashcards.app.R;

import app.base.AppIntent;
import app.base.BaseActivity;
import app.helpers.UiHelper;

public class WhatsNewActivity extends BaseActivity
{
    // region Activity methods
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UiHelper.setStatusBarTransparent(this, false, true);
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, so the up arrow
        // is set only when one exists.
        if (ab != null)
        {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        setTitle(R.string.title_what_new_activity);

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_whats_new;
    }

    // endregion

    public static class WhatsNewIntent extends AppIntent
    {
        public WhatsNewIntent(Context context)
        {
            // Targets WhatsNewActivity and adds no extras.
            super(context, WhatsNewActivity.class);
        }
    }
}
