/*
 * Looks up the fragment's progress bar, two text inputs, their layouts and the send button by id,
 * writes them into the fragment's fields and sends button clicks to onSendClick. Every lookup is
 * required, so the constructor fails if the view it is given lacks any of these ids. unbind
 * releases all references and throws if it is called a second time.
 */
package pl.milerio.view.dontlikeapp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.textfield.TextInputLayout;

public class DontLikeAppFragment_ViewBinding implements Unbinder {
    private DontLikeAppFragment target;

    private View btnSendView;

    @UiThread
    public DontLikeAppFragment_ViewBinding(final DontLikeAppFragment target, View source) {
        this.target = target;

        View view;
        target.pbProgress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        target.etErrorDescription = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etErrorDescription, "field 'etErrorDescription'", EditText.class);
        target.etEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.tilErrorDescription = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tilErrorDescription, "field 'tilErrorDescription'", TextInputLayout.class);
        target.tilEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
        // The button is fetched as a plain View so the same reference can be cast into the
        // fragment field and also kept for detaching its listener later.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onSendClick'");
        target.btnSend = butterknife.internal.Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
        btnSendView = view;
        // A debouncing listener keeps rapid repeated taps from starting several sends.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View c) {
                target.onSendClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        DontLikeAppFragment target = this.target;
        // Clearing target before the fields makes a second unbind fail fast instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbProgress = null;
        target.etErrorDescription = null;
        target.etEmail = null;
        target.tilErrorDescription = null;
        target.tilEmail = null;
        target.btnSend = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        btnSendView.setOnClickListener(null);
        btnSendView = null;
    }
}
