/*
 * Retrofit endpoints for example sentences, language detection, photo-based set and flashcard
 * creation, promo codes and error reports, each returning an ApiCall typed by the parsed reply.
 * Form posts send their arguments as URL-encoded fields and GETs send them as query parameters;
 * Retrofit leaves out any field or query whose value is null.
 */
package app.api;

import java.util.List;

import app.network.ApiCall;

import pl.milerio.connection.model.CodesModel;
import pl.milerio.connection.model.Example;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.IdModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EnrichApi {
	@GET("api/enrich/examples")
	ApiCall<List<Example>> getExamples(
		@Query("q_text") String questionText, @Query("q_lang") String questionLang,
		@Query("a_text") String answerText, @Query("a_lang") String answerLang
	);

	/**
	 * isPrivate is a boxed Boolean, so passing null drops the private field from the form instead
	 * of sending true or false.
	 */
	@POST("api/enrich/photo")
	@FormUrlEncoded
	ApiCall<IdModel> createPhoto(
		@Field("content") String content, @Field("format") String format, @Field("q_lang") String questionLang,
		@Field("a_lang") String answerLang, @Field("name") String name, @Field("desc") String description, @Field("private") Boolean isPrivate
	);

	@POST("api/errors")
	@FormUrlEncoded
	ApiCall<IdModel> reportError(
		@Field("text") String text, @Field("type") String type, @Field("technical") String technical
	);

	@POST("api/codes")
	@FormUrlEncoded
	ApiCall<CodesModel> getCodes(@Field("code") String code);

	@GET("api/enrich/lang")
	ApiCall<String> getLanguage(@Query("text") String text);

    @POST("api/enrich/flashcardFromPhoto")
    @FormUrlEncoded
    ApiCall<FlashcardModel> createFlashcardFromPhoto(
	@Field("content") String content, @Field("format") String format, @Field("q_lang") String questionLang,
	@Field("a_lang") String answerLang
    );

    /**
     * Same path and fields as reportError; only the added No-Authentication request header sets
     * this variant apart.
     */
    @Headers("No-Authentication: true")
    @POST("api/errors")
    @FormUrlEncoded
    ApiCall<IdModel> reportErrorWithoutAuth(
        @Field("text") String text, @Field("type") String type, @Field("technical") String technical
    );

    /**
     * The card id fills the path, and unlike the general report no type field is sent.
     */
    @POST("api/flashcards/{id}/errors")
    @FormUrlEncoded
    ApiCall<IdModel> reportFlashcardError(
        @Path("id") long id,
        @Field("text") String text,
        @Field("technical") String technical
    );
}
