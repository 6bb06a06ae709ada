/*
 * Exercises the native-language, interface-language and learning-language screens against the
 * backend's store, reading the user record back through user(...) and the app's local database
 * through local(). The single- versus multi-language flag set through AppEnvironment decides where
 * NativeLanguageActivity and LanguagesGridActivity go next, so the tests flip it and check the
 * next started screen with opened(). Screens reached from a settings row are started by hand from
 * the Intent settings produced, with its extras as sent.
 */
package pl.milerio.view.language.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.base.EmptyCallback;
import app.helpers.AppEnvironment;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.lesson.create.newl.DefaultLanguagesLoader;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.settings.SettingsActivity;
import testsupport.LanguageTestCase;

/** J12 native language and J14 app language, from the settings rows; the learning-language grid's branches. */
public class LanguageGridJobsTest extends LanguageTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static LanguageManager local() {
        return MilerioApplication.getInstance().getLocalDatabase();
    }

    private static Activity settingsScreen() {
        return start(SettingsActivity.class, new Intent(app(), SettingsActivity.class));
    }

    /**
     * getNextStartedActivity removes the entry it returns, so a second call on the same activity
     * gives the following start or null.
     */
    private static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void settingsNativeLanguageRowSavesTheTappedLanguage() throws Exception {
        logInWithLanguages("ann");
        Activity settings = settingsScreen();

        tap(settings, "Native language");
        // The settings row starts the picker for a result; building the picker from that Intent
        // keeps the extras settings sent.
        ShadowActivity.IntentForResult picker = pickerOf(settings);
        Activity nativeLanguage = start(NativeLanguageActivity.class, picker.intent);
        tap(nativeLanguage, "Deutsch");
        // The choice is handled asynchronously; the next started screen marks that it has been
        // dealt with.
        waitFor(() -> shadowOf(nativeLanguage).peekNextStartedActivity() != null);

        // The tapped language is stored both on the server side user and in the local database.
        assertEquals("de", user("ann").nativeLang);
        assertEquals("de", local().getNativeLanguage());
        // the single-language build goes on to the main screen, the default lesson languages loaded
        assertEquals(MainActivity.class.getName(), opened(nativeLanguage));
    }

    @Test
    public void settingsAppLanguageRowSetsTheInterfaceLanguage() throws Exception {
        logInWithLanguages("bob");
        Activity settings = settingsScreen();

        tap(settings, "App language");
        Activity appLanguage = start(InterfaceLanguageActivity.class, shadowOf(settings).getNextStartedActivity());
        tap(appLanguage, "polski");
        waitFor(() -> "pl".equals(user("bob").interfaceLang));

        assertEquals("pl", local().getInterfaceLanguage());
        assertTrue(appLanguage.isFinishing());
    }

    @Test
    public void nativeLanguageScreenGoesOnByBuildAndCaller() throws Exception {
        AppEnvironment.setSingleLanguage(false);
        logInWithLanguages("dan");

        // multi-language build, after login or registration: on to the learning languages
        Activity fromLogin = start(NativeLanguageActivity.class, new NativeLanguageActivity.NativeLanguageIntent(true, app()));
        tap(fromLogin, "polski");
        waitFor(() -> shadowOf(fromLogin).peekNextStartedActivity() != null);
        Intent grid = shadowOf(fromLogin).getNextStartedActivity();
        assertEquals(LanguagesGridActivity.class.getName(), grid.getComponent().getClassName());
        // PARAM_SECOND_STEP must be true when the grid is opened from the post-login flow.
        assertTrue(grid.getBooleanExtra("PARAM_SECOND_STEP", false));

        // multi-language build, from settings: back to settings
        Activity fromSettings = start(NativeLanguageActivity.class, new NativeLanguageActivity.NativeLanguageIntent("pl", false, app()));
        tap(fromSettings, "Deutsch");
        waitFor(fromSettings::isFinishing);
        // From settings the screen just finishes once the new native language is saved.
        assertEquals("de", user("dan").nativeLang);

        // single-language build with the default lesson languages already in (as after login): stays
        AppEnvironment.setSingleLanguage(true);
        // A one-element array lets the anonymous callback set a flag the waitFor lambda can read,
        // since captured locals must be effectively final.
        boolean[] loaded = {false};
        new DefaultLanguagesLoader(new EmptyCallback<DefaultLanguagesModel>() {
            @Override
            public void onSuccess(DefaultLanguagesModel languages) {
                loaded[0] = true;
            }
        }).start();
        waitFor(() -> loaded[0]);
        Activity dedicated = start(NativeLanguageActivity.class, new NativeLanguageActivity.NativeLanguageIntent("de", false, app()));
        tap(dedicated, "español");
        waitFor(() -> "es".equals(user("dan").nativeLang));
        // settle lets any late start happen before asserting that nothing was opened and the
        // screen stays.
        settle();
        assertNull(opened(dedicated));
        assertFalse(dedicated.isFinishing());
    }

    @Test
    public void learningLanguagesGridGoesOnByBuildAndChoice() throws Exception {
        logInWithLanguages("eve");

        // single-language build: Chinese comes chosen and Next just closes; another language offers the other app
        Activity grid = start(LanguagesGridActivity.class, new LanguagesGridActivity.LanguagesGridIntent(app(), true, false));
        click(grid, R.id.btnNext);
        assertTrue(grid.isFinishing());
        Activity more = start(LanguagesGridActivity.class, new LanguagesGridActivity.LanguagesGridIntent(app(), true, false));
        tap(more, "German");
        // The level picked in the popup becomes the value stored for that language code, as the
        // multi-language case below checks.
        tapInPopup("A");
        click(more, R.id.btnNext);
        assertFalse(more.isFinishing());
        // While the dialog offering the other app is up, Next neither closes the grid nor sends
        // any languages.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(user("eve").learning.isEmpty());

        // multi-language build: the graded languages are sent, then the main screen
        AppEnvironment.setSingleLanguage(false);
        Activity multi = start(LanguagesGridActivity.class, new LanguagesGridActivity.LanguagesGridIntent(app(), false, true));
        tap(multi, "German");
        tapInPopup("A");
        tap(multi, "Spanish");
        tapInPopup("C");
        click(multi, R.id.btnNext);
        waitFor(() -> shadowOf(multi).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), opened(multi));
        // Map.of equality needs exactly these two codes with their levels, nothing more.
        assertEquals(Map.of("de", "A", "es", "C"), user("eve").learning);

        // choosing none and going on: an empty choice is sent, then the main screen
        Activity none = start(LanguagesGridActivity.class, new LanguagesGridActivity.LanguagesGridIntent(app(), false, true));
        click(none, R.id.btnNext);
        waitFor(() -> shadowOf(none).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), opened(none));
        assertTrue(user("eve").learning.isEmpty());
    }
}
