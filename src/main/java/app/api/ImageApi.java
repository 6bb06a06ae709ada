/*
 * Retrofit endpoints to search images for a question and answer pair and to upload one image as
 * multipart.
 */
package app.api;

import java.util.List;

import app.network.ApiCall;

import pl.milerio.connection.model.ImageModel;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import okhttp3.MultipartBody;

public interface ImageApi {
	@GET("api/enrich/images")
	ApiCall<List<ImageModel>> searchImages(
		@Query("text") String questionText, @Query("lang") String questionLanguageCode,
		@Query("text2") String answerText, @Query("lang2") String answerLanguageCode,
        @Query("limit") int limit, @Query("imageSize") String imageSize
	);

	@Multipart
	@POST("api/images/put")
	ApiCall<ImageModel> uploadImage(@Part MultipartBody.Part image);
}
