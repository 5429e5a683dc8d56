/*
 * Shows the shared application photo tiled and mirrored in one of twenty layouts, and lets the
 * user pick a layout, pan the photo, replace or crop it, and save or share the result. onCreate
 * reads HoardingApplication's BITMAP into sourceBitmap and runs MirrorActivity() to allocate the
 * matrices and aspect factors. It then builds the inner MirrorView, which turns the screen size
 * and bitmap size into rectangles and MirrorMode objects. The static currentModeIndex, set from
 * the thumbnail strip, picks the mode to draw. Every new photo replaces sourceBitmap and rebuilds
 * MirrorView; saving re-lays the view out at a larger size offscreen, then restores it.
 */
package frames.photoquantumsoloution.hordingframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import frames.photoquantumsoloution.hordingframe.crop.CropImage;
import frames.photoquantumsoloution.hordingframe.crop.CropImageView;
import frames.photoquantumsoloution.hordingframe.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity that owns the photo, the ad, the thumbnail strip and the single MirrorView; most state
 * lives in package-private fields that MirrorView reads directly.
 */
public class MirrorActivity extends Activity {
    public static final int INDEX_MIRROR = 0;
    public static final int INDEX_MIRROR_3D = 1;
    public static final int INDEX_MIRROR_RATIO = 2;
    public static final int INDEX_MIRROR_EFFECT = 3;
    public static final int INDEX_MIRROR_FRAME = 4;
    public static final int INDEX_MIRROR_ADJUSTMENT = 5;

    public static final int INDEX_MIRROR_INVISIBLE_VIEW = 7;
    public static final int TAB_SIZE = 6;

    public static final int INDEX_MIRROR_INVISIBLE_VIEW_ACTUAL_INDEX = 4;
    /**
     * Request code for the gallery screen, matched in onActivityResult; the camera uses 100 and
     * the cropper uses CropImage's own code, so the three branches there cannot collide.
     */
    int SELECT_PICTURE = 1;
    /**
     * Index into MirrorView.mirrorModeList (20 slots, so valid values are 0 to 19). onCreate sets
     * it to 0 and a thumbnail tap sets it to that thumbnail's position, so Util.mirrors must not
     * have more than 20 entries. Being static, it is shared by every instance of this activity.
     */
    public static int currentModeIndex;
    Context context;
    Activity activity;
    Activity activityFragment;

    int initialYPos;

    int currentSelectedTabIndex;

    int MIRROR_BUTTON_SIZE;
    int RATIO_BUTTON_SIZE;
    int D3_BUTTON_SIZE;

    /**
     * Filled by bm_forSave with a screen-sized RGB_565 snapshot of a view, then written out and
     * handed on by savePhoto.
     */
    Bitmap for_save;
    /**
     * The photo every mode draws from; MirrorView's constructor reads its size, so it must be
     * non-null before a MirrorView is built.
     */
    Bitmap sourceBitmap;

    /**
     * Starts false in onCreate and becomes true once an image is written; onBackPressed then
     * finishes straight away instead of offering the save dialog.
     */
    boolean isSave;

    boolean isSelected;

    boolean color;
    boolean blur;

    String selectedImagePath;

    HorizontalScrollView hsv;

    /**
     * Screen size in pixels, used as the layout size for MirrorView and its reset, and as the
     * centre lines that decide which half a touch started in.
     */
    int screenHeightPixels;
    int screenWidthPixels;

    private Uri mCropImageUri;

    InterstitialAd mInterstitialAd;
    RelativeLayout mainLayout;

    /**
     * Allocated in MirrorActivity() and rewritten by MirrorView.createMatrix for the current size;
     * createMatrix does not touch matrixMirror4, so it stays the identity set at allocation.
     */
    Matrix matrix, matrixMirror1, matrixMirror2, matrixMirror3, matrixMirror4;

    LinearLayout mirror, filter, frame, crop, changeimage, inLay, inLay1;

    LayoutInflater inflater;
    /**
     * dir is the folder that holds the camera's temp.jpg.
     */
    File dir, f;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(final Bundle savedInstanceState) {
        // Setup order matters: the window flags go before setContentView, sourceBitmap and
        // MirrorActivity() go before the MirrorView is built, and the layout must be inflated
        // before any findViewById.
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
                .setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Read before MirrorView is built, because its constructor takes width and height from
        // this bitmap.
        sourceBitmap = HoardingApplication.getInstance().BITMAP;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenHeightPixels = metrics.heightPixels;
        screenWidthPixels = metrics.widthPixels;

        isSave = false;

        // Second way to read the screen size, used only when the metrics report zero or less for a
        // side.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width=0, height=0;
        // getSize exists from HONEYCOMB_MR2; older systems fall back to the deprecated getWidth
        // and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = display.getWidth();  // deprecated
            height = display.getHeight();  // deprecated
        }

        // Only a non-positive metric is replaced, so a normal DisplayMetrics value always wins
        // over the Display size.
        if(screenWidthPixels <= 0){
            screenWidthPixels = width;
        }

        if(screenHeightPixels <= 0){
            screenHeightPixels = height;
        }
        // Matches the first thumbnail, which getView highlights on creation.
        currentModeIndex = 0;

        // Must run before the MirrorView at 176: it creates matrixMirror1 to matrixMirror4 and
        // sets mulX and mulY, which createMatrix and the createRect methods read; without it those
        // calls would hit null matrices and zero factors.
        MirrorActivity();

        setContentView(R.layout.layout_activity_mirror);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Util.testID);
        // Each time the ad is closed a new one is requested, so a later isLoaded check can succeed
        // again.
        mInterstitialAd.setAdListener(new AdListener() {
            @SuppressLint("NewApi")
            @Override
            public void onAdClosed() {


                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        mainLayout = (RelativeLayout) findViewById(R.id.layout_mirror_activity);
        TextView wall = (TextView) findViewById(R.id.wall);
        wall.setTypeface(Util.getTypeFace(this));

        // The view is given the full screen size rather than the layout's measured size; all
        // rectangles are computed from these two numbers.
        mirrorView = new MirrorView(this, screenWidthPixels, screenHeightPixels);
        mainLayout.addView(mirrorView);

        final float scale = metrics.density;

        // Values in dp turned into pixels by multiplying by the screen density, so with a density
        // of 2 topOffset is 184 and totalOffset is 280.
        topOffset = 46 * 2 * scale;
        totalOffset = 140 * scale;

        inflater = getLayoutInflater();
        mirror = (LinearLayout) findViewById(R.id.mirror);
        filter = (LinearLayout) findViewById(R.id.filter);
        frame = (LinearLayout) findViewById(R.id.frame);
        crop = (LinearLayout) findViewById(R.id.crop);
        changeimage = (LinearLayout) findViewById(R.id.changeimage);
        inLay = (LinearLayout) findViewById(R.id.innerLay);
        inLay1 = (LinearLayout) findViewById(R.id.innerLay1);
        hsv = (HorizontalScrollView) findViewById(R.id.hsv);

        // One thumbnail per entry of Util.mirrors; the loop index becomes the row's view id and
        // the mode index chosen when it is tapped.
        for (int i = 0; i < Util.mirrors.length; i++) {
            inLay.addView(getView(i));
        }

        // The camera writes temp.jpg here, so the folder is created up front; when external
        // storage is not mounted, the app's private directory is used instead.
        if (isSdCard()) {
            File sd = Environment.getExternalStorageDirectory();
            dir = new File(sd.getAbsolutePath() + "/Temp");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            ContextWrapper cw = new ContextWrapper(this);
            dir = cw.getDir("Temp", Context.MODE_PRIVATE);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * Builds a default request and starts loading; the result is checked later through isLoaded
     * before any show.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * True only when the state string equals MEDIA_MOUNTED, so a read-only or removed card counts
     * as absent.
     */
    public static boolean isSdCard() {
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws the view as it is now, at its on-screen size, into a new RGB_565 bitmap, which has no
     * alpha channel; the result is left in for_save.
     */
    public void bm_forSave(View v) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        for_save = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.RGB_565);// creates a new bitmap
        Canvas c = new Canvas(for_save);
        v.draw(c);
    }

    /**
     * The flag tells onResume, on return from FilterActivity, to reload BITMAP and redraw.
     */
    public void filter(View view) {
        Util.fromEdit = true;
        Intent it = new Intent(this, FilterActivity.class);
        startActivity(it);
    }

    /**
     * Toggles the thumbnail strip, showing it with one animation and hiding it with another; it
     * also sets the color and blur flags.
     */
    public void mirror(View view) {

        color = false;
        blur = true;
        if (hsv.getVisibility() == View.GONE) {
            hsv.startAnimation(Util.getAim(this));
            hsv.setVisibility(View.VISIBLE);
        } else {
            hsv.startAnimation(Util.hide(this));
            hsv.setVisibility(View.GONE);
        }

    }

    public void background(View view) {
        performPhoto();
    }

    /**
     * Offers gallery, camera or cancel in a title-less dialog with a transparent background. On
     * Android M and later the camera path goes through Util.permisions with request code 1, so the
     * photo is taken from onRequestPermissionsResult once permission is granted.
     */
    private void performPhoto() {
        final Dialog dialog = new Dialog(MirrorActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.hoarding_option_dlg);

        Button select = (Button) dialog.findViewById(R.id.select);
        Button take = (Button) dialog.findViewById(R.id.take);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);

        select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPhoto();
                dialog.dismiss();
            }
        });

        take.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Util.permisions(MirrorActivity.this,
                            1);
                } else {
                    takePhoto();
                }
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The interstitial is shown only if it has finished loading; otherwise cancelling
                // just closes the dialog.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        dialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 1, the camera request made in performPhoto, is handled; any other code
        // falls through and does nothing.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    takePhoto();

                } else {

                    Toast.makeText(this, "Permission denied to open camera",
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }

    }

    /**
     * GalleryImages is expected to return the chosen file path in the "Key" extra, which the
     * SELECT_PICTURE branch of onActivityResult reads.
     */
    private void selectPhoto() {
        Intent it = new Intent(MirrorActivity.this, GalleryImages.class);
        startActivityForResult(it, SELECT_PICTURE);
    }

    /**
     * Asks the camera app to write its picture into dir/temp.jpg, overwriting any earlier capture,
     * and waits for request code 100.
     */
    private void takePhoto() {

        final Intent cameraIntent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(dir, "temp.jpg");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file));
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(file));
        }
        startActivityForResult(cameraIntent, 100);
    }

    /**
     * Crops whatever Uri the gallery or camera branch last stored in HoardingApplication.
     */
    public void crop(View i) {
        startCropImageActivity(HoardingApplication.getInstance().uri);
        System.out.println();
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // The crop screen starts with guidelines on, the overlay hidden, multi-touch on and a
        // fixed aspect ratio; its result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON)
                .setShowCropOverlay(false).setMultiTouchEnabled(true).setFixAspectRatio(true).start(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open strip; only when it is already hidden does it either ask to
        // save or, after a save, finish.
        if (hsv.getVisibility() == View.VISIBLE) {
            hsv.setVisibility(View.GONE);
        } else {
            if (isSave == false) {
                dialodSave(this);
            } else {
                finish();
            }
        }

    }

    /**
     * Overlays a bitmap over another bitmap
     */
    public static Bitmap overlay(Bitmap bgBitmap, Bitmap overlayBitmap) {
        // The result takes the background's size and config; the overlay is drawn unscaled at the
        // top-left, so any part beyond the background's bounds is clipped.
        Bitmap bmOverlay = Bitmap.createBitmap(bgBitmap.getWidth(),
                bgBitmap.getHeight(), bgBitmap.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bgBitmap, new Matrix(), null);
        canvas.drawBitmap(overlayBitmap, 0f, 0f, null);
        return bmOverlay;
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Three sources feed back a new photo: the cropper, the gallery and the camera. Each one
        // stores the bitmap in HoardingApplication, copies it into sourceBitmap and replaces the
        // MirrorView, because the view reads the bitmap size only once, in its constructor.
        Util.megabytesFree();

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null) {
                try {
                    // A cropped Uri is loaded into the shared BITMAP whatever the result code, but
                    // the view is rebuilt only for RESULT_OK; the error toast is shown only when
                    // there is no Uri and the cropper reported an error.
                    if (result.getUri() != null) {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                                this.getContentResolver(), result.getUri());
                        HoardingApplication.getInstance().BITMAP = bitmap;

                        if (resultCode == RESULT_OK) {
                            sourceBitmap = HoardingApplication.getInstance().BITMAP;
                            // removeAllViews clears everything in mainLayout, not only the old
                            // MirrorView, before the new view is added.
                            mainLayout.removeAllViews();
                            mirrorView = new MirrorView(this, screenWidthPixels, screenHeightPixels);
                            mainLayout.addView(mirrorView);
                        }
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Cropping failed: " + e, Toast.LENGTH_LONG).show();
                }


            }
        }
        else if (requestCode == SELECT_PICTURE) {
            // The result code is not checked here; a non-null Intent is enough, and its "Key"
            // extra must hold a file path or the File constructor throws.
            if (data != null) {
                String selecteditemPath = data.getStringExtra("Key");
                Uri sourceUri = Uri.fromFile(new File(selecteditemPath));
                HoardingApplication.getInstance().uri = sourceUri;
                Util.megabytesFree();
                System.out.println("Image Path : " + selecteditemPath);
                // GridUtil.compressImage produces the bitmap from the file path; the Uri saved
                // just above is what crop later reopens.
                HoardingApplication.getInstance().BITMAP = GridUtil.compressImage(selecteditemPath, this);
                sourceBitmap = HoardingApplication.getInstance().BITMAP;
                mainLayout.removeAllViews();
                mirrorView = new MirrorView(this, screenWidthPixels, screenHeightPixels);
                mainLayout.addView(mirrorView);
                System.gc();
            }

        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Starts as the folder itself and is replaced by temp.jpg if the listing contains it;
            // if the capture is missing, the folder path is what gets passed on.
            File fileToregister = dir;
            for (File temp : dir.listFiles()) {
                if (temp.getName().equals("temp.jpg")) {
                    fileToregister = temp;
                    break;
                }
            }
            String path = fileToregister.getAbsolutePath();
            HoardingApplication.getInstance().BITMAP = GridUtil
                    .compressImage(path, this);

            Uri cameraUri = Uri.fromFile(fileToregister);
            HoardingApplication.getInstance().uri = cameraUri;
            // Kept until onDestroy, as crop reads the photo again through the stored uri.
            sourceBitmap = HoardingApplication.getInstance().BITMAP;
            mainLayout.removeAllViews();
            mirrorView = new MirrorView(this, screenWidthPixels, screenHeightPixels);
            mainLayout.addView(mirrorView);
            System.gc();

        }

    }

    /**
     * Inserts the bitmap into the MediaStore under the title "Title" and parses the returned
     * string into a Uri; the JPEG written into bytes is not passed to insertImage.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(
                inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public String getPath(Uri uri) {
        // Looks up the DATA column for the Uri and reads the first row; the query must return a
        // cursor with at least one row, or this throws.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null,
                null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    public void save(View v) {
        // saveBitmap writes the file and, on success, opens ShareImage itself; the interstitial
        // here is shown only if already loaded.
        mirrorView.saveBitmap(true, screenWidthPixels, screenHeightPixels);

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void share(View v) {

        // Must run before ShareImage starts, because share leaves the rendered picture in
        // SHARE_BITMAP for that screen to read.
        mirrorView.share(true, screenWidthPixels, screenHeightPixels);

        Intent i = new Intent(this, ShareImage.class);
        startActivity(i);

    }

    @SuppressLint("NewApi")
    private void savePhoto() {

        // Marked saved before any writing, so a failed write still lets back finish without
        // asking.
        isSave = true;

        // This path saves the on-screen view at screen resolution in RGB_565, unlike saveBitmap,
        // which re-renders at a larger size.
        bm_forSave(mirrorView);

        File folder = new File(Util.sdcard,
                Util.nameFolder);
        folder.mkdirs();
        // The name carries the current time in milliseconds, e.g. image_1700000000000.jpg, so
        // saves seldom overwrite each other.
        String imgFileName = "image_" + System.currentTimeMillis() + ".jpg";
        File file = new File(folder, imgFileName);

        try {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            for_save.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            FileOutputStream fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            fo.flush();
            fo.close();
            String[] paths = new String[]{file.getAbsolutePath()};
            MediaScannerConnection.scanFile(this, paths, null, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The toast and the ShareImage launch come after the try block, so they happen even when
        // the write threw.
        Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT)
                .show();
        HoardingApplication.getInstance().SHARE_BITMAP = for_save;

        Intent it = new Intent(this, ShareImage.class);
        startActivity(it);
    }

    /**
     * Builds one thumbnail row whose view id is x. A tap highlights the row with the same id,
     * clears the others, makes x the current mode and rebuilds the view's geometry with a redraw.
     */
    View getView(final int x) {
        View v = inflater.inflate(R.layout.back_row1, null);
        v.setId(x);
        final ImageView img = (ImageView) v.findViewById(R.id.image2);

        img.setImageResource(Util.mirrors[x]);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Walks the first Util.mirrors.length children of inLay, so the strip must hold
                // exactly those rows in order; an extra missing child would make getChildAt return
                // null.
                for (int i = 0; i < Util.mirrors.length; i++) {
                    View temp = inLay.getChildAt(i);
                    if (temp.getId() == x) {
                        temp.setBackgroundResource(R.drawable.effectsback2);
                    } else {
                        temp.setBackgroundColor(Color.TRANSPARENT);
                    }
                    temp.invalidate();
                }

                currentModeIndex = x;
                mirrorView.reset(screenWidthPixels, screenHeightPixels, true);
            }
        });

        // Row 0 starts highlighted to match currentModeIndex being 0 after onCreate.
        if (x == 0) {
            v.setBackgroundResource(R.drawable.effectsback2);
        }
        return v;
    }

    /**
     * Back-press dialog with three choices: cancel just closes it; save renders and writes the
     * image, shows the ad if ready, then closes; no closes and finishes without saving. Touches
     * outside do not dismiss it.
     */
    public void dialodSave(Context context) {

        final Dialog dialog = new Dialog(context, R.style.full_screen_dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.back_dlg);

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        Button save = (Button) dialog.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mirrorView.saveBitmap(true, screenWidthPixels, screenHeightPixels);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                dialog.dismiss();

            }
        });

        Button no = (Button) dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });

        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The camera capture is kept until now because crop may reopen it through the stored Uri.
        new File(dir, "temp.jpg").delete();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set by filter() before opening FilterActivity; cleared first so later resumes do not
        // reload again. The view is reset in place rather than rebuilt.
        if (Util.fromEdit == true) {
            Util.fromEdit = false;
            sourceBitmap = HoardingApplication.getInstance().BITMAP;
            mirrorView.reset(screenWidthPixels, screenHeightPixels, true);
        }
    }


    /**
     * Custom view that draws sourceBitmap two or four times, each copy taken from the mode's
     * source rectangle into a destination rectangle under its own mirror matrix.
     */
    class MirrorView extends View {


        /**
         * The twenty layouts built by createModes; mirrorModeList holds them in thumbnail order.
         */
        MirrorMode modeX;
        MirrorMode modeX2;
        MirrorMode modeX3;
        MirrorMode modeX4;
        MirrorMode modeX5;
        MirrorMode modeX6;
        MirrorMode modeX7;
        MirrorMode modeX8;
        MirrorMode modeX9;
        MirrorMode modeX10;
        MirrorMode modeX11;
        MirrorMode modeX12;
        MirrorMode modeX13;
        MirrorMode modeX14;
        MirrorMode modeX15;
        MirrorMode modeX16;
        MirrorMode modeX17;

        MirrorMode modeX18;
        MirrorMode modeX19;
        MirrorMode modeX20;

        /**
         * Four quadrants of the square area built by createRectXY, in order top-left, top-right,
         * bottom-left, bottom-right.
         */
        RectF destRect1;
        RectF destRect2;
        RectF destRect3;
        RectF destRect4;

        /**
         * Left and right halves from createRectX, then top and bottom halves from createRectY.
         */
        RectF destRect1X;
        RectF destRect2X;
        RectF destRect1Y;
        RectF destRect2Y;

        /**
         * Union of the tiles for the side-by-side, stacked and quadrant layouts; saving crops its
         * output to the current mode's total area.
         */
        RectF totalArea1;
        RectF totalArea2;
        RectF totalArea3;

        /**
         * Crops of sourceBitmap, in bitmap pixels, whose aspect matches one tile; they do not
         * depend on the screen size, so a panned crop survives a re-layout.
         */
        RectF srcRect1;
        RectF srcRect2;
        RectF srcRect3;
        RectF srcRectPaper;

        /**
         * Pan direction codes passed to MirrorMode.touchMode: moveGrid pans horizontally for 1, 4
         * and 6 and vertically for 0, 3 and 5.
         */
        int tMode1;
        int tMode2;
        int tMode3;

        /**
         * Four equal vertical strips spanning totalArea1, filled from srcRectPaper.
         */
        RectF dstRectPaper1;
        RectF dstRectPaper2;
        RectF dstRectPaper3;
        RectF dstRectPaper4;

        /**
         * Last touch position; each move pans by the difference from it.
         */
        float oldX;
        float oldY;

        Paint framePaint;

        boolean isVerticle;


        /**
         * Set on touch-down from which half of the screen was touched, and used by moveGrid to
         * reverse the drag direction.
         */
        boolean isTouchStartedLeft, isTouchStartedTop;
        float distance;

        int defaultColor;
        /**
         * Twenty slots indexed by currentModeIndex; createModes refills every slot on each reset.
         */
        MirrorMode mirrorModeList[];

        boolean drawSavedImage;

        boolean d3Mode;
        Bitmap d3Bitmap;

        Matrix textMatrix;
        Paint textRectPaint;
        Matrix m1, m2, m3;

        /**
         * width and height are the bitmap size at construction; widthPixels and heightPixels are
         * the layout size given by the activity.
         */
        int width, height, widthPixels, heightPixels;
        Bitmap frameBitmap;

        /**
         * Builds matrices, then rectangles, then modes, in that order, because each mode captures
         * the rectangles and matrices that already exist.
         */
        public MirrorView(Context context, int w, int h) {
            super(context);

            // Replaces the activity's identity matrix with a fresh one, which createMatrix then
            // resets.
            matrix = new Matrix();
            framePaint = new Paint();
            isVerticle = false;
            defaultColor = Color.WHITE;

            mirrorModeList = new MirrorMode[20];

            drawSavedImage = false;
            d3Mode = false;
            textMatrix = new Matrix();
            textRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            m1 = new Matrix();
            m2 = new Matrix();
            m3 = new Matrix();

            // Read once here; reset reuses these values.
            width = sourceBitmap.getWidth();
            height = sourceBitmap.getHeight();

            widthPixels = w;
            heightPixels = h;

            createMatrix(widthPixels, heightPixels);
            createRectX(widthPixels, heightPixels);
            createRectY(widthPixels, heightPixels);
            createRectXY(widthPixels, heightPixels);
            createModes();

            framePaint.setAntiAlias(true);
            framePaint.setFilterBitmap(true);
            framePaint.setDither(true);

            textRectPaint.setColor(defaultColor);
        }

        /**
         * Renders the current mode at a larger size and writes it as a JPEG into Util.nameFolder
         * under Util.sdcard. Once the file is written it opens ShareImage; a failed write is told
         * instead. It then restores the on-screen layout and returns only the file name.
         */
        private String saveBitmap(boolean isSave, int w, int h) {
            // The user's pan is kept through the offscreen layout because source rectangles are in
            // bitmap pixels: sRect is taken before reset, reset builds new modes with new crops,
            // and setSrcRect gives the panned crop back to the new mode.
            Matrix paintMatrix = new Matrix();

            // Scales the shorter screen side up to Util.maxSizeForSave(). For example, if that
            // returned 2160 on a 1080 by 1920 screen, scale would be 2 and the layout would become
            // 2160 by 3840.
            float scale = (float) Util.maxSizeForSave()
                    / (float) Math.min(w, h);

            // With mulX equal to mulY, as MirrorActivity() sets them, this branch does not run.
            if (mulY > mulX) {
                float scale2 = mulX;
                scale /= mulY;
            }

            // A non-positive result would give an empty canvas, so it falls back to the screen
            // size.
            if (scale <= 0)
                scale = 1;
            int newWidthPixels = Math.round(w * scale);
            int newHeightPixels = Math.round(h * scale);

            RectF sRect = mirrorModeList[currentModeIndex].getSrcRect();

            reset(newWidthPixels, newHeightPixels, false);
            // With mulX equal to mulY every total area is a square, so its width gives both sides
            // of the output.
            int newWidth = Math.round(mirrorView.getCurrentMirrorMode().rectTotalArea
                    .width());
            int newHeight = Math.round(mirrorView.getCurrentMirrorMode().rectTotalArea
                    .width());

            // Odd sides are made even by dropping one pixel, e.g. 2161 becomes 2160.
            if (newWidth % 2 == 1)
                newWidth--;

            if (newHeight % 2 == 1)
                newHeight--;

            Bitmap savedBitmap = Bitmap.createBitmap(newWidth, newHeight,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(savedBitmap);

            paintMatrix.reset();
            // Moves the centred total area to the canvas origin. In the 2160 by 3840 example the
            // square is 2160 wide and starts at y = (3840 − 2160) / 2 = 840, so the translation is
            // (0, −840).
            paintMatrix.postTranslate(-1 * (newWidthPixels - newWidth) / 2f,
                    -1 * (newHeightPixels - newHeight) / 2f);

            MirrorMode saveMode = mirrorModeList[currentModeIndex];
            saveMode.setSrcRect(sRect);
            drawMode(canvas, sourceBitmap, saveMode, paintMatrix);

            // The 3D overlay, when set and not recycled, is stretched over the same total area on
            // top of the photo.
            if (this.d3Mode && d3Bitmap != null && !d3Bitmap.isRecycled()) {
                canvas.setMatrix(paintMatrix);
                canvas.drawBitmap(d3Bitmap, null,
                        mirrorModeList[currentModeIndex].rectTotalArea,
                        framePaint);
            }

            if (MirrorActivity.this.isSelected) {
                int canvasW = savedBitmap.getWidth();
                int canvasH = savedBitmap.getHeight();


            }

            // Semplice salvataggio in locale

            File folder = new File(Util.sdcard,
                    Util.nameFolder);
            folder.mkdirs();
            String imgFileName = "image_" + System.currentTimeMillis() + ".jpg";
            File file = new File(folder, imgFileName);

            try {

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                // JPEG at quality 90; the scanFile call after the write makes the new file show up
                // in the media library.
                savedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                FileOutputStream fo = new FileOutputStream(file);
                fo.write(bytes.toByteArray());
                fo.flush();
                fo.close();
                String[] paths = new String[]{file.getAbsolutePath()};
                MediaScannerConnection.scanFile(MirrorActivity.this, paths, null, null);

                // The rendered bitmap is kept for ShareImage, which this method opens right after.
                HoardingApplication.getInstance().SHARE_BITMAP = savedBitmap;
                MirrorActivity.this.isSave = true;
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.savedsucc), Toast.LENGTH_SHORT)
                        .show();

                Intent it = new Intent(MirrorActivity.this, ShareImage.class);
                startActivity(it);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Image not saved: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Restores the screen-sized geometry without asking for a redraw; the file name is
            // returned whether or not the write succeeded.
            reset(w, h, false);

            mirrorModeList[currentModeIndex].setSrcRect(sRect);

            return imgFileName;

        }

        /**
         * Same offscreen render as saveBitmap, but nothing is written to disk; the picture is only
         * left in SHARE_BITMAP, and the screen layout and pan are then restored.
         */
        private void share(boolean isSave, int w, int h) {
            Matrix paintMatrix = new Matrix();

            float scale = (float) Util.maxSizeForSave()
                    / (float) Math.min(w, h);

            if (mulY > mulX) {
                float scale2 = mulX;
                scale /= mulY;
            }

            if (scale <= 0)
                scale = 1;
            int newWidthPixels = Math.round(w * scale);
            int newHeightPixels = Math.round(h * scale);

            RectF sRect = mirrorModeList[currentModeIndex].getSrcRect();

            reset(newWidthPixels, newHeightPixels, false);
            int newWidth = Math.round(mirrorView.getCurrentMirrorMode().rectTotalArea
                    .width());
            int newHeight = Math.round(mirrorView.getCurrentMirrorMode().rectTotalArea
                    .width());

            if (newWidth % 2 == 1)
                newWidth--;

            if (newHeight % 2 == 1)
                newHeight--;


            Bitmap savedBitmap = Bitmap.createBitmap(newWidth, newHeight,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(savedBitmap);

            paintMatrix.reset();
            paintMatrix.postTranslate(-1 * (newWidthPixels - newWidth) / 2f,
                    -1 * (newHeightPixels - newHeight) / 2f);


            MirrorMode saveMode = mirrorModeList[currentModeIndex];
            saveMode.setSrcRect(sRect);

            drawMode(canvas, sourceBitmap, saveMode, paintMatrix);


            if (this.d3Mode && d3Bitmap != null && !d3Bitmap.isRecycled()) {
                canvas.setMatrix(paintMatrix);
                canvas.drawBitmap(d3Bitmap, null,
                        mirrorModeList[currentModeIndex].rectTotalArea,
                        framePaint);
            }

            if (MirrorActivity.this.isSelected) {
                int canvasW = savedBitmap.getWidth();
                int canvasH = savedBitmap.getHeight();


            }

            HoardingApplication.getInstance().SHARE_BITMAP = savedBitmap;
            reset(w, h, false);
            mirrorModeList[currentModeIndex].setSrcRect(sRect);
        }

        /**
         * Stretches the whole bitmap to exactly newWidth by newHeight, ignoring aspect ratio; a
         * null input gives null.
         */
        private Bitmap resizeImage(Bitmap originalBitmap, int newWidth,
                                   int newHeight) {

            Bitmap croppedBitmap = null;

            if (originalBitmap != null) {
                croppedBitmap = Bitmap.createBitmap(newWidth, newHeight,
                        Bitmap.Config.ARGB_8888);

                Canvas mCanvas = new Canvas(croppedBitmap);

                mCanvas.drawBitmap(originalBitmap, null, new Rect(0, 0,
                        newWidth, newHeight), null);
            }

            return croppedBitmap;
        }

        /**
         * Mode chosen by the static index; the save paths read its rectTotalArea right after
         * reset.
         */
        public MirrorMode getCurrentMirrorMode() {

            return mirrorModeList[currentModeIndex];
        }

        /**
         * Rebuilds everything for a new layout size in the same order as the constructor. Save and
         * share pass false so the temporary large layout never requests a redraw; thumbnail taps
         * and onResume pass true.
         */
        private void reset(int w, int h, boolean refresh) {
            createMatrix(w, h);
            createRectX(w, h);
            createRectY(w, h);
            createRectXY(w, h);
            createModes();

            if (refresh)
                postInvalidate();
        }

        /**
         * Stacked layout: one tile above one mirrored copy below. With equal factors a tile is w
         * wide and w/2 tall; on a 1080 by 1920 screen top = (1920 − 1080) / 2 = 420, giving tiles
         * (0,420,1080,960) and (0,960,1080,1500).
         */
        private void createRectY(int w, int h) {

            float tempX = mulY / mulX * w / 2.0f;
            float tempY = w;
            float offsetX = 0;

            // When two tiles would exceed the height, the tile height becomes h and the width is
            // centred horizontally through offsetX.
            if (tempX > h) {
                tempY = mulX / mulY * h / 2.0f;
                offsetX = w / 2.0f - tempY;
                tempX = h;
            }

            float top = initialYPos + ((h) - (2 * tempX)) / 2.0f;
            float left = offsetX;
            float right = tempY + offsetX;

            float bottom = top + tempX;

            destRect1Y = new RectF(left, top, right, bottom);
            destRect2Y = new RectF(left, bottom, right, bottom + tempX);

            totalArea2 = new RectF(left, top, right, bottom + tempX);

            float tempXX = 0;
            float tempYY = width;
            float tempTT = height;

            float tempZZ = 0;

            tMode2 = 0;

            // The crop must be twice as wide as tall. A taller bitmap keeps its full width and a
            // centred band: at 1000 by 800, height = 500 and top = (800 − 500) / 2 = 150, giving
            // (0,150,1000,650), with vertical panning (tMode2 0).
            if (((height * 2) * mulX) > (width * mulY)) {
                tempXX = (height - (mulY / mulX * width / 2.0f)) / 2.0f;
                tempTT = (mulY / mulX * width / 2.0f);
                tempZZ = 0;

                tempTT += tempXX;
                tempYY = width;

            } else {
                // A wider bitmap keeps its full height and a centred band twice that wide, panned
                // horizontally (tMode2 6).
                tempZZ = ((width - (height * 2 * (mulX / mulY))) / 2.0f);
                tempXX = 0;
                tempYY = (height * 2 * (mulX / mulY));

                tempYY += tempZZ;

                tempTT = height;

                tMode2 = 6;
            }

            srcRect2 = new RectF(tempZZ, tempXX, tempYY,
                    tempTT);

        }

        /**
         * Quadrant layout of four square tiles w/2 on a side when the factors are equal; on a 1080
         * by 1920 screen top is 420, so destRect1 is (0,420,540,960) and destRect4 is
         * (540,960,1080,1500).
         */
        private void createRectXY(int w, int h) {

            float tempX = mulY / mulX * w / 2.0f;
            float tempY = w / 2.0f;
            float offsetX = 0;

            if (tempX > h) {
                tempY = mulX / mulY * h / 2.0f;
                offsetX = w / 2.0f - tempY;
                tempX = h;
            }

            float top = initialYPos + ((h) - (2 * tempX)) / 2.0f;
            float left = offsetX;
            float right = tempY + left;
            float bottom = top + tempX;

            destRect1 = new RectF(left, top, right, bottom);
            destRect2 = new RectF(right, top, right + tempY, bottom);
            destRect3 = new RectF(left, bottom, right, bottom + tempX);
            destRect4 = new RectF(right, bottom, right + tempY, bottom + tempX);

            totalArea3 = new RectF(left, top, right + tempY, bottom + tempX);

            float tempXX, tempYY, tempTT, tempZZ;

            // The crop has the tile's own aspect. A bitmap at least as wide keeps its full height:
            // at 1000 by 800 the crop is 800 wide starting at x = 100, giving (100,0,900,800),
            // panned horizontally (tMode3 1); a taller one keeps its full width and pans
            // vertically (tMode3 0).
            if ((mulX * height) <= (mulY * width)) {

                tempXX = 0;
                tempYY = mulX / mulY * height;
                tempTT = height;
                tempZZ = 0;

                tempZZ = (width - tempYY) / 2;
                tempYY += tempZZ;

                tMode3 = 1;

            } else {

                tempXX = 0;
                tempYY = width;
                tempTT = width * (mulY / mulX);

                tempXX = (height - tempTT) / 2.0f;
                tempTT += tempXX;

                tMode3 = 0;

                tempZZ = 0;
            }

            srcRect3 = new RectF(tempZZ, tempXX, tempYY, tempTT);

        }

        /**
         * Side-by-side layout of two tiles w/2 wide and w tall with equal factors; on a 1080 by
         * 1920 screen top is 420, giving (0,420,540,1500) and (540,420,1080,1500).
         */
        private void createRectX(int w, int h) {

            float tempX = mulY / mulX * w;
            float tempY = w / 2.0f;
            float offsetX = 0;

            if (tempX > h) {
                tempY = mulX / mulY * h / 2.0f;
                offsetX = w / 2.0f - tempY;
                tempX = h;
            }

            float top = initialYPos + ((h) - (tempX)) / 2.0f;
            float left = offsetX;
            float right = tempY + left;

            float bottom = top + tempX;

            destRect1X = new RectF(left, top, right, bottom);
            destRect2X = new RectF(right, top, right + tempY, bottom);

            totalArea1 = new RectF(left, top, right + tempY, bottom);

            float tempXX = 0;
            float tempYY = width;
            float tempTT = height;

            float tempZZ = 0;

            // The crop is half as wide as tall. At 1000 by 800 the crop is 400 wide starting at x
            // = (1000 − 400) / 2 = 300, so srcRect1 is (300,0,700,800), panned horizontally
            // (tMode1 1); a bitmap narrower than that keeps its full width and pans vertically
            // (tMode1 5).
            if ((mulX * height) <= (mulY * 2 * width)) {
                tempXX = 0;
                tempYY = mulX / mulY * height / 2.0f;
                tempTT = height;
                tempZZ = (width - mulX / mulY * height / 2.0f) / 2.0f;
                tempYY += tempZZ;

                tMode1 = 1;
            } else {
                tempXX = (height - (width * 2 * (mulY / mulX))) / 2.0f;
                tempZZ = 0;
                tempYY = width;
                tempTT = width * 2 * (mulY / mulX);

                tempTT += tempXX;

                tMode1 = 5;
            }

            srcRect1 = new RectF(tempZZ, tempXX, tempYY,
                    tempTT);

            // The left half of srcRect1; in the example above that is (300,0,500,800).
            srcRectPaper = new RectF(tempZZ, tempXX, (tempYY - tempZZ) / 2.0f
                    + tempZZ, tempTT);

            // Halves the tile width to get the strip width: 540 becomes 270, so the four strips
            // start at 0, 270, 540 and 810 on a 1080-wide screen.
            tempY /= 2;

            dstRectPaper1 = new RectF(left, top, tempY + left, bottom);
            dstRectPaper2 = new RectF(tempY + left, top, tempY + left + tempY,
                    bottom);
            dstRectPaper3 = new RectF(tempY + left + tempY, top, tempY + left
                    + tempY + tempY, bottom);
            dstRectPaper4 = new RectF(tempY + left + tempY + tempY, top, tempY
                    + left + tempY + tempY + tempY, bottom);


        }

        private void createModes() {
            // A four-tile mode takes the crop, four destination rectangles and the matrices for
            // tiles 2 to 4; a two-tile mode takes two rectangles and one matrix. Because every
            // area is centred in the layout, flipping about the full width or height maps a tile
            // exactly onto its opposite tile.
            modeX = new MirrorMode(4, srcRect3, destRect1,
                    destRect1, destRect3, destRect3, matrixMirror1, matrix,
                    matrixMirror1, tMode3, totalArea3);

            modeX2 = new MirrorMode(4, srcRect3, destRect1,
                    destRect4, destRect1, destRect4, matrixMirror1,
                    matrixMirror1, matrix, tMode3, totalArea3);

            modeX3 = new MirrorMode(4, srcRect3, destRect3,
                    destRect2, destRect3, destRect2, matrixMirror1,
                    matrixMirror1, matrix, tMode3, totalArea3);

            // One quadrant drawn four times: as is, then flipped across, down, and both ways,
            // which fills the square from the top-left tile.
            modeX8 = new MirrorMode(4, srcRect3, destRect1,
                    destRect1, destRect1, destRect1, matrixMirror1,
                    matrixMirror2, matrixMirror3, tMode3, totalArea3);

            // The touch code changes with the seed quadrant so a drag still moves the picture the
            // same way under the finger; 3 and 4 reverse the vertical or horizontal direction in
            // moveGrid.
            modeX9 = new MirrorMode(4, srcRect3, destRect2,
                    destRect2, destRect2, destRect2, matrixMirror1,
                    matrixMirror2, matrixMirror3,
                    tMode3 == 0 ? 0 : 4, totalArea3);

            modeX10 = new MirrorMode(4, srcRect3, destRect3,
                    destRect3, destRect3, destRect3, matrixMirror1,
                    matrixMirror2, matrixMirror3,
                    tMode3 == 1 ? 1 : 3,
                    totalArea3);

            modeX11 = new MirrorMode(4, srcRect3, destRect4,
                    destRect4, destRect4, destRect4, matrixMirror1,
                    matrixMirror2, matrixMirror3,
                    tMode3 == 0 ? 3 : 4,
                    totalArea3);

            modeX4 = new MirrorMode(2, srcRect1, destRect1X,
                    destRect1X, matrixMirror1, tMode1, totalArea1);

            modeX5 = new MirrorMode(2, srcRect1, destRect2X,
                    destRect2X, matrixMirror1,
                    tMode1 == 0 ? 0 : (tMode1 == 5 ? 5 : 4),
                    totalArea1);

            modeX6 = new MirrorMode(2, srcRect2, destRect1Y,
                    destRect1Y, matrixMirror2, tMode2, totalArea2);

            modeX7 = new MirrorMode(2, srcRect2, destRect2Y,
                    destRect2Y, matrixMirror2,
                    tMode2 == 1 ? 1 : (tMode2 == 6 ? 6 : 3),
                    totalArea2);

            // matrixMirror4 is the identity, so these two layouts repeat the same crop in both
            // halves without flipping.
            modeX12 = new MirrorMode(2, srcRect1, destRect1X,
                    destRect2X, matrixMirror4, tMode1, totalArea1);

            modeX13 = new MirrorMode(2, srcRect2, destRect1Y,
                    destRect2Y, matrixMirror4, tMode2, totalArea2);

            // matrixMirror3 flips both ways about the layout centre, so the left half reappears on
            // the right upside down and mirrored.
            modeX14 = new MirrorMode(2, srcRect1, destRect1X,
                    destRect1X, matrixMirror3, tMode1, totalArea1);

            modeX15 = new MirrorMode(2, srcRect2, destRect1Y,
                    destRect1Y, matrixMirror3, tMode2, totalArea2);

            modeX16 = new MirrorMode(4, srcRectPaper,
                    dstRectPaper1, dstRectPaper2, dstRectPaper3, dstRectPaper4,
                    matrixMirror1, matrixMirror1, matrix, tMode1, totalArea1);

            modeX17 = new MirrorMode(4, srcRectPaper,
                    dstRectPaper1, dstRectPaper3, dstRectPaper3, dstRectPaper1,
                    matrix, matrixMirror1, matrixMirror1, tMode1, totalArea1);

            modeX18 = new MirrorMode(4, srcRectPaper,
                    dstRectPaper2, dstRectPaper4, dstRectPaper2, dstRectPaper4,
                    matrix, matrixMirror1, matrixMirror1, tMode1, totalArea1);

            modeX19 = new MirrorMode(4, srcRectPaper,
                    dstRectPaper1, dstRectPaper2, dstRectPaper2, dstRectPaper1,
                    matrix, matrixMirror1, matrixMirror1, tMode1, totalArea1);

            modeX20 = new MirrorMode(4, srcRectPaper,
                    dstRectPaper4, dstRectPaper3, dstRectPaper3, dstRectPaper4,
                    matrix, matrixMirror1, matrixMirror1, tMode1, totalArea1);

            // Slot order is the thumbnail order: 0 to 3 are the two-tile mirrors, 4 to 7 the
            // single-quadrant kaleidoscopes, 8 to 11 the repeats and half-turns, 12 to 14 the
            // mirrored quadrants, and 15 to 19 the strip layouts.
            mirrorModeList[0] = modeX4;
            mirrorModeList[1] = modeX5;

            mirrorModeList[2] = modeX6;
            mirrorModeList[3] = modeX7;

            mirrorModeList[4] = modeX8;
            mirrorModeList[5] = modeX9;
            mirrorModeList[6] = modeX10;
            mirrorModeList[7] = modeX11;

            mirrorModeList[8] = modeX12;
            mirrorModeList[9] = modeX13;
            mirrorModeList[10] = modeX14;
            mirrorModeList[11] = modeX15;

            mirrorModeList[12] = modeX;
            mirrorModeList[13] = modeX2;
            mirrorModeList[14] = modeX3;
            mirrorModeList[15] = modeX16;
            mirrorModeList[16] = modeX17;
            mirrorModeList[17] = modeX18;
            mirrorModeList[18] = modeX19;
            mirrorModeList[19] = modeX20;

        }


        @Override
        public void onDraw(Canvas canvas) {
            // The background is cleared to the default color first, so areas outside the tiles
            // stay plain.
            canvas.drawColor(defaultColor);
            // The on-screen base is matrixMirror1, so the whole composition is flipped about the
            // view width; the save path uses a plain translation instead.
            drawMode(canvas, sourceBitmap, mirrorModeList[currentModeIndex], matrixMirror1);

            super.onDraw(canvas);
        }

        private void drawMode(Canvas canvas, Bitmap sourceBitmap, MirrorMode mode, Matrix baseMatrix) {

            // Tile 1 uses only the base matrix; each further tile applies its mode matrix first
            // and the base after it, since postConcat appends.
            canvas.setMatrix(baseMatrix);
            // A null or recycled bitmap skips the drawing, but the canvas matrices are still set.
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                canvas.drawBitmap(sourceBitmap, mode.getDrawBitmapSrc(),
                        mode.rect1, framePaint);
            }
            m1.set(mode.matrix1);
            m1.postConcat(baseMatrix);
            canvas.setMatrix(m1);
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                canvas.drawBitmap(sourceBitmap, mode.getDrawBitmapSrc(),
                        mode.rect2, framePaint);
            }

            // Tiles 3 and 4 exist only for four-tile modes; two-tile modes stop after rect2.
            if (mode.count == 4) {
                m2.set(mode.matrix2);
                m2.postConcat(baseMatrix);
                canvas.setMatrix(m2);
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    canvas.drawBitmap(sourceBitmap, mode.getDrawBitmapSrc(),
                            mode.rect3, framePaint);
                }
                m3.set(mode.matrix3);
                m3.postConcat(baseMatrix);
                canvas.setMatrix(m3);
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    canvas.drawBitmap(sourceBitmap, mode.getDrawBitmapSrc(),
                            mode.rect4, framePaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The halves are measured against the screen centre, not the view's own
                    // bounds.
                    if (x < screenWidthPixels / 2)
                        isTouchStartedLeft = true;
                    else
                        isTouchStartedLeft = false;

                    if (y < screenHeightPixels / 2)
                        isTouchStartedTop = true;
                    else
                        isTouchStartedTop = false;

                    oldX = x;
                    oldY = y;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // moveGrid changes the rectangle that getSrcRect returned, then
                    // updateBitmapSrc has the mode pick up that change before the next draw.
                    moveGrid(mirrorModeList[currentModeIndex].getSrcRect(), x - oldX, y
                            - oldY);
                    mirrorModeList[currentModeIndex].updateBitmapSrc();
                   oldX = x;
                   oldY = y;
                    break;

                default:
                    break;
            }

            // Returning true from the down event is what keeps move events coming; every event
            // also schedules a redraw.
            postInvalidate();
            return true;
        }

        void moveGrid(RectF sourceRect, float offsetX, float offsetY) {

            // Codes 1, 4 and 6 pan left or right. Code 4 reverses the drag, a start in the left
            // half reverses it again unless the code is 6, and any other code not listed here
            // leaves the crop unchanged.
            if (mirrorModeList[currentModeIndex].touchMode == 1
                    || mirrorModeList[currentModeIndex].touchMode == 4
                    || mirrorModeList[currentModeIndex].touchMode == 6) {

                if (mirrorModeList[currentModeIndex].touchMode == 4)
                    offsetX *= -1;

                if (isTouchStartedLeft)
                    if (mirrorModeList[currentModeIndex].touchMode != 6)
                        offsetX *= -1;

                float tempLeft = sourceRect.left + offsetX;
                float tempRight = sourceRect.right + offsetX;

                // The shift is clamped so the crop stays inside the bitmap. With width 1000 and a
                // crop of 300 to 700, a drag of +400 gives a right edge of 1100, so the shift
                // becomes 300 and the crop ends at 600 to 1000.
                if ((tempLeft) < 0) {
                    offsetX = -1 * (sourceRect.left);
                }

                if (tempRight >= width) {
                    offsetX = width - sourceRect.right;
                }

                sourceRect.left += offsetX;
                sourceRect.right += offsetX;

            } else if (mirrorModeList[currentModeIndex].touchMode == 0
                    || mirrorModeList[currentModeIndex].touchMode == 3
                    || mirrorModeList[currentModeIndex].touchMode == 5) {

                // Same rules vertically: code 3 reverses the drag, a start in the top half
                // reverses it unless the code is 5, and the top and bottom edges are clamped to 0
                // and the bitmap height.
                if (mirrorModeList[currentModeIndex].touchMode == 3)
                    offsetY *= -1;

                if (isTouchStartedTop)
                    if (mirrorModeList[currentModeIndex].touchMode != 5)
                        offsetY *= -1;

                float tempTop = sourceRect.top + offsetY;
                float tempBottom = sourceRect.bottom + offsetY;

                if ((tempTop) < 0) {
                    offsetY = -1 * (sourceRect.top);
                }

                if (tempBottom >= height) {
                    offsetY = height - sourceRect.bottom;
                }

                sourceRect.top += offsetY;
                sourceRect.bottom += offsetY;
            }

        }

        /**
         * matrixMirror1 maps x to w − x, e.g. 100 to 980 at w = 1080; matrixMirror2 maps y to h −
         * y; matrixMirror3 does both. Each is reset first, so repeated resets never stack
         * transforms.
         */
        private void createMatrix(int w, int h) {
            matrix.reset();
            matrixMirror1.reset();
            matrixMirror1.postScale(-1, 1);
            matrixMirror1.postTranslate(w, 0);

            matrixMirror2.reset();
            matrixMirror2.postScale(1, -1);
            matrixMirror2.postTranslate(0, h);

            matrixMirror3.reset();
            matrixMirror3.postScale(-1, -1);
            matrixMirror3.postTranslate(w, h);
        }
    }


    /**
     * A test view that fills two squares, each half the view's width, side by side along the top,
     * with two colors parsed from hex strings.
     */
    public class MyView extends View {

        /**
         * Made focusable in touch mode when created.
         */
        public MyView(Context context) {
            super(context);
            setFocusableInTouchMode(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Both squares are sized from the width alone, so their height is half the width
            // whatever the view's height is.
            int w = this.getWidth();

            Paint paint1 = new Paint();
            paint1.setStyle(Paint.Style.FILL);
            paint1.setColor(Color.WHITE);

            paint1.setColor(Color.parseColor("#F44336"));


            canvas.drawRect(0, 0, w / 2, w / 2, paint1);


            paint1 = new Paint();

            paint1.setStyle(Paint.Style.FILL);
            paint1.setColor(Color.WHITE);
            paint1.setColor(Color.parseColor("#2196F3"));

            canvas.drawRect(w / 2, 0, w, w / 2, paint1);
        }

    }


    /**
     * A plain void method named like the class, not a constructor, so it runs only when called;
     * onCreate calls it before any MirrorView exists. It allocates the matrices and sets the
     * starting state.
     */
    public void MirrorActivity() {
        context = this;

        matrix = new Matrix();

        matrixMirror1 = new Matrix();
        matrixMirror2 = new Matrix();
        matrixMirror3 = new Matrix();
        matrixMirror4 = new Matrix();

        activity = this;


        initialYPos = 0;


        activityFragment = this;

        D3_BUTTON_SIZE = 24;
        MIRROR_BUTTON_SIZE = 15;
        RATIO_BUTTON_SIZE = 11;

        currentSelectedTabIndex = -1;

        mode = 5;

        // Equal factors make every ratio mulY/mulX equal 1, which gives square quadrants and
        // square total areas in the createRect methods.
        mulX = 16f;
        mulY = 16f;
    }

    int mode;
    /**
     * Aspect factors read by every createRect method; they must be non-zero, since they are
     * divided by each other.
     */
    float mulX;
    float mulY;

    float topOffset, totalOffset;
    /**
     * The view currently in mainLayout; onActivityResult replaces it whenever the photo changes.
     */
    MirrorView mirrorView;


    static int POSITION;

}
