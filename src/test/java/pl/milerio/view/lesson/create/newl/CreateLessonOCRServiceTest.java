/*
 * Runs the OCR lesson-creation intent service against a local mock HTTP server and records the
 * events the service posts on the default EventBus. setUp points the "backend.url" system property
 * at the mock server and saves credentials before it registers the recorder, and tearDown undoes
 * these steps in reverse order. Each runService writes a small file into the cache directory and
 * passes its Uri, a lesson name and two languages as extras. It then runs the service's
 * handleIntent on the test thread, so by the time it returns the service has consumed the queued
 * responses and posted its events.
 */
package pl.milerio.view.lesson.create.newl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.MilerioResponseException;

/** How the OCR service's polling ends: on a status containing "success" or "error", whatever the case. */
@RunWith(RobolectricTestRunner.class)
public class CreateLessonOCRServiceTest {
    /**
     * Responses are served in the order they were enqueued, one per request, so each run enqueues
     * exactly the upload reply and the polls it expects.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The one subscriber is shared by both runs in the test, which clears its list between them.
     */
    private final Recorder events = new Recorder();

    /**
     * Turns each event into one string so that a whole run can be compared with a single list
     * equality; EventBus picks the overload from the event's type.
     */
    public static class Recorder {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(CreateLessonOCRService.ProgressEvent e) { seen.add("progress " + e.getPercent() + " " + e.getText()); }

        @Subscribe
        public void on(CreateLessonOCRService.SuccessEvent e) { seen.add("success " + e.getLessonId() + " " + e.getLessonName()); }

        @Subscribe
        public void on(CreateLessonOCRService.FailureEvent e) {
            // The text is read through MilerioResponseException, so the failure this test expects
            // must carry that exception type.
            seen.add("failure " + ((MilerioResponseException) e.getError()).getError().getErrorText());
        }
    }

    @Before
    public void setUp() throws IOException {
        server.start();
        // The property is set before any service is created and cleared in tearDown, so each test
        // gets its own server's URL.
        System.setProperty("backend.url", server.url("/").toString());
        MilerioApplication.getInstance().getUserSettings().saveCredentials("ann", "secret");
        // Registered after the URL and credentials are in place, and unregistered first in
        // tearDown.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws IOException {
        EventBus.getDefault().unregister(events);
        System.clearProperty("backend.url");
        server.shutdown();
    }

    /** A job status as the server sends it; its delay is over OkHttp's one-second cache, as the server's is. */
    private static String status(String status, int percent, String text, String lesson) {
        // Example: status("queued", 0, "Sending", null) gives
        // {"id":5,"status":"queued","percent":0,"text":"Sending","delay":1100}. The lesson field
        // is appended only when it is non-null, and the job id 5 is the one the poll path
        // /api/enrich/ocr/5 uses.
        return "{\"id\":5,\"status\":\"" + status + "\",\"percent\":" + percent + ",\"text\":\"" + text + "\",\"delay\":1100"
                + (lesson == null ? "" : ",\"lesson\":" + lesson) + "}";
    }

    private void runService() throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.txt");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("not really a photo".getBytes());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateLessonOCRService.class)
                .putExtra("PARAM_IMAGE_URI", Uri.fromFile(photo)).putExtra("PARAM_LESSON_NAME", "Page 1")
                .putExtra("PARAM_QUESTION_LANG", "zh").putExtra("PARAM_ANSWER_LANG", "en");
        // handleIntent runs the service's work on the test thread, so the polling and its delays
        // finish before the assertions below.
        Robolectric.buildIntentService(CreateLessonOCRService.class, intent).create().handleIntent();
    }

    @Test
    public void pollingReportsProgressUntilSuccessOrError() throws Exception {
        // "queued" and "processing" contain neither terminal word, so each yields a progress event
        // and polling goes on; "OCR_SUCCESS" ends it with the id and name from its lesson field.
        server.enqueue(new MockResponse().setBody(status("queued", 0, "Sending", null)));
        server.enqueue(new MockResponse().setBody(status("processing", 60, "Reading", null)));
        server.enqueue(new MockResponse().setBody(status("OCR_SUCCESS", 100, "Done", "{\"id\":77,\"name\":\"Page 1\"}")));
        runService();
        assertEquals(List.of("progress 0 Sending", "progress 60 Reading", "success 77 Page 1"), events.seen);
        // The upload goes to /api/enrich/ocr, and the polls that follow use the job id from its
        // reply.
        assertEquals("/api/enrich/ocr", server.takeRequest().getPath());
        assertEquals("/api/enrich/ocr/5", server.takeRequest().getPath());
        server.takeRequest();

        events.seen.clear();
        server.enqueue(new MockResponse().setBody(status("queued", 0, "Sending", null)));
        // "Error" in a different case still ends polling, as a failure carrying the status text;
        // only two responses are enqueued because the first poll already gets the terminal status.
        server.enqueue(new MockResponse().setBody(status("Error", 100, "The photo is blurred", null)));
        runService();
        assertEquals(List.of("progress 0 Sending", "failure The photo is blurred"), events.seen);
    }
}
