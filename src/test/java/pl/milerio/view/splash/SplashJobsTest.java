package pl.milerio.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.view.flashcards.intro.IntroActivity;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import testsupport.StartTestCase;

/** The sign-in choice screen: Facebook and Google (real SDKs, which fail here) and the first-launch intro. */
public class SplashJobsTest extends StartTestCase {

    /** Follows the activity the screen started for a result and hands its result back, as the system would. */
    private static Activity returnFromStartedForResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        Activity other = follow(from);
        shadowOf(from).receiveResult(started.intent, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        settle();
        return other;
    }

    /** J03: both providers' sign-in screens close without an account here; the choice stays, nobody is logged in. */
    @Test
    public void facebookAndGoogleSignInEndWithoutAnAccountHere() {
        settings().setIntroShown();
        SplashActivity splash = start(SplashActivity.class, new SplashActivity.SplashIntent(RuntimeEnvironment.getApplication(), false, 1));
        assertEquals(View.GONE, splash.findViewById(R.id.btnRegisterGuest).getVisibility());

        click(splash, R.id.btnUseFacebook);
        Activity facebook = returnFromStartedForResult(splash);
        assertEquals(com.facebook.FacebookActivity.class, facebook.getClass());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(facebook).getResultCode());

        click(splash, R.id.btnUseGoogle);
        Activity google = returnFromStartedForResult(splash);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(google).getResultCode());
        assertEquals(com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes.SIGN_IN_FAILED,
                ((com.google.android.gms.common.api.Status) shadowOf(google).getResultIntent().getParcelableExtra("googleSignInStatus")).getStatusCode());

        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnUseFacebook).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.pbLoginProgress).getVisibility());
        assertNull(dialogMessage(splash, "SignInErrorDialogTag"));
        assertTrue(settings().isLoggedOut());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    /** J08: on first launch the remote config's default variant shows the intro; skipping it returns to the buttons. */
    @Test
    public void firstLaunchShowsTheIntroThenTheButtons() {
        SplashActivity splash = start(SplashActivity.class, new SplashActivity.SplashIntent(RuntimeEnvironment.getApplication(), false, 0));

        Intent intro = waitForStarted(splash);
        assertEquals(IntroActivity.class.getName(), startedClass(intro));
        assertEquals(0L, intro.getLongExtra("VERSION", -1));
        assertTrue(settings().isIntroShown());

        Activity introScreen = returnFromStartedForResult(splash);
        click(introScreen, R.id.btnSkip);
        assertTrue(introScreen.isFinishing());
        assertEquals("A intro without rotation", AppPreferences.consumeTutorialTestVariant());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnRegister).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.pbLoginProgress).getVisibility());
    }

    /** The experiment's quiz variants open the demo lesson; a variant without intro goes straight on. */
    @Test
    public void quizVariantOpensTheDemoLesson() {
        remoteSplashType(4L);
        try {
            SplashActivity splash = start(SplashActivity.class, new SplashActivity.SplashIntent(RuntimeEnvironment.getApplication(), false, 0));

            Intent quiz = waitForStarted(splash);
            assertEquals(QuizActivity.class.getName(), startedClass(quiz));
            assertEquals(582723, quiz.getIntExtra("LessonIdKey", 0));
            assertEquals("splash", quiz.getStringExtra("ReportKey"));
            assertTrue(quiz.getBooleanExtra("TutorialKey", false));
            assertEquals("E quiz id 582723", AppPreferences.consumeTutorialTestVariant());
        } finally {
            remoteSplashType(null);
        }
    }

    /** Variant 3's quiz opens the other demo lesson, which the stand-in serves to a visitor, on its first card. */
    @Test
    public void quizVariantThreeShowsTheDemoLessonsFirstCard() {
        remoteSplashType(3L);
        try {
            SplashActivity splash = start(SplashActivity.class, new SplashActivity.SplashIntent(RuntimeEnvironment.getApplication(), false, 0));
            assertEquals(583365, waitForStarted(splash).getIntExtra("LessonIdKey", 0));
            Activity quiz = follow(splash);
            waitFor(() -> "1 / 4".equals(text(quiz, R.id.tvFlashcardsCount)));
            assertEquals("一", text(quiz, R.id.tvFlashcard));
        } finally {
            remoteSplashType(null);
        }
    }

    /** J02: a guest sign-up cut off by leaving the app starts again on return, and the guest is signed in. */
    @Test
    public void guestSignUpCutOffByLeavingTheAppStartsAgainOnReturn() {
        settings().setIntroShown();
        remoteDefaults(Collections.singletonMap("GUEST_enabled", (Object) true));
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                    new SplashActivity.SplashIntent(RuntimeEnvironment.getApplication(), false, 0)).setup().visible();
            settle();
            synchronized (backend.store()) {   // the stand-in answers only once the app has been left
                splash.get().findViewById(R.id.btnRegisterGuest).performClick();
                splash.pause().stop();
            }
            splash.start().resume();
            waitForStarted(splash.get());
            assertTrue(settings().isGuest());
            assertFalse(settings().isLoggedOut());
        } finally {
            remoteDefaults(Collections.emptyMap());
        }
    }

    /** Sets the remote config's SPLASH_type (null: unset) and re-reads the app's remote config singleton. */
    private static void remoteSplashType(Long type) {
        remoteDefaults(type == null ? Collections.emptyMap() : Collections.singletonMap("SPLASH_type", (Object) type));
    }

    private static void remoteDefaults(java.util.Map<String, Object> defaults) {
        waitFor(FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults)::isComplete);
        RemoteConfigManager.reset();
    }
}
