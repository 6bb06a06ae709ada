/*
 * Assembles a LessonModel from a lesson JSON object, the deepest of these deserializers. Besides
 * its own scalar fields, it builds the nested author with AuthorDeserializer, each flashcard with
 * FlashcardDeserializer (which in turn builds pages) and each folder with FolderDeserializer. The
 * caller's context is passed down every level with a null type, which none of the nested
 * deserializers read. One RestClientDateSerializer, created at the start, handles all the dates.
 */
package pl.milerio.connection.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.helpers.JsonValueReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import pl.milerio.connection.RestClientDateSerializer;
import pl.milerio.connection.model.FlashcardModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.LessonModel;

public class LessonDeserializer extends ImageSizesDeserializer<LessonModel> {

    @Override
    public LessonModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        RestClientDateSerializer dateSerializer = new RestClientDateSerializer();
        AuthorDeserializer authorDeserializer = new AuthorDeserializer();
        final JsonObject jsonObject = json.getAsJsonObject();
        LessonModel model = new LessonModel();

        model.setId(JsonValueReader.getInt(jsonObject.get("id")));
        model.setLastModified(dateSerializer.deserialize(jsonObject.get("lastModified"), null, context));
        model.setJnId(JsonValueReader.getInt(jsonObject.get("jn_id")));
        model.setName(JsonValueReader.getString(jsonObject.get("name")));
        model.setDesc(JsonValueReader.getString(jsonObject.get("desc")));
        // The author is built only when the key exists; without it, setAuthor is never called.
        if (jsonObject.has("author")) {
            model.setAuthor(authorDeserializer.deserialize(jsonObject.get("author"), null, context));
        }
        // JSON "private" maps to setPriv, and "create_time" and "update_time" map to the created
        // and updated dates.
        model.setPriv(JsonValueReader.getBoolean(jsonObject.get("private")));
        model.setRestricted(JsonValueReader.getBoolean(jsonObject.get("restricted")));
        model.setAccess(JsonValueReader.getBoolean(jsonObject.get("access")));
        model.setMediaAccess(JsonValueReader.getBoolean(jsonObject.get("mediaAccess")));
        model.setCreated(dateSerializer.deserialize(jsonObject.get("create_time"), null, context));
        model.setUpdated(dateSerializer.deserialize(jsonObject.get("update_time"), null, context));
        model.setFlashcardsCount(JsonValueReader.getInt(jsonObject.get("flashcards_count")));
        // q_lang and a_lang are stored as plain strings and are not turned into LanguageModel
        // objects.
        model.setqLang(JsonValueReader.getString(jsonObject.get("q_lang")));
        model.setaLang(JsonValueReader.getString(jsonObject.get("a_lang")));
        model.setApproved(JsonValueReader.getBoolean(jsonObject.get("approved")));
        model.setUrl(JsonValueReader.getString(jsonObject.get("url")));
        // "fromPackage" and "average_rate" are set only when the key holds a value, so their
        // absence or null keeps the model's default. The other fields always go through JsonValueReader.
        if (jsonObject.get("fromPackage") != null && !jsonObject.get("fromPackage").isJsonNull()) {
            model.setFromPackage(JsonValueReader.getInt(jsonObject.get("fromPackage")));
        }
        // The lesson image is read from "image" and gives an empty map when the key is absent.
        model.setImages(readImageSizes(jsonObject.get("image")));
        model.setVotesCount(JsonValueReader.getInt(jsonObject.get("votes_count")));
        if (jsonObject.get("average_rate") != null && !jsonObject.get("average_rate").isJsonNull()) {
            model.setAverageRate(JsonValueReader.getDouble(jsonObject.get("average_rate")));
        }
        model.setMp3(JsonValueReader.getBoolean(jsonObject.get("mp3")));
        model.setShortName(JsonValueReader.getString(jsonObject.get("shortName")));
        model.setAll(JsonValueReader.getInt(jsonObject.get("all")));
        model.setHard(JsonValueReader.getInt(jsonObject.get("hard")));
        model.setRemaining(JsonValueReader.getInt(jsonObject.get("remaining")));

        // A missing "flashcards" or "folders" key never calls that list's setter. A present array,
        // even an empty one, yields a new list in array order. Each flashcard element must contain
        // an answers array, since FlashcardDeserializer reads that key unguarded.
        FlashcardDeserializer flashcardDeserializer = new FlashcardDeserializer();
        JsonElement flashcardsArray = jsonObject.get("flashcards");
        if (flashcardsArray != null) {
            final List<FlashcardModel> flashcards = new ArrayList<>();
            JsonArray flashcardsJsonArray = flashcardsArray.getAsJsonArray();
            for (int i = 0; i < flashcardsJsonArray.size(); i++) {
                flashcards.add(flashcardDeserializer.deserialize(flashcardsJsonArray.get(i), null, context));
            }
            model.setFlashcards(flashcards);
        }

        // Folders follow the same pattern. Each element is mapped on its own, so a folder with an
        // unknown type string is still added to the list with its type unset.
        FolderDeserializer folderDeserializer = new FolderDeserializer();
        JsonElement foldersArray = jsonObject.get("folders");
        if (foldersArray != null) {
            final List<FolderModel> folders = new ArrayList<>();
            JsonArray foldersJsonArray = foldersArray.getAsJsonArray();
            for (int i = 0; i < foldersJsonArray.size(); i++) {
                folders.add(folderDeserializer.deserialize(foldersJsonArray.get(i), null, context));
            }
            model.setFolders(folders);
        }

        model.setCanEdit(JsonValueReader.getBoolean(jsonObject.get("canEdit")));

        return model;
    }

}
