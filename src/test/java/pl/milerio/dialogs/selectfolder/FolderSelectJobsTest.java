/*
 * Shows the course picker dialog targeting a fragment that implements its listener, and passes a
 * lesson id in the arguments. It then picks a course and saves. The listener must receive the
 * chosen course's id along with the unchanged lesson id.
 */
package pl.milerio.dialogs.selectfolder;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import testsupport.AppTestCase;

/**
 * This class checks only the callback path, not what a real caller then does with the choice.
 */
public class FolderSelectJobsTest extends AppTestCase {

    /** The screen a caller would be: it takes the chosen course and lesson. */
    public static class Caller extends Fragment implements FolderSelectDialogFragment.FolderSelectListener {
        /**
         * Both fields stay 0 until onFolderChosen runs.
         */
        long folderId;
        int lessonId;

        @Override
        public void onFolderChosen(long folderId, int lessonId) {
            this.folderId = folderId;
            this.lessonId = lessonId;
        }
    }

    /** J31 (no screen shows it): the course picker returns the chosen course with the lesson it was asked for. */
    @Test
    public void returnsChosenCourseForTheLesson() throws Exception {
        logIn("ala", "secret12");
        Store.User ala = backend.store().user("ala");
        backend.store().newFolder(ala, "Chinese", "folder");
        Store.Folder japanese = backend.store().newFolder(ala, "Japanese", "folder");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        Caller caller = new Caller();
        // The caller is committed synchronously, so it is already attached to the host's fragment
        // manager when the picker names it as target.
        host.get().getSupportFragmentManager().beginTransaction().add(caller, "CALLER").commitNow();
        FolderSelectDialogFragment picker = new FolderSelectDialogFragment();
        Bundle args = new Bundle();
        // The lesson id only needs to come back unchanged, so any value works.
        args.putInt("LESSON_ID", 42);
        picker.setArguments(args);
        picker.setTargetFragment(caller, 0);
        picker.show(host.get().getSupportFragmentManager(), "PICKER");
        settle();
        Spinner courses = picker.getDialog().findViewById(R.id.spinnerFolders);
        // As in the assign dialog, the spinner holds one extra entry, so two courses give 3 and
        // index 2 is Japanese.
        waitFor(() -> courses.getCount() == 3);

        courses.setSelection(2);
        settle();
        // No wait follows the click, so the listener must be called synchronously within the save
        // click.
        picker.getDialog().findViewById(R.id.btnSave).performClick();

        assertEquals(japanese.id, caller.folderId);
        assertEquals(42, caller.lessonId);
    }
}
