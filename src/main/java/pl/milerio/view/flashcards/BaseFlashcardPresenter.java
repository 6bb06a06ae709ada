/*
 * Drives a flashcard editing screen. As the user edits the question or answer, it cancels pending
 * lookups and then either auto-translates the text into the other field or fetches usage examples
 * and a suggested image. A picked Uri, a URL or a captured bitmap is shown and, while neither text
 * field is set, sent as JPEG to a server that fills both fields. Language changes are checked
 * against the local language database and its availability filter, and each accepted change
 * updates both translators. Subclasses supply image-save handling and the lesson-creation
 * callback, and the image Uri and URL are kept across recreation through the instance-state
 * Bundle.
 */
package pl.milerio.view.flashcards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import china.vocabulary.learning.flashcards.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.helpers.AppEnvironment;
import app.helpers.ErrorMessages;
import app.helpers.ImageHelper;

import app.async.ApiClient;
import app.async.ResponseCallback;

import app.api.EnrichApi;
import app.api.ImageApi;

import app.base.Callback;
import app.base.EmptyCallback;

import app.network.ApiCall;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.loaders.LessonLoader;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.model.Example;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.IdModel;
import pl.milerio.connection.model.ImageModel;
import pl.milerio.connection.model.LanguageModel;
import pl.milerio.connection.model.LessonModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PageModel;
import pl.milerio.connection.model.TranslationModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.AppPreferences;
import pl.milerio.utils.LanguageManager;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.lesson.create.newl.CreateLessonRequest;

import app.mvp.BasePresenter;

public abstract class BaseFlashcardPresenter<V extends FlashcardView> extends BasePresenter<V> {
    private final ImageSearchLoader imageLoader;
    private final ExampleSearchRequest exampleLoader;
    private final TranslationSearchLoader questionTranslator;
    private final TranslationSearchLoader answerTranslator;
    public final UserSettings settings;
    protected List<LessonModel> lessons;
    /**
     * These flags record whether the last edit left each field non-empty. The translation
     * callbacks reset the opposite flag to false after filling that field in.
     */
    protected boolean questionSet;
    protected boolean answerSet;
    private boolean newLessonMode;
    /**
     * Mirrors the spinner: startProcessing sets it and finishProcessing clears it.
     */
    private boolean processing = false;
    private LessonLoader lessonLoader;
    private LanguageManager languageRepository;
    /**
     * True once the user picks, loads or uploads an image. While it is true, saveFlashcardDraft
     * starts no automatic image search.
     */
    protected boolean imageSet;
    private int lessonId;
    private String sourceLang;
    private String targetLang;
    private Uri imageUri;
    private String imageUrl;
    private boolean editing;
    /**
     * Kept so onDestroy can cancel an upload that is still running.
     */
    private ApiCall<ImageModel> imageCall;
    protected CreateLessonRequest lessonCreator;

    protected BaseFlashcardPresenter(int lessonId, String sourceLang, String targetLang, V view) {
        super(view);
        this.lessonId = lessonId;
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;

        // Each loader reports to its own inner callback class, so results come back into this
        // presenter's state and view.
        imageLoader = new ImageSearchLoader(new ImageCallback(), sourceLang, targetLang, 1);
        exampleLoader = new ExampleSearchRequest(new ExampleCallback(), sourceLang, targetLang);
        questionTranslator = new TranslationSearchLoader(new TranslationCallback(), sourceLang, targetLang);
        // Runs in the opposite direction to questionTranslator, turning answer-language text into
        // question-language text.
        answerTranslator = new TranslationSearchLoader(new ReverseTranslationCallback(), targetLang, sourceLang);
        lessonLoader = new LessonLoader(new LessonListCallback());
        settings = MilerioApplication.getInstance().getUserSettings();
        lessons = new ArrayList<LessonModel>();
        languageRepository = MilerioApplication.getInstance().getLocalDatabase();
    }

    /**
     * Called before each new lookup and on destroy, so a late result from an earlier query cannot
     * overwrite fresh input.
     */
    private void cancelLoaders() {
        exampleLoader.cancelCall();
        imageLoader.cancelCall();
        questionTranslator.cancelCall();
        answerTranslator.cancelCall();
    }

    private void cancelImageRequest() {
        if (imageCall != null) {
            imageCall.cancel();
        }
    }

    /**
     * Re-encodes a bitmap as JPEG at quality 90, shrinking it first when it exceeds 2,073,600
     * pixels.
     */
    private byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // Example: a 4000x3000 photo has 12,000,000 pixels and is wider than tall, so it takes the
        // first branch. A 1000x800 image passes unscaled.
        if (bitmap.getWidth() * bitmap.getHeight() > 2073600) { // 1920x1080
            if (bitmap.getWidth() > bitmap.getHeight()) {
                bitmap = ImageHelper.scaleBitmap(bitmap, 1080, 1920);
            } else {
                bitmap = ImageHelper.scaleBitmap(bitmap, 1920, 1080);
            }
        }

        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        return bos.toByteArray();
    }

    /**
     * Runs only when neither field is set and both language codes are non-empty; otherwise the
     * image is just shown. The progress dialog is hidden on cancel, error and success.
     */
    private void sendPhotoForRecognition(final byte[] data) {
        if (!questionSet && !answerSet && !TextUtils.isEmpty(sourceLang) && !TextUtils.isEmpty(targetLang)) {
            getView().showProgressDialog(R.string.progress_flashcard_from_photo);
            MilerioApplication.getInstance().getPremiumRequester().async(new ResponseCallback<FlashcardModel, EnrichApi>() {
                @Override
                public void onCanceled() {
                    getView().hideProgressDialog();
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    getView().showError(e);
                    getView().hideProgressDialog();
                }

                @Override
                public ApiCall<FlashcardModel> createCall(EnrichApi api) {
                    return api.createFlashcardFromPhoto(Base64.encodeToString(data, Base64.DEFAULT), "jpeg", getSourceLang(), getTargetLang());
                }

                @Override
                public void onSuccess(FlashcardModel model) {
                    // The flags are checked again here, so text the user typed while the request
                    // was pending is not overwritten. The answer comes from the first entry of the
                    // model's answers.
                    if (!answerSet) {
                        getView().setAnswerText(((PageModel) model.getAnswers().get(0)).getText());
                    }
                    if (!questionSet) {
                        getView().setQuestionText(model.getQuestion().getText());
                    }
                    getView().hideProgressDialog();
                }
            }, EnrichApi.class);
        }
    }

    private void restoreLanguages() {
        setSourceLanguage(sourceLang);
        setTargetLanguage(targetLang);
    }

    /**
     * Only a MilerioResponseException that reports a premium limit counts as a limit error.
     */
    private boolean isLimitError(Exception e) {
        return e instanceof MilerioResponseException && ((MilerioResponseException) e).isPremiumLimit();
    }

    /**
     * Starts an image search from whichever texts are present. With both texts it sends both with
     * their languages. With only the answer, it sends the answer as the query in the target
     * language. With only the question, it sends the question alone. It does nothing when both are
     * empty, when an image is already selected, or when image search is turned off.
     */
    private void saveFlashcardDraft(String question, String answer) {
        if (imageSet || !settings.getInterfaceLanguage().isImageSearchEnabled()) {
            return;
        }

        if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)) {
            imageLoader.setQuestion(question);
            imageLoader.setQuestionLang(sourceLang);
            imageLoader.setAnswer(answer);
            imageLoader.setAnswerLang(targetLang);
            imageLoader.start();
        } else if (TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)) {
            imageLoader.setQuestion(answer);
            imageLoader.setQuestionLang(targetLang);
            imageLoader.setAnswer(null);
            imageLoader.setAnswerLang(null);
            imageLoader.start();
        } else if (!TextUtils.isEmpty(question)) {
            imageLoader.setQuestion(question);
            imageLoader.setQuestionLang(sourceLang);
            imageLoader.setAnswer(null);
            imageLoader.setAnswerLang(null);
            imageLoader.start();
        }
    }

    /**
     * Keeps both translators in step with the current pair. answerTranslator always goes target to
     * source, and questionTranslator goes source to target.
     */
    private void updateTranslators() {
        answerTranslator.setQuestionLang(targetLang);
        answerTranslator.setAnswerLang(sourceLang);

        questionTranslator.setQuestionLang(sourceLang);
        questionTranslator.setAnswerLang(targetLang);
    }

    private void showError(Exception e) {
        getView().showErrorMessage(ErrorMessages.getResponseErrorText(e));
    }

    /**
     * Uploads imageUri as the multipart part "file". On success it stores the returned URL as
     * selected without redrawing, then passes it to onImageSaved.
     */
    protected void saveImageFile(final ImportParams params, final Context context) {
        imageCall = MilerioApplication.getInstance().getPremiumRequester().async(new ResponseCallback<ImageModel, ImageApi>() {

            @Override
            public void onCanceled() {
                // Cancellation can arrive after the view is detached, hence the null check.
                if (getView() != null) {
                    getView().hideProgressDialog();
                }
            }

            @Override
            public void onError(Exception e) {
                getView().hideProgressDialog();
                getView().showError(e);
            }

            @Override
            public void onSuccess(ImageModel result) {
                setImageUrl(result.getImage(), false, true);
                onImageSaved(params, result.getImage());
            }

            @Override
            public ApiCall<ImageModel> createCall(ImageApi api) {
                return api.uploadImage(ApiClient.filePart("file", imageUri, context));
            }
        }, ImageApi.class);
        getView().showProgressDialog(R.string.data_saving);
    }

    public void resetImage() {
        imageUri = null;
        imageUrl = null;
        imageSet = false;
    }

    protected String getTargetLang() {
        return targetLang;
    }

    protected Uri getImageUri() {
        return imageUri;
    }

    /**
     * Returns "" in place of null so callers can test with TextUtils.isEmpty.
     */
    protected String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    /**
     * Linear search over the list filled by loadLessons; returns null before lessons load or when
     * no id matches.
     */
    public LessonModel findLessonById(int id) {
        for (LessonModel lessonModel : lessons) {
            if (lessonModel.getId() == id) {
                return lessonModel;
            }
        }

        return null;
    }

    public int getLessonId() {
        return lessonId;
    }

    public LessonModel findLessonByLanguages(String question, String answer) {
        for (LessonModel lessonModel : lessons) {
            if (lessonModel.getqLang().equals(question) && lessonModel.getaLang().equals(answer)) {
                return lessonModel;
            }
        }

        return null;
    }

    protected String getSourceLang() {
        return sourceLang;
    }

    /**
     * Premium-limit errors are tracked as an analytics event and shown as a response error
     * message. Any other error goes to the view's showError.
     */
    protected void handleError(Exception e) {
        if (isLimitError(e)) {
            AnalyticsTracker.trackEventWithValue(AnalyticsTracker.TrackingCategory.PREMIUM_RESTRICTION, AnalyticsTracker.TrackingAction.SHOW, "Flashcard limit", "no_premium_show_flashcards_limit", null);
            showError(e);
        } else {
            getView().showError(e);
        }
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isProcessing() {
        return processing;
    }

    /**
     * Checks only for an image: either a Uri or a non-empty URL enables saving.
     */
    protected boolean hasImageOrText() {
        return getImageUri() != null || !TextUtils.isEmpty(getImageUrl());
    }

    public boolean isImageSelected() {
        return imageSet;
    }

    protected abstract void processSavedImage(ImportParams params, boolean forceEdit, Context context);

    protected abstract void onImageSaved(ImportParams params, String image);

    public boolean isNewLesson() {
        return newLessonMode;
    }

    public void loadLessons() {
        lessonLoader.start();
    }

    public void updateSaveButton() {
        getView().setSaveEnabled(hasImageOrText());
    }

    /**
     * answerSet follows whether the first argument is non-empty, and that argument is what
     * answerTranslator queries. If the question is already set, it requests examples and an image
     * search with the arguments in swapped order. Otherwise it auto-translates if that setting is
     * on, or just searches for an image.
     */
    void onAnswerChanged(String question, String answer) {
        cancelLoaders();

        answerSet = !TextUtils.isEmpty(question);
        if (questionSet) {
            requestExamples(answer, question);
            saveFlashcardDraft(answer, question);
        } else if (settings.getInterfaceLanguage().isAutoTranslateEnabled()) {
            answerTranslator.setQuery(question);
            answerTranslator.start();
        } else {
            saveFlashcardDraft(answer, question);
        }
    }

    /**
     * Example: with answerSet false and auto-translate on, editing to "hello" sends "hello" to
     * questionTranslator. TranslationCallback then fills in the answer. With answerSet true, it
     * fetches examples and an image instead.
     */
    void onQuestionChanged(String question, String answer) {
        cancelLoaders();

        questionSet = !TextUtils.isEmpty(question);
        if (answerSet) {
            requestExamples(question, answer);
            saveFlashcardDraft(question, answer);
        } else if (settings.getInterfaceLanguage().isAutoTranslateEnabled()) {
            questionTranslator.setQuery(question);
            questionTranslator.start();
        } else {
            saveFlashcardDraft(question, answer);
        }
    }

    /**
     * Does nothing when examples are disabled in the study settings.
     */
    public void requestExamples(String question, String answer) {
        if (AppPreferences.getStudySettings(MilerioApplication.getInstance()).isExamplesEnabled()) {
            exampleLoader.setSearchText(question);
            exampleLoader.setTargetText(answer);
            exampleLoader.start();
        }
    }

    /**
     * The callback comes from the subclass. The new lesson uses the current source language for
     * questions and the target language for answers.
     */
    protected void openLessonCreator() {
        lessonCreator = new CreateLessonRequest(createLessonRequest());
        lessonCreator.setQuestionLanguageCode(getSourceLang());
        lessonCreator.setAnswerLanguageCode(getTargetLang());
        lessonCreator.start();
    }

    protected abstract Callback<IdModel> createLessonRequest();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState.
            imageUri = savedInstanceState.getParcelable("IMAGE_URI");
            imageUrl = savedInstanceState.getString("IMAGE_URL");
        }
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the upload and every lookup, so no callback runs against a destroyed view.
        cancelImageRequest();
        cancelLoaders();
    }

    /**
     * With the filter on, a known but unavailable language is rejected: the view is put back to
     * the previous target language and told it is unavailable. Otherwise the code is stored even
     * when the database has no entry for it, but the view is updated only when one is found.
     */
    public void setTargetLanguage(String targetLanguageCode) {
        final LanguageModel language = languageRepository.findLanguageByCode(targetLanguageCode);

        if (AppEnvironment.isLanguageFilterEnabled() && language != null && !language.isAvailable()) {
            if (AppEnvironment.isLanguageFilterEnabled()) {
                LanguageModel previousLanguage = languageRepository.findLanguageByCode(this.targetLang);
                if (previousLanguage != null) {
                    getView().showTargetLanguage(previousLanguage);
                }
            }
            getView().showLanguageUnavailable();
        } else {
            this.targetLang = targetLanguageCode;

            updateTranslators();
            if (language != null) {
                getView().showTargetLanguage(language);
            }
        }
    }

    /**
     * Unlike setTargetLanguage, this expects a non-null language. After switching, it retranslates
     * the current question text unless the presenter is in editing mode.
     */
    public void onTargetLanguageSelected(LanguageModel language) {
        if (AppEnvironment.isLanguageFilterEnabled() && !language.isAvailable()) {
            getView().showLanguageUnavailable();
            return;
        }

        this.targetLang = language.getCode();
        updateTranslators();

        getView().showTargetLanguage(language);
        if (!TextUtils.isEmpty(getView().getQuestionText()) && !isEditing()) {
            questionTranslator.setQuery(getView().getQuestionText());
            questionTranslator.start();
        }
    }

    /**
     * Leaves imageUrl in place and clears the view's texts; resetImage clears the URL too.
     */
    public void clearImage() {
        imageUri = null;
        imageSet = false;
        getView().clearTexts();
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        this.imageUrl = null;
        getView().showImage(imageUri);
        imageSet = true;
    }

    /**
     * Shows the image and marks it selected before loading. A loading or recognition failure is
     * only printed, and the image stays selected.
     */
    public void processImageUri(Uri uri) {
        imageUri = uri;
        imageUrl = null;
        getView().showImage(imageUri);
        imageSet = true;
        try {
            sendPhotoForRecognition(ImageHelper.loadBitmap(MilerioApplication.getInstance(), uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * allowOverride decides whether the view redraws. selected sets imageSet, so an automatic
     * suggestion passed with false can still be replaced by a later search.
     */
    public void setImageUrl(String imageUrl, boolean allowOverride, boolean selected) {
        this.imageUrl = imageUrl;
        this.imageSet = selected;
        if (allowOverride) {
            getView().showImageUrl(imageUrl);
        }
    }

    /**
     * Shows the URL at once, then downloads the bitmap with Picasso, compresses it and sends it
     * for recognition. A failed download is ignored.
     */
    public void loadImageFromUrl(String url) {
        imageUri = null;
        this.imageUrl = url;
        getView().showImageUrl(imageUrl);
        imageSet = true;

        Picasso.get().load(url).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                byte[] compressedBitmap = compressBitmap(bitmap);
                sendPhotoForRecognition(compressedBitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("IMAGE_URI", imageUri);
        outState.putString("IMAGE_URL", imageUrl);
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setNewLesson(boolean newLesson) {
        this.newLessonMode = newLesson;
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        // Goes through the setters, so the restored codes are checked for availability and the
        // translators are set up again.
        restoreLanguages();
        getView().setAutoSaveEnabled(settings.getInterfaceLanguage().isAutoSaveEnabled());
    }

    /**
     * Same rules as setTargetLanguage, except that a rejected language is not replaced on screen
     * by the previous one.
     */
    public void setSourceLanguage(String languageCode) {
        languageRepository = MilerioApplication.getInstance().getLocalDatabase();
        final LanguageModel language = languageRepository.findLanguageByCode(languageCode);

        if (AppEnvironment.isLanguageFilterEnabled() && language != null && !language.isAvailable()) {
            getView().showLanguageUnavailable();
        } else {
            this.sourceLang = languageCode;

            updateTranslators();
            if (language != null) {
                getView().showSourceLanguage(language);
            }
        }
    }

    public void onSourceLanguageSelected(LanguageModel language) {
        if (AppEnvironment.isLanguageFilterEnabled() && !language.isAvailable()) {
            getView().showLanguageUnavailable();
            return;
        }

        sourceLang = language.getCode();
        updateTranslators();

        getView().showSourceLanguage(language);
        // Retranslates the answer text into the new source language, except in new-lesson mode.
        if (!TextUtils.isEmpty(getView().getAnswerText()) && !isNewLesson()) {
            answerTranslator.setQuery(getView().getAnswerText());
            answerTranslator.start();
        }
    }

    /**
     * With the filter on, both languages must exist and be available, or nothing changes. The
     * texts are read before the swap and written back to the opposite fields afterwards.
     */
    public void swapLanguages() {
        String sourceLang = getSourceLang();
        String targetLang = getTargetLang();
        String answerText = getView().getAnswerText();
        String questionText = getView().getQuestionText();

        languageRepository = MilerioApplication.getInstance().getLocalDatabase();
        final LanguageModel newSourceLanguage = languageRepository.findLanguageByCode(targetLang);
        final LanguageModel newTargetLanguage = languageRepository.findLanguageByCode(sourceLang);

        if (AppEnvironment.isLanguageFilterEnabled() &&
                (newSourceLanguage == null || !newSourceLanguage.isAvailable()
                        || newTargetLanguage == null || !newTargetLanguage.isAvailable())) {
            getView().showLanguageUnavailable();
        } else {
            // Each setter checks availability again and updates the translators; the texts are
            // then swapped.
            setSourceLanguage(targetLang);
            setTargetLanguage(sourceLang);

            getView().setQuestionText(answerText);
            getView().setAnswerText(questionText);
        }
    }

    /**
     * Stops the spinner before compressing, then sends the bitmap for recognition under the same
     * conditions as other images.
     */
    public void onBitmapCaptured(Bitmap bitmap) {
        finishProcessing();
        byte[] data = compressBitmap(bitmap);
        sendPhotoForRecognition(data);
    }

    public void finishProcessing() {
        processing = false;
        getView().hideSpinner();
    }

    public void startProcessing() {
        processing = true;
        getView().showSpinner();
    }

    /**
     * Stores the loaded lessons for the find methods even if the view has gone, and shows them
     * only while a view is attached.
     */
    private class LessonListCallback extends EmptyCallback<ListContainerModel<LessonModel>> {
        @Override
        public void onError(Exception e) {
            if (getView() != null) {
                getView().showError(e);
            }
        }

        @Override
        public void onSuccess(ListContainerModel<LessonModel> result) {
            lessons = result.getItems();
            if (getView() != null) {
                getView().showLessons(result.getItems());
            }
        }

        @Override
        public void onStart() {

        }
    }

    /**
     * Puts the first reverse translation into the question field and fetches examples for it. An
     * empty result clears the question and the view's texts.
     */
    private class ReverseTranslationCallback extends EmptyCallback<List<TranslationModel>> {
        @Override
        public void onSuccess(List<TranslationModel> result) {
            String query = answerTranslator.getQuery();
            String answer = null;

            if (!result.isEmpty()) {
                answer = result.get(0).getText();

                getView().setQuestionText(answer);
                requestExamples(answer, query);
            } else {
                getView().setQuestionText(null);
                getView().clearTexts();
            }

            // The image search still runs with a null first text, so it falls back to querying the
            // answer alone. questionSet is then reset to false.
            saveFlashcardDraft(answer, query);
            questionSet = false;
        }
    }

    /**
     * Mirror of ReverseTranslationCallback: it fills the answer field and resets answerSet to
     * false afterwards.
     */
    private class TranslationCallback extends EmptyCallback<List<TranslationModel>> {
        @Override
        public void onSuccess(List<TranslationModel> result) {
            String question = questionTranslator.getQuery();
            String answerText = null;

            if (!result.isEmpty()) {
                answerText = result.get(0).getText();

                getView().setAnswerText(answerText);
                requestExamples(question, answerText);
            } else {
                getView().setAnswerText(null);
                getView().clearTexts();
            }

            saveFlashcardDraft(question, answerText);
            answerSet = false;
        }
    }

    /**
     * Shows only the first example; an empty result clears both example views.
     */
    private class ExampleCallback extends EmptyCallback<List<Example>> {
        @Override
        public void onSuccess(List<Example> result) {
            if (!result.isEmpty()) {
                Example example = result.get(0);
                getView().showExampleQuestion(example.getQuestion());
                getView().showExampleAnswer(example.getAnswer());
            } else {
                getView().showExampleQuestion(null);
                getView().showExampleAnswer(null);
            }
        }
    }

    /**
     * Shows the first suggested image without marking it selected. An empty result calls
     * clearImage, which also clears the texts.
     */
    private class ImageCallback extends EmptyCallback<List<ImageModel>> {
        @Override
        public void onSuccess(List<ImageModel> result) {
            if (!result.isEmpty()) {
                setImageUrl(result.get(0).getImage(), true, false);
            } else {
                clearImage();
            }
        }
    }

    /**
     * Plain holder of texts, image URLs and language codes passed to the subclass hooks
     * processSavedImage and onImageSaved.
     */
    public static class ImportParams {
        public String questionText;
        public String questionImageUrl;
        public String answerText;
        public String answerImageUrl;
        public String questionLang;
        public String answerLang;
    }
}
