/*
 * Fills a ViewHolder's single tvLanguage field from the view with that id under the closed spinner
 * row, and nulls it in unbind. The lookup throws when the id is missing or the view is not a
 * TextView.
 */
package pl.milerio.view.onboarding.learninglanguage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class SingleLearningLanguageNativeLangAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SingleLearningLanguageNativeLangAdapter.ViewHolder target;

    @UiThread
    public SingleLearningLanguageNativeLangAdapter$ViewHolder_ViewBinding(SingleLearningLanguageNativeLangAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleLearningLanguageNativeLangAdapter.ViewHolder target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLanguage = null;
    }
}
