/*
 * Serves both as the create-shortcut entry and as the target that the shortcut and the home widget
 * launch. For a create-shortcut request it returns a shortcut whose intent points back at this
 * activity. Otherwise it refuses when no user is logged in, or opens the add-flashcard screen
 * either as its own task over home or stacked above the main screen, depending on a stored
 * preference. It closes itself on every path.
 */
package pl.milerio.view.flashcards.add.widget;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.ToastUtils;

import china.vocabulary.learning.flashcards.app.R;

import pl.milerio.base.MilerioApplication;
import pl.milerio.utils.AppPreferences;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.main.MainActivity;

public class AddFlashcardShortcutActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction()))
        {
            createShortcut();
            finish();
            return;
        }
        // Without a logged-in user, a short toast explains why and the task is closed instead of
        // opening the editor.
        if(MilerioApplication.getInstance().getUserSettings().getUser()==null) {
            ToastUtils.show(this, getString(R.string.add_flashcard_shortut_user_not_logged_msg), Toast.LENGTH_SHORT);
            finishAffinity();
            return;
        }
        boolean startedFlashcardFromShortcut = AppPreferences.isCreateShortcutStayInApp();
        Intent addFlashcardIntent = new AddFlashcardActivity.IntentBuilder(this, true);
        // When the preference is off, setFlags replaces any flags already on the intent with
        // FLAG_ACTIVITY_TASK_ON_HOME, so back from the editor returns to the home screen. When it
        // is on, the main screen is placed underneath.
        if(!startedFlashcardFromShortcut)
        {
            addFlashcardIntent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            TaskStackBuilder.create(this).addNextIntent(addFlashcardIntent).startActivities();
        }
        else
        {
            TaskStackBuilder.create(this)
                    .addNextIntent(new MainActivity.MainActivityIntent(false, this))
                    .addNextIntent(addFlashcardIntent)
                    .startActivities();
        }
        finishAffinity();
    }
    /**
     * Builds the result a create-shortcut request expects: icon, label and an ACTION_MAIN intent
     * aimed at this class. Tapping the shortcut therefore re-enters onCreate on the normal path.
     */
    void createShortcut()
    {
        Intent shortcutIntent = new Intent();
        Intent addShortcutIntent = new Intent(Intent.ACTION_MAIN);
        addShortcutIntent.setClassName(this,
                getClass().getName());
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(
                        this, R.drawable.widget_home_add_flashcard));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(R.string.activity_add_flashcard_widget));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, addShortcutIntent);
        setResult(RESULT_OK, shortcutIntent);
        finish();
    }
}
