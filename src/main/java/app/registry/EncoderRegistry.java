package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Encoder;

/**
 * Contains all known {@link Encoder}s for a variety of data types.
 */
public class EncoderRegistry {
    private final List<EncoderEntry<?>> entries = new ArrayList<>();

    public synchronized <Z> void register(
            @NonNull Class<Z> type,
            @NonNull Encoder<Z> encoder) {
        entries.add(new EncoderEntry<>(type, encoder));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public synchronized <Z> Encoder<Z> get(@NonNull Class<Z> type) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            EncoderEntry<?> entry = entries.get(i);
            if (entry.handles(type)) {
                return (Encoder<Z>) entry.encoder;
            }
        }
        return null;
    }

    /**
     * Contains the type and encoder that can encode data of the specified type.
     *
     * @param <Z> The type of data that the encoder can encode.
     */
    private static final class EncoderEntry<Z> {
        final Encoder<Z> encoder;

        private final Class<Z> type;

        EncoderEntry(@NonNull Class<Z> type, @NonNull Encoder<Z> encoder) {
            this.type = type;
            this.encoder = encoder;
        }

        boolean handles(@NonNull Class<?> dataType) {
            return type.isAssignableFrom(dataType);
        }
    }
}
