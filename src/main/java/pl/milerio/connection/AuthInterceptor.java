/*
 * OkHttp interceptor that adds an Authorization header to each request and recovers from a 401 by
 * logging in again. Requests marked No-Authentication get a UUID-based value instead of the stored
 * credentials token. On a 401 it posts the saved login method's form to that method's token
 * endpoint through the same chain. It then saves the new token and repeats the original request
 * once with the fresh header.
 */
package pl.milerio.connection;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.async.ApiClient;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.TokenModel;
import pl.milerio.utils.UserSettings;

public class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        if (request.header("No-Authentication") != null) {
            // This request does not need credentials
            return chain.proceed(request.newBuilder()
                    .addHeader("Authorization", settings.getUuidSuffix())
                    .build());
        }

        // Missing credentials are rethrown as IOException, the exception intercept declares, so
        // OkHttp reports them to the caller as a failed call.
        Request authRequest;
        try {
            authRequest = request.newBuilder()
                    .addHeader("Authorization", settings.getCredentialsToken())
                    .build();
        } catch (UserSettings.MissingCredentialsException e) {
            Log.e(TAG, "We have no credentials at this point.", e);
            throw new IOException("We have no credentials at this point.", e);
        }

        Response response = chain.proceed(authRequest);
        // Any 2xx response returns directly, and failures other than 401, such as 403 or 500, also
        // return untouched.
        if (response.isSuccessful()) {
            return response;
        }

        // Unathorized response means we need to reauthenticate
        if (response.code() == 401) {
            // OkHttp makes no further request on this chain while a response is still open.
            response.close();
            // Only one retry happens, because reauthenticate does not inspect the retried
            // response, so a second 401 reaches the caller as is.
            return reauthenticate(chain, authRequest);
        }

        return response;
    }

    /**
     * Calls chain.proceed twice more within one intercept, which OkHttp allows only for
     * application interceptors, so this must be added with addInterceptor. The token request
     * continues down the chain from here, so it never re-enters this interceptor.
     */
    private Response reauthenticate(Interceptor.Chain chain, Request request) throws IOException {
        AuthInterceptor.AuthMethod method = settings.getLoginMethod();

        if (method == null) {
            throw new IOException("Re-authentication failed, because authentication method is not known");
        }

        String url = method.getUrl();

        RequestBody requestBody = method.createRequestBody(settings);

        Request tokenRequest = new Request.Builder().url(url).post(requestBody).build();
        Response tokenResponse = chain.proceed(tokenRequest);

        // The failed token response is closed so its connection is released; the original 401 was
        // already closed in intercept.
        if (!tokenResponse.isSuccessful()) {
            Log.e(TAG, "Re-authentication failed: " + tokenResponse.code());
            tokenResponse.close();
            throw new IOException("Failed to authenticate");
        }

        // Parse the response
        String json = tokenResponse.body().string();
        TokenModel token = gson.fromJson(json, TokenModel.class);

        Log.d(TAG, "Re-authentication successful");

        // Save and retry
        settings.saveToken(token);

        // Example: token "abc" and generated UUID "u1" give "abc+gu1". removeHeader is needed
        // because addHeader appends, which would send the stale value alongside the new one.
        String credentials = token.getToken() + "+g" + settings.getGeneratedUuid();
        Request retriedRequest =
                request.newBuilder().removeHeader("Authorization").addHeader("Authorization", credentials).build();

        return chain.proceed(retriedRequest);
    }

    /**
     * Gives the same two choices intercept makes: the credentials token, or the UUID-based value
     * when no credentials are stored.
     */
    public static Map<String, String> buildAuthHeaders(UserSettings settings) {
        Map<String, String> headers = new HashMap<>();
        try {
            headers.put("Authorization", settings.getCredentialsToken());
        } catch (UserSettings.MissingCredentialsException e) {
            headers.put("Authorization", settings.getUuidSuffix());
        }
        return headers;
    }

    private static final String TAG = "a";

    /**
     * Read once at construction, so the application instance must already exist.
     */
    private final UserSettings settings = MilerioApplication.getInstance().getUserSettings();

    private final Gson gson = new Gson();

    /**
     * Email login posts login and password. Facebook and Google post the stored sign-in token as
     * accessToken. Each method adds the firebase field only when that token is non-null.
     */
    public enum AuthMethod {
        AUTH_METHOD_EMAIL("https://app.example/api/auth/tokens") {
            @Override
            public RequestBody createRequestBody(UserSettings settings) {
                FormBody.Builder builder = new FormBody.Builder()
                        .add("login", settings.getUserEmailOrName())
                        .add("password", settings.getUserPassword());

                if (settings.getFirebaseToken() != null) {
                    builder.add("firebase", settings.getFirebaseToken());
                }
                return builder.build();
            }
        },
        AUTH_METHOD_FACEBOOK("https://app.example/api/auth/facebook") {
            @Override
            public RequestBody createRequestBody(UserSettings settings) {
                FormBody.Builder builder = new FormBody.Builder()
                        .add("accessToken", settings.getUserSignInToken());

                if (settings.getFirebaseToken() != null) {
                    builder.add("firebase", settings.getFirebaseToken());
                }
                return builder.build();
            }
        },
        AUTH_METHOD_GOOGLE("https://app.example/api/auth/google") {
            @Override
            public RequestBody createRequestBody(UserSettings settings) {
                FormBody.Builder builder = new FormBody.Builder().add("accessToken", settings.getUserSignInToken());
                if (settings.getFirebaseToken() != null) {
                    builder.add("firebase", settings.getFirebaseToken());
                }
                return builder.build();
            }
        };

        private String url;

        AuthMethod(String url) {
            this.url = url;
        }

        public String getUrl() {
            return ApiClient.host(url);
        }

        public abstract RequestBody createRequestBody(UserSettings settings);

        /**
         * Returns null instead of throwing for an unknown name, and for a null name too, since
         * valueOf's NullPointerException is also caught.
         */
        public static AuthMethod fromName(String name) {
            try {
                return AuthMethod.valueOf(name);
            } catch (Exception exception) {
                return null;
            }
        }
    }
}
