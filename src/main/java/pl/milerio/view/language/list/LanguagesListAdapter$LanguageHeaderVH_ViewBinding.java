/*
 * Links the header holder's headerName field to the tvHeaderName view inside source, failing if
 * that view is missing or is not a TextView. unbind nulls the field and may run only once; later
 * calls throw IllegalStateException.
 */
package pl.milerio.view.language.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class LanguagesListAdapter$LanguageHeaderVH_ViewBinding implements Unbinder {
  private LanguagesListAdapter.LanguageHeaderVH target;

  @UiThread
  public LanguagesListAdapter$LanguageHeaderVH_ViewBinding(LanguagesListAdapter.LanguageHeaderVH target,
                                                           View source) {
    this.target = target;

    target.headerName = Utils.findRequiredViewAsType(source, R.id.tvHeaderName, "field 'headerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesListAdapter.LanguageHeaderVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerName = null;
  }
}
