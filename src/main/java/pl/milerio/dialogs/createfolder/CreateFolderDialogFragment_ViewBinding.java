/*
 * Connects CreateFolderDialogFragment to its layout: it stores the name field, its input layout,
 * the OK button and the progress bar in the fragment's fields. OK clicks go through a debouncing
 * listener to btnOkClick. unbind clears every field and the listener and throws if called a second
 * time.
 */
package pl.milerio.dialogs.createfolder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.textfield.TextInputLayout;

public class CreateFolderDialogFragment_ViewBinding implements Unbinder {
  private CreateFolderDialogFragment target;

  private View viewBtnOk;

  @UiThread
  public CreateFolderDialogFragment_ViewBinding(final CreateFolderDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.etFolderName = Utils.findRequiredViewAsType(source, R.id.etFolderName, "field 'etFolderName'", EditText.class);
    target.tilFolderName = Utils.findRequiredViewAsType(source, R.id.tilFolderName, "field 'tilFolderName'", TextInputLayout.class);
    // The button is found once, used both for the field and for the click listener, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'btnOkClick'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
    viewBtnOk = view;
    // Debouncing stops a quick double tap from calling btnOkClick twice before the button is
    // disabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnOkClick();
      }
    });
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFolderDialogFragment target = this.target;
    // Clearing target first makes any repeat unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFolderName = null;
    target.tilFolderName = null;
    target.btnOk = null;
    target.progress_bar = null;

    // Removing the listener drops its captured reference to the fragment.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
