package converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;

import retrofit2.Converter;

import ze.f0_2;

/**将JSON转换为对象*/
final class GsonResponseBodyConverter<T> implements Converter<f0_2, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(f0_2 value){
        pa.a_2 jsonReader = gson.q(value.h());
        try {
            T result = adapter.b(jsonReader);
            // Any content after the first parsed JSON value is rejected instead of being silently
            // ignored.
            if (jsonReader.E0() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }
}
