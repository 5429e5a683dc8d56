package frames.photoquantumsoloution.hordingframe;

import android.app.Activity;

/** TODO(issue 7): shows and shares SHARE_BITMAP. */
public class ShareImage extends Activity {
}
