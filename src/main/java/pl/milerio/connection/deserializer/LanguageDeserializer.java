/*
 * Builds a LanguageModel from a language JSON object and fills two separate image maps, from
 * "image" and "circle", through the inherited readImageSizes.
 */
package pl.milerio.connection.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.helpers.JsonValueReader;

import java.lang.reflect.Type;

import pl.milerio.connection.model.LanguageModel;

public class LanguageDeserializer extends ImageSizesDeserializer<LanguageModel> {

    @Override
    public LanguageModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonObject jsonObject = json.getAsJsonObject();
        LanguageModel model = new LanguageModel();
        // These keys are read without presence checks, so id, code, iso639_2, name, name_pl,
        // popular and native must all be present and non-null. Only "available" goes through
        // JsonValueReader.
        model.setId(jsonObject.get("id").getAsInt());
        model.setCode(jsonObject.get("code").getAsString());
        model.setIsoCode(jsonObject.get("iso639_2").getAsString());
        model.setName(jsonObject.get("name").getAsString());
        model.setNamePl(jsonObject.get("name_pl").getAsString());
        // "popular" comes either as a boolean or as 0/1
        boolean isBoolean = jsonObject.get("popular").getAsJsonPrimitive().isBoolean();
        // In the numeric form only exactly 1 counts as popular: 1 gives true, while 0 or 2 give
        // false.
        boolean popular = isBoolean
                ? jsonObject.get("popular").getAsBoolean()
                : jsonObject.get("popular").getAsInt() == 1;
        model.setPopular(popular);
        model.setNameNative(jsonObject.get("native").getAsString());
        model.setAvailable(JsonValueReader.getBoolean(jsonObject.get("available")));
        model.setImages(readImageSizes(jsonObject.get("image")));
        model.setCircleImages(readImageSizes(jsonObject.get("circle")));
        return model;
    }

}
