/*
 * Drives a guest through the main screen's sign-up banner, first dismissing it and then choosing
 * to sign up. dismissedAt() reads the dismissal time straight from the app's shared preferences
 * file and returns -1 when none is stored.
 */
package pl.milerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.splash.SplashActivity;
import pl.milerio.view.splash.SplashFragment;
import testsupport.StartTestCase;

/** J07: the guest's sign-up banner on the main screen. */
public class GuestRegisterJobsTest extends StartTestCase {

    private static long dismissedAt() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName() + ".SHARED_PREFS", Context.MODE_PRIVATE)
                .getLong("GuestRegisterDismissedDate", -1);
    }

    /** "Not now" slides the banner away and records when; "Yes" opens the sign-in choice on a new task. */
    @Test
    public void guestBannerCanBeDismissedOrLeadsToSignIn() throws Exception {
        logIn("guest100001", "pw12345");
        settings().setGuest(true);
        MainActivity main = start(MainActivity.class, new MainActivity.MainActivityIntent(true, RuntimeEnvironment.getApplication()));
        View banner = main.findViewById(R.id.llContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Taken before the click, so any dismissal time recorded by the click is at least this
        // value.
        long before = System.currentTimeMillis();

        click(main, R.id.btNotNow);
        // Moves the main looper on by 400 ms so the slide finishes before the layout params are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));   // the slide

        // After the slide, the bottom margin equals minus the banner's height, which pushes the
        // banner fully out below.
        assertEquals(-banner.getHeight(), ((RelativeLayout.LayoutParams) banner.getLayoutParams()).bottomMargin);
        assertTrue(dismissedAt() >= before);

        click(main, R.id.btYes);
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), startedClass(signIn));
        assertEquals(SplashFragment.MODE_NORMAL, signIn.getIntExtra(SplashFragment.PARAM_EXTRA_MODE, -1));
        // CLEAR_TASK clears the existing task's activities, so back does not return to the guest's
        // main screen.
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
