/*
 * Binds the four ReportErrorDialogFragment views that carry @BindView: the content layout, the
 * input layout, the edit field and the progress bar. The two dialog buttons are not bound here;
 * the fragment takes them from the shown AlertDialog. Each lookup throws if the id is missing or
 * has another type. unbind clears the fields and works only once; a second call throws
 * IllegalStateException.
 */
package pl.milerio.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.textfield.TextInputLayout;

public class ReportErrorDialogFragment_ViewBinding implements Unbinder {
    private ReportErrorDialogFragment target;

    @UiThread
    public ReportErrorDialogFragment_ViewBinding(ReportErrorDialogFragment target, View source) {
        this.target = target;

        target.llErrorContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.llErrorContent, "field 'llErrorContent'", LinearLayout.class);
        target.tilErrorDescription = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tilErrorDescription, "field 'tilErrorDescription'", TextInputLayout.class);
        target.etErrorDescription = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etErrorDescription, "field 'etErrorDescription'", AppCompatEditText.class);
        target.pbProgress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportErrorDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes any later unbind hit the exception above.
        this.target = null;

        // The fragment's fields are cleared so it stops holding views of a destroyed layout.
        target.llErrorContent = null;
        target.tilErrorDescription = null;
        target.etErrorDescription = null;
        target.pbProgress = null;
    }
}
