package frames.photoquantumsoloution.hordingframe;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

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
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }
}
