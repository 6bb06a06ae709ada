package pl.milerio.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.connection.AuthInterceptor.AuthMethod;
import pl.milerio.view.language.grid.NativeLanguageActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.splash.SplashActivity;
import pl.milerio.view.splashv2.AppEntry;
import testsupport.StartTestCase;

/** E-mail log-in with its post-login chain, and password reset. */
public class LoginJobsTest extends StartTestCase {

    private void account(String name, String password, boolean learnsChinese) {
        synchronized (backend.store()) {
            backend.store().newUser(name, name + "@mail.test", password, false);
            if (learnsChinese) {
                backend.store().user(name).learning.put("zh", "A");
            }
        }
    }

    private static LoginActivity openLogin() {
        return start(LoginActivity.class, new LoginActivity.LoginIntentBuilder(RuntimeEnvironment.getApplication(), null));
    }

    private static void logInAs(Activity login, String user, String password) {
        type(login, R.id.etEmailUsername, user);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
    }

    /** J04: the launcher's Log in leads through the sign-in choice to the e-mail form, and on to the main screen. */
    @Test
    public void logInWithEmailFromTheLauncherOpensTheMainScreen() {
        account("ann", "secret1", true);
        AppEntry entry = launchAndWaitForButtons();

        click(entry, R.id.btnLogin);
        Activity choice = follow(entry);
        assertEquals(SplashActivity.class, choice.getClass());
        click(choice, R.id.btnLogin);
        Activity login = follow(choice);
        assertEquals(LoginActivity.class, login.getClass());

        logInAs(login, "ann@mail.test", "secret1");

        Intent main = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), startedClass(main));
        assertTrue(login.isFinishing());
        assertEquals("ann", settings().getUserEmailOrName());
        assertEquals(AuthMethod.AUTH_METHOD_EMAIL, settings().getLoginMethod());
        assertFalse(settings().isLoggedOut());
    }

    /** A wrong password shows the server's error text; empty fields show the field errors, without a call. */
    @Test
    public void wrongOrMissingCredentialsShowTheirErrors() {
        account("ann", "secret1", true);
        LoginActivity login = openLogin();

        logInAs(login, "ann", "wrong");
        waitFor(() -> dialogMessage(login, "ResetErrorTag") != null);
        assertEquals("The password is incorrect.", dialogMessage(login, "ResetErrorTag"));

        logInAs(login, " ", "secret1");
        assertEquals(string(R.string.login_failed_login), latestToast());
        logInAs(login, "ann", "  ");
        assertEquals(string(R.string.registration_failed_pass), latestToast());
        assertTrue(settings().isLoggedOut());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    /** J05: reset password sends the e-mail to the server and shows its dialog; unknown e-mails show the server's text. */
    @Test
    public void resetPasswordShowsItsDialog() {
        account("ann", "secret1", true);
        LoginActivity login = openLogin();

        type(login, R.id.etEmailUsername, "ann@mail.test");
        click(login, R.id.tvResetPassword);
        waitFor(() -> dialogMessage(login, "PasswordTag") != null);
        assertEquals(string(R.string.reset_password_desc), dialogMessage(login, "PasswordTag"));
        synchronized (backend.store()) {
            assertEquals("ann@mail.test", backend.store().passwordResets.get(0));
        }

        type(login, R.id.etEmailUsername, "nobody@mail.test");
        click(login, R.id.tvResetPassword);
        waitFor(() -> dialogMessage(login, "ResetErrorTag") != null);
        assertEquals("There is no account with this e-mail address.", dialogMessage(login, "ResetErrorTag"));

        type(login, R.id.etEmailUsername, "");
        click(login, R.id.tvResetPassword);
        assertEquals(string(R.string.login_password_reset_failed), latestToast());
    }

    /** Post-login chain: a user with no learning language is asked for the native language (UI not Polish). */
    @Test
    public void userWithoutLearningLanguageIsAskedForTheNativeLanguage() {
        account("bob", "secret1", false);
        LoginActivity login = openLogin();

        logInAs(login, "bob", "secret1");

        Intent next = waitForStarted(login);
        assertEquals(NativeLanguageActivity.class.getName(), startedClass(next));
        assertTrue(login.isFinishing());
    }

    /** A guest logging into an existing account leaves guest mode; the form is prefilled for a known account. */
    @Test
    public void guestLoggingIntoAnAccountStopsBeingAGuest() throws Exception {
        account("ann", "secret1", true);
        logIn("carl", "secret2");
        settings().setGuest(true);
        LoginActivity guestLogin = openLogin();
        assertEquals("", text(guestLogin, R.id.etEmailUsername));
        // the premium refresh the app starts on coming to the front lands, and its reply (carl's) ages past the HTTP
        // cache's second, as it does while a person types
        waitFor(() -> settings().getLastPremiumLoad() != null);
        evictHttpCache();

        logInAs(guestLogin, "ann", "secret1");

        assertEquals(MainActivity.class.getName(), startedClass(waitForStarted(guestLogin)));
        assertFalse(settings().isGuest());
        assertEquals("ann", settings().getUserEmailOrName());
        LoginActivity again = openLogin();
        assertEquals("ann", text(again, R.id.etEmailUsername));
        assertEquals("secret1", text(again, R.id.etPassword));
    }
}
