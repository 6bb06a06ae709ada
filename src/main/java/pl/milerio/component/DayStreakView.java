/*
 * Draws one day of a streak row. The date label, check mark and background tint depend on whether
 * the date is today, in the future or in the past. setDrops and setDropsOk only store values,
 * while setDate stores the date and redraws, so the first two must be called before setDate to
 * take effect.
 */
package pl.milerio.component;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import app.helpers.UiHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DayStreakView extends ConstraintLayout {
    @BindView(R.id.viewBackgroundToday)
    View viewBackgroundToday;
    @BindView(R.id.viewBackground)
    View viewBackground;
    @BindView(R.id.ivCheck)
    ImageView ivCheck;
    @BindView(R.id.tvDate)
    TextView tvDate;

    private boolean dropsOk;
    private int drops;
    private Date date;

    public DayStreakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.day_streak_view, this);
        ButterKnife.bind(this);
    }

    private void updateView() {
        // For today, the check and tinted background appear only when dropsOk is true, and the
        // label uses the bold font.
        if (UiHelper.isToday(date)) {
            tvDate.setText(DateUtils.getRelativeTimeSpanString(new Date().getTime(), new Date().getTime(), DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_WEEKDAY).toString());
            tvDate.setTextColor(Color.WHITE);
            tvDate.setTypeface(ResourcesCompat.getFont(getContext(), R.font.font_euclid_circular_b_bold));
            ivCheck.setImageResource(R.drawable.ic_check_white);
            viewBackgroundToday.setVisibility(VISIBLE);
            viewBackground.setBackgroundTintList(getResources().getColorStateList(R.color.day_streak));

            ivCheck.setVisibility(dropsOk ? VISIBLE : INVISIBLE);
            viewBackground.setVisibility(dropsOk ? VISIBLE : INVISIBLE);

        } else if (date.after(new Date())) {
            // Future days show a short weekday and day of month, for example Mon, 5, and no check.
            tvDate.setText(new SimpleDateFormat("E, d").format(date));
            ivCheck.setVisibility(INVISIBLE);
            viewBackgroundToday.setVisibility(INVISIBLE);
            viewBackground.setBackgroundTintList(getResources().getColorStateList(R.color.white));
        } else {
            tvDate.setText(new SimpleDateFormat("E, d").format(date));
            ivCheck.setImageResource(R.drawable.ic_check_green);
            // Seven dp of padding on each side shrinks the green check inside its view.
            int padding = (int)UiHelper.dpToPx(7, getContext());
            ivCheck.setPadding(padding, padding, padding, padding);
            viewBackgroundToday.setVisibility(INVISIBLE);
            viewBackground.setBackgroundTintList(getResources().getColorStateList(R.color.white));

            // A past day gets a check only if it falls on or after local midnight drops days ago,
            // and dropsOk makes this one day fewer. Example: drops 3 with dropsOk gives a cutoff
            // at midnight two days ago, so yesterday is checked and three days ago is not.
            if(dropsOk) drops--;

            Calendar dropCalendar = Calendar.getInstance();
            dropCalendar.set(Calendar.HOUR_OF_DAY , 0);
            dropCalendar.set(Calendar.MINUTE , 0);
            dropCalendar.set(Calendar.SECOND , 0);
            dropCalendar.set(Calendar.MILLISECOND , 0);
            dropCalendar.add(Calendar.DAY_OF_MONTH , drops * -1);
            if(date.before(dropCalendar.getTime())) {
                ivCheck.setVisibility(INVISIBLE);
            } else{
                ivCheck.setVisibility(VISIBLE);
            }
        }
    }

    public void setDate(Date date) {
        this.date = date;
        updateView();
    }

    public void setDrops(int drops) {
        this.drops = drops;
    }

    public void setDropsOk(boolean dropsOk) {
        this.dropsOk = dropsOk;
    }
}
