/*
 * Lets a single request override the client's connect, read and write timeouts through
 * ConnectTimeout, ReadTimeout and WriteTimeout headers given in milliseconds.
 */
package app.async;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Timeout Interceptor
 */
public class TimeoutInterceptor implements Interceptor {
	@Override public Response intercept(Interceptor.Chain chain) throws IOException {
		final Request request = chain.request();

		final int defaultConnectTimeout = chain.connectTimeoutMillis();
		final int defaultReadTimeout = chain.readTimeoutMillis();
		final int defaultWriteTimeout = chain.writeTimeoutMillis();

		final String customConnectTimeout = request.header("ConnectTimeout");
		final String customReadTimeout = request.header("ReadTimeout");
		final String customWriteTimeout = request.header("WriteTimeout");

		// An absent or empty header keeps the client default; a non-numeric value throws
		// NumberFormatException out of intercept. For example, ReadTimeout: 60000 gives a
		// 60-second read timeout.
		int connectTimeout = defaultConnectTimeout;
		if (!TextUtils.isEmpty(customConnectTimeout)) {
			connectTimeout = Integer.valueOf(customConnectTimeout);
		}
		int readTimeout = defaultReadTimeout;
		if (!TextUtils.isEmpty(customReadTimeout)) {
			readTimeout = Integer.valueOf(customReadTimeout);
		}
		int writeTimeout = defaultWriteTimeout;
		if (!TextUtils.isEmpty(customWriteTimeout)) {
			writeTimeout = Integer.valueOf(customWriteTimeout);
		}

		TimeUnit timeUnit = TimeUnit.MILLISECONDS;
		// The headers are left on the request, so they are sent to the server as well.
		return chain.withConnectTimeout(connectTimeout, timeUnit).withReadTimeout(readTimeout, timeUnit).withWriteTimeout(writeTimeout, timeUnit).proceed(request);
	}
}
