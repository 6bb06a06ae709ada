/*
 * Turns an unsuccessful Retrofit response into an exception chosen by its status code;
 * throwForResponse throws on every path, so callers catch it and forward the result.
 */
package app.async;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import pl.milerio.connection.exception.AuthenticationException;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.exception.WsException;
import pl.milerio.connection.model.ErrorModel;

import retrofit2.Response;

public class ApiErrorHandler<T> {
	private static final String TAG = "c";
	
	private final Response<T> response;
	public ApiErrorHandler(Response<T> response) {
		this.response = response;
	}
	public void throwForResponse()
	throws IOException, AuthenticationException, MilerioResponseException, WsException {
		final int res = response.code();
		// 400, 404 and 405 throw a response exception holding the parsed ErrorModel, or
		// IOException if parsing gives null; 500 gives WsException, 403 AuthenticationException,
		// and any other code, such as 401, an IOException.
		switch (res) {
			case 400:
				ErrorModel model = parseErrorModel(response);
				if (model != null) {
					throw new MilerioResponseException(model);
				}
				throw new IOException("Unknown exception for " + response.code());
			case 404:
			case 405:
				ErrorModel m = parseErrorModel(response);
				if (m != null) {
					throw new MilerioResponseException(m);
				}
				throw new IOException("Unknown exception for " + response.code());
			case 500:
				throw new WsException(response.code(), "Internal server error");
			case 403:
				throw new AuthenticationException();
			default:
				throw new IOException("Unknown or unhandled exception for response " + response.code());
		}
	}
	
	/**
	 * A fresh Gson without the custom adapters parses the body; an unreadable body or malformed
	 * JSON is logged and yields null.
	 */
	public ErrorModel parseErrorModel(Response<T> r) {
		try {
			final Gson gson = new GsonBuilder().create();
			return gson.fromJson(r.errorBody().string(), ErrorModel.class);
		} catch (IOException | JsonSyntaxException e) {
			Log.e(TAG, "Error while parsing error json", e);
			return null;
		}
	}
}
