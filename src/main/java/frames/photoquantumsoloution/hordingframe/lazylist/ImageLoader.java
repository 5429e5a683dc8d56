/*
 * Puts image files into ImageViews as small thumbnails. DisplayImage tags the view with the path
 * and shows a cached bitmap right away. On a cache miss it clears the view and decodes in the
 * background. The decoded bitmap is cached and shown only if the view's tag still names the same
 * path. The cache is static, so every loader shares it and clearCache() empties it for all of
 * them.
 */
package frames.photoquantumsoloution.hordingframe.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Shows image files as small thumbnails, decoded off the UI thread and kept in a memory cache
 * shared by every loader.
 */
public class ImageLoader {
    private static final int THUMB_SIZE = 160;
    /**
     * The cache is bounded by bitmap byte size, about 8 MiB, not by entry count, and evicts the
     * least recently used thumbnails first.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String path, final ImageView imageView) {
        // The tag is set before anything else, so any older task for this view sees a different
        // path and drops its result.
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        // On a miss this sets null, which clears a picture left over from the view's previous
        // path.
        imageView.setImageBitmap(cached);
        if (cached != null) {
            return;
        }
        // On the thread pool executor several thumbnails decode in parallel rather than one at a
        // time.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = decodeThumbnail(path);
                if (bitmap != null) {
                    cache.put(path, bitmap);
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The view may have been rebound to another path meanwhile.
                if (bitmap != null && path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    static Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The largest power-of-two sample that keeps both sides at least 160. For 1000x800: 2
        // gives 500x400, 4 gives 250x200, and 8 would give 125, so 4 is used.
        while (options.outWidth / (options.inSampleSize * 2) >= THUMB_SIZE
                && options.outHeight / (options.inSampleSize * 2) >= THUMB_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Returns null for a file that cannot be decoded, and DisplayImage then caches and shows
        // nothing.
        return BitmapFactory.decodeFile(path, options);
    }

    public void clearCache() {
        // Evicts the static cache, so thumbnails from every loader are dropped.
        cache.evictAll();
    }
}
