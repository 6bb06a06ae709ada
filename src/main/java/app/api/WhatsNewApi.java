/*
 * Retrofit endpoint fetching the list of what's-new entries from api/data/whatsNew.
 */
package app.api;

import java.util.List;

import app.network.ApiCall;

import retrofit2.http.GET;

import pl.milerio.connection.model.WhatsNewModel;

public interface WhatsNewApi {
	@GET("api/data/whatsNew")
	ApiCall<List<WhatsNewModel>> getWhatsNew();
}
