package pl.milerio.view.splashv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.base.AppIntent;
import app.base.BaseActivity;

import china.vocabulary.learning.flashcards.app.R;

/**
 * The launcher: hosts the splash, which logs the user in and routes by the launch extras
 * ("screen", "url", "course_id").
 */
public class AppEntry extends BaseActivity {
    private static final String EXTRA_REFERRER = "referrer";

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void initViews(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, SplashV2Fragment.newInstance(getIntent().getStringExtra(EXTRA_REFERRER)))
                    .commit();
        }
    }

    /** Starts the app anew, as from the launcher, on a cleared task. */
    public static class LaunchIntent extends AppIntent {
        public LaunchIntent(final Context context) {
            super(context, AppEntry.class);
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }

    public static class EntryActivity extends LaunchIntent {
        public EntryActivity(final Context context) {
            super(context);
        }
    }

    public static class AppEntryIntent extends LaunchIntent {
        public AppEntryIntent(final Context context, final String referrer) {
            super(context);
            putExtra(EXTRA_REFERRER, referrer);
        }
    }
}
