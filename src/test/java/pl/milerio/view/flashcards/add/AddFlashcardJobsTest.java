/*
 * Drives the add-flashcard editor from a lesson's flashcards tab and checks what reaches the
 * backend store. The first test gives another user's card examples and an image so the editor's
 * helpers have something to offer. It then saves one card filled by the helpers and one card with
 * a photo from a registered gallery app. The second test checks that with the stay-on-screen
 * switch on, a save starts another editor carrying the lesson id and both languages. Each test
 * logs in through the CardsTestCase helpers before it builds lessons or opens screens.
 */
package pl.milerio.view.flashcards.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.CardsTestCase;

/** J35: adding flashcards from a lesson's list with the editor's helpers, and with a photo from the device. */
public class AddFlashcardJobsTest extends CardsTestCase {
    /**
     * Package-visible so AddFlashcardRulesTest can read the editor's fields the same way.
     */
    static String field(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** A gallery app on the device that answers ACTION_PICK with a photo. */
    private Uri photoInTheGallery() throws Exception {
        // Registers an activity that resolves ACTION_PICK on the images content URI, so the editor
        // has a gallery app to start. It then grants READ_EXTERNAL_STORAGE and writes a 64x64 JPEG
        // into the app's files directory. The returned file URI is what the test later hands back
        // as the pick result.
        ActivityInfo info = new ActivityInfo();
        info.packageName = "com.example.gallery";
        info.name = "com.example.gallery.Pick";
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = info;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), resolve);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tea.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(photo);
    }

    @Test
    public void addCardsWithTheHelpersAndAPhoto() throws Exception {
        // Bob owns the lesson whose card feeds the helpers. Its examples and image are set inside
        // the store's lock, as every other store access in these tests is.
        logIn("bob", "secret2");
        Store.Lesson fruit = lesson("bob", "Fruit", false, "苹果=apple");
        synchronized (backend.store()) {
            Store.Card c = backend.store().cardsOf(fruit).get(0);
            c.qExample = "我喜欢苹果";
            c.aExample = "I like apples";
            c.qImage = backend.baseUrl() + "static/img/apple.png";
        }
        // Ann logs in with her profile loaded and turns the helpers on before her empty Food
        // lesson is opened, so the editor starts with suggestions enabled.
        logInWithProfile("ann", "secret1");
        enableEditorHelpers();
        Store.Lesson food = lesson("ann", "Food", false);
        Activity list = openFlashcards(food);

        click(list, R.id.fabAddFlashcard);
        Activity add = follow(list);
        type(add, R.id.etFlashcardQuestion, "苹果");
        // Once the answer example arrives, the answer and both examples must match Bob's card,
        // taken from the replies rather than typed.
        waitFor(() -> !field(add, R.id.etFlashcardAnswerExample).isEmpty());   // the translation's reply, then the examples'
        assertEquals(Arrays.asList("apple", "我喜欢苹果", "I like apples"),
                Arrays.asList(field(add, R.id.etFlashcardAnswer), field(add, R.id.etFlashcardQuestionExample), field(add, R.id.etFlashcardAnswerExample)));
        // Each hint field is typed only after its "more" button has been clicked.
        click(add, R.id.btnMoreQuestion);
        type(add, R.id.etFlashcardQuestionHint, "fruit");
        click(add, R.id.btnMoreAnswer);
        type(add, R.id.etFlashcardAnswerHint, "red");
        click(add, R.id.btnSave);
        waitFor(() -> cards(food).size() == 1);
        Store.Card apple = cards(food).get(0);
        // Besides the filled and typed text, the saved card carries Bob's image URL, so the
        // suggested image was taken as well.
        assertEquals(Arrays.asList("苹果", "apple", "我喜欢苹果", "I like apples", "fruit", "red", backend.baseUrl() + "static/img/apple.png"),
                Arrays.asList(apple.q, apple.a, apple.qExample, apple.aExample, apple.qHint, apple.aHint, apple.qImage));
        // The list must show the new card without being reopened.
        waitFor(() -> shownQuestions(list).equals(Arrays.asList("苹果")));

        Uri photo = photoInTheGallery();
        click(list, R.id.fabAddFlashcard);
        Activity second = follow(list);
        type(second, R.id.etFlashcardQuestion, "茶");
        type(second, R.id.etFlashcardAnswer, "tea");
        // The gallery item must start an ACTION_PICK for a result; the test answers it with
        // RESULT_OK and the photo's URI, as the gallery app would.
        ImagesMenu.choose(second, R.id.action_choose_from_gallery);
        Intent pick = shadowOf(second).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(second).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        click(second, R.id.btnSave);
        waitFor(() -> cards(food).size() == 2);
        Store.Card tea = cards(food).get(1);
        assertEquals(Arrays.asList("茶", "tea"), Arrays.asList(tea.q, tea.a));
        // Saving with a local photo records exactly one upload. The card's image then points under
        // the backend's images path, not at the local file.
        synchronized (backend.store()) {
            assertEquals(1, backend.store().uploads.size());
        }
        assertEquals(true, tea.qImage.startsWith(backend.baseUrl() + "images/"));
    }
    /** J35: with "stay on this screen" on, a save opens the next editor on the same lesson and its languages. */
    @Test
    public void stayOnScreenOpensTheNextEditorOnTheSameLesson() throws Exception {
        // The helpers are left off here, so only the typed text is involved.
        logInWithProfile("ann", "secret1");
        Store.Lesson food = lesson("ann", "Food", false);
        Activity list = openFlashcards(food);
        click(list, R.id.fabAddFlashcard);
        Activity add = follow(list);
        // The switch is turned on before the save, since the switch decides what happens after it.
        click(add, R.id.switchStayOnScreen);
        type(add, R.id.etFlashcardQuestion, "茶");
        type(add, R.id.etFlashcardAnswer, "tea");
        click(add, R.id.btnSave);

        // Waits until the editor has started its next activity, then checks the target class and
        // the three extras it must carry.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(AddFlashcardActivity.class.getName(), next.getComponent().getClassName());
        // The lesson id travels as an int, so the store's id is cast before it is compared.
        assertEquals((int) food.id, next.getIntExtra("PARAM_LESSON_ID", 0));
        assertEquals("zh", next.getStringExtra("PARAM_QUESTION_LANG"));
        assertEquals("en", next.getStringExtra("PARAM_ANSWER_LANG"));
    }
}
