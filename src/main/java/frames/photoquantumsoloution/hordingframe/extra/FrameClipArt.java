/*
 * Shows an image inside a frame with delete, rotate and scale handles and a ring image, all
 * inflated from the clipart layout. The user drags the frame to move it, and the move is applied
 * as left and top margins inside a parent RelativeLayout. The scale handle resizes the frame about
 * its centre, the rotate handle turns it about its centre, and the delete handle removes it from
 * the parent. All handlers share one LayoutParams object and the basex/basey fields. The freeze
 * flag stops every gesture from changing the frame.
 */
package frames.photoquantumsoloution.hordingframe.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import frames.photoquantumsoloution.hordingframe.R;

public class FrameClipArt extends RelativeLayout
{
    /**
     * Holds the most recently touched instance. The constructor sets it, and getCa sets it again
     * on every touch of the frame body.
     */
    public static FrameClipArt clipArt;
    Context cntx;
    public LayoutInflater mInflater;
    int index;
    ImageButton btndel, btnrot, btnscl;
    RelativeLayout layBg, layGroup, clip;
    ImageView image, imgring;
    String imageUri;
    boolean isShadow;
    Bitmap originalBitmap, shadowBitmap;
    String[] values;
    float opacity = 1;
    /**
     * When true, dragging, scaling, rotating and deleting do nothing, but touches on the body
     * still show the handles and are still consumed.
     */
    boolean freeze = false;
    int height;
    /**
     * Shared by all handlers. The drag handler writes margins straight into it, while the scale
     * and rotate handlers first reload it from the view.
     */
    LayoutParams layoutParams;
    float startDegree;
    /**
     * These are reused with different meanings: the offset from finger to margin while dragging,
     * the start touch point while scaling, and the start vector from the pivot while rotating.
     * setLocation applies whatever they last held.
     */
    int basex = 0, basey = 0;
    /**
     * The margins and frame size captured when a scale gesture starts.
     */
    int margl, margt, basew, baseh;
    int idCounter, pos;
    /**
     * The frame centre in parent coordinates, captured when a rotate gesture starts.
     */
    int pivx = 0, pivy = 0;

    /**
     * drawable is read only when fromResource is true, and gallerybmp only when it is false.
     */
    @SuppressWarnings("deprecation")
    public FrameClipArt(final Context context, int drawable, Bitmap gallerybmp, boolean fromResource)
    {
        super(context);
        this.cntx = context;
        clipArt = this;
        // layGroup is this same view; it is the view that is moved, resized, rotated and removed.
        layGroup = this;


        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's children to this view, so the findViewById lookups below can find
        // the handles and the image.
        mInflater.inflate(R.layout.clipart, this, true);

        btndel = (ImageButton) findViewById(R.id.del);
        btnrot = (ImageButton) findViewById(R.id.rotate);
        btnscl = (ImageButton) findViewById(R.id.sacle);
        imgring = (ImageView) findViewById(R.id.image);

        Bitmap b;

        if (fromResource == true)
        {
            b = BitmapFactory.decodeResource(getResources(), drawable);
            int w=b.getWidth();
            int h=b.getHeight();

            // For a resource image the frame is the bitmap size plus 100 px each way. The bitmap
            // is decoded here only to measure it.
            layoutParams = new LayoutParams(w+100, h+100);
            layGroup.setLayoutParams(layoutParams);

            image = (ImageView) findViewById(R.id.clipart);
            image.setImageResource(drawable);
            // Tag 0 means no colour has been applied yet; setColor replaces it with the colour.
            image.setTag(0);
        }

        else
        {
            int w=gallerybmp.getWidth();
            int h=gallerybmp.getHeight();

            // A gallery bitmap gives the frame its exact size with 10 px padding, and the image is
            // centre-cropped to fill it.
            layoutParams = new LayoutParams(w, h);
            layGroup.setPadding(10, 10, 10, 10);
            layGroup.setLayoutParams(layoutParams);

            image = (ImageView) findViewById(R.id.clipart);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            image.setImageBitmap(gallerybmp);
            image.setTag(0);

        }

        setOnTouchListener(new OnTouchListener()
        {

            final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
            {
                @Override
                public boolean onDoubleTap(MotionEvent e)
                {
                    return false;
                }
            });

            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event)
            {
                // Runs before the freeze check, so even a frozen frame shows its handles and
                // becomes the current clip art when touched.
                visiball();
                getCa(FrameClipArt.this);
                if (!freeze)
                {

                    switch (event.getAction())
                    {

                        case MotionEvent.ACTION_MOVE:
                            // The new margins are the raw screen position minus the offset stored
                            // on ACTION_DOWN. Example: a finger down at raw x 300 with left margin
                            // 100 stores basex 200, so moving to 350 sets the left margin to 150.
                            int x_cord = (int) event.getRawX();
                            int y_cord = (int) event.getRawY();
                            layBg = (RelativeLayout) getParent();

                            // Each axis moves only while at least a third of the frame stays
                            // inside the parent. For a 300 px wide frame in a 1080 px parent, the
                            // left margin must stay strictly between -200 and 980; outside that
                            // range the axis keeps its old margin.
                            if (x_cord - basex > -layGroup.getWidth() * 2 / 3
                                    && x_cord
                                    - basex < layBg.getWidth() - layGroup.getWidth() / 3)
                                layoutParams.leftMargin = x_cord - basex;
                            if (y_cord - basey > -layGroup.getHeight() * 2 / 3
                                    && y_cord - basey < layBg.getHeight()
                                    - layGroup.getHeight() / 3)
                                layoutParams.topMargin = y_cord - basey;
                            // Large negative right and bottom margins stop those margins from
                            // limiting the frame's size when it is dragged near the parent's right
                            // or bottom edge.
                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;
                            layGroup.setLayoutParams(layoutParams);

                            break;

                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();

                            gestureDetector.onTouchEvent(event);
                            // Raises the frame above its siblings and fires its click listener
                            // before the drag offset is recorded.
                            layGroup.bringToFront();
                            layGroup.performClick();
                            basex = (int) (event.getRawX() - layoutParams.leftMargin);
                            basey = (int) (event.getRawY() - layoutParams.topMargin);
                            break;
                    }
                    // Returning true keeps the following move events coming to this listener.
                    return true;
                } else
                    return true;
            }
        });

        btnscl.setOnTouchListener(new OnTouchListener()
        {
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event)
            {
                if (!freeze)
                {
                    int x_cord = (int) event.getRawX();
                    int y_cord = (int) event.getRawY();

                    // Reloads the shared field from the view, so the scale gesture edits the
                    // params the view currently holds.
                    layoutParams = (LayoutParams) layGroup.getLayoutParams();
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            basex = x_cord;
                            basey = y_cord;
                            basew = layGroup.getWidth();
                            baseh = layGroup.getHeight();
                            int[] location = new int[2];
                            layGroup.getLocationOnScreen(location);
                            margl = layoutParams.leftMargin;
                            margt = layoutParams.topMargin;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // The angle of the drag vector from the start point, brought into the
                            // range 0 to 360 degrees.
                            float deg = (float) Math.toDegrees(Math.atan2(y_cord - basey,
                                    x_cord - basex));
                            if (deg < 0)
                                deg += 360f;

                            int x = x_cord - basex;
                            int y = y_cord - basey;
                            int ySquared = y * y;

                            // Projects the drag onto the frame's own rotated axes, using the drag
                            // length times the cosine and sine of its angle relative to the
                            // rotation. Example: at rotation 0, a drag 30 right and 40 down has
                            // length 50 and an angle of about 53.13 degrees, which gives 30 and
                            // 40.
                            int neww = (int) (Math.sqrt(x * x + ySquared)
                                    * Math.cos(Math.toRadians(deg - layGroup.getRotation())));
                            int newh = (int) (Math.sqrt(x * x + ySquared)
                                    * Math.sin(Math.toRadians(deg - layGroup.getRotation())));

                            // Doubled because the frame grows on both sides of its centre.
                            // Continuing the example with a 300 x 300 start gives 360 x 380.
                            neww = neww * 2 + basew;
                            newh = newh * 2 + baseh;

                            // Each dimension is set only when its new value exceeds 250 px;
                            // otherwise it keeps its last value. The margin moves back by half the
                            // growth to keep the centre fixed, so growing from 300 to 360 wide
                            // gives leftMargin = margl - 30.
                            if (neww > 250)
                            {
                                layoutParams.width = neww;
                                layoutParams.leftMargin = margl - neww / 2 + basew / 2;
                            }
                            if (newh > 250)
                            {
                                layoutParams.height = newh;
                                layoutParams.topMargin = margt - newh / 2 + baseh / 2;
                            }

                            layGroup.setLayoutParams(layoutParams);
                            // Fires the long-click listener after every resize step.
                            layGroup.performLongClick();

                            break;
                    }

                    return true;

                } else
                    return freeze == true;
            }
        });

        btnrot.setOnTouchListener(new OnTouchListener()
        {

            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event)
            {
                if (!freeze)
                {

                    layoutParams = (LayoutParams) layGroup.getLayoutParams();
                    layBg = (RelativeLayout) getParent();
                    int container[] = new int[2];
                    layBg.getLocationOnScreen(container);
                    // Converts the touch to the parent's coordinates so that it matches the
                    // margins used for the pivot.
                    int x_cord = (int) event.getRawX() - container[0];
                    int y_cord = (int) event.getRawY() - container[1];
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            startDegree = layGroup.getRotation();

                            // The pivot is the frame centre. The start vector stores y flipped so
                            // that up is positive, as atan2 expects for counter-clockwise angles.
                            pivx = layoutParams.leftMargin + getWidth() / 2;
                            pivy = layoutParams.topMargin + getHeight() / 2;

                            basex = x_cord - pivx;
                            basey = pivy - y_cord;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            int X = pivx;
                            int Y = pivy;
                            // Start angle minus current angle, both counter-clockwise with up
                            // positive, so a clockwise drag gives a positive value, and
                            // setRotation also treats positive as clockwise. Example: a start
                            // vector pointing right (0 degrees) with the finger now straight below
                            // the pivot (-90 degrees) gives 90.
                            double demo = Math.toDegrees(Math.atan2(basey, basex));
                            double demo1 = Math.toDegrees(Math.atan2(Y - y_cord, x_cord - X));
                            // The int cast drops fractions of a degree, and a negative result is
                            // wrapped by adding 360.
                            int angle = (int) (demo - demo1);
                            if (angle < 0)
                            {
                                angle += 360;
                            }
                            // The new rotation is relative to the rotation at touch down, and the
                            // modulo keeps it below 360.
                            layGroup.setRotation((startDegree + angle) % 360);
                            break;
                    }
                    return true;
                } else
                    return freeze == true;
            }
        });
        btndel.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                if (!freeze)
                {
                    layBg = (RelativeLayout) getParent();
                    // The parent's click listener runs before the frame is removed from it.
                    layBg.performClick();
                    layBg.removeView(layGroup);
                }
            }
        });
    }

    public interface DoubleTapListener
    {
        void onDoubleTap();
    }

    public void setImageBitmap(Bitmap bmp)
    {
        image.setImageBitmap(bmp);
    }

    /**
     * Makes the given clip art the static current one and returns it unchanged.
     */
    public FrameClipArt getCa(FrameClipArt ca)
    {
        clipArt = ca;
        return ca;
    }

    /**
     * Uses basex and basey as the left and top margins, so the result depends on which gesture
     * last stored them.
     */
    public void setLocation()
    {
        layBg = (RelativeLayout) getParent();
        LayoutParams layoutParams = (LayoutParams) layGroup.getLayoutParams();
        layoutParams.topMargin = basey;
        layoutParams.leftMargin = basex;
        layGroup.setLayoutParams(layoutParams);
    }

    /**
     * INVISIBLE hides the handles and ring but keeps their space in the layout; visiball shows
     * them again.
     */
    public void disableAll()
    {
        btndel.setVisibility(View.INVISIBLE);
        btnrot.setVisibility(View.INVISIBLE);
        btnscl.setVisibility(View.INVISIBLE);
        imgring.setVisibility(View.INVISIBLE);
    }

    int convertDpToPx(int dp)
    {
        Resources r = getResources();
        // Scales by the screen density. At density 2.0, 10 dp gives 20 px.
        float px = dp * r.getDisplayMetrics().density;
        // Rounds to the nearest whole pixel: at density 1.5, 3 dp is 4.5 and becomes 5.
        return Math.round(px);
    }

    public ImageView getImageView()
    {
        return image;
    }

    @SuppressLint("NewApi")
    public float getOpacity()
    {
        return image.getAlpha();
    }

    /**
     * Drops the stored original bitmap and fires the long-click listener; the displayed image is
     * not changed here.
     */
    public void resetImage()
    {
        originalBitmap = null;
        layGroup.performLongClick();
    }

    public void setColor(int color)
    {
        image.getDrawable().setColorFilter(null);
        // Each output channel is a third of the pixel's red, green and blue sum plus the matching
        // component of color, and alpha is kept. Example: a pixel (90, 90, 90) with pure red gives
        // red clamped to 255 and green and blue about 89.
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(new float[]
                {
                        .33f, .33f, .33f, 0, Color.red(color),
                        .33f, .33f, .33f, 0, Color.green(color),
                        .33f, .33f, .33f, 0, Color.blue(color),
                        0, 0, 0, 1, 0
                }
        );
        image.getDrawable().setColorFilter(f);
        // The tag records the last colour applied.
        image.setTag(color);
        layGroup.performLongClick();
    }

    public void setFreeze(boolean bool)
    {
        freeze = bool;
    }

    /**
     * Each call raises the counter, so successive calls give the group's id plus 1, then 2, then
     * 3.
     */
    public void setImageId()
    {
        idCounter++;
        image.setId(layGroup.getId() + idCounter);
    }

    /**
     * 0 aligns the frame to the parent's start edge and 1 to its right edge; any other value just
     * reapplies the params. Rules are added to the existing params, so earlier alignments stay.
     */
    public void setLocation1(int loc)
    {
        layBg = (RelativeLayout) getParent();
        LayoutParams layoutParams = (LayoutParams) layGroup.getLayoutParams();
        if (loc == 0)
        {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
        if (loc == 1)
        {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        }
        layGroup.setLayoutParams(layoutParams);
    }
    public void visiball(){
        btndel.setVisibility(View.VISIBLE);
        btnrot.setVisibility(View.VISIBLE);
        btnscl.setVisibility(View.VISIBLE);
        imgring.setVisibility(View.VISIBLE);

    }
}
