/*
 * Shows a countdown as six digit TextSwitchers, two each for hours, minutes and seconds, with two
 * dot TextViews between the groups. The constructor reads style attributes and builds the views.
 * setDuration then starts a CountDownTimer that ticks every second and passes the remaining time
 * to updateDigits. Each switcher remembers the last character it showed, and it only changes, and
 * so animates, when that character differs.
 */
package pl.milerio.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.base.AttrGroups;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import java.util.concurrent.TimeUnit;

public class CountDownView extends LinearLayout {
    @BindView(R.id.textH1)
    TextSwitcher textH1;
    @BindView(R.id.textH2)
    TextSwitcher textH2;
    @BindView(R.id.textM1)
    TextSwitcher textM1;
    @BindView(R.id.textM2)
    TextSwitcher textM2;
    @BindView(R.id.textS1)
    TextSwitcher textS1;
    @BindView(R.id.textS2)
    TextSwitcher textS2;
    @BindView(R.id.tvDots1)
    TextView tvDots1;
    @BindView(R.id.tvDots2)
    TextView tvDots2;
    /**
     * Null until the first tick, so the first update sets all six digits.
     */
    private String lastH1;
    private String lastH2;
    private String lastM1;
    private String lastM2;
    private String lastS1;
    private String lastS2;

    /**
     * Static, so it is shared by every CountDownView, and each later startTimer uses whichever
     * value was set last. The 100 ms default is shorter than the 1000 ms tick interval.
     */
    private static long duration = 100;

    private CountDownTimer timer;

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Without attributes the background id stays 0, which setBackgroundResource treats as no
        // background.
        int buttonTextResId = 0;
        int textColorResId = R.color.text_color;
        int textSize = 20;

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrGroups.buttonAttrs, 0, 0);

            try {
                // Indices follow the order of AttrGroups.buttonAttrs: 0 background, 1 separator
                // colour, 2 text size. A missing size keeps the 20 sp default.
                textSize = a.getInteger(2, textSize);
                buttonTextResId = a.getResourceId(0, R.drawable.count_down_background_grey);
                textColorResId = a.getResourceId(1, R.color.text_color);
            } finally {
                a.recycle();
            }
        }

        initViews(textSize, buttonTextResId, textColorResId);
    }

    private void setupSwitcher(TextSwitcher switcher, int textSizeSp, @DrawableRes int backgroundResource) {
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // TextSwitcher asks this factory for its two child views. Each child gets the size
                // from the attributes but is always coloured countdown_text_color, not the
                // separator colour.
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.count_down_text_view, null);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.countdown_text_color));
                return textView;
            }
        });

        switcher.setBackgroundResource(backgroundResource);
        // These animations play each time setText swaps the visible child for the other.
        switcher.setInAnimation(getContext(), R.anim.bottom_in);
        switcher.setOutAnimation(getContext(), R.anim.top_out);
    }

    private void startTimer() {
        // Any running timer is cancelled and a new one is built with the current duration.
        if (timer != null) {
            timer.cancel();
        }
        // Ticks every 1000 ms until duration has elapsed; onFinish does nothing, so the last
        // digits shown stay on screen.
        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateDigits(millisUntilFinished);
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    private void updateDigits(long milliseconds) {
        String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(milliseconds), TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)), TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));

        // Splits the time into hours, minutes within the hour and seconds within the minute.
        // Example: 3,723,000 ms gives 1 h, 62 - 60 = 2 min and 3723 - 3720 = 3 s, shown as 01, 02
        // and 03.
        String h = String.format("%02d", TimeUnit.MILLISECONDS.toHours(milliseconds));
        String m = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)));
        String s = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));

        String h1 = Character.toString(h.charAt(0));
        String h2 = Character.toString(h.charAt(1));
        String m1 = Character.toString(m.charAt(0));
        String m2 = Character.toString(m.charAt(1));
        String s1 = Character.toString(s.charAt(0));
        String s2 = Character.toString(s.charAt(1));

        // Only digits that differ from their last value are set, so from one tick to the next
        // usually only the seconds units digit animates.
        if (!h1.equals(lastH1)) {
            textH1.setText(Character.toString(h.charAt(0)));
            lastH1 = h1;
        }

        if (!h2.equals(lastH2)) {
            textH2.setText(Character.toString(h.charAt(1)));
            lastH2 = h2;
        }

        if (!m1.equals(lastM1)) {
            textM1.setText(Character.toString(m.charAt(0)));
            lastM1 = m1;
        }

        if (!m2.equals(lastM2)) {
            textM2.setText(Character.toString(m.charAt(1)));
            lastM2 = m2;
        }

        if (!s1.equals(lastS1)) {
            textS1.setText(Character.toString(s.charAt(0)));
            lastS1 = s1;
        }

        if (!s2.equals(lastS2)) {
            textS2.setText(Character.toString(s.charAt(1)));
            lastS2 = s2;
        }
    }

    /**
     * Inflates the layout into this view and binds it first, because setupSwitcher and the dot
     * setters need the bound fields. The sp text size applies to the digits and the dots, but the
     * colour resource applies only to the dots.
     */
    public void initViews(int textSize, int textDrawableResourceId, int textColorId) {
        inflate(getContext(), R.layout.count_down_view, this);
        ButterKnife.bind(this);

        setupSwitcher(textH1, textSize, textDrawableResourceId);
        setupSwitcher(textH2, textSize, textDrawableResourceId);
        setupSwitcher(textM1, textSize, textDrawableResourceId);
        setupSwitcher(textM2, textSize, textDrawableResourceId);
        setupSwitcher(textS1, textSize, textDrawableResourceId);
        setupSwitcher(textS2, textSize, textDrawableResourceId);

        tvDots1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tvDots2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        tvDots1.setTextColor(ContextCompat.getColor(getContext(), textColorId));
        tvDots2.setTextColor(ContextCompat.getColor(getContext(), textColorId));
    }

    /**
     * Writes the shared static duration and restarts this view's timer, cancelling any timer it
     * was already running.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        startTimer();
    }
}
