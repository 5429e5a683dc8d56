/*
 * Drives StartActivity's launcher menu by clicking its list rows. For each row it checks which
 * screen starts and what "from" extra that screen gets. It also checks that the grid dialog stores
 * the chosen layout in preferences. The picture-in-picture row is followed through a gallery pick
 * to PipActivity, with the photo and its blurred square prepared. setUp registers the fake
 * MediaStore before each test, so each activity sees only that test's photos.
 */
package frames.photoquantumsoloution.hordingframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import frames.photoquantumsoloution.hordingframe.util.Util;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    StartActivity start;

    @Before
    public void setUp() throws Exception {
        TestSupport.registerMediaStore();
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * The menu list is the first child of the content frame. performItemClick calls the item
     * listener as a real tap would, with the id equal to the position. The method returns whatever
     * activity the click started.
     */
    private Intent tap(int position) {
        ListView list = (ListView) ((android.view.ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        // getChildAt gives the row's view only while that row is laid out on screen.
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void menuOpensEachJob() throws Exception {
        TestSupport.screenshot(start, "start");
        // Row 0 opens the folder grid and marks its source as "start".
        Intent collage = tap(0);
        assertEquals(GridFolders.class.getName(), collage.getComponent().getClassName());
        assertEquals("start", collage.getStringExtra("from"));
        // Rows 2, 3 and 7 lead to the freestyle flow, FrameGridFolders and HoardingOpenGallery.
        assertEquals("freestyle", tap(2).getStringExtra("from"));
        assertEquals(FrameGridFolders.class.getName(), tap(3).getComponent().getClassName());
        assertEquals(HoardingOpenGallery.class.getName(), tap(7).getComponent().getClassName());
    }

    @Test
    public void gridLayoutIsSavedForThePicker() throws Exception {
        tap(1);
        // Row 1 opens a dialog, not an activity; its content frame holds the grid of layouts.
        android.view.ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        GridView grid = (GridView) content.getChildAt(0);
        // Idling the main looper lets queued layout and adapter work finish before the picture is
        // taken.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestSupport.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "start-grids");
        // Choosing cell 16 must store 16 under "rowposition" in "myPrefs"; the default of -1 would
        // mean nothing was saved.
        grid.performItemClick(null, 16, 16);
        assertEquals(16, start.getSharedPreferences("myPrefs", 0).getInt("rowposition", -1));
        assertEquals("grid", shadowOf(start).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void pipGetsThePhotoAndItsBlurredSquare() throws Exception {
        // The photo is 300x200, red on the left half and blue on the right.
        String path = TestSupport.photo("DCIM", "a.jpg", 300, 200, Color.RED, Color.BLUE);
        Intent pick = tap(5);
        assertEquals(GalleryImages.class.getName(), pick.getComponent().getClassName());
        // Simulates the gallery returning the picked file's path under "Key".
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Key", path));
        Intent editor = shadowOf(start).getNextStartedActivity();
        assertEquals(PipActivity.class.getName(), editor.getComponent().getClassName());
        // BITMAP keeps the photo's full width of 300, while Util.blured is expected to be 480
        // wide.
        assertEquals(300, HoardingApplication.getInstance().BITMAP.getWidth());
        assertEquals(480, Util.blured.getWidth());
        // The stored uri's last segment must be the picked file's name.
        assertTrue(path.endsWith(HoardingApplication.getInstance().uri.getLastPathSegment()));
    }
}
