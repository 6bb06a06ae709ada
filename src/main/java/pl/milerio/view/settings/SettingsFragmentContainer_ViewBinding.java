/*
 * Binds the three view fields of SettingsFragmentContainer to the views with ids
 * selectCoursesBanner, rateSwipeView and toolbar under the given root, and clears them again on
 * unbind.
 */
package pl.milerio.view.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.component.rate.RateView;
import pl.milerio.view.component.SelectCoursesBanner;

public class SettingsFragmentContainer_ViewBinding implements Unbinder {
  private SettingsFragmentContainer target;

  @UiThread
  public SettingsFragmentContainer_ViewBinding(SettingsFragmentContainer target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the view is missing or has
    // another type.
    target.selectCoursesBanner = Utils.findRequiredViewAsType(source, R.id.selectCoursesBanner, "field 'selectCoursesBanner'", SelectCoursesBanner.class);
    target.rateView = Utils.findRequiredViewAsType(source, R.id.rateSwipeView, "field 'rateView'", RateView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragmentContainer target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectCoursesBanner = null;
    target.rateView = null;
    target.toolbar = null;
  }
}
