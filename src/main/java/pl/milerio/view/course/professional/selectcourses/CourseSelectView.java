/*
 * Display calls the course-select presenter makes: progress, the courses with language codes, the
 * allowance and when it is exceeded, errors, and a saved selection.
 */
package pl.milerio.view.course.professional.selectcourses;

import java.util.List;

import pl.milerio.connection.model.CourseModel;

public interface CourseSelectView {

    void showProgress();

    void hideProgress();

    void showCourses(List<CourseModel> courses, List<String> languageCodes);

    void onSelectionSaved();

    void showCourseLimit(int coursesToSelect);

    void showError(String msg);

    void showLimitExceeded(int coursesNumber);
}
