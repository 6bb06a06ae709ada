/*
 * Drives the edit screen for one flashcard. The constructor takes the lesson and both languages
 * from the flashcard and prepares a delete request for its id. Saving updates the card in place
 * when its lesson is unchanged; otherwise it creates a copy in the newly chosen lesson and then
 * deletes the original. Both paths post events on the default EventBus, and calls in flight plus
 * the deleter are cancelled in onDestroy.
 */
package pl.milerio.view.flashcards.edit;

import android.content.Context;
import android.os.Bundle;

import app.api.FlashcardApi;
import app.async.ResponseCallback;
import app.base.Callback;

import china.vocabulary.learning.flashcards.app.R;

import app.events.FlashcardAddedEvent;
import app.events.FlashcardDeletedEvent;
import app.events.FlashcardUpdatedEvent;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.view.flashcards.BaseFlashcardPresenter;
import pl.milerio.view.flashcards.DeleteFlashcardRequest;

class EditFlashcardPresenter extends BaseFlashcardPresenter<EditFlashcardView> {
    private final FlashcardModel flashcard;
    private ApiCall<IdModel> saveTask;
    /**
     * Holds the update call started by saveEdit; cancelTasks cancels it together with saveTask.
     */
    private ApiCall<Void> deleteTask;
    /**
     * Targets this flashcard with EditFlashcardDeleteCallback until a cross-lesson save replaces
     * it with a request whose callback shows no progress on start.
     */
    private DeleteFlashcardRequest deleter;

    EditFlashcardPresenter(FlashcardModel flashcard, EditFlashcardView currentView) {
        // The answer language comes from the first answer, so the flashcard needs at least one.
        // The long lesson id is narrowed to int.
        super((int) flashcard.getLessonId(), flashcard.getQuestion().getMeta().getLang(), flashcard.getAnswers().get(0).getMeta().getLang(), currentView);
        this.flashcard = flashcard;

        questionSet = true;
        answerSet = true;
        setImageUrl(flashcard.getQuestion().getImage(), false, true);

        deleter = new DeleteFlashcardRequest(new EditFlashcardDeleteCallback());
        deleter.setFlashcardId(flashcard.getId());
        setLessonId((int) flashcard.getLessonId());
        setScreenName("Edit Flashcard");
    }

    /**
     * Used when deletion is confirmed. It shows a deleting dialog and reports errors only while
     * the view is attached; on success it announces the id held by deleter.
     */
    private class EditFlashcardDeleteCallback implements Callback<Void> {

        @Override
        public void onStart() {
            getView().showProgressDialog(R.string.flashcards_deleting);
        }

        @Override
        public void onError(Exception error) {
            if(getView() != null) {
                getView().hideProgressDialog();
                getView().showError(error);
            }
        }

        @Override
        public void onSuccess(Void response) {
            getView().hideProgressDialog();
            getView().hideLoader();
            org.greenrobot.eventbus.EventBus.getDefault().post(new FlashcardDeletedEvent(deleter.getFlashcardId()));
        }
    }

    /**
     * Mirrors the add screen's lesson callback: a saving dialog, then the status of the returned
     * lesson id.
     */
    private class EditFlashcardSaveCallback implements Callback<IdModel> {

        @Override
        public void onStart() {
            getView().showProgressDialog(R.string.data_saving);
        }

        @Override
        public void onError(Exception error) {
            getView().hideProgressDialog();
            handleError(error);
        }

        @Override
        public void onSuccess(IdModel response) {
            getView().hideProgressDialog();
            getView().showLessonStatus(response.getId(), true);
        }
    }

    private void cancelTasks() {
        if (deleteTask != null) {
            deleteTask.cancel();
        }
        if (saveTask != null) {
            saveTask.cancel();
        }
    }

    /**
     * Compares the flashcard's stored lesson with the one now selected. A card from lesson 5 moved
     * to lesson 8 goes through saveNew, while staying in lesson 5 sends updateFlashcard for the
     * same id. The progress dialog is shown after the request is issued in either branch.
     */
    private void saveEdit(ImportParams params, String imageUrl) {
        if (flashcard.getLessonId() != getLessonId()) {
            saveNew(params, imageUrl);
        } else {
            deleteTask = MilerioApplication.getInstance().getPremiumRequester()
                    .execute(new ResponseCallback<Void, FlashcardApi>() {

                @Override
                public ApiCall<Void> createCall(FlashcardApi proxy) {
                    String questionLang = params.questionLang;
                    String answerLang = params.answerLang;
                    String questionImageUrl = params.questionImageUrl;
                    String answerImageUrl = params.answerImageUrl;
                    return  proxy.updateFlashcard(flashcard.getId(), params.questionText, params.answerText, questionLang, answerLang, questionImageUrl, answerImageUrl, imageUrl, null);
                }

                @Override
                public void onCanceled() {
                    if(getView()!=null) {
                        getView().hideProgressDialog();
                    }
                }

                @Override
                public void onError(Exception error) {
                    if(getView()!=null) {
                        getView().hideProgressDialog();
                    }
                    handleError(error);
                }

                @Override
                public void onSuccess(Void response) {
                    // Success is tracked and the update event posted even if the view has gone;
                    // only hiding the dialog and loader needs the view.
                    AnalyticsTracker.trackEventWithValue(
                            AnalyticsTracker.TrackingCategory.FLASHCARD,
                            AnalyticsTracker.TrackingAction.CLICK,
                            "Edit",
                            "flashcard_click_edit",
                            null);
                    if(getView() != null) {
                        getView().hideProgressDialog();
                        getView().hideLoader();
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new FlashcardUpdatedEvent(flashcard.getId()));
                }
            }, FlashcardApi.class);
        }
        getView().showProgressDialog(R.string.data_saving);
    }

    /**
     * Requires a chosen lesson (zero or less opens the lesson creator) and creates the card there.
     * Only after that succeeds is the original deleted, so a failed create leaves the old card
     * untouched.
     */
    private void saveNew(final ImportParams params, String imageUrl) {
        if (getLessonId() <= 0) {
            openLessonCreator();
            return;
        }

        saveTask = MilerioApplication.getInstance().getPremiumRequester()
                .execute(new ResponseCallback<IdModel, FlashcardApi>() {
                    @Override
                    public ApiCall<IdModel> createCall(FlashcardApi proxy) {
                        String questionLang = params.questionLang;
                        String answerLang = params.answerLang;
                        String questionImageUrl = params.questionImageUrl;
                        String answerImageUrl = params.answerImageUrl;
                        return  proxy.createFlashcard(getLessonId(), params.questionText, params.answerText, questionLang, answerLang, questionImageUrl, answerImageUrl, imageUrl, null);
                    }

                    @Override
                    public void onSuccess(IdModel response) {
                        // This deleter's onStart does nothing, so the saving dialog stays up until
                        // the delete finishes and its callbacks hide it.
                        deleter = new DeleteFlashcardRequest(new Callback<Void>() {

                            @Override
                            public void onStart() {
                                // Do nothing
                            }

                            @Override
                            public void onError(Exception error) {
                                if (getView() != null) {
                                    getView().hideProgressDialog();
                                    getView().showError(error);
                                }
                            }

                            @Override
                            public void onSuccess(Void response) {
                                getView().hideProgressDialog();
                                getView().hideLoader();
                                org.greenrobot.eventbus.EventBus.getDefault().post(new FlashcardDeletedEvent(deleter.getFlashcardId()));
                            }
                        });
                        // The flashcard was copied to the new lesson, so the old one is removed
                        deleter.setFlashcardId(flashcard.getId());
                        // The added event for the new lesson is posted before the old card's
                        // deletion starts. The deleted event follows later from the delete
                        // callback.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new FlashcardAddedEvent(getLessonId()));
                        deleter.start();
                    }

                    @Override
                    public void onError(Exception error) {
                        getView().hideProgressDialog();
                        handleError(error);
                    }

                    @Override
                    public void onCanceled() {
                        if (getView() != null) {
                            getView().hideProgressDialog();
                        }
                    }

                }, FlashcardApi.class);
        getView().showProgressDialog(R.string.data_saving);
    }

    FlashcardModel getFlashcard() {
        return flashcard;
    }

    /**
     * Runs the prepared delete request; the fragment calls this when the user confirms deletion.
     */
    void cancelDeletion() {
        deleter.start();
    }

    /**
     * Only asks the view for confirmation; nothing is sent until the user answers yes.
     */
    void requestDelete() {
        getView().showDeleteConfirmation();
    }

    @Override
    protected Callback<IdModel> createLessonRequest() {
        return new EditFlashcardSaveCallback();
    }

    @Override
    protected void onImageSaved(ImportParams params, String imageUrl) {
        saveEdit(params, imageUrl);
    }

    @Override
    protected void processSavedImage(ImportParams params, boolean exitAfterSave, Context context) {
        // With a picked image URI the file is saved first; otherwise the edit goes ahead with the
        // current image URL.
        if (getImageUri() != null) {
            saveImageFile(params, context);
        } else {
            saveEdit(params, getImageUrl());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTasks();

        // deleter is created in the constructor and only ever replaced, so it is never null here.
        // Its pending call is cancelled along with the other tasks.
        deleter.cancelCall();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the lesson list after the base setup; unlike the add screen, no suggestions are
        // fetched.
        loadLessons();
    }
}
