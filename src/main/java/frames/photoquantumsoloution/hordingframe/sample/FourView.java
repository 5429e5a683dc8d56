/*
 * FrameLayout that crops its children to a square standing on a corner and strokes it in white.
 * onSizeChanged builds the shape with setPolygon and four vertices. Its radius is half the shorter
 * side, so the diamond fits inside the view.
 */
package frames.photoquantumsoloution.hordingframe.sample;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FourView extends FrameLayout {

    /**
     * Rebuilt on each resize and used by dispatchDraw for both the clip and the border.
     */
    private Path path = new Path();
    Paint paint;

    int borderColor;


    public FourView(Context context) {
        super(context);
        init();
    }

    public FourView(Context context, AttributeSet attrs) {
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
        float cx = w/2f;
        float cy = h/2f;
        path.reset();
        // For a 200x100 view, shortest is 50 and the vertices are (150,50), (100,100), (50,50) and
        // (100,0). The y axis points down, so the second vertex is the bottom one.
        setPolygon(cx,cy,shortest,4);
        path.close();

    }

    public void setPolygon(float cx, float cy, float r, int verts){
        double section = 2.0 * Math.PI / verts;

        path.reset();
        path.moveTo((float)(cx + r * Math.cos(0)), (float)(cy + r * Math.sin(0)));
        // Vertex i lies at angle i times section, measured around the centre.
        for (int i = 1; i < verts; i++){
            path.lineTo((float)(cx + r * Math.cos(section * i)), (float)(cy + r * Math.sin(section * i)));
        }
        path.close();
    }


    // Heart outline from four cubic curves, scaled to w x h.
    public void heart(int w, int h){
        // This appends without a reset, so it adds to the diamond instead of replacing it.
        path.moveTo(w/2,h/5);
        path.cubicTo(w*5/14,0,0,h/15,w/28,h*2/5);
        path.cubicTo(w/14,h*2/3,w*3/7,h*5/6,w/2,h);
        path.cubicTo(w*4/7,h*5/6,w*13/14,h*2/3,w*27/28,h*2/5);
        path.cubicTo(w,h/15,w*9/14,0,w/2,h/5);

    }



    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clip, draw the children, stroke, then restore, so the clip does not leak to the parent's
        // later drawing.
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(save);
    }
}
