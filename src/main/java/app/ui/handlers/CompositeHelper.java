/*
 * Wraps a target object tagged with an integer kind, and the no-target constructor builds that
 * target from the kind: for any kind other than 11 or 23 it is a kilobyte-bounded bitmap cache.
 * getInstance lazily creates one process-wide kind-0 holder using double-checked locking on the
 * volatile instance field. loadCachedImage looks in that cache first. On a miss it decodes
 * image_<position>.jpg from the given directory at a power-of-two downsample and caches the result
 * under the same position key.
 */
package app.ui.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared bitmap cache (kind 0) for stock item images under files/BusinessX.
 */
public class CompositeHelper {

    public final int kind;
    public Object target;

    // ctor (wrapped object)
    public CompositeHelper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // ctor (no target)
    public CompositeHelper(int kind, byte _marker) {
        this.kind = kind;
        switch (kind) {
            case 11: this.target = new AtomicInteger(0); break;
            case 23: this.target = null; break;
            default: {
                // maxMemory is converted to kilobytes so the budget matches BitmapCache's kilobyte
                // sizes, and an eighth of it is used; for example, a 256 MB heap gives 262144 KB
                // and a 32768 KB cache.
                int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
                int cacheSize = maxMemory / 8;
                this.target = new BitmapCache(cacheSize);
            }
        }
    }


    public static volatile CompositeHelper instance;

    public static CompositeHelper getInstance() {
        if (instance == null) {
            synchronized (CompositeHelper.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a cache. Because the field is volatile, readers outside the lock
                // see the finished object.
                if (instance == null) instance = new CompositeHelper(0, (byte) 0);
            }
        }
        return instance;
    }

    public Bitmap loadCachedImage(File imageDirectory, int position) {
        // Precondition: target must be a BitmapCache, which holds only for objects built by the
        // no-target constructor with a kind other than 11 or 23; for any other target this cast
        // throws.
        BitmapCache cache = (BitmapCache) target;

        // Try the cache first
        Bitmap cached = (Bitmap) cache.get(position);
        if (cached != null) {
            return cached;
        }

        // Then the file on disk
        File imgFile = new File(imageDirectory, "image_" + position + ".jpg");
        if (imgFile.exists()) {
            try {
                // Downscale large images
                BitmapFactory.Options o = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels, so
                // the scale can be chosen first.
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgFile.getAbsolutePath(), o);
                final int REQUIRED_SIZE = 200;
                int scale = 1;
                if (o.outWidth > REQUIRED_SIZE || o.outHeight > REQUIRED_SIZE) {
                    final int halfWidth = o.outWidth / 2;
                    final int halfHeight = o.outHeight / 2;
                    // Doubling stops once either half dimension divided by scale is no longer
                    // above 200. For example, 1600x1200 gives halves of 800x600, so scale goes 1,
                    // 2, 4 and stops at 4 because 800/4 = 200 is not above 200, and the image
                    // decodes at 400x300.
                    while ((halfWidth / scale) > REQUIRED_SIZE && (halfHeight / scale) > REQUIRED_SIZE) {
                        scale *= 2;
                    }
                }
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), o2);
                // A null decode result is never cached, so the next call reads the file again.
                if (bitmap != null) {
                    cache.put(position, bitmap);
                }
                return bitmap;
            } catch (Exception e) {
                // Any decode failure is reported as null, the same as a missing file.
                return null;
            }
        }

        return null;
    }

}
