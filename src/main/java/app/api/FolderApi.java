/*
 * Retrofit endpoints for folders: fetching folders, their sets and flashcard subsets (all, hard,
 * new, remaining today, repetitions), changing folder settings, linking sets, resetting and
 * deleting. Course listings return ListRequest rather than ApiCall.
 */
package app.api;

import app.network.ApiCall;

import pl.milerio.connection.model.CoursesContainerModel;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.LessonsContainerModel;
import pl.milerio.connection.model.ListContainerModel;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import app.network.ListRequest;

public interface FolderApi {
	@DELETE("api/folders/{folderId}/sets/{id}")
	ApiCall<Void> deleteFolderSet(@Path("folderId") long folderId, @Path("id") long lessonId);

	@GET("api/folders/{id}")
	ApiCall<FolderModel> getFolder(@Path("id") long id);

	@GET("api/folders/{id}/repetitions")
	ApiCall<ListContainerModel<FlashcardModel>> getRepetitions(
            @Path("id") long id, @Query("imageSize") String imageSize
	);

	/**
	 * Every update method here posts to this same put path with a single form field, so one call
	 * carries one setting and changing several means several requests.
	 */
	@POST("api/folders/{folderId}/put")
	@FormUrlEncoded
	ApiCall<Void> updateMotivation(
            @Path("folderId") long folderId, @Field("motivation") String motivation
	);

	@POST("api/folders/{folderId}/put")
	@FormUrlEncoded
	ApiCall<Void> updateHidden(@Path("folderId") long folderId, @Field("hidden") boolean isHidden);

	/**
	 * Differs from getCoursesByType by the No-Authentication header and the absent imageType
	 * query; hidden is a String, so null drops that query.
	 */
	@GET("api/folders")
    @Headers("No-Authentication: true")
	ListRequest<CoursesContainerModel> getCourses(
		@Query("imageSize") String imageSize, @Query("hidden") String isHidden
	);

    @GET("api/folders")
    ListRequest<CoursesContainerModel> getCoursesByType(
        @Query("imageType") String type,
        @Query("imageSize") String imageSize,
        @Query("hidden") String isHidden
    );

	@GET("api/folders/{id}/sets")
	ApiCall<LessonsContainerModel> getFolderSets(@Path("id") long id, @Query("imageSize") String imageSize);

	@POST("api/folders/{folderId}/reset")
	ApiCall<Void> resetFolder(@Path("folderId") long id);

	@GET("api/folders/my")
	ApiCall<ListContainerModel<FolderModel>> getMyFolders(@Query("imageSize") String imageSize);

	/**
	 * flashcardSetId fills the folder's {id} path slot here and in the next three methods, each
	 * asking for a different subset of the folder's cards.
	 */
	@GET("api/folders/{id}/all")
	ApiCall<ListContainerModel<FlashcardModel>> getAllFolderFlashcards(@Path("id") long flashcardSetId, @Query("imageSize") String imageSize);

	@GET("api/folders/{id}/hard")
	ApiCall<ListContainerModel<FlashcardModel>> getHardFlashcards(@Path("id") long flashcardSetId, @Query("imageSize") String imageSize);

	@GET("api/folders/{id}/remainingToday")
	ApiCall<ListContainerModel<FlashcardModel>> getRemainingTodayFlashcards(@Path("id") long flashcardSetId, @Query("imageSize") String imageSize);

	@GET("api/folders/{id}/new")
	ApiCall<ListContainerModel<FlashcardModel>> getNewFlashcards(@Path("id") long flashcardSetId, @Query("imageSize") String imageSize);

	@POST("api/folders/{folderId}/put")
	@FormUrlEncoded
	ApiCall<Void> updateName(@Path("folderId") long folderId, @Field("name") String name);

	@POST("api/folders/{folderId}/put")
	@FormUrlEncoded
	ApiCall<Void> updateRandom(@Path("folderId") long folderId, @Field("rand") boolean isRandom);

	@DELETE("api/folders/{id}")
	ApiCall<Void> deleteFolder(@Path("id") long folderId);

	/**
	 * The set to link is sent as the form field id while the folder id fills the path; the reply
	 * is an IdModel.
	 */
	@POST("api/folders/{folderId}/sets")
	@FormUrlEncoded
	ApiCall<IdModel> addSetToFolder(@Path("folderId") long folderId, @Field("id") long lbId);

	@POST("api/folders/{folderId}/put")
	@FormUrlEncoded
	ApiCall<Void> updatePin(@Path("folderId") long folderId, @Field("pin") boolean isPin);

	@POST("api/folders")
	@FormUrlEncoded
	ApiCall<IdModel> createFolder(@Field("name") String name);

	/**
	 * count is sent as the form field new on the shared put path.
	 */
	@POST("api/folders/{folderId}/put")
	@FormUrlEncoded
	ApiCall<Void> updateNew(@Path("folderId") long folderId, @Field("new") int count);
}
