package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.base.EmptyCallback;
import app.helpers.AppEnvironment;
import backend.Store;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.splash.LanguageListLoader;

/** Steps of the language screens: what a user taps there, and the state the login chain leaves. */
public abstract class LanguageTestCase extends AppTestCase {

    @After
    public void backToSingleLanguageBuild() {
        AppEnvironment.setSingleLanguage(true);
    }

    /** Logs in and loads the language list into the local database, as the login chain does. */
    protected void logInWithLanguages(String user) throws Exception {
        logIn(user, "secret1");
        boolean[] done = {false};
        new LanguageListLoader(new EmptyCallback<List<LanguageModel>>() {
            @Override
            public void onSuccess(List<LanguageModel> languages) {
                done[0] = true;
            }
        }).start();
        waitFor(() -> done[0]);
    }

    protected Store.User user(String name) {
        synchronized (backend.store()) {
            return backend.store().user(name);
        }
    }

    /** Taps the row (list item, preference, button) that shows this text, scrolling lists to it. */
    protected static void tap(Activity activity, String label) {
        View v = find(activity.getWindow().getDecorView(), label);
        if (v == null) {
            throw new AssertionError("the screen shows no " + label);
        }
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Whether some row or text of the screen shows this text (lists scrolled through). */
    protected static boolean shows(Activity activity, String label) {
        return find(activity.getWindow().getDecorView(), label) != null;
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                settle();
                for (int c = 0; c < list.getChildCount(); c++) {
                    View found = find(list.getChildAt(c), label);
                    if (found != null) {
                        return found;
                    }
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                View found = find(((ViewGroup) v).getChildAt(c), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the entry with this text in the pop-up the screen opened last (grade A/B/C). */
    protected static void tapInPopup(String label) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.ListView menu = findList(content);
        if (menu == null) {
            View button = find(content, label);
            if (button == null) {
                throw new AssertionError("the pop-up shows no " + label);
            }
            button.performClick();
        } else {
            int i = 0;
            while (!label.equals(String.valueOf(menu.getAdapter().getItem(i)))) {
                i++;
            }
            menu.performItemClick(menu.getChildAt(i), i, menu.getAdapter().getItemId(i));
        }
        settle();
    }

    private static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                android.widget.ListView found = findList(((ViewGroup) v).getChildAt(c));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the screen the activity started for a result; {@link #returnResult} hands it back. */
    protected static ShadowActivity.IntentForResult pickerOf(Activity caller) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        if (started == null) {
            throw new AssertionError("no screen was opened for a result");
        }
        return started;
    }

    /** Delivers the finished picker's result to the activity that opened it. */
    protected static void returnResult(Activity caller, ShadowActivity.IntentForResult started, Activity picker) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }
}
