/*
 * Exercises AudioCache.saveToCache and getCachedFilePath with in-memory response bodies, then with
 * files planted straight in the cache folder. The cache folder is found from the path of a real
 * cached entry. Trimming is checked by file last-modified times.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Okio;

/** The audio cache: a partial download never counts as cached; only the 150 newest files are kept. */
@RunWith(RobolectricTestRunner.class)
public class AudioCacheTest {

    @Test
    public void brokenDownloadLeavesNothingAndTheOldestFilesAreTrimmed() throws Exception {
        // a body that breaks off mid-way: not cached, no ".download" file left
        InputStream breaking = new InputStream() {
            // n counts the bytes served: the first ten reads return 1 and the eleventh throws.
            int n;
            @Override
            public int read() throws IOException {
                if (n++ < 10) return 1;
                throw new IOException("connection reset");
            }
        };
        // The declared length is 100 but only 10 bytes arrive before the IOException, so
        // saveToCache must report failure.
        assertFalse(AudioCache.saveToCache(ResponseBody.create(MediaType.parse("audio/wav"), 100,
                Okio.buffer(Okio.source(breaking))), "http://x/broken.wav"));
        assertNull(AudioCache.getCachedFilePath("http://x/broken.wav"));

        assertTrue(AudioCache.saveToCache(ResponseBody.create(MediaType.parse("audio/wav"), new byte[]{1, 2, 3}), "http://x/0.wav"));
        File dir = new File(AudioCache.getCachedFilePath("http://x/0.wav")).getParentFile();
        // Exactly one file in the folder proves the broken attempt left nothing behind, final or
        // partial.
        assertEquals(1, dir.listFiles().length);
        // Plants 159 empty files, old1 to old159, with times 1,000,000 ms apart, so old1 is the
        // oldest of them; with 0.wav the folder holds 160.
        for (int i = 1; i < 160; i++) {
            File f = new File(dir, "old" + i);
            assertTrue(f.createNewFile());
            f.setLastModified(1_000_000L * i);
        }
        new File(AudioCache.getCachedFilePath("http://x/0.wav")).setLastModified(0);   // the oldest of all

        assertTrue(AudioCache.saveToCache(ResponseBody.create(MediaType.parse("audio/wav"), new byte[]{4}), "http://x/new.wav"));
        // 160 files plus new.wav make 161, and keeping 150 removes the 11 oldest: 0.wav at time 0
        // and old1 to old10. That is why old10 is gone and old11 remains.
        assertEquals(150, dir.listFiles().length);
        assertNotNull(AudioCache.getCachedFilePath("http://x/new.wav"));
        assertNull(AudioCache.getCachedFilePath("http://x/0.wav"));
        assertFalse(new File(dir, "old10").exists());
        assertTrue(new File(dir, "old11").exists());
    }
}
