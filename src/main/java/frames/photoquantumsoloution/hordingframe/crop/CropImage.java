/*
 * Opens the crop screen and reads its answer by packing every option into one Intent. The builder
 * stores each setting as an extra under the key constants, start() points the Intent at
 * CropImageActivity and launches it for a result with request code 203. CropImageActivity reads
 * the same keys back. The caller's onActivityResult matches request code 203, then passes the
 * returned Intent to getActivityResult to get the cropped file's uri or the error.
 */
package frames.photoquantumsoloution.hordingframe.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the crop screen (CropImageActivity) for a photo and reads what it returns: RESULT_OK with
 * the file of the cropped JPEG, or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
 */
public class CropImage {
    /**
     * Callers match this value in onActivityResult to know that the result belongs to the crop
     * screen.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /**
     * Differs from RESULT_OK (-1) and RESULT_CANCELED (0), so a failure can be told apart from
     * both success and cancel.
     */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    /**
     * These keys are shared with CropImageActivity, which reads the extras under the same names,
     * so a key changed on one side only is silently lost and falls back to that side's default.
     */
    static final String GUIDELINES = "guidelines", OVERLAY = "overlay", MULTI_TOUCH = "multiTouch",
            FIXED = "fixed", RESULT_URI = "resultUri", ERROR = "error";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's answer, or null when it was cancelled. */
    public static ActivityResult getActivityResult(Intent data) {
        // CropImageActivity's cancel finishes without setting a result Intent, so a cancelled crop
        // arrives here as null data.
        if (data == null) {
            return null;
        }
        // On success the error is null, and on failure the uri is null, because each path of
        // CropImageActivity puts only one of the two extras.
        return new ActivityResult((Uri) data.getParcelableExtra(RESULT_URI), (Exception) data.getSerializableExtra(ERROR));
    }

    public static class ActivityBuilder {
        final Intent intent = new Intent();

        ActivityBuilder(Uri uri) {
            // CropImageActivity decodes getData().getPath(), so the uri given here must point at a
            // file.
            intent.setData(uri);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            // Left unset, the screen receives null guidelines, so no grid lines are ever drawn.
            intent.putExtra(GUIDELINES, guidelines);
            return this;
        }

        public ActivityBuilder setShowCropOverlay(boolean show) {
            intent.putExtra(OVERLAY, show);
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            intent.putExtra(MULTI_TOUCH, enabled);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixed) {
            intent.putExtra(FIXED, fixed);
            return this;
        }

        public void start(Activity activity) {
            // The target class is set only here, because the launching Activity is known only at
            // start time.
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {
        final Uri uri;
        final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
