/*
 * Tests learning reminders against Robolectric's alarm and notification shadows. Reminders are
 * turned on through preferences, scheduled, and then fired through the shadow alarm manager. Each
 * test checks whether a notification with id 0 appears and that a later alarm is always set. It
 * also covers the boot receiver being enabled and disabled, and the power-of-two back-off for
 * users who ignore reminders.
 */
package pl.milerio.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.helpers.LearningReminders;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.utils.AppPreferences;
import pl.milerio.view.main.MainActivity;
import testsupport.AppTestCase;

/** J59: the learning reminder alarm, its receiver and the boot receiver. */
public class ReminderJobsTest extends AppTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * commit() writes synchronously, so the scheduling call that follows already sees both flags.
     */
    private static void turnRemindersOn(boolean skipIfIgnored) {
        AppPreferences.getPreferences(app()).edit()
                .putBoolean(app().getString(R.string.pref_learning_notification), true)
                .putBoolean(app().getString(R.string.pref_learning_notification_ignore), skipIfIgnored)
                .commit();
    }

    /** Fires the pending reminder alarm and waits until the receiver has set the next one. */
    private static void fireReminder() {
        // peek leaves the alarm in the shadow's list, unlike getNextScheduledAlarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        alarms().fireAlarm(alarm);
        waitFor(() -> alarms().peekNextScheduledAlarm() != null);
    }

    /**
     * This reads the enabled state of the boot receiver component.
     */
    private int bootReceiverState() {
        return app().getPackageManager().getComponentEnabledSetting(new ComponentName(app(), BootReceiver.class));
    }

    @Test
    public void firedReminderNotifiesWhenNotLearnedToday() throws Exception {
        logIn("anna", "secret1");
        turnRemindersOn(false);
        LearningReminders.scheduleIfEnabled();

        fireReminder();
        Notification reminder = shadowOf(notifications()).getNotification(0);
        assertNotNull(reminder);
        assertEquals("reminder_channel", reminder.getChannelId());
        assertEquals(app().getString(R.string.learning_notification_title),
                reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Once the day's learning is done the alarm shows nothing, but the next one is still set. */
    @Test
    public void noReminderOnceLearnedToday() throws Exception {
        logIn("anna", "secret1");
        // Any answers recorded for today count as having learned today.
        backend.store().user("anna").answersByDay.put(backend.store().today(), 3);
        turnRemindersOn(false);
        LearningReminders.scheduleIfEnabled();

        fireReminder();
        assertNull(shadowOf(notifications()).getNotification(0));
        // Even when no notification is shown, the next alarm is set in the future.
        assertTrue(alarms().peekNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void bootSetsReminderAgain() throws Exception {
        logIn("anna", "secret1");
        turnRemindersOn(false);
        LearningReminders.scheduleIfEnabled();
        // Scheduling a reminder also enables the boot receiver.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiverState());
        // getNextScheduledAlarm removes the alarm from the shadow's list, so any alarm peeked
        // after the boot broadcast must have been set by the boot receiver.
        long at = alarms().getNextScheduledAlarm().getTriggerAtMs();

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        // The times are compared by minute, because the alarm set again after boot may differ in
        // seconds and milliseconds.
        assertEquals(at / 60_000, alarms().peekNextScheduledAlarm().getTriggerAtMs() / 60_000);

        LearningReminders.cancelLearningNotification(app());
        assertNull(alarms().peekNextScheduledAlarm());
        // Cancelling clears the alarm and disables the boot receiver again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiverState());
    }

    /** With "skip if ignored" on, a user away for N days is reminded only when N is a power of two. */
    @Test
    public void ignoredRemindersBackOffToPowersOfTwoDays() throws Exception {
        logIn("anna", "secret1");
        turnRemindersOn(true);
        LearningReminders.scheduleIfEnabled();
        // The last open date goes back 0 to 5 days in 86,400,000 ms steps. Notifications are
        // cleared before each firing, so id 0 reflects only that one. A reminder is expected after
        // 1, 2 and 4 days, and none after 0, 3 or 5 days.
        boolean[] remindedAfterDays = new boolean[6];
        for (int days = 0; days <= 5; days++) {
            settings().setLastOpenDate(new Date(System.currentTimeMillis() - days * 86_400_000L));
            notifications().cancelAll();
            fireReminder();
            remindedAfterDays[days] = shadowOf(notifications()).getNotification(0) != null;
        }
        assertFalse(remindedAfterDays[0]);
        assertTrue(remindedAfterDays[1]);
        assertTrue(remindedAfterDays[2]);
        assertFalse(remindedAfterDays[3]);
        assertTrue(remindedAfterDays[4]);
        assertFalse(remindedAfterDays[5]);

        // With the option turned off, the same 5-day absence that was skipped above now gets a
        // reminder.
        turnRemindersOn(false);
        fireReminder();
        assertNotNull(shadowOf(notifications()).getNotification(0));
    }
}
