package pl.milerio.view.user.userlessons;

import mvp.BasePresenter;

public class UserLessonsPresenter extends BasePresenter<UserLessonsView>
{

    public UserLessonsPresenter(UserLessonsView view)
    {
        super(view);
    }
}
