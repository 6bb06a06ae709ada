/*
 * Drives the splash and login screen: it shows login, register, guest, Facebook and Google options
 * and forwards each choice to SplashPresenter. The presenter calls back through the SplashView
 * methods here to show loading, errors or failures, or to navigate to login, registration, quiz,
 * intro, onboarding or the main screen. The mode argument and the build type decide which buttons
 * stay in the visible group. Results from started activities return through onActivityResult and
 * are routed by request code. Dialog answers come back through onYes, onNo and onConfirmed.
 */
package pl.milerio.view.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import app.base.AppIntent;
import app.base.BaseActivity;
import app.helpers.AppEnvironment;
import app.helpers.AppStartup;
import app.helpers.PlayerCache;
import app.helpers.UiHelper;
import app.base.BaseMvpFragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.util.Map;

import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.dialogs.ConfirmDialog;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.MainTab;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.flashcards.intro.IntroActivity;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import pl.milerio.view.login.LoginActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.onboarding.OnboardingActivity;
import pl.milerio.view.onboarding.learninglanguage.MultiLearningOnboardingActivity;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.promo.SubscriptionOfferActivity;
import pl.milerio.view.registration.RegisterActivity;

public class SplashFragment extends BaseMvpFragment<SplashPresenter> implements SplashView, MessageDialogFragment.ConfirmListener, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, ConfirmDialog.ConfirmListener {

    /**
     * Kept private, so only newInstance writes this argument and only createPresenter reads it.
     */
    private static final String PARAM_EXTRA_REFERRER = "PARAM_EXTRA_REFERRER";
    public static final String PARAM_EXTRA_AUTO_LOGIN = "PARAM_EXTRA_AUTO_LOGIN";
    public static final String PARAM_EXTRA_MODE = "PARAM_EXTRA_MODE";

    /**
     * Display modes that showContent reads from the arguments. Any value other than the two
     * special ones gets the default layout.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_COLLAPSING = 1;
    public static final int MODE_LOGO_ONLY = 2;

    /**
     * Request codes. QUIZ_REQUEST_CODE is shared by the quiz and the intro flow, so both lead to
     * continueFlow when they return. GPLAY_ERROR is the only id that onYes and onNo act on.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 102;
    private static final int QUIZ_REQUEST_CODE = 24234;
    private static final int RC_SIGN_IN = 101;
    private static final int GPLAY_ERROR = 103;

    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.pbLoginProgress)
    ProgressBar pbLoadingProgress;
    @BindView(R.id.btnLogin)
    MaterialButton btnLogin;
    @BindView(R.id.btnRegister)
    AppCompatButton btnRegister;
    @BindView(R.id.groupButtons)
    Group groupButtons;
    @BindView(R.id.btnUseFacebook)
    AppCompatButton btnUseFacebook;
    @BindView(R.id.btnUseGoogle)
    AppCompatButton btnUseGoogle;
    @BindView(R.id.btnRegisterGuest)
    AppCompatButton btnRegisterGuest;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvSplashPrimaryTitle)
    TextView tvSplashPrimaryTitle;
    @BindView(R.id.logoVocappDedicatedGroup)
    Group logoVocappDedicatedGroup;
    @BindView(R.id.groupTryAgain)
    Group groupTryAgain;
    @Nullable
    @BindView(R.id.ivBubble)
    ImageView ivBubble;
    @BindView(R.id.ivLangAccent)
    ImageView ivLangAccent;

    private SimpleExoPlayer player;
    /**
     * Created only in showContent and only for non-restricted builds. It stays null in restricted
     * builds, where the Google button is made invisible.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * Starts the next screen without finishing this activity. Only the onboarding path in
     * onLoginSuccess finishes it.
     */
    private void startScreen(final AppIntent intent) {
        startActivity(intent);
    }

    public static Fragment newInstance(final String referrer, final boolean autoLogin, final int mode) {
        final Fragment fragment = new SplashFragment();
        final Bundle args = new Bundle(1);
        args.putString(PARAM_EXTRA_REFERRER, referrer);
        args.putBoolean(PARAM_EXTRA_AUTO_LOGIN, autoLogin);
        args.putInt(PARAM_EXTRA_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bold span starts at the length of the first string, so it covers the joining space and
     * the login word. For example, with a 16-character first part and a 6-character second part,
     * the builder is 23 long and characters 16 to 23 become bold. EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge unstyled.
     */
    private void applyLoginButtonText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.btn_login_have_account))
                .append(" ")
                .append(getString(R.string.btn_login));
        builder.setSpan(new StyleSpan(Typeface.BOLD), getString(R.string.btn_login_have_account).length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btnLogin.setText(builder);
    }

    @Override
    public void showRegistrationError(final String email) {
        // Passes the email on to the registration screen.
        startScreen(new RegisterActivity.RegisterIntentBuilder(getActivity(), email));
    }

    @Override
    public void openQuiz(final int finishedIntroId) {
        // The result comes back under QUIZ_REQUEST_CODE, and onActivityResult then resumes the
        // presenter flow with continueFlow.
        final Intent intent = new QuizActivity.QuizIntent(finishedIntroId, QuizActivity.LaunchSource.ALL, null, null, true, "splash", getActivity(), QuizActivity.class);
        startActivityForResult(intent, QUIZ_REQUEST_CODE);
        // The animation override must follow the start call to apply to that transition.
        getActivity().overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_bottom);
    }

    @Override
    public void onError(final Exception e) {
        // RC_SIGN_IN is the target request id for this dialog, and onConfirmed ignores every id.
        // commitAllowingStateLoss still shows the dialog if the state has already been saved.
        final Fragment errorDialog = MessageDialogFragment.newInstance(R.string.login_failed, getString(R.string.login_failed_desc));
        errorDialog.setTargetFragment(this, RC_SIGN_IN);
        getFragmentManager().beginTransaction().add(errorDialog, "AuthErrorDialogTag").commitAllowingStateLoss();
        // The login buttons are hidden and the try-again group is shown, whose button calls
        // resumeSession(true).
        groupButtons.setVisibility(View.INVISIBLE);
        groupTryAgain.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        // Mode comes first. Collapsing mode keeps Facebook, Google and Login, logo-only mode keeps
        // Facebook, Google and Register, and the default mode drops the guest button only when
        // remote config disables guests. Resetting the group's referenced ids matters because
        // setLoading toggles the whole group, which would otherwise make the hidden buttons
        // visible again.
        if (getArguments().getInt(PARAM_EXTRA_MODE) == MODE_COLLAPSING) {
            ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
            ((BaseActivity) getActivity()).setHomeUpEnabled(true);
            toolbar.setVisibility(View.VISIBLE);
            btnRegisterGuest.setVisibility(View.GONE);
            btnRegister.setVisibility(View.GONE);
            groupButtons.setReferencedIds(new int[]{R.id.btnUseFacebook, R.id.btnUseGoogle, R.id.btnLogin});
        } else if (getArguments().getInt(PARAM_EXTRA_MODE) == MODE_LOGO_ONLY) {
            ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
            ((BaseActivity) getActivity()).setHomeUpEnabled(true);
            toolbar.setVisibility(View.VISIBLE);
            btnRegisterGuest.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
            groupButtons.setReferencedIds(new int[]{R.id.btnUseFacebook, R.id.btnUseGoogle, R.id.btnRegister});
        } else if (!RemoteConfigManager.getInstance().getGuestEnabled()) {
            btnRegisterGuest.setVisibility(View.GONE);
            groupButtons.setReferencedIds(new int[]{R.id.btnUseFacebook, R.id.btnUseGoogle, R.id.btnRegister, R.id.btnLogin});
        }

        // Checked after the mode branches, so it overrides them and leaves only Login in the
        // group. INVISIBLE rather than GONE keeps the space of the hidden buttons in the layout.
        if (AppEnvironment.isRestrictedBuild()) {
            ivLogo.setVisibility(View.GONE);
            btnRegisterGuest.setVisibility(View.GONE);
            btnUseFacebook.setVisibility(View.INVISIBLE);
            btnUseGoogle.setVisibility(View.INVISIBLE);
            btnRegister.setVisibility(View.INVISIBLE);
            groupButtons.setReferencedIds(new int[]{R.id.btnLogin});
        }

        String webClientId = getString(R.string.google_web_client_id);
        if (!AppEnvironment.isRestrictedBuild()) {
            // Requesting an ID token for the web client id makes the signed-in account carry a
            // token the presenter can forward, and the email scope adds the address.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(webClientId)
                    .build();
            googleSignInClient = GoogleSignIn.getClient(getContext(), gso);
        }
    }

    @Override
    public void setupViews(final View view, Bundle savedInstanceState) {
        // Insets are applied to the toolbar because this activity turns off fitsSystemWindows on
        // its container.
        UiHelper.setInsetsListener(view, toolbar);

        logoVocappDedicatedGroup.setVisibility(View.VISIBLE);
        tvSplashPrimaryTitle.setText(UiHelper.getSplashTitleRes());
        applyLoginButtonText();
    }

    @OnClick(R.id.btnLogout)
    public void btnLogoutClick() {
        // Restarts the app through the auth check instead of leaving through the presenter.
        AppStartup.startWithAuthCheck(getActivity());
    }

    @OnClick(R.id.btnTryAgain)
    public void btnTryAgainClick() {
        getPresenter().resumeSession(true);
    }

    /**
     * Both branches hide the try-again group. Only onError shows it again.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            pbLoadingProgress.setVisibility(View.VISIBLE);
            groupButtons.setVisibility(View.INVISIBLE);
            groupTryAgain.setVisibility(View.GONE);
        } else {
            pbLoadingProgress.setVisibility(View.GONE);
            groupButtons.setVisibility(View.VISIBLE);
            groupTryAgain.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull final com.google.android.gms.common.ConnectionResult status) {
        // A connection failure is wrapped so the analytics record and the dialog go through the
        // same path as other failures. In showLoginFailure it falls to the plain exception
        // message.
        GoogleAuthException exception = new GoogleAuthException(status.getErrorMessage());
        AnalyticsTracker.recordException(exception);
        showLoginFailure(exception);
    }

    /**
     * Returns false so this screen can open without a logged-in user.
     */
    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * Needs the arguments set by newInstance. The referrer may be null, as it is when
     * SplashActivity creates the fragment.
     */
    @Override
    protected SplashPresenter createPresenter() {
        final String referrer = getArguments().getString(PARAM_EXTRA_REFERRER);
        final boolean autoLogin = getArguments().getBoolean(PARAM_EXTRA_AUTO_LOGIN);
        return new SplashPresenter(this, referrer, autoLogin, getContext());
    }

    /**
     * Deliberately empty: confirming the dialogs that target this fragment triggers nothing more.
     */
    @Override
    public void onConfirmed(final int requestId) {
    }

    /**
     * Only the GPLAY_ERROR dialog is acted on: yes continues the presenter flow, and no (in onNo)
     * closes the activity. Other ids are ignored.
     */
    @Override
    public void onYes(int requestId) {
        if (requestId == GPLAY_ERROR) {
            getPresenter().continueFlow();
        }
    }

    /**
     * The activity intent's screen extra does two things. It selects a main tab when it matches a
     * MainTab title. For the four known names it also opens one more screen on top of the main
     * screen. An unknown name opens only the main screen. For example, screen "Course" with
     * course_id "42" opens the main screen and then the detail screen of course 42.
     */
    public void openMainScreen() {
        final MainActivity.MainActivityIntent intent = new MainActivity.MainActivityIntent(true, getActivity());
        final String screenName = getActivity().getIntent().getStringExtra("screen");
        if (screenName != null) {
            MainTab page = MainTab.findByTitle(screenName);
            if (page != null) {
                intent.putExtra("NAVIGATION_SELECTED_ID", page.getMenuItemId());
            }
        }
        startScreen(intent);
        if (screenName != null) {
            switch (screenName) {
                case "Subscription_7_days":
                    startActivity(new SubscriptionOfferActivity.SubscriptionOfferIntentBuilder(getContext()));
                    break;
                case "PremiumAccount":
                    startActivity(new PremiumActivity.IntentBuilder(getContext()));
                    break;
                case "Course":
                    String courseId = getActivity().getIntent().getStringExtra("course_id");
                    if (courseId != null) {
                        // Only a positive id opens the course detail. Zero or a negative id opens
                        // nothing beyond the main screen.
                        int id = Integer.parseInt(courseId);
                        if (id > 0) {
                            startActivity(new ProfessionalCourseDetailActivity.CourseDetailIntent(getContext(), id));
                        }
                    }
                    break;
                case "Web":
                    String url = getActivity().getIntent().getStringExtra("url");
                    // Without a url extra, "Web" opens only the main screen.
                    if (url != null) {
                        Intent browser = new Intent(Intent.ACTION_VIEW);
                        browser.setData(Uri.parse(url));
                        startActivity(browser);
                    }
                    break;
            }
        }
    }

    @Override
    public void openIntroFlow(final long introId) {
        final Intent intent = new IntroActivity.IntroIntentBuilder(getContext(), introId);
        // Shares QUIZ_REQUEST_CODE with the quiz, so finishing the intro also resumes the
        // presenter through continueFlow.
        startActivityForResult(intent, QUIZ_REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_bottom);
    }

    /**
     * The speaker view may not exist in the layout, so its binding is optional.
     */
    @Optional
    @OnClick(R.id.ivSpeaker)
    public void ivSpeakerOnClick() {
        PlayerCache.playSound(getContext(), player, R.raw.audio_splash);
    }

    @Override
    public void onLoginSuccess(boolean isRegister, String buttonName, String eventName, Map<String, String> learningLanguages) {
        // A detached fragment has no context and ignores the result.
        if (getContext() != null) {
            AnalyticsTracker.trackFirstLogin(getContext(), buttonName, eventName, isRegister);
            // Onboarding is chosen for a new registration, for an empty language map, or in a
            // single-language build when any language value is "?". For example, a single-language
            // login with {"learning": "?"} opens OnboardingActivity. Otherwise the main screen
            // opens.
            if (isRegister || learningLanguages.isEmpty() || (AppEnvironment.isSingleLanguage() && learningLanguages.containsValue("?"))) {
                if (AppEnvironment.isSingleLanguage()) {
                    startActivity(new OnboardingActivity.OnboardingIntent(getActivity()));
                } else {
                    startActivity(new MultiLearningOnboardingActivity.MultiLearningOnboardingIntent(getContext()));
                }
                // Finishing here means back from onboarding does not return to the splash screen.
                getActivity().finish();
            } else {
                openMainScreen();
            }
        }
    }


    @Override
    public void onNo(int requestId) {
        if (requestId == GPLAY_ERROR) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Quiz and intro results resume the flow only if a presenter exists. A Google result is
        // parsed only on RESULT_OK, so cancelling leaves the screen unchanged. Every other request
        // code goes to the presenter.
        if (requestCode == QUIZ_REQUEST_CODE) {
            if (getPresenter() != null) {
                getPresenter().continueFlow();
            }
        } else if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                com.google.android.gms.tasks.Task<GoogleSignInAccount> googleSignInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                getPresenter().onGoogleSignInResult(googleSignInAccountTask);
            }
        } else {
            getPresenter().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_splash;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.btnUseFacebook)
    public void onFacebookClick() {
        // The fragment is passed so the presenter can start its login with it. The click is
        // tracked after the call.
        getPresenter().loginWithFacebook(this);
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.LOGIN, AnalyticsTracker.TrackingAction.CLICK, "Facebook", "login_click_facebook", null);
    }

    @OnClick(R.id.btnUseGoogle)
    public void onGoogleClick() {
        // Opens the interactive Google account chooser. Its result arrives under
        // REQUEST_GOOGLE_SIGN_IN, unlike loginWithGoogle, which tries silentSignIn first.
        startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_GOOGLE_SIGN_IN);
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.LOGIN, AnalyticsTracker.TrackingAction.CLICK, "Google", "login_click_google", null);
    }

    @OnClick(R.id.btnLogin)
    public void onLoginClick() {
        // The presenter decides what follows. The showLoginError view callback is the one that
        // opens LoginActivity.
        getPresenter().showLoginError();
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.LOGIN, AnalyticsTracker.TrackingAction.CLICK, "Login", "login_click_login", null);
    }

    @OnClick(R.id.btnRegister)
    public void onRegisterClick() {
        getPresenter().showRegisterError();
        AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.LOGIN, AnalyticsTracker.TrackingAction.CLICK, "Register", "login_click_register", null);
    }

    @OnClick(R.id.btnRegisterGuest)
    public void onRegisterUserClick() {
        // Guest login is left to the presenter and, unlike the other buttons, is not tracked here.
        getPresenter().loginAsGuest();
    }

    @Override
    public void showLoginFailure(final Exception e) {
        // Picks the dialog text by exception type. A server response error uses its own error
        // text, and an IOException uses the generic failure string. A non-network ApiException
        // uses the Google status code name, and anything else keeps getMessage. For example, an
        // ApiException with status NETWORK_ERROR shows operation_failed_desc.
        String message = e.getMessage();
        if (e instanceof MilerioResponseException) {
            message = ((MilerioResponseException) e).getResponse().getErrorText();
        } else if (e instanceof ApiException) {
            // a network error gets the app's own generic message
            if (((ApiException) e).getStatusCode() == CommonStatusCodes.NETWORK_ERROR) {
                message = getString(R.string.operation_failed_desc);
            } else {
                message = com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes.getStatusCodeString(((ApiException) e).getStatusCode());
            }
        } else if (e instanceof IOException) {
            message = getString(R.string.operation_failed_desc);
        }
        // Unlike onError, this sets no target fragment and does not show the try-again group.
        final MessageDialogFragment errorDialog = MessageDialogFragment.newInstance(R.string.login_failed, message);
        getFragmentManager().beginTransaction().add(errorDialog, "SignInErrorDialogTag").commitAllowingStateLoss();
    }

    @Override
    public void loginWithGoogle() {
        setLoading(true);
        // The silent attempt reuses an earlier Google sign-in without showing UI. Its result goes
        // to the same presenter method as the interactive path.
        com.google.android.gms.tasks.Task<GoogleSignInAccount> task = googleSignInClient.silentSignIn();
        task.addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull com.google.android.gms.tasks.Task<GoogleSignInAccount> task) {
                // Skips the callback when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    // Loading stays on when isSuccessful() is true, which leaves the presenter to clear it.
                    if (!task.isSuccessful()) {
                        setLoading(false);
                    }
                    getPresenter().onGoogleSignInResult(task);
                }
            }
        });
    }

    @Override
    public void showLoginError(final String email) {
        // Opens the login screen with the email filled in.
        final AppIntent intent = new LoginActivity.LoginIntentBuilder(getContext(), email);
        startScreen(intent);
    }

}
