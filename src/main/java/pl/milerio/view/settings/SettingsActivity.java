/*
 * Hosts the settings screen: initViews places one SettingsFragmentContainer into flContainer and
 * passes it the scroll section and calling fragment name taken from the launching intent's extras.
 * SettingsIntent builds that intent. When the activity is destroyed after being opened on the
 * widget category, it posts a RefreshWidgetEvent on the EventBus.
 */
package pl.milerio.view.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.Nullable;

import china.vocabulary.learning.flashcards.app.R;

import app.base.AppIntent;
import app.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import app.events.RefreshWidgetEvent;

import app.helpers.UiHelper;

import pl.milerio.utils.AnalyticsTracker;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.setStatusBarTransparent(this, false, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Settings opened on the widget section: let the widget refresh itself
        if(getIntent().getStringExtra("KEY_SCROLL_SECTION") != null &&
           getIntent().getStringExtra("KEY_SCROLL_SECTION").equals(getString(R.string.pref_learnbox_widget_category))) {
            EventBus.getDefault().post(new RefreshWidgetEvent());
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Runs only on first creation, because after recreation the fragment manager restores
            // the existing container; adding it again would stack a second copy in flContainer.
            SettingsFragmentContainer mainFragment = SettingsFragmentContainer.newInstance(
                    getIntent().getStringExtra("KEY_SCROLL_SECTION"),
                    getIntent().getStringExtra("KEY_CALLING_FRAGMENT_NAME")
            );

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(
                            R.id.flContainer,
                            mainFragment
                            )
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu shows only the entries the hosted
        // fragments add.
        return true;
    }

    public static class SettingsIntent extends AppIntent {

        /**
         * No section extra is set, so KEY_SCROLL_SECTION reads as null and onDestroy posts no
         * widget refresh.
         */
        public SettingsIntent(Context context, String callingFragmentName) {
            super(context, SettingsActivity.class);
            putExtra("KEY_CALLING_FRAGMENT_NAME", callingFragmentName);
        }

        /**
         * Building this variant also logs a widget-click analytics event, so each construction
         * counts as one widget settings click, whether or not the intent is started.
         */
        public SettingsIntent(Context context, String section, String callingFragmentName) {
            super(context, SettingsActivity.class);
            putExtra("KEY_SCROLL_SECTION", section);
            putExtra("KEY_CALLING_FRAGMENT_NAME", callingFragmentName);

            AnalyticsTracker.trackEventWithValue(
                    AnalyticsTracker.TrackingCategory.WIDGET,
                    AnalyticsTracker.TrackingAction.CLICK,
                    "Settings",
                    "widget_click_settings",
                    null
            );
        }
    }
}
