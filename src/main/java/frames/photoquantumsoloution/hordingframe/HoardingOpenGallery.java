/*
 * Sets the tap listener once, but rebuilds the list of saved files and a fresh adapter on every
 * onResume. Each tap records its position in position1 before opening the viewer.
 */
package frames.photoquantumsoloution.hordingframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import frames.photoquantumsoloution.hordingframe.adapter.GridGalleryAdapter3;
import frames.photoquantumsoloution.hordingframe.util.Util;

/**
 * My creations: the saved images of Util.sdcard/Util.nameFolder as a grid, newest first; a tap
 * opens HoardindFullSizeImage at that image.
 */
public class HoardingOpenGallery extends Activity {
    /**
     * Both fields are static, so the list and the tapped index can be read from outside this
     * activity.
     */
    public static ArrayList<String> myList = new ArrayList<String>();
    public static int position1;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView = new GridView(this);
        gridView.setNumColumns(3);
        setContentView(gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position1 = position;
                startActivity(new Intent(HoardingOpenGallery.this, HoardindFullSizeImage.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.isdeleted = false;
        // The viewer may have deleted files, so the folder is read again each time.
        myList = new ArrayList<String>();
        // listFiles returns null if the folder is missing or unreadable, and the grid then shows
        // nothing.
        File[] files = new File(Util.sdcard, Util.nameFolder).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Arguments are reversed for a descending order, newest first; Long.compare
                    // avoids the overflow that subtracting the timestamps could cause.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                myList.add(file.getAbsolutePath());
            }
        }
        // A new adapter is needed because myList is a new object on each resume.
        gridView.setAdapter(new GridGalleryAdapter3(this, myList));
    }
}
