package pl.milerio.view.flashcards;

import java.io.IOException;

import backend.Store;
import pl.milerio.base.MilerioApplication;
import testsupport.AppTestCase;

/** Flashcard and search tests: a logged-in user whose profile the main screen has already loaded, and lessons in the stand-in. */
public abstract class CardsTestCase extends AppTestCase {
    /**
     * Logs in and keeps what the login chain and the main screen store before any of these screens opens:
     * the premium account (search counters), the language list (editor language checks) and the profile
     * (premium flag of the flashcard list). A paying user is marked so in the stand-in first (only tests may).
     */
    protected void logInWithProfile(String user, String password, boolean paid) throws IOException {
        logIn(user, password);
        synchronized (backend.store()) {
            backend.store().user(user).paid = paid;
        }
        app.async.ApiClient client = MilerioApplication.getInstance().getPremiumRequester();
        settings().setPremium(client.create(app.api.PremiumApi.class).getPremium().execute().body());
        MilerioApplication.getInstance().getLanguageSettings().setLanguages(
                client.create(app.api.LanguageApi.class).getLanguages(pl.milerio.utils.LanguageManager.joinImageSizes()).execute().body());
        settings().storeProfile(client.create(app.api.LanguageApi2.class).getUserProfile().execute().body());
    }

    protected void logInWithProfile(String user, String password) throws IOException {
        logInWithProfile(user, password, false);
    }

    /** Turns on the editor's helpers (translations, examples, images, suggested cards) as the user does in Settings. */
    protected static void enableEditorHelpers() {
        android.content.Context c = MilerioApplication.getInstance();
        android.content.SharedPreferences.Editor e = androidx.preference.PreferenceManager.getDefaultSharedPreferences(c).edit();
        for (int key : new int[] {china.vocabulary.learning.flashcards.app.R.string.pref_flashcard_suggest_translation,
                china.vocabulary.learning.flashcards.app.R.string.pref_flashcard_suggest_examples,
                china.vocabulary.learning.flashcards.app.R.string.pref_flashcard_suggest_image,
                china.vocabulary.learning.flashcards.app.R.string.pref_flashcard_suggest_flashcards}) {
            e.putBoolean(c.getString(key), true);
        }
        e.commit();
    }

    /** Advances the main looper's clock (delayed text listeners, long presses, snackbar timeouts), then settles. */
    protected static void passTime(long ms) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        settle();
    }

    /** Types into a field as a user would, then waits out the field's delayed listeners. */
    protected static void type(android.app.Activity activity, int id, String text) {
        android.widget.EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
        passTime(600);
    }

    /** A lesson of the given user (Chinese questions, English answers) holding "question=answer" cards. */
    protected Store.Lesson lesson(String owner, String name, boolean priv, String... cards) {
        synchronized (backend.store()) {
            Store s = backend.store();
            Store.Lesson l = s.newLesson(s.user(owner).id, name, priv, "zh", "en");
            for (String c : cards) {
                String[] qa = c.split("=", 2);
                s.newCard(l, qa[0], qa[1]);
            }
            return l;
        }
    }

    /** The lesson's cards as the stand-in holds them, in order. */
    protected java.util.List<Store.Card> cards(Store.Lesson l) {
        synchronized (backend.store()) {
            return new java.util.ArrayList<>(backend.store().cardsOf(l));
        }
    }
}
