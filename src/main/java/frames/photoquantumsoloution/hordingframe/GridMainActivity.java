package frames.photoquantumsoloution.hordingframe;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import frames.photoquantumsoloution.hordingframe.extra.FrameClipArt;
import frames.photoquantumsoloution.hordingframe.extra.GridSandboxView;
import frames.photoquantumsoloution.hordingframe.model.FocusView;
import frames.photoquantumsoloution.hordingframe.util.Util;

/**
 * The collage editor: one cell per picked photo in a square grid, each a movable photo under a
 * FocusView that cuts the chosen shape out of the chosen background; stickers and text on top.
 */
public class GridMainActivity extends EditorActivity {
    public static GridMainActivity act;
    static RelativeLayout layBg;
    FrameLayout collage;
    View[] panels;
    List<FrameLayout> cells = new ArrayList<FrameLayout>();
    int shape = 4, back = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.grid_main);
        act = this;
        ((TextView) findViewById(R.id.wall)).setTypeface(Util.getTypeFace(this));

        layBg = (RelativeLayout) findViewById(R.id.laybg);
        collage = (FrameLayout) findViewById(R.id.collage);
        // The collage is a square as wide as the screen, centred.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        collage.setLayoutParams(new FrameLayout.LayoutParams(size.x, size.x, Gravity.CENTER));
        panels = new View[]{findViewById(R.id.filterLinear), findViewById(R.id.filterLinear1), findViewById(R.id.filterLinear2)};

        // As many columns as the square root of the count, rounded up; the last row may hold fewer
        // cells, which then share its width.
        List<String> paths = HoardingApplication.getInstance().pathArString;
        int columns = (int) Math.ceil(Math.sqrt(paths.size()));
        LinearLayout grid = (LinearLayout) findViewById(R.id.grid);
        LinearLayout row = null;
        for (int i = 0; i < paths.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(this);
                grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            FrameLayout cell = new FrameLayout(this);
            GridSandboxView photo = new GridSandboxView(this, GridUtil.compressImage(paths.get(i), this));
            // Clickable, so the cell keeps the whole gesture that its onTouch starts.
            photo.setClickable(true);
            cell.addView(photo);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            cells.add(cell);
        }
        drawCells();

        LinearLayout shapes = (LinearLayout) findViewById(R.id.innerLay);
        for (int code = 2; code <= 16; code++) {
            shapes.addView(tile(shapes, 0, code));
        }
        LinearLayout backs = (LinearLayout) findViewById(R.id.innerLay1);
        for (int i = 0; i < GridUtil.img.length; i++) {
            backs.addView(tile(backs, 1, i));
        }
        LinearLayout strokes = (LinearLayout) findViewById(R.id.innerLay2);
        for (int i = 0; i < 18; i++) {
            strokes.addView(tile(strokes, 2, i));
        }
        CheckBox outline = (CheckBox) findViewById(R.id.outline);
        outline.setChecked(Util.checkbox);
        outline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                Util.checkbox = checked;
                drawCells();
            }
        });
    }

    /** Puts a new FocusView over each cell's photo, as FocusView paints its background only once. */
    void drawCells() {
        for (FrameLayout cell : cells) {
            if (cell.getChildCount() > 1) {
                cell.removeViewAt(1);
            }
            cell.addView(new FocusView(this, back, shape, 0, 0));
        }
    }

    /**
     * A tile of strip: kind 0 is shape code value, 1 the background GridUtil.img[value], 2 the
     * outline colour GridUtil.img[value]. A tap marks the tile and redraws the cells with it.
     */
    View tile(final LinearLayout strip, final int kind, final int value) {
        View row = getLayoutInflater().inflate(R.layout.back_row, strip, false);
        ImageView image = (ImageView) row.findViewById(R.id.image2);
        if (kind == 0) {
            int side = Math.round(58 * getResources().getDisplayMetrics().density);
            ((FrameLayout) row).addView(new FocusView(this, 0, value, 0, 0), new FrameLayout.LayoutParams(side, side));
        } else if (kind == 1 && value > 17) {
            image.setBackgroundResource(GridUtil.img[value]);
        } else {
            image.setBackgroundColor(GridUtil.img[value]);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int j = 0; j < strip.getChildCount(); j++) {
                    strip.getChildAt(j).setBackgroundColor(0);
                }
                v.setBackgroundResource(R.drawable.effectsback2);
                if (kind == 0) {
                    shape = value;
                } else if (kind == 1) {
                    back = value;
                } else {
                    Util.strokeColor = GridUtil.img[value];
                }
                drawCells();
            }
        });
        return row;
    }

    /** Shows panel and hides the others; a second call hides it again. */
    void toggle(View panel) {
        for (View other : panels) {
            if (other != panel && other.getVisibility() == View.VISIBLE) {
                other.startAnimation(Util.hide(this));
                other.setVisibility(View.GONE);
            }
        }
        if (panel.getVisibility() == View.GONE) {
            panel.startAnimation(Util.getAim(this));
            panel.setVisibility(View.VISIBLE);
        } else {
            panel.startAnimation(Util.hide(this));
            panel.setVisibility(View.GONE);
        }
    }

    public void shapes(View v) {
        toggle(panels[0]);
    }

    public void backgrounds(View v) {
        toggle(panels[1]);
    }

    public void outlines(View v) {
        toggle(panels[2]);
    }

    public void addPhotos(View v) {
        startActivity(new Intent(this, GridFolders.class).putExtra("from", "addimage"));
    }

    @Override
    RelativeLayout layer() {
        return layBg;
    }

    @Override
    View picture() {
        return collage;
    }

    @Override
    void hideHandles() {
        disableall();
    }

    /** Back closes an open panel first; with none open, an unsaved collage prompts before leaving. */
    @Override
    public void onBackPressed() {
        for (View panel : panels) {
            if (panel.getVisibility() == View.VISIBLE) {
                toggle(panel);
                return;
            }
        }
        super.onBackPressed();
    }

    /** Hides the handles of the stickers and text, e.g. before a save captures the collage. */
    public static void disableall() {
        for (int i = 0; i < layBg.getChildCount(); i++) {
            if (layBg.getChildAt(i) instanceof FrameClipArt) {
                ((FrameClipArt) layBg.getChildAt(i)).disableAll();
            }
        }
    }
}
