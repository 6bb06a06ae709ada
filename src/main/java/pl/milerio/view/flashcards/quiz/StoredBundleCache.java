package pl.milerio.view.flashcards.quiz;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import pl.milerio.base.MilerioApplication;

/**
 * Moves a saved-state bundle into a gzip file in the app cache directory and leaves only a numeric
 * id in the bundle. validateCache() must run before restoreBundle() or saveBundle(), because it
 * sets the preferences and directory they use.
 */
public class StoredBundleCache {

    /**
     * This is the only key left in a bundle after saveBundle(). Its presence tells restoreBundle()
     * that there is a file to read.
     */
    private static final String KEY_STORED_BUNDLE_ID = "air.biz.krokodyl.Milerio.KEY_STORED_BUNDLE_ID";

    private String cacheName;
    private String appVersionName;
    private int appVersionCode;

    private SharedPreferences preferences;
    private File cacheDirectory;

    public StoredBundleCache(String appVersionName, int appVersionCode) {
        this(appVersionName, appVersionCode, "Milerio");
    }

    public StoredBundleCache(String appVersionName, int appVersionCode, String cacheName) {
        this.cacheName = cacheName;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
    }

    /**
     * Helper method for deleting previously stored bundles.
     */
    private void deleteStoredFiles() {
        File[] cacheFiles = cacheDirectory.listFiles();
        for (File cacheFile : cacheFiles) {
            // Only regular files ending in ".bin" are removed, which is the suffix saveBundle()
            // gives every stored bundle.
            if (cacheFile.isFile() && cacheFile.getName().endsWith(".bin")) {
                cacheFile.delete();
            }
        }
    }

    /**
     * Reads bundle from a file.
     *
     * @param file file where the bundle is stored
     * @return bundle read from the file
     */
    @Nullable
    private Bundle readBundle(File file) {
        // Any read or unmarshalling failure yields null, so a missing or damaged file restores
        // nothing.
        Bundle bundle = null;
        byte[] data = null;

        GZIPInputStream inputStream = null;
        try {
            // The inflater buffer is 64 * 1024 = 65536 bytes. Output is copied in 1024-byte chunks
            // until read() returns -1 at end of stream.
            inputStream = new GZIPInputStream(new FileInputStream(file), 64 * 1024);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;

            while ((length = inputStream.read(buffer)) > -1) {
                stream.write(buffer, 0, length);
            }

            stream.close();

            data = stream.toByteArray();
        } catch (IOException e) {
            // Ignore
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                // Ignore
            }
        }

        // Unmarshall the bundle data
        if (data != null) {
            try {
                bundle = unmarshall(data);
            } catch (Exception e) {
                // Ignore
            }
        }

        return bundle;
    }

    /**
     * Method similar to marshall, but saves data to a file instead of a byte array.
     *
     * @param bundle bundle to save
     * @param file   file where the data is stored
     */
    private void writeBundle(@NonNull Bundle bundle, @NonNull File file) {
        // Marshall the bundle to a byte array
        byte[] data = marshall(bundle);

        OutputStream outputStream = null;
        try {
            // Uses the same 65536-byte buffer size as the reader.
            outputStream = new GZIPOutputStream(new FileOutputStream(file), 64 * 1024);
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            // Remove a partial file so saveBundle() leaves the bundle as it is.
            file.delete();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // Ignore
            }
        }
    }

    @NonNull
    private static <T extends Parcelable> T unmarshall(@NonNull byte[] data) {
        Parcel p = Parcel.obtain();
        p.unmarshall(data, 0, data.length);
        // The position must be reset to 0 after unmarshall(), or readValue() would start reading
        // at the end of the data.
        p.setDataPosition(0);
        // This class's loader resolves the Parcelable classes inside the bundle.
        Object obj = p.readValue(StoredBundleCache.class.getClassLoader());
        p.recycle();
        // The cast is unchecked. A value of another type fails in the caller, where readBundle()
        // catches the exception.
        return (T) obj;
    }

    @NonNull
    private static <T extends Parcelable> byte[] marshall(@NonNull T object) {
        Parcel p = Parcel.obtain();
        // writeValue() stores a type tag before the data, which readValue() needs to rebuild the
        // object.
        p.writeValue(object);
        byte[] data = p.marshall();
        p.recycle();
        return data;
    }

    /**
     * Prepares the cache. It deletes all stored bundles if the device fingerprint
     * or the app version has changed since they were stored.
     */
    public void validateCache() {
        preferences = MilerioApplication.getInstance().getSharedPreferences(cacheName, 0);
        File cacheDir = MilerioApplication.getInstance().getCacheDir();

        cacheDirectory = new File(cacheDir, cacheName);
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }

        // Check whether the device or the app version has changed.
        String deviceFingerprint = Build.FINGERPRINT;
        // Stored files are dropped if the fingerprint, version name or version code differ from
        // the values saved at the last wipe. On first run nothing is saved yet, so this is always
        // true.
        boolean deleteFiles = !(deviceFingerprint != null ? deviceFingerprint : "")
                .equals(preferences.getString("deviceFingerprint", null))
                || !appVersionName.equals(preferences.getString("appVersionName", null))
                || appVersionCode != preferences.getInt("appVersionCode", 0);

        // The id counter is written back unchanged, so ids keep increasing across wipes.
        long lastStoredBundleId = preferences.getLong("lastStoredBundleId", 1);

        if (deleteFiles) {
            deleteStoredFiles();
            preferences.edit()
                    .putString("deviceFingerprint", deviceFingerprint)
                    .putString("appVersionName", appVersionName)
                    .putInt("appVersionCode", appVersionCode)
                    .putLong("lastStoredBundleId", lastStoredBundleId)
                    .apply();
        }
    }

    /**
     * Method for restoring a bundle. It should be called during onCreate().
     *
     * @param bundle             Current fragment bundle. Data from stored bundle will be added to this bundle.
     * @param deleteAfterRestore true if the stored file should be deleted after restoring, false otherwise
     */
    public void restoreBundle(@Nullable Bundle bundle, boolean deleteAfterRestore) {
        // Only on API 24+ does saveBundle() replace the contents with an id, so older bundles are
        // left as they are.
        if (Build.VERSION.SDK_INT >= 24 && bundle != null && bundle.containsKey(KEY_STORED_BUNDLE_ID)) {
            long id = bundle.getLong(KEY_STORED_BUNDLE_ID);
            File bundleFile = new File(cacheDirectory, id + ".bin");

            Bundle storedBundle = readBundle(bundleFile);
            if (storedBundle != null) {
                // Stored entries are merged in, overwriting keys already present in the given
                // bundle.
                bundle.putAll(storedBundle);
            }

            // With false, the file stays on disk, so the same id can be restored again later.
            if (deleteAfterRestore && bundleFile.exists()) {
                bundleFile.delete();
            }
        }
    }

    /**
     * Method for saving a bundle. It should be called during onSaveInstanceState().
     *
     * @param bundle Current fragment bundle. Data will be stored and the bundle will be cleared,
     *               unless writing the file fails.
     */
    public void saveBundle(Bundle bundle) {
        if (Build.VERSION.SDK_INT >= 24 && bundle != null) {
            // Each save takes the next id; the counter defaults to 1, so the first file is
            // "2.bin". A newer state never overwrites an older file.
            long id = preferences.getLong("lastStoredBundleId", 1) + 1;
            preferences.edit().putLong("lastStoredBundleId", id).apply();
            File bundleFile = new File(cacheDirectory, id + ".bin");
            writeBundle(bundle, bundleFile);
            if (!bundleFile.exists()) {
                return;
            }

            // Clear bundle, and save only cache id.
            bundle.clear();
            bundle.putLong(KEY_STORED_BUNDLE_ID, id);
        }
    }
}
