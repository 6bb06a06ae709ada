/*
 * Runs a flashcard quiz screen: it reads launch parameters from the intent or saved state, fetches
 * one list of flashcards from a lesson, folder, widget or stash source, and hosts the quiz and
 * summary fragments in turn. Quiz state lives in a QuizViewModel that is backed by a headless
 * QuizFragment2, which is loaded when the view model's status is empty and written back on save.
 * Each network loader shows a progress dialog, passes its result to setupQuiz, and finishes the
 * activity on error. Round results go to the summary fragment, whose callbacks start the next
 * round, relaunch the same intent with another launch source, or leave. Multi-finger touches are
 * routed to the current quiz fragment to play audio.
 */
package pl.milerio.view.flashcards.quiz;

import pl.milerio.view.splashv2.AppEntry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import app.api.CoursesApi;
import app.api.FolderApi;
import app.api.LessonApi;
import app.async.ResponseCallback;
import app.base.AppIntent;
import app.base.BaseActivity;
import app.base.BaseFragment;
import org.greenrobot.eventbus.EventBus;
import app.helpers.NetworkStatus;
import app.events.BuyCourseEvent;
import app.helpers.AppEnvironment;
import app.helpers.ErrorMessages;
import app.helpers.LocaleIdResolver;
import app.helpers.ObjectStash;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;
import app.helpers.UrlParser;
import app.helpers.ViewModelFactory;

import china.vocabulary.learning.flashcards.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.WidgetListContainerModel;
import pl.milerio.dialogs.ConfirmDialog;
import pl.milerio.dialogs.ProgressDialogFragment;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.flashcards.quiz.dialogs.TutorialDialogFragment;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;

import app.network.ApiCall;

/**
 * Acts as the callback target for the quiz fragment, the summary fragment and the confirm dialog,
 * so every navigation decision between rounds is made here rather than in the fragments.
 */
public class QuizActivity extends BaseActivity implements QuizFragment.QuizFragmentCallback, QuizSummaryFragment.Callback, ConfirmDialog.ConfirmListener {
    private static final String ARG_EXTRA_SUMMARY_SHOWED = "SummaryShowedKey";
    private static final String ARG_FOLDER_WIDGET = "FolderIdWidgetKey";
    /**
     * Static flag shared by all instances; it is set after super.onCreate and cleared at the start
     * of onDestroy, so it reports whether any instance is between those two points.
     */
    public static boolean isRunning = false;
    /**
     * Headless fragment added by tag without a container; the view model is loaded from it when
     * its status is empty, and written back to it in onSaveInstanceState.
     */
    private QuizFragment2 quizDataFragment;
    public QuizViewModel quizViewModel;
    /**
     * Cleared again in onNextRound, unlike summaryShowed, which stays true once any summary
     * appears and is the value saved and returned to the caller.
     */
    public boolean summaryShown;
    /**
     * Parsed from the intent on every initViews call; it selects the API endpoint, forces the
     * learning mode for the widget, and is passed to both fragments.
     */
    private LaunchSource launchSource;
    private Integer courseToBuyId;
    private Integer folderId;
    private Integer folderIdWidget;
    private Integer lessonId;
    private boolean summaryShowed = false;
    /**
     * Points to the live QuizFragment, or null while the summary is shown, so touch gestures in
     * dispatchTouchEvent reach only the quiz.
     */
    private QuizFragment currentQuizFragment;
    /**
     * Holds whichever lesson or folder flashcard request is in flight, so onDestroy can cancel it;
     * a later load replaces the reference.
     */
    private ApiCall<ListContainerModel<FlashcardModel>> flashcardsRequest;
    private ApiCall<WidgetListContainerModel<FlashcardModel>> widgetRequest;
    private ApiCall<LessonModel> lessonRequest;

    @Override
    public String getScreenName() {
        // Besides building the name, this assigns courseToBuyId, folderId and lessonId from the
        // intent. Example: CourseToBuyKey 5 and LessonIdKey 7 give "QuizActivity(courseId = 5
        // lessonId = 7)".
        String courseId = "";
        // A course id of 0 counts as absent and is left out of the name.
        if (getIntent().hasExtra("CourseToBuyKey") && getIntent().getIntExtra("CourseToBuyKey", 0) != 0) {
            courseToBuyId = getIntent().getIntExtra("CourseToBuyKey", 0);
            courseId += " courseId = " + courseToBuyId;
        }
        if (getIntent().hasExtra("FolderIdKey")) {
            folderId = getIntent().getIntExtra("FolderIdKey", 0);
            courseId += " folderId = " + folderId;
        }
        if (getIntent().hasExtra("LessonIdKey")) {
            lessonId = getIntent().getIntExtra("LessonIdKey", 0);
            courseId += " lessonId = " + lessonId;
        }
        if (getIntent().hasExtra("ReportKey"))
            courseId += " name = " + getIntent().getStringExtra("ReportKey");
        // Each part is added with a leading space, so trimming removes the first one; with no
        // extras the result is "QuizActivity()".
        courseId = courseId.trim();
        return getClass().getSimpleName() + '(' + courseId + ')';
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quiz;
    }

    @Override
    protected void navigateUp() {
        finishOrSaveProgress();
        // The round number comes from the status the view model holds, which onRoundFinished
        // updates after each round.
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ, AnalyticsTracker.TrackingAction.LEAVE, "Round:" + quizViewModel.getStatus().getRound(), "learnbox_leave_round", quizViewModel.getStatus().getRound());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        UiHelper.setStatusBarTransparent(this, false, true);
        FragmentManager fm = getSupportFragmentManager();

        // Reusing the fragment found by tag keeps its stored state across recreation instead of
        // adding a second empty copy.
        quizDataFragment = (QuizFragment2) fm.findFragmentByTag("QuizDataFragmentTag");
        if (quizDataFragment == null) {
            quizDataFragment = QuizFragment2.newInstance();
            fm.beginTransaction().add(quizDataFragment, "QuizDataFragmentTag").commit();
        }

        quizViewModel = ViewModelProviders.of(this, ViewModelFactory.getInstance(this)).get(QuizViewModel.class);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setTitle("");
        // Unknown or missing values fall back to OTHER through fromString.
        launchSource = LaunchSource.fromString(getIntent().getStringExtra("LaunchSourceKey"));
        courseToBuyId = null;
        UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();

        // A fresh start reads everything from the intent and builds a new status; a recreation
        // takes only the ids from the bundle and relies on the view model or data fragment for the
        // rest.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra("CourseToBuyKey") && getIntent().getIntExtra("CourseToBuyKey", 0) != 0)
                courseToBuyId = getIntent().getIntExtra("CourseToBuyKey", 0);
            if (getIntent().hasExtra("FolderIdKey"))
                folderId = getIntent().getIntExtra("FolderIdKey", 0);
            if (getIntent().hasExtra(ARG_FOLDER_WIDGET))
                folderIdWidget = getIntent().getIntExtra(ARG_FOLDER_WIDGET, 0);
            if (getIntent().hasExtra("LessonIdKey"))
                lessonId = getIntent().getIntExtra("LessonIdKey", 0);
            if (getIntent().hasExtra("TotalFlashcardsKey"))
                quizViewModel.setCorrectCount(getIntent().getIntExtra("TotalFlashcardsKey", 0));
            if (getIntent().hasExtra("RemaningFlashcardsKey"))
                quizViewModel.setWrongCount(getIntent().getIntExtra("RemaningFlashcardsKey", 0));
            if (getIntent().hasExtra("NewsFlashcardsKey"))
                quizViewModel.setRoundIndex(getIntent().getIntExtra("NewsFlashcardsKey", 0));

            // The session key splits per-quiz settings by source: a folder or widget folder gives
            // "_folder", otherwise a lesson gives "_lesson", otherwise "".
            quizViewModel.setSessionKey((folderId != null || folderIdWidget != null) ? "_folder" : (lessonId != null ? "_lesson" : ""));
            quizViewModel.setRoundResults(new ArrayList<>());
            quizViewModel.setStatus(new QuizStatusDto());
            quizViewModel.getStatus().setCourseToBuyId(courseToBuyId);
            quizViewModel.getStatus().setRound(1);
            quizViewModel.getStatus().setPlaybackSpeed(this, userSettings.getLastLearnboxPlaybackSpeed());
            // Settings are looked up by folder id, else lesson id, else -1; for example lessonId
            // 42 with no folder reads the sound flag for 42 under "_lesson".
            quizViewModel.getStatus().setSoundEnabled(userSettings.isLearnboxSoundEnabled(folderId != null ? folderId : (lessonId != null ? lessonId : -1), quizViewModel.getSessionKey()));
            // A widget folder id takes priority for the side setting; the stored switch flag is
            // negated, so a true switch means answer-to-question.
            if (folderIdWidget != null)
                quizViewModel.getStatus().setQuestionToAnswer(this, !userSettings.isLearnboxSwitchFlashcardSide(folderIdWidget, quizViewModel.getSessionKey()));
            else
                quizViewModel.getStatus().setQuestionToAnswer(this, !userSettings.isLearnboxSwitchFlashcardSide(folderId != null ? folderId : (lessonId != null ? lessonId : -1), quizViewModel.getSessionKey()));
            quizViewModel.getStatus().setRandomOrder(userSettings.isLearnboxRandomOrder(folderId != null ? folderId : (lessonId != null ? lessonId : -1), quizViewModel.getSessionKey()));
            // Widget launches always use the know or don't-know mode, ignoring the stored per-quiz
            // mode.
            quizViewModel.getStatus().setLearningMode(this.launchSource == LaunchSource.WIDGET ? QuizConfig.LearningMode.MODE_KNOW_DONTKNOW : userSettings.getLearningMode(folderId != null ? folderId : (lessonId != null ? lessonId : -1), quizViewModel.getSessionKey()));
            if (launchSource != LaunchSource.WIDGET)
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ, AnalyticsTracker.TrackingAction.SHOW, "Start learnbox", "learnbox_show_start_learnbox", null);
        } else {
            // Bundle.getInt returns 0 for a missing key, so 0 is treated as absent; ids are only
            // saved when non-null, which keeps the two sides consistent.
            if (savedInstanceState.getInt("FolderIdKey") != 0)
                folderId = savedInstanceState.getInt("FolderIdKey");
            if (savedInstanceState.getInt("LessonIdKey") != 0)
                lessonId = savedInstanceState.getInt("LessonIdKey");
            if (savedInstanceState.getInt("CourseToBuyKey") != 0)
                courseToBuyId = savedInstanceState.getInt("CourseToBuyKey");

            // Re-links the quiz fragment the FragmentManager restored, so touch gestures keep
            // working after rotation.
            if (currentQuizFragment == null)
                currentQuizFragment = (QuizFragment) fm.findFragmentByTag("QuizFragmentTag");
        }

        // An empty status means the view model was created anew; the data fragment then refills it
        // and is reset so the same state is not loaded twice.
        if (quizViewModel.isStatusEmpty()) {
            quizViewModel.loadFrom(quizDataFragment);
            quizDataFragment.reset();
        }

        // Branch order decides the source: stashed list, then lesson, then folder. With none of
        // them, a deep link, then the widget, then a locale lesson when online. Every branch runs
        // only while the view model holds no flashcards, so a recreated screen keeps its cards.
        if (getIntent().hasExtra("FlashcardsKey") && quizViewModel.getFlashcards() == null) {
            String key = getIntent().getStringExtra("FlashcardsKey");
            // If the stash yields null, setupQuiz receives null and finishes the activity.
            Object object = ObjectStash.getInstance().take(key);
            try {
                setupQuiz((List<FlashcardModel>) object);
            } catch (Exception e) {
                // Invalid stashed flashcards are ignored
            }
        } else if (lessonId != null && quizViewModel.getFlashcards() == null) {
            UserSettings settings = MilerioApplication.getInstance().getUserSettings();
            // A signed-in user, judged by a non-null token, gets the filtered lesson endpoints;
            // others get the anonymous whole lesson.
            boolean isLogged = settings != null && settings.getUserTokenUuid() != null;
            if (isLogged) {
                loadLessonFlashcards(lessonId, launchSource);
            } else {
                loadLesson();
            }
        } else if (folderId != null && quizViewModel.getFlashcards() == null) {
            loadFolderFlashcards(folderId, launchSource);
        } else if (quizViewModel.getFlashcards() == null) {
            if (AppEnvironment.isDeepLink(getIntent())) {
                // The lesson id is taken from the trailing id of the link's data URL.
                lessonId = UrlParser.parseTrailingId(getIntent().getData().toString());
                loadLesson();
            } else if (launchSource == LaunchSource.WIDGET)
                loadWidgetFlashcards();
            else if (NetworkStatus.isAvailable(this)) {
                // Without any source, an online device falls back to a lesson chosen for the
                // current locale; offline, nothing loads and the screen stays empty.
                lessonId = LocaleIdResolver.resolveLessonId(this);
                loadLesson();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The data fragment must receive the view-model state before the bundle is saved, since
        // initViews reloads from it.
        if (quizDataFragment != null)
            quizDataFragment.applyState(quizViewModel);
        super.onSaveInstanceState(outState);
        if (lessonId != null)
            outState.putInt("LessonIdKey", lessonId);
        if (folderId != null)
            outState.putInt("FolderIdKey", folderId);
        if (courseToBuyId != null)
            outState.putInt("CourseToBuyKey", courseToBuyId);
        // Saved so onCreate can restore it and repeat the activity result after recreation.
        outState.putBoolean(ARG_EXTRA_SUMMARY_SHOWED, summaryShowed);
    }

    @Override
    protected void onDestroy() {
        isRunning = false;
        // Cancelling all three requests keeps their callbacks from calling setupQuiz or finish on
        // this instance after it is gone.
        if (flashcardsRequest != null) flashcardsRequest.cancel();
        if (widgetRequest != null) widgetRequest.cancel();
        if (lessonRequest != null) lessonRequest.cancel();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy; onCourseBought only receives events
        // in between.
        isRunning = true;
        EventBus.getDefault().register(this);
        if (savedInstanceState != null){
            // setResult is issued again because a recreated activity otherwise has no result, and
            // the caller would not learn that a summary was shown.
            summaryShowed = savedInstanceState.getBoolean(ARG_EXTRA_SUMMARY_SHOWED);
            Intent intent = new Intent();
            intent.putExtra(ARG_EXTRA_SUMMARY_SHOWED,summaryShowed);
            setResult(Activity.RESULT_OK,intent);
        }
    }

    @Override
    public void onRoundFinished(QuizRoundResultDto result, QuizStatusDto status) {
        // Results accumulate in the view model across rounds; the summary receives the whole list,
        // not just this round.
        quizViewModel.getRoundResults().add(result);
        quizViewModel.setStatus(status);
        summaryShown = true;
        summaryShowed = true;
        Intent data = new Intent();
        data.putExtra(ARG_EXTRA_SUMMARY_SHOWED, summaryShowed);
        QuizActivity.this.setResult(Activity.RESULT_OK, data);
        // The tutorial flag defaults to false when the intent has no extras; the summary also gets
        // the full flashcard count and all ids so it can offer the next step.
        replaceFragment(QuizSummaryFragment.newInstance(getIntent().getExtras() != null ? getIntent().getExtras().getBoolean("TutorialKey", false) : false, launchSource, quizViewModel.getRoundResults(), quizViewModel.getFlashcards().size(), courseToBuyId, folderId, folderIdWidget), "QuizSummaryFragmentTag");
    }

    @Override
    public void onYes(int requestCode) {
        // Online, progress is saved through the environment helper; offline, the app entry screen
        // is opened with the original referrer and this screen closes.
        if (NetworkStatus.isAvailable(this)) {
            AppEnvironment.handleSaveProgress(this);
        } else {
            String referrer = getIntent().getStringExtra("PARAM_EXTRA_REFERRER");
            startActivity(new AppEntry.AppEntryIntent(this, referrer));
            finish();
        }
    }

    @Override
    public void onContinueWidget() {
        // Reuses the current intent with the WIDGET source and no stash key, so the new instance
        // reaches the widget branch unless a lesson or folder id extra is present.
        finish();
        Intent intent = getIntent();
        intent.putExtra("LaunchSourceKey", LaunchSource.WIDGET.toString());
        intent.removeExtra("FlashcardsKey");
        startActivity(intent);
    }

    @Override
    public void onNextRound() {
        summaryShown = false;
        // The new quiz fragment gets the status left by the finished round, so round number and
        // settings carry over.
        replaceFragment(QuizFragment.newInstance(folderId != null ? folderId : (lessonId != null ? lessonId : -1), quizViewModel.getStatus(), launchSource, courseToBuyId, getIntent().getExtras() != null ? getIntent().getExtras().getBoolean("TutorialKey", false) : false), "QuizFragmentTag");
    }

    @Override
    public void onNo(int requestCode) {
        finish();
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onTutorialDone() {
    }

    @Override
    public void onFinish() {
        finishOrSaveProgress();
    }

    @Override
    public void onNextFlashcards() {
        // Relaunches with the NEW_FLASHCARDS source; counters are only copied back for keys the
        // intent already had, so intents built without them stay without them.
        finish();
        Intent intent = getIntent();
        intent.putExtra("LaunchSourceKey", LaunchSource.NEW_FLASHCARDS.toString());
        intent.removeExtra("FlashcardsKey");
        if (intent.hasExtra("TotalFlashcardsKey"))
            intent.putExtra("TotalFlashcardsKey", quizViewModel.getCorrectCount());
        if (intent.hasExtra("RemaningFlashcardsKey"))
            intent.putExtra("RemaningFlashcardsKey", quizViewModel.getWrongCount());
        if (intent.hasExtra("NewsFlashcardsKey"))
            intent.putExtra("NewsFlashcardsKey", quizViewModel.getRoundIndex());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Returning true with no items keeps the options menu present but empty.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseBought(BuyCourseEvent event) {
        // Only a purchase of the course this quiz offers clears the id; the menu is then rebuilt
        // without the purchase state.
        if (courseToBuyId != null && courseToBuyId.equals(event.getCourseId())) {
            courseToBuyId = null;
            invalidateOptionsMenu();
        }
    }

    public void showProgressDialog(@StringRes int progressMessageResource) {
        FragmentManager fm = getSupportFragmentManager();
        // The tag lookup prevents a second dialog when several loads start; state loss is allowed
        // because loads complete in network callbacks.
        Fragment progressDialog = fm.findFragmentByTag("PROGRESS_DIALOG_TAG");
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance(getString(progressMessageResource));
            fm.beginTransaction().add(progressDialog, "PROGRESS_DIALOG_TAG").commitAllowingStateLoss();
        }
    }

    public void hideProgressDialog() {
        Fragment progressDialog = getSupportFragmentManager().findFragmentByTag("PROGRESS_DIALOG_TAG");
        // Does nothing when no dialog is showing, so loaders whose dialog was never opened can
        // still call it.
        if (progressDialog != null) {
            getSupportFragmentManager().beginTransaction().remove(progressDialog).commitAllowingStateLoss();
        }
    }

    private void loadLessonFlashcards(int lessonId, final LaunchSource launchSource) {
        showProgressDialog(R.string.please_wait);

        // The request is kept in flashcardsRequest so onDestroy can cancel it; an error shows a
        // toast and closes the screen.
        flashcardsRequest = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<ListContainerModel<FlashcardModel>, LessonApi>() {

            @Override
            public void onCanceled() {
                hideProgressDialog();
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtils.show(QuizActivity.this, ErrorMessages.getLoadingErrorMessage(e, QuizActivity.this), Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public ApiCall<ListContainerModel<FlashcardModel>> createCall(LessonApi api) {
                String imageSize = ImageSizesModel.getFlashcardAppropriateSize();
                UserSettings settings = MilerioApplication.getInstance().getUserSettings();
                if (settings != null) {
                    settings.getUserTokenUuid();
                }
                // The launch source picks the lesson endpoint: new, hard, or all flashcards.
                switch (launchSource) {
                    case NEW_FLASHCARDS:
                        return api.getNewLessonFlashcards(lessonId, imageSize);
                    case HARD_FLASHCARDS:
                        return api.getHardLessonFlashcards(lessonId, imageSize);
                    case OTHER:
                        return api.getAllLessonFlashcards(lessonId, imageSize);
                    default:
                        return null;
                }
            }

            @Override
            public void onSuccess(ListContainerModel<FlashcardModel> response) {
                // Setup runs before the dialog is hidden; if setupQuiz finishes the activity on an
                // empty list, the dialog goes with it.
                setupQuiz(response.getItems());
                hideProgressDialog();
            }
        }, LessonApi.class);
    }

    private void setupQuiz(List<FlashcardModel> flashcards) {
        // An empty or missing list ends the quiz at once, because there is nothing to ask.
        if (flashcards == null || flashcards.isEmpty()) {
            finish();
            return;
        }
        quizViewModel.setFlashcards(flashcards);
        if (quizViewModel.getFlashcards() != null) {
            if (quizViewModel.getStatus() == null) {
                finish();
                return;
            }
            // Shuffling changes the view model's list in place, before the pending copy is taken,
            // so both follow the same random order.
            if (quizViewModel.getStatus().isRandomOrder()) {
                Collections.shuffle(quizViewModel.getFlashcards());
            }
            // Pending cards are a separate copy, so removing answered cards does not shrink the
            // full list used for the total and the summary.
            quizViewModel.setPendingFlashcards(new ArrayList<FlashcardModel>(quizViewModel.getFlashcards()));
        }
        quizViewModel.getStatus().setTotalFlashcardsCount(quizViewModel.getFlashcards().size());

        FragmentManager fm = getSupportFragmentManager();
        currentQuizFragment = (QuizFragment) fm.findFragmentByTag("QuizFragmentTag");
        // A quiz is only added when neither the quiz nor the summary is present, so a restored
        // screen is not given a second fragment on top.
        if (currentQuizFragment == null && fm.findFragmentByTag("QuizSummaryFragmentTag") == null) {
            currentQuizFragment = QuizFragment.newInstance(folderId != null ? folderId : (lessonId != null ? lessonId : -1), quizViewModel.getStatus(), launchSource, courseToBuyId, getIntent().getExtras() != null ? getIntent().getExtras().getBoolean("TutorialKey", false) : false);
            fm.beginTransaction().add(R.id.flContainer, currentQuizFragment, "QuizFragmentTag").commitAllowingStateLoss();
        }
    }

    public void loadFolderFlashcards(int folderId, final LaunchSource launchSource) {
        showProgressDialog(R.string.please_wait);

        // Mirrors the lesson loader, but folder sources have five endpoints: new, hard,
        // repetitions, remaining today, and all.
        flashcardsRequest = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<ListContainerModel<FlashcardModel>, FolderApi>() {

            @Override
            public void onCanceled() {
                hideProgressDialog();
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtils.show(QuizActivity.this, ErrorMessages.getLoadingErrorMessage(e, QuizActivity.this), Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public ApiCall<ListContainerModel<FlashcardModel>> createCall(FolderApi api) {
                switch (launchSource) {
                    case NEW_FLASHCARDS:
                        return api.getNewFlashcards(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    case HARD_FLASHCARDS:
                        return api.getHardFlashcards(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    case REPEAT_FLASHCARDS:
                        return api.getRepetitions(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    case REMAINING_TODAY:
                        return api.getRemainingTodayFlashcards(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    case ALL:
                        return api.getAllFolderFlashcards(folderId, ImageSizesModel.getFlashcardAppropriateSize());
                    default:
                        return null;
                }
            }

            @Override
            public void onSuccess(ListContainerModel<FlashcardModel> response) {
                setupQuiz(response.getItems());
                hideProgressDialog();
            }
        }, FolderApi.class);
    }

    private void loadLesson() {
        // Fetches a whole lesson anonymously and takes its flashcards; lessonId is read when the
        // call is created, after any deep-link or locale assignment.
        lessonRequest = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<LessonModel, LessonApi>() {
            final String imageSize = ImageSizesModel.getFlashcardAppropriateSize();

            @Override
            public void onCanceled() {
                hideProgressDialog();
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtils.show(QuizActivity.this, ErrorMessages.getLoadingErrorMessage(e, QuizActivity.this), Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public ApiCall<LessonModel> createCall(LessonApi api) {
                return api.getLessonAnonymous(lessonId, imageSize);
            }

            @Override
            public void onSuccess(LessonModel response) {
                setupQuiz(response.getFlashcards());
                hideProgressDialog();
            }
        }, LessonApi.class);
    }

    public void loadWidgetFlashcards() {
        showProgressDialog(R.string.please_wait);

        widgetRequest = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<WidgetListContainerModel<FlashcardModel>, CoursesApi>() {

            @Override
            public void onCanceled() {
                hideProgressDialog();
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                ToastUtils.show(QuizActivity.this, ErrorMessages.getLoadingErrorMessage(e, QuizActivity.this), Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public ApiCall<WidgetListContainerModel<FlashcardModel>> createCall(CoursesApi api) {
                // The number of cards and their source come from widget preferences, so the widget
                // quiz matches what the widget is set to.
                int flashcardsCount = AppPreferences.getWidgetFlashcardsCount(getApplicationContext());
                String source = AppPreferences.getWidgetSource(getApplicationContext());
                return api.getWidgetFlashcards(ImageSizesModel.getFlashcardAppropriateSize(), flashcardsCount, source);
            }

            @Override
            public void onSuccess(WidgetListContainerModel<FlashcardModel> response) {
                setupQuiz(response.getItems());
                hideProgressDialog();
            }
        }, CoursesApi.class);
    }

    /**
     * Replaces the full list only; the pending list and total count are left as they are.
     */
    public void updateFlashcards(List<FlashcardModel> flashcards) {
        quizViewModel.setFlashcards(flashcards);
    }

    /**
     * Replaces only the cards still to be asked in the current round.
     */
    public void setQuizFlashcards(List<FlashcardModel> flashcards) {
        quizViewModel.setPendingFlashcards(flashcards);
    }

    @Override
    public void openTutorial(TutorialDialogFragment.TutorialType type, Fragment targetFragment) {
        Fragment f = TutorialDialogFragment.newInstance(type);
        // The quiz fragment is set as target so it receives the tutorial's outcome with request
        // code 501; the back stack entry lets Back close the tutorial first.
        f.setTargetFragment(targetFragment, 501);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .add(R.id.flContainer, f, "FirstAnswerDialogTag")
                .addToBackStack("FirstAnswerDialogTag")
                .commitAllowingStateLoss();
    }

    private void replaceFragment(BaseFragment fragment, String tag) {
        // Keeps the gesture target in step with what is on screen: the summary fragment sets it to
        // null.
        this.currentQuizFragment = fragment instanceof QuizFragment ? (QuizFragment) fragment : null;
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.flContainer, fragment, tag).commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures are only intercepted while a quiz fragment is current; otherwise events go
        // straight to the default handling.
        if (currentQuizFragment != null) {
            int action = MotionEventCompat.getActionMasked(ev);
            if (action == MotionEvent.ACTION_DOWN) {
                currentQuizFragment.setSwitchSidesAllowed(true);
            }
            // A second or third finger turns off side switching for this gesture, so a
            // multi-finger tap does not also flip the card.
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                currentQuizFragment.setSwitchSidesAllowed(false);
                // Two fingers play the text audio and three play the example, each consuming the
                // event; other counts fall through to the default handling.
                switch (ev.getPointerCount()) {
                    case 2:
                        currentQuizFragment.playAudioText();
                        return true;
                    case 3:
                        currentQuizFragment.playAudioExample();
                        return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showSaveProgressDialog() {
        // The answers come back through onYes and onNo.
        ConfirmDialog.newInstance(R.string.warning, R.string.quiz_do_you_want_to_save_progress, R.string.yes, R.string.no)
                .show(getSupportFragmentManager(), "DIALOG_DO_YOU_WANT_TO_REGISTER");
    }

    private void finishOrSaveProgress() {
        boolean isTutorial = getIntent().getExtras() != null ? getIntent().getExtras().getBoolean("TutorialKey", false) : false;
        boolean isLogged = MilerioApplication.getInstance().getUserSettings().isLoggedIn();
        // The save prompt appears only for a signed-out, non-tutorial user who is offline; every
        // other case simply finishes.
        if (!isLogged && !isTutorial && !NetworkStatus.isAvailable(this))
            showSaveProgressDialog();
        else
            finish();
    }

    /**
     * Names how the quiz was started and travels as a string extra; it selects endpoints,
     * tutorials, and whether a launch can be cancelled.
     */
    public enum LaunchSource {
        NEW_FLASHCARDS {
            @Override
            public TutorialDialogFragment.TutorialType getTutorialType() {
                return TutorialDialogFragment.TutorialType.NEW_FLASHCARDS_LAUNCH;
            }
        },
        REPEAT_FLASHCARDS {
            @Override
            public TutorialDialogFragment.TutorialType getTutorialType() {
                return TutorialDialogFragment.TutorialType.RETRY_FLASHCARDS_LAUNCH;
            }
        },
        HARD_FLASHCARDS {
            @Override
            public TutorialDialogFragment.TutorialType getTutorialType() {
                return null;
            }
        },
        WIDGET {
            @Override
            public TutorialDialogFragment.TutorialType getTutorialType() {
                return null;
            }

            @Override
            public boolean isCancellable() {
                return false;
            }
        },
        OTHER {
            @Override
            public TutorialDialogFragment.TutorialType getTutorialType() {
                return null;
            }
        },
        ALL {
            @Override
            public TutorialDialogFragment.TutorialType getTutorialType() {
                return null;
            }
        },
        REMAINING_TODAY {
            @Override
            public TutorialDialogFragment.TutorialType getTutorialType() {
                return null;
            }
        };

        /**
         * valueOf throws for null or unknown names, so both become OTHER; for example a missing
         * LaunchSourceKey extra starts the quiz as OTHER.
         */
        public static LaunchSource fromString(String text) {
            try {
                return LaunchSource.valueOf(text);
            } catch (Exception e) {
                return LaunchSource.OTHER;
            }
        }

        /**
         * Only NEW_FLASHCARDS and REPEAT_FLASHCARDS return a tutorial; the rest return null.
         */
        public abstract TutorialDialogFragment.TutorialType getTutorialType();

        /**
         * WIDGET is the only constant that overrides this to false.
         */
        public boolean isCancellable() {
            return true;
        }
    }

    public static class QuizIntent extends AppIntent {
        /**
         * Builds a quiz intent that can carry a stash key for a prepared list; null ids are left
         * out so initViews does not see them. The source is stored by its enum name, which
         * fromString parses back.
         */
        public QuizIntent(String flashcardsKey, Integer lessonId, Integer folderId, LaunchSource source, Integer courseId, String referrer, String report, Context context, Class<?> cls) {
            super(context, cls);
            putExtra("ReportKey", report);
            if (folderId != null) {
                putExtra("FolderIdKey", folderId);
            }
            if (lessonId != null) {
                putExtra("LessonIdKey", lessonId);
            }
            if (courseId != null) {
                putExtra("CourseToBuyKey", courseId);
            }
            putExtra("FlashcardsKey", flashcardsKey);
            putExtra("PARAM_EXTRA_REFERRER", referrer);
            putExtra("LaunchSourceKey", source.toString());
        }

        /**
         * Builds a widget-folder quiz intent; the folder id goes under the widget key, which is
         * read only on a fresh start.
         */
        public QuizIntent(String flashcardsKey, int folderWidget, LaunchSource source, Context context, Class<?> cls) {
            super(context, cls);
            putExtra(ARG_FOLDER_WIDGET, folderWidget);
            putExtra("FlashcardsKey", flashcardsKey);
            putExtra("LaunchSourceKey", source.toString());
        }

        /**
         * Builds a folder quiz intent with the three counters that initViews copies into the view
         * model and onNextFlashcards writes back.
         */
        public QuizIntent(Integer folderId, int newFlashcards, int totalFlashcards, int remaningFlashcards, LaunchSource source, Integer courseId, String referrer, String report, Context context, Class<?> cls) {
            super(context, cls);
            putExtra("ReportKey", report);
            if (folderId != null)
                putExtra("FolderIdKey", folderId);
            if (courseId != null)
                putExtra("CourseToBuyKey", courseId);
            putExtra("PARAM_EXTRA_REFERRER", referrer);
            putExtra("NewsFlashcardsKey", newFlashcards);
            putExtra("TotalFlashcardsKey", totalFlashcards);
            putExtra("RemaningFlashcardsKey", remaningFlashcards);
            putExtra("LaunchSourceKey", source.toString());
        }

        /**
         * Builds a lesson quiz intent without a stash key, so the lesson is fetched over the
         * network.
         */
        public QuizIntent(Integer lessonId, LaunchSource source, Integer courseId, String referrer, String report, Context context, Class<?> cls) {
            super(context, cls);
            putExtra("ReportKey", report);
            if (lessonId != null)
                putExtra("LessonIdKey", lessonId);
            if (courseId != null)
                putExtra("CourseToBuyKey", courseId);
            putExtra("PARAM_EXTRA_REFERRER", referrer);
            putExtra("LaunchSourceKey", source.toString());
        }

        /**
         * Same as the lesson intent above, plus the tutorial flag that turns off the save prompt
         * and is passed to both fragments.
         */
        public QuizIntent(Integer lessonId, LaunchSource source, Integer courseId, String referrer, boolean isTutorial, String report, Context context, Class<?> cls) {
            super(context, cls);
            if (lessonId != null)
                putExtra("LessonIdKey", lessonId);
            if (courseId != null)
                putExtra("CourseToBuyKey", courseId);
            putExtra("ReportKey", report);
            putExtra("PARAM_EXTRA_REFERRER", referrer);
            putExtra("LaunchSourceKey", source.toString());
            putExtra("TutorialKey", isTutorial);
        }

    }
}
