/*
 * Hands out one shared factory that builds the quiz, lesson and flashcard-list view models through
 * their no-argument constructors, for use with ViewModelProvider.
 */
package app.helpers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import pl.milerio.view.flashcards.list.FlashcardsListViewModel;
import pl.milerio.view.flashcards.quiz.QuizViewModel;
import pl.milerio.view.lesson.details.LessonViewModel;

/**
 * Singleton ViewModelProvider.Factory creating the app's view models.
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * volatile makes the instance written inside the lock visible to threads that skip the lock on
     * the first null check.
     */
    private static volatile ViewModelFactory instance;

    /**
     * Only the first call's context reaches the constructor; later calls return the same instance
     * whatever context they pass.
     */
    public static ViewModelFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (ViewModelFactory.class) {
                if (instance == null) {
                    instance = new ViewModelFactory(context);
                }
            }
        }
        return instance;
    }

    private ViewModelFactory(Context context) {

    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, so a request for a shared base class is
        // answered by the first check that fits. A new instance is built on every call, and
        // unknown classes throw.
        if (modelClass.isAssignableFrom(QuizViewModel.class)) {
            return (T) new QuizViewModel();
        }
        if (modelClass.isAssignableFrom(LessonViewModel.class)) {
            return (T) new LessonViewModel();
        }
        if (modelClass.isAssignableFrom(FlashcardsListViewModel.class)) {
            return (T) new FlashcardsListViewModel();
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }

}
