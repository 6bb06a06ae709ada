/*
 * Holds one LessonModel in a ViewModel so it outlives configuration changes, and can copy it from
 * a RetainedLessonFragment; a null lesson counts as missing.
 */
package pl.milerio.view.lesson.details;

import androidx.lifecycle.ViewModel;

import pl.milerio.connection.model.LessonModel;

public class LessonViewModel extends ViewModel {

    private LessonModel lesson;

    public void updateFrom(RetainedLessonFragment retained) {
        setLesson(retained.getLesson());
    }

    public LessonModel getLesson() {
        return lesson;
    }

    public boolean isLessonMissing() {
        return lesson == null;
    }

    public void setLesson(LessonModel lesson) {
        this.lesson = lesson;
    }
}
