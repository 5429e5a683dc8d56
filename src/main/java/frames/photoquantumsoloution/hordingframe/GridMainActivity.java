package frames.photoquantumsoloution.hordingframe;

import android.app.Activity;

/** TODO(issue 4): the collage editor. */
public class GridMainActivity extends Activity {
    public static GridMainActivity act;

    public static void disableall() {
    }
}
