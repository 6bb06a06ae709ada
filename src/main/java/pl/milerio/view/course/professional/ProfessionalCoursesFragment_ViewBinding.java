/*
 * Looks up the fragment's list, toolbar, refresh layout, error text, retry button and error
 * container in the given root view, and stores each one in the fragment's fields. It also sends
 * clicks on the retry button to the fragment's btnTryAgainOnClick. unbind clears those fields and
 * removes the click listener. A second call to unbind throws, because the first call nulls the
 * stored target.
 */
package pl.milerio.view.course.professional;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class ProfessionalCoursesFragment_ViewBinding implements Unbinder {
  private ProfessionalCoursesFragment target;

  /**
   * Holds the retry button so that unbind can detach its listener after the fragment's field has
   * already been nulled.
   */
  private View btnTryAgainView;

  @UiThread
  public ProfessionalCoursesFragment_ViewBinding(final ProfessionalCoursesFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvMegapacks = Utils.findRequiredViewAsType(source, R.id.rvMegapacks, "field 'rvMegapacks'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text for a missing view
    // names both.
    view = Utils.findRequiredView(source, R.id.btnTryAgain, "field 'btnTryAgain' and method 'btnTryAgainOnClick'");
    target.btnTryAgain = Utils.castView(view, R.id.btnTryAgain, "field 'btnTryAgain'", Button.class);
    btnTryAgainView = view;
    // The debouncing listener drops clicks that arrive too soon after the previous one, so a
    // double tap does not start two retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTryAgainOnClick(v);
      }
    });
    target.clError = Utils.findRequiredViewAsType(source, R.id.clError, "field 'clError'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionalCoursesFragment target = this.target;
    // A null target marks the binding as already released, so a repeated unbind fails here instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMegapacks = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.tvError = null;
    target.btnTryAgain = null;
    target.clError = null;

    btnTryAgainView.setOnClickListener(null);
    btnTryAgainView = null;
  }
}
