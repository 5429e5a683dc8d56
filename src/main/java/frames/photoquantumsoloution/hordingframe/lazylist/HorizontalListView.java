/*
 * Shows an adapter's items in one horizontally scrolling row. fill() creates a child for every
 * item, measures them in onMeasure, and places them in setOffset, each shifted left by offset. A
 * GestureDetector turns horizontal drags into offset changes and maps taps to the child under the
 * finger. onInterceptTouchEvent leaves touches to the children until the finger has travelled more
 * than the touch slop sideways. Any change in the adapter's data rebuilds every child through the
 * observer.
 */
package frames.photoquantumsoloution.hordingframe.lazylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list: the adapter's views stand left to right, a finger scrolls them, and a tap on
 * one reports its position and id to the OnItemClickListener. The row is laid out again whenever
 * the adapter's data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels scrolled from the row's start, kept between 0 and the content width minus the view
     * width.
     */
    private int offset;
    private float downX;
    private boolean dragging;
    private final int touchSlop;
    private final GestureDetector gestures;
    /**
     * Both callbacks rebuild the whole row, because children are tied to adapter positions by
     * their index.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop is the sideways distance that turns a tap into a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the finger down lets the detector go on to report scrolls and
                // taps for the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the previous x minus the current x, so a finger moving left gives a
                // positive dx and the row scrolls right.
                setOffset(offset + (int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children were added in adapter order, so child index i is also adapter position
                // i. Only x is checked because all children share one row.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering the previous adapter stops its later data changes from rebuilding this
        // row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // A new adapter starts scrolled to its first item.
        offset = 0;
        fill();
    }

    private void fill() {
        // Every item's view is created anew, with a null convertView, so none is reused.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            // Children without layout params get a default: wrap_content width and full height.
            addViewInLayout(child, -1, params != null ? params
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        // The in-layout adds do not request a layout themselves, so the new children are measured
        // and placed only after this request.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children may be no taller than the row.
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams p = child.getLayoutParams();
            // A fixed pixel width is enforced, and anything else measures unconstrained so the
            // child picks its own width.
            int childWidth = p.width > 0 ? MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout is only the current offset applied again, which also clamps it to the newly
        // measured widths.
        setOffset(offset);
    }

    /** Scrolls so the row starts offset pixels in, kept between the first and the last item. */
    private void setOffset(int newOffset) {
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getMeasuredWidth();
        }
        // Example: content 1000 wide in a 400-wide view clamps offset to 0..600. Content narrower
        // than the view gives a negative upper bound, and max turns it into 0.
        offset = Math.max(0, Math.min(newOffset, contentWidth - getWidth()));
        int left = -offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Brings the item at position into view. */
    @Override
    public void setSelection(int position) {
        scrollTo(position);
    }

    /** Brings the item at index into view, at the right edge when it lies past it. */
    public void scrollTo(int index) {
        // An index outside the children leaves the scroll unchanged.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += getChildAt(i).getMeasuredWidth();
        }
        int end = start + getChildAt(index).getMeasuredWidth();
        // An item past the left edge moves to the left edge, and one past the right edge moves to
        // the right edge. An item already fully in view does not move.
        if (start < offset) {
            setOffset(start);
        } else if (end > offset + getWidth()) {
            setOffset(end - getWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The finger down is fed to the detector here, because onTouchEvent never sees it when a
        // child takes the gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
            gestures.onTouchEvent(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
        }
        // Returning true once the slop is passed moves the rest of the gesture from the child to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps and scrolls on empty space come straight here and go to the same detector.
        return gestures.onTouchEvent(event);
    }
}
