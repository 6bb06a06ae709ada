/*
 * Fills DescriptionView's three bound fields from an inflated hierarchy and clears them again in
 * unbind; there are no listeners to remove. Each lookup throws through Utils, naming the field,
 * when the id is missing or the view has another type.
 */
package pl.milerio.view.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class DescriptionView_ViewBinding implements Unbinder {
    private DescriptionView target;

    @UiThread
    public DescriptionView_ViewBinding(DescriptionView target, View source) {
        this.target = target;

        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DescriptionView target = this.target;
        // A null target means the binding has already been undone, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvText = null;
        target.linearLayout = null;
        target.ivCheck = null;
    }
}
