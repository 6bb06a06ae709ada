package pl.milerio.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import china.vocabulary.learning.flashcards.app.R;
import pl.milerio.view.flashcards.quiz.QuizActivity;
import testsupport.AppTestCase;

/** J24: the audio player plays a course's cards in order; when loading fails it shows the error view. */
public class AudioPlayerJobsTest extends AppTestCase {

    private Activity open(Store.Folder folder) {
        return start(AudioPlayerActivity.class, new AudioPlayerActivity.AudioPlayerIntentBuilder(
                RuntimeEnvironment.getApplication(), folder.name, (int) folder.id, null, QuizActivity.LaunchSource.ALL));
    }

    /** Taps without waiting for the looper to go quiet: the playing player keeps posting to it. */
    private static void tap(Activity player, int id) {
        player.findViewById(id).performClick();
    }

    private static String now(Activity player) {
        return text(player, R.id.tvProgress) + " " + text(player, R.id.tvFlashcard);
    }

    @Test
    public void playsTheCourseInOrderAndShowsTheErrorView() throws Exception {
        logIn("ann", "secret1");
        Store.Folder course;
        synchronized (backend.store()) {
            Store s = backend.store();
            Store.User ann = s.user("ann");
            Store.Lesson lesson = s.newLesson(ann.id, "Animals", false, "zh", "en");
            for (String[] qa : new String[][]{{"猫", "cat"}, {"狗", "dog"}, {"鱼", "fish"}}) s.newCard(lesson, qa[0], qa[1]);
            course = s.newFolder(ann, "Chinese", "folder");
            course.lessons.add(lesson.id);
        }
        Activity player = open(course);
        waitFor(() -> now(player).equals("1/3 猫"));
        tap(player, R.id.ibNext);
        waitFor(() -> now(player).equals("2/3 狗"));
        tap(player, R.id.ibNext);
        waitFor(() -> now(player).equals("3/3 鱼"));
        tap(player, R.id.ibPrev);
        waitFor(() -> now(player).equals("2/3 狗"));
        assertEquals(View.GONE, player.findViewById(R.id.llError).getVisibility());

        // the course has been deleted on another device: nothing to play, the error view offers to try again
        synchronized (backend.store()) {
            backend.store().folders.remove(course.id);
        }
        tap(player, R.id.btTryAgain);
        waitFor(() -> player.findViewById(R.id.llError).getVisibility() == View.VISIBLE);
    }
}
