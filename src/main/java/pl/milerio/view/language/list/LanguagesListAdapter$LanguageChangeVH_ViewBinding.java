/*
 * Links the swap row holder's tvLanguageName field to the view with that id inside source.
 * findRequiredViewAsType fails if the view is absent or of another type. unbind clears the field
 * and works only once: a second call throws IllegalStateException.
 */
package pl.milerio.view.language.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class LanguagesListAdapter$LanguageChangeVH_ViewBinding implements Unbinder {
  private LanguagesListAdapter.LanguageChangeVH target;

  @UiThread
  public LanguagesListAdapter$LanguageChangeVH_ViewBinding(LanguagesListAdapter.LanguageChangeVH target,
                                                           View source) {
    this.target = target;

    target.tvLanguageName = Utils.findRequiredViewAsType(source, R.id.tvLanguageName, "field 'tvLanguageName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesListAdapter.LanguageChangeVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLanguageName = null;
  }
}
