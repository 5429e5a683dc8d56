/*
 * Builds a movable clip-art view: a RelativeLayout that inflates a clip-art layout holding an
 * image, a ring and delete, rotate and scale handles, then sizes the given bitmap against a parent
 * layout and places it there. The constructor wires the listeners and passes the bitmap to
 * getFinalBitmap, which posts to the parent so its measured size is known, picks a size helper and
 * a corner, edge or centre slot from layoutId and pos, then applies the layout params and shows
 * the image. Dragging the body moves the view by its margins, the scale handle grows it around its
 * centre, the rotate handle turns it about its centre, and delete removes it from its parent. The
 * gestures share layoutParams and the basex/basey fields, and the freeze flag blocks every action.
 * The image field and the first layoutParams exist only once the posted sizing has run.
 */
package frames.photoquantumsoloution.hordingframe.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import frames.photoquantumsoloution.hordingframe.R;
import frames.photoquantumsoloution.hordingframe.util.Util;

public class ClipArtFreeStyle extends RelativeLayout {
	Bitmap originalBitmap , shadowBitmap;
	RelativeLayout clip;
	public LayoutInflater mInflater;
	RelativeLayout layGroup;
	RelativeLayout layBg ;
	/**
	 * Shared layout params: first created by the layout 1 branch or a size helper, moved by
	 * dragging, and reloaded from the view at each scale and rotate touch.
	 */
	RelativeLayout.LayoutParams layoutParams;
	ImageView image ;
	boolean isShadow;
	ImageButton btndel,btnscl,btnrot;
	float startDegree;
	/**
	 * basex and basey mean different things per gesture: the touch offset from the margins while
	 * dragging, the raw start point while scaling, and the start vector from the centre while
	 * rotating. margl, margt, basew and baseh hold the margins and size at the start of a scale,
	 * and pivx, pivy the centre while rotating.
	 */
	int margl, margt, basex, basey, basew, baseh, pivx, pivy, pos;
	ImageView imgring;
	/**
	 * The resized bitmap size plus a dp padding, set by every size helper and read by the
	 * placement code in getFinalBitmap.
	 */
	int boxWidth, boxHeight;
	/**
	 * Grows by one on each setImageId call, so successive calls give the image successive ids
	 * after the group's id.
	 */
	int imageIdOffset;
	String imageUri;
	/**
	 * When true, drag, scale, rotate and delete do nothing, but touches are still consumed and the
	 * handles still shown.
	 */
	boolean freeze=false;
	Context cntx;
	int spareHeight;
	int iv;
	String[] values;
	float opacity=1.0f;

	/**
	 * Holds the last bitmap produced by any size helper; getFinalBitmap puts it into the image
	 * after placement.
	 */
	public Bitmap newBitmap1=null;

	/**
	 * layout is the parent used to measure and place this view, bg the bitmap to show, and
	 * layoutId with pos choose its size and slot. getParent is later cast to RelativeLayout, so
	 * the view must be added to a RelativeLayout.
	 */
	public ClipArtFreeStyle(Context c, int finalWidth, Bitmap bg, int layoutId, RelativeLayout layout, int pos) {
		super(c);
		cntx=c;
		layGroup=this;
		basex=0;
		basey=0;
		pivx=0;
		pivy=0;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.clipart,this , true);
		btndel=(ImageButton)findViewById(R.id.del);
		btnrot=(ImageButton)findViewById(R.id.rotate);
		btnscl=(ImageButton)findViewById(R.id.sacle);
		imgring=(ImageView) findViewById(R.id.image);
		// Only posts the sizing work; image and layoutParams stay unset until the parent has been
		// laid out and the runnable runs.
		getFinalBitmap(layout,bg,layoutId, pos);
		
		layGroup.setOnTouchListener(new OnTouchListener() {

			final GestureDetector gestureDetector = new GestureDetector(cntx,
					new GestureDetector.SimpleOnGestureListener() {
				public boolean onDoubleTap(MotionEvent e)
			    {
					return false;
			    }
			});			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs before the freeze check, so any touch shows the handles again even on a
				// frozen view.
				visiball();
				if(!freeze)
				{
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					layGroup.invalidate();
					gestureDetector.onTouchEvent(event);
					      // Moves the view to the end of its parent's children so it draws above
					      // the other clip arts.
					      layGroup.bringToFront();
					layGroup.performClick();
					// Stores the finger's offset from the top-left margins, so each move keeps the
					// same point of the view under the finger.
					basex = (int) (event.getRawX() - layoutParams.leftMargin);
					basey = (int) (event.getRawY() - layoutParams.topMargin);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_POINTER_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					int X = (int) event.getRawX();
					int Y = (int) event.getRawY();
					layBg = (RelativeLayout) layGroup.getParent();
					// keep at least a third of the clip art inside the parent
					if (X - basex > -(layGroup.getWidth() * 2 / 3)) {
						// With a width of 300 and a parent 900 wide, leftMargin only changes while
						// X - basex stays between -200 and 800; outside that range the old margin
						// is kept and the view stops at the edge.
						if (X - basex < layBg.getWidth() - layGroup.getWidth() / 3) {
							layoutParams.leftMargin = X - basex;
						}
					}
					if (Y - basey > -(layGroup.getHeight() * 2 / 3)) {
						if (Y - basey < layBg.getHeight() - layGroup.getHeight() / 3) {
							layoutParams.topMargin = Y - basey;
						}
					}
					// Huge negative right and bottom margins keep those margins from squeezing the
					// view's size when it is dragged toward or past the parent's right or bottom
					// edge.
					layoutParams.rightMargin = -9999999;
					layoutParams.bottomMargin = -9999999;
					layGroup.setLayoutParams(layoutParams);
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				// Both branches return true, so the view consumes every touch whether frozen or
				// not.
				return true;
			}
			return true;
			}
		});
			
		btnscl.setOnTouchListener(new View.OnTouchListener() {
				
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!freeze)
				{
                    int X, Y;
                    X = (int) event.getRawX();
                    Y = (int) event.getRawY();
                 // Reloaded from the view so the scale works on the params actually applied,
                 // including any changed by dragging.
                 layoutParams = (RelativeLayout.LayoutParams) layGroup
                                 .getLayoutParams();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                           								layGroup.invalidate();
                           								// Raw screen coordinates of the touch start; each
                           								// move measures its drag vector from here.
                           								basex=X;
                           								basey=Y;
                                                      basew = layGroup.getWidth();
                                                      baseh = layGroup.getHeight();
        
                                                      int[] location = new int[2];
                         layGroup.getLocationOnScreen(location);
                         margl = layoutParams.leftMargin;
                         margt = layoutParams.topMargin;
                           break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                           break;
                    case MotionEvent.ACTION_POINTER_UP:
                           break;
                    case MotionEvent.ACTION_MOVE:
                    

                           	// project the drag onto the rotated axes and grow symmetrically
                           	float degree = (float) Math.toDegrees(Math.atan2(
                                         Y - basey, X - basex));
                           	// Normalises atan2's range of -180 to 180 into 0 to 360 degrees.
                           	if (degree < 0) {
                                  degree = degree + 360;
                           	}
                           	int dx = X - basex;
                           	int dy = Y - basey;
                           	// length and dy1 are the drag's parts along the view's own rotated x
                           	// and y axes, so with a rotated view the handle still grows along its
                           	// edges. At rotation 0 they are simply dx and dy, apart from int
                           	// truncation.
                           	int length = (int) (Math.sqrt(dx * dx + dy * dy) * Math.cos(Math
                                         .toRadians(degree - layGroup.getRotation())));
                           	int dy1 = (int) (Math.sqrt(dx * dx + dy * dy) * Math
                                         .sin(Math.toRadians(degree
                                                      - layGroup.getRotation())));
                           	// The size grows by twice the drag and the margin moves back by the
                           	// drag, keeping the centre fixed. At rotation 0, a drag of 40 px right
                           	// on a 300 px wide view gives width 380 and leftMargin margl - 40.
                           	int temp_width = basew + (2 * length);
                           	int temp_height = baseh + (2 * dy1);
                           	// A new size of 150 px or less is ignored on that axis, so the view
                           	// can't shrink below 151 px on either axis; the margin is only moved
                           	// together with its size.
                           	if (temp_width > 150) {
                                         layoutParams.width = temp_width;
                                         layoutParams.leftMargin = margl - length;
                           	}
                           	if (temp_height > 150) {
                                         layoutParams.height = temp_height;
                                         layoutParams.topMargin = margt - dy1;
                           	}
                           	layGroup.setLayoutParams(layoutParams);
                           	// Fires any long-click listener on each move, so the owner can respond
                           	// while the size changes.
                           	layGroup.performLongClick();
                    
                           	break;
                    case MotionEvent.ACTION_UP:
                           	break;
                    }
                    return true;
				}
				// Only reached while frozen, so it also returns true and consumes the touch.
				return freeze;
				
			}
		});

		btnrot.setOnTouchListener(new View.OnTouchListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                    if(!freeze)
                    {
                     layoutParams = (RelativeLayout.LayoutParams) layGroup
                                  .getLayoutParams();
                     		layBg = (RelativeLayout) getParent();
                     		int location[]=new int[2];
                     		layBg.getLocationOnScreen(location);
                        // Touch point relative to the parent, in the same frame as the margins the
                        // pivot is built from.
                        int X = (int) event.getRawX()-location[0];
                        int Y = (int) event.getRawY()-location[1];
                        
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                          case MotionEvent.ACTION_DOWN:
                                                                   layGroup.invalidate();
                                                                   startDegree = layGroup.getRotation();
                                                                   // Pivot is the view's centre in parent coordinates;
                                                                   // rotation turns about the centre, so it stays valid
                                                                   // while the view is turned.
                                                                   pivx = layoutParams.leftMargin + getWidth() / 2;
                                                                   pivy = layoutParams.topMargin + getHeight() / 2;
                                                                   basex = X - pivx;
                                                                   // Y is flipped so basex and basey form a vector with
                                                                   // y pointing up, matching atan2's usual orientation.
                                                                   basey = pivy - Y;
                                                                   break;
                                                    case MotionEvent.ACTION_POINTER_DOWN:
                                                                   break;
                                                    case MotionEvent.ACTION_POINTER_UP:
                                                                   break;
                                                    case MotionEvent.ACTION_MOVE:
                                                                   int x = pivx;
                                                                   int y = pivy;
                                                                   // Start angle minus current angle gives clockwise
                                                                   // degrees, the sense of View rotation. With the
                                                                   // start vector pointing right at 0 degrees and the
                                                                   // finger now straight below the centre at -90,
                                                                   // degree is 90 and the view turns a quarter
                                                                   // clockwise. The int cast drops fractions.
                                                                   int degree = (int) (Math.toDegrees(Math.atan2(basey, basex)) - Math.toDegrees(Math
                                                                                                 .atan2(y - Y,
                                                                                                                               X - x)));
                                                                   if (degree < 0) {
                                                                                  degree = 360 + degree;
                                                                   }
                                                                   // Adds the gesture's angle to the rotation held at
                                                                   // touch-down and wraps it with % 360.
                                                                   layGroup.setRotation((startDegree + degree) % 360.0f);
                                                                  break;
                                                    case MotionEvent.ACTION_UP:
                                                                   break;
                                                    }
                                                    return true;
                                                   
                    }
            				return freeze;
                                    
                           
                    }
             });
		
		btndel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!freeze)
				{
					layBg = (RelativeLayout) getParent();
					// The parent's click handling runs before this view is taken out of it.
					layBg.performClick();
					layBg.removeView(layGroup);
				}
			}
		});
	}
	
	 /**
	  * Hides the handles and ring while leaving the image visible; visiball shows them again.
	  */
	 public void disableAll()
	    {
	        btndel.setVisibility(View.INVISIBLE);
	        btnrot.setVisibility(View.INVISIBLE);
	        btnscl.setVisibility(View.INVISIBLE);
	        imgring.setVisibility(View.INVISIBLE);
	    }
	 public ImageView getImageView() {
			return this.image;
		}
	 /**
	  * Reads the image's alpha, so it needs the posted sizing in getFinalBitmap to have set the
	  * image first.
	  */
	 @SuppressLint("NewApi")
	public float getOpacity()
	 {
		return image.getAlpha();
		 
	 }
	 /**
	  * Drops the stored original bitmap and fires the long-click listener so the owner can react.
	  */
	 public void resetImage()
	 {
		 originalBitmap=null;
		 layGroup.performLongClick();
	 }
	 /**
	  * Each output colour channel becomes 0.33 times the sum of the pixel's red, green and blue
	  * plus that channel of the given colour, with alpha kept. A pixel of 90, 120, 150 with a red
	  * part of 100 gets red of about 219; the results are clamped to 255. The colour is saved as
	  * the tag, which getFinalBitmap first sets to 0. The image must already hold a drawable.
	  */
	 public void setColor(int color)
	 {
		 image.getDrawable().setColorFilter(null);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[] {
			0.33f, 0.33f, 0.33f, 0, Color.red(color),
			0.33f, 0.33f, 0.33f, 0, Color.green(color),
			0.33f, 0.33f, 0.33f, 0, Color.blue(color),
			0, 0, 0, 1, 0
		});
		image.getDrawable().setColorFilter(filter);
		image.setTag(color);
		layGroup.performLongClick();
	 }
	
	public void setFreeze(boolean isFreeze)
	{
		freeze=isFreeze;
	}

	public void setImageId() {
		imageIdOffset++;
		image.setId(layGroup.getId()+imageIdOffset);
	}
	/**
	 * Positions 0 to 3 add a start, bottom, right or top parent-alignment rule; any other value
	 * adds none. Rules build up on the same params, so repeated calls combine.
	 */
	public void setLocation1(int position)
	{
		layBg = (RelativeLayout) getParent();
		
		RelativeLayout.LayoutParams lp1=(RelativeLayout.LayoutParams) layGroup.getLayoutParams();
		if (position==0) {
		
			lp1.addRule(RelativeLayout.ALIGN_PARENT_START);
		}
		if (position==1) {
			
			lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		if (position==2) {
			
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		if (position==3) {
			
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		
		layGroup.setLayoutParams(lp1);
	}
	
	/**
	 * Defers to getWidthHeight, which runs after the parent's next layout pass.
	 */
	public void setLocation(int position,View anchor)
	{
		
		layBg = (RelativeLayout) getParent();
		getWidthHeight(layBg,layGroup,position,anchor);
	}
	
	
	/////modify image size according layout nd image
	
	public void getFinalBitmap(final RelativeLayout layBg, final Bitmap align_bitmap
			, final int layoutId, final int pos) {

		// Posted so the parent's width and height are measured before they are used for sizing and
		// margins.
		layBg.post(new Runnable() {

			@Override
			public void run() {
				int h = align_bitmap.getHeight();
				int w = align_bitmap.getWidth();
				int width = layBg.getWidth();
				
				if (layoutId == 1) {

					// Layout 1 fills the parent's width. A 600x900 bitmap in a parent 1080 wide
					// has per 0.667 and becomes 720x1080, since resizeImage takes width then
					// height. A 900x600 bitmap becomes 1080x720.
					if (h > w) {
						float per = (float) w / (float) h;
						int wn=width;
						int hn=(int) (per*wn);
						Bitmap newBitmap = resizeImage(align_bitmap, hn, wn);
						newBitmap1 = newBitmap;
					}

					else if (h < w) {
						float per = (float) h / (float) w;
						int wn=width;
						int hn=(int) (per*wn);
						Bitmap newBitmap = resizeImage(align_bitmap, wn, hn);
						newBitmap1 = newBitmap;
					}

					else {
						int wn=width;
						int hn=width;
						Bitmap newBitmap = resizeImage(align_bitmap, wn, hn);
						newBitmap1 = newBitmap;
					}
					w=newBitmap1.getWidth();
					h=newBitmap1.getHeight();
					// Layout 1 uses the bitmap's own size with no padding and centres it in the
					// parent.
					layoutParams=new RelativeLayout.LayoutParams(w, h);
					layoutParams.topMargin=layBg.getHeight()/2-h/2;
					layoutParams.leftMargin=layBg.getWidth()/2-w/2;
				}

				else if (layoutId == 2) {
					// Each helper sets newBitmap1, boxWidth, boxHeight and a fresh layoutParams,
					// so it must run before the margin lines that read them. Layout 2 puts pos 0
					// at the bottom left and pos 1 at the top right; any other pos keeps the new
					// params' zero margins.
					getNewBitmap(h,w,align_bitmap,width);
					if (pos == 0) {
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=0;
					}
					if (pos == 1) {
						layoutParams.topMargin=0;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
					
					
				}
				
				else if (layoutId == 3) {
					if (pos == 0) {
						getNewBitmap(h,w,align_bitmap,width);
						// In a parent 1600 high with a box 700 high, the top margin is 800 - 350 =
						// 450, so the box sits centred vertically.
						layoutParams.topMargin=layBg.getHeight()/2-boxHeight/2;
						layoutParams.leftMargin=0;
					}if (pos == 1) {
						getNewBitmap1(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
					if (pos == 2) {
						getNewBitmap1(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
				}
				
				else if (layoutId == 4) {
					if (pos == 0) {
						getNewBitmap1(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=0;
					}if (pos == 1) {
						getNewBitmap1(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=0;
					}
					if (pos == 2) {
						getNewBitmap1(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
					if (pos == 3) {
						getNewBitmap1(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
				}
				else if (layoutId == 5) {
					if (pos == 0) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=0;
					}if (pos == 1) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=0;
					}
					if (pos == 2) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
					if (pos == 3) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
					if (pos == 4) {
						getNewBitmap1(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()/2-boxHeight/2;
						layoutParams.leftMargin=layBg.getWidth()/2-boxWidth/2;
					}
				}
				else if (layoutId == 6) {
					if (pos == 0) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=0;
					}if (pos == 1) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()/2-boxHeight/2;
						layoutParams.leftMargin=0;
					}
					if (pos == 2) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=0;
					}
					if (pos == 3) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=layBg.getWidth()/2-boxWidth/2;
					}
					if (pos == 4) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
					if (pos == 5) {
						getNewBitmap1(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
				}
				else if (layoutId == 7) {
					if (pos == 0) {
						getNewBitmap(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()/2-boxHeight/2;
						layoutParams.leftMargin=layBg.getWidth()/2-boxWidth/2;
					}if (pos == 1) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=0;
					}
					if (pos == 2) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=layBg.getWidth()/2-boxWidth/2;
					}
					if (pos == 3) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
					if (pos == 4) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=0;
					}
					if (pos == 5) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=layBg.getWidth()/2-boxWidth/2;
					}
					if (pos == 6) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
				}
				
				else if (layoutId == 8) {
					if (pos == 0) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=0;
					}if (pos == 1) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()/2-boxHeight/2;
						layoutParams.leftMargin=0;
					}
					if (pos == 2) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
					if (pos == 3) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=0;
					}
					if (pos == 4) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()/2-boxHeight/2;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
					if (pos == 5) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
					if (pos == 6) {
						getNewBitmap1(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=layBg.getWidth()/2-boxWidth/2;
					}
					if (pos == 7) {
						getNewBitmap1(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=layBg.getWidth()/2-boxWidth/2;
					}
				}
				else if (layoutId == 9) {
					// Here pos 7 takes the top-left slot and pos 0 the centre slot, unlike the
					// other layouts.
					if (pos == 7) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=0;
					}if (pos == 1) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()/2-boxHeight/2;
						layoutParams.leftMargin=0;
					}
					if (pos == 2) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
					if (pos == 3) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=0;
					}
					if (pos == 4) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()/2-boxHeight/2;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
					if (pos == 5) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=layBg.getWidth()-boxWidth;
					}
					if (pos == 6) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=0;
						layoutParams.leftMargin=layBg.getWidth()/2-boxWidth/2;
					}
					if (pos == 0) {
						getNewBitmap1(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()/2-boxHeight/2;
						layoutParams.leftMargin=layBg.getWidth()/2-boxWidth/2;
					}
					if (pos == 8) {
						getNewBitmapSix(h,w,align_bitmap,width);
						layoutParams.topMargin=layBg.getHeight()-boxHeight;
						layoutParams.leftMargin=layBg.getWidth()/2-boxWidth/2;
					}
				}
		
				// Applies whichever params the chosen branch built, then shows the resized bitmap
				// and resets the colour tag to 0.
				layGroup.setLayoutParams(layoutParams);
			
				image = (ImageView) findViewById(R.id.clipart);
				image.setImageBitmap(newBitmap1);
				image.setTag(0);
			}
		});

	}
	
	/**
	 * Makes the shorter side half the parent's width and scales the longer side up by the aspect
	 * ratio. A 600x900 bitmap in a parent 1080 wide becomes 540x810 and a 900x600 one 810x540. The
	 * box adds 80 dp on each axis.
	 */
	public Bitmap getNewBitmap (int h,int w,Bitmap align_bitmap,int width)
	{
		Bitmap newBitmap;
		if (h > w) {
			float per = (float) h / (float) w;
			int wn=(width/2);
			int hn=(int) (per*(width/2f));
			newBitmap = resizeImage(align_bitmap, wn,hn);
			newBitmap1 = newBitmap;
			
		}

		else if (h < w) {
			float per = (float) w / (float) h;
			int wn=(width/2);
			int hn=(int) (per*(width/2f));
			newBitmap = resizeImage(align_bitmap, hn,wn );
			newBitmap1 = newBitmap;
			
		}

		else {
			int wn=(width/2);
			int hn=wn;
			newBitmap = resizeImage(align_bitmap, wn, hn);
			newBitmap1 = newBitmap;	
		}
		boxWidth=newBitmap1.getWidth()+dpToPx(80);
		boxHeight=newBitmap1.getHeight()+dpToPx(80);
		layoutParams=new RelativeLayout.LayoutParams(boxWidth, boxHeight);
		return newBitmap1;
	}
	
	/**
	 * Makes the longer side half the parent's width and scales the shorter side down. A 600x900
	 * bitmap in a parent 1080 wide becomes 360x540. The box adds 60 dp on each axis.
	 */
	public Bitmap getNewBitmap1 (int h,int w,Bitmap align_bitmap,int width)
	{
		Bitmap newBitmap;
		if (h > w) {
			float per = (float) w / (float) h;
			int wn=(width/2);
			int hn=(int) (per*(width/2f));
			newBitmap = resizeImage(align_bitmap,hn,wn);
			newBitmap1 = newBitmap;
		}

		else if (h < w) {
			float per = (float) h / (float) w;
			int wn=(width/2);
			int hn=(int) (per*(width/2f));
			newBitmap = resizeImage(align_bitmap,wn,hn);
			newBitmap1 = newBitmap;
		}
		
		else {
			int wn=(width/2);
			int hn=wn;
			newBitmap = resizeImage(align_bitmap, wn, hn);
			newBitmap1 = newBitmap;	
		}
		boxWidth=newBitmap1.getWidth()+dpToPx(60);
		boxHeight=newBitmap1.getHeight()+dpToPx(60);
		layoutParams=new RelativeLayout.LayoutParams(boxWidth, boxHeight);
		return newBitmap1;
	}

	/**
	 * Same as getNewBitmap1 but with the longer side a third of the parent's width, so a 600x900
	 * bitmap at 1080 becomes 240x360, with 50 dp of padding on each axis.
	 */
	public Bitmap getNewBitmapSix (int h,int w,Bitmap align_bitmap,int width)
	{
		Bitmap newBitmap;
		if (h > w) {
			float per = (float) w / (float) h;
			int wn=(width/3);
			int hn=(int) (per*(width/3f));
			newBitmap = resizeImage(align_bitmap,hn,wn);
			newBitmap1 = newBitmap;
		}

		else if (h < w) {
			float per = (float) h / (float) w;
			int wn=(width/3);
			int hn=(int) (per*(width/3f));
			newBitmap = resizeImage(align_bitmap,wn,hn);
			newBitmap1 = newBitmap;
		}
		
		else {
			int wn=(width/3);
			int hn=wn;
			newBitmap = resizeImage(align_bitmap, wn, hn);
			newBitmap1 = newBitmap;	
		}
		boxWidth=newBitmap1.getWidth()+dpToPx(50);
		boxHeight=newBitmap1.getHeight()+dpToPx(50);
		layoutParams=new RelativeLayout.LayoutParams(boxWidth, boxHeight);
		return newBitmap1;
	}
	
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		// Scales by the screen density. At density 2.0, 80 dp is 160 px.
		int px = Math.round(dp * displayMetrics.density);
		return px;
	}
	
	@SuppressLint("NewApi")
	public Bitmap resizeImage(Bitmap bm, int newWidth, int newHeight) {
		Bitmap resizedBitmap = null;
		if (bm != null) {
			Util.megabytesFree();
			Runtime.getRuntime().freeMemory();

			// ARGB_8888 keeps the alpha channel, so transparent areas of the source stay
			// transparent. Null input returns null.
			resizedBitmap = Bitmap.createBitmap(newWidth,newHeight, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(resizedBitmap);
			Rect dst = new Rect(0, 0, newWidth,newHeight);
			// With a null source rect the whole bitmap is stretched into dst, so aspect ratio is
			// kept only as far as the callers chose matching sizes.
			canvas.drawBitmap(bm, null, dst, null);

		}
		System.gc();
		return resizedBitmap;
	}

/**
 * Runs after the parent's layout pass. Only pos 0 changes anything: it centres the view using the
 * anchor's size rather than this view's own size; other values just reapply the current params.
 */
public void getWidthHeight(final RelativeLayout layBg,final RelativeLayout layGroup,final int pos,final View anchor)
{
	
	
	layBg.post(new Runnable() {
		
		@Override
		public void run() {
			RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
			if (pos==0) {
				layoutParams.topMargin=layBg.getHeight()/2-anchor.getHeight()/2;
				layoutParams.leftMargin=layBg.getWidth()/2-anchor.getWidth()/2;
			}
			layGroup.setLayoutParams(layoutParams);

		}
	});
}
	public void visiball(){
		btndel.setVisibility(View.VISIBLE);
		btnrot.setVisibility(View.VISIBLE);
		btnscl.setVisibility(View.VISIBLE);
		imgring.setVisibility(View.VISIBLE);
	}

	public interface DoubleTapListener {
		void onDoubleTap();
	}
}
