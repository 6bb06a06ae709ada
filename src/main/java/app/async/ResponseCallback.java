/*
 * Routes a single call's outcome to abstract hooks; subclasses build the call from the service in
 * createCall.
 */
package app.async;

import android.util.Log;

import app.network.ApiCall;
import app.network.ApiCallback;

import retrofit2.Response;

public abstract class ResponseCallback<T, S> implements ApiCallback<T> {
    private static final String TAG = "e";
    
    @Override public void onResponse(ApiCall<T> call, Response<T> response) {
        if (response.isSuccessful()) {
    
            onSuccess(response.body());
        } else {
            try {
                // throwForResponse always throws, so every unsuccessful status reaches onError as
                // the mapped exception.
                new ApiErrorHandler<>(response).throwForResponse();
            } catch (Exception e) {
                onError(e);
            }
        }
    }
    
    @Override public void onFailure(ApiCall<T> call, Throwable error) {
        Log.e(TAG, error.getMessage(), error);
        // A cancelled call reports onCanceled rather than an error; other failures reach onError
        // wrapped in a new Exception.
        if (!call.isCanceled()) {
            onError(new Exception(error));
        } else {
            onCanceled();
        }
    }
    
    public abstract ApiCall<T> createCall(S request);
    
    public abstract void onSuccess(T response);
    
    public abstract void onError(Exception exception);
    
    public abstract void onCanceled();
    
 
}
