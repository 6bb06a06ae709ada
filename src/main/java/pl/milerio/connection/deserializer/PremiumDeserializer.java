/*
 * Builds a PremiumModel from a JSON object. Plain fields are set only when their key is present.
 * The two dates, validTo and promotionValidTo, are parsed with a RestClientDateSerializer; a
 * JsonParseException is logged rather than thrown, so a bad date leaves that field null instead of
 * failing the whole object.
 */
package pl.milerio.connection.deserializer;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import pl.milerio.connection.RestClientDateSerializer;
import pl.milerio.connection.model.PremiumModel;

public class PremiumDeserializer implements JsonDeserializer<PremiumModel> {

    @Override
    public PremiumModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonObject jsonObject = json.getAsJsonObject();
        PremiumModel model = new PremiumModel();
        // Each guard here only decides whether the setter runs; a missing key leaves the model's
        // constructed default.
        JsonElement element = jsonObject.get("drops");
        if (element != null)
            model.setDrops(element.getAsInt());
        element = jsonObject.get("dropsOk");
        if (element != null)
            model.setDropsOk(element.getAsBoolean());
        element = jsonObject.get("school");
        if (element != null)
            model.setSchool(element.getAsBoolean());
        element = jsonObject.get("username");
        if (element != null)
            model.setUsername(element.getAsString());
        element = jsonObject.get("valid");
        if (element != null)
            model.setValid(element.getAsBoolean());

        RestClientDateSerializer dateSerializer = new RestClientDateSerializer();
        // validTo is always handed to the serializer, even when the key is missing, and setValidTo
        // always runs, so the field is null whenever parsing throws.
        JsonElement validToElement = jsonObject.get("validTo");
        Date validTo = null;
        try {
            validTo = dateSerializer.deserialize(validToElement, null, context);
        } catch (JsonParseException e) {
            // The log message includes the raw JSON element, so the value that failed to parse can
            // be seen.
            Log.e(PremiumDeserializer.class.getSimpleName(), "Error parsing date: " + validToElement);
        }
        model.setValidTo(validTo);

        element = jsonObject.get("language");
        if (element != null)
            model.setLanguage(element.getAsString());
        element = jsonObject.get("coursesToSelect");
        if (element != null)
            model.setCoursesToSelect(element.getAsInt());
        element = jsonObject.get("flashcards");
        if (element != null)
            model.setFlashcards(element.getAsInt());
        element = jsonObject.get("isModerator");
        if (element != null)
            model.setModerator(element.getAsBoolean());
        element = jsonObject.get("promotion");
        if (element != null)
            model.setPromotion(element.getAsBoolean());
        element = jsonObject.get("promotionBanner");
        if (element != null)
            model.setPromotionBanner(element.getAsString());
        // promotionValidTo works differently: with no key the setter never runs, while a present
        // but unparsable value is logged and stored as null.
        Date promotionValidTo = null;
        element = jsonObject.get("promotionValidTo");
        if (element != null) {
            try {
                promotionValidTo = dateSerializer.deserialize(element, null, context);
            } catch (JsonParseException e) {
                Log.e(PremiumDeserializer.class.getSimpleName(), "Error parsing date: " + element);
            }
            model.setPromotionValidTo(promotionValidTo);
        }
        element = jsonObject.get("motivation");
        if (element != null)
            model.setMotivation(element.getAsString());


        return model;
    }

}
