/*
 * Screen contract for MyLessonsPresenter. It covers the loading and error display, the lesson
 * list, and the outcomes of selecting, adding, editing and deleting a lesson.
 */
package pl.milerio.view.lesson.create.existing;

import java.util.List;

import pl.milerio.connection.model.LessonModel;

interface MyLessonsView {
    void showLoading(boolean value);

    void showMyLessons(List<LessonModel> data);

    void showError(Exception e);

    void returnSelectedLesson(LessonModel model);

    void showLessonAdded(int lessonId, String shortName, String qLang, String aLang);

    void onLessonDeleted();

    void showLessonEditor(LessonModel result);
}
