/*
 * Lets the user pick photos from the device's image folders and hands the selection on to an
 * editing screen. onCreate sets up the ads and calls selectFrame, which reads the "from" extra and
 * the saved rowposition to fix MAX, the most images that may be picked. It then builds the UI
 * through initui, right away or after the storage permission is granted. initui reuses the folder
 * list cached in HoardingApplication or runs AsyncTaskRunner to scan MediaStore, list each
 * folder's images and cache the result. Tapping a folder rebinds the grid through getImage,
 * tapping a grid image appends its path to the shared pathArString, and ok or next check the count
 * before starting FreeStyle or GridMainActivity.
 */
package frames.photoquantumsoloution.hordingframe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import frames.photoquantumsoloution.hordingframe.adapter.GridGalleryAdapter2;
import frames.photoquantumsoloution.hordingframe.lazylist.AddedDapter;
import frames.photoquantumsoloution.hordingframe.lazylist.HorizontalListView;
import frames.photoquantumsoloution.hordingframe.lazylist.ImageLoader;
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

public class GridFolders extends Activity {
    /**
     * Most images that may be picked. It is set only in selectFrame and read by the grid tap
     * handler, ok, next and delete; if no branch sets it, it keeps the int default of 0.
     */
    int MAX;
    TextView addImagesSize;
    LayoutInflater inflater;
    LinearLayout inLay;
    public static int position1;
    /**
     * Overwritten for every folder in the scan loop, so once AsyncTaskRunner finishes it holds the
     * list of the last folder scanned.
     */
    public static ArrayList<String> images;
    ImageLoader imageLoader;
    AdView mAdView;


    String select;
    String photo;
    public Bitmap[] thumbnails;
    /**
     * One Model per folder. When AsyncTaskRunner builds it, index 0 is the recent entry and the
     * rest are ordered by image count, largest first.
     */
    public ArrayList<Model> allimage;
    Handler handler;
    int cout;
    AddedDapter addedDapter;
    ImageView nextImage;
    Button selectBtn;
    HorizontalListView listView;
    HorizontalListView addedList;
    public static List<String> myList;
    ArrayList<String> updatedList;
    /**
     * Replaced on every getImage call. delete and refreshAddedList call notifyDataSetChanged on
     * it, so getImage must have run before either is used.
     */
    private GridGalleryAdapter2 imageAdapter;
    /**
     * Taken from the launching intent in selectFrame. It is compared with equals and no null
     * check, so the intent must carry a "from" extra.
     */
    String from;
    int countItems;
    private File file;
    private String[] arrPath;
    int[] pos;
    InterstitialAd mInterstitialAd;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so these two
        // calls must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.folder_image);
        // Prefs must be loaded here, before selectFrame reads Prefs.getInstance().rowposition.
        Prefs.getInstance().loadPrefs(getApplicationContext());
        mAdView = (AdView) findViewById(R.id.adView);
		// The banner is made visible only after an ad has actually loaded.
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}

		});
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(Util.testID);
		// Reloads after each close, so that mInterstitialAd.isLoaded() can be true again the next
		// time ok or next wants to show an interstitial.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			@SuppressLint("NewApi")
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

        // Must run before initui, which uses listView, addedList and MAX, all of which are set up
        // here.
        selectFrame();
        // On API 23 and later the UI is built only from onRequestPermissionsResult. If the user
        // denies, initui never runs and the folder and grid lists stay empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, 	new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            initui();
        }


    }

    void selectFrame() {


        from = getIntent().getStringExtra("from");
        addImagesSize = (TextView) findViewById(R.id.addImagesSize);
        // Resets the folder index so the first grid shown is the folder at index 0.
        GridUtil.selectedposi = 0;
        int rowposition = Prefs.getInstance().rowposition;
        select = getResources().getString(R.string.select);
        photo = getResources().getString(R.string.photos);
        // "start", "addimage" and "freestyle" all allow up to 9 images. "start" and "freestyle"
        // clear any earlier selection, while "addimage" keeps it, so new picks are appended to the
        // existing paths.
        if (from.equals("start") == true) {
            MAX = 9;
            addImagesSize.setText(select + " "
                    + "1 to 9" + " " + photo);
            HoardingApplication.getInstance().pathArString.clear();


        } else if (from.equals("addimage") == true) {
            MAX = 9;
            addImagesSize.setText(select + " "
                    + "1 to 9" + " " + photo);


        } else if (from.equals("freestyle") == true) {
            MAX = 9;
            addImagesSize.setText(select + " "
                    + "1 to 9" + " " + photo);
            HoardingApplication.getInstance().pathArString.clear();

        } else {
            // Any other "from" value clears the selection and takes MAX from the frame's
            // rowposition. Branches are tested in order and the first match wins; for example,
            // rowposition 5 gives MAX 4 and the label reads the select string, then 4, then the
            // photos string. A rowposition with no branch leaves MAX unchanged and the label
            // untouched.
            HoardingApplication.getInstance().pathArString.clear();
            if (rowposition == 0) {
                MAX = 1;
                addImagesSize.setText(select + " 1 " + photo);

            } else if (rowposition == 1) {
                MAX = 2;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            } else if (rowposition == 2) {
                MAX = 2;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            }
            else if (rowposition == 8) {
                MAX = 3;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            } else if (rowposition == 9) {
                MAX = 3;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            } else if (rowposition == 10) {
                MAX = 3;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            } else if (rowposition == 3) {
                MAX = 3;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            } else if (rowposition == 4) {
                MAX = 3;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            } else if (rowposition == 6) {
                MAX = 3;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            } else if (rowposition == 5) {
                MAX = 4;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            } else if (rowposition == 16) {
                MAX = 5;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            } else if (rowposition == 7) {
                MAX = 6;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            } else if (rowposition == 11) {
                MAX = 6;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            }else if (rowposition == 17) {
                MAX = 6;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            }else if (rowposition == 13) {
                MAX = 7;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            } else if (rowposition == 15) {
                MAX = 7;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            } else if (rowposition == 12) {
                MAX = 8;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            }else if (rowposition == 14) {
                MAX = 8;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            }else if (rowposition == 17) {
                MAX = 8;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            }else if (rowposition == 18) {
                MAX = 8;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            }
            else if (rowposition == 19) {
                MAX = 9;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            }else if (rowposition == 20) {
                MAX = 4;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            } else if (rowposition == 21) {
                MAX = 4;
                addImagesSize.setText(select + " " + MAX + " " + photo);

            } else if (rowposition == 22) {
                MAX = 4;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 23) {
                MAX = 5;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 24) {
                MAX = 5;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 25) {
                MAX = 5;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 26) {
                MAX = 5;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 27) {
                MAX = 5;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 28) {
                MAX = 5;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 29) {
                MAX = 5;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 30) {
                MAX = 5;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 31) {
                MAX = 5;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 32) {
                MAX = 5;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 33) {
                MAX = 5;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 34) {
                MAX = 6;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 35) {
                MAX = 3;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 36) {
                MAX = 3;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 37) {
                MAX = 3;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 38) {
                MAX = 3;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 39) {
                MAX = 3;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 40) {
                MAX = 3;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 41) {
                MAX = 4;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 42) {
                MAX = 4;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 43) {
                MAX = 4;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 44) {
                MAX = 4;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 40) {
                MAX = 4;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 45) {
                MAX = 4;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }else if (rowposition == 46) {
                MAX = 4;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 47) {
                MAX = 4;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 48) {
                MAX = 7;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 49) {
                MAX = 7;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 50) {
                MAX = 7;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 51) {
                MAX = 7;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }else if (rowposition == 52) {
                MAX = 7;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 53) {
                MAX = 7;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 54) {
                MAX = 6;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }
            else if (rowposition == 55) {
                MAX = 6;
                addImagesSize.setText(select + " " + MAX + " " + photo);
            }

        }

        // Create a new AlphaAnimation object
        final Animation animAlpha = new AlphaAnimation(1.0f, 0.8f);

        // Fades between full and 0.8 alpha over 300 ms and reverses without end, so nextImage
        // pulses for as long as the screen is shown.
        animAlpha.setDuration(300);
        animAlpha.setInterpolator(new LinearInterpolator());
        animAlpha.setRepeatCount(Animation.INFINITE);
        animAlpha.setRepeatMode(Animation.REVERSE);
        // Both horizontal lists are looked up here so that initui and AsyncTaskRunner can attach
        // adapters to them later.
        listView = (HorizontalListView) findViewById(R.id.listview);
        addedList = (HorizontalListView) findViewById(R.id.list2);
        nextImage = (ImageView) findViewById(R.id.nextImage);
        nextImage.startAnimation(animAlpha);


    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 1 matches the request made in onCreate. Other codes are ignored.
        switch (requestCode) {
            case 1: {
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before index 0 is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initui();
                } else {
                    Toast.makeText(GridFolders.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
    }

    /**
     * Has two paths. A non-empty cached folder list is bound right away on the UI thread;
     * otherwise AsyncTaskRunner scans in the background and binds the same views in onPostExecute.
     */
    void initui() {
        try {
            // Reusing the cached list avoids rescanning storage each time this screen opens.
            if (HoardingApplication.getInstance().allimageFromGallery != null && HoardingApplication.getInstance().allimageFromGallery.size() != 0) {
                allimage = HoardingApplication.getInstance().allimageFromGallery;
                final ListAdapter ad = new ListAdapter(GridFolders.this, allimage);
                // AddedDapter is built on the shared pathArString, so paths kept from an earlier
                // visit (the "addimage" case) show up in the added strip.
                addedDapter = new AddedDapter(GridFolders.this, HoardingApplication.getInstance().pathArString);
                listView.setAdapter(ad);
                addedList.setAdapter(addedDapter);


                // Shows the grid for the folder at GridUtil.selectedposi, which selectFrame has
                // just reset to 0.
                getImage(allimage.get(GridUtil.selectedposi).allimage);
                final TextView folder = (TextView) findViewById(R.id.folder);

                // The title is the last path segment plus the count. For example,
                // "/storage/emulated/0/DCIM/Camera" holding 120 images gives "Camera(120)". A name
                // with no "/", such as the recent entry's, makes lastIndexOf return -1, so the
                // substring starts at 0 and the whole name is shown.
                folder.setText(allimage.get(0).foldername
                        .substring(allimage.get(0).foldername.lastIndexOf("/") + 1, allimage.get(0).foldername.length())
                        + "(" +
                        allimage.get(0).size + ")");
                folder.setTypeface(Util.getTypeFace(this));

                // A folder tap rebinds the grid to that folder's paths, stores the index in
                // GridUtil.selectedposi, refreshes the folder strip and updates the title.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        getImage(allimage.get(position).allimage);
                        GridUtil.selectedposi = position;
                        ad.notifyDataSetChanged();
                        String folderName = allimage.get(position).foldername
                                .substring(allimage.get(position).foldername.lastIndexOf("/") + 1, allimage.get(position).foldername.length());
                        folder.setText(folderName + "(" + allimage.get(position).size + ")");


                    }

                });
            } else {
                // Runs when the cache is null or empty, for example on the first visit.
                new AsyncTaskRunner().execute();
            }
        } catch (Exception e) {

        }

    }



    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground builds allimage and
     * the cache off the UI thread, and onPostExecute dismisses the dialog and binds the views.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        private String resp;

        @Override
        protected String doInBackground(String... params) {


            try {
                // Returns each distinct folder that holds a MediaStore image, sorted by path.
                List<String> folderPathList = getFilePaths();
                allimage = new ArrayList<Model>();

                for (int i = 0; i < folderPathList.size(); i++) {
                    Model model = new Model();
                    // Each folder's image paths come back newest first from getAlImages.
                    images = getAlImages(folderPathList.get(i));
                    model.allimage = images;
                    model.foldername = folderPathList.get(i);
                    model.size = images.size();
                    allimage.add(model);
                }
                // Com orders folders by image count, largest first. The recent entry is inserted
                // after the sort, so it is not moved by it.
                Collections.sort(allimage, new Com());

                // The recent entry goes in at index 0, so it is the folder shown first when
                // selectedposi is 0.
                Model model = new Model();
                model.allimage = Util.fetchGalleryImages(GridFolders.this);
                model.foldername = GridFolders.this.getResources().getText(R.string.recent).toString();
                model.size = Util.fetchGalleryImages(GridFolders.this).size();
                allimage.add(0, model);
                // Caching here lets initui take its fast path the next time this screen opens.
                HoardingApplication.getInstance().allimageFromGallery = allimage;
            } catch (Exception e) {
            }
            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the dialog opened in onPreExecute before the views are bound.
            progressDialog.dismiss();
            // Does the same binding as initui's cached path, but on the freshly scanned list.
            final ListAdapter ad = new ListAdapter(GridFolders.this, allimage);
            addedDapter = new AddedDapter(GridFolders.this, HoardingApplication.getInstance().pathArString);
            listView.setAdapter(ad);
            addedList.setAdapter(addedDapter);


            getImage(allimage.get(GridUtil.selectedposi).allimage);
            final TextView folder = (TextView) findViewById(R.id.folder);
            folder.setText(allimage.get(0).foldername
                    .substring(allimage.get(0).foldername.lastIndexOf("/") + 1, allimage.get(0).foldername.length())
                    + "(" +
                    allimage.get(0).size + ")");
            folder.setTypeface(Util.getTypeFace(GridFolders.this));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getImage(allimage.get(position).allimage);
                    GridUtil.selectedposi = position;
                    ad.notifyDataSetChanged();
                    String folderName = allimage.get(position).foldername
                            .substring(allimage.get(position).foldername.lastIndexOf("/") + 1, allimage.get(position).foldername.length());
                    folder.setText(folderName + "(" + allimage.get(position).size + ")");


                }

            });


        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(GridFolders.this,
                    "Please wait",
                    "Images are loading."
            );

        }

    }

    /**
     * postDelayed runs the scroll on the UI thread 500 ms later and passes the index of the last
     * added item, count minus 1.
     */
    private void scrollMyListViewToBottom() {
        addedList.postDelayed(new Runnable() {

            @Override
            public void run() {
                addedList.scrollTo(addedDapter.getCount() - 1);

            }

        }, 500);
    }

    /**
     * Builds a new AdRequest for each load. It is called once at start and again after every
     * close.
     */
    private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);

	}

    /**
     * Sorts folders by descending image count. For sizes 3 and 10, o2 minus o1 gives 7, which is
     * positive, so the folder with 10 comes first. Both sizes are non-negative list counts, so the
     * subtraction cannot overflow.
     */
    public class Com implements Comparator<Model> {

        @Override
        public int compare(Model o1, Model o2) {

            return o2.size - o1.size;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The home button only closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * For "addimage", at least one picked path is required. For "freestyle" and "start", any
     * non-empty selection goes ahead. Every other mode needs exactly MAX paths, or a toast gives
     * how many are still missing.
     */
    public void ok(View v) {
        if (from.equals("addimage") == true) {
            if (HoardingApplication.getInstance().pathArString != null && HoardingApplication.getInstance().pathArString.size() > 0) {
                Intent intent = new Intent(this, GridMainActivity.class);
                if (from.equals("grid")) {
                    // Finishes the existing GridMainActivity instance held in
                    // GridMainActivity.act, if there is one, before a new one is started.
                    if (GridMainActivity.act != null) {
                        GridMainActivity.act.finish();
                    }
                    intent.putExtra("from", "grid");
                    startActivity(intent);
                    finish();

                } else {
                    if (GridMainActivity.act != null) {
                        GridMainActivity.act.finish();
                    }
                    intent.putExtra("from", "folder");
                    startActivity(intent);
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.atleast), Toast.LENGTH_LONG).show();

            }
        } else if (from.equals("freestyle") || from.equals("start") == true || HoardingApplication.getInstance().pathArString.size() == MAX) {
            if (HoardingApplication.getInstance().pathArString != null && HoardingApplication.getInstance().pathArString.size() > 0) {
                Intent intent;
                if (from.equals("freestyle"))
                {
                    intent = new Intent(this, FreeStyle.class);
                }
                else
                {
                    intent = new Intent(this, GridMainActivity.class);
                }

                if (from.equals("grid")) {
                    intent.putExtra("from", "grid");

                } else {
                    intent.putExtra("from", "folder");
                }
                startActivity(intent);
                finish();
                // The interstitial is shown only if one has finished loading. Otherwise the screen
                // moves on with no ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.atleast), Toast.LENGTH_LONG).show();

            }
        } else {
            // Remaining count is MAX minus the number picked. For example, MAX 6 with 2 picked
            // shows the pls string, then 4, then the moreimage string.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls) + " " +(MAX - HoardingApplication.getInstance().pathArString.size()) +" "+ getResources().getString(R.string.moreimage), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Same rules and targets as ok, except that the "addimage" path starts GridMainActivity
     * without first finishing GridMainActivity.act.
     */
    public void next(View v) {
        if (from.equals("addimage") == true) {
            if (HoardingApplication.getInstance().pathArString != null && HoardingApplication.getInstance().pathArString.size() > 0) {
                Intent intent = new Intent(this, GridMainActivity.class);
                if (from.equals("grid")) {
                    intent.putExtra("from", "grid");

                } else {
                    intent.putExtra("from", "folder");
                }
                startActivity(intent);
                finish();

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.atleast), Toast.LENGTH_LONG).show();

            }
        } else if (from.equals("freestyle") || from.equals("start") || HoardingApplication.getInstance().pathArString.size() == MAX) {
            if (HoardingApplication.getInstance().pathArString != null && HoardingApplication.getInstance().pathArString.size() > 0) {
                Intent intent;
                if (from.equals("freestyle"))
                {
                    intent = new Intent(this, FreeStyle.class);
                }
                else
                {
                    intent = new Intent(this, GridMainActivity.class);
                }
                if (from.equals("grid")) {
                    intent.putExtra("from", "grid");

                } else {
                    intent.putExtra("from", "folder");
                }
                startActivity(intent);
                finish();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.atleast), Toast.LENGTH_LONG).show();

            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls)+ " "  + (MAX - HoardingApplication.getInstance().pathArString.size()) +" "+ getResources().getString(R.string.moreimage), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Clears the whole selection at once and restores the label selectFrame first set. It does
     * nothing when nothing is picked.
     */
    public void delete(View v) {
        if (HoardingApplication.getInstance().pathArString != null && HoardingApplication.getInstance().pathArString.size() > 0) {
            HoardingApplication.getInstance().pathArString.clear();
            addedDapter.notifyDataSetChanged();
            if (from.equals("start") || from.equals("addimage") || from.equals("freestyle")) {
                addImagesSize.setText(select + " "
                        + "1 to 9" + " " + photo);

            } else {
                addImagesSize.setText(select + " " + MAX + " " + photo);

            }
            imageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Removes the path at position in ar through addedDapter and shows the new count in the label.
     * It relies on addedDapter and imageAdapter already being set by initui and getImage.
     */
    public void refreshAddedList(int position, final ArrayList<String> ar) {
        addedDapter.remove(ar.get(position));
        addedList.setSelection(addedDapter.getCount() - 1);
        addedDapter.notifyDataSetChanged();

        addImagesSize.setText((addedDapter.getCount()) + " " + getResources().getString(R.string.photos) + " " + getResources().getString(R.string.added) + " (" + getResources().getString(R.string.max) + ")");
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Rebinds the grid to one folder's paths. Each call replaces both the adapter and the tap
     * listener, and the listener keeps the list it was given.
     */
    public void getImage(final ArrayList<String> myList) {
        final GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                arrPath = myList
                        .toArray(new String[myList.size()]);
                final String imageName = myList.get(position);

                // The path is looked up by the row id, not the position, so this relies on the
                // adapter's item ids matching list indexes.
                int selectedItemPosition = (int) id;
                GridUtil.isIamgeSelected = true;
                GridUtil.path = arrPath[selectedItemPosition];
                // The capacity check reads pathArString, the same list that addedDapter was built
                // on. Below MAX, the path is appended, the strip scrolls to it, the grid is
                // refreshed and the label shows the new count.
                if (HoardingApplication.getInstance().pathArString.size() < MAX) {
                    addedDapter.add(arrPath[selectedItemPosition]);
                    addedDapter.notifyDataSetChanged();
                    scrollMyListViewToBottom();
                    imageAdapter.notifyDataSetChanged();
                    addImagesSize.setText((addedDapter.getCount()) + " " + getResources().getString(R.string.photos) + " " + getResources().getString(R.string.added) + " (" + getResources().getString(R.string.max) + ")");

                } else {
                    // At the limit nothing is added. The "start" mode shows a fixed message; other
                    // modes repeat the select-N-photos text.
                    if (from.equals("start") == true) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.youcan), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), select + " " + MAX + " " + photo, Toast.LENGTH_LONG).show();
                    }
                    imageAdapter.notifyDataSetChanged();
                }


            }
        });
        updatedList = myList;

        imageAdapter = new GridGalleryAdapter2(this, myList);

        gridView.setAdapter(imageAdapter);
    }

    /**
     * The banner AdView is paused here, resumed in onResume and destroyed in onDestroy, following
     * the activity lifecycle.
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
     * Queries the file path column of every external image and keeps each parent folder. For
     * example, "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera". The TreeSet drops
     * duplicates and keeps the paths sorted. With no cursor or no rows, an empty list is returned.
     */
    public ArrayList<String> getFilePaths() {
        Uri u = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        Cursor c = null;
        SortedSet<String> dirList = new TreeSet<String>();
        String[] directories = null;
        if (u != null) {
            c = getContentResolver().query(u, projection, null, null, null);
        }

        if ((c != null) && (c.moveToFirst())) {
            do {
                String temp = c.getString(0);
                // Assumes every path value contains a "/". This line sits outside the inner try.
                String tempDir = temp.substring(0, temp.lastIndexOf("/"));
                try {
                    dirList.add(tempDir);
                } catch (Exception e) {

                }
            }
            while (c.moveToNext());
            directories = new String[dirList.size()];
            dirList.toArray(directories);

        }
        // Closes the cursor on both the empty and non-empty paths.
        if (c != null) {
            c.close();
        }


        return new ArrayList<String>(dirList);
    }

    /**
     * Lists only the direct entries of one folder and returns absolute paths of names that look
     * like images, newest first. An unreadable folder returns an empty list.
     */
    public ArrayList<String> getAlImages(String path) {

        ArrayList<String> files = new ArrayList<String>();


        File directory = new File(path);
        File[] fLisArray = directory.listFiles();
        // Unreadable or missing folder: no images
        if (fLisArray == null) {
            return files;
        }
        // Newest files first
        Arrays.sort(fLisArray, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {

                // Equal timestamps return 0, and Arrays.sort on objects is stable, so files with
                // equal times keep the order listFiles returned them in.
                if (((File) o1).lastModified() > ((File) o2).lastModified()) {

                    return -1;
                } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {

                    return 1;
                } else {

                    return 0;
                }
            }
        });

        for (File f : fLisArray) {
            try {
                if (f.isDirectory()) {
                    f.listFiles();
                }
                // The test uses contains, not endsWith, and only these exact cases. For example,
                // "a.jpg.txt" is kept, but "a.Jpg" is not.
                if (f.getName().contains(".jpg") || f.getName().contains(".JPG") || f.getName().contains(".jpeg") || f.getName().contains(".JPEG")
                        || f.getName().contains(".png") || f.getName().contains(".PNG") || f.getName().contains(".gif") || f.getName().contains(".GIF")
                        || f.getName().contains(".bmp") || f.getName().contains(".BMP")) {
                    files.add(f.getAbsolutePath());
                }
            } catch (Exception e) {
                // A failure on one entry is printed and skipped, so the rest of the folder is
                // still scanned.
                e.printStackTrace();
            }

        }


        return files;
    }
}
