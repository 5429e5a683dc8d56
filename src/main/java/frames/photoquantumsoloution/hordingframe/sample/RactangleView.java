/*
 * FrameLayout that draws its children unclipped and then strokes a 12-pixel white rectangle around
 * the view's full bounds. onSizeChanged sets the rectangle to the new size.
 */
package frames.photoquantumsoloution.hordingframe.sample;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Only the AttributeSet constructor is declared, so the view is built with attributes, as in
 * layout inflation.
 */
public class RactangleView extends FrameLayout {

    private Path path = new Path();
    Paint paint;
    RectF rectangle = new RectF();
    int borderColor;

    public RactangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init(){
        borderColor = Color.WHITE;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(12);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int shortest = Math.min(w,h)/2;
        path.reset();
        path.close();
        // A new RectF is created for each size, covering 0,0 to w,h.
        rectangle = new RectF(0,0,w,h);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        // The children are drawn first, so the border sits on top of them.
        super.dispatchDraw(canvas);

        // Empty until onSizeChanged sets it to the view's bounds.
        canvas.drawRect(rectangle, paint);
        canvas.restoreToCount(save);
    }
}
