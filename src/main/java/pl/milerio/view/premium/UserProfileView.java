/*
 * Receives the outcome of UserProfilePresenter.loadUserProfile: the loaded profile or the error.
 */
package pl.milerio.view.premium;

import pl.milerio.connection.model.UserProfileModel;

public interface UserProfileView {

    void onError(Exception e);

    void onProfileLoaded(UserProfileModel userProfileModel);
}
