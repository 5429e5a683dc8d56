package frames.photoquantumsoloution.hordingframe;

import android.app.Activity;

/** TODO(issue 6): the frame editor. */
public class NewYearEditing extends Activity {
    public static void disableall() {
    }
}
