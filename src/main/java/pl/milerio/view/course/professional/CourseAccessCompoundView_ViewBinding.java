/*
 * ButterKnife binding that fills the two view fields of a CourseAccessCompoundView from a source
 * view and clears them again on unbind.
 */
package pl.milerio.view.course.professional;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class CourseAccessCompoundView_ViewBinding implements Unbinder {
  private CourseAccessCompoundView target;

  @UiThread
  public CourseAccessCompoundView_ViewBinding(CourseAccessCompoundView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source hierarchy, so the inflated layout
    // must contain both views.
    target.llButtons = Utils.findRequiredViewAsType(source, R.id.llButtons, "field 'llButtons'", LinearLayout.class);
    target.btGetAccess = Utils.findRequiredViewAsType(source, R.id.btGetAccess, "field 'btGetAccess'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAccessCompoundView target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llButtons = null;
    target.btGetAccess = null;
  }
}
