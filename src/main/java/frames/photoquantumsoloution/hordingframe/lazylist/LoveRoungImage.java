/*
 * An ImageView that is always measured square, its height set to whatever width it is measured at.
 */
package frames.photoquantumsoloution.hordingframe.lazylist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoveRoungImage extends ImageView {

	public LoveRoungImage(Context context) {
		super(context);
	}

	public LoveRoungImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoveRoungImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height constraint is measured and then discarded.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Make the view square, using the measured width for both sides
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());

	}
}
