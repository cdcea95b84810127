/*
 * Caches decoded bitmaps by URL for Volley's ImageLoader in an LruCache whose capacity and
 * per-entry size are both counted in kilobytes. The no-argument constructor sizes it to an eighth
 * of the heap limit, and sizeOf defers to sizeInKb, which subclasses can override.
 */
package five.star.collection.camera.dslr.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Bitmap cache for Volley's image loader; entries are measured in kilobytes.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        this(calculateCacheSize());
    }

    public BitmapLruCache(int size) {
        super(size);
    }

    // an eighth of the maximum heap, in kilobytes
    public static int calculateCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        return maxMemory / 8;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    protected int sizeInKb(String url, Bitmap bitmap) {
        // Integer division truncates, so a bitmap under 1024 bytes weighs zero.
        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return sizeInKb(url, bitmap);
    }

}
