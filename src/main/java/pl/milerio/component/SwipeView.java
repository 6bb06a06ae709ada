/*
 * Lets the first child of this FrameLayout be dragged to the right with a ViewDragHelper. When
 * released past half the width, or flung faster than the threshold, the child settles at the right
 * edge and the swipe listener then runs posted on the child; otherwise it snaps back to 0. The
 * isSwiping flag, updated as the child moves, tells the parent not to intercept touches during a
 * horizontal drag. computeScroll keeps the settle animation stepping frame by frame.
 */
package pl.milerio.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeView extends FrameLayout {
    /**
     * Horizontal fling speed, in pixels per second, above which a release always completes the
     * swipe.
     */
    private double flingVelocityThreshold = 1600;
    private Runnable swipeListener;

    private View getSlidingView() {
        return getChildAt(0);
    }

    private int lastDragState = ViewDragHelper.STATE_IDLE;
    private boolean isSwiping = false;
    private boolean isSwipedOpen = false;
    /**
     * Armed on a release heading to the right edge and consumed when the drag state next returns
     * to idle, so the listener fires once per completed swipe.
     */
    private boolean settleToEnd = false;

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSlidingView();
        }


        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            Log.d("mySwipe", "left: " + left + " dx: " + dx + " left+dx: " + (left + dx));
            // Negative positions are clamped to 0, so the child can only move right of its resting
            // place.
            return Math.max(left, 0);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != lastDragState) {
                if (state == ViewDragHelper.STATE_IDLE && settleToEnd) {
                    // Posting defers the listener until after this drag callback returns.
                    getSlidingView().post(swipeListener);
                    settleToEnd = false;
                }
            }
            lastDragState = state;
        }

        @Override
        public void onViewPositionChanged(@NonNull View releasedChild, int left, int top, int dx, int dy) {
            // True once the child is more than a twentieth of the width away, for example over 20
            // px on a 400 px view, and the latest step did not move it right.
            isSwiping = Math.abs(left) > getWidth() / 20 && dx <= 0;
            // Past the halfway point, for example beyond 200 px on a 400 px view, a slow release
            // completes the swipe instead of snapping back.
            isSwipedOpen = left > 0 && left > getWidth() / 2;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            Log.d("mySwipe", "xvel: " + xvel);
            if (xvel > flingVelocityThreshold) {
                settleToEnd = true;
                // The minimum and maximum left are both the width, so the fling always ends
                // exactly at the right edge.
                dragHelper.flingCapturedView(getWidth(), 0, getWidth(), 0);
                ViewCompat.postInvalidateOnAnimation(SwipeView.this);
            } else {
                int leftToSettle = 0;

                if (isSwipedOpen) {
                    leftToSettle = getWidth();
                    settleToEnd = true;
                }
                // settleCapturedViewAt returns false when the child is already at the target, and
                // then no animation frame is requested.
                if (dragHelper.settleCapturedViewAt(leftToSettle, 0)) {
                    ViewCompat.postInvalidateOnAnimation(SwipeView.this);
                }
            }
        }
    };

    /**
     * Declared after dragCallback so the callback is already assigned when the helper is created.
     * A sensitivity of 1f keeps the default touch slop.
     */
    private ViewDragHelper dragHelper = ViewDragHelper.create(this, 1f, dragCallback);

    public SwipeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation. Invalidation is requested until
        // continueSettling reports it has finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }

        final boolean shouldIntercept = dragHelper.shouldInterceptTouchEvent(ev);
        return shouldIntercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev != null) {
            this.dragHelper.processTouchEvent(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While a horizontal swipe is under way, a scrolling parent is told not to
                    // steal the gesture.
                    getParent().requestDisallowInterceptTouchEvent(isSwiping);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel or up ends the gesture, so the flag and the parent's interception
                    // are both released.
                    isSwiping = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_UP:
                    isSwiping = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setOnSwipeListener(Runnable swipeListener) {
        this.swipeListener = swipeListener;
    }
}
