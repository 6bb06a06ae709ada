/*
 * Assigns DayStreakView's four view fields from the source view by id, checking the ImageView and
 * TextView by type, and nulls those fields again on unbind.
 */
package pl.milerio.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class DayStreakView_ViewBinding implements Unbinder {
    private DayStreakView target;

    @UiThread
    public DayStreakView_ViewBinding(DayStreakView target, View source) {
        this.target = target;

        target.viewBackgroundToday = Utils.findRequiredView(source, R.id.viewBackgroundToday, "field 'viewBackgroundToday'");
        target.viewBackground = Utils.findRequiredView(source, R.id.viewBackground, "field 'viewBackground'");
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DayStreakView target = this.target;
        // Unbinding twice throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the view's fields are null until it is bound again.
        target.viewBackgroundToday = null;
        target.viewBackground = null;
        target.ivCheck = null;
        target.tvDate = null;
    }
}
