/*
 * Reads lesson parameters and a photo URI from an intent, loads the photo's bytes, and submits
 * them Base64-encoded as a new lesson through EnrichApi. IntentService runs onHandleIntent on its
 * worker thread, one intent at a time. readParams fills the instance fields that the request
 * callback later reads. Results leave only as EventBus posts: LessonCreatedEvent with the returned
 * id on success, ErrorEvent when the callback's onError runs, and
 * CreateLessonOCRService.FailureEvent when no bytes were obtained.
 */
package pl.milerio.view.lesson.create.newl;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.Nullable;

import app.helpers.ByteConverter;
import app.helpers.DataCleaner;

import app.api.EnrichApi;
import app.async.ResponseCallback;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.model.IdModel;

public class CreateLessonFromPhotoService extends IntentService {

    private static final String workerName = CreateLessonFromPhotoService.class.getSimpleName();

    private boolean isPrivate;

    private Uri imageUri;

    private String lessonName;
    private String questionLang;
    private String answerLang;

    public CreateLessonFromPhotoService() {
        super(workerName);
    }

    /**
     * Extras are read by fixed keys. A missing string comes back null and a missing flag comes
     * back false.
     */
    private void readParams(Bundle bundle) {
        imageUri = bundle.getParcelable("PARAM_IMAGE_URI");
        lessonName = bundle.getString("PARAM_LESSON_NAME");
        isPrivate = bundle.getBoolean("PARAM_LESSON_PRIVATE");
        questionLang = bundle.getString("PARAM_QUESTION_LANG");
        answerLang = bundle.getString("PARAM_ANSWER_LANG");
    }

    /**
     * A null byte array posts the OCR service's FailureEvent, not this class's ErrorEvent. A
     * listener must subscribe to both types to see every failure.
     */
    private void uploadImage(final byte[] imageBytes) {

        if (imageBytes == null) {

            Exception exception = new Exception("Something went wrong");
            org.greenrobot.eventbus.EventBus.getDefault().post(new CreateLessonOCRService.FailureEvent(exception));

        } else {

            MilerioApplication.getInstance().getPremiumRequester().createObservable(new ResponseCallback<IdModel, EnrichApi>() {
                @Override
                public void onError(Exception e) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ErrorEvent(e));
                }

                @Override
                public ApiCall<IdModel> createCall(EnrichApi api) {

                    return api.createPhoto(Base64.encodeToString(imageBytes, Base64.DEFAULT),
                            "jpeg",
                            questionLang,
                            answerLang,
                            lessonName,
                            "",
                            isPrivate);

                }

                @Override
                public void onSuccess(IdModel response) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LessonCreatedEvent(response.getId(), lessonName));
                }

                // Cancellation posts no event, so listeners hear nothing in that case.
                @Override
                public void onCanceled() {
                }
            }, EnrichApi.class);

        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // readParams reads from the extras bundle directly, so an intent with no extras throws
        // NullPointerException.
        readParams(intent.getExtras());

        byte[] imageBytes = ByteConverter.toBytes(DataCleaner.readUri(MilerioApplication.getInstance(), imageUri));

        uploadImage(imageBytes);
    }

    /**
     * Carries the id from the server's IdModel reply and the lesson name this service was given.
     */
    public static class LessonCreatedEvent {

        private final Integer lessonId;
        private final String lessonName;

        public LessonCreatedEvent(Integer lessonId, String lessonName) {

            this.lessonId = lessonId;
            this.lessonName = lessonName;
        }

        public Integer getLessonId() {
            return lessonId;
        }

        public String getLessonName() {
            return lessonName;
        }
    }

    /**
     * Wraps the exception handed to the request callback's onError.
     */
    public static class ErrorEvent {
        private final Exception error;

        public ErrorEvent(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }

    }
}
