/*
 * Retrofit form posts that forward Google Play subscription JSON and purchase records to the
 * server, each returning an ApiCall with no body.
 */
package app.api;

import app.network.ApiCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GooglePlayApi {
	@POST("api/gplay/subscription")
	@FormUrlEncoded
	ApiCall<Void> sendSubscription(@Field("json") String json);

	/**
	 * The int consumptionTime parameter is sent under the field name cancellation_time.
	 */
	@POST("api/gplay/buy")
	@FormUrlEncoded
	ApiCall<Void> recordPurchase(
		@Field("item_id") int itemId, @Field("price_id") int priceId, @Field("order_id") String orderId,
		@Field("username") String username, @Field("when") String when, @Field("cancellation_time") int consumptionTime,
		@Field("data") String data, @Field("hash") String hash, @Field("consumed") boolean consumed
	);
}
