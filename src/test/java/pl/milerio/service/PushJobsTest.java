/*
 * Delivers hand-built Firebase messages to the app's messaging service and reads back the
 * notification it posts with id 0. Unwrapping the notification's PendingIntent shows which screen
 * a tap would open. The tests cover the screen routing table, fallbacks to the main screen,
 * data-only messages that post nothing, and a new push token reaching the backend for the
 * logged-in user.
 */
package pl.milerio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.promo.SubscriptionOfferActivity;
import testsupport.AppTestCase;

/** J64: push messages and the push token. */
public class PushJobsTest extends AppTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A message as Firebase hands it over: title and body of the notification, then the data pairs. */
    private static RemoteMessage message(String title, String body, String... data) {
        Bundle bundle = new Bundle();
        // A null title builds a data-only message with none of the gcm.n keys, which RemoteMessage
        // reads its notification part from.
        if (title != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", title);
            bundle.putString("gcm.n.body", body);
        }
        // The data arguments alternate key and value, so ("screen", "Course", "course_id", "5")
        // yields screen=Course and course_id=5. An odd count would index past the array.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    /** Delivers the message to the app's messaging service and returns what tapping its notification opens. */
    private static Intent tapTarget(RemoteMessage message) {
        // Clearing first ensures the notification the test waits for was posted by this message.
        notifications().cancelAll();
        Robolectric.setupService(MilerioFirebaseMessagingService.class).onMessageReceived(message);
        waitFor(() -> shadowOf(notifications()).getNotification(0) != null);
        return shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent();
    }

    @Test
    public void pushOpensCourseOrTabAndTokenReachesServer() throws Exception {
        // The manifest must route the messaging event to this service, as the first service that
        // resolves.
        List<ResolveInfo> services = app().getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName()), 0);
        assertEquals(MilerioFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);

        // Any package in the store serves as the course to open.
        long courseId = backend.store().packages.keySet().iterator().next();
        Intent course = tapTarget(message("New course", "Try it today", "screen", "Course", "course_id", String.valueOf(courseId)));
        Notification shown = shadowOf(notifications()).getNotification(0);
        assertEquals("offers_channel", shown.getChannelId());
        assertEquals("New course", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(shown.contentIntent).isImmutable());   // Android 12 and later refuse a PendingIntent without it
        assertEquals(ProfessionalCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The course id arrives in the message as text but must reach the activity as an int
        // extra.
        assertEquals((int) courseId, course.getIntExtra("EXTRA_COURSE_ID", 0));

        Intent tab = tapTarget(message("Search", "Find words", "screen", "Search"));
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(R.id.action_search, tab.getIntExtra("NAVIGATION_SELECTED_ID", 0));

        // Logging in before the new token arrives ties the token to this user.
        logIn("anna", "secret1");
        Robolectric.setupService(MilerioFirebaseMessagingService.class).onNewToken("push-token-1");
        waitFor(() -> backend.store().user("anna").pushTokens.contains("push-token-1"));
    }

    /** Each screen value picks its target; incomplete or unknown ones fall back to the main screen. */
    @Test
    public void pushRouting() {
        // A web message with a URL opens that URL through ACTION_VIEW.
        Intent web = tapTarget(message("T", "B", "screen", "Web", "url", "https://learning-app.example/news"));
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://learning-app.example/news"), web.getData());

        // A promo value of "1" turns on the offer screen's promo flag.
        Intent offer = tapTarget(message("T", "B", "screen", "Subscription_7_days", "promo", "1"));
        assertEquals(SubscriptionOfferActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getBooleanExtra("PARAM_EXTRA_ENABLE_PROMO", false));

        assertEquals(PremiumActivity.class.getName(),
                tapTarget(message("T", "B", "screen", "PremiumAccount")).getComponent().getClassName());
        // Course without course_id, Web without url, an unknown screen and a message with no
        // screen at all each open the main screen with no tab chosen.
        for (RemoteMessage fallback : new RemoteMessage[] {
                message("T", "B", "screen", "Course"), message("T", "B", "screen", "Web"),
                message("T", "B", "screen", "Settings"), message("T", "B")}) {
            Intent main = tapTarget(fallback);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertFalse(main.hasExtra("NAVIGATION_SELECTED_ID"));
        }
        assertEquals(R.id.action_profile,
                tapTarget(message("T", "B", "screen", "Profile")).getIntExtra("NAVIGATION_SELECTED_ID", 0));

        // A data-only message of another type posts nothing, so the test settles instead of
        // waiting for a notification.
        notifications().cancelAll();
        Robolectric.setupService(MilerioFirebaseMessagingService.class).onMessageReceived(message(null, null,
                "type", "ecommerce", "name", "Premium 12", "price", "49.99", "transactionId", "t-1", "currency", "PLN"));
        settle();
        assertNull(shadowOf(notifications()).getNotification(0));
    }
}
