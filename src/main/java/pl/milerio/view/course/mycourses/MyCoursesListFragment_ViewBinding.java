/*
 * Binds the courses list fragment's view fields to views looked up by id under a given root view,
 * and clears them again on unbind. The constructor fills each field with findRequiredViewAsType,
 * which fails when a view is absent or has another type. unbind may run only once per binding.
 */
package pl.milerio.view.course.mycourses;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

import butterknife.internal.Utils;

import pl.milerio.component.CustomRecyclerView;
import pl.milerio.component.FilterView;
import pl.milerio.view.component.SelectCoursesBanner;

public class MyCoursesListFragment_ViewBinding implements Unbinder {
  private MyCoursesListFragment target;

  @UiThread
  public MyCoursesListFragment_ViewBinding(MyCoursesListFragment target, View source) {
    this.target = target;

    target.rvCourses = Utils.findRequiredViewAsType(source, R.id.rvCourses, "field 'rvCourses'", CustomRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.flBanner = Utils.findRequiredViewAsType(source, R.id.flBanner, "field 'flBanner'", FrameLayout.class);
    target.selectCoursesBanner = Utils.findRequiredViewAsType(source, R.id.selectCoursesBanner, "field 'selectCoursesBanner'", SelectCoursesBanner.class);
    target.filterView = Utils.findRequiredViewAsType(source, R.id.filterView, "field 'filterView'", FilterView.class);
    target.tvAku = Utils.findRequiredViewAsType(source, R.id.tvAku, "field 'tvAku'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCoursesListFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of touching a fragment
    // that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment drop its references to the destroyed view hierarchy.
    target.rvCourses = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
    target.flBanner = null;
    target.selectCoursesBanner = null;
    target.filterView = null;
    target.tvAku = null;
  }
}
