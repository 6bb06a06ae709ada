/*
 * Retrofit endpoints that load available and default languages and read or write the user's
 * language-and-level map.
 */
package app.api;

import java.util.List;
import java.util.Map;

import app.network.ApiCall;

import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.LanguageModel;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LanguageApi {
	/**
	 * Each map entry becomes its own form field; Retrofit rejects a null map key or value with an
	 * exception.
	 */
	@POST("api/extra/langAndLevel")
	@FormUrlEncoded
	ApiCall<Void> updateLanguageAndLevel(@FieldMap Map<String, String> languageCodeAndLevel);

	@GET("api/data/langs")
	ApiCall<List<LanguageModel>> getLanguages(@Query("imageSize") String imageSize);

	@GET("api/sets/langs")
	ApiCall<DefaultLanguagesModel> getDefaultLanguages();

	/**
	 * Same request as getLanguages plus the No-Authentication header.
	 */
	@GET("api/data/langs")
    @Headers("No-Authentication: true")
	ApiCall<List<LanguageModel>> getLanguagesWithoutAuth(@Query("imageSize") String imageSize);

	@GET("api/extra/langAndLevel")
	ApiCall<Map<String, String>> getLanguageAndLevel();
}
