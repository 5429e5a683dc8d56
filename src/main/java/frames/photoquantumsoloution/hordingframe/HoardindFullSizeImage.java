/*
 * Shows one picture from HoardingOpenGallery.myList full screen, starting at
 * HoardingOpenGallery.position1, and lets the user step through the list by swiping or with the
 * arrow buttons, delete the picture after confirming, or share it. COUNT and MAX track the index
 * shown and the list size, and next, pre and delete each decode the file at COUNT into main and
 * then reset the arrows. onCreate loads a banner ad and an interstitial; the interstitial is shown
 * only from the dialog's "no" button, and closing it dismisses that dialog. A deletion sets
 * Util.isdeleted, which makes back return to the gallery instead of just finishing.
 */
package frames.photoquantumsoloution.hordingframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import frames.photoquantumsoloution.hordingframe.extra.HoardingZoomImage;
import frames.photoquantumsoloution.hordingframe.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HoardindFullSizeImage extends Activity {
	public static boolean isShow = false;
	/**
	 * Touch x positions at finger down and finger up; their difference decides whether a touch was
	 * a swipe.
	 */
	private float x1, x2;
	/**
	 * Minimum horizontal travel for a swipe, in event.getX units; e.g. down at 100 and up at 450
	 * gives 350 > 300, and since x2 > x1 the previous picture is shown.
	 */
	static final int MIN_DISTANCE = 300;
	private HoardingZoomImage ime;
	ImageView nextImage, preImage;
	LinearLayout buttonsLayout;
	/**
	 * COUNT is the index in HoardingOpenGallery.myList of the picture shown and MAX the list size;
	 * next, pre and delete keep both in step with the list.
	 */
	public int COUNT, MAX;
	/**
	 * Bitmap on screen; share and share_editedImage send this one.
	 */
	Bitmap main;
	/**
	 * Built in performBack; the interstitial's onAdClosed dismisses it, which relies on
	 * performBack having run before the ad is shown.
	 */
	Dialog d;
	AdView mAdView, ad;
	InterstitialAd mInterstitialAd;

	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.hoarding_fullimage);

		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
		AdRequest adRequest2 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest2);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(Util.testID);
		mInterstitialAd.setAdListener(new AdListener() {
			@SuppressLint("NewApi")
			@Override
			public void onAdClosed() {
				// Loads a fresh interstitial so one can be ready the next time the dialog's "no"
				// is tapped.
				requestNewInterstitial();
				d.dismiss();
			}

		});
		requestNewInterstitial();

		Util.megabytesFree();

		// The gallery screen sets position1 and myList before this screen starts.
		COUNT = HoardingOpenGallery.position1;
		MAX = HoardingOpenGallery.myList.size();
		ime = (HoardingZoomImage) findViewById(R.id.image);
		// Horizontal swipe on the image moves to the previous or next picture
		ime.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN only records the start; ACTION_UP measures the travel and turns the
				// page.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x1 = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					x2 = event.getX();
					float deltaX = x2 - x1;
					Util.megabytesFree();
					if (Math.abs(deltaX) > MIN_DISTANCE) {

						if (x2 > x1) {
							pre(ime);
						} else {
							next(ime);
						}

					}
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}

		});
		buttonsLayout = (LinearLayout) findViewById(R.id.buttonsLayout);
		main = BitmapFactory
				.decodeFile(HoardingOpenGallery.myList.get(HoardingOpenGallery.position1));
		ime.setImageBitmap(main);

		nextImage = (ImageView) findViewById(R.id.nextImage);
		preImage = (ImageView) findViewById(R.id.preImage);
		// No previous arrow on the first picture and no next arrow on the last; a one-picture list
		// hides both.
		if (COUNT == 0)
			preImage.setVisibility(View.INVISIBLE);
		if (COUNT == MAX - 1)
			nextImage.setVisibility(View.INVISIBLE);
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Moves forward if not already on the last index; the next arrow stays only while COUNT <= MAX
	 * - 2, e.g. MAX 5 and COUNT 3 becomes 4, which is above 3, so next is hidden.
	 */
	public void next(View v) {
		Util.megabytesFree();
		preImage.setVisibility(View.VISIBLE);

		if (COUNT < MAX - 1) {
			COUNT++;
			main = BitmapFactory
					.decodeFile(HoardingOpenGallery.myList.get(COUNT));
			Animation animation;
			// With fromLeft false the new picture slides in from the right.
			animation = AnimationUtils.makeInAnimation(this, false);
			ime.startAnimation(animation);
			ime.setImageBitmap(main);
		} else if (MAX == 1) {
			preImage.setVisibility(View.INVISIBLE);
			nextImage.setVisibility(View.INVISIBLE);
			return;
		}
		if (COUNT <= MAX - 2) {
			nextImage.setVisibility(View.VISIBLE);
		} else
			nextImage.setVisibility(View.INVISIBLE);

	}

	/**
	 * Button handler that only opens the confirmation dialog; the removal itself is done by
	 * delete() when "yes" is tapped.
	 */
	public void delete(View view) {
		performBack();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
	}

	@Override
	protected void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
	}

	/**
	 * Deletes the file shown and drops it from the list; a file that stays on disk stays listed
	 * too. After remove(COUNT) the same index holds the following picture, so the branches below
	 * choose what to show from the new size.
	 */
	public void delete() {
		File file = new File(HoardingOpenGallery.myList.get(COUNT));
		// A failed delete still counts as success if the file no longer exists.
		if (!file.delete() && file.exists()) {
			Toast.makeText(getApplicationContext(), "Not deleted", Toast.LENGTH_SHORT).show();
			return;
		}
		HoardingOpenGallery.myList.remove(COUNT);
		MAX = HoardingOpenGallery.myList.size();
		// Nothing left to show, so return to the gallery, clearing the stack above it.
		if (HoardingOpenGallery.myList.size() == 0) {
			Intent intent = new Intent(getApplicationContext(),
					HoardingOpenGallery.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (COUNT == HoardingOpenGallery.myList.size() - 1) {
			main = BitmapFactory
					.decodeFile(HoardingOpenGallery.myList.get(COUNT));
			Animation animation;
			animation = AnimationUtils.makeInAnimation(this, false);
			ime.startAnimation(animation);
			ime.setImageBitmap(main);
			nextImage.setVisibility(View.INVISIBLE);
			preImage.setVisibility(View.VISIBLE);
			if (HoardingOpenGallery.myList.size() == 1) {
				nextImage.setVisibility(View.INVISIBLE);
			}
		} else if (COUNT == HoardingOpenGallery.myList.size()) {
			COUNT = 0;
			main = BitmapFactory
					.decodeFile(HoardingOpenGallery.myList.get(COUNT));
			Animation transitionAnimation = AnimationUtils.loadAnimation(this,
					R.anim.t_to_l);
			ime.startAnimation(transitionAnimation);
			ime.setImageBitmap(main);
			nextImage.setVisibility(View.VISIBLE);
			preImage.setVisibility(View.INVISIBLE);

		} else if (COUNT != HoardingOpenGallery.myList.size() - 1) {

			main = BitmapFactory
					.decodeFile(HoardingOpenGallery.myList.get(COUNT));
			Animation animation;
			animation = AnimationUtils.makeInAnimation(this, false);
			ime.startAnimation(animation);
			ime.setImageBitmap(main);
		}
		if (HoardingOpenGallery.myList.size() == 1) {
			nextImage.setVisibility(View.INVISIBLE);
			preImage.setVisibility(View.INVISIBLE);
		}
		// Makes onBackPressed go back through the gallery.
		Util.isdeleted = true;
		Toast.makeText(getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
	}

	public void share(View view) {
		// The bitmap goes to ShareImage through the application singleton, not through the intent.
		HoardingApplication.getInstance().SHARE_BITMAP = main;
		startActivity(new Intent(HoardindFullSizeImage.this, ShareImage.class));
	}

	/**
	 * The "rate" view serves as "yes" and deletes; the "exit" view serves as "no" and shows the
	 * interstitial if one is loaded, leaving onAdClosed to dismiss the dialog, or else dismisses
	 * it directly.
	 */
	private void performBack() {
		d = new Dialog(HoardindFullSizeImage.this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		d.setContentView(R.layout.info_dlg);
		d.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(true);

		TextView head, desc, rate, exit;

		rate = (TextView) d.findViewById(R.id.rate);
		exit = (TextView) d.findViewById(R.id.exit);
		desc = (TextView) d.findViewById(R.id.desc);
		head = (TextView) d.findViewById(R.id.head);

		desc.setText(getResources().getString(R.string.doyou));
		exit.setText(getResources().getString(R.string.no));
		head.setText(getResources().getString(R.string.delete));
		rate.setText(getResources().getString(R.string.yes));

		head.setTextColor(Color.RED);
		rate.setTextColor(Color.RED);

		rate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delete();
				d.dismiss();
			}
		});
		exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					d.dismiss();
				}
			}
		});

		d.show();
	}

	/**
	 * Moves back if COUNT >= 1; the previous arrow stays only while COUNT > 0, and the next arrow
	 * is always shown because a step back leaves a picture ahead.
	 */
	public void pre(View v) {
		Util.megabytesFree();
		nextImage.setVisibility(View.VISIBLE);

		if (COUNT >= 1) {
			COUNT--;
			main = BitmapFactory
					.decodeFile(HoardingOpenGallery.myList.get(COUNT));
			Animation transitionAnimation = AnimationUtils.loadAnimation(this,
					R.anim.t_to_l);
			ime.startAnimation(transitionAnimation);
			ime.setImageBitmap(main);
		}
		if (COUNT > 0) {
			preImage.setVisibility(View.VISIBLE);
		} else if (MAX == 1) {
			preImage.setVisibility(View.INVISIBLE);
			nextImage.setVisibility(View.INVISIBLE);
		} else if (COUNT == 0) {
			preImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Writes the current bitmap to Hoarding.PNG in external storage, overwriting any earlier copy,
	 * and shares that file. A write error is told and nothing is shared.
	 */
	public void share_editedImage() {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		File file = new File(extStorageDirectory, "Hoarding.PNG");
		// try-with-resources closes the stream on success and on error.
		try (FileOutputStream outStream = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			main.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Not shared: " + e.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");
		share.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		share.putExtra(Intent.EXTRA_SUBJECT, "Hoarding Photo Frames");
		share.putExtra(
				Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=frames.photoquantumsoloution.hordingframe");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(share, "Share Image Via : :"));
	}

	@Override
	public void onBackPressed() {
		// After a deletion the gallery is brought to the top, clearing this screen's stack;
		// otherwise this screen just closes.
		if (Util.isdeleted) {
			Intent intent = new Intent(getApplicationContext(),
					HoardingOpenGallery.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

}
