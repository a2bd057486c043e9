/*
 * Runs one tracing level as a custom View. The constructor paints a background chosen by screen
 * width, six numbered coloured balls and a caption into an offscreen bitmap, and onDraw copies
 * that bitmap to the screen. Each move of the first finger goes through onTouchEvent to checkLines
 * and then checkGestures. checkLines reads the bitmap pixel under the finger and advances the
 * static nball counter only when that pixel has the expected ball's colour. checkGestures draws
 * the finger's latest segment into the same bitmap and repaints the balls over it. Reaching ball 6
 * saves progress through Game49_60 and ends the process, as do touching a black or pure-red pixel
 * or lifting a finger.
 */
package com.callatro.touched.game.levels;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.callatro.touched.R;

import java.util.ArrayList;

//Level: trace a line with the finger through the numbered balls in order.
public class Level60  extends View{

	/**
	 * Ball centres in bitmap pixels: ball N sits at (xxN, yyN), and its digit is drawn 10 px left
	 * of and below that centre. Both the constructor and checkGestures read these fields, so a
	 * ball is moved by changing only the pair here.
	 */
	int xx1 = 150;
	int yy1 = 100;
	int xx2 = 650;
	int yy2 = 440;
	int xx3 = 80;
	int yy3 = 400;
	int xx4 = 400;
	int yy4 = 240;
	int xx5 = 740;
	int yy5 = 170;
	int xx6 = 200;
	int yy6 = 370;

	Paint dPaint = new Paint(); 
	Paint fPaint = new Paint(); 
	Paint mPaint = new Paint();
	Paint paint = new Paint();

	//Number of the next ball to touch
	static int nball = 1;

	//Our zoom factor
	float zoom = 500;

	//Our position on screen
	Point position = new Point(0,0);
	/**
	 * Only read by onDraw, which adds a cursor marker while it is true.
	 */
	boolean drawingMode = false;
	Point cursor = new Point(0,0);
	Handler handler = new Handler();

	Point lastTapPosition;
	long lastTapTime;

	/**
	 * Active pointers in action-index order; checkLines and checkGestures only use element 0, and
	 * onTouchEvent clears the list on each new first touch.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();


	/**
	 * Holds background, balls, caption and traced path; checkLines samples it with getPixel, so
	 * whatever is drawn here decides hit detection.
	 */
	Bitmap image; //Our offscreen bitmap
	Canvas canvas;

	/**
	 * Static, so shared by every Level60; each constructor overwrites these from the current
	 * display metrics.
	 */
	static float density;
	static int display_h_y;
	static int display_w_x;

	Vibrator vibrator; //Vibration
	
	// Save game
		public SharedPreferences mSettings;
		public static final String APP_PREFERENCES        = "appdata";
		private static final String LEVELS_ALL = "LEVELS_ALL";
		private static final String LEVEL_NEXT = "LEVEL_NEXT";
		/**
		 * Read once in the constructor, defaulting to 0 when the key is absent; level_next feeds
		 * the caption, and both are raised to 60 on a first clear.
		 */
		private int level_next;
		private int levels_all;
		
	/**
	 * Builds the whole first frame before any touch; the bitmap matches the display, so a 1280x800
	 * screen gets a 1280x800 ARGB_8888 bitmap of 4,096,000 bytes at 4 bytes a pixel.
	 */
	@SuppressWarnings("deprecation")
	public Level60(Context context, SharedPreferences mSettings, RelativeLayout canv) {
		super(context);
		density = getResources().getDisplayMetrics().density;

		//Get screen size
		display_h_y=getResources().getDisplayMetrics().heightPixels;
		display_w_x=getResources().getDisplayMetrics().widthPixels;

		setBackgroundColor(Color.GRAY);

		//Paint stroke width
		paint.setStrokeWidth(5 * density);
		//create offscreen bitmap
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		//create canvas attached to bitmap
		canvas = new Canvas(image);

		//Draw background
		if (display_w_x <= 800) canvas.drawBitmap(BitmapFactory.decodeResource((getResources()), R.drawable.bg_level_800x480_2),0,0, paint);
		// The background picture is picked by width tests, e.g. width 1000 gets the 1024x768 image
		// and 800 the 800x480 one, each drawn with its top-left corner at 0,0.
		if (display_w_x > 800 && display_w_x <1025) canvas.drawBitmap(BitmapFactory.decodeResource((getResources()), R.drawable.bg_level_1024x768_2),0,0, paint);
		if (display_w_x > 1024 && display_w_x <= 1280) canvas.drawBitmap(BitmapFactory.decodeResource((getResources()), R.drawable.bg_level_1280x800_2),0,0, paint);
		if (display_w_x > 1281) canvas.drawBitmap(BitmapFactory.decodeResource((getResources()), R.drawable.bg_level_more_1280_2),0,0, paint);

		//Load saved level number
		level_next = mSettings.getInt(LEVEL_NEXT, 0); 
		levels_all = mSettings.getInt(LEVELS_ALL, 0);

		//Draw balls and text (start position)
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);

		float rad = 40;

		mPaint.setAntiAlias(true);
		// Each fill colour equals one pix constant in checkLines: Color.rgb(230,0,0) is
		// 0xFFE60000, which is pix1, so these rgb values and those constants must change together.
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, rad, mPaint);
		canvas.drawText("1", xx1-10, yy1+10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, rad, mPaint);
		canvas.drawText("2", xx2-10, yy2+10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, rad, mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);

		mPaint.setColor(Color.rgb(50, 230, 100));
		// Ball 4 is larger here, radius 60, and checkLines covers it with radius 65.
		canvas.drawCircle(xx4, yy4, rad+20, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, rad, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);

		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, rad, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);

		//Draw text in menu
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		// The caption is built from the stored level_next, so it reads "Level 0" when nothing was
		// saved.
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		// Green 300x80 block from (250,400) to (550,480); its colour, 0xFF71EB64, matches no pix
		// constant, so tracing across it neither advances nor fails.
		canvas.drawRect(250, 400, 550, 480, mPaint);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}


	/**
	 * Translate then scale by zoom/500; with position (0,0) and zoom 500 both are identity, so
	 * bitmap pixel (x,y) shows at screen (x,y).
	 */
	@Override
	protected void onDraw(Canvas c) {
		//Move to our "virtual" position
		c.translate(position.x, position.y);
		//Scale to our zoom factor
		c.scale(zoom / 500, zoom / 500);

		//Draw our finger paths
		c.drawBitmap(image,0,0, paint);

		if (drawingMode) {
			//Save current paint color
			int cc = paint.getColor();
			paint.setColor(Color.RED);
			// The marker goes on the view's canvas, not the bitmap, so getPixel never sees its
			// red. Its radius is stroke width plus 10, e.g. 20 px at density 2, and the colour is
			// restored because the same paint draws the path.
			c.drawCircle((cursor.x - position.x)*500/zoom
					, (cursor.y - position.y)*500/zoom
					, paint.getStrokeWidth()+10, paint);
			//Restore old paint
			paint.setColor(cc);
		}
	}


	/**
	 * Returns true for every event so the view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		//Get the pointer ID
		Integer pId = e.getPointerId(e.getActionIndex());
		int action = e.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// No break: a first touch empties the list and falls through to add itself at index 0,
			// while later pointers are inserted at their action index.
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(e.getActionIndex(), new Finger(pId, (int)e.getX(), (int)e.getY()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger counts as failure: the counter returns to ball 1, a 30 ms buzz
			// plays, and System.exit ends the process.
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);//Removed finger
			break;
		case MotionEvent.ACTION_MOVE:
			//Update all current fingers.
			for (int i=0; i< fingers.size();i++) {
				float x = e.getX(i);
				float y = e.getY(i);
				fingers.get(i).setNow((int)x,(int)y);
			}
			// checkLines runs first so it samples the pixel before this move's segment and the
			// repainted balls are drawn; invalidate then shows both.
			checkLines();
			checkGestures();
			//Redraw canvas
			invalidate();
			break;
		}
		return true;
	}

	//Check the colour under the finger
	public void checkLines(){
		Finger finger = fingers.get(0);

		// Inverse of onDraw's mapping: at zoom 500 and position (0,0), a touch at (400,240)
		// samples pixel (400,240), the centre of ball 4.
		float bx = (finger.Now.x-position.x)*500/zoom;
		float by = (finger.Now.y-position.y)*500/zoom;
		// Clamps into the bitmap so getPixel stays in range: x of -7 becomes 0, and x equal to the
		// width becomes width-1.
		int x = Math.max(0, Math.min((int) bx, image.getWidth() - 1));
		int y = Math.max(0, Math.min((int) by, image.getHeight() - 1));

		//Get pixel color
		int pix = image.getPixel(x, y);
		// Opaque ARGB targets: pix1 to pix6 equal the ball fills in order, pix7 is black and pix0
		// equals Color.RED. A pixel matching none, such as gray or the green block, changes
		// nothing.
		int pix0 = 0xFFFF0000;
		int pix1 = 0xFFE60000;
		int pix2 = 0xFFBE001E;
		int pix3 = 0xFF969600;
		int pix4 = 0xFF32E664;
		int pix5 = 0xFF00BE96;
		int pix6 = 0xFF009600;
		int pix7 = 0xFF000000;

		if (fingers.size() > 0) {
			int rad = 45;
			dPaint.setColor(Color.GRAY);
			// Covers ball 1 with a radius-45 gray disc on every move; checkGestures repaints all
			// balls right after, in the same move.
			canvas.drawCircle(xx1, yy1, rad, dPaint);
			// Separate ifs, but one pixel has one colour, so at most one step happens per move.
			// With the finger on 0xFFE60000 and nball 1, nball becomes 2; touching ball 1 again
			// does nothing, since nball is no longer 1.
			if (pix == pix1 && nball == 1) {
				nball = 2;
				canvas.drawCircle(xx2, yy2, rad, dPaint);
			}
			if (pix == pix2 && nball == 2) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, rad, dPaint);
			}
			if (pix == pix3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, rad+20, dPaint);
			}
			if (pix == pix4 && nball == 4) {
				nball = 5;
				canvas.drawCircle(xx5, yy5, rad, dPaint);
			}
			if (pix == pix5 && nball == 5) {
				nball = 6;
				canvas.drawCircle(xx6, yy6, rad, dPaint);
			}
			// Only ball 6 reached in sequence wins. If LEVELS_ALL is below 60, both fields become
			// 60 and Game49_60.save_all_next runs; otherwise only save_next runs. A 100 ms buzz
			// follows and the process ends.
			if (pix == pix6 && nball == 6) {
				//Save game
				if (levels_all < 60) 
					{
					levels_all = 60;
					level_next = 60;
					Game49_60.save_all_next();
				} else Game49_60.save_next();
				vibrator.vibrate(100);
				System.exit(0);	
				}
			//Out of line
			if (pix == pix7 || pix == pix0) {
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);
			}

		} 
	}


	//Draw the finger path and redraw the balls
	public void checkGestures() {
		Finger finger = fingers.get(0);
		// Segment endpoints use the same screen-to-bitmap mapping as checkLines, and the stroke is
		// 5*density wide, e.g. 10 px at density 2.
		float ax = (finger.Before.x-position.x)*500/zoom;
		float bx = (finger.Now.x-position.x)*500/zoom;
		float ay = (finger.Before.y-position.y)*500/zoom;
		float by = (finger.Now.y-position.y)*500/zoom;
		//Draw line between old and current position
		canvas.drawLine(ax,ay,bx,by, paint);
		//Store current cursor position
		cursor = finger.Now;

	//Redraw point in colour game
		float rad = 40;

		// Balls, digits, caption and block are redrawn after the segment so the path never covers
		// them, and their pixels keep the exact colours checkLines compares against.
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);

		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, rad, mPaint);
		canvas.drawText("1", xx1-10, yy1+10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, rad, mPaint);
		canvas.drawText("2", xx2-10, yy2+10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, rad, mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);

		mPaint.setColor(Color.rgb(50, 230, 100));
		// Radius 60 again, matching ball 4 in the constructor.
		canvas.drawCircle(xx4, yy4, rad+20, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, rad, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);

		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, rad, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);


		//Draw text in menu
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
	    canvas.drawRect(250, 400, 550, 480, mPaint);

	}

}
