/*
 * Steps through a set of cards with Previous and Next buttons. The first Next press on a card
 * reveals its answer, and the second moves forward. The fragment tracks its own position against a
 * fixed total from the arguments and enables the buttons to match. Every move is reported as an
 * EventBus event for other code to act on. Position and revealed state are saved across
 * recreation.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import java.util.ArrayList;

import app.events.AnswerShownEvent;
import app.events.AnswerResultEvent;

import pl.milerio.connection.model.PageModel;

import org.greenrobot.eventbus.EventBus;

public class LookupModeFragment extends QuizModeFragment {
    @BindView(R.id.btnPrevious)
    Button btnPrevious;

    @BindView(R.id.btnNext)
    Button btnNext;

    private int currentIndex;
    private int totalCount;

    private boolean answerDisplayed = false;

    /**
     * Previous is disabled only at index 0. Next is disabled only on the last card once its answer
     * is shown. Example: with totalCount 5 and index 4, Next stays enabled until the reveal press
     * sets answerDisplayed.
     */
    private void updateButtons() {
        if (currentIndex == 0) {
            btnPrevious.setEnabled(false);
            btnPrevious.setAlpha(0.6f);
        } else {
            btnPrevious.setEnabled(true);
            btnPrevious.setAlpha(1f);
        }

        if (currentIndex == totalCount - 1 && answerDisplayed) {
            btnNext.setEnabled(false);
            btnNext.setAlpha(0.6f);
        } else {
            btnNext.setEnabled(true);
            btnNext.setAlpha(1f);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mode_lookup;
    }

    public static LookupModeFragment newInstance(int currentIndex, int totalCount) {
        LookupModeFragment fragment = new LookupModeFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("CurrentIndexKey", currentIndex);
        arguments.putInt("TotalCountKey", totalCount);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            currentIndex = getArguments().getInt("CurrentIndexKey");
        } else {
            // The index comes from saved state, not the arguments, because clicks may have moved
            // it since creation. totalCount never changes, so it is always read from the
            // arguments.
            currentIndex = savedInstanceState.getInt("CurrentIndexKey");
            answerDisplayed = savedInstanceState.getBoolean("AnswerDisplayedKey");
        }

        totalCount = getArguments().getInt("TotalCountKey");

        updateButtons();
    }

    @Override
    public void onCardLoaded(PageModel pageModel, ArrayList<String> options, boolean newFlashcard) {
        // A newly loaded card starts unrevealed, so the next Next press reveals rather than
        // advances.
        answerDisplayed = false;
    }

    @OnClick
    public void onPreviousClick() {
        currentIndex--;
        updateButtons();
        // The second argument is false for this backward move and true for the forward move in
        // onNextClick.
        EventBus.getDefault().post(new AnswerResultEvent(true, false));
    }

    @OnClick
    public void onNextClick() {
        if (!answerDisplayed) {
            EventBus.getDefault().post(new AnswerShownEvent(true));
            answerDisplayed = true;
        } else {
            currentIndex++;
            EventBus.getDefault().post(new AnswerResultEvent(true, true));
        }

        updateButtons();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CurrentIndexKey", currentIndex);
        outState.putBoolean("AnswerDisplayedKey", answerDisplayed);
    }
}
