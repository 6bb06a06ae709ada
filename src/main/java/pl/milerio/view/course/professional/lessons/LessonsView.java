/*
 * Contract through which the lessons presenter pushes a course to its screen.
 */
package pl.milerio.view.course.professional.lessons;

import pl.milerio.connection.model.CourseModel;

interface LessonsView {
    void showCourse(CourseModel course);
}
