/*
 * Drives two widget services. The lock-screen service posts an ongoing notification with id 77 and
 * opens QuizWidgetActivity on unlock or on a tap. The notification service shows cards inside
 * notification 77's content view and reacts to answer broadcasts. Each test first calls
 * learnerWithCourse, then creates the service through Robolectric and steers it with system
 * broadcasts, EventBus snooze events and notification-manager state. Results are read from the
 * shadow application and the shadow notification manager, and each test destroys its service at
 * the end.
 */
package pl.milerio.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import app.events.SnoozeEvent;
import app.events.SnoozeResetEvent;
import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.utils.AppPreferences;
import pl.milerio.view.flashcards.quiz.QuizWidgetActivity;
import pl.milerio.view.flashcards.quiz.UploadAnswersService;
import testsupport.AppTestCase;

/** J61 the lock-screen quiz widget service, J62 the notification quiz widget. */
public class WidgetJobsTest extends AppTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The shadow records the activities and services the app starts, which is where unlock and the
     * tests read results from.
     */
    private static ShadowApplication phone() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A user who has joined a pro course, on a phone with a home screen. */
    private Store.Folder learnerWithCourse() throws Exception {
        logIn("anna", "secret1");
        Store store = backend.store();
        // Joins the first package in the store's map; iterator().next() throws
        // NoSuchElementException if the store has no packages.
        Store.Folder folder = store.join(store.user("anna"), store.packages.values().iterator().next());
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        // Registers a launcher activity with a MAIN filter carrying the HOME and DEFAULT
        // categories, so the package manager can resolve a home screen on this phone.
        ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        pm.addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(home, filter);
        return folder;
    }

    private static ServiceController<LearnboxWidgetService> startLockScreenWidget() {
        ServiceController<LearnboxWidgetService> widget = Robolectric.buildService(LearnboxWidgetService.class).create();
        // create() can return before the service has loaded; waiting for the loaded-today flag
        // keeps later unlocks from running before cards are ready.
        waitFor(() -> AppPreferences.isWidgetLoadedToday(app()));
        return widget;
    }

    /** Unlocks the phone and returns the quiz the widget opened, if any. */
    private static Intent unlock() {
        // Clearing first makes the return value only what this unlock started, or null when
        // nothing was started.
        phone().clearNextStartedActivities();
        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        settle();
        return phone().getNextStartedActivity();
    }

    /** Unlocking opens the widget quiz, which shows a card; tapping the widget opens it too. */
    @Test
    public void lockScreenWidgetOpensQuizOnUnlockAndTap() throws Exception {
        Store.Folder folder = learnerWithCourse();
        ServiceController<LearnboxWidgetService> widget = startLockScreenWidget();

        // The ongoing notification is looked up by the id the service posts it under.
        Notification ongoing = shadowOf(notifications()).getNotification(77);
        assertEquals("widget_channel", ongoing.getChannelId());
        assertEquals(app().getString(R.string.settings_learnbox_widget_notification_title),
                ongoing.extras.getString(Notification.EXTRA_TITLE));

        Intent quiz = unlock();
        assertEquals(QuizWidgetActivity.class.getName(), quiz.getComponent().getClassName());
        // The folder id is cast because the extra is read as an int.
        assertEquals((int) folder.id, quiz.getIntExtra("FolderIdWidgetKey", 0));
        assertTrue(AppPreferences.getWidgetLastUseTime(app()) > 0);
        ActivityController<QuizWidgetActivity> shown = Robolectric.buildActivity(QuizWidgetActivity.class, quiz).setup().visible();
        // The card view may be missing or empty until the quiz has loaded, so both conditions are
        // awaited.
        waitFor(() -> shown.get().findViewById(R.id.tvFlashcard) != null && !text(shown.get(), R.id.tvFlashcard).isEmpty());
        String question = text(shown.get(), R.id.tvFlashcard);
        // The shown question must come from a card in one of the joined folder's lessons.
        assertTrue(backend.store().cards.values().stream().anyMatch(c -> c.q.equals(question) && folder.lessons.contains(c.lessonId)));
        shown.pause().stop().destroy();

        phone().clearNextStartedActivities();
        // Sending the content intent stands for the user tapping the notification.
        ongoing.contentIntent.send();
        settle();
        assertEquals(QuizWidgetActivity.class.getName(), phone().getNextStartedActivity().getComponent().getClassName());

        widget.destroy();
        // Destroying the service must also cancel its notification.
        assertNull(shadowOf(notifications()).getNotification(77));
    }

    /** Android 14 refuses a receiver registered without saying whether other apps may reach it; the widget still starts. */
    @Test
    public void lockScreenWidgetStartsWhereReceiversMustDeclareTheirExport() throws Exception {
        learnerWithCourse();
        // Turns on Robolectric's check that receiver registrations declare whether they are
        // exported; finally clears it so other tests run without the check.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            startLockScreenWidget().destroy();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    /** Unlocking opens no quiz while snoozed (5 min to 8 h) or in Do Not Disturb when so chosen. */
    @Test
    public void snoozeAndDoNotDisturbHoldTheWidgetBack() throws Exception {
        learnerWithCourse();
        ServiceController<LearnboxWidgetService> widget = startLockScreenWidget();

        // The time is taken before posting, and each assertion allows 5 000 ms of slack. For
        // example, SnoozeEvent(1) must set the pause to about now + 300 000 ms, and SnoozeEvent(7)
        // to about now + 28 800 000 ms.
        long now = System.currentTimeMillis();
        EventBus.getDefault().post(new SnoozeEvent(1));
        assertTrue(Math.abs(AppPreferences.getWidgetPauseUntil(app()) - now - 5 * 60_000L) < 5_000);
        assertTrue(shadowOf(notifications()).getNotification(77).extras.getString(Notification.EXTRA_TITLE)
                .startsWith("Snoozed until"));
        assertNull(unlock());
        EventBus.getDefault().post(new SnoozeEvent(7));
        assertTrue(Math.abs(AppPreferences.getWidgetPauseUntil(app()) - now - 8 * 3_600_000L) < 5_000);
        assertNull(unlock());

        // After the reset, posting SnoozeEvent(9) must not leave the widget paused.
        EventBus.getDefault().post(new SnoozeResetEvent());
        EventBus.getDefault().post(new SnoozeEvent(9));
        assertFalse(AppPreferences.isWidgetPaused(app()));
        // commit() writes synchronously, so the preference is already set when the next unlock is
        // handled.
        AppPreferences.getPreferences(app()).edit()
                .putBoolean(app().getString(R.string.pref_learnbox_widget_dont_show_in_not_disturb), true).commit();
        // The platform lets only apps with notification policy access change the interruption
        // filter, so access is granted first.
        shadowOf(notifications()).setNotificationPolicyAccessGranted(true);
        notifications().setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
        assertNull(unlock());
        // With the filter back to ALL, the unlock opens a quiz again, which shows that Do Not
        // Disturb alone was holding it back.
        notifications().setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        assertNotNull(unlock());
        widget.destroy();
    }

    private static String cardText() {
        Notification n = shadowOf(notifications()).getNotification(77);
        // The notification's RemoteViews are inflated into a real view so the text of the card can
        // be read.
        View v = n.contentView.apply(app(), null);
        return ((TextView) v.findViewById(R.id.tvFlashcard)).getText().toString();
    }

    /** J62 (nothing in the app starts this service): a round of cards in the notification, answers queued for upload. */
    @Test
    public void notificationWidgetRunsARound() throws Exception {
        learnerWithCourse();
        ServiceController<NotificationWidgetService> widget = Robolectric.buildService(NotificationWidgetService.class).create();

        // The screen goes off once; then screen-on is re-sent and the main looper idled on each
        // poll until the notification exists.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        waitFor(() -> {
            app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(notifications()).getNotification(77) != null;
        });
        String question = cardText();
        // Finds the shown card by its question text; get() throws if no card matches.
        Store.Card card = backend.store().cards.values().stream().filter(c -> c.q.equals(question)).findFirst().get();

        app().sendBroadcast(new Intent("ACTION_ANSWER_SHOW"));
        settle();
        assertEquals(card.a, cardText());
        for (int i = 0; i < 3; i++) {
            // Three positive answers are sent one at a time, each settled before the next.
            app().sendBroadcast(new Intent("ACTION_ANSWER_POSITIVE"));
            settle();
        }
        // Each answer is queued in the settings' remaining answers, and an upload service must
        // have been started for them.
        assertEquals(3, settings().getRemainingAnswers().size());
        assertTrue(phone().getAllStartedServices().stream().anyMatch(i -> i.getComponent() != null
                && UploadAnswersService.class.getName().equals(i.getComponent().getClassName())));
        widget.destroy();
    }
}
