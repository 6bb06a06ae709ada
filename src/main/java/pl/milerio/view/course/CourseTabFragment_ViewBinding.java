/*
 * Binds CourseTabFragment's toolbar, tab layout and pager from its layout. unbind clears them and
 * throws if called twice.
 */
package pl.milerio.view.course;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.tabs.TabLayout;

public class CourseTabFragment_ViewBinding implements Unbinder {
  private CourseTabFragment target;

  @UiThread
  public CourseTabFragment_ViewBinding(CourseTabFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tlCourse = Utils.findRequiredViewAsType(source, R.id.tlCourse, "field 'tlCourse'", TabLayout.class);
    target.vpCourse = Utils.findRequiredViewAsType(source, R.id.vpCourse, "field 'vpCourse'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a repeated unbind hits the exception.
    CourseTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tlCourse = null;
    target.vpCourse = null;
  }
}
