package pl.milerio.view.suggestedFlashcards;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.CardsTestCase;
import pl.milerio.view.lesson.details.LessonTabActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuggestedFlashcardsJobsTest extends CardsTestCase {
    @Test
    public void explore() throws Exception {
        logIn("bob", "secret2");
        Store.Lesson other = lesson("bob", "Fruit", false, "苹果=apple");
        synchronized (backend.store()) {
            Store.Card c = backend.store().cardsOf(other).get(0);
            c.qExample = "我喜欢苹果"; c.aExample = "I like apples"; c.qHint = "fruit"; c.aHint = "red"; c.qImage = backend.baseUrl() + "images/1.png";
        }
        logInWithProfile("ann", "secret1", true);
        Store.Lesson l = lesson("ann", "Food", false, "米饭=rice");
        Activity a = start(LessonTabActivity.class, new LessonTabActivity.LessonTabIntent((int) l.id, l.name, null, true, false, RuntimeEnvironment.getApplication()));
        passTime(1000);
        System.out.println("PREMIUM " + settings().getPremiumStatus().isPremium());
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) { System.out.println("FRAG " + f); for (androidx.fragment.app.Fragment g : f.getChildFragmentManager().getFragments()) { System.out.println("  CHILD " + g); for (androidx.fragment.app.Fragment h : g.getChildFragmentManager().getFragments()) System.out.println("    GRAND " + h); } }
        screenshot(a, "suggested0");
        waitFor(() -> { RecyclerView rv = a.findViewById(R.id.rvSuggestedFlashcards); return rv != null && rv.getChildCount() > 0; });
        screenshot(a, "suggested");
        RecyclerView rv = a.findViewById(R.id.rvSuggestedFlashcards);
        rv.getChildAt(0).performClick();
        settle();
        waitFor(() -> { synchronized (backend.store()) { return backend.store().cardsOf(l).size() == 2; } });
        settle();
        screenshot(a, "suggested-saved");
        synchronized (backend.store()) {
            for (Store.Card c : backend.store().cardsOf(l)) System.out.println("CARD q=" + c.q + " a=" + c.a + " qEx=" + c.qExample + " aEx=" + c.aExample + " qH=" + c.qHint + " aH=" + c.aHint + " qI=" + c.qImage + " aI=" + c.aImage);
        }
        System.out.println("ROWS " + ((RecyclerView) a.findViewById(R.id.rvFlashcards)).getAdapter().getItemCount());
    }
}
