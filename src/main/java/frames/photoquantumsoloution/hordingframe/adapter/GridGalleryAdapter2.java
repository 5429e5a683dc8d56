/*
 * Shows a grid of image paths whose thumbnails ImageLoader loads, and reuses cells through a
 * ViewHolder kept in each view's tag. Each cell compares its path with HoardingApplication's
 * pathArString list. When the path appears there, an overlay and the number of times it appears
 * are shown; otherwise both are hidden. addAll swaps in a new list and asks the grid to rebind.
 */
package frames.photoquantumsoloution.hordingframe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import frames.photoquantumsoloution.hordingframe.HoardingApplication;
import frames.photoquantumsoloution.hordingframe.R;
import frames.photoquantumsoloution.hordingframe.lazylist.ImageLoader;

import java.util.List;

public class GridGalleryAdapter2 extends BaseAdapter {

    Context ctx;
    ImageLoader imageLoader;
    ViewHolder holder;
    private List<String> mImageIds;
    private LayoutInflater layoutInflater;
    int count;

    public GridGalleryAdapter2(Context ctx, List<String> mImageIds) {
        this.ctx = ctx;
        this.mImageIds = mImageIds;
        imageLoader = new ImageLoader(ctx);
        layoutInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return (mImageIds.size());
    }

    @Override
    public Object getItem(int i) {
        return mImageIds.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Replaces the list rather than appending, and keeps the caller's list object itself.
     */
    public void addAll(List<String> files) {
        Log.v("this", files.size() + " resultsize");
        mImageIds = files;
        notifyDataSetChanged();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A null view means no cell is available to reuse, so one is inflated and its child views
        // are cached in the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_grid_row, null);
            holder = new ViewHolder();
            holder.countText = (TextView) view.findViewById(R.id.count);
            holder.thumbImage = (ImageView) view.findViewById(R.id.thumbImage);
            holder.upperImage = (ImageView) view.findViewById(R.id.UperImage);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String str = mImageIds.get(position);
        // Reset first, because a reused cell may still show the previous path's overlay and count.
        holder.upperImage.setVisibility(View.GONE);
        holder.countText.setVisibility(View.GONE);
        count = 0;
        // Scans the whole shared list on every bind. For example, a path found 3 times sets the
        // text to 1, then 2, and ends showing "3".
        for (int i = 0; i < HoardingApplication.getInstance().pathArString.size(); i++) {
            if (HoardingApplication.getInstance().pathArString.get(i).equals(str)) {
                count++;
                holder.upperImage.setVisibility(View.VISIBLE);
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText("" + count);
            }
        }
        // ImageLoader receives the path and the target view, so a reused cell is pointed at the
        // new path.
        imageLoader.DisplayImage(mImageIds.get(position), holder.thumbImage);
        return (view);
    }

    static class ViewHolder {
        TextView countText;
        ImageView thumbImage;
        ImageView upperImage;

    }
}
