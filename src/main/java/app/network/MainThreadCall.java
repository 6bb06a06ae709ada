/*
 * Wraps a Retrofit call so that results go to a callback executor instead of running on OkHttp's
 * threads; RxCallAdapterFactory builds it with the main-thread executor. execute is synchronous
 * and returns on the caller's thread. For a cached-first list request, it first runs a cache-only
 * copy of the request through the OkHttp call factory and the converter, delivers any cached
 * result, and then enqueues the real network call.
 */
package app.network;

import java.io.IOException;
import java.util.concurrent.Executor;

import app.async.ETagResponseCallback;
import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/** A Retrofit call whose callbacks run on the callback executor. */
final class MainThreadCall<T> implements ListRequest<T> {
    private final Call<T> delegate;
    private final Executor callbackExecutor;
    private final okhttp3.Call.Factory callFactory;
    private final Converter<ResponseBody, T> converter;

    MainThreadCall(Call<T> delegate, Executor callbackExecutor, okhttp3.Call.Factory callFactory,
                   Converter<ResponseBody, T> converter) {
        this.delegate = delegate;
        this.callbackExecutor = callbackExecutor;
        this.callFactory = callFactory;
        this.converter = converter;
    }

    @Override
    public Response<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public void enqueue(ApiCallback<T> callback) {
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // The wrapper is passed rather than the Retrofit call, so callbacks can clone or
                // cancel it as an ApiCall.
                callbackExecutor.execute(() -> callback.onResponse(MainThreadCall.this, response));
            }

            @Override
            public void onFailure(Call<T> call, Throwable error) {
                callbackExecutor.execute(() -> callback.onFailure(MainThreadCall.this, error));
            }
        });
    }

    @Override
    public <S> void execute(ETagResponseCallback<T, S> callback, boolean cachedFirst) {
        if (!cachedFirst) {
            // The ETag callback also serves as a plain ApiCallback here; without cachedFirst, only
            // the network answer arrives.
            enqueue(callback);
            return;
        }
        // FORCE_CACHE makes OkHttp answer from its cache alone, never from the network.
        Request cacheOnly = delegate.request().newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        callFactory.newCall(cacheOnly).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // No cached copy could be read; the network call still runs.
                enqueue(callback);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response raw) {
                // A miss (504) delivers nothing; the network answer follows either way.
                try (ResponseBody body = raw.body()) {
                    if (raw.isSuccessful()) {
                        // Converted on OkHttp's thread with the same converter Retrofit uses, then
                        // posted. With a first-in-first-out executor such as the main-thread
                        // Handler, it is handled before the network answer, which is posted later.
                        Response<T> cached = Response.success(converter.convert(body), raw);
                        callbackExecutor.execute(() -> callback.onResponse(MainThreadCall.this, cached));
                    }
                } catch (IOException | RuntimeException ignored) {
                    // An unreadable cached copy is skipped.
                }
                enqueue(callback);
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    public ListRequest<T> clone() {
        return new MainThreadCall<>(delegate.clone(), callbackExecutor, callFactory, converter);
    }

    @Override
    public Request request() {
        return delegate.request();
    }
}
