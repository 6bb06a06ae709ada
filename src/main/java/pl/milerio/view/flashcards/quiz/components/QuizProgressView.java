/*
 * Draws a quiz progress bar as coloured bands over a background in the category colour, mirrored
 * for right-to-left locales. It has two modes. In lookup mode one band grows with the current
 * position. Otherwise a correct-answers band is followed by a wrong-answers band, each answer
 * taking an equal slice of the width. Callers must call setFlashcardsTotalCount before setAnswers
 * with a non-empty list; setAnswers and setLookupMode then trigger a redraw.
 */
package pl.milerio.view.flashcards.quiz.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import china.vocabulary.learning.flashcards.app.R;

import java.util.List;
import java.util.Locale;

import pl.milerio.connection.model.AnswerModel;

import app.base.AttrGroups;

public class QuizProgressView extends CardView {

    /**
     * All paints are built once in initPaints and reused by every onDraw, so nothing is allocated
     * while drawing.
     */
    private Paint positivePaint, negativePaint, backgroundPaint, lookupPaint, currentPaint, strokePaint;
    /**
     * The answer counts are rebuilt from zero on each setAnswers call; currentPosition is only
     * read in lookup mode.
     */
    private int positiveCount, negativeCount, currentPosition;
    private int flashcardsTotal;
    /**
     * leftToRight is fixed at construction, so a later locale change is not picked up by an
     * existing view.
     */
    private boolean lookupMode, leftToRight;
    /**
     * Colour resource id taken from the first attribute of the chip attribute group, falling back
     * to category_gray when the layout does not set it.
     */
    private int categoryColorRes;

    public QuizProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyle(context, attrs);
        initPaints();
    }

    private void readStyle(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrGroups.chipAttrs, 0, 0);
        // The finally block recycles the TypedArray even if reading the attribute throws.
        try {
            categoryColorRes = a.getResourceId(0, R.color.category_gray);
        } finally {
            a.recycle();
        }
    }

    private void initPaints() {
        // Direction comes from the default locale's layout direction rather than from the view's
        // own layout direction.
        leftToRight = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
        setRadius(getResources().getDimension(R.dimen.learning_progress_radius));
        setCardElevation(0);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(ContextCompat.getColor(getContext(),categoryColorRes));
        backgroundPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);
        strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.gray));
        strokePaint.setAntiAlias(true);

        positivePaint = new Paint();
        positivePaint.setStyle(Paint.Style.FILL);
        positivePaint.setColor(ContextCompat.getColor(getContext(),R.color.quiz_progress_positive));
        positivePaint.setAntiAlias(true);

        lookupPaint = new Paint();
        lookupPaint.setStyle(Paint.Style.FILL);
        lookupPaint.setColor(ContextCompat.getColor(getContext(),R.color.quiz_progress_lookup));
        lookupPaint.setAntiAlias(true);

        negativePaint = new Paint();
        negativePaint.setStyle(Paint.Style.FILL);
        negativePaint.setColor(ContextCompat.getColor(getContext(),R.color.quiz_progress_negative));
        negativePaint.setAntiAlias(true);

        currentPaint = new Paint();
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setColor(ContextCompat.getColor(getContext(),R.color.quiz_progress_current));
        currentPaint.setAntiAlias(true);
    }

    /**
     * Counts correct and wrong answers and redraws. Any note other than 1 counts as wrong: notes
     * [1, 0, 2] give positiveCount 1 and negativeCount 2. Because both counts are reset first,
     * passing the same list twice does not double them.
     */
    public void setAnswers(List<AnswerModel> answers, int currentPosition) {
        // An empty list is accepted before the total is known, so the bar can be cleared early
        // without an exception.
        if (flashcardsTotal == 0 && answers.size() > 0) {
            throw new IllegalStateException("Please set flashcardsTotalCount before setting answers.");
        }
        positiveCount = 0;
        negativeCount = 0;
        this.currentPosition = currentPosition;

        for (AnswerModel model : answers) {
            // note 1 marks a correct answer
            if (model.getNote() == 1) {
                positiveCount++;
            } else {
                negativeCount++;
            }
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw background
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        if (lookupMode) {
            // Each position takes width/(total-1) pixels, so the last position fills the whole
            // bar. Example: width 400, total 5, position 2 gives 400/4*2 = 200.
            float offset = (float) getWidth() / (flashcardsTotal-1) * currentPosition;
            if (leftToRight) {
                canvas.drawRect(0, 0, offset, getHeight(), lookupPaint);
            } else {
                // The same band, measured from the right edge instead of the left.
                canvas.drawRect(getWidth(), 0, getWidth() - offset, getHeight(), lookupPaint);
            }
        } else {
            // Example: width 400, total 10 gives 40 px per answer. With 3 correct and 2 wrong,
            // green spans 0–120, red spans 120–200 and the rest shows the background.
            float pxPerPosition = (float) getWidth() / flashcardsTotal;

            //draw positive
            float positiveEndOffset = pxPerPosition * positiveCount;
            float negativeEndOffset = positiveEndOffset + pxPerPosition * negativeCount;

            if (leftToRight) {
                canvas.drawRect(0, 0, positiveEndOffset, getHeight(), positivePaint);
                canvas.drawRect(positiveEndOffset, 0, negativeEndOffset, getHeight(), negativePaint);
            } else {
                // Mirrored layout: both bands are measured inward from the right edge, with green
                // nearest that edge.
                canvas.drawRect(getWidth(), 0, getWidth() - positiveEndOffset, getHeight(), positivePaint);
                canvas.drawRect(getWidth() - positiveEndOffset, 0, getWidth() - negativeEndOffset, getHeight(), negativePaint);
            }
        }
    }

    /**
     * Does not call invalidate; the new total shows on the next redraw, for example after
     * setAnswers.
     */
    public void setFlashcardsTotalCount(int total) {
        flashcardsTotal = total;
    }

    public void setLookupMode(boolean lookupMode) {
        this.lookupMode = lookupMode;
        invalidate();
    }
}
