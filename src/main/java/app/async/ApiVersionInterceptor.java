/*
 * Adds an Accept header naming a vendor JSON media type that carries the API version, the app
 * version and a data-language suffix, built anew for each request.
 */
package app.async;

import java.util.Locale;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the versioned Accept header to every request. */
public class ApiVersionInterceptor implements Interceptor {
	
	private static String buildAcceptHeader() {
		String dataLanguage = "-lang.zh";
		return String.format(Locale.getDefault(), "application/vnd.%s.api-v%s-app%s%s+json", "flashdeck", "1.24", "5.0.53", dataLanguage);
	}
	
	@Override public Response intercept(Interceptor.Chain chain) throws IOException {
		final String apiVersion = buildAcceptHeader();
		Request request = chain.request();
		// addHeader appends, so an Accept header already on the request is kept beside this one.
		request = request.newBuilder().addHeader("Accept", apiVersion).build();
		return chain.proceed(request);
	}
}
