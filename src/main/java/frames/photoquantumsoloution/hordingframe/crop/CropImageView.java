/*
 * Draws a photo with a crop window and lets the user change that window. The window, crop, is kept
 * in the photo's own pixels. toView maps photo pixels into the view, fitted and centred, and
 * toBitmap is its inverse. Both are built in onSizeChanged, which reads bitmap, so setImageBitmap
 * must run before the first layout. Each touch is mapped through toBitmap, so every drag, resize
 * and pinch works in photo pixels and can be clamped to the photo's edges. onDraw maps the window
 * back through toView to dim everything outside it. action records, on each finger down, which
 * corner, move or pinch the following moves apply to.
 */
package frames.photoquantumsoloution.hordingframe.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The photo fitted in the view under a crop window, kept in the photo's pixels: one finger drags
 * the window or a corner of it, two fingers resize it when multi-touch is on; square when the
 * aspect ratio is fixed. With the overlay hidden the window is neither drawn nor moved.
 */
public class CropImageView extends View {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /**
     * action values 0 to 3 name corners, so these codes start at 4 to stay clear of them.
     */
    static final int MOVE = 4, PINCH = 5, NONE = -1;

    Bitmap bitmap;
    /**
     * startCrop is a snapshot taken when the second finger lands. pinch() always scales from it
     * rather than from the last frame, so rounding errors do not build up.
     */
    final RectF crop = new RectF(), startCrop = new RectF();
    final Matrix toView = new Matrix(), toBitmap = new Matrix();
    Guidelines guidelines;
    boolean showOverlay, multiTouch, fixAspect, touching;
    int action = NONE;
    /**
     * lastX and lastY are in photo pixels, like crop, so a move delta can be added to the window
     * directly.
     */
    float lastX, lastY, startSpan;
    final Paint dim = new Paint(), line = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translucent black paint for the area outside the window.
        dim.setColor(0x99000000);
        line.setColor(Color.WHITE);
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        line.setStyle(Paint.Style.STROKE);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
    }

    public void setShowCropOverlay(boolean show) {
        showOverlay = show;
    }

    public void setMultiTouchEnabled(boolean enabled) {
        multiTouch = enabled;
    }

    public void setFixAspectRatio(boolean fixed) {
        fixAspect = fixed;
    }

    /** Starts with the largest centred window: the largest square when the ratio is fixed. */
    public void setImageBitmap(Bitmap b) {
        bitmap = b;
        float w = b.getWidth(), h = b.getHeight();
        if (fixAspect) {
            w = h = Math.min(w, h);
        }
        // Example: a 400x300 photo with a fixed ratio gives w = h = 300 and a window of (50, 0,
        // 350, 300).
        crop.set((b.getWidth() - w) / 2, (b.getHeight() - h) / 2, (b.getWidth() + w) / 2, (b.getHeight() + h) / 2);
        invalidate();
    }

    /** The photo's pixels under the crop window. */
    public Bitmap getCroppedImage() {
        int w = Math.round(crop.width());
        // With a fixed ratio the height reuses the rounded width, so rounding can never make the
        // result non-square.
        int h = fixAspect ? w : Math.round(crop.height());
        // Clamping keeps l + w inside the photo after rounding. For example, left 99.6 rounds to
        // 100, and a width of 301 on a 400-wide photo gives min(100, 99) = 99.
        int l = Math.min(Math.round(crop.left), bitmap.getWidth() - w);
        int t = Math.min(Math.round(crop.top), bitmap.getHeight() - h);
        return Bitmap.createBitmap(bitmap, l, t, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // CENTER keeps the aspect ratio. A 400x300 photo in an 800x800 view scales by 2 to
        // 800x600, set 100 pixels down.
        toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h),
                Matrix.ScaleToFit.CENTER);
        // The inverse turns touch points in view pixels back into photo pixels.
        toView.invert(toBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, toView, null);
        if (!showOverlay) {
            return;
        }
        RectF r = new RectF();
        toView.mapRect(r, crop);
        // Four bands cover the view: top, bottom, then left and right limited to the window's
        // height, so no area is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), r.top, dim);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), dim);
        canvas.drawRect(0, r.top, r.left, r.bottom, dim);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, dim);
        canvas.drawRect(r, line);
        // && binds before ||, so ON always shows the thirds lines and ON_TOUCH shows them only
        // while a finger is down.
        if (guidelines == Guidelines.ON || guidelines == Guidelines.ON_TOUCH && touching) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(r.left + r.width() * i / 3, r.top, r.left + r.width() * i / 3, r.bottom, line);
                canvas.drawLine(r.left, r.top + r.height() * i / 3, r.right, r.top + r.height() * i / 3, line);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass through, and the window stays where it is.
        if (!showOverlay) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        // Maps the point into photo pixels, the same space that crop, lastX and slop use.
        toBitmap.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // A corner within 24dp of the finger is resized, else a touch inside moves the window.
                float slop = toBitmap.mapRadius(24 * getResources().getDisplayMetrics().density);
                // A touch outside the window and away from any corner gives NONE, and the
                // following moves do nothing.
                action = crop.contains(p[0], p[1]) ? MOVE : NONE;
                // Bit 0 of i picks the right edge and bit 1 the bottom edge. This runs after the
                // inside test, so a corner wins over MOVE, and when corners lie close together the
                // last matching one wins.
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(p[0] - ((i & 1) != 0 ? crop.right : crop.left)) < slop
                            && Math.abs(p[1] - ((i & 2) != 0 ? crop.bottom : crop.top)) < slop) {
                        action = i;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Without multi-touch a second finger changes nothing, and the first finger's
                // action carries on.
                if (multiTouch) {
                    action = PINCH;
                    startSpan = span(event);
                    startCrop.set(crop);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (action == PINCH) {
                    // The span ratio has no unit, so measuring span in view pixels still gives the
                    // right scale for the photo-space window.
                    pinch(span(event) / startSpan);
                } else if (action == MOVE) {
                    // Each delta is clamped so the window stays inside the photo. With left at 10,
                    // a delta of -30 becomes -10.
                    crop.offset(Math.max(-crop.left, Math.min(p[0] - lastX, bitmap.getWidth() - crop.right)),
                            Math.max(-crop.top, Math.min(p[1] - lastY, bitmap.getHeight() - crop.bottom)));
                } else if (action != NONE) {
                    resize(action, p[0], p[1]);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger ends the pinch, and the finger still down does nothing until
                // a new touch starts.
                action = NONE;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                action = NONE;
                break;
        }
        // lastX and lastY are updated on every event, including the finger down, so the first move
        // is measured from the touch point.
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }

    float minSide() {
        // The smallest window side is a tenth of the photo's shorter side, the limit that resize
        // and pinch both keep.
        return Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
    }

    static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    /** Corner 0 top left, 1 top right, 2 bottom left, 3 bottom right, follows the finger; the opposite one stays. */
    void resize(int corner, float x, float y) {
        boolean right = (corner & 1) != 0, bottom = (corner & 2) != 0;
        // ox and oy give the opposite corner, which stays fixed while the grabbed one moves.
        float ox = right ? crop.left : crop.right, oy = bottom ? crop.top : crop.bottom;
        // Example: a right corner with ox = 100, minSide 30 and a 400-wide photo. x = 120 gives
        // max(120, 130) = 130, so w = 30. x = 500 gives min(500, 400) - 100 = 300.
        float w = right ? Math.min(Math.max(x, ox + minSide()), bitmap.getWidth()) - ox
                : ox - Math.max(Math.min(x, ox - minSide()), 0);
        float h = bottom ? Math.min(Math.max(y, oy + minSide()), bitmap.getHeight()) - oy
                : oy - Math.max(Math.min(y, oy - minSide()), 0);
        if (fixAspect) {
            // With a fixed ratio both sides shrink to the smaller one while the opposite corner
            // stays put, so the square never grows past either clamp.
            w = h = Math.min(w, h);
        }
        float l = right ? ox : ox - w, t = bottom ? oy : oy - h;
        crop.set(l, t, l + w, t + h);
    }

    /** Scales the window from when the second finger came down about its centre, kept inside the photo. */
    void pinch(float factor) {
        // Caps the factor so the scaled window fits in the photo, and the next line keeps its
        // shorter side at least minSide.
        factor = Math.min(factor, Math.min(bitmap.getWidth() / startCrop.width(), bitmap.getHeight() / startCrop.height()));
        factor = Math.max(factor, minSide() / Math.min(startCrop.width(), startCrop.height()));
        float w = startCrop.width() * factor / 2, h = startCrop.height() * factor / 2;
        // When the scaled window would cross an edge, the centre is pushed inward instead of
        // shrinking the window further.
        float cx = Math.min(Math.max(startCrop.centerX(), w), bitmap.getWidth() - w);
        float cy = Math.min(Math.max(startCrop.centerY(), h), bitmap.getHeight() - h);
        crop.set(cx - w, cy - h, cx + w, cy + h);
    }
}
