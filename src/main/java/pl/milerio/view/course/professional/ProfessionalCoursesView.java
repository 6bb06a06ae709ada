/*
 * Callbacks the presenter uses to show the built course items, errors, loading end, short messages
 * and the courses-to-select count.
 */
package pl.milerio.view.course.professional;

import java.util.List;

import app.ui.items.ProfessionalItem;

public interface ProfessionalCoursesView {

	void showCourses(List<String> languagesToStudy, List<ProfessionalItem> items);

	void showError(Exception e);

	void hideLoading();

	void showMessage(int stringId);

	void setCoursesToSelect(int coursesToSelect);
}
