/*
 * Builds each preview and the full-size result the same way: apply draws the source through a
 * Paint carrying one colour matrix onto a new bitmap of equal size. The strip is filled once in
 * onCreate, with one row per entry of NAMES and its matching row of MATRICES. Only a tap filters
 * the full photo, and filtered holds the latest result until done stores it.
 */
package frames.photoquantumsoloution.hordingframe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import frames.photoquantumsoloution.hordingframe.util.Util;

/**
 * The filter screen: HoardingApplication BITMAP over a strip of colour filters, each previewed on
 * the photo; a tap shows that filter, done puts the filtered photo into BITMAP, back leaves it.
 */
public class FilterActivity extends Activity {
    static final String[] NAMES = {"None", "Grayscale", "Sepia", "Invert", "Warm"};
    /**
     * Each row is a 4x5 ColorMatrix in row-major order, where output R, G, B and A are weighted
     * sums of the input channels plus an offset, clamped to 0..255. For example, Invert gives R' =
     * 255 - R, so 200 becomes 55, and Warm gives R' = 1.1R + 20, so 200 becomes 240.
     */
    static final float[][] MATRICES = {
            {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0},
            {.299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, .299f, .587f, .114f, 0, 0, 0, 0, 0, 1, 0},
            {.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {1.1f, 0, 0, 0, 20, 0, 1, 0, 0, 5, 0, 0, .85f, 0, -10, 0, 0, 0, 1, 0}};

    Bitmap filtered;
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter);
        final Bitmap photo = HoardingApplication.getInstance().BITMAP;
        // Starting from the original means done before any tap stores the unfiltered photo.
        filtered = photo;
        image = (ImageView) findViewById(R.id.image);
        image.setImageBitmap(photo);
        LinearLayout inLay = (LinearLayout) findViewById(R.id.innerLay);
        Bitmap thumb = Util.getResizedBitmap(photo, 128);
        for (int i = 0; i < NAMES.length; i++) {
            // Each listener keeps its own copy of the loop index.
            final int filter = i;
            View v = getLayoutInflater().inflate(R.layout.back_row2, inLay, false);
            ((ImageView) v.findViewById(R.id.image2)).setImageBitmap(apply(thumb, i));
            ((TextView) v.findViewById(R.id.text)).setText(NAMES[i]);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The original is filtered on every tap, never the previous result, so filters
                    // do not stack.
                    filtered = apply(photo, filter);
                    image.setImageBitmap(filtered);
                }
            });
            inLay.addView(v);
        }
    }

    public void done(View v) {
        HoardingApplication.getInstance().BITMAP = filtered;
        finish();
    }

    /**
     * The source is left unchanged; filter must be a valid index into MATRICES, 0 to 4.
     */
    static Bitmap apply(Bitmap src, int filter) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(MATRICES[filter]));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
