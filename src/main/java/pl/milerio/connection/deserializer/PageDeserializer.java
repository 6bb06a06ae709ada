/*
 * Builds a PageModel, the question or one answer of a flashcard, from a page JSON object;
 * FlashcardDeserializer calls it for both.
 */
package pl.milerio.connection.deserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import com.google.gson.reflect.TypeToken;

import pl.milerio.connection.model.MetaModel;
import pl.milerio.connection.model.PageModel;

public class PageDeserializer extends ImageSizesDeserializer<PageModel> {

    @Override
    public PageModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonObject jsonObject = json.getAsJsonObject();
        PageModel model = new PageModel();
        // text, correct and meta are read without checks, so every page object must contain them.
        // The four optional strings below are set only when present and non-null.
        model.setText(jsonObject.get("text").getAsString());
        model.setCorrect(jsonObject.get("correct").getAsBoolean());
        JsonElement element = jsonObject.get("audioExample");
        if (element != null && !element.isJsonNull())
            model.setAudioExample(element.getAsString());
        element = jsonObject.get("audioText");
        if (element != null && !element.isJsonNull())
            model.setAudioText(element.getAsString());
        element = jsonObject.get("hint");
        if (element != null && !element.isJsonNull())
            model.setHint(element.getAsString());
        element = jsonObject.get("ipa");
        if (element != null && !element.isJsonNull())
            model.setIpa(element.getAsString());

        // meta and examples are mapped by a plain Gson instance built per call, so no custom
        // adapters are applied to them.
        Gson gson = new Gson();
        model.setMeta(gson.fromJson(jsonObject.get("meta").getAsJsonObject(), MetaModel.class));

        Type type = new TypeToken<List<String>>(){}.getType();
        List<String> list = gson.fromJson(jsonObject.get("examples"), type);
        // A missing or JSON-null "examples" key makes Gson return null. It is replaced by the
        // shared immutable empty list, so callers must not add to it.
        model.setExamples(list == null ? Collections.EMPTY_LIST : list);
        model.setImages(readImageSizes(jsonObject.get("image")));

        element = jsonObject.get("link");
        if (element != null)
            model.setLink(element.getAsString());

        return model;
    }

}
