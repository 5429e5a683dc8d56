/*
 * Robolectric tests for PipActivity, opened through TestSupport.fromStart(5, photo) on a 300x200
 * photo in green and blue. One test saves and decodes the newest file to check the photo inside
 * the hole over a blurred copy of itself. Others check that a new background keeps a chosen square
 * shape, that the text dialog adds a layer only for non-empty text, and that a camera capture
 * becomes the shown background and its temporary file is removed.
 */
package frames.photoquantumsoloution.hordingframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import frames.photoquantumsoloution.hordingframe.extra.FrameClipArt;
import frames.photoquantumsoloution.hordingframe.util.Util;

@RunWith(RobolectricTestRunner.class)
public class PipActivityTest {
    PipActivity pip;
    String photo;

    /** The newest JPEG in the saved-images folder. */
    static Bitmap lastSaved() {
        // Names are sorted and the last is taken, which assumes names sort oldest first; an empty
        // folder makes the index -1 and throws.
        File[] files = new File(Util.sdcard, Util.nameFolder).listFiles();
        Arrays.sort(files);
        return BitmapFactory.decodeFile(files[files.length - 1].getAbsolutePath());
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.registerMediaStore();
        photo = TestSupport.photo("DCIM", "pip.jpg", 300, 200, Color.GREEN, Color.BLUE);
        pip = Robolectric.buildActivity(PipActivity.class, TestSupport.fromStart(5, photo)).setup().get();
    }

    @Test
    public void savesThePhotoInTheHoleOverItsBlurredCopy() throws Exception {
        TestSupport.screenshot(pip, "pip");
        pip.save(null);
        assertEquals(ShareImage.class.getName(), shadowOf(pip).getNextStartedActivity().getComponent().getClassName());
        Bitmap out = lastSaved();
        int w = out.getWidth();
        // For a width of 1080 these samples are x 432 and 648 on row 540, the green and blue
        // halves of the photo inside the hole.
        assertTrue(TestSupport.near(out.getPixel(w * 4 / 10, w / 2), Color.GREEN, 40));
        assertTrue(TestSupport.near(out.getPixel(w * 6 / 10, w / 2), Color.BLUE, 40));
        // Below the photo the hole shows nothing, while beside it the blurred green stays.
        assertTrue(TestSupport.near(out.getPixel(w / 2, w * 8 / 10), Color.BLACK, 40));
        // The sample at w/30 across and 8/10 down lies beside the hole. Blurring mixes colours, so
        // it only needs to stay mostly green.
        int outside = out.getPixel(w / 30, w * 8 / 10);
        assertTrue(Color.green(outside) > 150 && Color.blue(outside) < 120);
    }

    @Test
    public void aNewBackgroundKeepsTheChosenShape() throws Exception {
        ((LinearLayout) pip.findViewById(R.id.innerLay1)).getChildAt(1).findViewById(R.id.image2).performClick();
        pip.forbackground(null);
        pip.galleryImage(null);
        // The gallery is opened for a result, and the reply hands back the photo's path under
        // "Key".
        Intent pick = shadowOf(pip).getNextStartedActivityForResult().intent;
        assertEquals(GalleryImages.class.getName(), pick.getComponent().getClassName());
        shadowOf(pip).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Key", photo));
        ImageView frame = pip.findViewById(R.id.imageview);
        Bitmap shown = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        // A corner of the square hole, which the circle's ring would cover.
        assertEquals(0, Color.alpha(shown.getPixel(80, 80)));
        TestSupport.screenshot(pip, "pip-square");
    }

    @Test
    public void textDialogAddsTheTypedTextAndNothingWhenEmpty() throws Exception {
        RelativeLayout layer = pip.findViewById(R.id.laybg);
        // "Hi" and then an empty string are each typed and confirmed with the form's child 2; the
        // dialog closes both times, but only "Hi" may add a layer.
        for (String typed : new String[]{"Hi", ""}) {
            pip.addtext(null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText(typed);
            form.getChildAt(2).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(1, layer.getChildCount());
        Bitmap text = ((BitmapDrawable) ((FrameClipArt) layer.getChildAt(0)).getImageView().getDrawable()).getBitmap();
        // The text bitmap is expected to be wider than it is tall.
        assertTrue(text.getWidth() > text.getHeight());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestSupport.screenshot(pip, "pip-text");
    }

    @Test
    public void cameraPhotoBecomesTheBlurredBackground() throws Exception {
        pip.forbackground(null);
        pip.cameraImage(null);
        // The permission result carries an empty permissions array and only checks the grant.
        pip.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(pip).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture writes through the app's content provider, identified by this authority.
        assertEquals("frames.photoquantumsoloution.hordingframe.provider", output.getAuthority());
        // A red photo is written at Temp/temp.jpg before RESULT_OK with null data arrives;
        // afterwards the background must show red and that file must be gone.
        String shot = TestSupport.photo("Temp", "temp.jpg", Color.RED);
        shadowOf(pip).receiveResult(capture, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) pip.findViewById(R.id.imageview)).getDrawable()).getBitmap();
        assertTrue(TestSupport.near(shown.getPixel(10, 10), Color.RED, 40));
        assertFalse(new File(shot).exists());
    }
}
