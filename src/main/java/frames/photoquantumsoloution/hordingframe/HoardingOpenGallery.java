package frames.photoquantumsoloution.hordingframe;

import android.app.Activity;

import java.util.ArrayList;

/** TODO(issue 7): lists the saved creations. */
public class HoardingOpenGallery extends Activity {
    public static ArrayList<String> myList = new ArrayList<String>();
    public static int position1;
}
