package com.fenledex.frasesparagentefalsa;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The in-memory cache of the grid thumbnails, keyed by asset path.
 */
public final class BitmapCache {

    /**
     * Shared by every activity and created lazily under the class lock in getInstance.
     */
    private static BitmapCache instance;

    /** Holds up to an eighth of the app's memory, counted in kilobytes. */
    final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Sizes are counted in kilobytes to match the capacity. For example, a 200x150
                    // ARGB_8888 bitmap is 120000 bytes, so it counts as 117.
                    return value.getBitmap().getByteCount() / 1024;
                }
            };

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * @return the cached thumbnail of the path, or null after setting the task going in the
     *         background to load it
     */
    public BitmapDrawable loadBitmap(String path, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // On a miss the given task is started; an AsyncTask runs only once, so each call needs
            // a new task.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }
}
