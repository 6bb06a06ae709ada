/*
 * Drives the flashcard import hub through Robolectric: each test logs in, starts
 * ImportFlashcardsActivity, taps one of its choices and checks the Intent the hub starts next.
 * Answers from other screens (the text import screen, the gallery, the permission prompt) are fed
 * back by hand through receiveResult or onRequestPermissionsResult. pickedPhotoOpens is shared by
 * both photo paths: it answers the hub's pick request with a fixed picture Uri and returns the
 * NewLessonActivity intent that follows, so each caller only checks which method extra it carries.
 */
package pl.milerio.view.importflashcards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.importflashcards.importtext.ImportTextActivity;
import pl.milerio.view.lesson.create.newl.CreateLessonMethod;
import pl.milerio.view.lesson.create.newl.NewLessonActivity;
import testsupport.AppTestCase;

public class ImportFlashcardsJobsTest extends AppTestCase {

    /** Taps the middle of the view where it shows on the screen, as a finger does. */
    private static void tap(Activity activity, int id) {
        touch(activity, activity.findViewById(id));
    }

    /** J26: the import hub's text import asks for the text, then opens a new lesson made from it. */
    @Test
    public void textImportOpensNewLessonWithTheText() throws Exception {
        logIn("ala", "secret12");
        ImportFlashcardsActivity hub = start(ImportFlashcardsActivity.class,
                new ImportFlashcardsActivity.ActivityIntent(RuntimeEnvironment.getApplication()));

        tap(hub, R.id.clTextImport);
        // The request is only peeked, so it stays queued for follow(hub); the same Intent is
        // needed again later as the key that routes the answer back to the hub.
        Intent ask = shadowOf(hub).peekNextStartedActivityForResult().intent;
        ImportTextActivity importText = (ImportTextActivity) follow(hub);
        ((EditText) importText.findViewById(R.id.etImportText)).setText("ni hao - hello\nxie xie - thank you");
        tap(importText, R.id.btnImport);
        // The import screen's result code and data are handed to the hub by hand, since
        // Robolectric does not pass results between activities on its own.
        shadowOf(hub).receiveResult(ask, shadowOf(importText).getResultCode(), shadowOf(importText).getResultIntent());
        settle();

        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(NewLessonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CreateLessonMethod.BY_TEXT.name(), next.getStringExtra("PARAM_METHOD"));
        // The pasted text must arrive unchanged, newline included, as PARAM_TEXT alongside the
        // BY_TEXT method.
        assertEquals("ni hao - hello\nxie xie - thank you", next.getStringExtra("PARAM_TEXT"));
    }

    /** The hub's photo choices pick from the gallery (asking for storage access first) and open a new lesson of the matching kind; voice and web open theirs. */
    @Test
    public void photoChoicesOpenNewLessonOfTheirKind() throws Exception {
        logIn("ala", "secret12");
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        // Registers an activity for ACTION_PICK on the external images Uri, so the hub's gallery
        // pick resolves in the test's package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        ImportFlashcardsActivity hub = start(ImportFlashcardsActivity.class,
                new ImportFlashcardsActivity.ActivityIntent(RuntimeEnvironment.getApplication()));

        tap(hub, R.id.clLessonFromPhoto);
        tap(hub, R.id.tvSelectFromGallery);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest ask = shadowOf(hub).getLastRequestedPermission();
        // Only the first requested permission is checked; the grant is then recorded in the shadow
        // application and reported to the hub with 0, which is PackageManager.PERMISSION_GRANTED.
        assertEquals(android.Manifest.permission.READ_EXTERNAL_STORAGE, ask.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        hub.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0});
        settle();
        assertEquals(CreateLessonMethod.FROM_PHOTO.name(), pickedPhotoOpens(hub).getStringExtra("PARAM_METHOD"));

        // A second hub covers the remaining choices; storage access was already granted above, so
        // its gallery pick goes on without another prompt, and the option tapped before
        // tvSelectFromGallery decides between FROM_PHOTO and TAKE_A_TEXT_PHOTO.
        ImportFlashcardsActivity again = start(ImportFlashcardsActivity.class,
                new ImportFlashcardsActivity.ActivityIntent(RuntimeEnvironment.getApplication()));
        tap(again, R.id.clTakePhoto);
        tap(again, R.id.tvSelectFromGallery);
        assertEquals(CreateLessonMethod.TAKE_A_TEXT_PHOTO.name(), pickedPhotoOpens(again).getStringExtra("PARAM_METHOD"));

        tap(again, R.id.clRecord);
        assertEquals(CreateLessonMethod.BY_VOICE.name(), shadowOf(again).getNextStartedActivity().getStringExtra("PARAM_METHOD"));

        tap(again, R.id.clWebImport);
        // The web choice opens ACTION_VIEW on the app's import_default_webpage string rather than
        // a lesson screen.
        Intent web = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(again.getString(R.string.import_default_webpage), web.getDataString());
    }

    /** The gallery hands back a picture; the hub then opens a new lesson for it. */
    private static Intent pickedPhotoOpens(ImportFlashcardsActivity hub) {
        // This takes the pick request out of the queue; its Intent is then the key receiveResult
        // uses to deliver the chosen picture.
        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Only this Uri's string form matters: it must come back unchanged as PARAM_FILE_URI on
        // the next intent.
        android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/7");
        shadowOf(hub).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picture));
        settle();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(NewLessonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(picture.toString(), next.getStringExtra("PARAM_FILE_URI"));
        return next;
    }
}
