/*
 * Exercises NewLessonActivity's ways of creating a lesson (by hand in a course, from pasted text,
 * from a photo, by voice, and for a caller wanting a result) and checks both the lesson that lands
 * in the backend store and the screen that follows. course logs in, keeps the user in the user
 * field and adds a folder, so it must run before anything reads user. Other screens such as the
 * language picker and the speech recognizer are answered by hand through receiveResult. The photo
 * paths start a service that the test finds among started services and runs itself, and
 * checkPhotoLessonOutcome accepts either outcome depending on whether tesseract runs on this
 * machine.
 */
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

public class CreateLessonJobsTest extends AppTestCase {

    /**
     * Set by course(); the lambdas that filter lessons by ownerId read it, so it is null until
     * course has run.
     */
    private Store.User user;

    private Store.Folder course(String name) throws Exception {
        logIn("ala", "secret12");
        user = backend.store().user("ala");
        return backend.store().newFolder(user, name, "folder");
    }

    /**
     * Only id and name are filled in; that is all the screen is given about the course.
     */
    private static FolderModel folderModel(Store.Folder f) {
        FolderModel m = new FolderModel();
        m.setId((int) f.id);
        m.setName(f.name);
        return m;
    }

    /** Clicks a language row, checks the picker opens, and hands back the language as the picker does. */
    private static void pickLanguage(Activity activity, int row, String code, String name) {
        click(activity, row);
        // This takes the request out of the queue; its Intent is reused as the key for the result.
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
        // The chosen name shows in tvQuestionLanguage once the picker's result is handled.
        assertEquals("Chinese", text(activity, R.id.tvQuestionLanguage));
        click(activity, R.id.btnSave);
        // The wait needs both the lesson in the course and the next screen before either is read.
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
        // Four lines with one blank give three cards: the blank line makes none, and the second
        // card's answer is thank you.
        NewLessonActivity activity = start(NewLessonActivity.class,
                new NewLessonActivity.IntentBuilder(RuntimeEnvironment.getApplication(), "ni hao - hello\nxie xie - thank you\n\nzai jian - goodbye"));

        ((EditText) activity.findViewById(R.id.etLessonTitle)).setText("Greetings");
        touch(activity);
        android.widget.Spinner courses = activity.findViewById(R.id.spinnerCourses);
        waitFor(() -> courses.getCount() == 2);   // none and the course, from the courses' reply
        // Position 0 is the none entry, so 1 picks the course.
        courses.setSelection(1);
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
        // A DOWN followed by CANCEL at (1,1) counts as a touch without turning into a click on
        // whatever lies there.
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_CANCEL, 1, 1, 0));
    }

    /** A photo of two lines of text, as the camera or the gallery hands it over. */
    private static android.net.Uri photoOfText() throws java.io.IOException {
        // Drawn with java.awt in the test JVM: black 36pt text on white, two lines at y 60 and 120
        // within a 480 by 160 image.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(480, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 480, 160);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 36));
        g.drawString("cat - kot", 20, 60);
        g.drawString("dog - pies", 20, 120);
        g.dispose();
        // Written to the app's cache dir and handed over as a file Uri.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        javax.imageio.ImageIO.write(img, "png", file);
        return android.net.Uri.fromFile(file);
    }

    private static boolean tesseractInstalled() {
        try {
            // An exit code of 0 from tesseract --version means it runs; a failure to start it or
            // an interrupt counts as not installed.
            return new ProcessBuilder("tesseract", "--version").start().waitFor() == 0;
        } catch (java.io.IOException | InterruptedException e) {
            return false;
        }
    }

    /** Saves a photo lesson named Animals in the course and lets the service the screen started do its work. */
    private NewLessonActivity savePhotoLesson(Store.Folder course, CreateLessonMethod method) throws Exception {
        NewLessonActivity activity = start(NewLessonActivity.class,
                new NewLessonActivity.IntentBuilder(RuntimeEnvironment.getApplication(), photoOfText(), method));
        ((EditText) activity.findViewById(R.id.etLessonTitle)).setText("Animals");
        touch(activity);
        android.widget.Spinner courses = activity.findViewById(R.id.spinnerCourses);
        waitFor(() -> courses.getCount() == 2);   // none and the course, from the courses' reply
        courses.setSelection(1);
        settle();
        click(activity, R.id.btnSave);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // FROM_PHOTO goes to CreateLessonFromPhotoService; the other method used here,
        // TAKE_A_TEXT_PHOTO, goes to CreateLessonOCRService.
        Class<?> serviceClass = method == CreateLessonMethod.FROM_PHOTO ? CreateLessonFromPhotoService.class : CreateLessonOCRService.class;
        Intent service;
        // Other services may have been started first, so started services are taken off the queue
        // until one of the expected class comes up.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service.getComponent() == null || !service.getComponent().getClassName().equals(serviceClass.getName()));
        assertEquals("Animals", service.getStringExtra("PARAM_LESSON_NAME"));
        if (method == CreateLessonMethod.FROM_PHOTO) {
            // Robolectric does not run started services on its own, so the IntentService is built
            // with the captured Intent and handled synchronously here.
            org.robolectric.Robolectric.buildIntentService(CreateLessonFromPhotoService.class, service).create().handleIntent();
        } else {
            org.robolectric.Robolectric.buildIntentService(CreateLessonOCRService.class, service).create().handleIntent();
        }
        return activity;
    }

    /** The lesson page follows and the lesson in the course holds the cards read from the photo, or without tesseract the screen shows the server's error. */
    private void checkPhotoLessonOutcome(NewLessonActivity activity, Store.Folder course) {
        if (tesseractInstalled()) {
            waitFor(() -> !course.lessons.isEmpty() && shadowOf(activity).peekNextStartedActivity() != null);
            Store.Lesson lesson = backend.store().lessons.get(course.lessons.get(0));
            assertEquals("Animals", lesson.name);
            // The second card read from the photo must be dog with answer pies, joined here with a
            // space.
            assertEquals("dog pies", backend.store().cards.get(lesson.cards.get(1)).q + " " + backend.store().cards.get(lesson.cards.get(1)).a);
            assertEquals(LessonTabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } else {
            waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
            assertEquals("Text recognition is not available on this server (tesseract is not installed).",
                    org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // Without text recognition no lesson is kept for this user, neither in the course nor
            // anywhere else.
            assertTrue(course.lessons.isEmpty() && backend.store().lessons.values().stream().noneMatch(l -> l.ownerId == user.id));
            // The screen stays open and its progress dialog is closed.
            assertTrue(!activity.isFinishing() && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** J27: a lesson from a photo is sent by the service; its outcome reaches the screen. */
    @Test
    public void createLessonFromPhoto() throws Exception {
        Store.Folder course = course("Animals course");
        checkPhotoLessonOutcome(savePhotoLesson(course, CreateLessonMethod.FROM_PHOTO), course);
    }

    /** J28: a text photo is uploaded for OCR and polled until it ends; the end state reaches the screen. */
    @Test
    public void createLessonFromTextPhoto() throws Exception {
        Store.Folder course = course("Animals course");
        checkPhotoLessonOutcome(savePhotoLesson(course, CreateLessonMethod.TAKE_A_TEXT_PHOTO), course);
    }

    /** A lesson without a name is refused on the screen and nothing is sent. */
    @Test
    public void lessonWithoutNameIsRefused() throws Exception {
        Store.Folder course = course("Chinese");
        NewLessonActivity activity = start(NewLessonActivity.class,
                new NewLessonActivity.IntentBuilder(folderModel(course), false, RuntimeEnvironment.getApplication()));

        click(activity, R.id.btnSave);

        // The check happens on the screen, so no lesson owned by this user exists afterwards.
        assertEquals("Enter a lesson name", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store().lessons.values().stream().noneMatch(l -> l.ownerId == user.id));
        assertTrue(!activity.isFinishing());
    }

    /** Which screen follows creation outside a course: a caller asking for a lesson gets its id back; a spoken lesson opens its page. */
    @Test
    public void whatFollowsCreationWithoutCourse() throws Exception {
        course("Chinese");
        NewLessonActivity forResult = start(NewLessonActivity.class, new NewLessonActivity.IntentBuilder(RuntimeEnvironment.getApplication(), true));
        ((EditText) forResult.findViewById(R.id.etLessonTitle)).setText("Verbs");
        click(forResult, R.id.btnSave);
        // Finishing marks the save as done; the result Intent carries the new lesson's id under
        // PARAM_LESSON_ID.
        waitFor(forResult::isFinishing);
        // Only one lesson belongs to the user at this point, since course added just a folder.
        Store.Lesson verbs = backend.store().lessons.values().stream().filter(l -> l.ownerId == user.id).findFirst().get();
        assertEquals("Verbs", verbs.name);
        assertEquals((int) verbs.id, shadowOf(forResult).getResultIntent().getIntExtra("PARAM_LESSON_ID", -1));

        NewLessonActivity voice = start(NewLessonActivity.class,
                new NewLessonActivity.IntentBuilder(RuntimeEnvironment.getApplication(), CreateLessonMethod.BY_VOICE));
        ((EditText) voice.findViewById(R.id.etLessonTitle)).setText("Spoken");
        click(voice, R.id.btnSave);
        // Saving a voice lesson first asks the recognizer for speech; the lesson is made only
        // after its result arrives.
        Intent recognizer = shadowOf(voice).getNextStartedActivityForResult().intent;
        assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        // Two alternatives are returned; only the first, ni hao, becomes the first card's
        // question.
        java.util.ArrayList<String> heard = new java.util.ArrayList<>(java.util.Arrays.asList("ni hao", "nihao"));
        shadowOf(voice).receiveResult(recognizer, Activity.RESULT_OK, new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, heard));
        waitFor(() -> shadowOf(voice).peekNextStartedActivity() != null);
        // Found by name because this lesson and Verbs share an owner.
        Store.Lesson spoken = backend.store().lessons.values().stream().filter(l -> l.name.equals("Spoken")).findFirst().get();
        assertEquals("ni hao", backend.store().cards.get(spoken.cards.get(0)).q);
        assertEquals(LessonTabActivity.class.getName(), shadowOf(voice).getNextStartedActivity().getComponent().getClassName());
    }
}
