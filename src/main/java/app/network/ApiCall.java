package app.network;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Response;

/**
 * A request to the backend, returned by every method of the app.api interfaces. Like Retrofit's
 * Call, but callbacks given to {@link #enqueue} run on the main thread.
 */
public interface ApiCall<T> extends Cloneable {
    Response<T> execute() throws IOException;

    void enqueue(ApiCallback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    ApiCall<T> clone();

    Request request();
}
