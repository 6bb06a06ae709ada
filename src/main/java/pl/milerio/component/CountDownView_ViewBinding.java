/*
 * Fills CountDownView's view fields from a source view and clears them again on unbind. Each
 * lookup goes by id and expected type, and a missing or wrongly typed view raises an exception
 * that names the field.
 */
package pl.milerio.component;

import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class CountDownView_ViewBinding implements Unbinder {
    private CountDownView target;

    @UiThread
    public CountDownView_ViewBinding(CountDownView target, View source) {
        // The target is kept only so that unbind can null its fields.
        this.target = target;

        target.textH1 = Utils.findRequiredViewAsType(source, R.id.textH1, "field 'textH1'", TextSwitcher.class);
        target.textH2 = Utils.findRequiredViewAsType(source, R.id.textH2, "field 'textH2'", TextSwitcher.class);
        target.textM1 = Utils.findRequiredViewAsType(source, R.id.textM1, "field 'textM1'", TextSwitcher.class);
        target.textM2 = Utils.findRequiredViewAsType(source, R.id.textM2, "field 'textM2'", TextSwitcher.class);
        target.textS1 = Utils.findRequiredViewAsType(source, R.id.textS1, "field 'textS1'", TextSwitcher.class);
        target.textS2 = Utils.findRequiredViewAsType(source, R.id.textS2, "field 'textS2'", TextSwitcher.class);
        target.tvDots1 = Utils.findRequiredViewAsType(source, R.id.tvDots1, "field 'tvDots1'", TextView.class);
        target.tvDots2 = Utils.findRequiredViewAsType(source, R.id.tvDots2, "field 'tvDots2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CountDownView target = this.target;
        // A second unbind finds target already null and throws, so a binding can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer refers to the view.
        this.target = null;

        target.textH1 = null;
        target.textH2 = null;
        target.textM1 = null;
        target.textM2 = null;
        target.textS1 = null;
        target.textS2 = null;
        target.tvDots1 = null;
        target.tvDots2 = null;
    }
}
