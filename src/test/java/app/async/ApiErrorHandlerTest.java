/*
 * Checks which exception ApiErrorHandler.throwForResponse raises for a failed Retrofit response,
 * by status code. For 400, 404 and 405 the JSON error body is parsed into a
 * MilerioResponseException, and an unparsable body gives an IOException that names the status. 403
 * gives AuthenticationException and 500 gives WsException. Any other code gives an IOException
 * naming the response code. Each case builds a synthetic response with Response.error and returns
 * whatever was thrown.
 */
package app.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.milerio.connection.exception.AuthenticationException;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.exception.WsException;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiErrorHandlerTest {
    /**
     * The errorCode 400 in this body is read back even for 404 and 405 responses, so the error
     * model's code comes from the body, not from the HTTP status.
     */
    private static final String ERROR_BODY = "{\"error\":\"wrong_password\",\"errorText\":\"Wrong password\",\"errorCode\":400}";

    private static Exception thrownFor(int code, String body) {
        Response<Void> response = Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body));
        try {
            new ApiErrorHandler<>(response).throwForResponse();
        } catch (Exception e) {
            return e;
        }
        // fail throws AssertionError, so the null return is never reached; the method still needs
        // a return statement.
        fail("throwForResponse returned for " + code);
        return null;
    }

    @Test
    public void clientErrorsCarryTheServersErrorBody() {
        for (int code : new int[] {400, 404, 405}) {
            Exception e = thrownFor(code, ERROR_BODY);
            assertTrue(e instanceof MilerioResponseException);
            assertEquals("Wrong password", ((MilerioResponseException) e).getError().getErrorText());
            assertEquals(400, ((MilerioResponseException) e).getError().getErrorCode());
        }
    }

    @Test
    public void clientErrorWithUnreadableBodyIsAnIoException() {
        // HTML cannot be parsed as the error JSON, so the error falls back to a message built from
        // the status: "Unknown exception for 400".
        Exception e = thrownFor(400, "<html>Bad request</html>");
        assertTrue(e instanceof IOException);
        assertEquals("Unknown exception for 400", e.getMessage());
    }

    @Test
    public void forbiddenServerErrorAndOthersMapToTheirOwnExceptions() {
        assertTrue(thrownFor(403, ERROR_BODY) instanceof AuthenticationException);
        assertTrue(thrownFor(500, ERROR_BODY) instanceof WsException);
        // 401 is not one of the mapped codes, so it takes the generic branch even with a valid
        // error body.
        Exception other = thrownFor(401, ERROR_BODY);
        assertTrue(other instanceof IOException);
        assertEquals("Unknown or unhandled exception for response 401", other.getMessage());
        // A 502 with an empty body is also an IOException; only 500 maps to WsException.
        assertTrue(thrownFor(502, "") instanceof IOException);
    }
}
