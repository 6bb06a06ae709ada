/*
 * MainFragment is added under MainFragment.TAG, and every later call into it looks it up by that
 * tag. Those calls are skipped when no fragment is attached. Page selections are forwarded to the
 * fragment, and Back first gives it a chance to close its open button or to return to courses
 * before the activity handles Back itself.
 */
package pl.milerio.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import china.vocabulary.learning.flashcards.app.R;

import app.base.AppIntent;
import app.base.BaseActivity;
import pl.milerio.base.MilerioApplication;
import pl.milerio.view.GuestRegisterFragment;

/**
 * Hosts MainFragment with its bottom navigation. The selected tab comes from the
 * NAVIGATION_SELECTED_ID extra, a deep-link url from the intent data. Guests also get the sign-up banner.
 */
public class MainActivity extends BaseActivity implements PageSelectionListener {

    private static final String NAVIGATION_SELECTED_ID = "NAVIGATION_SELECTED_ID";
    private static final String IS_PROMO = "IS_PROMO";
    private static final String FOLDER_ID_WIDGET = "FOLDER_ID_WIDGET";

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // With no extra, the selected id is 0; with no intent data, the url is null.
            Fragment mainFragment = MainFragment.newInstance(
                    getIntent().getIntExtra(NAVIGATION_SELECTED_ID, 0),
                    getIntent().getDataString());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, mainFragment, MainFragment.TAG)
                    .commit();
            // Guests are offered an account (GuestRegisterFragment) below the tabs.
            if (MilerioApplication.getInstance().getUserSettings().isGuest()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.flGuestRegister, new GuestRegisterFragment())
                        .commit();
            }
        }
    }

    private MainFragment getMainFragment() {
        return (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.TAG);
    }

    @Override
    public void onPageSelected(int page) {
        MainFragment mainFragment = getMainFragment();
        if (mainFragment != null) {
            mainFragment.onPageSelected(page);
        }
    }

    @Override
    public void onBackPressed() {
        MainFragment mainFragment = getMainFragment();
        // Short-circuits: returnToCourses runs only when closeFabIfOpen returned false, so one
        // Back press does at most one of the two.
        if (mainFragment != null && (mainFragment.closeFabIfOpen() || mainFragment.returnToCourses())) {
            return;
        }
        super.onBackPressed();
    }

    public static class NoExtrasHolder {
    }

    public static class MainActivityIntent extends AppIntent {

        public MainActivityIntent(boolean clearTask, Context context) {
            super(context, MainActivity.class);
            if (clearTask) {
                // NEW_TASK with CLEAR_TASK finishes every activity in the task before this one
                // starts.
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }

        public MainActivityIntent(boolean clearTask, int folderIdWidget, Context context) {
            this(clearTask, context);
            putExtra(FOLDER_ID_WIDGET, folderIdWidget);
        }

        public MainActivityIntent(int menuItemId, int isPromo, boolean clearTask, Context context) {
            this(clearTask, context);
            putExtra(NAVIGATION_SELECTED_ID, menuItemId);
            // isPromo is written as an int extra, so it must be read as an int.
            putExtra(IS_PROMO, isPromo);
        }
    }
}
