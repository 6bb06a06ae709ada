/*
 * Uploads a photo for OCR as a new lesson, then polls the job until it finishes, reporting through
 * EventBus. onHandleIntent reads the parameters into fields and sends the file as a multipart
 * request. It checks the reply with checkResponse, which turns HTTP failures and error statuses
 * into exceptions. It then loops: post a ProgressEvent, sleep for the server's delay, fetch the
 * status by id, check it again, and stop once it is finished. Each caught exception ends in one
 * FailureEvent; a finished job ends in one SuccessEvent.
 */
package pl.milerio.view.lesson.create.newl;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.api.SetApi;

import app.async.ApiClient;
import app.async.ApiErrorHandler;

import java.io.IOException;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.AuthenticationException;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.exception.WsException;
import pl.milerio.connection.model.ErrorModel;
import pl.milerio.connection.model.StatusOCRModel;

import retrofit2.Response;

public class CreateLessonOCRService extends IntentService {

    private static final String workerName = CreateLessonOCRService.class.getSimpleName();

    private boolean isPrivate;

    private Uri imageUri;

    private String lessonName;
    private String questionLang;
    private String answerLang;

    public CreateLessonOCRService() {
        super(workerName);
    }

    /**
     * execute() is Retrofit's blocking call, so this waits on the IntentService worker thread
     * until the status arrives.
     */
    private Response<StatusOCRModel> fetchStatus(long id, SetApi setApi) throws IOException {
        return setApi.getOcrStatus(id).execute();
    }

    /**
     * The image from imageUri goes as the "file" part and every other value as a text part. The
     * parts follow uploadOcr's parameter order, and isPrivate is sent as "true" or "false".
     */
    private Response<StatusOCRModel> uploadImage(SetApi setApi) throws IOException {
        final Context context = this.getApplicationContext();

        return setApi.uploadOcr(ApiClient.filePart("file", imageUri, context),
                ApiClient.textBody("jpg"),
                ApiClient.textBody(lessonName),
                ApiClient.textBody(String.valueOf(isPrivate)),
                ApiClient.textBody(questionLang),
                ApiClient.textBody(answerLang))
                .execute();
    }

    /**
     * If throwForResponse returns without throwing, the UnsupportedOperationException ends the
     * method. Being unchecked, it is not caught by onHandleIntent's catch clause.
     */
    private StatusOCRModel checkResponse(Response<StatusOCRModel> response) throws IOException, AuthenticationException, MilerioResponseException, WsException {
        if (!response.isSuccessful()) {
            new ApiErrorHandler<>(response).throwForResponse();
            throw new UnsupportedOperationException("Unhandled exception");
        }
        // Retrofit can return a null body on a successful response; isError would then throw
        // NullPointerException.
        final StatusOCRModel ocrModel = response.body();

        // An OCR error inside a successful HTTP response becomes a MilerioResponseException,
        // with the HTTP code as its error code.
        if (isError(ocrModel)) {
            // The status string becomes the error and the status text its message.
            ErrorModel error = new ErrorModel();
            error.setError(ocrModel.getStatus());
            error.setErrorText(ocrModel.getText());
            error.setErrorCode(response.code());
            throw new MilerioResponseException(error);
        }

        return ocrModel;
    }

    /**
     * checkResponse already throws on any error status, so in the polling loop a status can only
     * finish here by containing "success".
     */
    private boolean isFinished(StatusOCRModel statusOCRModel) {
        return isError(statusOCRModel) || isSuccess(statusOCRModel);
    }

    /**
     * Matching ignores case and looks for a substring, so "Error" or "OCR_ERROR" both count. A
     * null status throws NullPointerException.
     */
    private boolean isError(StatusOCRModel statusOCRModel) {
        return statusOCRModel.getStatus().toLowerCase().contains("error");
    }

    /**
     * A status containing both words is treated as an error, because checkResponse tests isError
     * before this is consulted.
     */
    private boolean isSuccess(StatusOCRModel statusOCRModel) {
        return statusOCRModel.getStatus().toLowerCase().contains("success");
    }

    private void readParams(Bundle bundle) {
        imageUri = bundle.getParcelable("PARAM_IMAGE_URI");
        lessonName = bundle.getString("PARAM_LESSON_NAME");
        isPrivate = bundle.getBoolean("PARAM_LESSON_PRIVATE");
        questionLang = bundle.getString("PARAM_QUESTION_LANG");
        answerLang = bundle.getString("PARAM_ANSWER_LANG");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        readParams(intent.getExtras());

        try {

            // One SetApi service is created per intent and reused for the upload and every poll.
            SetApi setApi = MilerioApplication.getInstance().getPremiumRequester().createService(SetApi.class);
            final Response<StatusOCRModel> uploadImageResponse = uploadImage(setApi);

            StatusOCRModel status = checkResponse(uploadImageResponse);
            // Thread.sleep takes this in milliseconds. A negative value makes it throw
            // IllegalArgumentException, which the catch clause does not list.
            long delay = status.getDelay();

            // Poll the OCR job until it reports success or error.
            while (true) {

                // Progress is posted before the wait. The first event therefore reports the upload
                // reply, and each later one reports the previous poll. The final status is never
                // posted as progress.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ProgressEvent(status.getPercent(), status.getText()));
                Thread.sleep(delay);

                // Each poll uses the id from the latest status, not the one from the upload reply.
                final Response<StatusOCRModel> getStatusResponse = fetchStatus(status.getId(), setApi);

                status = checkResponse(getStatusResponse);
                delay = status.getDelay();

                if (isFinished(status)) {

                    // lessonId stays null when the finished status has no lesson, and SuccessEvent
                    // carries that null.
                    Integer lessonId = status.getLesson() != null ? status.getLesson().getId() : null;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SuccessEvent(lessonId, lessonName));
                    break;
                }
            }

        } catch (IOException | WsException | MilerioResponseException | InterruptedException | AuthenticationException exception) {
            // An interruption during sleep also ends here, so an interrupted job reports a
            // FailureEvent.
            Log.e(workerName, "Create lesson failed", exception);
            org.greenrobot.eventbus.EventBus.getDefault().post(new FailureEvent(exception));
        }

    }

    /**
     * Sent once when polling finishes. Its lessonId may be null.
     */
    public static class SuccessEvent {

        private final Integer lessonId;
        private final String lessonName;

        public SuccessEvent(Integer lessonId, String lessonName) {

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
     * Wraps the exception from a failed upload, poll or wait. CreateLessonFromPhotoService also
     * posts this type when it has no image bytes.
     */
    public static class FailureEvent {
        private final Exception error;

        public FailureEvent(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }

    }

    /**
     * percent and text come straight from the current status model.
     */
    public static class ProgressEvent {

        private final int percent;
        private final String text;

        public ProgressEvent(int percent, String text) {
            this.percent = percent;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public int getPercent() {
            return percent;
        }
    }
}
