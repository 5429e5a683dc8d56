package frames.photoquantumsoloution.hordingframe.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** TODO(issue 7): pinch zoom and drag. */
public class HoardingZoomImage extends ImageView {
    public HoardingZoomImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
