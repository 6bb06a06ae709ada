/*
 * Runs one flashcard quiz session as a presenter between a view, a shared view model and the
 * backend. The session walks through the view model's pending flashcards by `currentIndex`.
 * `showIndex` renders a card, `AnswerShownEvent` flips it to the answer side, and
 * `AnswerResultEvent` records an answer, moves the index and shows the next card. When the index
 * passes the total count, or when enough wrong answers pile up, a new round is started. Audio is
 * played through one ExoPlayer at a time over a shared disk cache, which background threads fill
 * for cards up to three places ahead. The constructor registers with EventBus and `onDestroy`
 * unregisters, so events can arrive before `onCreate`. `onCreate` must set up the cache before
 * anything plays or prefetches.
 */
package pl.milerio.view.flashcards.quiz;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import app.api.FlashcardApi;
import app.api.PackageApi;
import app.async.ResponseCallback;
import app.events.AnswerResultEvent;
import app.events.AnswerShownEvent;
import app.events.BuyCourseEvent;
import app.events.FlashcardDeletedEvent;
import app.events.FlashcardUpdatedEvent;
import app.events.FlashcardsChangedEvent;
import app.helpers.PlayerCache;
import app.network.ApiCall;
import app.mvp.BasePresenter2;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.AuthInterceptor;
import pl.milerio.connection.exception.MilerioExecuteException;
import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.flashcards.quiz.dialogs.TutorialDialogFragment;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;
import pl.milerio.view.flashcards.quiz.modes.CopyOrWriteModesFragment;
import pl.milerio.view.flashcards.quiz.modes.KnowDontKnowModeFragment;
import pl.milerio.view.flashcards.quiz.modes.LookupModeFragment;
import pl.milerio.view.flashcards.quiz.modes.OneFromManyModeFragment;
import pl.milerio.view.flashcards.quiz.modes.QuizModeFragment;

import org.greenrobot.eventbus.EventBus;

public class QuizConfig extends BasePresenter2 {

	private static final String TAG = "f";

	/**
	 * Bundle keys for the two side flags; the index and timer use inline literal keys, which
	 * `onRestoreInstanceState` must match.
	 */
	private static final String STATE_DISPLAYING_QUESTION = "STATE_DISPLAYING_QUESTION";
	private static final String STATE_SIDES_SWITCHED = "STATE_SIDES_SWITCHED";
	/**
	 * Only the flashcard reload call is kept, so that `onDestroy` can cancel it; the other backend
	 * calls are not stored.
	 */
	private ApiCall<FlashcardModel> request;
	private final UserSettings settings;
	/**
	 * When true, built answers are not queued in settings, and every sound path (`playSound`,
	 * `playCurrentAudio`, `playPreviousAudio`) is silenced.
	 */
	private final boolean trackAnswers;
	private final AppPreferences.StudySettings studySettings;
	private final  int folderId;
	private PageModel currentPage;
	/**
	 * True while the question side of the current card is shown. `showIndex` sets it,
	 * `AnswerShownEvent` clears it and `flipFlashcard` toggles it.
	 */
	private boolean displayingQuestion = true;
	/**
	 * Set once the answer has been revealed and cleared on each answer result; `flipFlashcard`
	 * does nothing while it is false.
	 */
	private boolean sidesSwitched;
	/**
	 * Chooses which side of the previous card the preview and replay use; `switchSide` toggles it.
	 */
	private boolean answersFirst = true;
	/**
	 * Position in the pending list. It can equal `totalFlashcardsCount`, and that value is what
	 * makes `showIndex` end a round.
	 */
	private int currentIndex;
	private FlashcardModel currentFlashcard;
	private FlashcardModel previousFlashcard;
	/**
	 * A deletion seen while the screen is in the background, applied in `onResume`. A second event
	 * before then overwrites the first.
	 */
	private Long pendingDeletedId;
	private ExoPlayer exoPlayer;
	private com.google.android.exoplayer2.upstream.cache.SimpleCache cache;
	/**
	 * Epoch milliseconds at which the current card was shown; `buildAnswer` subtracts it to get
	 * the thinking time.
	 */
	private long thinkingStartTime;
	private final Integer courseId;
	private final boolean suppressTutorial;
	private final QuizView2 view;
	private final QuizActivity.LaunchSource launchSource;
	private final QuizViewModel viewModel;
	private final TutorialDialogFragment.TutorialType tutorialType;



	/**
	 * Registration happens here rather than in `onCreate`, so subscribers can run before the cache
	 * or current card exist.
	 */
	QuizConfig(int folderId, boolean trackAnswers, UserSettings settings, TutorialDialogFragment.TutorialType tutorialType, QuizActivity.LaunchSource launchSource, QuizView2 view, QuizViewModel viewModel, Integer courseId, boolean suppressTutorial) {
		this.trackAnswers = trackAnswers;
		this.viewModel = viewModel;
		this.settings = settings;
		this.studySettings = settings.getStudySettings();
		this.view = view;
		this.tutorialType = tutorialType;
		this.launchSource = launchSource;
		this.currentIndex = 0;
		this.thinkingStartTime = new Date().getTime();
		this.folderId = folderId;
		this.courseId = courseId;
		this.suppressTutorial = suppressTutorial;
		EventBus.getDefault().register(this);
	}

	/**
	 * Fetches the course package, using the signed-in or anonymous endpoint, only to read its
	 * languages for a one-time analytics event. The request uses the `id` parameter, while the
	 * started-trial record uses the `courseId` field; `showIndex` passes `courseId`, so the two
	 * match. Errors and cancellation are ignored.
	 */
	public void startTrial(int id) {
		MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<CourseModel, PackageApi>() {
			@Override
			public ApiCall<CourseModel> createCall(PackageApi api) {
				if (settings.isLoggedIn()) {
					return api.getPackage(id, ImageSizesModel.SIZE_256);
				}
				return api.getPackageWithoutAuth(id, ImageSizesModel.SIZE_256);
			}

			@Override
			public void onSuccess(CourseModel result) {
				// `showIndex` calls `startTrial` for every card after the first until the id is
				// recorded here, so this check keeps the trial event to once per course.
				if (!MilerioApplication.getInstance().getUserSettings().getStartedTrialsIds().contains(courseId)) {
					MilerioApplication.getInstance().getUserSettings().addStartedTrialId(courseId);
					Bundle param = new Bundle();
					param.putString("Język", result.getNativeLang() + "_" + result.getLearnLang());
					param.putInt("Kurs", courseId);
					AnalyticsTracker.trackFirebaseEvent(AnalyticsTracker.TrackingCategory.COURSE, AnalyticsTracker.TrackingAction.CLICK,"Start Trial",param, "course_click_trial_start");
				}
			}

			@Override
			public void onError(Exception exception) {
			}

			@Override
			public void onCanceled() {

			}
		}, PackageApi.class);
	}


	/**
	 * Shows loading, then fetches the edited card. On success the fresh data is copied into the
	 * matching pending flashcard in place, and the current index is re-rendered so the view picks
	 * up the new content. If no pending card has that id, the view only leaves the loading state.
	 */
	private void reloadFlashcard(final long flashcardId){
		view.setLoading(true);
		request = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<FlashcardModel, FlashcardApi>() {
			@Override
			public ApiCall<FlashcardModel> createCall(FlashcardApi api) {
				return api.getFlashcard(flashcardId);
			}

			@Override
			public void onSuccess(FlashcardModel result) {
				view.setLoading(false);
				for (FlashcardModel model : viewModel.getPendingFlashcards()) {
					if(model.getId() == result.getId()){
						model.copy(result);
						showIndex(currentIndex);
						break;
					}
				}
			}

			@Override
			public void onError(Exception exception) {
				view.setLoading(false);
				Log.e(TAG, "Failed to load updated flashcard", exception);
			}

			@Override
			public void onCanceled() {

			}
		}, FlashcardApi.class);
	}

	/**
	 * Builds the answer record. The note is 1 for correct and 0 for wrong, the mode is the current
	 * mode's code, the time is in epoch seconds and the thinking time is in milliseconds. For
	 * example, a card shown at 10,000 ms and answered at 13,500 ms gives a thinking time of 3500.
	 * When answers are not tracked, the answer is also queued in settings as a side effect.
	 */
	private AnswerModel buildAnswer(boolean isCorrect) {
		AnswerModel answer;
		long thinkingTime = new Date().getTime() - thinkingStartTime;

		answer = new AnswerModel();
		answer.setId(currentFlashcard.getId());
		answer.setNote(isCorrect ? 1 : 0);
		answer.setMode(viewModel.getStatus().getLearningMode().getCode());
		answer.setTime(System.currentTimeMillis() / 1000);
		answer.setThinking(thinkingTime);

		if (isWidget()) {
			answer.setWhere("widget");
		} else {
			answer.setWhere("app");
		}

		if (!trackAnswers) {
			settings.addRemainingAnswer(answer);
		}
		return answer;
	}

	@NonNull
	private List<AnswerModel> getAllAnswers() {
		List<AnswerModel> answers;
		answers = new ArrayList<>(viewModel.getAnswers().size() + viewModel.getSelectedAnswers().size());
		answers.addAll(viewModel.getAnswers());
		answers.addAll(viewModel.getSelectedAnswers());
		return answers;
	}



	/**
	 * Removes the card from both lists and resets the total to the new pending size. It then
	 * re-renders the same index, so if the removed card sat at `currentIndex`, the card after it
	 * moves into that slot and is shown.
	 */
	private void removeDeletedFlashcard(long flashcardId) {
		removeFlashcardById(viewModel.getPendingFlashcards(), flashcardId);
		removeFlashcardById(viewModel.getFlashcards(), flashcardId);
		viewModel.getStatus().setTotalFlashcardsCount(viewModel.getPendingFlashcards()!=null ? viewModel.getPendingFlashcards().size(): 0);

		view.showFlashcardsPreview(viewModel.getFlashcards());

		showIndex(currentIndex);
	}


	/**
	 * Builds the next round from the wrongly answered cards, shuffled. With `showAll`, the
	 * not-yet-reached pending cards after `currentIndex` are appended. For example, with 10
	 * pending cards and `currentIndex` 4, cards 5 to 9 are added. The round number is bumped, the
	 * total becomes the new list size, and the answer and wrong-card lists are reset afterwards.
	 * The reset must come after the result DTO reads the failed count.
	 */
	private void startNewRound(boolean showAll) {
		List<FlashcardModel> list = viewModel.getLearnedFlashcards();
		Collections.shuffle(list);
		if (showAll) {
			list.addAll(viewModel.getPendingFlashcards().subList(currentIndex + 1, viewModel.getPendingFlashcards().size()));
		}

		QuizRoundResultDto quizRoundResultDto = new QuizRoundResultDto();
		quizRoundResultDto.setFailedFlashcards(viewModel.getLearnedFlashcards().size());
		quizRoundResultDto.setTotalFlashcards(viewModel.getPendingFlashcards()!=null ? viewModel.getPendingFlashcards().size(): 0);
		viewModel.getStatus().setRound(viewModel.getStatus().getRound() + 1);
		viewModel.getStatus().setTotalFlashcardsCount(list.size());
		view.showRoundResult( list, quizRoundResultDto, viewModel.getStatus());

		viewModel.setAnswers(new ArrayList<AnswerModel>());
		viewModel.setSelectedAnswers(new ArrayList<AnswerModel>());
		viewModel.setLearnedFlashcards(new ArrayList<FlashcardModel>());
	}


	/**
	 * Picks up to three distractor texts from the other flashcards. Each text comes from the first
	 * answer page when asking question-to-answer, and from the question page otherwise.
	 */
	private ArrayList<String> buildOptions() {
		ArrayList<String> options = new ArrayList<>(3);

		List<FlashcardModel> flashcards = new ArrayList<>(viewModel.getFlashcards());
		// Removes the first card equal to the current one, so the correct answer is never offered
		// as a distractor.
		flashcards.remove(currentFlashcard);

		// With three or fewer other cards, all of them are used in list order. Otherwise three
		// distinct cards are drawn at random, each drawn card being removed from the copy. For
		// example, 10 cards leave 9 after removing the current one, then 8, then 7 after the
		// draws.
		if (flashcards.size() <= 3) {
			for (int a = 0; a < flashcards.size(); a++) {
				options.add(viewModel.getStatus().isQuestionToAnswer() ? flashcards.get(a).getAnswers().get(0).getText() : flashcards.get(a).getQuestion().getText())  ;
			}
		} else {
			for (int a = 0; a < 3; a++) {
				int ix = new Random().nextInt(flashcards.size());
				options.add(viewModel.getStatus().isQuestionToAnswer() ? flashcards.get(ix).getAnswers().get(0).getText() : flashcards.get(ix).getQuestion().getText());
				if (flashcards.size() >= 1) {
					flashcards.remove(ix);
				}
			}
		}
		return options;
	}


	/**
	 * The side opposite the question side for the current direction: the first answer page when
	 * asking question-to-answer, the question page otherwise.
	 */
	private PageModel getAnswerPage() {
		return viewModel.getStatus().isQuestionToAnswer() ? currentFlashcard.getAnswers().get(0) : currentFlashcard.getQuestion();
	}

	/**
	 * When `tryAlt` is set and playback ends, the example-of-use audio is chained after the text
	 * audio if examples are enabled. The chained call passes false, so it never chains again. A
	 * playback error is recorded and the player is released.
	 */
	private Player.EventListener createPlayerListener(final boolean tryAlt) {
		return new Player.EventListener() {
			@Override
			public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
				if (playbackState  == Player.STATE_ENDED) {
					if (tryAlt) {
						if (studySettings.isPlayExamplesOfUse()) {
							playSound(false);
						}
					}
				}
			}

			@Override
			public void onPlayerError(ExoPlaybackException error) {
				AnalyticsTracker.recordException(error);
				releasePlayer();
			}
		};
	}


	/**
	 * In question-to-answer mode the question page is returned. In the reverse mode the first
	 * answer page is asked, and it borrows the question's image when it has none. This writes into
	 * the model, so the image stays on that page afterwards.
	 */
	private PageModel getQuestionPage() {
		PageModel pageModel = currentFlashcard.getQuestion();
		if(viewModel.getStatus().isQuestionToAnswer()){
			return pageModel;
		}else{
			PageModel answer = currentFlashcard.getAnswers().get(0);
			if (answer.getImage() == null && pageModel.getImage() != null) {
				answer.setImage(pageModel.getImage());
			}
			return answer;
		}
	}

	/**
	 * Downloads the whole URL into the shared cache with the same auth headers as playback.
	 * `CacheWriter.cache()` blocks, which is why `prefetchAudio` runs this on its own thread.
	 * Failures are only printed, so a failed prefetch falls back to streaming at play time.
	 */
	private void cacheAudio(String url) {
		com.google.android.exoplayer2.upstream.DataSpec dataSpec = new com.google.android.exoplayer2.upstream.DataSpec(Uri.parse(url));
		DefaultHttpDataSource.Factory httpDataSource =
				new DefaultHttpDataSource.Factory().setUserAgent("exoplayer");
		Map<String, String> headers = AuthInterceptor.buildAuthHeaders(settings);
		httpDataSource.setDefaultRequestProperties(headers);
		CacheDataSource.Factory cacheDataSourceFactory =
				new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(httpDataSource);

		try {
			com.google.android.exoplayer2.upstream.cache.CacheWriter cacheWriter = new com.google.android.exoplayer2.upstream.cache.CacheWriter(cacheDataSourceFactory.createDataSource(), dataSpec, null, null);
			cacheWriter.cache();
		} catch (Exception handled) {
			handled.printStackTrace();
		}
	}



	/**
	 * Plays only when sound is on, autoplay is enabled (widget preference or study setting,
	 * depending on launch source), the page's language is allowed and answers are not tracked.
	 * With `preferText` the text audio is chosen. Otherwise the example is chosen only if examples
	 * are enabled, and a null URL just stops any current playback in `playAudio`.
	 */
	private void playSound(boolean preferText) {
		boolean autoPlayEnabled = isWidget()
				? AppPreferences.isWidgetPlaySoundsAutomatically(view.getContext())
				: studySettings.isPlaySoundsAutomatically();
		if (viewModel.getStatus().isSoundEnabled() && autoPlayEnabled && shouldPlayAudio(currentPage) && !trackAnswers) {
			String audioUrl = null;
			if (preferText) {
				audioUrl = currentPage.getAudioText();
			} else if (studySettings.isPlayExamplesOfUse()) {
				audioUrl = currentPage.getAudioExample();
			}
			// Falls back to the example when there is no text audio. `preferText` is cleared so
			// the listener does not chain the same example again. For example, a null text URL
			// with example "e" plays "e" once.
			if (audioUrl == null && preferText) {
				audioUrl = currentPage.getAudioExample();
				preferText = false;
			}
			playAudio(audioUrl, createPlayerListener(preferText));
		}
	}

	/**
	 * Manual replay of the current page, ignoring the sound and autoplay settings and never
	 * chaining a second clip.
	 */
	private void playCurrentSound(boolean preferText) {
		playAudio(preferText ? currentPage.getAudioText() : currentPage.getAudioExample(), createPlayerListener(false));
	}

	/**
	 * Replays the previous card from the side that `answersFirst` currently shows; before any card
	 * has been passed it does nothing.
	 */
	private void playPreviousSound(boolean preferText) {
		if (previousFlashcard != null) {
			playAudio(preferText ? (answersFirst ? previousFlashcard.getAnswers().get(0).getAudioText() : previousFlashcard.getQuestion().getAudioText()) : (answersFirst ? previousFlashcard.getAnswers().get(0).getAudioExample() : previousFlashcard.getQuestion().getAudioExample()), createPlayerListener(false));
		}
	}





	/**
	 * Keeps the cache three cards ahead. `prefetchFirst` covers indexes 0 to 2, and each forward
	 * move from index n prefetches n+3, so each card is fetched once while moving forward.
	 */
	private void prefetchNext() {
		int next = currentIndex + 3;

		if (next >= viewModel.getPendingFlashcards().size()) {
			return;
		}

		prefetchFlashcard(next);
	}

	/**
	 * Starts one thread per URL not yet in the cache; nothing limits or joins these threads.
	 */
	private void prefetchAudio(final String url) {
		if (!PlayerCache.isCached(view.getContext(), url)) {
			new Thread(() -> cacheAudio(url)).start();
		}
	}

	/**
	 * Caches the text and example audio of both sides of a card, but only for sides whose language
	 * `shouldPlayAudio` allows.
	 */
	private void prefetchFlashcard(int index) {
		FlashcardModel flashcardModel = viewModel.getPendingFlashcards().get(index);

		String questionImageUrl = flashcardModel.getQuestion().getImage();
		if (questionImageUrl != null) {
			view.showMessage(questionImageUrl);
		}

		PageModel questionPageModel = flashcardModel.getQuestion();
		boolean shouldCacheQuestionAudio = shouldPlayAudio(questionPageModel);
		if (shouldCacheQuestionAudio) {
			if (questionPageModel.getAudioText() != null) {
				prefetchAudio(questionPageModel.getAudioText());
			}
			if (questionPageModel.getAudioExample() != null) {
				prefetchAudio(questionPageModel.getAudioExample());
			}
		}

		PageModel answerPageModel = flashcardModel.getAnswers().get(0);
		boolean shouldCacheAnswerAudio = shouldPlayAudio(answerPageModel);
		if (shouldCacheAnswerAudio) {
			if (answerPageModel.getAudioText() != null) {
				prefetchAudio(answerPageModel.getAudioText());
			}
			if (answerPageModel.getAudioExample() != null) {
				prefetchAudio(answerPageModel.getAudioExample());
			}
		}
	}

	/**
	 * Prefetches the first three cards, or fewer when the list is shorter; zero cards means no
	 * work.
	 */
	private void prefetchFirst() {
		int prefetchCount = Math.min(3, viewModel.getPendingFlashcards().size());
		for (int a = 0; a <
				prefetchCount; a++) {
			prefetchFlashcard(a);
		}
	}


	private void showIndex(int i) {
		// The answer buttons stay disabled until `AnswerShownEvent` enables them, and each new
		// card starts on its question side.
		view.setButtonsEnabled( false);
		displayingQuestion = true;
		int cnt = viewModel.getStatus().getTotalFlashcardsCount();
		// An index within the count shows that card. An index at or past the count means the round
		// is over, which is handled in the else branch.
		if (i < cnt) {
			this.currentIndex = i;
			// From the second card on, the card just answered is shown as a preview beside the new
			// one.
			if (i > 0) {
				previousFlashcard = viewModel.getPendingFlashcards().get(currentIndex - 1);
				view.showPageAnswer( previousFlashcard.getAnswers().get(0), previousFlashcard.getQuestion().getImage(), studySettings.isShowImages());
			}

			// Restarts the thinking timer so `buildAnswer` measures from when this card appeared.
			thinkingStartTime = new Date().getTime();

			currentFlashcard = viewModel.getPendingFlashcards().get(i);

			currentPage = getQuestionPage();

			boolean textFirst = true;

			PageModel answer = getAnswerPage();

			view.showFlashcard( currentPage, currentFlashcard, textFirst);
			ArrayList<String> wrongAnswers = buildOptions();
			view.showPageDetails(answer, wrongAnswers, currentFlashcard.isNew());

			if (studySettings.isShowImages()) {
				view.showError(currentPage.getImage());
			}

			view.showAnswerOptions( currentIndex, cnt, viewModel.getAnswers());

			// The first time a tutorial type applies, the tutorial takes the place of autoplay;
			// `onTutorialDone` plays or re-shows afterwards.
			if (tutorialType != null && !settings.isTutorialShown(tutorialType)) {
				settings.markTutorialShown(tutorialType);
				view.setTutorialListener(tutorialType);
			} else {
				playSound(textFirst);
			}

		} else {
			// Lookup mode never closes a round here; the other modes refresh the progress and
			// build the next round.
			if (viewModel.getStatus().getLearningMode() != LearningMode.MODE_LOOKUP) {
				view.showAnswerOptions( currentIndex, cnt, viewModel.getAnswers());
				startNewRound(false);
			}

		}

		// A course's trial is started once the learner reaches the second card, and is retried on
		// each later card until it is recorded.
		if(currentIndex>=1 && courseId!=null && courseId>0 && !MilerioApplication.getInstance().getUserSettings().getStartedTrialsIds().contains(courseId)){
			startTrial(courseId);
		}


		// Sends the start-learning event only at the second card of the first round, before any
		// round results exist.
		if (currentIndex == 1 && viewModel.getRoundResults().size() == 0) {
			AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ, AnalyticsTracker.TrackingAction.SHOW, "Start learning", "learnbox_show_start_learning", null);
		}
	}

	/**
	 * Each learning mode supplies its menu resources, a title, the code stored in each answer's
	 * mode field, whether an answer must be given, and a factory for its fragment. Each factory
	 * uses only the arguments its fragment needs.
	 */
	public enum LearningMode {
		MODE_KNOW_DONTKNOW {
			@Override
			public ModeInfo getInfo() {
				return new ModeInfo(2131231342, R.string.learning_mode_know_dontknow, R.string.learning_mode_know_downknow_desc);
			}
			@Override
			public String getTitle() {
				return "Know/Don't know";
			}
			@Override
			public String getCode() {
				return "IFKNOW";
			}
			@Override
			public boolean isAnswerRequired() {
				return false;
			}
			@Override
			public QuizModeFragment createFragment(PageModel question, ArrayList<String> options, int currentIndex, int total, boolean isNew, boolean trackAnswers) {
				return KnowDontKnowModeFragment.newInstance(isNew, trackAnswers);
			}
			@Override
			public String getEventName() {
				return "learnbox_choice_learning_mode_know_nt";
			}
		},
		MODE_WRITING {
			@Override
			public ModeInfo getInfo() {
				return new ModeInfo(2131231345, R.string.learning_mode_writing, R.string.learning_mode_writing_desc);
			}
			@Override
			public String getTitle() {
				return "Writing";
			}
			@Override
			public String getCode() {
				return "TEXT";
			}
			@Override
			public boolean isAnswerRequired() {
				return true;
			}
			@Override
			public QuizModeFragment createFragment(PageModel question, ArrayList<String> options, int currentIndex, int total, boolean isNew, boolean trackAnswers) {
				return CopyOrWriteModesFragment.newInstance(question);
			}
			@Override
			public String getEventName() {
				return "learnbox_choice_learning_mode_writing";
			}
		},
		MODE_ONE_FROM_MANY {
			@Override
			public ModeInfo getInfo() {
				return new ModeInfo(2131231344, R.string.learning_mode_one_from_many, R.string.learning_mode_one_from_many_desc);
			}
			@Override
			public String getTitle() {
				return "One From Many";
			}
			@Override
			public String getCode() {
				return "CHOOSE";
			}
			@Override
			public boolean isAnswerRequired() {
				return true;
			}
			@Override
			public QuizModeFragment createFragment(PageModel question, ArrayList<String> options, int currentIndex, int total, boolean isNew, boolean trackAnswers) {
				return OneFromManyModeFragment.newInstance(question, options);
			}
			@Override
			public String getEventName() {
				return "learnbox_choice_learning_mode_one_many";
			}
		},
		MODE_LOOKUP {
			@Override
			public ModeInfo getInfo() {
				return new ModeInfo(2131231343, R.string.learning_mode_lookup, R.string.learning_mode_lookup_desc);
			}
			@Override
			public String getTitle() {
				return "Lookup";
			}
			@Override
			public String getCode() {
				return "LOOKIN";
			}
			@Override
			public boolean isAnswerRequired() {
				return false;
			}
			@Override
			public QuizModeFragment createFragment(PageModel question, ArrayList<String> options, int currentIndex, int total, boolean isNew, boolean trackAnswers) {
				return LookupModeFragment.newInstance(currentIndex, total);
			}
			@Override
			public String getEventName() {
				return "learnbox_choice_learning_mode_lookup";
			}
		};

		/**
		 * Any name that `valueOf` rejects, including null, falls back to know/don't know instead
		 * of throwing.
		 */
		public static LearningMode fromName(String name) {
			try {
				return LearningMode.valueOf(name);
			} catch (Exception e) {
				return MODE_KNOW_DONTKNOW;
			}
		}

		public abstract String getEventName();
		public abstract ModeInfo getInfo();
		public abstract String getTitle();
		public abstract String getCode();
		public abstract boolean isAnswerRequired();
		public abstract QuizModeFragment createFragment(PageModel question, ArrayList<String> options, int currentIndex, int total, boolean isNew, boolean trackAnswers);
	}

	/**
	 * Removes only the first card with the id and ignores a null list.
	 */
	private void removeFlashcardById(List<FlashcardModel> flashcards, long flashcardId){
		if (flashcards != null) {
			for (Iterator<FlashcardModel> iterator = flashcards.iterator(); iterator.hasNext(); ) {
				FlashcardModel next = iterator.next();
				if (next.getId() == flashcardId) {
					iterator.remove();
					return;
				}
			}
		}
	}


	/**
	 * Re-renders the current index without resetting state, and is used by `onCreate` after
	 * creation or recreation. Unlike `showIndex`, it keeps the restored `displayingQuestion` and
	 * timer, and it builds no options.
	 */
	private void showCurrent(boolean showQuestion, boolean playSound) {
		currentFlashcard = viewModel.getPendingFlashcards().get(currentIndex);

		if (currentIndex > 0) {
			previousFlashcard = viewModel.getPendingFlashcards().get(currentIndex - 1);
			view.showPageAnswer(previousFlashcard.getAnswers().get(0), previousFlashcard.getQuestion().getImage(), studySettings.isShowImages());
		}

		if (displayingQuestion) {
			currentPage = getQuestionPage();
		} else {
			currentPage = getAnswerPage();
		}

		if (studySettings.isShowImages()) {
			view.showError(getQuestionPage().getImage());
		}

		view.showAnswerOptions( currentIndex, viewModel.getStatus().getTotalFlashcardsCount(), viewModel.getAnswers());

		view.showFlashcard( currentPage, currentFlashcard, showQuestion);

		if (tutorialType != null && !settings.isTutorialShown(tutorialType)) {
			settings.markTutorialShown(tutorialType);
			view.setTutorialListener(tutorialType);
		} else if (playSound) {
			playSound(true);
		}
	}

	/**
	 * Always releases the old player first, so only one clip plays at a time and a null URL simply
	 * stops playback. A new player is built for each clip. It reads through the cache, so
	 * prefetched audio needs no network.
	 */
	private void playAudio(String url, Player.EventListener listener) {
		if (exoPlayer != null) {
			releasePlayer();
		}

		if (url == null) {
			return;
		}

		try {
			DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent("exoplayer");
			Map<String, String> headers = AuthInterceptor.buildAuthHeaders(settings);
			httpDataSourceFactory.setDefaultRequestProperties(headers);

			CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(httpDataSourceFactory);
			exoPlayer = new SimpleExoPlayer.Builder(view.getContext()).build();
			if (listener != null) {
				exoPlayer.addListener(listener);
			}


			exoPlayer.setPlayWhenReady(true);
			if (viewModel.getStatus() != null) {
				try {
					// Pitch is kept at 1.0; a speed the player rejects is reported, and playback
					// continues at the default rate.
					exoPlayer.setPlaybackParameters(new com.google.android.exoplayer2.PlaybackParameters(viewModel.getStatus().getPlaybackSpeed(), 1.0F));
				} catch (IllegalArgumentException e) {
					AnalyticsTracker.recordException(new MilerioExecuteException("Can't set playback speed value " + viewModel.getStatus().getPlaybackSpeed()));
				}
			}
			ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(url));
			exoPlayer.prepare(mediaSource);
		} catch (IllegalStateException | NullPointerException e) {
			Log.e(TAG, "Failed to initialize Media Player.", e);
			AnalyticsTracker.recordException(e);
		}
	}



	/**
	 * Shuffles the cards from `currentIndex` inclusive, and only when at least two remain. For
	 * example, with 10 cards at index 3, cards 3 to 9 are shuffled. The sublists are views of the
	 * old list and are copied into a fresh list, so the visited part keeps its order.
	 */
	private void shuffleRemaining() {
		if (viewModel.getPendingFlashcards().size() - currentIndex > 1) {
			List<FlashcardModel> visited = viewModel.getPendingFlashcards().subList(0, currentIndex);
			List<FlashcardModel> remaining = viewModel.getPendingFlashcards().subList(currentIndex, viewModel.getPendingFlashcards().size());
			Collections.shuffle(remaining);

			viewModel.setPendingFlashcards(new ArrayList<FlashcardModel>());
			viewModel.getPendingFlashcards().addAll(visited);
			viewModel.getPendingFlashcards().addAll(remaining);

			view.showFlashcards( viewModel.getPendingFlashcards());
		}

	}

	/**
	 * After an answer tutorial the already-advanced index is shown. After the other tutorials, the
	 * sound that the tutorial pre-empted is played.
	 */
	void onTutorialDone(TutorialDialogFragment.TutorialType tutorialType) {
		switch (tutorialType) {
			case POSITIVE_ANSWER:
				showIndex(currentIndex);
				break;
			case NEGATIVE_ANSWER:
				showIndex(currentIndex);
				break;
			case SHOW_ANSWER:
				playSound(true);
				break;
			case NEW_FLASHCARDS_LAUNCH:
				playSound(true);
				break;
			case RETRY_FLASHCARDS_LAUNCH:
				playSound(true);
				break;
		}
	}

	/**
	 * Acts only when the question has a link; it hides loading and sends a widget or app analytics
	 * event.
	 */
	void onBuyImageClicked() {
		if (currentFlashcard != null && currentFlashcard.getQuestion().getLink() != null) {
			view.hideLoading();
			if(isWidget()){
				AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK, "Buy:Image", "widget_learnbox_click_buy_image", null);
			}else {
				AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ, AnalyticsTracker.TrackingAction.CLICK, "Buy:Image", "learnbox_click_buy_image", null);
			}
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBuyCourse(BuyCourseEvent event) {
		view.showCounter(event.getCourse());
	}

	/**
	 * Deleting the only remaining card ends the quiz. Any other deletion is stored and applied in
	 * `onResume`.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFlashcardDeleted(FlashcardDeletedEvent event) {
		if (viewModel.getPendingFlashcards().size() == 1 && viewModel.getPendingFlashcards().get(0).getId() == event.getFlashcardId()) {
			view.finishQuiz();
		} else {
			pendingDeletedId = event.getFlashcardId();
		}
	}

	/**
	 * Only an edit to the card currently shown triggers a reload.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFlashcardEdited(FlashcardUpdatedEvent event) {
		if(currentFlashcard!=null && currentFlashcard.getId() == event.getFlashcardId()){
			reloadFlashcard(event.getFlashcardId());
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerShownEvent event) {
	    view.setButtonsEnabled( true);
		displayingQuestion = false;
		sidesSwitched = true;
		currentPage = getAnswerPage();

		// In know/don't know mode, the show-answer tutorial is offered once, outside the widget
		// and when not suppressed, in place of the sound.
		if (LearningMode.MODE_KNOW_DONTKNOW.equals(viewModel.getStatus().getLearningMode())) {
			if (!settings.isTutorialShown(TutorialDialogFragment.TutorialType.SHOW_ANSWER) && !isWidget() && !suppressTutorial) {
				settings.markTutorialShown(TutorialDialogFragment.TutorialType.SHOW_ANSWER);
				view.setTutorialListener(TutorialDialogFragment.TutorialType.SHOW_ANSWER);
			} else {
				playSound(true);
			}
		} else {
			playSound(true);
		}

	    if (viewModel.getStatus().getLearningMode().isAnswerRequired() && studySettings.isVibrations() && !event.isCorrect()) {
	        view.showNothingToReview();
		}

		view.showPage(getAnswerPage());
    }

	/**
	 * Resource ids for a mode's icon, title and description.
	 */
	static class ModeInfo {
		int iconRes;
		int titleRes;
		int descRes;

		ModeInfo(int iconRes, int titleRes, int descRes) {
			this.iconRes = iconRes;
			this.titleRes = titleRes;
			this.descRes = descRes;
		}
	}


	/**
	 * Editing needs a signed-in user, a current card and that card's own edit flag.
	 */
	boolean canEditCurrent() {
		return settings.isLoggedIn() && currentFlashcard != null && currentFlashcard.isCanEdit();
	}

	FlashcardModel getCurrentFlashcard() {
		return currentFlashcard;
	}

	Long getCurrentFlashcardId() {
		return currentFlashcard != null ? currentFlashcard.getId() : null;
	}

	QuizStatusDto getStatus() {
		return viewModel.getStatus();
	}

	boolean isWidget() {
		return launchSource == QuizActivity.LaunchSource.WIDGET;
	}

	/**
	 * Reads the same keys as `onSaveInstanceState`. A fresh start instead logs a screen view named
	 * for the launch source.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		if(savedState!=null){
			currentIndex = savedState.getInt("StateIndex");
			thinkingStartTime = savedState.getLong("StateAnswerThinkingStartTime");
			displayingQuestion = savedState.getBoolean(STATE_DISPLAYING_QUESTION);
			sidesSwitched = savedState.getBoolean(STATE_SIDES_SWITCHED);
		}else {
			if (isWidget()) {
				AnalyticsTracker.trackScreenView("Widget:Learnbox");
			}else {
				AnalyticsTracker.trackScreenView("Learnbox");
			}
		}
	}

	/**
	 * Cancels a pending reload, hands the view every answer from both lists when both exist, and
	 * unregisters from EventBus so no more events reach this presenter.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(request!=null){
			request.cancel();
		}
		if(viewModel.getAnswers()!=null && viewModel.getSelectedAnswers()!=null){
			view.showAnswers( getAllAnswers());
		}

		EventBus.getDefault().unregister(this);
	}



	void playCurrentAudio(boolean longVersion) {
		if (!trackAnswers) {
			playCurrentSound(longVersion);
		}
	}

	void playPreviousAudio(boolean longVersion) {
		if (!trackAnswers) {
			playPreviousSound(longVersion);
		}
	}


	/**
	 * Sets the status of the given flashcard to 0 and posts a change event whether or not the call
	 * succeeds. Local lists are not touched.
	 */
	public void deleteFlashcard(final long id) {
		MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, FlashcardApi>() {
			@Override
			public ApiCall<Void> createCall(FlashcardApi api) {
				return api.updateStatus(id, 0);
			}

			@Override
			public void onSuccess(Void result) {
				EventBus.getDefault().post(new FlashcardsChangedEvent());
			}

			@Override
			public void onError(Exception exception) {
				EventBus.getDefault().post(new FlashcardsChangedEvent());
				if(view!=null){
					view.showEmptyState();
				}
			}

			@Override
			public void onCanceled() {

			}
		}, FlashcardApi.class);
	}


	/**
	 * The id is captured before the request, so a later card change does not alter which card is
	 * updated. On success the card is removed locally and the view is told its new status, 1.
	 */
	public void deleteCurrentFlashcard() {
		final long id = currentFlashcard.getId();
		MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, FlashcardApi>() {
			@Override
			public ApiCall<Void> createCall(FlashcardApi api) {
				return api.updateStatus(id, 1);
			}

			@Override
			public void onSuccess(Void result) {
				EventBus.getDefault().post(new FlashcardsChangedEvent());
				if(view!=null) {
					removeDeletedFlashcard(id);
					view.showTimeElapsed( 1, id);
				}
			}


			@Override
			public void onError(Exception exception) {
				EventBus.getDefault().post(new FlashcardsChangedEvent());
				if(view!=null) {
					view.showEmptyState();
				}
			}

			@Override
			public void onCanceled() {

			}
		}, FlashcardApi.class);
	}


	@Override
	public void onPause() {
		super.onPause();
		releasePlayer();
	}


	/**
	 * Changing to the same mode does nothing. The choice is saved per folder and session key.
	 */
	void setLearningMode(LearningMode newMode) {
		LearningMode lastMode = viewModel.getStatus().getLearningMode();
		if (lastMode == newMode) {
			return;
		}

		settings.setLearningMode(folderId, viewModel.getSessionKey(),newMode );

		// Leaving lookup re-shows the card at the count of scored answers. This runs before the
		// mode is switched, so `showIndex` still sees lookup and does not end a round there.
		if (LearningMode.MODE_LOOKUP == lastMode) {
			showIndex(viewModel.getAnswers().size());
		}

		viewModel.getStatus().setLearningMode(newMode);

		// Needs a current card; the new fragment is built for the current card in the new
		// direction and mode.
		QuizModeFragment newModeFragment = newMode.createFragment( getAnswerPage(), buildOptions(), currentIndex, viewModel.getStatus().getTotalFlashcardsCount(), currentFlashcard.isNew(), trackAnswers);
		view.showQuizMode( newModeFragment, newMode, true);

		if (isWidget()) {
			AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CHOICE, "Learning Mode:" + newMode.getTitle(), newMode.getEventName(), null);
		} else {
			AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ, AnalyticsTracker.TrackingAction.CHOICE, "Learning Mode:" + newMode.getTitle(), newMode.getEventName(), null);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		if (pendingDeletedId != null) {
			removeDeletedFlashcard(pendingDeletedId);
			pendingDeletedId = null;
		}
	}


	/**
	 * Toggles the card's status. Sending the status it already has resets it to 0, and any other
	 * value replaces it. For example, with status 2, choosing 2 stores 0 and choosing 3 stores 3.
	 * The same rule is applied again on success to update the local card and the view.
	 */
	public void setStatus(final int status) {

		MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, FlashcardApi>() {

			@Override
			public ApiCall<Void> createCall(FlashcardApi api) {
				if(status == currentFlashcard.getStatus()){
					return api.updateStatus(currentFlashcard.getId(),0);
				}
				return api.updateStatus(currentFlashcard.getId(),status);
			}

            @Override
            public void onSuccess(Void result) {
                EventBus.getDefault().post(new FlashcardsChangedEvent());
				int currentStatus;
				if(status == currentFlashcard.getStatus()){
					currentStatus = 0;
				}else{
					currentStatus = status;
				}
				currentFlashcard.setStatus(currentStatus);
				if(view!= null){
					view.showTimeElapsed( currentStatus, currentFlashcard.getId());
				}
            }

            @Override
            public void onError(Exception exception) {
                EventBus.getDefault().post(new FlashcardsChangedEvent());
                if(view!=null){
                    view.showEmptyState();
                }
            }

            @Override
            public void onCanceled() {

            }
        }, FlashcardApi.class);
	}


	/**
	 * Saves only position, timer and side flags; the lists live in the view model.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("StateIndex", currentIndex);
		outState.putLong("StateAnswerThinkingStartTime", thinkingStartTime);
		outState.putBoolean(STATE_DISPLAYING_QUESTION, displayingQuestion);
		outState.putBoolean(STATE_SIDES_SWITCHED, sidesSwitched);
	}


	/**
	 * Saved to the status and to settings; it takes effect for the next clip, since `playAudio`
	 * reads it when building a player.
	 */
	void setPlaybackSpeed(float speed) {
		viewModel.getStatus().setPlaybackSpeed(view.getContext(),speed);
		settings.setLearnboxPlaybackSpeed(speed);
	}



	/**
	 * Settings store the inverse flag (sides switched). The current card is re-shown so its pages,
	 * options and sound follow the new direction.
	 */
	void setQuestionToAnswer(boolean isQuestionToAnswer) {
		viewModel.getStatus().setQuestionToAnswer(view.getContext(),isQuestionToAnswer);
		settings.setLearnboxSwitchFlashcardSide(folderId, !isQuestionToAnswer, viewModel.getSessionKey());
		showIndex(currentIndex);
	}


	/**
	 * Turning random order on shuffles only the cards not yet reached and re-shows the current
	 * slot; turning it off leaves the order as it is.
	 */
	void setRandomOrder(boolean randomOrder) {
		viewModel.getStatus().setRandomOrder(randomOrder);
		settings.setLearnboxRandomOrder(folderId, viewModel.getSessionKey(),randomOrder);

		if(isWidget()){
			AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK, "Random order:" + randomOrder, randomOrder ? "widget_learnbox_click_random_order_true" : "widget_learnbox_click_random_order_false", null);
		}else{
			AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ, AnalyticsTracker.TrackingAction.CLICK, "Random order:" + randomOrder, randomOrder ? "learnbox_click_random_order_true" : "learnbox_click_random_order_false", null);
		}

		if (randomOrder) {
			shuffleRemaining();
			showIndex(currentIndex);
		}
	}



	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// The cache must exist before prefetching or playing, because both build data sources on
		// it.
		cache = PlayerCache.getCache(view.getContext());
		prefetchFirst();
		// A restore that had the answer revealed asks the view for the answer side, and sound
		// plays only on a fresh start.
		showCurrent(!sidesSwitched, savedState == null);

		if (currentFlashcard != null) {
			if (savedState == null) {
				QuizModeFragment newMode = viewModel.getStatus().getLearningMode().createFragment(getAnswerPage(), buildOptions(), currentIndex, viewModel.getStatus().getTotalFlashcardsCount(), currentFlashcard.isNew(), trackAnswers);
				// The mode picker is cancellable only in the first round and for launch sources
				// that allow it.
				view.showQuizMode( newMode, viewModel.getStatus().getLearningMode(), launchSource.isCancellable() && viewModel.getStatus().getRound() == 1);
				view.showProgress( viewModel.getStatus().getRound());
			}
		} else {
			// No current card means the pending list could not supply one; the index and size are
			// reported for diagnosis.
			AnalyticsTracker.recordException(new MilerioExecuteException("Can't initiate flashcard. currentFlashcard == null. currentIndex == " + currentIndex + " flashcards.size() == " + viewModel.getPendingFlashcards().size()));
		}
	}


	private void releasePlayer() {
		if (exoPlayer != null) {
			exoPlayer.stop();
			exoPlayer.release();
			exoPlayer = null;
		}
	}


	/**
	 * Turning sound off stops a playing clip at once; the choice is saved per folder and session
	 * key and reported by launch source.
	 */
	void setSoundEnabled(boolean isSoundEnabled) {
		if (!isSoundEnabled) {
			releasePlayer();
		}
		viewModel.getStatus().setSoundEnabled(isSoundEnabled);
		settings.setLearnboxSoundEnabled(folderId, viewModel.getSessionKey(),isSoundEnabled);

		if (isWidget()) {
			AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK, "Sound:" + isSoundEnabled, isSoundEnabled ? "widget_learnbox_click_sound_true" : "widget_learnbox_click_sound_false", null);
		} else {
			AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ, AnalyticsTracker.TrackingAction.CLICK, "Sound:" + isSoundEnabled, isSoundEnabled ? "learnbox_click_sound_true" : "learnbox_click_sound_false", null);
		}
	}

	/**
	 * A page marked as native language plays only if playing native words is enabled. A page
	 * without meta counts as non-native and always plays.
	 */
	public boolean shouldPlayAudio(PageModel pageModel) {
		return !(pageModel.getMeta() != null ? pageModel.getMeta().isNativeLanguage() : false) || studySettings.isPlayWordsInNativeLang();
	}


	/**
	 * Toggles which side of the previous card the preview shows; it does nothing before the
	 * learner has passed a card.
	 */
	void switchSide() {
		if (previousFlashcard == null) {
			return;
		}
		answersFirst = !answersFirst;
		if (answersFirst) {
			view.showPageAnswer( previousFlashcard.getAnswers().get(0), previousFlashcard.getQuestion().getImage(), studySettings.isShowImages());
		} else {
			view.showPageAnswer( previousFlashcard.getQuestion(), previousFlashcard.getQuestion().getImage(), studySettings.isShowImages());
		}
	}

	/**
	 * Flipping works only after the answer has been revealed. The analytics label reports the side
	 * being switched to, because it is sent before `displayingQuestion` is toggled.
	 */
	void flipFlashcard() {
		if (sidesSwitched) {
			if (displayingQuestion) {
				currentPage = getAnswerPage();
			} else {
				currentPage = getQuestionPage();
			}
			if (isWidget()) {
				AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK, "Switch flashcard side:" + !displayingQuestion, displayingQuestion ? "widget_learnbox_click_switch_flash_true" : "widget_learnbox_click_switch_flas_false", null);
			} else {
				AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ, AnalyticsTracker.TrackingAction.CLICK, "Switch flashcard side:" + !displayingQuestion, displayingQuestion ? "learnbox_click_switch_flash_side_true" : "learnbox_click_switch_flash_side_false", null);
			}
			displayingQuestion = !displayingQuestion;
			view.showPage(currentPage);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(AnswerResultEvent event) {
		// Stops audio and blocks flipping until the next card's answer is revealed.
		releasePlayer();
		sidesSwitched = false;

		// `oldLearningMode` is always `MODE_LOOKUP`, so these checks test whether the current mode
		// is lookup. Lookup answers go to the selected list and never count as wrong. Answers in
		// the other modes are scored, and wrong ones are kept for the next round.
		LearningMode oldLearningMode = LearningMode.MODE_LOOKUP;
		if (oldLearningMode == viewModel.getStatus().getLearningMode()) {
			viewModel.getSelectedAnswers().add(buildAnswer(event.isCorrect()));
		} else {
			viewModel.getAnswers().add(buildAnswer(event.isCorrect()));
			if(!event.isCorrect()){
				viewModel.getLearnedFlashcards().add(currentFlashcard);
			}
		}

		// When the number of wrong cards reaches the configured threshold, a round starts that
		// also includes the cards not yet reached, and the index is not moved. For example, with a
		// threshold of 5, the fifth wrong answer triggers it.
		if (viewModel.getLearnedFlashcards().size() == settings.getWrongAnswersForCleaningRounds()) {
			startNewRound(true);
			return;
		} else if (event.isMoveForward()) {
			prefetchNext();
			currentIndex++;
		} else {
			currentIndex--;
		}

		// The first right and first wrong scored answers each show a tutorial once and return
		// early; `onTutorialDone` shows the already-moved index later. The early return also skips
		// the learning-day update below for that answer.
		if (oldLearningMode != viewModel.getStatus().getLearningMode() && !isWidget() && !trackAnswers && !suppressTutorial) {
			if (!settings.isTutorialShown(TutorialDialogFragment.TutorialType.NEGATIVE_ANSWER) && !event.isCorrect()) {
				settings.markTutorialShown(TutorialDialogFragment.TutorialType.NEGATIVE_ANSWER);
				view.setTutorialListener(TutorialDialogFragment.TutorialType.NEGATIVE_ANSWER);
				return;
			} else if (!settings.isTutorialShown(TutorialDialogFragment.TutorialType.POSITIVE_ANSWER) && event.isCorrect()) {
				settings.markTutorialShown(TutorialDialogFragment.TutorialType.POSITIVE_ANSWER);
				view.setTutorialListener(TutorialDialogFragment.TutorialType.POSITIVE_ANSWER);
				return;
			}
		}
		showIndex(currentIndex);

		// Counts a learning day at most once per day and stores the date it was counted.
		if(!settings.wasLearningToday()){
			settings.incrementLearningDays();
			settings.setLastLearningDate(Calendar.getInstance().getTime());
		}

	}
}
