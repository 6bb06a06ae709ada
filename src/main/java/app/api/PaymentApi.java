/*
 * Retrofit endpoints for payment price lists and for starting PayPal or PayU payments. The price
 * list at api/payu/prices has four variants: with or without the No-Authentication header, each as
 * ApiCall or ListRequest.
 */
package app.api;

import app.network.ApiCall;

import pl.milerio.connection.model.PaymentModel;
import pl.milerio.connection.model.PricesContainerModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import app.network.ListRequest;

public interface PaymentApi {
	@GET("api/payu/prices")
	ApiCall<PricesContainerModel> getPayuPrices();

	/**
	 * item_id and price_id are sent as form fields; the reply is parsed into PaymentModel.
	 */
	@POST("api/paypal")
	@FormUrlEncoded
	ApiCall<PaymentModel> createPaypalPayment(@Field("item_id") int itemId, @Field("price_id") int priceId);

    @GET("api/payu/prices")
    @Headers("No-Authentication: true")
    ApiCall<PricesContainerModel> getPayuPricesWithoutAuth();

	@POST("api/payu")
	@FormUrlEncoded
	ApiCall<PaymentModel> createPayuPayment(@Field("item_id") int itemId, @Field("price_id") int priceId);

    @GET("api/payu/prices")
    @Headers("No-Authentication: true")
    ListRequest<PricesContainerModel> getPayuPricesWithoutAuthAsync();

    @GET("api/payu/prices")
    ListRequest<PricesContainerModel> getPayuPricesAsync();
}
