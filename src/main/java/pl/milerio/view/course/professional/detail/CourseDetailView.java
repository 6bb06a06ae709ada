/*
 * Screen operations the course detail presenter calls: showMessage starts a wait state that
 * hideProgress ends; showCourse renders the loaded data, alongside error, purchase and join
 * prompts.
 */
package pl.milerio.view.course.professional.detail;

import java.util.List;

import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceModel;

interface CourseDetailView {
	void refreshFolderList();

	void showCourse(CourseModel course, FolderModel folder, PremiumsModel premiums, List<PriceModel> prices);

	void showError(Exception ex);

	void hideProgress();

	void onCoursePurchased();

	void showMessage(int msg);

	void showJoinPrompt();
}
