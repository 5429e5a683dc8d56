/*
 * Shows a grid of image paths whose thumbnails ImageLoader loads, and reuses cells through a
 * ViewHolder kept in the view tag. It uses the same row layout as the counting grid, but it always
 * hides the overlay and the count. addAll replaces the backing list and asks the grid to rebind.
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

import frames.photoquantumsoloution.hordingframe.R;
import frames.photoquantumsoloution.hordingframe.lazylist.ImageLoader;

import java.util.List;

public class GridGalleryAdapter3 extends BaseAdapter {

    Context ctx;
    ImageLoader imageLoader;
    ViewHolder holder;
    private List<String> mImageIds;
    private LayoutInflater layoutInflater;
    int count;

    public GridGalleryAdapter3(Context ctx, List<String> mImageIds) {
        this.ctx = ctx;
        this.mImageIds = mImageIds;
        imageLoader = new ImageLoader(ctx);
        // clearCache is called once per adapter, before any thumbnail is requested.
        imageLoader.clearCache();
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
     * Swaps the reference to the caller's list instead of appending to it. notifyDataSetChanged
     * then makes getCount and getView read the new list.
     */
    public void addAll(List<String> files) {
        Log.v("this", files.size() + " resultsize");
        mImageIds = files;
        notifyDataSetChanged();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Inflates and tags a cell only when there is none to reuse. Otherwise it takes the cached
        // child views back from the tag.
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
        // Hidden on every bind, because this grid never shows a selection count.
        holder.upperImage.setVisibility(View.GONE);
        holder.countText.setVisibility(View.GONE);
        // The same ImageLoader instance serves every cell.
        imageLoader.DisplayImage(mImageIds.get(position), holder.thumbImage);
        return (view);
    }

    static class ViewHolder {
        TextView countText;
        ImageView thumbImage;
        ImageView upperImage;

    }
}
