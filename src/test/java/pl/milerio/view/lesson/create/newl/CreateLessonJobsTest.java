package pl.milerio.view.lesson.create.newl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.view.flashcards.add.AddFlashcardActivity;
import pl.milerio.view.language.list.LanguagesListActivity;
import pl.milerio.view.lesson.details.LessonTabActivity;
import testsupport.AppTestCase;

@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CreateLessonJobsTest extends AppTestCase {

    private Store.User user;

    private Store.Folder course(String name) throws Exception {
        logIn("ala", "secret12");
        user = backend.store().user("ala");
        return backend.store().newFolder(user, name, "folder");
    }

    private static FolderModel folderModel(Store.Folder f) {
        FolderModel m = new FolderModel();
        m.setId((int) f.id);
        m.setName(f.name);
        return m;
    }

    /** Clicks a language row, checks the picker opens, and hands back the language as the picker does. */
    private static void pickLanguage(Activity activity, int row, String code, String name) {
        click(activity, row);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LanguagesListActivity.class.getName(), picker.getComponent().getClassName());
        LanguageModel language = new LanguageModel();
        language.setCode(code);
        language.setName(name);
        language.setAvailable(true);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("LANGUAGE_KEY", Parcels.wrap(language)));
        settle();
    }

    /** J25: inside a course, a lesson typed by hand with a name and two languages; the flashcard editor follows. */
    @Test
    public void createLessonByHandInCourse() throws Exception {
        Store.Folder course = course("Chinese");
        NewLessonActivity activity = start(NewLessonActivity.class,
                new NewLessonActivity.IntentBuilder(folderModel(course), false, RuntimeEnvironment.getApplication()));

        ((EditText) activity.findViewById(R.id.etLessonTitle)).setText("Food");
        pickLanguage(activity, R.id.vQuestionLanguage, "zh", "Chinese");
        pickLanguage(activity, R.id.vAnswerLanguage, "en", "English");
        assertEquals("Chinese", text(activity, R.id.tvQuestionLanguage));
        screenshot(activity, "new_lesson_manual");
        click(activity, R.id.btnSave);
        waitFor(() -> !course.lessons.isEmpty() && shadowOf(activity).peekNextStartedActivity() != null);

        Store.Lesson lesson = backend.store().lessons.get(course.lessons.get(0));
        assertEquals("Food", lesson.name);
        assertEquals("zh", lesson.qLang);
        assertEquals("en", lesson.aLang);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddFlashcardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** J25 (text): a pasted text of several lines becomes a lesson in the course picked from the list; the lesson page follows. */
    @Test
    public void createLessonFromPastedText() throws Exception {
        Store.Folder course = course("Chinese");
        NewLessonActivity activity = start(NewLessonActivity.class,
                new NewLessonActivity.IntentBuilder(RuntimeEnvironment.getApplication(), "ni hao - hello\nxie xie - thank you\n\nzai jian - goodbye"));

        ((EditText) activity.findViewById(R.id.etLessonTitle)).setText("Greetings");
        touch(activity);
        ((android.widget.Spinner) activity.findViewById(R.id.spinnerCourses)).setSelection(1);
        settle();
        click(activity, R.id.btnSave);
        waitFor(() -> !course.lessons.isEmpty() && shadowOf(activity).peekNextStartedActivity() != null);

        Store.Lesson lesson = backend.store().lessons.get(course.lessons.get(0));
        assertEquals("Greetings", lesson.name);
        assertEquals(3, lesson.cards.size());
        assertEquals("thank you", backend.store().cards.get(lesson.cards.get(1)).a);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals((int) lesson.id, next.getIntExtra("PARAM_LESSON_ID", -1));
    }

    /** A touch on the screen, which the spinner's listener waits for before it takes a choice as the user's. */
    private static void touch(Activity activity) {
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_CANCEL, 1, 1, 0));
    }
}
