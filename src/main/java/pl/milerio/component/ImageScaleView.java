/*
 * Scales its drawable to fill the frame like a crop, but never shrinks it, then centres it
 * horizontally and pins it to the top or bottom edge. The image matrix is rewritten each time the
 * frame is set. The edge comes from integer attribute index 0 of AttrGroups.dividerAttrs, read
 * once in the constructor.
 */
package pl.milerio.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.base.AttrGroups;

public class ImageScaleView extends AppCompatImageView {

    private enum ImageAlignment {

        TOP_CENTER(0),
        BOTTOM_CENTER(1);

        private final int value;

        private ImageAlignment(int value) {
            this.value = value;
        }

        /**
         * Unknown values fall back to TOP_CENTER, and so does a missing attribute through the
         * default of 0.
         */
        public static ImageAlignment fromValue(int value) {
            for (ImageAlignment alignment : values()) {
                if (alignment.value == value) {
                    return alignment;
                }
            }
            return TOP_CENTER;
        }
    }

    private ImageAlignment alignment = ImageAlignment.TOP_CENTER;

    public ImageScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrGroups.dividerAttrs, 0, 0);
            try {
                alignment = ImageAlignment.fromValue(a.getInteger(0, 0));

            } finally {
                a.recycle();
            }
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() != null) {
            float frameWidth = r - l;
            float frameHeight = b - t;
            float imgWidth = getDrawable().getIntrinsicWidth();
            float imgHeight = getDrawable().getIntrinsicHeight();

            float scaleFactor = 1;
            // Example: a 400x300 frame with a 200x200 image gives max(2.0, 1.5) = 2, so the image
            // becomes 400x400 with an x offset of (400-400)/2 = 0. TOP_CENTER uses y 0 and cuts
            // 100 px at the bottom, while BOTTOM_CENTER uses y 300-400 = -100 and cuts the top. An
            // image at least as large as the frame both ways keeps a factor of 1 and its natural
            // size.
            if (frameWidth > imgWidth || frameHeight > imgHeight) {
                scaleFactor = Math.max(frameWidth / imgWidth, frameHeight / imgHeight);
            }

            float scaledWidth = imgWidth * scaleFactor;
            float scaledHeight = imgHeight * scaleFactor;
            Matrix matrix = getImageMatrix();
            matrix.setScale(scaleFactor, scaleFactor, 0, 0);

            switch (alignment) {
                case TOP_CENTER:
                    matrix.postTranslate((frameWidth - scaledWidth) / 2.0f, 0f);
                    break;
                case BOTTOM_CENTER:
                    matrix.postTranslate((frameWidth - scaledWidth) / 2.0f, frameHeight - scaledHeight);
                    break;
            }

            setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }
}
