/*
 * Drives registration end to end against the in-process backend. Each test opens RegisterActivity,
 * either directly or through the log-in form, and types the e-mail and then the password. It waits
 * for the username field to be filled, presses create, and then checks three things: the activity
 * started next, the user stored in backend.store(), and the local settings. Every read or change
 * of the store happens inside a block synchronized on the store itself. The error test depends on
 * the form checking e-mail, then password, then username. The guest test seeds a guest account
 * before the screen opens.
 */
package pl.milerio.view.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.login.LoginActivity;
import pl.milerio.view.onboarding.OnboardingActivity;
import testsupport.StartTestCase;

/** Registration: the form, its field errors, the server's errors and the guest's upgrade. */
public class RegisterJobsTest extends StartTestCase {

    /**
     * The second builder argument is null here; the referrer test passes "newsletter" in that
     * position instead.
     */
    private static RegisterActivity openRegister() {
        return start(RegisterActivity.class, new RegisterActivity.RegisterIntentBuilder(RuntimeEnvironment.getApplication(), null));
    }

    private static void fillIn(Activity register, String email, String password) {
        type(register, R.id.etEmail, email);
        type(register, R.id.etPassword, password);   // the e-mail field loses focus: a username is suggested
    }

    /** J06: from the log-in form's Sign up, a new account is registered, logged in and sent to onboarding. */
    @Test
    public void registerFromTheLoginFormOpensOnboarding() {
        LoginActivity login = start(LoginActivity.class, new LoginActivity.LoginIntentBuilder(RuntimeEnvironment.getApplication(), null));
        click(login, R.id.btnRegister);
        // The activity reached from the Sign up click must be the register screen, or the rest of
        // the test would drive the wrong form.
        Activity register = follow(login);
        assertEquals(RegisterActivity.class, register.getClass());

        fillIn(register, "dora@mail.test", "secret1");
        // Pressing create before this would send an empty username, which the form refuses with
        // registration_failed_username (see the invalid-input test).
        waitFor(() -> "dora".equals(text(register, R.id.etUsername)));
        click(register, R.id.btnCreate);

        // Success is judged by onboarding being the next started activity. The start is waited for
        // rather than read right after the click.
        assertEquals(OnboardingActivity.class.getName(), startedClass(waitForStarted(register)));
        synchronized (backend.store()) {
            Store.User dora = backend.store().user("dora@mail.test");
            assertNotNull(dora);
            assertEquals("dora", dora.username);
            assertEquals("secret1", dora.password);
            // The user id kept in local settings must equal the backend's id, narrowed from long
            // to int, so the new account is also the logged-in one.
            assertEquals(Integer.valueOf((int) dora.id), settings().getUserId());
        }
        // These checks read only local settings, so they sit outside the store lock.
        assertEquals("dora", settings().getUserEmailOrName());
        assertFalse(settings().isLoggedOut());
    }

    /** A sign-up that came with a referrer registers too, although no install referrer has been read. */
    @Test
    public void registrationWithAReferrerRegisters() {
        // Passing "newsletter" as the builder's second argument is all that makes this a referrer
        // sign-up. The rest repeats the plain flow and only checks that the user exists.
        RegisterActivity register = start(RegisterActivity.class, new RegisterActivity.RegisterIntentBuilder(RuntimeEnvironment.getApplication(), "newsletter"));
        fillIn(register, "gina@mail.test", "secret1");
        waitFor(() -> "gina".equals(text(register, R.id.etUsername)));
        click(register, R.id.btnCreate);

        assertEquals(OnboardingActivity.class.getName(), startedClass(waitForStarted(register)));
        synchronized (backend.store()) {
            assertNotNull(backend.store().user("gina@mail.test"));
        }
    }

    /** Field errors come from the form in the order e-mail, password, username; server errors show their text. */
    @Test
    public void invalidInputShowsTheFieldErrorsAndTheServersText() {
        // A user named dora is stored first, so the later username "dora" passes the form but
        // collides on the server.
        synchronized (backend.store()) {
            backend.store().newUser("dora", "dora@mail.test", "secret1", false);
        }
        RegisterActivity register = openRegister();

        // With every field empty, the e-mail check fires first: the toast shows the e-mail message
        // even though the password and username are missing too.
        click(register, R.id.btnCreate);
        assertEquals(string(R.string.registration_failed_email), latestToast());
        fillIn(register, "not-an-email", "secret1");
        click(register, R.id.btnCreate);
        assertEquals(string(R.string.registration_failed_email), latestToast());
        // A single space is refused with the password message, so a blank password counts as
        // invalid, not only an empty one.
        fillIn(register, "eve@mail.test", " ");
        click(register, R.id.btnCreate);
        assertEquals(string(R.string.registration_failed_pass), latestToast());
        // The password is retyped before the username is cleared. Typing the password is what
        // suggests a username, so the other order would refill the field.
        type(register, R.id.etPassword, "secret1");
        type(register, R.id.etUsername, "");
        click(register, R.id.btnCreate);
        assertEquals(string(R.string.registration_failed_username), latestToast());

        // All three fields now pass the form, so the request reaches the server. The server's
        // refusal text is shown as it stands in the dialog tagged RegErrorDialogTag.
        type(register, R.id.etUsername, "dora");
        click(register, R.id.btnCreate);
        waitFor(() -> dialogMessage(register, "RegErrorDialogTag") != null);
        assertEquals("This username is already taken.", dialogMessage(register, "RegErrorDialogTag"));
        synchronized (backend.store()) {
            // A refused registration must leave no user for the new e-mail and start no activity.
            assertNull(backend.store().user("eve@mail.test"));
        }
        assertNull(shadowOf(register).peekNextStartedActivity());
    }

    /** A guest who registers keeps the guest's account (and its courses) and stops being a guest. */
    @Test
    public void guestRegistrationTurnsTheGuestAccountIntoTheNewOne() throws Exception {
        // A normal account is logged in and then turned into a guest on both sides: the guest flag
        // and a null e-mail in the store, and setGuest in local settings.
        logIn("guest123456", "pw12345");
        long guestId;
        synchronized (backend.store()) {
            Store.User guest = backend.store().user("guest123456");
            guest.guest = true;
            guest.email = null;
            // The guest's id is saved so the test can later show that the registered user is the
            // same account row, not a new one.
            guestId = guest.id;
        }
        settings().setGuest(true);
        RegisterActivity register = openRegister();

        fillIn(register, "fred@mail.test", "secret1");
        waitFor(() -> "fred".equals(text(register, R.id.etUsername)));
        click(register, R.id.btnCreate);

        Intent next = waitForStarted(register);
        assertEquals(OnboardingActivity.class.getName(), startedClass(next));
        synchronized (backend.store()) {
            Store.User fred = backend.store().user("fred@mail.test");
            // The new e-mail resolves to the guest's old id, and the guest flag is cleared on the
            // server as well as locally.
            assertEquals(guestId, fred.id);
            assertFalse(fred.guest);
        }
        assertFalse(settings().isGuest());
        // After a guest upgrade the register screen is finishing as well as starting onboarding.
        assertTrue(register.isFinishing());
    }
}
