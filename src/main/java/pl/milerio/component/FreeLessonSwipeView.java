/*
 * A dismissible promo banner whose title comes from remote config; its display, close and "more"
 * taps are each logged as lead-magnet analytics events. The close button and a swipe on svPromo
 * both go through closeBanner, which logs and then hides, while hideBanner hides without logging.
 * A "more" tap is forwarded to a FreeLessonListener.
 */
package pl.milerio.component;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.RemoteConfigManager;

public class FreeLessonSwipeView extends FrameLayout {

    public interface FreeLessonListener {
        void onMoreClicked();
    }

    @BindView(R.id.svPromo)
    SwipeView svPromo;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private FreeLessonListener listener;

    public FreeLessonSwipeView(@NonNull Context context, FreeLessonListener listener) {
        super(context);
        // initView runs before the listener is stored, so the show event is logged during
        // construction. Nothing in initView uses the listener.
        initView();
        this.listener = listener;
    }

    public void closeBanner() {
        AnalyticsTracker.trackEventWithValue(
                AnalyticsTracker.TrackingCategory.LEAD_MAGNET,
                AnalyticsTracker.TrackingAction.CLICK,
                "Close lead",
                "lead_magnet_click_close",
                null
        );
        hideBanner();
    }

    public void hideBanner() {
        // Only svPromo is hidden, and this frame stays in the layout.
        svPromo.setVisibility(GONE);
    }

    @OnClick
    public void btnBannerClose() {
        closeBanner();
    }

    @OnClick
    public void btnMoreClick() {
        // With no listener set, a "more" tap is ignored and not logged.
        if (listener != null) {
            AnalyticsTracker.trackEventWithValue(
                    AnalyticsTracker.TrackingCategory.LEAD_MAGNET,
                    AnalyticsTracker.TrackingAction.CLICK,
                    "Banner more",
                    "lead_magnet_click_more_banner",
                    null
            );
            listener.onMoreClicked();
        }
    }

    public void initView() {
        inflate(getContext(), R.layout.free_lesson_view, this);
        ButterKnife.bind(this);
        svPromo.setOnSwipeListener(this::btnBannerClose);
        tvTitle.setText(RemoteConfigManager.getInstance().getLeadMagnetText());

        AnalyticsTracker.trackEventWithValue(
                AnalyticsTracker.TrackingCategory.LEAD_MAGNET,
                AnalyticsTracker.TrackingAction.CLICK,
                "Show lead",
                "lead_magnet_show",
                null
        );
    }

    public void setListener(FreeLessonListener listener) {
        this.listener = listener;
    }
}
