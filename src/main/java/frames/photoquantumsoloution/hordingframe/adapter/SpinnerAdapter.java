/*
 * Backs a font-picker spinner. arr holds font file names under assets/fonts and txt holds the
 * label shown for each one. Both arrays are read by the same position, while the item count comes
 * from objects, so txt must be at least as long. The closed view shows the label in white at size
 * 20, and the drop-down shows it in black at size 17, wrapping onto several lines, each in its own
 * font.
 */
package frames.photoquantumsoloution.hordingframe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import frames.photoquantumsoloution.hordingframe.R;

public class SpinnerAdapter extends ArrayAdapter<String>{
	Context ctx;
	String[] arr;
	String[] txt;
	public SpinnerAdapter(Context context, String[] objects,String[] txt) {
		super(context, R.layout.grid_item, objects);
		ctx = context;
		arr = objects;
		this.txt = txt;
	}
	boolean checked = false;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter inflates grid_item or reuses convertView, and it requires the layout root
		// to be a TextView, which makes this cast hold.
		View row = super.getView(position, convertView, parent);
		TextView spinnerText = (TextView) row;
		spinnerText.setTextSize(20);
		spinnerText.setTextColor(Color.WHITE);
		spinnerText.setText(txt[position]);
		spinnerText.setGravity(Gravity.CENTER);
		// The font is loaded from assets on every call; a name with no matching file under fonts/
		// makes createFromAsset fail.
		Typeface typeface = Typeface.createFromAsset(ctx.getAssets(),"fonts/"+ arr[position]);
		spinnerText.setTypeface(typeface);
		return row;
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View row = super.getDropDownView(position, convertView, parent);
		TextView spinnerText = (TextView) row;
		spinnerText.setGravity(Gravity.CENTER);
		spinnerText.setSingleLine(false);
		spinnerText.setTextColor(Color.BLACK);
		spinnerText.setText(txt[position]);
		spinnerText.setTextSize(17);
		Typeface typeface = Typeface.createFromAsset(ctx.getAssets(),"fonts/"+ arr[position]);
		spinnerText.setTypeface(typeface);
		return row;
	}
}
