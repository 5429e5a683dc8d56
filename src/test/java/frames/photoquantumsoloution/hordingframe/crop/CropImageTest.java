/*
 * Checks the crop screen as reached from two editors. MirrorActivity's crop must keep the centred
 * square of the photo. EraserFinal's crop must follow a window moved and resized by touch. A third
 * test checks that an unreadable source returns the error result. The DecodingMedia shadow makes
 * MediaStore's getBitmap decode the real file. setUp makes a 300x200 red and blue photo for each
 * test, and crop() builds the crop screen from the intent the caller started for result.
 */
package frames.photoquantumsoloution.hordingframe.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import frames.photoquantumsoloution.hordingframe.EraserFinal;
import frames.photoquantumsoloution.hordingframe.HoardingApplication;
import frames.photoquantumsoloution.hordingframe.MirrorActivity;
import frames.photoquantumsoloution.hordingframe.R;
import frames.photoquantumsoloution.hordingframe.TestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CropImageTest.DecodingMedia.class)
public class CropImageTest {
    String path;

    /** The device's MediaStore getBitmap, which decodes the file; Robolectric's gives a blank one. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // uri.getPath() gives a file path only for file URIs; BitmapFactory.decodeFile returns
            // null if the file cannot be decoded.
            return BitmapFactory.decodeFile(uri.getPath());
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.registerMediaStore();
        path = TestSupport.photo("DCIM", "c.jpg", 300, 200, Color.RED, Color.BLUE);
    }

    /** The crop screen that the caller started for request 203. */
    static CropImageActivity crop(Activity caller) {
        // Removes the started-for-result entry, so a second call returns the next one.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, started.requestCode);
        return Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
    }

    /**
     * Maps photo coordinates through the view's toView matrix, so tests give touches in bitmap
     * pixels whatever the on-screen scale. The MotionEvent has zero down and event times, so the
     * test does not depend on timing.
     */
    static void touch(CropImageView view, int action, float bitmapX, float bitmapY) {
        float[] p = {bitmapX, bitmapY};
        view.toView.mapPoints(p);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0], p[1], 0));
    }

    @Test
    public void mirrorCropReplacesThePhotoWithItsCentredSquare() throws Exception {
        // Menu entry 4 with the picked photo leads to MirrorActivity.
        MirrorActivity mirror = Robolectric.buildActivity(MirrorActivity.class,
                TestSupport.fromStart(4, path)).setup().get();
        mirror.crop(null);
        CropImageActivity screen = crop(mirror);
        // Accepts the initial window untouched.
        screen.done(null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // peek leaves the crop request in place and sends it back with the crop screen's result
        // intent.
        shadowOf(mirror).receiveResult(shadowOf(mirror).peekNextStartedActivity(), Activity.RESULT_OK,
                shadowOf(screen).getResultIntent());
        Bitmap photo = HoardingApplication.getInstance().BITMAP;
        // The centred square of a 300x200 photo is 200x200, from x 50 to 250. Its x 50 is photo x
        // 100 (red) and its x 150 is photo x 200 (blue).
        assertEquals(200, photo.getWidth());
        assertEquals(200, photo.getHeight());
        assertTrue(TestSupport.near(photo.getPixel(50, 100), Color.RED, 40));
        assertTrue(TestSupport.near(photo.getPixel(150, 100), Color.BLUE, 40));
    }

    @Test
    public void windowDraggedAndResizedByFingerIsWhatIsCropped() throws Exception {
        EraserFinal eraser = Robolectric.buildActivity(EraserFinal.class, TestSupport.fromStart(6, path)).setup().get();
        // Request code 1 with the path under "Key" plays the gallery's answer, which makes the
        // eraser start the crop.
        eraser.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("Key", path));
        CropImageActivity screen = crop(eraser);
        CropImageView view = screen.cropImageView;
        // The 200x200 window at x 50 is dragged past the left edge, then its top left corner in.
        touch(view, MotionEvent.ACTION_DOWN, 150, 100);
        touch(view, MotionEvent.ACTION_MOVE, 0, 100);
        touch(view, MotionEvent.ACTION_UP, 0, 100);
        // After the drag, the window's top left corner is at bitmap (0, 0), so this press grabs
        // that corner.
        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        // The finger stops at y 20, but the result is 140 by 140, so the window stays square. The
        // side is 200 − 60 = 140, so the top becomes 200 − 140 = 60.
        touch(view, MotionEvent.ACTION_MOVE, 60, 20);
        // The picture is taken before the finger lifts, so it shows the window mid-resize.
        TestSupport.screenshot(screen, "crop");
        touch(view, MotionEvent.ACTION_UP, 60, 20);
        screen.done(null);
        // The cropped file's uri is read from the result before that result is handed to the
        // eraser.
        Uri uri = CropImage.getActivityResult(shadowOf(screen).getResultIntent()).getUri();
        eraser.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        Bitmap background = ((BitmapDrawable) ((ImageView) eraser.findViewById(R.id.imageview)).getDrawable()).getBitmap();
        Bitmap cropped = BitmapFactory.decodeFile(uri.getPath());
        // The square from (60, 60) to (200, 200): red up to the photo's middle at 150, then blue.
        assertEquals(140, cropped.getWidth());
        assertEquals(140, cropped.getHeight());
        // Cropped x 40 is photo x 100 (red); cropped x 120 is photo x 180, past the middle at 150
        // (blue).
        assertTrue(TestSupport.near(cropped.getPixel(40, 70), Color.RED, 40));
        assertTrue(TestSupport.near(cropped.getPixel(120, 70), Color.BLUE, 40));
        // The eraser shows the cropped image as its background, so the widths match at 140.
        assertEquals(140, background.getWidth());
    }

    @Test
    public void unreadablePhotoComesBackAsTheError() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // No file exists at this path, so decoding fails.
        CropImage.activity(Uri.fromFile(new File("/missing.jpg"))).start(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        // Only create() is run; the error result must already be set by the end of it.
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, started).create().get();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(screen).getResultCode());
        CropImage.ActivityResult result = CropImage.getActivityResult(shadowOf(screen).getResultIntent());
        assertNull(result.getUri());
        // The error's message must name the file that could not be read.
        assertTrue(result.getError().getMessage().contains("missing.jpg"));
    }
}
