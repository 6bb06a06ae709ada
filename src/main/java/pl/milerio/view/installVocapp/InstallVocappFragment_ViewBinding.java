/*
 * Connects InstallVocappFragment to its layout. It looks up the container and both buttons by id
 * and fails with a message naming the field or method if any is missing. Debounced clicks on the
 * install and hide buttons are forwarded to the fragment's handlers. unbind clears the container
 * field and both listeners, and it may run only once.
 */
package pl.milerio.view.installVocapp;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class InstallVocappFragment_ViewBinding implements Unbinder {
  private InstallVocappFragment target;

  private View btInstallView;

  private View btHideView;

  @UiThread
  public InstallVocappFragment_ViewBinding(final InstallVocappFragment target, View source) {
    this.target = target;

    View view;
    // The container is the only view stored on the fragment. The two buttons are kept only in this
    // class so their listeners can be removed later.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btInstall, "method 'onTvInstallVocappClicked'");
    btInstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTvInstallVocappClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btHide, "method 'onBtHideClicked'");
    btHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtHideClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstallVocappFragment target = this.target;
    // A second unbind throws instead of clearing references that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;

    btInstallView.setOnClickListener(null);
    btInstallView = null;
    btHideView.setOnClickListener(null);
    btHideView = null;
  }
}
