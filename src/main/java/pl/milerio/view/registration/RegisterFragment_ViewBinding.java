/*
 * Connects RegisterFragment's annotated fields and handlers to the inflated layout. The
 * constructor looks up each required view by id, casts it into the fragment's field, and attaches
 * listeners that call the fragment's methods. Views that carry listeners are kept in fields so
 * unbind can detach them and null out the fragment's references. Clearing target makes the binding
 * single-use: a second unbind throws.
 */
package pl.milerio.view.registration;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import china.vocabulary.learning.flashcards.app.R;

public class RegisterFragment_ViewBinding implements Unbinder {
    private RegisterFragment target;
    /**
     * These views received listeners in the constructor and are kept here only so unbind can
     * remove them.
     */
    private View usernameView;
    private View showPasswordView;
    private View loginView;
    private View createView;

    @UiThread
    public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is absent or the view has another type. The
        // description string names the field in that failure message.
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        View usernameView = Utils.findRequiredView(source, R.id.etUsername, "field 'etUsername' and method 'onUsernameEditorAction'");
        target.etUsername = Utils.castView(usernameView, R.id.etUsername, "field 'etUsername'", EditText.class);
        this.usernameView = usernameView;
        ((TextView) usernameView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.onUsernameEditorAction(event);
            }
        });
        target.tvTos = Utils.findRequiredViewAsType(source, R.id.tvTos, "field 'tvTos'", TextView.class);
        View ibShowPasswordView = Utils.findRequiredView(source, R.id.ibShowPassword, "field 'ibShowPassword' and method 'onShowPasswordClick'");
        target.ibShowPassword = Utils.castView(ibShowPasswordView, R.id.ibShowPassword, "field 'ibShowPassword'", ImageButton.class);
        showPasswordView = ibShowPasswordView;
        // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not run
        // the handler twice.
        ibShowPasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShowPasswordClick();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View btnSignInView = Utils.findRequiredView(source, R.id.btnSignIn, "field 'btnSignIn' and method 'onLoginClick'");
        target.btnSignIn = Utils.castView(btnSignInView, R.id.btnSignIn, "field 'btnSignIn'", AppCompatButton.class);
        loginView = btnSignInView;
        btnSignInView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLoginClick();
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // btnCreate has only a click handler and no field, so it is looked up but never cast.
        View createView = Utils.findRequiredView(source, R.id.btnCreate, "method 'onCreateClick'");
        this.createView = createView;
        createView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCreateClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterFragment target = this.target;
        // Because target is cleared right after this check, a repeated unbind fails fast instead
        // of touching already-released views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fragment no longer references the old view hierarchy. fillUsername's null check
        // covers calls that arrive in this state.
        target.etEmail = null;
        target.etPassword = null;
        target.etUsername = null;
        target.tvTos = null;
        target.ibShowPassword = null;
        target.toolbar = null;
        target.btnSignIn = null;
        target.scrollView = null;

        ((TextView) usernameView).setOnEditorActionListener(null);
        usernameView = null;
        showPasswordView.setOnClickListener(null);
        showPasswordView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        createView.setOnClickListener(null);
        createView = null;
    }
}
