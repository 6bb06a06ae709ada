/*
 * Fills a DropdownViewHolder's tvLanguage and ivLanguageFlag from the views with those ids under a
 * dropdown row, and clears both in unbind. Each lookup throws if its id is missing or has another
 * view type, so item_native_lang_dropdown must provide a TextView and an ImageView with these ids.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class SingleLearningLanguageNativeLangAdapter$DropdownViewHolder_ViewBinding implements Unbinder {
    private SingleLearningLanguageNativeLangAdapter.DropdownViewHolder target;

    @UiThread
    public SingleLearningLanguageNativeLangAdapter$DropdownViewHolder_ViewBinding(SingleLearningLanguageNativeLangAdapter.DropdownViewHolder target, View source) {
        this.target = target;

        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
        target.ivLanguageFlag = Utils.findRequiredViewAsType(source, R.id.ivLanguageFlag, "field 'ivLanguageFlag'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleLearningLanguageNativeLangAdapter.DropdownViewHolder target = this.target;
        // After one unbind the target reference is gone, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields leaves the holder with no references to the row's views.
        target.tvLanguage = null;
        target.ivLanguageFlag = null;
    }
}
