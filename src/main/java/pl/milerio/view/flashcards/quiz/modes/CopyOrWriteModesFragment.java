/*
 * Runs a quiz mode where the learner types or dictates the flashcard text and has it checked.
 * AnswerMatcher compares the entry with the card text on every edit, on the keyboard's Done
 * action, on the show-answer button and after speech recognition. Outcomes are posted on the
 * default EventBus as AnswerShownEvent and AnswerResultEvent. answersShown, the input's enabled
 * state and the visibility of three controls together record where the card stands. setupViews and
 * onSaveInstanceState carry that state across recreation, and onCardLoaded resets it for each new
 * card.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.helpers.ErrorMessages;
import app.helpers.SpeechRecognitionHelper;
import app.helpers.ToastUtils;

import java.util.ArrayList;

import app.events.AnswerResultEvent;
import app.events.AnswerShownEvent;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.PageModel;
import pl.milerio.utils.AppPreferences;
import pl.milerio.view.flashcards.quiz.AnswerMatcher;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class CopyOrWriteModesFragment extends QuizModeFragment {

    /**
     * The card being answered. setupViews restores it from saved state or arguments, and
     * onCardLoaded replaces it.
     */
    private PageModel pageModel;
    private AppPreferences.StudySettings settings;

    @BindView(R.id.etWrittenAnswer)
    EditText etWrittenAnswer;
    @BindView(R.id.btnShowAnswer)
    Button btnShowAnswer;
    @BindView(R.id.btnNextCorrect)
    Button btnNextCorrect;
    @BindView(R.id.llAnswerButtonsContainer)
    LinearLayout llAnswerButtonsContainer;

    /**
     * True once the answer was revealed on request. It decides whether a later correct entry shows
     * the next-correct button or the answer buttons container.
     */
    private boolean answersShown;

    private int correctColor;
    private int wrongColor;
    private int defaultTextColor;

    /**
     * Treats the keyboard's Done action like the show-answer button. The action id is masked with
     * IME_MASK_ACTION because other IME flags can be combined into it.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (EditorInfo.IME_ACTION_DONE == (actionId & EditorInfo.IME_MASK_ACTION)) {
                onShowAnswerClicked();
                hideKeyboard();
                return true;
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, including programmatic setText, so a correct answer closes the
            // card as soon as it is typed. If the answer had been revealed first, the learner
            // still gets the answer buttons to grade themselves; otherwise only the next-correct
            // button appears.
            if (isAnswerCorrect()) {
                setInputEnabled(false);
                btnShowAnswer.setVisibility(View.GONE);

                etWrittenAnswer.setTextColor(correctColor);
                btnNextCorrect.setVisibility(answersShown ? View.GONE : View.VISIBLE);
                llAnswerButtonsContainer.setVisibility(answersShown ? View.VISIBLE : View.GONE);

                EventBus.getDefault().post(new AnswerShownEvent(true));
            } else {
                // Drops the colouring left by an earlier check as soon as the text no longer
                // matches.
                etWrittenAnswer.setTextColor(defaultTextColor);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //nothing
        }
    };

    /**
     * Notifies the parent fragment each time a layout pass finds the keyboard open. The parent
     * must implement KeyboardVisibilityListener or the cast throws ClassCastException. This
     * listener is registered in onResume and removed in onPause.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (etWrittenAnswer != null && isKeyboardShown(etWrittenAnswer.getRootView())) {
                if (getParentFragment() != null) {
                    ((KeyboardVisibilityListener) getParentFragment()).onKeyboardShown();
                }
            }
        }
    };

    /**
     * Matching uses the user's study settings for what to ignore, so settings must be loaded in
     * setupViews before the first text change.
     */
    private boolean isAnswerCorrect() {
        return AnswerMatcher.isSameAnswer(etWrittenAnswer.getText().toString(), pageModel.getText(), settings.getTextIgnore());
    }

    /**
     * Estimates the soft keyboard from how far the visible window frame ends above the root view's
     * bottom. For example, at density 3 the threshold is 300 px, so a 900 px gap counts as a
     * keyboard and a 120 px gap does not.
     */
    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardMixHeight = 100;
        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardMixHeight * dm.density;
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardShown();
    }

    /**
     * The card goes into the fragment arguments so it survives recreation; setupViews expects it
     * back under PageModelKey.
     */
    public static CopyOrWriteModesFragment newInstance(PageModel pageModel) {
        CopyOrWriteModesFragment fragment = new CopyOrWriteModesFragment();
        fragment.setArguments(createArguments(pageModel));
        return fragment;
    }

    /**
     * Disabling also removes focusability, so a locked answer cannot be focused or edited.
     * isEnabled is later read as the sign that the card is still open.
     */
    private void setInputEnabled(boolean enabled) {
        etWrittenAnswer.setEnabled(enabled);
        etWrittenAnswer.setFocusable(enabled);
        etWrittenAnswer.setFocusableInTouchMode(enabled);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mode_copy_write;
    }

    @Override
    public void setupViews(View rootView, Bundle savedInstanceState) {
        settings = MilerioApplication.getInstance().getUserSettings().getStudySettings();

        correctColor = ContextCompat.getColor(getContext(), R.color.green);
        wrongColor = ContextCompat.getColor(getContext(), R.color.light_red);
        defaultTextColor = ContextCompat.getColor(getContext(), R.color.text_dark_gray);

        // Saved state takes priority over arguments because onCardLoaded may have replaced the
        // card after the fragment was created. Visibilities come back as the raw View constants
        // that were saved.
        if (savedInstanceState != null) {
            setInputEnabled(savedInstanceState.getBoolean("WRITTEN_ANSWER_ENABLED_KEY"));
            btnShowAnswer.setVisibility(savedInstanceState.getInt("SHOW_ANSWER_VISIBILITY_KEY"));
            btnNextCorrect.setVisibility(savedInstanceState.getInt("NEXT_CORRECT_VISIBILITY_KEY"));
            llAnswerButtonsContainer.setVisibility(savedInstanceState.getInt("ANSWERS_VISIBILITY_KEY"));
            answersShown = savedInstanceState.getBoolean("SHOW_ANSWERS_CLICKED_KEY");
            pageModel = (PageModel) Parcels.unwrap(savedInstanceState.getParcelable("PageModelKey"));
        } else {
            pageModel = (PageModel) Parcels.unwrap(getArguments().getParcelable("PageModelKey"));
        }

        // A card already locked before recreation gets no keyboard.
        if (etWrittenAnswer.isEnabled()) {
            // open the keyboard after a short delay
            etWrittenAnswer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 200L);
        }

        etWrittenAnswer.setOnEditorActionListener(editorActionListener);
        etWrittenAnswer.addTextChangedListener(textWatcher);
    }

    /**
     * etWrittenAnswer becomes null once the bindings are cleared, and the delayed call from
     * setupViews can outlive them.
     */
    private void showKeyboard() {
        if (etWrittenAnswer != null) {
            etWrittenAnswer.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etWrittenAnswer, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Resets all per-card state to the open, unanswered layout; answers and isRestoredState are
     * not used here. Clearing the text also fires the text watcher.
     */
    @Override
    public void onCardLoaded(PageModel pageModel, ArrayList<String> answers, boolean isRestoredState) {
        this.pageModel = pageModel;

        setInputEnabled(true);
        etWrittenAnswer.setText("");
        etWrittenAnswer.setTextColor(defaultTextColor);
        btnShowAnswer.setVisibility(View.VISIBLE);
        btnNextCorrect.setVisibility(View.GONE);
        llAnswerButtonsContainer.setVisibility(View.GONE);

        showKeyboard();

        answersShown = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the request code used by onSpeechRecognitionClick, and the first recognition
        // result is taken as the answer. setText fires the text watcher, so a matching result
        // already locks the card and onShowAnswerClicked then returns at once. A wrong result is
        // graded there instead.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (etWrittenAnswer != null && !results.isEmpty()) {
                etWrittenAnswer.setText(results.get(0));
                onShowAnswerClicked();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detached first so that no text change during teardown reaches the watcher. The keyboard
        // is then hidden using the view's window token.
        etWrittenAnswer.removeTextChangedListener(textWatcher);
        super.onDestroyView();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Reports a failed card through EventBus; the binding class wires it to btnNextFailed.
     */
    @OnClick
    public void onNegativeAnswerClick() {
        EventBus.getDefault().post(new AnswerResultEvent(false));
    }

    @Override
    public void onPause() {
        super.onPause();
        etWrittenAnswer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Bound to both btnNextCorrect and btnImRight, so an automatically detected correct answer and
     * a self-graded pass report the same way.
     */
    @OnClick
    public void onPositiveAnswerClick() {
        EventBus.getDefault().post(new AnswerResultEvent(true));
    }

    @Override
    public void onResume() {
        super.onResume();
        etWrittenAnswer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Saves exactly what setupViews restores; the key strings must stay identical on both sides.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("WRITTEN_ANSWER_ENABLED_KEY", etWrittenAnswer.isEnabled());
        outState.putInt("SHOW_ANSWER_VISIBILITY_KEY", btnShowAnswer.getVisibility());
        outState.putInt("NEXT_CORRECT_VISIBILITY_KEY", btnNextCorrect.getVisibility());
        outState.putInt("ANSWERS_VISIBILITY_KEY", llAnswerButtonsContainer.getVisibility());
        outState.putBoolean("SHOW_ANSWERS_CLICKED_KEY", answersShown);
        outState.putParcelable("PageModelKey", Parcels.wrap(pageModel));
    }

    @OnClick
    public void onShowAnswerClicked() {
        // A disabled input means the card is already resolved as correct, so a repeat call from
        // the button, the Done key or a speech result does nothing.
        if (!etWrittenAnswer.isEnabled()) {
            return;
        }
        answersShown = true;
        btnShowAnswer.setVisibility(View.GONE);
        boolean wrong = !isAnswerCorrect();
        if (wrong) {
            // Verdicts are applied by index. The whole entry is first painted wrongColor, then
            // each character whose verdict is CORRECT gets a correctColor span on top. For
            // example, verdicts CORRECT, other, CORRECT on a three-letter entry colour letters 1
            // and 3 green and letter 2 red.
            AnswerMatcher.Verdict[] answers = AnswerMatcher.grade(pageModel.getText(), etWrittenAnswer.getText().toString());
            Spannable spannable = new SpannableString(etWrittenAnswer.getText());
            spannable.setSpan(new ForegroundColorSpan(wrongColor), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            for (int i = 0; i < answers.length; ++i) {
                if (answers[i] == AnswerMatcher.Verdict.CORRECT) {
                    spannable.setSpan(new ForegroundColorSpan(correctColor), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // setText fires the text watcher, which resets the base colour to the default for a
            // wrong entry, so setTextColor must come after it. The spans still override the base
            // colour character by character.
            etWrittenAnswer.setText(spannable);
            etWrittenAnswer.setTextColor(wrongColor);
            // A wrong answer stays editable and the learner grades it with the answer buttons; a
            // later correct edit is caught by the text watcher.
            llAnswerButtonsContainer.setVisibility(View.VISIBLE);
        } else {
            setInputEnabled(false);
            etWrittenAnswer.setTextColor(correctColor);
            btnNextCorrect.setVisibility(View.VISIBLE);
        }

        // Posted in both branches; the flag is true only for a correct entry.
        EventBus.getDefault().post(new AnswerShownEvent(!wrong));
    }

    @OnClick
    public void onSpeechRecognitionClick() {
        try {
            // Asks for recognition in the card's language, with the result arriving in
            // onActivityResult under request code 101. If no recognizer is installed,
            // ActivityNotFoundException is raised and shown as a short toast.
            startActivityForResult(SpeechRecognitionHelper.createIntent(pageModel.getMeta().getLang()), 101);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getActivity(), ErrorMessages.getLoadingErrorMessage(e, getContext()), Toast.LENGTH_SHORT);
        }
    }
}
