/*
 * Login screen: it collects the email or username and password, and hands login and password-reset
 * requests to LoginPresenter. The presenter reports back through LoginView callbacks.
 * onLoginSuccess picks the next screen based on the learning languages returned, and onError turns
 * each exception type into a toast or dialog. Stored credentials may be prefilled when the
 * presenter is created.
 */
package pl.milerio.view.login;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.helpers.AppEnvironment;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;
import app.base.BaseMvpFragment;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import java.util.Map;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.language.grid.LanguagesGridActivity;
import pl.milerio.view.language.grid.NativeLanguageActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.registration.RegisterActivity;

public class LoginFragment extends BaseMvpFragment<LoginPresenter> implements LoginView {

    @BindView(R.id.etEmailUsername)
    EditText etEmailUsername;

    @BindView(R.id.etPassword)
    EditText etPassword;

    @BindView(R.id.ibShowPassword)
    ImageButton ibShowPassword;

    @BindView(R.id.btnRegister)
    AppCompatButton btnRegister;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The referrer goes into the arguments so that onRegisterClick can forward it to registration.
     */
    public static Fragment newInstance(String referrer) {
        Fragment fragment = new LoginFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("PARAM_EXTRA_REFERRER", referrer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected LoginPresenter createPresenter() {
        // The context is needed by the presenter's constructor to start the install-referrer
        // lookup.
        return new LoginPresenter(this, getContext());
    }

    @Override
    public void showLoginProgress(boolean progress) {
        if (progress) {
            showProgress(R.string.login_in);
        } else {
            hideProgress();
        }
    }

    @Override
    public void showResetProgress(boolean progress) {
        if (progress) {
            showProgress(R.string.reseting_password);
        } else {
            hideProgress();
        }
    }

    @Override
    public void showPasswordResetDialog() {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(R.string.reset_password, getString(R.string.reset_password_desc));
        dialog.show(getFragmentManager(), "PasswordTag");
    }


    /**
     * An empty learningLanguages map means no learning language is set up yet. If the resolved
     * interface language is not "pl", native-language selection opens. If it is "pl", the main
     * screen opens when language selection or registration is disabled; otherwise the language
     * grid opens. A non-empty map goes straight to the main screen.
     */
    @Override
    public void onLoginSuccess(boolean isRegister, String buttonName, String eventName, Map<String, String> learningLanguages) {

        AnalyticsTracker.trackFirstLogin(getContext(), buttonName, eventName, isRegister);

        hideProgress();
        if(learningLanguages.isEmpty()){
            if (!LanguageManager.resolveInterfaceLanguage().equals("pl")){
                startActivity(new NativeLanguageActivity.NativeLanguageIntent(true, getActivity()));
                getActivity().finish();
            } else if(AppEnvironment.isLanguageSelectionDisabled() || AppEnvironment.isRegistrationDisabled()){
                openMainScreen();
            } else {
                // Sets "pl" as the learning language only when none is stored, before the grid
                // opens.
                if (!MilerioApplication.getInstance().getLanguageSettings().hasLanguage() && LanguageManager.resolveInterfaceLanguage().equals("pl")) {
                    MilerioApplication.getInstance().getLanguageSettings().setLanguage("pl");
                }
                startActivity(new LanguagesGridActivity.LanguagesGridIntent(getContext(), true, false));
                getActivity().finish();
            }
        } else {
            openMainScreen();
        }
    }

    private void openMainScreen() {
        startActivity(new MainActivity.MainActivityIntent(true, getContext()));
        getActivity().finish();
    }

    /**
     * A ResourceException carries a string resource and is shown as a short toast. A server error
     * response shows its error text under the reset-failed title, and anything else gets the
     * generic login-failed dialog.
     */
    @Override
    public void onError(Exception exception) {
        if (exception instanceof LoginPresenter.ResourceException) {
            LoginPresenter.ResourceException e = (LoginPresenter.ResourceException) exception;
            ToastUtils.showToast(getActivity(), e.getResId(), Toast.LENGTH_SHORT);
        } else if (exception instanceof MilerioResponseException) {
            MilerioResponseException e = (MilerioResponseException) exception;
            MessageDialogFragment dialog = MessageDialogFragment.newInstance(R.string.reset_failed, e.getError().getErrorText());
            // commitAllowingStateLoss is used because the error may arrive after the fragment's
            // state is saved, when a plain commit would throw.
            getFragmentManager().beginTransaction().add(dialog, "ResetErrorTag").commitAllowingStateLoss();
        } else {
            MessageDialogFragment dialog = MessageDialogFragment.newInstance(R.string.login_failed, getString(R.string.login_failed_desc));
            getFragmentManager().beginTransaction().add(dialog, "AuthErrorTag").commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean showsToolbarBackButton() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // The toolbar becomes the activity's action bar with the home/up affordance enabled, even
        // though showsToolbarBackButton returns false.
        UiHelper.setInsetsListener(view, toolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (AppEnvironment.isRegistrationDisabled()) {
            btnRegister.setVisibility(View.GONE);
        }

        // The password starts masked, with the "off" icon, matching the state onShowPasswordClick
        // toggles from.
        etPassword.setTransformationMethod(new PasswordTransformationMethod());
        ibShowPassword.setImageResource(R.drawable.ic_visibility_off_24dp);
        btnRegister.setText(String.format("%s %s", getString(R.string.login_no_account), getString(R.string.register)));
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId can carry extra flag bits; masking keeps only the action code, so the
                // keyboard's Done key runs the same login as the button.
                int resultAction = actionId & EditorInfo.IME_MASK_ACTION;
                if (EditorInfo.IME_ACTION_DONE == resultAction) {
                    onLoginClick();
                    return true;
                }

                return false;
            }

        });

        AnalyticsTracker.trackScreenView("Sign in");
    }

    @OnClick(R.id.btnRegister)
    public void onRegisterClick() {
        // The referrer received at creation is passed on to registration, and this screen finishes
        // so back does not return to it.
        String referrer = getArguments().getString("PARAM_EXTRA_REFERRER");
        startActivity(new RegisterActivity.RegisterIntentBuilder(getContext(), referrer));
        getActivity().finish();
    }

    @OnClick(R.id.tvResetPassword)
    public void onResetPasswordClick() {
        getPresenter().resetPassword(etEmailUsername.getText().toString());
    }

    @OnClick(R.id.btnLogin)
    public void onLoginClick() {
        hideKeyboard();
        getPresenter().login(etEmailUsername.getText().toString(), etPassword.getText().toString());
    }

    /**
     * Does nothing when no view has focus, because there is no window token to hide the keyboard
     * from.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick(R.id.ibShowPassword)
    public void onShowPasswordClick() {
        int cursorPosition = etPassword.getSelectionStart();
        // showed is true while the password is masked. Clicking then removes the mask and shows
        // the "visible" icon; clicking again restores the mask and the "off" icon.
        boolean showed = etPassword.getTransformationMethod() instanceof PasswordTransformationMethod;
        etPassword.setTransformationMethod(showed ? null : new PasswordTransformationMethod());
        ibShowPassword.setImageResource(showed ? R.drawable.ic_visibility_24dp : R.drawable.ic_visibility_off_24dp);
        // The cursor position is saved beforehand and restored here because swapping the
        // transformation method can move the cursor.
        etPassword.setSelection(cursorPosition);
    }

    @Override
    public void prefillCredentials(String email, String password) {
        etEmailUsername.setText(email);
        etPassword.setText(password);
    }
}
