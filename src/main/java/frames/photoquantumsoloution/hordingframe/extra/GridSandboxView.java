/*
 * Draws one bitmap that the user drags with one finger and scales and rotates with two, using
 * GridTouchManager to track the pointers. onTouch updates position, scale and angle, and onDraw
 * rebuilds the transform from them on every frame. Every touch first writes the view's screen
 * position, and then the first finger's point, into the static GridUtil.x and GridUtil.y, and
 * calls GridMainActivity.disableall().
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

import frames.photoquantumsoloution.hordingframe.GridMainActivity;
import frames.photoquantumsoloution.hordingframe.GridUtil;

public class GridSandboxView extends View implements View.OnTouchListener{
	// Program
	public Context ctx;	
	// Sprite
	private Bitmap bitmap;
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
	 * Set on the first draw, when position is moved to the view's centre.
	 */
	private boolean isInitialized = false;
	
	public GridSandboxView(Context context, Bitmap bitmap) {
      super(context);
      this.bitmap = bitmap;
      // Set here and again by setBitmap, which centres a replacement on its own size.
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
      if(!isInitialized) {
    	  int centerX = getWidth() / 2;
	      int centerY = getHeight() / 2;
	      position.set(centerX, centerY);
	      isInitialized = true;
      }
      
      
      // Paint
	  Paint paint = new Paint();
	  
	  
        
	  
      // Render bitmap to canvas
	  transform.reset();
	  // Centres the bitmap on the origin, rotates, scales, and then moves it to position. Example:
	  // a 400 x 400 bitmap at scale 0.5, angle 0 and position (300, 300) draws from (200, 200) to
	  // (400, 400).
	  transform.postTranslate(-width/2f, -height/2f);
	  transform.postRotate(getDegreesFromRadians(angle));
	  transform.postScale(scale, scale);
      transform.postTranslate(position.getX(), position.getY());
      canvas.drawBitmap(bitmap, transform, paint);
    }
	
	// Touch Handler
	private Vector2D vca = null;
	private Vector2D vcb = null;
	private Vector2D vpa = null;
	private Vector2D vpb = null;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	  vca = null;
      vcb = null;
      vpa = null;
      vpb = null;
      int contain[] = new int[2];
      v.getLocationOnScreen(contain);
      GridUtil.x = contain[0] ;
      // The view's screen top plus 180; with one finger down this is replaced by the touch point.
      GridUtil.y = contain[1] + 180;
      GridMainActivity.disableall();
      try{
      touchManager.update(event);
	  if(touchManager.getPressCount() == 1) {
        // Touch points
		vca = touchManager.getPoint(0);
		GridUtil.x = (int)vca.getX();
		GridUtil.y = (int) vca.getY();
		vpa = touchManager.getPreviousPoint(0);
 	    		    	  
    	// Move sprite
    	position.add(touchManager.moveDelta(0));
      }
      else if(touchManager.getPressCount() == 2) {			  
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
        // Zero previous distance is skipped so there is no division by zero. Between 0.1 and 3.0,
        // scale is multiplied by the distance ratio; outside that range it snaps back to 2.9 or
        // 0.11 and that event's ratio is ignored.
        if(previousDistance != 0f) {
        	if(scale > 0.1f && scale < 3.0f)
      	  {
      		  scale *= currentDistance/previousDistance;
      	  }
      	  else if(scale > 3.0f)
      	  {
      		scale = 2.9f;
      	  }
      	  else if(scale < 0.1f)
      	  {
      		scale = 0.11f;
      	  }
        }
        
        // Rotation
        angle -= Vector2D.getSignedAngleBetween(vcab, vpab);        
	  }

	  // Redraw
	  this.invalidate();
      }
      catch (Throwable t)
      {
   	  }
    
      // Returning false leaves the event to the view's own onTouchEvent.
      return false;
	}
	
	//convert radians to degrees
	private static float getDegreesFromRadians(float angle) {
		return (float)(angle * 180.0 / Math.PI);
	}
	public void show(String s)
	{
		Toast.makeText(getContext(),s,Toast.LENGTH_SHORT).show();
	}
	
}
