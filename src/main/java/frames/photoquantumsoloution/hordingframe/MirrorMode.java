package frames.photoquantumsoloution.hordingframe;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * One mirror layout of MirrorActivity: the window of the photo that is copied (srcRect), the
 * count tiles it is drawn into (rect1 to rect4), the flips of the copies after the first
 * (matrix1 to matrix3), how a drag moves the window (touchMode) and the whole area covered.
 */
public class MirrorMode {
    public int count;
    public RectF rect1, rect2, rect3, rect4;
    public Matrix matrix1, matrix2, matrix3;
    public int touchMode;
    public RectF rectTotalArea;
    RectF srcRect;
    Rect drawBitmapSrc = new Rect();

    public MirrorMode(int count, RectF srcRect, RectF rect1, RectF rect2, RectF rect3, RectF rect4,
                      Matrix matrix1, Matrix matrix2, Matrix matrix3, int touchMode, RectF rectTotalArea) {
        this.count = count;
        this.rect1 = rect1;
        this.rect2 = rect2;
        this.rect3 = rect3;
        this.rect4 = rect4;
        this.matrix1 = matrix1;
        this.matrix2 = matrix2;
        this.matrix3 = matrix3;
        this.touchMode = touchMode;
        this.rectTotalArea = rectTotalArea;
        setSrcRect(srcRect);
    }

    public MirrorMode(int count, RectF srcRect, RectF rect1, RectF rect2, Matrix matrix1, int touchMode,
                      RectF rectTotalArea) {
        this(count, srcRect, rect1, rect2, null, null, matrix1, null, null, touchMode, rectTotalArea);
    }

    /** The live window: a drag edits it in place, then updateBitmapSrc takes the change. */
    public RectF getSrcRect() {
        return srcRect;
    }

    public void setSrcRect(RectF srcRect) {
        this.srcRect = srcRect;
        updateBitmapSrc();
    }

    public Rect getDrawBitmapSrc() {
        return drawBitmapSrc;
    }

    public void updateBitmapSrc() {
        srcRect.round(drawBitmapSrc);
    }
}
