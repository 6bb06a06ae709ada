/*
 * Supplies Gson-backed converters for Retrofit. For each declared body type, it asks the shared
 * Gson instance for a TypeAdapter and wraps that adapter in a request or response converter. The
 * Gson passed to create is kept for the factory's lifetime and handed to every converter it
 * builds.
 */
package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * A {@link Converter.Factory} that reads and writes request and response bodies as JSON with {@link Gson}.
 */
public final class GsonConverterFactory extends Converter.Factory {
    /**
     * 创建一个需要{@code gson}进行序列化和反序列化的实例
     */
    public static GsonConverterFactory create(Gson gson) {
        // A null Gson fails here, when the factory is built, rather than later when the first body
        // is converted.
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                   Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Parameter and method annotations are not consulted; only the declared type picks the
        // adapter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                    Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
