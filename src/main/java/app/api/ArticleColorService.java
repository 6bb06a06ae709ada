/*
 * Retrofit calls that read the signed-in user's article colours and replace them; the update sends
 * all three as form fields f, m and n in one POST to the same path.
 */
package app.api;

import app.network.ApiCall;

import pl.milerio.connection.model.ArticleColorModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** Colours of the feminine, masculine and neuter articles, each "#RRGGBB". */
public interface ArticleColorService {
	@GET("api/users/my/articleColors")
	ApiCall<ArticleColorModel> getArticleColors();

	@POST("api/users/my/articleColors")
	@FormUrlEncoded
	ApiCall<Void> updateArticleColors(@Field("f") String feminine, @Field("m") String masculine, @Field("n") String neuter);
}
