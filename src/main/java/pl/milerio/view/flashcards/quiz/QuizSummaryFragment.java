/*
 * Shows the results screen after a flashcard quiz round or after the whole quiz, and routes the
 * user's next step back to the hosting activity through the Callback interface. Its arguments
 * Bundle carries the launch source, round results, total card count and optional folder and course
 * ids; createPresenter reads them and builds a QuizPresenter on an activity-scoped view model. The
 * presenter then calls back through the QuizView methods (showRoundSummary,
 * showRoundFailedSummary, showFinalSummary, showNewFlashcards, showNoNewFlashcards,
 * showBoughtCourse), which fill in texts, round rows and buttons. Around this it sends analytics
 * events, handles a buy-course menu item and button, and may load and show an interstitial ad for
 * non-premium users.
 */
package pl.milerio.view.flashcards.quiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.AdConfig;
import app.helpers.AppEnvironment;
import app.helpers.UiHelper;
import app.helpers.ViewModelFactory;
import app.base.BaseActivity;
import app.base.BaseMvpFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.flashcards.quiz.components.QuizRoundResultRow;
import pl.milerio.view.flashcards.quiz.dto.QuizRoundResultDto;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.promo.SubscriptionOfferActivity;

public class QuizSummaryFragment extends BaseMvpFragment<QuizPresenter> implements QuizView {

    /**
     * Bundle keys for the arguments written in newInstance; the three optional id keys exist only
     * when their value was non-null, so later code tests them with containsKey.
     */
    private static final String LAUNCH_SOURCE_KEY = "LaunchSourceKey";
    private static final String RESULTS_KEY = "ResultsKey";
    private static final String FOLDER_ID_KEY = "FolderIdKey";
    private static final String COURSE_TO_BUY_KEY = "CourseToBuyKey";
    private static final String FOLDER_ID_WIDGET_KEY = "FolderIdWidgetKey";
    private static final String TUTORIAL_KEY = "TutorialKey";
    private static final String TOTAL_FLASHCARDS_KEY = "TotalFlashcardsKey";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvSummaryPercentage)
    TextView tvSummaryPercentage;
    @BindView(R.id.clBase)
    ConstraintLayout clBase;
    @BindView(R.id.tvSummaryTitle)
    TextView tvSummaryTitle;
    @BindView(R.id.tvSummaryDesc)
    TextView tvSummaryDesc;
    @BindView(R.id.btnNextFlashcards)
    Button btnNextFlashcards;
    @BindView(R.id.pbNextFlashcards)
    ProgressBar pbNextFlashcards;
    @BindView(R.id.btnNextRound)
    Button btnNextRound;
    @BindView(R.id.btnContinueLearning)
    Button btnContinueLearning;
    @BindView(R.id.btnContinueLearningWidget)
    Button btnContinueLearningWidget;
    @BindView(R.id.llRoundResultsContainer)
    LinearLayout llRoundResultsContainer;
    @BindView(R.id.btnInstallApp)
    Button btnInstallApp;
    @BindView(R.id.btnClose)
    Button btnClose;

    private UserSettings userSettings;
    private QuizViewModel viewModel;

    private Menu optionsMenu;
    /**
     * Total number of flashcards in the quiz, read from the arguments in createPresenter; it is
     * the denominator for the percentage text and the round rows, not a single round's total.
     */
    private int totalFlashcards;
    /**
     * Days between the first app open and now; stays 0 when no first-open date is stored, which
     * keeps both interstitial checks (daysSinceStart > 2) false.
     */
    private int daysSinceStart;
    private PremiumModel premiumModel;
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Id of a course that can be bought from this screen; null when none was passed or once
     * showBoughtCourse reports it as bought, which hides the buy options.
     */
    private Integer courseToBuyId;

    /**
     * Sets the presenter's reload-on-upload flag before asking the activity for another round, so
     * the flag is set by the time the activity reacts.
     */
    private final View.OnClickListener nextRoundListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getPresenter().setReloadOnUpload(true);
            ((Callback) getActivity()).onNextRound();
        }
    };

    private final View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((Callback) getActivity()).onFinish();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_quiz_summary;
    }

    @Override
    protected boolean shouldHideToolbar() {
        return false;
    }

    /**
     * The view model is scoped to the activity, not to this fragment, so other fragments of the
     * same activity obtain the same QuizViewModel instance.
     */
    private void initViewModel() {
        ViewModelFactory viewModelFactory = ViewModelFactory.getInstance(getContext());
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory).get(QuizViewModel.class);
    }

    /**
     * Opens the detail screen of courseToBuyId and logs the click under the widget or regular
     * summary category; only wired up by showNoNewFlashcards when courseToBuyId is non-null.
     */
    private void onBuyFullAccessClick(View v) {
        startActivity(new ProfessionalCourseDetailActivity.CourseDetailIntent(getContext(), courseToBuyId));

        if (getPresenter().isWidget()) {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ_SUMMARY, AnalyticsTracker.TrackingAction.CLICK,
                    "Buy:QuizSummaryBtn", "learnbox_summary_buy_quizsummarybtn", null);
        } else {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ_SUMMARY, AnalyticsTracker.TrackingAction.CLICK,
                    "Buy:QuizSummaryBtn", "learnbox_summary_buy_quizsummarybtn", null);
        }

    }

    /**
     * Click handler installed by showNewFlashcards; like nextRoundListener it sets the reload flag
     * first and then hands control to the activity.
     */
    private void onNextFlashcardsClick(View v) {
        getPresenter().setReloadOnUpload(true);
        ((Callback) getActivity()).onNextFlashcards();
    }

    /**
     * Builds the fragment with its arguments; results are wrapped with Parceler so the list can
     * travel in the Bundle, and each nullable Integer id is stored only when present, because a
     * Bundle int cannot hold null.
     */
    public static QuizSummaryFragment newInstance(boolean isTutorial, QuizActivity.LaunchSource launchSource, List<QuizRoundResultDto> results,
                                                  int totalFlashcards, Integer courseId, Integer folderIdToUpload, Integer folderIdWidget) {
        QuizSummaryFragment fragment = new QuizSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(TUTORIAL_KEY, isTutorial);
        bundle.putSerializable(LAUNCH_SOURCE_KEY, launchSource);
        bundle.putParcelable(RESULTS_KEY, org.parceler.Parcels.wrap(results));
        bundle.putInt(TOTAL_FLASHCARDS_KEY, totalFlashcards);
        if (folderIdToUpload != null) {
            bundle.putInt(FOLDER_ID_KEY, folderIdToUpload);
        }
        if (courseId != null) {
            bundle.putInt(COURSE_TO_BUY_KEY, courseId);
        }
        if (folderIdWidget != null) {
            bundle.putInt(FOLDER_ID_WIDGET_KEY, folderIdWidget);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds one QuizRoundResultRow per round, stretched to the container's width (-1 is
     * MATCH_PARENT) and wrapping its height (-2 is WRAP_CONTENT). Example with totalFlashcards 20
     * and a round of 8 cards with 3 failed: the row gets 17 and 5 against a total of 20.
     */
    private void addRoundResultRows(List<QuizRoundResultDto> rounds, Integer singleHintRound) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        for (int i = 0; i < rounds.size(); i++) {
            QuizRoundResultDto roundResult = rounds.get(i);
            QuizRoundResultRow row = new QuizRoundResultRow(getContext());

            int successfulFlashcardsFromPrevRounds = totalFlashcards - roundResult.getFailedFlashcards();
            int totalFlashcardsNewlyChecked = roundResult.getTotalFlashcards() - roundResult.getFailedFlashcards();
            row.setLayoutParams(layoutParams);
            // When singleHintRound is given, every row shows that number; otherwise rows are
            // numbered 1, 2, 3 in list order.
            if (singleHintRound != null) {
                row.setRoundNumber(singleHintRound);
            } else {
                row.setRoundNumber(i + 1);
            }
            row.updateProgress(successfulFlashcardsFromPrevRounds, totalFlashcardsNewlyChecked, totalFlashcards);
            llRoundResultsContainer.addView(row);
        }
    }

    private void noteRoundFailures(QuizRoundResultDto roundResultDto) {
        roundResultDto.getFailedFlashcards();
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the menu. Each icon is mutated before
     * tinting so the tint stays on this item's drawable instead of spreading to other users of the
     * same resource; items without an icon are skipped.
     */
    private void tintMenuIcons(@ColorRes int colorResId) {
        if (optionsMenu == null) {
            return;
        }
        for (int iItem = 0; iItem < optionsMenu.size(); iItem++) {
            if (optionsMenu.getItem(iItem).getIcon() == null) {
                continue;
            }
            Drawable drawable = optionsMenu.getItem(iItem).getIcon().mutate();
            DrawableCompat.setTint(drawable, getActivity().getResources().getColor(colorResId));
            optionsMenu.getItem(iItem).setIcon(drawable);
        }
    }

    /**
     * Shows the share of learned cards as a truncated whole percent, e.g. 20 total and 5 failed
     * gives 15 / 20 * 100 = 75. The plural string is chosen and filled with that number, and the
     * span covers the digits plus one following character. With totalFlashcards 0 the float
     * division yields NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
     */
    private void setPercentageText(int failedFlashcardsCount) {
        int allFlashcards = totalFlashcards;
        float learned = allFlashcards - failedFlashcardsCount;
        float percent = learned / allFlashcards * 100f;
        int rounded = (int) percent;
        String snumber = Integer.toString(rounded);
        String percentageTemplate = getResources().getQuantityString(R.plurals.flashcards_summ_percentage, rounded, rounded);
        int start = percentageTemplate.indexOf(snumber);
        int end = start + snumber.length() + 1;

        SpannableString spanString = new SpannableString(percentageTemplate);
        // If the number text is not found in the formatted string, indexOf returns -1 and the text
        // is shown unstyled.
        if (start >= 0) {
            spanString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.green)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvSummaryPercentage.setText(spanString);
    }

    /**
     * Picks a random title from one of three string arrays by completion ratio: 0.3 and below uses
     * the bad set, below 0.75 the neutral set, and 0.75 and above (including 1 from the final
     * summary) the good set. A NaN ratio fails both comparisons and lands in the good set.
     */
    private void setSummaryTitle(float completedPercentage) {
        int resId;
        if (completedPercentage <= 0.3f) {
            resId = R.array.flashcard_summary_completion_options_bad;
        } else if (completedPercentage < 0.75f) {
            resId = R.array.flashcard_summary_completion_options_neutral;
        } else {
            resId = R.array.flashcard_summary_completion_options_good;
        }

        String[] options = getResources().getStringArray(resId);
        String title = options[new Random().nextInt(options.length)];
        tvSummaryTitle.setText(title);
    }

    /**
     * Decodes the drawable resource into a bitmap and wraps it in a RoundedBitmapDrawable with the
     * quiz corner radius from resources.
     */
    private void prepareRoundedIcon(int drawableId) {
        Bitmap bitmapDrawable = BitmapFactory.decodeResource(getResources(), drawableId);

        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmapDrawable);
        roundedDrawable.setCornerRadius(getResources().getDimension(R.dimen.quiz_corner_radius));
    }

    @Override
    public void showNewFlashcards(int newFlashcardsCount) {
        btnNextFlashcards.setClickable(true);
        pbNextFlashcards.setVisibility(View.GONE);
        btnNextFlashcards.setText(getResources().getQuantityString(R.plurals.quiz_summary_next_flashcards, newFlashcardsCount, newFlashcardsCount));
        btnNextFlashcards.setOnClickListener(this::onNextFlashcardsClick);
    }

    @Override
    public void showNoNewFlashcards() {
        if (courseToBuyId != null) {
            btnNextFlashcards.setClickable(true);
            pbNextFlashcards.setVisibility(View.GONE);
            btnNextFlashcards.setText(R.string.quiz_summary_buy_full_access);
            btnNextFlashcards.setOnClickListener(this::onBuyFullAccessClick);
            getPresenter().handleTrialEnd(courseToBuyId);
        } else {
            pbNextFlashcards.setVisibility(View.GONE);
            btnNextFlashcards.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRoundFailedSummary(QuizRoundResultDto roundResultDto, int singleHintRound) {
        prepareRoundedIcon(R.drawable.ic_happy_icon);
        tvSummaryTitle.setText(R.string.flashcards_summ_failed);
        int repetitions = MilerioApplication.getInstance().getUserSettings().getWrongAnswersForCleaningRounds();
        tvSummaryDesc.setText(getResources().getQuantityString(R.plurals.flashcards_summ_failed_desc, repetitions, repetitions));
        btnNextFlashcards.setVisibility(View.GONE);
        pbNextFlashcards.setVisibility(View.GONE);
        btnNextRound.setOnClickListener(nextRoundListener);
        setPercentageText(roundResultDto.getFailedFlashcards());
    }

    @Override
    public void showRoundSummary(QuizRoundResultDto result, int singleHintRound) {
        if (!getArguments().getBoolean(TUTORIAL_KEY)) {
            if (getPresenter().isWidget()) {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK,
                        "Finish round", "learnbox_widget_finish_round", null);
            } else {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ_SUMMARY, AnalyticsTracker.TrackingAction.SHOW,
                        "Finished round", "learnbox_summary_show_finished_round", null);
            }

            if (!MilerioApplication.getInstance().getUserSettings().isFinishedFirstRound()) {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ_SUMMARY, AnalyticsTracker.TrackingAction.SHOW,
                        "First Finished Round", "learnbox_summary_show_first_finish_round", null);
                MilerioApplication.getInstance().getUserSettings().setFinishedFirstRound();
            }
        }
        final int failedFlashcards = result.getFailedFlashcards();
        final int totalFlashcards = result.getTotalFlashcards();
        // Local totals shadow the field here, so this ratio uses the round's own counts, e.g. 10
        // cards with 2 failed gives 0.8; addRoundResultRows still uses the field total.
        float completedPercentage = (float) (totalFlashcards - failedFlashcards) / totalFlashcards;
        setSummaryTitle(completedPercentage);
        btnNextFlashcards.setVisibility(View.GONE);
        pbNextFlashcards.setVisibility(View.GONE);

        llRoundResultsContainer.setVisibility(View.VISIBLE);
        // Wraps the single round in a list so the shared row builder can be used; the int
        // singleHintRound is boxed and therefore never null, so that number labels the row.
        addRoundResultRows(new ArrayList<QuizRoundResultDto>() {{
            add(result);
        }}, singleHintRound);

        int icon = R.drawable.ic_flashcards_summary_huddle_icon;
        prepareRoundedIcon(icon);
        // The failed count picks the plural form and is then inserted with String.format, because
        // getQuantityString is called without format arguments here.
        String descPlural = getResources().getQuantityString(R.plurals.flashcards_summ_success_desc, result.getFailedFlashcards());
        tvSummaryDesc.setText(String.format(descPlural, result.getFailedFlashcards()));
        btnNextRound.setOnClickListener(nextRoundListener);

        noteRoundFailures(result);
        setPercentageText(result.getFailedFlashcards());
    }

    @Override
    public void showBoughtCourse(Integer courseId) {
        if (this.courseToBuyId != null && this.courseToBuyId.equals(courseId)) {
            //course was bought
            this.courseToBuyId = null;
            if (btnNextFlashcards != null && btnNextFlashcards.getText().equals(getString(R.string.quiz_summary_buy_full_access))) {
                btnNextFlashcards.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setupViews(View rootView, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(rootView, toolbar);
        UiHelper.setupToolbar(R.color.toolbar_elements_color, toolbar, getContext(), ((BaseActivity) getActivity()).getSupportActionBar(), optionsMenu);

        userSettings = MilerioApplication.getInstance().getUserSettings();
        premiumModel = userSettings.getPremium();
        // courseToBuyId must be set before the options menu is created, since onCreateOptionsMenu
        // uses it to show the shopping item.
        if (getArguments().containsKey(COURSE_TO_BUY_KEY)) {
            courseToBuyId = getArguments().getInt(COURSE_TO_BUY_KEY);
        }

        // The indeterminate drawable is mutated before the white SRC_IN filter so only this
        // progress bar is recoloured.
        Drawable mDrawable = pbNextFlashcards.getIndeterminateDrawable().mutate();
        mDrawable.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        pbNextFlashcards.setProgressDrawable(mDrawable);
        setHasOptionsMenu(true);

        if (userSettings.getFirstAppOpenDate() != null) {
            daysSinceStart = UiHelper.daysDistance(userSettings.getFirstAppOpenDate(), new Date());
        }

        // The ad is requested only after more than two days since first open, for users without
        // premium, when remote config enables interstitials and the last-7-free-days offer is not
        // due.
        if (daysSinceStart > 2 && (premiumModel == null || !premiumModel.hasPremiumAccount()) &&
                RemoteConfigManager.getInstance().getAdInterstitialEnabled() && !MilerioApplication.getInstance().getUserSettings().shouldShowLast7FreeDaysOffer()) {
            // load the interstitial ad and show it as soon as it is loaded
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(getContext(), AdConfig.getInterstitialAdId(getContext()), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                    super.onAdLoaded(ad);
                    interstitialAd = ad;
                    ad.show(getActivity());
                    // An interstitial can be shown only once, so the shown ad is not kept.
                    interstitialAd = null;
                }
            });
        }
    }

    @OnClick(R.id.btnClose)
    public void btnCloseOnClick() {
        if ((premiumModel == null || !premiumModel.hasPremiumAccount()) && MilerioApplication.getInstance().getUserSettings().shouldShowLast7FreeDaysOffer() && !getPresenter().isWidget()) {
            startActivity(new SubscriptionOfferActivity.SubscriptionOfferIntentBuilder(getContext()));
            getActivity().finish();
        } else if ((premiumModel == null || !premiumModel.hasPremiumAccount()) && MilerioApplication.getInstance().getUserSettings().shouldShowLast7FreeDaysOffer() && getPresenter().isWidget()
                && MilerioApplication.getInstance().getUserSettings().isFinishedFirstLearningWidget()) {
            startActivity(new SubscriptionOfferActivity.SubscriptionOfferIntentBuilder(getContext()));
            getActivity().finish();
        } else {
            // When an unshown interstitial is held and the ad conditions still hold, it is shown
            // instead of finishing the activity here.
            if ((daysSinceStart > 2) && interstitialAd != null && (premiumModel == null || !premiumModel.hasPremiumAccount()) && RemoteConfigManager.getInstance().getAdInterstitialEnabled()) {
                interstitialAd.show(getActivity());
            } else {
                getActivity().finish();
            }
        }
    }

    @OnClick(R.id.btnContinueLearning)
    public void btnContinueLearning() {
        if (getArguments().containsKey(FOLDER_ID_WIDGET_KEY)) {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK,
                    "Continue app", "learnbox_widget_continue_app", null);
            startActivity(new MainActivity.MainActivityIntent(true, getArguments().getInt(FOLDER_ID_WIDGET_KEY), getContext()));
        }
    }

    @OnClick(R.id.btnContinueLearningWidget)
    public void btnContinueLearningWidget() {
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK,
                "Continue widget", "learnbox_widget_continue_widget", null);
        ((Callback) getActivity()).onContinueWidget();
    }

    @OnClick(R.id.btnInstallApp)
    public void btnInstallApp() {
        AppEnvironment.openAppStore(getContext());
    }

    @Override
    protected QuizPresenter createPresenter() {
        initViewModel();
        QuizActivity.LaunchSource launchSource = (QuizActivity.LaunchSource) getArguments().getSerializable(LAUNCH_SOURCE_KEY);
        List<QuizRoundResultDto> results = (List<QuizRoundResultDto>) org.parceler.Parcels.unwrap(getArguments().getParcelable(RESULTS_KEY));
        totalFlashcards = getArguments().getInt(TOTAL_FLASHCARDS_KEY);
        return new QuizPresenter(viewModel, launchSource, results, this);
    }

    @Override
    public void showFinalSummary(List<QuizRoundResultDto> results) {

        getPresenter().checkPromptEligibility();
        getPresenter().showProspectPromo(getContext());
        QuizActivity.LaunchSource launchSource = (QuizActivity.LaunchSource) getArguments().getSerializable(LAUNCH_SOURCE_KEY);
        // Elevation only exists from API 21; copying the button's elevation to the spinner keeps
        // it from being drawn under the button.
        if (Build.VERSION.SDK_INT >= 21) {
            pbNextFlashcards.setElevation(btnNextFlashcards.getElevation());
        }

        // The upload result later arrives as showNewFlashcards or showNoNewFlashcards, which
        // replace the spinner; with no folder id there is nothing to load, so both controls are
        // hidden now.
        if (getArguments().containsKey(FOLDER_ID_KEY)) {
            getPresenter().uploadAnswers(getArguments().getInt(FOLDER_ID_KEY));
        } else {
            pbNextFlashcards.setVisibility(View.GONE);
            btnNextFlashcards.setVisibility(View.GONE);
        }

        setSummaryTitle(1f);
        int icon = R.drawable.ic_flashcards_summary_huddle_icon;
        prepareRoundedIcon(icon);

        // The number of rounds picks the plural form and fills the format, e.g. three rounds uses
        // the plural form for 3.
        String descPlural = getResources().getQuantityString(R.plurals.flashcards_summ_final_desc, results.size());
        tvSummaryDesc.setText(String.format(descPlural, results.size()));

        // In tutorial mode the next-round button becomes a back button that finishes through
        // Callback; otherwise it is hidden.
        if (getArguments().getBoolean(TUTORIAL_KEY)) {
            btnNextRound.setText(R.string.summary_tutorial_back);
            btnNextRound.setOnClickListener(finishListener);
        } else {
            btnNextRound.setVisibility(View.GONE);
        }
        llRoundResultsContainer.setVisibility(View.VISIBLE);

        addRoundResultRows(results, null);

        // Reads the last round, so the results list must not be empty or get throws.
        QuizRoundResultDto lastRound = results.get(results.size() - 1);
        noteRoundFailures(lastRound);

        tvSummaryPercentage.setVisibility(View.GONE);

        // An instant app gets an install button instead of close; otherwise close is shown outside
        // the tutorial.
        if (com.google.android.gms.instantapps.InstantApps.isInstantApp(getContext())) {
            btnInstallApp.setText(getString(R.string.install_app, getString(R.string.application_name_to_upgrade)));
            btnInstallApp.setVisibility(View.VISIBLE);
        } else {
            if (!getArguments().getBoolean(TUTORIAL_KEY)) {
                btnClose.setVisibility(View.VISIBLE);
            }
        }

        // Outside the tutorial it logs the finish, plus a one-time first-finished-learning event
        // and an app event whose flag is stored in user settings so they fire once.
        if (!getArguments().getBoolean(TUTORIAL_KEY)) {

            if (getPresenter().isWidget()) {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ, AnalyticsTracker.TrackingAction.CLICK,
                        "Finish learn", "learnbox_widget_finish_learn", null);
            } else {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ_SUMMARY, AnalyticsTracker.TrackingAction.SHOW,
                        "Finished learning", "learnbox_summary_show_finished_learning", null);
            }

            if (!MilerioApplication.getInstance().getUserSettings().isFinishedFirstLearning()) {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ_SUMMARY, AnalyticsTracker.TrackingAction.SHOW,
                        "First Finished Learning", "learnbox_summary_show_first_finish_learn", null);
                MilerioApplication.getInstance().getUserSettings().setFinishedFirstLearning();
                AnalyticsTracker.trackAppEvent("fb_mobile_tutorial_completion");
            }
        }

        // In widget mode, remote config value 1 shows only the continue-in-app button, 2 only the
        // continue-in-widget button, and any other value including null shows both.
        if (getPresenter().isWidget()) {
            Long showContinueLearning = RemoteConfigManager.getInstance().getWidgetContinueLearning();
            if (showContinueLearning != null && showContinueLearning == 1) {
                btnContinueLearning.setVisibility(View.VISIBLE);
            } else if (showContinueLearning != null && showContinueLearning == 2) {
                btnContinueLearningWidget.setVisibility(View.VISIBLE);
            } else {
                btnContinueLearning.setVisibility(View.VISIBLE);
                btnContinueLearningWidget.setVisibility(View.VISIBLE);
            }

            if (!MilerioApplication.getInstance().getUserSettings().isFinishedFirstLearningWidget()) {
                MilerioApplication.getInstance().getUserSettings().setFinishedFirstLearningWidget();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(getActivity() instanceof Callback)) {
            throw new IllegalStateException("This fragment shall be associated with QuizSummaryFragmentCallback");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        inflater.inflate(R.menu.menu_quiz_summary, menu);
        if (courseToBuyId != null) {
            menu.findItem(R.id.action_shopping).setVisible(true);
        }
        tintMenuIcons(R.color.toolbar_elements_color);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_shopping) {
            startActivity(new ProfessionalCourseDetailActivity.CourseDetailIntent(getContext(), courseToBuyId));

            if (getPresenter().isWidget()) {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.WIDGET_QUIZ_SUMMARY, AnalyticsTracker.TrackingAction.CLICK,
                        "Buy:Basket", "widget_learnbox_click_buy_basket", null);
            } else {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.QUIZ_SUMMARY, AnalyticsTracker.TrackingAction.CLICK,
                        "Buy:Basket", "learnbox_summary_click_buy_basket", null);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
        }

        ((Callback) getActivity()).onViewReady();
    }

    /**
     * Must be implemented by the hosting activity (checked in onAttach); the fragment hands every
     * navigation step to it instead of navigating itself.
     */
    public interface Callback {
        void onNextRound();

        void onFinish();

        void onContinueWidget();

        void onNextFlashcards();

        void onViewReady();
    }
}
