/*
 * Shows a dialog where the user picks a folder for a lesson from a spinner, or names a new folder,
 * and passes the chosen folder id with the LESSON_ID argument to the target fragment, which must
 * implement FolderSelectListener. The presenter is created in setupViews and starts loading
 * folders at once. Its results come back through showFolders, selectFolder and onFolderSelected,
 * while showProgress and hideProgress swap the spinner and button for a progress bar. Spinner
 * position 0 is treated as the create-new entry. Choosing it, or saving while it is selected,
 * opens a name dialog whose request code decides whether the new folder is only selected (1234) or
 * returned at once (3456).
 */
package pl.milerio.dialogs.selectfolder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.component.NDSpinner;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.view.lesson.create.newl.AddLessonCoursesAdapter;

import app.mvp.BaseDialogFragment;

public class FolderSelectDialogFragment
        extends BaseDialogFragment
        implements FolderSelectView,
        AdapterView.OnItemSelectedListener,
        EditTextDialogFragment.EditTextDialogListener {

    @BindView (R.id.spinnerFolders)
    NDSpinner spinnerFolders;

    @BindView (R.id.btnSave)
    Button btnSave;

    @BindView (R.id.progressBar)
    ProgressBar progressBar;

    private FolderSelectPresenter presenter;
    /**
     * Null until the first folder list arrives. The presenter reaches selectFolder only after
     * loadFolders has called showFolders, so the adapter is set by then.
     */
    private AddLessonCoursesAdapter folderAdapter;

    @Override
    public void configureDialog(AlertDialog.Builder builder) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fragment_folder_select;
    }

    @Override
    public int getTitleResId() {
        return R.string.fragment_search_lesson_add;
    }

    @Override
    public void setupViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Constructing the presenter sends the folder request at once, so the spinner fills when
        // the response arrives.
        presenter = new FolderSelectPresenter(this);
    }

    @OnClick (R.id.btnSave)
    public void btnSaveClick() {
        // Saving while position 0 is selected does not close the dialog. It asks for a new folder
        // name under request code 3456, which makes the presenter return the created folder
        // directly through onFolderSelected.
        if (spinnerFolders.getSelectedItemPosition() == 0) {
            EditTextDialogFragment editTextFragment =
            EditTextDialogFragment.newInstance(R.string.add_lesson_folder_create_new,
                    R.string.ok, R.string.cancel);
            editTextFragment.setTargetFragment(this, 3456);
            editTextFragment.show(getFragmentManager(), "NEW_FOLDER_NAME_DIALOG");
            return;
        }
        // No list has been shown yet, so there is no id to map the position to.
        if (folderAdapter == null) {
            return;
        }
        // LESSON_ID must be put into the arguments by whoever opens the dialog; Bundle.getInt
        // yields 0 if it is missing.
        int lessonId = getArguments().getInt("LESSON_ID");
        long folderId = folderAdapter.getItemId(spinnerFolders.getSelectedItemPosition());
        // The cast throws ClassCastException unless the target fragment implements
        // FolderSelectListener, and a missing target fragment leaves null here.
        FolderSelectListener targetFragment = (FolderSelectListener) getTargetFragment();
        targetFragment.onFolderChosen(folderId, lessonId);
        dismiss();
    }

    @Override
    public void showProgress() {
        btnSave.setVisibility(View.INVISIBLE);
        spinnerFolders.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        btnSave.setVisibility(View.VISIBLE);
        spinnerFolders.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void showFolders(List<FolderModel> list) {
        // The list is copied into a new ArrayList before it is handed to the adapter.
        folderAdapter = new AddLessonCoursesAdapter(getActivity(), R.layout.course_spinner_item, new ArrayList<FolderModel>(list));
        spinnerFolders.setAdapter(folderAdapter);
        // With at least one folder, position 1 is preselected so the create-new entry at 0 is
        // skipped; with none, position 0 stays. Passing false selects without animation.
        if (list.size() > 0) {
            spinnerFolders.setSelection(1, false);
        } else {
            spinnerFolders.setSelection(0, false);
        }
        // The listener is attached only after the initial selection has been set.
        spinnerFolders.setOnItemSelectedListener(this);
    }

    @Override
    public void onFolderSelected(FolderModel model) {
        int lessonId = getArguments().getInt("LESSON_ID");
        long folderId = model.getId();
        FolderSelectListener targetFragment = (FolderSelectListener) getTargetFragment();
        targetFragment.onFolderChosen(folderId, lessonId);
        dismiss();
    }

    @Override
    public void selectFolder(FolderModel model) {
        // Searches the adapter's list for the first entry with the same id as model, skipping null
        // entries. Example: for the list [null, id 5, id 9] and a model with id 9, position 2 is
        // selected.
        for (int i = 0; i < folderAdapter.getFolders().size(); i++) {
            if (folderAdapter.getFolders().get(i) == null) {
                continue;
            }
            if (model != null && model.getId() == ((FolderModel) folderAdapter.getFolders().get(i)).getId()) {
                spinnerFolders.setSelection(i, false);
                return;
            }
        }
        // No match, or a null model: falls back to position 1 when the list has more than one
        // entry; otherwise the selection is left as it is.
        if (folderAdapter.getFolders().size() > 1) {
            spinnerFolders.setSelection(1, false);
        }
    }

    @Override
    public void onTextEntered(String text, int requestCode) {
        // The request code tells which path opened the name dialog: 3456 from btnSaveClick returns
        // the new folder at once, and 1234 from the spinner only creates and selects it. Any other
        // code is ignored.
        switch (requestCode) {
            case 3456:
                presenter.addNewFolderAndReturn(text);
                break;

            case 1234:
                presenter.addNewFolderForSelection(text);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first spinner entry asks for the name of a new folder
        if (position == 0) {
            // The tag holds the last position chosen other than 0. Restoring it moves the spinner
            // off the create-new entry before the name dialog opens, so the earlier folder stays
            // selected if no name is entered.
            if (spinnerFolders.getTag() != null) {
                spinnerFolders.setSelection((int) spinnerFolders.getTag());
            }
            EditTextDialogFragment editTextFragment =
                    EditTextDialogFragment.newInstance(R.string.add_lesson_folder_create_new,
                            R.string.ok, R.string.cancel);
            editTextFragment.setTargetFragment(this, 1234);
            editTextFragment.show(getFragmentManager(), "NEW_FOLDER_NAME_DIALOG");
        } else {
            if (position == 1) {
                // Remembers this position so that a later choice of position 0 can return to it.
                spinnerFolders.setTag(spinnerFolders.getSelectedItemPosition());
            } else {
                spinnerFolders.setTag(spinnerFolders.getSelectedItemPosition());
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Implemented by the fragment set as this dialog's target; it receives the chosen folder id
     * and the lesson id from the arguments.
     */
    public interface FolderSelectListener {

        void onFolderChosen(long folderId, int lessonId);
    }
}
