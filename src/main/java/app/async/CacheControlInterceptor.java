package app.async;

import ze.e0_2;
import ze.w_2;

/**
 * Adds cache control headers to responses.
 * Does nothing if request contains Cache-Control: no-cache header.
 */
public class CacheControlInterceptor implements w_2 {
	@Override public e0_2 a(w_2.a_2 chain) {
		// The header is read from the outgoing request, before the call proceeds.
		final String headerValue = chain.d().d("Cache-Control");
		final e0_2 response = chain.b(chain.d());
		
		if (headerValue != null && headerValue.contains("no-cache")) {
			return response;
		}
		
		// Unless the request asked for no-cache, the response is made cacheable for one second.
		return response.j0()
		               .r("Pragma")
		               .j("Cache-Control", "public, max-age=1")
		               .c();
	}
}
