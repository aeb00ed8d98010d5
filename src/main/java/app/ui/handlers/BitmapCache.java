/*
 * Bounds an LRU cache of bitmaps by total kilobytes, weighing each entry as its byte count divided
 * by 1024.
 */
package app.ui.handlers;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache {
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final int sizeOf(Object key, Object value) {
        final int kbSize = ((Bitmap) value).getByteCount() / 1024;
        return kbSize;
    }
}
