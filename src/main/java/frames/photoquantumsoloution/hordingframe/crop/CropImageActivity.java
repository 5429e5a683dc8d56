package frames.photoquantumsoloution.hordingframe.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import frames.photoquantumsoloution.hordingframe.GridUtil;
import frames.photoquantumsoloution.hordingframe.R;

/**
 * The crop screen CropImage starts: the photo of the intent's uri under a crop window; Done
 * returns the cropped JPEG in the cache dir, Cancel or back returns RESULT_CANCELED, and a photo
 * that can't be read or written returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
 */
public class CropImageActivity extends Activity {
    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        // The callers' uris are files; the photo is decoded at screen size as the editors do.
        Bitmap bitmap = GridUtil.compressImage(it.getData().getPath(), this);
        if (bitmap == null) {
            fail(new IOException("Cannot read the photo " + it.getData()));
            return;
        }
        setContentView(R.layout.crop_image);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setGuidelines((CropImageView.Guidelines) it.getSerializableExtra(CropImage.GUIDELINES));
        cropImageView.setShowCropOverlay(it.getBooleanExtra(CropImage.OVERLAY, true));
        cropImageView.setMultiTouchEnabled(it.getBooleanExtra(CropImage.MULTI_TOUCH, false));
        cropImageView.setFixAspectRatio(it.getBooleanExtra(CropImage.FIXED, false));
        cropImageView.setImageBitmap(bitmap);
    }

    public void done(View v) {
        File file = new File(getCacheDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            fail(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.RESULT_URI, Uri.fromFile(file)));
        finish();
    }

    public void cancel(View v) {
        finish();
    }

    void fail(Exception e) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.ERROR, e));
        finish();
    }
}
