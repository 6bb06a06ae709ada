/*
 * Owns the app's single ExoPlayer disk cache and the table of playback speed steps. getCache
 * lazily creates a 50 MiB least-recently-used SimpleCache in cacheDir/exoplayer, and
 * clearCacheAsync releases it and deletes that directory. Both hold the PlayerCache class lock, so
 * a clear cannot overlap cache creation. createCacheDataSourceFactory and isCached both go through
 * getCache, so a cleared cache is rebuilt on next use. The speed methods map between integer keys
 * -4..4, multipliers 0.6..1.4 and list positions.
 */
package app.helpers;

import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.NavigableSet;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.AuthInterceptor;

public final class PlayerCache {

    private static com.google.android.exoplayer2.upstream.cache.SimpleCache cache;

    /**
     * Insertion order from -4 to 4 is what minKey, maxKey and positionOfKey rely on; each step
     * changes speed by 0.1 around key 0 (1.0×).
     */
    private static final LinkedHashMap<Integer, Float> speedMultipliers = new LinkedHashMap<Integer, Float>() {{
        put(-4, .6f);
        put(-3, .7f);
        put(-2, .8f);
        put(-1, .9f);

        put(0, 1.f);

        put(1, 1.1f);
        put(2, 1.2f);
        put(3, 1.3f);
        put(4, 1.4f);
    }};

    /**
     * clear cached files on a background thread
     */
    public static void clearCacheAsync(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on PlayerCache.class uses the same monitor as the static synchronized
                // getCache. A getCache call made during the clear waits for it and then builds a
                // fresh cache.
                synchronized (PlayerCache.class) {
                    if (cache != null) {
                        // The cache is released and nulled before its directory is deleted, so no
                        // open SimpleCache still points at files being removed.
                        cache.release();
                        cache = null;
                    }

                    File exoPlayerCacheLocation = getCacheDirectory(context);

                    if (exoPlayerCacheLocation.exists() && exoPlayerCacheLocation.isDirectory()) {
                        deleteRecursive(exoPlayerCacheLocation);
                    }
                }
            }
        }).start();
    }

    public static File getCacheDirectory(Context context) {
        return new File(context.getCacheDir(), "exoplayer");
    }

    public static DataSource.Factory createCacheDataSourceFactory(Context context) {

        // The HTTP source sends the "audioPlayer" user agent and the auth headers built from the
        // current user settings at the time this factory is created.
        DefaultHttpDataSource.Factory upstreamFactory = new DefaultHttpDataSource.Factory().setUserAgent("audioPlayer");
        upstreamFactory.setDefaultRequestProperties(AuthInterceptor.buildAuthHeaders(MilerioApplication.getInstance().getUserSettings()));

        return new com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory(
                getCache(context),
                upstreamFactory,
                2);
    }

    /**
     * recursive directory delete
     */
    private static void deleteRecursive(File fileOrDirectory) {
        // Children are deleted before their parent, because a directory must be empty before
        // delete can remove it.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Singleton method for the player cache
     * @return initialised cache
     */
    public static synchronized com.google.android.exoplayer2.upstream.cache.SimpleCache getCache(Context context) {

        // The cache is created only on first use, or again after clearCacheAsync has nulled it.
        if (cache == null) {
            File cacheDir = new File(context.getCacheDir(), "exoplayer");
            // Cache size in bytes
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(50 * 1024 * 1024);
            // Database provider for the cache
            ExoDatabaseProvider dbProvider = new ExoDatabaseProvider(context);
            // Create the cache
            cache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(cacheDir, evictor, dbProvider);
        }

        return cache;
    }

    /**
     * @return key of the given speed multiplier, 0 if unknown
     */
    public static int keyForSpeed(float speed) {
        for (int key : speedMultipliers.keySet()) {
            // The match compares boxed Floats exactly: 1.2f gives key 2, while a speed that is not
            // in the table, such as 1.25f, gives 0.
            if(speedMultipliers.get(key).equals(speed))
                return key;
        }

        return 0;
    }

    /**
     * @return the last speed key
     */
    public static int maxKey() {
        // The keys are copied into an array in insertion order, so the last element is 4 and
        // minKey's first element is -4.
        return (int) PlayerCache.speedMultipliers.keySet().toArray()[PlayerCache.speedMultipliers.size() - 1];
    }

    /**
     * @return the first speed key
     */
    public static int minKey() {
        return (int) PlayerCache.speedMultipliers.keySet().toArray()[0];
    }

    /**
     * @return speed multiplier for the key, 1 if unknown
     */
    public static float speedForKey(int key) {

        if(PlayerCache.speedMultipliers.get(key) != null)
            return PlayerCache.speedMultipliers.get(key);
        return 1f;
    }

    /**
     * @return position of the key among the speed keys, the middle one if unknown
     */
    public static int positionOfKey(int key) {

        int index = 0;
        for (int mKey : PlayerCache.speedMultipliers.keySet()) {
            if (mKey == key) return index;
            index++;
        }
        // Example: key -4 is at position 0 and key 4 at position 8. An unknown key gives 9 / 2 =
        // 4, which is the position of key 0.
        return PlayerCache.speedMultipliers.size() / 2;
    }


    public static boolean isCached(Context context, String key){

        com.google.android.exoplayer2.upstream.cache.SimpleCache cache = getCache(context);
        Log.d("Cache", "isCached() called with: key = [" + key + "]");

        // The key has to be present in the cache, and then every cached span for it has to report
        // fully cached. An empty span set also counts as not cached.
        if (!cache.getKeys().contains(key))
        {
            Log.v("Cache", "isCached: does not contain this key.");
            return false;
        }

        NavigableSet<CacheSpan> cachedSpans = cache.getCachedSpans(key);
        if (cachedSpans.isEmpty()) {
            Log.v("Cache", "isCached: spans is empty.");
            return false;
        }
        for (CacheSpan cachedSpan : cachedSpans) {
            if (!cache.isCached(key, cachedSpan.position, cachedSpan.length))
            {
                Log.v("Cache", "isCached: is not fully cached.");
                return false;
            }
        }
        Log.d("Cache", "isCached: is fully cached.");

        return true;

    }

    public static void playSound(Context context, SimpleExoPlayer player, int rawResId) {
        playRawResource(context, player, rawResId);
    }

    public static void playAudio(Context context, SimpleExoPlayer player, int rawResId) {
        playRawResource(context, player, rawResId);
    }

    public static void playRawResource(Context context, SimpleExoPlayer player, int rawResId) {

        // A new player is created for null but not returned to the caller, and it releases itself
        // once playback ends or fails; an existing one is stopped first.
        if (player == null) {
            final SimpleExoPlayer ownPlayer = new SimpleExoPlayer.Builder(context).build();
            ownPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_ENDED || state == Player.STATE_IDLE) {
                        ownPlayer.removeListener(this);
                        ownPlayer.release();
                    }
                }
            });
            player = ownPlayer;
        } else {
            // A caller's player is stopped before the new source is prepared, so a sound that is
            // already playing is cut off.
            player.stop();
        }

        player.setPlayWhenReady(true);

        // Raw resources are read through a default data source factory rather than the HTTP cache
        // factory above.
        com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, "exoplayer");
        player.prepare(new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(RawResourceDataSource.buildRawResourceUri(rawResId)));
    }
}
