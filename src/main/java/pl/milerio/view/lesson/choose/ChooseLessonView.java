/*
 * View contract for the lesson picker, typed on a list of lessons.
 */
package pl.milerio.view.lesson.choose;

import java.util.List;

import pl.milerio.connection.model.LessonModel;

import app.mvp.BaseView;

interface ChooseLessonView extends BaseView<List<LessonModel>> {

}
