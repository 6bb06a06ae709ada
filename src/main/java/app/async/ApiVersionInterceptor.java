package app.async;

import java.util.Locale;

import ze.c0_2;
import ze.e0_2;
import ze.w_2;

/** Adds the versioned Accept header to every request. */
public class ApiVersionInterceptor implements w_2 {
	
	private static String buildAcceptHeader() {
		String dataLanguage = "-lang.zh";
		// Gives application/vnd.<vendor>.api-v1.24-app5.0.53-lang.zh+json, with the vendor taken
		// from the second argument.
		return String.format(Locale.getDefault(), "application/vnd.%s.api-v%s-app%s%s+json", "flashdeck", "1.24", "5.0.53", dataLanguage);
	}
	
	@Override public e0_2 a(w_2.a_2 chain) {
		// The header is rebuilt on every request, reading Locale.getDefault() each time.
		final String apiVersion = buildAcceptHeader();
		c0_2 request = chain.d();
		request = request.i().a("Accept", apiVersion).b();
		return chain.b(request);
	}
}
