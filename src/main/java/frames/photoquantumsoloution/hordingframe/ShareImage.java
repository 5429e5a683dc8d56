package frames.photoquantumsoloution.hordingframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the image just saved or chosen (HoardingApplication SHARE_BITMAP); share sends it to
 * another app and home goes back to the start.
 */
public class ShareImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_image);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(HoardingApplication.getInstance().SHARE_BITMAP);
    }

    /** Writes the bitmap to a cache file and offers it through the FileProvider. */
    public void share(View v) {
        File file = new File(getCacheDir(), "share.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            HoardingApplication.getInstance().SHARE_BITMAP.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share Image Via : :"));
    }

    public void home(View v) {
        Intent intent = new Intent(this, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
