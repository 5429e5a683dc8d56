/*
 * compressImage decodes in two passes. A bounds-only pass sizes a power-of-two sample, then a full
 * decode is followed by an exact scale-down. The static fields are plain shared state with no
 * logic of their own.
 */
package frames.photoquantumsoloution.hordingframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * State the photo pickers and collage views share, the collage backgrounds, and the photo decoder
 * every editor uses.
 */
public class GridUtil {

    public static int selectedposi, position, x, y;
    public static String path;
    public static boolean isIamgeSelected;

    /** FocusView backgrounds: 0 to 17 are colours, the rest drawables. */
    public static int[] img = {0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFF795548,
            R.drawable.bk1, R.drawable.bk2, R.drawable.bk3, R.drawable.bk4, R.drawable.bk5,
            R.drawable.bk6, R.drawable.bk7, R.drawable.bk8, R.drawable.bk9, R.drawable.bk10,
            R.drawable.bk11};
    /** FocusViewInsta patterns. */
    public static int[] img1 = {R.drawable.bk1, R.drawable.bk2, R.drawable.bk3, R.drawable.bk4,
            R.drawable.bk5, R.drawable.bk6, R.drawable.bk7, R.drawable.bk8, R.drawable.bk9,
            R.drawable.bk10, R.drawable.bk11};

    /** Decodes the file scaled down, keeping its aspect ratio, to fit within the screen. */
    public static Bitmap compressImage(String filePath, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxW = metrics.widthPixels, maxH = metrics.heightPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight; it allocates no pixels.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 1;
        // The sample doubles while the image, at the next sample, would still reach the screen
        // size in either dimension. For example, a 4000x3000 photo on a 1080x1920 screen gives a
        // sample of 2 and decodes at 2000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= maxW
                || options.outHeight / (options.inSampleSize * 2) >= maxH) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // An unreadable file makes the full decode return null, which callers receive as is.
        if (bitmap == null) {
            return null;
        }
        // The scale is capped at 1, so small images are never enlarged. In the example,
        // min(1080/2000, 1920/1500) = 0.54 gives 1080x810.
        float scale = Math.min(1f, Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }
}
