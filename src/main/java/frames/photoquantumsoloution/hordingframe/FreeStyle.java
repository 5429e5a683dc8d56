package frames.photoquantumsoloution.hordingframe;

import android.app.Activity;

/** TODO(issue 5): the freestyle editor. */
public class FreeStyle extends Activity {
}
