package frames.photoquantumsoloution.hordingframe.extra;

import android.view.MotionEvent;

/**
 * Keeps the current and previous position of up to maxPoints fingers, from one motion event to
 * the next, for the sandbox views' drag, pinch and rotate.
 */
public class GridTouchManager {
    private final Vector2D[] points, previousPoints;
    private int pressCount;

    public GridTouchManager(int maxPoints) {
        points = new Vector2D[maxPoints];
        previousPoints = new Vector2D[maxPoints];
    }

    public void update(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_MOVE) {
            // A finger came or went: indices may now name other fingers, so the gesture restarts
            // from the current positions.
            for (int i = 0; i < points.length; i++) {
                points[i] = previousPoints[i] = null;
            }
        }
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        pressCount = 0;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            return;
        }
        for (int i = 0; i < event.getPointerCount() && pressCount < points.length; i++) {
            if (i == lifted) {
                continue;
            }
            Vector2D now = new Vector2D(event.getX(i), event.getY(i));
            previousPoints[pressCount] = points[pressCount] == null ? now : points[pressCount];
            points[pressCount] = now;
            pressCount++;
        }
    }

    public int getPressCount() {
        return pressCount;
    }

    public Vector2D getPoint(int index) {
        return points[index];
    }

    public Vector2D getPreviousPoint(int index) {
        return previousPoints[index];
    }

    public Vector2D moveDelta(int index) {
        return Vector2D.subtract(points[index], previousPoints[index]);
    }

    public Vector2D getVector(int a, int b) {
        return Vector2D.subtract(points[b], points[a]);
    }

    public Vector2D getPreviousVector(int a, int b) {
        return Vector2D.subtract(previousPoints[b], previousPoints[a]);
    }
}
