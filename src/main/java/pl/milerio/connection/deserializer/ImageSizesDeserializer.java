/*
 * Shared base for the deserializers whose models carry images. It supplies readImageSizes, which
 * turns the two shapes an image can take in JSON into one map from size key to URL. Subclasses
 * still implement deserialize themselves.
 */
package pl.milerio.connection.deserializer;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import pl.milerio.connection.model.ImageSizesModel;

abstract class ImageSizesDeserializer<T> implements JsonDeserializer<T> {

    /**
     * Copies a size only when its value is a primitive, so a JSON null or a nested value under
     * that key is skipped rather than stored.
     */
    private void putSizeIfPresent(String size, JsonObject jsonObject, Map<String, String> sizes) {
        JsonElement sizeEntry = jsonObject.get(size);
        if (sizeEntry != null && sizeEntry.isJsonPrimitive())
            sizes.put(size, sizeEntry.getAsString());
    }

    // The image is either a single URL or an object holding one URL per size.
    Map<String, String> readImageSizes(JsonElement imageElement) {
        Map<String, String> imageSizes = new HashMap<>();
        // A missing key gives an empty, mutable map, never null. A JSON null or an array falls
        // through both branches and also yields an empty map.
        if (imageElement == null)
            return imageSizes;
        if (imageElement.isJsonPrimitive()) {
            imageSizes.put(ImageSizesModel.SIZE_DEFAULT, imageElement.getAsString());
        } else if (imageElement.isJsonObject()) {
            final JsonObject jsonObject = imageElement.getAsJsonObject();
            // Only these ten size keys are copied and any other key is ignored, so an object
            // holding two of them yields a two-entry map.
            putSizeIfPresent(ImageSizesModel.SIZE_32, jsonObject, imageSizes);
            putSizeIfPresent(ImageSizesModel.SIZE_45, jsonObject, imageSizes);
            putSizeIfPresent(ImageSizesModel.SIZE_64, jsonObject, imageSizes);
            putSizeIfPresent(ImageSizesModel.SIZE_90, jsonObject, imageSizes);
            putSizeIfPresent(ImageSizesModel.SIZE_128, jsonObject, imageSizes);
            putSizeIfPresent(ImageSizesModel.SIZE_180, jsonObject, imageSizes);
            putSizeIfPresent(ImageSizesModel.SIZE_256, jsonObject, imageSizes);
            putSizeIfPresent(ImageSizesModel.SIZE_360, jsonObject, imageSizes);
            putSizeIfPresent(ImageSizesModel.SIZE_512, jsonObject, imageSizes);
            putSizeIfPresent(ImageSizesModel.SIZE_720, jsonObject, imageSizes);
        }
        return imageSizes;
    }

}
