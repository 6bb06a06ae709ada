/*
 * Shows the user's lessons in a list and returns the tapped lesson to whoever started the host
 * activity. The presenter created here drives loading: it calls showLoading, then showLessons or
 * showError, and showLessons hands the list to the adapter. The recycler and adapter are built in
 * setupViews, which must run before any lessons arrive. A tap sets the activity result to OK, with
 * the lesson wrapped by Parceler under KEY_LESSON, and closes the activity.
 */
package pl.milerio.view.lesson.choose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;

import java.util.List;

import pl.milerio.connection.model.LessonModel;

import org.parceler.Parcels;

import app.base.BaseMvpFragment;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.DividerItemDecoration;

public class ChooseLessonFragment extends BaseMvpFragment<ChooseLessonPresenter> implements ChooseLessonView, BaseListAdapter.OnItemClickListener<LessonModel> {

    /**
     * Key of the result extra; the value is a Parceler wrapper, so a reader gets the lesson back
     * with Parcels.unwrap.
     */
    public static final String KEY_LESSON = "KEY_LESSON";

    private ChooseLessonAdapter lessonAdapter;

    @BindView(R.id.tvNoMyLessons) TextView tvNoMyLessons;

    @BindView(R.id.rvMyLessons) RecyclerView rvMyLessons;

    @BindView(R.id.pbLoading) ProgressBar pbLoading;

    private Callback presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_choose_lesson;
    }

    @Override
    protected ChooseLessonPresenter createPresenter() {
        return new ChooseLessonPresenter(this);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        setupRecycler();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws when attaching if a target fragment is set and does not implement
        // Callback.
        this.presenter = (ChooseLessonFragment.Callback) getTargetFragment();
    }

    @Override
    public void showLessons(List<LessonModel> lessons) {
        lessonAdapter.setItems(lessons);
    }

    @Override
    public void showLoading(boolean show) {
        pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(Exception e) {
        ToastUtils.show(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), 0);
    }

    private void setupRecycler() {
        rvMyLessons.addItemDecoration(new DividerItemDecoration(getContext()));
        rvMyLessons.setLayoutManager(new LinearLayoutManager(getContext()));
        lessonAdapter = new ChooseLessonAdapter(getContext());
        lessonAdapter.setOnItemClickListener(this);
        rvMyLessons.setAdapter(lessonAdapter);
    }

    @Override
    public void onItemClicked(LessonModel item, View itemView, int position) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(KEY_LESSON, Parcels.wrap(item));
        // The result is set on the activity, not on a target fragment, so the screen that started
        // the activity for a result receives it.
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    /**
     * The arguments bundle is empty, so no parameters travel to the fragment.
     */
    public static ChooseLessonFragment newInstance() {
        ChooseLessonFragment fragment = new ChooseLessonFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface Callback {}
}
