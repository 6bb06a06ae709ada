/*
 * Retrofit endpoints for sets: fetching one set, its flashcard subsets (all, new, hard), searching
 * and deleting. Three methods share GET api/sets/{setId}: getLesson, plus getLessonAnonymous and
 * getLessonWithoutAuth, which both add the No-Authentication header.
 */
package app.api;

import app.network.ApiCall;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LessonApi {
	/**
	 * Same path, query and header as getLessonWithoutAuth, so the two build identical requests.
	 */
	@GET("api/sets/{setId}")
	@Headers("No-Authentication: true")
	ApiCall<LessonModel> getLessonAnonymous(@Path("setId") long setId, @Query("imageSize") String imageSize);

	@GET("api/sets/{setId}/new")
	ApiCall<ListContainerModel<FlashcardModel>> getNewLessonFlashcards(@Path("setId") long setId, @Query("imageSize") String imageSize);

	@GET("api/sets/{setId}/hard")
	ApiCall<ListContainerModel<FlashcardModel>> getHardLessonFlashcards(@Path("setId") long setId, @Query("imageSize") String imageSize);

	@GET("api/sets/{setId}")
	@Headers("No-Authentication: true")
	ApiCall<LessonModel> getLessonWithoutAuth(@Path("setId") long id, @Query("imageSize") String imageSize);

	@GET("api/sets/{setId}/all")
	ApiCall<ListContainerModel<FlashcardModel>> getAllLessonFlashcards(@Path("setId") long setId, @Query("imageSize") String imageSize);

	@DELETE("api/sets/{setId}")
	ApiCall<Void> deleteLesson(@Path("setId") long setId);

	@GET("api/sets/{setId}")
	ApiCall<LessonModel> getLesson(@Path("setId") long setId, @Query("imageSize") String imageSize);

	/**
	 * queryPath is sent as the query parameter, URL-encoded by Retrofit; null leaves it out.
	 */
	@GET("api/sets")
	ApiCall<ListContainerModel<LessonModel>> searchSets(@Query("query") String queryPath, @Query("imageSize") String imageSize);
}
