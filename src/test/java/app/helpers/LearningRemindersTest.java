/*
 * Tests LearningReminders against Robolectric's shadow AlarmManager and the app's shared
 * preferences. The first test checks that scheduleAt sets a single alarm at the next whole-minute
 * occurrence of a minute of the day. The second test checks that isWithinReminderWindow is true
 * only with the quiet-hours preference on and the time strictly between 8:00 and 18:00.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.utils.AppPreferences;
import testsupport.AppTestCase;

/** The rules the reminder (J59) and the widget's quiet hours (J61, J62) rest on. */
public class LearningRemindersTest extends AppTestCase {

    /**
     * Schedules the alarm, then reads back the trigger time of the next alarm the shadow
     * AlarmManager holds.
     */
    private static long scheduleAndRead(int minuteOfDay) {
        Context app = RuntimeEnvironment.getApplication();
        LearningReminders.scheduleAt(app, minuteOfDay);
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().getTriggerAtMs();
    }

    /** The alarm goes off at the next occurrence of the chosen minute: later today, or tomorrow once it has passed. */
    @Test
    public void nextAlarmIsNextOccurrenceOfChosenMinute() {
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        // The current minute of the day, in the range 0 to 1439.
        int minuteNow = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);

        // At 10:15:30, minuteNow is 615 and the target 675 is 11:15:00, which is 59.5 minutes
        // away. The (59, 60] minute bounds allow for the seconds already gone in the current
        // minute.
        long inAnHour = scheduleAndRead((minuteNow + 60) % 1440) - now;
        assertTrue(inAnHour > 59 * 60_000L && inAnHour <= 60 * 60_000L);

        // Adding 1440 before the modulo keeps the result non-negative. At 10:15:30 the target is
        // 9:15, already passed, so the alarm falls tomorrow: 22 h 59 min 30 s away, inside the
        // asserted bounds.
        long passed = scheduleAndRead((minuteNow + 1440 - 60) % 1440) - now;
        assertTrue(passed > 23 * 3_600_000L - 60_000L && passed <= 23 * 3_600_000L);

        c.setTimeInMillis(now + passed);
        // A zero seconds field shows the trigger lands on the whole minute.
        assertEquals(0, c.get(Calendar.SECOND));
        // Two scheduleAt calls leave one alarm, so a new schedule replaces the old one.
        assertEquals(1, shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    /** "Don't show between" hides the widget strictly between 8:00 and 18:00, and only when chosen. */
    @Test
    public void quietHours() {
        Context app = RuntimeEnvironment.getApplication();
        // Today at 12 with the current minutes, which is inside the window whatever they are.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        // Before the preference is set, even noon is outside the window.
        assertFalse(LearningReminders.isWithinReminderWindow(noon, app));

        AppPreferences.getPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_learnbox_widget_dont_show_between_hours), true).commit();
        assertTrue(LearningReminders.isWithinReminderWindow(noon, app));
        Calendar eight = (Calendar) noon.clone();
        eight.set(Calendar.HOUR_OF_DAY, 8);
        eight.set(Calendar.MINUTE, 0);
        eight.set(Calendar.SECOND, 0);
        eight.set(Calendar.MILLISECOND, 0);
        // Exactly 8:00:00.000 is excluded, and one minute later it is included.
        assertFalse(LearningReminders.isWithinReminderWindow(eight, app));
        eight.set(Calendar.MINUTE, 1);
        assertTrue(LearningReminders.isWithinReminderWindow(eight, app));
        Calendar evening = (Calendar) noon.clone();
        evening.set(Calendar.HOUR_OF_DAY, 18);
        evening.set(Calendar.MINUTE, 30);
        // 18:30 is past the end of the window.
        assertFalse(LearningReminders.isWithinReminderWindow(evening, app));
    }
}
