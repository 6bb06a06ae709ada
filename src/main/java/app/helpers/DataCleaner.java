/*
 * Helpers that turn URIs into files: resolveFile maps a file or content URI to a java.io.File,
 * copying content into the app cache, while mimeType and isImage guess types from the file name
 * alone. deleteRecursive removes a tree and readUri opens a stream. Failures come back as null,
 * except in deleteRecursive, which ignores them.
 */
package app.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class DataCleaner {

    public static File resolveFile(Context context, Uri uri) {
        if (uri == null) return null;
        // A URI with no scheme or a file: scheme is used as a path directly, with no copy and no
        // existence check.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String name = "upload";
        // Asks the provider for a display name; a missing row, a null value or a provider error
        // leaves the default name.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                // getName keeps only the last path segment, so a name like a/b.png becomes b.png
                // and the copy stays inside the cache directory.
                String display = new File(cursor.getString(0)).getName();
                // Empty, . and .. would name the cache directory or its parent, so they fall back
                // to upload.
                if (!display.isEmpty() && !".".equals(display) && !"..".equals(display)) name = display;
            }
        } catch (RuntimeException e) {
            // keep the default name
        }
        // The same display name maps to the same cache file, so a later pick overwrites an earlier
        // copy.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null, which copy then dereferences; that
            // NullPointerException is caught along with IOException and yields null.
            copy(in, out);
        } catch (IOException | NullPointerException e) {
            return null;
        }
        return file;
    }

    public static boolean isImage(File file) {
        String type = mimeType(file);
        return type != null && type.startsWith("image/");
    }

    /**
     * Tries the lowercased extension with MimeTypeMap, then URLConnection's name table, then
     * application/octet-stream; e.g. Photo.JPG gives image/jpeg. Only a null file yields null.
     */
    public static String mimeType(File file) {
        if (file == null) return null;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(name);
        }
        return type != null ? type : "application/octet-stream";
    }

    public static void deleteRecursive(File file) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // Children go first because a non-empty directory cannot be deleted; every delete result
        // is ignored.
        file.delete();
    }

    /**
     * Returns null when the resolver throws an IOException, for example when the file is missing.
     */
    public static InputStream readUri(Context context, Uri uri) {
        try {
            return context.getContentResolver().openInputStream(uri);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Leaves both streams open; the caller's try-with-resources closes them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
