/*
 * Builds an AuthorModel from a Gson JSON object. Numbers and text go through JsonValueReader and
 * the three timestamps go through a RestClientDateSerializer. LessonDeserializer calls it directly
 * for a lesson's nested author.
 */
package pl.milerio.connection.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.helpers.JsonValueReader;

import java.lang.reflect.Type;

import pl.milerio.connection.RestClientDateSerializer;
import pl.milerio.connection.model.AuthorModel;

public class AuthorDeserializer implements JsonDeserializer<AuthorModel> {

    @Override
    public AuthorModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonObject jsonObject = json.getAsJsonObject();
        // One date serializer is created per call and reused for lastModified, create and
        // lastvisit; each call gives it a null type and the caller's context.
        RestClientDateSerializer dateSerializer = new RestClientDateSerializer();
        AuthorModel model = new AuthorModel();
        model.setId(JsonValueReader.getInt(jsonObject.get("id")));
        model.setLastModified(dateSerializer.deserialize(jsonObject.get("lastModified"), null, context));
        model.setName(JsonValueReader.getString(jsonObject.get("name")));
        model.setCreate(dateSerializer.deserialize(jsonObject.get("create"), null, context));
        model.setLastvisit(dateSerializer.deserialize(jsonObject.get("lastvisit"), null, context));
        model.setRank(JsonValueReader.getInt(jsonObject.get("rank")));
        return model;
    }

}
