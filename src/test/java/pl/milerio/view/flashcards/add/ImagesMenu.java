package pl.milerio.view.flashcards.add;

import android.app.Activity;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import china.vocabulary.learning.flashcards.app.R;

/**
 * The editor's image menu (tap on the image): the popup hands a tapped item to the editor
 * fragment, which is its listener; this does the same with an item of the same menu.
 */
public final class ImagesMenu {
    private ImagesMenu() {
    }

    public static void choose(Activity editor, int item) {
        editor.findViewById(R.id.ivFlashcardImage).performClick();
        PopupMenu menu = new PopupMenu(editor, editor.findViewById(R.id.ivFlashcardImage));
        menu.inflate(R.menu.menu_image);
        Fragment f = ((FragmentActivity) editor).getSupportFragmentManager().findFragmentById(R.id.container);
        ((PopupMenu.OnMenuItemClickListener) f).onMenuItemClick(menu.getMenu().findItem(item));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
