/*
 * Enters codes through the settings codes entry and checks the dialogs that follow. A known code
 * ends in a dialog whose message is the code's text. An unknown code leaves only the code dialog
 * and a progress dialog. The count of shown dialogs before and after is what tells the two apart.
 */
package pl.milerio.view.settings;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import china.vocabulary.learning.flashcards.app.R;
import testsupport.AppTestCase;
import testsupport.StoreSupport;

public class RedeemCodeJobsTest extends AppTestCase {

    /**
     * Reuses SettingsJobsTest.tap to scroll to and press the codes entry. It then writes the code
     * into the newest dialog's text field and confirms with the positive button.
     */
    private static void enterCode(Activity a, String code) {
        SettingsJobsTest.tap(a, R.string.pref_codes);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etText)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** J49: a code the stand-in knows shows its text; an unknown one shows nothing (the code only hides its progress). */
    @Test
    public void codeFromSettingsShowsItsText() throws Exception {
        logIn("ann", "secret1");
        StoreSupport.prepareUser(backend, "ann", false);
        StoreSupport.loadAccount();
        Activity settings = start(SettingsActivity.class, new SettingsActivity.SettingsIntent(RuntimeEnvironment.getApplication(), "UserProfileFragment"));

        enterCode(settings, "welcome2024");
        // Waits for a latest dialog that has the standard message view, which is where the reply
        // text is read from.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("Welcome! Your code has been accepted.", ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
        answer.dismiss();
        settle();

        // The number of dialogs shown so far is the baseline. The unknown code may add the code
        // dialog and the progress dialog, 2 in all, and nothing more.
        int shown = ShadowDialog.getShownDialogs().size();
        enterCode(settings, "NOPE");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the progress, hidden by the reply
        // the code dialog and the progress only: no answer for a wrong code
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }
}
