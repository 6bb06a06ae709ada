/*
 * Retrofit endpoint returning search suggestion strings for a query text.
 */
package app.api;

import java.util.List;

import app.network.ApiCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {
	@GET("api/search/suggest")
	ApiCall<List<String>> suggestSearch(@Query("query") String queryPath);
}
