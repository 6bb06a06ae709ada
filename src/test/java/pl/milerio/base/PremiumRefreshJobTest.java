/*
 * Opens the settings screen for a logged-in user and waits for the first premium fetch. It then
 * sends the screen to the background and back twice. Right away, the stored fetch time must stay
 * the same. After that time is moved 61 minutes back, the refetched status must show the now-paid
 * account.
 */
package pl.milerio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.milerio.view.settings.SettingsActivity;
import testsupport.AppTestCase;

/** J65: the premium status is fetched again when the app comes to the foreground more than an hour after the last fetch. */
public class PremiumRefreshJobTest extends AppTestCase {

    /**
     * Pausing and stopping, then restarting and resuming, takes the app out of and back into the
     * foreground. settle() lets the work this starts run before the asserts.
     */
    private static void backgroundAndBack(ActivityController<?> screen) {
        screen.pause().stop();
        screen.restart().resume();
        settle();
    }

    @Test
    public void premiumRefreshesWhenAppComesBackAfterAnHour() throws Exception {
        logIn("anna", "secret1");
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class,
                new SettingsActivity.SettingsIntent(app, "UserProfileFragment")).setup();
        waitFor(() -> settings().getLastPremiumLoad() != null);
        assertFalse(settings().getPremium().isValid());
        Date loaded = settings().getLastPremiumLoad();

        // The server now reports the account as paid. Evicting the HTTP cache keeps a new request
        // from being answered with the cached unpaid status.
        backend.store().user("anna").paid = true;
        evictHttpCache();
        backgroundAndBack(screen);
        // Less than an hour has passed, so nothing is fetched: the time is unchanged and the
        // status is still unpaid.
        assertEquals(loaded, settings().getLastPremiumLoad());
        assertFalse(settings().getPremium().isValid());

        // Writes the fetch time straight into the preferences file the settings read, 61 minutes
        // ago, just over the hour.
        app.getSharedPreferences(app.getPackageName() + ".SHARED_PREFS", Context.MODE_PRIVATE).edit()
                .putLong("LastPremiumLoad", System.currentTimeMillis() - 61 * 60_000L).commit();
        backgroundAndBack(screen);
        waitFor(() -> settings().getPremium().isValid());
        assertTrue(settings().getLastPremiumLoad().getTime() > loaded.getTime());
    }
}
