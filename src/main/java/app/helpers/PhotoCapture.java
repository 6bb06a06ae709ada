/*
 * Creates uniquely named JPEG files in the app's external pictures directory and remembers the
 * path of the latest one. That file either gets a content Uri handed to a camera or receives a
 * Bitmap written into it. photoPath is shared state: each new file overwrites it, and getPhotoUri
 * turns it back into a Uri.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import pl.milerio.base.MilerioApplication;

public class PhotoCapture {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss",
            Locale.getDefault());
    /**
     * Holds the "file:"-prefixed absolute path of the latest file, or whatever setPhotoPath
     * stored; it is null after clearPhotoPath.
     */
    private String photoPath;

    private File createImageFile(final Context context) throws IOException {
        String timeStamp = dateFormat.format(Calendar.getInstance().getTime());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts a random part between the prefix and ".jpg", so two calls in the
        // same second still give distinct files.
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        photoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    public void clearPhotoPath() {
        photoPath = null;
    }

    public Uri createPhotoUri(final Context context) throws IOException {
        File photoFile  = createImageFile(context);
        // The authority is the package name plus ".file_provider" and must match the provider
        // declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".file_provider", photoFile);
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public Uri getPhotoUri() {
        if (photoPath != null) {
            return Uri.parse(photoPath);
        }
        return null;
    }

    public Uri saveBitmap(final Bitmap bitmap) {
        try
        {
            final File file = createImageFile(MilerioApplication.getInstance());
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Returns a plain file Uri, unlike createPhotoUri. On IOException null is returned,
            // and photoPath may already point at the new, empty file.
            return Uri.fromFile(file);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public void setPhotoPath(final String photoPath) {
        this.photoPath = photoPath;
    }
}
