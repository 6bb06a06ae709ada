/*
 * Callbacks ProfilePresenter uses to draw the profile, its texts, stats, ranking, achievement ids
 * and badges, and to show or hide progress, errors and the edit state.
 */
package pl.milerio.view.profile;

import java.util.List;
import java.util.Map;

import pl.milerio.connection.model.BadgeModel;
import pl.milerio.connection.model.UserProfileModel;

public interface ProfileView {

    void showProgress();

    void showUsernameError();

    void showTexts(Map<String, String> texts);

    void showHeader(UserProfileModel userProfileModel);

    void showError(Exception e);

    void setLoading(boolean loading);

    /**
     * following2 and followers2 always receive 0 from ProfilePresenter.
     */
    void showStats(int flashcardsCount, int flashcardsLimit, int following, int followers, int following2, int followers2, boolean premium);

    void showProfileUpdated();

    void hideProgress();

    void showRanking(int myDays, int place, int place2, int place3);

    void showProfile(UserProfileModel result);

    void showAchievementIds(List<Integer> aku);

    void showContent();

    void showBadges(List<BadgeModel> items);
}
