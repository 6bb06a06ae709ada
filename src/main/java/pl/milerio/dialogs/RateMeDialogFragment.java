/*
 * Asks the user to rate the app with four buttons bound by ButterKnife, and every button records
 * an analytics event and closes the dialog. onCreateDialog inflates the layout, wraps it in an
 * AlertDialog and binds views and clicks to this fragment; onClick then branches on the clicked
 * view id and updates the UserSettings from the application instance. Rating, disliking and
 * declining all set the rated flag; remind later leaves the settings untouched.
 */
package pl.milerio.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.base.MilerioApplication;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.dontlikeapp.DontLikeAppActivity;

public class RateMeDialogFragment extends DialogFragment {
    /**
     * The four button fields stay null until ButterKnife.bind runs in onCreateDialog.
     */
    @BindView(R.id.btnRate) Button btnRate;
    @BindView(R.id.btnDontLike) Button btnDontLike;
    @BindView(R.id.btnRemindLater) Button btnRemindLater;
    @BindView(R.id.btnDontRate) Button btnDontWantRate;

    @OnClick({R.id.btnRate, R.id.btnDontLike, R.id.btnRemindLater, R.id.btnDontRate})
    public void onClick(View view) {
        // UserSettings is fetched anew on each click from the application instance.
        UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();

        int id = view.getId();
        if (id == R.id.btnRate) {
            AnalyticsTracker.trackEventWithValue(
                AnalyticsTracker.TrackingCategory.RATE,
                AnalyticsTracker.TrackingAction.CLICK,
                "Like",
                "rate_click_like",
                null);
            userSettings.setRated(true);
            // Only the rate path also marks a positive rating; the dislike and decline paths just
            // set the rated flag.
            userSettings.markRatedPositively();
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // startActivity throws ActivityNotFoundException when no installed app handles market
            // URIs; catching it keeps the click from crashing.
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // No app can open the store link; the dialog is closed anyway.
            }
            dismiss();
        } else if (id == R.id.btnDontLike) {
            AnalyticsTracker.trackEventWithValue(
                AnalyticsTracker.TrackingCategory.RATE,
                AnalyticsTracker.TrackingAction.CLICK,
                "Dont like",
                "rate_click_dont_like",
                null);
            userSettings.setRated(true);
            // The feedback screen is started before dismiss so the fragment still has its activity
            // when building the intent.
            startActivity(new Intent(getActivity(), DontLikeAppActivity.class));
            dismiss();
        } else if (id == R.id.btnRemindLater) {
            AnalyticsTracker.trackEventWithValue(
                    AnalyticsTracker.TrackingCategory.RATE,
                    AnalyticsTracker.TrackingAction.CLICK,
                    "Remind later",
                    "rate_click_remind_later",
                    null);
            // Remind later only records the event and closes, leaving the rated flag as it was.
            dismiss();
        } else if (id == R.id.btnDontRate) {
            AnalyticsTracker.trackEventWithValue(
                    AnalyticsTracker.TrackingCategory.RATE,
                    AnalyticsTracker.TrackingAction.CLICK,
                    "Dont rate",
                    "rate_click_dont_rate",
                    null);
            userSettings.setRated(true);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View viewRoot = LayoutInflater
            .from(getContext())
            .inflate(R.layout.fragment_rate_me_dialog, null, false);
        // The dialog has no buttons of its own; all actions come from the four buttons in the
        // inflated layout.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
            .setTitle(R.string.rate_app_title)
            .setView(viewRoot)
            .create();
        // Binding after the view is inflated wires both the fields and the shared onClick, so it
        // must happen before the dialog is shown.
        ButterKnife.bind(this, viewRoot);
        return dialog;
    }
}
