package pl.milerio.view.flashcards.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import testsupport.AppTestCase;

/** A logged-in user with a course of five cards, and the quiz as My courses opens it. */
abstract class QuizTestCase extends AppTestCase {
    static final String[][] CARDS = {{"猫", "cat"}, {"狗", "dog"}, {"鱼", "fish"}, {"鸟", "bird"}, {"马", "horse"}};

    Store.User user;
    Store.Folder folder;
    final List<Store.Card> cards = new ArrayList<>();

    void newUserWithCourse() throws Exception {
        logIn("ann", "secret1");
        synchronized (backend.store()) {
            Store s = backend.store();
            user = s.user("ann");
            Store.Lesson lesson = s.newLesson(user.id, "Animals", false, "zh", "en");
            for (String[] qa : CARDS) cards.add(s.newCard(lesson, qa[0], qa[1]));
            folder = s.newFolder(user, "Chinese", "folder");
            folder.lessons.add(lesson.id);
        }
    }

    /** The stand-in's counters of the course (new "remaining", "hard", "forToday" repetitions...). */
    Object count(String key) {
        synchronized (backend.store()) {
            return backend.store().counters(user, folder).get(key);
        }
    }

    /** The quiz as My courses opens it for a course with new cards left today. */
    QuizActivity startQuiz() {
        QuizActivity quiz = start(QuizActivity.class, quizIntent());
        awaitCards(quiz);
        return quiz;
    }

    /** Waits for the first card, which the course's flashcards reply brings, and closes the tutorial page it opens. */
    static void awaitCards(Activity quiz) {
        waitFor(() -> quiz.findViewById(R.id.tvFlashcard) != null && !question(quiz).isEmpty());
        settle();
        closeTutorial(quiz);
    }

    Intent quizIntent() {
        return new QuizActivity.QuizIntent((int) folder.id, folder.perDay, CARDS.length, CARDS.length,
                QuizActivity.LaunchSource.REMAINING_TODAY, null, null, "Chinese",
                RuntimeEnvironment.getApplication(), QuizActivity.class);
    }

    static String question(Activity quiz) {
        return text(quiz, R.id.tvFlashcard);
    }

    static String answerOf(String question) {
        for (String[] qa : CARDS) if (qa[0].equals(question)) return qa[1];
        throw new AssertionError("no card " + question);
    }

    /** Closes the tutorial page the quiz shows a new user, if one is open. */
    static void closeTutorial(Activity quiz) {
        View close = quiz.findViewById(R.id.btClose);
        if (close != null) {
            close.performClick();
            settle();
        }
    }

    /** Taps a view and closes a tutorial page the tap may have opened. */
    static void tap(Activity quiz, int id) {
        click(quiz, id);
        closeTutorial(quiz);
    }

    /** Quiz menu - learning modes: the chooser's list of modes. */
    static View modes(QuizActivity quiz) {
        shadowOf(quiz).clickMenuItem(R.id.action_learning_modes);
        settle();
        DialogFragment dialog = (DialogFragment) quiz.getSupportFragmentManager().findFragmentByTag("LearningModeDialogTag");
        return dialog.getDialog().findViewById(R.id.llModesContainer);
    }

    /** Quiz menu - learning modes - the given mode. */
    static void chooseMode(QuizActivity quiz, QuizConfig.LearningMode mode) {
        modes(quiz).findViewWithTag(mode.name()).performClick();
        settle();
        closeTutorial(quiz);
    }

    /** The one-of-many option buttons, in screen order. */
    static List<TextView> options(Activity quiz) {
        List<TextView> out = new ArrayList<>();
        collect(quiz.findViewById(R.id.llAnswersContainer), out);
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof android.widget.RadioButton) out.add((TextView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Runs the answer uploads the app started, as the system runs an IntentService: create, handle, destroy. */
    static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ServiceController<UploadAnswersService> service = Robolectric.buildService(UploadAnswersService.class, intent).create();
            service.get().onHandleIntent(intent);
            service.destroy();
            settle();
        }
    }
}
