/*
 * Shows a strip of drawable ids, one image per row, and marks the row whose position equals the
 * shared Util.mSelectedItem.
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

public class GalleryAdapter extends ArrayAdapter<Integer> {
    Context ctx;
    private Integer[] mImageIds;

    public GalleryAdapter(Context ctx, Integer[] mImageIds) {
        super(ctx, R.layout.gallery_row, mImageIds);
        this.ctx = ctx;
        this.mImageIds = mImageIds;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call from frame_gallery, and convertView is not reused.
        View rowView = inflater.inflate(R.layout.frame_gallery, parent, false);
        ImageView EffectImage = (ImageView) rowView.findViewById(R.id.image2);
        ImageView upImage = (ImageView) rowView.findViewById(R.id.image2Up);
        // The highlight is only ever added, never cleared. That holds because each row is freshly
        // inflated, so an old highlight can't carry over to another position.
        if (Util.mSelectedItem == position) {
            upImage.setBackgroundResource(R.drawable.effectsback2);
        }
        EffectImage.setImageResource(mImageIds[position]);
        return rowView;
    }
}
