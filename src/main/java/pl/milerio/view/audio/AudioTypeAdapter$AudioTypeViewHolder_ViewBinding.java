/*
 * Connects the six views of one audio settings row to the holder's fields, failing at once if any
 * id is missing or has the wrong type. No listeners are set here; the holder attaches them in its
 * bind method. unbind nulls the fields and may run only once.
 */
package pl.milerio.view.audio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class AudioTypeAdapter$AudioTypeViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks these bindings as cleared.
     */
    private AudioTypeAdapter.AudioTypeViewHolder target;

    @UiThread
    public AudioTypeAdapter$AudioTypeViewHolder_ViewBinding(AudioTypeAdapter.AudioTypeViewHolder target, View source) {
        this.target = target;

        // Each lookup checks both that the id exists in the row layout and that the view has the
        // declared type.
        target.llBase = Utils.findRequiredViewAsType(source, R.id.llBase, "field 'llBase'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.spinnerSpeed = Utils.findRequiredViewAsType(source, R.id.spinnerSpeed, "field 'spinnerSpeed'", AppCompatSpinner.class);
        target.spinnerPause = Utils.findRequiredViewAsType(source, R.id.spinnerPause, "field 'spinnerPause'", AppCompatSpinner.class);
        target.spinnerRepeat = Utils.findRequiredViewAsType(source, R.id.spinnerRepeat, "field 'spinnerRepeat'", AppCompatSpinner.class);
        target.ivReorder = Utils.findRequiredViewAsType(source, R.id.ivReorder, "field 'ivReorder'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioTypeAdapter.AudioTypeViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBase = null;
        target.tvTitle = null;
        target.spinnerSpeed = null;
        target.spinnerPause = null;
        target.spinnerRepeat = null;
        target.ivReorder = null;
    }
}
