/*
 * Picks a picture from the editor's database gallery and checks that it is saved as the new card's
 * question image. Bob's lesson has two images for the same words, one on a question side and one
 * on an answer side. The gallery lists both, and the second one, when tapped, is stored.
 */
package pl.milerio.view.flashcards.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.CardsTestCase;
import pl.milerio.view.flashcards.add.ImagesMenu;

/** J37: the editor's image gallery lists the stand-in's pictures for the card's words; the picked one goes on the card. */
public class ImagesGalleryJobsTest extends CardsTestCase {
    @Test
    public void aPickedGalleryImageIsSavedWithTheCard() throws Exception {
        logIn("bob", "secret2");
        // The same word is a question in Bob's first card and an answer in his second, so the
        // gallery draws on both sides.
        Store.Lesson fruit = lesson("bob", "Fruit", false, "苹果=apple", "red apple=苹果");
        String first = backend.baseUrl() + "static/img/apple1.png", second = backend.baseUrl() + "static/img/apple2.png";
        synchronized (backend.store()) {
            backend.store().cardsOf(fruit).get(0).qImage = first;
            backend.store().cardsOf(fruit).get(1).aImage = second;
        }
        logInWithProfile("ann", "secret1");
        Store.Lesson food = lesson("ann", "Food", false);
        Activity list = openFlashcards(food);
        click(list, R.id.fabAddFlashcard);
        Activity editor = follow(list);
        type(editor, R.id.etFlashcardQuestion, "苹果");
        type(editor, R.id.etFlashcardAnswer, "apple");

        ImagesMenu.choose(editor, R.id.action_choose_from_database);
        // The request is only peeked, so follow can still open the gallery; the same request later
        // receives the gallery's result.
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        Activity gallery = follow(editor);
        RecyclerView images = gallery.findViewById(R.id.rvImages);
        waitFor(() -> images.getAdapter().getItemCount() == 2);
        settle();
        // Tapping an image must close the gallery at once, leaving its result code and intent
        // behind.
        images.getChildAt(1).performClick();
        assertEquals(true, gallery.isFinishing());
        // The gallery's own result is handed to the editor, as the framework would do on return.
        shadowOf(editor).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        settle();

        click(editor, R.id.btnSave);
        waitFor(() -> cards(food).size() == 1);
        // The picked image came from an answer side but is stored as the new card's question
        // image.
        assertEquals(second, cards(food).get(0).qImage);
    }
}
