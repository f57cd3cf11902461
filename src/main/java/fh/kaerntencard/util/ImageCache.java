/*
 * Process-wide LRU cache of bitmaps keyed by Integer, created on the first getInstance call and
 * reused after that. Both the capacity and the entry sizes are counted in KB.
 */
package fh.kaerntencard.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class ImageCache extends LruCache<Integer, Bitmap> {
	private static ImageCache cache;

	@Override
	protected int sizeOf(Integer key, Bitmap value) {
		// Row bytes times height gives the bitmap's byte size, divided down to KB to match
		// maxSize; a bitmap under 1 KB counts as 0.
		return value.getRowBytes() * value.getHeight() / 1024; // KB
	}

	private ImageCache(int maxSize) {
		super(maxSize);
	}

	public static ImageCache getInstance(Context context) {
		// The context is used only on the first call; later calls return the same cache.
		if (cache == null) {
			final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

			// Use 1/4th of the available memory for this memory cache.
			final int cacheSize = 1024 * memClass / 4;

			cache = new ImageCache(cacheSize);
		}
		return cache;
	}
}
