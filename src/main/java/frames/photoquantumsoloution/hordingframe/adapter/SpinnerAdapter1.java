/*
 * Backs a spinner of text labels built from spinner_text_view, inflating a new row on every call.
 * The closed view shows only the label, in white at size 15 and centred. Drop-down rows also show
 * the icon at Util.icons[position] on a translucent background. Util.icons must therefore have at
 * least as many entries as arr.
 */
package frames.photoquantumsoloution.hordingframe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import frames.photoquantumsoloution.hordingframe.R;
import frames.photoquantumsoloution.hordingframe.util.Util;

public class SpinnerAdapter1 extends ArrayAdapter<String>{
	Context ctx;
	String[] arr;
	public SpinnerAdapter1(Context context, String[] objects) {
		super(context, R.layout.spinner_text_view, objects);
		ctx = context;
		arr = objects;
	}
	boolean checked = false;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflaterrrrr = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflaterrrrr.inflate(R.layout.spinner_text_view, parent, false);
		TextView spinnerText = (TextView) row.findViewById(R.id.spinnerText);
		
		ImageView imageIcon = (ImageView) row.findViewById(R.id.imageIcon);
		// The icon view in the closed row is left as the layout defines it; only the text is set.
		spinnerText.setText(arr[position]);
		spinnerText.setTextSize(15);
		spinnerText.setTextColor(Color.WHITE);
		spinnerText.setGravity(Gravity.CENTER);
		return row;
	}
	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.spinner_text_view, parent, false);
		TextView spinnerText = (TextView) row.findViewById(R.id.spinnerText);
		
		
		spinnerText.setText(arr[position]);
		
		ImageView imageIcon = (ImageView) row.findViewById(R.id.imageIcon);
		spinnerText.setTextSize(17);
		// The icon and label share the same index, so Util.icons must follow the order of arr.
		imageIcon.setImageResource(Util.icons[position]);
		spinnerText.setTextColor(Color.WHITE);
		spinnerText.setGravity(Gravity.CENTER_VERTICAL);
		// The top padding of 10 is in raw pixels, not dp.
		row.setPadding(0, 10, 0, 0);
		// An ARGB hex string: alpha 0x33, about 20 percent opacity, over light grey.
		int colorCode = Color.parseColor("#33F0F0F0");
		row.setBackgroundColor(colorCode);
		return row;
	}
}
