/*
 * Fills an offscreen bitmap with a pattern image, a color or plain white, then on each draw clears
 * one shape from it, optionally strokes the shape's outline in white, and composites the bitmap
 * onto the view. onSizeChanged builds the bitmap, its canvas and the inset rectangle, and onDraw
 * returns early until those exist. The shape builders all overwrite one shared path field, which
 * onDraw passes to both the clearing paint and the outline paint. Shape codes 1 through 14 each
 * select one shape, with wider margins than the 10 dp and 5 dp used by FocusView.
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

public class FocusViewInsta extends View {
    /**
     * Set only by the first constructor; when both are true isPattres wins in onSizeChanged.
     */
    boolean isColed, isPattres;
    /**
     * coloedOrPosi holds the back argument and is read as an index into GridUtil.img1 when
     * isPattres is set, as a color value when only isColed is set, and not at all otherwise.
     */
    int shapeposition, x, y, width, height, coloedOrPosi;
    RectF rectangle;
    /**
     * CLEAR mode wipes covered pixels of mBitmap to full transparency.
     */
    private Paint mCutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusViewInsta(Context context, boolean coled, boolean pattres, int pos, int x, int y, int back) {
        super(context);
        isColed = coled;
        isPattres = pattres;
        this.shapeposition = pos;
        this.coloedOrPosi = back;
        init();
    }

    /**
     * White outline paint, used only when Util.checkbox is true.
     */
    Paint paint1;

    public FocusViewInsta(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public FocusViewInsta(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }


    /**
     * Runs from every constructor so path and the paints exist before sizing. The shadow offsets
     * here are raw pixels, not dp, and SRC_IN keeps the stroke only where mBitmap still has alpha.
     */
    private void init() {
        mCutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCutPaint.setAntiAlias(true);


        path = new Path();
        paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(Color.WHITE);
        paint1.setShadowLayer(4, 0, 6, Color.BLACK);
        paint1.setStrokeWidth(5);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }


    private Canvas mInternalCanvas;

    private Bitmap mBitmap;

    /**
     * Rounds to the nearest pixel: at density 1.5 a 35 dp margin is 52.5, which rounds to 53.
     */
    public int dpToPx(int dp) {
        float s = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * s);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {


        // Detaches the old canvas and recycles the old bitmap before making a new one at the new
        // size, so any earlier cut-out is gone until onDraw runs again.
        super.onSizeChanged(w, h, oldw, oldh);

        if (mInternalCanvas != null) {
            mInternalCanvas.setBitmap(null);
            mInternalCanvas = null;
        }

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds = true;

        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);


        // The pattern bitmap is scaled to cover the whole w by h area; the color branch fills with
        // coloedOrPosi, and the fallback fills with white.
        if (isPattres) {

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), GridUtil.img1[coloedOrPosi])
                    .copy(Bitmap.Config.ARGB_8888, true);

            mInternalCanvas = new Canvas(mBitmap);
            mInternalCanvas.drawBitmap(bitmap, null, new Rect(0, 0, w, h), null);
        }else if (isColed) {

            mInternalCanvas = new Canvas(mBitmap);

            mInternalCanvas.drawColor(coloedOrPosi);


        } else {

            mInternalCanvas = new Canvas(mBitmap);

            mInternalCanvas.drawColor(Color.WHITE);


        }


        // 70 dp inset on each side; at density 2 a 600 by 400 view gives a rectangle from (140,
        // 140) to (460, 260).
        rectangle = new RectF(dpToPx(70), dpToPx(70), getWidth() - dpToPx(70), getHeight() - dpToPx(70));

    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Nothing is drawn until onSizeChanged has supplied the bitmap and canvas.
        if (mInternalCanvas == null) return;
        if (mBitmap == null) return;


        width = getWidth();
        height = getHeight();
        // Half the shorter side less 35 dp; at 600 by 400 px and density 2 this is 200 - 70 = 130,
        // and a short side of 70 dp or less gives zero or a negative value.
        int radius = Math.min(width, height) / 2 - dpToPx(35);


        if (shapeposition == 1) {/* Heart*/

            // The heart always gets a square sized from the shorter side less 8 dp, so it keeps
            // its proportions on wide views.
            if (width > height) {
                heart(height - dpToPx(8), height - dpToPx(8));
            } else if (height >= width) {
                heart(width - dpToPx(8), width - dpToPx(8));
            }
            // The shape is cleared first, then the same geometry is stroked with paint1 so the
            // white outline traces the edge of the hole.
            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 2) {/*Circle*/

            mInternalCanvas.drawCircle(width / 2, height / 2, radius, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawCircle(width / 2, height / 2, radius, paint1);

            }
        } else if (shapeposition == 3) {

            mInternalCanvas.drawRect(rectangle, mCutPaint);
            if (Util.checkbox) {
                mInternalCanvas.drawRect(rectangle, paint1);

            }
        } else if (shapeposition == 4) {/*Rounded rectangle*/

            // Fixed 40 px corner radii, independent of screen density.
            mInternalCanvas.drawRoundRect(rectangle, 40, 40, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawRoundRect(rectangle, 40, 40, paint1);

            }

        } else if (shapeposition == 5) {

            setStar((float) (width / 2),
                    (float) (height / 2),
                    radius,
                    radius * 0.6f,
                    8);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {
                mInternalCanvas.drawPath(path, paint1);

            }


        } else if (shapeposition == 6) {/*Diamond*/


            // N = 4 from angle 0 puts corners right of, below, left of and above the centre.
            setPolygon(width / 2, height / 2, radius, 4);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {
                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 7) {

            setPolygon(width / 2,
                    height / 2,
                    radius,
                    5);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 8) {

            setPolygon(width / 2,
                    height / 2,
                    radius,
                    8);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 9) {

            setPolygon(width / 2, height / 2, radius, 6);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 10) {

            setStar((float) (width / 2),
                    (float) (height / 2),
                    radius,
                    radius * 0.6f,
                    5);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 11) {

            setStar((float) (width / 2),
                    (float) (height / 2),
                    radius,
                    radius * 0.6f,
                    6);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }

        } else if (shapeposition == 12) {

            if (width > height) {
                // The 100 here is in pixels, not dp; at 600 by 400 the side is 300, so the apex is
                // (300, 50) and the base spans (150, 350) to (450, 350).
                drawTriangle(width / 2, (height / 2),
                        height - 100);

                mInternalCanvas.drawPath(path, mCutPaint);
                if (Util.checkbox) {

                    mInternalCanvas.drawPath(path, paint1);

                }


            } else {
                drawTriangle(width / 2, (height / 2),
                        width - 100);

                mInternalCanvas.drawPath(path, mCutPaint);
                if (Util.checkbox) {

                    mInternalCanvas.drawPath(path, paint1);

                }
            }

        } else if (shapeposition == 13) {

            // N = 3 from angle 0 points one corner to the right, unlike shape 12 whose apex points
            // up.
            setPolygon(width / 2, height / 2, radius, 3);

            mInternalCanvas.drawPath(path, mCutPaint);
            if (Util.checkbox) {

                mInternalCanvas.drawPath(path, paint1);

            }


        } else if (shapeposition == 14) {

            // N = 4 puts outer points right, below, left and above, with inner corners at
            // 45-degree offsets and 0.6 of the radius.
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


        // Cleared pixels remain transparent when the bitmap lands on the view canvas.
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }


    /**
     * Every builder resets this before adding its shape, so onDraw always draws only the latest
     * one.
     */
    private Path path;

    /**
     * Base a and height a centred on (x1, y1). The reset drops any earlier shape.
     */
    public void drawTriangle(int x1, int y1, int a) {

        // a / 2 truncates: a = 301 gives 150 on each side of the centre.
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
        // For N = 8, section is 45 degrees and inner vertices sit at 22.5 degrees plus multiples
        // of 45, giving 16 vertices; the first outer point lies straight right of the centre.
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
        // For N = 5 the steps are 72 degrees; the loop adds N - 1 vertices after the start and
        // close joins the last back to the first.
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
     * Fractions of w and h with integer division, anchored at the top left. The path is reset
     * first.
     */
    public void heart(int w, int h) {
        // For h = 300 the control points fall at h / 5 = 60, h / 15 = 20, 2 * h / 5 = 120 and 5 *
        // h / 6 = 250, and the bottom tip is at h = 300.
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


}
