package frames.photoquantumsoloution.hordingframe.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** TODO(issue 8): starts the crop screen and reads its result. */
public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder();
    }

    public static ActivityResult getActivityResult(Intent data) {
        return null;
    }

    public static class ActivityBuilder {
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setShowCropOverlay(boolean show) {
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixed) {
            return this;
        }

        public void start(Activity activity) {
        }
    }

    public static class ActivityResult {
        public Uri getUri() {
            return null;
        }

        public Exception getError() {
            return null;
        }
    }
}
