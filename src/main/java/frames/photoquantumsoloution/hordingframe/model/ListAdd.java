/*
 * Plain holder pairing an ad layout and a frame container with an int list position.
 */
package frames.photoquantumsoloution.hordingframe.model;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ListAdd {
    public LinearLayout adView;
    public FrameLayout fa;
    public int position;

    public ListAdd() {
    }
}
