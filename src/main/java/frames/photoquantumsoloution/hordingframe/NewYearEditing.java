package frames.photoquantumsoloution.hordingframe;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import frames.photoquantumsoloution.hordingframe.adapter.HoardingGalleryAdapter;
import frames.photoquantumsoloution.hordingframe.extra.FrameClipArt;
import frames.photoquantumsoloution.hordingframe.extra.FrameSandboxView;
import frames.photoquantumsoloution.hordingframe.lazylist.HorizontalListView;
import frames.photoquantumsoloution.hordingframe.util.Util;

/**
 * The frame editor: the four picked photos, each a FrameSandboxView that moves, scales and
 * rotates, show through the four windows of a frame chosen from a strip; stickers and text go on
 * a layer above, and the square is saved or shared.
 */
public class NewYearEditing extends EditorActivity {
    /** 600 px squares, each with a 2x2 grid of 250 px windows 40 px from the edge, 20 px apart. */
    static final Integer[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};
    static RelativeLayout layBg;
    FrameLayout layMaain;
    ImageView frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.frame_editor);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int side = size.x;
        layMaain = (FrameLayout) findViewById(R.id.layMaain);
        layMaain.setLayoutParams(new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        layBg = (RelativeLayout) findViewById(R.id.laybg);
        frame = (ImageView) findViewById(R.id.frame);
        // Each photo's view is its window and half the gap around it, so the frame hides its
        // edges; the photo is scaled to cover that view.
        int cell = side * 270 / 600;
        for (int i = 0; i < 4; i++) {
            String path = HoardingApplication.getInstance().pathArString.get(i);
            Bitmap b = GridUtil.compressImage(path, this);
            float scale = (float) cell / Math.min(b.getWidth(), b.getHeight());
            FrameSandboxView photo = new FrameSandboxView(this, Bitmap.createScaledBitmap(b,
                    Math.round(b.getWidth() * scale), Math.round(b.getHeight() * scale), true));
            // Clickable, so it takes the rest of a gesture although its listener returns false.
            photo.setClickable(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cell, cell);
            params.leftMargin = side * (30 + i % 2 * 270) / 600;
            params.topMargin = side * (30 + i / 2 * 270) / 600;
            layMaain.addView(photo, i, params);
        }

        Util.galleryPosi = 0;
        frame.setImageResource(frames[0]);
        final HoardingGalleryAdapter adapter = new HoardingGalleryAdapter(this, frames);
        HorizontalListView list = (HorizontalListView) findViewById(R.id.listview);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Util.galleryPosi = position;
                frame.setImageResource(frames[position]);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Hides the handles of the stickers and text; the photos call it on every touch. */
    public static void disableall() {
        for (int i = 0; i < layBg.getChildCount(); i++) {
            if (layBg.getChildAt(i) instanceof FrameClipArt) {
                ((FrameClipArt) layBg.getChildAt(i)).disableAll();
            }
        }
    }

    @Override
    RelativeLayout layer() {
        return layBg;
    }

    @Override
    View picture() {
        return layMaain;
    }

    @Override
    void hideHandles() {
        disableall();
    }
}
