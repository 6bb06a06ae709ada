/*
 * Shows the course picker dialog over the new-lesson form and checks that the course chosen in it
 * becomes the selection of the form's course spinner. The picker gets the form's fragment as its
 * target fragment, and the choice passes back to the form through that link.
 */
package pl.milerio.view.lesson.folders;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import testsupport.AppTestCase;

public class FoldersDialogJobsTest extends AppTestCase {

    /** J32 (nothing shows it): the course picker hands the chosen course to the lesson form, which listens for it. */
    @Test
    public void chosenCourseReachesTheLessonForm() throws Exception {
        logIn("ala", "secret12");
        Store.User ala = backend.store().user("ala");
        backend.store().newFolder(ala, "Chinese", "folder");
        backend.store().newFolder(ala, "Japanese", "folder");
        NewLessonActivity form = start(NewLessonActivity.class, new NewLessonActivity.IntentBuilder(RuntimeEnvironment.getApplication()));
        // The count of 3 confirms that the form's course list has loaded before the picker opens.
        waitFor(() -> ((Spinner) form.findViewById(R.id.spinnerCourses)).getCount() == 3);   // none and the two courses
        Fragment lessonForm = form.getSupportFragmentManager().findFragmentById(R.id.container);
        FoldersDialogFragment picker = new FoldersDialogFragment();
        // The target is the fragment in the container, since that fragment listens for the choice.
        picker.setTargetFragment(lessonForm, 0);
        picker.show(form.getSupportFragmentManager(), "FOLDERS");
        settle();
        RecyclerView rows = picker.getDialog().findViewById(R.id.rvFolders);
        // The adapter must hold all three rows, and row 2's view holder must be laid out, before
        // its itemView can be clicked.
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.findViewHolderForAdapterPosition(2) != null);

        // Row 2 is the one the final check expects to be "Japanese"; the positive button then
        // confirms the choice.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        FolderModel chosen = (FolderModel) ((Spinner) form.findViewById(R.id.spinnerCourses)).getSelectedItem();
        assertEquals("Japanese", chosen.getName());
    }
}
