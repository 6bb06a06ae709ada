/*
 * Schedules the daily learning reminder and controls the widget's foreground service. Reminder
 * times are stored as minutes since midnight, and splitMinutes and toTotalMinutes convert between
 * that form and hour/minute. scheduleAt and cancelLearningAlarm build the same broadcast
 * PendingIntent, so a cancel finds the alarm that was set. They also enable and disable the boot
 * receiver in step with the alarm. The methods from scheduleLearningNotification onward only
 * delegate to the methods above them.
 */
package app.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;

import java.util.Calendar;

import pl.milerio.base.MilerioApplication;
import pl.milerio.receiver.LearningAlarmReceiver;
import pl.milerio.utils.AppPreferences;
import pl.milerio.view.widget.LearnboxWidgetService;

public class LearningReminders {

    public static void startWidgetService(android.content.Context context) {
        try {
            // From Android O onward the service has to be started as a foreground service. An
            // IllegalStateException from either start call is printed rather than thrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new android.content.Intent(context, LearnboxWidgetService.class));
            } else {
                context.startService(new android.content.Intent(context, LearnboxWidgetService.class));
            }
        } catch (IllegalStateException exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Returns false when LearnboxWidgetService already appears among the running services, and
     * true after it has just been started.
     */
    public static boolean ensureWidgetServiceRunning(android.content.Context context) {
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        for (android.app.ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (LearnboxWidgetService.class.getName().equals(service.service.getClassName())) {
                return false;
            }
        }
        startWidgetService(context);
        return true;
    }

    public static void stopWidgetService(android.content.Context context) {
        android.content.Intent intent = new android.content.Intent(context, LearnboxWidgetService.class);
        context.stopService(intent);
    }

    /**
     * Example: 615 minutes gives hour 10 and minute 15; toTotalMinutes(10, 15) turns that back
     * into 615.
     */
    public static Pair<Integer, Integer> splitMinutes(int timeInMinutes) {
        int hour = timeInMinutes / 60;
        int minutes = timeInMinutes % 60;

        return new Pair<Integer, Integer>(hour, minutes);
    }

    public static int toTotalMinutes(int hour, int minutes) {
        return (hour * 60) + minutes;
    }

    public static void scheduleReminder(Context context) {
        int timeInMinutes = AppPreferences.getLearningNotificationTime(context);
        scheduleAt(context, timeInMinutes);
    }

    public static boolean isWithinReminderWindow(Calendar calendar, Context context) {
        // When the "don't show between hours" preference is off, no time counts as inside the
        // window.
        if (!AppPreferences.isWidgetDontShowBetweenHours(context)) {
            return false;
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(calendar.getTimeInMillis());
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        // The start hour comes from AppPreferences.getFlashcardPageSize() and the end hour from
        // getFlashcardMaxCount(). Both are applied to the given calendar's own day.
        start.set(Calendar.HOUR_OF_DAY, AppPreferences.getFlashcardPageSize());

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(calendar.getTimeInMillis());
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.HOUR_OF_DAY, AppPreferences.getFlashcardMaxCount());

        // Both bounds are strict. With hours 9 and 17, 14:30 is inside, and an instant equal to
        // the start is not.
        return calendar.after(start) && calendar.before(end);
    }

    public static void scheduleAt(Context context, int timeInMinutes) {
        Pair<Integer, Integer> parts = splitMinutes(timeInMinutes);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, parts.first);
        calendar.set(Calendar.MINUTE, parts.second);
        calendar.set(Calendar.SECOND, 0);
        // A time that has already passed today moves to tomorrow. For example, 08:00 requested at
        // 09:00 fires at 08:00 the next day.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A fixed request code of 0 and the same receiver intent are used each time, so
        // FLAG_UPDATE_CURRENT reuses the one PendingIntent and the new setExact replaces any
        // earlier alarm.
        PendingIntent pendingIntent = createAlarmIntent(context, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        manager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        BootReceiverToggle.enableBootReceiver(context);
    }

    public static void scheduleIfEnabled() {
        MilerioApplication app = MilerioApplication.getInstance();
        if (AppPreferences.isLearningReminderEnabled(app)) {
            scheduleReminder(app);
        }
    }

    public static void cancelLearningAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createAlarmIntent(context, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pendingIntent);
        // The alarm is removed from AlarmManager first, and then the PendingIntent itself is
        // cancelled.
        pendingIntent.cancel();
        BootReceiverToggle.disableBootReceiver(context);
    }

    private static PendingIntent createAlarmIntent(Context context, int flags) {
        Intent intent = new Intent(context, LearningAlarmReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    public static void scheduleLearningNotification(Context context) {
        scheduleReminder(context);
    }

    public static void rescheduleLearningNotification(Context context, int timeInMinutes) {
        scheduleAt(context, timeInMinutes);
    }

    public static void cancelLearningNotification(Context context) {
        cancelLearningAlarm(context);
    }

    public static void startLearnboxWidget(Context context) {
        startWidgetService(context);
    }

    public static void stopLearnboxWidget(Context context) {
        stopWidgetService(context);
    }
}
