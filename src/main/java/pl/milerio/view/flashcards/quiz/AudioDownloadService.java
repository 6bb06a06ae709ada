package pl.milerio.view.flashcards.quiz;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import app.api.FlashcardApi;
import app.async.ApiErrorHandler;
import app.helpers.AudioCache;

import java.io.IOException;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.AuthenticationException;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.exception.WsException;

import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import okhttp3.ResponseBody;

/**
 * Service that downloads audio files and posts the result of each download as an event.
 *
 * Basic workflow:
 * - Started by caller with the key of an audio file
 * - Skips the download when the file is already cached
 * - Otherwise calls the API service (blocking) and saves the body to the cache
 * - Posts the result as an event
 */
public class AudioDownloadService extends IntentService {

    private static final String logTag = AudioDownloadService.class.getSimpleName();

    static class DownloadResult {
        DownloadResult(String fileKey, boolean result) {}
    }

    public AudioDownloadService() {
        super(logTag);
    }

    /**
     * Runs from onHandleIntent on the IntentService worker thread, which is why the blocking
     * execute() call is allowed here.
     */
    private void downloadAudioFile(final String audioKey) {
        FlashcardApi flashcardsApi =
                MilerioApplication.getInstance().getPremiumRequester().create(FlashcardApi.class);
        try {

            Response<ResponseBody> response =
                flashcardsApi.getFlashcardByUrl(audioKey).execute();

            if (response.isSuccessful() && response.body() != null) {

                // Stays false when the response carries a warning header, so a request that
                // succeeded is still reported as a failed download.
                boolean success = false;

                // A response with a warning header is not saved
                if(response.headers().get("warning")==null) {
                    success = AudioCache.saveToCache(response.body(), audioKey);
                } else {
                    response.body().close();
                }

                EventBus.getDefault().post(new DownloadResult(audioKey, success));

            } else {
                ApiErrorHandler errorHandler = new ApiErrorHandler(response);
                errorHandler.throwForResponse();
                // If throwForResponse returns without throwing, this exception is not caught below
                // and no result is posted for the key.
                throw new UnsupportedOperationException("Unhandled exception");
            }

        } catch (IOException | WsException | MilerioResponseException | AuthenticationException e) {
            // Each handled failure still posts a failed result for the same key.
            Log.e(logTag, "Failed to download audio file: " + audioKey, e);
            EventBus.getDefault().post(new DownloadResult(audioKey, false));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // Intents without the key are dropped without posting any result.
        if (intent == null || !intent.hasExtra("AudioFileKey")) {
            return;
        }

        final String audioFileKey = intent.getStringExtra("AudioFileKey");

        // A cache hit reports success without any network call.
        if (AudioCache.getCachedFilePath(audioFileKey) != null) {
            Log.v(logTag, "This file is already in cache.");
            EventBus.getDefault().post(new DownloadResult(audioFileKey, true));
        } else {
            downloadAudioFile(audioFileKey);
        }
    }
}
