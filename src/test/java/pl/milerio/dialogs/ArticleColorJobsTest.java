/*
 * Opens the article colour dialog on a bare host activity, logged in as a backend user. It taps
 * the palette once for each of the three articles, switching the target article between taps.
 * After saving, it checks that the backend user holds each colour as hex text.
 */
package pl.milerio.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import testsupport.AppTestCase;

/** J69: the article colours dialog (nothing in the app shows it): pick three colours, save, the stand-in keeps them. */
public class ArticleColorJobsTest extends AppTestCase {

    @Test
    public void pickThreeColoursAndSave() throws Exception {
        logIn("ann", "secret1");
        // The theme is set before setup so that the activity, and the dialog shown on it, inflate
        // under the app theme.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        ArticleColorDialogFragment dialog = ArticleColorDialogFragment.newInstance();
        dialog.show(host.get().getSupportFragmentManager(), "ArticleColorDialogFragment");
        // touch() turns fractions into pixels from the picker's width and height, so taps can only
        // be placed once layout has given it a size.
        waitFor(() -> dialog.colorPickerView.getVisibility() == View.VISIBLE && dialog.colorPickerView.getWidth() > 0);
        // the stand-in's starting colours are shown; the masculine article is chosen
        assertEquals(0xFFE53935, colour(dialog, R.id.viewColorFeminine));
        assertEquals(0xFF1E88E5, colour(dialog, R.id.viewColorMasculine));

        // Clicking the feminine swatch makes it the target of the next tap, and the radio buttons
        // switch the target to masculine and then to neuter.
        dialog.getDialog().findViewById(R.id.viewColorFeminine).performClick();
        touch(dialog.colorPickerView, 0.5f, 0.1f);
        dialog.getDialog().findViewById(R.id.rbMasculine).performClick();
        touch(dialog.colorPickerView, 0.1f, 0.5f);
        dialog.getDialog().findViewById(R.id.rbNeuter).performClick();
        touch(dialog.colorPickerView, 0.8f, 0.7f);
        int f = colour(dialog, R.id.viewColorFeminine), m = colour(dialog, R.id.viewColorMasculine), n = colour(dialog, R.id.viewColorNeuter);
        // Only differences are asserted, because the exact colours depend on the palette's size
        // and drawing.
        assertNotEquals(0xFFE53935, f);
        assertNotEquals(f, m);
        assertNotEquals(m, n);

        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialog.getDialog() == null);
        Store.User ann = backend.store().user("ann");
        // The alpha byte is masked off and six uppercase hex digits are kept; for example,
        // 0xFF1E88E5 becomes "#1E88E5".
        assertEquals(String.format("#%06X", 0xFFFFFF & f), ann.articleF);
        assertEquals(String.format("#%06X", 0xFFFFFF & m), ann.articleM);
        assertEquals(String.format("#%06X", 0xFFFFFF & n), ann.articleN);
        // A save that went through without a message leaves no toast behind.
        assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    /**
     * The swatch colour is read back from the CardView's background colour list.
     */
    private static int colour(ArticleColorDialogFragment dialog, int id) {
        return ((CardView) dialog.getDialog().findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    /** A finger's tap on the palette, at the given fractions of its width and height. */
    private static void touch(ColorPickerView picker, float x, float y) {
        // Down and up are sent at the same point, 50 ms apart, and share t as their down time, so
        // the picker sees a single tap; settle() then lets its listeners run.
        long t = SystemClock.uptimeMillis();
        float px = picker.getWidth() * x, py = picker.getHeight() * y;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
        settle();
    }
}
