/*
 * Plain holder for one native ad from the Google Mobile Ads SDK, its ad view, the layouts around
 * it and its int list position. It has no logic, so callers fill and read the public fields
 * directly.
 */
package frames.photoquantumsoloution.hordingframe.model;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class ListAddAdvance {
    public UnifiedNativeAdView installedView;
    public FrameLayout fa;
    public LinearLayout adView;
    public UnifiedNativeAd apInstalledAd;
    public int position;

    public ListAddAdvance() {
    }
}
