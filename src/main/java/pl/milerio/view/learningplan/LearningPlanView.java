/*
 * Callbacks through which the presenter delivers loaded lists, row status changes and load errors
 * to the learning plan screen.
 */
package pl.milerio.view.learningplan;

import android.util.SparseIntArray;

import java.util.List;

import pl.milerio.connection.model.FlashcardModel;

public interface LearningPlanView {

    void onFlashcardStatusChanged(int s, int os, int ns);
    void showLoadError();

    void showFlashcards(SparseIntArray intervalCounts, List<FlashcardModel> flashcards,int repeatCount);
}
