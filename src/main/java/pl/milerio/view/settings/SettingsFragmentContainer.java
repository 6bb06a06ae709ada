/*
 * Wraps the settings preferences with a toolbar, a course-selection banner and a rate view.
 * onViewCreated adds SettingsFragment as a child once, passing on the scroll section and calling
 * fragment name from its arguments. It also registers with the EventBus so that CoursesCountEvent
 * updates the banner, and it sets up the toolbar. Disliking the app hides the rate view and opens
 * a text dialog targeted back here with request code 4. The entered text arrives in onTextEntered
 * and is sent by sendFeedback while a progress dialog is shown. Confirm dialogs with code 3 log
 * analytics, and on yes they open the store listing.
 */
package pl.milerio.view.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.api.EnrichApi;

import app.async.ResponseCallback;

import app.base.BaseActivity;
import app.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;

import app.network.ApiCall;

import china.vocabulary.learning.flashcards.app.R;

import app.events.CoursesCountEvent;

import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.rate.RateListener;
import pl.milerio.component.rate.RateView;
import pl.milerio.connection.model.IdModel;
import pl.milerio.dialogs.ConfirmDialog;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.dialogs.ProgressDialogFragment;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.RateAppHelper;
import pl.milerio.view.component.SelectCoursesBanner;
import pl.milerio.view.main.MainActionListener;

public class SettingsFragmentContainer extends BaseFragment implements MainActionListener, RateListener,
        EditTextDialogFragment.EditTextDialogListener, ConfirmDialog.ConfirmListener {

    @BindView(R.id.selectCoursesBanner)
    SelectCoursesBanner selectCoursesBanner;
    @BindView(R.id.rateSwipeView)
    RateView rateView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The section is stored under SCROLL_POSITION, not KEY_SCROLL_SECTION as in the activity, and
     * onViewCreated reads it back under that same key.
     */
    public static SettingsFragmentContainer newInstance(String section, String callingFragmentName) {
        Bundle args = new Bundle();
        args.putString("SCROLL_POSITION", section);
        args.putString("KEY_CALLING_FRAGMENT_NAME", callingFragmentName);
        SettingsFragmentContainer fragment = new SettingsFragmentContainer();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Falls back to a count of 0 when the user settings hold no course selection; otherwise it
     * uses getCoursesToSelect from that selection.
     */
    private void updateCoursesBanner() {
        if (MilerioApplication.getInstance().getUserSettings().getCoursesSelection() != null) {
            setCoursesCount(MilerioApplication.getInstance().getUserSettings().getCoursesSelection().getCoursesToSelect());

        } else {
            selectCoursesBanner.setCountOrHide(0);
        }
    }

    private void setCoursesCount(int coursesCount) {
        selectCoursesBanner.setCountOrHide(coursesCount);
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_settings;
    }


    @Override
    public void onTextEntered(String text, int requestCode) {
        // Only request code 4, which onDislikeClick sets as the dialog's target request code,
        // sends feedback; every other code is ignored.
        switch (requestCode) {
            case 4:
                sendFeedback(text);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes this fragment take part in the options menu callbacks; the host activity's
        // onCreateOptionsMenu returns true, so the menu is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onRateAppClick() {
        // The rate view is hidden before the rating flow starts, so it is gone when the user
        // returns.
        rateView.setVisibility(View.GONE);
        RateAppHelper.rateApp(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onViewCreated and lasts until here, so the check covers a
        // fragment destroyed without ever creating its view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onActionDone() {
        // Resets the activity title to the settings label whenever a main action reports that it
        // is done.
        getActivity().setTitle(R.string.nav_settings);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoursesCountEvent event) {
        setCoursesCount(event.getCount());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Added only once; on recreation the child fragment manager restores the existing
        // SettingsFragment.
        if (savedInstanceState == null) {
            Fragment fragment = SettingsFragment.newInstance(
                    getArguments().getString("SCROLL_POSITION"),
                    getArguments().getString("KEY_CALLING_FRAGMENT_NAME")
            );

            getChildFragmentManager().beginTransaction().add(
                    R.id.fragmentSettings,
                    fragment
            ).commit();
        }

        // onViewCreated runs again for each new view, while the registration stays until
        // onDestroy, so the check prevents a second register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rateView.setListener(this);
        // The rate view starts hidden; within this class only showRateView makes it visible.
        rateView.setVisibility(View.GONE);

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getActivity().setTitle(R.string.nav_settings);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // Applies window insets to the toolbar, matching the transparent status bar that the
        // activity sets in onCreate.
        UiHelper.setInsetsListener(view, toolbar);

        updateCoursesBanner();
    }

    @Override
    public void onRateViewDismissed() {
        rateView.setVisibility(View.GONE);
    }

    public void showRateView() {
        rateView.setVisibility(View.VISIBLE);
    }

    public void sendFeedback(final String feedback) {
        // The dialog is shown before the request and dismissed in onSuccess, onError and
        // onCanceled, so every outcome closes it.
        final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(
                getString(R.string.please_wait)
        );

        progressDialogFragment.show(getChildFragmentManager(), "progressDialogFragment");

        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<IdModel, EnrichApi>() {
            @Override
            public void onCanceled() {
                progressDialogFragment.dismiss();
            }

            @Override
            public void onError(Exception e) {
                progressDialogFragment.dismiss();

            }

            @Override
            public ApiCall<IdModel> createCall(EnrichApi service) {

                // Read when the call is created, from the arguments set in newInstance, so the
                // debug report names the screen that opened settings.
                String callingFragmentName = getArguments().getString("KEY_CALLING_FRAGMENT_NAME");

                // Without a token the report goes out unauthenticated
                if (TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getToken())) {
                    // Both branches send the same payload and differ only in the endpoint: for
                    // example, feedback "too slow" goes out as "too slow#DontLikeApp" with
                    // reporter type user and a debug report.
                    return service.reportErrorWithoutAuth(feedback + "#DontLikeApp", "user", UiHelper.buildDebugReport(callingFragmentName));
                } else {
                    return service.reportError(feedback + "#DontLikeApp", "user", UiHelper.buildDebugReport(callingFragmentName));
                }
            }

            @Override
            public void onSuccess(IdModel data) {
                progressDialogFragment.dismiss();
                // Only success shows a toast; on error or cancel the dialog just closes.
                ToastUtils.show(getActivity(), R.string.report_error_success, Toast.LENGTH_SHORT);
            }
        }, EnrichApi.class);
    }

    @Override
    public void onYes(int from) {
        // Code 3 is the rate banner's confirm dialog, going by the RATE_BANNER analytics; other
        // codes do nothing here.
        if (from == 3) {
            AnalyticsTracker.trackEventWithValue(
                    AnalyticsTracker.TrackingCategory.RATE_BANNER,
                    AnalyticsTracker.TrackingAction.CLICK,
                    "Rate",
                    "rate_banner_click_rate",
                    null
            );
            AnalyticsTracker.trackAppEvent("fb_mobile_rate");
            // The extra summary event fires only when getAdlLearnCount is at least 1 and
            // isAdlRateShown is false; setAdlRateShown then flags it so later confirmations skip
            // the event.
            if (MilerioApplication.getInstance().getUserSettings().getAdlLearnCount() >= 1 && !MilerioApplication.getInstance().getUserSettings().isAdlRateShown()) {
                AnalyticsTracker.trackEventWithValue(
                        AnalyticsTracker.TrackingCategory.QUIZ_SUMMARY,
                        AnalyticsTracker.TrackingAction.SHOW,
                        "rate_adl",
                        "learnbox_summary_show_adl_rate_banner",
                        null
                );

                MilerioApplication.getInstance().getUserSettings().setAdlRateShown();
            }

            // The app is flagged as rated before the launch, so the flag is set even when no store
            // app can open the link.
            MilerioApplication.getInstance().getUserSettings().setAppRated();
            // The market scheme addresses the installed store app, with details?id= followed by
            // this app's own package name.
            Uri marketUri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
            // If no activity handles market URIs, the exception is swallowed and nothing opens.
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    @Override
    public void onNo(int from) {
        // Declining the rate dialog is only logged; no state changes.
        if (from == 3) {
            AnalyticsTracker.trackEventWithValue(
                    AnalyticsTracker.TrackingCategory.RATE_BANNER,
                    AnalyticsTracker.TrackingAction.CLICK,
                    "I cant",
                    "rate_banner_click_i_cant",
                    null
            );
        }
    }

    @Override
    public void onDislikeClick() {
        rateView.setVisibility(View.GONE);
        // Target request code 4 routes the entered text back to onTextEntered, which forwards it
        // to sendFeedback.
        EditTextDialogFragment fragment = RateView.getNegativeDialog();
        fragment.setTargetFragment(this, 4);
        fragment.show(getFragmentManager(), EditTextDialogFragment.class.getSimpleName()
        );
    }

}
