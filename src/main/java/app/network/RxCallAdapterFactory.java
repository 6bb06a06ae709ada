/*
 * Tells Retrofit how to produce the ApiCall and ListRequest return types: both are served by a
 * MainThreadCall over the plain Retrofit call, using the main-thread executor from
 * ExecutorProvider.
 */
package app.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Lets the app.api interfaces return {@link ApiCall} and {@link ListRequest}. */
public final class RxCallAdapterFactory extends CallAdapter.Factory {
    private final ExecutorProvider executors;

    public RxCallAdapterFactory(ExecutorProvider executors) {
        this.executors = executors;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> raw = getRawType(returnType);
        if (raw != ApiCall.class && raw != ListRequest.class) {
            // Returning null lets Retrofit try its next adapter factory for any other return type.
            return null;
        }
        // The return type must carry its type argument; for ApiCall<UserProfileModel> this gives
        // UserProfileModel, whose body converter is looked up here when Retrofit builds the
        // method.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return adapter(responseType, retrofit.responseBodyConverter(responseType, annotations), retrofit);
    }

    private <T> CallAdapter<T, ListRequest<T>> adapter(Type responseType, Converter<ResponseBody, T> converter,
                                                       Retrofit retrofit) {
        return new CallAdapter<T, ListRequest<T>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public ListRequest<T> adapt(Call<T> call) {
                // The OkHttp call factory and the converter let the wrapper issue its own
                // cache-only request.
                return new MainThreadCall<>(call, executors.callbackExecutor(), retrofit.callFactory(), converter);
            }
        };
    }
}
