package pl.milerio.view.splashv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.connection.AuthInterceptor.AuthMethod;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.onboarding.OnboardingActivity;
import testsupport.StartTestCase;

/** The launcher's splash: first launch, guest start, session resume, its error paths and log out. */
public class SplashV2JobsTest extends StartTestCase {

    private void learnChinese(String user) {
        synchronized (backend.store()) {
            backend.store().user(user).learning.put("zh", "A");
        }
    }

    private Store.User onlyGuest() {
        synchronized (backend.store()) {
            Store.User guest = null;
            for (Store.User u : backend.store().users.values()) {
                if (u.guest) {
                    assertNull("one guest account only", guest);
                    guest = u;
                }
            }
            return guest;
        }
    }

    /** J02: Start creates a guest account and opens onboarding; the next start logs the guest in again by itself. */
    @Test
    public void startAsGuestThenNextStartLogsTheGuestBackIn() {
        AppEntry entry = launchAndWaitForButtons();
        click(entry, R.id.btnStart);

        assertEquals(OnboardingActivity.class.getName(), startedClass(waitForStarted(entry)));
        Store.User guest = onlyGuest();
        assertNotNull(guest);
        assertTrue(settings().isGuest());
        assertEquals(guest.username, settings().getUserEmailOrName());

        learnChinese(guest.username);   // what onboarding stores
        AppEntry second = launch(null);
        assertEquals(MainActivity.class.getName(), startedClass(waitForStarted(second)));
        assertEquals(guest, onlyGuest());
        assertTrue(settings().isGuest());
    }

    /** J01: a returning user is logged in with the stored credentials and lands on the tab the launch names. */
    @Test
    public void returningUserIsLoggedInAndOpensTheNamedTab() throws Exception {
        logIn("ann", "secret1");
        learnChinese("ann");
        settings().setIntroShown();
        String oldToken = settings().getUserToken();

        Intent extras = new Intent().putExtra("screen", "Profile");
        AppEntry entry = launch(extras);

        Intent main = waitForStarted(entry);
        assertEquals(MainActivity.class.getName(), startedClass(main));
        assertEquals(R.id.action_profile, main.getIntExtra("NAVIGATION_SELECTED_ID", 0));
        assertFalse(oldToken.equals(settings().getUserToken()));
    }

    /** First launch only fetches the remote config and shows the buttons, even with stored credentials. */
    @Test
    public void firstLaunchShowsTheButtonsWithoutLoggingIn() throws Exception {
        logIn("ann", "secret1");
        learnChinese("ann");

        AppEntry entry = launchAndWaitForButtons();

        assertEquals(View.VISIBLE, entry.findViewById(R.id.btnStart).getVisibility());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.llButtons).getVisibility());
        assertNull(shadowOf(entry).peekNextStartedActivity());
        assertTrue(settings().isIntroShown());
    }

    /** A returning user without a learning language is sent to onboarding instead of the main screen. */
    @Test
    public void returningUserWithoutLearningLanguageGoesToOnboarding() throws Exception {
        logIn("ann", "secret1");
        settings().setIntroShown();

        AppEntry entry = launch(null);

        assertEquals(OnboardingActivity.class.getName(), startedClass(waitForStarted(entry)));
    }

    /** J09: when the stored password no longer works, Logout clears the session and starts the app anew. */
    @Test
    public void logOutAfterAFailedResumeClearsTheSessionAndRestarts() throws Exception {
        logIn("ann", "secret1");
        settings().setIntroShown();
        synchronized (backend.store()) {
            backend.store().user("ann").password = "changed";
        }

        AppEntry entry = launch(null);
        waitFor(() -> dialogMessage(entry, "AuthErrorDialogTag") != null);
        assertEquals(string(R.string.login_failed_desc), dialogMessage(entry, "AuthErrorDialogTag"));
        assertEquals(View.VISIBLE, entry.findViewById(R.id.btnLogout).getVisibility());
        assertEquals(View.GONE, entry.findViewById(R.id.btnStart).getVisibility());

        click(entry, R.id.btnLogout);

        assertTrue(settings().isLoggedOut());
        assertNull(settings().getLoginMethod());
        assertNull(settings().getUserPassword());
        Intent restart = shadowOf(entry).getNextStartedActivity();
        assertEquals(AppEntry.class.getName(), startedClass(restart));
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(entry.isFinishing());
    }

    /** Social sessions: Google's silent sign-in fails here, Facebook's token is refused by the server. */
    @Test
    public void socialResumeShowsTheErrorOfTheSdkOrServer() {
        settings().setIntroShown();
        settings().saveSignInToken("google-token", AuthMethod.AUTH_METHOD_GOOGLE);
        AppEntry google = launch(null);
        waitFor(() -> dialogMessage(google, "SignInErrorDialogTag") != null);
        assertEquals(com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes.getStatusCodeString(
                com.google.android.gms.common.api.CommonStatusCodes.API_NOT_CONNECTED), dialogMessage(google, "SignInErrorDialogTag"));

        settings().saveSignInToken("facebook-token", AuthMethod.AUTH_METHOD_FACEBOOK);
        AppEntry facebook = launch(null);
        waitFor(() -> dialogMessage(facebook, "SignInErrorDialogTag") != null);
        assertTrue(dialogMessage(facebook, "SignInErrorDialogTag").startsWith("Logging in with Facebook is not available"));
        assertNull(shadowOf(facebook).peekNextStartedActivity());
    }
}
