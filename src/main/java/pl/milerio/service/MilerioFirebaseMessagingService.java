/*
 * Receives push messages and new push tokens. Data messages of type ecommerce are recorded as
 * subscription renewal purchases. Any message carrying a notification body becomes an offer
 * notification whose tap target is picked from the data keys. That notification is posted only
 * after the remote config fetch calls back, and a new token is sent to the backend only when the
 * user has an auth token.
 */
package pl.milerio.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.async.ResponseCallback;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.api.LanguageApi2;

import java.util.Map;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.MainTab;
import pl.milerio.utils.NotificationHelper;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.promo.SubscriptionOfferActivity;

public class MilerioFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Promo flag 1 marks the promo notification as received before posting. The pending intent
     * uses request code 0 with FLAG_UPDATE_CURRENT, so a later notification replaces the extras of
     * the earlier one, and id 0 replaces the notification already shown.
     */
    private static void showOfferNotification(int isPromo, Context context, String title, String message, Intent intent) {
        if (isPromo == 1) {
            MilerioApplication.getInstance().getUserSettings().setPromoNotificationReceived(true);
        }

        Notification n = NotificationHelper.buildNotification(context, title, message, NotificationHelper.NotificationChannelType.OFFERS,
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, n);
    }

    private void handleNotificationData(String title, String message, Map<String, String> data) {
        Context context = MilerioApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(context, MainActivity.class);

        String screen = null;
        String url = null;
        int courseId = 0;
        int isPromo = 0;

        if (!data.isEmpty()) {
            screen = data.get("screen");
            url = data.get("url");
            // The course_id and promo values must be decimal integers when present, since parseInt
            // throws otherwise; missing keys leave 0.
            courseId = data.get("course_id") != null ? Integer.parseInt(data.get("course_id")) : 0;
            isPromo = data.get("promo") != null ? Integer.parseInt(data.get("promo")) : 0;
        }

        // Screen names are matched exactly. Course needs a positive id and Web needs a url, and
        // any other name is looked up as a main tab, so an unknown name keeps the plain
        // MainActivity intent.
        if (screen != null) {
            if (screen.equals("Course") && courseId > 0) {
                // Course and offer intents are built with the service as context, the others with
                // the application context.
                intent = new ProfessionalCourseDetailActivity.CourseDetailIntent(this, courseId);
            } else if (screen.equals("Web") && url != null) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            } else if (screen.equals("Subscription_7_days")) {
                intent = new SubscriptionOfferActivity.SubscriptionOfferIntentBuilder(this, isPromo == 1);
            } else if (screen.equals("PremiumAccount")) {
                intent = new PremiumActivity.IntentBuilder(this);
            } else {
                MainTab mainTab = MainTab.findByTitle(screen);
                if (mainTab != null) {
                    intent = new MainActivity.MainActivityIntent(mainTab.getMenuItemId(), isPromo, false, context);
                }
            }
        }

        // Copies to effectively final locals so the lambda can capture them.
        int finalIsPromo = isPromo;
        Intent finalIntent = intent;
        RemoteConfigManager.getInstance().fetch(
                () -> showOfferNotification(finalIsPromo, context, title, message, finalIntent));
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        Map<String, String> data = message.getData();

        // Subscription renewals arrive as ecommerce data messages
        String type = data.get("type");
        // The price key must be present and numeric, since parseDouble fails on null or bad text.
        if (type != null && type.equals("ecommerce"))
        {
            AnalyticsTracker.trackEcommercePurchase(
                    "subscription_renew",
                    1,
                    data.get("name"),
                    "premium",
                    Double.parseDouble(data.get("price")),
                    data.get("transactionId"),
                    data.get("currency"),
                    null
            );
        }

        // Data-only messages, or a notification without a body, post nothing.
        if (notification != null && notification.getBody() != null) {
            handleNotificationData(notification.getTitle(), notification.getBody(), message.getData());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // Send the new push token only for a logged-in user
        if (!TextUtils.isEmpty(MilerioApplication.getInstance().getUserSettings().getAuthToken())) {
            // The call's outcome is ignored, so a failed registration is not retried here.
            MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, LanguageApi2>() {
                @Override
                public ApiCall<Void> createCall(LanguageApi2 api) {
                    return api.registerPushToken(token);
                }
                @Override
                public void onSuccess(Void result) {}
                @Override
                public void onError(Exception e) {}
                @Override
                public void onCanceled() {}
            }, LanguageApi2.class);
        }
    }
}
