/*
 * Handles the flashcard list's actions for one lesson: opening the add and edit screens, deleting
 * with undo, saving order and status changes to the server, and reacting to saved flashcards. A
 * delete is staged in pendingFlashcard and pendingPosition while the view's snackbar is shown.
 * Tapping undo restores it through commitPendingDelete; a dismissal without undo starts a
 * DeleteFlashcardRequest, whose DeleteCallback reports back. The presenter is registered on
 * EventBus from onCreate to onDestroy, and onDestroy also cancels the last order request and the
 * current delete request.
 */
package pl.milerio.view.flashcards.list;

import android.os.Bundle;
import android.view.View;

import app.async.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import app.events.FlashcardSavedEvent;
import app.events.FlashcardDeletedEvent;
import app.events.FlashcardPositionEvent;

import app.network.ApiCall;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.FlashcardApi;
import app.base.Callback;
import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.flashcards.DeleteFlashcardRequest;

import app.mvp.BasePresenter;

class FlashcardsListPresenter extends BasePresenter<FlashcardsListView> implements View.OnClickListener {

    private final long lessonId;
    private final String lessonName;
    private final String questionLang;
    private final String answerLang;
    /**
     * Starts as a request with a -1 callback, so onDestroy can cancel it even when no delete was
     * made; each delete replaces it.
     */
    private DeleteFlashcardRequest deleter;
    private FlashcardModel pendingFlashcard;
    /**
     * -1 means no delete is staged and goes together with a null pendingFlashcard.
     */
    private int pendingPosition = -1;
    /**
     * Holds only the most recent order save; each new save replaces the reference, so onDestroy
     * cancels only the last one.
     */
    private ApiCall<Void> pendingTask;
    FlashcardsListPresenter(long lessonId, String lessonName, String questionLang, String answerLang, FlashcardsListView view) {
        super(view);
        this.lessonId = lessonId;
        this.lessonName = lessonName;
        this.questionLang = questionLang;
        this.answerLang = answerLang;
        deleter = new DeleteFlashcardRequest(new DeleteCallback(-1));
    }

    private void cancelPendingTask() {
        if (pendingTask != null) {
            pendingTask.cancel();
        }
    }

    private void deleteFlashcard(long flashcardId) {
        deleter = new DeleteFlashcardRequest(new DeleteCallback(flashcardId));
        deleter.setFlashcardId(flashcardId);
        deleter.start();
    }

    void openAddFlashcard() {
        getView().openAddFlashcard((int) lessonId, lessonName, questionLang, answerLang);
    }

    void requestDelete(final FlashcardModel flashcard, final int position) {
        pendingFlashcard = flashcard;
        pendingPosition = position;
        // The flashcard is deleted on the server only once the undo snackbar is gone
        getView().showDeleteSnackbar(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // After an undo, commitPendingDelete has already cleared pendingFlashcard, so this
                // dismissal does nothing; otherwise the flashcard captured by this call is
                // deleted.
                if (pendingFlashcard != null) {
                    deleteFlashcard(flashcard.getId());
                }
            }
        });
    }

    void openEditFlashcard(FlashcardModel flashcard) {
        // Flashcards that cannot be edited get a message instead of the edit screen.
        if (flashcard.isCanEdit()) {
            getView().openEditFlashcard(flashcard);
        } else {
            getView().showMessage(R.string.flashcards_cant_edit_user);
        }
    }
    void onBuyImageClicked(FlashcardModel flashcard) {
        // Only flashcards whose question has a link lead to the premium screen; a tap on any other
        // image does nothing.
        if (flashcard.getQuestion().getLink() != null) {
            AnalyticsTracker.trackEvent(AnalyticsTracker.TrackingCategory.FLASHCARDS_LIST, AnalyticsTracker.TrackingAction.CLICK,
            "Buy:Image", "flashcards_list_click_buy_image", null);
            getView().openPremium();
        }
    }

    void saveFlashcardOrder(final List<FlashcardModel> flashcards) {
        pendingTask = MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, FlashcardApi>() {

            @Override
            public ApiCall<Void> createCall(FlashcardApi api) {
                // Builds a bracketed, comma-separated list of ids in list order. For example, ids
                // 4, 7 and 9 give [4,7,9], and an empty list gives [].
                String queryParams = "[";
                for (int i = 0; i < flashcards.size(); i++) {
                    queryParams += flashcards.get(i).getId();
                    if (i != flashcards.size() - 1) {
                        queryParams += ",";
                    }
                }
                queryParams += "]";

                return api.updateOrder(queryParams);
            }

            @Override
            public void onSuccess(Void result) {

            }

            @Override
            public void onError(Exception exception) {
                getView().showError(exception);
            }

            @Override
            public void onCanceled() {
            }
        }, FlashcardApi.class);
    }

    void commitPendingDelete() {
        if (pendingFlashcard != null) {
            getView().removeFlashcard(pendingFlashcard, pendingPosition);
            pendingFlashcard = null;
            pendingPosition = -1;
        }
    }

    public void updateFlashcardPosition(final long flashcardId, final int position) {
        MilerioApplication.getInstance().getPremiumRequester().execute(new ResponseCallback<Void, FlashcardApi>() {
            @Override
            public ApiCall<Void> createCall(FlashcardApi api) {
                return api.updateStatus(flashcardId, position);
            }

            @Override
            public void onSuccess(Void result) {
                // Success and error both post FlashcardPositionEvent, so listeners refresh either
                // way; a cancel posts nothing.
                EventBus.getDefault().post(new FlashcardPositionEvent());
            }

            @Override
            public void onError(Exception exception) {
                EventBus.getDefault().post(new FlashcardPositionEvent());
            }

            @Override
            public void onCanceled() {
            }
        }, FlashcardApi.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While registered, onAddFlashcardEvent receives each FlashcardSavedEvent, until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelPendingTask();
        deleter.cancelCall();
    }

    private class DeleteCallback implements Callback<Void> {

        private final long flashcardId;

        DeleteCallback(long flashcardId) {
            this.flashcardId = flashcardId;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Void result) {
            // The view may already be detached when the delete finishes; the deleted event is
            // posted either way.
            if (getView() != null) {
                getView().updateEmptyState();
            }
            EventBus.getDefault().post(new FlashcardDeletedEvent(flashcardId));
            // The pending state is cleared only if it still belongs to this flashcard, since a
            // newer delete may have staged a different one meanwhile.
            if (pendingFlashcard != null && pendingFlashcard.getId() == flashcardId) {
                pendingFlashcard = null;
                pendingPosition = -1;
            }
        }

        @Override
        public void onError(Exception exception) {
            if (getView() != null) {
                getView().showError(exception);
                // A failed server delete puts this flashcard back in the list.
                if (pendingFlashcard != null && pendingFlashcard.getId() == flashcardId) {
                    commitPendingDelete();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFlashcardEvent(FlashcardSavedEvent flashcardAddedEvent) {
        getView().onFlashcardAdded(flashcardAddedEvent.getFlashcard());
    }

    @Override
    public void onClick(View view) {
        // Called by the snackbar's undo action.
        commitPendingDelete();
    }

}
