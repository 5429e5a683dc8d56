/*
 * Builds navigation drawer rows that pair the label at a position in objects with the icon at the
 * same index of Util.images.
 */
package frames.photoquantumsoloution.hordingframe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import frames.photoquantumsoloution.hordingframe.R;
import frames.photoquantumsoloution.hordingframe.util.Util;

public class DrawerAdapter extends ArrayAdapter<String> {
    Context context;
    public String[] objects;

    public DrawerAdapter(Context context, String[] objects) {
        super(context, R.layout.drawerow, objects);
        this.context = context;
        this.objects = objects;
    }

    @SuppressLint({"NewApi", "ViewHolder"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        System.gc();
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a new row.
        View rowView = inflater.inflate(R.layout.drawerow, parent, false);
        final TextView textView = (TextView) rowView.findViewById(R.id.texts);
        final ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
        textView.setText(objects[position]);
        // Util.images needs at least as many entries as objects; with fewer entries, a later row
        // throws ArrayIndexOutOfBoundsException.
        imageView.setImageResource(Util.images[position]);
        return rowView;

    }

}
