/*
 * Runs as a notification listener service that keeps an ongoing notification up to date and opens
 * a flashcard quiz over the home screen when the user unlocks the device. loadFlashcards fetches
 * cards and summary figures from the server into the flashcards and widgetExtra fields, and
 * updateNotification reads them to build the notification text and colour. A dynamic receiver
 * reloads stale cards on screen-off and runs the checks in tryShowQuiz on unlock. It also opens
 * the quiz directly when the notification is tapped. Event bus subscribers let other components
 * reload cards, request a quiz check, or set and clear a snooze, all through the pause time kept
 * in AppPreferences.
 */
package pl.milerio.view.widget;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import china.vocabulary.learning.flashcards.app.R;

import app.api.CoursesApi;

import app.helpers.ObjectStash;
import app.helpers.LearningReminders;
import app.helpers.ToastUtils;

import app.async.ResponseCallback;

import app.network.ApiCall;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.events.SnoozeEvent;
import app.events.RefreshWidgetEvent;
import app.events.SnoozeResetEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.WidgetExtraModel;
import pl.milerio.connection.model.WidgetListContainerModel;
import pl.milerio.utils.NightModeScheduler;
import pl.milerio.utils.NotificationHelper;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.flashcards.quiz.QuizWidgetActivity;
import pl.milerio.view.flashcards.quiz.UploadAnswersService;

import org.greenrobot.eventbus.EventBus;

public class LearnboxWidgetService extends NotificationListenerService {

    private static final String TAG = LearnboxWidgetService.class.getSimpleName();
    private static final String ACTION_OPEN_WIDGET = "ACTION_OPEN_WIDGET";
    /**
     * One id serves startForeground, notify and cancel, so each update replaces the same ongoing
     * notification instead of adding a new one.
     */
    private static final int NOTIFICATION_ID = 77;
    private NotificationManager notificationManager;

    /**
     * Time of the last notification posted by another package. It stays null until the first such
     * post, and isNotificationRecent reads it.
     */
    private DateTime lastNotificationTime;
    /**
     * The latest card list from the server. It is null before the first successful load and again
     * right after a ReloadEvent, so hasFlashcards is false until a new load succeeds.
     */
    private List<FlashcardModel> flashcards;
    /**
     * Summary data for the notification. It keeps its previous value when a load result carries
     * none.
     */
    private WidgetExtraModel widgetExtra;
    private NotificationHelper.NotificationChannelType channel;

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // SCREEN_ON, USER_UNLOCKED and POWER_CONNECTED are registered as well but match no
            // case here, so they have no effect.
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    // Reloads while the screen is off when there are no cards or the last
                    // successful load was not today, so cards are ready by the next unlock.
                    if (!hasFlashcards() || !AppPreferences.isWidgetLoadedToday(LearnboxWidgetService.this)) {
                        loadFlashcards();
                    }
                    break;
                case Intent.ACTION_USER_PRESENT:
                    // Unlock is the only system event that can open the quiz, and only after every
                    // check in tryShowQuiz passes.
                    tryShowQuiz(context);
                    break;
                case ACTION_OPEN_WIDGET:
                    // Tapping the notification ends any snooze and opens the quiz without the
                    // reminder-window, do-not-disturb or home-screen checks that tryShowQuiz
                    // applies. Unlike tryShowQuiz, this path does not record a last-use time.
                    AppPreferences.clearWidgetPauseUntil(LearnboxWidgetService.this);
                    if (hasFlashcards()) {
                        // The list is handed to the activity through the shared stash under a key,
                        // and the launch intent carries only that key and a folder id.
                        ObjectStash.getInstance().put("FlashcardsKey", flashcards);
                        ActivityOptions options = ActivityOptions
                                .makeCustomAnimation(context, R.anim.widget_slide_from_bottom,
                                        R.anim.widget_slide_to_bottom);
                        handleNightModeChange();
                        context.startActivity(new QuizWidgetActivity.LaunchIntent("FlashcardsKey",
                                widgetExtra != null ? widgetExtra.getFolderId() : 0, context), options.toBundle());

                        // Refreshes the notification so it no longer shows the snooze that was
                        // just cleared.
                        updateNotification();
                    }
                    break;
            }
        }
    };

    @Nullable @Override public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * The service subscribes to the event bus before anything else, and onDestroy unregisters it.
     */
    @Override public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        channel = NotificationHelper.NotificationChannelType.WIDGET;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The channel is created only if it is missing, and it must exist before
            // startForeground posts a notification on it on Android O and later.
            if (notificationManager.getNotificationChannel(channel.channelId) == null) {
                notificationManager.createNotificationChannel(
                        new NotificationChannel(channel.channelId, getString(channel.channelNameRes),
                                NotificationManager.IMPORTANCE_LOW));
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // updateNotification both posts the notification and returns it, so its first version
            // is the foreground notification. Below Android O nothing is posted here; the first
            // successful load posts it instead.
            startForeground(NOTIFICATION_ID, updateNotification());
        }
        IntentFilter filter = new IntentFilter();
        // SCREEN_OFF is always added, so screen-off reloads happen whether or not the screen is
        // on when the service starts.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_USER_UNLOCKED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        // The notification's own action has a filter of its own, so other apps cannot send it.
        IntentFilter ownFilter = new IntentFilter(ACTION_OPEN_WIDGET);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Only protected system broadcasts; exported so that USER_PRESENT, sent by System UI
            // rather than the system, still arrives.
            registerReceiver(screenReceiver, filter, Context.RECEIVER_EXPORTED);
            registerReceiver(screenReceiver, ownFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
            registerReceiver(screenReceiver, ownFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // Starts the first fetch right away, so a quiz can show on the first unlock if the load
        // finishes today.
        loadFlashcards();
    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // One call removes both registrations, because both filters were registered on the same
        // receiver.
        unregisterReceiver(screenReceiver);
        cancelNotification();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadAnswersService.ReloadEvent event) {
        // Clears the list before reloading, so tryShowQuiz and the tap action find no cards while
        // the new request is pending. If the request fails, the list stays empty.
        flashcards = null;
        loadFlashcards();
    }

    @Override public int onStartCommand(Intent intent, int i, int j) {
        // START_STICKY asks the system to recreate the service after it is killed. Start intents
        // carry no commands here.
        return Service.START_STICKY;
    }

    @Override public void onNotificationPosted(StatusBarNotification sbn) {
        // Notifications from this app, including its own ongoing one, do not count as recent
        // activity.
        if (!sbn.getPackageName().equals(getPackageName())) {
            lastNotificationTime = DateTime.now();
        }
    }

    @Override public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    /**
     * Returns the package shown in front, or an empty string when the lookup throws. On Lollipop
     * and later it uses usage statistics through getForegroundPackage; older versions use the
     * running task list.
     */
    @SuppressWarnings("deprecation")
    public String getTopPackageName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String topPackageName;

        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                topPackageName = getForegroundPackage(context);
            } else {
                topPackageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
            topPackageName = "";
        }

        return topPackageName;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshWidgetEvent event) {
        tryShowQuiz(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SnoozeEvent event) {
        snooze(event.getOption());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SnoozeResetEvent event) {
        AppPreferences.clearWidgetPauseUntil(LearnboxWidgetService.this);
        updateNotification();
    }

    /**
     * Maps gesture options 1 to 7 to pauses of 5 minutes and then 1, 2, 3, 4, 6 and 8 hours, each
     * measured from now. Any other value sets no pause and leaves the message empty, but the
     * notification is still refreshed and an empty toast is shown.
     */
    private void snooze(int option) {
        String message = "";
        switch (option) {
            case 1:
                message = getString(R.string.learnbox_widget_snoozed_minutes, 5);
                // The stored pause end, in epoch milliseconds, is what isWidgetPaused and
                // updateNotification read.
                AppPreferences.setWidgetPauseUntil(LearnboxWidgetService.this, DateTime.now().plusMinutes(5).getMillis());
                AnalyticsTracker.trackEventWithText(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.SHOW, "Gesture snooze", "learnbox_widget_gesture_snooze", "5MIN");
                break;
            case 2:
                message = getString(R.string.learnbox_widget_snoozed_hours, 1);
                AppPreferences.setWidgetPauseUntil(LearnboxWidgetService.this, DateTime.now().plusHours(1).getMillis());
                AnalyticsTracker.trackEventWithText(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.SHOW, "Gesture snooze", "learnbox_widget_gesture_snooze", "1H");
                break;
            case 3:
                message = getString(R.string.learnbox_widget_snoozed_hours, 2);
                AppPreferences.setWidgetPauseUntil(LearnboxWidgetService.this, DateTime.now().plusHours(2).getMillis());
                AnalyticsTracker.trackEventWithText(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.SHOW, "Gesture snooze", "learnbox_widget_gesture_snooze", "2H");
                break;
            case 4:
                message = getString(R.string.learnbox_widget_snoozed_hours, 3);
                AppPreferences.setWidgetPauseUntil(LearnboxWidgetService.this, DateTime.now().plusHours(3).getMillis());
                AnalyticsTracker.trackEventWithText(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.SHOW, "Gesture snooze", "learnbox_widget_gesture_snooze", "3H");
                break;
            case 5:
                message = getString(R.string.learnbox_widget_snoozed_hours, 4);
                AppPreferences.setWidgetPauseUntil(LearnboxWidgetService.this, DateTime.now().plusHours(4).getMillis());
                AnalyticsTracker.trackEventWithText(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.SHOW, "Gesture snooze", "learnbox_widget_gesture_snooze", "4H");
                break;
            case 6:
                message = getString(R.string.learnbox_widget_snoozed_hours, 6);
                AppPreferences.setWidgetPauseUntil(LearnboxWidgetService.this, DateTime.now().plusHours(6).getMillis());
                AnalyticsTracker.trackEventWithText(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.SHOW, "Gesture snooze", "learnbox_widget_gesture_snooze", "6H");
                break;
            case 7:
                message = getString(R.string.learnbox_widget_snoozed_hours, 8);
                AppPreferences.setWidgetPauseUntil(LearnboxWidgetService.this, DateTime.now().plusHours(8).getMillis());
                AnalyticsTracker.trackEventWithText(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.SHOW, "Gesture snooze", "learnbox_widget_gesture_snooze", "8H");
                break;
        }

        // Rebuilds the notification so its title shows the new "snoozed until" time.
        updateNotification();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the quiz only when every condition passes: outside the reminder window, not in
     * do-not-disturb, cards loaded today, no snooze, the home screen in front, no recent
     * notification from another app and no quiz activity already running. A failure on any one of
     * them returns silently.
     */
    private void tryShowQuiz(Context context) {
        if (LearningReminders.isWithinReminderWindow(Calendar.getInstance(), LearnboxWidgetService.this) || isDoNotDisturb(context)){
            Log.v(TAG, "Learnbox widget ignored, because appeared in forbidden hours or in not disturb mode");

            return;
        }

        boolean widgetPause = AppPreferences.isWidgetPaused(context);
        if ( hasFlashcards() &&
                AppPreferences.isWidgetLoadedToday(LearnboxWidgetService.this) &&
                canShowWidget() &&
                !widgetPause && isHomeScreenForeground()
                && !isNotificationRecent() && !QuizActivity.isRunning) {
            ObjectStash.getInstance().put("FlashcardsKey", flashcards);
            ActivityOptions options = ActivityOptions
                    .makeCustomAnimation(context, R.anim.widget_slide_from_bottom,
                            R.anim.widget_slide_to_bottom);
            handleNightModeChange();
            context.startActivity(new QuizWidgetActivity.LaunchIntent("FlashcardsKey",
                    widgetExtra != null ? widgetExtra.getFolderId() : 0, context), options.toBundle());

            // Records when the quiz was shown automatically. The tap action does not set this.
            AppPreferences.setWidgetLastUseTime(LearnboxWidgetService.this);
            updateNotification();
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK, "Start", "learnbox_widget_start", null);
        }
    }

    /**
     * Returns true only when outside the reminder window and not in do-not-disturb.
     */
    private boolean canShowWidget() {
        return !LearningReminders.isWithinReminderWindow(Calendar.getInstance(), LearnboxWidgetService.this)
            && !isDoNotDisturb(LearnboxWidgetService.this);
    }

    /**
     * Builds the ongoing notification, posts it and returns it. A snooze takes priority over the
     * progress figures; with neither a snooze nor summary data, only the fixed subtext, tap action
     * and icon are set.
     */
    private Notification updateNotification() {
        String subText = null;
        String titleText = null;

        boolean showSnooze = AppPreferences.isWidgetPaused(LearnboxWidgetService.this);
        if (showSnooze) {
            String dateSnoozed;

            Calendar today = Calendar.getInstance();
            Calendar pauseTime = Calendar.getInstance();
            pauseTime.setTimeInMillis(AppPreferences.getWidgetPauseUntil(LearnboxWidgetService.this));

            DateFormat formatter;
            // When the pause ends today, only the time is shown. Otherwise a medium date is shown
            // with a short time. For example, a pause ending tomorrow morning shows the date as
            // well.
            if (today.get(Calendar.DAY_OF_YEAR) == pauseTime.get(Calendar.DAY_OF_YEAR) &&
                    today.get(Calendar.YEAR) == pauseTime.get(Calendar.YEAR)) {
                formatter = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
            } else {
                formatter = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            }

            dateSnoozed = formatter.format(new Date(AppPreferences.getWidgetPauseUntil(LearnboxWidgetService.this)));
            titleText = getString(R.string.learnbox_widget_snoozed_until, dateSnoozed);
            subText = getString(R.string.learnbox_widget_turn_off_snooze);
        } else if (widgetExtra != null) {
            String[] emoticonsPositive = getResources().getStringArray(R.array.emoticons_positive);
            String[] emoticonsNegative = getResources().getStringArray(R.array.emoticons_negative);
            // Compares the first two aku values. For example, a list of [40, 35] with 3 drops
            // gives akuDiff 5 and a subtext ending in " (+5)". With equal values no title is set;
            // a drop gives no plus sign, e.g. " (-5)".
            if (widgetExtra.getAku().size() >= 2 && widgetExtra.getDrops() > 0) {
                int aku = widgetExtra.getAku().get(0);
                int secondAku = widgetExtra.getAku().get(1);
                int akuDiff = aku - secondAku;

                if (aku > 0) {
                    subText = String.format(Locale.getDefault(), getString(R.string.learnbox_widget_aku), aku);
                    if (akuDiff != 0) {
                        subText += String.format(Locale.getDefault(), " (%s%d)", akuDiff > 0 ? "+" : "", akuDiff);
                        titleText = getResources().getQuantityString(R.plurals.my_courses_drops_label,
                                widgetExtra.getDrops(),
                                widgetExtra.getDrops());
                        if (widgetExtra.isDropsOk()) {
                            titleText += " ";
                            // One positive emoticon is added per character of akuDiff, starting at
                            // index drops and wrapping around the array. For example, drops 7 and
                            // akuDiff 12 give two characters and indices 7 and 8 modulo the array
                            // length. A minus sign counts as a character.
                            for (int i = 0; i < String.valueOf(akuDiff).length(); i++) {
                                titleText += String.format("%s", emoticonsPositive[(widgetExtra.getDrops() + i) % emoticonsPositive.length]);
                            }
                        } else {
                            // When drops are not ok, the first negative emoticon is repeated three
                            // times.
                            titleText += String.format(" %s", emoticonsNegative[0] + emoticonsNegative[0] + emoticonsNegative[0]);
                        }
                    }
                } else {
                    subText = getString(R.string.settings_learnbox_widget_notification);
                }
            } else if (widgetExtra.getDrops() > 0) {
                titleText = getResources().getQuantityString(R.plurals.my_courses_drops_label,
                        widgetExtra.getDrops(),
                        widgetExtra.getDrops());
                if (!widgetExtra.isDropsOk()) {
                    titleText += String.format(" %s", emoticonsNegative[0] + emoticonsNegative[0] + emoticonsNegative[0]);
                }
            } else {
                titleText = getString(R.string.settings_learnbox_widget_notification_title);
            }
        }

        // Tapping the notification sends ACTION_OPEN_WIDGET, which screenReceiver handles through
        // its non-exported filter. FLAG_UPDATE_CURRENT reuses the same request code 0 on every
        // rebuild.
        PendingIntent openWidgetIntent = PendingIntent.getBroadcast(LearnboxWidgetService.this, 0,
                new Intent(ACTION_OPEN_WIDGET),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(LearnboxWidgetService.this, channel.channelId)
                .setSubText(getString(R.string.learnbox_widget_title)).setContentIntent(openWidgetIntent)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_learning_notification);

        if (titleText != null) {
            builder.setContentTitle(titleText);
        }
        if (subText != null) {
            builder.setContentText(subText);
        }
        if (widgetExtra != null) {
            // Colour follows the drops state: blue for zero drops, green when drops are ok, red
            // otherwise.
            if (widgetExtra.getDrops() == 0) {
                builder.setColor(ContextCompat.getColor(LearnboxWidgetService.this, R.color.accent_blue));
            } else if (widgetExtra.isDropsOk()) {
                builder.setColor(ContextCompat.getColor(LearnboxWidgetService.this, R.color.button_green));
            } else {
                builder.setColor(ContextCompat.getColor(LearnboxWidgetService.this, R.color.button_red));
            }
        }

        Notification notification = builder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
        return notification;
    }

    private void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Reacts only when the scheduler reports a change since its last state. The switch is posted
     * to the current thread's handler, so it runs after the caller finishes, after the quiz
     * activity has been started.
     */
    private void handleNightModeChange() {
        NightModeScheduler.NightModeChange nightMode = NightModeScheduler.getNightModeChange(MilerioApplication.getInstance());
        boolean nightModeActive;
        if (nightMode != NightModeScheduler.NightModeChange.DIDNT_CHANGE) {
            nightModeActive = nightMode == NightModeScheduler.NightModeChange.TURNED_ON;
            if (nightModeActive) {
                ToastUtils.show(MilerioApplication.getInstance(),
                        getString(R.string.main_turning_on_night_mode), Toast.LENGTH_LONG);
                new Handler().post(this::enableNightMode);
            } else if (nightMode == NightModeScheduler.NightModeChange.TURNED_OFF) {
                ToastUtils.show(MilerioApplication.getInstance(),
                        getString(R.string.main_turning_off_night_mode),
                        Toast.LENGTH_LONG);
                new Handler().post(this::disableNightMode);
            }
        }
    }

    @SuppressWarnings("all")
    private String getForegroundPackage(Context context) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            int mode = appOpsManager
                    .checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            Process.myUid(), getPackageName());
            if (mode == AppOpsManager.MODE_ALLOWED && AppPreferences.isWidgetStatisticsEnabled(LearnboxWidgetService.this)){
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                Date date = new Date();
                // Queries daily usage buckets for the last minute, 1000 * 60 milliseconds before
                // now.
                List<UsageStats> statsList = usm
                        .queryUsageStats(UsageStatsManager.INTERVAL_DAILY, date.getTime() - 1000 * 60,
                                date.getTime());
                String topPackageName = "";
                long lastUsedAppTime = 0;
                // Keeps the package with the greatest last-used time. If the list is empty, the
                // result is an empty string, which does not match the home package.
                for (int i = 0; i < statsList.size(); i++) {
                    UsageStats stats = statsList.get(i);
                    if (stats.getLastTimeUsed() > lastUsedAppTime) {
                        lastUsedAppTime = stats.getLastTimeUsed();
                        topPackageName = stats.getPackageName();
                    }
                }

                return topPackageName;
            }else {
                return getHomePackageName();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Resolves the default activity for the home intent and returns its package name.
     */
    private String getHomePackageName(){
        PackageManager packageManager = getPackageManager();
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        String home2 = packageManager.resolveActivity(home,
                PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;

        return home2;
    }

    private boolean hasFlashcards() {
        return flashcards != null && !flashcards.isEmpty();
    }

    /**
     * Returns true only on Android M and later, only when the user enabled the do-not-disturb
     * preference, and only when the interruption filter is neither ALL nor the value 5.
     */
    private boolean isDoNotDisturb(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        if (!AppPreferences.isWidgetDontShowInNotDisturb(context)) return false;
        // This reassigns the notificationManager field that updateNotification and
        // cancelNotification also use.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager != null &&
                notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL &&
                notificationManager.getCurrentInterruptionFilter() != 5;
    }

    /**
     * The home-screen test compares the foreground package with the resolved home package. An
     * empty foreground result makes it false.
     */
    private boolean isHomeScreenForeground() {
        return  getTopPackageName(this).equals(getHomePackageName());

    }

    /**
     * Returns true when another app posted a notification less than 15000 ms (15 seconds) ago and
     * the user enabled the preference to wait after notifications.
     */
    private boolean isNotificationRecent() {
        if (lastNotificationTime != null) Log.v(TAG, "notificationTime:" + (DateTime.now().getMillis() -lastNotificationTime.getMillis()));
        return lastNotificationTime != null &&
                AppPreferences.isWidgetDontShowAfterNotification(LearnboxWidgetService.this) &&
                DateTime.now().getMillis() - lastNotificationTime.getMillis() < 15000;
    }

    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isScreenOn();
    }

    private void enableNightMode() {
        // Saves the preference before applying the mode, so the stored value and the current mode
        // agree.
        AppPreferences.setNightMode(this, true);
        NightModeScheduler.setNightMode(true);
    }

    private void disableNightMode() {
        AppPreferences.setNightMode(this, false);
        NightModeScheduler.setNightMode(false);
    }

    /**
     * Sends an asynchronous request for the widget cards. Only the success callback changes state:
     * it stores the items, keeps widgetExtra unless a new one arrives, refreshes the notification
     * and stamps the load date.
     */
    private void loadFlashcards() {
        MilerioApplication.getInstance().getPremiumRequester().enqueue(new ResponseCallback<WidgetListContainerModel<FlashcardModel>, CoursesApi>() {
            @Override public void onSuccess(WidgetListContainerModel<FlashcardModel> result) {
                if (result.getWidgetExtraModel() != null) {
                    widgetExtra = result.getWidgetExtraModel();
                }
                flashcards = result.getItems();
                updateNotification();
                // The load date stamped here is what isWidgetLoadedToday checks on screen-off and
                // before showing the quiz.
                AppPreferences.setWidgetLastLoadDate(LearnboxWidgetService.this);
            }

            @Override public void onError(Exception ex) {
                // On failure the fields keep their previous values; nothing retries until the next
                // screen-off or reload event.
                Log.e(TAG, "Learnbox widget; Load courses failed", ex);
            }

            @Override public ApiCall<WidgetListContainerModel<FlashcardModel>> createCall(CoursesApi api) {
                // Card count and source come from the user's widget preferences each time a call
                // is created, so a change takes effect on the next load.
                int flashcardsCount = AppPreferences.getWidgetFlashcardsCount(getApplicationContext());
                String source = AppPreferences.getWidgetSource(getApplicationContext());
                return api.getWidgetFlashcards(ImageSizesModel.getFlashcardAppropriateSize(), flashcardsCount, source);
            }

            @Override public void onCanceled() {
            }
        }, CoursesApi.class);
    }
}
