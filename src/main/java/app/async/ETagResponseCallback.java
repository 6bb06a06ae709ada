/*
 * Routes a list call's outcome to abstract hooks: a successful body goes to onSuccess with the
 * response's ETag header, null when absent; a failing status becomes an exception from
 * ApiErrorHandler passed to onError; transport failures go to onError, or to onCanceled when the
 * call was cancelled.
 */
package app.async;

import android.util.Log;

import app.network.ListRequest;

import app.network.ApiCall;
import app.network.ApiCallback;

import retrofit2.Response;

public abstract class ETagResponseCallback<T, S> implements ApiCallback<T> {
	private static final String TAG = ResponseCallback.class.getSimpleName();

	@Override public void onResponse(ApiCall<T> call, Response<T> response) {
		if (response.isSuccessful()) {
			final String eTag = response.headers().get("ETag");
			onSuccess(response.body(), eTag);

		} else {
			try {
				new ApiErrorHandler<>(response).throwForResponse();
			} catch (Exception e) {
				onError(e);
			}
		}
	}

	@Override public void onFailure(ApiCall<T> call, Throwable error) {
		Log.e(TAG, error.getMessage(), error);
		if (!call.isCanceled()) {
			onError(new Exception(error));
		} else {
			onCanceled();
		}
	}

	public abstract ListRequest<T> createCall(S request);

	public abstract void onSuccess(T response, String id);

	public abstract void onError(Exception exception);

	public abstract void onCanceled();

	
}
