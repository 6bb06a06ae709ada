/*
 * Keeps the course given at construction and hands it to the view through showCourse in onCreate.
 * The view must therefore be able to display items by the time onCreate runs.
 */
package pl.milerio.view.course.professional.lessons;

import android.os.Bundle;

import pl.milerio.connection.model.CourseModel;

import app.mvp.BasePresenter;

class LessonsPresenter extends BasePresenter<LessonsView> {
    private CourseModel course;

    public LessonsPresenter(LessonsView view, CourseModel course) {
        super(view);
        this.course = course;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getView().showCourse(course);
    }
}
