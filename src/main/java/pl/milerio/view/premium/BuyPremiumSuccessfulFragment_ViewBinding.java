/*
 * Generated ButterKnife binding for BuyPremiumSuccessfulFragment. The constructor looks up the
 * required views in the source view, assigns them to the fragment's fields, and connects the
 * start-learning button to btStartLearningOnClick. unbind reverses each of these steps.
 */
package pl.milerio.view.premium;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class BuyPremiumSuccessfulFragment_ViewBinding implements Unbinder {
  private BuyPremiumSuccessfulFragment fragmentTarget;

  private View startLearningButton;

  @UiThread
  public BuyPremiumSuccessfulFragment_ViewBinding(final BuyPremiumSuccessfulFragment target, View source) {
    this.fragmentTarget = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted field name goes into that error message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvTtitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTtitle1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btStartLearning, "method 'btStartLearningOnClick'");
    startLearningButton = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so the activity is not finished twice
    // from one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btStartLearningOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyPremiumSuccessfulFragment target = this.fragmentTarget;
    // unbind can succeed only once, because the target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragmentTarget = null;

    target.ivAvatar = null;
    target.tvTtitle1 = null;

    // Detaching the listener drops the anonymous listener's reference to the fragment.
    startLearningButton.setOnClickListener(null);
    startLearningButton = null;
  }
}
