/*
 * Tests the authentication of the app's ApiClient against a MockWebServer, whose URL reaches the
 * app through the "backend.url" system property. The server replies in the order responses are
 * enqueued, and takeRequest returns the recorded requests in that order. The tests check the
 * Authorization header, made of the saved token followed by "+g" and the generated install id. On
 * a 401 the client logs in once with the saved credentials and retries once with the new token. A
 * second 401 is passed back, a failed login fails the call, and a call without credentials fails
 * locally.
 */
package pl.milerio.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.LanguageApi;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.TokenModel;
import pl.milerio.utils.UserSettings;
import retrofit2.Response;

/** The Authorization header and the one re-login on 401, through the app's ApiClient. */
@RunWith(RobolectricTestRunner.class)
public class AuthInterceptorTest {
    private final MockWebServer server = new MockWebServer();
    private UserSettings settings;

    @Before
    public void setUp() throws IOException {
        server.start();
        // Points the app's backend at this test's mock server.
        System.setProperty("backend.url", server.url("/").toString());
        // The same UserSettings the client reads, so tokens and credentials saved here are the
        // ones sent.
        settings = MilerioApplication.getInstance().getUserSettings();
    }

    @After
    public void tearDown() throws IOException {
        // Cleared so that later tests do not reach the stopped server.
        System.clearProperty("backend.url");
        server.shutdown();
    }

    /**
     * Saves the login and password used for re-login, and a token parsed from JSON the way a
     * server reply would be.
     */
    private void logIn(String token) {
        settings.saveCredentials("ann", "secret");
        TokenModel model = new com.google.gson.Gson().fromJson("{\"token\":\"" + token + "\"}", TokenModel.class);
        settings.saveToken(model);
    }

    private Response<DefaultLanguagesModel> defaultLanguages() throws IOException {
        return MilerioApplication.getInstance().getPremiumRequester().create(LanguageApi.class).getDefaultLanguages().execute();
    }

    @Test
    public void sendsTokenAndInstallIdAndLogsInAgainOnceOn401() throws Exception {
        logIn("old");
        // Three replies in order: a 401 to the first call, the new token for the re-login, then
        // the data for the retried call.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody("{\"token\":\"new\",\"uuid\":\"u1\",\"expires\":0}"));
        server.enqueue(new MockResponse().setBody("{\"questionLang\":\"zh\",\"answerLang\":\"en\"}"));

        Response<DefaultLanguagesModel> response = defaultLanguages();

        // The suffix is "+g" plus the install id, appended to whichever token is current.
        String suffix = "+g" + settings.getGeneratedUuid();
        RecordedRequest first = server.takeRequest();
        assertEquals("/api/sets/langs", first.getPath());
        assertEquals("old" + suffix, first.getHeader("Authorization"));
        RecordedRequest relogin = server.takeRequest();
        assertEquals("/api/auth/tokens", relogin.getPath());
        // The re-login posts the saved login and password form-encoded to /api/auth/tokens.
        assertEquals("login=ann&password=secret", relogin.getBody().readUtf8());
        RecordedRequest retried = server.takeRequest();
        assertEquals("new" + suffix, retried.getHeader("Authorization"));
        assertEquals(200, response.code());
        // The new token from the login reply replaces the old one in the settings.
        assertEquals("new", settings.getUserToken());
    }

    @Test
    public void aSecond401IsReturnedAsItIs() throws Exception {
        logIn("old");
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody("{\"token\":\"new\"}"));
        // The retried call also gets a 401. It is handed back as it is instead of starting another
        // login, so the server sees exactly three requests.
        server.enqueue(new MockResponse().setResponseCode(401));

        assertEquals(401, defaultLanguages().code());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void failedReloginFailsTheCall() throws Exception {
        logIn("old");
        server.enqueue(new MockResponse().setResponseCode(401));
        // The login itself is rejected with 400, so the call ends in an IOException instead of a
        // response.
        server.enqueue(new MockResponse().setResponseCode(400));
        try {
            defaultLanguages();
            fail("the call went on after a failed re-login");
        } catch (IOException expected) {
            assertEquals("Failed to authenticate", expected.getMessage());
        }
    }

    @Test
    public void anonymousRequestsCarryOnlyTheInstallIdAndNoCredentialsFailLocally() throws Exception {
        // A call made without authentication sends only the install-id suffix as Authorization,
        // plus a No-Authentication header of "true".
        server.enqueue(new MockResponse().setBody("[]"));
        MilerioApplication.getInstance().getPremiumRequester().create(LanguageApi.class).getLanguagesWithoutAuth("64").execute();
        RecordedRequest request = server.takeRequest();
        assertEquals("+g" + settings.getGeneratedUuid(), request.getHeader("Authorization"));
        assertEquals("true", request.getHeader("No-Authentication"));

        // This test never logs in, so there is no token, and the authenticated call throws an
        // IOException on the device.
        assertNull(settings.getUserToken());
        try {
            defaultLanguages();
            fail("a request went out without credentials");
        } catch (IOException expected) {
            assertEquals("We have no credentials at this point.", expected.getMessage());
        }
    }
}
