/*
 * Shared base for the quiz-mode fragments. It keeps the round number, which callers set through
 * setRoundNumber and which is saved and restored across recreation. It also builds the arguments
 * bundle that carries the card. Its abstract onCardLoaded is how a new card is pushed into a mode
 * that is already on screen.
 */
package pl.milerio.view.flashcards.quiz.modes;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseFragment;

import java.util.ArrayList;

import pl.milerio.connection.model.PageModel;

import org.parceler.Parcels;

public abstract class QuizModeFragment extends BaseFragment {
    private int roundNumber;

    public int getRoundNumber() {
        return roundNumber;
    }

    public void setRoundNumber(int roundNumber) {
        this.roundNumber = roundNumber;
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The round lives only in saved state, not in the arguments, so recreation must read it
        // back here.
        if (savedInstanceState != null) {
            roundNumber = savedInstanceState.getInt("PARAM_ROUND");
        }
    }

    protected static Bundle createArguments(PageModel pageModel) {
        Bundle arguments = new Bundle();
        // Parceler wraps the card into a Parcelable, and OneFromManyModeFragment unwraps it under
        // the same key.
        arguments.putParcelable("PageModelKey", Parcels.wrap(pageModel));

        return arguments;
    }

    public abstract void onCardLoaded(PageModel pageModel, ArrayList<String> options, boolean newFlashcard);

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("PARAM_ROUND", roundNumber);
    }
}
