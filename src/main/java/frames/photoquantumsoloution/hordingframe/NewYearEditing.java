package frames.photoquantumsoloution.hordingframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import frames.photoquantumsoloution.hordingframe.adapter.HoardingGalleryAdapter;
import frames.photoquantumsoloution.hordingframe.extra.FrameClipArt;
import frames.photoquantumsoloution.hordingframe.extra.FrameSandboxView;
import frames.photoquantumsoloution.hordingframe.lazylist.HorizontalListView;
import frames.photoquantumsoloution.hordingframe.util.Util;

/**
 * The frame editor: the four picked photos, each a FrameSandboxView that moves, scales and
 * rotates, show through the four windows of a frame chosen from a strip; stickers and text go on
 * a layer above, and the square is saved or shared.
 */
public class NewYearEditing extends Activity {
    /** 600 px squares, each with a 2x2 grid of 250 px windows 40 px from the edge, 20 px apart. */
    static final Integer[] frames = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};
    static RelativeLayout layBg;
    FrameLayout layMaain;
    ImageView frame;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    boolean isSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.frame_editor);
        mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        mAdView.loadAd(new AdRequest.Builder().build());
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Util.testID);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int side = size.x;
        layMaain = (FrameLayout) findViewById(R.id.layMaain);
        layMaain.setLayoutParams(new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        layBg = (RelativeLayout) findViewById(R.id.laybg);
        frame = (ImageView) findViewById(R.id.frame);
        // Each photo's view is its window and half the gap around it, so the frame hides its
        // edges; the photo is scaled to cover that view.
        int cell = side * 270 / 600;
        for (int i = 0; i < 4; i++) {
            String path = HoardingApplication.getInstance().pathArString.get(i);
            Bitmap b = GridUtil.compressImage(path, this);
            float scale = (float) cell / Math.min(b.getWidth(), b.getHeight());
            FrameSandboxView photo = new FrameSandboxView(this, Bitmap.createScaledBitmap(b,
                    Math.round(b.getWidth() * scale), Math.round(b.getHeight() * scale), true));
            // Clickable, so it takes the rest of a gesture although its listener returns false.
            photo.setClickable(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cell, cell);
            params.leftMargin = side * (30 + i % 2 * 270) / 600;
            params.topMargin = side * (30 + i / 2 * 270) / 600;
            layMaain.addView(photo, i, params);
        }

        Util.galleryPosi = 0;
        frame.setImageResource(frames[0]);
        final HoardingGalleryAdapter adapter = new HoardingGalleryAdapter(this, frames);
        HorizontalListView list = (HorizontalListView) findViewById(R.id.listview);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Util.galleryPosi = position;
                frame.setImageResource(frames[position]);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Hides the handles of the stickers and text; the photos call it on every touch. */
    public static void disableall() {
        for (int i = 0; i < layBg.getChildCount(); i++) {
            if (layBg.getChildAt(i) instanceof FrameClipArt) {
                ((FrameClipArt) layBg.getChildAt(i)).disableAll();
            }
        }
    }

    public void sticker(View v) {
        Util.performEmogiDlg(this, layBg);
    }

    public void addtext(View v) {
        Util.performTExtDlg(true, this, Util.getTypeFace(this), 1000, layBg, Color.WHITE);
    }

    public void save(View v) {
        disableall();
        Util.savePhoto(layMaain, this);
        startActivity(new Intent(this, ShareImage.class));
        isSave = true;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void share(View v) {
        disableall();
        Util.share(layMaain, this);
    }

    /** An unsaved picture asks before leaving; a saved one finishes at once. */
    @Override
    public void onBackPressed() {
        if (!isSave) {
            dialodSave(this);
        } else {
            finish();
        }
    }

    public void dialodSave(Context context) {
        final Dialog dialog = new Dialog(context, R.style.full_screen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.back_dlg);
        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(v);
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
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
}
