/*
 * Fills an offscreen bitmap with a background and, on each draw, wipes one chosen shape out of it
 * with a CLEAR-mode paint, optionally outlines that shape, then copies the bitmap onto the view.
 * onSizeChanged must run first, since onDraw returns early until it has made the bitmap and its
 * canvas, and it also repaints the background from scratch at each new size. The shape builders
 * (drawTriangle, setStar, setPolygon, heart) all write into one shared path field, which onDraw
 * then hands to both paints. Shape codes 2 through 16 each select one shape, and any other value
 * only copies the bitmap.
 */
package frames.photoquantumsoloution.hordingframe.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import frames.photoquantumsoloution.hordingframe.GridUtil;
import frames.photoquantumsoloution.hordingframe.util.Util;

public class FocusView extends View {
    /**
     * Index into GridUtil.img given by the first constructor and read by onSizeChanged; the
     * attribute constructors leave it at 0.
     */
    int back;
    /**
     * shapeposition picks the onDraw branch and stays 0 under the attribute constructors, so those
     * draw no shape; width and height are refreshed from the view at the start of every onDraw.
     */
    int shapeposition, x, y, width, height;
    /**
     * Rebuilt in each onSizeChanged with a 10 dp inset on every side; shapes 4, 5 and 6 use it.
     */
    RectF rectangle;
    /**
     * CLEAR transfer mode makes anything drawn with this paint set the covered pixels of mBitmap
     * to full transparency instead of adding color.
     */
    private Paint mCutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusView(Context context, int back, int shapeposition, int x, int y) {
        super(context);
        this.back = back;
        this.shapeposition = shapeposition;
        init();
    }

    /**
     * Outline paint, used only when Util.checkbox is true.
     */
    Paint paint1;

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public FocusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Every constructor calls this, so path and both paints exist before any size change or draw.
     * SRC_IN on paint1 keeps its stroke only where mBitmap still has alpha, so the half of the
     * outline lying inside a cleared shape does not show.
     */
    private void init() {
        mCutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCutPaint.setAntiAlias(true);


        path = new Path();
        paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(Util.strokeColor);
        paint1.setShadowLayer(dpToPx(2), 0, dpToPx(3), Color.BLACK);
        paint1.setStrokeWidth(5);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Bound to mBitmap; shapes are cut into the bitmap through it rather than into the view's
     * canvas, so the hole survives into what onDraw finally composites.
     */
    private Canvas mInternalCanvas;

    private Bitmap mBitmap;


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {


        // The old canvas is detached and the old bitmap recycled before a new one of w by h is
        // made, so any shape cut earlier is lost until the next onDraw cuts it again.
        super.onSizeChanged(w, h, oldw, oldh);

        System.gc();

        if (mInternalCanvas != null) {
            mInternalCanvas.setBitmap(null);
            mInternalCanvas = null;
        }

        Util.megabytesFree();


        if (mBitmap != null) {
            if (!mBitmap.isRecycled()) mBitmap.recycle();
            mBitmap = null;
        }

        mBitmap = Util.createBitmap(w, h);

        // GridUtil.img entries above index 17 are decoded as drawable resources and scaled over
        // the whole bitmap; entries at 17 or below go straight to drawColor as color values.
        if (back > 17) {

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), GridUtil.img[back])
                    .copy(Bitmap.Config.ARGB_8888, true);

            mInternalCanvas = new Canvas(mBitmap);

            mInternalCanvas.drawBitmap(bitmap, null, new Rect(0, 0, w, h), null);

            // The decoded copy is only needed for this one draw; its pixels now live in mBitmap.
            bitmap.recycle();

        } else if (back <= 17) {

            mInternalCanvas = new Canvas(mBitmap);

            mInternalCanvas.drawColor(GridUtil.img[back]);

        }



        rectangle = new RectF(dpToPx(10), dpToPx(10), getWidth() - dpToPx(10), getHeight() - dpToPx(10));

    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Both guards hold until the first onSizeChanged has run.
        if (mInternalCanvas == null) return;
        if (mBitmap == null) return;


        width = getWidth();
        height = getHeight();
        // Half the shorter side less a 5 dp margin; at 600 by 400 px and density 2 this is 200 -
        // 10 = 190.
        int radius = Math.min(width, height) / 2 - dpToPx(5);


        if (shapeposition == 2) {/* Heart*/

            // On a wide view the heart is stretched to width and height less 8 dp each; otherwise
            // it gets a square whose side is the width less 8 dp.
            if (width > height) {
                heart(width - dpToPx(8), height - dpToPx(8));
            } else if (height >= width) {
                heart(width - dpToPx(8), width - dpToPx(8));
            }
            // Each branch first clears the shape, then strokes the very same geometry with paint1
            // so the outline traces the edge of the hole.
            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 3) {/*Circle*/

            mInternalCanvas.drawCircle(width / 2, height / 2, radius, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawCircle(width / 2, height / 2, radius, paint1);

            }
        } else if (shapeposition == 4) {

            mInternalCanvas.drawRect(rectangle, mCutPaint);
            if (Util.checkbox) {
                mInternalCanvas.drawRect(rectangle, paint1);

            }
        } else if (shapeposition == 5) {/*Rounded rectangle*/

            // Fixed 40 px corner radii, independent of screen density.
            mInternalCanvas.drawRoundRect(rectangle, 40, 40, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawRoundRect(rectangle, 40, 40, paint1);

            }

        } else if (shapeposition == 6) {

            // Corner radii are half the view's width and height rather than the fixed 40 used by
            // shape 5.
            mInternalCanvas.drawRoundRect(rectangle, width / 2, height / 2, mCutPaint);
            if (Util.checkbox) {
                mInternalCanvas.drawRoundRect(rectangle, width / 2, height / 2, paint1);

            }

        } else if (shapeposition == 7) {

            // Eight outer points with inner corners at 0.6 of the radius.
            setStar((float) (width / 2),
                    (float) (height / 2),
                    radius,
                    radius * 0.6f,
                    8);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {
                mInternalCanvas.drawPath(path, paint1);

            }


        } else if (shapeposition == 8) {/*Diamond*/

            // With N = 4 and the first vertex at angle 0, the corners lie right of, below, left of
            // and above the centre, giving a diamond.
            setPolygon(width / 2, height / 2, radius, 4);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {
                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 9) {

            setPolygon(width / 2,
                    height / 2,
                    radius,
                    5);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 10) {

            setPolygon(width / 2,
                    height / 2,
                    radius,
                    8);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 11) {

            setPolygon(width / 2, height / 2, radius, 6);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 12) {

            setStar((float) (width / 2),
                    (float) (height / 2),
                    radius,
                    radius * 0.6f,
                    5);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 13) {

            setStar((float) (width / 2),
                    (float) (height / 2),
                    radius,
                    radius * 0.6f,
                    6);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 14) {

            if (width > height) {
                // The side equals the shorter view dimension, so the triangle spans it fully: at
                // 600 by 400 the centre is (300, 200), a = 400, the apex is (300, 0) and the base
                // runs from (100, 400) to (500, 400).
                drawTriangle(width / 2, (height / 2),
                        height);

                mInternalCanvas.drawPath(path, mCutPaint);
                if (Util.checkbox) {

                    mInternalCanvas.drawPath(path, paint1);

                }


            } else {
                drawTriangle(width / 2, (height / 2),
                        width);

                mInternalCanvas.drawPath(path, mCutPaint);
                if (Util.checkbox) {

                    mInternalCanvas.drawPath(path, paint1);

                }
            }

        } else if (shapeposition == 15) {

            // N = 3 from angle 0 puts one corner pointing right, unlike shape 14 whose apex points
            // up.
            setPolygon(width / 2, height / 2, radius, 3);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }


        } else if (shapeposition == 16) {

            setStar((float) (width / 2),
                    (float) (height / 2),
                    radius,
                    radius * 0.6f,
                    4);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }

        }


        // The cleared pixels stay transparent in the composited result.
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    public int dpToPx(int dp) {
        // Scales by the screen density. For example, density 2.0 turns 10 dp into 20 px.
        float s = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * s);
    }


    /**
     * Shared by every shape builder and by onDraw; all builders except createHeartItem reset it
     * first, so only the most recently built shape is drawn.
     */
    private Path path;

    /**
     * Base a and height a centred on (x1, y1) with the apex up. The reset drops any earlier shape.
     */
    public void drawTriangle(int x1, int y1, int a) {

        // Integer division drops odd remainders: a = 401 gives 200 on each side of the centre.
        int a_2 = a / 2;
        path.reset();
        path.moveTo(x1, y1 - a_2);
        path.lineTo(x1 - a_2, y1 + a_2);
        path.lineTo(x1 + a_2, y1 + a_2);
        path.lineTo(x1, y1 - a_2);
        path.close();
    }

    /**
     * Builds a star path around the given center
     *
     * @param centerX     Center X coordinate
     * @param centerY     Center Y coordinate
     * @param radius      Outer radius
     * @param innerRadius Inner radius
     * @param N           Number of points
     */
    public void setStar(float centerX, float centerY, float radius, float innerRadius, int N) {
        // section is the angle between outer points; for N = 5 it is 72 degrees, and inner
        // vertices fall at 36 degrees plus multiples of 72, so the path has 2N vertices. Angle 0
        // points right, and because canvas y grows downward the points advance clockwise on
        // screen.
        double section = 2.0 * Math.PI / N;
        path.reset();
        /*set up starting point*/
        path.moveTo((float) (centerX + radius * Math.cos(0)), (float) (centerY + radius * Math.sin(0)));
        path.lineTo((float) (centerX + innerRadius * Math.cos(0 + section / 2.0)), (float) (centerY + innerRadius * Math.sin(0 + section / 2.0)));
        for (int i = 1; i < N; i++) {
            path.lineTo((float) (centerX + radius * Math.cos(section * i)), (float) (centerY + radius * Math.sin(section * i)));
            path.lineTo((float) (centerX + innerRadius * Math.cos(section * i + section / 2.0)), (float) (centerY + innerRadius * Math.sin(section * i + section / 2.0)));
        }
        path.close();
    }

    /**
     * Create polygonal path
     *
     * @param centerX Center X coordinate
     * @param centerY Center Y coordinate
     * @param radius  Exterior radius
     * @param N       Number of corners
     */
    public void setPolygon(float centerX, float centerY, float radius, int N) {
        // N = 6 gives 60-degree steps from the vertex straight right of the centre; the loop adds
        // N - 1 more vertices and close joins the last back to the first.
        double section = 2.0 * Math.PI / N;
        path.reset();
        /*set up starting point*/
        path.moveTo((float) (centerX + radius * Math.cos(0)), (float) (centerY + radius * Math.sin(0)));
        for (int i = 1; i < N; i++) {
            path.lineTo((float) (centerX + radius * Math.cos(section * i)), (float) (centerY + radius * Math.sin(section * i)));

        }
        path.close();
    }

    

    /**
     * Spans 0 to w and 0 to h from the top-left origin, replacing any earlier shape in path.
     * Integer division: w = 280 gives w / 28 = 10 and 27 * w / 28 = 270.
     */
    public void heart(int w, int h) {
        path.reset();

        path.moveTo(w / 2, h / 5);

        // Top left arc
        path.cubicTo(w * 5 / 14, 0,
                0, h / 15,
                w / 28, 2 * h / 5);

        // Left mid arc
        path.cubicTo(w / 14, 2 * h / 3,
                3 * w / 7, 5 * h / 6,
                w / 2, h);

        // Right mid arc
        path.cubicTo(4 * w / 7, 5 * h / 6,
                13 * w / 14, 2 * h / 3,
                27 * w / 28, 2 * h / 5);

        // Top right arc
        path.cubicTo(w, h / 15,
                9 * w / 14, 0,
                w / 2, h / 5);

    }

    /**
     * Appends to path without resetting it. left is used as both the x and y origin, so the
     * outline spans left to left + w on each axis; for left = 0 and w = 100 it starts at (0, 25)
     * and its bottom point is (50, 100).
     */
    public void createHeartItem(float left, float w) {

        float mid_x = left + w / 2.0f;

        path.moveTo(left, left + w / 4.0f);
        path.quadTo(left, left, left + w / 4.0f, left);
        path.quadTo(mid_x, left, mid_x, left + w / 4.0f);
        path.quadTo(mid_x, left, left + 3.0f * w / 4.0f, left);
        path.quadTo(left + w, left, left + w, left + w / 4.0f);
        path.quadTo(left + w, mid_x, left + 3.0f * w / 4.0f, left + 3.0f * w / 4.0f);
        path.lineTo(mid_x, left + w);
        path.lineTo(left + w / 4.0f, left + 3.0f * w / 4.0f);
        path.quadTo(left, mid_x, left, left + w / 4.0f);
    }


}
