package app.async;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import ze.c0_2;
import ze.e0_2;
import ze.w_2;

/**
 * Timeout Interceptor
 */
public class TimeoutInterceptor implements w_2 {
	@Override public e0_2 a(w_2.a_2 chain) {
		final c0_2 request = chain.d();

		final int defaultConnectTimeout = chain.i();
		final int defaultReadTimeout = chain.e();
		final int defaultWriteTimeout = chain.f();

		// Per-request headers override the chain's timeouts. Their values are read as
		// milliseconds, so ReadTimeout: 30000 means 30 seconds.
		final String customConnectTimeout = request.d("ConnectTimeout");
		final String customReadTimeout = request.d("ReadTimeout");
		final String customWriteTimeout = request.d("WriteTimeout");

		int connectTimeout = defaultConnectTimeout;
		if (!TextUtils.isEmpty(customConnectTimeout)) {
			// A non-numeric value makes Integer.valueOf throw NumberFormatException, which fails
			// the call.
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
		return chain.g(connectTimeout, timeUnit).h(readTimeout, timeUnit).c(writeTimeout, timeUnit).b(request);
	}
}
