package pl.milerio.view.user.userlessons;

import userdetail.UserDetailView;

public interface UserLessonsView extends UserDetailView
{
}
