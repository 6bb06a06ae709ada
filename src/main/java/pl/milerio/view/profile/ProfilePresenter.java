/*
 * Loads the user's profile screen through a chain of requests and handles profile edits, pushing
 * each result to a ProfileView. On create, loadProfile fetches the profile, and only when a view
 * is attached does its success start loadTexts. The success of loadTexts starts loadRanking, and
 * the success of loadRanking starts loadBadges; an error in the ranking or badge step ends the
 * chain silently. Edits go through saveProfile, which uploads an avatar first when one was set
 * with setAvatarUri, then updates the profile and reloads it. The last loaded profile is kept so
 * that failed or canceled edits can be drawn over with it.
 */
package pl.milerio.view.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.BadgeApi;
import app.api.ImageApi;
import app.api.LanguageApi;
import app.api.LanguageApi2;
import app.api.RankingApi;
import app.async.ApiClient;
import app.async.ResponseCallback;
import app.base.EmptyCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.BadgeContainerModel;
import pl.milerio.connection.model.ImageModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.RankingModel;
import pl.milerio.connection.model.RankingPlaceModel;
import pl.milerio.connection.model.UserProfileModel;
import pl.milerio.view.login.PremiumsPresenter;

import app.mvp.BasePresenter;

public class ProfilePresenter extends BasePresenter<ProfileView> {

    /**
     * Read through isLoading and written only by setLoading, which also forwards the value to the
     * view.
     */
    private boolean loading = false;
    /**
     * Local URI string of a newly picked avatar, set by setAvatarUri; null means the avatar is
     * unchanged, and cancelEdit resets it to null.
     */
    private String avatarUri = null;
    /**
     * Last profile received by loadProfile; null until the first load succeeds, and shown again
     * whenever an edit fails or is canceled.
     */
    private UserProfileModel profile = null;

    public ProfilePresenter(ProfileView view) {
        super(view);
        MilerioApplication.getInstance().getLocalDatabase();
    }

    /**
     * Returns the days of the first entry marked as the current user, or 0 when no entry is,
     * including for an empty list; for example entries (not me, 3 days) and (me, 12 days) give 12.
     */
    private int getMyDays(List<RankingPlaceModel> rankingPlaceModels) {
        for (RankingPlaceModel rankingPlaceModel : rankingPlaceModels) {
            if (rankingPlaceModel.isMe()) {
                return rankingPlaceModel.getDays();
            }
        }
        return 0;
    }

    /**
     * Same search as getMyDays but returns the place, so entries (place 1, not me) and (place 7,
     * me) give 7, and a list without the user gives 0.
     */
    private int getMyPlace(final List<RankingPlaceModel> rankingPlaceModels) {
        for (RankingPlaceModel rankingPlaceModel : rankingPlaceModels) {
            if (rankingPlaceModel.isMe()) {
                return rankingPlaceModel.getPlace();
            }
        }
        return 0;
    }

    /**
     * Last step of the load chain; on success it shows the badge items and hides progress, while
     * errors and cancellation leave the view untouched.
     */
    private void loadBadges() {
        MilerioApplication.getInstance().getPremiumRequester()
                .createObservable(new ResponseCallback<BadgeContainerModel, BadgeApi>() {

                    @Override
                    public ApiCall<BadgeContainerModel> createCall(BadgeApi api) {
                        return api.getBadges();
                    }

                    @Override
                    public void onSuccess(final BadgeContainerModel result) {
                        if (getView() != null) {
                            getView().showBadges(result.getItems());
                            getView().hideProgress();
                        }
                    }

                    @Override
                    public void onError(final Exception e) {

                    }

                    @Override
                    public void onCanceled() {

                    }
                }, BadgeApi.class);
    }

    /**
     * Fetches the language texts; on success it shows them and starts loadRanking, and on error it
     * shows the error, each only while a view is attached.
     */
    private void loadTexts() {
        MilerioApplication.getInstance().getPremiumRequester()
                .createObservable(new ResponseCallback<Map<String, String>, LanguageApi>() {
                    @Override
                    public ApiCall<Map<String, String>> createCall(LanguageApi api) {
                        return api.getLanguageAndLevel();
                    }

                    @Override
                    public void onSuccess(final Map<String, String> result) {
                        if (getView() != null) {
                            getView().showTexts(result);
                            // Started before hideProgress, so progress is hidden while ranking and
                            // badges are still loading.
                            loadRanking();
                            getView().hideProgress();
                        }
                    }

                    @Override
                    public void onError(final Exception e) {
                        if (getView() != null) {
                            getView().showError(e);
                            getView().hideProgress();
                        }
                    }

                    @Override
                    public void onCanceled() {

                    }
                }, LanguageApi.class);
    }

    /**
     * Fetches the ranking and shows the user's days from the all-time list plus the user's place
     * in the day, week and all-time lists, then starts loadBadges.
     */
    private void loadRanking() {
        MilerioApplication.getInstance().getPremiumRequester()
                .createObservable(new ResponseCallback<RankingModel, RankingApi>() {

                    @Override
                    public ApiCall<RankingModel> createCall(RankingApi api) {
                        return api.getRanking();
                    }

                    @Override
                    public void onSuccess(final RankingModel result) {
                        if (getView() != null) {
                            // The order must match showRanking: days, then the day place, the week
                            // place and the all-time place.
                            getView().showRanking(getMyDays(result.getAll()), getMyPlace(result.getDay()),
                                    getMyPlace(result.getWeek()), getMyPlace(result.getAll()));
                            loadBadges();
                        }
                    }

                    @Override
                    public void onError(final Exception e) {

                    }

                    @Override
                    public void onCanceled() {

                    }
                }, RankingApi.class);
    }

    /**
     * Sends the username, firm and photo path, where a null value is one saveProfile left
     * unchanged; on success the profile is reloaded with loadProfile(true), so the reload also
     * stores the username and reports the update.
     */
    private void updateProfile(final String username, final String firm,
            final String photo) {
        MilerioApplication.getInstance().getPremiumRequester()
                .createObservable(new ResponseCallback<Void, LanguageApi2>() {
                    @Override
                    public ApiCall<Void> createCall(LanguageApi2 impl) {
                        return impl
                                .updateUserProfile(photo, username, firm);
                    }

                    @Override
                    public void onSuccess(final Void result) {
                        // No view check is needed here because loadProfile checks the view in its
                        // own callbacks.
                        loadProfile(true);
                    }

                    @Override
                    public void onError(final Exception e) {
                        // A failed update draws the last loaded profile again, replacing the
                        // edited values on screen.
                        if (getView() != null) {
                            getView().showError(e);
                            getView().showProfile(profile);
                            getView().hideProgress();
                        }
                    }

                    @Override
                    public void onCanceled() {
                        if (getView() != null) {
                            getView().showProfile(profile);
                            getView().hideProgress();
                        }
                    }
                }, LanguageApi2.class);
    }

    /**
     * First step of an avatar change: uploads the image at imageUri as a multipart part named
     * "file", then passes the returned image path to updateProfile.
     */
    private void uploadAndUpdate(final String username, final String firm, final Uri imageUri,
            final Context context) {
        MilerioApplication.getInstance().getPremiumRequester()
                .createObservable(new ResponseCallback<ImageModel, ImageApi>() {
                    @Override
                    public ApiCall<ImageModel> createCall(ImageApi api) {
                        return api.uploadImage(ApiClient.filePart("file", imageUri, context));
                    }

                    @Override
                    public void onSuccess(final ImageModel result) {
                        updateProfile(username, firm, result.getImage());
                    }

                    @Override
                    public void onError(final Exception e) {
                        if (getView() != null) {
                            getView().showProfile(profile);
                            getView().hideProgress();
                            getView().showError(e);
                        }
                    }

                    @Override
                    public void onCanceled() {
                        if (getView() != null) {
                            getView().showProfile(profile);
                            getView().hideProgress();
                        }
                    }
                }, ImageApi.class);
    }

    /**
     * Discards an edit by redrawing the stored profile and forgetting the picked avatar; only the
     * view's loading state is turned off here, not the loading field.
     */
    public void cancelEdit() {
        getView().setLoading(false);
        getView().showProfile(profile);
        avatarUri = null;
    }

    /**
     * Validates and sends profile edits. An empty or null username shows an error and stops; an
     * unchanged username becomes null. With username "user1" unchanged and no avatar picked, both
     * values are null and nothing is sent. It needs a profile from a finished load, since it reads
     * the stored username.
     */
    public void saveProfile(final String usernameNew, final String firmNew) {
        boolean isError = false;
        if (TextUtils.isEmpty(usernameNew)) {
            getView().showUsernameError();
            isError = true;
        }
        if (isError) {
            return;
        }
        getView().setLoading(false);
        // An unchanged username is not sent again
        String usernameOld = profile.getUsername();
        String username = usernameOld.equals(usernameNew) ? null : usernameNew;
        String avatar = avatarUri;
        if (username == null && avatar == null) {
            return;
        }
        getView().showProgress();
        // A null or empty avatar skips the upload and sends only the username change, with the
        // avatar value passed as the photo. The firm is always null from this method.
        if (TextUtils.isEmpty(avatar)) {
            updateProfile(username, null, avatar);
        } else {
            // A new avatar is uploaded first, then the profile is updated with its path
            uploadAndUpdate(username, null, Uri.parse(avatar),
                    MilerioApplication.getInstance());
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Fetches the profile and, when a view is attached, draws it and starts loadTexts.
     * isUsernameUpdated is true only when reloading after an update: success then stores the new
     * username and reports the update, and an error restores the previous profile and hides
     * progress.
     */
    public void loadProfile(final boolean isUsernameUpdated) {
        MilerioApplication.getInstance().getPremiumRequester()
                .createObservable(
                        new ResponseCallback<UserProfileModel, LanguageApi2>() {
                            @Override
                            public ApiCall<UserProfileModel> createCall(final LanguageApi2 api) {
                                return api.getUserProfile();
                            }

                            @Override
                            public void onSuccess(final UserProfileModel result) {
                                // Stored before the getView() check, so the settings are refreshed even
                                // when the callback finds no view.
                                MilerioApplication.getInstance().getUserSettings()
                                        .storeProfile(result);
                                profile = result;
                                if (getView() != null) {
                                    getView().showProfile(result);
                                    getView().showHeader(result);
                                    // The two zeros fill following2 and followers2.
                                    getView().showStats(result.getFlashcardsCount(),
                                            result.getFlashcardsLimit(), result.getFollowing(),
                                            result.getFollowers(), 0, 0, result.isPremium());
                                    // Reverses the list from getAku in place before showing it, so
                                    // the view gets the ids in the reverse of the received order.
                                    Collections.reverse(result.getAku());
                                    getView().showAchievementIds(result.getAku());
                                    getView().showContent();
                                    // Starts the rest of the load chain, but only when the getView()
                                    // check passes.
                                    loadTexts();
                                    if (isUsernameUpdated) {
                                        MilerioApplication.getInstance().getUserSettings()
                                                .storeUsername(result.getUsername());
                                        getView().showProfileUpdated();
                                    }
                                }
                            }

                            @Override
                            public void onError(final Exception e) {
                                if (getView() != null) {
                                    getView().showError(e);
                                    if (isUsernameUpdated) {
                                        getView().showProfile(profile);
                                        getView().hideProgress();
                                    }
                                }
                            }

                            @Override
                            public void onCanceled() {

                            }
                        }, LanguageApi2.class);
    }

    /**
     * Starts a PremiumsPresenter whose callback only passes results and errors on to
     * EmptyCallback; nothing from it reaches this presenter's view.
     */
    protected void loadPremiums() {
        new PremiumsPresenter(
                new EmptyCallback<ListContainerModel<PremiumsModel>>() {
                    @Override
                    public void onSuccess(final ListContainerModel<PremiumsModel> result) {
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(final Exception e) {
                        super.onError(e);
                    }
                }).start();
    }

    /**
     * Keeps the flag returned by isLoading and the view's loading state in step.
     */
    public void setLoading(final boolean loading) {
        this.loading = loading;
        getView().setLoading(loading);
    }

    /**
     * Only stores the URI; nothing is uploaded until saveProfile runs.
     */
    public void setAvatarUri(final String avatarUri) {
        this.avatarUri = avatarUri;
    }

    /**
     * Each creation starts the load chain with isUsernameUpdated false, so no update message is
     * shown and nothing is stored as the username.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadProfile(false);
    }
}
