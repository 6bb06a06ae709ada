/*
 * Fills LearningProgressView's seven bound fields from an inflated hierarchy and nulls them in
 * unbind. The four colour segments are fetched as plain Views because the target declares them as
 * View; the lock, the lock card and the count label are checked against their types. A missing id
 * or a mismatched type makes Utils throw, naming the field. No listeners are set, so unbind only
 * clears fields, and a second call throws.
 */
package pl.milerio.view.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class LearningProgressView_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already undone.
     */
    private LearningProgressView target;

    @UiThread
    public LearningProgressView_ViewBinding(LearningProgressView target, View source) {
        this.target = target;

        // The segments need only View, because the progress view changes just their layout params
        // and background.
        target.colorBlue = Utils.findRequiredView(source, R.id.colorBlue, "field 'colorBlue'");
        target.colorGray = Utils.findRequiredView(source, R.id.colorGray, "field 'colorGray'");
        target.colorGreen = Utils.findRequiredView(source, R.id.colorGreen, "field 'colorGreen'");
        target.ivLock = Utils.findRequiredViewAsType(source, R.id.ivLock, "field 'ivLock'", ImageView.class);
        target.cvLock = Utils.findRequiredViewAsType(source, R.id.cvLock, "field 'cvLock'", CardView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
        target.colorYellow = Utils.findRequiredView(source, R.id.colorYellow, "field 'colorYellow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LearningProgressView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.colorBlue = null;
        target.colorGray = null;
        target.colorGreen = null;
        target.ivLock = null;
        target.cvLock = null;
        target.tvCount = null;
        target.colorYellow = null;
    }
}
