/*
 * Dialog contract made of the BaseView methods for a lesson list plus an empty-state toggle.
 */
package pl.milerio.view.lesson.create.existing;

import java.util.List;

import app.mvp.BaseView;

import pl.milerio.connection.model.LessonModel;

interface MyLessonsDialogView extends BaseView<List<LessonModel>> {
    void showEmptyState(boolean show);
}
