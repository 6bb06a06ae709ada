/*
 * Retrofit endpoints to list premium options, select some and read the current premium.
 * api/premiums is reachable three ways: as ApiCall, as ListRequest, and as ListRequest with the
 * No-Authentication header.
 */
package app.api;

import app.network.ApiCall;

import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import app.network.ListRequest;

public interface PremiumApi {
	@GET("api/premiums")
	ListRequest<ListContainerModel<PremiumsModel>> getPremiumsAsync();

	/**
	 * The ids go out as one preformatted string field, and the reply is read as a String.
	 */
	@POST("api/premium/select")
	@FormUrlEncoded
	ApiCall<String> selectPremiums(@Field("ids") String premiums);

	@GET("api/premiums")
	ApiCall<ListContainerModel<PremiumsModel>> getPremiums();

	@GET("api/premium")
	ApiCall<PremiumModel> getPremium();

    @GET("api/premiums")
    @Headers("No-Authentication: true")
    ListRequest<ListContainerModel<PremiumsModel>> getPremiumsWithoutAuthAsync();
}
