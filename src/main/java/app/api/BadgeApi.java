/*
 * Retrofit endpoint that fetches the badges at api/users/my/badges as one container model.
 */
package app.api;

import app.network.ApiCall;

import retrofit2.http.GET;

import pl.milerio.connection.model.BadgeContainerModel;

public interface BadgeApi {
    @GET("api/users/my/badges")
    ApiCall<BadgeContainerModel> getBadges();
}
