/*
 * Draws one bitmap that the user drags with one finger, pinches with two fingers to scale, and
 * twists to rotate, with GridTouchManager tracking up to two pointers. The touch handler updates
 * position, scale and angle, and onDraw builds a matrix from them on every frame. Every touch also
 * writes the view's screen position, and then the first finger's point, into the static GridUtil.x
 * and GridUtil.y, and calls NewYearEditing.disableall().
 */
package frames.photoquantumsoloution.hordingframe.extra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import frames.photoquantumsoloution.hordingframe.GridUtil;
import frames.photoquantumsoloution.hordingframe.NewYearEditing;

public class FrameSandboxView extends View implements View.OnTouchListener {

    public Context ctx;
    // Sprite
    private Bitmap bitmap;
    /** The size of the bitmap shown; setBitmap updates them, so a replacement is centred too. */
    private int width;
    private int height;
    // Transform
    private Matrix transform = new Matrix();
    private Vector2D position = new Vector2D();
    private float scale = 1f;
    /**
     * Kept in radians; onDraw converts it to degrees.
     */
    private float angle = 0f;
    private GridTouchManager touchManager = new GridTouchManager(2);
    /**
     * Set on the first draw, when position is moved to the view's centre because the view has a
     * size by then.
     */
    private boolean isInitialized = false;

    /**
     * Current and previous touch points, cleared at the start of every event.
     */
    private Vector2D vca = null;
    private Vector2D vcb = null;
    private Vector2D vpa = null;
    private Vector2D vpb = null;

    public FrameSandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        setOnTouchListener(this);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        this.invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Starting position
        if (!isInitialized) {
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            position.set(centerX, centerY);
            isInitialized = true;
        }

        // Paint
        Paint paint = new Paint();

        // Render bitmap to canvas
        transform.reset();
        // Centres the bitmap on the origin so that rotation and scaling act about its middle, then
        // moves it to position. Example: a 200 x 100 bitmap at scale 1, angle 0 and position (540,
        // 800) draws with its top-left corner at (440, 750).
        transform.postTranslate(-width / 2f, -height / 2f);
        transform.postRotate(getDegreesFromRadians(angle));
        transform.postScale(scale, scale);
        transform.postTranslate(position.getX(), position.getY());
        canvas.drawBitmap(bitmap, transform, paint);
    }
// Touch Handler

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        vca = null;
        vcb = null;
        vpa = null;
        vpb = null;
        int contain[] = new int[2];
        v.getLocationOnScreen(contain);
        GridUtil.x = contain[0] ;
        // The view's screen top plus 180; with one finger down this is replaced by the touch
        // point.
        GridUtil.y = contain[1] + 180;
        NewYearEditing.disableall();
        try {
            touchManager.update(event);
            if (touchManager.getPressCount() == 1) {
                // Touch points
                vca = touchManager.getPoint(0);
                GridUtil.x = (int) vca.getX();
                GridUtil.y = (int) vca.getY();
                vpa = touchManager.getPreviousPoint(0);

                // Move sprite
                position.add(touchManager.moveDelta(0));
            } else if (touchManager.getPressCount() == 2) {
                // Touch points
                vca = touchManager.getPoint(0);
                vpa = touchManager.getPreviousPoint(0);
                vcb = touchManager.getPoint(1);
                vpb = touchManager.getPreviousPoint(1);

                // Scaling
                Vector2D vcab = touchManager.getVector(0, 1);
                Vector2D vpab = touchManager.getPreviousVector(0, 1);
                float currentDistance = vcab.getLength();
                float previousDistance = vpab.getLength();
                // A zero previous distance is skipped so there is no division by zero. Inside the
                // range, scale follows the finger-distance ratio, so 100 px to 150 px turns 1.0
                // into 1.5. Once outside, it snaps back to 2.9 or 0.11 and that event's ratio is
                // ignored.
                if (previousDistance != 0f) {
                    if (scale > 0.1f && scale < 3.0f)
                    {
                        scale *= currentDistance / previousDistance;
                    }
                    else if (scale > 3.0f)
                    {
                        scale = 2.9f;
                    }
                    else if (scale < 0.1f)
                    {
                        scale = 0.11f;
                    }
                }

                // Rotation
                angle -= Vector2D.getSignedAngleBetween(vcab, vpab);
            }

            // Redraw
            invalidate();
        } catch (Throwable t) {
        }

        // Returning false leaves the event to the view's own onTouchEvent.
        return false;
    }

    //convert radians to degrees
    private static float getDegreesFromRadians(float angle) {
        return (float) (angle * 180.0 / Math.PI);
    }

    public void show(String s)
    {
        Toast.makeText(getContext(),s,Toast.LENGTH_SHORT).show();
    }

}
