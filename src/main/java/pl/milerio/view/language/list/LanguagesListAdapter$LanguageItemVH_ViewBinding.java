/*
 * Links the language row holder's three fields (name text, flag image and grade text) to their
 * views in source. Each lookup fails if the id is missing or the view has another type. unbind
 * nulls all three fields and may run once; a repeat call throws IllegalStateException.
 */
package pl.milerio.view.language.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class LanguagesListAdapter$LanguageItemVH_ViewBinding implements Unbinder {
  private LanguagesListAdapter.LanguageItemVH target;

  @UiThread
  public LanguagesListAdapter$LanguageItemVH_ViewBinding(LanguagesListAdapter.LanguageItemVH target,
                                                         View source) {
    this.target = target;

    target.tvLanguageName = Utils.findRequiredViewAsType(source, R.id.tvLanguageName, "field 'tvLanguageName'", TextView.class);
    target.ivLanguageFlag = Utils.findRequiredViewAsType(source, R.id.ivLanguageFlag, "field 'ivLanguageFlag'", ImageView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesListAdapter.LanguageItemVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLanguageName = null;
    target.ivLanguageFlag = null;
    target.tvGrade = null;
  }
}
