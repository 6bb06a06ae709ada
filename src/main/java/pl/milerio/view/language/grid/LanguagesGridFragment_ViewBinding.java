/*
 * Attaches the fragment's list, progress bar, next button, toolbar and step counter to their
 * views, and sends clicks on the next button to onNextClick. unbind clears the fields and the
 * listener. The button is also kept in its own field because unbind still needs it after the
 * target reference has been dropped.
 */
package pl.milerio.view.language.grid;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import china.vocabulary.learning.flashcards.app.R;

public class LanguagesGridFragment_ViewBinding implements Unbinder {
  private LanguagesGridFragment target;

  private View btnNextView;

  @UiThread
  public LanguagesGridFragment_ViewBinding(final LanguagesGridFragment target, View source) {
    this.target = target;

    View view;
    target.rvLanguages = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rvLanguages, "field 'rvLanguages'", RecyclerView.class);
    target.pbUploadLanguages = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pbUploadLanguages, "field 'pbUploadLanguages'", ProgressBar.class);
    // Looked up as a plain View first, so the same instance can take the click listener and be
    // kept for unbind.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = butterknife.internal.Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    btnNextView = view;
    // ButterKnife's debouncing listener drops a click that follows another in quick succession, so
    // rapid taps do not call onNextClick again and again.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextClick();
      }
    });
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvStepCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvStepCount, "field 'tvStepCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguagesGridFragment target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLanguages = null;
    target.pbUploadLanguages = null;
    target.btnNext = null;
    target.toolbar = null;
    target.tvStepCount = null;

    // Removing the listener stops the button from calling into a fragment whose fields are already
    // null.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
