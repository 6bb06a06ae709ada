/*
 * Builds a PaymentModel holding a URL and, when the JSON has a "post" object, its entries as a
 * string-to-string parameter map.
 */
package pl.milerio.connection.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.helpers.JsonValueReader;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import pl.milerio.connection.RestClientDateSerializer;
import pl.milerio.connection.model.PaymentModel;

public class PaymentDeserializer implements JsonDeserializer<PaymentModel> {

    @Override
    public PaymentModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonObject jsonObject = json.getAsJsonObject();
        RestClientDateSerializer dateSerializer = new RestClientDateSerializer();
        PaymentModel model = new PaymentModel();
        model.setUrl(JsonValueReader.getString(jsonObject.get("url")));
        // Without a "post" key, setPost is never called. With one, it must be an object whose
        // values are all primitives, each read with getAsString, so a number 10 becomes "10".
        if (jsonObject.has("post")) {
            Map<String, String> paramsMap = new HashMap<String, String>();
            for (Map.Entry<String, JsonElement> param : jsonObject.get("post").getAsJsonObject().entrySet()) {
                paramsMap.put(param.getKey(), param.getValue().getAsString());
            }
            model.setPost(paramsMap);
        }
        return model;
    }

}
