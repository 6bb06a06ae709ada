/*
 * Uploads the quiz answers kept in UserSettings to the flashcard API, twenty at a time, on the
 * IntentService worker thread. onHandleIntent reloads the stored list and sends each batch through
 * handleUploadResponse. After each success it removes that many answers from the head of the
 * stored list. When everything is sent, it posts a ReloadEvent carrying the intent's ReloadKey
 * flag. An I/O, API or authentication error stops the loop and is logged, leaving the rest stored
 * for the next intent.
 */
package pl.milerio.view.flashcards.quiz;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import app.api.FlashcardApi;
import app.async.ApiClient;
import app.async.ApiErrorHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.AuthenticationException;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.exception.WsException;
import pl.milerio.connection.model.AnswerModel;
import pl.milerio.utils.UserSettings;

import retrofit2.Response;

public class UploadAnswersService extends IntentService {
    private static final String TAG = UploadAnswersService.class.getSimpleName();

    /**
     * Built once in the constructor from the application's premium requester.
     */
    private FlashcardApi answerService;
    private UserSettings userSettings;

    /**
     * In-memory copy of the stored answers; refilled at the start of each intent and shrunk as
     * batches succeed.
     */
    private ArrayList<AnswerModel> pendingAnswers;

    private final Gson gson = new Gson();

    /**
     * EventBus message posted only after every pending answer was uploaded; reloadRequested echoes
     * the ReloadKey extra and is false when it is absent.
     */
    public static class ReloadEvent {

        private boolean reloadRequested;

        public ReloadEvent(boolean reloadRequested) {
            this.reloadRequested = reloadRequested;
        }

        public boolean getReloadRequested() {
            return reloadRequested;
        }
    }

    public UploadAnswersService() {
        // Runs at construction, before onCreate, so the application singleton and its settings
        // must already exist.
        super(TAG);
        ApiClient premiumRequester = MilerioApplication.getInstance().getPremiumRequester();
        pendingAnswers = new ArrayList<>();
        answerService = premiumRequester.createService(FlashcardApi.class);
        userSettings = MilerioApplication.getInstance().getUserSettings();
    }

    private void handleUploadResponse(Response<List<Integer>> response)
            throws IOException, AuthenticationException, MilerioResponseException, WsException {
        // A failed response is turned into one of the declared exceptions by ApiErrorHandler; the
        // UnsupportedOperationException is reached only if that call returns without throwing.
        if (!response.isSuccessful()) {
            new ApiErrorHandler<>(response).throwForResponse();
            throw new UnsupportedOperationException("Unhandled exception");
        }
        List<Integer> answerResponse = response.body();
        Log.d(TAG, "Uploaded successfully: " + answerResponse.size() + " answers");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Answers left over from an earlier run are loaded here.
        String remainingAnswersJson = userSettings.getRemainingAnswersJson();

        if (remainingAnswersJson != null) {
            // TypeToken keeps the generic element type so Gson builds AnswerModel objects rather
            // than maps.
            Type dataType = new TypeToken<ArrayList<AnswerModel>>() {}.getType();
            ArrayList<AnswerModel> remainingAnswers = gson.fromJson(remainingAnswersJson, dataType);
            pendingAnswers.addAll(remainingAnswers);
        }

        Log.d(TAG, "Starting with: " + pendingAnswers.size() + " previously not send answers");
        // A backlog of 2000 or more is dropped from both memory and storage, so the next intent
        // starts empty.
        if (pendingAnswers.size() >= 2000) {
            Log.e(TAG, "Deadlock situation occurred, cleaning remaining answers");
            pendingAnswers.clear();
            userSettings.setRemainingAnswersJson(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uploaded batches leave storage as they go, so nothing is written here: that would
        // overwrite answers the app stored while this service ran.
        Log.d(TAG, "Finished, " + pendingAnswers.size() + " answers left unsent");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Re-read for every intent: the app may have stored answers since onCreate.
        pendingAnswers.clear();
        pendingAnswers.addAll(userSettings.getRemainingAnswers());
        // Nothing stored means no request and no ReloadEvent.
        if (pendingAnswers.size() == 0) return;

        boolean reloadRequested = false;
        if (intent != null && intent.hasExtra("ReloadKey")) {
            reloadRequested = intent.getBooleanExtra("ReloadKey", false);
        }

        try {
            do {
                // The subList is a view of the first 20 answers at most; e.g. 45 pending answers
                // go out as 20, 20 and 5 in three requests.
                List<AnswerModel> datagram = pendingAnswers.subList(0, Math.min(20, pendingAnswers.size()));
                String data = gson.toJson(datagram);
                // Seconds since the epoch, sent with each batch.
                long timestamp = System.currentTimeMillis()/1000;

                // A failure throws before the batch is cleared. That batch and the rest stay
                // pending, stay stored, and no ReloadEvent is posted.
                handleUploadResponse(answerService.submitAnswers(data, timestamp).execute());
                int uploaded = datagram.size();
                // Clearing the sublist view removes the uploaded answers from the pending list
                datagram.clear();
                // Only the uploaded batch, the first answers stored, leaves storage; answers the
                // app appended since stay.
                synchronized (userSettings) {
                    // The stored list is re-read under the userSettings lock and trimmed by the
                    // uploaded count; with 20 uploaded and 23 stored, 3 remain saved.
                    List<AnswerModel> stored = userSettings.getRemainingAnswers();
                    stored.subList(0, Math.min(uploaded, stored.size())).clear();
                    userSettings.setRemainingAnswersJson(gson.toJson(stored));
                }
            } while (pendingAnswers.size() != 0);
            // Reached only when the loop emptied pendingAnswers without an exception.
            Log.v("TEST", "Reload? " + reloadRequested);
            EventBus.getDefault().post(new ReloadEvent(reloadRequested));
        } catch (IOException | WsException | MilerioResponseException | AuthenticationException e) {
            Log.e(TAG, "Failed to upload answers", e);
        }
    }
}
