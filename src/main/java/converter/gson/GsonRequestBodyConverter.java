package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

import ze.d0_2;
import ze.x_2;

/** Convert objects to JSON */
final class GsonRequestBodyConverter<T> implements Converter<T, d0_2> {
    /**
     * Every request body is labelled as UTF-8 JSON, matching the charset the writer below encodes
     * with.
     */
    private static final x_2 JSON_MEDIA_TYPE = x_2.e("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public d0_2 convert(T value) throws IOException {
        mf.f_2 buffer = new mf.f_2();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.E0(), UTF_8);
        JsonWriter jsonWriter = gson.r(writer);
        adapter.d(jsonWriter, value);
        // Closing the JSON writer flushes the stream writer's buffered characters into the buffer;
        // reading the buffer before this could lose the tail.
        jsonWriter.close();
        return d0_2.e(JSON_MEDIA_TYPE, buffer.G0());
    }
}
