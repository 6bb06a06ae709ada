/*
 * Connects a language grid cell's name label, flag image and grade label to their views in the
 * inflated layout, and clears all three on unbind.
 */
package pl.milerio.view.language.grid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class LanguagesGridAdapter$LanguageGridViewHolderItem_ViewBinding implements Unbinder {
  private LanguagesGridAdapter.LanguageGridViewHolderItem target;

  @UiThread
  public LanguagesGridAdapter$LanguageGridViewHolderItem_ViewBinding(LanguagesGridAdapter.LanguageGridViewHolderItem target,
          View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has a different type, so all three
    // views are required in the item layout.
    target.tvLanguageName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvLanguageName, "field 'tvLanguageName'", TextView.class);
    target.ivLanguageFlag = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivLanguageFlag, "field 'ivLanguageFlag'", ImageView.class);
    target.tvGrade = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesGridAdapter.LanguageGridViewHolderItem target = this.target;
    // Throws on a repeated unbind, because the target reference is dropped after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLanguageName = null;
    target.ivLanguageFlag = null;
    target.tvGrade = null;
  }
}
