/*
 * Dialog that puts a lesson into one of the user's folders chosen in a spinner. Position 0 acts as
 * a "new folder" entry. Selecting it opens a name dialog tagged CREATE_FOLDER_RESULT. Pressing
 * save while it is selected opens the same dialog tagged SAVE_FOLDER_RESULT. onTextEntered sends
 * the name to the presenter's plain-create or create-and-assign path according to that code. The
 * presenter drives the UI through AssignLessonView: progress swaps, filling the spinner and
 * selecting folders. The spinner's tag remembers the last real folder position so it can be
 * restored after position 0 is picked.
 */
package pl.milerio.dialogs.assignLesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import pl.milerio.component.NDSpinner;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.view.lesson.create.newl.AddLessonCoursesAdapter;

import app.mvp.BaseDialogFragment;

public class AssignLessonToFolderDialogFragment extends BaseDialogFragment implements AssignLessonView, AdapterView.OnItemSelectedListener, EditTextDialogFragment.EditTextDialogListener {

    public static final String TAG = AssignLessonToFolderDialogFragment.class.getSimpleName();

    @BindView(R.id.spinnerFolders)
    NDSpinner spinnerFolders;

    @BindView(R.id.btnSave)
    Button btnSave;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Bundle key shared by newInstance and setupViews.
     */
    private static final String LESSON_ID_KEY = "LESSON_ID";

    private AssignLessonPresenter presenter;

    private int lessonId;

    /**
     * Created only in onFoldersLoaded; the save button, selectFolder and onSaveRequested read it,
     * so they rely on a completed load.
     */
    private AddLessonCoursesAdapter adapter;

    public static AssignLessonToFolderDialogFragment newInstance(int lessonId) {
        Bundle args = new Bundle();
        args.putInt(LESSON_ID_KEY, lessonId);
        AssignLessonToFolderDialogFragment fragment = new AssignLessonToFolderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fragment_assign_lesson_to_folder;
    }

    @Override
    public void configureDialog(AlertDialog.Builder dialogBuilder) {

    }

    @Override
    public int getTitleResId() {
        return R.string.fragment_search_lesson_add;
    }

    @Override
    public void setupViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // If the key were missing, Bundle.getInt would return 0.
        lessonId = getArguments().getInt(LESSON_ID_KEY);
        presenter = new AssignLessonPresenter(this, lessonId);
    }

    @OnClick(R.id.btnSave)
    public void btnSaveClick() {
        // Item id 0 goes through onSaveRequested: at position 0 that opens the name dialog for
        // create-and-assign, otherwise it toasts and dismisses. Any other id starts a server
        // assignment.
        long folderId = adapter.getItemId(spinnerFolders.getSelectedItemPosition());
        if (folderId == 0)
            onSaveRequested();
        else
            presenter.assignToFolder(folderId, lessonId);
    }

    @Override
    public void showProgress() {
        // INVISIBLE keeps the button and spinner in the layout so the dialog does not resize,
        // while the progress bar is later GONE.
        btnSave.setVisibility(View.INVISIBLE);
        spinnerFolders.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectFolder(FolderModel newFolder) {
        // Looks for the position whose folder id matches; e.g. entries [new, id 5, id 9] and a new
        // folder with id 9 select position 2. Null entries are skipped.
        for (int i = 0; i < adapter.getFolders().size(); i++) {
            if (adapter.getFolders().get(i) != null && newFolder != null && newFolder.getId() == adapter.getFolders().get(i).getId()) {
                spinnerFolders.setSelection(i, false);
                return;
            }
        }
        // When no id matches, it falls back to position 1, the first entry after position 0, if
        // that entry exists.
        if (adapter.getFolders().size() > 1)
            spinnerFolders.setSelection(1, false);
    }

    @Override
    public void hideProgress() {
        btnSave.setVisibility(View.VISIBLE);
        spinnerFolders.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFoldersLoaded(List<FolderModel> folders) {
        // The list is copied, so the adapter does not share the presenter's list.
        adapter = new AddLessonCoursesAdapter(getActivity(), R.layout.course_spinner_item, new ArrayList<FolderModel>(folders));
        spinnerFolders.setAdapter(adapter);

        // A non-empty result starts on position 1 rather than on the position-0 entry.
        if (folders.size() > 0) {
            spinnerFolders.setSelection(1, false);
        } else {
            spinnerFolders.setSelection(0, false);
        }

        spinnerFolders.setOnItemSelectedListener(this);
    }

    @Override
    public void onDestroy() {
        // Lets the presenter cancel its pending fetch and assignment requests.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onSaveRequested() {
        // Position 0 means nothing real is chosen, so the user is asked for a folder name to
        // create and assign.
        if (spinnerFolders.getSelectedItemPosition() == 0) {
            EditTextDialogFragment dialog = EditTextDialogFragment.newInstance(
                    R.string.add_lesson_folder_create_new, R.string.ok, R.string.cancel);
            dialog.setTargetFragment(this, SAVE_FOLDER_RESULT);
            dialog.show(getFragmentManager(), "NEW_FOLDER_NAME_DIALOG");
        } else {
            adapter.getItemId(spinnerFolders.getSelectedItemPosition());
            // Reached from btnSaveClick and from a successful presenter assignment; both close the
            // dialog with the same toast.
            ToastUtils.showToast(getActivity(), getString(R.string.lesson_fragment_added_lesson_msg), Toast.LENGTH_SHORT);
            dismiss();
        }
    }

    @Override
    public void showError(Exception e) {
        ToastUtils.showToast(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first spinner entry opens the "new folder" dialog and restores the previous selection
        if (position == 0) {
            if (spinnerFolders.getTag() != null) {
                spinnerFolders.setSelection((int) spinnerFolders.getTag());
            }
            EditTextDialogFragment dialog = EditTextDialogFragment.newInstance(
                    R.string.add_lesson_folder_create_new, R.string.ok, R.string.cancel);
            dialog.setTargetFragment(this, CREATE_FOLDER_RESULT);
            dialog.show(getFragmentManager(), "NEW_FOLDER_NAME_DIALOG");
        } else if (position == 1) {
            // Remembers this position in the view's tag as an Integer, which the cast above
            // unboxes.
            spinnerFolders.setTag(spinnerFolders.getSelectedItemPosition());
        } else {
            spinnerFolders.setTag(spinnerFolders.getSelectedItemPosition());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The request codes tell onTextEntered which flow opened the name dialog; both dialogs use the
     * same fragment tag.
     */
    private final static int CREATE_FOLDER_RESULT = 1234;
    private final static int SAVE_FOLDER_RESULT = 3456;

    @Override
    public void onTextEntered(String text, int resultCode) {
        // Any other result code is ignored.
        switch (resultCode) {
            case CREATE_FOLDER_RESULT:
                presenter.createFolder(text);
                break;
            case SAVE_FOLDER_RESULT:
                presenter.createFolderAndAssign(text);
                break;
        }
    }

}
