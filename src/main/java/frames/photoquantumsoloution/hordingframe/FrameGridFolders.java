/*
 * Lets the user pick a fixed number of gallery images, grouped by folder, then opens the editing
 * screen. onCreate sets up a fullscreen layout and banner and interstitial ads, then calls
 * selectFrame and either asks for storage permission on API 23+ (initui runs once it is granted)
 * or calls initui directly. initui reuses a folder list cached on HoardingApplication, or builds
 * one on a background task from MediaStore folders plus a recent-images entry. Either way it binds
 * a horizontal folder strip, a strip of picked images and a grid for the chosen folder. Picks live
 * in the application's shared pathArString list, which next checks against MAX before starting
 * NewYearEditing.
 */
package frames.photoquantumsoloution.hordingframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import frames.photoquantumsoloution.hordingframe.adapter.GridGalleryAdapter2;
import frames.photoquantumsoloution.hordingframe.lazylist.AddedDapter;
import frames.photoquantumsoloution.hordingframe.lazylist.HorizontalListView;
import frames.photoquantumsoloution.hordingframe.lazylist.ListAdapter;
import frames.photoquantumsoloution.hordingframe.lazylist.Model;
import frames.photoquantumsoloution.hordingframe.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class FrameGridFolders extends Activity {

	/**
	 * Adapter over the application's pathArString list, so adding or removing through it changes
	 * the same selection that next and delete read.
	 */
	AddedDapter addedDapter;
	/**
	 * listView holds one entry per folder Model; addedList holds the images picked so far.
	 */
	HorizontalListView listView,addedList;
	/**
	 * Once loaded, index 0 is the recent-images entry and the rest are folders ordered by image
	 * count, largest first.
	 */
	public ArrayList<Model> allimage;

	/**
	 * Copy of the shown folder's paths, rebuilt on each grid tap.
	 */
	private String[] arrPath;
	public static List<String> myList;
	String select, photo;
	InterstitialAd mInterstitialAd;
	public static ArrayList<String> images;
	/**
	 * Number of images that must be picked; set in selectFrame and checked by next and by the grid
	 * tap handler.
	 */
	int MAX;
	public static int position1;
	private GridGalleryAdapter2 imageAdapter ;
	ImageView nextImage;
	TextView addImagesSize;
	/**
	 * Holds the list most recently passed to getImage.
	 */
	ArrayList<String> updatedList;
	String from;
	AdView mAdView;

	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.folder_image);

		// Prefs must be loaded before selectFrame reads rowposition.
		Prefs.getInstance().loadPrefs(getApplicationContext());

		mAdView = (AdView) findViewById(R.id.adView);
		
		// Load an ad into the AdMob banner view.

		mAdView.setAdListener(new AdListener(){
		    @Override
		    public void onAdLoaded() {
		        mAdView.setVisibility(View.VISIBLE);      
		        super.onAdLoaded();
		    }
		});

		// The interstitial is shown when moving to the editor; reloading it on close keeps one
		// ready for the next show.
		mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Util.testID);   
        
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            @SuppressLint("NewApi")
            public void onAdClosed() {
            	requestNewInterstitial();          	
            }
        });
        requestNewInterstitial();
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		
	mAdView.loadAd(adRequest);
	//end of ads code.
		
		selectFrame();
		// On API 23+ the folders are only built from onRequestPermissionsResult after the user
		// answers request code 1. Older versions grant at install time, so initui runs at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ActivityCompat.requestPermissions(this,
					new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
					1);
		}else{
			
				initui();
		}
		
	}

	/**
	 * Looks up the views and label strings that initui and the tap handlers use, so it must run
	 * before initui; it also resets the selected folder index to 0, the recent-images entry.
	 */
	void selectFrame() {
		
		from = getIntent().getStringExtra("from");
		
		addImagesSize =(TextView)findViewById(R.id.addImagesSize);
		GridUtil.selectedposi = 0;
		int max = Prefs.getInstance().rowposition;
		
		select = getResources().getString(R.string.select);
		photo = getResources().getString(R.string.photos);
		
				// Fixed at four whatever row position was read above.
				MAX=4;
		
		
		addImagesSize.setText(select+" "+MAX+" "+photo);
		// Makes the next button fade between full and 80% opacity every 300 ms, reversing without
		// end.
		Animation animation = new AlphaAnimation(1, 0.8f);
		animation.setDuration(300);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);

		listView = (HorizontalListView) findViewById(R.id.listview);
		addedList = (HorizontalListView) findViewById(R.id.list2);
		nextImage = (ImageView) findViewById(R.id.nextImage);
		nextImage.startAnimation(animation);			
		
		
}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only request code 1, sent from onCreate, is handled; a denial shows a toast and leaves
		// the grid unbound.
		switch (requestCode) {
		case 1:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initui();
			} else {
				Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * A non-empty application cache skips the MediaStore scan; otherwise AsyncTaskRunner builds
	 * the list and binds the same views in onPostExecute. Any exception here is swallowed, which
	 * can leave the screen partly bound.
	 */
	void initui() {
		
		try {
			if (HoardingApplication.getInstance().allimageFromGallery != null	&& HoardingApplication.getInstance().allimageFromGallery.size() != 0) {
				allimage = HoardingApplication.getInstance().allimageFromGallery;
				final ListAdapter ad = new ListAdapter(FrameGridFolders.this,allimage);
				addedDapter = new AddedDapter(FrameGridFolders.this, HoardingApplication.getInstance().pathArString);
				listView.setAdapter(ad);
				addedList.setAdapter(addedDapter);		
				
				// Shows the folder at GridUtil.selectedposi, which selectFrame just reset to 0.
				getImage(allimage.get(GridUtil.selectedposi).allimage);
				final TextView folder = (TextView) findViewById(R.id.folder);
				// The title is the text after the last slash plus the count. For example,
				// "/storage/DCIM/Camera" with 12 images gives "Camera(12)". A name with no slash,
				// such as the recent label, stays whole because lastIndexOf gives -1 and substring
				// starts at 0.
				folder.setText(allimage.get(0).foldername.substring(
						allimage.get(0).foldername.lastIndexOf("/") + 1,
						allimage.get(0).foldername.length()) + "(" + 
						allimage.get(0).size + ")");
				folder.setTypeface(Util.getTypeFace(this));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						getImage(allimage.get(position).allimage);
						
						GridUtil.selectedposi = position;
						// Redraws the folder strip after the selected index changes.
						ad.notifyDataSetChanged();
						String b = allimage.get(position).foldername
								.substring(
										allimage.get(position).foldername
												.lastIndexOf("/") + 1,
										allimage.get(position).foldername
												.length());
						folder.setText(b + "(" + allimage.get(position).size
								+ ")");
					}
				});
			} else {
				new AsyncTaskRunner().execute();
			}

		} catch (Exception ex) {
		}
	}
	
	/**
	 * The 500 ms delay gives the strip time to lay out the newly added item before scrolling to
	 * the last index.
	 */
	private  void scrollMyListViewToBottom() {
		addedList.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            // Scroll to the last item so it comes into view...
	        	addedList.scrollTo(addedDapter.getCount() - 1);
	        }
	    }, 500);
	}

	
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		mInterstitialAd.loadAd(adRequest);
   	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void ok(View v) {
		next(v);
	}

	public void next(View v) {
		// Needs exactly MAX picks; for example, with 3 picked and MAX of 4 the toast asks for 1
		// more image.
		if (HoardingApplication.getInstance().pathArString.size() != MAX) {
				Toast.makeText(
					getApplicationContext(),
					getResources().getString(R.string.pls)+" "+(MAX - HoardingApplication.getInstance().pathArString
									.size())+" "+getResources().getString(R.string.moreimage), Toast.LENGTH_LONG)
					.show();
			} else {
				
				// This screen is finished before the interstitial is shown, so going back from the
				// editor does not return here.
				Intent in = new Intent(FrameGridFolders.this, NewYearEditing.class);
				
				startActivity(in); 
				finish();
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}
	}
	
	/**
	 * Empties the shared pick list, resets the hint text and redraws both the picked strip and the
	 * grid; an empty or null list does nothing.
	 */
	public void delete(View v){
		if (HoardingApplication.getInstance().pathArString != null
				&& HoardingApplication.getInstance().pathArString.size() > 0) {
					HoardingApplication.getInstance().pathArString.clear();
					addedDapter.notifyDataSetChanged();	
					addImagesSize.setText(select+" "+MAX+" "+photo);
					imageAdapter.notifyDataSetChanged();
			} 
	}
	
	/**
	 * Removes the path found at selectedvalue in updatedList1 from the picks, moves the strip to
	 * its last item and updates the counter text.
	 */
	public void refreshAddedList(int selectedvalue, ArrayList<String> updatedList1) {
		
		addedDapter.remove(updatedList1.get(selectedvalue));
		addedList.setSelection(addedDapter.getCount() - 1);
		addedDapter.notifyDataSetChanged();
		addImagesSize.setText(addedDapter.getCount() + " "+getResources().getString(R.string.photos)+" "+getResources().getString(R.string.added)+" ("+getResources().getString(R.string.max)+")");	
		imageAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Binds the grid to myList and installs the pick handler; imageAdapter and updatedList are
	 * replaced on each call, so delete and refreshAddedList act on the grid shown last.
	 */
	public void getImage(ArrayList<String> myList) {
		GridView gridview = (GridView) findViewById(R.id.gridview);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				arrPath = myList.toArray(new String[myList.size()]);				
				String gridviewPos = myList.get(position);
				// The row id, not the position, indexes arrPath, so the adapter's ids must match
				// list indexes.
				int is = (int) id;	
					GridUtil.isIamgeSelected = true;
					GridUtil.path = arrPath[is];
					// A pick is added only while fewer than MAX are stored; at the limit a toast
					// repeats the required count.
					if ((HoardingApplication.getInstance().pathArString.size() < MAX)) {
						addedDapter.add(arrPath[is]);
						addedDapter.notifyDataSetChanged();
						scrollMyListViewToBottom();				
							imageAdapter.notifyDataSetChanged();
							addImagesSize.setText(addedDapter.getCount() +" "+getResources().getString(R.string.photos)+" "+getResources().getString(R.string.added));
						
					} else {
								Toast.makeText(getApplicationContext(), select+" "+MAX+" "+photo,
								Toast.LENGTH_LONG).show();						
					}
				imageAdapter.notifyDataSetChanged();
			}
		});
		updatedList=myList;		
		imageAdapter = new GridGalleryAdapter2(FrameGridFolders.this, myList);
		gridview.setAdapter(imageAdapter);
	}

	/**
	 * The banner is paused, resumed and destroyed along with the activity.
	 */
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
	@Override
	public void onBackPressed() {
		
				super.onBackPressed();		
	}

	/**
	 * Orders folders by image count, descending; for sizes 3 and 10 it returns 7, so the folder
	 * with 10 comes first.
	 */
	public class Com implements Comparator<Model> {
		@Override
		public int compare(Model left, Model right) {
			return right.size - left.size; // Sorts in descending order of size
		}
	};

	/**
	 * Collects the distinct parent folder of every MediaStore image; the TreeSet removes
	 * duplicates and sorts by path, so two files in /sdcard/DCIM give one entry. A null cursor or
	 * empty result gives an empty list.
	 */
	public ArrayList<String> getFilePaths() {
		Uri allImagesuri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = null;
		ArrayList<String> items = null;
		SortedSet<String> dirList = new TreeSet<String>();
		String[] directories = null;
		if (allImagesuri != null) {
			String[] projection = { MediaStore.Images.Thumbnails.DATA };
			cursor = getContentResolver().query(allImagesuri, projection,
					null, null, null);

		}
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String filePath = cursor.getString(0);
					int lastIndex = filePath.lastIndexOf("/");
					String tempfolderPath = filePath.substring(0, lastIndex);
					try {
						dirList.add(tempfolderPath);
					} catch (Exception e) {
					}

				} while (cursor.moveToNext());

				directories = new String[dirList.size()];
				dirList.toArray(directories);
			}
			cursor.close();
		}
		items = new ArrayList<String>(dirList);
		return items;
	}

	/**
	 * Lists image files directly inside path, newest first. The extension test is a substring
	 * match with each case spelled out, so "photo.JPG" matches but "photo.Jpg" does not.
	 */
	public ArrayList<String> getAlImages(String path) {
		ArrayList<String> arr = new ArrayList<String>();
			
		File[] files = new File(path).listFiles();
		// Unreadable or missing folder: no images
		if (files == null) {
			return arr;
		}
		final File[] finalarray = files;

		Arrays.sort(finalarray, new Comparator() {
			@Override
			public int compare(Object fileobj1, Object fileobj2) {

				// A later lastModified sorts first; equal times compare as 0.
				if (((File) fileobj1).lastModified() > ((File) fileobj2)
						.lastModified()) {
					return -1;
				} else if (((File) fileobj1).lastModified() < ((File) fileobj2)
						.lastModified()) {
					return +1;
				} else {
					return 0;
				}
			}
		});
		for(int l=0;l<finalarray.length;l++){

			try {
				File file1 = finalarray[l];
				
				if(file1.isDirectory())
					file1.listFiles();
				if (file1.getName().contains(".jpg")
						|| file1.getName().contains(".JPG")
						|| file1.getName().contains(".jpeg")
						|| file1.getName().contains(".JPEG")
						|| file1.getName().contains(".png")
						|| file1.getName().contains(".PNG")
						|| file1.getName().contains(".gif")
						|| file1.getName().contains(".GIF")
						|| file1.getName().contains(".bmp")
						|| file1.getName().contains(".BMP")) {

					arr.add(file1.getAbsolutePath());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return arr;
	}

	/**
	 * Runs the folder scan off the UI thread. onPreExecute shows a dialog, doInBackground builds
	 * and caches the models, and onPostExecute dismisses the dialog and binds the views the same
	 * way initui does.
	 */
	private class AsyncTaskRunner extends AsyncTask<String, String, String> {
		private String  resp;
		ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... params) {
			try {
				List<String> lis = getFilePaths();
				allimage = new ArrayList<Model>();
				for (int i = 0; i < lis.size(); i++) {
					Model mm = new Model();
					// Also stored in the static images field, which is left holding the last
					// folder's list.
					images = getAlImages(lis.get(i));
					mm.allimage = images;
					mm.foldername = lis.get(i);
					mm.size = images.size();
					allimage.add(mm);
				}
				// Sorting happens before the recent entry is inserted, so that entry stays at
				// index 0 regardless of its size.
				Collections.sort(allimage, new Com());
				Model mm = new Model();
				mm.allimage = Util.fetchGalleryImages(FrameGridFolders.this);
				mm.foldername = getResources().getText(
						R.string.recent).toString();
				// The count comes from a second fetch rather than from the list stored just above.
				mm.size = Util.fetchGalleryImages(FrameGridFolders.this)
						.size();
				allimage.add(0, mm);

				// Cached so that later initui calls reuse this list instead of scanning again.
				HoardingApplication.getInstance().allimageFromGallery = allimage;
				
			} catch (Exception e) {
			}
			return resp;
		}

		@Override
		protected void onPostExecute(String result) {

			// progressDialog was set in onPreExecute, which runs on the UI thread before
			// doInBackground.
			progressDialog.dismiss();

			final ListAdapter ad = new ListAdapter(FrameGridFolders.this, allimage);
			addedDapter = new AddedDapter(FrameGridFolders.this,  HoardingApplication.getInstance().pathArString);
			listView.setAdapter(ad);
			addedList.setAdapter(addedDapter);	
			// selectedposi is still 0 here from selectFrame, so the grid starts on the recent
			// entry, matching the title below.
			getImage(allimage.get(GridUtil.selectedposi).allimage);
			final TextView folder = (TextView) findViewById(R.id.folder);
			folder.setText(allimage.get(0).foldername.substring(
					allimage.get(0).foldername.lastIndexOf("/") + 1,
					allimage.get(0).foldername.length()) + "(" + 
					allimage.get(0).size + ")");
			folder.setTypeface(Util.getTypeFace(FrameGridFolders.this));
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					getImage(allimage.get(position).allimage);
					GridUtil.selectedposi = position;
					ad.notifyDataSetChanged();
					String b = allimage.get(position).foldername
							.substring(
									allimage.get(position).foldername
											.lastIndexOf("/") + 1,
									allimage.get(position).foldername
											.length());
					folder.setText(b + "(" + allimage.get(position).size
							+ ")");
				}
			});

		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FrameGridFolders.this,
					"Please wait", "Images are loading.");

		}
	}

}
