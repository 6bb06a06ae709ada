/*
 * Retrofit endpoints to list packages, fetch one package and join it, with variants carrying the
 * No-Authentication header. List calls return ListRequest, while single-package calls return
 * ApiCall.
 */
package app.api;

import app.network.ApiCall;

import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.JoinCourseModel;
import pl.milerio.connection.model.ListContainerModel;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import app.network.ListRequest;

public interface PackageApi {
	@GET("api/packages/{id}")
	ApiCall<CourseModel> getPackage(@Path("id") long id, @Query("imageSize") String imageSize);

	@GET("api/packages")
	ListRequest<ListContainerModel<CourseModel>> getPackages(@Query("imageSize") String imageSize);

    @GET("api/packages")
    @Headers("No-Authentication: true")
    ListRequest<ListContainerModel<CourseModel>> getPackagesWithoutAuth(
        @Query("imageSize") String imageSize
    );

    @GET("api/packages/{id}")
    @Headers("No-Authentication: true")
    ApiCall<CourseModel> getPackageWithoutAuth(@Path("id") long id, @Query("imageSize") String imageSize);

	/**
	 * A POST with no annotated body, so an empty request body is sent; the reply parses as
	 * JoinCourseModel.
	 */
	@POST("api/packages/{id}/join")
	ApiCall<JoinCourseModel> joinPackage(@Path("id") long id);
}
