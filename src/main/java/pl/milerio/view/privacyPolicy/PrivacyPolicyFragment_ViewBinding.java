/*
 * Connects the fragment's text view field to the view in the inflated layout and keeps the
 * fragment until unbind clears that field.
 */
package pl.milerio.view.privacyPolicy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {
  private PrivacyPolicyFragment target;

  @UiThread
  public PrivacyPolicyFragment_ViewBinding(PrivacyPolicyFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a TextView, naming the
    // field in the message.
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvPrivacyPolicy, "field 'tvPrivacyPolicy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyFragment target = this.target;
    // Because target is nulled on the first call, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrivacyPolicy = null;
  }
}
