/*
 * Shows a "more/less" toggle whose arrow icon rotates and whose label swaps between two string
 * resources, and it can show or hide another view passed to setExpandableLayout. A click goes
 * through ToggleClickListener, which flips the shared expanded flag, animates the arrow, updates
 * the text and the target's visibility, then notifies the listener. setExpanded applies the same
 * state at once, with no animation and no listener call.
 */
package pl.milerio.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import china.vocabulary.learning.flashcards.app.R;

public class ExpandableButton extends LinearLayout {

    @BindView(R.id.ivExpandable)
    ImageView ivExpandable;
    @BindView(R.id.tvExpandable)
    TextView tvExpandable;

    private boolean expanded;
    private int lessTextRes = R.string.less;
    private int moreTextRes = R.string.more;
    private ObjectAnimator expandAnimator;
    private ObjectAnimator collapseAnimator;
    private View expandableView;
    private ExpandableStateListener stateListener;

    public ExpandableButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableButton(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.expandable_button, this, true);
        ButterKnife.bind(this);
        // Both animators are built after ButterKnife.bind because they target ivExpandable, which
        // is null before binding. Collapse runs from 180 to 360 rather than back to 0, so the
        // arrow keeps turning the same way, and 360 looks the same as the 0 that setExpanded uses.
        expandAnimator = createRotationAnimator(0.f, 180.f);
        collapseAnimator = createRotationAnimator(180.f, 360.f);
        this.setOnClickListener(new ToggleClickListener());
    }

    /**
     * With no expandable view registered this does nothing, so state changes made before
     * setExpandableLayout only affect the arrow and the text.
     */
    private void setExpandableViewVisibility(boolean isVisible) {
        if (expandableView != null) {
            expandableView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public ObjectAnimator createRotationAnimator(float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivExpandable, "rotation", from, to);
        animator.setDuration(300);
        return animator;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Applies the current state right away, so a view registered after setExpanded(true) is shown
     * at once.
     */
    public void setExpandableLayout(View expandableView) {
        this.expandableView = expandableView;
        setExpandableViewVisibility(expanded);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

        if (expanded) {
            ivExpandable.setRotation(180);
            tvExpandable.setText(lessTextRes);
        }
        else {
            ivExpandable.setRotation(0);
            tvExpandable.setText(moreTextRes);
        }

        setExpandableViewVisibility(expanded);
    }

    /**
     * Like setMoreTextRes, this refreshes the label only when its own state is showing; otherwise
     * the new text appears at the next toggle or setExpanded call.
     */
    public void setLessTextRes(int lessTextRes) {
        this.lessTextRes = lessTextRes;
        if (expanded) {
            tvExpandable.setText(lessTextRes);
        }
    }

    public void setMoreTextRes(int moreTextRes) {
        this.moreTextRes = moreTextRes;
        if (!expanded) {
            tvExpandable.setText(moreTextRes);
        }
    }

    public void setOnExpandableStateChangedListener(ExpandableStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setTextVisibility(int visibility) {
        tvExpandable.setVisibility(visibility);
    }

    public interface ExpandableStateListener {
        void onExpandedChanged(boolean isExpanded);
    }

    private class ToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The listener is called last, after the animation, text and visibility already
            // reflect the new state, so it reads a consistent view.
            expanded = !expanded;
            if (expanded) {
                expandAnimator.start();
                tvExpandable.setText(lessTextRes);
            }
            else {
                collapseAnimator.start();
                tvExpandable.setText(moreTextRes);
            }
            setExpandableViewVisibility(expanded);
            if (stateListener != null) {
                stateListener.onExpandedChanged(expanded);
            }
        }
    }
}
