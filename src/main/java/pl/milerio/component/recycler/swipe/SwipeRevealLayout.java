/*
 * Stacks its children at the top-left padding corner and lets the main view slide horizontally by
 * up to the measured width of the secondary view. The slide comes either from a touch drag handled
 * by ViewDragHelper or from open, close and setSlideOffset. The layout keeps a current state
 * (closed, open or dragging) and a last settled state; the drag callback and settled() update
 * both. onLayout reads them so that a relayout leaves the main view where it was. The listener
 * gets onSlide while the main view moves, and onOpened or onClosed only when the settled state
 * changes.
 */
package pl.milerio.component.recycler.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A main view (the last child) lying over a secondary view (the first child). Swiping the main
 * view to the right, or open(), reveals the secondary view; close() covers it again.
 */
public class SwipeRevealLayout extends ViewGroup {

    /**
     * state may hold any of the three values; settledState only ever holds STATE_CLOSED or
     * STATE_OPEN.
     */
    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPEN = 1;
    private static final int STATE_DRAGGING = 2;

    private View mainView;
    private View secondaryView;
    private final ViewDragHelper dragHelper;
    private final int minFlingVelocity;
    private int state = STATE_CLOSED;
    /**
     * The last resting state; settled() compares against it so the listener fires once per change
     * and not on every settle.
     */
    private int settledState = STATE_CLOSED;
    private boolean lockDrag;
    /**
     * Where onLayout puts the main view when it is not dragging; open() sets it even without a
     * main view, so the first layout shows the layout open.
     */
    private boolean openBeforeLayout;
    /**
     * Fraction from 0 to 1 of the reveal width at the last move; onLayout uses it while dragging
     * so a relayout mid-gesture does not snap the main view back.
     */
    private float lastSlideOffset;
    private SwipeListener swipeListener;

    /**
     * Empty callbacks; override the ones needed.
     */
    public static abstract class SwipeListener {
        public void onClosed(SwipeRevealLayout view) {
        }

        public void onOpened(SwipeRevealLayout view) {
        }

        public void onSlide(SwipeRevealLayout view, float slideOffset) {
        }
    }

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        // Doubled so that only a clearly fast release decides the direction; slower releases fall
        // back to the halfway rule in onViewReleased.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Resolves the children again after inflation; onViewAdded and onViewRemoved do the same
        // for children changed at runtime.
        findChildren();
    }

    /**
     * The first child is revealed and the last one slides. With a single child there is nothing to
     * reveal, so revealWidth is 0 and drags are refused.
     */
    private void findChildren() {
        int count = getChildCount();
        if (count >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(count - 1);
        } else if (count == 1) {
            secondaryView = null;
            mainView = getChildAt(0);
        } else {
            secondaryView = null;
            mainView = null;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        findChildren();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        findChildren();
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isClosed() {
        return state == STATE_CLOSED;
    }

    public boolean isOpened() {
        return state == STATE_OPEN;
    }

    public void open(boolean animation) {
        openBeforeLayout = true;
        // Without a main view only the intended state is recorded; openBeforeLayout makes the next
        // layout apply it.
        if (mainView == null) {
            state = STATE_OPEN;
            settledState = STATE_OPEN;
            return;
        }
        if (animation) {
            state = STATE_DRAGGING;
            // smoothSlideViewTo returns false when the view already sits at the target, so
            // settled() is called directly to finish the state change; otherwise the helper goes
            // idle after the animation and the drag callback calls settled().
            if (dragHelper.smoothSlideViewTo(mainView, openLeft(), mainView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                settled();
            }
        } else {
            // A jump without animation cancels any running settle and sets both states directly,
            // without calling the listener.
            dragHelper.abort();
            moveMainTo(openLeft());
            state = STATE_OPEN;
            settledState = STATE_OPEN;
            lastSlideOffset = 1f;
        }
    }

    public void close(boolean animation) {
        openBeforeLayout = false;
        if (mainView == null) {
            state = STATE_CLOSED;
            settledState = STATE_CLOSED;
            return;
        }
        if (animation) {
            state = STATE_DRAGGING;
            // Same flow as open(), aimed at the closed edge.
            if (dragHelper.smoothSlideViewTo(mainView, closedLeft(), mainView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                settled();
            }
        } else {
            dragHelper.abort();
            moveMainTo(closedLeft());
            state = STATE_CLOSED;
            settledState = STATE_CLOSED;
            lastSlideOffset = 0f;
        }
    }

    /**
     * Moves the main view to the given fraction (0 closed, 1 open) of the revealable width,
     * without calling the listener; used to make one layout follow another.
     */
    public void setSlideOffset(float slideOffset) {
        if (mainView == null) {
            return;
        }
        // Clamps the input, e.g. 1.4 becomes 1 and -0.2 becomes 0. With left padding 10 and a
        // reveal width of 120, an offset of 0.25 puts the main view's left edge at 10 + 30 = 40.
        float offset = Math.max(0f, Math.min(1f, slideOffset));
        dragHelper.abort();
        moveMainTo(closedLeft() + Math.round(offset * revealWidth()));
        lastSlideOffset = offset;
        if (offset == 0f) {
            state = STATE_CLOSED;
            settledState = STATE_CLOSED;
            openBeforeLayout = false;
        } else if (offset == 1f) {
            state = STATE_OPEN;
            settledState = STATE_OPEN;
            openBeforeLayout = true;
        } else {
            // A partial offset marks the layout as dragging but keeps settledState, so a later
            // settle still reports a change correctly.
            state = STATE_DRAGGING;
        }
    }

    private void moveMainTo(int left) {
        // Shifts the view by the difference from its current left edge, so no layout pass is
        // needed; invalidate redraws it at the new place.
        mainView.offsetLeftAndRight(left - mainView.getLeft());
        invalidate();
    }

    private int closedLeft() {
        return getPaddingLeft();
    }

    private int revealWidth() {
        // Uses the measured width, so it is 0 before the first measure, and openLeft then equals
        // closedLeft.
        return secondaryView == null ? 0 : secondaryView.getMeasuredWidth();
    }

    private int openLeft() {
        return closedLeft() + revealWidth();
    }

    private float slideOffset() {
        int width = revealWidth();
        if (width == 0 || mainView == null) {
            return 0f;
        }
        // Example: closed left 10, reveal width 120 and main left 70 give (70 - 10) / 120 = 0.5.
        return Math.max(0f, Math.min(1f, (float) (mainView.getLeft() - closedLeft()) / width));
    }

    private void settled() {
        if (mainView == null) {
            return;
        }
        // Only a main view that has reached the open edge counts as open; any other resting place,
        // including partway, is treated as closed.
        int newState = mainView.getLeft() >= openLeft() && revealWidth() > 0 ? STATE_OPEN : STATE_CLOSED;
        int oldState = settledState;
        state = newState;
        settledState = newState;
        openBeforeLayout = newState == STATE_OPEN;
        if (swipeListener != null && oldState != newState) {
            if (newState == STATE_OPEN) {
                swipeListener.onOpened(this);
            } else {
                swipeListener.onClosed(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children overlap, so the layout takes the widest and tallest child plus padding,
        // then lets resolveSize fit that size to the parent's spec.
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (secondaryView != null) {
            secondaryView.layout(left, top, left + secondaryView.getMeasuredWidth(), top + secondaryView.getMeasuredHeight());
        }
        if (mainView != null) {
            int mainLeft;
            // While dragging, the position comes from lastSlideOffset rather than the view's
            // current left edge, which a relayout would otherwise reset.
            if (state == STATE_DRAGGING) {
                mainLeft = closedLeft() + Math.round(lastSlideOffset * revealWidth());
            } else {
                mainLeft = openBeforeLayout ? openLeft() : closedLeft();
            }
            mainView.layout(mainLeft, top, mainLeft + mainView.getMeasuredWidth(), top + mainView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A locked or childless layout falls back to ViewGroup's default handling and never starts
        // a drag.
        if (lockDrag || mainView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag || mainView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture once the helper has
        // taken it.
        return true;
    }

    @Override
    public void computeScroll() {
        // Drives each frame of a settle started by smoothSlideViewTo or settleCapturedViewAt;
        // passing true defers the idle callback, which keeps settled() out of this draw pass.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the main view can be captured, and only while dragging is unlocked and there is
            // something to reveal.
            return !lockDrag && child == mainView && revealWidth() > 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the left edge between the closed and open positions.
            return Math.max(closedLeft(), Math.min(left, openLeft()));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Returning the current top cancels any vertical movement.
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper treat horizontal movement past the touch slop as a
            // drag.
            return revealWidth();
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Stops an enclosing scrolling parent from taking over the gesture once the drag
                // has started.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            boolean open;
            // A fast rightward fling opens and a fast leftward one closes, whatever the position.
            // Otherwise the halfway rule applies: with closed left 10 and reveal width 120,
            // release at left 80 gives 70 > 60 and opens; release at 70 gives 60, which is not
            // greater, so it closes.
            if (xvel > minFlingVelocity) {
                open = true;
            } else if (xvel < -minFlingVelocity) {
                open = false;
            } else {
                open = releasedChild.getLeft() - closedLeft() > revealWidth() / 2;
            }
            dragHelper.settleCapturedViewAt(open ? openLeft() : closedLeft(), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            lastSlideOffset = slideOffset();
            // onSlide fires only for real horizontal movement, and it runs during settle
            // animations as well as finger drags.
            if (swipeListener != null && dx != 0) {
                swipeListener.onSlide(SwipeRevealLayout.this, lastSlideOffset);
            }
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            // IDLE covers both an ended drag and a finished animation, so every resting point
            // passes through settled(); any other helper state counts as dragging.
            if (dragState == ViewDragHelper.STATE_IDLE) {
                settled();
            } else {
                state = STATE_DRAGGING;
            }
        }
    }
}
