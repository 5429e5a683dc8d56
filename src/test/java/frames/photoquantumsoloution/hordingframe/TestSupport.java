/*
 * Provides the host side of the tests. It writes photo files under external storage and records
 * them in a static list. A content provider under the "media" authority lists those files. A
 * helper runs StartActivity's gallery pick to get the editor intent, and further helpers save PNG
 * pictures of views and compare colours channel by channel. registerMediaStore clears the list, so
 * call it at the start of each test, before making photos.
 */
package frames.photoquantumsoloution.hordingframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the host gives the app in the tests: photo files, a MediaStore that knows them, and
 * pictures of windows written under target/screens.
 */
public class TestSupport {
    /**
     * Holds the photo files in creation order; the provider reads this list on every query.
     */
    static final List<File> photos = new ArrayList<File>();

    /** The device's MediaStore, answering with the photo files the test made, newest first. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and sort. It always answers with a single "_data" column
         * of absolute paths.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            // Walks the list backwards, so the last photo created comes first.
            for (int i = photos.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[]{photos.get(i).getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes have no effect: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static void registerMediaStore() {
        // Clearing first keeps photos from an earlier test out of this test's queries.
        photos.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** A JPEG in folder under external storage, its left half one colour and right half another. */
    public static String photo(String folder, String name, int w, int h, int left, int right) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(left);
        // The boundary is at w / 2; for the default width of 300, x below 150 is left and from 150
        // on is right.
        canvas.drawRect(0, 0, w / 2f, h, paint);
        paint.setColor(right);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // At quality 95, decoded colours drift a little, which is why callers compare with
            // near().
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Each new file is stamped one second later than the one before (0, 1000, 2000 ms ahead of
        // now), so date order matches list order.
        file.setLastModified(System.currentTimeMillis() + photos.size() * 1000L);
        photos.add(file);
        return file.getAbsolutePath();
    }

    public static String photo(String folder, String name, int color) throws IOException {
        // A 300x200 photo in one colour.
        return photo(folder, name, 300, 200, color, color);
    }

    /** The intent the launcher's menu entry starts once the photo at path is picked in the gallery. */
    public static Intent fromStart(int entry, String path) {
        // Each call builds a fresh StartActivity.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The menu entry starts the gallery. The faked answer carries the path under "Key", and
        // the activity then starts the editor whose intent is returned.
        start.open(entry);
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("Key", path));
        return shadowOf(start).getNextStartedActivity();
    }

    public static Bitmap draw(View view) {
        // The size is at least 1 because Bitmap.createBitmap throws on a zero width or height, as
        // an unmeasured view would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // A black background makes any area the view leaves transparent show as black in the
        // picture.
        bitmap.eraseColor(Color.BLACK);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes a picture of the activity's window to target/screens/name.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    public static File screenshot(View view, String name) throws IOException {
        // The path is relative to the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            draw(view).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** True when the colours are within tolerance of each other in every channel. */
    public static boolean near(int a, int b, int tolerance) {
        // Alpha is not compared.
        return Math.abs(Color.red(a) - Color.red(b)) <= tolerance
                && Math.abs(Color.green(a) - Color.green(b)) <= tolerance
                && Math.abs(Color.blue(a) - Color.blue(b)) <= tolerance;
    }
}
