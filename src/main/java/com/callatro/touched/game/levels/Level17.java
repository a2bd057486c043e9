/*
 * A one-finger tracing level drawn on a screen-sized offscreen bitmap: the finger must pass over
 * nine coloured balls in order, 1 to 9, without lifting. Each move event updates the tracked
 * fingers, then checkLines samples the bitmap colour under the finger and advances the static
 * nball counter, and checkGestures paints the finger's path and redraws the balls into the same
 * bitmap, which onDraw copies to the screen. Touching black or red, or lifting any finger, resets
 * nball to 1 and ends the process. Touching ball 9 while it is next records progress through
 * Game13_24 and also exits.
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
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.callatro.touched.R;

import java.util.ArrayList;

public class Level17 extends View {
	
	/**
	 * Gray paint for 45-pixel circles that checkLines draws over balls; they are wider than the
	 * 40-pixel balls checkGestures repaints, so a gray ring stays around them.
	 */
	Paint dPaint = new Paint(); 
	
	/**
	 * Static, so all instances share them and each constructor overwrites them with the current
	 * display metrics.
	 */
	static int display_w_x, display_h_y;
	Canvas canvas;
	
	Paint paint = new Paint();
	Paint fPaint = new Paint(); 
	Paint mPaint = new Paint(); 

	static float density;
	
	/**
	 * Scale factor divided by 500: at 500 the view is drawn at 1:1, and at 1000 a touch at x=300
	 * with position.x=100 maps to bitmap x=(300-100)*500/1000=100.
	 */
	float zoom=500;
	Point position = new Point(0, 0 );
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	
	Handler handler = new Handler();

	Vibrator vibrator;
	
	Point lastTapPosition;
	long lastTapTime;
	
	/**
	 * Kept in pointer-index order so that index i matches event.getX(i) during moves.
	 */
	ArrayList < Finger > fingers = new ArrayList < Finger >();
	
	// number of the ball that has to be reached next
	static int nball = 1;
	/**
	 * Ball centres in bitmap pixels, shared by checkGestures, which paints the numbered balls, and
	 * checkLines, which paints gray circles at them.
	 */
	int xx1=150, yy1=100;
	int xx2=650, yy2=120;	
	int xx3=300, yy3=240;
	int xx4=400, yy4=100;	
	int xx5=530, yy5=310;
	int xx6=100, yy6=370;	
	int xx7=700, yy7=300;
	int xx8=200, yy8=280;	
	int xx9=400, yy9=300;
	
	public static final String APP_PREFERENCES = "appdata";
	/*хранение данных о дошедших уровнях значение - максимальный дошедший уровень*/
	private static final String LEVEL_NEXT = "LEVEL_NEXT"; 
	/*хранение данных о дошедших уровнях значение - максимальный дошедший уровень, для проверки если "вернитесь на уровень"*/
	private static final String LEVELS_ALL = "LEVELS_ALL"; 
	
	public SharedPreferences mSettings;

	private int level_next;
	
	private int levels_all;
	
	Bitmap image;
	
	/**
	 * Builds the bitmap the level is played on: the background chosen by screen width, a gray
	 * level label and a green bar. The saved progress values read here are what checkLines
	 * compares against.
	 */
	public Level17(Context mContext, SharedPreferences mSettings, RelativeLayout layout1) {

		super(mContext);
		
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		
		setBackgroundColor(Color.GRAY);
				
		paint.setStrokeWidth(5 * density);
		// Every game check reads pixels from this bitmap, so what is painted into it is the
		// playing field.
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
	    canvas = new Canvas(image);

	    // Width ranges are up to 800, 801 to 1024, 1025 to 1280, and above 1281, so the branches
	    // never overlap.
	    if (display_w_x <= 800)	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
	    if (display_w_x > 800 && display_w_x < 1025)	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
	    if (display_w_x > 1024 && display_w_x <= 1280)	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
	    if (display_w_x > 1281)	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);

			
		// Both default to 0 when no value has been saved yet.
		this.level_next = mSettings.getInt(LEVEL_NEXT, 0);
		this.levels_all = mSettings.getInt(LEVELS_ALL, 0);
		
	    mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
	    
		mPaint.setColor(Color.rgb(113,235,100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
    
        
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        
	}
	

	/**
	 * Applies the same translate-then-scale as the touch mapping, so bitmap pixels line up with
	 * where the finger is.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		
		canvas.translate(position.x, position.y);
		
		canvas.scale(zoom / 500, zoom / 500);

		canvas.drawBitmap(image, 0, 0, paint);
		


		if (drawingMode) {
			int old = paint.getColor();
			paint.setColor(Color.RED);
			// Converts the screen cursor into bitmap space; the canvas scale then maps it back,
			// placing the red circle under the finger.
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
			paint.setColor(old);
		}
		
		
	}
	
	/**
	 * Every event is consumed; only the first finger drives the game, yet any finger going up ends
	 * it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int pointerId = event.getPointerId(event.getActionIndex());
		
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Falls through on purpose: a fresh gesture empties the list, then the first finger is
			// added like any extra one.
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(event.getActionIndex(), new Finger(pointerId, (int) event.getX(), (int) event.getY()));
			break;

		case MotionEvent.ACTION_MOVE:

			for (int id = 0; id < fingers.size(); id++) {
				fingers.get(id).setNow((int) event.getX(id), (int) event.getY(id));
			}

			// The colour check runs before the new path segment is painted, so the sample shows
			// what the finger moved onto and not its own new line.
			checkLines();
			checkGestures();
			
			invalidate();
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// Lifting any finger restarts the order at ball 1, then vibrates and ends the process.
			nball=1;
			vibrator.vibrate(30); 
			System.exit(0);
			break;
		}
		return true;
	}
	
	
	/**
	 * Samples one bitmap pixel under the first finger and compares it to the ball colours. Because
	 * each test needs a different exact colour, at most one step advances per call, and only the
	 * ball equal to nball counts.
	 */
	public void checkLines() {
    	Finger finger = fingers.get(0);
    	
    	float x2 = (finger.Now.x - position.x) * 500 / zoom;
    	float y2 = (finger.Now.y - position.y) * 500 / zoom;
    	
    	// A touch outside the bitmap reads as transparent, which matches no ball and no failure
    	// colour.
    	int color = (x2 >= 0 && y2 >= 0 && x2 < image.getWidth() && y2 < image.getHeight())
    			? image.getPixel((int)x2, (int)y2) : Color.TRANSPARENT;
    	
	    if (fingers.size() > 0) {
		    dPaint.setColor(Color.GRAY);
	    	// Ball 1 is covered on every call. Each later ball is covered only on the step that
	    	// advances past the one before it.
	    	canvas.drawCircle(xx1,yy1, 45, dPaint);
		    // Example: with nball 1, landing on the first ball's colour moves to 2; landing on the
		    // second ball's colour while still at 1 does nothing.
		    if (color==Color.rgb(230,0,0)&&nball==1){
		    	nball=2;
		    	canvas.drawCircle(xx2,yy2, 45, dPaint);
		    }
		    if (color==Color.rgb(190,0,30)&&nball==2){
		    	nball=3;
		    	canvas.drawCircle(xx3,yy3, 45, dPaint);
		    }    
		    if (color==Color.rgb(150,150,0)&&nball==3){
		    	nball=4;
		    	canvas.drawCircle(xx4,yy4, 45, dPaint);
		    } 
		    if (color==Color.rgb(50,230,100)&&nball==4){
		    	nball=5;
		    	canvas.drawCircle(xx5,yy5, 45, dPaint);
		    } 
		    if (color==Color.rgb(0,190,150)&&nball==5){
		    	nball=6;
		    	canvas.drawCircle(xx6,yy6, 45, dPaint);
		    } 
		    if (color==Color.rgb(0,150,0)&&nball==6){
		    	nball=7;
		    	canvas.drawCircle(xx7,yy7, 45, dPaint);
		    } 
		    if (color==Color.rgb(0,0,230)&&nball==7){
		    	nball=8;
		    	canvas.drawCircle(xx8,yy8, 45, dPaint);
		    } 	
		    if (color==Color.rgb(100,0,190)&&nball==8){
		    	nball=9;
		    	canvas.drawCircle(xx9,yy9, 45, dPaint);
		    } 	    
		    // Reaching the last ball in sequence completes the level.
		    if (color==Color.rgb(0,0,150)&&nball==9){
				// levels_all is read from preferences in the constructor, so this branch runs
				// only when no later level has been reached yet.
				if (levels_all < 17) {
					levels_all = 17;
					level_next = 17;
					Game13_24.save_all_next();
				}
				else {
					Game13_24.save_next();
				}
		    	
		    	vibrator.vibrate(100); 
		    	System.exit(0);
		    }
		    // The path is drawn in black, so crossing one's own trail, or any black or red pixel
		    // in the background, fails the level.
		    if (color==Color.BLACK || color==Color.RED) {
		    	nball=1;
				vibrator.vibrate(10); 
				System.exit(0);
		    }
	    }
	}
	
	/**
	 * Paints the segment from the finger's previous point to its current one, then redraws every
	 * ball and the green bar over it. Because of this, the trail never stays on a ball or on the
	 * bar.
	 */
	public void checkGestures() {
		
    	Finger finger = fingers.get(0);

    	float x1 = (finger.Before.x - position.x) * 500 / zoom;
    	float x2 = (finger.Now.x - position.x) * 500 / zoom;

    	float y1 = (finger.Before.y - position.y) * 500 / zoom;
    	float y2 = (finger.Now.y - position.y) * 500 / zoom;
    	
    	// A default Paint draws in opaque black, so this trail is what the black test in
    	// checkLines detects.
    	canvas.drawLine(x1, y1, x2, y2, paint);

		// Stores the Finger's own Point object, so later changes to finger.Now move the cursor as
		// well.
		cursor = finger.Now;

    			    	
    	int size=40;
    	
    	fPaint.setColor(Color.WHITE);
    	fPaint.setAntiAlias(true);
    	fPaint.setTextSize(size);
 
    	mPaint.setAntiAlias(true);
    	
    	// These fill colours must match the colours tested in checkLines exactly, or the balls can
    	// never be reached.
    	mPaint.setColor(Color.rgb(230,0,0));
    	canvas.drawCircle(xx1,yy1,size, mPaint);
    	canvas.drawText("1", xx1-10, yy1+10, fPaint);
    	
    	mPaint.setColor(Color.rgb(190,0,30));
    	canvas.drawCircle(xx2,yy2,size, mPaint);
    	canvas.drawText("2", xx2-10, yy2+10, fPaint);

    	mPaint.setColor(Color.rgb(150,150,0));
    	canvas.drawCircle(xx3,yy3,size, mPaint);
    	canvas.drawText("3", xx3-10, yy3+10, fPaint);
    	
    	mPaint.setColor(Color.rgb(50,230,100));
    	canvas.drawCircle(xx4,yy4,size, mPaint);
    	canvas.drawText("4", xx4-10, yy4+10, fPaint);
    	
    	mPaint.setColor(Color.rgb(0,190,150));
    	canvas.drawCircle(xx5,yy5,size, mPaint);
    	canvas.drawText("5", xx5-10, yy5+10, fPaint);
    	
    	mPaint.setColor(Color.rgb(0,150,0));
    	canvas.drawCircle(xx6,yy6,size, mPaint);
    	canvas.drawText("6", xx6-10, yy6+10, fPaint);
    	
    	mPaint.setColor(Color.rgb(0,0,230));
    	canvas.drawCircle(xx7,yy7,size, mPaint);
    	canvas.drawText("7", xx7-10, yy7+10, fPaint);
    	
    	mPaint.setColor(Color.rgb(100,0,190));
    	canvas.drawCircle(xx8,yy8,size, mPaint);
    	canvas.drawText("8", xx8-10, yy8+10, fPaint);	    			    	
    	
    	mPaint.setColor(Color.rgb(0,0,150));
    	canvas.drawCircle(xx9,yy9,size, mPaint);
    	canvas.drawText("9", xx9-10, yy9+10, fPaint);	    	


    	// Same bar as in the constructor, repainted so the trail is erased wherever it crossed it.
    	mPaint.setColor(Color.rgb(113,235,100));
    	canvas.drawRect(250, 400, 550, 480, mPaint);
	}
	
	/**
	 * Euclidean distance between two points; for (0,0) and (3,4) the result is 5.
	 */
	static float checkDistance(Point a, Point b) {
		return FloatMath.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
	}



}
