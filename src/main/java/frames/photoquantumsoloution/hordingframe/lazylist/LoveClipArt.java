/*
 * Places a movable sticker image with delete, rotate and scale handles inside a RelativeLayout
 * parent. Dragging the body moves it by changing its margins, the scale handle resizes it around
 * its center, the rotate handle turns it around its center, and the delete handle removes it from
 * the parent. The touch handlers share basex, basey and layoutParams, each giving them its own
 * meaning on ACTION_DOWN that its ACTION_MOVE then reads. While freeze is true, every handler
 * consumes events without acting.
 */
package frames.photoquantumsoloution.hordingframe.lazylist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import frames.photoquantumsoloution.hordingframe.R;

public class LoveClipArt extends RelativeLayout {
	float startDegree;
	/**
	 * basex and basey hold the drag offset, the scale start point or the rotation start vector,
	 * depending on which handler last saw ACTION_DOWN.
	 */
	int basex, basey, pivx, pivy, basew, baseh, margl, margt;
	boolean freeze = false;
	RelativeLayout clip, layGroup, layBg;
	public LayoutInflater mInflater;
	String imageUri;
	Context cntx;
	RelativeLayout.LayoutParams layoutParams;
	ImageButton btndel, btnrot, btnscl;
	ImageView image, imgring;
	int i, pos, h, iv;
	float opacity = 1.0f;
	String[] v;
	Bitmap originalBitmap, shadowBitmap;
	boolean isShadow;

	public LoveClipArt(final Context context, int drawableid, Bitmap vector, boolean vectorclip) {
		super(context);

		cntx = context;

		layGroup = this;
		basex = 0;
		basey = 0;
		pivx = 0;
		pivy = 0;

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.clipart, this, true);

		btndel = (ImageButton) findViewById(R.id.del);
		btnrot = (ImageButton) findViewById(R.id.rotate);
		btnscl = (ImageButton) findViewById(R.id.sacle);


		imgring = (ImageView) findViewById(R.id.image);

		// In both branches the view is 200 px wider and taller than the image; with vectorclip the
		// resource is decoded only to measure it and the bitmap argument is ignored, otherwise
		// drawableid is ignored.
		if (vectorclip) {
			Bitmap drawable = BitmapFactory.decodeResource(getResources(), drawableid);
			int w = drawable.getWidth();
			int h = drawable.getHeight();

			layoutParams = new LayoutParams(w + 200, h + 200);
			layGroup.setLayoutParams(layoutParams);

			image = (ImageView) findViewById(R.id.clipart);
			image.setImageResource(drawableid);
			// The tag holds the tint color, 0 until setColor runs.
			image.setTag(0);

		} else {
			int w = vector.getWidth();
			int h = vector.getHeight();

			layoutParams = new LayoutParams(w + 200, h + 200);
			layGroup.setLayoutParams(layoutParams);

			image = (ImageView) findViewById(R.id.clipart);
			image.setImageBitmap(vector);
			image.setTag(0);

		}

		setOnTouchListener(new OnTouchListener() {
			int x, y;
			final GestureDetector gestureDetector = new GestureDetector(cntx, new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					return false;

				}
			});

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent me) {
				// Handles are shown on every touch, even while frozen.
				visiball();

				if (freeze == false) {
					switch (me.getAction()) {
					case MotionEvent.ACTION_DOWN:
						layGroup.invalidate();
						gestureDetector.onTouchEvent(me);
						layGroup.bringToFront();

						layGroup.performClick();

						// Stores the finger's offset from the view's margins, so moving keeps the
						// same point of the sticker under the finger.
						basex = (int) (me.getRawX() - layoutParams.leftMargin);
						basey = (int) (me.getRawY() - layoutParams.topMargin);
						break;

					case MotionEvent.ACTION_UP:
						break;

					case MotionEvent.ACTION_MOVE:
						x = (int) me.getRawX();
						y = (int) me.getRawY();

						layBg = (RelativeLayout) getParent();

						// Each axis is clamped so at least a third of the sticker stays inside the
						// parent: with width 300 and parent width 1000, leftMargin may only take
						// values between -200 and 900.
						if ((x - basex) > -(layGroup.getWidth() * 2 / 3)
								&& (x - basex) < (layBg.getWidth() - (layGroup.getWidth() / 3)))
							layoutParams.leftMargin = x - basex;

						if ((y - basey) > -(layGroup.getHeight() * 2 / 3)
								&& (y - basey) < (layBg.getHeight() - (layGroup.getHeight() / 3)))
							layoutParams.topMargin = y - basey;

						// Large negative right and bottom margins keep those sides from limiting
						// the view's size as it nears the parent's edges.
						layoutParams.rightMargin = -9999999;
						layoutParams.bottomMargin = -9999999;
						layGroup.setLayoutParams(layoutParams);

						break;
					}
					return true;

				} else
					return freeze;
			}
		});

		btnscl.setOnTouchListener(new OnTouchListener() {

			@Override
			@SuppressLint("NewApi")
			public boolean onTouch(View v, MotionEvent me) {
				if (freeze == false) {
					int x = (int) me.getRawX();
					int y = (int) me.getRawY();
					layoutParams = (LayoutParams) layGroup
							.getLayoutParams();
					switch (me.getAction()) {

					case MotionEvent.ACTION_DOWN:
						layGroup.invalidate();
						basex = x;
						basey = y;

						basew = layGroup.getWidth();
						baseh = layGroup.getHeight();

						int[] viewLocation = new int[2];
						layGroup.getLocationOnScreen(viewLocation);

						margl = layoutParams.leftMargin;
						margt = layoutParams.topMargin;

						break;

					case MotionEvent.ACTION_UP:
						break;

					case MotionEvent.ACTION_MOVE:

						float angle = (float) Math.toDegrees(Math.atan2((y
								- basey), (x - basex)));

						if (angle < 0)
							angle += 360;

						int left = x - basex;
						int top = y - basey;

						// Projects the drag onto the view's rotated axes: with rotation 0,
						// dragging 50 px right gives angle 0, dist 50 and dist2 0, so width grows
						// by 100 and leftMargin drops by 50, keeping the center fixed.
						int dist = (int) (Math.sqrt(left * left + top * top)
								* Math.cos(Math.toRadians(angle
										- layGroup.getRotation())));
						int dist2 = (int) (Math.sqrt(left * left + top * top)
								* Math.sin(Math.toRadians(angle
										- layGroup.getRotation())));

						int w = dist * 2 + basew;
						int h = dist2 * 2 + baseh;

						{
							// Width and height change only while they stay above 150 px; each axis
							// is checked on its own.
							if (w > 150) {
								layoutParams.width = w;
								layoutParams.leftMargin = margl - dist;
							}

							if (h > 150) {
								layoutParams.height = h;
								layoutParams.topMargin = margt - dist2;
							}

							layGroup.setLayoutParams(layoutParams);

							layGroup.performLongClick();
						}

						break;
					}
					return true;

				} else
					return freeze;
			}
		});

		btnrot.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			public boolean onTouch(View v, MotionEvent me) {
				if (freeze == false) {
					layoutParams = (LayoutParams) layGroup
							.getLayoutParams();

					layBg = (RelativeLayout) getParent();
					int[] distance = new int[2];
					layBg.getLocationOnScreen(distance);
					// Touch coordinates are made relative to the parent so they match the
					// margin-based pivot.
					int x = (int) me.getRawX() - distance[0];
					int y = (int) me.getRawY() - distance[1];
					switch (me.getAction()) {

					case MotionEvent.ACTION_DOWN:
						layGroup.invalidate();
						startDegree = layGroup.getRotation();

						// The pivot is the view's center in parent coordinates.
						pivx = layoutParams.leftMargin + getWidth() / 2;
						pivy = layoutParams.topMargin + getHeight() / 2;

						basex = x - pivx;
						// The y difference is flipped so atan2 measures angles with y pointing up.
						basey = pivy - y;

						break;

					case MotionEvent.ACTION_UP:
						break;

					case MotionEvent.ACTION_MOVE:

						int i = pivx;
						int j = pivy;
						// Start angle minus current angle gives clockwise turn on screen: starting
						// right of the pivot (0°) and moving below it (-90°) gives 90, matching
						// setRotation's clockwise degrees.
						double tangent = Math.atan2(basey, basex)
								- Math.atan2(j - y, x - i);
						int r = (int) Math.toDegrees(tangent);

						if (r < 0) {
							r += 360;
						}
						// The turn is added to the rotation held at ACTION_DOWN, so each gesture
						// continues from where the last left off.
						layGroup.setRotation((startDegree + r) % 360);

						break;
					}
					return true;
				} else
					return freeze;
			}
		});

		btndel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (freeze == false) {
					layBg = (RelativeLayout) getParent();

					// The parent's click runs before the sticker is detached.
					layBg.performClick();

					layBg.removeView(layGroup);
				}
			}
		});
	}

	public void disableAll() {
		btndel.setVisibility(View.INVISIBLE);
		btnrot.setVisibility(View.INVISIBLE);
		btnscl.setVisibility(View.INVISIBLE);
		imgring.setVisibility(View.INVISIBLE);
	}

	public ImageView getImageView() {
		return image;
	}

	
	@SuppressLint("NewApi")
	public float getOpacity() {

		float value = image.getAlpha();
		return value;
	}

	public void resetImage() {

		originalBitmap = null;
		layGroup.performLongClick();
	}

	public void setColor(int color) {

		// Any earlier filter is cleared first.
		image.getDrawable().setColorFilter(null);
		// Each output channel is 0.33 of the red+green+blue sum plus that channel of the chosen
		// color, with alpha kept: pixel (90,90,90) with color (100,0,0) becomes about (189,89,89).
		ColorMatrix matrix = new ColorMatrix(new float[] { 0.33f, 0.33f, 0.33f, 0f, Color.red(color), 0.33f, 0.33f,
				0.33f, 0f, Color.green(color), 0.33f, 0.33f, 0.33f, 0f, Color.blue(color), 0f, 0f, 0f, 1f, 0f });

		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

		image.getDrawable().setColorFilter(filter);
		image.setTag(color);
		layGroup.performLongClick();
	}
	
	public void setFreeze(boolean f) {
		freeze = f;
	}

	public void setImageId() {
		i++;
		// The counter grows on every call, so repeated calls give the image different ids offset
		// from this view's id.
		image.setId(layGroup.getId() + i);
	}

	/**
	 * The parent must already be a RelativeLayout; the margins are picked at random from 0 up to
	 * the parent's size minus 400.
	 */
	public void setLocation() {
		layBg = (RelativeLayout) getParent();

		LayoutParams layoutParams = (LayoutParams) layGroup
				.getLayoutParams();

		layoutParams.topMargin = (int) (Math.random() * (layBg.getHeight() - 400));
		layoutParams.leftMargin = (int) (Math.random() * (layBg.getWidth() - 400));

		layGroup.setLayoutParams(layoutParams);
	}

	public void visiball() {
		btndel.setVisibility(View.VISIBLE);
		btnrot.setVisibility(View.VISIBLE);
		btnscl.setVisibility(View.VISIBLE);
		imgring.setVisibility(View.VISIBLE);
	}

	public interface DoubleTapListener {
		void onDoubleTap();
	}
}
