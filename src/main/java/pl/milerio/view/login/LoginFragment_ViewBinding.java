/*
 * Connects LoginFragment's annotated fields and click handlers to views in its inflated layout.
 * Each click goes through a debouncing listener, and unbind clears the fields and listeners again.
 */
package pl.milerio.view.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class LoginFragment_ViewBinding implements Unbinder {

  private LoginFragment target;

  private View ibShowPasswordView;

  private View btnRegisterView;

  private View tvResetPasswordView;

  private View btnLoginView;

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type, and the
   * quoted description names the field or method in that error.
   */
  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etEmailUsername = Utils.findRequiredViewAsType(source, R.id.etEmailUsername, "field 'etEmailUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ibShowPassword, "field 'ibShowPassword' and method 'onShowPasswordClick'");
    target.ibShowPassword = Utils.castView(view, R.id.ibShowPassword, "field 'ibShowPassword'", ImageButton.class);
    ibShowPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onRegisterClick'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", AppCompatButton.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The reset link and login button have no fields, only click handlers. Their views are still
    // kept so that unbind can detach the listeners.
    view = Utils.findRequiredView(source, R.id.tvResetPassword, "method 'onResetPasswordClick'");
    tvResetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onLoginClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmailUsername = null;
    target.etPassword = null;
    target.ibShowPassword = null;
    target.btnRegister = null;
    target.toolbar = null;

    // Removing the listeners stops the views from holding a reference back to the fragment after
    // unbinding.
    ibShowPasswordView.setOnClickListener(null);
    ibShowPasswordView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvResetPasswordView.setOnClickListener(null);
    tvResetPasswordView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
