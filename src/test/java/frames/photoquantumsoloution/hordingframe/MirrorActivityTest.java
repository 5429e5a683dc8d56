/*
 * Robolectric tests for MirrorActivity, opened through TestSupport.fromStart(4, path) on a 300x200
 * two-colour photo whose colours the assertions expect as red on the left and blue on the right. A
 * test either draws mirrorView into a screen-sized bitmap or decodes the newest saved JPEG, then
 * samples pixels at the centres of equal columns to see which half each tile shows. Around this
 * the tests switch modes by tapping tiles in inLay, drag the shared source window past both edges,
 * swap the photo through gallery and camera results, and save to a path that cannot be written.
 */
package frames.photoquantumsoloution.hordingframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import frames.photoquantumsoloution.hordingframe.crop.CropImageActivity;
import frames.photoquantumsoloution.hordingframe.util.Util;

@RunWith(RobolectricTestRunner.class)
public class MirrorActivityTest {
    MirrorActivity mirror;

    @Before
    public void setUp() throws Exception {
        TestSupport.registerMediaStore();
        // Reports external storage as mounted to any code that checks its state before reading or
        // writing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = TestSupport.photo("DCIM", "m.jpg", 300, 200, Color.RED, Color.BLUE);
        mirror = Robolectric.buildActivity(MirrorActivity.class, TestSupport.fromStart(4, path)).setup().get();
    }

    /** The mirror view as drawn on the 320x470 screen it lays its tiles out for. */
    Bitmap shown() {
        // The bitmap uses the activity's own screen size fields, so it matches the layout the
        // tiles were computed for.
        Bitmap b = Bitmap.createBitmap(mirror.screenWidthPixels, mirror.screenHeightPixels, Bitmap.Config.ARGB_8888);
        mirror.mirrorView.draw(new Canvas(b));
        return b;
    }

    void assertRow(Bitmap b, int y, int... colours) {
        for (int i = 0; i < colours.length; i++) {
            // The sample is taken at the centre of column i out of n, x = width(2i+1)/(2n): for
            // width 320 and four columns x is 40, 120, 200 and 280; for 1080 it is 135, 405, 675
            // and 945.
            int x = b.getWidth() * (2 * i + 1) / (2 * colours.length);
            assertTrue("x " + x + " y " + y, TestSupport.near(b.getPixel(x, y), colours[i], 40));
        }
    }

    void drag(float fromX, float toX) {
        // All three events share one timestamp; only their positions matter, at a fixed y of 200.
        long t = SystemClock.uptimeMillis();
        mirror.mirrorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        mirror.mirrorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 200, 0));
        mirror.mirrorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void fourTileModeIsSavedAndShared() throws Exception {
        // Opening the mode strip and tapping tile 4 selects that mode, and the chosen tile is
        // marked with a background.
        mirror.mirror(null);
        mirror.inLay.getChildAt(4).findViewById(R.id.image2).performClick();
        assertTrue(mirror.inLay.getChildAt(4).getBackground() != null);
        TestSupport.screenshot(mirror, "mirror-mode4");
        mirror.save(null);
        assertEquals(ShareImage.class.getName(), shadowOf(mirror).getNextStartedActivity().getComponent().getClassName());
        File[] saved = new File(Util.sdcard, Util.nameFolder).listFiles();
        Arrays.sort(saved);
        Bitmap out = BitmapFactory.decodeFile(saved[saved.length - 1].getAbsolutePath());
        // The saved image is 1080 px wide, larger than the 320 px screen, so the columns are
        // sampled at 1080-scale positions on rows 270 and 810.
        assertEquals(1080, out.getWidth());
        // The square window's red and blue halves, then the same flipped, on both rows of tiles.
        assertRow(out, 270, Color.RED, Color.BLUE, Color.BLUE, Color.RED);
        assertRow(out, 810, Color.RED, Color.BLUE, Color.BLUE, Color.RED);
    }

    @Test
    public void dragMovesTheSharedWindowAndStopsAtTheEdge() throws Exception {
        // Mode 0: the 100x200 window in the middle of the photo, then its mirror image.
        assertRow(shown(), 235, Color.RED, Color.BLUE, Color.BLUE, Color.RED);
        // A 650 px drag to the left overshoots, so the window stops with its left edge at 0 and
        // every column shows red.
        drag(250, -400);
        assertEquals(0, mirror.mirrorView.getCurrentMirrorMode().getSrcRect().left, 0);
        assertRow(shown(), 235, Color.RED, Color.RED, Color.RED, Color.RED);
        // The same overshoot to the right stops the window's right edge at 300, the photo's width,
        // so every column turns blue.
        drag(250, 900);
        assertEquals(300, mirror.mirrorView.getCurrentMirrorMode().getSrcRect().right, 0);
        assertRow(shown(), 235, Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE);
        // Saving and sharing render at a larger size, then give the view back as it was.
        mirror.save(null);
        mirror.share(null);
        assertRow(shown(), 235, Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE);
    }

    @Test
    public void galleryAndCameraChangeThePhoto() throws Exception {
        // The result carries the chosen file's path under "Key". Since the new photo is one
        // colour, two columns are enough to check it.
        String green = TestSupport.photo("DCIM", "g.jpg", Color.GREEN);
        mirror.background(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.select).performClick();
        shadowOf(mirror).receiveResult(shadowOf(mirror).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Key", green));
        assertRow(shown(), 235, Color.GREEN, Color.GREEN);

        mirror.background(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.take).performClick();
        // Granting the CAMERA permission lets the activity start the capture intent, whose output
        // must be a content URI.
        mirror.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(mirror).getNextStartedActivity();
        assertEquals("content", ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // A yellow photo is written to Temp/temp.jpg before the RESULT_OK with null data is
        // delivered, and the view must then show yellow.
        TestSupport.photo("Temp", "temp.jpg", Color.YELLOW);
        shadowOf(mirror).receiveResult(camera, Activity.RESULT_OK, null);
        assertRow(shown(), 235, Color.YELLOW, Color.YELLOW);
        // The crop screen can still read the camera's photo.
        mirror.crop(null);
        // The crop screen must be able to open the camera photo without finishing at once.
        assertFalse(Robolectric.buildActivity(CropImageActivity.class, shadowOf(mirror).getNextStartedActivity())
                .setup().get().isFinishing());
    }

    @Test
    public void tileFifteenShowsAModeOfItsOwn() throws Exception {
        // The picture drawn in mode 3 must differ from the one drawn after tapping tile 15.
        mirror.inLay.getChildAt(3).findViewById(R.id.image2).performClick();
        Bitmap three = shown();
        mirror.inLay.getChildAt(15).findViewById(R.id.image2).performClick();
        TestSupport.screenshot(mirror, "mirror-mode15");
        assertFalse(three.sameAs(shown()));
    }

    @Test
    public void aSaveThatCannotBeWrittenIsToldAndOpensNothing() throws Exception {
        // A plain file named "blocked" is made the storage root, so no folder can be created under
        // it. The save must then start no activity and show a toast starting with "Image not
        // saved".
        File blocked = new File(Util.sdcard, "blocked");
        blocked.createNewFile();
        Util.sdcard = blocked;
        mirror.save(null);
        assertNull(shadowOf(mirror).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image not saved"));
    }
}
