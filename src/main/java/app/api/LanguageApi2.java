package app.api;

import app.network.ApiCall;

import pl.milerio.connection.model.DropsModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.TokenModel;
import pl.milerio.connection.model.UserDetailModel;
import pl.milerio.connection.model.UserGuestModel;
import pl.milerio.connection.model.UserModel;
import pl.milerio.connection.model.UserProfileModel;
import pl.milerio.connection.model.UsernameModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Accounts and sign-in. Calls made before the app holds credentials carry the No-Authentication header
 * (the server then sees only "+g<installUuid>"). Social sign-in fields: accessToken (the provider token),
 * forceRefresh / automatic, referrer (Gson of ReferrerModel), firebase (push token, omitted when null).
 */
public interface LanguageApi2 {
	/** Same path and fields as AuthInterceptor's silent re-login; login is a username or e-mail. */
	@Headers("No-Authentication: true")
	@POST("api/auth/tokens")
	@FormUrlEncoded
	ApiCall<TokenModel> login(@Field("login") String username, @Field("password") String password,
							  @Field("register") boolean register, @Field("firebase") String firebaseToken);

	/** Logs into an existing account while the app is signed in as a guest. */
	@Headers("No-Authentication: true")
	@POST("api/auth/tokens/guest")
	@FormUrlEncoded
	ApiCall<TokenModel> loginFromGuest(@Field("login") String username, @Field("password") String password,
									   @Field("register") boolean register, @Field("firebase") String firebaseToken);

	@Headers("No-Authentication: true")
	@POST("api/auth/facebook")
	@FormUrlEncoded
	ApiCall<TokenModel> loginWithFacebook(@Field("accessToken") String signInToken, @Field("forceRefresh") boolean forceRefresh,
										  @Field("referrer") String referrerJson, @Field("firebase") String firebaseToken);

	@POST("api/auth/facebook/guest")
	@FormUrlEncoded
	ApiCall<TokenModel> loginGuestWithFacebook(@Field("accessToken") String signInToken, @Field("forceRefresh") boolean forceRefresh,
											   @Field("referrer") String referrerJson, @Field("firebase") String firebaseToken);

	@Headers("No-Authentication: true")
	@POST("api/auth/google")
	@FormUrlEncoded
	ApiCall<TokenModel> loginWithGoogle(@Field("accessToken") String signInToken, @Field("forceRefresh") boolean forceRefresh,
										@Field("referrer") String referrerJson, @Field("firebase") String firebaseToken);

	@POST("api/auth/google/guest")
	@FormUrlEncoded
	ApiCall<TokenModel> loginGuestWithGoogle(@Field("accessToken") String signInToken, @Field("forceRefresh") boolean forceRefresh,
											 @Field("referrer") String referrerJson, @Field("firebase") String firebaseToken);

	@Headers("No-Authentication: true")
	@POST("api/auth/facebook")
	@FormUrlEncoded
	ApiCall<TokenModel> loginFacebook(@Field("accessToken") String token, @Field("automatic") boolean isAutomatic,
									  @Field("referrer") String referrerJson, @Field("firebase") String firebaseToken);

	/** Attaches a Facebook account to the current guest account. */
	@POST("api/auth/facebook/connect")
	@FormUrlEncoded
	ApiCall<TokenModel> connectFacebook(@Field("accessToken") String token, @Field("automatic") boolean isAutomatic,
										@Field("referrer") String referrerJson, @Field("firebase") String firebaseToken);

	@Headers("No-Authentication: true")
	@POST("api/auth/google")
	@FormUrlEncoded
	ApiCall<TokenModel> loginGoogle(@Field("accessToken") String token, @Field("automatic") boolean isAutomatic,
									@Field("referrer") String referrerJson, @Field("firebase") String firebaseToken);

	/** Attaches a Google account to the current guest account. */
	@POST("api/auth/google/connect")
	@FormUrlEncoded
	ApiCall<TokenModel> connectGoogle(@Field("accessToken") String token, @Field("automatic") boolean isAutomatic,
									  @Field("referrer") String referrerJson, @Field("firebase") String firebaseToken);

	/** A fresh guest account (username + password); the app then logs in with them. No body. */
	@Headers("No-Authentication: true")
	@POST("api/users/guest")
	ApiCall<UserGuestModel> registerGuest();

	@Headers("No-Authentication: true")
	@POST("api/users/guest/create")
	ApiCall<UserGuestModel> createGuest();

	@Headers("No-Authentication: true")
	@POST("api/users")
	@FormUrlEncoded
	ApiCall<IdModel> register(@Field("username") String username, @Field("email") String email, @Field("password") String password,
							  @Field("terms") boolean terms, @Field("newsletter") boolean newsletter,
							  @Field("platform") String platform, @Field("referrer") String referrerJson);

	/** Turns the signed-in guest account into this registered account (keeps its courses). */
	@POST("api/users/fromGuest")
	@FormUrlEncoded
	ApiCall<IdModel> registerFromGuest(@Field("username") String username, @Field("email") String email, @Field("password") String password,
									   @Field("terms") boolean terms, @Field("newsletter") boolean newsletter,
									   @Field("platform") String platform, @Field("referrer") String referrerJson);

	@Headers("No-Authentication: true")
	@GET("api/users/suggest")
	ApiCall<UsernameModel> getUsernameSuggestion(@Query("email") String email);

	@Headers("No-Authentication: true")
	@POST("api/users/password/reset")
	@FormUrlEncoded
	ApiCall<Void> resetPassword(@Field("email") String email);

	/** native (omitted when null) = native language code, interface = app UI language. */
	@POST("api/users/my/languages")
	@FormUrlEncoded
	ApiCall<Void> updateUserLanguages(@Field("native") String nativeLanguage, @Field("interface") String interfaceLanguage);

	@POST("api/users/my/languages")
	@FormUrlEncoded
	ApiCall<Void> updateLanguage(@Field("native") String nativeLanguage, @Field("interface") String interfaceLanguage);

	@POST("api/users/my/languages")
	@FormUrlEncoded
	ApiCall<Void> updateNativeLanguage(@Field("native") String nativeLanguage, @Field("interface") String interfaceLanguage);

	@GET("api/users/my")
	ApiCall<UserProfileModel> getUserProfile();

	/** Null fields are left unchanged; image is a URL returned by ImageApi.uploadImage. */
	@POST("api/users/my/put")
	@FormUrlEncoded
	ApiCall<Void> updateUserProfile(@Field("image") String photo, @Field("username") String username, @Field("firm") String firm);

	@GET("api/users/my/drops")
	ApiCall<DropsModel> getDrops();

	@GET("api/users")
	ApiCall<ListContainerModel<UserModel>> searchUsers(@Query("query") String query, @Query("limit") int limit);

	/** Another user's page: their public lessons under "sets" (UserDetailsActivity). */
	@GET("api/users/{id}")
	ApiCall<UserDetailModel> getUserDetails(@Path("id") int id);

	/** password may be "" (accounts without one). */
	@POST("api/users/my/delete")
	@FormUrlEncoded
	ApiCall<Void> deleteAccount(@Field("password") String password);

	@POST("api/users/my/push")
	@FormUrlEncoded
	ApiCall<Void> registerPushToken(@Field("token") String token);

	/** Course report (fire and forget). */
	@POST("api/users/my/report")
	@FormUrlEncoded
	ApiCall<Void> report(@Field("reason") String reason);
}
