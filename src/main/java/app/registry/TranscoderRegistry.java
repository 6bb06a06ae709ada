/*
 * Stores resource transcoders in named buckets and answers lookups by walking the buckets in the
 * current key order. register files a transcoder under its key, creating the bucket and appending
 * the key on first use. get collects every matching transcoder, and getTranscodedClasses collects
 * each matching output class once. setKeyOrder moves chosen keys to the front, which changes the
 * order of results from both lookups. Every public method synchronizes on the registry.
 */
package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class TranscoderRegistry {
    /**
     * Bucket names in lookup order; after setKeyOrder this can include names that have no bucket
     * in transcoders.
     */
    private final List<String> keys = new ArrayList<>();
    private final Map<String, List<TranscoderEntry<?, ?>>> transcoders = new HashMap<>();

    @NonNull
    private synchronized List<TranscoderEntry<?, ?>> getOrCreateList(@NonNull String key) {
        // A key is appended only on its first registration, so it keeps its position until
        // setKeyOrder moves it.
        if (!keys.contains(key))
            keys.add(key);
        List<TranscoderEntry<?, ?>> entries = transcoders.get(key);
        if (entries == null) {
            entries = new ArrayList<>();
            transcoders.put(key, entries);
        }
        return entries;
    }

    public synchronized <T, R> void register(
            @NonNull String key,
            @NonNull ResourceTranscoder<T, R> transcoder,
            @NonNull Class<T> dataClass,
            @NonNull Class<R> transcodedClass) {
        getOrCreateList(key).add(new TranscoderEntry<>(dataClass, transcodedClass, transcoder));
    }

    @NonNull
    public synchronized <T, R> List<ResourceTranscoder<T, R>> get(
            @NonNull Class<T> dataClass,
            @NonNull Class<R> transcodedClass) {
        final List<ResourceTranscoder<T, R>> transcoders = new ArrayList<>();
        for (final String key : keys) {
            List<TranscoderEntry<?, ?>> entries = this.transcoders.get(key);
            // Names added through setKeyOrder without any registration have no bucket and are
            // skipped.
            if (entries == null) {
                continue;
            }
            for (final TranscoderEntry<?, ?> entry : entries) {
                // Example: an entry for Integer to String does not match a request for Number
                // data, because Integer.isAssignableFrom(Number) is false; an entry for Object to
                // String matches a request for Integer to CharSequence.
                if (entry.matches(dataClass, transcodedClass)) {
                    transcoders.add((ResourceTranscoder<T, R>) entry.transcoder);
                }
            }
        }
        return transcoders;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> getTranscodedClasses(
            @NonNull Class<T> dataClass,
            @NonNull Class<R> transcodedClass) {
        final List<Class<R>> classes = new ArrayList<>();
        for (final String key : keys) {
            List<TranscoderEntry<?, ?>> entries = this.transcoders.get(key);
            if (entries == null) {
                continue;
            }
            for (final TranscoderEntry<?, ?> entry : entries) {
                if (entry.matches(dataClass, transcodedClass)
                        && !classes.contains((Class<R>) entry.transcodedClass)) {
                    classes.add((Class<R>) entry.transcodedClass);
                }
            }
        }
        return classes;
    }

    public synchronized void setKeyOrder(@NonNull List<String> order) {
        // The copy is taken before clearing, so keys not named in order can be added back
        // afterwards.
        final List<String> orderedKeys = new ArrayList<>(keys);
        keys.clear();
        // Add the keys in the order specified.
        for (final String key : order) {
            // Names in order are added even if nothing was registered under them; lookups skip
            // those names.
            keys.add(key);
        }
        // Add the remaining keys.
        for (final String key : orderedKeys) {
            // Example: keys [a, b, c] with order [c, x] become [c, x, a, b], keeping the old
            // relative order of a and b.
            if (!order.contains(key)) {
                keys.add(key);
            }
        }
    }

    private static class TranscoderEntry<T, R> {
        final ResourceTranscoder<T, R> transcoder;
        private final Class<T> dataClass;

        final Class<R> transcodedClass;

        public TranscoderEntry(
                @NonNull Class<T> dataClass,
                @NonNull Class<R> transcodedClass,
                ResourceTranscoder<T, R> transcoder) {
            this.dataClass = dataClass;
            this.transcodedClass = transcodedClass;
            this.transcoder = transcoder;
        }

        public boolean matches(
                @NonNull Class<?> dataClass,
                @NonNull Class<?> transcodedClass) {
            // The data side accepts subclasses of the registered input; the output side accepts a
            // registered output that is the requested class or one of its subclasses.
            return this.dataClass.isAssignableFrom(dataClass)
                    && transcodedClass.isAssignableFrom(this.transcodedClass);
        }
    }
}
