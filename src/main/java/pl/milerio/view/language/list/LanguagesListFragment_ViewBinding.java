/*
 * Binds the views of a languages list fragment's layout to that fragment's fields and sends clicks
 * on the next button to its handler, then clears all of this on unbind. The constructor must run
 * on the UI thread after the layout is inflated, because every lookup is required and fails if its
 * id is missing from the source view.
 */
package pl.milerio.view.language.list;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class LanguagesListFragment_ViewBinding implements Unbinder {
    private LanguagesListFragment target;

    /**
     * Kept only so that unbind can detach the click listener from the button after the fragment's
     * own field has been cleared.
     */
    private View viewBtNext;

    @UiThread
    public LanguagesListFragment_ViewBinding(final LanguagesListFragment target, View source) {
        this.target = target;

        target.clBase = Utils.findRequiredViewAsType(source, R.id.clBase, "field 'clBase'", ConstraintLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvLanguages = Utils.findRequiredViewAsType(source, R.id.rvLanguages, "field 'rvLanguages'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btNext, "field 'btNext' and method 'btNextOnClick'");
        target.btNext = Utils.castView(view, R.id.btNext, "field 'btNext'", Button.class);
        viewBtNext = view;
        // The debouncing listener drops clicks that come in quick succession, so a double tap
        // calls btNextOnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btNextOnClick();
            }
        });
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LanguagesListFragment target = this.target;
        // A second unbind fails here at once instead of working on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clBase = null;
        target.toolbar = null;
        target.rvLanguages = null;
        target.btNext = null;
        target.pbLoading = null;

        viewBtNext.setOnClickListener(null);
        viewBtNext = null;
    }
}
