/*
 * Grid adapter over drawable ids. Each cell shows its drawable as a background, positions below 10
 * are labelled "new", and the cell at Util.mSelectedItem is highlighted.
 */
package frames.photoquantumsoloution.hordingframe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import frames.photoquantumsoloution.hordingframe.R;
import frames.photoquantumsoloution.hordingframe.util.Util;

public class HoardingImageAdapter extends BaseAdapter {

    Integer[] mThumbIds;
    private Context mContext;

    public HoardingImageAdapter(Context c, Integer[] mImageIds) {
        mContext = c;
        mThumbIds = mImageIds;
    }

    @Override
    public int getCount() {
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0, so click handlers have to work from the
        // position and mThumbIds.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every bind, so highlights and hidden labels never carry over
        // to another position.
        View rowView = inflater.inflate(R.layout.hoarding_griditem, viewGroup, false);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.grid_item_image);
        LinearLayout lay = (LinearLayout) rowView.findViewById(R.id.layBack);
        TextView mNewText = rowView.findViewById(R.id.newa);
        // Positions 0 to 9 get the "new" text. From position 10 on, the label is GONE and takes no
        // space.
        if (position < 10)
            mNewText.setText(mContext.getResources().getString(R.string.news));
        else
            mNewText.setVisibility(View.GONE);

        ImageView upImage = (ImageView) rowView.findViewById(R.id.grid_item_imageUp);

        // Util.mSelectedItem is shared static state, so it has to be changed and followed by a
        // rebind for the highlight to move.
        if (Util.mSelectedItem == position) {
            upImage.setBackgroundResource(R.drawable.effectsback2);
        }
        // The list must have an entry at every position up to getCount minus one.
        imageView.setBackgroundResource(mThumbIds[position]);
        return rowView;
    }

}
