/*
 * Re-encodes an image file as a downsampled JPEG next to the original, which is left untouched;
 * null means the file could not be decoded.
 */
package app.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCompressor {
    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    public static File compress(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        // Decoding bounds only reads the size without allocating pixels; zero or negative
        // dimensions mean the format was not recognised.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving would still leave the longest side at
        // 1280 or more; e.g. for 5000 px, 5000/2=2500 continues and 5000/4=1250 stops, so size 2
        // decodes about 2500 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        File compressed = File.createTempFile("compressed", ".jpg", file.getParentFile());
        try (OutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            // Recycled in finally so the pixel memory is freed even when compress throws.
            bitmap.recycle();
        }
        return compressed;
    }
}
