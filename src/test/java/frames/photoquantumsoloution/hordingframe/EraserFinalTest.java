/*
 * Drives the EraserFinal screen under Robolectric, starting from a 300x200 green-and-blue photo,
 * and checks what it shows and what it saves. The tests cover tapping a background tile, saving
 * the photo layer over it, adding and flipping layers, resizing a rotated layer by its scale
 * handle, and taking a camera backdrop through the crop screen. setUp builds a fresh activity for
 * each test. Saved output is read back through PipActivityTest.lastSaved, and results of started
 * activities are handed back by hand through the activity's shadow.
 */
package frames.photoquantumsoloution.hordingframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import frames.photoquantumsoloution.hordingframe.crop.CropImageActivity;
import frames.photoquantumsoloution.hordingframe.crop.CropImageTest;
import frames.photoquantumsoloution.hordingframe.extra.FrameClipArt;
import frames.photoquantumsoloution.hordingframe.util.Util;

@RunWith(RobolectricTestRunner.class)
public class EraserFinalTest {
    /**
     * The activity under test. setUp replaces it before every test.
     */
    EraserFinal eraser;

    @Before
    public void setUp() throws Exception {
        TestSupport.registerMediaStore();
        String photo = TestSupport.photo("DCIM", "eraser.jpg", 300, 200, Color.GREEN, Color.BLUE);
        eraser = Robolectric.buildActivity(EraserFinal.class, TestSupport.fromStart(6, photo)).setup().get();
    }

    /**
     * Clicks the image2 view inside child i of innerLay, then returns the bitmap that imageview
     * now shows, so callers see the backdrop the tap applied. The cast throws ClassCastException
     * if imageview holds any drawable other than a BitmapDrawable.
     */
    private Bitmap tapTile(int i) {
        ((LinearLayout) eraser.findViewById(R.id.innerLay)).getChildAt(i).findViewById(R.id.image2).performClick();
        return ((BitmapDrawable) ((ImageView) eraser.findViewById(R.id.imageview)).getDrawable()).getBitmap();
    }

    @Test
    public void savesThePhotoLayerOverTheChosenColour() throws Exception {
        tapTile(14);
        // Runs the pending main-looper tasks so work posted by the tap finishes before the
        // screenshot and the save read the screen.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.screenshot(eraser, "eraser");
        eraser.save(null);
        // save must go on to ShareImage. getNextStartedActivity also takes that intent off the
        // shadow's queue.
        assertEquals(ShareImage.class.getName(), shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());
        Bitmap out = PipActivityTest.lastSaved();
        // The pixel 2 px in from the bottom-right corner must be within 30 of backgr11[14], the
        // tile tapped above.
        assertTrue(TestSupport.near(out.getPixel(out.getWidth() - 2, out.getHeight() - 2), Util.backgr11[14], 30));
        boolean green = false, blue = false;
        // Samples every fourth column of the row at one eighth of the height. Both photo colours
        // must turn up somewhere along it, so the saved image holds the photo layer on top of the
        // chosen colour.
        for (int x = 0; x < out.getWidth(); x += 4) {
            green |= TestSupport.near(out.getPixel(x, out.getHeight() / 8), Color.GREEN, 30);
            blue |= TestSupport.near(out.getPixel(x, out.getHeight() / 8), Color.BLUE, 30);
        }
        assertTrue(green && blue);
    }

    @Test
    public void theTappedTileIsTheBackgroundApplied() {
        // backgr11[13] is compared straight to a pixel, while backgr11[5] below is decoded as a
        // drawable resource, so the test treats the array as holding both kinds of entry.
        assertEquals(Util.backgr11[13], tapTile(13).getPixel(5, 5));
        int shown = BitmapFactory.decodeResource(eraser.getResources(), Util.backgr11[5]).getPixel(0, 0);
        assertEquals(shown, tapTile(5).getPixel(5, 5));
    }

    @Test
    public void addMoreAddsALayerAndFlipMirrorsTheCurrentOne() {
        // laybg holds the layers, and after one addMore it must hold two children.
        RelativeLayout layer = eraser.findViewById(R.id.laybg);
        eraser.addMore(null);
        assertEquals(2, layer.getChildCount());
        // The cast picks the View overload of flip for the null argument.
        eraser.flip((android.view.View) null);
        // Reads the layer now current through the static FrameClipArt.clipArt.
        Bitmap flipped = ((BitmapDrawable) FrameClipArt.clipArt.getImageView().getDrawable()).getBitmap();
        // After mirroring, the pixel 2 px in from the left edge at mid-height must be blue.
        assertTrue(TestSupport.near(flipped.getPixel(2, flipped.getHeight() / 2), Color.BLUE, 30));
        eraser.save(null);
        Bitmap bare = PipActivityTest.lastSaved();
        // Even with the extra layer, the saved image must be exactly as wide as the application's
        // BITMAP.
        assertEquals(HoardingApplication.getInstance().BITMAP.getWidth(), bare.getWidth());
    }

    @Test
    public void aRotatedLayerGrowsByTheDragAcrossItsOwnAxis() {
        FrameClipArt layer = FrameClipArt.clipArt;
        layer.setRotation(45);
        int height = layer.getHeight();
        View scale = layer.findViewById(R.id.sacle);
        // The drag on the sacle handle runs from x 200 to x 140 at a constant y, which is 60 px to
        // the left.
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 140, 100, 0));
        // 60 px to the left is 42 px along the layer's height at 45 degrees, on both sides.
        assertEquals(height + 84, layer.getLayoutParams().height);
    }

    @Test
    @Config(shadows = CropImageTest.DecodingMedia.class)
    public void aCameraBackdropIsCroppedIntoTheBackground() throws Exception {
        // Opens the backdrop dialog, taps take, and grants request code 1. After that the camera
        // intent must be the next one started for a result.
        eraser.background(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.take).performClick();
        eraser.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(eraser).getNextStartedActivityForResult().intent;
        // A red photo is written to Temp/temp.jpg before RESULT_OK arrives with no data intent.
        // The backdrop is later expected to be red.
        TestSupport.photo("Temp", "temp.jpg", Color.RED);
        shadowOf(eraser).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(eraser).getNextStartedActivityForResult().intent;
        // The crop intent runs in a real CropImageActivity. The result code and intent that
        // done(null) sets are fed back to the eraser through receiveResult.
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        screen.done(null);
        shadowOf(eraser).receiveResult(crop, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestSupport.screenshot(eraser, "eraser-camera");
        Bitmap background = ((BitmapDrawable) ((ImageView) eraser.findViewById(R.id.imageview)).getDrawable()).getBitmap();
        // The centre pixel of the new backdrop must be within 40 of red.
        assertTrue(TestSupport.near(background.getPixel(background.getWidth() / 2, background.getHeight() / 2), Color.RED, 40));
    }
}
