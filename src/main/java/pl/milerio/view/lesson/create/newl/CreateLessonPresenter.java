/*
 * Drives a lesson-creation screen: it keeps the chosen question and answer languages, sends a
 * create request for manual, typed or voice lessons, and hands photo and OCR creation to the view,
 * which reports back through EventBus events. onRestoreInstanceState builds the request objects
 * and the language repository, so it must run before any submit or language lookup. Both the
 * request callback and the event handlers end the same way. With a selected folder they hand off
 * to createLesson; without one they tell the view to save or edit the lesson. Either way they then
 * persist language preferences.
 */
package pl.milerio.view.lesson.create.newl;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import china.vocabulary.learning.flashcards.app.R;

import app.base.Callback;
import app.base.EmptyCallback;
import app.helpers.AppEnvironment;

import app.events.FlashcardAddedEvent;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.parceler.Parcels;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.DefaultLanguagesModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AnalyticsTracker.TrackingAction;
import pl.milerio.utils.AnalyticsTracker.TrackingCategory;
import pl.milerio.utils.LanguageManager;
import pl.milerio.view.lesson.base.BaseLessonPresenter;

public class CreateLessonPresenter extends BaseLessonPresenter<CreateLessonView> {

    /**
     * Bundle keys for the chosen languages; a key is written only when its language is non-null.
     */
    private static final String STATE_QUESTION_LANGUAGE = "STATE_QUESTION_LANGUAGE";
    private static final String STATE_ANSWER_LANGUAGE = "STATE_ANSWER_LANGUAGE";

    /**
     * Assigned in onRestoreInstanceState; restoreDefaultLanguages and DefaultLanguagesCallback
     * look languages up through it, so that method must have run first.
     */
    private LanguageManager languageRepository;
    private CreateLessonRequest lessonRequest;
    private DefaultLanguagesLoader defaultLanguagesRequest;
    /**
     * Set by setCreationType, createFromPhoto, createFromTextPhoto and submitTypedText, then read
     * on success to pick the analytics label and the view action.
     */
    private CreateLessonMethod creationType;

    /**
     * When true and no folder is selected, a successful request finishes the screen with the new
     * id instead of opening or saving the lesson.
     */
    private boolean returnLessonId;

    /**
     * True only when the constructor received a folder; refreshFolder checks it to close the
     * screen after creation.
     */
    private boolean hasFolder;

    private LanguageModel questionLanguage;
    private LanguageModel answerLanguage;

    CreateLessonPresenter(boolean returnLessonId, @Nullable FolderModel selectedFolder, CreateLessonView view) {
        super(view, TrackingCategory.NEW_LESSON);

        if (selectedFolder != null) {
            selectFolder(selectedFolder, false);
            this.hasFolder = true;
        }

        this.returnLessonId = returnLessonId;

        // Matched by the unregister in onDestroy; until then the default bus holds this presenter
        // and delivers the photo and OCR events below.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on both onStop and onDestroy; the null checks cover a stop that comes before
     * onRestoreInstanceState created the requests.
     */
    private void cancelRequests() {
        if (lessonRequest != null) {
            lessonRequest.cancelCall();
            lessonRequest.detach();
        }

        if (defaultLanguagesRequest != null) {
            defaultLanguagesRequest.cancelCall();
        }
    }

    /**
     * Does nothing but close the view, and only when the screen was opened with a folder.
     */
    private void refreshFolder() {
        if (hasFolder) {
            getView().close();
        }
    }

    /**
     * Yields null when no language is chosen; callers pass that null on to the request, the view
     * and the settings check.
     */
    private String getAnswerLanguageCode() {
        return answerLanguage != null ? answerLanguage.getCode() : null;
    }

    private String getQuestionLanguageCode() {
        return questionLanguage != null ? questionLanguage.getCode() : null;
    }

    /**
     * Runs as the callback of loadFolders. It prefers a folder already selected, then the last
     * used folder from settings, else asks the view to show folder selection; loadSelectedFolder
     * runs in every case.
     */
    private void initFolder() {
        if (getSelectedFolder() == null) {
            FolderModel selectedFolder = userSettings.getLastUsedFolder();
            if (selectedFolder != null) {
                selectFolder(selectedFolder, true);
            } else if (getView() != null) {
                getView().showFolderSelection();
            }
        } else {
            selectFolder(getSelectedFolder(), true);
        }
        loadSelectedFolder();
    }

    /**
     * Used by the photo and OCR success events with the server's lesson name. Without a folder it
     * hides loading, tracks a click such as new_lesson_click_ocr and saves the lesson under that
     * name.
     */
    private void onLessonCreated(Integer lessonId, String lessonTitle, String creationMethod) {
        if (getSelectedFolder() != null) {
            this.createLesson(lessonId, creationMethod);
            this.saveLanguagePreferences();
        } else {
            getView().hideLoading();
            AnalyticsTracker.trackEventWithValue(TrackingCategory.NEW_LESSON, TrackingAction.CLICK, creationMethod, "new_lesson_click_" + creationMethod, null);
            getView().saveLesson(lessonId, lessonTitle, getSelectedFolderName());
            this.saveLanguagePreferences();
            this.refreshFolder();
        }
    }

    /**
     * Broadcasts the new id on the default EventBus for any other subscribers.
     */
    private void postLessonCreated(int lessonId) {
        EventBus.getDefault().post(new FlashcardAddedEvent(lessonId));
    }

    /**
     * A null language code skips its setter, so the previously saved code for that side is kept.
     */
    private void saveLanguagePreferences() {
        this.savePrivacy();
        MilerioApplication.getInstance().getUserSettings().setLastCreationMethod(this.creationType);
        if (this.getQuestionLanguageCode() != null) {
            MilerioApplication.getInstance().getUserSettings().setLastQuestionLanguage(this.getQuestionLanguageCode());
        }
        if (this.getAnswerLanguageCode() != null) {
            MilerioApplication.getInstance().getUserSettings().setLastAnswerLanguage(this.getAnswerLanguageCode());
        }
    }

    /**
     * The text goes out as quoted text; manual creation passes null, so the request carries no
     * text at all.
     */
    private void submitText(String text) {
        submitRequest(text, null);
    }

    /**
     * A fresh request replaces the previous one each time, so cancelRequests only reaches the
     * latest; isPrivate() is what feeds the useFolder flag.
     */
    private void submitRequest(String quotedText, String text) {
        lessonRequest = new CreateLessonRequest(new LessonCreateCallback());
        lessonRequest.setQuotedText(quotedText);
        lessonRequest.setText(text);
        lessonRequest.setTitle(this.getTitle());
        lessonRequest.setUseFolder(this.isPrivate());
        lessonRequest.setQuestionLanguageCode(this.getQuestionLanguageCode());
        lessonRequest.setAnswerLanguageCode(this.getAnswerLanguageCode());

        lessonRequest.start();
    }

    /**
     * A saved code is applied only if the repository knows it and marks it available; otherwise
     * that side stays unset.
     */
    private void restoreDefaultLanguages() {
        String questionLanguageCode = userSettings.getQuestionLang();
        if (questionLanguageCode != null) {
            LanguageModel questionLanguage = languageRepository.findLanguageByCode(questionLanguageCode);
            if (questionLanguage != null && questionLanguage.isAvailable())
                this.setQuestionLanguage(questionLanguage);
        }
        String answerLanguageCode = userSettings.getAnswerLang();
        if (answerLanguageCode != null) {
            LanguageModel answerLanguage = languageRepository.findLanguageByCode(answerLanguageCode);
            if (answerLanguage != null && answerLanguage.isAvailable())
                this.setAnswerLanguage(answerLanguage);
        }
    }

    /**
     * temp keeps the old question language before it is overwritten. A null side is cleared in the
     * view instead of going to the setters, which read isAvailable(). Example: question en, answer
     * unset gives question cleared, answer en.
     */
    public void swapLanguages() {
        LanguageModel temp = questionLanguage;

        if (answerLanguage != null)
            this.setQuestionLanguage(answerLanguage);
        else {
            questionLanguage = null;
            getView().clearQuestionLanguage();
        }

        if (temp != null)
            this.setAnswerLanguage(temp);
        else {
            answerLanguage = null;
            getView().clearAnswerLanguage();
        }
    }


    @Override
    protected void onLessonCreated(int lessonId) {
        // The manual path opens the editor; voice and text save directly; every other type, such
        // as photo creation, also hides the loading indicator before saving.
        if (creationType == CreateLessonMethod.TYPE_MANUALLY)
        {
            getView().openLessonEditor(lessonId, getTitle(), getSelectedFolderName(), getQuestionLanguageCode(), getAnswerLanguageCode());
        }
        else if (creationType == CreateLessonMethod.BY_VOICE ||
                creationType == CreateLessonMethod.BY_TEXT)
        {
            getView().saveLesson(lessonId, getTitle(), getSelectedFolderName());
        }
        else
        {
            getView().hideLoading();
            getView().saveLesson(lessonId, getTitle(), getSelectedFolderName());
        }
        postLessonCreated(lessonId);
        refreshFolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequests();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A call still in flight when the screen stops gets no result. Photo and OCR events still
     * arrive, since unregistering waits for onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelRequests();
    }

    /**
     * MAIN thread mode delivers these events on the UI thread, so the handlers can touch the view
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateLessonFromPhotoFailed(CreateLessonFromPhotoService.ErrorEvent event) {
        getView().hideLoading();
        handleError(event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateLessonFromPhotoSuccess(CreateLessonFromPhotoService.LessonCreatedEvent event) {
        onLessonCreated(event.getLessonId(), event.getLessonName(), "by_photo");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateLessonOCRFailed(CreateLessonOCRService.FailureEvent event) {
        getView().hideLoading();
        handleError(event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateLessonOCRSuccess(CreateLessonOCRService.SuccessEvent event) {
        onLessonCreated(event.getLessonId(), event.getLessonName(), "ocr");
    }

    /**
     * Forwards the OCR percentage and the text shown with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateLessonOCRUpdate(CreateLessonOCRService.ProgressEvent event) {
        getView().showOcrProgress(event.getPercent(), event.getText());
    }

    /**
     * Manual creation sends an empty request at once. Voice opens input in the question language,
     * and the recognized text comes back through submitRecognizedText. Other types are only
     * recorded here.
     */
    void setCreationType(CreateLessonMethod type)
    {
        creationType = type;
        switch (type)
        {
            case TYPE_MANUALLY:
                submitText(null);
                break;
            case BY_VOICE:
                getView().startVoiceInput(getQuestionLanguageCode());
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Parceler wraps the models so they fit in the Bundle.
        if (questionLanguage != null)
            outState.putParcelable(STATE_QUESTION_LANGUAGE, Parcels.wrap(LanguageModel.class, questionLanguage));

        if (answerLanguage != null)
            outState.putParcelable(STATE_ANSWER_LANGUAGE, Parcels.wrap(LanguageModel.class, answerLanguage));
    }

    /**
     * With a saved bundle only the two languages are restored. Saved defaults, folders and the
     * privacy controls are set up only on a fresh start.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.setScreenName("Add Lesson");
        lessonRequest = new CreateLessonRequest(new LessonCreateCallback());
        defaultLanguagesRequest = new DefaultLanguagesLoader(new DefaultLanguagesCallback());
        languageRepository = MilerioApplication.getInstance().getLocalDatabase();

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_QUESTION_LANGUAGE)) {
                questionLanguage = Parcels.unwrap(savedInstanceState.getParcelable(STATE_QUESTION_LANGUAGE));
                getView().showQuestionLanguage(questionLanguage);
            }
            if (savedInstanceState.containsKey(STATE_ANSWER_LANGUAGE)) {
                answerLanguage = Parcels.unwrap(savedInstanceState.getParcelable(STATE_ANSWER_LANGUAGE));
                getView().showAnswerLanguage(answerLanguage);
            }
        } else {
            restoreDefaultLanguages();

            loadFolders(this::initFolder);
            // A missing premium counts as invalid. Example: no premium gives
            // setPrivateState(false) and setPublicEnabled(false), whatever the last lesson's
            // visibility was.
            boolean premiumValid = userSettings.getPremium() != null ? userSettings.getPremium().isValid() : false;
            getView().setPrivateState(premiumValid && (userSettings.getLastUsedIsLessonPublic()));
            getView().setPublicEnabled(premiumValid);
        }
    }

    /**
     * The view uploads the photo, and the outcome returns as CreateLessonFromPhotoService events
     * handled above.
     */
    void createFromPhoto(Uri imageUri) {
        creationType = CreateLessonMethod.FROM_PHOTO;
        getView().sendPhotoForLessonCreation(imageUri, getTitle(), isPrivate(), getQuestionLanguageCode(), getAnswerLanguageCode());
        getView().showPhotoUploadMessage(R.string.sending_photo);
    }

    /**
     * The OCR upload reports progress, success and failure through CreateLessonOCRService events.
     */
    void createFromTextPhoto(Uri imageUri) {
        creationType = CreateLessonMethod.TAKE_A_TEXT_PHOTO;
        getView().sendPhotoForOcr(imageUri, getTitle(), isPrivate(), getQuestionLanguageCode(), getAnswerLanguageCode());
        getView().showTextPhotoUploadMessage(R.string.sending_photo);
    }

    void setAnswerLanguage(LanguageModel answerLanguage) {
        // In restricted mode only available languages are kept
        if (!AppEnvironment.isRestricted() || answerLanguage.isAvailable())
            this.answerLanguage = answerLanguage;
        // The view shows the passed language even when restricted mode rejects it, so the display
        // and the stored field can differ.
        getView().showAnswerLanguage(answerLanguage);
    }

    void setQuestionLanguage(LanguageModel questionLanguage) {
        // In restricted mode only available languages are kept
        if (!AppEnvironment.isRestricted() || questionLanguage.isAvailable())
            this.questionLanguage = questionLanguage;
        getView().showQuestionLanguage(questionLanguage);
    }

    void submitTypedText(String text) {
        // Typed text goes out as plain text, unlike recognized text, which is quoted.
        creationType = CreateLessonMethod.BY_TEXT;
        submitRequest(null, text);
    }

    /**
     * Leaves creationType unchanged, so it stays BY_VOICE from setCreationType.
     */
    void submitRecognizedText(String text) {
        submitText(text);
    }


    /**
     * Applies the question and answer codes from the server model under the same
     * known-and-available test as restoreDefaultLanguages.
     */
    private class DefaultLanguagesCallback extends EmptyCallback<DefaultLanguagesModel> {

        @Override
        public void onSuccess(DefaultLanguagesModel model) {

            LanguageModel questionLanguage = languageRepository.findLanguageByCode(model.getQuestionLang());
            if (questionLanguage != null && questionLanguage.isAvailable())
                setQuestionLanguage(questionLanguage);

            LanguageModel answerLanguage = languageRepository.findLanguageByCode(model.getAnswerLang());
            if (answerLanguage != null && answerLanguage.isAvailable())
                setAnswerLanguage(answerLanguage);
        }
    }

    private class LessonCreateCallback implements Callback<IdModel> {

        @Override
        public void onStart() {
            getView().showProgress(R.string.data_saving);
        }

        @Override
        public void onError(Exception exc) {
            getView().hideProgress();
            CreateLessonPresenter.this.handleError(exc);
        }

        /**
         * Maps the type to a label: voice, by_text, by_photo, or manually for TYPE_MANUALLY and
         * any other type. Without a folder, types outside these four are tracked but trigger no
         * view action. With returnLessonId set, the screen finishes with the id, yet preferences,
         * title clearing, the broadcast and refreshFolder still follow.
         */
        @Override
        public void onSuccess(IdModel result) {
            boolean byVoice = creationType == CreateLessonMethod.BY_VOICE;
            boolean byText = creationType == CreateLessonMethod.BY_TEXT;
            boolean byPhoto = creationType == CreateLessonMethod.FROM_PHOTO;
            String creationMethod = byVoice ? "voice" : byText ? "by_text" : byPhoto ? "by_photo" : "manually";

            if (getSelectedFolder() != null) {
                CreateLessonPresenter.this.createLesson(result.getId(), creationMethod);
                CreateLessonPresenter.this.saveLanguagePreferences();
            } else {
                getView().hideProgress();
                if (returnLessonId) {
                    getView().finishWithLessonId(result.getId());
                } else {
                    AnalyticsTracker.trackEventWithValue(TrackingCategory.NEW_LESSON, TrackingAction.CLICK, creationMethod, "new_lesson_click_" + creationMethod, null);
                    if (creationType == CreateLessonMethod.TYPE_MANUALLY) {
                        getView().openLessonEditor(result.getId(), getTitle(), getSelectedFolderName(), getQuestionLanguageCode(), getAnswerLanguageCode());
                    } else if (byVoice || byText || byPhoto) {
                        getView().saveLesson(result.getId(), getTitle(), getSelectedFolderName());
                    }
                }
                CreateLessonPresenter.this.saveLanguagePreferences();
                getView().clearLessonTitle();
                CreateLessonPresenter.this.postLessonCreated(result.getId());
                CreateLessonPresenter.this.refreshFolder();
            }
        }
    }
}
