/*
 * Robolectric tests for the saved-images gallery and its full-size viewer. Each test writes plain
 * colour bitmaps through Util.savePhoto1, builds HoardingOpenGallery, taps a grid item and builds
 * HoardindFullSizeImage from the intent that tap started. The viewer is then stepped with next,
 * pre or a swipe, asked to delete through its dialog, or pinched and dragged with synthetic
 * multi-pointer events. Assertions read the centre pixel of the shown bitmap, the visibility of
 * the step buttons, the viewer's COUNT field and the number of files in the saved folder. The
 * tests expect the last colour saved to be listed first.
 */
package frames.photoquantumsoloution.hordingframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import frames.photoquantumsoloution.hordingframe.util.Util;

@RunWith(RobolectricTestRunner.class)
public class HoardingOpenGalleryTest {

    /** Saves one plain image per colour, oldest first, as an editor's save does. */
    static void save(int... colors) throws Exception {
        // Each colour becomes one saved file; the 20 ms pause keeps consecutive saves apart in
        // time, so the newest-first order of the listing is well defined.
        for (int color : colors) {
            Bitmap bitmap = Util.createBitmap(120, 90);
            // eraseColor fills every pixel, so any pixel read back later, such as the centre one,
            // carries exactly this colour.
            bitmap.eraseColor(color);
            Util.savePhoto1(bitmap, RuntimeEnvironment.getApplication());
            Thread.sleep(20);
        }
    }

    static HoardingOpenGallery gallery() throws Exception {
        // Draining the main looper after setup lets anything posted during creation run before a
        // test reads the grid's adapter.
        HoardingOpenGallery gallery = Robolectric.buildActivity(HoardingOpenGallery.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    static HoardindFullSizeImage open(HoardingOpenGallery gallery, int position) {
        // getChildAt needs the item at this position to be a laid-out child of the grid; the
        // started intent is then handed to a freshly built viewer.
        gallery.gridView.performItemClick(gallery.gridView.getChildAt(position), position, position);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        return Robolectric.buildActivity(HoardindFullSizeImage.class, intent).setup().get();
    }

    static int shown(HoardindFullSizeImage viewer) {
        // This assumes the image view holds a BitmapDrawable; any other drawable fails the cast.
        // The centre pixel is enough because every saved image is a single colour.
        Bitmap b = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.image)).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static boolean visible(HoardindFullSizeImage viewer, int id) {
        return viewer.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void answerDelete(HoardindFullSizeImage viewer, int button) {
        // In these tests R.id.rate confirms the delete, as the file count drops, while R.id.exit
        // closes the dialog and leaves every file in place.
        viewer.delete((View) null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** A picture of the window once the step's slide-in animation is over. */
    static void look(android.app.Activity activity, String name) throws Exception {
        // Advancing the looper clock by a second lets the slide-in animation finish before the
        // picture is taken.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        TestSupport.screenshot(activity, name);
    }

    /** Sends one touch event whose pointers stand at the given x, y pairs. */
    static void touch(View view, int action, float... xy) {
        // Pointer ids run 0 to n-1 in pair order. A trailing odd value is dropped by the integer
        // division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Coordinates are in the view's own space, because the event goes straight to the
            // view's dispatchTouchEvent and not through the window.
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void savedImagesAreListedViewedAndDeleted() throws Exception {
        save(Color.RED, Color.GREEN, Color.BLUE);
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        HoardingOpenGallery gallery = gallery();
        TestSupport.screenshot(gallery, "creations-gallery");
        assertEquals(3, gallery.gridView.getAdapter().getCount());
        assertTrue(HoardingOpenGallery.myList.get(0).matches(".*/HoardingFrames/image_\\d+\\.jpg"));

        // Position 0 shows blue, the last of red, green and blue to be saved, so the listing is
        // newest first and next moves to the older green.
        HoardindFullSizeImage viewer = open(gallery, 0);
        assertTrue(TestSupport.near(Color.BLUE, shown(viewer), 8));
        viewer.next(null);
        assertTrue(TestSupport.near(Color.GREEN, shown(viewer), 8));
        look(viewer, "creations-viewer");

        // The first delete is cancelled: the dialog closes and all three files stay.
        viewer.delete((View) null);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "creations-delete-dialog");
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, new File(Util.sdcard, Util.nameFolder).list().length);
        // Confirming removes the green file, and the viewer moves on to red, the next older image.
        answerDelete(viewer, R.id.rate);
        assertEquals(2, new File(Util.sdcard, Util.nameFolder).list().length);
        assertTrue(TestSupport.near(Color.RED, shown(viewer), 8));
        look(viewer, "creations-after-delete");

        // Back starts the gallery again, and a freshly built gallery lists only the two files
        // left; the Util.isdeleted flag must be false afterwards.
        viewer.onBackPressed();
        Intent back = shadowOf(viewer).getNextStartedActivity();
        assertEquals(HoardingOpenGallery.class.getName(), back.getComponent().getClassName());
        assertEquals(2, gallery().gridView.getAdapter().getCount());
        assertFalse(Util.isdeleted);
    }

    @Test
    public void stepsAndDeletesStopAtTheEnds() throws Exception {
        // The gallery is built before any save, so an empty folder must give an empty adapter
        // without error.
        assertEquals(0, gallery().gridView.getAdapter().getCount());
        save(Color.RED, Color.GREEN, Color.BLUE);
        HoardindFullSizeImage viewer = open(gallery(), 0);
        View image = viewer.findViewById(R.id.image);
        assertFalse(visible(viewer, R.id.preImage));
        assertTrue(visible(viewer, R.id.nextImage));
        // On the first image the previous button is hidden and pre does nothing, so COUNT stays 0.
        viewer.pre(null);
        assertEquals(0, viewer.COUNT);
        // A right-to-left swipe across the image, from x 310 to 5, advances one step, like next.
        touch(image, MotionEvent.ACTION_DOWN, 310, 100);
        touch(image, MotionEvent.ACTION_UP, 5, 100);
        assertEquals(1, viewer.COUNT);
        // With three images the first next reaches index 2 and the second is ignored; at the last
        // image only the previous button shows.
        viewer.next(null);
        viewer.next(null);
        assertEquals(2, viewer.COUNT);
        assertFalse(visible(viewer, R.id.nextImage));
        assertTrue(visible(viewer, R.id.preImage));

        // Deleting the last steps on to the first, which still has a next.
        answerDelete(viewer, R.id.rate);
        assertEquals(0, viewer.COUNT);
        assertTrue(TestSupport.near(Color.BLUE, shown(viewer), 8));
        assertTrue(visible(viewer, R.id.nextImage));
        assertFalse(visible(viewer, R.id.preImage));
        // Deleting blue leaves green alone, so both step buttons are hidden.
        answerDelete(viewer, R.id.rate);
        assertTrue(TestSupport.near(Color.GREEN, shown(viewer), 8));
        assertFalse(visible(viewer, R.id.nextImage) || visible(viewer, R.id.preImage));

        // Deleting the only image left finishes the viewer and reopens the gallery with
        // FLAG_ACTIVITY_CLEAR_TOP, leaving the folder empty.
        answerDelete(viewer, R.id.rate);
        assertTrue(viewer.isFinishing());
        Intent back = shadowOf(viewer).getNextStartedActivity();
        assertEquals(HoardingOpenGallery.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(0, new File(Util.sdcard, Util.nameFolder).list().length);
    }

    @Test
    public void pinchZoomsAndDragMoves() throws Exception {
        save(Color.RED, Color.BLUE);
        HoardindFullSizeImage viewer = open(gallery(), 0);
        ImageView image = (ImageView) viewer.findViewById(R.id.image);
        float[] fit = new float[9], now = new float[9];
        image.getImageMatrix().getValues(fit);
        touch(image, MotionEvent.ACTION_DOWN, 60, 150);
        // The second finger is pointer index 1, packed into the action through
        // ACTION_POINTER_INDEX_SHIFT; the fingers start 200 px apart.
        touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 150, 260, 150);
        // Five moves of 10 px per finger take the spread from 200 to 300 px.
        for (int d = 10; d <= 50; d += 10) {
            touch(image, MotionEvent.ACTION_MOVE, 60 - d, 150, 260 + d, 150);
        }
        touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 150, 310, 150);
        image.getImageMatrix().getValues(now);
        // The pinch takes hold once the spread passes the slop, so it grows by less than 300 / 200.
        float zoom = now[Matrix.MSCALE_X] / fit[Matrix.MSCALE_X];
        // The lower bound shows the pinch took hold, and the upper bound is the full 300 / 200
        // ratio.
        assertTrue(zoom > 1.2f && zoom <= 1.5f);
        float x = now[Matrix.MTRANS_X], y = now[Matrix.MTRANS_Y];
        // Lifting pointer 1 leaves pointer 0 at (10, 150); moving it to (50, 180) is a drag of 40
        // right and 30 down, which must shift the matrix translation by exactly that.
        touch(image, MotionEvent.ACTION_MOVE, 50, 180);
        touch(image, MotionEvent.ACTION_UP, 50, 180);
        image.getImageMatrix().getValues(now);
        assertEquals(x + 40, now[Matrix.MTRANS_X], 0.01f);
        assertEquals(y + 30, now[Matrix.MTRANS_Y], 0.01f);
        // The drag ends on a short upward move, which must not count as a swipe to the next image.
        assertEquals(0, viewer.COUNT);
        TestSupport.screenshot(viewer, "creations-zoomed");
    }
}
