/*
 * Connects InstantAppFragment to its layout. Each of the five fields is looked up by id and cast
 * to its declared type, throwing with a message naming the field if the view is missing or has the
 * wrong type. The Next button is both a field and a click target, so the same view is cast and
 * also given a debounced listener that calls onNextClick. unbind nulls the fields and the
 * listener; a second call throws.
 */
package pl.milerio.view.instantapp;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class InstantAppFragment_ViewBinding implements Unbinder {
  private InstantAppFragment target;

  private View btnNextView;

  @UiThread
  public InstantAppFragment_ViewBinding(final InstantAppFragment target, View source) {
    this.target = target;

    View view;
    target.rvLanguages = Utils.findRequiredViewAsType(source, R.id.rvLanguages, "field 'rvLanguages'", RecyclerView.class);
    // One lookup serves both the field and the click handler, so the error message names both.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNextClick();
      }
    });
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvStepCount = Utils.findRequiredViewAsType(source, R.id.tvStepCount, "field 'tvStepCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstantAppFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLanguages = null;
    target.btnNext = null;
    target.pbLoading = null;
    target.toolbar = null;
    target.tvStepCount = null;

    // Removing the listener breaks the reference from the button back to the fragment.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
