package frames.photoquantumsoloution.hordingframe;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import frames.photoquantumsoloution.hordingframe.util.Util;

/**
 * The application Robolectric runs in tests, on a device whose shared storage is mounted.
 * Background tasks (folder scans, thumbnails) run at once on the calling thread, so tests see
 * their results when the main looper idles.
 */
public class TestHoardingApplication extends HoardingApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Util keeps the storage of the first test of the run; each test has its own.
        Util.sdcard = Environment.getExternalStorageDirectory();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }
}
