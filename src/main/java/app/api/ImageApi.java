package app.api;

import java.util.List;

import call.ApiCall;

import pl.milerio.connection.model.ImageModel;

import http.GET;
import http.Multipart;
import http.POST;
import http.Part;
import http.Query;

import body.MultipartBody;

public interface ImageApi {
	@GET("api/enrich/images")
	ApiCall<List<ImageModel>> searchImages(
		@Query("text") String questionText, @Query("lang") String questionLanguageCode,
		@Query("text2") String answerText, @Query("lang2") String answerLanguageCode,
        @Query("limit") int limit, @Query("imageSize") String imageSize
	);

	/**
	 * The image part carries its own name and headers, so the annotation gives none. Build it as a
	 * MultipartBody.Part.
	 */
	@Multipart
	@POST("api/images/put")
	ApiCall<ImageModel> uploadImage(@Part MultipartBody.Part image);
}
