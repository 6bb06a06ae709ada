/*
 * Decides when automatic night mode should switch, using two preferences: the start time in
 * minutes after midnight and the duration in minutes. getNextSwitchTime and the window check both
 * rebuild the window from these settings on the current date. When the window spans midnight,
 * adjustWindowForDay shifts it back a day. getNightModeChange only reports the needed change, and
 * setNightMode applies a mode through AppCompatDelegate. No state is kept between calls.
 */
package pl.milerio.utils;

import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_UNSPECIFIED;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES;
import static java.util.Calendar.DAY_OF_YEAR;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.SECOND;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Calendar;

import pl.milerio.base.MilerioApplication;

public class NightModeScheduler {

    public enum NightModeChange {TURNED_ON, TURNED_OFF, DIDNT_CHANGE}

    /**
     * The start setting is in minutes after midnight, for example 1290 means 21:30. The window is
     * built on today's date, moved back a day when it began the previous day. After the window's end, the result is the
     * next day's start; inside the window, the end; otherwise, today's start.
     */
    public static long getNextSwitchTime(long timeMillis, Context context) {
        int fromTmp = AppPreferences.getNightModeFrom(context);
        int duration = AppPreferences.getNightModeDuration(context);
        // A start of 1380 with a duration of 480 gives a window from 23:00 to 07:00 the next day.
        int hour = fromTmp / 60;
        int minute = fromTmp % 60;

        Calendar startTime = createTime(hour, minute);
        Calendar endTime = createWindowEnd(duration, hour, minute);

        // The window is dated from the current clock, while now comes from timeMillis.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(timeMillis);
        adjustWindowForDay(now, startTime, endTime);

        if (now.after(endTime)) {
            startTime.add(Calendar.DAY_OF_YEAR, 1);
            return startTime.getTimeInMillis();
        } else if (now.after(startTime)) {
            return endTime.getTimeInMillis();
        }
        return startTime.getTimeInMillis();
    }

    /**
     * A stored value of zero or less means no block. Otherwise automatic switching stays off until
     * strictly after that instant.
     */
    private static boolean isOverrideExpired(Context context) {
        long blockUntil = AppPreferences.getNightModeBlockAutoChangeUntil(context);
        if (blockUntil > 0) {
            Calendar now = Calendar.getInstance();
            Calendar blockUntilCal = Calendar.getInstance();
            blockUntilCal.setTimeInMillis(blockUntil);
            return now.after(blockUntilCal);
        }
        return true;
    }

    /**
     * Acts only when auto mode is on and any manual block has passed. MODE_NIGHT_UNSPECIFIED
     * matches both targets, so in that mode the result is TURNED_ON or TURNED_OFF depending on the
     * window.
     */
    public static NightModeChange getNightModeChange(Context context) {
        if (AppPreferences.isNightModeAutoEnabled(MilerioApplication.getInstance()) && isOverrideExpired(context)) {
            boolean isInWindow = isNightWindowNow(context);
            int currentMode = AppCompatDelegate.getDefaultNightMode();
            if (isInWindow && matchesMode(currentMode, MODE_NIGHT_NO)) {
                return NightModeChange.TURNED_ON;
            }
            if (!isInWindow && matchesMode(currentMode, MODE_NIGHT_YES)) {
                return NightModeChange.TURNED_OFF;
            }
        }
        return NightModeChange.DIDNT_CHANGE;
    }

    // A window crossing midnight that began the previous day is moved back one day
    private static void adjustWindowForDay(Calendar now, Calendar startTime, Calendar endTime) {
        if (startTime.get(DAY_OF_YEAR) != endTime.get(DAY_OF_YEAR)) {
            Calendar midnight = Calendar.getInstance();
            midnight.setTime(startTime.getTime());
            // Hour 24 rolls the lenient Calendar to 00:00 of the next day, the point where the
            // window crosses midnight.
            midnight.set(HOUR_OF_DAY, 24);
            midnight.set(MINUTE, 0);
            midnight.set(SECOND, 0);

            boolean isBetweenStartAndMidnight = now.after(startTime) && now.before(midnight);
            // Example: the window runs from 23:00 on day D to 07:00 on day D+1, and now is 02:00
            // on day D. Now is not between start and midnight, and midnight's day D+1 minus D is
            // 1. The window therefore shifts to 23:00 on D-1 through 07:00 on D, and now falls
            // inside it.
            boolean isDayBeforeWindow = midnight.get(DAY_OF_YEAR) - now.get(DAY_OF_YEAR) <= 1;

            if (!isBetweenStartAndMidnight && isDayBeforeWindow) {
                startTime.add(Calendar.DAY_OF_YEAR, -1);
                endTime.add(Calendar.DAY_OF_YEAR, -1);
            }
        }

    }

    private static Calendar createTime(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(HOUR_OF_DAY, hour);
        c.set(MINUTE, minute);
        c.set(SECOND, 0);
        return c;
    }

    /**
     * Adding the duration in minutes lets Calendar roll the date, so a window past midnight ends
     * on the next day. adjustWindowForDay detects this through DAY_OF_YEAR.
     */
    private static Calendar createWindowEnd(int duration, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(HOUR_OF_DAY, hour);
        c.set(MINUTE, minute);
        c.add(MINUTE, duration);
        c.set(SECOND, 0);
        return c;
    }

    private static boolean isInNightWindow(Calendar now, Context context) {
        int fromTmp = AppPreferences.getNightModeFrom(context);
        int duration = AppPreferences.getNightModeDuration(context);
        int hour = fromTmp / 60;
        int minute = fromTmp % 60;

        Calendar startTime = createTime(hour, minute);
        Calendar endTime = createWindowEnd(duration, hour, minute);
        adjustWindowForDay(now, startTime, endTime);

        // Both bounds are strict, so the exact start or end instant counts as outside the window.
        return now.after(startTime) && now.before(endTime);

    }

    public static void setNightMode(boolean nightModeOn) {
        int mode = nightModeOn ? MODE_NIGHT_YES : MODE_NIGHT_NO;
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    private static boolean isNightWindowNow(Context context) {
        Calendar now = Calendar.getInstance();
        return isInNightWindow(now, context);
    }

    /**
     * UNSPECIFIED counts as either mode, so a mode that was never set gets switched on the first
     * check.
     */
    private static boolean matchesMode(int currentMode, int targetMode) {
        return (currentMode == targetMode) ||
                (currentMode == MODE_NIGHT_UNSPECIFIED);
    }

}
