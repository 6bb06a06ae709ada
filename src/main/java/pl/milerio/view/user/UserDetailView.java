/*
 * Lets a screen receive a loaded user's details for display.
 */
package pl.milerio.view.user;

import pl.milerio.connection.model.UserDetailModel;

public interface UserDetailView
{
    void showUserDetail(UserDetailModel user);
}
