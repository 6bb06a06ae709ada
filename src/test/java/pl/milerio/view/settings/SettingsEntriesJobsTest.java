/*
 * Opens settings on "UserProfileFragment" and presses the entries that lead elsewhere. These are
 * what's new, feedback, credits, invite and the companion-app download. Each test then checks what
 * that entry starts or sends: an activity with content, a report in the backend store, a share
 * chooser, or a view intent. This file's tap clicks the Preference object found through
 * settingsFragment instead of scrolling the list.
 */
package pl.milerio.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.credits.CreditsActivity;
import pl.milerio.view.whats_new.WhatsNewActivity;
import testsupport.StartTestCase;

/** J52-J56 as reached from Settings: what's new, feedback, credits, invite friends, install companion app. */
public class SettingsEntriesJobsTest extends StartTestCase {

    private static SettingsActivity openSettings() {
        return start(SettingsActivity.class, new SettingsActivity.SettingsIntent(RuntimeEnvironment.getApplication(), "UserProfileFragment"));
    }

    /**
     * The SettingsFragment is looked for one level down, among the children of the activity's
     * fragments. The test fails with an AssertionError if none is found.
     */
    private static SettingsFragment settingsFragment(SettingsActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof SettingsFragment) {
                    return (SettingsFragment) child;
                }
            }
        }
        throw new AssertionError("no SettingsFragment");
    }

    /**
     * Unlike SettingsJobsTest.tap, this calls performClick on the Preference directly, without
     * bringing its row into view.
     */
    private static void tap(SettingsActivity activity, int keyRes) {
        settingsFragment(activity).findPreference(string(keyRes)).performClick();
        settle();
    }

    /** J52: Settings "what's new" opens the screen, which lists the stand-in's versions and texts. */
    @Test
    public void whatsNewListsTheNews() throws Exception {
        logIn("ann", "secret1");
        SettingsActivity settings = openSettings();
        tap(settings, R.string.pref_see_whats_new);
        // peekNextStartedActivity leaves the intent queued, so follow can still start it next.
        assertEquals(WhatsNewActivity.class.getName(), startedClass(shadowOf(settings).peekNextStartedActivity()));
        WhatsNewActivity news = (WhatsNewActivity) follow(settings);
        RecyclerView list = news.findViewById(R.id.rvWhatsNew);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The list must hold strictly more items than the backend's whatsNew array; an equal count
        // fails.
        int items = backend.store().data.getAsJsonArray("whatsNew").size();
        assertTrue(list.getAdapter().getItemCount() > items);
    }

    /** J53: Settings feedback: an empty text is refused; a text is sent to the stand-in tagged with the screen. */
    @Test
    public void feedbackIsSentAndEmptyIsRefused() throws Exception {
        logIn("ann", "secret1");
        SettingsActivity settings = openSettings();
        tap(settings, R.string.pref_feedback);
        // The feedback dialog is found in the settings fragment's parent manager under
        // REPORT_ERROR_DIALOG.
        DialogFragment dialog = (DialogFragment) settingsFragment(settings).getParentFragmentManager().findFragmentByTag("REPORT_ERROR_DIALOG");
        assertNotNull(dialog);
        AlertDialog alert = (AlertDialog) dialog.getDialog();

        // Pressing positive with no text keeps the dialog open, and nothing reaches the backend.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(alert.isShowing());
        assertEquals(0, backend.store().reports.size());

        ((EditText) alert.findViewById(R.id.etErrorDescription)).setText("Audio is too quiet");
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> string(R.string.report_error_success).equals(latestToast()));
        assertEquals(1, backend.store().reports.size());
        // The stored report carries the typed text followed by "#Settings", the screen it was sent
        // from.
        assertTrue(backend.store().reports.get(0).toString().contains("Audio is too quiet#Settings"));
    }

    /** J54: Settings credits opens the credits list. */
    @Test
    public void creditsOpen() throws Exception {
        logIn("ann", "secret1");
        SettingsActivity settings = openSettings();
        tap(settings, R.string.pref_credits);
        CreditsActivity credits = (CreditsActivity) follow(settings);
        RecyclerView list = credits.findViewById(R.id.rvCredits);
        // The list is checked right after follow, without waiting for it to fill.
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    /** J55: Settings invite builds a share chooser whose text carries the invitation link. */
    @Test
    public void inviteSharesTheInvitationLink() throws Exception {
        logIn("ann", "secret1");
        SettingsActivity settings = openSettings();
        tap(settings, R.string.pref_invite);
        // The invite is sent as a chooser wrapping an ACTION_SEND intent, read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The plain text must end with the invitation link, while the HTML text only has to
        // contain it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(string(R.string.invitation_link)));
        assertTrue(share.getStringExtra(Intent.EXTRA_HTML_TEXT).contains(string(R.string.invitation_link)));
    }

    /** J56: Settings "download VocApp" opens the store page of the companion app. */
    @Test
    public void installCompanionAppOpensTheStore() throws Exception {
        logIn("ann", "secret1");
        SettingsActivity settings = openSettings();
        tap(settings, R.string.pref_download_vocapp);
        // This intent is taken from the application's shadow, not the settings activity's, so the
        // store page is started through the application.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the start of the data string is compared, so anything after the package name is
        // allowed.
        assertTrue(store.getDataString().startsWith("market://details?id=" + string(R.string.vocapp_package_name)));
    }
}
