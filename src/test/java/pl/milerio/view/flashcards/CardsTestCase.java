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
        keepPremium();
        app.async.ApiClient client = MilerioApplication.getInstance().getPremiumRequester();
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

    /** Opens the lesson's screen on its flashcards tab, as the lessons list and the editor do, and waits for the rows. */
    protected static android.app.Activity openFlashcards(Store.Lesson l) {
        android.app.Activity a = start(pl.milerio.view.lesson.details.LessonTabActivity.class,
                new pl.milerio.view.lesson.details.LessonTabActivity.LessonTabIntent((int) l.id, l.name, null, true, false, MilerioApplication.getInstance()));
        waitFor(() -> a.findViewById(china.vocabulary.learning.flashcards.app.R.id.rvFlashcards) != null
                && (l.cards.isEmpty() || ((androidx.recyclerview.widget.RecyclerView) a.findViewById(china.vocabulary.learning.flashcards.app.R.id.rvFlashcards)).getChildCount() > 0));
        return a;
    }

    /** The list row showing this question. */
    protected static android.view.View row(android.app.Activity a, String question) {
        androidx.recyclerview.widget.RecyclerView rv = a.findViewById(china.vocabulary.learning.flashcards.app.R.id.rvFlashcards);
        for (int i = 0; i < rv.getChildCount(); i++) {
            android.view.View v = rv.getChildAt(i);
            if (question.equals(text(v, china.vocabulary.learning.flashcards.app.R.id.tvFlashcardQuestion))) {
                return v;
            }
        }
        throw new AssertionError("no row " + question);
    }

    /** The title of the lesson screen's flashcards tab, e.g. "Flashcards (3)". */
    protected static String flashcardsTabTitle(android.app.Activity a) {
        return ((com.google.android.material.tabs.TabLayout) a.findViewById(china.vocabulary.learning.flashcards.app.R.id.tlLesson)).getTabAt(1).getText().toString();
    }

    protected static String text(android.view.View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    /** The questions the list shows, top to bottom (its adapter's rows; row views may still be animating away). */
    @SuppressWarnings("unchecked")
    protected static java.util.List<String> shownQuestions(android.app.Activity a) {
        androidx.recyclerview.widget.RecyclerView rv = a.findViewById(china.vocabulary.learning.flashcards.app.R.id.rvFlashcards);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (pl.milerio.connection.model.FlashcardModel f : ((app.ui.adapter.BaseListAdapter<pl.milerio.connection.model.FlashcardModel, ?>) rv.getAdapter()).getItems()) {
            out.add(f.getQuestion().getText());
        }
        return out;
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
