/*
 * Walks a new account through onboarding and checks the saved result in two places: the backend
 * user record (learning map and native language) and the local LanguageManager. In the
 * single-language build, the native language is picked in a spinner and one level button saves it,
 * finishes the screen and opens MainActivity. In the multi-language build, the native and learning
 * languages come from LanguagesListActivity pickers whose results are returned to onboarding, and
 * Save commits them. Further tests cover how level buttons map to grades, a Save button that stays
 * disabled without a learning language, and a failed save that leaves the screen usable.
 */
package pl.milerio.view.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.helpers.AppEnvironment;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.language.list.LanguagesListActivity;
import pl.milerio.view.login.LoginActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.onboarding.learninglanguage.MultiLearningOnboardingActivity;
import testsupport.LanguageTestCase;

/** J10 and J11: a new account's onboarding, in the single-language (zh) build and the multi-language one. */
public class OnboardingJobsTest extends LanguageTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app's local language store, taken from the MilerioApplication singleton; the tests read
     * it after a save or a login.
     */
    private static LanguageManager local() {
        return MilerioApplication.getInstance().getLocalDatabase();
    }

    /**
     * Parses the stored space-separated key=value string into a sorted map, e.g. "de=B ja=C" gives
     * {de=B, ja=C}. Map equality ignores order, so it compares directly with Map.of. Each entry
     * must contain "=": an empty stored string yields one entry without it, and the [1] index
     * throws.
     */
    private static Map<String, String> localLearningLanguages() {
        Map<String, String> languages = new TreeMap<>();
        for (String entry : local().getLearningLanguages().split(" ")) {
            languages.put(entry.split("=")[0], entry.split("=")[1]);
        }
        return languages;
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call checks the next
     * screen opened.
     */
    private static void assertOpened(Class<?> screen, Activity from) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Selects the spinner row whose LanguageModel name equals the argument. If no row matches, the
     * selection is left as it was; if several match, the last one wins.
     */
    private static Activity singleLanguageOnboarding(String nativeLanguage) {
        Activity onboarding = start(OnboardingActivity.class, new OnboardingActivity.OnboardingIntent(app()));
        Spinner spinner = onboarding.findViewById(R.id.spinnerMyLanguage);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((LanguageModel) spinner.getItemAtPosition(i)).getName().equals(nativeLanguage)) {
                spinner.setSelection(i);
            }
        }
        settle();
        return onboarding;
    }

    @Test
    public void singleLanguageBuildNewUserPicksNativeLanguageAndLevelThenLandsOnMain() throws Exception {
        logInWithLanguages("ann");
        Activity onboarding = singleLanguageOnboarding("Polish");

        // The intermediate button saves grade B for zh and finishes onboarding.
        click(onboarding, R.id.btnIntermediateLevel);
        waitFor(onboarding::isFinishing);

        assertOpened(MainActivity.class, onboarding);
        assertEquals(Map.of("zh", "B"), user("ann").learning);
        assertEquals("pl", user("ann").nativeLang);
        // The same choice must also be written locally, as the native code and as the "zh=B"
        // learning string.
        assertEquals("pl", local().getNativeLanguage());
        assertEquals("zh=B", local().getLearningLanguages());
    }

    @Test
    public void multiLanguageBuildNewUserPicksNativeAndTwoLanguagesWithLevelsAndTheNextLoginReadsThemBack() throws Exception {
        // Switches to the multi-language build, so onboarding goes through
        // MultiLearningOnboardingActivity and its pickers.
        AppEnvironment.setSingleLanguage(false);
        logInWithLanguages("bob");
        Activity onboarding = start(MultiLearningOnboardingActivity.class,
                new MultiLearningOnboardingActivity.MultiLearningOnboardingIntent(app()));

        click(onboarding, R.id.btnNativeLanguage);
        // The picker's own intent starts the list, and returnResult feeds the list's result back
        // to onboarding for that same request.
        ShadowActivity.IntentForResult picker = pickerOf(onboarding);
        Activity list = start(LanguagesListActivity.class, picker.intent);
        tap(list, "Polish");
        returnResult(onboarding, picker, list);

        click(onboarding, R.id.btnLearningLanguage);
        picker = pickerOf(onboarding);
        list = start(LanguagesListActivity.class, picker.intent);
        tap(list, "German");
        // Tapping a learning language opens a level popup, and the level picked there is stored
        // with that language.
        tapInPopup("B");
        tap(list, "Japanese");
        tapInPopup("C");
        // btNext confirms both picked languages before the result goes back.
        click(list, R.id.btNext);
        returnResult(onboarding, picker, list);

        assertEquals("Polish", text(onboarding, R.id.btnNativeLanguage));
        click(onboarding, R.id.btnSave);
        waitFor(onboarding::isFinishing);
        assertOpened(MainActivity.class, onboarding);
        assertEquals(Map.of("de", "B", "ja", "C"), user("bob").learning);
        assertEquals("pl", user("bob").nativeLang);

        // the next login, on a phone that holds none of it
        local().clearLanguages();
        // A fresh login on cleared local storage must restore both languages from the server,
        // which the asserts after MainActivity opens check.
        Activity login = start(LoginActivity.class, new LoginActivity.LoginIntentBuilder(app()));
        ((EditText) login.findViewById(R.id.etEmailUsername)).setText("bob");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        assertOpened(MainActivity.class, login);
        assertEquals(Map.of("de", "B", "ja", "C"), localLearningLanguages());
        assertEquals("pl", local().getNativeLanguage());
    }

    @Test
    public void levelButtonsSendGradesAAndC() throws Exception {
        logInWithLanguages("cid");

        Activity onboarding = singleLanguageOnboarding("English");
        // Advanced saves grade C; the second onboarding run below then overwrites it with A from
        // the beginner button.
        click(onboarding, R.id.btnAdvancedLevel);
        waitFor(onboarding::isFinishing);
        assertEquals(Map.of("zh", "C"), user("cid").learning);

        onboarding = singleLanguageOnboarding("English");
        click(onboarding, R.id.btnBeginnerLevel);
        waitFor(onboarding::isFinishing);
        assertEquals(Map.of("zh", "A"), user("cid").learning);
    }

    @Test
    public void multiLanguageOnboardingWithoutLearningLanguageCannotBeSaved() throws Exception {
        AppEnvironment.setSingleLanguage(false);
        logInWithLanguages("dan");
        Activity onboarding = start(MultiLearningOnboardingActivity.class,
                new MultiLearningOnboardingActivity.MultiLearningOnboardingIntent(app()));
        // Save starts disabled, because no learning language is picked yet.
        assertFalse(onboarding.findViewById(R.id.btnSave).isEnabled());

        click(onboarding, R.id.btnLearningLanguage);
        ShadowActivity.IntentForResult picker = pickerOf(onboarding);
        Activity list = start(LanguagesListActivity.class, picker.intent);
        // btNext stays hidden until a language is picked.
        assertEquals(View.GONE, list.findViewById(R.id.btNext).getVisibility());
        tap(list, "German");
        tapInPopup("A");
        // A second tap on German takes it off the list again, so btNext is disabled with nothing
        // picked.
        tap(list, "German");
        assertFalse(list.findViewById(R.id.btNext).isEnabled());
        // Backing out of the list returns with no selection, so Save stays disabled and the
        // backend keeps an empty learning map.
        list.onBackPressed();
        returnResult(onboarding, picker, list);

        assertFalse(onboarding.findViewById(R.id.btnSave).isEnabled());
        assertTrue(user("dan").learning.isEmpty());
    }

    @Test
    public void failedSaveShowsTheErrorAndStaysOnOnboarding() throws Exception {
        logInWithLanguages("eve");
        Activity onboarding = singleLanguageOnboarding("English");
        // The store is locked while the user is deleted, as the other tests do whenever they touch
        // it; with the user gone, the save request fails.
        synchronized (backend.store()) {
            backend.store().deleteUser(backend.store().user("eve"));
        }

        click(onboarding, R.id.btnBeginnerLevel);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // After the failure, the error toast shows, the screen stays open, the level buttons
        // return and the progress bar is hidden.
        assertEquals("Loading data failed", ShadowToast.getTextOfLatestToast());
        assertFalse(onboarding.isFinishing());
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.btnBeginnerLevel).getVisibility());
        assertEquals(View.GONE, onboarding.findViewById(R.id.progressBar).getVisibility());
    }
}
