/*
 * Drives one flashcard quiz screen as the view half of a presenter built in createPresenter: the
 * presenter calls the view-interface methods here to render pages, answer options, progress and
 * round results, and user input from clicks, the toolbar menu, swipes and dialog callbacks is
 * passed back to the presenter. State is shared through an activity-scoped QuizViewModel, a child
 * quiz-mode fragment kept under the tag "LEARNING_MODE_FRAGMENT", and the host activity, which
 * must implement QuizFragmentCallback. Arguments written by newInstance are read again in
 * createPresenter, onCreate and the menu callbacks, so the fragment must be created through
 * newInstance. A pending course-purchase id survives recreation through the saved-instance bundle.
 */
package pl.milerio.view.flashcards.quiz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import app.base.BaseActivity;
import app.helpers.AdConfig;
import app.helpers.AppEnvironment;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;
import app.helpers.ViewModelFactory;

import com.google.android.gms.instantapps.InstantApps;
import app.helpers.DpUtils;
import org.parceler.Parcels;
import app.base.BaseMvpFragment;
import app.events.BuyPremiumEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.recycler.swipe.SwipeRevealLayout;
import pl.milerio.connection.model.AnswerModel;
import pl.milerio.connection.model.FlashcardColour;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.dialogs.ReportErrorDialogFragment;
import pl.milerio.dialogs.ConfirmDialog;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.flashcards.edit.EditFlashcardActivity;
import pl.milerio.view.flashcards.quiz.components.QuizProgressView;
import pl.milerio.view.flashcards.quiz.dialogs.TutorialDialogFragment;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.flashcards.quiz.dto.QuizStatusDto;
import pl.milerio.view.flashcards.quiz.modes.CopyOrWriteModesFragment;
import pl.milerio.view.flashcards.quiz.modes.LookupModeFragment;
import pl.milerio.view.flashcards.quiz.modes.QuizModeFragment;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.settings.SettingsActivity;

public class QuizFragment extends BaseMvpFragment<QuizConfig>
        implements QuizView2, LearningModesDialogFragment.LearningModesListener,
        TutorialDialogFragment.OnTutorialDismissListener, ConfirmDialog.ConfirmListener,
        CopyOrWriteModesFragment.KeyboardVisibilityListener {

	@BindView(R.id.ivFlashcardSpeaker) ImageView ivFlashcardSpeaker;

	@BindView(R.id.btFavourite) AppCompatImageButton btFavourite;
	@BindView(R.id.btChangeSide) AppCompatImageButton btChangeSide;

	@BindView(R.id.tvFlashcardHint) TextView tvFlashcardHint;
	@BindView(R.id.ivFlashcardImage) @Nullable ImageView ivFlashcardImage;

	@BindView(R.id.ivExampleFlashcardSpeaker) ImageView ivExampleFlashcardSpeaker;
	@BindView(R.id.tvFlashcardExamples) TextView tvFlashcardExamples;

	@BindView(R.id.clFlashcardExamples) ConstraintLayout clFlashcardExamples;
	@BindView(R.id.clFlashcard) ConstraintLayout clFlashcard;
    @BindView(R.id.svFlashcardContainer) @Nullable ScrollView svFlashcardContainer;
	/**
	 * Gates onSwitchSidesClick; set only through setSwitchSidesAllowed, separately from the button
	 * visibility handled in setButtonsEnabled.
	 */
	private boolean switchSidesEnabled;

    @BindView(R.id.llFlashcardsContainer) @Nullable ConstraintLayout llFlashcardsContainer;

	@BindView(R.id.tvFlashcard) TextView tvFlashcard;
	@BindView(R.id.tvTitle) TextView tvTitle;
	@BindView(R.id.pbLoading) ProgressBar pbLoading;
	@BindView(R.id.tvFlashcardsCount) TextView tvFlashcardsCount;

    //previous page views

    @BindView(R.id.llPreviousFlashcard) @Nullable ConstraintLayout llPreviousFlashcard;
    @BindView(R.id.tvPreviousFlashcard) TextView tvPreviousFlashcard;

    @BindView(R.id.ivPreviousExampleFlashcardSpeaker) ImageView ivPreviousExampleFlashcardSpeaker;
    @BindView(R.id.tvPreviousFlashcardExamples) TextView tvPreviousFlashcardExamples;
    @BindView(R.id.tvPreviousFlashcardHint) TextView tvPreviousFlashcardHint;

    @BindView(R.id.ivPreviousFlashcardSpeaker) ImageView ivPreviousFlashcardSpeaker;
    @BindView(R.id.rlFlashcardImageContainer) @Nullable RelativeLayout rlFlashcardImageContainer;
    @BindView(R.id.ivPreviousFlashcardImage) @Nullable ImageView ivPreviousFlashcardImage;
    @BindView(R.id.spacer) @Nullable View spacer;

    @BindView(R.id.rlPreviousFlashcardImageContainer) @Nullable RelativeLayout rlPreviousFlashcardImageContainer;
    @BindView(R.id.viewSpacerPreviousFlashcard) @Nullable View viewSpacerPreviousFlashcard;
    @BindView(R.id.btnShowCurrrentFlashcard) AppCompatButton btnShowCurrrentFlashcard;

    @BindView(R.id.rlQuiz) RelativeLayout rlQuiz;

	@BindView(R.id.btnInstallApp) AppCompatButton btnInstallApp;
	@BindView(R.id.srlFlashcard) SwipeRevealLayout srlFlashcard;
	@BindView(R.id.srlLearningMode) SwipeRevealLayout srlLearningMode;
	@BindView(R.id.flLearningModeContainer) FrameLayout flLearningModeContainer;

	@BindView(R.id.qpvQuizProgress) QuizProgressView qpvQuizProgress;
	@BindView(R.id.toolbar) Toolbar toolbar;
	/**
	 * Kept from onCreateOptionsMenu so tintMenuIcons can recolour the icons later; stays null
	 * while the tutorial flag suppresses the menu.
	 */
	private Menu optionsMenu;

	/**
	 * Read once in onCreate from the interface-language settings; showPage shows the examples
	 * block only when this is true.
	 */
	private boolean showExamples;
	private QuizViewModel viewModel;

	/**
	 * Current child quiz-mode fragment, either recovered by tag in setupViews after recreation or
	 * set by showQuizMode; null until one of them runs, so callers check it first.
	 */
	private QuizModeFragment learningModeFragment;
	/**
	 * Used by the swipe listener to decide whether previewing the previous card is allowed;
	 * refreshed by onBuyPremiumEvent so a purchase takes effect without recreating the view.
	 */
	private PremiumModel premiumModel;
	/**
	 * Null means no course is pending purchase; onCreate never stores 0, because Bundle.getInt
	 * returns 0 for an absent key.
	 */
	private Integer courseToBuyId;
	/**
	 * Set to true in onCreate and cleared by showRoundResult when a round has failed flashcards;
	 * showAnswers forwards it to the upload service under "ReloadKey".
	 */
	private boolean reloadRequired;
	/**
	 * True from setTutorialListener opening a tutorial until onTutorialDismissed clears it.
	 */
	private boolean tutorialShown;

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_quiz;
	}

	@Override
	protected boolean hasToolbarInset() {
		return false;
	}

	/**
	 * Closes both swipe layouts together; the flashcard listener mirrors open and close onto the
	 * learning-mode layout anyway, and closing both directly keeps them in step with the
	 * animation.
	 */
	@OnClick public void btnShowCurrrentFlashcardClick() {
        srlFlashcard.close(true);
        srlLearningMode.close(true);
    }

	@OnClick public void onClickBtFavourite() {
		getPresenter().setStatus(2);
	}

	@OnClick public void onPreviousFlashcardAudioTextPlayClick() {
		getPresenter().playPreviousAudio(true);
	}

	private void undoStatusChange(long flashcardId, View v) {
		getPresenter().deleteFlashcard(flashcardId);
	}

	@OnClick public void onPreviousFlashcardAudioExamplePlayClick() {
		getPresenter().playPreviousAudio(false);
	}

	@OnClick public void onAudioTextPlayClick() {
		getPresenter().playCurrentAudio(true);
	}

	@OnClick public void onAudioExamplePlayClick() {
		getPresenter().playCurrentAudio(false);
	}

	@Override
	public void showFlashcards(List<FlashcardModel> flashcards) {
		((QuizActivity)getActivity()).setQuizFlashcards(flashcards);
	}

	@Override
	public void showEmptyState() {
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
	}

	/**
	 * Only toggles the visibility of the switch-side button; whether a tap actually flips the card
	 * depends on switchSidesEnabled.
	 */
	@Override
	public void setButtonsEnabled(boolean allowSwitchSides) {
        btChangeSide.setVisibility(allowSwitchSides ? View.VISIBLE : View.GONE);
	}

	public void setSwitchSidesAllowed(boolean allowSwitchSides) {
		this.switchSidesEnabled = allowSwitchSides;
	}

	@Override
	public void hideLoading() {
		startActivity(new PremiumActivity.IntentBuilder(getActivity()));
	}

	public void playAudioText() {
		onAudioTextPlayClick();
	}

	public void playAudioExample() {
		onAudioExamplePlayClick();
	}

	/**
	 * Builds the presenter from the fragment arguments. The ViewModel is taken from the activity's
	 * provider, so it is shared with the host activity and outlives this fragment.
	 * getArguments().getInt("CourseToBuyKey") yields 0 when newInstance omitted the key because
	 * buyCourseId was null.
	 */
	@Override
	protected QuizConfig createPresenter() {
		ViewModelFactory viewModelFactory = ViewModelFactory.getInstance(getContext());
		viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(QuizViewModel.class);
		UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();
		QuizActivity.LaunchSource launchSource = (QuizActivity.LaunchSource) getArguments().getSerializable("LaunchSourceKey");
		// LaunchSourceKey is always written by newInstance; a fragment created any other way would
		// hit a null launch source here.
		TutorialDialogFragment.TutorialType tutorialType = launchSource.getTutorialType();
		return new QuizConfig(getArguments().getInt("LESSON_ID"), getArguments().getBoolean("TUTORIAL"),
				userSettings, tutorialType, launchSource, this, viewModel, getArguments().getInt("CourseToBuyKey"),
                InstantApps.isInstantApp(getContext()));
	}

	@Override
	public void onQuestionToAnswerChanged(boolean swapQuestionToAnswer) {
		getPresenter().setQuestionToAnswer(swapQuestionToAnswer);
	}

	@Override
	public void onPlaybackSpeedChanged(float speed) {
		getPresenter().setPlaybackSpeed(speed);
	}

	@Override
	public void onSoundToggled(boolean isChecked) {
		getPresenter().setSoundEnabled(isChecked);
	}

	@Override
	public void onRandomOrderChanged(boolean isChecked) {
		getPresenter().setRandomOrder(isChecked);
	}

	@Override
	public void onLearningModeSelected(QuizConfig.LearningMode learningMode) {
		getPresenter().setLearningMode(learningMode);
	}

	/**
	 * Locks the flashcard area while paused, renders the page into the current-card views, and
	 * shows a filled heart only for status 2; the menu is invalidated so onPrepareOptionsMenu
	 * re-evaluates edit and report for the new card.
	 */
	@Override
	public void showFlashcard(PageModel card, FlashcardModel flashcard, boolean onPause) {
		setFlashcardLocked(onPause);
		tvTitle.setText(flashcard.getLessonTitle());
		showPage(tvFlashcard, tvFlashcardExamples, tvFlashcardHint, card);
		btFavourite.setImageResource(flashcard.getStatus() == 2 ? R.drawable.ic_heart :
						R.drawable.ic_heart_border);
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void showFlashcardsPreview(List<FlashcardModel> flashcards) {
		((QuizActivity)getActivity()).updateFlashcards(flashcards);
	}

	@Override
	public void showTimeElapsed(int status, long flashcardId) {
		// Status 0 and 2 show a toast and swap the heart icon (btFavourite is null-checked because
		// the view may not be bound); status 1 shows a snackbar with an undo action; any other
		// value only refreshes the menu.
		switch (status) {
			case 0:
				ToastUtils.showToast(getActivity(), R.string.fragment_quiz_flashcard_status_set_normal, Toast.LENGTH_SHORT);
				if (btFavourite != null) {
					btFavourite.setImageResource(R.drawable.ic_heart_border);
				}
				break;
			case 2:
				ToastUtils.showToast(getActivity(), R.string.fragment_quiz_flashcard_status_set_favorite, Toast.LENGTH_SHORT);
				if (btFavourite != null) {
					btFavourite.setImageResource(R.drawable.ic_heart);
				}
				break;
			case 1:
				// Effectively-final copy so the lambda can capture the id.
				final long flashcardIdF = flashcardId;
				// setDuration(3750) replaces the indefinite length requested in make, so the
				// snackbar hides itself after 3750 ms.
				Snackbar.make(tvFlashcard, R.string.fragment_quiz_flashcard_status_set_removed, Snackbar.LENGTH_INDEFINITE)
						.setDuration(3750)
						.setActionTextColor(ContextCompat.getColor(getContext(), R.color.primary))
						.setAction(R.string.undo, view -> undoStatusChange(flashcardIdF, view)).
						show();
				break;
		}
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public void setLoading(boolean loading) {
		pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setupViews(View view, Bundle savedInstanceState) {

		// Both image containers exist only in some layouts; when present each gets 30% of the
		// display height, e.g. a 2000 px tall display gives 600 px.
		if (rlFlashcardImageContainer != null && rlPreviousFlashcardImageContainer != null) {
            final Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rlFlashcardImageContainer.getLayoutParams();
            params.height = (int)(point.y * 0.3);
            rlFlashcardImageContainer.setLayoutParams(params);

            ConstraintLayout.LayoutParams paramsPrevious = (ConstraintLayout.LayoutParams) rlPreviousFlashcardImageContainer.getLayoutParams();
            paramsPrevious.height = (int)(point.y * 0.3);
            rlPreviousFlashcardImageContainer.setLayoutParams(paramsPrevious);
        }

		UiHelper.setStatusBarTransparent(getActivity(), false, true);
		// Spacer heights depend on the laid-out height of srlFlashcard, so they are set from a
		// global-layout callback rather than immediately.
		if (spacer != null) {
			svFlashcardContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
                    if (srlFlashcard != null) {
                        PremiumModel premiumModel = MilerioApplication.getInstance().getUserSettings().getPremium();
                        boolean hasPremium = premiumModel != null && premiumModel.isValid() && premiumModel.getValidTo() != null;

                        // In widget mode for a user without a valid premium with an expiry date,
                        // and with the widget ad enabled remotely, the card area is shortened by
                        // the banner height so the ad fits below it.
                        if (getPresenter().isWidget() && !hasPremium && RemoteConfigManager.getInstance().getWidgetAdEnabled()) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                    srlFlashcard.getLayoutParams();
                            layoutParams.height = srlFlashcard.getHeight() - AdConfig.getBannerHeight(getContext());
                            srlFlashcard.setLayoutParams(layoutParams);
                        }

                        // The listener is removed before measuring so the height changes below do
                        // not re-enter this callback.
                        srlFlashcard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        final int srlFlashcardHeight = srlFlashcard.getHeight();

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spacer.getLayoutParams();
                        // The spacer takes 20% of the card height, e.g. a 1000 px card gives a 200
                        // px spacer.
                        layoutParams.height = (int) (srlFlashcardHeight * 0.2);
                        spacer.setLayoutParams(layoutParams);

                        // The same LayoutParams object is assigned to the previous-card spacer, so
                        // both spacers share one height.
                        viewSpacerPreviousFlashcard.setLayoutParams(layoutParams);
                    }
				}
			});
		}

		((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        applyToolbarColor(R.color.toolbar_elements_color);

        // After recreation the child fragment manager restores the quiz-mode fragment by its tag;
        // reattach to it here so progress and later callbacks reach it.
        learningModeFragment = (QuizModeFragment) getChildFragmentManager()
                .findFragmentByTag("LEARNING_MODE_FRAGMENT");

        if (learningModeFragment != null) {
            qpvQuizProgress.setLookupMode(learningModeFragment instanceof LookupModeFragment);
        }
		premiumModel = MilerioApplication.getInstance().getUserSettings().getPremium();

		// Both layouts start with dragging locked; showPageAnswer unlocks the flashcard layout
		// once there is a previous card to reveal.
		srlLearningMode.setLockDrag(true);

		srlFlashcard.setLockDrag(true);
		// The flashcard swipe layout drives the learning-mode layout: opening, closing and each
		// slide offset are copied onto it so the two move as one.
		srlFlashcard.setSwipeListener(new SwipeRevealLayout.SwipeListener() {

			@Override
			public void onOpened(SwipeRevealLayout view) {
				srlLearningMode.open(true);
			}

			@Override
			public void onClosed(SwipeRevealLayout view) {
				srlLearningMode.close(true);
			}

			@Override public void onSlide(SwipeRevealLayout view, float slideOffset) {
				// Past 30% of the slide, a non-instant user without a premium account is stopped:
				// the restriction is tracked, a snackbar explains it, and both layouts snap shut.
				// The offset is still forwarded on the next line either way.
				if (slideOffset > 0.3 && !InstantApps.isInstantApp(getContext()) &&
						(premiumModel == null || premiumModel.hasPremiumAccount() == false)) {
					AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.PREMIUM_RESTRICTION,
							AnalyticsTracker.TrackingAction.SHOW, "Preview flashard",
							"no_premium_preview_flashcard", null);
					ToastUtils.showSnackbar(srlFlashcard, R.string.quiz_no_premium_preview_flashcard_toast);
					srlFlashcard.close(true);
					srlLearningMode.close(true);
				}
				srlLearningMode.setSlideOffset(slideOffset);
			}
		});

		// Instant apps show an install button and drop the bottom alignment of the learning-mode
		// container so it does not sit under that button.
		if (InstantApps.isInstantApp(getContext())) {
			btnInstallApp.setText(getString(R.string.install_app, getString(R.string.application_name_to_upgrade)));
			btnInstallApp.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = srlLearningMode.getLayoutParams();
			if (layoutParams instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
				params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				srlLearningMode.setLayoutParams(params);
			}
		}

		// Widget mode hides the previous-card panel and its button, makes backgrounds transparent
		// and keeps both swipe layouts locked.
		if (getPresenter().isWidget()) {
			if (llPreviousFlashcard != null) {
				llPreviousFlashcard.setVisibility(View.GONE);
			}
			if (llFlashcardsContainer != null) {
				llFlashcardsContainer.setBackgroundColor(Color.TRANSPARENT);
			}
			btnShowCurrrentFlashcard.setVisibility(View.GONE);
			flLearningModeContainer.setBackgroundColor(Color.TRANSPARENT);
			srlFlashcard.setLockDrag(true);
			srlLearningMode.setLockDrag(true);
		}
	}

	/**
	 * Updates the activity's flashcard list and hands the round outcome to the host through
	 * QuizFragmentCallback, which decides what to show next.
	 */
	@Override public void showRoundResult(
			List<FlashcardModel> roundFlashcards, QuizRoundResultDto roundResultDto,
			QuizStatusDto status) {
		if (roundResultDto.getFailedFlashcards() != 0) {
			reloadRequired = false;
		}
		showFlashcards(roundFlashcards);
		getFragmentCallback().onRoundFinished(roundResultDto, status);
	}

	/**
	 * Safe cast because onCreate throws if the activity does not implement QuizFragmentCallback.
	 */
	private QuizFragmentCallback getFragmentCallback() {
		return ((QuizFragmentCallback) getActivity());
	}

	@Override
	public void finishQuiz() {
		getActivity().finish();
	}

	/**
	 * flashcardsCurrentCount is the number already answered, so the counter shows the next
	 * position capped at the total: 4 of 10 shows "5 / 10", 10 of 10 shows "10 / 10".
	 */
	@Override public void showAnswerOptions(int flashcardsCurrentCount, int flashcardsMaxCount,
			ArrayList<AnswerModel> answers) {
		// The widget start-learn event is tracked only on the first card of the first round.
		if (getPresenter().isWidget() && flashcardsCurrentCount == 1) {
			if (learningModeFragment != null && learningModeFragment.getRoundNumber() == 1) {
				AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ,
						AnalyticsTracker.TrackingAction.CLICK, "Start learn",
						"learnbox_widget_start_learn", null);
			}
		}
		tvFlashcardsCount.setText(String.format(Locale.getDefault(), "%d / %d",
				Math.min(flashcardsCurrentCount + 1, flashcardsMaxCount), flashcardsMaxCount));
		qpvQuizProgress.setFlashcardsTotalCount(flashcardsMaxCount);
		qpvQuizProgress.setAnswers(answers, flashcardsCurrentCount);
	}

	/**
	 * Uploads answers only when a user token exists. startService can throw IllegalStateException,
	 * for instance when the platform refuses a start from the background, so the exception is
	 * recorded instead of crashing the quiz.
	 */
	@Override public void showAnswers(List<AnswerModel> answers) {
		UserSettings userSettings = MilerioApplication.getInstance().getUserSettings();
		boolean userTokenAvailable = userSettings != null && userSettings.getUserTokenUuid() != null;
		if (userTokenAvailable) {
			try {
				Intent intent = new Intent(getActivity(), UploadAnswersService.class);
				intent.putExtra("ReloadKey", reloadRequired);
				getActivity().startService(intent);
			} catch (IllegalStateException e) {
				AnalyticsTracker.recordException(e);
			}
		}
	}

    @Override
    public void showPageDetails(PageModel pageModel, ArrayList<String> images, boolean preload) {
        // Card content goes to the child quiz-mode fragment, which renders the mode-specific part;
        // nothing happens before a mode fragment is attached.
        if (learningModeFragment != null) {
            learningModeFragment.onCardLoaded(pageModel, images, preload);
        }
    }

    /**
     * Renders the page just answered into the previous-card views and unlocks swiping so the user
     * can reveal it, except inside the widget activity. When answerImage is set the old drawable
     * is cleared before Picasso loads the new image, then an overlay tint is applied.
     */
    @Override public void showPageAnswer(PageModel front, String image, boolean answerImage) {
       ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_gesture_swipe_right);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DpUtils.dpToPx(48),
                DpUtils.dpToPx(48));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        imageView.setLayoutParams(params);
        imageView.setVisibility(View.INVISIBLE);
        rlQuiz.addView(imageView);

         if (!(getActivity() instanceof QuizWidgetActivity)) {
             srlFlashcard.setLockDrag(false);
         }

         showPage(tvPreviousFlashcard, tvPreviousFlashcardExamples, tvPreviousFlashcardHint, front);

         if(ivPreviousFlashcardImage != null && answerImage){
             ivPreviousFlashcardImage.setImageDrawable(null);
             Picasso.get().load(image).fit().into(ivPreviousFlashcardImage);
             ivPreviousFlashcardImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.image_overlay));

         }
    }

	@Override public void showMessage(String message) {
		Picasso.get().load(message).fetch();
	}

	/**
	 * Opens the tutorial through the host only when the TUTORIAL argument is false, and marks it
	 * shown so showQuizMode can tell a tutorial is on screen.
	 */
	@Override
	public void setTutorialListener(TutorialDialogFragment.TutorialType tutorialType) {
		if (!getArguments().getBoolean("TUTORIAL")) {
			tutorialShown = true;
			getFragmentCallback().openTutorial(tutorialType, this);
		}
	}

	@Override public void showError(String errorImageUrl) {
		if (ivFlashcardImage != null) {
			Picasso.get().load(errorImageUrl).fit().into(ivFlashcardImage);
			ivFlashcardImage.setColorFilter(ContextCompat.getColor(getContext(), R.color.image_overlay));
		}
	}

	@Override
	public void showNothingToReview() {
		Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(200);
	}

	@Override public void showProgress(int position) {
		if (learningModeFragment != null) {
           learningModeFragment.setRoundNumber(position);
        }
	}

	@Override public void showPage(PageModel pageModel) {
		setFlashcardLocked(false);
		showPage(tvFlashcard, tvFlashcardExamples, tvFlashcardHint, pageModel);
	}

	/**
	 * Shared renderer for both the current and the previous card, selected by the text views
	 * passed in; the speaker icons, however, are always the current-card fields.
	 */
	private void showPage(TextView tvFlashcard, TextView tvFlashcardExamples,
			TextView tvFlashcardHint, PageModel pageModel) {
		boolean canPlayAudioText =
				getPresenter().shouldPlayAudio(pageModel) && pageModel.getAudioText() != null;
		boolean canPlayAudioExample =
				getPresenter().shouldPlayAudio(pageModel) && pageModel.getAudioExample() != null &&
						pageModel.getExamples().size() > 0;
		SpannableString text = new SpannableString(pageModel.getText());
		// When colouring is enabled, every colour entry adds a background and a foreground span;
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
		if (AppPreferences.isFlashcardColorEnabled() &&
				pageModel.getMeta() != null && pageModel.getMeta().getColour() != null) {
			for (FlashcardColour flashcardColour : pageModel.getMeta().getColour()) {
				BackgroundColorSpan backgroundSpan =
						new BackgroundColorSpan(Color.parseColor(flashcardColour.getBackgroundColor()));
				text.setSpan(backgroundSpan, flashcardColour.getOffset(),
						flashcardColour.getLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan foregroundSpan =
						new ForegroundColorSpan(Color.parseColor(flashcardColour.getTextColor()));
				text.setSpan(foregroundSpan, flashcardColour.getOffset(),
						flashcardColour.getLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		tvFlashcard.setText(text);
		ivFlashcardSpeaker.setVisibility(canPlayAudioText ? View.VISIBLE : View.GONE);
		ivExampleFlashcardSpeaker.setVisibility(canPlayAudioExample ? View.VISIBLE : View.GONE);

		// A hint is shown only when the interface language enables hints and the page has one;
		// otherwise the text is cleared as well as hidden, so a reused view never keeps an earlier
		// hint.
		if (MilerioApplication.getInstance().getUserSettings().getInterfaceLanguage().isHintEnabled() &&
				pageModel.getHint() != null) {
			tvFlashcardHint.setText(pageModel.getHint());
			tvFlashcardHint.setVisibility(View.VISIBLE);
		} else {
			tvFlashcardHint.setText("");
			tvFlashcardHint.setVisibility(View.GONE);
		}

		if (showExamples && pageModel.getExamples() != null &&
				pageModel.getExamples().size() > 0) {
			// Examples are joined one per line and the trailing newline is removed, e.g. ["a",
			// "b"] builds "a\nb\n" and ends as "a\nb". The size check above guarantees at least
			// one character to delete.
			StringBuilder examplesBuilder = new StringBuilder();
			for (String example : pageModel.getExamples()) {
				examplesBuilder.append(example);
				examplesBuilder.append("\n");
			}
			examplesBuilder
					.delete(examplesBuilder.length() - 1, examplesBuilder.length());
			clFlashcardExamples.setVisibility(View.VISIBLE);
			tvFlashcardExamples.setText(examplesBuilder);
		} else {
			clFlashcardExamples.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the pending purchase once the presenter reports the same course id; Objects.equals
	 * handles a null id on either side, and the menu is rebuilt afterwards.
	 */
	@Override public void showCounter(Integer buyCourseId) {
		if (Objects.equals(courseToBuyId, buyCourseId)) {
			courseToBuyId= null;
			getActivity().invalidateOptionsMenu();
		}
	}

	@Override public void onPremiumUnlocked(boolean premiumFeaturesUnlocked) {
		viewModel.getStatus().setPremiumFeaturesOneTimeUnlocked(premiumFeaturesUnlocked);
	}

    /**
     * mutate() gives each icon its own drawable state so the tint does not spread to other users
     * of the same resource.
     */
    private void tintMenuIcons(@ColorRes int color) {
        if (optionsMenu != null) {
            for (int i = 0; i < optionsMenu.size(); i++) {
                if (optionsMenu.getItem(i).getIcon() != null) {
                    Drawable drawable = optionsMenu.getItem(i).getIcon().mutate();
                    final int colorResource = getActivity().getResources().getColor(color);
                    DrawableCompat.setTint(drawable, colorResource);
                    optionsMenu.getItem(i).setIcon(drawable);
                }
            }
        }
    }


    /**
     * Replaces the overflow icon, tints it with SRC_ATOP in the given colour, and in widget mode
     * makes the navigation button close the quiz. Called from setupViews, onResume (toolbar
     * colour) and onPause (white).
     */
    private void applyToolbarColor(@ColorRes int color) {
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_more_horiz));

        if (toolbar.getOverflowIcon() != null) {
            toolbar.getOverflowIcon().setColorFilter(new PorterDuffColorFilter(ContextCompat
                            .getColor(getActivity(), color),
                    PorterDuff.Mode.SRC_ATOP));
        }

        if (getPresenter().isWidget()) {
            toolbar.setNavigationOnClickListener(this::onToolbarClose);
        }
        tintMenuIcons(color);

    }

	private void onToolbarClose(View view) {
        Toast.makeText(getActivity(), R.string.learnbox_widget_close_info, Toast.LENGTH_LONG).show();
        finishQuiz();
    }

	/**
	 * Every key written here is read back elsewhere: LaunchSourceKey, LESSON_ID, TUTORIAL and
	 * CourseToBuyKey in createPresenter, TUTORIAL in the menu callbacks, CourseToBuyKey in
	 * onCreate. The course key is left out when buyCourseId is null, so readers see 0.
	 */
	public static QuizFragment newInstance(int lessonId, QuizStatusDto statusDto,
			QuizActivity.LaunchSource launchSource, Integer buyCourseId, boolean showTutorial) {
		QuizFragment fragment = new QuizFragment();
		Bundle args = new Bundle();
		args.putParcelable("StatusKey", Parcels.wrap(statusDto));
		args.putSerializable("LaunchSourceKey", launchSource);
		args.putBoolean("TUTORIAL", showTutorial);
		args.putInt("LESSON_ID", lessonId);
        if (buyCourseId != null) {
		    args.putInt("CourseToBuyKey", buyCourseId);
        }
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Disabling the containers blocks interaction with the card image and the quiz-mode area while
	 * the quiz is paused.
	 */
	private void setFlashcardLocked(boolean locked) {
        if (rlFlashcardImageContainer != null) {
            rlFlashcardImageContainer.setEnabled(!locked);
        }
	    flLearningModeContainer.setEnabled(!locked);
    }

    /**
     * Stores the new mode fragment, switches the progress view to lookup style when it is a
     * LookupModeFragment, and replaces the container under the tag setupViews searches for after
     * recreation.
     */
    @Override public void showQuizMode(
            QuizModeFragment learningModeFragment,
            QuizConfig.LearningMode learningMode, boolean firstRun) {
    	if (firstRun && !tutorialShown) {
    		getString(learningMode.getInfo().descRes);
		}
        this.learningModeFragment = learningModeFragment;
        qpvQuizProgress.setLookupMode(learningModeFragment instanceof LookupModeFragment);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.flLearningModeContainer, learningModeFragment,
						"LEARNING_MODE_FRAGMENT").commit();
	}

	/**
	 * Must be implemented by the host activity; onCreate enforces this.
	 */
	public interface QuizFragmentCallback {
		void openTutorial(TutorialDialogFragment.TutorialType type, Fragment targetFragment);
		void onTutorialDone();
		void onRoundFinished(QuizRoundResultDto roundResultDto, QuizStatusDto status);
	}

	/**
	 * Scrolls so the bottom of the flashcard sits at the bottom of the visible scroll area,
	 * keeping the card in view above the keyboard.
	 */
	@Override public void onKeyboardShown() {
		if (svFlashcardContainer != null) {
			svFlashcardContainer.scrollTo(0, clFlashcard.getBottom() - svFlashcardContainer.getHeight());
		}
	}

	@Override public void onResume() {
		super.onResume();
		applyToolbarColor(R.color.toolbar_elements_color);
	}

	@Override public void onPause() {
		super.onPause();
		applyToolbarColor(R.color.white);
	}

	/**
	 * Fails fast when the host cannot receive callbacks. The pending course id comes from the
	 * arguments on first creation and from saved state after recreation; a stored 0 is treated as
	 * none.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		if (!(getActivity() instanceof QuizFragmentCallback)) {
			throw new IllegalStateException("This fragment shall be associated with QuizFragmentCallback");
		}
		showExamples = MilerioApplication.getInstance().getUserSettings().getInterfaceLanguage().isShowExamplesOfUse();

		if (savedInstanceState == null && getArguments().getInt("CourseToBuyKey") != 0) {
			courseToBuyId = getArguments().getInt("CourseToBuyKey");
		} else if (savedInstanceState != null && savedInstanceState.getInt("CourseToBuyKey") != 0){
			courseToBuyId = savedInstanceState.getInt("CourseToBuyKey");
		}
		reloadRequired = true;
	}

	/**
	 * Saves the pending course id so onCreate can restore it; a cleared id is simply not saved.
	 */
	@Override public void onSaveInstanceState(Bundle outState) {
		if (courseToBuyId != null) {
			outState.putInt("CourseToBuyKey", courseToBuyId);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * A null context means the fragment is already detached, so the presenter is not called.
	 */
	@Override public void onTutorialDismissed(TutorialDialogFragment.TutorialType type) {
		if (getContext() == null) {
			return;
		}
		tutorialShown = false;
		getPresenter().onTutorialDone(type);
	}

	@Override
	public void onYes(int requestCode) {
		// Only confirmations with request code 43 delete the current flashcard; other codes are
		// ignored.
		if(requestCode == 43) {
			getPresenter().deleteCurrentFlashcard();
		}
	}

	@Override
	public void onNo(int requestCode) {
	}

	/**
	 * In tutorial mode no menu is inflated and optionsMenu stays null, which makes tintMenuIcons a
	 * no-op.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (getArguments().getBoolean("TUTORIAL", false)) {
			return;
		}
		optionsMenu = menu;
		inflater.inflate(R.menu.menu_quiz, menu);
		tintMenuIcons(R.color.toolbar_elements_color);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Report and edit are mutually exclusive, depending on whether the current card is editable.
	 * The learning-plan item shows only while the plan is not being shown, and widget mode then
	 * hides it with the mode, report and edit items and shows widget settings instead.
	 */
	@Override public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (getArguments().getBoolean("TUTORIAL", false)) {
			return;
		}
		boolean canEditFlashcard = getPresenter().canEditCurrent();

		MenuItem itemReportFlashcard = menu.findItem(R.id.action_report_flashcard);
		itemReportFlashcard.setVisible(!canEditFlashcard);
		MenuItem editFlashcardMenu = menu.findItem(R.id.action_edit_flashcard);
		editFlashcardMenu.setVisible(canEditFlashcard);

		getPresenter().getCurrentFlashcard();
		MenuItem learningPlanMenu = menu.findItem(R.id.action_learning_plan);
		MenuItem widgetSettingsMenu = menu.findItem(R.id.action_widget_settings);
		learningPlanMenu.setIcon(AppPreferences.isShowLearningPlan() ? R.drawable.ic_learning_plan_disabled
				: R.drawable.ic_learning_plan_enabled);
		learningPlanMenu.setTitle(
				AppPreferences.isShowLearningPlan() ? R.string.fragment_quiz_learnin_plan_enable
						: R.string.fragment_quiz_learnin_plan_disable);
		learningPlanMenu.setVisible(!AppPreferences.isShowLearningPlan());

		if (getPresenter().isWidget()) {
			widgetSettingsMenu.setVisible(true);
            learningPlanMenu.setVisible(false);
			menu.findItem(R.id.action_learning_modes).setVisible(false);
			menu.findItem(R.id.action_report_flashcard).setVisible(false);
			menu.findItem(R.id.action_edit_flashcard).setVisible(false);
		}

	}

	/**
	 * Dialogs are given this fragment as target (request codes 101 and 102) so their results come
	 * back here, e.g. the LearningModesListener callbacks above. Unhandled items, including home
	 * after its toast, are logged and passed to the superclass.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem menuItem) {
		FragmentManager manager = getFragmentManager();
		switch (menuItem.getItemId()) {
			case R.id.action_learning_modes:
                LearningModesDialogFragment dialogFragment =
                        LearningModesDialogFragment.newInstance(getPresenter().getStatus(), courseToBuyId);
				dialogFragment.setTargetFragment(this, 101);
				dialogFragment.show(manager, "LearningModeDialogTag");

				if (getPresenter().isWidget()) {
					AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ,
							AnalyticsTracker.TrackingAction.CLICK,
							"Learning Mode", "widget_learnbox_click_learning_mode", null);
				} else {
					AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ,
							AnalyticsTracker.TrackingAction.CLICK,
							"Learning Mode", "learnbox_click_learning_mode", null);
				}

				return true;

			case R.id.action_report_flashcard:
				ReportErrorDialogFragment fragment = ReportErrorDialogFragment.newFlashcardInstance(
                        getPresenter().getCurrentFlashcardId(),
						getClass().getSimpleName());
				fragment.setTargetFragment(this, 102);
				fragment.show(manager, "FlashcardErrorDialogTag");
				return true;

			case R.id.action_edit_flashcard:
				EditFlashcardActivity.EditFlashcardIntentBuilder builder = new EditFlashcardActivity.EditFlashcardIntentBuilder(getPresenter().getCurrentFlashcard(), getActivity());
				startActivity(builder);
				return true;

            case R.id.action_delete_from_learning_flashcard:
                getPresenter().deleteCurrentFlashcard();
                return true;

			case R.id.action_learning_plan:
				// Toggles the stored preference, then rebuilds the menu so its icon, title and
				// visibility match the new value.
				final boolean isShowLearningPlan = !AppPreferences.isShowLearningPlan();
				AppPreferences.setShowLearningPlan(isShowLearningPlan);
				getActivity().invalidateOptionsMenu();
				if (isShowLearningPlan) {
					ToastUtils.showToast(getActivity(), R.string.fragment_quiz_learnin_plan_enabled, Toast.LENGTH_SHORT);
				} else {
					ToastUtils.showToast(getActivity(), R.string.fragment_quiz_learnin_plan_disabled, Toast.LENGTH_SHORT);
				}
				return true;

			case R.id.action_widget_settings:
				Intent intent = new SettingsActivity.SettingsIntent(getContext(), getString(R.string.pref_learnbox_widget_category), "");
				// Settings open in a fresh task, clearing the current one.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				return true;

			case android.R.id.home:
				Toast.makeText(getActivity(), "Home", Toast.LENGTH_SHORT).show();

		}
		Log.v("QuizFragment","clicked:" + menuItem.getItemId());
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Without a ViewModel or pending flashcards there is nothing to quiz, so the activity finishes
	 * and the method returns before super.onViewCreated runs; otherwise the host is told the
	 * tutorial step is done.
	 */
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		if (viewModel == null || viewModel.getPendingFlashcards() == null) {
			finishQuiz();
			return;
		}
		super.onViewCreated(view, savedInstanceState);
		getFragmentCallback().onTutorialDone();
	}

	@OnClick @Optional public void onFlashcardImageClicked() {
		getPresenter().onBuyImageClicked();
	}

	/**
	 * Runs on the main thread so the swipe gate reads a refreshed premium state after a purchase.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBuyPremiumEvent(BuyPremiumEvent event) {
		premiumModel = MilerioApplication.getInstance().getUserSettings().getPremium();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setHasOptionsMenu(false);
	}

	@OnClick @Optional public void onSwitchSidesClick() {
		if (switchSidesEnabled) {
			getPresenter().flipFlashcard();
		}
	}

    @OnClick @Optional public void onPreviousFlashhcardSwitchSidesClick() {
        getPresenter().switchSide();
    }

	@OnClick public void onClickBtnInstallApp() {
		AppEnvironment.openAppStore(getContext());
	}
}
