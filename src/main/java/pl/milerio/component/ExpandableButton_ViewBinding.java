/*
 * Connects an ExpandableButton to the icon and label views found in a source view, and clears
 * those fields again on unbind. A lookup throws if its id is missing or has the wrong type. unbind
 * nulls the stored target first, so a second call fails with IllegalStateException.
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

public class ExpandableButton_ViewBinding implements Unbinder {
    private ExpandableButton target;

    @UiThread
    public ExpandableButton_ViewBinding(ExpandableButton target, View source) {
        this.target = target;

        target.tvExpandable = Utils.findRequiredViewAsType(source, R.id.tvExpandable, "field 'tvExpandable'", TextView.class);
        target.ivExpandable = Utils.findRequiredViewAsType(source, R.id.ivExpandable, "field 'ivExpandable'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExpandableButton target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvExpandable = null;
        target.ivExpandable = null;
    }
}
