package frames.photoquantumsoloution.hordingframe;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import frames.photoquantumsoloution.hordingframe.extra.ClipArtFreeStyle;
import frames.photoquantumsoloution.hordingframe.extra.FrameClipArt;

/**
 * The freestyle editor: each picked photo is a ClipArtFreeStyle layer on one square canvas, placed
 * by its count and index, that moves, scales, rotates and deletes with its handles; stickers and
 * text go on the same canvas, which is saved or shared.
 */
public class FreeStyle extends EditorActivity {
    RelativeLayout layBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.freestyle);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        layBg = (RelativeLayout) findViewById(R.id.laybg);
        // The canvas is a square as wide as the screen, centred.
        layBg.setLayoutParams(new FrameLayout.LayoutParams(size.x, size.x, Gravity.CENTER));
        // Layers consume their own touches, so this gets only touches on the bare canvas.
        layBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disableall();
                return true;
            }
        });
        // The count picks the arrangement and the index the place in it (see
        // ClipArtFreeStyle.getFinalBitmap).
        ArrayList<String> paths = HoardingApplication.getInstance().pathArString;
        for (int i = 0; i < paths.size(); i++) {
            Bitmap photo = GridUtil.compressImage(paths.get(i), this);
            layBg.addView(new ClipArtFreeStyle(this, size.x, photo, paths.size(), layBg, i));
        }
    }

    /** Hides the handles of every photo, sticker and text layer. */
    public void disableall() {
        for (int i = 0; i < layBg.getChildCount(); i++) {
            View child = layBg.getChildAt(i);
            if (child instanceof ClipArtFreeStyle) {
                ((ClipArtFreeStyle) child).disableAll();
            } else if (child instanceof FrameClipArt) {
                ((FrameClipArt) child).disableAll();
            }
        }
    }

    @Override
    RelativeLayout layer() {
        return layBg;
    }

    @Override
    View picture() {
        return layBg;
    }

    @Override
    void hideHandles() {
        disableall();
    }
}
