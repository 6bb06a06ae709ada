/*
 * Drives the settings screen through its preference list and the dialogs it opens. Each test then
 * checks what the action leaves behind: local settings and AppPreferences, the backend store,
 * scheduled alarms, started or stopped services, or AppCompatDelegate's night mode. tap is
 * package-visible and also used by RedeemCodeJobsTest. It scrolls the RecyclerView to an entry's
 * row and clicks that row's view, as a finger would. press answers whichever dialog was shown
 * last. restart finishes the screen and opens a new one, so kept values are read from fresh
 * preferences.
 */
package pl.milerio.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.utils.AppPreferences;
import pl.milerio.view.settings.remoteconfigsettings.RemoteConfigActivity;
import pl.milerio.view.splashv2.AppEntry;
import pl.milerio.view.widget.LearnboxWidgetService;
import testsupport.AppTestCase;

/** The settings screen (J57) and what is done from it: J58, J59, J60, J61, J66. */
public class SettingsJobsTest extends AppTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private Activity openSettings() {
        return start(SettingsActivity.class, new SettingsActivity.SettingsIntent(app(), "UserProfileFragment"));
    }

    /**
     * Both lookups are by id: the fragment in flContainer, then its child with id
     * fragmentSettings.
     */
    private static PreferenceFragmentCompat preferences(Activity a) {
        Fragment container = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.flContainer);
        return (PreferenceFragmentCompat) container.getChildFragmentManager().findFragmentById(R.id.fragmentSettings);
    }

    /** Scrolls the settings list to the entry and taps it. */
    static void tap(Activity a, int keyRes) {
        RecyclerView list = preferences(a).getListView();
        // The list adapter of a PreferenceFragmentCompat implements PreferencePositionCallback,
        // which turns a preference key into its row position.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition(a.getString(keyRes));
        list.scrollToPosition(position);
        // After the scroll, the list is measured and laid out at its current size, so the row at
        // that position is bound before findViewHolderForAdapterPosition is asked for it.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private static CharSequence summary(Activity a, int keyRes) {
        return preferences(a).findPreference(a.getString(keyRes)).getSummary();
    }

    private static boolean checked(Activity a, int keyRes) {
        return ((TwoStatePreference) preferences(a).findPreference(a.getString(keyRes))).isChecked();
    }

    /**
     * The dialogs here come from either AndroidX's AlertDialog or the framework's, and neither
     * class extends the other. Each therefore needs its own cast to reach getButton.
     */
    private static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        settle();
    }

    /**
     * The old screen is finished and a new one started, so the values it shows must come from
     * storage rather than from the old views.
     */
    private static Activity restart(Activity a) {
        a.finish();
        return start(SettingsActivity.class, new SettingsActivity.SettingsIntent(app(), "UserProfileFragment"));
    }

    /** J57: hints, ignored characters and cleaning rounds changed on the screen are there again after a restart. */
    @Test
    public void changedSettingsAreKeptAfterRestart() throws Exception {
        logIn("anna", "secret1");
        Activity a = openSettings();
        // Hints start switched on, so the tap below turns them off.
        assertTrue(checked(a, R.string.pref_show_hints));

        tap(a, R.string.pref_show_hints);
        tap(a, R.string.pref_text_ignore);
        AlertDialog ignore = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item clicks at positions 0 and 2 tick the first and third ignore options before the
        // dialog is confirmed.
        ignore.getListView().performItemClick(null, 0, 0);
        ignore.getListView().performItemClick(null, 2, 2);
        press(DialogInterface.BUTTON_POSITIVE);
        tap(a, R.string.pref_run_cleaning_round);
        Dialog rounds = ShadowDialog.getLatestDialog();
        ((NumberPicker) rounds.findViewById(R.id.npRounds)).setValue(12);
        press(DialogInterface.BUTTON_POSITIVE);

        a = restart(a);
        String[] ignoreNames = a.getResources().getStringArray(R.array.text_ignore_entries);
        assertFalse(checked(a, R.string.pref_show_hints));
        assertFalse(settings().getLearningSettings().isHintEnabled());
        // The summary joins the chosen names with ", ". With items 0 and 2 picked, it reads
        // names[0] followed by the lowercased names[2].
        assertEquals(ignoreNames[0] + ", " + ignoreNames[2].toLowerCase(), summary(a, R.string.pref_text_ignore).toString());
        // Position 2 in the list is stored as ignore option 3.
        assertTrue(settings().getLearningSettings().getTextIgnore().getIgnoreOption3());
        // The cleaning-round summary is the plural string for 12, and the same 12 is kept in
        // settings.
        assertEquals(a.getResources().getQuantityString(R.plurals.settings_run_cleaning_round_count, 12, 12),
                summary(a, R.string.pref_run_cleaning_round));
        assertEquals(12, settings().getCleaningRounds());
    }

    /** J58: delete the account with a reason; the stand-in forgets the user and the app is back at its start screen. */
    @Test
    public void deleteAccountReturnsToStartScreen() throws Exception {
        logIn("anna", "secret1");
        Activity a = openSettings();

        // The first positive button confirms the deletion. The second sends the reason typed into
        // the dialog that follows.
        tap(a, R.string.pref_delete_account);
        press(DialogInterface.BUTTON_POSITIVE);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.etText)).setText("Too many notifications");
        press(DialogInterface.BUTTON_POSITIVE);
        // The result is waited for as the next started activity, since it does not appear at once.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);

        // The backend has dropped the user and kept the reason as the first report's "reason"
        // value.
        assertNull(backend.store().user("anna"));
        assertEquals("Too many notifications", backend.store().reports.get(0).get("reason"));
        assertEquals(a.getString(R.string.user_deleted_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertTrue(settings().isLoggedOut());
        Activity entry = follow(a);
        assertTrue(entry instanceof AppEntry);
        waitFor(() -> entry.findViewById(R.id.llButtons).getVisibility() == View.VISIBLE);   // once the remote config is in
    }

    /** J59: a reminder time chosen in settings schedules the alarm for that minute. */
    @Test
    public void reminderTimeSchedulesAlarm() throws Exception {
        logIn("anna", "secret1");
        Activity a = openSettings();

        tap(a, R.string.pref_learning_notification_time);
        TimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.timePicker);
        // 6:45 is picked. The stored notification time is minutes since midnight, 6 * 60 + 45 =
        // 405.
        picker.setHour(6);
        picker.setMinute(45);
        press(DialogInterface.BUTTON_POSITIVE);

        // The next scheduled alarm's trigger time is turned back into local hour and minute to
        // compare with the picked time.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        // Whatever the current time of day, the trigger must lie after now.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(6 * 60 + 45, AppPreferences.getLearningNotificationTime(a));

        // Turning the notification switch off removes the alarm and disables the time entry.
        tap(a, R.string.pref_learning_notification);
        assertNull(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        assertFalse(preferences(a).findPreference(a.getString(R.string.pref_learning_notification_time)).isEnabled());
    }

    /** J60: the night-mode switch turns night mode on and off, and the choice is kept. */
    @Test
    public void nightModeSwitch() throws Exception {
        logIn("anna", "secret1");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());   // as the app starts
        Activity a = openSettings();
        // The switch starts off, matching MODE_NIGHT_NO.
        assertFalse(checked(a, R.string.pref_night_mode));

        tap(a, R.string.pref_night_mode);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(AppPreferences.isNightMode(a));
        // A switch by hand also stores a NightModeBlockAutoChangeUntil time later than now.
        assertTrue(AppPreferences.getNightModeBlockAutoChangeUntil(a) > System.currentTimeMillis());

        // After the restart the switch reads on from storage. Tapping it again returns to
        // MODE_NIGHT_NO and clears the stored flag.
        a = restart(a);
        assertTrue(checked(a, R.string.pref_night_mode));
        tap(a, R.string.pref_night_mode);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(AppPreferences.isNightMode(a));
    }

    /** J61: turning the widget on asks for the overlay permission first, then starts the widget service; off stops it. */
    @Test
    public void widgetSwitchStartsAndStopsService() throws Exception {
        logIn("anna", "secret1");
        // Without the overlay permission, tapping the switch must ask for the permission instead
        // of turning on.
        ShadowSettings.setCanDrawOverlays(false);
        Activity a = openSettings();

        tap(a, R.string.pref_learnbox_widget_turn_on);
        // The switch is still off after the tap. The dialog's positive button then starts the
        // overlay-permission screen for a result.
        assertFalse(checked(a, R.string.pref_learnbox_widget_turn_on));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent permission = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, permission.getAction());

        // The permission is granted first, and RESULT_OK is delivered after. The switch comes on,
        // the preference is kept, and LearnboxWidgetService appears among the started services.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(permission, Activity.RESULT_OK, null);
        settle();
        assertTrue(checked(a, R.string.pref_learnbox_widget_turn_on));
        assertTrue(AppPreferences.isWidgetTurnOn(a));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().anyMatch(
                i -> i.getComponent() != null && LearnboxWidgetService.class.getName().equals(i.getComponent().getClassName())));

        // Turning the switch off clears the preference, stops the service and disables the
        // widget-source entry.
        tap(a, R.string.pref_learnbox_widget_turn_on);
        assertFalse(AppPreferences.isWidgetTurnOn(a));
        assertEquals(LearnboxWidgetService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(preferences(a).findPreference(a.getString(R.string.pref_learnbox_widget_source)).isEnabled());
    }

    /** J66: a moderator sees the remote-config entry, which opens the debug screen of local overrides. */
    @Test
    public void moderatorOpensRemoteConfigScreen() throws Exception {
        logIn("anna", "secret1");
        // The user is made a moderator in the store and kept premium before the screen opens. Only
        // then is the entry checked to be visible.
        backend.store().user("anna").moderator = true;
        keepPremium();
        Activity a = openSettings();
        assertTrue(preferences(a).findPreference(a.getString(R.string.pref_remote_config_settings)).isVisible());

        tap(a, R.string.pref_remote_config_settings);
        Activity debug = follow(a);
        assertTrue(debug instanceof RemoteConfigActivity);
        PreferenceFragmentCompat overrides = (PreferenceFragmentCompat) ((FragmentActivity) debug)
                .getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The overrides screen holds its PreferenceFragmentCompat under id fragment. The mock
        // switch must exist there, and the rate-banner slot's summary must read "RATE_BANNER_slot
        // 0".
        SwitchPreferenceCompat mock = overrides.findPreference(debug.getString(R.string.pref_remote_config_mock_enabled));
        assertNotNull(mock);
        assertEquals("RATE_BANNER_slot 0",
                overrides.findPreference(debug.getString(R.string.pref_remote_config_rate_banner_slot)).getSummary().toString());
    }
}
