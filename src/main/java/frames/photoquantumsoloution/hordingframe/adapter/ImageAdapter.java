/*
 * Binds a mixed list of Item1 entries. Photo entries show a drawable, and section entries become
 * native ad slots. The first time an ad slot is bound, refreshAd starts an asynchronous AdLoader
 * request and puts the still empty ad view into the slot's placeholder. When the ad arrives,
 * populateAppInstallAdView fills that view and stores the ad, the view and the list position in
 * advancedAds, and notifyDataSetChanged makes the list rebind. On later binds, getView finds the
 * cached entry, fills it again, and moves its view out of the old placeholder into the new one.
 */
package frames.photoquantumsoloution.hordingframe.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import frames.photoquantumsoloution.hordingframe.R;
import frames.photoquantumsoloution.hordingframe.model.EntryItem;
import frames.photoquantumsoloution.hordingframe.model.Item1;
import frames.photoquantumsoloution.hordingframe.model.ListAdd;
import frames.photoquantumsoloution.hordingframe.model.ListAddAdvance;
import frames.photoquantumsoloution.hordingframe.model.SectionItem;
import frames.photoquantumsoloution.hordingframe.util.Util;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<ArrayList> {

    /**
     * Cache of loaded ads, one entry per successful load that came from refreshAd, looked up by
     * list position.
     */
    public ArrayList<ListAddAdvance> advancedAds;
    ArrayList mThumbIds;
    LayoutInflater inflater;
    ArrayList<ListAdd> listAdds;
    ArrayList<Integer> positionMatching;
    View rowView;
    Activity activity;
    private Context mContext;

    public ImageAdapter(Context mContext, ArrayList arrayList, Activity act) {
        // The same list backs both ArrayAdapter and getCount, and every element must be an Item1.
        super(mContext, R.layout.hoarding_griditem, arrayList);
        this.mContext = mContext;
        this.mThumbIds = arrayList;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listAdds = new ArrayList<>();
        positionMatching = new ArrayList<>();
        advancedAds = new ArrayList<>();
        activity = act;
    }


    @Override
    public int getCount() {
        return mThumbIds.size();
    }


    public void refrehList() {
        notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int mPositione, View view, ViewGroup viewGroup) {
        // A section entry must actually be a SectionItem, and any other entry an EntryItem, or the
        // casts below fail.
        Item1 item = (Item1) mThumbIds.get(mPositione);

        if (item != null) {
            if (item.isSection()) {
                SectionItem si = (SectionItem) item;
                rowView = inflater.inflate(R.layout.add_list_row, viewGroup, false);
                FrameLayout adaka = (FrameLayout) rowView.findViewById(R.id.fl_adplaceholder);
                // A fresh ad view is inflated on every ad bind. It is dropped when a cached view
                // is reused instead.
                UnifiedNativeAdView addview = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_list, null);
                boolean contains = false;
                int pos = 0;
                if (advancedAds.size() != 0) {
                    // reuse an ad already loaded for this position, if any
                    for (int i = 0; i < advancedAds.size(); i++) {
                        // The first cache entry whose position matches is used.
                        if (advancedAds.get(i).position == mPositione) {
                            pos = i;
                            contains = true;
                            break;
                        }
                    }
                    // There is nothing cached for this position yet, because the load is still
                    // pending, has failed, or was never started. Another request is made and the
                    // empty view is shown for now.
                    if (contains == false) {
                        refreshAd(true, addview, false, false, activity, adaka, false, mPositione);
                        // The placeholder is cleared so that only one ad view sits in it.
                        adaka.removeAllViews();
                        adaka.addView(addview);
                    } else {
                        // addListCall is false here, so filling the view again adds no second
                        // cache entry.
                        populateAppInstallAdView(false, advancedAds.get(pos).apInstalledAd, advancedAds.get(pos).installedView, true, mPositione);
                        ((ViewGroup) advancedAds.get(pos).installedView.getParent()).removeView(advancedAds.get(pos).installedView);
                        // The cached view was given a parent at 516, 529 or an earlier 520. It is
                        // detached just before this, because a view can't be added while it still
                        // has a parent.
                        adaka.addView(advancedAds.get(pos).installedView);
                        adaka.setVisibility(View.VISIBLE);

                        // When the cached ad sits at position 1, the list is also asked to rebind.
                        if (mPositione == 1)
                            refrehList();
                    }
                } else {
                    // With an empty cache, every ad slot starts its own load.
                    refreshAd(true, addview, false, false, activity, adaka, false, mPositione);
                    adaka.removeAllViews();
                    adaka.addView(addview);
                }
            } else {
                EntryItem mainPhoto = (EntryItem) item;
                Integer mThumbId = mainPhoto.title;
                rowView = inflater.inflate(R.layout.hoarding_griditem, viewGroup, false);
                ImageView imageView = (ImageView) rowView.findViewById(R.id.grid_item_image);
                LinearLayout lay = (LinearLayout) rowView.findViewById(R.id.layBack);
                TextView mNewText = rowView.findViewById(R.id.newa);
                // The position counts ad rows too. Positions 0 to 11 that are photo entries get
                // the "new" label and Util's typeface.
                if (mPositione < 12) {
                    mNewText.setText(mContext.getResources().getString(R.string.news));
                    mNewText.setTypeface(Util.getTypeFace(mContext));
                } else
                    mNewText.setVisibility(View.GONE);
                ImageView upImage = (ImageView) rowView.findViewById(R.id.grid_item_imageUp);

                if (Util.mSelectedItem == mPositione) {
                    upImage.setBackgroundResource(R.drawable.effectsback2);
                }
                // title holds the drawable id for this photo entry.
                imageView.setBackgroundResource(mThumbId);
            }
        }
        return rowView;
    }

    @Override
    public long getItemId(int i) {
        // getItemId returns 0 for every row, so callers identify rows by position.
        return 0;
    }

    /**
     * Ties each asset view in adView to its id, and fills the views the ad provides. Missing
     * optional assets are hidden: INVISIBLE keeps their space, and the icon alone becomes GONE.
     * Then the ad is registered with the view. Only when addListCall is true is the ad cached
     * under mPositione.
     */
    public void populateAppInstallAdView(boolean addListCall, UnifiedNativeAd ad, final UnifiedNativeAdView adView, boolean added, int mPositione) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // Set other ad assets.
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

        // Optional assets are hidden when the ad does not provide them.
        if (ad.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        // The icon collapses with GONE, while the other missing assets only turn INVISIBLE and
        // keep their layout space.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Registers the native ad with the populated view.
        adView.setNativeAd(ad);

        // Get the video controller for the ad.
        VideoController vc = ad.getVideoController();

        // Video ads get a lifecycle callback whose end handler does nothing.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        }
        // True only when a load completes through refreshAd, so rebinding a cached ad never adds a
        // duplicate entry.
        if (addListCall) {
            ListAddAdvance l = new ListAddAdvance();
            l.position = mPositione;
            l.apInstalledAd = ad;
            l.installedView = adView;
            advancedAds.add(l);
        }
        // The ad is registered with the view a second time, after the caching step.
        adView.setNativeAd(ad);
    }

    /**
     * Requests one native ad for the unit in Util.ADMOB_AD_UNIT_ID. The loaded callback closes
     * over this call's ad view, placeholder and position, so the result fills the same view that
     * getView placed.
     */
    public void refreshAd(final boolean addListCall, final UnifiedNativeAdView addview, boolean showProgress, boolean showMainImage, Activity act, final FrameLayout adaka, final boolean added, final int mPositione) {

        AdLoader.Builder builder = new AdLoader.Builder(act, Util.ADMOB_AD_UNIT_ID);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        populateAppInstallAdView(addListCall, unifiedNativeAd, addview, added, mPositione);
                        adaka.setVisibility(View.VISIBLE);
                        // The rebind that follows lets getView find the new cache entry and reuse
                        // its view.
                        notifyDataSetChanged();
                    }
                });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().
                setVideoOptions(videoOptions).
                build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            // A failed load is ignored and leaves no cache entry, so the next bind of that
            // position requests an ad again.
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
