package pl.milerio.view.flashcards.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.CardsTestCase;
import pl.milerio.view.lesson.details.LessonTabActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesGalleryJobsTest extends CardsTestCase {
    /** The image's menu offers its items to the editor fragment; a tap on one is handed to it so. */
    static void chooseImageMenuItem(Activity editor, int item) {
        androidx.appcompat.widget.PopupMenu menu = new androidx.appcompat.widget.PopupMenu(editor, editor.findViewById(R.id.ivFlashcardImage));
        menu.inflate(R.menu.menu_image);
        androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentActivity) editor).getSupportFragmentManager().findFragmentById(R.id.container);
        ((androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener) f).onMenuItemClick(menu.getMenu().findItem(item));
        settle();
    }

    @Test
    public void explore() throws Exception {
        logIn("bob", "secret2");
        Store.Lesson other = lesson("bob", "Fruit", false, "苹果=apple", "red apple=苹果");
        synchronized (backend.store()) {
            backend.store().cardsOf(other).get(0).qImage = backend.baseUrl() + "static/img/apple1.png";
            backend.store().cardsOf(other).get(1).aImage = backend.baseUrl() + "static/img/apple2.png";
        }
        logInWithProfile("ann", "secret1");
        Store.Lesson l = lesson("ann", "Food", false);
        Activity list = start(LessonTabActivity.class, new LessonTabActivity.LessonTabIntent((int) l.id, l.name, null, true, false, RuntimeEnvironment.getApplication()));
        click(list, R.id.fabAddFlashcard);
        Activity add = follow(list);
        type(add, R.id.etFlashcardQuestion, "苹果");
        type(add, R.id.etFlashcardAnswer, "apple");
        click(add, R.id.ivFlashcardImage);
        chooseImageMenuItem(add, R.id.action_choose_from_database);
        Intent request = shadowOf(add).peekNextStartedActivityForResult().intent;
        Activity gallery = follow(add);
        waitFor(() -> ((RecyclerView) gallery.findViewById(R.id.rvImages)).getChildCount() > 0);
        screenshot(gallery, "gallery");
        ((RecyclerView) gallery.findViewById(R.id.rvImages)).getChildAt(1).performClick();
        settle();
        System.out.println("GALLERY finished=" + gallery.isFinishing() + " result=" + shadowOf(gallery).getResultCode() + " " + shadowOf(gallery).getResultIntent().getStringExtra("IMAGE_URL"));
        shadowOf(add).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        settle();
        click(add, R.id.btnSave);
        passTime(1000);
        for (Store.Card c : cards(l)) System.out.println("CARD q=" + c.q + " a=" + c.a + " qI=" + c.qImage);
    }
}
