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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import frames.photoquantumsoloution.hordingframe.extra.ClipArtFreeStyle;
import frames.photoquantumsoloution.hordingframe.extra.FrameClipArt;
import frames.photoquantumsoloution.hordingframe.util.Util;

/**
 * The freestyle editor: each picked photo is a ClipArtFreeStyle layer on one square canvas, placed
 * by its count and index, that moves, scales, rotates and deletes with its handles; stickers and
 * text go on the same canvas, which is saved or shared.
 */
public class FreeStyle extends Activity {
    RelativeLayout layBg;
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    boolean isSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.freestyle);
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
        layBg = (RelativeLayout) findViewById(R.id.laybg);
        // The canvas is a square as wide as the screen, centred.
        layBg.setLayoutParams(new FrameLayout.LayoutParams(size.x, size.x, Gravity.CENTER));
        // Layers consume their own touches, so this gets only touches on the bare canvas.
        layBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disableall();
                return true;
            }
        });
        // The count picks the arrangement and the index the place in it (see
        // ClipArtFreeStyle.getFinalBitmap).
        ArrayList<String> paths = HoardingApplication.getInstance().pathArString;
        for (int i = 0; i < paths.size(); i++) {
            Bitmap photo = GridUtil.compressImage(paths.get(i), this);
            layBg.addView(new ClipArtFreeStyle(this, size.x, photo, paths.size(), layBg, i));
        }
    }

    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Hides the handles of every photo, sticker and text layer. */
    public void disableall() {
        for (int i = 0; i < layBg.getChildCount(); i++) {
            View child = layBg.getChildAt(i);
            if (child instanceof ClipArtFreeStyle) {
                ((ClipArtFreeStyle) child).disableAll();
            } else if (child instanceof FrameClipArt) {
                ((FrameClipArt) child).disableAll();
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
        Util.savePhoto(layBg, this);
        startActivity(new Intent(this, ShareImage.class));
        isSave = true;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void share(View v) {
        disableall();
        Util.share(layBg, this);
    }

    /** An unsaved canvas asks before leaving; a saved one finishes at once. */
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
