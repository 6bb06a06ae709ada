/*
 * Lists the user's existing lessons and routes each lesson action to another screen. The presenter
 * loads data and calls back showLoading, showMyLessons or showError; the list is rebuilt as one
 * header row followed by one row per lesson and diffed by identifier. Lesson rows report edit,
 * view and delete through the item listener, and these ask the presenter to load or delete the
 * lesson; long-clicking a lesson row passes it to the presenter. Each screen is started for a
 * result, and any result triggers a reload through retry, as does a finished delete.
 */
package pl.milerio.view.lesson.create.existing;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.utils.FastAdapterDiffUtil;

import app.helpers.ErrorMessages;
import app.helpers.ToastUtils;

import app.base.BaseMvpFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.MainTab;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.lesson.edit.EditLessonActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.main.MainActionListener;
import pl.milerio.view.main.PageSelectionListener;

public class ExistingLessonFragment extends BaseMvpFragment<MyLessonsPresenter> implements MyLessonsView, MyLessonsDialogFragment.LessonSelectedListener, MainActionListener, ExistingLessonItem.LessonItemListener {

    /**
     * Request codes for screens started from here; onActivityResult reloads on any of them without
     * checking which one returned.
     */
    public static final int REQUEST_EDIT_LESSON = 1567;
    public static final int REQUEST_ADD_LESSON = 1568;
    public static final int REQUEST_ADD_FLASHCARD = 1569;
    public static final int REQUEST_SHOW_LESSON = 1570;

    @BindView(R.id.rvExistingLessons)
    RecyclerView rvExistingLessons;

    @BindView(R.id.tvNoExistingLessons)
    TextView tvNoExistingLessons;

    @BindView(R.id.ivNoMyLessons)
    ImageView ivNoMyLessons;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    @BindView(R.id.acBtnCreateLesson)
    AppCompatButton btnCreateLesson;

    private FastItemAdapter<ExistingLessonItem> adapter;

    /**
     * No id is given here; the generated binding attaches this method to the create lesson button
     * through a debouncing listener.
     */
    @OnClick
    public void onClick() {
        startActivityForResult(new NewLessonActivity.IntentBuilder(getActivity()), REQUEST_ADD_LESSON);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the host mark the courses tab as selected when this view appears; a host without
        // the listener is left alone.
        if (getActivity() instanceof PageSelectionListener) {
            ((PageSelectionListener) getActivity()).onPageSelected(MainTab.COURSES.getMenuItemId());
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_existing_lesson;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    protected MyLessonsPresenter createPresenter() {
        return new MyLessonsPresenter(this);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rvExistingLessons.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FastItemAdapter<>();
        // Only long clicks are wired on the adapter; row actions reach this fragment through the
        // listener passed to each lesson item.
        adapter.withOnLongClickListener((itemView, itemSource, item, position) -> onItemLongClick(itemView, itemSource, item, position));
        rvExistingLessons.setAdapter(adapter);

        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_add_circle_blue_24dp);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), R.color.blue));

        // The icon goes on the left for left-to-right locales and on the right otherwise
        boolean isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != ViewCompat.LAYOUT_DIRECTION_LTR;
        if (isRTL) {
            btnCreateLesson.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            btnCreateLesson.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    private boolean onItemLongClick(View itemView, IAdapter itemSource, ExistingLessonItem item, int position) {
        // The header row carries no lesson, so only content rows reach the presenter; returning
        // true consumes the long click for every row, header included.
        if (adapter.getItemViewType(position) == ExistingLessonItem.contentType) {
            getPresenter().onLessonSelected(item.getLesson());
        }
        return true;
    }

    @Override
    public void showLoading(boolean show) {
        // Skipped once the fragment has no context, such as when a load finishes after detach, so
        // views of a gone screen are not touched.
        if (getContext() != null) {
            pbLoading.setVisibility(show ? View.VISIBLE : View.GONE);
            rvExistingLessons.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showError(Exception e) {
        ToastUtils.show(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), 0);
    }

    @Override
    public void showMyLessons(List<LessonModel> lessons) {
        // The empty-state text and image appear for an empty list, but the header row below is
        // still added.
        if (lessons.isEmpty()) {
            tvNoExistingLessons.setVisibility(View.VISIBLE);
            ivNoMyLessons.setVisibility(View.VISIBLE);
        } else {
            tvNoExistingLessons.setVisibility(View.GONE);
            ivNoMyLessons.setVisibility(View.GONE);
        }
        List<ExistingLessonItem> newItems = new ArrayList<>();
        // Identifier 0 keys the header, and lesson rows use their lesson ids, so the diff can
        // match rows across reloads and update only those that changed.
        newItems.add((ExistingLessonItem) new ExistingLessonItem(null, ExistingLessonItem.headerType, null).withIdentifier(0L));
        for (LessonModel lesson : lessons) {
            newItems.add((ExistingLessonItem) new ExistingLessonItem(lesson, ExistingLessonItem.contentType, this).withIdentifier(lesson.getId()));
        }

        // Computes the difference from the current items and dispatches only the changes to the
        // recycler, instead of resetting the whole list.
        FastAdapterDiffUtil.set(adapter, newItems);
    }

    @Override
    public void onDeleteLesson(LessonModel item) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.lesson_details_delete)
                .setCancelable(true)
                .setMessage(R.string.lesson_details_delete_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> onDeleteConfirmed(item, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onCancelDelete(dialog, which))
                .create()
                .show();

        // The event is tracked as soon as the dialog shows, whether or not the user then confirms.
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.LESSON, AnalyticsTracker.TrackingAction.CLICK, "Delete Lesson", "lesson_click_delete_lesson", null);
    }

    /**
     * Cancel needs no work, because the dialog dismisses itself after a button press.
     */
    private static void onCancelDelete(DialogInterface dialog, int which) {
    }

    private void onDeleteConfirmed(LessonModel item, DialogInterface dialog, int which) {
        getPresenter().deleteLesson(item.getId());
    }

    @Override
    public void returnSelectedLesson(LessonModel lessonModel) {
        // A lesson with a null or empty folder list shows the created-by-me label as its course;
        // otherwise the first folder's name is used, so folders [A, B] give A.
        String courseName = lessonModel.getFolders() == null || lessonModel.getFolders().isEmpty() ? getString(R.string.add_lesson_created_by_me) : lessonModel.getFolders().get(0).getName();
        // The lesson tabs screen reports back through onActivityResult, which reloads the list.
        startActivityForResult(new LessonTabActivity.LessonTabIntent(lessonModel.getId(), lessonModel.getShortName(), courseName, false, false, getActivity()), REQUEST_SHOW_LESSON);
    }

    @Override
    public void onLessonSelected(LessonModel lessonModel) {
    }

    @Override
    public void onActionDone() {
        // The toolbar is null when no views are bound; the cast requires the host activity to be
        // MainActivity.
        if (toolbar != null) {
            toolbar.setTitle(R.string.add_lesson_title);
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onEditLesson(LessonModel item) {
        // Edit and view both reload the lesson through the presenter and differ only in the second
        // argument: 0 here and 1 in onViewLesson.
        getPresenter().loadLessonById(item.getId(), 0);
    }

    @Override
    public void onViewLesson(LessonModel item) {
        getPresenter().loadLessonById(item.getId(), 1);
    }

    @Override
    public void showLessonEditor(LessonModel lessonModel) {
        // Folder stays null for a lesson without folders, and the editor receives that null;
        // otherwise the first folder is passed.
        FolderModel folder = null;
        if (lessonModel.getFolders() != null && !lessonModel.getFolders().isEmpty()) {
            folder = lessonModel.getFolders().get(0);
        }
        startActivityForResult(new EditLessonActivity.EditLessonIntentBuilder(lessonModel.getId(), lessonModel.getShortName(), false, folder, getActivity()), REQUEST_EDIT_LESSON);
    }

    @Override
    public void showLessonAdded(int lessonId, String lessonName, String courseName, String courseId) {
        // Starts flashcard entry for a newly added lesson; like every other result, its result
        // ends in a reload.
        startActivityForResult(new AddFlashcardActivity.IntentBuilder(lessonId, lessonName, courseName, courseId, false, true, null, false, false, false, getActivity()), REQUEST_ADD_FLASHCARD);
    }

    @Override
    public void onLessonDeleted() {
        // A completed delete reloads the list, so the removed row drops out through the diff.
        getPresenter().retry();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, so a cancelled screen also triggers a fresh
        // load.
        getPresenter().retry();
    }
}
