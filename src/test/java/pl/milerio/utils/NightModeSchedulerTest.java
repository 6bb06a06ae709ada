/*
 * Checks the scheduler's two rules against night windows stored in preferences: when the next
 * switch falls, and whether the current mode must change. window() writes a start minute and a
 * length into the app preferences that the scheduler reads. today() turns a clock time on a day
 * offset from now into epoch seconds, so expected and actual times are compared in whole seconds.
 */
package pl.milerio.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.utils.NightModeScheduler.NightModeChange;
import testsupport.AppTestCase;

/** The rules of the automatic night mode (J60). */
public class NightModeSchedulerTest extends AppTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * fromMinute counts minutes after midnight. commit() writes synchronously, so the scheduler's
     * next read already sees the new window.
     */
    private static void window(int fromMinute, int durationMinutes) {
        AppPreferences.getPreferences(app()).edit()
                .putInt(app().getString(R.string.pref_night_mode_from), fromMinute)
                .putInt(app().getString(R.string.pref_night_mode_duration), durationMinutes)
                .commit();
    }

    /**
     * The seconds are zeroed but the current milliseconds stay, so the tests divide both sides by
     * 1000 to drop that leftover. The day is added after the time is set.
     */
    private static long today(int hour, int minute, int plusDays) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, plusDays);
        return c.getTimeInMillis() / 1000;
    }

    /** Before the window the next switch is its start, inside it its end, after it the next day's start. */
    @Test
    public void nextSwitchTime() {
        // A window from 22:00 lasting 8 hours ends at 06:00 the next day. From noon the next
        // switch is today's 22:00; from 23:00, inside the window, it is tomorrow's 06:00.
        window(22 * 60, 8 * 60);
        assertEquals(today(22, 0, 0), NightModeScheduler.getNextSwitchTime(today(12, 0, 0) * 1000, app()) / 1000);
        assertEquals(today(6, 0, 1), NightModeScheduler.getNextSwitchTime(today(23, 0, 0) * 1000, app()) / 1000);

        // A window from 06:00 to 07:00 is over by 08:00, so the next switch is tomorrow's start.
        window(6 * 60, 60);
        assertEquals(today(6, 0, 1), NightModeScheduler.getNextSwitchTime(today(8, 0, 0) * 1000, app()) / 1000);
    }

    /** A change is reported only in auto mode, without a manual block, when the mode disagrees with the window. */
    @Test
    public void nightModeChange() {
        Calendar now = Calendar.getInstance();
        int minuteNow = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // The window starts 30 minutes ago and lasts 60, so now is inside it. Adding 1440 keeps
        // the value non-negative just after midnight: minuteNow 10 gives 1420, a window from 23:40
        // to 00:40.
        window((minuteNow + 1440 - 30) % 1440, 60);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        assertEquals(NightModeChange.DIDNT_CHANGE, NightModeScheduler.getNightModeChange(app()));

        AppPreferences.setNightModeAuto(app(), true);
        assertEquals(NightModeChange.TURNED_ON, NightModeScheduler.getNightModeChange(app()));
        // Once night mode is on, it agrees with the window and nothing is reported.
        NightModeScheduler.setNightMode(true);
        assertEquals(NightModeChange.DIDNT_CHANGE, NightModeScheduler.getNightModeChange(app()));

        // The window now starts an hour ahead, so now falls outside it and the night mode that is
        // on must be turned off.
        window((minuteNow + 60) % 1440, 30);
        assertEquals(NightModeChange.TURNED_OFF, NightModeScheduler.getNightModeChange(app()));
        // With the manual block set, the same disagreement reports no change.
        AppPreferences.setNightModeBlockAutoChange(app());
        assertEquals(NightModeChange.DIDNT_CHANGE, NightModeScheduler.getNightModeChange(app()));
    }
}
