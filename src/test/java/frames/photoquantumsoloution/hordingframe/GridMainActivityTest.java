package frames.photoquantumsoloution.hordingframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import frames.photoquantumsoloution.hordingframe.extra.GridSandboxView;
import frames.photoquantumsoloution.hordingframe.util.Util;

@RunWith(RobolectricTestRunner.class)
public class GridMainActivityTest {
    String red, green, blue;

    @Before
    public void setUp() throws Exception {
        TestSupport.registerMediaStore();
        Util.checkbox = false;
        red = TestSupport.photo("DCIM", "red.jpg", Color.RED);
        green = TestSupport.photo("DCIM", "green.jpg", Color.GREEN);
        blue = TestSupport.photo("DCIM", "blue.jpg", Color.BLUE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** GridFolders from "from" with storage granted, its folder scan done; taps grid items, then ok. */
    static Intent pick(String from, int... items) throws Exception {
        GridFolders folders = Robolectric.buildActivity(GridFolders.class, new Intent().putExtra("from", from)).setup().get();
        folders.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        for (int i = 0; i < 100 && HoardingApplication.getInstance().allimageFromGallery == null; i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        GridView grid = folders.findViewById(R.id.gridview);
        for (int item : items) {
            grid.performItemClick(grid.getChildAt(item), item, item);
        }
        folders.ok(null);
        return shadowOf(folders).getNextStartedActivity();
    }

    static GridMainActivity open(Intent intent) {
        GridMainActivity editor = Robolectric.buildActivity(GridMainActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    static void tapTile(Activity activity, int strip, int index) {
        ((ViewGroup) activity.findViewById(strip)).getChildAt(index).performClick();
        idle();
    }

    @Test
    public void collageFromThePickerToASavedJpeg() throws Exception {
        GridMainActivity editor = open(pick("start", 0, 1, 2));
        editor.shapes(null);
        tapTile(editor, R.id.innerLay, 1);       // circle
        editor.backgrounds(null);
        tapTile(editor, R.id.innerLay1, 14);     // yellow
        editor.outlines(null);
        editor.findViewById(R.id.outline).performClick();
        tapTile(editor, R.id.innerLay2, 1);      // black outline
        TestSupport.screenshot(editor, "collage-editor");
        editor.save(null);
        assertEquals(ShareImage.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        File[] saved = new File(Util.sdcard, Util.nameFolder).listFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        Files.copy(saved[0].toPath(), new File("target/screens/collage-saved.jpg").toPath(), REPLACE_EXISTING);
        assertEquals(320, jpeg.getWidth());
        // Newest first in "recent": blue, green on the first row, red filling the second.
        int[][] centres = {{80, 80}, {240, 80}, {160, 240}};
        int[] colours = {Color.BLUE, Color.GREEN, Color.RED};
        for (int i = 0; i < 3; i++) {
            assertTrue(TestSupport.near(jpeg.getPixel(centres[i][0], centres[i][1]), colours[i], 40));
            assertTrue(TestSupport.near(jpeg.getPixel(centres[i][0] - 76, centres[i][1] - 76), 0xFFFFEB3B, 40));
        }
        // The circle of the 320x160 cell has radius 75; the outline lies just outside it.
        assertTrue(TestSupport.near(jpeg.getPixel(160 + 76, 240), Color.BLACK, 60));
        assertTrue(TestSupport.near(jpeg.getPixel(160 + 85, 240), 0xFFFFEB3B, 40));
    }

    /** A touch event in the window at these points of view; a lone finger has id 1, two have ids 0, 1. */
    static MotionEvent touch(View view, int action, float... xy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = n == 1 ? 1 : i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + xy[2 * i];
            coords[i].y = at[1] + xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    static void colours(View view, int... xyColour) {
        Bitmap drawn = TestSupport.draw(view);
        for (int i = 0; i < xyColour.length; i += 3) {
            int pixel = drawn.getPixel(xyColour[i], xyColour[i + 1]);
            assertTrue(Integer.toHexString(pixel) + " at " + xyColour[i] + "," + xyColour[i + 1],
                    TestSupport.near(pixel, xyColour[i + 2], 40));
        }
    }

    @Test
    public void oneFingerMovesTwoScaleAndRotateWithinTheBound() throws Exception {
        HoardingApplication.getInstance().pathArString.add(TestSupport.photo("DCIM", "halves.jpg", 200, 100, Color.RED, Color.BLUE));
        GridMainActivity editor = open(new Intent().putExtra("from", "folder"));
        GridSandboxView cell = (GridSandboxView) ((ViewGroup) ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.grid)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(320, cell.getWidth());
        // Centred at scale 1: red from x 60 to 160, blue to 260, y 110 to 210.
        colours(cell, 70, 160, Color.RED, 250, 160, Color.BLUE, 50, 160, Color.BLACK);
        // Through the window, under the FocusView: one finger drags 40 px right.
        editor.dispatchTouchEvent(touch(cell, MotionEvent.ACTION_DOWN, 160, 160));
        editor.dispatchTouchEvent(touch(cell, MotionEvent.ACTION_MOVE, 200, 160));
        editor.dispatchTouchEvent(touch(cell, MotionEvent.ACTION_UP, 200, 160));
        colours(cell, 70, 160, Color.BLACK, 110, 160, Color.RED, 290, 160, Color.BLUE);
        // The finger (id 1) goes down at x 110; a second (id 0, so index 0) lands at x 210 as the
        // first slips 1 px; they spread to 200 px apart: scale 200/99, red from x 0 to 200, y 60 to 260.
        editor.dispatchTouchEvent(touch(cell, MotionEvent.ACTION_DOWN, 110, 160));
        editor.dispatchTouchEvent(touch(cell, MotionEvent.ACTION_POINTER_DOWN, 210, 160, 111, 160));
        editor.dispatchTouchEvent(touch(cell, MotionEvent.ACTION_MOVE, 260, 160, 60, 160));
        colours(cell, 10, 70, Color.RED, 10, 50, Color.BLACK, 190, 250, Color.RED);
        // They turn a quarter clockwise: the red half turns to the top, blue to the bottom.
        editor.dispatchTouchEvent(touch(cell, MotionEvent.ACTION_MOVE, 160, 260, 160, 60));
        colours(cell, 200, 100, Color.RED, 200, 250, Color.BLUE, 90, 160, Color.BLACK);
        // Spread to 1000 px apart: scale overshoots to 10, and the next move snaps it to 2.9,
        // 290 px wide after the turn, so from x 55 to 345.
        editor.dispatchTouchEvent(touch(cell, MotionEvent.ACTION_MOVE, 160, 660, 160, -340));
        editor.dispatchTouchEvent(touch(cell, MotionEvent.ACTION_MOVE, 160, 660, 160, -340));
        colours(cell, 45, 100, Color.BLACK, 65, 100, Color.RED, 65, 250, Color.BLUE);
    }

    @Test
    public void addPhotosKeepsThePickedOnesInANewEditor() throws Exception {
        GridMainActivity first = open(pick("start", 0, 1));
        first.addPhotos(null);
        Intent add = shadowOf(first).getNextStartedActivity();
        assertEquals("addimage", add.getStringExtra("from"));
        GridMainActivity second = open(pick("addimage", 2));
        assertTrue(first.isFinishing());
        assertEquals(Arrays.asList(blue, green, red), HoardingApplication.getInstance().pathArString);
        ViewGroup grid = second.findViewById(R.id.grid);
        assertEquals(2, grid.getChildCount());
        assertEquals(1, ((ViewGroup) grid.getChildAt(1)).getChildCount());
        // Back asks first; "no" leaves without saving.
        second.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(second.isFinishing());
    }
}
