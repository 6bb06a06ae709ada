/*
 * Retrofit endpoints that read, create, edit, reorder, delete and search flashcards, submit study
 * answers and fetch translation and completion suggestions. Each returns an ApiCall whose type
 * parameter is the parsed body, or Void where only success matters.
 */
package app.api;

import java.util.List;

import app.network.ApiCall;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.FlashcardQASuggestionModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.TranslationModel;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface FlashcardApi {
	/**
	 * All eight text fields go in one form post; a null argument is left out of the body by
	 * Retrofit rather than sent as an empty value.
	 */
	@POST("api/flashcards/{id}/put")
	@FormUrlEncoded
	ApiCall<Void> updateFlashcard(
		@Path("id") long id, @Field("q_text") String questionText, @Field("a_text") String answerText,
		@Field("q_example") String questionExample, @Field("a_example") String answerExample,
		@Field("q_hint") String questionHint, @Field("a_hint") String answerHint,
		@Field("q_image") String questionImage, @Field("a_image") String answerImage
	);

	@GET("api/flashcards/{id}")
	ApiCall<FlashcardModel> getFlashcard(@Path("id") long id);

	/**
	 * The whole URL comes from the caller and replaces the relative path; the reply comes back raw
	 * as a ResponseBody, unparsed.
	 */
	@GET
	ApiCall<ResponseBody> getFlashcardByUrl(@Url String url);

	/**
	 * The order is one preformatted string whose layout the caller and server must agree on.
	 */
	@POST("api/flashcards/order/put")
	@FormUrlEncoded
	ApiCall<Void> updateOrder(@Field("order") String order);

	@GET("api/enrich/translate")
	ApiCall<List<TranslationModel>> getTranslations(
		@Query("text") String text, @Query("lang") String lang, @Query("to_lang") String to_lang
	);

	/**
	 * encoded = true makes Retrofit send answers as given, without URL-encoding it, so the caller
	 * must already have percent-encoded the value.
	 */
	@POST("api/flashcards/answers")
	@FormUrlEncoded
	ApiCall<List<Integer>> submitAnswers (
		@Field(value = "answers", encoded = true) String answers, @Field("timestamp") long timestamp
	);

	@POST("api/sets/{id}/flashcards")
	@FormUrlEncoded
	ApiCall<IdModel> createFlashcard(@Path("id") long setId, @Field("q_text") String questionText, @Field("a_text") String answerText,
                                     @Field("q_example") String questionExample, @Field("a_example") String answerExample,
                                     @Field("q_hint") String questionHint, @Field("a_hint") String answerHint,
                                     @Field("q_image") String questionImage, @Field("a_image") String answerImage
    );

    /**
     * Cache-Control: no-cache keeps an HTTP cache from answering with a stored reply without
     * checking the server, so each call sees fresh suggestions.
     */
    @Headers("Cache-Control: no-cache")
    @GET("api/sets/{lessonId}/flashcards/suggest")
    ApiCall<List<FlashcardModel>> getSuggestedFlashcards(
        @Path("lessonId") long lessonId, @Query("limit") int limit
    );

    @GET("api/enrich/complete")
    ApiCall<List<FlashcardQASuggestionModel>> getCompletions(
        @Query("text") String text, @Query("lang") String lang, @Query("limit") int limit
    );

    /**
     * Shares the api/enrich/translate path with getTranslations but adds limit and parses the
     * reply into suggestion models instead.
     */
    @GET("api/enrich/translate")
    ApiCall<List<FlashcardQASuggestionModel>> getTranslationSuggestions(
        @Query("text") String text, @Query("lang") String lang, @Query("to_lang") String to_lang,
        @Query("limit") int limit
    );

    @DELETE("api/flashcards/{id}")
    ApiCall<Void> deleteFlashcard(@Path("id") long id);

    @POST("api/flashcards/{id}/status/put")
    @FormUrlEncoded
    ApiCall<Void> updateStatus(@Path("id") long id, @Field("status") int status);

    @GET("api/flashcards/search")
    ApiCall<ListContainerModel<FlashcardModel>> searchFlashcards(@Query("query") String queryPath);
}
