/*
 * Shows a dialog where the user picks one of their lessons and passes the choice to the fragment
 * set as its target. A MyLessonsDialogPresenter fills the list by calling back through the view
 * methods here with a progress, empty or loaded state. OK passes the adapter's selected lesson to
 * the target, and Cancel just closes the dialog. A lesson chosen earlier is pre-checked through
 * the PARAM_SELECTED_ITEM_ID argument.
 */
package pl.milerio.view.lesson.create.existing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.DividerItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import java.util.List;

import app.mvp.BaseDialogFragment;

import pl.milerio.connection.model.LessonModel;

public class MyLessonsDialogFragment extends BaseDialogFragment<MyLessonsDialogPresenter> implements MyLessonsDialogView {

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.tvNoMyLessons)
    TextView tvNoMyLessons;
    @BindView(R.id.rvMyLessons)
    RecyclerView rvMyLessons;

    private MyLessonsAdapter lessonsAdapter;
    private LessonSelectedListener selectionListener;

    @Override
    protected MyLessonsDialogPresenter createPresenter() {
        return new MyLessonsDialogPresenter(this);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The target fragment must implement LessonSelectedListener or this cast throws. With no
        // target fragment the listener is null, and OK reports nothing.
        selectionListener = (LessonSelectedListener) getTargetFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated without a parent because the AlertDialog supplies the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_my_lessons, null);
        ButterKnife.bind(this, view);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.add_lesson_choose_lesson);
        builder.setView(view);
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LessonModel selectedLesson = lessonsAdapter.getSelectedLesson();
                // Nothing is reported when no row is selected, so OK then simply closes the
                // dialog.
                if (selectionListener != null && selectedLesson != null)
                    selectionListener.onLessonSelected(selectedLesson);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // The adapter is created before the presenter starts, because the presenter subscribes to
        // a sticky event that may already be posted and can call showLessons immediately.
        setupRecyclerView();
        getPresenter().onCreate(savedInstanceState);
        return builder.create();
    }

    private void setupRecyclerView() {
        rvMyLessons.addItemDecoration(new DividerItemDecoration(getContext()));
        rvMyLessons.setLayoutManager(new LinearLayoutManager(getContext()));
        lessonsAdapter = new MyLessonsAdapter(getContext());
        // Arguments must be set, since getArguments is used without a null check. A missing key
        // falls back to -1, which means no selection.
        lessonsAdapter.setSelectedId(getArguments().getInt("PARAM_SELECTED_ITEM_ID", -1));
        rvMyLessons.setAdapter(lessonsAdapter);
    }

    @Override
    public void showProgress(boolean show) {
        pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLessons(List<LessonModel> data) {
        lessonsAdapter.setItems(data);
    }

    @Override
    public void showEmptyState(boolean show) {
        tvNoMyLessons.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public interface LessonSelectedListener {
        void onLessonSelected(LessonModel lesson);
    }
}
