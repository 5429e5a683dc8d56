/*
 * Backs a list of image-path rows, each showing a thumbnail drawn through ImageLoader and a cross
 * button. add and remove change the same list the adapter shows, then store that list object on
 * the application singleton's pathArString, so both refer to one list. A tap on a cross passes the
 * row position and the list to refreshAddedList on the context when it is a GridFolders or
 * FrameGridFolders; with any other context the tap does nothing.
 */
package frames.photoquantumsoloution.hordingframe.lazylist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;


import frames.photoquantumsoloution.hordingframe.FrameGridFolders;
import frames.photoquantumsoloution.hordingframe.GridFolders;
import frames.photoquantumsoloution.hordingframe.HoardingApplication;
import frames.photoquantumsoloution.hordingframe.R;

import java.util.ArrayList;
import java.util.List;

public class AddedDapter extends BaseAdapter {
	Context ctx;

	ImageLoader ImageLoader;

	private LayoutInflater layoutInflater;

	private ArrayList<String> allimage;

	public AddedDapter(Context context, ArrayList<String> allimage) {
		ctx = context;
		this.allimage = allimage;

		// Each adapter creates its own loader and calls clearCache on it before any row is drawn.
		ImageLoader = new ImageLoader(ctx);
		ImageLoader.clearCache();

		layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return allimage.size();
	}

	@Override
	public Object getItem(int i) {
		return allimage.get(i);
	}

	/**
	 * Only the list and the shared reference change here; nothing in this method notifies the view
	 * that the data changed.
	 */
	public void add(String image1) {
		allimage.add(image1);
		HoardingApplication.getInstance().pathArString = allimage;
	}

	/**
	 * Removes the first path equal to the argument; a path not in the list leaves it unchanged.
	 */
	public void remove(String image1) {
		allimage.remove(image1);
		HoardingApplication.getInstance().pathArString = allimage;
	}

	public List<String> getlist() {
		return allimage;
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an item's id shifts when an earlier item is removed.
		return i;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		ViewHolder holder;

		// A row is inflated only when no recycled view is offered; its ViewHolder is kept in the
		// tag so later binds skip findViewById.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.added_row, null);
			holder = new ViewHolder();

			holder.cross = (ImageView) view.findViewById(R.id.cross);
			holder.image2 = (ImageView) view.findViewById(R.id.image2);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		try {

			ImageLoader.DisplayImage(allimage.get(position),
					holder.image2);
			// A new listener is set on every bind and captures this call's position, so a recycled
			// row never reports the position it had before.
			holder.cross.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				
					if (ctx instanceof GridFolders) {
						((GridFolders) ctx).refreshAddedList(position, allimage);
					}else if (ctx instanceof FrameGridFolders) {
						((FrameGridFolders) ctx).refreshAddedList(position, allimage);
					}
				
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	static class ViewHolder {
		ImageView image2, cross;
	}

}
