package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import codec.Decoder;

public class DecoderRegistry {
    private final List<DecoderEntry<?>> entries = new ArrayList<>();

    public synchronized <T> void add(@NonNull Class<T> dataClass, @NonNull Decoder<T> decoder) {
        entries.add(new DecoderEntry<>(dataClass, decoder));
    }

    @Nullable
    public synchronized <T> Decoder<T> find(@NonNull Class<T> dataClass) {
        for (DecoderEntry<?> entry : entries)
            if (entry.handles(dataClass))
                return (Decoder<T>) entry.decoder;
        return null;
    }

    private static final class DecoderEntry<T> {
        private final Class<T> dataClass;
        final Decoder<T> decoder;

        DecoderEntry(@NonNull Class<T> dataClass, @NonNull Decoder<T> decoder) {
            this.dataClass = dataClass;
            this.decoder = decoder;
        }

        boolean handles(@NonNull Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
