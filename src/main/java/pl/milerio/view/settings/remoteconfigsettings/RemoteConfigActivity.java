/*
 * Shows the remote config settings screen. The layout resource supplies the content, initViews
 * sets the status bar style and title, and IntentBuilder is how callers open it.
 */
package pl.milerio.view.settings.remoteconfigsettings;

import android.content.Context;
import android.os.Bundle;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.UiHelper;

import app.base.AppIntent;
import app.base.BaseActivity;

public class RemoteConfigActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_remote_config;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);
        setTitle(R.string.activity_remote_config_title);
    }

    /**
     * Ties the intent to this activity class, so callers only pass a context.
     */
    public static class IntentBuilder extends AppIntent {
        public IntentBuilder(Context context) {
            super(context, RemoteConfigActivity.class);
        }
    }

}
