/*
 * Binds and clears the accent image field shared by the offer fragments; the subclass bindings
 * call this constructor first and this unbind last.
 */
package pl.milerio.view.promo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class OfferFragment_ViewBinding implements Unbinder {
    private OfferFragment target;

    @UiThread
    public OfferFragment_ViewBinding(OfferFragment target, View source) {
        this.target = target;

        // Binding fails here if the layout lacks this view or it is not an ImageView.
        target.ivLangAccent = Utils.findRequiredViewAsType(source, R.id.ivLangAccent, "field 'ivLangAccent'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfferFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLangAccent = null;
    }
}
