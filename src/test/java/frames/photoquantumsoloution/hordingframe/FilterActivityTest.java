/*
 * Takes a red-and-blue photo through MirrorActivity into FilterActivity twice. The first pass taps
 * a filter and confirms with done; the second taps another and backs out. Done must replace the
 * shared HoardingApplication BITMAP with a grey version, and the mirror must draw that version
 * after a pause and resume. Back must leave the very same Bitmap object in place.
 */
package frames.photoquantumsoloution.hordingframe;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    /**
     * True when red differs from green, and green from blue, by less than 8 each. For example,
     * (100,104,98) passes, but (100,110,100) fails on the 10 between red and green.
     */
    static boolean gray(int c) {
        return Math.abs(Color.red(c) - Color.green(c)) < 8 && Math.abs(Color.green(c) - Color.blue(c)) < 8;
    }

    @Test
    public void grayscaleDoneFiltersTheMirrorPhotoAndBackLeavesIt() throws Exception {
        TestSupport.registerMediaStore();
        String path = TestSupport.photo("DCIM", "f.jpg", 300, 200, Color.RED, Color.BLUE);
        ActivityController<MirrorActivity> editor = Robolectric.buildActivity(MirrorActivity.class,
                TestSupport.fromStart(4, path)).setup();
        MirrorActivity mirror = editor.get();

        mirror.filter(null);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class,
                shadowOf(mirror).getNextStartedActivity()).setup().get();
        ((ViewGroup) filter.findViewById(R.id.innerLay)).getChildAt(1).performClick();
        TestSupport.screenshot(filter, "filter");
        filter.done(null);
        // done must finish the filter screen.
        assertTrue(filter.isFinishing());
        Bitmap photo = HoardingApplication.getInstance().BITMAP;
        // The pixels at x 50 and x 250 come from the red and blue halves of the source. Both must
        // now be grey.
        assertTrue(gray(photo.getPixel(50, 100)) && gray(photo.getPixel(250, 100)));
        // The left grey must be more than 30 levels above the right one in red, so the two halves
        // did not end up as one shade.
        assertTrue(Color.red(photo.getPixel(50, 100)) > Color.red(photo.getPixel(250, 100)) + 30);

        // Pausing and resuming the mirror before it draws lets it show the filtered BITMAP.
        editor.pause().resume();
        // Renders mirrorView into a screen-sized ARGB bitmap so a drawn pixel can be checked
        // against the filtered photo within 8.
        Bitmap shown = Bitmap.createBitmap(mirror.screenWidthPixels, mirror.screenHeightPixels, Bitmap.Config.ARGB_8888);
        mirror.mirrorView.draw(new Canvas(shown));
        assertTrue(TestSupport.near(photo.getPixel(50, 100), shown.getPixel(40, 235), 8));
        TestSupport.screenshot(mirror, "mirror-filtered");

        mirror.filter(null);
        filter = Robolectric.buildActivity(FilterActivity.class, shadowOf(mirror).getNextStartedActivity()).setup().get();
        ((ViewGroup) filter.findViewById(R.id.innerLay)).getChildAt(3).performClick();
        filter.onBackPressed();
        assertTrue(filter.isFinishing());
        // assertSame demands the identical Bitmap object, not just equal pixels.
        assertSame(photo, HoardingApplication.getInstance().BITMAP);
        editor.pause().resume();
    }
}
