/*
 * Shows the user's course folders in a swipe-to-refresh list and sends every list, menu, dialog
 * and event action either to a presenter call or to a new screen. Folder data arrives from the
 * presenter through showFolders into the adapter, and the adapter's filter is re-run with an empty
 * constraint after each data or filter change. The fragment registers with EventBus in
 * onViewCreated and unregisters only in onDestroy, so events keep arriving while the view is
 * rebuilt. Request codes given to startActivityForResult and to dialog target fragments are
 * matched again in onActivityResult, onYes, onNo and onTextEntered. A multi-step permission walk
 * for the widget re-enters onAcceptClick each time a settings screen returns, and counts its steps
 * in two shared fields.
 */
package pl.milerio.view.course.mycourses;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import china.vocabulary.learning.flashcards.app.R;

import com.android.billingclient.api.SkuDetails;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence;
import com.google.android.material.snackbar.Snackbar;

import com.android.billingclient.api.PriceChangeFlowParams;

import app.core.ServiceLocator;
import app.helpers.ErrorMessages;
import app.helpers.LearningReminders;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;
import app.ui.adapter.BaseListAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.events.BuyPremiumEvent;
import app.events.CoursesCountEvent;
import app.events.FolderChangedEvent;
import app.events.FoldersChangedEvent;
import app.events.HideRateBannerEvent;
import app.events.ReloadCoursesEvent;
import app.events.WidgetDismissedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.CustomRecyclerView;
import pl.milerio.component.FilterView;
import pl.milerio.component.FreeLessonSwipeView;
import pl.milerio.component.TitledDialog;
import pl.milerio.component.rate.RateListener;
import pl.milerio.component.rate.RateView;
import pl.milerio.component.widget.WidgetListener;
import pl.milerio.connection.exception.MilerioExecuteException;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.dialogs.AudioPlayerActivity;
import pl.milerio.dialogs.ConfirmDialog;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.MainTab;
import pl.milerio.utils.RateAppHelper;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.component.SelectCoursesBanner;
import pl.milerio.view.component.SpacingItemDecoration;
import pl.milerio.view.course.CourseTabActivity;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.course.settings.CourseSettingsActivity;
import pl.milerio.view.drops.LearningDropsActivity;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.flashcards.quiz.UploadAnswersService;
import pl.milerio.view.learningplan.LearningPlanActivity;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import pl.milerio.view.main.MainActionListener;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.main.PageSelectionListener;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.purchase.PurchaseActivity;
import pl.milerio.view.webview.CustomWebViewActivity;
import pl.milerio.view.whats_new.WhatsNewActivity;

import app.base.BaseMvpFragment;

/**
 * Hosts the course list and listens for the adapter, the dialogs, the rate and widget cards, the
 * filter panel and the main screen's actions; its presenter comes from createPresenter.
 */
public class MyCoursesListFragment extends BaseMvpFragment<MyCoursesListPresenter> implements MyCoursesView,
        BaseListAdapter.OnItemClickListener<FolderModel>,
        SwipeRefreshLayout.OnRefreshListener,
        MyCoursesListAdapter.CourseListener,
        ConfirmDialog.ConfirmListener,
        MainActionListener,
        EditTextDialogFragment.EditTextDialogListener,
        RateListener,
        FreeLessonSwipeView.FreeLessonListener,
        WidgetListener,
        FilterView.FilterCallback {

    /**
     * Request codes for the four settings screens in the widget permission walk; onActivityResult
     * matches each one, logs the step and runs onAcceptClick again.
     */
    private static final int PERMISSION_REQUEST_CODE = 1236;
    private static final int PERMISSION_REQUEST_CODE_4 = 1239;
    private static final int PERMISSION_REQUEST_CODE_5 = 1240;
    private static final int PERMISSION_REQUEST_CODE_6 = 1241;
    /**
     * One-based index of the permission step on screen; onActivityResult advances it and a full
     * pass of all checks resets it to 1.
     */
    private int permissionStep = 1;
    /**
     * Number of permission steps counted as still needed; it is set in setupViews and recounted
     * after a full pass. A value of 1 or less drops the "n/m" suffix in buildPermissionTitle.
     */
    private int permissionStepTotal;

    @BindView(R.id.rv_courses)
    CustomRecyclerView rvCourses;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.select_courses_banner)
    SelectCoursesBanner selectCoursesBanner;
    @BindView(R.id.filter_view)
    FilterView filterView;

    /**
     * Created in setupRecyclerView; most callbacks below dereference it without a check, so they
     * depend on setupViews having run first.
     */
    private MyCoursesListAdapter adapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fl_banner)
    FrameLayout flBanner;
    @BindView(R.id.tv_aku)
    TextView tvAku;

    /**
     * The onboarding prompt sequence shown most recently, kept so a new run can finish the old one
     * before building its own.
     */
    private MaterialTapTargetSequence tapTargetSequence;

    public static Fragment newInstance() {
        return new MyCoursesListFragment();
    }

    @Override
    protected MyCoursesListPresenter createPresenter() {
        return new MyCoursesListPresenter(getContext(), this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_courses;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(view, toolbar);
        setHasOptionsMenu(true);
        swipeRefreshLayout.setOnRefreshListener(this);

        filterView.setCallback(this);

        setupRecyclerView();

        // Asks the answer-upload service to reload. The platform can throw IllegalStateException
        // when a service is started while the app is not in the foreground; that exception is
        // caught so the screen still opens.
        try {
            Intent intent = new Intent(getActivity(), UploadAnswersService.class);
            intent.putExtra("ReloadKey", true);
            getActivity().startService(intent);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }

        // When migrateToCurrentVersion returns true, the "what's new" confirm dialog is shown.
        if (AppPreferences.migrateToCurrentVersion(getContext())) {
            showWhatsNewDialog();
        }

        // Sets the step total before the first permission dialog, so its title shows the correct
        // "n/m".
        permissionStepTotal = UiHelper.countDisabledPermissions(getContext());
    }

    private void setupRecyclerView() {
        // Adds a 90dp SpacingItemDecoration, converted to pixels for the current screen density.
        rvCourses.addItemDecoration(new SpacingItemDecoration((int) UiHelper.dpToPx(90.0F, rvCourses.getContext())));
        rvCourses.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new MyCoursesListAdapter(getContext(), this, this, this);
        // Stable ids let the list keep each row's identity when removeById and restoreId change
        // the data.
        adapter.setHasStableIds(true);
        adapter.setOnItemClickListener(this);

        rvCourses.setAdapter(adapter);

        // Swiping is limited to the rate card: every other holder gets 0 movement flags, so course
        // rows can be neither swiped nor dragged.
        ItemTouchHelper touchHelper= new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                if (viewHolder instanceof MyCoursesListAdapter.RateViewHolder) {
                    // Only a left swipe is allowed, with no drag direction.
                    return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT);
                }

                return 0;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1) {
                // Returning false means a drag-to-reorder is never accepted.
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                if (viewHolder instanceof MyCoursesListAdapter.RateViewHolder) {
                    // Hides the card in the adapter and stores the dismissal, so the check in
                    // updateBanners no longer shows it again.
                    onRateViewDismissed();
                    MilerioApplication.getInstance().getUserSettings().setDismissedRateDialog(true);
                }
            }
        });
        touchHelper.attachToRecyclerView(rvCourses);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The guard stops a later onViewCreated, after the view is rebuilt, from registering a
        // second time, because unregistering happens only in onDestroy.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        // Tells the host activity which tab is showing, using the courses tab's menu item id.
        if (getActivity() instanceof PageSelectionListener) {
            ((PageSelectionListener) getActivity()).onPageSelected(MainTab.COURSES.getMenuItemId());
        }

        updateBanners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to the screen reloads premium state when the presenter decides it is needed,
        // and refreshes the profile.
        presenter().reloadPremiumIfNeeded();
        presenter().refreshProfile();

        UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();
        Date lastOpen = userSettings.getLastOpenDate();

        // Daily streak bookkeeping. Example: last open was yesterday with 6 days in a row, so the
        // count becomes 7, the date is set to now and the 7-day event is sent. Last open today
        // leaves everything unchanged. Last open two days ago resets the count to 1.
        final boolean isYesterday = UiHelper.isYesterday(lastOpen);
        if (isYesterday) {
            userSettings.incrementDaysInRow();
            userSettings.setLastOpenDate(new Date());

            int count = userSettings.getDaysInRow();

            // Only the exact counts 7, 14 and 30 send a milestone event; the count rises by one at
            // most once a day, so each value is reached once before a reset.
            switch (count) {
                case 7:
                    AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.OPEN, AnalyticsTracker.TrackingAction.SHOW,
                            "7 days in row", "app_show_open_7days_in_row", null);
                    break;
                case 14:
                    AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.OPEN, AnalyticsTracker.TrackingAction.SHOW,
                            "14 days in row", "app_show_open14days_in_row", null);
                    break;
                case 30:
                    AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.OPEN, AnalyticsTracker.TrackingAction.SHOW,
                            "30 days in row", "app_show_open_30days_in_row", null);
                    break;
            }
        } else if (!UiHelper.isToday(lastOpen)) {
            // The streak restarts at 1 whenever the last open was neither yesterday nor today.
            userSettings.setDaysInRow(1);
            userSettings.setLastOpenDate(new Date());
        }
    }

    @Override
    public void showError(Exception e) {
        // Skipped once the fragment has no context, because the error text lookup needs one.
        if (getContext() != null) {
            ToastUtils.showToast(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), 0);
        }
    }

    @Override
    public void showFeedbackError() {
        hideProgress();
        ToastUtils.showToast(getActivity(), R.string.try_again, 0);
        // Shows the rate card again so the user can send the feedback once more.
        adapter.setShowRate(true);
    }

    @Override
    public void showFeedbackSent() {
        hideProgress();
        ToastUtils.showToast(getActivity(), R.string.rate_thanks, 0);
    }

    @Override
    public void showFolders(List<FolderModel> pinned, List<FolderModel> active, List<FolderModel> hidden) {
        // Presenter results can arrive after the fragment has detached; they are dropped in that
        // case.
        if (getActivity() == null) {
            return;
        }

        hideProgress();

        if (adapter != null) {
            // One-shot observer, added only when at least one folder is pinned: the next onChanged
            // schedules onboarding and the observer removes itself, so later reloads do not start
            // onboarding again.
            if (pinned.size() > 0) {
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        scheduleOnboarding();
                        adapter.unregisterAdapterDataObserver(this);
                    }
                });
            }

            adapter.setFolders(pinned, active, hidden);
            // Runs the adapter's filter again over the new folders; the same empty-constraint call
            // follows every search and filter change in this class.
            adapter.getFilter().filter("");
        } else {
            // Records a non-fatal exception rather than crashing when folders arrive before the
            // adapter exists.
            AnalyticsTracker.recordException(new MilerioExecuteException("Function setItems(List<FolderModel> items) can't execute. Adapter == null"));
        }

        // Stops the pull-to-refresh spinner that onRefresh started.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FoldersChangedEvent event) {
        presenter().reload(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FolderChangedEvent event) {
        // Picks the follow-up message: a hidden folder gets the snackbar with undo, a restored one
        // gets a toast. The second callback passed to loadCourses shows a toast and removes the
        // folder from the adapter locally.
        Runnable messageRunnable = event.isHidden() ?
                () -> handleCourseHiddenEvent(event)
                : this::showCourseRestoredMessage;

        presenter().loadCourses(true, messageRunnable, () -> handleCourseHiddenWithoutRefresh(event));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadCoursesEvent event) {
        presenter().reload(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoursesCountEvent event) {
        showCoursesToSelect(event.getCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyPremiumEvent event) {
    }

    /**
     * Unlike the other handlers this one sets no thread mode, so EventBus calls it on the thread
     * that posted the event.
     */
    @Subscribe
    public void onEvent(HideRateBannerEvent event) {
        adapter.setShowRate(false);
    }

    private void handleCourseHiddenEvent(FolderChangedEvent event) {
        showCourseHiddenMessage(event.getFolder());
    }

    private void handleCourseHiddenWithoutRefresh(FolderChangedEvent event) {
        showHiddenWithoutRefreshMessage(event.getFolder());
    }

    @Override
    public void showCoursesToSelect(int rawCount) {
        selectCoursesBanner.setCountOrHide(rawCount);
    }

    @Override
    public void updateFolder(FolderModel item) {
        // Re-filters and redraws the whole list, not only the changed folder's row.
        adapter.getFilter().filter("");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads both the folders and premium status; showFolders stops the
        // spinner.
        presenter().reload(true);
        presenter().reloadPremium();
    }

    @Override
    public void onItemClicked(FolderModel item, View view, int position) {
        if (item == null) {
            return;
        }

        // The first matching state wins. Empty folder: own sets open the flashcard editor, other
        // folders the new-lesson screen. Hidden: a hide request and the row removed. Not done:
        // study, repeating when new cards are done. Done with remaining new cards: new flashcards.
        // Done trial: a dialog offering full access. A done non-trial folder with nothing
        // remaining does nothing.
        if (item.getAllCount() == 0) {
            if (item.isMySets()) {
                startActivity(new AddFlashcardActivity.IntentBuilder(getContext()));
            } else {
                startActivity(new NewLessonActivity.IntentBuilder(item, true, getActivity()));
            }
        } else if (item.isHidden()) {
            hideCourse(item);
            // The row is removed by id at once, without waiting for the presenter's reload.
            adapter.removeById(item.getId());
        } else if (!item.isDone()) {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.MY_COURSES, AnalyticsTracker.TrackingAction.CLICK,
                    "Study", "my_courses_click_study", null);
            if (item.isNewDone()) {
                startQuiz(QuizActivity.LaunchSource.REPEAT_FLASHCARDS, item);
            } else {
                startQuiz(QuizActivity.LaunchSource.REMAINING_TODAY, item);
            }
        } else if (item.getRemaining() > 0) {
            startQuiz(QuizActivity.LaunchSource.NEW_FLASHCARDS, item);
        } else if (item.isTrial()) {
            new TitledDialog(getActivity())
                    .setTitle(R.string.my_course_done_trial_dialog_title)
                    .setMessage(R.string.my_course_done_trial_dialog_msg)
                    .setPositiveButton(R.string.professional_course_detail_get_access, (dialog, which) -> openProfessionalCourseDetail(item, dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    public void hideCourse(FolderModel item) {
        presenter().hideFolder(item);
    }

    private void openProfessionalCourseDetail(FolderModel item, DialogInterface dialog, int which) {
        startActivity(new ProfessionalCourseDetailActivity.CourseDetailIntent(getActivity(), item.getCourseId()));
    }

    public void startQuiz(QuizActivity.LaunchSource source, FolderModel item) {
        adapter.setSelectedCourseId(item.getCourseId());

        // A course id is sent only for trial folders with a non-zero id. Example: trial folder
        // with course 12 sends 12; the same folder outside a trial, or any folder with course 0,
        // sends null.
        Integer courseId = (item.getCourseId() == 0 || !item.isTrial()) ? null : item.getCourseId();

        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.MY_COURSES, AnalyticsTracker.TrackingAction.CLICK,
                "Learning", "my_courses_click_learning", null);

        // When isShowLearningPlan is true the quiz opens directly; otherwise the learning-plan
        // screen opens. Both use request code 2, which onActivityResult checks for the summary
        // flag.
        if (AppPreferences.isShowLearningPlan()) {
            startActivityForResult(new QuizActivity.QuizIntent(item.getId(),
                    item.getNewFlashcards(),
                    item.getAllCount(),
                    item.getRemaining(),
                    source,
                    courseId,
                    null,
                    item.getName(),
                    getContext(),
                    QuizActivity.class), 2);
        } else {
            startActivityForResult(
                    new LearningPlanActivity.LearningPlanIntent(null,
                            item.getId(),
                            source,
                            courseId,
                            null,
                            item.getName(),
                            getContext(),
                            LearningPlanActivity.class),
                    2);
        }
    }

    @Override
    public void onTextEntered(String text, int request) {
        // 4 is the request set on the negative-feedback dialog in onDislikeClick.
        if (request == 4) {
            presenter().sendDislikeFeedback(text, "");
        }
    }

    @Override
    public void onDislikeClick() {
        EditTextDialogFragment dialog = RateView.getNegativeDialog();
        // Request 4 sends the entered text back to onTextEntered.
        dialog.setTargetFragment(this, 4);
        dialog.show(getFragmentManager(), EditTextDialogFragment.class.getSimpleName());
    }

    @Override
    public void onRateAppClick() {
        RateAppHelper.openRatingPage(getActivity());
    }

    @Override
    public void onDeclineClick() {

    }

    @Override
    public void showDrops(int streakCount, boolean streakInBreak) {
        if (getActivity() != null) {
            // Passes the streak data to the adapter; the result is dropped after detach.
            adapter.setStreak(streakCount, streakInBreak);
            updateEmptyState();
        }
    }

    @Override
    public void showPromo() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAku(int total, int delta) {
        if (getActivity() != null) {
            int textColor = ContextCompat.getColor(MilerioApplication.getInstance(), R.color.green);
            int bgColor = ContextCompat.getColor(MilerioApplication.getInstance(), R.color.user_profile_grit_notlearn);
            // && binds tighter than ||, so the label hides when both numbers are zero, or whenever
            // the remote flag is off.
            if (total == 0 && delta == 0 || !RemoteConfigManager.getInstance().getMyCourseAkuLabelEnabled()) {
                tvAku.setVisibility(View.GONE);
            } else {
                tvAku.setVisibility(View.VISIBLE);

                // Example: total 120 and delta 5 give the header formatted with 120, then " +5",
                // all wrapped as "(…)". A negative delta gets its minus sign from %d, so sign
                // stays empty; a delta of 0 adds nothing.
                String aku = String.format(Locale.getDefault(), MilerioApplication.getInstance().getString(R.string.my_course_aku_header), total);
                if (delta != 0) {
                    String sign = delta > 0 ? "+" : "";
                    aku += String.format(Locale.getDefault(), " %s%d", sign, delta);
                }
                tvAku.setText(String.format("(%s)", aku));
            }

            updateEmptyState();
        }
    }

    @Override
    public void onAudioClicked(FolderModel item) {
        if (item == null) {
            return;
        }

        // Uses the same study rules as onItemClicked but opens the audio player; a done folder
        // with nothing remaining does nothing, and empty, hidden and trial folders get no separate
        // branch.
        if (!item.isDone()) {
            if (item.isNewDone()) {
                startActivity(new AudioPlayerActivity.AudioPlayerIntentBuilder(
                        getContext(),
                        item.getName(),
                        item.getId(),
                        null,
                        QuizActivity.LaunchSource.REPEAT_FLASHCARDS
                ));
            } else {
                startActivity(new AudioPlayerActivity.AudioPlayerIntentBuilder(
                        getContext(),
                        item.getName(),
                        item.getId(),
                        null,
                        QuizActivity.LaunchSource.REMAINING_TODAY
                ));
            }
        } else if (item.getRemaining() > 0) {
            startActivity(new AudioPlayerActivity.AudioPlayerIntentBuilder(
                    getContext(),
                    item.getName(),
                    item.getId(),
                    null,
                    QuizActivity.LaunchSource.NEW_FLASHCARDS
            ));
        }
    }

    @Override
    public void onDetailsClicked(FolderModel item) {
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.MY_COURSES, AnalyticsTracker.TrackingAction.CLICK,
                "Details", "my_courses_click_details", null);

        // No branch in onActivityResult matches code 5, so on return only updateBanners runs.
        startActivityForResult(new CourseTabActivity.IntentBuilder(
                getContext(),
                item
        ), 5);
    }

    @Override
    public void onSettingsClicked(FolderModel item) {
        startActivity(new CourseSettingsActivity.CourseIntent(item, getActivity()));
    }

    @Override
    public void onMoreToggled(boolean opened, int relativePosition) {
        // Scrolls the opened row to the top edge of the list, with zero offset.
        if (opened) {
            ((LinearLayoutManager) rvCourses.getLayoutManager()).scrollToPositionWithOffset(relativePosition, 0);
        }
    }

    @Override
    public void onDeleteClicked(FolderModel item) {
        // The course is deleted after a delay unless the user taps undo first
        boolean[] deleted = {false};
        // The one-element array is a flag that both lambdas share, since captured locals must be
        // effectively final. The delete runs on the secondary scheduler after 2200 ms, just past
        // the snackbar's 2000 ms, so the undo window closes before the delete fires.
        io.reactivex.disposables.Disposable disposable = ServiceLocator.getSecondaryService().scheduleDirect(() -> deleteCourseIfNotUndone(deleted, item), 2200L, TimeUnit.MILLISECONDS);

        // setDuration(2000) replaces the indefinite length, so the snackbar shows for two seconds.
        Snackbar.make(rvCourses, R.string.my_course_deleted, Snackbar.LENGTH_INDEFINITE)
                .setAction(MilerioApplication.getInstance().getString(R.string.my_course_undo_delete),
                        view -> undoDeleteCourse(deleted, disposable, item, view))
                .setDuration(2000)
                .show();
    }

    @Override
    public void onHideClicked(FolderModel item) {
        presenter().editFolder(item);
    }

    @Override
    public void onPinChanged(FolderModel item, boolean pinned) {
        presenter().setFolderPinned(item, pinned);
    }

    /**
     * Runs on the secondary scheduler's thread and deletes only if undo has not set the flag.
     */
    private void deleteCourseIfNotUndone(boolean[] deleted, FolderModel item) {
        if (!deleted[0]) {
            presenter().deleteFolder(item);
        }
    }

    private void undoDeleteCourse(boolean[] deleted, io.reactivex.disposables.Disposable disposable, FolderModel item, View view) {
        // Two steps stop the pending delete: dispose cancels the timer, and the flag makes
        // deleteCourseIfNotUndone skip the delete if it still runs. After that the row is restored
        // and the list reloads.
        deleted[0] = true;
        disposable.dispose();
        adapter.restoreId(item.getId());
        presenter().reload(false);
    }

    @Override
    public void onYes(int cid) {
        // cid is the request set on the dialog's target: 0 comes from the "what's new" dialog and
        // 1 from the widget question. Confirming "what's new" moves on to the widget question.
        if (cid == 0) {
            showWidgetDialogIfNeeded();
        } else if (cid == 1) {
            AppPreferences.getPreferences(MilerioApplication.getInstance())
                    .edit()
                    .putBoolean(getString(R.string.pref_learnbox_widget_turn_on), true)
                    .apply();

            // Accepting the widget question stores the preference as on and starts the widget
            // service.
            LearningReminders.startWidgetService(getContext());
        }
    }

    @Override
    public void onNo(int cid) {
        if (cid == 0) {
            // Declining "what's new" opens the full details screen; declining the widget question
            // stores the preference as off; cid 3 only sends a tracking event.
            startActivity(new WhatsNewActivity.WhatsNewIntent(getActivity()));
        } else if (cid == 1) {
            AppPreferences.getPreferences(MilerioApplication.getInstance())
                    .edit()
                    .putBoolean(getString(R.string.pref_learnbox_widget_turn_on), false)
                    .apply();
        } else if (cid == 3) {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.RATE_BANNER, AnalyticsTracker.TrackingAction.CLICK,
                    "I cant", "rate_banner_click_i_cant", null);
        }
    }

    @Override
    public void onRateViewDismissed() {
        adapter.setShowRate(false);
    }

    @Override
    public void startPurchase(SkuDetails skuDetails, com.android.billingclient.api.BillingClient billingClient) {
        // Shows the price-change notice with a single neutral button, and that button starts the
        // billing library's price-change confirmation flow.
        new TitledDialog(getActivity())
                .setMessage(getString(R.string.subscription_message_lower_price_message, getString(R.string.application_name_stable)))
                .setNeutralButton(R.string.ok, (dialog, which) -> launchPurchaseFlow(skuDetails, billingClient, dialog, which))
                .create()
                .show();
    }

    private void launchPurchaseFlow(SkuDetails skuDetails, com.android.billingclient.api.BillingClient billingClient, DialogInterface dialog, int which) {
        PriceChangeFlowParams flowParams = PriceChangeFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        billingClient.launchPriceChangeConfirmationFlow(getActivity(), flowParams, d -> onPurchaseComplete(d));
    }

    private static void onPurchaseComplete(com.android.billingclient.api.BillingResult d) {
    }

    @Override
    public void onFolderDeleted(int courseId) {
        // Calls restoreId with the deleted course id, the same adapter call that undo uses.
        adapter.restoreId(courseId);
    }

    @Override
    public void onFilterRemoved(FolderFilter filter) {
        adapter.removePending(filter);
    }

    @Override
    public void onFilterAdded(FolderFilter filter) {
        adapter.addPending(filter);
    }

    @Override
    public void onActionDone() {
        if (toolbar != null) {
            // Installs this fragment's toolbar as the activity's action bar and rebuilds the menu;
            // the cast requires the host to be MainActivity.
            toolbar.setTitle(R.string.nav_courses);

            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onMotivationSaved(String text, String owner) {
        presenter().saveMotivation(text, owner);
    }

    @Override
    public void onPromoClicked() {
        // A remote config flag chooses between the checkout screen and the premium overview.
        if (RemoteConfigManager.getInstance().getPremiumBannerOpenCheckout()) {
            startActivity(new PurchaseActivity.PurchaseIntent(
                    null,
                    null,
                    false,
                    AnalyticsTracker.TrackingCategory.PREMIUM,
                    getContext()));
        } else {
            startActivity(new PremiumActivity.IntentBuilder(getContext()));
        }
    }

    @Override
    public void onMotivationClosed() {

    }

    @Override
    public void onMoreClicked() {
        // The user's email or name is URL-encoded and added to the end of the lead-magnet URL from
        // remote config; null gives an empty suffix. If encoding failed, the unencoded value would
        // be appended.
        String email = MilerioApplication.getInstance().getUserSettings().getUserEmailOrName();
        if (email != null) {
            try {
                email = URLEncoder.encode(email, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            email = "";
        }

        startActivity(new CustomWebViewActivity.WebViewIntent(getContext(), RemoteConfigManager.getInstance().getLeadMagnetUrl() + email));
    }

    @Override
    public void onStreakClicked() {
        startActivity(new LearningDropsActivity.IntentBuilder(getActivity()));
    }

    @Override
    public void onViewDismissed() {
        // Stores the dismissal, informs other subscribers through WidgetDismissedEvent, and hides
        // the card here.
        MilerioApplication.getInstance().getUserSettings().setDismissedWidgetDialog(true);
        org.greenrobot.eventbus.EventBus.getDefault().post(new WidgetDismissedEvent());
        adapter.setShowWidget(false);
    }

    @Override
    public void onAcceptClick() {
        // The checks run in order and && stops at the first one that returns false; each check
        // receives the dialog for its step. When that step's settings screen returns,
        // onActivityResult calls this method again, so the walk resumes. The widget is enabled
        // only when all four checks pass.
        if (UiHelper.checkOverlayPermission(getContext(), this::showOverlayPermissionDialog) &&
                UiHelper.checkMiuiBackgroundPermission(this::showXiaomiPermissionDialog) &&
                UiHelper.checkMiuiPermission(this::showXiaomiAutostartDialog) &&
                UiHelper.checkHuaweiAutostart(getContext(), this::showHuaweiBatteryDialog)) {
            // Resets the step counter and recounts for any later walk, then clears the stored
            // vendor-screen flags.
            permissionStep = 1;
            permissionStepTotal = UiHelper.countDisabledPermissions(getContext());
            MilerioApplication.getInstance().getUserSettings().resetMiuiChecks();

            AppPreferences.setWidgetTurnOn(getContext(), true);
            LearningReminders.startWidgetService(getContext());
            Toast.makeText(getContext(), R.string.learnbox_widget_turn_on_text, Toast.LENGTH_LONG).show();

            onViewDismissed();
        }
    }

    private void showOverlayPermissionDialog() {
        new TitledDialog(getContext())
                .setTitle(buildPermissionTitle())
                .setMessage(R.string.learnbox_widget_permission_display_over_apps)
                .setPositiveButton(R.string.ok, (dialog, which) -> openOverlayPermissionSettings(dialog, which))
                .show();
    }

    private void openOverlayPermissionSettings(DialogInterface dialog, int which) {
        // Opens the platform overlay-permission page for this package; PERMISSION_REQUEST_CODE
        // ties the return to onActivityResult.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
        startActivityForResult(intent, PERMISSION_REQUEST_CODE);
    }

    private void showXiaomiPermissionDialog() {
        new TitledDialog(getContext())
                .setTitle(buildPermissionTitle())
                .setMessage(R.string.learnbox_widget_permission_xiaomi)
                .setPositiveButton(R.string.ok, (dialog, which) -> openXiaomiPermissionSettings(dialog, which))
                .show();
    }

    private void openXiaomiPermissionSettings(DialogInterface dialog, int which) {
        // Opens a vendor security-center permission editor by explicit component name and passes
        // this package's name in an extra.
        Intent intent =  new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        intent.putExtra("extra_pkgname", getContext().getPackageName());
        startActivityForResult(intent, PERMISSION_REQUEST_CODE_4);
    }

    private void showXiaomiAutostartDialog() {
        new TitledDialog(getContext())
                .setTitle(buildPermissionTitle())
                .setMessage(R.string.learnbox_widget_autostart_xiaomi)
                .setPositiveButton(R.string.ok, (dialog, which) -> openXiaomiAutostartSettings(dialog, which))
                .show();
    }

    private void openXiaomiAutostartSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // Opens a vendor autostart management screen by explicit component name.
        intent.setComponent(new ComponentName("com.miui.securitycenter","com.miui.permcenter.autostart.AutoStartManagementActivity"));
        startActivityForResult(intent, PERMISSION_REQUEST_CODE_5);
    }

    private void showHuaweiBatteryDialog() {
        new TitledDialog(getContext())
                .setTitle(buildPermissionTitle())
                .setMessage(R.string.learnbox_widget_battery_saver_huawei)
                .setPositiveButton(R.string.ok, (dialog, which) -> openHuaweiStartupSettings(dialog, which))
                .show();
    }

    private void openHuaweiStartupSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // Opens a vendor startup manager screen by explicit component name.
        intent.setComponent(new ComponentName("com.huawei.systemmanager","com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
        startActivityForResult(intent, PERMISSION_REQUEST_CODE_6);
    }

    private String buildPermissionTitle() {
        // Example: step 2 of total 3 gives the title followed by " 2/3"; a total of 1 or 0 gives
        // the title alone.
        return permissionStepTotal > 1 ?
                String.format(Locale.getDefault(), "%s %d/%d", getString(R.string.learnbox_widget_permission), permissionStep, permissionStepTotal) :
                getString(R.string.learnbox_widget_permission);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request 2 that carries the summary flag leads to the widget question. The
        // overlay branch counts only on API 29 and above with the overlay permission now granted;
        // otherwise no branch matches and only updateBanners runs.
        if (data != null && requestCode == 2 && data.getBooleanExtra("SummaryShowedKey", false)) {
            showWidgetDialogIfNeeded();
        } else if (requestCode == PERMISSION_REQUEST_CODE && Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                && Settings.canDrawOverlays(getContext())) {
            AnalyticsTracker.trackEventWithText(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK,
                    "Enable permission", "learnbox_widget_enable_permission",
                    String.format(Locale.getDefault(), "%d/%d", permissionStep, permissionStepTotal));

            permissionStep++;
            onAcceptClick();
        } else if (requestCode == PERMISSION_REQUEST_CODE_4) {
            AnalyticsTracker.trackEventWithText(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK,
                    "Enable permission", "learnbox_widget_enable_permission",
                    String.format(Locale.getDefault(), "%d/%d", permissionStep, permissionStepTotal));

            MilerioApplication.getInstance().getUserSettings().setMiuiPermissionsChecked(true);

            permissionStep++;
            onAcceptClick();
        } else if (requestCode == PERMISSION_REQUEST_CODE_5) {
            AnalyticsTracker.trackEventWithText(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK,
                    "Enable permission", "learnbox_widget_enable_permission",
                    String.format(Locale.getDefault(), "%d/%d", permissionStep, permissionStepTotal));

            MilerioApplication.getInstance().getUserSettings().setMiuiAutostartChecked(true);

            permissionStep++;
            onAcceptClick();
        } else if (requestCode == PERMISSION_REQUEST_CODE_6) {
            // This branch logs a fixed label and leaves permissionStep unchanged before it runs
            // the checks again.
            AnalyticsTracker.trackEventWithText(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK,
                    "Enable permission", "learnbox_widget_enable_permission",
                    "huawei");
            MilerioApplication.getInstance().getUserSettings().setHuaweiBatterySaverChecked(true);

            onAcceptClick();
        }

        // Runs after every result, so the widget and rate cards reflect any change made on the
        // returning screen.
        updateBanners();
    }

    private void showWhatsNewDialog() {
        Fragment dialog = ConfirmDialog.newInstanceWithStringTitle(getString(R.string.whats_new_dialog_title,
                getString(R.string.application_name_to_upgrade)), -1, R.string.ok,
                R.string.whats_new_dialog_show_details);
        // Target request 0 sends the buttons to onYes(0) and onNo(0). commitAllowingStateLoss lets
        // the dialog be added even after state has been saved, but the dialog can then be lost on
        // restore.
        dialog.setTargetFragment(this, 0);
        getFragmentManager().beginTransaction().add(dialog, "whats_new_dialog").commitAllowingStateLoss();
    }

    private boolean showWidgetDialogIfNeeded() {
        // The question needs three things: it has not been shown before, the device is below
        // Android 8.0, and the user is in the "widget" experiment group. It is marked shown right
        // away, and request 1 sends the answer to onYes and onNo.
        if (!AppPreferences.isEnableWidgetDialogShown(getActivity()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O && UserSettings.isInExperimentGroup("widget")) {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_DIALOG, AnalyticsTracker.TrackingAction.SHOW,
                    "Showed widget question dialog", "widget_dialog_show_showed_widg_q_dial", null);
            Fragment dialog = ConfirmDialog.newInstance(-1, R.string.dialog_widget_enabling_msg, R.string.dialog_enabling_widget_yes_btn_label, R.string.dialog_enabling_widget_no_btn_label);
            dialog.setTargetFragment(this, 1);
            getFragmentManager().beginTransaction().add(dialog, "whats_new_dialog").commitAllowingStateLoss();

            AppPreferences.markEnableWidgetDialogShown(getActivity());
            return true;
        }

        return false;
    }

    @Override
    public void onSearchQueryChanged(String query) {
        // Search uses a FolderFilter with id 1: an empty query removes it and any other query adds
        // it with that text. Then the filter runs again and the menu is rebuilt, so the filter
        // icon follows hasPending.
        if (query.length() == 0) {
            adapter.removePending(new FolderFilter(1, ""));
        } else {
            adapter.addPending(new FolderFilter(1, query));
        }

        adapter.getFilter().filter("");

        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onSortChanged(int mode) {
        adapter.setSortMode(mode);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_my_courses, menu);

        // The gift icon shows only in lead-magnet mode 1; mode 2 adds the free-lesson banner in
        // updateBanners instead.
        menu.findItem(R.id.action_gift).setVisible(RemoteConfigManager.getInstance().getLeadMagnetMode() == 1L);

        // The null check lets the menu be built even when the adapter does not exist yet.
        if (adapter != null && adapter.hasPending()) {
            menu.findItem(R.id.action_filter).setIcon(R.drawable.ic_filter_selected);
        } else {
            menu.findItem(R.id.action_filter).setIcon(R.drawable.ic_filter);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.action_gift) {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.LEAD_MAGNET, AnalyticsTracker.TrackingAction.CLICK,
                    "Icon more", "lead_magnet_click_more_icon", null);
            onMoreClicked();
            return true;
        } else if (itemId == R.id.action_filter) {
            // When toggleFilterPanel returns true, onMotivationClosed is called.
            if (filterView.toggleFilterPanel()) {
                onMotivationClosed();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void updateEmptyState() {
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that was never bound.
        if (rvCourses != null) {
            rvCourses.clearOnScrollListeners();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the guarded registration in onViewCreated.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        hideProgress();
    }

    @Override
    public void showPinError(Exception e) {
        // Re-filters and redraws the rows from the adapter's data after the failed pin request,
        // then shows the error.
        adapter.getFilter().filter("");
        adapter.notifyDataSetChanged();

        ToastUtils.showToast(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), 0);
    }

    public void showCourseHiddenMessage(FolderModel folder) {
        // setDuration(2000) overrides the indefinite length; the undo action passes the folder to
        // presenter().hideFolder.
        Snackbar.make(rvCourses, R.string.my_course_hidden, Snackbar.LENGTH_INDEFINITE)
                .setAction(MilerioApplication.getInstance().getString(R.string.undo), view -> undoHideCourse(folder, view))
                .setDuration(2000)
                .show();
    }

    public void showHiddenWithoutRefreshMessage(FolderModel folder) {
        ToastUtils.showToast(getActivity(), getString(R.string.my_courses_hidden_without_refresh_msg), 0);
        // Removes the folder from the adapter locally after the toast.
        adapter.removeFolder(folder);
    }

    public void showCourseRestoredMessage() {
        ToastUtils.showToast(getActivity(), getString(R.string.course_details_restored_course_msg), 0);
    }

    private void undoHideCourse(FolderModel folder, View v) {
        presenter().hideFolder(folder);
    }

    private void scheduleOnboarding() {
        // The 500 ms delay lets the list lay out its rows before showTapTargets searches the
        // attached children for the study button; the Handler posts to the current thread's
        // looper.
        new Handler().postDelayed(this::showOnboardingTapTargets, 500L);
    }

    private void showOnboardingTapTargets() {
        // The posted callback can run after the fragment has detached.
        if (getActivity() == null)
            return;

        UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();

        if (tapTargetSequence != null) {
            tapTargetSequence.finish();
        }

        tapTargetSequence = new MaterialTapTargetSequence();
        // Counts how many of the four onboarding prompts are still unseen. Example: none seen
        // gives 4, so the add-button prompt reads "1/4", search "2/4", and then the follow-up
        // sequence shows study "3/4" and details "4/4".
        int totalSteps = (!userSettings.wasTapTargetShown("TapTargetMyCourseStudy") ? 1 : 0)
                + (!userSettings.wasTapTargetShown("TapTargetMyCourseFabAdd") ? 1 : 0)
                + (!userSettings.wasTapTargetShown("TapTargetMyCourseSearch") ? 1 : 0)
                + (!userSettings.wasTapTargetShown("TapTargetMyCourseDetails") ? 1 : 0);
        int stepCount;

        if (!(userSettings.wasTapTargetShown("TapTargetMyCourseFabAdd"))) {
            tapTargetSequence.addPrompt(new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(getActivity().findViewById(R.id.fabAdd))
                    .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.tutorial_background))
                    .setPrimaryText(getString(R.string.help_my_course_create_new_flashcards))
                    .setSecondaryText(formatStepCount(1, totalSteps))
                    .setPromptStateChangeListener((view, i) -> markFabAddTapTargetShown(userSettings, view, i))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setCaptureTouchEventOnFocal(true)
            );

            // stepCount labels the search prompt: 2 when the add prompt comes before it, 1 when
            // that prompt is skipped.
            stepCount = 2;
        } else {
            stepCount = 1;
        }

        if (!(userSettings.wasTapTargetShown("TapTargetMyCourseSearch"))) {
            // The study and details prompts are added only from this prompt's listener, so they
            // can appear only after the search prompt ends; nextStep labels the first of them.
            int nextStep = stepCount + 1;
            tapTargetSequence.addPrompt(new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(getActivity().findViewById(R.id.action_search))
                    .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.tutorial_background))
                    .setPromptStateChangeListener((view, i) -> onSearchTapTargetClicked(userSettings, nextStep, totalSteps, view, i))
                    .setPrimaryText(getString(R.string.help_my_course_search))
                    .setSecondaryText(formatStepCount(stepCount, totalSteps))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setCaptureTouchEventOnFocal(true)
            );
        }

        // Nothing is shown when both prompts here have already been seen.
        if (tapTargetSequence.size() > 0) {
            tapTargetSequence.show();
        }
    }

    private void onSearchTapTargetClicked(UserSettings userSettings, int step, int totalSteps, MaterialTapTargetPrompt target, int code) {
        // On listener states 4 or 6 the search prompt is recorded as seen, and a fresh sequence
        // holding the course-row prompts is built, stored in the field and shown.
        if (code == 6
                || code == 4) {
            userSettings.setTapTargetShown("TapTargetMyCourseSearch");

            tapTargetSequence = new MaterialTapTargetSequence();
            showTapTargets(step, totalSteps, tapTargetSequence, userSettings);

            tapTargetSequence.show();
        }
    }

    private void showTapTargets(int step, int totalSteps, MaterialTapTargetSequence tapTargetSequence, UserSettings userSettings) {
        // Searches only the rows attached right now, for the first one whose action label equals
        // the study button's text.
        int foundIndex = -1;
        for (int i = 0; i < rvCourses.getChildCount(); i++) {
            TextView tvAction = rvCourses.getChildAt(i).findViewById(R.id.tvAction);
            if (tvAction != null && tvAction.getText().equals(getString(R.string.fragment_course_study_btn))) {
                foundIndex = i;
                break;
            }
        }

        // With no study row on screen, both course-row prompts are recorded as seen, so they are
        // never offered later.
        if (foundIndex == -1) {
            userSettings.setTapTargetShown("TapTargetMyCourseStudy");
            userSettings.setTapTargetShown("TapTargetMyCourseDetails");

            return;
        }

        // step++ labels the study prompt and leaves the next number for details; if study was seen
        // earlier, details uses step unchanged.
        if (!userSettings.wasTapTargetShown("TapTargetMyCourseStudy")) {
            tapTargetSequence.addPrompt(new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(rvCourses.getChildAt(foundIndex).findViewById(R.id.tvAction))
                    .setPrimaryText(getString(R.string.help_my_course_start_learning))
                    .setSecondaryText(formatStepCount(step++, totalSteps))
                    .setPromptStateChangeListener((view, i) -> markStudyTapTargetShown(userSettings, view, i))
                    .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.tutorial_background))
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setCaptureTouchEventOnFocal(true)
            );
        }

        if (!userSettings.wasTapTargetShown("TapTargetMyCourseDetails")) {
            tapTargetSequence.addPrompt(new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(rvCourses.getChildAt(foundIndex).findViewById(R.id.viewDetails))
                    .setPrimaryText(getString(R.string.help_my_course_open_course))
                    .setSecondaryText(formatStepCount(step, totalSteps))
                    .setPromptStateChangeListener((view, i) -> markDetailsTapTargetShown(userSettings, view, i))
                    .setBackgroundColour(ContextCompat.getColor(getActivity(), R.color.tutorial_background))
                    .setFocalColour(0)
                    .setPromptFocal(new uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal())
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setCaptureTouchEventOnFocal(true)
            );
        }
    }

    /**
     * Each of the three marker methods records its prompt as seen only on listener states 4 or 6.
     */
    private static void markStudyTapTargetShown(UserSettings userSettings, MaterialTapTargetPrompt view, int i) {
        if (i == 6
                || i == 4) {
            userSettings.setTapTargetShown("TapTargetMyCourseStudy");
        }
    }

    private static void markDetailsTapTargetShown(UserSettings userSettings, MaterialTapTargetPrompt view, int i) {
        if (i == 6
                || i == 4) {
            userSettings.setTapTargetShown("TapTargetMyCourseDetails");
        }
    }

    private static void markFabAddTapTargetShown(UserSettings userSettings, MaterialTapTargetPrompt view, int i) {
        if (i == 6
                || i == 4) {
            userSettings.setTapTargetShown("TapTargetMyCourseFabAdd");
        }
    }

    private String formatStepCount(int step, int totalSteps) {
        // A lone prompt gets no counter. Example: (2, 3) gives "2/3" and (1, 1) gives "".
        return totalSteps <= 1 ? "" : String.format("%d/%d", step, totalSteps);
    }

    public void updateBanners() {
        // updateBanners only switches cards on. onViewDismissed and onRateViewDismissed hide them.
        if (!AppPreferences.isWidgetTurnOn(getContext()) &&
                !MilerioApplication.getInstance().getUserSettings().isDismissedWidgetDialog() &&
                RemoteConfigManager.getInstance().getWidgetCardEnabled()) {
            adapter.setShowWidget(true);
        }

        if (!MilerioApplication.getInstance().getUserSettings().isDismissedRateDialog() &&
                RemoteConfigManager.getInstance().getRateBannerEnabled()) {
            adapter.setShowRate(true);
        }


        // The child-count guard adds the free-lesson banner at most once, even though this method
        // runs on every view creation and every activity result.
        if (flBanner.getChildCount() == 0) {
            if (RemoteConfigManager.getInstance().getLeadMagnetMode() == 2L) {
                flBanner.addView(new FreeLessonSwipeView(getContext(), this));
            }
        }
    }
}
