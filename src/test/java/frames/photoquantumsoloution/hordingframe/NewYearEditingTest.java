/*
 * Robolectric tests for the NewYearEditing frame editor, fed four one-colour photos either through
 * the FrameGridFolders picker or straight through pathArString. The first test picks the photos,
 * chooses the second frame in the horizontal strip, saves, and checks the saved JPEG at positions
 * given in units of a 600-wide square: the frame's colour at its margin and centre cross, and each
 * photo's colour at the centre of its window. The second test adds a sticker, drags the photo in
 * the lower-right window, and checks that the sticker's handles hide and the photo shifts within
 * its window.
 */
package frames.photoquantumsoloution.hordingframe;

import static frames.photoquantumsoloution.hordingframe.TestSupport.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import frames.photoquantumsoloution.hordingframe.lazylist.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class NewYearEditingTest {
    /**
     * Index i is the colour of photo i.jpg; 0xFFFF8000 is orange.
     */
    static final int[] COLORS = {Color.YELLOW, Color.CYAN, Color.MAGENTA, 0xFFFF8000};
    /**
     * The colour expected on the second frame's border and on the cross between its windows.
     */
    static final int FRAME2 = 0xFF1B5E20;
    final ArrayList<String> photos = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // The shared reset from FreeStyleTest runs before the photos are written, and photos keeps
        // their paths in colour order.
        FreeStyleTest.fresh();
        for (int i = 0; i < 4; i++) {
            photos.add(TestSupport.photo("DCIM", i + ".jpg", COLORS[i]));
        }
    }

    @Test
    public void fourPickedPhotosAreSavedInTheChosenFrame() throws Exception {
        FrameGridFolders picker = FreeStyleTest.pick(FrameGridFolders.class, null, 4);
        picker.ok(null);
        NewYearEditing editor = FreeStyleTest.next(picker, NewYearEditing.class);
        HorizontalListView strip = editor.findViewById(R.id.listview);
        // Tapping strip item 1 must mark it with a background on image2Up and leave item 0
        // unmarked.
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        FreeStyleTest.idle();
        assertNull(strip.getChildAt(0).findViewById(R.id.image2Up).getBackground());
        assertNotNull(strip.getChildAt(1).findViewById(R.id.image2Up).getBackground());
        TestSupport.screenshot(editor, "frame-editor");
        editor.save(null);
        assertEquals(ShareImage.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        Bitmap jpeg = FreeStyleTest.saved("frame-saved");
        int side = jpeg.getWidth();
        // the second frame's margin and the cross between its windows
        assertTrue(near(jpeg.getPixel(side * 20 / 600, side / 3), FRAME2, 40));
        assertTrue(near(jpeg.getPixel(side / 2, side / 2), FRAME2, 40));
        for (int i = 0; i < 4; i++) {
            // The colour is found through the photo's index in photos, so the check holds whatever
            // order pathArString has after picking.
            int color = COLORS[photos.indexOf(HoardingApplication.getInstance().pathArString.get(i))];
            // Window centres sit at 165 or 435 out of 600: i 0 gives (165, 165), 1 gives (435,
            // 165), 2 gives (165, 435) and 3 gives (435, 435).
            int x = side * (165 + i % 2 * 270) / 600, y = side * (165 + i / 2 * 270) / 600;
            assertTrue(near(jpeg.getPixel(x, y), color, 40));
        }
    }

    @Test
    public void aDragMovesThePhotoInItsWindowAndHidesStickerHandles() throws Exception {
        // The picker is skipped by filling pathArString directly before the editor is built.
        HoardingApplication.getInstance().pathArString.addAll(photos);
        NewYearEditing editor = Robolectric.buildActivity(NewYearEditing.class).setup().get();
        FreeStyleTest.idle();
        editor.sticker(null);
        ((GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0)).performItemClick(null, 0, 0);
        FreeStyleTest.idle();
        FrameLayout square = editor.findViewById(R.id.layMaain);
        View sticker = ((ViewGroup) editor.findViewById(R.id.laybg)).getChildAt(0);
        View photo = square.getChildAt(3);
        // (315, 540) out of 600 lies just inside the left edge of the lower-right window, where
        // photo 3 must show before the drag.
        int side = square.getWidth(), left = side * 315 / 600, low = side * 540 / 600;
        assertTrue(near(TestSupport.draw(square).getPixel(left, low), COLORS[3], 40));
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        // The finger lands three quarters of the way into the photo view, in window coordinates,
        // because the events go through the decor view.
        float x = at[0] + photo.getWidth() * 3 / 4f, y = at[1] + photo.getHeight() * 3 / 4f;
        View window = editor.getWindow().getDecorView();
        FreeStyleTest.touch(window, MotionEvent.ACTION_DOWN, x, y);
        // Two moves of 40 px take the finger 80 px to the right in all.
        FreeStyleTest.touch(window, MotionEvent.ACTION_MOVE, x + 40, y);
        FreeStyleTest.touch(window, MotionEvent.ACTION_MOVE, x + 80, y);
        FreeStyleTest.touch(window, MotionEvent.ACTION_UP, x + 80, y);
        // Touching the photo hides the sticker's delete handle.
        assertEquals(View.INVISIBLE, sticker.findViewById(R.id.del).getVisibility());
        Bitmap after = TestSupport.draw(square);
        TestSupport.screenshot(editor, "frame-dragged");
        // After the drag the sample near the window's left edge is bare white, while one at
        // 555/600 still shows photo 3.
        assertEquals(Color.WHITE, after.getPixel(left, low));
        assertTrue(near(after.getPixel(side * 555 / 600, low), COLORS[3], 40));
    }
}
