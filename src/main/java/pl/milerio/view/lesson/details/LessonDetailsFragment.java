/*
 * Shows one lesson's name, its course and three flashcard categories (new, hard, all), each with a
 * count, a quiz action and an audio player. The lesson is not kept in the fragment's arguments:
 * newInstance puts it into a LessonViewModel scoped to the activity, and only the course name goes
 * into the bundle. To carry the lesson across state saving, onSaveInstanceState hands it to a
 * RetainedLessonFragment child, and createPresenter takes it from there when the view model
 * reports it missing. The presenter gets the lesson id, and it answers through LessonDetailsView
 * callbacks such as startQuiz, openLessonEditor and onLessonDeleted.
 */
package pl.milerio.view.lesson.details;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import app.base.BaseMvpFragment;
import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;
import app.helpers.ViewModelFactory;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.component.AudioPlayHandler;
import pl.milerio.view.component.CategoryView;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.lesson.edit.EditLessonActivity;

public class LessonDetailsFragment extends BaseMvpFragment<LessonDetailsPresenter> implements LessonDetailsView {

    private static final String ARGS_COURSE_NAME = "ARGS_COURSE_NAME";
    private static final String RETAINED_LESSON_TAG = "RetainedLessonFragmentTag";

    @BindView(R.id.tvLessonName)
    TextView tvLessonName;
    @BindView(R.id.tvCourseName)
    TextView tvCourseName;
    @BindView(R.id.categoryNew)
    CategoryView categoryNew;
    @BindView(R.id.categoryHard)
    CategoryView categoryHard;
    @BindView(R.id.categoryAll)
    CategoryView categoryAll;

    private LessonViewModel viewModel;
    private RetainedLessonFragment retainedFragment;

    /**
     * The activity passed here must be the one that will host the fragment, because the lesson
     * goes into that activity's view model. createPresenter later reads it from the same model.
     */
    public static LessonDetailsFragment newInstance(LessonModel lesson, String courseName, FragmentActivity activity) {
        LessonViewModel viewModel = ViewModelProviders.of(activity, ViewModelFactory.getInstance(activity)).get(LessonViewModel.class);
        viewModel.setLesson(lesson);

        Bundle args = new Bundle();
        args.putString(ARGS_COURSE_NAME, courseName);
        LessonDetailsFragment fragment = new LessonDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected LessonDetailsPresenter createPresenter() {
        // Fetches the same activity-scoped instance that newInstance filled. After a recreation
        // the framework builds the fragment through its no-argument constructor, so the lesson
        // cannot arrive any other way.
        viewModel = ViewModelProviders.of(getActivity(), ViewModelFactory.getInstance(getContext())).get(LessonViewModel.class);
        FragmentManager fm = getChildFragmentManager();
        // Looks the retained child up by tag first, so a restored instance is reused rather than
        // duplicated.
        retainedFragment = (RetainedLessonFragment) fm.findFragmentByTag(RETAINED_LESSON_TAG);
        if (retainedFragment == null) {
            retainedFragment = RetainedLessonFragment.newInstance();
            // The commit runs asynchronously, so the new instance is used directly below instead
            // of being looked up again.
            fm.beginTransaction().add(retainedFragment, RETAINED_LESSON_TAG).commit();
        }
        // The lesson is taken over once and then cleared in the retained fragment. A later
        // recreation then relies on the view model's lesson.
        if (viewModel.isLessonMissing()) {
            viewModel.updateFrom(retainedFragment);
            retainedFragment.clearLesson();
        }
        LessonModel lesson = viewModel.getLesson();
        // With no lesson at all, the presenter receives id -1.
        return new LessonDetailsPresenter(this, lesson != null ? lesson.getId() : -1);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lesson_details;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked for this
        // fragment.
        setHasOptionsMenu(true);

        categoryNew.setOnActionClickListener(v -> {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.LESSON, AnalyticsTracker.TrackingAction.CLICK, "New", "lesson_click_new", null);
            // Reads the lesson from the view model at tap time, so a lesson set later by
            // showLesson is used. The count currently shown goes along with it.
            getPresenter().startNewQuiz(viewModel.getLesson(), categoryNew.getCount());
        });
        categoryHard.setOnActionClickListener(v -> {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.LESSON, AnalyticsTracker.TrackingAction.CLICK, "Hard", "lesson_click_hard", null);
            getPresenter().startHardQuiz(viewModel.getLesson(), categoryHard.getCount());
        });
        categoryAll.setOnActionClickListener(v -> {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.LESSON, AnalyticsTracker.TrackingAction.CLICK, "All", "lesson_click_all", null);
            getPresenter().startOtherQuiz(viewModel.getLesson(), categoryAll.getCount());
        });

        // Fills the views from whatever lesson the view model holds. A null lesson leaves them as
        // inflated.
        showLesson(viewModel.getLesson());
    }

    /**
     * Keeps the lesson for the quiz and menu actions; the views are filled only while they exist.
     */
    public void showLesson(LessonModel lesson) {
        // Stores the lesson even while the views are unbound, that is, when tvLessonName is null
        // before binding or after unbind. This keeps it for the quiz and menu actions and for the
        // next setupViews.
        viewModel.setLesson(lesson);
        if (lesson == null || tvLessonName == null) {
            return;
        }
        tvLessonName.setText(lesson.getShortName());
        tvCourseName.setText(getArguments().getString(ARGS_COURSE_NAME));

        // Each category's count comes from its own lesson field: remaining, hard or all.
        categoryNew.setCount(lesson.getRemaining());
        categoryHard.setCount(lesson.getHard());
        categoryAll.setCount(lesson.getAll());

        // Each category gets its own player with the launch source and the tracking labels that
        // match that category.
        categoryNew.setPlayerManager(new AudioPlayHandler(this, lesson.getShortName(),
                new AudioPlayHandler.TrackingInfo(AnalyticsTracker.TrackingCategory.LESSON, "Speaker:New", "lesson_click_speaker_new"),
                null, lesson.getId(), QuizActivity.LaunchSource.NEW_FLASHCARDS));
        categoryHard.setPlayerManager(new AudioPlayHandler(this, lesson.getShortName(),
                new AudioPlayHandler.TrackingInfo(AnalyticsTracker.TrackingCategory.LESSON, "Speaker:Hard", "lesson_click_speaker_hard"),
                null, lesson.getId(), QuizActivity.LaunchSource.HARD_FLASHCARDS));
        categoryAll.setPlayerManager(new AudioPlayHandler(this, lesson.getShortName(),
                new AudioPlayHandler.TrackingInfo(AnalyticsTracker.TrackingCategory.LESSON, "Speaker:All", "lesson_click_speaker_all"),
                null, lesson.getId(), QuizActivity.LaunchSource.OTHER));

        if (getActivity() != null) {
            // Re-runs onPrepareOptionsMenu so the edit and delete items follow the new lesson's
            // isCanEdit.
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_lesson_details, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Editing and deleting are offered only for lessons the user may edit.
        LessonModel lesson = viewModel != null ? viewModel.getLesson() : null;
        boolean canEdit = lesson != null && lesson.isCanEdit();
        MenuItem edit = menu.findItem(R.id.action_edit);
        // The null checks cover a menu inflated without these item ids.
        if (edit != null) {
            edit.setVisible(canEdit);
        }
        MenuItem delete = menu.findItem(R.id.action_delete);
        if (delete != null) {
            delete.setVisible(canEdit);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            getPresenter().editLesson(viewModel.getLesson());
            return true;
        } else if (item.getItemId() == R.id.action_delete) {
            showDeleteDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.lesson_details_delete)
                .setCancelable(true)
                .setMessage(R.string.lesson_details_delete_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // Deletion starts only when the user confirms. The progress shown here is
                    // hidden in onLessonDeleted.
                    showProgress(R.string.please_wait);
                    getPresenter().deleteLesson();
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();

        // The event is tracked when the dialog opens, whether or not the user then confirms.
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.LESSON, AnalyticsTracker.TrackingAction.CLICK, "Delete Lesson", "lesson_click_delete_lesson", null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The lesson goes into the retained fragment before super, so it is in place when that
        // fragment writes its own state.
        if (retainedFragment != null) {
            retainedFragment.restoreLesson(viewModel);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void startQuiz(QuizActivity.LaunchSource launchSource) {
        LessonModel lesson = viewModel.getLesson();
        // Expects the view model to hold a lesson, and uses its id and short name for the quiz
        // screen.
        startActivity(new QuizActivity.QuizIntent(lesson.getId(), launchSource, null, null, lesson.getShortName(), getContext(), QuizActivity.class));
    }

    @Override
    public void onLessonDeleted() {
        hideProgress();
        // Once the lesson is deleted, the screen that showed it closes.
        getActivity().finish();
    }

    @Override
    public void showNoFlashcards() {
        ToastUtils.showToast(getActivity(), R.string.no_flashcards_to_learn, Toast.LENGTH_SHORT);
    }

    @Override
    public void showError(Exception exc) {
        ToastUtils.showToast(getActivity(), ErrorMessages.getLoadingErrorMessage(exc, getContext()), Toast.LENGTH_SHORT);
    }

    @Override
    public void openLessonEditor(LessonModel lesson) {
        // Only the first folder is passed on, or null when the lesson has none.
        FolderModel folder = null;
        if (lesson.getFolders() != null && !lesson.getFolders().isEmpty()) {
            folder = lesson.getFolders().get(0);
        }
        startActivity(new EditLessonActivity.EditLessonIntentBuilder(lesson.getId(), lesson.getShortName(), lesson.isPriv(), folder, getActivity()));
    }

    @Override
    public void showMessage(@StringRes int messageResId) {
        ToastUtils.showToast(getActivity(), messageResId, Toast.LENGTH_SHORT);
    }
}
