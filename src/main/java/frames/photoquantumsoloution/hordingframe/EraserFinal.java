/*
 * Shows a photo as a movable clip-art over a chosen background and lets the user save or share the
 * result. onCreate builds the screen, loads a banner and an interstitial ad, fills the background
 * strip with one thumbnail per Util.backgr entry, picks a temp folder and places the shared
 * HoardingApplication BITMAP on layBg as a FrameClipArt. Thumbnail taps set Util.blured and
 * positionSelected. Gallery and camera photos are sent to the crop screen and come back through
 * onActivityResult into img. Save, share and the back dialog use positionSelected to choose
 * between rendering layMaain and using the shared bitmap alone.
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
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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
import frames.photoquantumsoloution.hordingframe.crop.CropImage;
import frames.photoquantumsoloution.hordingframe.crop.CropImageView;
import frames.photoquantumsoloution.hordingframe.extra.FrameClipArt;
import frames.photoquantumsoloution.hordingframe.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class EraserFinal extends Activity {
    private static final float BITMAP_SCALE = 0.4F;
    private static final float BLUR_RADIUS = 7.5F;
    GalleryAdapter ad;
    File dir;
    FrameClipArt ca;
    public static Bitmap createdbitmap;
    public static final int REQUEST_CODE = 1;
    ImageView img;
    LinearLayout inLay;
    LayoutInflater inflater;
    /**
     * Request code for the in-app GalleryImages screen; onActivityResult branches on it, while
     * camera results come back under 100.
     */
    int SELECT_PICTURE = 1;
    FrameLayout layMaain;
    Bitmap for_save;
    ImageView imagedrag;
    int actionBarHeight;
    int viewWidth, viewheight, bottombarHeight;
    double mDensity;
    String selectedImagePath;
    private Matrix matrix = new Matrix();
    RectF drawableRect, viewRect;

    private Matrix savedMatrix = new Matrix();
    private int mode = 0;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1.0F;
    private float d = 0.0F;
    private float newRot = 0.0F;
    private float[] lastEvent = null;

    int bmWidth, bmHeight;

    LinearLayout lineaer;
    /**
     * Starts at 1000 and goes up by one for each clip-art added in addImageAsEmogi, so each
     * FrameClipArt gets its own view id.
     */
    int count = 1000;
    InterstitialAd mInterstitialAd;
    AdView mAdView;
    public RelativeLayout layBg;
    public LinearLayout buttonLay, filterLinear, filterLinear1;
    /**
     * Starts as white and is handed to the text dialog in addtext.
     */
    int colorMain;
    Bitmap mainBitmap;
    boolean forgrd;
    /**
     * isSave becomes true once a save has run; onBackPressed then finishes at once instead of
     * showing the save prompt.
     */
    boolean isSave, isSaved;
    /**
     * -1 means no background is chosen, and save or share then use only the shared bitmap;
     * otherwise it holds the index of the tapped thumbnail and the whole layMaain frame is
     * rendered.
     */
    int positionSelected, width, height;
    FrameLayout.LayoutParams params1;
    int sdk;
    int select;
    ImageView btncolor;
    EditText text;
    View view;
    String frpm;
    Typeface face;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.eraser);

        ((TextView) findViewById(R.id.wall)).setTypeface(Util.getTypeFace(this));

        select = 0;
        positionSelected = -1;
        frpm = getIntent().getStringExtra("from");
        isSave = false;
        mAdView = (AdView) findViewById(R.id.adView);
        // The banner is made visible only after an ad has actually loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Util.testID);
        // Loading a new ad each time one closes keeps an interstitial ready for the later isLoaded
        // checks in save, shapes, doneBack and the dialogs.
        mInterstitialAd.setAdListener(new AdListener() {
            @SuppressLint("NewApi")
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        isSaved = false;
        img = (ImageView) findViewById(R.id.imageview);
        layMaain = (FrameLayout) findViewById(R.id.layMaain);
        layBg = (RelativeLayout) findViewById(R.id.laybg);

        lineaer = (LinearLayout) findViewById(R.id.lineaer);
        buttonLay = (LinearLayout) findViewById(R.id.buttonLay);
        filterLinear = (LinearLayout) findViewById(R.id.filterLinear);
        filterLinear1 = (LinearLayout) findViewById(R.id.filterLinear1);


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;
        colorMain = Color.WHITE;
        forgrd = false;
        // The editing area is a centred square as wide as the screen; on a 1080 px wide display it
        // becomes 1080 by 1080.
        params1 = new FrameLayout.LayoutParams(width, width);
        params1.gravity = Gravity.CENTER;
        layMaain.setLayoutParams(params1);
        Util.megabytesFree();
        inflater = getLayoutInflater();
        inLay = (LinearLayout) findViewById(R.id.innerLay);

        // One row per Util.backgr entry; getView reads Util.backgr11 at the same index, so that
        // array must be at least as long.
        for (int i = 0; i < Util.backgr.length; i++) {
            inLay.addView(getView(i));
        }
        Util.mSelectedItem = 0;
        // temp.jpg from the camera goes in this folder: Temp on external storage when it is
        // mounted, otherwise the app-private Temp folder.
        if (isSdCard()) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            dir = new File(sdCardDir.getAbsolutePath() + "/Temp");
            if (!dir.exists()) {
                dir.mkdirs();

            }

        } else {
            ContextWrapper contextWrapper = new ContextWrapper(this);
            dir = contextWrapper.getDir("Temp", MODE_PRIVATE);
            if (!dir.exists()) {
                dir.mkdirs();

            }
        }

        Util.megabytesFree();

        Point size1 = new Point();
        WindowManager w = getWindowManager();
        // getSize needs API 13; older devices fall back to the deprecated width and height
        // getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            w.getDefaultDisplay().getSize(size1);
            Measuredwidth = size1.x;
            Measuredheight = size1.y;
        } else {
            Display d = w.getDefaultDisplay();
            Measuredwidth = d.getWidth();
            Measuredheight = d.getHeight();
        }
        sdk = android.os.Build.VERSION.SDK_INT;

        img.setBackgroundResource(R.drawable.bg);
        Util.mSelectedItem = 0;
        imagedrag = (ImageView) findViewById(R.id.imagedrag);

        mDensity = getResources().getDisplayMetrics().density;
        // Bar heights are given in dp; at density 3.0 the 110 and 60 dp become 330 and 180 px, and
        // viewheight is the screen height minus both.
        actionBarHeight = (int) (110.0 * mDensity);
        bottombarHeight = (int) (60.0 * mDensity);

        viewWidth = getResources().getDisplayMetrics().widthPixels;
        viewheight = getResources().getDisplayMetrics().heightPixels - actionBarHeight - bottombarHeight;
        // The shared bitmap is replaced by its resized version, so later saves, filters and
        // addImage calls use that size; the first clip-art gets the result of resizing it once
        // more.
        HoardingApplication.getInstance().BITMAP = Util.getResizedBitmap(HoardingApplication.getInstance().BITMAP, convertDpToPx(300));
        addImageAsEmogi(this, Util.getResizedBitmap(HoardingApplication.getInstance().BITMAP, convertDpToPx(300)), 0);


        // Each touch on the frame first calls disableAll on every clip-art; returning false leaves
        // the event unconsumed so default touch handling still runs.
        layMaain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               disableall();
                return false;
            }
        });
    }

    /**
     * Scales by the screen density: at density 2.0, 300 dp becomes 600 px.
     */
    int convertDpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Adds the current shared BITMAP as one more clip-art on layBg.
     */
    public void addImage() {
        addImageAsEmogi(this, HoardingApplication.getInstance().BITMAP, 1);

    }

    /**
     * Each call makes a new FrameClipArt, adds it to layBg and gives it the next id; ca keeps only
     * the most recently added one.
     */
    public void addImageAsEmogi(Context context, Bitmap bitmap, int backgroundcolor) {

        ca = new FrameClipArt(context, 0, bitmap, false);
        layBg.addView(ca);
        ca.setId(count++);
        ca.setLocation();

        // Tapping any clip-art resets the editing state of all of them through disableall.
        ca.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                disableall();
            }
        });
    }

    /**
     * It popups view of Sticker options
     */

    public void sticker(View v) {
        Util.performEmogiDlg(this, layBg);
    }

    /**
     * Called once in onCreate and again after each interstitial closes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Inflates the view of one background thumbnail
     *
     * @param i position of the background
     * @return the thumbnail view
     */
    View getView(final int i) {
        // Inflating with a null root means the row's own layout_ attributes are not applied until
        // inLay adds it.
        View vi = inflater.inflate(R.layout.back_row1, null);
        // The row id equals its index so the click handler can find the selected row by comparing
        // child ids with i.
        vi.setId(i);
        ImageView im = (ImageView) vi.findViewById(R.id.image2);
        TextView gal = (TextView) vi.findViewById(R.id.gal);
        // Index 0 is the gallery entry, a colour with a label; indexes 1 to 11 use drawable
        // resources; from 12 on each entry is a plain colour.
        if (i == 0) {
            im.setBackgroundColor(Util.backgr11[i]);
            gal.setText(getResources().getString(R.string.gall));

        } else if (i >= 1 && i < 12) {
            im.setBackgroundResource(Util.backgr11[i]);
        } else {
            im.setBackgroundColor(Util.backgr11[i]);
        }

        im.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Util.megabytesFree();
                // Highlights the tapped row and clears the others; this assumes inLay holds
                // exactly the Util.backgr.length rows in index order.
                for (int j = 0; j < Util.backgr.length; j++) {

                    View childAt = inLay.getChildAt(j);

                    if (childAt.getId() == i) {
                        childAt.setBackgroundResource(R.drawable.effectsback2);

                    } else {

                        childAt.setBackgroundColor(Color.TRANSPARENT);
                    }
                    childAt.invalidate();

                }


                // Index 0 opens the gallery, and the crop result reaches img later; 1 to 11 scale
                // a drawable into a square; higher indexes fill a square with the colour.
                if (i == 0) {
                    Intent intent = new Intent(EraserFinal.this, GalleryImages.class);
                    startActivityForResult(intent, SELECT_PICTURE);
                } else if (i >= 1 && i < 12) {
                    Util.blured = resizeImage1(BitmapFactory.decodeResource(getResources(), Util.backgr11[i]));
                } else {
                    Util.blured = resizeImage(i, Util.backgr11[i]);
                }
                // For index 0, Util.blured is left unchanged, so img shows the previous background
                // until the cropped photo replaces it.
                positionSelected = i;
                BitmapDrawable ob = new BitmapDrawable(getResources(), Util.blured);
                img.setImageDrawable(ob);
            }
        });

        return vi;

    }

    /**
     * Cancel selection in background gallery
     *
     * @param v
     */


    public void cancelBack(View v) {
        // Closing the panel this way also resets positionSelected to -1, so save and share go back
        // to the shared bitmap, and img to the default images drawable.
        if (filterLinear.getVisibility() == View.VISIBLE) {
            filterLinear.startAnimation(Util.hide(this));
            filterLinear.setVisibility(View.GONE);
            positionSelected = -1;
            img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.images));

        }

    }

    /**
     * Closes the background panel and shows an interstitial if loaded
     *
     * @param v
     */
    public void doneBack(View v) {
        // Unlike cancelBack, this keeps positionSelected and the chosen background.
        if (filterLinear.getVisibility() == View.VISIBLE) {
            filterLinear.startAnimation(Util.hide(this));
            filterLinear.setVisibility(View.GONE);

        }
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }

    public void cancelFrame(View v) {
        if (filterLinear1.getVisibility() == View.VISIBLE) {
            filterLinear1.startAnimation(Util.hide(this));
            filterLinear1.setVisibility(View.GONE);


        }

    }


    public void doneFrame(View v) {
        if (filterLinear1.getVisibility() == View.VISIBLE) {
            filterLinear1.startAnimation(Util.hide(this));
            filterLinear1.setVisibility(View.GONE);


        }

    }


    /**
     * Select photo from gallery or take photo from camera
     *
     * @param v
     */

    public void galleryImage(View v) {
        selectPhoto();
    }

    public void cameraImage(View v) {
        // From API 23 the camera goes through Util.permisions with request code 1, and
        // onRequestPermissionsResult calls takePhoto once it is granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Util.permisions(this, 1);
        } else {
            takePhoto();
        }
    }

    /**
     * Save the final image
     *
     * @param view
     */


    public void save(View view) {
        // Clip-arts get disableAll before rendering; positionSelected then picks the source,
        // ShareImage opens, and isSave stops the back prompt.
        disableall();
        if (positionSelected != -1) {
            Util.savePhoto(layMaain, this);
        } else {
            Util.savePhoto1(HoardingApplication.getInstance().BITMAP, this);
        }
        Intent intent = new Intent(this, ShareImage.class);
        startActivity(intent);
        isSave = true;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Share the final image
     *
     * @param view
     */

    public void share(View view) {
        Util.megabytesFree();
        disableall();
        // Same source choice as save, but isSave is not set, so leaving still prompts.
        if (positionSelected != -1) {
            Util.share(layMaain, this);
        } else {
            Util.share1(HoardingApplication.getInstance().BITMAP, this);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press closes at most one open panel; only with both panels closed does it
        // prompt to save or finish.
        if (filterLinear.getVisibility() == View.VISIBLE) {
            filterLinear.startAnimation(Util.hide(this));
            filterLinear.setVisibility(View.GONE);
        } else if (filterLinear1.getVisibility() == View.VISIBLE) {
            filterLinear1.startAnimation(Util.hide(this));
            filterLinear1.setVisibility(View.GONE);
        } else {
            Util.isCustom = false;
            if (!isSave) {
                dialodSave(this);
            } else {
                finish();
            }

        }
    }

    public void background(View v) {
        forgrd = false;
        performPhoto();
    }

    /**
     * preScale(-1, 1) mirrors the image left to right; the result is a new bitmap of the same
     * width and height, drawn with filtering.
     */
    public static Bitmap flip(Bitmap d) {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        Bitmap dst = Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, true);
        return dst;
    }


    public void addMore(View v) {
        forgrd = false;
        addImage();
    }

    public void flip(View v) {
        forgrd = false;
        // Mirrors the image in the static FrameClipArt.clipArt, whose drawable must be a
        // BitmapDrawable for imageView2Bitmap.
        FrameClipArt.clipArt.setImageBitmap(flip(imageView2Bitmap(FrameClipArt.clipArt.getImageView())));

    }

    private Bitmap imageView2Bitmap(ImageView view) {

        // The cast throws ClassCastException when the drawable is of another type.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Toggle the background panel
     *
     * @param v
     */
    public void forbackground(View v) {
        // The frames panel is closed first, so at most one of the two panels is ever open.
        forgrd = true;
        if (filterLinear1.getVisibility() == View.VISIBLE) {
            filterLinear1.startAnimation(Util.hide(this));
            filterLinear1.setVisibility(View.GONE);
        }

        if (filterLinear.getVisibility() == View.GONE) {
            filterLinear.startAnimation(Util.getAim(this));
            filterLinear.setVisibility(View.VISIBLE);
        } else {
            filterLinear.startAnimation(Util.hide(this));
            filterLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Toggle the frames panel
     *
     * @param v
     */
    public void shapes(View v) {
        // Mirrors forbackground for the frames panel and also shows a loaded interstitial.
        if (filterLinear.getVisibility() == View.VISIBLE) {
            filterLinear.startAnimation(Util.hide(this));
            filterLinear.setVisibility(View.GONE);


        }
        if (filterLinear1.getVisibility() == View.GONE) {
            filterLinear1.startAnimation(Util.getAim(this));
            filterLinear1.setVisibility(View.VISIBLE);
        } else {
            filterLinear1.startAnimation(Util.hide(this));
            filterLinear1.setVisibility(View.GONE);
        }
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }


    }

    public void smileys(View v) {

    }


    /**
     * @return check sd card exist or not
     */
    public static boolean isSdCard() {
        // Returns true only for MEDIA_MOUNTED; storage mounted read-only counts as absent.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Dialog for choosing background photo(Photo from camera or Gallary)
     */
    private void performPhoto() {

        // Gallery, camera and cancel choices; the camera button uses the same permission route as
        // cameraImage, and cancel resets select and may show an ad.
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.hoarding_option_dlg);
        Button gally = (Button) d.findViewById(R.id.select);
        Button take = (Button) d.findViewById(R.id.take);
        Button cancel = (Button) d.findViewById(R.id.cancel);
        gally.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
                d.dismiss();
            }
        });
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    Util.permisions(EraserFinal.this, 1);
                } else {
                    takePhoto();
                }
                d.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                select = 0;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        d.show();

    }

    /*
    start the in-app gallery activity to pick a photo
     */
    private void selectPhoto() {
        Intent intent = new Intent(EraserFinal.this, GalleryImages.class);
        startActivityForResult(intent, SELECT_PICTURE);
    }

    private void takePhoto() {

        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The fixed name means each capture overwrites the last temp.jpg in dir.
        File file = new File(dir, "temp.jpg");
        // Above API 23 the file is shared through a FileProvider content URI under the authority
        // packageName plus ".provider", since newer Android versions refuse file URIs passed to
        // other apps.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file));
        } else {
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        // Request code 100 is what onActivityResult checks for camera results.
        startActivityForResult(takePicture, 100);
    }

    private Bitmap combineTwoBitmaps1(Bitmap b1, Bitmap b2) {
        int width = b1.getWidth();
        int height = b1.getHeight();
        //create the new blank bitmap
        Bitmap result = Bitmap.createBitmap(width, height, b1.getConfig());
        Canvas cv = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        cv.drawBitmap(b1, 0f, 0f, paint);
        cv.drawBitmap(b2, 0f, 0f, paint);

        return result;
    }

    @Override
    protected void onResume() {
        // Util.fromEdit is set by filter, so when the user returns from FilterActivity the edited
        // shared bitmap goes back into the current clip-art; clearing the flag makes this happen
        // once.
        if (Util.fromEdit) {
            Util.fromEdit = false;
            if (FrameClipArt.clipArt != null) {
                FrameClipArt.clipArt.getImageView().setImageBitmap(HoardingApplication.getInstance().BITMAP);
            }
        }
        super.onResume();
        mAdView.resume();
    }

    @Override
    public void onPause() {
        mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }

    public void dialodSave(Context ctx) {
        // The dialog cannot be closed by tapping outside, so the user must choose cancel, save or
        // leave without saving.
        final Dialog dialog = new Dialog(ctx, R.style.full_screen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.back_dlg);

        final Button noBtn = (Button) dialog.findViewById(R.id.cancel);
        noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }


            }
        });

        final Button yesbtn = (Button) dialog.findViewById(R.id.save);

        yesbtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Runs the same steps as save: clear clip-art state, render from layMaain or the
                // shared bitmap, open ShareImage, set isSave.
                disableall();
                if (positionSelected != -1) {
                    Util.savePhoto(layMaain, EraserFinal.this);
                } else {
                    Util.savePhoto1(HoardingApplication.getInstance().BITMAP, EraserFinal.this);

                }
                Intent intent = new Intent(EraserFinal.this, ShareImage.class);
                startActivity(intent);
                isSave = true;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                dialog.dismiss();
            }
        });
        final Button no = (Button) dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen without saving.
                dialog.dismiss();
                finish();
            }
        });


        dialog.show();

    }

    @SuppressLint("NewApi")
    public Bitmap makeMaskImage(Bitmap src, Bitmap dest) {
        // The output has the size of dest, and src is drawn from the top-left corner.
        Bitmap bm = Bitmap.createBitmap(dest.getWidth(), dest.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT keeps src only where dest is transparent: a dest pixel with alpha 255 clears
        // that spot, while alpha 0 leaves src as it was.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(dest, 0, 0, paint);
        paint.setXfermode(null);
        return bm;
    }


    public void disableall() {
        for (int i = 0; i < layBg.getChildCount(); i++) {
            // Children of layBg that are not FrameClipArt are skipped.
            if (layBg.getChildAt(i) instanceof FrameClipArt) {
                ((FrameClipArt) layBg.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Calls setLocation on each FrameClipArt in layBg.
     */
    public void setPosi() {
        for (int i = 0; i < layBg.getChildCount(); i++) {
            if (layBg.getChildAt(i) instanceof FrameClipArt) {
                ((FrameClipArt) layBg.getChildAt(i)).setLocation();
            }
        }
    }

    public void addtext(View v) {
        // count is an int passed by value, so ids used inside the text dialog do not advance this
        // field.
        Util.performTExtDlg(true, this, face, count, layBg, colorMain);
    }

    public void filter(View v) {
        // Puts the current clip-art image in the shared BITMAP for FilterActivity, and sets
        // fromEdit so onResume loads the result back.
        Util.fromEdit = true;
        HoardingApplication.getInstance().BITMAP = imageView2Bitmap(FrameClipArt.clipArt.getImageView());
        Intent intent = new Intent(this, FilterActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent imagereturnintent) {

        // A crop error comes back with its own result code, so it passes this check as well.
        if (resultcode == RESULT_OK || resultcode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

            // The picker returns a file path in the "Key" extra; the file is compressed in place
            // and then cropped.
            if (requestcode == SELECT_PICTURE) {
                String path = imagereturnintent.getStringExtra("Key");
                Uri uri = Uri.fromFile(new File(path));
                GridUtil.compressImage(path, this);
                Util.megabytesFree();

                startCropImageActivity(uri);

            } else if (requestcode == 100) {
                // The camera wrote temp.jpg in dir (takePhoto); it is cropped as a picked photo is.
                startCropImageActivity(Uri.fromFile(new File(dir, "temp.jpg")));
            } else if (requestcode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // An error code only triggers a toast with the crop error; a null URI stops here;
                // the decoded image is shown in img only for RESULT_OK.
                CropImage.ActivityResult result = CropImage.getActivityResult(imagereturnintent);
                if (result != null) {
                    Uri resultUri = null;
                    try {
                        resultUri = result.getUri();
                        if (resultcode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                            Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                        }
                        if (resultUri == null) {
                            return;
                        }
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                        if (resultcode == RESULT_OK) {
                            img.setImageBitmap(bitmap);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Cropping failed: " + e, Toast.LENGTH_LONG).show();
                    }
                }
            }

        }

    }


    /**
     * The crop screen returns its result under CROP_IMAGE_ACTIVITY_REQUEST_CODE, which
     * onActivityResult handles.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .setShowCropOverlay(true)
                .setFixAspectRatio(true)
                .start(this);
    }

    @SuppressLint("NewApi")
    private Bitmap resizeImage(int i, int background) {
        Bitmap myBitmap;
        Bitmap tempBitmap;
        myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fr1);
        int backwidth = myBitmap.getHeight();
        tempBitmap = Bitmap.createBitmap(backwidth, backwidth, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(tempBitmap);
        c.drawColor(background);
        return tempBitmap;
    }

    @SuppressLint("NewApi")
    private Bitmap resizeImage1(Bitmap ss) {
        Bitmap myBitmap;
        Bitmap tempBitmap = null;

        // A null input returns null; otherwise ss is stretched into the fr1-height square without
        // keeping its aspect ratio, so 800 by 400 becomes 600 by 600.
        if (ss != null) {
            myBitmap = ss;
            int backwidth = BitmapFactory.decodeResource(getResources(), R.drawable.fr1).getHeight();
            tempBitmap = Bitmap.createBitmap(backwidth, backwidth, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(tempBitmap);
            Rect rect = new Rect(0, 0, backwidth, backwidth);

            c.drawBitmap(myBitmap, null, rect, null);

        }
        return tempBitmap;


    }

    /**
     * Screen size in pixels, filled in onCreate.
     */
    int Measuredwidth = 0;
    int Measuredheight = 0;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the Util.permisions calls; only the first grant result decides whether
        // the camera opens.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    Toast.makeText(this, "Permission denied to open camera", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Crops the centred square whose side is the shorter edge; 400 by 300 gives side 300, x offset
     * 50 and y offset 0, since the negative offset is clamped.
     */
    public static Bitmap cropToSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = (height > width) ? width : height;
        int newHeight = (height > width) ? height - (height - width) : height;
        int cropW = (width - height) / 2;
        cropW = (cropW < 0) ? 0 : cropW;
        int cropH = (height - width) / 2;
        cropH = (cropH < 0) ? 0 : cropH;
        Bitmap cropImg = Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight);

        return cropImg;
    }

    /**
     * Reads the DATA column of the first row returned for the URI.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Adds the bitmap to MediaStore with the title "Title" and parses the returned string into
        // a URI.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
}
