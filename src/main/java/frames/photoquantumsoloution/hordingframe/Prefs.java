/*
 * Keeps six app settings in public fields on a single shared instance, and moves them to and from
 * the private "myPrefs" SharedPreferences file. loadPrefs copies the stored values into the
 * fields. Each getter passes the field's current value as its default, so a key that was never
 * stored leaves the field at -1, 0, false or "". Callers change the fields and then call
 * savePrefs, which writes all six back in one commit.
 */
package frames.photoquantumsoloution.hordingframe;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

	// this class is to store shared preference
	final String PREF_NAME = "myPrefs";
	final String HAVEDONE1 = "havedone1";
	final String GALLERY_SHARE = "gallery_share";
	final String HAVEDONE = "havedone";
	final String SELECT_IMAGE_ROW_POS = "rowposition";
	final String IMAGE_NAME = "name";
	final String FILE_DATE = "date";
	public int rowposition = -1;
	public int name = 0;
	public boolean havedone1 = false, havedone = false, gallery_share = false;
	public String date = "";
	SharedPreferences.Editor editor;

	// singleton object.
	static Prefs _instance = new Prefs();

	public static Prefs getInstance() {
		return _instance;
	}

	public void loadPrefs(Context _ctx) {
		SharedPreferences prfs = _ctx.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		havedone1 = prfs.getBoolean(HAVEDONE1, havedone1);
		gallery_share = prfs.getBoolean(GALLERY_SHARE, gallery_share);
		havedone = prfs.getBoolean(HAVEDONE, havedone);
		rowposition = prfs.getInt(SELECT_IMAGE_ROW_POS, rowposition);
		name = prfs.getInt(IMAGE_NAME, name);
		date = prfs.getString(FILE_DATE, date);
	}

	public boolean savePrefs(Context _ctx) {
		SharedPreferences prfs = _ctx.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		// Kept in a field, but a fresh editor is taken on every save.
		editor = prfs.edit();

		editor.putBoolean(HAVEDONE, havedone);
		editor.putBoolean(GALLERY_SHARE, gallery_share);
		editor.putBoolean(HAVEDONE1, havedone1);
		editor.putInt(SELECT_IMAGE_ROW_POS, rowposition);
		editor.putInt(IMAGE_NAME, name);
		editor.putString(FILE_DATE, date);

		// commit writes synchronously and returns false if the write failed.
		return editor.commit();
	}

}
