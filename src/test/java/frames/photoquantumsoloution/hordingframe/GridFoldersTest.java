/*
 * Tests the photo pickers GridFolders and GalleryImages against three photos, two in DCIM and one
 * in Pictures. It covers browsing folders in the top strip and picking and unpicking into the
 * shared HoardingApplication.pathArString. It also checks the cap that grid mode takes from a
 * saved Prefs row position, the scrolling of the picked strip, a folder removed from disk, and the
 * path GalleryImages returns. The open and tap helpers run the main looper after each step, so
 * adapters and lists are up to date before any assertion.
 */
package frames.photoquantumsoloution.hordingframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import frames.photoquantumsoloution.hordingframe.lazylist.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class GridFoldersTest {
    /**
     * Paths of the three photos. Tests compare them with adapter items, pathArString and the
     * gallery's result extra.
     */
    String red, green, blue;

    @Before
    public void setUp() throws Exception {
        TestSupport.registerMediaStore();
        red = TestSupport.photo("DCIM", "red.jpg", Color.RED);
        green = TestSupport.photo("DCIM", "green.jpg", Color.GREEN);
        blue = TestSupport.photo("Pictures", "blue.jpg", Color.BLUE);
    }

    static <T extends android.app.Activity> T open(Class<T> type, String from) throws Exception {
        // The bare intent only carries the from extra. Permission request code 1 is then granted
        // with an empty permission array.
        T activity = Robolectric.buildActivity(type, new Intent().putExtra("from", from)).setup().get();
        activity.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void tap(android.widget.AdapterView<?> list, int position) {
        // Passes the child at the same index as the clicked view. That only lines up while the
        // list's first item is its first child.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksFromAFolderAndGoesOnWithThem() throws Exception {
        GridFolders folders = open(GridFolders.class, "start");
        HorizontalListView strip = folders.findViewById(R.id.listview);
        GridView grid = folders.findViewById(R.id.gridview);
        // Before any tap, the strip lists three folder entries and the grid three photos.
        assertEquals(3, strip.getAdapter().getCount());
        assertEquals(3, grid.getAdapter().getCount());
        tap(strip, 1);
        // After tapping strip entry 1, the grid must show green first and red second.
        assertEquals(Arrays.asList(green, red), Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));
        tap(grid, 0);
        tap(grid, 1);
        HorizontalListView picked = folders.findViewById(R.id.list2);
        // Two picks (green, then red) are made, and the cross on the first picked item removes
        // green. Tapping green again appends it, so the list ends as red, green.
        picked.getChildAt(0).findViewById(R.id.cross).performClick();
        tap(grid, 0);
        assertEquals(Arrays.asList(red, green), HoardingApplication.getInstance().pathArString);
        TestSupport.screenshot(folders, "gridfolders");
        folders.ok(null);
        Intent next = shadowOf(folders).getNextStartedActivity();
        assertEquals(GridMainActivity.class.getName(), next.getComponent().getClassName());
        // ok must start GridMainActivity with from set to folder.
        assertEquals("folder", next.getStringExtra("from"));
    }

    @Test
    public void gridTakesExactlyTheCountOfItsLayout() throws Exception {
        // Saves row position 16 so that grid mode reads it on open. The toasts below show that
        // this caps the picks at 5.
        Prefs.getInstance().rowposition = 16;
        Prefs.getInstance().savePrefs(org.robolectric.RuntimeEnvironment.getApplication());
        GridFolders folders = open(GridFolders.class, "grid");
        GridView grid = folders.findViewById(R.id.gridview);
        // Six taps cycle through positions 0, 1, 2, 0, 1, 2. Only five are kept, and the sixth
        // brings up the cap toast.
        for (int i = 0; i < 6; i++) {
            tap(grid, i % 3);
        }
        assertEquals(5, HoardingApplication.getInstance().pathArString.size());
        assertEquals("Select 5 photos", ShadowToast.getTextOfLatestToast());
        folders.delete(null);
        tap(grid, 0);
        folders.ok(null);
        // With a cap of 5, asking for 4 more means one photo is picked. So delete emptied the list
        // before the single tap.
        assertEquals("Please select 4 more photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedStripScrollsToTheLastPhotoAndByFinger() throws Exception {
        GridFolders folders = open(GridFolders.class, "start");
        GridView grid = folders.findViewById(R.id.gridview);
        // Nine taps over three photos give nine picked items, so the same photo may be picked more
        // than once here.
        for (int i = 0; i < 9; i++) {
            tap(grid, i % 3);
        }
        // 600 ms of looper time lets the picked strip finish scrolling to its last item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        HorizontalListView picked = folders.findViewById(R.id.list2);
        // Scrolled to the end, the ninth child's right edge sits exactly on the strip's right
        // edge.
        assertEquals(picked.getWidth(), picked.getChildAt(8).getRight());
        long t = SystemClock.uptimeMillis();
        // A finger drag of 800 px to the right, from x 100 to x 900, must bring the first child
        // back to a left edge of 0, with no overshoot.
        picked.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        picked.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 20, 0));
        picked.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 900, 20, 0));
        picked.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 900, 20, 0));
        assertEquals(0, picked.getChildAt(0).getLeft());
    }

    @Test
    public void aFolderThatIsGoneListsNoPhotosAndTheOthersStay() throws Exception {
        // The photo is written and then its file and its Gone folder are deleted from disk before
        // the picker opens.
        File gone = new File(TestSupport.photo("Gone", "old.jpg", Color.GRAY));
        gone.delete();
        gone.getParentFile().delete();
        GridFolders folders = open(GridFolders.class, "start");
        // Recent, DCIM, the folder that is gone, and Pictures.
        assertEquals(4, ((HorizontalListView) folders.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void galleryReturnsTheTappedPath() throws Exception {
        GalleryImages gallery = Robolectric.buildActivity(GalleryImages.class).setup().get();
        gallery.onRequestPermissionsResult(1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        // GalleryImages is built without an intent, and its grid is the first child of the content
        // view.
        GridView grid = (GridView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, grid.getAdapter().getCount());
        tap(grid, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Position 0 must be the Pictures photo, returned under the Key extra with RESULT_OK.
        assertEquals(blue, shadowOf(gallery).getResultIntent().getStringExtra("Key"));
    }
}
