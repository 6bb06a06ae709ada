package app.api;

import java.util.List;
import java.util.Map;

import call.ApiCall;

import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.LanguageModel;

import http.FieldMap;
import http.FormUrlEncoded;
import http.GET;
import http.Headers;
import http.POST;
import http.Query;

public interface LanguageApi {
	/**
	 * Every map entry becomes one form field keyed by its map key, so an empty map sends no
	 * fields.
	 */
	@POST("api/extra/langAndLevel")
	@FormUrlEncoded
	ApiCall<Void> updateLanguageAndLevel(@FieldMap Map<String, String> languageCodeAndLevel);

	@GET("api/data/langs")
	ApiCall<List<LanguageModel>> getLanguages(@Query("imageSize") String imageSize);

	@GET("api/sets/langs")
	ApiCall<DefaultLanguagesModel> getDefaultLanguages();

	/**
	 * Same request as getLanguages except for the No-Authentication header.
	 */
	@GET("api/data/langs")
    @Headers("No-Authentication: true")
	ApiCall<List<LanguageModel>> getLanguagesWithoutAuth(@Query("imageSize") String imageSize);

	@GET("api/extra/langAndLevel")
	ApiCall<Map<String, String>> getLanguageAndLevel();
}
