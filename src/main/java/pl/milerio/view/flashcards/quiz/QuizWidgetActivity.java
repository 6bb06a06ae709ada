/*
 * Full-screen quiz activity launched from a widget and shown over the lock screen, which adds a
 * swipe gesture layer on top of the inherited quiz. dispatchTouchEvent watches every touch: once a
 * drag goes far enough it shows rlOverlay and picks a direction from the finger's position
 * relative to the overlay centre. highlightDirection then recolours the four arrows, while
 * arrowState and snoozeHours record the choice. On release, up or right posts a SnoozeEvent with
 * snoozeHours and finishes, down logs an event and finishes, and left only logs an event. Back,
 * the close handler and onPause all end in closeWidget.
 */
package pl.milerio.view.flashcards.quiz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.helpers.AdConfig;

import app.events.SnoozeEvent;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.PremiumModel;

import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AnalyticsTracker.TrackingAction;
import pl.milerio.utils.AnalyticsTracker.TrackingCategory;
import pl.milerio.utils.RemoteConfigManager;

import app.helpers.DpUtils;

public class QuizWidgetActivity extends QuizActivity {

    /**
     * Intent that starts this activity with the WIDGET launch source; NEW_TASK is required when
     * startActivity is called from a context that is not an activity.
     */
    public static class LaunchIntent extends QuizIntent {
        public LaunchIntent(String setId, int learnDirection, Context context) {
            super(setId, learnDirection, LaunchSource.WIDGET, context, QuizWidgetActivity.class);
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @BindView(R.id.vWidgetContainer) View vWidgetContainer;
    @BindView(R.id.adView) AdView adView;
    @BindView(R.id.rlOverlay) ConstraintLayout rlOverlay;
    @BindView(R.id.rlContainer) RelativeLayout rlContainer;
    @BindView(R.id.ivArrowLeft) ImageView ivArrowLeft;
    @BindView(R.id.ivArrowRight) ImageView ivArrowRight;
    @BindView(R.id.ivArrowTop) ImageView ivArrowTop;
    @BindView(R.id.ivArrowBottom) ImageView ivArrowBottom;
    @BindView(R.id.tvInfoLeft) TextView tvInfoLeft;
    @BindView(R.id.tvInfoRight) TextView tvInfoRight;
    @BindView(R.id.tvInfoTop) TextView tvInfoTop;
    @BindView(R.id.tvInfoBottom) TextView tvInfoBottom;
    @BindView(R.id.flContainer) FrameLayout flContainer;

    private static final String TAG = QuizWidgetActivity.class.getSimpleName();
    /**
     * The overlay centre is recomputed on every touch event; the touch-down values are the finger
     * position at ACTION_DOWN and anchor the 200 px and 50 px movement thresholds.
     */
    private float overlayCenterX, overlayCenterY, touchDownX, touchDownY;
    /**
     * arrowState is 0 when no direction is highlighted, otherwise 1 to 4 as in highlightDirection;
     * snoozeHours is what the next SnoozeEvent carries and keeps the value from the last right or
     * up swipe.
     */
    private int arrowState, snoozeHours;

    /**
     * On API 21 and later the task is also removed from the recents list; older versions can only
     * finish the activity.
     */
    private void closeWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    private void setupCloseSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.learnbox_widget_close_options, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Requests a banner into adView; a load failure is only logged with its error details and no
     * retry is made.
     */
    private void loadAd() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e(TAG, "Ad failed to load:" + loadAdError.toString());
            }
        });
        adView.loadAd(adRequestBuilder.build());
    }

    /**
     * Down and left only highlight their arrow; what the gesture does is decided on ACTION_UP.
     */
    private void onSwipeDown(float deltaY) {
        highlightDirection(3);
    }

    private void onSwipeLeft(float deltaY) {
        highlightDirection(4);
    }

    /**
     * Right always sets snoozeHours to 1, whatever the distance dragged.
     */
    private void onSwipeRight(float deltaX) {
        highlightDirection(2);
        Log.v(TAG, "onSwipeRight" + deltaX);
        snoozeHours = 1;
    }

    /**
     * deltaY is measured from the overlay centre and is negative above it. The bands step every
     * 150 px upward; for example, -500 px falls in the below -450 band. The label text is set
     * only when it actually changes, while snoozeHours is assigned on every call.
     */
    private void updateSnoozeHint(float deltaY) {
        // Example: deltaY -200 is below -150 but not below -300, so the label shows 2 and
        // snoozeHours becomes 3; deltaY from -150 up to 0 falls to the last branch, with label 1
        // and snoozeHours 2.
        highlightDirection(1);
        if (deltaY < -750) {
            // 8 hours
            if (!tvInfoTop.getText().toString().equals(getString(R.string.learnbox_widget_snooze_hours, 8))) {
                tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 8));
            }
            snoozeHours = 7;
        } else if (deltaY < -600) {
            // 6 hours
            if (!tvInfoTop.getText().toString().equals(getString(R.string.learnbox_widget_snooze_hours, 6))) {
                tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 6));
            }
            snoozeHours = 6;
        } else if (deltaY < -450) {
            // 4 hours
            if (!tvInfoTop.getText().toString().equals(getString(R.string.learnbox_widget_snooze_hours, 4))) {
                tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 4));
            }
            snoozeHours = 5;
        } else if (deltaY < -300) {
            // 3 hours
            if (!tvInfoTop.getText().toString().equals(getString(R.string.learnbox_widget_snooze_hours, 3))) {
                tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 3));
            }
            snoozeHours = 4;
        } else if (deltaY < -150) {
            // 2 hours
            if (!tvInfoTop.getText().toString().equals(getString(R.string.learnbox_widget_snooze_hours, 2))) {
                tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 2));
            }
            snoozeHours = 3;
        } else {
            // 1 hour
            if (!tvInfoTop.getText().toString().equals(getString(R.string.learnbox_widget_snooze_hours, 1))) {
                tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 1));
            }
            snoozeHours = 2;
        }
    }

    /**
     * Returns early when the direction is already shown, so repeated move events in one direction
     * do no recolouring; otherwise the chosen arrow and label turn white and the other three pairs
     * take the dim colour.
     */
    private void highlightDirection(int direction) {
        if (direction == arrowState) return;
        // ACTION_UP reads this field to decide which action the release triggers.
        arrowState = direction;
        switch (direction) {
            // Up
            case 1: {
                ivArrowLeft.setColorFilter(Color.parseColor("#32FFFFFF"));
                ivArrowRight.setColorFilter(Color.parseColor("#32FFFFFF"));
                ivArrowBottom.setColorFilter(Color.parseColor("#32FFFFFF"));
                tvInfoRight.setTextColor(Color.parseColor("#32FFFFFF"));
                tvInfoLeft.setTextColor(Color.parseColor("#32FFFFFF"));
                tvInfoBottom.setTextColor(Color.parseColor("#32FFFFFF"));
                ivArrowTop.setColorFilter(Color.WHITE);
                tvInfoTop.setTextColor(Color.WHITE);
            } break;

            // Right
            case 2: {
                ivArrowLeft.setColorFilter(Color.parseColor("#32FFFFFF"));
                ivArrowTop.setColorFilter(Color.parseColor("#32FFFFFF"));
                ivArrowBottom.setColorFilter(Color.parseColor("#32FFFFFF"));
                tvInfoLeft.setTextColor(Color.parseColor("#32FFFFFF"));
                tvInfoTop.setTextColor(Color.parseColor("#32FFFFFF"));
                tvInfoBottom.setTextColor(Color.parseColor("#32FFFFFF"));
                ivArrowRight.setColorFilter(Color.WHITE);
                tvInfoRight.setTextColor(Color.WHITE);
            } break;

            // Down
            case 3: {
                ivArrowLeft.setColorFilter(Color.parseColor("#32FFFFFF"));
                ivArrowRight.setColorFilter(Color.parseColor("#32FFFFFF"));
                ivArrowTop.setColorFilter(Color.parseColor("#32FFFFFF"));
                tvInfoRight.setTextColor(Color.parseColor("#32FFFFFF"));
                tvInfoTop.setTextColor(Color.parseColor("#32FFFFFF"));
                tvInfoLeft.setTextColor(Color.parseColor("#32FFFFFF"));
                ivArrowBottom.setColorFilter(Color.WHITE);
                tvInfoBottom.setTextColor(Color.WHITE);
            } break;

            // Left
            case 4: {
                ivArrowRight.setColorFilter(Color.parseColor("#32FFFFFF"));
                ivArrowTop.setColorFilter(Color.parseColor("#32FFFFFF"));
                ivArrowBottom.setColorFilter(Color.parseColor("#32FFFFFF"));
                tvInfoRight.setTextColor(Color.parseColor("#32FFFFFF"));
                tvInfoTop.setTextColor(Color.parseColor("#32FFFFFF"));
                tvInfoBottom.setTextColor(Color.parseColor("#32FFFFFF"));
                ivArrowLeft.setColorFilter(Color.WHITE);
                tvInfoLeft.setTextColor(Color.WHITE);
            } break;
        }
    }

    @Override
    public void onTutorialDone() {
        super.onTutorialDone();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action drops the pointer index bits, so secondary-pointer events match none
        // of the cases below.
        final int action = ev.getActionMasked();

        // Integer division happens before widening: a 1081 px wide overlay gives a centre of 540,
        // not 540.5.
        overlayCenterX = rlOverlay.getWidth() / 2;
        overlayCenterY = rlOverlay.getHeight() / 2;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = ev.getX();
                touchDownY = ev.getY();
            } break;

            case MotionEvent.ACTION_MOVE: {
                final float dY = ev.getY() - touchDownY;
                final float dX = ev.getX() - touchDownX;

                // The overlay appears only after more than 200 px of drag on either axis from the
                // touch-down point, and never once the summary is shown; e.g. down at (500, 900)
                // and moving to (500, 650) gives dY -250 and shows it.
                if (!summaryShown) {
                    if (Math.abs(dX) > 200 || Math.abs(dY) > 200) {
                        rlOverlay.setVisibility(View.VISIBLE);
                    }
                }
                // Direction comes from the finger's position relative to the overlay centre, not
                // the drag vector; e.g. on a 1080x1920 overlay a finger at (800, 900) gives deltaX
                // 260 and deltaY -60, so right is chosen once dX exceeds 50.
                if (rlOverlay.isShown()) {
                    float deltaY = ev.getY() - overlayCenterY;
                    float deltaX = ev.getX() - overlayCenterX;
                    // Equal distances on both axes go to the vertical branch.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (Math.abs(dX) > 50) {
                            if (deltaX > 0)
                                onSwipeRight(deltaX);
                            else
                                onSwipeLeft(deltaX);
                        }
                    } else {
                        if (Math.abs(dY) > 50) {
                            if (deltaY > 0)
                                onSwipeDown(deltaY);
                            else
                                updateSnoozeHint(deltaY);
                        }
                    }

                }
            } break;

            case MotionEvent.ACTION_UP: {
                // Hiding the overlay first makes the final isShown check false, so this ACTION_UP
                // is passed on to super rather than consumed.
                rlOverlay.setVisibility(View.GONE);
                // Acts on the last highlighted direction; arrowState 0 matches no case and does
                // nothing.
                switch (arrowState) {
                    // Up
                    case 1: {

                    } // fallthrough
                    // Right
                    case 2: {
                        // Reached from both up and right; the event carries snoozeHours as last
                        // set by updateSnoozeHint or onSwipeRight.
                        EventBus.getDefault().post(new SnoozeEvent(snoozeHours));
                        finish();
                    } break;
                    // Down
                    case 3: {
                        AnalyticsTracker.trackEventWithValue(TrackingCategory.WIDGET_QUIZ,
                                TrackingAction.CLICK, "Gesture close",
                                "learnbox_widget_gesture_close", null);
                        finish();
                    } break;
                    // Left
                    case 4: {
                        // Left only records the gesture; the activity stays open.
                        AnalyticsTracker.trackEventWithValue(TrackingCategory.WIDGET_QUIZ,
                                TrackingAction.CLICK, "Gesture back",
                                "learnbox_widget_gesture_back", null);
                    } break;
                }
                // Reset so the next gesture starts unhighlighted and highlightDirection recolours
                // for its first direction.
                arrowState = 0;
            } break;
        }
        // While the overlay is visible every event is consumed here, so the quiz views underneath
        // get no touches; otherwise normal dispatch runs.
        if (rlOverlay.isShown()) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // These flags let the quiz appear over the lock screen, wake the display and keep it on
        // while shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // Back skips default navigation and closes the whole task through onFinish.
        onFinish();
    }

    public void onCloseClicked(View v) {
        // Same close path as back; the View parameter fits a click-handler signature.
        onFinish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only API 26 exactly gets an unspecified orientation; every other version is locked to
        // portrait, following the sensor between the two portrait directions.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // Lets the window extend past the screen decorations, which is why the end of onCreate
        // pads the layout for the navigation bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Fills the @BindView fields; every view access below depends on it.
        ButterKnife.bind(this);

        setupCloseSpinner();
        getResources().getStringArray(R.array.learnbox_widget_close_options_values);

        // The top label starts at the 1-hour wording that updateSnoozeHint rewrites during a drag;
        // the right label shows 5 minutes and is not changed here.
        tvInfoTop.setText(getString(R.string.learnbox_widget_snooze_hours, 1));
        tvInfoRight.setText(getString(R.string.learnbox_widget_snooze_minutes, 5));

        PremiumModel premiumModel = MilerioApplication.getInstance().getUserSettings().getPremium();
        // Premium requires all three: a model, isValid true and a non-null end date; a missing
        // model counts as non-premium.
        boolean isPremium = premiumModel != null && premiumModel.isValid() && premiumModel.getValidTo() != null;
        // The ad is requested and shown only for non-premium users with the remote flag on; its
        // height comes from AdConfig so the layout reserves the banner's size.
        if (!isPremium && RemoteConfigManager.getInstance().getWidgetAdEnabled()) {
            loadAd();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
            layoutParams.height = AdConfig.getBannerHeight(this);
            adView.setLayoutParams(layoutParams);
            adView.setVisibility(View.VISIBLE);
        }
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and then no margin or
        // padding is applied.
        if (resourceId > 0) {
            int navBarHeight = getResources().getDimensionPixelSize(resourceId);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlContainer.getLayoutParams();
            // The top margin is fixed at 27 dp converted to px; the navigation bar height pads the
            // bottom of both the content and the overlay so neither sits under the bar.
            params.setMargins(0, DpUtils.dpToPx(27), 0, 0);
            rlContainer.setLayoutParams(params);
            rlContainer.setPadding(0, 0, 0, navBarHeight);
            rlOverlay.setPadding(0, 0, 0, navBarHeight);
        }
    }

    @Override
    public void onFinish() {
        closeWidget();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground for any reason, such as the screen turning off or another app
        // opening, closes the widget task.
        onFinish();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quiz_widget;
    }

}
