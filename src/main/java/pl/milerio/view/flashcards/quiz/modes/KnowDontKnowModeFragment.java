/*
 * Runs the self-graded quiz step. The learner first presses a reveal button, then says whether
 * they knew the card with a positive or a negative button. setAnswersVisible shows either the
 * reveal button or the answer pair, never both. Each press is posted as an EventBus event instead
 * of being handled here. The button wording depends on three things: whether the card is new, the
 * round number kept by QuizModeFragment, and a tutorial flag in the arguments. The new-card flag
 * and the revealed state are kept across recreation in the saved-instance bundle.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import java.util.ArrayList;

import app.events.AnswerShownEvent;
import app.events.AnswerResultEvent;

import pl.milerio.connection.model.PageModel;

import org.greenrobot.eventbus.EventBus;

public class KnowDontKnowModeFragment extends QuizModeFragment {

    @BindView(R.id.btnShowAnswer)
    Button btnShowAnswer;

    @BindView(R.id.llAnswerButtonsContainer)
    LinearLayout llAnswerButtonsContainer;

    @BindView(R.id.btnAnswerPositive)
    Button btnAnswerPositive;

    @BindView(R.id.btnAnswerNegative)
    Button btnAnswerNegative;

    private boolean newFlashcard;

    public KnowDontKnowModeFragment() {
    }

    /**
     * Both flags go into the arguments so they outlive this instance. Later, saved state or
     * onCardLoaded may replace the new-card flag, but the tutorial flag is always read back from
     * the arguments.
     */
    public static KnowDontKnowModeFragment newInstance(boolean newFlashcard, boolean tutorialMode) {
        KnowDontKnowModeFragment fragment = new KnowDontKnowModeFragment();

        Bundle arguments = new Bundle(1);
        arguments.putBoolean("PARAM_NEW_FLASHCARD", newFlashcard);
        arguments.putBoolean("PARAM_TUTORIAL", tutorialMode);
        fragment.setArguments(arguments);

        return fragment;
    }

    private void updateButtonLabels(boolean newFlashcard) {
        boolean tutorialMode = getArguments().getBoolean("PARAM_TUTORIAL");
        // Tutorial mode always gets the past-tense pair. Otherwise only a new card in round 1 gets
        // the present-tense pair. Example: a new card in round 1 gives i_know/i_dont, and the same
        // card in round 2 gives i_knew/i_didnt.
        int yesLabel = tutorialMode ? R.string.flashcards_i_knew : (newFlashcard && getRoundNumber() == 1) ? R.string.flashcards_i_know : R.string.flashcards_i_knew;
        int noLabel = tutorialMode ? R.string.flashcards_i_didnt : (newFlashcard && getRoundNumber() == 1) ? R.string.flashcards_i_dont : R.string.flashcards_i_didnt;
        btnAnswerPositive.setText(yesLabel);
        btnAnswerNegative.setText(noLabel);
    }

    private void setAnswersVisible(boolean visible) {
        // The reveal button and the answer row are kept mutually exclusive. onSaveInstanceState
        // relies on this by reading only the reveal button's visibility.
        btnShowAnswer.setVisibility(visible ? View.GONE : View.VISIBLE);
        llAnswerButtonsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mode_knowdontknow;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            newFlashcard = getArguments().getBoolean("PARAM_NEW_FLASHCARD", false);
        } else {
            // Saved state wins over the arguments because onCardLoaded may have replaced the flag
            // since the fragment was created.
            newFlashcard = savedInstanceState.getBoolean("PARAM_NEW_FLASHCARD");
            setAnswersVisible(savedInstanceState.getBoolean("PARAM_ANSWERS_VISIBLE"));
        }

        updateButtonLabels(newFlashcard);
    }

    @Override
    public void onCardLoaded(PageModel pageModel, ArrayList<String> options, boolean newFlashcard) {
        setAnswersVisible(false);

        this.newFlashcard = newFlashcard;
        updateButtonLabels(newFlashcard);
    }

    @OnClick
    public void onShowAnswerClick() {
        setAnswersVisible(true);
        EventBus.getDefault().post(new AnswerShownEvent(true));
    }

    @OnClick
    public void onPositiveAnswerClick() {
        EventBus.getDefault().post(new AnswerResultEvent(true));
    }

    @OnClick
    public void onNegativeAnswerClick() {
        EventBus.getDefault().post(new AnswerResultEvent(false));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("PARAM_NEW_FLASHCARD", newFlashcard);
        // A hidden reveal button means the answers were showing, so setupViews can restore that
        // view.
        outState.putBoolean("PARAM_ANSWERS_VISIBLE", btnShowAnswer.getVisibility() == View.GONE);
    }
}
