/*
 * FrameLayout that crops its children to a shared Path and strokes that path as a white border.
 * Each size change rebuilds the path as a circle centred in the view. setPolygon and heart can
 * replace the shape or add to it, but the next resize overwrites their work.
 */
package frames.photoquantumsoloution.hordingframe.sample;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CircleView extends FrameLayout {

    /**
     * Built by onSizeChanged, setPolygon and heart, and read by dispatchDraw on every frame.
     */
    private Path path = new Path();
    Paint paint;

    int borderColor;


    public CircleView(Context context) {
        super(context);
        init();
    }

    public CircleView(Context context, AttributeSet attrs) {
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
        // The radius is half the shorter side, so a 300x200 view gets a circle at (150,100) with
        // radius 100.
        path.addCircle(cx,cy,Math.min(cx,cy),Path.Direction.CW);
        path.close();

    }

    public void setPolygon(float cx, float cy, float r, int verts){
        // This is the angle between vertices, for example π/2 for a square.
        double section = 2.0 * Math.PI / verts;

        path.reset();
        // The first vertex sits at angle 0, the point (cx + r, cy).
        path.moveTo((float)(cx + r * Math.cos(0)), (float)(cy + r * Math.sin(0)));
        for (int i = 1; i < verts; i++){
            path.lineTo((float)(cx + r * Math.cos(section * i)), (float)(cy + r * Math.sin(section * i)));
        }
        path.close();
    }


    // Heart outline from four cubic curves, scaled to w x h.
    public void heart(int w, int h){
        // Unlike setPolygon, this does not reset the path, so it appends a heart subpath to
        // whatever shape is already there.
        path.moveTo(w/2,h/5);
        path.cubicTo(w*5/14,0,0,h/15,w/28,h*2/5);
        path.cubicTo(w/14,h*2/3,w*3/7,h*5/6,w/2,h);
        path.cubicTo(w*4/7,h*5/6,w*13/14,h*2/3,w*27/28,h*2/5);
        path.cubicTo(w,h/15,w*9/14,0,w/2,h/5);

    }



    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are clipped before super draws them, and the stroke also stays clipped, so only
        // the inner 6 of its 12 pixels show.
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.drawPath(path, paint);
        canvas.restoreToCount(save);
    }
}
