package app.network;

import retrofit2.Response;

/** Receives the outcome of an {@link ApiCall}, on the main thread. */
public interface ApiCallback<T> {
    void onResponse(ApiCall<T> call, Response<T> response);

    void onFailure(ApiCall<T> call, Throwable error);
}
