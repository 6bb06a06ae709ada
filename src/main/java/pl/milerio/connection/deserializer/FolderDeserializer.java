/*
 * Maps one folder JSON object onto a FolderModel. Most fields go straight through JsonValueReader
 * and the image goes through the inherited readImageSizes. The last-modified date goes through a
 * fresh RestClientDateSerializer, and the textual type is translated into the FolderModel.Type
 * enum. LessonDeserializer also uses it for each entry of a lesson's folders array.
 */
package pl.milerio.connection.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.helpers.JsonValueReader;

import java.lang.reflect.Type;

import pl.milerio.connection.RestClientDateSerializer;
import pl.milerio.connection.model.FolderModel;

public class FolderDeserializer extends ImageSizesDeserializer<FolderModel> {

    @Override
    public FolderModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonObject jsonObject = json.getAsJsonObject();
        FolderModel model = new FolderModel();

        model.setId(JsonValueReader.getInt(jsonObject.get("id")));
        model.setName(JsonValueReader.getString(jsonObject.get("name")));
        // Folders take their images from the "image" key; a missing key, a JSON null or an array
        // yields an empty map.
        model.setImages(readImageSizes(jsonObject.get("image")));
        // The type is matched case-sensitively against five strings. Any other string, a missing
        // key or a JSON null never calls setType, so the model keeps its default. For example,
        // "Folder" with a capital F matches no case.
        JsonElement element = jsonObject.get("type");
        if (element != null && !element.isJsonNull()) {
            switch (element.getAsString()) {
                case "folder":
                    model.setType(FolderModel.Type.FOLDER);
                    break;
                case "free":
                    model.setType(FolderModel.Type.FREE);
                    break;
                case "trial":
                    model.setType(FolderModel.Type.TRIAL);
                    break;
                case "mySets":
                    model.setType(FolderModel.Type.MY_SETS);
                    break;
                case "course":
                    model.setType(FolderModel.Type.COURSE);
                    break;
            }
        }
        // Several JSON keys differ from the setter names. "course" fills the course id, "all" and
        // "hard" fill the counts, "new" fills the new-flashcard count, and "isDone"/"isNewDone"
        // fill the done flags.
        model.setCourseId(JsonValueReader.getInt(jsonObject.get("course")));
        model.setAllCount(JsonValueReader.getInt(jsonObject.get("all")));
        model.setHardCount(JsonValueReader.getInt(jsonObject.get("hard")));
        model.setNewToday(JsonValueReader.getInt(jsonObject.get("newToday")));
        model.setForToday(JsonValueReader.getInt(jsonObject.get("forToday")));
        model.setDoneToday(JsonValueReader.getInt(jsonObject.get("doneToday")));
        model.setRemainingToday(JsonValueReader.getInt(jsonObject.get("remainingToday")));
        model.setInLearning(JsonValueReader.getInt(jsonObject.get("inLearning")));
        model.setRemaining(JsonValueReader.getInt(jsonObject.get("remaining")));
        model.setDone(JsonValueReader.getBoolean(jsonObject.get("isDone")));
        model.setNewDone(JsonValueReader.getBoolean(jsonObject.get("isNewDone")));
        model.setCanDelete(JsonValueReader.getBoolean(jsonObject.get("canDelete")));
        model.setNewFlashcards(JsonValueReader.getInt(jsonObject.get("new")));
        model.setRand(JsonValueReader.getBoolean(jsonObject.get("rand")));
        model.setSetCount(JsonValueReader.getInt(jsonObject.get("set_count")));
        model.setHidden(JsonValueReader.getBoolean(jsonObject.get("hidden")));
        model.setMp3(JsonValueReader.getBoolean(jsonObject.get("mp3")));
        model.setMotivation(JsonValueReader.getString(jsonObject.get("motivation")));
        model.setTotal(JsonValueReader.getInt(jsonObject.get("total")));
        model.setPin(JsonValueReader.getBoolean(jsonObject.get("pin")));

        // Only one date is read here, so the serializer is created inline instead of being held in
        // a local.
        model.setLastModified(new RestClientDateSerializer().deserialize(jsonObject.get("lastModified"), null, context));

        return model;
    }

}
