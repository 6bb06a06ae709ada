/*
 * Caches downloaded audio as files named by the URL's hashCode inside an AudioCache folder, and
 * finds them again by URL. saveToCache resolves the folder, creates it and a ".download" temporary
 * file, trims the folder to its 150 newest entries, streams the response body into the temporary
 * file, then renames it to the final name. getCachedFilePath looks only for the final name, so a
 * download counts as cached only after that rename. Both methods build the same folder path
 * through getCacheDirPath, which prefers the external cache and otherwise falls back to the
 * Facebook SDK cache directory.
 */
package app.helpers;

import android.os.Environment;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

import pl.milerio.base.MilerioApplication;
import okhttp3.ResponseBody;

public class AudioCache {

    /**
     * Sorts by descending lastModified, so after sorting index 0 is the newest file and the oldest
     * files sit at the end of the array.
     */
    private static Comparator<File> FILE_AGE_COMPARATOR = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            return Long.compare(f2.lastModified(), f1.lastModified());
        }
    };

    /**
     * Keeps the 150 newest entries and deletes the rest; with 160 files, indices 150 to 159 (the
     * ten oldest) are deleted. It runs after the new temporary file is created, so that file is
     * counted but, being newest, is kept.
     */
    private static void trimCache(File cacheDir) {
        if (!cacheDir.isDirectory()) {
            throw new IllegalArgumentException("AudioCacheDir should be a directory!");
        }
        File[] cachedAudios = cacheDir.listFiles();
        int filesLimit = 150;

        if (cachedAudios.length > 0) {
            Arrays.sort(cachedAudios, FILE_AGE_COMPARATOR);

            if (cachedAudios.length > filesLimit) {
                for (int i = filesLimit; i < cachedAudios.length; i++) {
                    cachedAudios[i].delete();
                }
            }
        }
    }

    /**
     * mkdir creates only the last path element, so the parent cache directory must already exist.
     * An existing temporary file is reused, and FileOutputStream later truncates it.
     */
    private static void ensureCacheFiles(String cacheDirPath, File cacheDir, File cacheFile) throws IOException {
        if (!cacheDir.exists() && !cacheDir.mkdir()) {
            throw new IOException("Failed to create AudioCache Dir.");
        }


        if (!cacheFile.exists() && !cacheFile.createNewFile()) {
            throw new IOException("Failed to create file in path: " + cacheFile.getAbsolutePath());
        }
    }


    /**
     * Returns the absolute path of a finished download, or null. Any two URLs with equal hashCode
     * map to the same file name, and a negative hash gives a name like "-123".
     */
    public static String getCachedFilePath(String url) {
        File cachedFile = new File(getCacheDirPath() + File.separator + url.hashCode());
        if (cachedFile.exists()) {
            return cachedFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Uses the external cache when storage is mounted or not removable and that dir exists,
     * otherwise FacebookSdk.getCacheDir().
     */
    private static String getCacheDirPath() {
        File cacheDir = MilerioApplication.getInstance().getApplicationContext().getExternalCacheDir();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (cacheDir == null) {
                cacheDir = FacebookSdk.getCacheDir();
            }
        } else {
            cacheDir = FacebookSdk.getCacheDir();
        }

        // saveToCache and getCachedFilePath both build their paths from this string, so they agree
        // on where files live.
        return cacheDir.getPath() + File.separator + "AudioCache";
    }

    /**
     * Returns true only after the whole body is written and renamed. Any IOException is logged and
     * yields false, and the body stream is read to its end.
     */
    public static boolean saveToCache(ResponseBody body, String url) {
        try {
            String cacheDirPath = getCacheDirPath();
            File cacheDir = new File(cacheDirPath);
            File cacheFile = new File(cacheDirPath + File.separator + url.hashCode() + ".download");

            // The directory must exist before trimCache runs, because trimCache throws
            // IllegalArgumentException for a path that is not a directory.
            ensureCacheFiles(cacheDirPath, cacheDir, cacheFile);
            trimCache(cacheDir);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte fileReader[] = new byte[4096];
                // OkHttp reports -1 when the length is unknown; the value is used only in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(cacheFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d(GraphRequest.TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                // the download is written to a temporary file and renamed once complete
                File realCacheFile = new File(cacheDirPath + File.separator + url.hashCode());
                if (!cacheFile.renameTo(realCacheFile)) {
                    throw new IOException("Failed to rename downloaded file: " + realCacheFile.getAbsolutePath());
                }

                return true;
            } catch (IOException e) {
                Log.e(GraphRequest.TAG, "Failed to save file to cache: " + url, e);
                cacheFile.delete();
                return false;
            } finally {
                // Streams are closed on every path. A failure in close() reaches the outer catch
                // and turns the result into false, even if the rename already succeeded.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            Log.e(GraphRequest.TAG, "File creation or streaming closure failed", e);
            return false;
        }
    }
}
