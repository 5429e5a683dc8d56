/*
 * Exercises the free-style collage flow. It picks photos in GridFolders, lays them out in
 * FreeStyle, drags a layer, and saves exactly one JPEG. It also checks that transparent parts of a
 * photo stay transparent, that a sticker adds a layer, that a tap on empty canvas hides every
 * delete handle, and that back asks before leaving. The package-private static helpers wrap the
 * repeated steps: clearing storage, picking, following a started intent, advancing the main
 * looper, reading the single saved file, counting pixels of a colour and sending one touch. setUp
 * clears the saved-images folder so saved() can require exactly one file.
 */
package frames.photoquantumsoloution.hordingframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import frames.photoquantumsoloution.hordingframe.extra.ClipArtFreeStyle;
import frames.photoquantumsoloution.hordingframe.util.Util;

@RunWith(RobolectricTestRunner.class)
public class FreeStyleTest {

    @Before
    public void setUp() {
        fresh();
    }

    /** A MediaStore with no photos yet and an empty saved-images folder. */
    static void fresh() {
        TestSupport.registerMediaStore();
        // listFiles returns null when the folder does not exist yet, which the loop guard covers.
        // Failed deletes are ignored.
        File[] saved = new File(Util.sdcard, Util.nameFolder).listFiles();
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
    }

    /** Opens the picker, grants storage as the user would and taps the first count photos. */
    static <T extends Activity> T pick(Class<T> picker, String from, int count) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), picker).putExtra("from", from);
        T activity = Robolectric.buildActivity(picker, intent).setup().get();
        // Grants request code 1 with WRITE_EXTERNAL_STORAGE, just as the user's answer would
        // arrive.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        GridView grid = activity.findViewById(R.id.gridview);
        // Waits at most 200 rounds, each a 10 ms real sleep plus a 100 ms main-looper advance, for
        // the grid to get an adapter. If it never gets one, the getAdapter call below throws
        // NullPointerException.
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        for (int i = 0; i < count; i++) {
            // Clicks positions 0 to count-1 with a null view and the adapter's own item id.
            grid.performItemClick(null, i, grid.getAdapter().getItemId(i));
        }
        return activity;
    }

    /** Starts the activity that from started, as the system would, and lets it lay out. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the queued intent off the shadow and fails fast when it targets a different class
        // than expected.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Advances the main looper's clock by 100 ms, so delayed tasks due in that window also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The one JPEG the job saved, copied to target/screens/name.jpg to be looked at. */
    static Bitmap saved(String name) throws Exception {
        File[] files = new File(Util.sdcard, Util.nameFolder).listFiles();
        // Exactly one file must exist. A missing folder gives null here and a
        // NullPointerException. Files.copy also fails when target/screens does not exist.
        assertEquals(1, files.length);
        Files.copy(files[0].toPath(), new File("target/screens", name + ".jpg").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return BitmapFactory.decodeFile(files[0].getAbsolutePath());
    }

    static int count(Bitmap bitmap, int color) {
        // Reads every pixel at once; a 300x200 image gives 60000 ints. A pixel counts when it lies
        // within 40 of the colour.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int n = 0;
        for (int pixel : pixels) {
            n += TestSupport.near(pixel, color, 40) ? 1 : 0;
        }
        return n;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void threePickedPhotosAreSavedAsOnePicture() throws Exception {
        TestSupport.photo("DCIM", "r.jpg", Color.RED);
        TestSupport.photo("DCIM", "g.jpg", Color.GREEN);
        TestSupport.photo("DCIM", "b.jpg", Color.BLUE);
        GridFolders picker = pick(GridFolders.class, "freestyle", 3);
        picker.ok(null);
        FreeStyle editor = next(picker, FreeStyle.class);
        RelativeLayout canvas = editor.findViewById(R.id.laybg);
        // Each of the three picked photos must become its own child of laybg.
        assertEquals(3, canvas.getChildCount());
        View layer = canvas.getChildAt(1);
        // Drags the second layer from (200,50) to (170,80), 30 px left and 30 px down, then lifts.
        touch(layer, MotionEvent.ACTION_DOWN, 200, 50);
        touch(layer, MotionEvent.ACTION_MOVE, 170, 80);
        touch(layer, MotionEvent.ACTION_UP, 170, 80);
        idle();
        TestSupport.screenshot(editor, "freestyle");
        editor.save(null);
        assertEquals(ShareImage.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        Bitmap jpeg = saved("freestyle-saved");
        // The JPEG must be as wide as the canvas, and each photo colour must cover more than 1000
        // of its pixels.
        assertEquals(canvas.getWidth(), jpeg.getWidth());
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            assertTrue(count(jpeg, color) > 1000);
        }
    }

    @Test
    public void theClearPartOfAPhotoStaysClear() throws Exception {
        // A new ARGB bitmap starts fully transparent. Clipping to x 150 to 300 before drawColor
        // paints only the right half red. PNG keeps that alpha.
        Bitmap half = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas right = new Canvas(half);
        right.clipRect(150, 0, 300, 200);
        right.drawColor(Color.RED);
        File png = new File(Environment.getExternalStorageDirectory(), "half.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            half.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Puts the path straight into the shared pathArString and builds FreeStyle with no intent,
        // skipping the picker.
        HoardingApplication.getInstance().pathArString.add(png.getAbsolutePath());
        FreeStyle editor = Robolectric.buildActivity(FreeStyle.class).setup().get();
        idle();
        ClipArtFreeStyle layer = (ClipArtFreeStyle) ((RelativeLayout) editor.findViewById(R.id.laybg)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) layer.getImageView().getDrawable()).getBitmap();
        // A pixel 10 px in from the left edge must have alpha 0, and one 10 px in from the right
        // must be within 8 of red.
        assertEquals(0, Color.alpha(shown.getPixel(10, shown.getHeight() / 2)));
        assertTrue(TestSupport.near(shown.getPixel(shown.getWidth() - 10, shown.getHeight() / 2), Color.RED, 8));
    }

    @Test
    public void canvasTouchHidesHandlesAndBackAsksFirst() throws Exception {
        for (String name : new String[]{"r.jpg", "g.jpg", "b.jpg"}) {
            HoardingApplication.getInstance().pathArString.add(TestSupport.photo("DCIM", name, Color.RED));
        }
        FreeStyle editor = Robolectric.buildActivity(FreeStyle.class).setup().get();
        idle();
        editor.sticker(null);
        // The sticker dialog's content view holds the GridView as its first child. Tapping
        // position 0 adds a fourth child to the three photos.
        GridView stickers = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        stickers.performItemClick(null, 0, 0);
        idle();
        RelativeLayout canvas = editor.findViewById(R.id.laybg);
        assertEquals(4, canvas.getChildCount());
        // bottom left: no photo and no sticker there
        touch(canvas, MotionEvent.ACTION_DOWN, 20, 305);
        touch(canvas, MotionEvent.ACTION_UP, 20, 305);
        for (int i = 0; i < canvas.getChildCount(); i++) {
            // The tap on empty canvas must leave every child's del view INVISIBLE.
            assertEquals(View.INVISIBLE, canvas.getChildAt(i).findViewById(R.id.del).getVisibility());
        }
        editor.onBackPressed();
        // Answering no in the dialog that back opens must finish the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(editor.isFinishing());
    }
}
