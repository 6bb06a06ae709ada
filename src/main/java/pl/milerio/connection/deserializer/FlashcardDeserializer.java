/*
 * Turns one flashcard JSON object into a FlashcardModel. Scalar fields are copied only when their
 * key holds a non-null value, and six timestamps share one RestClientDateSerializer. The image map
 * comes from the inherited readImageSizes, and one PageDeserializer builds the question and each
 * answer. LessonDeserializer uses it for every element of a lesson's flashcards array.
 */
package pl.milerio.connection.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.RestClientDateSerializer;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.PageModel;

public class FlashcardDeserializer extends ImageSizesDeserializer<FlashcardModel> {

    @Override
    public FlashcardModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonObject jsonObject = json.getAsJsonObject();
        FlashcardModel model = new FlashcardModel();
        // Each guard below skips both a missing key and an explicit JSON null, so getAs* is never
        // called on a JsonNull and the model keeps its constructed default for that field.
        JsonElement element = jsonObject.get("id");
        if (element != null && !element.isJsonNull())
            model.setId(element.getAsLong());
        element = jsonObject.get("new");
        if (element != null && !element.isJsonNull())
            model.setNew(element.getAsBoolean());
        element = jsonObject.get("hard");
        if (element != null && !element.isJsonNull())
            model.setHard(element.getAsBoolean());
        element = jsonObject.get("count");
        if (element != null && !element.isJsonNull())
            model.setCount(element.getAsInt());
        element = jsonObject.get("good");
        if (element != null && !element.isJsonNull())
            model.setGood(element.getAsInt());
        // Key names differ from the model here: "from" fills the lesson title and "fromid" the
        // lesson id.
        element = jsonObject.get("from");
        if (element != null && !element.isJsonNull())
            model.setLessonTitle(element.getAsString());
        element = jsonObject.get("fromid");
        if (element != null && !element.isJsonNull())
            model.setLessonId(element.getAsLong());
        element = jsonObject.get("canEdit");
        if (element != null && !element.isJsonNull())
            model.setCanEdit(element.getAsBoolean());
        element = jsonObject.get("doneToday");
        if (element != null && !element.isJsonNull())
            model.setDoneToday(element.getAsBoolean());
        element = jsonObject.get("status");
        if (element != null && !element.isJsonNull())
            model.setStatus(element.getAsInt());
        element = jsonObject.get("interval");
        if (element != null && !element.isJsonNull())
            model.setInterval(element.getAsInt());
        RestClientDateSerializer dateSerializer = new RestClientDateSerializer();
        model.setLastModified(dateSerializer.deserialize(jsonObject.get("lastModified"), null, context));
        model.setLast(dateSerializer.deserialize(jsonObject.get("last"), null, context));
        model.setNext(dateSerializer.deserialize(jsonObject.get("next"), null, context));
        model.setIfGood(dateSerializer.deserialize(jsonObject.get("ifGood"), null, context));
        model.setIfWrong(dateSerializer.deserialize(jsonObject.get("ifWrong"), null, context));
        model.setStart(dateSerializer.deserialize(jsonObject.get("start"), null, context));
        // Images are read from the "fromimg" key rather than "image"; a missing key yields an
        // empty map.
        model.setImages(readImageSizes(jsonObject.get("fromimg")));

        // PageDeserializer keeps no state between calls, so one instance serves the question and
        // all answers.
        PageDeserializer pageDeserializer = new PageDeserializer();
        model.setQuestion(pageDeserializer.deserialize(jsonObject.get("question"), null, context));

        // Unlike the fields above, "answers" is read without a presence check, so the key must
        // hold an array. An empty array gives an empty list, and the answers keep their array
        // order.
        JsonArray answersArray = jsonObject.get("answers").getAsJsonArray();
        List<PageModel> answers = new ArrayList<>(answersArray.size());
        for (int i = 0; i < answersArray.size(); i++) {
            answers.add(pageDeserializer.deserialize(answersArray.get(i), null, context));
        }
        model.setAnswers(answers);

        return model;
    }

}
