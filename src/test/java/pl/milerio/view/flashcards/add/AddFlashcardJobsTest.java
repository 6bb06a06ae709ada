package pl.milerio.view.flashcards.add;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.CardsTestCase;
import pl.milerio.view.lesson.details.LessonTabActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddFlashcardJobsTest extends CardsTestCase {
    private static String field(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static void dump(Activity a, String when) {
        System.out.println("FIELDS " + when + ": q=" + field(a, R.id.etFlashcardQuestion) + " a=" + field(a, R.id.etFlashcardAnswer)
                + " qEx=" + field(a, R.id.etFlashcardQuestionExample) + " aEx=" + field(a, R.id.etFlashcardAnswerExample)
                + " qHint=" + field(a, R.id.etFlashcardQuestionHint) + " aHint=" + field(a, R.id.etFlashcardAnswerHint));
    }

    @Test
    public void exploreShare() throws Exception {
        logInWithProfile("ann", "secret1");
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "苹果")
                .setClassName(RuntimeEnvironment.getApplication(), AddFlashcardActivity.class.getName());
        Activity a = start(AddFlashcardActivity.class, share);
        passTime(600);
        dump(a, "shared");
        screenshot(a, "shared");
        type(a, R.id.etFlashcardQuestion, "apple");
        click(a, R.id.btnSave);
        passTime(1000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        synchronized (backend.store()) {
            for (Store.Lesson l : backend.store().lessons.values()) if (l.ownerId != 0) { System.out.println("LESSON " + l.name + " " + l.qLang + "/" + l.aLang); for (Store.Card c : backend.store().cardsOf(l)) System.out.println("CARD q=" + c.q + " a=" + c.a); }
        }
        System.out.println("NEXT " + shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void explore() throws Exception {
        logIn("bob", "secret2");
        Store.Lesson other = lesson("bob", "Fruit", false, "苹果=apple", "苹果汁=apple juice", "茶=tea");
        synchronized (backend.store()) {
            for (Store.Card c : backend.store().cardsOf(other)) { c.qExample = "我喜欢" + c.q; c.aExample = "I like " + c.a; c.qImage = backend.baseUrl() + "static/img/" + c.a.replace(' ', '-') + ".png"; }
        }
        logInWithProfile("ann", "secret1");
        enableEditorHelpers();
        Store.Lesson l = lesson("ann", "Food", false, "米饭=rice");
        Activity list = start(LessonTabActivity.class, new LessonTabActivity.LessonTabIntent((int) l.id, l.name, null, true, false, RuntimeEnvironment.getApplication()));
        waitFor(() -> list.findViewById(R.id.fabAddFlashcard) != null);
        click(list, R.id.fabAddFlashcard);
        Activity a = follow(list);
        passTime(600);
        screenshot(a, "add-empty");
        dump(a, "start");
        type(a, R.id.etFlashcardQuestion, "苹果");
        waitFor(() -> true);
        passTime(1000);
        dump(a, "after question");
        type(a, R.id.etFlashcardAnswer, "tea");
        passTime(1000);
        dump(a, "after answer");
        screenshot(a, "add-typed");
        click(a, R.id.btnSave);
        passTime(1000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        synchronized (backend.store()) {
            for (Store.Card c : backend.store().cardsOf(l)) System.out.println("CARD q=" + c.q + " a=" + c.a + " qEx=" + c.qExample + " aEx=" + c.aExample + " qH=" + c.qHint + " aH=" + c.aHint + " qI=" + c.qImage + " aI=" + c.aImage);
        }
        System.out.println("NEXT " + shadowOf(a).getNextStartedActivity());
    }
}
