/*
 * Retrofit endpoint fetching the ranking from api/days/ranking as a RankingModel.
 */
package app.api;

import app.network.ApiCall;

import retrofit2.http.GET;

import pl.milerio.connection.model.RankingModel;

public interface RankingApi {
	@GET("api/days/ranking")
	ApiCall<RankingModel> getRanking();
}
