/*
 * Shows a two-step like/dislike banner and reports the outcome to a RateListener. The first
 * positive tap only switches the view into a rated state. A second positive tap asks the listener
 * to rate. A negative tap records a dislike before any like, or only dismisses after one. Every
 * ending passes through finishRating, which stores the dismissal and posts a RatingChangedEvent.
 */
package pl.milerio.component.rate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import app.events.RatingChangedEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.dialogs.EditTextDialogFragment;
import pl.milerio.utils.AnalyticsTracker;

public class RateView extends FrameLayout {
    private RateListener listener;

    @BindView(R.id.btnPositive)
    Button btnPositive;

    @BindView(R.id.btnNegative)
    Button btnNegative;

    @BindView(R.id.tvRateAppTitle)
    TextView tvRateAppTitle;

    /**
     * Set by the first positive tap and never cleared, so it decides which branch both click
     * handlers take for the rest of the view's life.
     */
    private boolean rated = false;

    public RateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.view_rate, this);
        // Binding has to come before the setText calls below, because they read the bound button
        // fields.
        ButterKnife.bind(this);

        // Adds a fixed character around whatever label the layout supplied instead of replacing
        // it, so the layout's own text is kept.
        btnPositive.setText("\ud83d\udc4d " + btnPositive.getText());
        btnNegative.setText(btnNegative.getText() + " \ud83d\udc4e");
    }

    @OnClick(R.id.btnPositive)
    public void onBtnPositiveClick() {
        // The first tap only restyles the button, changes the title and logs a Like. It needs no
        // listener, so it works even before setListener.
        if (!rated) {
            btnPositive.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.button_green)));
            btnPositive.setText(R.string.btn_positive_rate_view);

            tvRateAppTitle.setText(R.string.title_rate_view_rate_app);

            rated = true;

            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.RATE_BANNER, AnalyticsTracker.TrackingAction.CLICK, "Like", "rate_banner_click_like", null);
        } else {
            if (listener != null) {
                listener.onRateAppClick();
                finishRating();
            }
        }
    }

    @OnClick(R.id.btnNegative)
    public void onBtnNegativeClick() {
        // Both branches need a listener because finishRating calls it, so without one a negative
        // tap does nothing.
        if (!rated) {
            if (listener != null) {
                listener.onDislikeClick();
                finishRating();
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.RATE_BANNER, AnalyticsTracker.TrackingAction.CLICK, "Dont like", "rate_banner_click_dont_like", null);
            }
        } else {
            if (listener != null) {
                AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.RATE_BANNER, AnalyticsTracker.TrackingAction.CLICK,
                        "Dismissed banner", "rate_banner_click_dismiessed_banner", null);
                finishRating();
            }
        }
    }

    /**
     * Precondition: listener is non-null, which both callers check first. The dismissed flag goes
     * to user settings, and the event is posted on the default EventBus for any subscriber.
     */
    private void finishRating() {
        listener.onRateViewDismissed();

        MilerioApplication.getInstance()
                .getUserSettings().setDismissedRateDialog(true);

        EventBus.getDefault().post(new RatingChangedEvent());
    }

    /**
     * Static, so the dialog can be built without a RateView instance or its state.
     */
    public static EditTextDialogFragment getNegativeDialog() {
        return EditTextDialogFragment.newInstanceWithHint(R.string.dialog_rate_negative_title_a, R.string.send,
                -1, R.string.dialog_rate_negative_hint_a);
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }
}
