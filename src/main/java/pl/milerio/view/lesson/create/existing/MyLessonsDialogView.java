package pl.milerio.view.lesson.create.existing;

import java.util.List;

import mvp.ContentView;

import pl.milerio.connection.model.LessonModel;

/**
 * Adds the empty-state toggle to the list content view used by the dialog.
 */
interface MyLessonsDialogView extends ContentView<List<LessonModel>> {
    void showEmptyState(boolean show);
}
