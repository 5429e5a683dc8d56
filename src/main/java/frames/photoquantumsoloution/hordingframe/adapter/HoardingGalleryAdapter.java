/*
 * Lists drawable ids as row backgrounds. The first ten positions get a "new" label, and the row at
 * Util.galleryPosi is highlighted.
 */
package frames.photoquantumsoloution.hordingframe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import frames.photoquantumsoloution.hordingframe.R;
import frames.photoquantumsoloution.hordingframe.util.Util;

public class HoardingGalleryAdapter extends ArrayAdapter<Integer> {

    Context ctx;
    private Integer[] mImageIds;
    Bitmap bitmap;

    public HoardingGalleryAdapter(Context ctx, Integer[] mImageIds) {
        super(ctx, R.layout.hoarding_galleryt_row, mImageIds);
        this.ctx = ctx;
        this.mImageIds = mImageIds;
        this.bitmap = bitmap;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.hoarding_galleryt_row, parent, false);
        ImageView EffectImage = (ImageView) rowView.findViewById(R.id.image2);
        ImageView upImage = (ImageView) rowView.findViewById(R.id.image2Up);
        TextView mNewText = rowView.findViewById(R.id.newa);
        // Only positions 0 to 9 show the label. For example, position 9 shows it and position 10
        // hides it.
        if (position < 10)
            mNewText.setText(ctx.getResources().getString(R.string.news));
        else
            mNewText.setVisibility(View.GONE);
        // This uses Util.galleryPosi, a separate selection value from the Util.mSelectedItem that
        // the other grids read.
        if (Util.galleryPosi == position) {
            upImage.setBackgroundResource(R.drawable.effectsback2);
        }
        // The drawable is set as the background, so it is drawn to fill the view's bounds.
        EffectImage.setBackgroundResource(mImageIds[position]);
        return rowView;
    }
}
