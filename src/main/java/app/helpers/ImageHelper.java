/*
 * Loads an image from a URI as JPEG bytes at quality 90, shrinking any image larger than 1920 x
 * 1080 pixels in area to fit that box in its own orientation.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageHelper {

    private static final int MAX_PIXELS = 1920 * 1080;

    public static byte[] loadBitmap(Context context, Uri uri) throws IOException {
        Bitmap bitmap;
        // Decodes at full size with no sampling, so a very large input is held in memory whole
        // before it is scaled.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // An undecodable stream, or a null stream from the resolver, leaves bitmap null and is
        // turned into an IOException.
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + uri);
        }
        // Landscape gets a box 1920 wide and 1080 high, portrait and square the reverse;
        // scaleBitmap takes maxHeight first. E.g. 4000 x 3000: min(1920/4000, 1080/3000)=0.36
        // gives 1440 x 1080.
        if (bitmap.getWidth() * bitmap.getHeight() > MAX_PIXELS) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                bitmap = scaleBitmap(bitmap, 1080, 1920);
            } else {
                bitmap = scaleBitmap(bitmap, 1920, 1080);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int maxHeight, int maxWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        // Never enlarges: a bitmap already within both limits is returned as the same object.
        if (scale >= 1f) {
            return bitmap;
        }
        // Clamped to at least one pixel so an extreme aspect ratio cannot round a side to zero.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
