package frames.photoquantumsoloution.hordingframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import frames.photoquantumsoloution.hordingframe.util.Util;

/**
 * What the collage, freestyle and frame editors share: the ad slots, stickers and text on a
 * layer, save and share of the finished picture, and the back dialog for an unsaved one.
 */
public abstract class EditorActivity extends Activity {
    AdView mAdView;
    InterstitialAd mInterstitialAd;
    boolean isSave;

    /** The layer that stickers and text go on. */
    abstract RelativeLayout layer();

    /** The view that is saved and shared. */
    abstract View picture();

    /** Hides the handles of the layers before the picture is captured. */
    abstract void hideHandles();

    /** Makes the window full screen and shows the layout, whose AdView has the id adView. */
    void setContent(int layout) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(layout);
        mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        mAdView.loadAd(new AdRequest.Builder().build());
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Util.testID);
        // A new interstitial is asked for each time one closes, so one may be ready for the next save.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void sticker(View v) {
        Util.performEmogiDlg(this, layer());
    }

    public void addtext(View v) {
        Util.performTExtDlg(true, this, Util.getTypeFace(this), 1000, layer(), Color.WHITE);
    }

    /** isSave is set after saving, so a later back press finishes without the prompt. */
    public void save(View v) {
        hideHandles();
        Util.savePhoto(picture(), this);
        startActivity(new Intent(this, ShareImage.class));
        isSave = true;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void share(View v) {
        hideHandles();
        Util.share(picture(), this);
    }

    /** An unsaved picture asks before leaving; a saved one finishes at once. */
    @Override
    public void onBackPressed() {
        if (isSave) {
            finish();
        } else {
            dialodSave();
        }
    }

    void dialodSave() {
        final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.back_dlg);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(v);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onPause() {
        mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdView.resume();
    }

    @Override
    protected void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }
}
