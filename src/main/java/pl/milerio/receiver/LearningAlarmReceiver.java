/*
 * Posts a learning reminder when the alarm broadcast fires and learning notifications are enabled.
 * The premium data request decides whether to notify: on success, only a model whose drops are not
 * ok can trigger it, while on error any cached model is used. The title and message text both
 * depend on the drop count. The notification goes out under id 0 and is tracked, and both success
 * and error end by scheduling the next reminder.
 */
package pl.milerio.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.async.ResponseCallback;

import china.vocabulary.learning.flashcards.app.R;

import app.api.PremiumApi;

import app.helpers.LearningReminders;
import app.helpers.UiHelper;

import java.util.Date;
import java.util.Random;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.NotificationHelper;
import pl.milerio.view.main.MainActivity;

/**
 * Receiver responsible for fetching user data and displaying learning reminder.
 */
public class LearningAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = LearningAlarmReceiver.class.getSimpleName();

    /**
     * Runs asynchronously through the shared premium requester; a cancelled call neither notifies
     * nor reschedules.
     */
    private void checkAndNotify() {
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<PremiumModel, PremiumApi>() {
            @Override
            public ApiCall<PremiumModel> createCall(PremiumApi api) {
                return api.getPremium();
            }

            @Override
            public void onSuccess(PremiumModel result) {
                // A null result, or one with drops ok, posts nothing but still reschedules.
                if (result != null && !result.isDropsOk()) {
                    Date lastOpenedAppDate = MilerioApplication.getInstance().getUserSettings().getLastOpenedAppDate();
                    if (lastOpenedAppDate == null) {
                        lastOpenedAppDate = MilerioApplication.getInstance().getUserSettings().getFirstOpenedAppDate();
                    }
                    // When the user ignores reminders, the loop tries i = 1, 2, 4, 8 and so on. A
                    // distance of 8 days matches and notifies, while 6 days stops after 4 because
                    // 8 exceeds 6. Without any open date, the reminder is shown every time.
                    if (AppPreferences.isLearningNotificationIgnored(MilerioApplication.getInstance()) && lastOpenedAppDate != null) {
                        int daysDistance = UiHelper.daysDistance(lastOpenedAppDate, new Date());
                        // Remind only when the number of days is a power of two
                        for (int i = 1; daysDistance >= i; i *= 2) {
                            if (daysDistance == i) {
                                showNotification(result);
                                break;
                            }
                        }
                    } else {
                        showNotification(result);
                    }
                }
                finishReceive();
            }
            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Loading user data failed", e);
                // The cached model is shown without the drops check or the day check used on
                // success.
                PremiumModel premiumModelInCache = MilerioApplication.getInstance().getUserSettings().getCachedPremiumModel();
                if (premiumModelInCache != null) {
                    showNotification(premiumModelInCache);
                }
                finishReceive();
            }
            @Override
            public void onCanceled() {}
        }, PremiumApi.class);
    }

    /**
     * Picks one string at random from the array chosen by the drop count, so the array must not be
     * empty. A message with %d gets the drop count, except index 0, which gets one more: 3 drops
     * give 4 there and 3 elsewhere. A message with %s gets the application name.
     */
    private String buildMessage(Context context, PremiumModel premiumModel) {
        int drops = premiumModel.getDrops();
        String[] messages;
        if (drops < 2) {
            messages = context.getResources().getStringArray(R.array.learning_notifications_for_less_than_two_days);
        } else {
            messages = context.getResources().getStringArray(R.array.learning_notifications_for_more_than_day);
        }
        int messageIndex = new Random().nextInt(messages.length);
        String message = messages[messageIndex];
        if (message.contains("%d")) {
            int dropsToUse = messageIndex == 0 ? drops + 1 : drops;
            return String.format(message, dropsToUse);
        } else if (message.contains("%s")) {
            return String.format(message, context.getString(R.string.application_name));
        } else {
            return message;
        }
    }

    private String buildTitle(Context context, PremiumModel premiumModel) {
        int drops = premiumModel.getDrops();
        // Counts of 2 or more use the plural title, with the count as both the quantity and the
        // format argument.
        if (drops >= 2) {
            return context.getResources().getQuantityString(R.plurals.learning_notification_title_day, drops, drops);
        } else {
            return context.getString(R.string.learning_notification_title);
        }
    }

    private void finishReceive() {
        LearningReminders.scheduleIfEnabled();
    }

    private void showNotification(PremiumModel premiumModel) {
        Context context = MilerioApplication.getInstance().getApplicationContext();

        String messageText = buildMessage(context, premiumModel);

        Intent intent = new Intent(context, MainActivity.class);
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

        String title = buildTitle(context, premiumModel);
        // Posted with id 0 right after building, so it replaces any earlier notification with that
        // id, including the offer notifications of the messaging service.
        Notification n = NotificationHelper.buildNotification(context, title, messageText,
                NotificationHelper.NotificationChannelType.REMINDERS, pendingIntent);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, n);

        AnalyticsTracker.trackEventWithValue(
                AnalyticsTracker.TrackingCategory.NOTIFICATION, AnalyticsTracker.TrackingAction.SHOW,
                "Learning notification", "notification_show_learning_notification"
                , premiumModel.getDrops()
        );
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context argument is unused; all work goes through the application instance.
        if (!MilerioApplication.getInstance().getUserSettings().isLearningNotificationDisabled()) {
            checkAndNotify();
        }
    }
}
