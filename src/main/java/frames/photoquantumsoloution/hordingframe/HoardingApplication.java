/*
 * Application subclass holding state shared across screens: onCreate stores the instance in a
 * static field so getInstance gives other classes its public bitmaps, lists and maps, e.g.
 * SHARE_BITMAP set before ShareImage starts. getInstance returns null until onCreate has run.
 */
package frames.photoquantumsoloution.hordingframe;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import frames.photoquantumsoloution.hordingframe.lazylist.Model;

import java.util.ArrayList;
import java.util.HashMap;

public class HoardingApplication extends Application {

	public Bitmap BITMAP, FILREDIMAGE, SHARE_BITMAP;
	public ArrayList<Model> allimageFromGallery;
	public Uri uri;
	private static HoardingApplication _instance;
	public int sizeOfGrid = 0;
	public ArrayList<String> pathArString = new ArrayList<String>();
	public HashMap<String, Bitmap> meMap = new HashMap<String, Bitmap>();
	public HashMap<String, Bitmap> arrayBitmap1 = new HashMap<String, Bitmap>();

	@Override
	public void onCreate() {
		super.onCreate();
		_instance = this;
	}

	public static HoardingApplication getInstance() {
		return _instance;
	}

}
