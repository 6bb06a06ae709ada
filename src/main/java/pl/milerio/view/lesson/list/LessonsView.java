/*
 * View contract for the lesson list: besides showing data, it opens screens, toggles the add
 * button and reports restricted lessons.
 */
package pl.milerio.view.lesson.list;

import java.util.List;

import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LessonModel;

import app.mvp.BaseView;

interface LessonsView extends BaseView<List<LessonModel>> {

    void openNewLesson(FolderModel folder);

    void openLesson(LessonModel lesson, String courseTitle);

    void setAddButtonVisible(boolean visible);

    void showRestrictedMessage(Integer packageNumber);
}
