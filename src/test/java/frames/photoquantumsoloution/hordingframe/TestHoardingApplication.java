package frames.photoquantumsoloution.hordingframe;

import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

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
        // Util and FileProvider keep the storage of the first test of the run; each test has its own.
        Util.sdcard = Environment.getExternalStorageDirectory();
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }
}
