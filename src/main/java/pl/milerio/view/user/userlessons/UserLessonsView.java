/*
 * View contract for user lessons: UserDetailView with nothing added.
 */
package pl.milerio.view.user.userlessons;

import pl.milerio.view.user.UserDetailView;

public interface UserLessonsView extends UserDetailView
{
}
