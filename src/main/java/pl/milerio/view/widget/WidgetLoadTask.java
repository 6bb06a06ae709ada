/*
 * Warms Picasso's image cache with every question image of a flashcard batch on a background
 * thread, then hands the same list and extra model to the listener on the main thread. The
 * listener is called even when the list is null.
 */
package pl.milerio.view.widget;

import android.content.Context;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;

import java.util.List;

import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.WidgetExtraModel;

/**
 * Prefetches the question images of a widget batch in the background, then hands the batch to the
 * listener on the main thread.
 */
public class WidgetLoadTask extends AsyncTask<Void, Void, Void> {

    private final List<FlashcardModel> flashcards;
    private final WidgetExtraModel extraModel;
    private final Listener listener;

    public WidgetLoadTask(Context context, List<FlashcardModel> flashcards, WidgetExtraModel extraModel, Listener listener) {
        this.flashcards = flashcards;
        this.extraModel = extraModel;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (flashcards != null) {
            for (FlashcardModel flashcard : flashcards) {
                // A question whose image is null or empty starts no download.
                if (flashcard.getQuestion().getImage() != null && !flashcard.getQuestion().getImage().isEmpty()) {
                    // Picasso's fetch() has no target and only queues the download. The loop does
                    // not wait for it, so images may still be arriving when onPostExecute runs.
                    Picasso.get().load(flashcard.getQuestion().getImage()).fetch();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // This runs on the main thread after doInBackground returns, so the listener may update
        // views directly.
        listener.onFlashcardsLoaded(flashcards, extraModel);
    }

    public interface Listener {
        void onFlashcardsLoaded(List<FlashcardModel> flashcards, WidgetExtraModel extraModel);
    }
}
