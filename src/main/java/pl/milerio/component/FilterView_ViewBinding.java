/*
 * Binds FilterView's panel, search box, two chips and sort spinner from a source view, and
 * releases them on unbind. Each lookup fails with an exception naming the field when the id is
 * missing or the view has another type, so the layout has to contain all five. unbind clears the
 * target reference before the fields, so a second unbind finds null and throws
 * IllegalStateException instead of touching the view again.
 */
package pl.milerio.component;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.chip.Chip;

public class FilterView_ViewBinding implements Unbinder {
    private FilterView target;

    @UiThread
    public FilterView_ViewBinding(FilterView target, View source) {
        this.target = target;

        target.rlFilter = Utils.findRequiredViewAsType(source, R.id.rlFilter, "field 'rlFilter'", RelativeLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", SearchView.class);
        target.chipOwnCourses = Utils.findRequiredViewAsType(source, R.id.chipOwnCourses, "field 'chipOwnCourses'", Chip.class);
        target.chipPurchased = Utils.findRequiredViewAsType(source, R.id.chipPurchased, "field 'chipPurchased'", Chip.class);
        target.spinnerSort = Utils.findRequiredViewAsType(source, R.id.spinnerSort, "field 'spinnerSort'", Spinner.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FilterView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlFilter = null;
        target.etSearch = null;
        target.chipOwnCourses = null;
        target.chipPurchased = null;
        target.spinnerSort = null;
    }
}
