/*
 * Shows the lessons of one folder or course as a list with an empty-state label, a loading bar and
 * an add button, acting as the view of LessonsPresenter. The folder travels through the fragment
 * arguments into createPresenter. The presenter loads lessons and pushes them to showData, and
 * both row clicks and the add button are forwarded to it. Each batch of lessons also updates the
 * lessons tab title when the parent is a CourseTabFragment.
 */
package pl.milerio.view.lesson.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;

import java.util.Collections;
import java.util.List;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.course.CourseTabFragment;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import pl.milerio.view.lesson.details.LessonTabActivity;

import org.parceler.Parcels;

import app.base.BaseMvpFragment;

import app.ui.adapter.BaseListAdapter;

public class LessonsListFragment extends BaseMvpFragment<LessonsPresenter> implements LessonsView {

    @BindView(R.id.rvLessons) RecyclerView rvLessons;
    @BindView(R.id.tvLessonsEmpty) TextView tvLessonsEmpty;
    @BindView(R.id.pbLoading) ProgressBar pbLoading;
    @BindView(R.id.fabAddLesson) FloatingActionButton fabAddLesson;
    private LessonsAdapter adapter;


    /**
     * The folder is stored with Parceler under PARAM_COURSE, the same key createPresenter reads
     * back.
     */
    public static Fragment newInstance(FolderModel folderModel) {
        Fragment f = new LessonsListFragment();
        final Bundle args = new Bundle(1);
        args.putParcelable("PARAM_COURSE", Parcels.wrap(folderModel));
        f.setArguments(args);
        return f;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        rvLessons.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LessonsAdapter(getContext());
        // Row clicks go to the presenter, which either opens the lesson or shows the restricted
        // message.
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<LessonModel>() {
            @Override
            public void onItemClicked(LessonModel item, View view, int position) {
                getPresenter().onLessonClicked(item);
            }
        });
        rvLessons.setAdapter(adapter);
    }

    @Override
    protected boolean isAutoLoadEnabled() {
        // Returns false; in this code lessons are requested through reloadIfEmpty and the
        // presenter's event handlers.
        return false;
    }

    @Override
    public void setLoading(boolean isLoading) {
        pbLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected LessonsPresenter createPresenter() {
        // Parcels.unwrap returns the FolderModel that newInstance wrapped.
        final FolderModel folderModel = (FolderModel) Parcels.unwrap(getArguments().getParcelable("PARAM_COURSE"));
        return new LessonsPresenter(this, folderModel);
    }

    private static int compareByLastModified(LessonModel lessonModelA, LessonModel lessonModelB) {
        // The arguments are swapped so newer dates come first: if B is later than A, the result is
        // positive and B sorts ahead.
        return lessonModelB.getLastModified().compareTo(lessonModelA.getLastModified());
    }

    @Override
    public void showData(List<LessonModel> lessons) {
        if (getPresenter().isMySets()) {
            // Only My Sets is reordered, and the list passed in is sorted in place.
            Collections.sort(lessons, (lesson1, lesson2) -> compareByLastModified(lesson1, lesson2));
        }
        // The empty label is toggled on every load, so it hides again once lessons arrive.
        tvLessonsEmpty.setVisibility(lessons.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setItems(lessons);
        updateTitle(lessons.size());
    }

    @Override
    public void openNewLesson(FolderModel folder) {
        // My Sets is passed as null to the new-lesson screen; any other folder is passed as it is.
        Intent intent = new NewLessonActivity.IntentBuilder(folder.isMySets() ? null : folder, true, getActivity());
        startActivity(intent);
    }

    @Override
    public void openLesson(LessonModel lesson, String courseTitle) {
        Intent intent = new LessonTabActivity.LessonTabIntent(lesson.getId(), lesson.getShortName(), courseTitle, false, false, getActivity());
        startActivity(intent);
    }

    @Override
    public void showError(Exception errorException) {
        ToastUtils.showToast(getActivity(), ErrorMessages.getResponseErrorText(errorException), Toast.LENGTH_SHORT);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lessons_list;
    }

    @Override
    public void setAddButtonVisible(boolean visible) {
        fabAddLesson.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.fabAddLesson)
    public void onAddLessonClicked() {
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.COURSE, AnalyticsTracker.TrackingAction.CLICK, "Add Lesson:Button", "course_click_add_lesson_button", null);
        getPresenter().onAddLesson();
    }

    public void reloadIfEmpty() {
        // Reloads only when the adapter exists and holds no lessons, so a filled list is not
        // fetched again.
        if ((adapter != null) && adapter.getItems().isEmpty()) {
            getPresenter().loadLessons();
        }
    }

    @Override
    public void showRestrictedMessage(Integer packageNumber) {
        ToastUtils.showSnackbar(rvLessons, R.string.course_details_lesson_restricted, packageNumber);
    }

    private void updateTitle(int lessonsCount) {
        Fragment parentFragment = getParentFragment();
        // Tab index 1 is renamed only when the parent is a CourseTabFragment; anywhere else the
        // count is ignored.
        if (parentFragment instanceof CourseTabFragment) {
            String lessonsTitleWithCounter;
            // Zero lessons shows the plain tab title; otherwise the plural string gets the count,
            // so 3 lessons fills it with 3.
            if (lessonsCount == 0) {
                lessonsTitleWithCounter = getString(R.string.course_tab_lessons);
            } else {
                lessonsTitleWithCounter = getResources().getQuantityString(R.plurals.course_tab_lessons_count, lessonsCount, lessonsCount);
            }
            ((CourseTabFragment) parentFragment).setTabTitle(1, lessonsTitleWithCounter);
        }
    }

}
