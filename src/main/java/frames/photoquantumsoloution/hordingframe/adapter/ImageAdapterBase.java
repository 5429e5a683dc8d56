/*
 * Turns a mixed list into grid rows, where each entry is an Item1: section items become native ad
 * rows and all other items become image tiles. For an ad row, getView first looks in advanceAds
 * for an ad already loaded for that position. On a hit, it moves the cached ad view into the new
 * row. On a miss, it adds an empty ad view and calls refreshAd, which loads an ad in the
 * background. The load callback fills the view, caches it under the position, and calls
 * notifyDataSetChanged, so the next getView for that position takes the cached path.
 */
package frames.photoquantumsoloution.hordingframe.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class ImageAdapterBase extends BaseAdapter{
	private Context mContext;
	
	/**
	 * Raw list that every getView call casts to Item1, so any other element type throws
	 * ClassCastException; isSection() then picks between the SectionItem and EntryItem casts.
	 */
	ArrayList mThumbIds; 
	/**
	 * Cache of loaded ads and their filled views, keyed by list position and searched linearly;
	 * populateAppInstallAdView adds to it only when its isListadd flag is true.
	 */
	public ArrayList<ListAddAdvance> advanceAds;
	ArrayList<ListAdd> listAdds; 
	ArrayList<Integer> positionMatching; 
	Activity activity;
	LayoutInflater inflater ;
	public ImageAdapterBase(Context c, ArrayList mThumbIds1,Activity activity1) {
		mContext = c;
		mThumbIds = mThumbIds1;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listAdds = new ArrayList<ListAdd>();
		positionMatching = new ArrayList<Integer>();
		advanceAds = new ArrayList<ListAddAdvance>();
		activity = activity1;
	}
	/**
	 * A field rather than a local, so a null item makes getView return the row built by the
	 * previous call, or null if there was none.
	 */
	View rowView;
	/**
	 * Section rows count too, so ad rows take up adapter positions just as image tiles do.
	 */
	public int getCount() {
		return mThumbIds.size();
	}

	public Object getItem(int position) {
		return mThumbIds.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Makes the attached view call getView again for the visible positions, rebuilding them from
	 * mThumbIds and advanceAds.
	 */
	public void refrehList(){
		notifyDataSetChanged();
	}
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		Item1 item = (Item1) mThumbIds.get(position);
			if( item != null){
				if(item.isSection()){
					SectionItem sectionItem = (SectionItem)item;
					
					// convertView is ignored, so each call inflates a new row; a cached ad view
					// therefore has to be moved out of whichever row held it before.
					rowView = inflater.inflate(R.layout.add_list_row, parent, false);
					FrameLayout frameLayout = (FrameLayout)rowView.findViewById(R.id.fl_adplaceholder);
					// Inflated with no parent, so the view stays detached until it is added to
					// frameLayout or to an earlier row's frame.
					UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(
							R.layout.ad_unified_list, null);
					if(advanceAds.size() != 0){
						boolean isEaualCase = false;
						int arraypoistion = 0;
						// The first entry matching the position wins; any later duplicate for the
						// same position is never reached.
						for(int i = 0; i < advanceAds.size() ; i++){
							if(advanceAds.get(i).position == position){
								isEaualCase = true;
								arraypoistion = i;
								break;
							}
						}
						if(!isEaualCase){
							// The load is asynchronous, so the empty view is placed now and filled
							// later by the callback, which also makes the frame visible.
							refreshAd(true, unifiedNativeAdView,false, false, activity, frameLayout, false,position);
							frameLayout.removeAllViews();
							frameLayout.addView(unifiedNativeAdView);
						}else{
							// isListadd is false here, so re-binding an ad that is already cached
							// adds no second advanceAds entry.
							populateAppInstallAdView(false,advanceAds.get(arraypoistion).apInstalledAd,advanceAds.get(arraypoistion).installedView,true,position);
							// A View can have only one parent, and addView throws
							// IllegalStateException otherwise, so the cached view is first
							// detached from the frame of the row that last showed it.
							ViewGroup parent1 = (ViewGroup) advanceAds.get(arraypoistion).installedView.getParent();
							parent1.removeView(advanceAds.get(arraypoistion).installedView);
							frameLayout.addView(advanceAds.get(arraypoistion).installedView);
							frameLayout.setVisibility(View.VISIBLE);
						}
						
					}else{
						refreshAd(true, unifiedNativeAdView,false, false, activity, frameLayout, false,position);
						frameLayout.removeAllViews();
						frameLayout.addView(unifiedNativeAdView);
					}
				}else{
					EntryItem entryItem = (EntryItem)item;
					Integer imageId = entryItem.title;
					
					rowView = inflater.inflate(R.layout.hoarding_griditem, parent, false);
					ImageView imageView = (ImageView) rowView.findViewById(R.id.grid_item_image);
					LinearLayout layBack = (LinearLayout) rowView.findViewById(R.id.layBack);
					TextView newa = (TextView) rowView.findViewById(R.id.newa);
					// Only adapter positions 0 to 11 show the label, and section rows are included
					// in that count; for example, position 11 shows it and position 12 hides it.
					if(position < 12){
						
						newa.setText(mContext.getResources().getString(R.string.news));
						newa.setTypeface(Util.getTypeFace(mContext));
					}else{
						newa.setVisibility(View.GONE);
					}
					ImageView imageUp = (ImageView) rowView.findViewById(R.id.grid_item_imageUp);
					// The one position equal to Util.mSelectedItem gets the highlight background
					// on its overlay image.
					if(Util.mSelectedItem == position){
						imageUp.setBackgroundResource(R.drawable.effectsback2);
					}
					// The entry's title is an int that is used directly as the drawable resource
					// id for the tile.
					imageView.setBackgroundResource(imageId);
				}
		    }
		return rowView;
	}
	/**
	 * Binds every asset view of adView to the ad. An absent optional asset is hidden: INVISIBLE
	 * keeps its space, while a missing icon uses GONE and collapses. When isListadd is true, it
	 * also caches the ad and view under position1 for reuse by getView.
	 */
	public void populateAppInstallAdView(boolean isListadd,UnifiedNativeAd nativeAppInstallAd,UnifiedNativeAdView adView,boolean isFrameadd,int position1) {
		// Set the media view. Media content will be automatically populated in the media view once
		// adView.setNativeAd() is called.
		MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
		adView.setMediaView(mediaView);

		// Set other ad assets.
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setStoreView(adView.findViewById(R.id.ad_store));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

		// The headline is guaranteed to be in every UnifiedNativeAd.
		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

		// These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
		// check before trying to display them.
		if (nativeAppInstallAd.getBody() == null) {
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		}

		if (nativeAppInstallAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		}

		if (nativeAppInstallAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAppInstallAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAppInstallAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
		}

		if (nativeAppInstallAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
		}

		if (nativeAppInstallAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView())
					.setRating(nativeAppInstallAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		if (nativeAppInstallAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAppInstallAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeAppInstallAd);

		// The registered callback is empty, so video end triggers nothing.
		VideoController vc = nativeAppInstallAd.getVideoController();

		// Registers video callbacks when the ad has a video asset.
		if (vc.hasVideoContent()) {
			vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
				@Override
				public void onVideoEnd() {
				}
			});
		}
		// Remembers the loaded ad for this list position so it can be reused.
		if(isListadd){
			// The cached view is the same object already bound to the ad, so a later cache hit can
			// move it between rows without loading again.
			ListAddAdvance listAdd1 = new ListAddAdvance();
			listAdd1.position = position1;
			listAdd1.apInstalledAd = nativeAppInstallAd;
			listAdd1.installedView = adView;
			advanceAds.add(listAdd1);
		}
		adView.setNativeAd(nativeAppInstallAd);
	}
	/**
	 * Requests one native ad from Util.ADMOB_AD_UNIT_ID for the given position. When the ad
	 * arrives, it fills adView, caches it if isListadd1 is true, shows frameLayout, and refreshes
	 * the adapter. getView passes true, so each successful load leaves exactly one cache entry for
	 * that position.
	 */
	public void refreshAd(final boolean isListadd1,UnifiedNativeAdView adView,boolean backButton,boolean advanceGrid,Activity activity1,FrameLayout frameLayout,final boolean isFrameadd1,final int position) {

		AdLoader.Builder builder = new AdLoader.Builder(activity1, Util.ADMOB_AD_UNIT_ID);



		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {


			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAppInstallAd) {
				// Show the ad.

				populateAppInstallAdView(isListadd1,nativeAppInstallAd, adView,isFrameadd1,position);
				frameLayout.setVisibility(View.VISIBLE);
				// The refresh rebuilds rows, so the row for this position finds its cached entry
				// and moves the filled view into its new frame.
				notifyDataSetChanged();
			}


		});


		// Video ads start muted.
		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true)
				.build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.build();

		builder.withNativeAdOptions(adOptions);


		// Nothing is cached on failure, so the next getView for that position reaches refreshAd
		// again and sends a new request.
		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {


			}
		}).build();
		// Returns at once; the result arrives later through the listeners set above.
		adLoader.loadAd(new AdRequest.Builder().build());
	}
}
