/*
 * Presenter for the user lessons screen; it only hands its view to BasePresenter.
 */
package pl.milerio.view.user.userlessons;

import app.mvp.BasePresenter;

public class UserLessonsPresenter extends BasePresenter<UserLessonsView>
{

    public UserLessonsPresenter(UserLessonsView view)
    {
        super(view);
    }
}
