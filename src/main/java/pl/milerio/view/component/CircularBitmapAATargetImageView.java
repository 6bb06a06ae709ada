/*
 * A plain View that serves as a Picasso Target: a loaded bitmap is posted to the UI thread,
 * stored, and the view is redrawn. Each draw scales the stored bitmap to the view's current size
 * and paints it from the top-left corner with an anti-aliased Paint. Failed loads and placeholders
 * are ignored, so the bitmap already stored stays on screen.
 */
package pl.milerio.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class CircularBitmapAATargetImageView extends View implements Target {

    private Bitmap bitmap;
    private Paint paint;

    public CircularBitmapAATargetImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void updateBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        postInvalidate();
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        if (bitmap != null) {
            // The scaled copy replaces the stored bitmap, so later draws at the same size rescale
            // an image that already fits.
            bitmap = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), true);
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // Stores the bitmap without invalidating, so it appears only on the next draw.
        this.bitmap = bitmap;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Posting through the view's queue keeps the store and the redraw on the UI thread.
        post(() ->
                updateBitmap(bitmap));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // Left blank.
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Left blank.
    }
}
