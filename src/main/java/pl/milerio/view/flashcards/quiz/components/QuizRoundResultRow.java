/*
 * One row of round results, built by inflating component_result_row into itself and binding its
 * three child views with ButterKnife. The caller sets the round label with setRoundNumber and the
 * bar and signed answer difference with updateProgress.
 */
package pl.milerio.view.flashcards.quiz.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import java.util.Locale;

public class QuizRoundResultRow extends LinearLayout {

    @BindView(R.id.tvRoundNumber)
    TextView tvRoundNumber;
    @BindView(R.id.tvCorrectIncorrect)
    TextView tvCorrectIncorrect;
    @BindView(R.id.pbCorrectIncorrect)
    ProgressBar pbCorrectIncorrect;

    public QuizRoundResultRow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.component_result_row, this);
        ButterKnife.bind(this);
    }

    /**
     * The max is set before the progress so the new value is checked against the new range and not
     * clamped to the old max.
     */
    public void updateProgress(int progressPercent, int answersDifference, int max) {
        pbCorrectIncorrect.setMax(max);
        pbCorrectIncorrect.setProgress(progressPercent);
        // Zero and negative values are shown as they are. A positive value gets a leading "+", so 3 becomes "+3".
        final String format = answersDifference > 0? "+%d": "%d";
        tvCorrectIncorrect.setText(String.format(Locale.getDefault(), format, answersDifference));
    }

    public void setRoundNumber(int roundNumber) {
        final String roundString = getContext().getString(R.string.flashcards_round);
        // %2d pads to two characters, so round 5 becomes the label, a space and " 5", while round
        // 12 becomes the label, a space and "12".
        tvRoundNumber.setText(String.format(Locale.getDefault(), "%s %2d", roundString, roundNumber));
    }
}
