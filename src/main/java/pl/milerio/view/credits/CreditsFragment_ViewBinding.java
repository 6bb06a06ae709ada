/*
 * Connects CreditsFragment's annotated fields to views in its layout and routes clicks from the
 * five role buttons to onViewClicked. The constructor looks up and casts each view in the given
 * root. unbind later nulls those fields and detaches the listeners, and it may run only once per
 * binding. The menu view gets no listener here, because the fragment sets its own.
 */
package pl.milerio.view.credits;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class CreditsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private CreditsFragment target;

  /**
   * The role buttons are kept so unbind can remove their click listeners.
   */
  private View managerView;
  private View sellerView;
  private View marketingView;
  private View linguistView;
  private View programmerView;

  @UiThread
  public CreditsFragment_ViewBinding(final CreditsFragment target, View source) {
    this.target = target;

    // This is a required lookup: if the id is missing or the view is of the wrong type, an
    // exception naming the field is thrown.
    target.rvCredits = Utils.findRequiredViewAsType(source, R.id.rvCredits, "field 'rvCredits'", RecyclerView.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'fabMenu'", FloatingActionMenu.class);
    View view;
    // The button is found as a plain View so the one reference serves both the typed field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.fabManager, "field 'fabManager' and method 'onViewClicked'");
    target.fabManager = Utils.castView(view, R.id.fabManager, "field 'fabManager'", FloatingActionButton.class);
    managerView = view;
    // The debouncing listener ignores clicks in rapid succession, so a quick double tap does not
    // start two emails.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabSeller, "field 'fabSeller' and method 'onViewClicked'");
    target.fabSeller = Utils.castView(view, R.id.fabSeller, "field 'fabSeller'", FloatingActionButton.class);
    sellerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabMarketing, "field 'fabMarketing' and method 'onViewClicked'");
    target.fabMarketing = Utils.castView(view, R.id.fabMarketing, "field 'fabMarketing'", FloatingActionButton.class);
    marketingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabLinguist, "field 'fabLinguist' and method 'onViewClicked'");
    target.fabLinguist = Utils.castView(view, R.id.fabLinguist, "field 'fabLinguist'", FloatingActionButton.class);
    linguistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabProgrammer, "field 'fabProgrammer' and method 'onViewClicked'");
    target.fabProgrammer = Utils.castView(view, R.id.fabProgrammer, "field 'fabProgrammer'", FloatingActionButton.class);
    programmerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditsFragment target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, any later use of them in the fragment fails.
    target.rvCredits = null;
    target.fabMenu = null;
    target.fabManager = null;
    target.fabSeller = null;
    target.fabMarketing = null;
    target.fabLinguist = null;
    target.fabProgrammer = null;

    // Each listener is removed before its reference is dropped, so the buttons no longer hold
    // callbacks into the fragment.
    managerView.setOnClickListener(null);
    managerView = null;
    sellerView.setOnClickListener(null);
    sellerView = null;
    marketingView.setOnClickListener(null);
    marketingView = null;
    linguistView.setOnClickListener(null);
    linguistView = null;
    programmerView.setOnClickListener(null);
    programmerView = null;
  }
}
