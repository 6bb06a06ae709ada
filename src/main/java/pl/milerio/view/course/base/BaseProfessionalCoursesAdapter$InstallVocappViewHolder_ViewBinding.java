/*
 * Wires the install and hide buttons of an InstallVocappViewHolder to its two click methods, and
 * removes those listeners on unbind. No holder fields are assigned, so the binding keeps the
 * buttons itself in view and view1 in order to detach the listeners later.
 */
package pl.milerio.view.course.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class BaseProfessionalCoursesAdapter$InstallVocappViewHolder_ViewBinding implements Unbinder {
  private BaseProfessionalCoursesAdapter.InstallVocappViewHolder target;

  /**
   * The install button, kept only so unbind can detach its listener.
   */
  private View view;

  /**
   * The hide button, kept for the same reason.
   */
  private View view1;

  @UiThread
  public BaseProfessionalCoursesAdapter$InstallVocappViewHolder_ViewBinding(
      final BaseProfessionalCoursesAdapter.InstallVocappViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btInstall, "method 'onTvInstallVocappClicked'");
    this.view = view;
    // A debouncing listener, so taps in quick succession do not each run the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvInstallVocappClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btHide, "method 'onBtHideClicked'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtHideClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view.setOnClickListener(null);
    view = null;
    view1.setOnClickListener(null);
    view1 = null;
  }
}
