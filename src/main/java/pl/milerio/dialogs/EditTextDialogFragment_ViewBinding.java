/*
 * Binds the text field and its TextInputLayout of an EditTextDialogFragment from an inflated view,
 * and clears both again on unbind. The constructor must run before unbind. unbind nulls the target
 * first, so only the first call succeeds and a second throws IllegalStateException.
 */
package pl.milerio.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.textfield.TextInputLayout;

public class EditTextDialogFragment_ViewBinding implements Unbinder {
    private pl.milerio.dialogs.EditTextDialogFragment target;

    @UiThread
    public EditTextDialogFragment_ViewBinding(EditTextDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the source view or has another
        // type, so the layout must contain both ids.
        target.etText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etText, "field 'etText'", AppCompatEditText.class);
        target.tilText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tilText, "field 'tilText'", TextInputLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        pl.milerio.dialogs.EditTextDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etText = null;
        target.tilText = null;
    }
}
