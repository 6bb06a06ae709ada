package app.async;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds cache control headers to responses.
 * Does nothing if request contains Cache-Control: no-cache header.
 */
public class CacheControlInterceptor implements Interceptor {
	@Override public Response intercept(Interceptor.Chain chain) throws IOException {
		// The header is read from the outgoing request, before the call proceeds.
		final String headerValue = chain.request().header("Cache-Control");
		final Response response = chain.proceed(chain.request());
		
		if (headerValue != null && headerValue.contains("no-cache")) {
			return response;
		}
		
		// Unless the request asked for no-cache, the response is made cacheable for one second.
		return response.newBuilder()
		               .removeHeader("Pragma")
		               .header("Cache-Control", "public, max-age=1")
		               .build();
	}
}
