package pl.milerio.view.flashcards.quiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.helpers.AudioCache;
import testsupport.AppTestCase;

/** J70: audio pre-download (nothing in the app starts it): a logged-in user's card sound ends up in the audio cache. */
public class AudioDownloadServiceTest extends AppTestCase {

    @Test
    public void downloadsACardsAudioIntoTheCache() throws Exception {
        logIn("ann", "secret1");   // the request carries the session (no credentials: refused before it leaves)
        String url = backend.baseUrl() + "audio/" + backend.store().lessons.get(974716L).cards.get(0) + "-q.wav";
        assertNull(AudioCache.getCachedFilePath(url));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioDownloadService.class).putExtra("AudioFileKey", url);
        ServiceController<AudioDownloadService> service = Robolectric.buildService(AudioDownloadService.class, intent).create();
        service.get().onHandleIntent(intent);
        service.destroy();

        byte[] served;
        try (java.io.InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(Paths.get(AudioCache.getCachedFilePath(url))));
    }
}
