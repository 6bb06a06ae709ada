/*
 * A flat, rounded, transparent card that shows a folder's progress as four percentage-width
 * segments: yellow, green, grey and blue. updateProgress derives the percentages from a
 * FolderModel, places a lock marker for trial folders and writes a count such as "20/40".
 * setProgressFraction is a simpler mode that shows only grey and blue and hides the lock and the
 * count. Widths and margins go through PercentRelativeLayout layout info, so the inflated parents
 * must be of that type for the casts to hold.
 */
package pl.milerio.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import java.util.Locale;

import pl.milerio.connection.model.FolderModel;

public class LearningProgressView extends CardView {

    @BindView(R.id.colorBlue)
    View colorBlue;
    @BindView(R.id.colorGray)
    View colorGray;
    @BindView(R.id.colorGreen)
    View colorGreen;
    @BindView(R.id.ivLock)
    ImageView ivLock;
    @BindView(R.id.cvLock)
    CardView cvLock;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.colorYellow)
    View colorYellow;

    public LearningProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void updateLockPosition(FolderModel folder) {
        cvLock.setVisibility(VISIBLE);

        // The lock sits at the share of allCount in total: 10 of 50 puts its start margin at 0.2
        // of the width.
        float lockPosition = (float) folder.getAllCount() / folder.getTotal();
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) cvLock.getLayoutParams();
        layoutParams.getPercentLayoutInfo().startMarginPercent = lockPosition;
        cvLock.requestLayout();
    }

    private void init(final Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ButterKnife.bind(this, inflater.inflate(R.layout.learning_progress_view, this, true));
        setRadius(getResources().getDimension(R.dimen.learning_progress_radius));
        setCardElevation(0);
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
    }

    /**
     * Yellow takes private_, green takes learned, grey takes to_repeat and blue takes new_;
     * callers depend on this order.
     */
    private void setSegmentWidths(int private_, int learned, int to_repeat, int new_) {
        setViewWidthPercent(colorYellow, private_);
        setViewWidthPercent(colorGreen, learned);
        setViewWidthPercent(colorGray, to_repeat);
        setViewWidthPercent(colorBlue, new_);
    }

    private void setViewWidthPercent(View view, int percent) {
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) view.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo layoutInfo = layoutParams.getPercentLayoutInfo();
        // Takes whole percents and stores a fraction, so 35 becomes 0.35; only the layout info
        // changes, and the parent reads it when it next measures.
        layoutInfo.widthPercent = percent / 100f;
    }

    /**
     * For allCount 40, not trial, remainingToday 12, newToday 4, inLearning 20, new not done and
     * isPromotion true: yellow is (12 − 4)·100/40 = 20, green is 20·100/40 − 20 = 30, blue is
     * ceil(4·100/40) = 10 and grey is 100 − 30 − 20 − 10 = 40.
     */
    public void updateProgress(FolderModel folder, boolean isPromotion) {
        int private_ = 0;
        int bottom = 0;
        int new_ = 0;
        // Trial folders are measured against total and the others against allCount; a value of 0
        // leaves every share at 0, so grey fills the bar.
        int maxSlices = folder.isTrial() ? folder.getTotal() : folder.getAllCount();
        if (maxSlices > 0) {
            private_ = ((folder.getRemainingToday() - folder.getNewToday()) * 100) / maxSlices;
            bottom = (int) ((folder.getInLearning() * 100d) / maxSlices - private_);
            if (!folder.isNewDone()) {
                new_ = (int) Math.ceil((folder.getNewToday() * 100d) / maxSlices);
            }
        }

        if (bottom < 0)
            bottom = 0;
        // Yellow goes negative when newToday exceeds remainingToday; folding it into green cancels
        // the extra added there. For example, remainingToday 2 and newToday 6 of 40, with
        // inLearning 20, give yellow −10 and green 60, which become 0 and 50.
        if (private_ < 0) {
            bottom += private_;
            private_ = 0;
        }

        if (!isPromotion) {
            new_ = 0;
        }

        // Grey takes whatever is left, so the four widths always add up to 100.
        int repeatBox = 100 - bottom - private_ - new_;
        setSegmentWidths(private_, bottom, repeatBox, new_);
        setLock(folder);

        // The denominator matches maxSlices, so the label agrees with the bar.
        tvCount.setText(String.format(Locale.getDefault(), "%d/%d", folder.getInLearning(), folder.isTrial() ? folder.getTotal() : folder.getAllCount()));
    }

    public void setProgressFraction(int private_, int all) {
        cvLock.setVisibility(INVISIBLE);
        tvCount.setVisibility(GONE);
        colorBlue.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));

        // Truncates: 3 of 8 is 37.5, which gives blue 37 and grey 63.
        int new_ = (int) (private_ * 100f / all);
        setSegmentWidths(0, 0, 100 - new_, new_);
    }

    public View getColorYellow() {
        return colorYellow;
    }

    public void setLock(FolderModel folder) {
        if (folder.isTrial()) {
            updateLockPosition(folder);
        } else {
            // INVISIBLE keeps the lock's space in the layout, whereas setProgressFraction uses
            // GONE for the count.
            cvLock.setVisibility(INVISIBLE);
        }
    }
}
