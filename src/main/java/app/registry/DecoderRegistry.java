/*
 * Keeps Glide ResourceEncoder instances per data class, in registration order. find returns the
 * first entry whose class is the requested class or a supertype of it, so an entry for Object
 * added early shadows more specific ones added later; it returns null when nothing matches. Both
 * public methods synchronize on the registry.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

public class DecoderRegistry {
    private final List<DecoderEntry<?>> entries = new ArrayList<>();

    public synchronized <T> void add(@NonNull Class<T> dataClass, @NonNull ResourceEncoder<T> decoder) {
        entries.add(new DecoderEntry<>(dataClass, decoder));
    }

    @Nullable
    public synchronized <T> ResourceEncoder<T> find(@NonNull Class<T> dataClass) {
        for (DecoderEntry<?> entry : entries)
            if (entry.handles(dataClass))
                return (ResourceEncoder<T>) entry.decoder;
        return null;
    }

    private static final class DecoderEntry<T> {
        private final Class<T> dataClass;
        final ResourceEncoder<T> decoder;

        DecoderEntry(@NonNull Class<T> dataClass, @NonNull ResourceEncoder<T> decoder) {
            this.dataClass = dataClass;
            this.decoder = decoder;
        }

        boolean handles(@NonNull Class<?> dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
