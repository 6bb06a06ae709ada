/*
 * Caches Glide load paths for each combination of data, resource and transcode class. A shared
 * placeholder path is stored for combinations known to have no path, so callers can tell a cached
 * miss (the placeholder, tested with isEmptyPath) from a combination never stored (null). get
 * reuses one lookup key through an atomic reference instead of allocating a new one on each call,
 * while put builds a fresh key because the map keeps it.
 */
package app.registry;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

public class LoadPathCache {
    // Stored in place of null for type combinations that have no load path.
    private static final LoadPath<?, ?, ?> emptyPath;

    private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> loadPaths = new ArrayMap();
    /**
     * Holds at most one spare key; get takes it out with getAndSet(null), so two threads never
     * fill in the same instance at once.
     */
    private final AtomicReference<MultiClassKey> multiTypeKey = new AtomicReference();

    private MultiClassKey obtainKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        MultiClassKey key = this.multiTypeKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }

        // All three classes are overwritten, so a recycled key equals any stored key with the same
        // triple.
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    @Nullable
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        MultiClassKey key = this.obtainKey(dataClass, resourceClass, transcodeClass);
        LoadPath path;
        synchronized(this.loadPaths) {
            path = this.loadPaths.get(key);
        }

        // The key is handed back only after the map lookup has finished with it.
        this.multiTypeKey.set(key);
        return (LoadPath<Data, TResource, Transcode>) path;
    }

    public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> path) {
        return emptyPath.equals(path);
    }

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, @Nullable LoadPath<?, ?, ?> path) {
        synchronized(this.loadPaths) {
            ArrayMap paths = this.loadPaths;
            MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
            if (path == null) {
                path = emptyPath;
            }

            paths.put(key, path);
        }
    }

    static {
        // Built once from Object classes with an empty decoder list and a unit transcoder; it only
        // marks combinations that have no path.
        emptyPath = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null)), null);
    }
}
