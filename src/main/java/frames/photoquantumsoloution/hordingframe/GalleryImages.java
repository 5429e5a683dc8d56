/*
 * Builds a three-column grid that stays empty until storage permission is granted, then fills it
 * with the gallery paths.
 */
package frames.photoquantumsoloution.hordingframe;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import frames.photoquantumsoloution.hordingframe.adapter.GridGalleryAdapter3;
import frames.photoquantumsoloution.hordingframe.util.Util;

/**
 * Picks one photo from the device: returns RESULT_OK with extra "Key" holding its path.
 */
public class GalleryImages extends Activity {
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView = new GridView(this);
        gridView.setNumColumns(3);
        setContentView(gridView);
        // Request code 1 is not checked in the result callback.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If the user denies, or the request is cancelled and the array is empty, nothing loads
        // and the grid stays blank.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            final ArrayList<String> paths = Util.fetchGalleryImages(this);
            gridView.setAdapter(new GridGalleryAdapter3(this, paths));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes the same list the adapter shows.
                    setResult(RESULT_OK, new Intent().putExtra("Key", paths.get(position)));
                    finish();
                }
            });
        }
    }
}
