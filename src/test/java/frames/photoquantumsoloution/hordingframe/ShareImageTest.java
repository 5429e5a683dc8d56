/*
 * Checks the share path from start to end. A saved creation is opened in the full-size viewer and
 * passed to ShareImage, which hands it through a chooser as a readable JPEG content URI. The home
 * button then returns to StartActivity. Each getNextStartedActivity call removes the intent it
 * returns, so the steps must run in this order.
 */
package frames.photoquantumsoloution.hordingframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import frames.photoquantumsoloution.hordingframe.util.Util;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    @Test
    public void sharedCreationReachesTheOtherAppAsJpeg() throws Exception {
        HoardingOpenGalleryTest.save(Color.RED, Color.BLUE);
        HoardindFullSizeImage viewer = HoardingOpenGalleryTest.open(HoardingOpenGalleryTest.gallery(), 1);
        // The click handler is called directly, with null as its argument.
        viewer.share(null);
        Intent open = shadowOf(viewer).getNextStartedActivity();
        // ShareImage is built from the exact intent the viewer started, so it receives whatever
        // extras the viewer put in.
        ShareImage share = Robolectric.buildActivity(ShareImage.class, open).setup().get();
        TestSupport.screenshot(share, "share");

        share.share(null);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus ".provider", so the URI resolves to the app's own
        // FileProvider.
        assertEquals(share.getPackageName() + ".provider", uri.getAuthority());
        Bitmap sent;
        // Reads the bytes back through the resolver, the same way the receiving app would get
        // them.
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            sent = BitmapFactory.decodeStream(in);
        }
        // The pixel at (60, 45) must be within 8 per channel of red, which allows for JPEG loss.
        assertTrue(TestSupport.near(Color.RED, sent.getPixel(60, 45), 8));

        share.home(null);
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings back the StartActivity already on the stack and closes the screens
        // above it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
