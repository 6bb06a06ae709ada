/*
 * Drives the summary screen that follows a quiz round. onCreate picks one of three summaries from
 * the last round result and a user setting, and shows any new-flashcard count restored from saved
 * state. uploadAnswers starts UploadAnswersService. A ReloadEvent from the bus starts it again and
 * recomputes the new count, which also writes a reduced wrong count back into the shared
 * QuizViewModel. Other methods record trial-end, prospect and rate-dialog state in the user
 * settings and send analytics.
 */
package pl.milerio.view.flashcards.quiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.async.ResponseCallback;

import app.helpers.UiHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.PackageApi;

import app.network.ApiCall;

import app.events.BuyCourseEvent;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;

import org.greenrobot.eventbus.EventBus;

import app.mvp.BasePresenter;

/**
 * Presenter for the summary shown after a quiz round. It registers on the event bus at
 * construction, and again in onCreate() and onStart() if it is no longer registered.
 */
public class QuizPresenter extends BasePresenter<QuizView> {
    /**
     * Compared with WIDGET to prefix the tracked screen names.
     */
    private final QuizActivity.LaunchSource source;
    /**
     * Shared with other users of the view model; computeNewToday writes its wrong count back.
     */
    private final QuizViewModel quizState;
    private final List<QuizRoundResultDto> roundResults;
    /**
     * Set in onCreate; onDestroy posts a ReloadEvent only when this round had failures.
     */
    private QuizRoundResultDto lastRoundResult;
    private ApiCall<FolderModel> pendingRequest;
    /**
     * Posted inverted in onDestroy: true here sends a ReloadEvent carrying false.
     */
    private boolean reloadOnUpload = false;

    /**
     * -1 means not computed yet, and onCreate shows a count only when it is 0 or more; saved and
     * restored under NEW_TODAY_KEY.
     */
    private int newToday = -1;
    /**
     * Set by uploadAnswers; while it stays 0, refreshNewCount does nothing.
     */
    int pendingAnswers;

    public QuizPresenter(QuizViewModel quizState, QuizActivity.LaunchSource source,
                         List<QuizRoundResultDto> roundResults, QuizView view) {
        super(view);
        this.source = source;
        this.quizState = quizState;
        this.roundResults = roundResults;
        EventBus.getDefault().register(this);
    }

    private void refreshNewCount() {
        if (pendingAnswers > 0) {
            newToday = computeNewToday();
            showNewCount(newToday);
        }
    }

    /**
     * Any count of 0 or less, including a negative result from computeNewToday, shows the empty
     * state.
     */
    private void showNewCount(int newCount) {

        if (newCount <= 0) {
            getView().showNoNewFlashcards();
        } else {
            getView().showNewFlashcards(newCount);
        }
    }

    /**
     * Sums total minus failed over every round. For example, rounds of 10 with 3 failed and 5 with
     * 1 failed give 7 + 4 = 11.
     */
    private int countLearnedFlashcards() {
        int newCount = 0;
        for (QuizRoundResultDto roundResult : roundResults) {
            newCount += roundResult.getTotalFlashcards() - roundResult.getFailedFlashcards();
        }

        return newCount;
    }

    /**
     * Subtracts the learned count from the view model's wrong count, stores the difference back,
     * and returns it capped by the round index. Example: wrong count 20 and 11 learned store 9;
     * with round index 5, the result is 5. Each call subtracts again from the already reduced
     * value.
     */
    private int computeNewToday() {
        int newToday = countLearnedFlashcards();
        int totalCount = quizState.getWrongCount() - newToday;

        quizState.setWrongCount(totalCount);

        return Math.min(totalCount, quizState.getRoundIndex());
    }

    boolean isWidget() {
        return source == QuizActivity.LaunchSource.WIDGET;
    }

    /**
     * ReloadKey is true when the user settings say no learning happened today yet.
     */
    public void uploadAnswers(int pendingAnswers) {
        this.pendingAnswers = pendingAnswers;
        Intent intent = new Intent(MilerioApplication.getInstance(), UploadAnswersService.class);
        intent.putExtra("ReloadKey", !MilerioApplication.getInstance().getUserSettings().wasLearningToday());
        MilerioApplication.getInstance().startService(intent);
    }

    /**
     * Checks finished trials both before the request and again in onSuccess, so the course is
     * recorded and tracked once even if it was finished while the request ran.
     */
    public void handleTrialEnd(int courseId) {

        if (MilerioApplication.getInstance().getUserSettings().getFinishedTrialsIds().contains(courseId)) {
            return;
        }

        MilerioApplication.getInstance().getPremiumRequester()
                .execute(new ResponseCallback<CourseModel, PackageApi>() {
                    @Override
                    public ApiCall<CourseModel> createCall(PackageApi packageApi) {
                        // Logged-in users get the authenticated package call; others get the call
                        // without auth, both with 256-pixel images.
                        if (MilerioApplication.getInstance().getUserSettings().isLoggedIn()) {
                            return packageApi.getPackage(courseId, ImageSizesModel.SIZE_256);
                        } else {
                            return packageApi.getPackageWithoutAuth(courseId, ImageSizesModel.SIZE_256);
                        }
                    }

                    @Override
                    public void onSuccess(CourseModel result) {
                        if (MilerioApplication.getInstance().getUserSettings().getFinishedTrialsIds().contains(courseId)) {
                            return;
                        }
                        // Recorded before tracking, so a later call returns at the first check.
                        MilerioApplication.getInstance().getUserSettings().addFinishedTrialId(courseId);

                        Bundle bundle = new Bundle();
                        bundle.putString("Język", result.getNativeLang() + "_" + result.getLearnLang());
                        bundle.putInt("Kurs", courseId);
                        AnalyticsTracker.trackFirebaseEvent(AnalyticsTracker.TrackingCategory.COURSE, AnalyticsTracker.TrackingAction.CLICK, "End Trial", bundle, "course_click_trial_end");
                    }

                    // Errors and cancellation are ignored; the trial is then not recorded, and a
                    // later call tries again.
                    @Override
                    public void onError(Exception ex) {

                    }

                    @Override
                    public void onCanceled() {
                    }
                }, PackageApi.class);
    }

    public void setReloadOnUpload(boolean reload) {
        reloadOnUpload = reload;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        // Unregisters before posting, so this presenter does not receive its own ReloadEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (lastRoundResult != null && lastRoundResult.getFailedFlashcards() != 0) {
            EventBus.getDefault().post(new UploadAnswersService.ReloadEvent(!reloadOnUpload));
        }
    }

    /**
     * Registers again after onStop, so a summary shown again still gets reload and purchase events.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the re-registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Priority 1 delivers the event before default-priority subscribers that use the same thread
     * mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onCourseBought(BuyCourseEvent buyEvent) {
        getView().showBoughtCourse(buyEvent.getCourseId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadAnswersService.ReloadEvent reloadEvent) {
        uploadAnswers(pendingAnswers);
        refreshNewCount();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves -1 too, which keeps onCreate from showing a count after restore.
        outState.putInt("NEW_TODAY_KEY", newToday);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            newToday = savedInstanceState.getInt("NEW_TODAY_KEY");
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        UserSettings settings = MilerioApplication.getInstance().getUserSettings();

        // roundResults must not be empty, or get throws IndexOutOfBoundsException.
        lastRoundResult = roundResults.get(roundResults.size() - 1);
        // Three cases. With no failures, the final summary is shown. With a cleaning threshold
        // above 0 and failures at or over it, the failed-round summary is shown; for example,
        // threshold 3 and 4 failures. Otherwise the plain round summary is shown. A threshold of 0
        // never selects the failed-round case.
        if (lastRoundResult.getFailedFlashcards() == 0) {
            ((QuizView) getView()).showFinalSummary(roundResults);
            trackScreen(isWidget() ? "Widget:Learnbox Summary" : "Learnbox Summary");
        } else if (settings.getWrongAnswersForCleaningRounds() > 0 &&
                lastRoundResult.getFailedFlashcards() >= settings.getWrongAnswersForCleaningRounds()) {
            getView().showRoundFailedSummary(lastRoundResult, roundResults.size());
            trackScreen(isWidget() ? "Widget:Learnbox Round Summary" : "Learnbox Round Summary");
        } else {
            getView().showRoundSummary(lastRoundResult, roundResults.size());
            trackScreen(isWidget() ? "Widget:Learnbox Round Summary" : "Learnbox Round Summary");
        }

        if (newToday >= 0) {
            showNewCount(newToday);
        }
    }

    /**
     * Acts only on the day of the first app open, with daysDistance equal to 0. It also needs at
     * least two final summaries shown and more than 3000 MB of memory.
     */
    void showProspectPromo(Context context) {
        if (MilerioApplication.getInstance().getUserSettings().getFirstAppOpenDate() == null ||
                UiHelper.daysDistance(MilerioApplication.getInstance().getUserSettings().getFirstAppOpenDate(), new Date()) != 0) {
            return;
        }

        if (MilerioApplication.getInstance().getUserSettings().getFinalSummaryQuizShowCount() >= 2
                && UiHelper.getTotalMemoryMb(context) > 3000) {
            // v1 also needs the stored query params to contain "=B" or "=C". Each version's event
            // is sent once, guarded by its own flag in the user settings.
            if (!MilerioApplication.getInstance().getUserSettings().isProspectV1Sent() &&
                    MilerioApplication.getInstance().getLocalDatabase().getQueryParams() != null
                    && (MilerioApplication.getInstance().getLocalDatabase().getQueryParams().contains("=B")
                    || MilerioApplication.getInstance().getLocalDatabase().getQueryParams().contains("=C"))) {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.PROSPECT,
                        AnalyticsTracker.TrackingAction.SHOW, "v1", "prospect_show_v1", null);
                MilerioApplication.getInstance().getUserSettings().setProspectV1Sent(true);
            }
            if (!MilerioApplication.getInstance().getUserSettings().isProspectV2Sent()) {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.PROSPECT,
                        AnalyticsTracker.TrackingAction.SHOW, "v2", "prospect_show_v2", null);
                MilerioApplication.getInstance().getUserSettings().setProspectV2Sent(true);
            }
        }
    }


    /**
     * Counts a shown final summary and allows the rate dialog once the configured count is reached.
     */
    public void checkPromptEligibility() {

        // The count is incremented before the dismissed check, so it keeps growing after the
        // dialog is dismissed. Example: with a remote count of 3, the third call sets the flag.
        MilerioApplication.getInstance().getUserSettings().incrementFinalSummaryQuizShowCount();

        if (MilerioApplication.getInstance().getUserSettings().isDismissedRateDialog()) {
            return;
        }
        if (MilerioApplication.getInstance().getUserSettings().getFinalSummaryQuizShowCount()
                >= RemoteConfigManager.getInstance().getRateDaysCount()) {
            MilerioApplication.getInstance().getUserSettings().setCanShowRateDialog(true);
        }
    }
}
