/*
 * Shows the app's menu as a plain list and turns each tapped row position into the next screen.
 * Rows 0 and 2 open GridFolders directly, and row 1 first shows a dialog of grid layouts. Row 3
 * empties the shared path list and opens FrameGridFolders. Rows 4 to 6 pick one photo through
 * GalleryImages and then open the matching editor. Any later row opens HoardingOpenGallery. A
 * picked photo reaches its editor only through HoardingApplication's uri and BITMAP fields, and
 * for PIP also through Util.blured, all set before the editor starts.
 */
package frames.photoquantumsoloution.hordingframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;

import frames.photoquantumsoloution.hordingframe.adapter.DrawerAdapter;
import frames.photoquantumsoloution.hordingframe.adapter.HoardingImageAdapter;
import frames.photoquantumsoloution.hordingframe.util.Util;

/**
 * The launcher: a menu of the app's jobs.
 */
public class StartActivity extends Activity {
    /**
     * Row order matters because open() compares positions: rows 4, 5 and 6 (Mirror, PIP, Photo on
     * background) map to EDITORS indices 0, 1 and 2.
     */
    static final String[] MENU = {"Collage", "Grid", "Freestyle", "Frame", "Mirror", "PIP",
            "Photo on background", "My creations"};
    /** How many photos each grid layout takes, by Prefs.rowposition, as GridFolders counts them. */
    static final int[] GRID_COUNTS = {1, 2, 2, 3, 3, 4, 3, 6, 3, 3, 3, 6, 8, 7, 8, 7, 5, 6, 8, 9, 4, 4,
            4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 7, 7, 7, 7, 7, 7, 6, 6};
    /**
     * Indexed by a layout's photo count minus one, so grid1 stands for one photo and grid9 for
     * nine; every value in GRID_COUNTS lies between 1 and 9, so each lookup stays inside this
     * array.
     */
    static final int[] GRID_THUMBS = {R.drawable.grid1, R.drawable.grid2, R.drawable.grid3,
            R.drawable.grid4, R.drawable.grid5, R.drawable.grid6, R.drawable.grid7, R.drawable.grid8,
            R.drawable.grid9};
    /**
     * Indexed by the request code that open() passes, which is position - 4, so this order must
     * follow MENU rows 4 to 6.
     */
    static final Class<?>[] EDITORS = {MirrorActivity.class, PipActivity.class, EraserFinal.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setAdapter(new DrawerAdapter(this, MENU));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(position);
            }
        });
        setContentView(list);
    }

    /**
     * Rows are tested in order, so the final else catches row 7 and anything past it.
     */
    void open(int position) {
        if (position == 0 || position == 2) {
            // The "from" extra lets one picker screen serve two rows: "start" for Collage and
            // "freestyle" for Freestyle.
            startActivity(new Intent(this, GridFolders.class).putExtra("from", position == 0 ? "start" : "freestyle"));
        } else if (position == 1) {
            showGrids();
        } else if (position == 3) {
            // The frame picker keeps what pathArString holds, so it starts from no photo.
            HoardingApplication.getInstance().pathArString.clear();
            startActivity(new Intent(this, FrameGridFolders.class));
        } else if (position < 7) {
            // The request code is 0, 1 or 2 and comes back in onActivityResult as the index into
            // EDITORS.
            startActivityForResult(new Intent(this, GalleryImages.class), position - 4);
        } else {
            startActivity(new Intent(this, HoardingOpenGallery.class));
        }
    }

    /** The grid layouts, each thumbnail showing its count of cells; a tap opens the picker for it. */
    void showGrids() {
        final Dialog dialog = new Dialog(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        Integer[] thumbs = new Integer[GRID_COUNTS.length];
        for (int i = 0; i < thumbs.length; i++) {
            // Example: GRID_COUNTS[3] is 3, so layout 3 shows GRID_THUMBS[2], the grid3 thumbnail.
            thumbs[i] = GRID_THUMBS[GRID_COUNTS[i] - 1];
        }
        grid.setAdapter(new HoardingImageAdapter(this, thumbs));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is also the index into GRID_COUNTS, because thumbs was built
                // in that order. It is saved before the picker opens so the layout choice is
                // already stored.
                Prefs.getInstance().rowposition = position;
                Prefs.getInstance().savePrefs(StartActivity.this);
                dialog.dismiss();
                startActivity(new Intent(StartActivity.this, GridFolders.class).putExtra("from", "grid"));
            }
        });
        dialog.setContentView(grid);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks start nothing and leave the shared photo state as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // GalleryImages returns the chosen file path under "Key", and this path feeds both the uri
        // and the decoded bitmap.
        String path = data.getStringExtra("Key");
        HoardingApplication app = HoardingApplication.getInstance();
        app.uri = Uri.fromFile(new File(path));
        app.BITMAP = GridUtil.compressImage(path, this);
        // Only PIP needs a blurred background, so only that request pays for the blur.
        if (EDITORS[requestCode] == PipActivity.class) {
            // The fr1 drawable's height sets the side of the square background.
            int side = BitmapFactory.decodeResource(getResources(), R.drawable.fr1).getHeight();
            // Util.blur returns a small copy, which the next line stretches to side by side
            // pixels.
            Bitmap square = Util.blur(PipActivity.cropToSquare(app.BITMAP));
            Util.blured = Bitmap.createScaledBitmap(square, side, side, true);
        }
        // Starts the editor only after app.uri, app.BITMAP and, for PIP, Util.blured are set,
        // because the editor reads them from that shared state.
        startActivity(new Intent(this, EDITORS[requestCode]));
    }
}
