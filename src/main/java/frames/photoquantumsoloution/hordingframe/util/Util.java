/*
 * Holds static state that the editors and dialogs read and write between screens, and helpers they
 * share. The arrays map a tapped position to a drawable or a colour. blur makes a small softened
 * copy that callers stretch to size. Saving and sharing both first turn a view into a bitmap and
 * store it in HoardingApplication's SHARE_BITMAP. The save path then writes a JPEG, and the share
 * path opens ShareImage. The sticker and text dialogs each build their own views and add a
 * FrameClipArt to the given RelativeLayout.
 */
package frames.photoquantumsoloution.hordingframe.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import frames.photoquantumsoloution.hordingframe.HoardingApplication;
import frames.photoquantumsoloution.hordingframe.R;
import frames.photoquantumsoloution.hordingframe.ShareImage;
import frames.photoquantumsoloution.hordingframe.adapter.SpinnerAdapter;
import frames.photoquantumsoloution.hordingframe.adapter.StickerAdapater;
import frames.photoquantumsoloution.hordingframe.extra.FrameClipArt;

/**
 * Shared state of the editors and the helpers they all call: art arrays, saving, sharing, and the
 * sticker and text dialogs.
 */
public class Util {

    public static String testID = "";
    public static String ADMOB_AD_UNIT_ID = "";

    public static boolean checkbox = false;
    public static int strokeColor = Color.WHITE;
    /**
     * sitckerPosi starts at -1 before any sticker is chosen, and performEmogiDlg sets it to the
     * tapped index.
     */
    public static int mSelectedItem = 0, galleryPosi = 0, sitckerPosi = -1;
    /**
     * StartActivity fills blured with the square blurred background before PIP opens.
     */
    public static Bitmap blured, CUSTOM_FORGROUND_BITMAP;
    public static boolean fromEdit, isdeleted, isCustom;
    public static String from = "";

    /** Saved creations go to new File(sdcard, nameFolder). */
    public static File sdcard = Environment.getExternalStorageDirectory();
    public static String nameFolder = "HoardingFrames";

    /** Drawables first (indices below 7), then colours. */
    public static Integer[] backgr = {R.drawable.bk1, R.drawable.bk2, R.drawable.bk3, R.drawable.bk4,
            R.drawable.bk5, R.drawable.bk6, R.drawable.bk7, 0xFFFFFFFF, 0xFF000000, 0xFFF44336,
            0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0, 0xFF795548};
    /** 0 is the colour of the gallery tile, 1 to 11 drawables, then colours; as long as backgr. */
    public static int[] backgr11 = {0xFF607D8B, R.drawable.bk1, R.drawable.bk2, R.drawable.bk3,
            R.drawable.bk4, R.drawable.bk5, R.drawable.bk6, R.drawable.bk7, R.drawable.bk8,
            R.drawable.bk9, R.drawable.bk10, R.drawable.bk11, 0xFFFFFFFF, 0xFF000000, 0xFFF44336};
    /** PIP frame overlay, its cut-out mask and its thumbnail, index for index. */
    public static Integer[] Shape = {R.drawable.shape_circle, R.drawable.shape_square, R.drawable.shape_diamond};
    /**
     * Index i here belongs to the same shape as Shape[i] and shape_samples[i], so the three arrays
     * must grow together.
     */
    public static Integer[] ShapeM = {R.drawable.mask_circle, R.drawable.mask_square, R.drawable.mask_diamond};
    public static Integer[] shape_samples = {R.drawable.sample_circle, R.drawable.sample_square, R.drawable.sample_diamond};
    public static int[] mirrors = {R.drawable.mirror1, R.drawable.mirror2, R.drawable.mirror3,
            R.drawable.mirror4, R.drawable.mirror5, R.drawable.mirror6, R.drawable.mirror7,
            R.drawable.mirror8, R.drawable.mirror9, R.drawable.mirror10, R.drawable.mirror11,
            R.drawable.mirror12, R.drawable.mirror13, R.drawable.mirror14, R.drawable.mirror15,
            R.drawable.mirror16, R.drawable.mirror17, R.drawable.mirror18, R.drawable.mirror19,
            R.drawable.mirror20};
    public static int[] images = {R.drawable.menu1, R.drawable.menu2, R.drawable.menu3, R.drawable.menu4,
            R.drawable.menu5, R.drawable.menu6, R.drawable.menu7, R.drawable.menu8};
    /**
     * icons is the same array object as images, so a change through either name shows through the
     * other.
     */
    public static int[] icons = images;
    public static Integer[] stickers = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3,
            R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6};
    /**
     * These are asset file names under fonts/. The text dialog's spinner position indexes this
     * array, and getTypeFace always takes index 1.
     */
    public static String[] fonts = {"NotoMono-Regular.ttf", "DejaVuSerif-Bold.ttf"};

    public static Typeface getTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[1]);
    }

    public static long megabytesFree() {
        Runtime rt = Runtime.getRuntime();
        // Heap still available is maxMemory minus the part in use (totalMemory - freeMemory). For
        // example, 256 MB max with 100 MB used gives 156.
        return (rt.maxMemory() - rt.totalMemory() + rt.freeMemory()) / (1024 * 1024);
    }

    public static Bitmap createBitmap(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    /** Scales so the longer side is max, keeping the aspect ratio. */
    public static Bitmap getResizedBitmap(Bitmap image, int max) {
        // Example: 400x200 with max 100 gives a ratio of 2, so 100x50. A square has ratio 1, which
        // is not above 1, so it becomes max by max.
        float ratio = (float) image.getWidth() / image.getHeight();
        int w = ratio > 1 ? max : Math.round(max * ratio);
        int h = ratio > 1 ? Math.round(max / ratio) : max;
        // The floor of 1 keeps a very thin image from getting a zero side, which
        // createScaledBitmap would reject.
        return Bitmap.createScaledBitmap(image, Math.max(w, 1), Math.max(h, 1), true);
    }

    /**
     * Box blur of a copy scaled by 0.4 with radius 7.5 rounded down, run twice; the small result is
     * returned and the callers stretch it to their size.
     */
    public static Bitmap blur(Bitmap image) {
        int w = Math.max(Math.round(image.getWidth() * 0.4f), 1);
        int h = Math.max(Math.round(image.getHeight() * 0.4f), 1);
        // The copy is mutable ARGB_8888, which setPixels needs and which boxBlur's 8-bit channel
        // reads assume.
        Bitmap out = Bitmap.createScaledBitmap(image, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        // Passes 0 and 2 run horizontally, and 1 and 3 vertically, so each direction is blurred
        // twice.
        for (int pass = 0; pass < 4; pass++) {
            px = boxBlur(px, w, h, 7, pass % 2 == 0);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Each output pixel averages the pixels within r on either side along one direction. Near an
     * edge fewer pixels are summed: with r = 7, i = 0 covers k = 0..7, so n = 8. This averaging
     * keeps edge pixels from darkening.
     */
    private static int[] boxBlur(int[] src, int w, int h, int r, boolean horizontal) {
        int[] dst = new int[src.length];
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    // Pixels are stored row by row, so a row walks k along it and a column walks k
                    // down the rows.
                    int c = src[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift reads alpha as 0..255 rather than as a negative number.
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                // Integer division rounds each channel average down.
                dst[horizontal ? line * w + i : i * w + line] = Color.argb(a / n, red / n, g / n, b / n);
            }
        }
        return dst;
    }

    public static Animation getAim(Context context) {
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
    }

    public static Animation hide(Context context) {
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
    }

    /** Asks for the camera; the activity's onRequestPermissionsResult gets requestCode. */
    public static void permisions(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    /** Every image path that MediaStore knows, newest first. */
    public static ArrayList<String> fetchGalleryImages(Context context) {
        ArrayList<String> paths = new ArrayList<String>();
        // DATA is the file path column, and sorting on DATE_ADDED descending puts the newest
        // first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list rather than an exception.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    private static Bitmap viewBitmap(View view) {
        // The view must already be laid out: at zero width or height createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the view and all its children, so the saved image is what the screen shows.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void savePhoto(View view, Context context) {
        savePhoto1(viewBitmap(view), context);
    }

    /**
     * Writes image_millis.jpg into sdcard/nameFolder, or tells that it could not; the caller then
     * opens ShareImage.
     */
    public static void savePhoto1(Bitmap bitmap, Context context) {
        File folder = new File(sdcard, nameFolder);
        // mkdirs returns false when the folder already exists. When it cannot be made, the
        // FileOutputStream below throws and the catch reports it.
        folder.mkdirs();
        // Millisecond names keep each save from overwriting an earlier one.
        File file = new File(folder, "image_" + System.currentTimeMillis() + ".jpg");
        // This is set before the write, so SHARE_BITMAP holds this bitmap even when saving fails.
        HoardingApplication.getInstance().SHARE_BITMAP = bitmap;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Image not saved: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Scanning registers the new file with the media store so gallery queries, such as
        // fetchGalleryImages, can find it.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        Toast.makeText(context, context.getString(R.string.savedsucc), Toast.LENGTH_SHORT).show();
    }

    public static void share(View view, Context context) {
        share1(viewBitmap(view), context);
    }

    public static void share1(Bitmap bitmap, Context context) {
        HoardingApplication.getInstance().SHARE_BITMAP = bitmap;
        context.startActivity(new Intent(context, ShareImage.class));
    }

    /** Shorter side of a saved mirror image, in pixels. */
    public static int maxSizeForSave() {
        // A fixed pixel size, independent of the screen.
        return 1080;
    }

    /** A grid of stickers; the tapped one is added to layBg as a clip art layer. */
    public static void performEmogiDlg(final Context context, final RelativeLayout layBg) {
        final Dialog dialog = new Dialog(context);
        GridView grid = new GridView(context);
        grid.setNumColumns(3);
        grid.setAdapter(new StickerAdapater(context, stickers));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index is kept in sitckerPosi for other screens to read.
                sitckerPosi = position;
                layBg.addView(new FrameClipArt(context, stickers[position], null, true));
                dialog.dismiss();
            }
        });
        dialog.setContentView(grid);
        dialog.show();
    }

    /**
     * Asks for a text and a font; OK draws the text in that colour into a bitmap that goes into
     * layBg as a clip art layer with the given id. An empty text adds nothing.
     */
    public static void performTExtDlg(boolean isNew, final Context context, Typeface face, final int id,
                                      final RelativeLayout layBg, final int color) {
        final Dialog dialog = new Dialog(context);
        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(context);
        final Spinner spinner = new Spinner(context);
        spinner.setAdapter(new SpinnerAdapter(context, fonts, fonts));
        spinner.setBackgroundColor(Color.DKGRAY);
        Button ok = new Button(context);
        ok.setText("OK");
        lay.addView(text);
        lay.addView(spinner);
        lay.addView(ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = text.getText().toString();
                if (s.length() > 0) {
                    // The spinner position indexes fonts, so the spinner's items must stay in
                    // fonts order.
                    Typeface font = Typeface.createFromAsset(context.getAssets(),
                            "fonts/" + fonts[spinner.getSelectedItemPosition()]);
                    FrameClipArt ca = new FrameClipArt(context, 0, textBitmap(s, font, color), false);
                    // The id lets the caller find this layer later with layBg.findViewById.
                    ca.setId(id);
                    layBg.addView(ca);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(lay);
        dialog.show();
    }

    private static Bitmap textBitmap(String s, Typeface font, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(font);
        // The text size is in pixels, so the bitmap's size does not depend on screen density.
        paint.setTextSize(80);
        paint.setColor(color);
        paint.setShadowLayer(3, 2, 2, Color.BLACK);
        Rect bounds = new Rect();
        // The bounds are measured from the baseline, so top is negative for text above it.
        paint.getTextBounds(s, 0, s.length(), bounds);
        // The margin leaves room for the clip art's handles around the text.
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 80, bounds.height() + 80, Bitmap.Config.ARGB_8888);
        // Shifting by the bounds puts the text's top-left 40 pixels in from each edge. With
        // bounds.top = -60 the baseline lands at y = 100.
        new Canvas(bitmap).drawText(s, 40 - bounds.left, 40 - bounds.top, paint);
        return bitmap;
    }
}
