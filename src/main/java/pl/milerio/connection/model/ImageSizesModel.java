/*
 * Holds URLs for a plain image and a circle image, each in a map keyed by size strings, and picks
 * one for a requested size. Gson fills the two maps from the "image" and "circle" keys, and
 * subclasses inherit the lookups. A lookup falls back to the SIZE_DEFAULT entry when the requested
 * size is absent. It returns null when the map itself is null, so callers must handle null URLs.
 */
package pl.milerio.connection.model;

import android.content.res.Resources;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageSizesModel {

    public static final String SIZE_32 = "32";
    public static final String SIZE_45 = "45";
    public static final String SIZE_64 = "64";
    public static final String SIZE_90 = "90";
    public static final String SIZE_128 = "128";
    public static final String SIZE_180 = "180";
    public static final String SIZE_256 = "256";
    public static final String SIZE_360 = "360";
    public static final String SIZE_512 = "512";
    public static final String SIZE_720 = "720";

    // One of the ten size keys, so that a plain-URL image survives a toJson/deserializer round trip.
    public static final String SIZE_DEFAULT = SIZE_256;

    /**
     * Holds the same ten sizes as the SIZE_ constants, in ascending order; getImage() walks this
     * list from the end so that it prefers the largest size.
     */
    public static final List<Integer> IMAGE_SIZES = Arrays.asList(32, 45, 64, 90, 128, 180, 256, 360, 512, 720);

    @SerializedName("image")
    Map<String, String> images;

    @SerializedName("circle")
    Map<String, String> circleImages;

    /**
     * Maps the system display density to a size key: up to 160 dpi gives "256", up to 240 gives
     * "360", up to 320 gives "512", and anything higher gives "720". For example, 480 dpi yields
     * "720".
     */
    public static String getFlashcardAppropriateSize() {
        int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        if (densityDpi <= 160) {
            return SIZE_256;
        } else if (densityDpi <= 240) {
            return SIZE_360;
        } else if (densityDpi <= 320) {
            return SIZE_512;
        }
        return SIZE_720;
    }

    /**
     * Returns the URL stored for size, or the SIZE_DEFAULT entry when that key is missing or maps
     * to null; a null map yields null. For example, asking for "45" when only "256" is present
     * returns the 256 URL.
     */
    private static String findImage(Map<String, String> sizes, String size) {
        if (sizes == null) {
            return null;
        }
        String url = sizes.get(size);
        return url != null ? url : sizes.get(SIZE_DEFAULT);
    }

    public void setImages(Map<String, String> images) {
        this.images = images;
    }

    public void setCircleImages(Map<String, String> circleImages) {
        this.circleImages = circleImages;
    }

    /**
     * With no size given, prefers the SIZE_DEFAULT entry, then scans from 720 down to 32 and
     * returns the first non-null URL. For example, a map holding only "32" and "90" yields the 90
     * URL. Returns null when the map is null or holds none of the ten keys.
     */
    public String getImage() {
        if (images == null) {
            return null;
        }
        String url = images.get(SIZE_DEFAULT);
        for (int i = IMAGE_SIZES.size() - 1; url == null && i >= 0; i--) {
            url = images.get(String.valueOf(IMAGE_SIZES.get(i)));
        }
        return url;
    }

    public String getImage(String size) {
        return findImage(images, size);
    }

    /**
     * Creates the map on first use, so a model built without JSON can still carry one URL. The URL
     * replaces any existing SIZE_DEFAULT entry, which every sized lookup falls back to.
     */
    public void setImage(String url) {
        if (images == null) {
            images = new HashMap<>();
        }
        images.put(SIZE_DEFAULT, url);
    }

    public String getImage256() {
        return findImage(images, SIZE_256);
    }

    /**
     * Each circle getter reads circleImages rather than images, with the same fallback to the
     * default-size entry.
     */
    public String getCircleImage32() {
        return findImage(circleImages, SIZE_32);
    }

    public String getCircleImage64() {
        return findImage(circleImages, SIZE_64);
    }

    public String getCircleImage90() {
        return findImage(circleImages, SIZE_90);
    }

    public String getCircleImage128() {
        return findImage(circleImages, SIZE_128);
    }

    public String getCircleImage256() {
        return findImage(circleImages, SIZE_256);
    }

    public String getCircleImage512() {
        return findImage(circleImages, SIZE_512);
    }
}
