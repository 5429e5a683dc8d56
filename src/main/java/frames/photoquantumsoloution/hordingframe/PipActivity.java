/*
 * Builds a picture-in-picture image from a photo that can be dragged, pinch-zoomed and rotated
 * over a backdrop. The backdrop is made from a blurred square photo or a chosen background, with a
 * shape frame drawn on it and then cut out by that shape's mask. Each backdrop change reruns the
 * same steps on the shared Util.blured and Util.mSelectedItem: resize to a square, overlay Shape
 * with combineTwoBitmaps1, then cut with ShapeM in makeMaskImage. Photos come back through
 * onActivityResult, and the forgrd flag decides whether they feed the backdrop or replace the
 * dragged bitmap. Stickers and text go into the static layBg, whose FrameClipArt children
 * disableall and setPosi walk.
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
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import frames.photoquantumsoloution.hordingframe.adapter.GalleryAdapter;
import frames.photoquantumsoloution.hordingframe.extra.FrameClipArt;
import frames.photoquantumsoloution.hordingframe.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Registered as the touch listener only for imagedrag, in Dragview, so onTouch always receives
 * that ImageView.
 */
public class PipActivity extends Activity implements View.OnTouchListener {
    private static final float BITMAP_SCALE = 0.4f;
    private static final float BLUR_RADIUS = 7.5f;
    /**
     * Gesture states kept in mode: DRAG after one finger goes down, ZOOM once a second finger
     * lands more than 10 px from the first, and NONE after any finger lifts.
     */
    private static final int DRAG = 1;
    private static final int NONE = 0;
    private static final int ZOOM = 2;
    /**
     * Static so that the static disableall and setPosi can reach it; it is also handed to the
     * sticker and text dialogs in Util.
     */
    static RelativeLayout layBg = null;
    public static Bitmap createdbitmap = null;
    /**
     * Angle in degrees between the two fingers when the second one touched; a rotate gesture turns
     * the image by the current angle minus this value.
     */
    private float d = 0.0f;
    public LinearLayout buttonLay;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    Typeface face;
    EditText text;
    public LinearLayout filterLinear;
    public LinearLayout filterLinear1;
    FrameLayout.LayoutParams params1;
    FrameClipArt ca;
    LayoutInflater inflater;
    LinearLayout lineaer;
    ImageView img;
    String frpm;
    GalleryAdapter ad;
    /**
     * Pivot for pinch scaling, fixed at the moment the second finger lands.
     */
    private PointF mid = new PointF();
    private float newRot = 0.0f;
    /**
     * Finger spacing when the second finger landed; a move then scales by newDist / oldDist, so
     * 200 px growing to 300 px gives 1.5.
     */
    private float oldDist = 1.0f;
    Bitmap for_save;
    /**
     * Request code for the gallery picker; the camera uses 100, and the permission request
     * separately uses 1.
     */
    int SELECT_PICTURE = 1;
    /**
     * True after forbackground, so picked or captured photos rebuild the blurred backdrop; false
     * after background, so they replace the draggable bitmap.
     */
    boolean forgrd;
    LinearLayout inLay;
    LinearLayout inLay1;
    FrameLayout layMaain;
    boolean isSaved;
    int Measuredwidth = 0;
    int Measuredheight = 0;
    /**
     * Folder that receives the camera's temp.jpg; it is external storage when mounted, otherwise a
     * private app directory.
     */
    File dir;
    ImageView imagedrag;
    RectF drawableRect;
    RectF viewRect;
    int colorMain;
    /**
     * Set by save; onBackPressed finishes directly when true instead of offering the save dialog.
     */
    boolean isSave;
    View view;
    ImageView btncolor;
    int width;
    int height;
    int count = 1000;
    int select;
    String selectedImagePath;
    /**
     * Pose of the dragged bitmap; Dragview gives its starting value and every gesture edits it.
     */
    private Matrix matrix = new Matrix();
    private int mode = NONE;
    /**
     * Copy of matrix taken when a gesture starts; each move rebuilds matrix from it.
     */
    private Matrix savedMatrix = new Matrix();
    private PointF start = new PointF();
    /**
     * Filled when a second finger lands; once non-null, ZOOM moves also rotate. It is never set
     * back to null.
     */
    private float[] lastEvent = null;

    /**
     * Sets up the window and ads, builds the background and shape pickers, and prepares the temp
     * folder. It then draws the first backdrop with shape 0 and shows the application's BITMAP as
     * the draggable image. Util.blured and that BITMAP must already be set when the activity
     * starts.
     */
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pip);
        ((TextView) findViewById(R.id.wall)).setTypeface(Util.getTypeFace(this));
        this.select = 0;
        this.frpm = getIntent().getStringExtra("from");
        this.isSave = false;
        this.mAdView = (AdView) findViewById(R.id.adView);
        // The banner is only made visible once an ad has loaded.
        this.mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                PipActivity.this.mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        this.mAdView.loadAd(new AdRequest.Builder().build());
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(Util.testID);
        // A new interstitial is requested after each close, so one is ready for the next isLoaded
        // check.
        this.mInterstitialAd.setAdListener(new AdListener() {
            @SuppressLint("NewApi")
            public void onAdClosed() {
                PipActivity.this.requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        this.isSaved = false;
        this.img = (ImageView) findViewById(R.id.imageview);
        this.layMaain = (FrameLayout) findViewById(R.id.layMaain);
        layBg = (RelativeLayout) findViewById(R.id.laybg);
        this.lineaer = (LinearLayout) findViewById(R.id.lineaer);
        this.buttonLay = (LinearLayout) findViewById(R.id.buttonLay);
        this.filterLinear = (LinearLayout) findViewById(R.id.filterLinear);
        this.filterLinear1 = (LinearLayout) findViewById(R.id.filterLinear1);
        Point size = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(size);
        this.width = size.x;
        this.height = size.y;
        this.colorMain = Color.WHITE;
        this.forgrd = false;
        // The editing area is a square as wide as the screen, centred.
        this.params1 = new FrameLayout.LayoutParams(this.width, this.width);
        this.params1.gravity = Gravity.CENTER;
        this.layMaain.setLayoutParams(this.params1);
        Util.megabytesFree();
        this.inflater = getLayoutInflater();
        this.inLay = (LinearLayout) findViewById(R.id.innerLay);
        this.inLay1 = (LinearLayout) findViewById(R.id.innerLay1);
        // One row per Util.backgr entry. Each row's id equals its index, which the click handlers
        // compare against.
        for (int i = 0; i < Util.backgr.length; i++) {
            this.inLay.addView(getView(i));
        }
        // Shape rows likewise get their index as id; the row matching Util.mSelectedItem starts
        // highlighted.
        for (int i = 0; i < Util.shape_samples.length; i++) {
            this.inLay1.addView(getView1(i, Util.shape_samples));
        }
        Util.mSelectedItem = 0;
        if (isSdCard()) {
            this.dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Temp");
            if (!this.dir.exists()) {
                this.dir.mkdirs();
            }
        } else {
            this.dir = new ContextWrapper(this).getDir("Temp", Context.MODE_PRIVATE);
            if (!this.dir.exists()) {
                this.dir.mkdirs();
            }
        }
        Util.megabytesFree();
        Point resolutionSize = new Point();
        // Display.getSize exists from Honeycomb; older devices use the deprecated getWidth and
        // getHeight.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindowManager().getDefaultDisplay().getSize(resolutionSize);
            this.Measuredwidth = resolutionSize.x;
            this.Measuredheight = resolutionSize.y;
        } else {
            Display d = getWindowManager().getDefaultDisplay();
            this.Measuredwidth = d.getWidth();
            this.Measuredheight = d.getHeight();
        }
        // Initial backdrop uses shape 0. Util.blured must already hold a bitmap at least as large
        // as the shape image, because the combined bitmap takes its size.
        Bitmap mBitmap = combineTwoBitmaps1(Util.blured, BitmapFactory.decodeResource(getResources(), Util.Shape[0]));
        this.img.setImageBitmap(makeMaskImage(mBitmap, BitmapFactory.decodeResource(getResources(), Util.ShapeM[0])));
        Util.mSelectedItem = 0;
        this.imagedrag = (ImageView) findViewById(R.id.imagedrag);
        // The dragged photo is the shared bitmap on the application object, which the filter
        // screen and onActivityResult also replace.
        Dragview(HoardingApplication.getInstance().BITMAP);
    }

    /**
     * Scales the bitmap uniformly to fit a width×width square, aligned to the top-left by
     * ScaleToFit.START. For example, a 1000×500 bitmap on a 1080-wide screen gets scale min(1.08,
     * 2.16) = 1.08, showing 1080×540 at the top. This matrix is the starting point for every later
     * gesture.
     */
    public void Dragview(Bitmap b) {
        this.imagedrag.setScaleType(ImageView.ScaleType.MATRIX);
        this.drawableRect = new RectF(0.0f, 0.0f, b.getWidth(), b.getHeight());
        this.viewRect = new RectF(0.0f, 0.0f, this.width, this.width);
        this.matrix.setRectToRect(this.drawableRect, this.viewRect, Matrix.ScaleToFit.START);
        this.imagedrag.setImageMatrix(this.matrix);
        this.imagedrag.setOnTouchListener(this);
        this.imagedrag.setImageBitmap(b);
    }

    public void smileys(View view) {
    }

    /**
     * Opens the sticker dialog, which receives layBg as its target container.
     */
    public void sticker(View view) {
        Util.performEmogiDlg(this, layBg);
    }

    /**
     * Single-view drag, pinch-zoom and rotate handler. Each gesture starts from savedMatrix, a
     * snapshot of matrix, so moves apply relative to where the gesture began rather than adding up
     * per event.
     */
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        // Called for its side effect only; the string it builds is discarded.
        dumpEvent(event);
        // Clip art in layBg is disabled on every touch of the photo, before the gesture is
        // handled.
        disableall();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A snapshot is taken so that later moves are measured from this pose and finger
                // position.
                this.savedMatrix.set(this.matrix);
                this.start.set(event.getX(), event.getY());
                this.mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture. A remaining finger does not resume dragging
                // until a new ACTION_DOWN.
                this.mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == DRAG) {
                    this.matrix.set(this.savedMatrix);
                    // The offset is the total movement since ACTION_DOWN, applied to the snapshot.
                    // For example, a finger moving from (100,100) to (160,90) shifts the image by
                    // (60,-10).
                    this.matrix.postTranslate(event.getX() - this.start.x, event.getY() - this.start.y);
                    break;
                } else if (this.mode == ZOOM && event.getPointerCount() == 2) {
                    float newDist = spacing(event);
                    // Resetting to the snapshot first means that if the scale is skipped because
                    // the fingers are closer than 10 px, the matrix simply falls back to the pinch
                    // start.
                    this.matrix.set(this.savedMatrix);
                    if (newDist > 10.0f) {
                        float scale = newDist / this.oldDist;
                        this.matrix.postScale(scale, scale, this.mid.x, this.mid.y);
                    }
                    if (this.lastEvent != null) {
                        this.newRot = rotation(event);
                        // Rotation pivots on the view's centre rather than the pinch midpoint. The
                        // angle is the change since the second finger landed.
                        this.matrix.postRotate(this.newRot - this.d, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Fingers closer than 10 px don't enter ZOOM, which keeps oldDist from producing
                // huge scale ratios.
                this.oldDist = spacing(event);
                if (this.oldDist > 10.0f) {
                    this.savedMatrix.set(this.matrix);
                    midPoint(this.mid, event);
                    this.mode = ZOOM;
                }
                // The finger positions and starting angle are recorded even when ZOOM was not
                // entered.
                this.lastEvent = new float[4];
                this.lastEvent[0] = event.getX(0);
                this.lastEvent[1] = event.getX(1);
                this.lastEvent[2] = event.getY(0);
                this.lastEvent[3] = event.getY(1);
                this.d = rotation(event);
                break;
        }
        // The matrix is applied after every event, including UP, so the view always shows the
        // latest pose.
        view.setImageMatrix(this.matrix);
        return true;
    }

    /**
     * atan2 of the vector from pointer 1 to pointer 0, converted to degrees in (-180, 180]. For
     * example, dx = 100 and dy = 100 give 45.
     */
    private float rotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * Straight-line distance between the first two pointers; dx = 30 and dy = 40 give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Writes the midpoint of the first two pointers into the given point, so no new PointF is
     * made.
     */
    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    // Builds a textual description of the touch event; the result is not used
    private void dumpEvent(MotionEvent event) {
        // Indexed by the masked action code, so codes 0 to 9 each have a label.
        String[] names = new String[]{"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        StringBuilder sb = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_").append(names[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
            // The high bits of the action hold the index of the pointer that went down or up.
            sb.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT).append(")");
        }
        sb.append("[");
        for (int i = 0; i < event.getPointerCount(); i++) {
            sb.append("#").append(i);
            sb.append("(pid ").append(event.getPointerId(i));
            sb.append(")=").append((int) event.getX(i));
            sb.append(",").append((int) event.getY(i));
            if (i + 1 < event.getPointerCount()) {
                sb.append(";");
            }
        }
        sb.append("]");
    }

    private void requestNewInterstitial() {
        this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds one background picker row. Entries below index 7 are drawable resources and the rest
     * are color ints, so both the thumbnail and the click handler branch on x < 7.
     */
    View getView(final int x) {
        View myview = this.inflater.inflate(R.layout.back_row, null);
        myview.setId(x);
        ImageView image = (ImageView) myview.findViewById(R.id.image2);
        ImageView up = (ImageView) myview.findViewById(R.id.image2Up);
        if (x < 7) {
            image.setBackgroundResource(Util.backgr[x]);
        } else {
            image.setBackgroundColor(Util.backgr[x]);
        }
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Util.megabytesFree();
                // Uses inLay child j for every backgr index; this holds because onCreate added
                // exactly one row per entry, in order.
                for (int j = 0; j < Util.backgr.length; j++) {
                    View row = PipActivity.this.inLay.getChildAt(j);
                    if (row.getId() == x) {
                        row.setBackgroundResource(R.drawable.effectsback2);
                    } else {
                        row.setBackgroundColor(Color.TRANSPARENT);
                    }
                    row.invalidate();
                }
                if (x < 7) {
                    // Drawable backgrounds are decoded and stretched to the square size of fr1.
                    Util.blured = PipActivity.this.resizeImage1(BitmapFactory.decodeResource(PipActivity.this.getResources(), Util.backgr[x]));
                } else {
                    // Color backgrounds become a solid square of the same size.
                    Util.blured = PipActivity.this.resizeImage(x, Util.backgr[x]);
                }
                // The new backdrop keeps the currently selected shape through Util.mSelectedItem.
                Bitmap mBitmap = PipActivity.this.combineTwoBitmaps1(Util.blured, BitmapFactory.decodeResource(PipActivity.this.getResources(), Util.Shape[Util.mSelectedItem]));
                Util.megabytesFree();
                PipActivity.this.img.setImageBitmap(PipActivity.this.makeMaskImage(mBitmap, BitmapFactory.decodeResource(PipActivity.this.getResources(), Util.ShapeM[Util.mSelectedItem])));
            }
        });
        return myview;
    }

    /**
     * Builds one shape picker row. A click records the shape as Util.mSelectedItem, so later
     * background and photo changes reuse it, and redraws the backdrop with it.
     */
    View getView1(final int x, final Integer[] shapeSamples) {
        View myview = this.inflater.inflate(R.layout.gallery_row, null);
        myview.setId(x);
        ImageView image = (ImageView) myview.findViewById(R.id.image2);
        image.setBackgroundResource(shapeSamples[x]);
        if (x == Util.mSelectedItem) {
            myview.setBackgroundResource(R.drawable.effectsback2);
        } else {
            myview.setBackgroundColor(Color.TRANSPARENT);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                Util.megabytesFree();
                for (int j = 0; j < shapeSamples.length; j++) {
                    View view = PipActivity.this.inLay1.getChildAt(j);
                    if (view.getId() == x) {
                        view.setBackgroundColor(Color.MAGENTA);
                    } else {
                        view.setBackgroundColor(Color.TRANSPARENT);
                    }
                    view.invalidate();
                }
                // A shape change counts as an unsaved edit.
                PipActivity.this.isSaved = false;
                Util.mSelectedItem = x;
                Bitmap mBitmap = PipActivity.this.combineTwoBitmaps1(Util.blured, BitmapFactory.decodeResource(PipActivity.this.getResources(), Util.Shape[x]));
                Util.megabytesFree();
                PipActivity.this.img.setImageBitmap(PipActivity.this.makeMaskImage(mBitmap, BitmapFactory.decodeResource(PipActivity.this.getResources(), Util.ShapeM[x])));
            }
        });
        return myview;
    }

    /**
     * Closing the background panel with cancel rebuilds the backdrop from the dragged photo: crop
     * to a centred square, blur, resize, then add the shape and mask.
     */
    public void cancelBack(View v) {
        if (this.filterLinear.getVisibility() == View.VISIBLE) {
            this.filterLinear.startAnimation(Util.hide(this));
            this.filterLinear.setVisibility(View.GONE);
            Bitmap map = cropToSquare(HoardingApplication.getInstance().BITMAP);
            Util.blured = Util.blur(map);
            Util.blured = resizeImage1(Util.blured);
            this.img.setImageBitmap(makeMaskImage(combineTwoBitmaps1(Util.blured, BitmapFactory.decodeResource(getResources(), Util.Shape[Util.mSelectedItem])), BitmapFactory.decodeResource(getResources(), Util.ShapeM[Util.mSelectedItem])));
        }
    }

    /**
     * Done keeps the current backdrop and only closes the panel.
     */
    public void doneBack(View v) {
        if (this.filterLinear.getVisibility() == View.VISIBLE) {
            this.filterLinear.startAnimation(Util.hide(this));
            this.filterLinear.setVisibility(View.GONE);
        }
        if (this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.show();
        }
    }

    public void cancelFrame(View v) {
        if (this.filterLinear1.getVisibility() == View.VISIBLE) {
            this.filterLinear1.startAnimation(Util.hide(this));
            this.filterLinear1.setVisibility(View.GONE);
        }
    }

    public void doneFrame(View v) {
        if (this.filterLinear1.getVisibility() == View.VISIBLE) {
            this.filterLinear1.startAnimation(Util.hide(this));
            this.filterLinear1.setVisibility(View.GONE);
        }
    }

    public void galleryImage(View v) {
        selectPhoto();
    }

    /**
     * On Android M and later the camera waits for the permission result;
     * onRequestPermissionsResult then calls takePhoto.
     */
    public void cameraImage(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Util.permisions(this, 1);
        } else {
            takePhoto();
        }
    }

    /**
     * Clip art is disabled before layMaain is passed to Util.savePhoto. isSave is set after
     * ShareImage is started.
     */
    public void save(View v) {
        disableall();
        Util.savePhoto(this.layMaain, this);
        startActivity(new Intent(this, ShareImage.class));
        this.isSave = true;
        if (this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.show();
        }
    }

    public void share(View v) {
        Util.megabytesFree();
        disableall();
        Util.share(this.layMaain, this);
    }

    /**
     * Back closes an open panel first, background before shapes. Only when neither is open does it
     * leave, asking to save unless save already ran.
     */
    public void onBackPressed() {
        if (this.filterLinear.getVisibility() == View.VISIBLE) {
            this.filterLinear.startAnimation(Util.hide(this));
            this.filterLinear.setVisibility(View.GONE);
        } else if (this.filterLinear1.getVisibility() == View.VISIBLE) {
            this.filterLinear1.startAnimation(Util.hide(this));
            this.filterLinear1.setVisibility(View.GONE);
        } else {
            Util.isCustom = false;
            if (!this.isSave) {
                dialodSave(this);
            } else {
                finish();
            }
        }
    }

    /**
     * Photos chosen after this replace the draggable image.
     */
    public void background(View v) {
        this.forgrd = false;
        performPhoto();
    }

    /**
     * Closes the shapes panel and toggles the background panel. forgrd is set so later gallery or
     * camera results feed the backdrop.
     */
    public void forbackground(View v) {
        this.forgrd = true;
        if (this.filterLinear1.getVisibility() == View.VISIBLE) {
            this.filterLinear1.startAnimation(Util.hide(this));
            this.filterLinear1.setVisibility(View.GONE);
        }
        if (this.filterLinear.getVisibility() == View.GONE) {
            this.filterLinear.startAnimation(Util.getAim(this));
            this.filterLinear.setVisibility(View.VISIBLE);
            return;
        }
        this.filterLinear.startAnimation(Util.hide(this));
        this.filterLinear.setVisibility(View.GONE);
    }

    /**
     * Closes the background panel and toggles the shapes panel.
     */
    public void shapes(View v) {
        if (this.filterLinear.getVisibility() == View.VISIBLE) {
            this.filterLinear.startAnimation(Util.hide(this));
            this.filterLinear.setVisibility(View.GONE);
        }
        if (this.filterLinear1.getVisibility() == View.GONE) {
            this.filterLinear1.startAnimation(Util.getAim(this));
            this.filterLinear1.setVisibility(View.VISIBLE);
        } else {
            this.filterLinear1.startAnimation(Util.hide(this));
            this.filterLinear1.setVisibility(View.GONE);
        }
        if (this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.show();
        }
    }

    /**
     * True only when external storage is mounted for read and write.
     */
    public static boolean isSdCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Small dialog offering gallery, camera or cancel. The camera path repeats the permission
     * branch used by cameraImage.
     */
    private void performPhoto() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.hoarding_option_dlg);
        Button select = (Button) dialog.findViewById(R.id.select);
        Button take = (Button) dialog.findViewById(R.id.take);
        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                PipActivity.this.select = 0;
                if (PipActivity.this.mInterstitialAd.isLoaded()) {
                    PipActivity.this.mInterstitialAd.show();
                }
            }
        });
        select.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PipActivity.this.selectPhoto();
                dialog.dismiss();
            }
        });
        take.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Util.permisions(PipActivity.this, 1);
                } else {
                    PipActivity.this.takePhoto();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void selectPhoto() {
        startActivityForResult(new Intent(this, GalleryImages.class), this.SELECT_PICTURE);
    }

    /**
     * Above Android M the output location is a FileProvider content Uri under the package name
     * plus ".provider". On older versions it is a plain file Uri. The result comes back with
     * request code 100.
     */
    private void takePhoto() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(this.dir, "temp.jpg");
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file));
        } else {
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        startActivityForResult(camera, 100);
    }

    /**
     * The output has the background's size and config. The foreground is drawn unscaled at the
     * origin, so it only lines up when both bitmaps have the same size; any part outside is
     * clipped.
     */
    private Bitmap combineTwoBitmaps1(Bitmap background, Bitmap foreground) {
        Bitmap cs = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
        Canvas comboImage = new Canvas(cs);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        comboImage.drawBitmap(background, 0.0f, 0.0f, paint);
        comboImage.drawBitmap(foreground, 0.0f, 0.0f, paint);
        return cs;
    }

    /**
     * FilterActivity is started with Util.fromEdit set, so coming back shows the filtered shared
     * bitmap. The flag is cleared so that other resumes don't redraw.
     */
    protected void onResume() {
        if (Util.fromEdit) {
            Util.fromEdit = false;
            this.imagedrag.setImageBitmap(HoardingApplication.getInstance().BITMAP);
        }
        super.onResume();
        this.mAdView.resume();
    }

    public void onPause() {
        this.mAdView.pause();
        super.onPause();
    }

    protected void onDestroy() {
        this.mAdView.destroy();
        super.onDestroy();
    }

    // Cuts the opaque parts of the mask out of the image
    @SuppressLint("NewApi")
    public Bitmap makeMaskImage(Bitmap logo, Bitmap mask) {
        // The result takes the mask's size. With DST_OUT a mask pixel of alpha 255 removes the
        // image pixel under it, alpha 0 leaves it, and alpha 128 leaves it about half transparent.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mCanvas.drawBitmap(logo, 0.0f, 0.0f, null);
        mCanvas.drawBitmap(mask, 0.0f, 0.0f, paint);
        paint.setXfermode(null);
        return result;
    }

    /**
     * Needs layBg, which is set in onCreate. Views in layBg that are not FrameClipArt are skipped.
     */
    public static void disableall() {
        for (int i = 0; i < layBg.getChildCount(); i++) {
            if (layBg.getChildAt(i) instanceof FrameClipArt) {
                ((FrameClipArt) layBg.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Calls setLocation on each FrameClipArt in layBg; other children are left alone.
     */
    public static void setPosi() {
        for (int i = 0; i < layBg.getChildCount(); i++) {
            if (layBg.getChildAt(i) instanceof FrameClipArt) {
                ((FrameClipArt) layBg.getChildAt(i)).setLocation();
            }
        }
    }

    /**
     * Text dialog gets the container, typeface, count and current color to build a text item.
     */
    public void addtext(View v) {
        Util.performTExtDlg(true, this, this.face, this.count, layBg, this.colorMain);
    }

    /**
     * Sets the flag that onResume checks to reload the edited bitmap.
     */
    public void filter(View v) {
        Util.fromEdit = true;
        startActivity(new Intent(this, FilterActivity.class));
    }

    /**
     * forgrd picks the target: true turns the image into the blurred,
     * masked backdrop in img. False replaces the draggable bitmap.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results change nothing. Both request codes are handled only on RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.SELECT_PICTURE) {
                // GalleryImages returns the chosen file path under the extra "Key".
                String path = data.getStringExtra("Key");
                HoardingApplication.getInstance().uri = Uri.fromFile(new File(path));
                Bitmap bitmap = GridUtil.compressImage(path, this);
                Util.megabytesFree();
                if (this.forgrd) {
                    // Same backdrop pipeline as cancelBack, using the picked photo instead of the
                    // dragged one.
                    Util.blured = resizeImage1(Util.blur(cropToSquare(bitmap)));
                    Bitmap mBitmap = combineTwoBitmaps1(Util.blured, BitmapFactory.decodeResource(getResources(), Util.Shape[Util.mSelectedItem]));
                    Util.megabytesFree();
                    this.img.setImageBitmap(makeMaskImage(mBitmap, BitmapFactory.decodeResource(getResources(), Util.ShapeM[Util.mSelectedItem])));
                } else {
                    HoardingApplication.getInstance().BITMAP = GridUtil.compressImage(path, this);
                    this.imagedrag.setImageBitmap(HoardingApplication.getInstance().BITMAP);
                }
            }
            if (requestCode == 100 && resultCode == RESULT_OK) {
                // The current dragged bitmap is kept in Util before a camera result can replace
                // it.
                Util.CUSTOM_FORGROUND_BITMAP = HoardingApplication.getInstance().BITMAP;
                File file = this.dir;
                // Looks for the camera's temp.jpg in the temp folder.
                for (File temp : this.dir.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        file = temp;
                        break;
                    }
                }
                Util.from = "another";
                Bitmap mph = GridUtil.compressImage(file.getAbsolutePath(), this);
                if (this.forgrd) {
                    Util.blured = resizeImage1(Util.blur(cropToSquare(mph)));
                    Bitmap mBitmap1 = combineTwoBitmaps1(Util.blured, BitmapFactory.decodeResource(getResources(), Util.Shape[Util.mSelectedItem]));
                    Util.megabytesFree();
                    this.img.setImageBitmap(makeMaskImage(mBitmap1, BitmapFactory.decodeResource(getResources(), Util.ShapeM[Util.mSelectedItem])));
                } else {
                    HoardingApplication.getInstance().BITMAP = GridUtil.compressImage(file.getAbsolutePath(), this);
                    this.imagedrag.setImageBitmap(HoardingApplication.getInstance().BITMAP);
                }
                // The capture is deleted after decoding, so the temp folder holds no leftover
                // temp.jpg.
                file.delete();
                System.gc();
            }
        }
    }

    /**
     * Returns a square whose side is fr1's height, filled with the color int passed as the second
     * argument.
     */
    @SuppressLint("NewApi")
    private Bitmap resizeImage(int x, int drawable) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.fr1);
        int vHeight = b.getHeight();
        Bitmap res = Bitmap.createBitmap(vHeight, vHeight, Bitmap.Config.ARGB_8888);
        new Canvas(res).drawColor(drawable);
        return res;
    }

    @SuppressLint("NewApi")
    private Bitmap resizeImage1(Bitmap b) {
        if (b == null) {
            return null;
        }
        int vWidth = BitmapFactory.decodeResource(getResources(), R.drawable.fr1).getHeight();
        Bitmap res = Bitmap.createBitmap(vWidth, vWidth, Bitmap.Config.ARGB_8888);
        new Canvas(res).drawBitmap(b, null, new Rect(0, 0, vWidth, vWidth), null);
        return res;
    }

    /**
     * Only request code 1, the camera permission, is handled; on grant the capture starts
     * immediately.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Request code 1 matches Util.permisions(this, 1).
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                    return;
                } else {
                    Toast.makeText(this, "Permission denied to open camera", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Crops the centred square whose side is the shorter edge. For 400×300: side 300, x =
     * (400-300)/2 = 50, y = 0. For 300×400: side 300, x = 0, y = 50. v1 works out to that same
     * side in both branches.
     */
    public static Bitmap cropToSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int h1 = height > width ? width : height;
        int v1 = height > width ? height - (height - width) : height;
        int w1 = (width - height) / 2;
        if (w1 < 0) {
            w1 = 0;
        }
        return Bitmap.createBitmap(bitmap, w1, (height - width) / 2 < 0 ? 0 : (height - width) / 2, h1, v1);
    }

    /**
     * Reads the _data column of the first row the content resolver returns for the Uri.
     */
    public String getPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        cursor.close();
        return path;
    }

    /**
     * Inserts the bitmap into MediaStore titled "Title" and parses the returned string as a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Uri.parse(MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null));
    }

    /**
     * Exit prompt with three buttons: cancel stays on the screen, save runs save and so opens
     * ShareImage, and no finishes without saving. Touching outside does not close it.
     */
    public void dialodSave(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.full_screen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.back_dlg);
        Button bCancle = (Button) dialog.findViewById(R.id.cancel);
        Button bSave = (Button) dialog.findViewById(R.id.save);
        Button bNo = (Button) dialog.findViewById(R.id.no);
        bCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        bSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                PipActivity.this.save(arg0);
                dialog.dismiss();
            }
        });
        bNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                PipActivity.this.finish();
            }
        });
        dialog.show();
    }
}
