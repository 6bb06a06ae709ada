package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.splashv2.AppEntry;

/** What the start, log-in and main-screen tests share: the launcher, typing, dialogs and toasts. */
public abstract class StartTestCase extends AppTestCase {

    /** Starts the app from its launcher (the activity the manifest declares MAIN/LAUNCHER). */
    protected static AppEntry launch(Intent extras) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (extras != null) {
            launch.putExtras(extras);
        }
        return start(AppEntry.class, launch);
    }

    /** The launcher once its first-launch work is done and its buttons are shown. */
    protected static AppEntry launchAndWaitForButtons() {
        AppEntry entry = launch(null);
        // the remote config's fetch starts only once the messaging token is in, and marks the intro shown when it ends
        waitFor(() -> settings().isIntroShown() && entry.findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE);
        return entry;
    }

    /** Waits until the activity has started another one and returns that intent (not consumed). */
    protected static Intent waitForStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).peekNextStartedActivity();
    }

    protected static String startedClass(Intent intent) {
        return intent.getComponent().getClassName();
    }

    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** The message of the dialog fragment shown under the tag, or null when there is none. */
    protected static String dialogMessage(FragmentActivity activity, String tag) {
        for (androidx.fragment.app.Fragment f : allFragments(activity.getSupportFragmentManager())) {
            if (tag.equals(f.getTag()) && f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((TextView) ((DialogFragment) f).getDialog().findViewById(android.R.id.message)).getText().toString();
            }
        }
        return null;
    }

    private static java.util.List<androidx.fragment.app.Fragment> allFragments(androidx.fragment.app.FragmentManager fm) {
        java.util.List<androidx.fragment.app.Fragment> out = new java.util.ArrayList<>();
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            out.add(f);
            if (f.isAdded()) {
                out.addAll(allFragments(f.getChildFragmentManager()));
            }
        }
        return out;
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
