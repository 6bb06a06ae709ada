/*
 * Retrofit endpoints to create, edit, rename and list sets, to upload a photo for OCR and to read
 * an OCR status by id. uploadOcr sends the image and metadata as multipart parts, and getOcrStatus
 * reads the status under the id.
 */
package app.api;

import app.network.ApiCall;

import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.StatusOCRModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface SetApi {
	/**
	 * isHidden is sent under the field name private.
	 */
	@POST("api/sets")
	@FormUrlEncoded
	ApiCall<IdModel> createSet(
		@Field("name") String name, @Field("private") boolean isHidden, @Field("q_lang") String questionCode,
		@Field("a_lang") String answerCode, @Field("questions") String questions, @Field("text") String text
	);

	@POST("api/sets/{id}/put")
	@FormUrlEncoded
	ApiCall<Void> updateSet(
		@Path("id") long id, @Field("name") String name, @Field("private") boolean isHidden, @Field("q_lang") String questionCode,
		@Field("a_lang") String answerCode
	);

	@GET("api/enrich/ocr/{id}")
	ApiCall<StatusOCRModel> getOcrStatus(@Path("id") long id);

	/**
	 * Same put path as updateSet, but only name is sent.
	 */
	@POST("api/sets/{id}/put")
	@FormUrlEncoded
	ApiCall<Void> renameSet(@Path("id") long id, @Field("name") String name);

	/**
	 * The image part names itself; the other parts are RequestBody values the caller must build,
	 * each sent under the part name given.
	 */
	@Multipart
	@POST("api/enrich/ocr")
	ApiCall<StatusOCRModel> uploadOcr(
		@Part MultipartBody.Part image, @Part("format") RequestBody format,
		@Part("name") RequestBody setName, @Part("private") RequestBody isPrivate,
		@Part("q_lang") RequestBody questionLang, @Part("a_lang") RequestBody answerLang
	);

	@GET("api/sets/my")
	ApiCall<ListContainerModel<LessonModel>> getMySets();
}
