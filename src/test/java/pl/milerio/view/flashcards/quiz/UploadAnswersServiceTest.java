package pl.milerio.view.flashcards.quiz;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import pl.milerio.connection.model.AnswerModel;

/** J23: queued answers go to the stand-in at most 20 per request; unsent ones stay queued; a huge backlog is dropped. */
public class UploadAnswersServiceTest extends QuizTestCase {

    private void queue(int n) {
        List<AnswerModel> answers = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < n; i++) {
            AnswerModel a = new AnswerModel();
            a.setId(cards.get(i % cards.size()).id);
            a.setNote(i % 3 == 0 ? 0 : 1);
            a.setMode("IFKNOW");
            a.setTime(now - n + i);
            a.setWhere("app");
            answers.add(a);
        }
        settings().setRemainingAnswersJson(new Gson().toJson(answers));
    }

    private static void upload() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadAnswersService.class).putExtra("ReloadKey", true);
        ServiceController<UploadAnswersService> service = Robolectric.buildService(UploadAnswersService.class, intent).create();
        service.get().onHandleIntent(intent);
        service.destroy();
    }

    private int received() {
        synchronized (backend.store()) {
            int n = 0;
            for (Store.Card c : cards) n += backend.store().progress(user, c) == null ? 0 : backend.store().progress(user, c).count;
            return n;
        }
    }

    @Test
    public void batchesOfTwentyUnsentKeptTwoThousandDropped() throws Exception {
        newUserWithCourse();

        // 45 answers: three requests (the stand-in refuses more than 20 in one)
        queue(45);
        upload();
        assertEquals(45, received());
        assertEquals(0, settings().getRemainingAnswers().size());

        // the session is gone and logging in again fails: the answers wait for the next run
        synchronized (backend.store()) {
            backend.store().tokens.clear();
            user.password = "changed elsewhere";
        }
        queue(3);
        upload();
        assertEquals(45, received());
        assertEquals(3, settings().getRemainingAnswers().size());

        // a backlog of 2000 or more is given up
        synchronized (backend.store()) {
            user.password = "secret1";
        }
        queue(2000);
        upload();
        assertEquals(45, received());
        assertEquals(0, settings().getRemainingAnswers().size());
    }
}
