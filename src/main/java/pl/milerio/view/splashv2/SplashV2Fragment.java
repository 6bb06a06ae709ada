/*
 * Splash screen fragment that sends button presses to SplashV2Presenter and reacts to its results
 * with loading states, error dialogs and navigation to onboarding or the main screen. setupViews
 * builds the Google silent sign-in client, whose tasks go to the presenter, and, when flag
 * animation is enabled, waits for two views to be laid out before starting the flag animation.
 * Each flag then moves along an arc and starts the next one partway through, cycling through the
 * ten flag views until the fragment detaches. openMainScreen reads the host intent's "screen"
 * extra to choose a main tab and an optional screen opened on top.
 */
package pl.milerio.view.splashv2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.material.button.MaterialButton;

import app.helpers.AppEnvironment;
import app.helpers.AppStartup;
import app.helpers.PlayerCache;
import app.helpers.UiHelper;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import app.base.BaseMvpFragment;
import app.mvp.BaseView;

import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.dialogs.MessageDialogFragment;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.MainTab;
import pl.milerio.view.course.professional.detail.ProfessionalCourseDetailActivity;
import pl.milerio.view.main.MainActivity;
import pl.milerio.view.onboarding.OnboardingActivity;
import pl.milerio.view.onboarding.learninglanguage.MultiLearningOnboardingActivity;
import pl.milerio.view.premium.PremiumActivity;
import pl.milerio.view.promo.SubscriptionOfferActivity;
import pl.milerio.view.splash.SplashActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

import com.google.android.gms.tasks.Task;

public class SplashV2Fragment extends BaseMvpFragment<SplashV2Presenter> implements SplashV2View, BaseView {
    @BindView(R.id.llButtons)
    LinearLayout llButtons;
    @BindView(R.id.ivBubble)
    @Nullable
    ImageView ivBubble;
    @BindView(R.id.ivFlagFr)
    ImageView ivFlagFr;
    @BindView(R.id.ivFlagDe)
    ImageView ivFlagDe;
    @BindView(R.id.ivFlagIt)
    ImageView ivFlagIt;
    @BindView(R.id.ivFlagGb)
    ImageView ivFlagGb;
    @BindView(R.id.ivFlagEs)
    ImageView ivFlagEs;
    @BindView(R.id.ivFlagEs1)
    ImageView ivFlagEs1;
    @BindView(R.id.ivFlagFr1)
    ImageView ivFlagFr1;
    /**
     * May be missing from some layouts; it is used only when flag animation is enabled.
     */
    @BindView(R.id.bottomAnimation)
    @Nullable
    View bottomAnimation;
    @BindView(R.id.oval)
    ImageView oval;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ivFlagDe1)
    ImageView ivFlagDe1;
    @BindView(R.id.ivFlagIt1)
    ImageView ivFlagIt1;
    @BindView(R.id.ivFlagGb1)
    ImageView ivFlagGb1;
    @Nullable
    @BindView(R.id.viewButtons)
    View viewButtons;
    @BindView(R.id.tvSplashPrimaryTitle)
    TextView tvSplashPrimaryTitle;
    @BindView(R.id.btnStart)
    AppCompatButton btnStart;
    @BindView(R.id.ivBackground)
    AppCompatImageView ivBackground;
    @BindView(R.id.btnLogout)
    MaterialButton btnLogout;
    @BindView(R.id.btnRetryLogin)
    MaterialButton btnRetryLogin;
    @BindView(R.id.btnLogin)
    MaterialButton btnLogin;
    @BindView(R.id.ivLangAccent)
    ImageView ivLangAccent;

    private SimpleExoPlayer audioPlayer;
    /**
     * The ten flag views in animation order, filled by startFlagAnimations.
     */
    LinkedList<View> flagViews = new LinkedList<>();
    /**
     * Current position in flagViews; it must be set by startFlagAnimations before nextFlagView is
     * called.
     */
    private Iterator<View> viewIterator;
    /**
     * Stays 0 until its global-layout listener measures it, and startFlagAnimations waits for both
     * heights.
     */
    private int ovalHeight;
    private int bottomAnimationHeight;
    private GoogleSignInClient googleSignInClient;

    /**
     * Cycles through flagViews, restarting at the head; for example, after ivFlagIt1, the tenth
     * view, it returns ivFlagFr again. The list must not be empty, or next() throws.
     */
    private View nextFlagView() {
        if (viewIterator.hasNext()) {
            return viewIterator.next();
        } else {
            viewIterator = flagViews.iterator();
            return viewIterator.next();
        }
    }

    @OnClick(R.id.btn_login)
    public void btnLoginClick() {
        startActivity(new SplashActivity.SplashIntent(getActivity(), false, 1));
    }

    @OnClick(R.id.btn_logout)
    public void btnLogout() {
        AppStartup.startWithAuthCheck(getActivity());
    }

    @OnClick(R.id.btn_retry_login)
    public void btnRetryLogin() {
        getPresenter().onRetryLogin();
    }

    @OnClick(R.id.btn_start)
    public void btnStartClick() {
        getPresenter().onGuestLogin();
    }

    @Override
    public void showLoading(boolean show) {
        if (getActivity() != null) {
            btnRetryLogin.setVisibility(View.GONE);
            btnLogout.setVisibility(View.GONE);
            btnStart.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
            llButtons.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @OnClick(R.id.iv_speaker)
    @Optional
    public void ivSpeakerOnClick() {
        PlayerCache.playRawResource(getContext(), audioPlayer, R.raw.audio_splash);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected SplashV2Presenter createPresenter() {
        // getArguments is non-null only for instances created through newInstance, which stores
        // the referrer under this key.
        return new SplashV2Presenter(this, getArguments().getString("PARAM_EXTRA_REFERRER"), getContext());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_splash_v2;
    }

    @Override
    public void onLoginSuccess(boolean isRegister, String buttonName, String eventName, Map<String, String> learningLanguages) {
        if (getContext() != null) {
            AnalyticsTracker.trackFirstLogin(getContext(), buttonName, eventName, isRegister);

            // a known language ("?" counts as unknown in single-language apps) skips onboarding
            boolean languageKnown = !learningLanguages.isEmpty()
                    && (!AppEnvironment.isSingleLanguageApp() || !learningLanguages.containsValue("?"));

            if (!isRegister && languageKnown) {
                openMainScreen();
            } else {
                if (AppEnvironment.isSingleLanguageApp()) {
                    // Only the single-language onboarding is started for a result, with request
                    // code 2002; the host activity is finished right after either path.
                    startActivityForResult(new OnboardingActivity.OnboardingIntent(getActivity()), 2002);
                } else {
                    startActivity(new MultiLearningOnboardingActivity.MultiLearningOnboardingIntent(getContext()));
                }
                getActivity().finish();
            }
        }
    }

    /**
     * The main activity is always started first, with a tab from MainTab.fromName when the
     * "screen" extra names a known tab; a known screen then opens on top. For example, "Web" with
     * a "url" extra opens that URL, and "Course" needs a positive numeric "course_id".
     */
    public void openMainScreen() {
        Intent mainIntent = new MainActivity.MainActivityIntent(true, getActivity());
        String screen = getActivity().getIntent().getStringExtra("screen");
        if (screen != null) {
            MainTab mainTab = MainTab.fromName(screen);
            if (mainTab != null) {
                mainIntent.putExtra("NAVIGATION_SELECTED_ID", mainTab.getNavigationId());
            }
        }
        startActivity(mainIntent);

        if (screen != null) {
            switch (screen) {
                case "Subscription_7_days":
                    Intent intentPremium = new SubscriptionOfferActivity.SubscriptionOfferIntentBuilder(getContext());
                    startActivity(intentPremium);
                    break;
                case "PremiumAccount":
                    Intent intentPremiumAccount = new PremiumActivity.IntentBuilder(getContext());
                    startActivity(intentPremiumAccount);
                    break;
                case "Web":
                    String url = getActivity().getIntent().getStringExtra("url");
                    if (url != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                    break;
                case "Course":
                    String course_id = getActivity().getIntent().getStringExtra("course_id");
                    if (course_id != null) {
                        int id = Integer.parseInt(course_id);
                        if (id > 0) {
                            Intent courseActivityIntent = new ProfessionalCourseDetailActivity.CourseDetailIntent(getContext(), id);
                            startActivity(courseActivityIntent);
                        }
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any returning result, including onboarding's 2002, puts the buttons back into their
        // non-loading state.
        super.onActivityResult(requestCode, resultCode, data);
        showLoading(false);
    }

    /**
     * The message depends on the type: server error text for MilerioResponseException, the generic
     * text for network ApiException or IOException, the Google status string for other
     * ApiException, and the exception's own message otherwise.
     */
    @Override
    public void showError(Exception e) {
        String message = e.getMessage();
        if (e instanceof MilerioResponseException) {
            message = ((MilerioResponseException) e).getError().getErrorText();
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if (apiException.getStatusCode() == CommonStatusCodes.NETWORK_ERROR) {
                //network error: show the generic message
                message = getString(R.string.operation_failed_desc);
            } else {
                message = GoogleSignInStatusCodes.getStatusCodeString(apiException.getStatusCode());
            }

        } else if (e instanceof IOException) {
            message = getString(R.string.operation_failed_desc);
        }

        MessageDialogFragment fragment = MessageDialogFragment.newInstance(R.string.login_failed, message);
        // The dialog is added with commitAllowingStateLoss and skipped when there is no fragment
        // manager.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .add(fragment, "SignInErrorDialogTag")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void startGoogleSignIn() {
        showLoading(true);
        googleSignInClient.silentSignIn().addOnCompleteListener(task -> {
            onGoogleSignInResult(task);
        });
    }

    /**
     * Results that arrive after the fragment detached are dropped. Loading is hidden only on
     * failure, because on success the presenter keeps the login going.
     */
    private void onGoogleSignInResult(Task<GoogleSignInAccount> task) {
        if (getActivity() != null) {
            if (!task.isSuccessful()) {
                showLoading(false);
            }
            getPresenter().handleGoogleSignIn(task);
        }
    }

    public static SplashV2Fragment newInstance(String referrer) {
        Bundle args = new Bundle();
        args.putString("PARAM_EXTRA_REFERRER", referrer);
        SplashV2Fragment fragment = new SplashV2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setLoginButtonText() {
        //second part in bold
        SpannableStringBuilder loginText = new SpannableStringBuilder(getString(R.string.btn_login_have_account))
                .append(" ")
                .append(getString(R.string.btn_login));
        // The span starts at the length of the first string, so it covers the space and the login
        // text; for example, a 20-character first part makes indexes 20 to the end bold.
        loginText.setSpan(new StyleSpan(Typeface.BOLD), getString(R.string.btn_login_have_account).length(), loginText.length(), 33);
        btnLogin.setText(loginText);
    }

    private void setupGoogleSignIn() {
        String googleServerClientId = getString(R.string.google_web_client_id);
        if (!AppEnvironment.isGoogleSignInDisabled()) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken(googleServerClientId)
                    .build();
            googleSignInClient = GoogleSignIn.getClient(getContext(), gso);
        }
    }

    @Override
    public void setupViews(View view, Bundle savedInstanceState) {
        // Each listener removes itself after its first layout pass, stores its height and calls
        // startFlagAnimations, so the animation starts only on the pass where both heights are
        // known.
        if (AppEnvironment.isFlagAnimationEnabled()) {
            bottomAnimation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bottomAnimation.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    bottomAnimationHeight = bottomAnimation.getHeight();
                    startFlagAnimations();
                }
            });

            oval.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    oval.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ovalHeight = oval.getHeight();
                    startFlagAnimations();
                }
            });
        }

        this.tvSplashPrimaryTitle.setText(UiHelper.getSplashTitleRes());
        setLoginButtonText();
        setupGoogleSignIn();
    }

    private void startFlagAnimations() {
        // If either view is measured at 0 high, no animation ever starts, because both listeners
        // have already been removed.
        if (ovalHeight > 0 && bottomAnimationHeight > 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float width = displayMetrics.widthPixels;
            float height = bottomAnimation.getHeight();

            flagViews.add(ivFlagFr);
            flagViews.add(ivFlagDe);
            flagViews.add(ivFlagEs);
            flagViews.add(ivFlagGb);
            flagViews.add(ivFlagIt);
            flagViews.add(ivFlagFr1);
            flagViews.add(ivFlagDe1);
            flagViews.add(ivFlagEs1);
            flagViews.add(ivFlagGb1);
            flagViews.add(ivFlagIt1);
            viewIterator = flagViews.iterator();

            animateFlag(width, height, nextFlagView());
        }
    }

    /**
     * Moves a flag over the top half of an oval, from its leftmost point (sweep -180 to 0 degrees)
     * to its rightmost, over 7 seconds. The oval spans from -75dp to the screen width plus 30dp
     * horizontally, and from 75dp above the oval view's height up to 105dp below the bottom area.
     */
    private void animateFlag(float width, float height, View viewToAnimate) {
        if (getContext() == null) {
            return;
        }
        // A one-element array so the listener can change it, which ensures each animation starts
        // exactly one successor.
        final boolean[] triggered = {false};

        Path arcPath = new Path();
        arcPath.arcTo(UiHelper.dpToPx(-75f, getContext()),
                height - ovalHeight - UiHelper.dpToPx(75f, getContext()),
                width + UiHelper.dpToPx(30, getContext()),
                height + UiHelper.dpToPx(105, getContext()), -180, 180, true);

        ObjectAnimator animator = ObjectAnimator.ofFloat(viewToAnimate,
                View.X,
                View.Y,
                arcPath);
        animator.setDuration(7000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getContext() == null) {
                    return;
                }
                // With two properties, getAnimatedValue gives the first one, View.X. The next flag
                // therefore starts once this flag's X passes -72dp, just right of the arc's -75dp
                // start.
                float animatedValue = (float) animation.getAnimatedValue();

                // start the next flag once this one has passed the threshold
                float upstream = UiHelper.dpToPx(-72f, getContext());
                if (animatedValue > upstream) {
                    if (!triggered[0]) {
                        animateFlag(width, height, nextFlagView());
                        triggered[0] = true;
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public void onError(Exception exception) {
        try {
            MessageDialogFragment fragment = MessageDialogFragment.newInstance(R.string.login_failed, getString(R.string.login_failed_desc));
            fragment.setTargetFragment(this, 101);
            getFragmentManager().beginTransaction()
                    .add(fragment, "AuthErrorDialogTag")
                    .commitAllowingStateLoss();
            btnRetryLogin.setVisibility(View.VISIBLE);
            btnLogout.setVisibility(View.VISIBLE);
            btnStart.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            AnalyticsTracker.recordException(e);
        }
    }
}
