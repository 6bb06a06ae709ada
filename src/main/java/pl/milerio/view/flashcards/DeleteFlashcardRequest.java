/*
 * Load task that deletes one flashcard through FlashcardApi and reports to the given callback.
 * Call setFlashcardId before the task builds its call, since createCall reads the field then; the
 * default is 0.
 */
package pl.milerio.view.flashcards;

import app.api.FlashcardApi;

import app.network.ApiCall;

import app.base.Callback;
import app.base.LoadTask;

public class DeleteFlashcardRequest extends LoadTask<Void, FlashcardApi> {
    private long flashcardId;

    public DeleteFlashcardRequest(Callback<Void> callback) {
        super(callback);
    }

    @Override
    protected Class<FlashcardApi> getResultClass() {
        return FlashcardApi.class;
    }

    @Override
    public ApiCall<Void> createCall(FlashcardApi api) {
        return api.deleteFlashcard(flashcardId);
    }

    public long getFlashcardId() {
        return flashcardId;
    }

    public void setFlashcardId(long flashcardId) {
        this.flashcardId = flashcardId;
    }
}
