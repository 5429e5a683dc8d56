/*
 * Shows sticker drawables in a list or grid, one per resource id in imageIds. Each call inflates a
 * new sticker_row, which is why the ViewHolder lint check is suppressed. The row whose position
 * equals Util.sitckerPosi gets a highlight background on its overlay image.
 */
package frames.photoquantumsoloution.hordingframe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import frames.photoquantumsoloution.hordingframe.R;
import frames.photoquantumsoloution.hordingframe.util.Util;

public class StickerAdapater extends ArrayAdapter<Integer>{
	Context ctx;
	private Integer[] mImageIds;
	public StickerAdapater(Context context,Integer[] imageIds) {
		super(context, R.layout.sticker_row, imageIds);
		ctx = context;
		this.mImageIds = imageIds;
	}
	
	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflaterrrrr = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflaterrrrr.inflate(R.layout.sticker_row, parent, false);
		ImageView chackbox = (ImageView) row.findViewById(R.id.image2);
		ImageView image2Up = (ImageView) row.findViewById(R.id.image2Up);
		
		// The comparison is by position, so after the selection changes, the adapter must be
		// refreshed for the highlight to move.
		if(Util.sitckerPosi == position){
			image2Up.setBackgroundResource(R.drawable.effectsback2);
		}
		chackbox.setImageResource(mImageIds[position]);
		return row;
	}
}
