/*
 * Dialog that lets the user pick one of the folders passed in and remove the lesson from it.
 * newInstance stores the lesson id and the parceled folder list as arguments, and setupViews reads
 * them back, creates the presenter and fills the spinner. Pressing delete sends the selected
 * folder id and the lesson id to UnassignLessonPresenter. The presenter drives showProgress and
 * hideProgress and ends in one of two calls. onUnassigned shows a toast and closes the dialog;
 * onError shows an error toast and leaves the dialog open.
 */
package pl.milerio.dialogs.unassignLesson;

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
import pl.milerio.view.lesson.create.newl.DeleteLessonCoursesAdapter;

import org.parceler.Parcels;

import app.mvp.BaseDialogFragment;

public class UnassignLessonFromFolderDialogFragment
        extends BaseDialogFragment
        implements UnassignLessonView,
        AdapterView.OnItemSelectedListener {

    public static final String TAG = UnassignLessonFromFolderDialogFragment.class.getSimpleName();

    @BindView (R.id.spinnerFolders)
    NDSpinner spinnerFolders;

    @BindView (R.id.btnDelete)
    Button btnDelete;

    @BindView (R.id.progressBar)
    ProgressBar progressBar;

    private UnassignLessonPresenter presenter;
    private DeleteLessonCoursesAdapter adapter;
    private int lessonId;

    /**
     * The list is wrapped with Parceler so it can be stored in the argument bundle; setupViews
     * unwraps it under the same FOLDERS key.
     */
    public static UnassignLessonFromFolderDialogFragment newInstance(int lessonId, List<FolderModel> foldersList) {

        Bundle args = new Bundle();
        args.putInt("LESSON_ID", lessonId);
        args.putParcelable("FOLDERS", Parcels.wrap(foldersList));

        UnassignLessonFromFolderDialogFragment fragment = new UnassignLessonFromFolderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void configureDialog(AlertDialog.Builder builder) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fragment_unassign_lesson_from_folder;
    }

    @Override
    public int getTitleResId() {
        return R.string.lesson_details_delete_from_folder;
    }

    @Override
    public void setupViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        presenter = new UnassignLessonPresenter(this);
        lessonId = getArguments().getInt("LESSON_ID");
        // setFolders uses spinnerFolders immediately, so this must run after the views are bound.
        setFolders(Parcels.<List<FolderModel>>unwrap(getArguments().getParcelable("FOLDERS")));
    }

    @OnClick (R.id.btnDelete)
    public void btnDeleteClick() {
        // The adapter's item id for the selected position is used as the folder id and narrowed
        // from long to int, which is the type the presenter and the API call take.
        int folderId = (int) adapter.getItemId(spinnerFolders.getSelectedItemPosition());
        presenter.deleteLessonFromFolder(folderId, lessonId);
    }

    @Override
    public void showProgress() {
        btnDelete.setVisibility(View.INVISIBLE);
        spinnerFolders.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        btnDelete.setVisibility(View.VISIBLE);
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
    public void onUnassigned() {
        ToastUtils.show(getActivity(), getString(R.string.lesson_fragment_delete_lesson_from_folder_msg), Toast.LENGTH_SHORT);
        dismiss();
    }

    @Override
    public void onError(Exception exception) {
        // The dialog stays open on error, so the user can press delete again.
        ToastUtils.show(getActivity(), ErrorMessages.getLoadingErrorMessage(exception, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        spinnerFolders.setTag(spinnerFolders.getSelectedItemPosition());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setFolders(List<FolderModel> list) {
        // A null list makes the ArrayList constructor throw NullPointerException. Position 0 is
        // preselected without animation, and the listener is attached after that.
        adapter = new DeleteLessonCoursesAdapter(getActivity(), R.layout.course_delete_from_folder_spinner_item, new ArrayList<FolderModel>(list));
        spinnerFolders.setAdapter(adapter);
        spinnerFolders.setSelection(0, false);
        spinnerFolders.setOnItemSelectedListener(this);
    }
}
