/*
 * Shows one row per Model folder: the folder's first image as a thumbnail, and the last path
 * segment of its name followed by its size field in parentheses. The row whose position equals
 * GridUtil.selectedposi gets a light gray background. Rows reuse views through a ViewHolder, and
 * an exception while binding is printed and the row returned as it stands.
 */
package frames.photoquantumsoloution.hordingframe.lazylist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import frames.photoquantumsoloution.hordingframe.GridUtil;
import frames.photoquantumsoloution.hordingframe.R;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {
	Context ctx;

	ImageLoader ImageLoader;

	private LayoutInflater layoutInflater;

	private ArrayList<Model> allimage;

	public ListAdapter(Context context, ArrayList<Model> allimage) {
		ctx = context;
		this.allimage = allimage;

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

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		ViewHolder holder;

		if (view == null) {
			view = layoutInflater.inflate(R.layout.back_row2, null);
			holder = new ViewHolder();

			holder.text = (TextView) view.findViewById(R.id.text);
			holder.image2 = (ImageView) view.findViewById(R.id.image2);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		try {
			ArrayList<String> img = allimage.get(position).allimage;
			// A folder with no images skips all binding, so the view keeps whatever a previous
			// position set on it.
			if(img.size() >= 1){
			ImageLoader.DisplayImage(img.get(0),
					holder.image2);

			String foldername = allimage.get(position).foldername;
			// Takes the text after the last slash: "/sdcard/DCIM/Camera" gives "Camera", shown as
			// "Camera(12)" when size is 12; with no slash lastIndexOf returns -1, so the whole
			// name is used.
			String name = foldername.substring(
					foldername.lastIndexOf("/") + 1, foldername.length());
			holder.text.setText(name + "(" + allimage.get(position).size
					+ ")");
			
			// Both branches set a color, so a recycled row never keeps another position's
			// highlight.
			if(GridUtil.selectedposi == position){
				view.setBackgroundColor(Color.LTGRAY);
			}else{
				view.setBackgroundColor(Color.TRANSPARENT);
			}
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	static class ViewHolder {
		ImageView image2;
		TextView text;
	}

}
