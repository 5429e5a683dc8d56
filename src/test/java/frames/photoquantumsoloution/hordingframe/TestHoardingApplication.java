package frames.photoquantumsoloution.hordingframe;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The application Robolectric runs in tests: background tasks (folder scans, thumbnails) run at
 * once on the calling thread, so tests see their results when the main looper idles.
 */
public class TestHoardingApplication extends HoardingApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }
}
