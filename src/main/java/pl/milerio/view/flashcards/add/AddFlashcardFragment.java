/*
 * Runs the form for adding one flashcard to a lesson. The static factories pack lesson, language
 * and optional prefilled text into the arguments bundle, and createPresenter and setupViews read
 * it back. The presenter then drives the screen through the AddFlashcardView callbacks, such as
 * showLesson, showFlashcards and showAdded. User actions flow the other way: tapping a suggestion
 * row fills the question and answer fields, and each language flag opens a language picker whose
 * result, keyed by request code 1111 or 2222, is handed back to the presenter. Whether suggestions
 * show depends on both the PARAM_SHOW_SUGGESTED argument and the auto-save state, and their
 * expanded state is kept in the application's user settings.
 */
package pl.milerio.view.flashcards.add;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.helpers.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import java.util.List;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.ExpandableButton;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.VocAppInstaller;
import pl.milerio.view.flashcards.BaseFlashcardFragment;
import pl.milerio.view.language.list.LanguagesListActivity;
import pl.milerio.view.lesson.details.LessonTabActivity;
import pl.milerio.view.premium.PremiumActivity;

import org.parceler.Parcels;

/**
 * Serves as the suggestion list's click listener. The spinner listener that showLesson detaches
 * and reattaches is this fragment itself.
 */
public class AddFlashcardFragment extends BaseFlashcardFragment<AddFlashcardPresenter> implements AddFlashcardView,
        SuggestedFlashcardsListAdapter.OnSuggestionClickListener {

    /**
     * These five views are assigned by AddFlashcardFragment_ViewBinding when the view is bound and
     * set back to null on unbind, so they can only be used between those two calls.
     */
    @BindView(R.id.ellMoreSuggested)
    LinearLayout ellMoreSuggested;
    @BindView(R.id.btnMoreSuggested)
    ExpandableButton btnMoreSuggested;
    @BindView(R.id.rvSuggestedFlashcards)
    RecyclerView rvSuggestedFlashcards;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvPromoTitle)
    TextView tvPromoTitle;

    /**
     * Created in setupSubclassViews and null before it, which is why showFlashcards checks it.
     */
    private SuggestedFlashcardsListAdapter suggestedAdapter;

    /**
     * The text is stored under PARAM_FLASHCARD_ANSWER. setupViews loads that key into
     * etFlashcardAnswer, the answer field, whose language aLang is (a shared text's language).
     */
    public static AddFlashcardFragment newInstance(String question, int lessonId, String lessonName, String qLang,
                                                   String aLang, String courseName, boolean showAddedLesson,
                                                   boolean isNewlyCreated, boolean useDefaultLesson,
                                                   boolean focusEtOnStart, boolean isFromShortcut) {
        // Keys not written here, such as PARAM_FLASHCARD_QUESTION and PARAM_FLASHCARD_IMAGE_URL,
        // read back as null, so setupViews skips them.
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_LESSON_ID", lessonId);
        bundle.putString("PARAM_LESSON_NAME", lessonName);
        bundle.putString("PARAM_QUESTION_LANG", qLang);
        bundle.putString("PARAM_ANSWER_LANG", aLang);
        bundle.putString("PARAM_COURSE_NAME", courseName);
        bundle.putString("PARAM_FLASHCARD_ANSWER", question);
        bundle.putBoolean("PARAM_SHOW_LESSON_DETAILS", showAddedLesson);
        bundle.putBoolean("PARAM_NEWLY_CREATED_LESSON", isNewlyCreated);
        bundle.putBoolean("PARAM_SHOW_SUGGESTED", useDefaultLesson);
        bundle.putBoolean("PARAM_FOCUS_ET_ON_START", focusEtOnStart);
        bundle.putBoolean("PARAM_IS_FROM_SHORTCUT", isFromShortcut);
        AddFlashcardFragment instance = new AddFlashcardFragment();
        instance.setArguments(bundle);
        return instance;
    }

    public static AddFlashcardFragment newInstanceWithQuestion(String question, String answer, int lessonId,
                                                               String lessonName, String qLang, String aLang,
                                                               String courseName, String imageUrl,
                                                               boolean showAddedLesson, boolean isNewlyCreated,
                                                               boolean useDefaultLesson, boolean focusEtOnStart) {
        // PARAM_IS_FROM_SHORTCUT is not stored on this path, so getBoolean yields false and
        // showAdded never opens the lesson screen in shortcut mode for fragments built here.
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_LESSON_ID", lessonId);
        bundle.putString("PARAM_LESSON_NAME", lessonName);
        bundle.putString("PARAM_QUESTION_LANG", qLang);
        bundle.putString("PARAM_ANSWER_LANG", aLang);
        bundle.putString("PARAM_COURSE_NAME", courseName);
        bundle.putString("PARAM_FLASHCARD_ANSWER", answer);
        bundle.putString("PARAM_FLASHCARD_QUESTION", question);
        bundle.putString("PARAM_FLASHCARD_QUESTION", question);
        bundle.putString("PARAM_FLASHCARD_IMAGE_URL", imageUrl);
        bundle.putBoolean("PARAM_SHOW_LESSON_DETAILS", showAddedLesson);
        bundle.putBoolean("PARAM_NEWLY_CREATED_LESSON", isNewlyCreated);
        bundle.putBoolean("PARAM_SHOW_SUGGESTED", useDefaultLesson);
        bundle.putBoolean("PARAM_FOCUS_ET_ON_START", focusEtOnStart);
        AddFlashcardFragment instance = new AddFlashcardFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Makes the toolbar the activity's action bar. The cast requires the host activity to be a
     * BaseActivity, or a ClassCastException is thrown.
     */
    private void setupToolbar(@ColorRes int backgroundColorId) {
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(2131231089);
    }

    private void showPremiumPromo() {
        PremiumModel premiumModel = MilerioApplication.getInstance().getUserSettings().getPremium();
        // Users with a valid premium whose end date is set get no promo. A null model, an invalid
        // one or a missing validTo all fall through to building the text.
        if (premiumModel != null && premiumModel.isValid() && premiumModel.getValidTo() != null) {
            return;
        }
        String description = getString(R.string.add_flashcards_max_flashcards_info);
        String promo = getString(R.string.add_flashcards_max_flashcards_upgrade_account);
        // The text is the description, then ". ", then the upgrade prompt, so the prompt begins
        // two characters after the description ends.
        SpannableString spannableString = new SpannableString(String.format("%s. %s", description, promo));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap is logged to analytics first and only then opens the premium screen.
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.PREMIUM,
                        AnalyticsTracker.TrackingAction.SHOW, "Adding flashcards",
                        "premium_show_adding_flashcards", null);
                startActivity(new PremiumActivity.IntentBuilder(getContext()));
            }
        };
        // The span starts at description.length() + 1, which is the space after the period. For a
        // 3-character description "abc" and prompt "xyz", the text is "abc. xyz" (length 8), so
        // positions 4 to 8 cover " xyz".
        spannableString.setSpan(clickableSpan, description.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        NoUnderlineSpan underlineSpan = new NoUnderlineSpan();
        // The same range is covered by NoUnderlineSpan, so the clickable prompt draws without an
        // underline.
        spannableString.setSpan(underlineSpan, description.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void showEditor(int selectedLessonId, String lessonName, String qLang, String aLang, String language) {
        // Both flags come from the arguments and are forwarded into the editor activity's intent
        // alongside the lesson and languages the presenter supplies.
        boolean showAddedLesson = getArguments().getBoolean("PARAM_SHOW_LESSON_DETAILS");
        boolean isNewlyCreated = getArguments().getBoolean("PARAM_NEWLY_CREATED_LESSON");
        Intent intent = new AddFlashcardActivity.IntentBuilder(selectedLessonId, lessonName, qLang, aLang,
                showAddedLesson, showAddedLesson, language, isNewlyCreated, true, true, getActivity());
        startActivity(intent);
    }

    @Override
    public void showAdded(int lessonId, String lessonName, String courseName, boolean isNewlyCreated) {
        // Shortcut mode is passed on only when the fragment was started from a shortcut and the
        // preference to stay in the app is off. For example, from a shortcut with the preference
        // on, it is false.
        boolean isFromShortcut = getArguments().getBoolean("PARAM_IS_FROM_SHORTCUT") && !AppPreferences.isCreateShortcutStayInApp();
        Intent intent = new LessonTabActivity.LessonTabIntent(lessonId, lessonName, courseName, true, isNewlyCreated, isFromShortcut, getActivity());
        // FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an existing
        // LessonTabActivity in the task instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showLesson(LessonModel lesson) {
        // Each branch detaches the spinner listener around setSelection, so the programmatic
        // selection does not call back into this fragment as if the user had picked a lesson.
        if (lesson == null) {
            spinnerLessons.setOnItemSelectedListener(null);
            // With no lesson, the first spinner row is selected without animation and the
            // presenter's lesson id becomes 0.
            spinnerLessons.setSelection(0, false);
            spinnerLessons.setOnItemSelectedListener(this);
            getPresenter().setLessonId(0);
        } else {
            spinnerLessons.setOnItemSelectedListener(null);
            // indexOf finds the lesson by equals in the adapter's list. The presenter then takes
            // the lesson's id and its question and answer languages as source and target.
            spinnerLessons.setSelection(lessonAdapter.getLessons().indexOf(lesson), true);
            getPresenter().setLessonId(lesson.getId());
            getPresenter().setSourceLanguage(lesson.getqLang());
            getPresenter().setTargetLanguage(lesson.getaLang());
            spinnerLessons.setOnItemSelectedListener(this);
        }
    }

    @Override
    public void showLanguageUnavailable2() {
        // The dialog offers to install the vocabulary app. Cancel has no listener, so it only
        // dismisses the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.install_vocapp_title);
        dialogBuilder.setMessage(R.string.install_vocapp_content);
        dialogBuilder.setPositiveButton(R.string.install_vocapp_download, this::downloadVocabularyApp);
        dialogBuilder.setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * Its signature matches DialogInterface.OnClickListener, so it can be passed as a method
     * reference in showLanguageUnavailable2. Both arguments are ignored.
     */
    private void downloadVocabularyApp(DialogInterface dialogInterface, int i) {
        VocAppInstaller.openVocAppStore(getContext());
    }

    @Override
    public void clearForm() {
        // The 0 is passed to ToastUtils as its third argument.
        ToastUtils.show(getActivity(), R.string.add_flashcard_added, 0);
    }

    /**
     * This reads etFlashcardQuestion, the field under the question-language flag. Keep this
     * getter, getAnswerText and setupViews in step.
     */
    @Override
    public String getQuestionText() {
        return etFlashcardQuestion.getText().toString();
    }

    @Override
    protected void setupSubclassViews() {
        // The same text is used for both the collapsed and the expanded state.
        btnMoreSuggested.setLessTextRes(R.string.add_flashcard_flashcards_suggestion);
        btnMoreSuggested.setMoreTextRes(R.string.add_flashcard_flashcards_suggestion);
        btnMoreSuggested.setExpandableLayout(ellMoreSuggested);
        // On every expand or collapse, the event is logged with a matching label and the new state
        // is written to user settings, so it is restored the next time the screen opens.
        btnMoreSuggested.setOnExpandableStateChangedListener(state -> {
            if (state) {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD, AnalyticsTracker.TrackingAction.CLICK,
                        "Show Suggested", "flashcard_show_show_suggested", null);
            } else {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD, AnalyticsTracker.TrackingAction.CLICK,
                        "Hide Suggested", "flashcard_show_hide_suggested", null);
            }
            MilerioApplication.getInstance().getUserSettings().setSuggestedFlashcardsExpanded(state);
        });
        boolean showSuggested = getArguments().getBoolean("PARAM_SHOW_SUGGESTED");
        // Without PARAM_SHOW_SUGGESTED, both the button and the expandable layout are gone.
        // setAutoSaveEnabled can later change this, but only together with the auto-save flag.
        btnMoreSuggested.setVisibility(showSuggested ? View.VISIBLE : View.GONE);
        ellMoreSuggested.setVisibility(showSuggested ? View.VISIBLE : View.GONE);
        rvSuggestedFlashcards.setLayoutManager(new LinearLayoutManager(getContext()));
        suggestedAdapter = new SuggestedFlashcardsListAdapter(getContext(), this);
        rvSuggestedFlashcards.setAdapter(suggestedAdapter);
        // Restores the saved expanded state, and only after the listener and adapter are in place.
        btnMoreSuggested.setExpanded(MilerioApplication.getInstance().getUserSettings().isSuggestedFlashcardsExpanded());
        showPremiumPromo();
    }

    /**
     * This reads etFlashcardAnswer, the counterpart of getQuestionText.
     */
    @Override
    public String getAnswerText() {
        return etFlashcardAnswer.getText().toString();
    }

    @Override
    protected AddFlashcardPresenter createPresenter() {
        // Values absent from the bundle come back as 0, null or false, so a missing lesson id
        // reaches the presenter as 0.
        int lessonId = getArguments().getInt("PARAM_LESSON_ID");
        String lessonName = getArguments().getString("PARAM_LESSON_NAME");
        String qLang = getArguments().getString("PARAM_QUESTION_LANG");
        String aLang = getArguments().getString("PARAM_ANSWER_LANG");
        String courseName = getArguments().getString("PARAM_COURSE_NAME");
        boolean showSuggested = getArguments().getBoolean("PARAM_SHOW_SUGGESTED");
        return new AddFlashcardPresenter(lessonId, lessonName, qLang, aLang, courseName, showSuggested, this);
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        super.setupViews(view, savedInstanceState);

        // Prefilling runs only on first creation. After recreation, savedInstanceState is non-null
        // and the fields keep whatever the user had typed.
        if (savedInstanceState == null) {
            if (!TextUtils.isEmpty(getArguments().getString("PARAM_FLASHCARD_ANSWER"))) {
                etFlashcardAnswer.setText(getArguments().getString("PARAM_FLASHCARD_ANSWER"));
                // Prefilled text turns off useSavedLesson, and so does a prefilled question below.
                useSavedLesson = false;
            }
            if (!TextUtils.isEmpty(getArguments().getString("PARAM_FLASHCARD_QUESTION"))) {
                etFlashcardQuestion.setText(getArguments().getString("PARAM_FLASHCARD_QUESTION"));
                useSavedLesson = false;
            }
            if (!TextUtils.isEmpty(getArguments().getString("PARAM_FLASHCARD_IMAGE_URL"))) {
                // The image URL is stored in the presenter, not set on a view directly.
                getPresenter().setImageUrl(getArguments().getString("PARAM_FLASHCARD_IMAGE_URL"), true, true);
            }
        }

        // Both views are null-checked before they are shown.
        if (switchStayOnScreen != null) {
            switchStayOnScreen.setVisibility(View.VISIBLE);
        }
        if (tvStayOnScreen != null) {
            tvStayOnScreen.setVisibility(View.VISIBLE);
        }

        if (getArguments().getBoolean("PARAM_FOCUS_ET_ON_START")) {
            etFlashcardQuestion.requestFocus();
            // Clearing the flag in the arguments bundle, which Android keeps across recreation,
            // makes focus be requested only on the first setup.
            getArguments().putBoolean("PARAM_FOCUS_ET_ON_START", false);
        }

        setupToolbar(R.color.white);

        // Premium accounts hide the promo. Otherwise it is shown only when limits are known, and
        // if neither holds, clPromo keeps its current visibility.
        if (MilerioApplication.getInstance().getUserSettings().getPremium() != null && MilerioApplication.getInstance().getUserSettings().getPremium().hasPremiumAccount()) {
            clPromo.setVisibility(View.GONE);
        } else if (MilerioApplication.getInstance().getUserSettings().getFlashcardsLimits() != null) {
            clPromo.setVisibility(View.VISIBLE);
            // The remaining count is limit minus count, passed both as the plural quantity and as
            // the format argument. For example, a limit of 100 with 30 used gives 70.
            tvPromoTitle.setText(getResources().getQuantityString(R.plurals.user_profile_influence_promo,
                    MilerioApplication.getInstance().getUserSettings().getFlashcardsLimits().getFlashcardsLimit()
                            - MilerioApplication.getInstance().getUserSettings().getFlashcardsLimits().getFlashcardsCount(),
                    MilerioApplication.getInstance().getUserSettings().getFlashcardsLimits().getFlashcardsLimit()
                            - MilerioApplication.getInstance().getUserSettings().getFlashcardsLimits().getFlashcardsCount()));
        }
    }

    @Override
    public void showFlashcards(List<FlashcardModel> flashcards) {
        // The presenter may deliver suggestions before setupSubclassViews has created the adapter.
        // In that case the list is dropped.
        if (suggestedAdapter != null) {
            suggestedAdapter.setItems(flashcards);
        }
    }

    @Override
    public void setAutoSaveEnabled(boolean enabled) {
        boolean showSuggested = getArguments().getBoolean("PARAM_SHOW_SUGGESTED");
        // Suggestions appear only when auto-save is enabled and the arguments allow suggestions.
        // Any other combination hides all three views.
        btnMoreSuggested.setVisibility(enabled && showSuggested ? View.VISIBLE : View.GONE);
        ellMoreSuggested.setVisibility(enabled && showSuggested ? View.VISIBLE : View.GONE);
        rvSuggestedFlashcards.setVisibility(enabled && showSuggested ? View.VISIBLE : View.GONE);
        btnMoreSuggested.setExpanded(MilerioApplication.getInstance().getUserSettings().isSuggestedFlashcardsExpanded());
    }

    @Override
    public void onSuggestionClicked(FlashcardModel flashcard) {
        PageModel question = flashcard.getQuestion();
        String imageUrl = question.getImage();
        // A suggestion without an image clears both the presenter's image and the one shown, so
        // the previous card's image does not carry over.
        if (TextUtils.isEmpty(imageUrl)) {
            getPresenter().resetImage();
            clearImage();
        } else {
            getPresenter().setImageUrl(imageUrl, true, true);
        }
        setQuestionText(question.getText());
        // The answer field is filled from the first answer only, and examples are requested for
        // that question and answer pair. With no answers, the answer field is left unchanged.
        if (!flashcard.getAnswers().isEmpty()) {
            setAnswerText(flashcard.getAnswers().get(0).getText());
            getPresenter().requestExamples(question.getText(), flashcard.getAnswers().get(0).getText());
        }
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.FLASHCARD,
                AnalyticsTracker.TrackingAction.CLICK, "Suggestion", "flashcard_click_suggestion", null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 comes from onQuestionFlagClick. A swap request takes precedence over a chosen
        // language, and either way updateLesson follows. With RESULT_OK, data must be non-null.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("SWAP_LANGUAGES_KEY", false)) {
                getPresenter().swapLanguages();
                getPresenter().updateLesson();
            } else {
                // The picker returns the language wrapped by Parceler, so it is unwrapped before
                // being set as the source language.
                LanguageModel selectedLanguage = Parcels.unwrap(data.getParcelableExtra("LANGUAGE_KEY"));
                getPresenter().onSourceLanguageSelected(selectedLanguage);
                getPresenter().updateLesson();
            }
        } else if (requestCode == 2222 && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("SWAP_LANGUAGES_KEY", false)) {
                getPresenter().swapLanguages();
                getPresenter().updateLesson();
            } else {
                LanguageModel selectedLanguage = Parcels.unwrap(data.getParcelableExtra("LANGUAGE_KEY"));
                getPresenter().onTargetLanguageSelected(selectedLanguage);
                getPresenter().updateLesson();
            }
        }
    }

    /**
     * Butter Knife wires this to ivAnswerLanguageFlag in AddFlashcardFragment_ViewBinding. It
     * opens the same picker as onQuestionFlagClick, and only the request code tells the results
     * apart.
     */
    @OnClick
    void onAnswerFlagClick() {
        Intent intent = new LanguagesListActivity.IntentBuilder(getActivity(), true, false, null, false);
        startActivityForResult(intent, 2222);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Butter Knife wires this to ivQuestionLanguageFlag, and its result comes back under request
     * code 1111.
     */
    @OnClick
    void onQuestionFlagClick() {
        Intent intent = new LanguagesListActivity.IntentBuilder(getActivity(), true, false, null, false);
        startActivityForResult(intent, 1111);
    }

    /**
     * Extends UnderlineSpan but turns underlining off when drawn. It is applied over the clickable
     * span in showPremiumPromo to suppress the link underline.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
