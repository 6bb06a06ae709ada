package pl.milerio.view.course.mycourses;

import static org.junit.Assert.assertEquals;
import static pl.milerio.view.course.CourseTestCase.networkIdle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pl.milerio.connection.model.FolderModel;
import testsupport.AppTestCase;

/**
 * The course list's first load shows the response cache's copy at once, then skips the network
 * answer when its ETag is unchanged; a changed answer, and every later load, is shown. A server
 * whose answers are already a minute old makes the cached copy stale, so each load asks it again.
 */
public class MyCoursesListPresenterTest extends AppTestCase {
    private final MockWebServer server = new MockWebServer();
    private volatile String folders = "[{\"id\":1,\"name\":\"Verbs\",\"type\":\"folder\"}]";
    private volatile int listRequests;

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/api/folders?")) {
                    return new MockResponse().setBody("{}");
                }
                listRequests++;
                String body = "{\"items\":" + folders + "}";
                String etag = "\"" + body.hashCode() + "\"";
                MockResponse response = new MockResponse().setHeader("ETag", etag).setHeader("Date",
                        DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC).minusMinutes(1)));
                return etag.equals(request.getHeader("If-None-Match")) ? response.setResponseCode(304) : response.setBody(body);
            }
        });
        server.start();
        System.setProperty("backend.url", server.url("/").toString());
        settings().saveCredentials("anna", "secret1");
        settings().saveToken(new com.google.gson.Gson().fromJson("{\"token\":\"t\"}", pl.milerio.connection.model.TokenModel.class));
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void theFirstLoadShowsTheCachedCopyAndSkipsAnUnchangedAnswer() {
        Screen first = new Screen();
        first.presenter.reload(true);   // nothing cached yet
        networkIdle();
        assertEquals(1, first.shown.size());

        Screen second = new Screen();
        second.presenter.reload(true);  // the cached copy; the server then answers 304 (same ETag)
        networkIdle();
        assertEquals(2, listRequests);
        assertEquals(1, second.shown.size());

        folders = "[{\"id\":1,\"name\":\"Verbs\",\"type\":\"folder\"},{\"id\":2,\"name\":\"Food\",\"type\":\"folder\"}]";
        Screen third = new Screen();
        third.presenter.reload(true);   // the cached copy first, then the changed list
        networkIdle();
        assertEquals(2, third.shown.size());
        assertEquals(1, third.shown.get(0).size());
        assertEquals("Food", third.shown.get(1).get(1).getName());

        third.presenter.reload(true);   // not a first load: shown although its ETag is the same
        networkIdle();
        assertEquals(4, listRequests);
        assertEquals(3, third.shown.size());
        for (Screen s : new Screen[]{first, second, third}) {
            s.presenter.onDestroy();
        }
    }

    /** A My courses screen that records the lists it is told to show. */
    private static class Screen implements MyCoursesView {
        final List<List<FolderModel>> shown = new ArrayList<>();
        final MyCoursesListPresenter presenter = new MyCoursesListPresenter(RuntimeEnvironment.getApplication(), this);

        @Override public void showFolders(List<FolderModel> visible, List<FolderModel> recommended, List<FolderModel> hidden) {
            shown.add(visible);
        }
        @Override public void showError(Exception e) { throw new AssertionError(e); }
        @Override public void showMessage(int msgResId) { }
        @Override public void hideProgress() { }
        @Override public void onFolderDeleted(int folderId) { }
        @Override public void showDrops(int drops, boolean isDropsOk) { }
        @Override public void showAku(int aku, int diff) { }
        @Override public void showPromo() { }
        @Override public void showCoursesToSelect(int count) { }
        @Override public void showFeedbackError() { }
        @Override public void showFeedbackSent() { }
        @Override public void updateFolder(FolderModel folder) { }
        @Override public void showPinError(Exception exception) { }
        @Override public void startPurchase(SkuDetails skuDetails, BillingClient billingClient) { }
    }
}
