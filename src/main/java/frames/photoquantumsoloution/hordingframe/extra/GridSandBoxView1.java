/*
 * Draws one bitmap that one finger drags and two fingers scale and rotate, with GridTouchManager
 * tracking the pointers. onTouch updates position, scale and angle, and onDraw rebuilds the matrix
 * from them on every frame, so the bitmap turns and grows about its centre. Its touch handling
 * writes no state outside this view, and it consumes every touch event.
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

public class GridSandBoxView1 extends View implements View.OnTouchListener{
	// Program
	public Context c;	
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
	public static boolean single= true;
	private GridTouchManager touchManager = new GridTouchManager(2);
	/**
	 * Set on the first draw, when position is moved to the view's centre.
	 */
	private boolean isInitialized = false;
	
	public static Bitmap z = null;
	private MotionEvent MotionEvent;
	public GridSandBoxView1(Context context, Bitmap bitmap) {
      super(context);
      this.c = context;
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
	  // Moves the bitmap's centre to the origin first, so rotation and scale act about its middle
	  // before the move to position.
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
      try{
      touchManager.update(event);
	  if(touchManager.getPressCount() == 1) {
        // Touch points
		vca = touchManager.getPoint(0);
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
        // Scale follows the ratio of current to previous finger distance while it is between 0.1
        // and 5.0, so 200 px to 100 px halves 2.0 to 1.0. Outside that range it snaps back to 4.9
        // or 0.11 and ignores that event's ratio.
        if(previousDistance != 0f) {
        	if(scale > 0.1f && scale < 5.0f)
      	  {
      		  scale *= currentDistance/previousDistance;
      	  }
      	  else if(scale > 5.0f)
      	  {
      		scale = 4.9f;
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
    
	  // Returning true keeps the rest of the gesture coming to this listener.
	  return true;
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
