/*
 * Sends a request through the application's premium requester and passes its result on to an
 * optional Callback. start cancels any call in flight, issues a new one with this task as the
 * response handler, and only then reports onStart. Errors are logged before they are forwarded.
 * detach drops the callback so later results go nowhere, and cancelCall stops the current call.
 */
package app.base;

import android.util.Log;

import app.async.ResponseCallback;
import app.network.ApiCall;
import pl.milerio.base.MilerioApplication;

public abstract class LoadTask<T, S> extends ResponseCallback<T, S> {
    private static final String TAG2 = "";
    /**
     * Only the latest call is kept; start cancels and replaces it.
     */
    private ApiCall<T> currentCall;
    private Callback<T> callback;

    public LoadTask(Callback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG2, "Failed to load data", e);
        if (callback != null)
            callback.onError(e);
    }

    @Override
    public void onSuccess(T data) {
        if (callback != null)
            callback.onSuccess(data);
    }

    @Override
    public void onCanceled() {
    }

    public void cancelCall() {
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
    }

    public void start() {
        cancelCall();
        currentCall = MilerioApplication.getInstance().getPremiumRequester().request(this, getResultClass());
        if (callback != null) {
            callback.onStart();
        }
    }

    public void detach() {
        callback = null;
    }

    protected abstract Class<S> getResultClass();
}
