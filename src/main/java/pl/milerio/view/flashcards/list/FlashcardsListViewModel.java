/*
 * Holds the flashcards list's lesson in a view model that the list fragment scopes to its
 * activity; when the lesson is null, the fragment refills it from FlashcardsListDataFragment.
 */
package pl.milerio.view.flashcards.list;

import androidx.lifecycle.ViewModel;

import pl.milerio.connection.model.LessonModel;

public class FlashcardsListViewModel extends ViewModel {
    private LessonModel lesson;

    public void restoreFromDataFragment(FlashcardsListDataFragment dataFragment) {
        setLesson(dataFragment.getLesson());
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
