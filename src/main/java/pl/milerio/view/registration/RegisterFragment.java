/*
 * Registration form UI that collects email, password and username, hands them to
 * RegisterPresenter, and reacts to the presenter's callbacks through RegisterView. When the email
 * field loses focus with text in it, a username suggestion is requested, and the result fills the
 * username box unless the user is typing there. Validation failures show as toasts, while server
 * and other errors show as dialogs. A failed login after registration shows a dialog whose
 * confirmation leads to the login screen. On login success it picks the next screen from the
 * locally stored language state and finishes its activity.
 */
package pl.milerio.view.registration;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.helpers.AppEnvironment;
import app.helpers.ToastUtils;
import app.helpers.UiHelper;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import china.vocabulary.learning.flashcards.app.R;

import java.util.Map;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.language.grid.LanguagesGridActivity;
import pl.milerio.view.language.grid.NativeLanguageActivity;
import pl.milerio.view.login.LoginActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.onboarding.OnboardingActivity;

import app.base.BaseMvpFragment;

public class RegisterFragment extends BaseMvpFragment<RegisterPresenter> implements RegisterView, MessageDialogFragment.ConfirmListener {

    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.tvTos)
    TextView tvTos;
    @BindView(R.id.ibShowPassword)
    ImageButton ibShowPassword;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btnSignIn)
    AppCompatButton btnSignIn;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * This listener is attached only to etEmail in setupViews. When focus leaves with non-empty
     * text, the email text itself is what goes to checkUsername, so the suggestion is derived from
     * the email.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText view = (EditText) v;
            if (!hasFocus && view.getText().toString().length() > 0) {
                getPresenter().checkUsername(view.getText().toString());
            }
        }
    };

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected RegisterPresenter createPresenter() {
        // Reads the referrer that newInstance stored. Arguments exist only when the fragment is
        // built through newInstance.
        String referrer = getArguments().getString("PARAM_EXTRA_REFERRER");
        return new RegisterPresenter(this, referrer, getContext());
    }

    @OnClick(R.id.btnCreate)
    public void onCreateClick() {
        // Raw field text is passed as typed; trimming and validation happen in the presenter's
        // submit.
        getPresenter().submit(etEmail.getText().toString(), etPassword.getText().toString(), etUsername.getText().toString());
    }

    @OnClick(R.id.btnSignIn)
    public void onLoginClick() {
        goToLogin();
    }

    @OnClick(R.id.ibShowPassword)
    public void onShowPasswordClick() {
        // A PasswordTransformationMethod means the text is hidden, so it is removed to reveal the
        // text; otherwise one is added. The caret position is saved first and restored after the
        // swap so it stays where the user left it.
        int cursor = etPassword.getSelectionStart();
        boolean showPassword = etPassword.getTransformationMethod() instanceof PasswordTransformationMethod;
        etPassword.setTransformationMethod(showPassword ? null : new PasswordTransformationMethod());
        ibShowPassword.setImageResource(showPassword ? R.drawable.ic_visibility_24dp : R.drawable.ic_visibility_off_24dp);
        etPassword.setSelection(cursor);
    }

    @Override
    public void onConfirmed(int dialogId) {
        goToLogin();
    }

    private void goToLogin() {
        startActivity(new LoginActivity.LoginIntentBuilder(getContext()));
        // Finishing the host activity removes registration from the back stack, so pressing back
        // from login does not return here.
        getActivity().finish();
    }

    @Override
    public void onLoginSuccess(boolean isRegister, String buttonName, String eventName, Map<String, String> learningLanguages) {
        AnalyticsTracker.trackFirstLogin(getContext(), buttonName, eventName, isRegister);
        LanguageManager local = MilerioApplication.getInstance().getLocalDatabase();
        boolean hasLearn = local.hasLearningLanguages();
        boolean hasMain = local.hasNativeLanguage();
        // Pick the next screen after registration and automatic login
        if (!learningLanguages.isEmpty() && (!AppEnvironment.isOnboardingEnabled() || (hasLearn && hasMain))) {
            startActivity(new MainActivity.MainActivityIntent(true, getContext()));
        } else if (AppEnvironment.isOnboardingEnabled() && !hasLearn) {
            startActivity(new OnboardingActivity.OnboardingIntent(getActivity()));
        } else {
            // With the grid enabled and a Polish interface, Polish is stored as the native
            // language if none is set, and then the languages grid opens. Every other case opens
            // the native language picker.
            if (AppEnvironment.isLanguagesGridEnabled() && LanguageManager.resolveInterfaceLanguage().equals("pl")) {
                if (!MilerioApplication.getInstance().getLocalDatabase().hasNativeLanguage()) {
                    MilerioApplication.getInstance().getLocalDatabase().setNativeLanguage("pl");
                }
                startActivity(new LanguagesGridActivity.LanguagesGridIntent(getContext(), true, false));
            } else {
                startActivity(new NativeLanguageActivity.NativeLanguageIntent(true, getActivity()));
            }
        }
        getActivity().finish();
    }

    @OnEditorAction(R.id.etUsername)
    public boolean onUsernameEditorAction(KeyEvent key) {
        // Any editor action on the username field submits the form. The key event is ignored, and
        // returning true consumes the action.
        onCreateClick();
        return true;
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        UiHelper.setInsetsListener(view, scrollView);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The password starts visible: no transformation and the visibility icon, matching the
        // state onShowPasswordClick tests for.
        etPassword.setTransformationMethod(null);
        ibShowPassword.setImageResource(R.drawable.ic_visibility_24dp);
        // The terms text is HTML built from two link strings. LinkMovementMethod makes those links
        // clickable inside the TextView.
        String tosString = getString(R.string.register_tos, getString(R.string.application_terms_link), getString(R.string.application_privacy_policy_link));
        tvTos.setText(Html.fromHtml(tosString));
        tvTos.setMovementMethod(LinkMovementMethod.getInstance());
        etEmail.setOnFocusChangeListener(focusListener);
        // Joins the two strings with a single space to form the sign-in button label.
        btnSignIn.setText(String.format("%s %s", getString(R.string.register_no_account), getString(R.string.login)));
        AnalyticsTracker.trackScreenView("Register");
    }

    @Override
    public void showProgress(boolean loading) {
        if (loading) {
            showProgressDialog(R.string.registration);
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void showError(Exception exception) {
        // Three cases apply. A local ValidationException shows its string resource as a short
        // toast. A MilerioResponseException shows the server's error text in a dialog. Anything
        // else shows a generic failure dialog. commitAllowingStateLoss lets the dialog be added
        // even when the callback lands after the fragment's state was saved.
        if (exception instanceof RegisterPresenter.ValidationException) {
            RegisterPresenter.ValidationException e = (RegisterPresenter.ValidationException) exception;
            ToastUtils.show(getActivity(), e.getResId(), Toast.LENGTH_SHORT);
        } else if (exception instanceof MilerioResponseException) {
            MessageDialogFragment dialog = MessageDialogFragment.newInstance(R.string.registration_failed, ((MilerioResponseException) exception).getError().getErrorText());
            getFragmentManager().beginTransaction()
                    .add(dialog, "RegErrorDialogTag")
                    .commitAllowingStateLoss();
        } else {
            MessageDialogFragment dialog = MessageDialogFragment.newInstance(R.string.registration_failed, getString(R.string.operation_failed_desc));
            getFragmentManager().beginTransaction()
                    .add(dialog, "ConnErrorDialogTag")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void fillUsername(String username) {
        // Skips the update when views are unbound (null) or the user has focus in the field, so a
        // late suggestion does not overwrite what is being typed.
        if (etUsername != null && !etUsername.hasFocus()) {
            etUsername.setText(username);
        }
    }

    @Override
    public void onError(Exception e) {
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(R.string.login_failed, getString(R.string.login_after_reg_failed_desc));
        // The target fragment lets the dialog report back to onConfirmed, which sends the user to
        // login.
        dialog.setTargetFragment(this, 101);
        getFragmentManager().beginTransaction()
                .add(dialog, "AuthErrorDialogTag")
                .commitAllowingStateLoss();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_register;
    }

    /**
     * The referrer may be null. It is stored under the key that createPresenter reads.
     */
    public static Fragment newInstance(String referrer) {
        Fragment fragment = new RegisterFragment();
        Bundle args = new Bundle(1);
        args.putString("PARAM_EXTRA_REFERRER", referrer);
        fragment.setArguments(args);
        return fragment;
    }

}
