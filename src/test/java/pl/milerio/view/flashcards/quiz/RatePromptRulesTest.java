/*
 * Tests when a final quiz summary allows the rate dialog, with the developer remote-config
 * override on and a rate banner count of 3. One real quiz yields the first final summary, and then
 * direct calls to the summary presenter's checkPromptEligibility stand for later final summaries.
 * Between those calls the test toggles the dismissed flag and reads the "CanShowRateDialog" flag
 * from shared preferences. The @After method turns the override off and resets RemoteConfigManager
 * so later tests get the default configuration.
 */
package pl.milerio.view.flashcards.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.RemoteConfigManager;

/** When a final quiz summary allows the rate dialog (QuizPresenter.checkPromptEligibility). */
public class RatePromptRulesTest extends QuizTestCase {

    /**
     * Runs after each test, whether it passes or fails, so the override's preference and the
     * cached configuration do not carry over to other tests.
     */
    @After
    public void dropTheOverride() {
        Context c = RuntimeEnvironment.getApplication();
        AppPreferences.getPreferences(c).edit().putBoolean(c.getString(R.string.pref_remote_config_mock_enabled), false).commit();
        RemoteConfigManager.reset();
    }

    private static boolean rateDialogAllowed() {
        Context c = RuntimeEnvironment.getApplication();
        // Reads the flag from the package-named shared preferences and treats a missing flag as
        // false.
        return c.getSharedPreferences(c.getPackageName() + ".SHARED_PREFS", Context.MODE_PRIVATE).getBoolean("CanShowRateDialog", false);
    }

    /** Rate days count 3 (the developer screen's override): not at the first two final summaries, not while the
     *  rate card is dismissed (the summaries still count), then allowed. */
    @Test
    public void allowedFromTheConfiguredSummaryOnButNotWhileDismissed() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Turns the override on and commits every override key before RemoteConfigManager is reset
        // to read them.
        AppPreferences.getPreferences(c).edit()
                .putBoolean(c.getString(R.string.pref_remote_config_mock_enabled), true)
                .putString(c.getString(R.string.pref_remote_config_rate_banner_slot), "0")
                .putString(c.getString(R.string.pref_remote_config_lead_magnet_mode), "0")
                .putString(c.getString(R.string.pref_remote_config_quiz_default_mode), "0")
                .putString(c.getString(R.string.pref_remote_config_premium_tab_icon), "0")
                .commit();
        AppPreferences.RemoteConfig.setRateBannerCount(3);
        // The reset makes the manager pick up the override and the count of 3 set just before.
        RemoteConfigManager.reset();

        newUserWithCourse();
        QuizActivity quiz = startQuiz();
        for (int i = 0; i < CARDS.length; i++) {
            tap(quiz, R.id.btnShowAnswer);
            tap(quiz, R.id.btnAnswerPositive);
        }
        QuizSummaryFragment summary = (QuizSummaryFragment) quiz.getSupportFragmentManager().findFragmentByTag("QuizSummaryFragmentTag");
        // One finished quiz means one final summary, and that is below 3, so the dialog is not
        // allowed.
        assertEquals(1, settings().getFinalSummaryQuizShowCount());
        assertFalse(rateDialogAllowed());

        // The second summary still gives a count of 2, which is below 3.
        summary.getPresenter().checkPromptEligibility();   // the next final summaries
        assertFalse(rateDialogAllowed());
        settings().setDismissedRateDialog(true);
        // While the rate card is dismissed, the third summary still raises the count to 3, but the
        // dialog stays disallowed.
        summary.getPresenter().checkPromptEligibility();
        assertEquals(3, settings().getFinalSummaryQuizShowCount());
        assertFalse(rateDialogAllowed());
        settings().setDismissedRateDialog(false);
        // Once the card is no longer dismissed, the next summary is past the limit of 3 and the
        // dialog is allowed.
        summary.getPresenter().checkPromptEligibility();
        assertTrue(rateDialogAllowed());
    }
}
