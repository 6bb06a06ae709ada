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

import c.b_2;
import c.d_2;

import china.vocabulary.learning.flashcards.app.R;

/**
 * Binds the fragment's views and the retry click handler. unbind() releases them and may run only
 * once per instance.
 */
public class ProfessionalCoursesFragment_ViewBinding implements Unbinder {
  private ProfessionalCoursesFragment target;

  private View btnTryAgainView;

  @UiThread
  public ProfessionalCoursesFragment_ViewBinding(final ProfessionalCoursesFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvMegapacks = d_2.e(source, R.id.rvMegapacks, "field 'rvMegapacks'", RecyclerView.class);
    target.toolbar = d_2.e(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = d_2.e(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvError = d_2.e(source, R.id.tvError, "field 'tvError'", TextView.class);
    view = d_2.d(source, R.id.btnTryAgain, "field 'btnTryAgain' and method 'btnTryAgainOnClick'");
    target.btnTryAgain = d_2.b(view, R.id.btnTryAgain, "field 'btnTryAgain'", Button.class);
    // Kept so unbind() can still detach the click listener after the target's btnTryAgain field
    // has been nulled.
    btnTryAgainView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.btnTryAgainOnClick(v);
      }
    });
    target.clError = d_2.e(source, R.id.clError, "field 'clError'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfessionalCoursesFragment target = this.target;
    // A second unbind() fails here instead of clearing fields of a target that has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMegapacks = null;
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.tvError = null;
    target.btnTryAgain = null;
    target.clError = null;

    // The listener holds a reference to the fragment, so removing it stops the view from keeping
    // the fragment reachable.
    btnTryAgainView.setOnClickListener(null);
    btnTryAgainView = null;
  }
}
