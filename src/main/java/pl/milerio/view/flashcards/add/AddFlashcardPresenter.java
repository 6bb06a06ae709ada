/*
 * Drives the add-flashcard screen. It checks the typed question and answer, opens lesson creation
 * when no lesson is chosen, and sends the create request through the premium requester. On success
 * it records analytics, bumps the stored flashcard count, and then either reopens a cleared editor
 * or shows the added screen. onCreate can load suggested flashcards and always loads lessons, and
 * onDestroy cancels the calls held in saveTask and loadTask. The saving flag blocks a second
 * submission while a create request is pending.
 */
package pl.milerio.view.flashcards.add;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.FlashcardApi;
import app.async.ResponseCallback;
import app.base.Callback;
import app.helpers.AppEnvironment;

import china.vocabulary.learning.flashcards.app.R;

import java.util.List;

import app.events.FlashcardAddedEvent;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.flashcards.BaseFlashcardPresenter;

class AddFlashcardPresenter extends BaseFlashcardPresenter<AddFlashcardView> {

    private final String lessonName;
    private final String courseName;
    private final boolean autoLoad;
    /**
     * Set to true once the create request is issued and back to false when it succeeds or fails.
     * processSavedImage returns early while it is true.
     */
    private boolean saving = false;
    /**
     * Handles to the in-flight calls, kept so onDestroy can cancel them. Each stays null until its
     * request has started.
     */
    private ApiCall<IdModel> saveTask;
    private ApiCall<List<FlashcardModel>> loadTask;

    AddFlashcardPresenter(int lessonId, String lessonName, String questionLang, String answerLang, String courseName, boolean autoLoad, AddFlashcardView currentView) {
        super(lessonId, questionLang, answerLang, currentView);
        this.lessonName = lessonName;
        this.courseName = courseName;
        this.autoLoad = autoLoad;
        setScreenName("Add Flashcard");
    }

    /**
     * Fetches suggested flashcards for the current lesson and hands them to the view. Failures and
     * cancellation are ignored, so the list simply stays unshown.
     */
    private void loadFlashcards() {
        this.loadTask = MilerioApplication.getInstance().getPremiumRequester()
                .execute(new ResponseCallback<List<FlashcardModel>, FlashcardApi>() {
                    @Override
                    public ApiCall<List<FlashcardModel>> createCall(FlashcardApi proxy) {
                        return proxy.getSuggestedFlashcards(getLessonId(), 2);
                    }

                    @Override
                    public void onSuccess(List<FlashcardModel> response) {
                        getView().showFlashcards(response);
                    }

                    @Override
                    public void onError(Exception error) {
                    }

                    @Override
                    public void onCanceled() {
                    }
                }, FlashcardApi.class);
    }

    /**
     * Callback handed out by createLessonRequest. It shows a saving dialog while the request runs;
     * on success it hides the dialog and shows the status of the lesson whose id came back. Errors
     * go to the shared handleError.
     */
    private class AddFlashcardSaveCallback implements Callback<IdModel> {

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

    private void cancelSave() {
        if (saveTask != null) {
            saveTask.cancel();
        }
    }

    private void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel();
        }
    }

    /**
     * Creates the flashcard in the current lesson, sending imageUrl alongside the question and
     * answer image URLs taken from params.
     */
    private void saveFlashcard(final ImportParams params, final boolean addNewFlashcard, String imageUrl) {
        if (!validateInput(params)) {
            return;
        }
        // A lesson id of zero or less means no lesson is chosen yet. The lesson creator opens
        // instead and nothing is sent.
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
                        return proxy.createFlashcard(getLessonId(), params.questionText, params.answerText, questionLang,
                                answerLang, questionImageUrl, answerImageUrl, imageUrl, null);
                    }

                    @Override
                    public void onSuccess(IdModel response) {
                        // Settings are only updated after the server has accepted the flashcard.
                        settings.setLastTargetLang(getTargetLang());
                        settings.setLastSourceLang(getSourceLang());
                        AnalyticsTracker.trackEventWithValue(
                                AnalyticsTracker.TrackingCategory.FLASHCARD,
                                AnalyticsTracker.TrackingAction.CLICK,
                                "Create",
                                "flashcard_click_create",
                                null);
                        // The count is incremented before the check, so the milestone events fire
                        // only on the save that makes it exactly 10. From 9 it becomes 10 and
                        // fires; from 10 it becomes 11 and does not.
                        MilerioApplication.getInstance().getUserSettings().incrementFlashcardCount();
                        if(MilerioApplication.getInstance().getUserSettings().getFlashcardCount().longValue() == 10L) {
                            AnalyticsTracker.trackEventWithValue(
                                    AnalyticsTracker.TrackingCategory.FLASHCARD,
                                    AnalyticsTracker.TrackingAction.CHOICE,
                                    "Added 10th flashcard",
                                    "flashcard_choice_added_10th_flashcard",
                                    null);
                            AnalyticsTracker.trackAppEvent("fb_mobile_level_achieved");
                        }
                        getView().hideProgressDialog();
                        // In continuous mode the form is emptied and the editor reopened on the
                        // same lesson, languages and course. Otherwise the added screen is shown
                        // with addNewFlashcard passed on.
                        if (MilerioApplication.getInstance().getUserSettings().isContinuousMode()) {
                            getView().clearForm();
                            getView().showEditor(getLessonId(), lessonName, getSourceLang(), getTargetLang(), courseName);
                        } else {
                            getView().showAdded(getLessonId(), lessonName, courseName, addNewFlashcard);
                        }
                        getView().hideLoader();
                        // Announces the new flashcard on the default EventBus, keyed by the lesson
                        // id.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new FlashcardAddedEvent(getLessonId()));
                        saving = false;
                    }

                    @Override
                    public void onError(Exception error) {
                        saving = false;
                        getView().hideProgressDialog();
                        handleError(error);
                    }

                    @Override
                    public void onCanceled() {
                        // Cancellation is triggered from onDestroy, when the view may already be
                        // detached, hence the null check.
                        if(getView()!=null) {
                            getView().hideProgressDialog();
                        }
                    }
                }, FlashcardApi.class);
        saving = true;
    }

    /**
     * Returns false and stops the save in two cases. If the question or answer is empty, the
     * fields are cleared. If the environment requires a language check and either language code is
     * missing from the local database or marked unavailable, the view shows a language warning.
     */
    private boolean validateInput(ImportParams params) {
        if (TextUtils.isEmpty(params.questionText) || TextUtils.isEmpty(params.answerText)) {
            getView().clearFields();
            return false;
        }
        if(!AppEnvironment.isLanguageCheckRequired()) {
            return true;
        }
        LanguageManager localDatabase = MilerioApplication.getInstance().getLocalDatabase();
        LanguageModel questionLangModel = localDatabase.findLanguageByCode(getSourceLang());
        LanguageModel answerLangModel = localDatabase.findLanguageByCode(getTargetLang());
        if (questionLangModel == null || answerLangModel == null || !questionLangModel.isAvailable() || !answerLangModel.isAvailable()) {
            getView().showLanguageUnavailable2();
            return false;
        }
        return true;
    }

    @Override
    protected Callback<IdModel> createLessonRequest() {
        return new AddFlashcardSaveCallback();
    }

    /**
     * Picks the first loaded lesson whose question language equals the source language and whose
     * answer language equals the target language. For example, with source "en" and target "de", a
     * lesson with qLang "en" and aLang "de" is shown. Null languages, unloaded lessons or no match
     * all show null.
     */
    public void updateLesson() {
        if (getTargetLang() == null || getSourceLang() == null || lessons == null) {
            getView().showLesson(null);
            return;
        }
        for (LessonModel model : lessons) {
            if (model.getaLang().equals(getTargetLang()) && model.getqLang().equals(getSourceLang())) {
                getView().showLesson(model);
                return;
            }
        }
        getView().showLesson(null);
    }

    /**
     * Continues the save once an image URL is available; this path always passes addNewFlashcard
     * as false.
     */
    @Override
    protected void onImageSaved(ImportParams params, String imageUrl) {
        saveFlashcard(params, false, imageUrl);
    }

    @Override
    protected void processSavedImage(ImportParams params, boolean addNewFlashcard, Context context) {
        // Ignores repeat taps while a create request is pending. With a picked image URI the file
        // is saved first; otherwise the existing image URL goes straight into the save.
        if(saving) {
            return;
        }
        if (getImageUri() != null) {
            saveImageFile(params, context);
        } else {
            saveFlashcard(params, addNewFlashcard, getImageUrl());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelSave();
        cancelLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(autoLoad) {
            loadFlashcards();
        }
        loadLessons();
    }
}
