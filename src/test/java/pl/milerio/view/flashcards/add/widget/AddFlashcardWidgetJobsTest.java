/*
 * Checks the home-screen widget and the launcher shortcut, both of which lead to the add-flashcard
 * editor through AddFlashcardShortcutActivity. That activity does one of three things. It passes
 * on to AddFlashcardActivity and finishes, or it answers a create-shortcut request with a result,
 * or, when logged out, it shows a toast and finishes without starting anything. The class's config
 * installs a shadow so that activities started as a task stack are recorded and can be read back
 * like single starts.
 */
package pl.milerio.view.flashcards.add.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import testsupport.AppTestCase;

/** J63: the home-screen "add flashcard" widget and shortcut. */
@Config(shadows = AddFlashcardWidgetJobsTest.RecordingTaskStacks.class)
public class AddFlashcardWidgetJobsTest extends AppTestCase {

    /** Robolectric records activities started one by one, but not a task stack (TaskStackBuilder); this records those too. */
    @Implements(Instrumentation.class)
    public static class RecordingTaskStacks extends ShadowInstrumentation {
        /**
         * Forwards the intents to the recording execStartActivities and drops the user id.
         * Returning 0 reports a successful start to the caller.
         */
        @Implementation
        protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
                Intent[] intents, Bundle options, int userId) {
            execStartActivities(who, contextThread, token, target, intents, options);
            return 0;
        }
    }

    /**
     * Short form of the test application context.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void homeWidgetOpensAddFlashcardScreen() throws Exception {
        // A login is needed, or the shortcut activity would stop at the logged-out toast.
        logIn("anna", "secret1");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // createWidget builds the widget from its provider and layout. Clicking its container
        // fires the widget's intent, which is recorded on the application.
        int id = widgets.createWidget(AddFlashcardWidgetProvider.class, R.layout.widget_add_flashcard);

        widgets.getViewFor(id).findViewById(R.id.llWidgetAddFlashcard).performClick();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddFlashcardShortcutActivity.class.getName(), tapped.getComponent().getClassName());
        // The shortcut activity is started with the very intent the widget sent, and it must
        // finish at once after passing on.
        Activity shortcut = start(AddFlashcardShortcutActivity.class, tapped);
        assertTrue(shortcut.isFinishing());
        Intent add = shadowOf(shortcut).getNextStartedActivity();
        assertEquals(AddFlashcardActivity.class.getName(), add.getComponent().getClassName());
        // The editor is told it came from the shortcut and is started with
        // FLAG_ACTIVITY_TASK_ON_HOME.
        assertTrue(add.getBooleanExtra("PARAM_IS_FROM_SHORTCUT", false));
        assertTrue((add.getFlags() & Intent.FLAG_ACTIVITY_TASK_ON_HOME) != 0);
    }

    /** The launcher's create-shortcut request gets a shortcut back to this screen; logged out, it only says so. */
    @Test
    public void shortcutRequestAndLoggedOut() {
        // No login here: the create-shortcut request is still answered with RESULT_OK and a named
        // shortcut.
        Activity request = start(AddFlashcardShortcutActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(app(), AddFlashcardShortcutActivity.class));
        Intent result = shadowOf(request).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(request).getResultCode());
        assertEquals(app().getString(R.string.activity_add_flashcard_widget), result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Intent.ACTION_MAIN, shortcut.getAction());
        assertEquals(AddFlashcardShortcutActivity.class.getName(), shortcut.getComponent().getClassName());

        // Launching the returned shortcut while logged out shows the toast, finishes, and starts
        // nothing.
        Activity loggedOut = start(AddFlashcardShortcutActivity.class, shortcut);
        assertEquals(app().getString(R.string.add_flashcard_shortut_user_not_logged_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(loggedOut.isFinishing());
        assertNull(shadowOf(loggedOut).getNextStartedActivity());
    }
}
