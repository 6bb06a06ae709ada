/*
 * Connects a QuizWidgetActivity to its layout by looking up thirteen views in source and storing
 * them in the activity's fields. unbind clears those fields again and may run only once. No
 * listeners are attached here, so unbind has nothing to detach.
 */
package pl.milerio.view.flashcards.quiz;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.gms.ads.AdView;

public class QuizWidgetActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second call is detected.
   */
  private QuizWidgetActivity target;

  @UiThread
  public QuizWidgetActivity_ViewBinding(QuizWidgetActivity target, View source) {
    this.target = target;

    // A plain View lookup with no cast, because this field is typed View; it still throws when the
    // id is missing.
    target.vWidgetContainer = Utils.findRequiredView(source, R.id.vWidgetContainer, "field 'vWidgetContainer'");
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    // Each typed lookup throws if the id is absent or the view's class differs; the quoted text
    // names the field in that message.
    target.rlOverlay = Utils.findRequiredViewAsType(source, R.id.rlOverlay, "field 'rlOverlay'", ConstraintLayout.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", RelativeLayout.class);
    target.ivArrowLeft = Utils.findRequiredViewAsType(source, R.id.ivArrowLeft, "field 'ivArrowLeft'", ImageView.class);
    target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.ivArrowRight, "field 'ivArrowRight'", ImageView.class);
    target.ivArrowTop = Utils.findRequiredViewAsType(source, R.id.ivArrowTop, "field 'ivArrowTop'", ImageView.class);
    target.ivArrowBottom = Utils.findRequiredViewAsType(source, R.id.ivArrowBottom, "field 'ivArrowBottom'", ImageView.class);
    target.tvInfoLeft = Utils.findRequiredViewAsType(source, R.id.tvInfoLeft, "field 'tvInfoLeft'", TextView.class);
    target.tvInfoRight = Utils.findRequiredViewAsType(source, R.id.tvInfoRight, "field 'tvInfoRight'", TextView.class);
    target.tvInfoTop = Utils.findRequiredViewAsType(source, R.id.tvInfoTop, "field 'tvInfoTop'", TextView.class);
    target.tvInfoBottom = Utils.findRequiredViewAsType(source, R.id.tvInfoBottom, "field 'tvInfoBottom'", TextView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizWidgetActivity target = this.target;
    // A repeated unbind fails here instead of nulling fields of an already-cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vWidgetContainer = null;
    target.adView = null;
    target.rlOverlay = null;
    target.rlContainer = null;
    target.ivArrowLeft = null;
    target.ivArrowRight = null;
    target.ivArrowTop = null;
    target.ivArrowBottom = null;
    target.tvInfoLeft = null;
    target.tvInfoRight = null;
    target.tvInfoTop = null;
    target.tvInfoBottom = null;
    target.flContainer = null;
  }
}
