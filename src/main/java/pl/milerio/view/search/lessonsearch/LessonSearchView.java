/*
 * Contract the presenter drives, combining the base list view and search callbacks with a request
 * to open a chosen lesson.
 */
package pl.milerio.view.search.lessonsearch;

import java.util.List;

import pl.milerio.connection.model.LessonModel;
import pl.milerio.view.search.SearchView2;

import app.mvp.BaseView;

interface LessonSearchView extends BaseView<List<LessonModel>>, SearchView2 {
    void openLesson(LessonModel lesson);

}
