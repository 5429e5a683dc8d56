package frames.photoquantumsoloution.hordingframe;

import android.app.Activity;

/** TODO(issue 11): the filter screen. */
public class FilterActivity extends Activity {
}
