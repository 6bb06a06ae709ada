/*
 * Course row of the professional courses list, view type 0, holding one CourseModel that
 * getCourseModel and getModel both return.
 */
package app.ui.items;

import pl.milerio.connection.model.CourseModel;

public class CourseItem extends ProfessionalItem {
    private final CourseModel courseModel;

    public CourseItem(CourseModel courseModel) {
        this.courseModel = courseModel;
    }

    public CourseModel getCourseModel() {
        return courseModel;
    }

    public CourseModel getModel() {
        return courseModel;
    }

    @Override
    public int getType() {
        return 0;
    }
}
