/*
 * Binds the banner's SwipeView and title, and wires the btnMore and btnBannerClose views to
 * btnMoreClick and btnBannerClose on the target. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which ignores further clicks that come in right after an accepted
 * one, so a quick double tap does not fire the handler twice.
 */
package pl.milerio.component;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class FreeLessonSwipeView_ViewBinding implements Unbinder {
    private FreeLessonSwipeView target;

    /**
     * The two clickable views are held only here, not on the target, so that unbind can remove
     * their click listeners.
     */
    private View btnMoreView;

    private View btnBannerCloseView;

    @UiThread
    public FreeLessonSwipeView_ViewBinding(final FreeLessonSwipeView target, View source) {
        this.target = target;

        target.svPromo = Utils.findRequiredViewAsType(source, R.id.svPromo, "field 'svPromo'", SwipeView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnMore, "method 'btnMoreClick'");
        btnMoreView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnMoreClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBannerClose, "method 'btnBannerClose'");
        btnBannerCloseView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnBannerClose();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FreeLessonSwipeView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.svPromo = null;
        target.tvTitle = null;

        // Removing the listeners drops the anonymous classes that still hold the target. After
        // this, a second unbind throws because this.target is already null.
        btnMoreView.setOnClickListener(null);
        btnMoreView = null;
        btnBannerCloseView.setOnClickListener(null);
        btnBannerCloseView = null;
    }
}
