/*
 * Runs a nine-step trace puzzle: the constructor paints a background, nine numbered discs, a level
 * label and a green bar into an off-screen bitmap, and onDraw only copies that bitmap to the
 * screen. Each finger move updates the Finger list and then calls checkLines, checkGestures and
 * invalidate, in that order. checkLines reads the bitmap pixel under the first finger and advances
 * the static step counter nball when the expected colour for the current step appears.
 * checkGestures then draws the stroke and repaints the discs. Reaching step nine saves progress
 * and exits the process, while a black or red pixel, or lifting a finger, exits at once.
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

public class Level95 extends View{	
	
	 /**
	  * Read from preferences in the constructor. level_next feeds the "Level N" label, and both
	  * are raised to 95 when the puzzle is completed.
	  */
	 private int level_next;
	 private int levels_all;
     private static final String LEVEL_NEXT = "LEVEL_NEXT";
     private static final String LEVELS_ALL = "LEVELS_ALL";

	/**
	 * Static, so every construction overwrites these values for all instances.
	 */
	static float density;	
	static int display_h_y;
	static int display_w_x;
     
	/**
	 * Disc centres in bitmap pixels. The constructor, checkGestures and the grey covers in
	 * checkLines all use these same pairs, so moving a disc means changing only these fields.
	 */
	int xx1 = 200, yy1 = 200;
	int xx2 = 550, yy2 = 250;
	int xx3 = 600, yy3 = 150;
	int xx4 = 50,  yy4 = 100;
	int xx5 = 680, yy5 = 400;
	int xx6 = 200, yy6 = 430;
	int xx7 = 690, yy7 = 60;
	int xx8 = 400, yy8 = 320;
	int xx9 = 400, yy9 = 50;

	/**
	 * The persistent drawing surface. Strokes drawn through canvas accumulate here across moves,
	 * and onDraw never clears it.
	 */
	Bitmap image;
	Canvas	canvas;
	Paint	dPaint = new Paint();
	Paint	fPaint = new Paint();
	Paint	mPaint = new Paint();
	Paint	paint = new Paint();
	
	/**
	 * View transform: a zoom of 500 means scale 1, and position is a pixel offset. Every
	 * screen-to-bitmap conversion divides by zoom/500.
	 */
	float zoom = 500;
	Point position = new Point(0,0);
	boolean drawingMode = false;
	Point cursor = new Point(0,0);
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	Point lastTapPosition;
	long lastTapTime;
	
	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	
	/**
	 * Step counter for the trace. It holds the number of the next disc expected, starting at 1.
	 * Being static, it is shared by all instances and survives a new construction within the same
	 * process.
	 */
	static int nball = 1;
	
	Vibrator vibrator;
	
	@SuppressWarnings("static-access")
	public Level95(Context context, final SharedPreferences mSettings, RelativeLayout relativeLayout) {
		super(context);	
							
		density = getResources().getDisplayMetrics().density;	
		display_h_y = getResources().getDisplayMetrics().heightPixels;	
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		
		setBackgroundColor(Color.GRAY);
		
		paint.setStrokeWidth(5.0f*density);			
		// Sized to the full display, so bitmap coordinates equal screen coordinates while the
		// transform is at identity.
		image = Bitmap.createBitmap(display_w_x,display_h_y,Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);	

		// The display width selects one background: up to 800, 801–1024, 1025–1280, or above 1281
		// pixels.
		if (display_w_x <= 800){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
		}
		if (display_w_x > 800 && display_w_x < 1025){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
		}
		if (display_w_x > 1024 && display_w_x <= 1280){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
		}
		if (display_w_x > 1281){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
		}
		
        // A missing key yields 0, so a fresh install shows "Level 0" and takes the
        // first-completion branch.
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        levels_all = mSettings.getInt(LEVELS_ALL, 0);
        	    
    	
		float dRadius = 40.0f;
		
	fPaint.setColor(Color.WHITE);
	fPaint.setAntiAlias(true);
	fPaint.setTextSize(40f);

	mPaint.setAntiAlias(true);
		
	mPaint.setColor(Color.rgb(230, 0, 0));
	canvas.drawCircle(xx1, yy1, dRadius, mPaint);
	// The text baseline is offset so the digit sits near the centre: for disc 1 at (200,200) the
	// text is drawn at (190,210).
	canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);	
	
    mPaint.setColor(Color.rgb(190, 0, 30));
    canvas.drawCircle(xx2, yy2, dRadius, mPaint);
    canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
    
    mPaint.setColor(Color.rgb(150, 150, 0));
    canvas.drawCircle(xx3, yy3, dRadius, mPaint);
    canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
    
    mPaint.setColor(Color.rgb(50, 230, 100));
    canvas.drawCircle(xx4, yy4, dRadius, mPaint);
    canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
    
    mPaint.setColor(Color.rgb(0, 190, 150));
    canvas.drawCircle(xx5, yy5, dRadius, mPaint);
    canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
    
    mPaint.setColor(Color.rgb(0, 150, 0));
    canvas.drawCircle(xx6, yy6, dRadius, mPaint);
    canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
    
    mPaint.setColor(Color.rgb(0, 0, 230));
    canvas.drawCircle(xx7, yy7, dRadius, mPaint);
    canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
    
    mPaint.setColor(Color.rgb(100, 0, 190));
    canvas.drawCircle(xx8, yy8, dRadius, mPaint);
    canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);
    
    mPaint.setColor(Color.rgb(0, 0, 150));
    canvas.drawCircle(xx9, yy9, dRadius, mPaint);
    canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);
    
    mPaint.setColor(Color.GRAY);
    mPaint.setTextSize(40f);
    canvas.drawText("Level " + level_next, 30, 30, mPaint);
    
    mPaint.setColor(Color.rgb(113, 235, 100));
    canvas.drawRect(250, 400, 550, 480, mPaint);
    
    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);	
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		// Translate, then scale, so a bitmap point p appears at position + p*zoom/500. checkLines
		// and checkGestures apply the inverse of this mapping.
		canvas.translate(position.x,position.y);
		canvas.scale(zoom/500f, zoom/500f); 
		canvas.drawBitmap(image,0,0,paint);
		if (drawingMode) {
			int cOld = paint.getColor();		
			paint.setColor(Color.RED);
			// The cursor is stored in screen pixels, so it is mapped back into bitmap space before
			// the scaled canvas draws it. The radius is the stroke width plus 10, for example 20
			// px at density 2.
			canvas.drawCircle((cursor.x-position.x)*500/zoom,
					(cursor.y-position.y)*500/zoom,
					paint.getStrokeWidth()+10,
					paint);
			paint.setColor(cOld);
		}
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = event.getActionIndex();
		int id = event.getPointerId(index);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// For ACTION_DOWN the action index is 0, so the first finger always lands at list
			// position 0, which is the one checkLines and checkGestures read.
			fingers.add(event.getActionIndex(),new Finger(id,(int) event.getX(),(int) event.getY()));
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
			
		// With no break on ACTION_POINTER_UP, lifting any finger, not only the last, resets the
		// step and exits.
		case MotionEvent.ACTION_UP:
		     nball = 1;
		     vibrator.vibrate(30);
			 System.exit(0);	
			 break;

		case MotionEvent.ACTION_CANCEL:
			fingers.clear();
			break;

		case MotionEvent.ACTION_MOVE:
			// List position i is paired with pointer index i of the event, so the order of the
			// list must follow the order of the pointers.
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int)event.getX(i),(int) event.getY(i));
			}
			// checkLines runs before checkGestures so the sampled pixel comes from the bitmap
			// before the new stroke segment covers it.
			checkLines();
			checkGestures();
			invalidate();
			break;
		}
	return true;
	}

	

	public void checkLines(){
		
		Finger f = fingers.get(0);
		// Example: with zoom 1000 and position (0,0), a touch at (300,200) maps to bitmap pixel
		// (150,100). With the defaults the mapping is the identity.
		float x = (f.Now.x-position.x)*500/zoom;
		float y = (f.Now.y-position.y)*500/zoom;
		int xx = (int) x;
        int yy = (int) y;
        // Bitmap.getPixel throws IllegalArgumentException for coordinates outside the bitmap, so
        // off-image touches are ignored here.
        if (xx < 0 || yy < 0 || xx >= image.getWidth() || yy >= image.getHeight()) {
        	return;
        }
        final int pix = image.getPixel(xx, yy);
		
	    // These are packed ARGB ints compared directly with getPixel's result, and all of them are
	    // distinct, so each move satisfies at most one step condition.
	    final int Red =	Color.RED;		
		final int Black = Color.BLACK;
		final int PreBlue = -1703936;
		final int PreMetalBlue = -4325346;
    	final int PreRed = -6908416;
    	final int PreGreen = -13441436;
	    final int PreSuperBlue = -16728426;
    	final int PreDarkBlue = -16738816;
    	final int DarkBlue = -16776986;	
    	final int LightBlue = -10223426;
    	final int Dark = -16777066;

	    
	if (fingers.size() > 0) {
		
			int dRad = 45;

			dPaint.setColor(Color.GRAY);  
			canvas.drawCircle(xx1, yy1, dRad, dPaint); 
	     
			// 1
		    if  (pix == PreBlue && nball == 1) {
		    	
		    	 nball = 2;  
		    	   		    	
		    	 canvas.drawCircle(xx2, yy2, dRad, dPaint);		    	
		    }
		    
		 // 2
		    if  (pix == PreMetalBlue && nball == 2) {
		    	
		    	 nball = 3;
		    	   		    	
		    	 canvas.drawCircle(xx3, yy3, dRad, dPaint);		    	
		    }
		    
		 // 3
		    if  (pix == PreRed && nball == 3) {
		    	
		    	 nball = 4;
		    	   		    	
		    	 canvas.drawCircle(xx4, yy4, dRad, dPaint);		    	
		    }
		    
		 // 4
		    if  (pix == PreGreen && nball == 4) {
		    	
		    	 nball = 5;
		    	   		    	
		    	 canvas.drawCircle(xx5, yy5, dRad, dPaint);		    	
		    }
		    
		 // 5
		    if  (pix == PreSuperBlue && nball == 5) {
		    	
		    	 nball = 6;
		    	   		    	
		    	 canvas.drawCircle(xx6, yy6, dRad, dPaint);		    	
		    }
		    
		 // 6
		    if  (pix == PreDarkBlue && nball == 6) {
		    	
		    	 nball = 7;
		    	   		    	
		    	 canvas.drawCircle(xx7, yy7, dRad, dPaint);		    	
		    }
		    
		 // 7
		    if  (pix == DarkBlue && nball == 7) {
		    	
		    	 nball = 8;
		    	   		    	
		    	 canvas.drawCircle(xx8, yy8, dRad, dPaint);		    	
		    }
		    
		 // 8
		    if  (pix == LightBlue && nball == 8) {
		    	
		    	 nball = 9;
		    	   		    	
		    	 canvas.drawCircle(xx9, yy9, dRad, dPaint);		    	
		    }
		    
		 // 9
		    if  (pix == Dark && nball == 9) {		    	
		    	
		    	// The first completion raises both stored values to 95 before saving them. Later
		    	// completions only call save_next.
		    	if (levels_all < 95) {			    		
		    		levels_all = 95;
		    		level_next = 95;
		    		Game85_96.save_all_next();    		
		    	}else {
		    		Game85_96.save_next();
		    	}
		    	
		    	vibrator.vibrate(100);
		    	System.exit(0);
		    }
		    
		    // Error!
		    	if  (pix == Black || pix == Red) { 	
		    
		    	nball = 1;
		    	
		    	vibrator.vibrate(10);
		    	System.exit(0);		    	
		    }		    
		    
	        
		}	
	
}		

	public void checkGestures(){
		Finger f = fingers.get(0);		
		float x1 = (f.Before.x-position.x)*500/zoom;
		float x2 = (f.Now.x-position.x)*500/zoom;
		float y1 = (f.Before.y-position.y)*500/zoom;
		float y2 = (f.Now.y-position.y)*500/zoom;
		// Connects the finger's previous point to its current one in bitmap space, so successive
		// moves form a continuous trail in the stored image.
		canvas.drawLine(x1,y1,x2,y2,paint);		
		// Shares the Finger's Point object instead of copying it.
		cursor = f.Now;
		
		float dRadius = 40.0f;
		
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40f);

		mPaint.setAntiAlias(true);
			
		// Repainted after the stroke so the discs, digits, label and bar stay on top of any line
		// that crosses them.
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, dRadius, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		
	    mPaint.setColor(Color.rgb(190, 0, 30));
	    canvas.drawCircle(xx2, yy2, dRadius, mPaint);
	    canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(150, 150, 0));
	    canvas.drawCircle(xx3, yy3, dRadius, mPaint);
	    canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(50, 230, 100));
	    canvas.drawCircle(xx4, yy4, dRadius, mPaint);
	    canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(0, 190, 150));
	    canvas.drawCircle(xx5, yy5, dRadius, mPaint);
	    canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(0, 150, 0));
	    canvas.drawCircle(xx6, yy6, dRadius, mPaint);
	    canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(0, 0, 230));
	    canvas.drawCircle(xx7, yy7, dRadius, mPaint);
	    canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(100, 0, 190));
	    canvas.drawCircle(xx8, yy8, dRadius, mPaint);
	    canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(0, 0, 150));
	    canvas.drawCircle(xx9, yy9, dRadius, mPaint);
	    canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);
		
	    mPaint.setColor(Color.GRAY);	
	    mPaint.setTextSize(40f);
	    canvas.drawText("Level " + level_next, 30, 30, mPaint);
	    
	    mPaint.setColor(Color.rgb(113, 235, 100));
	    canvas.drawRect(250, 400, 550, 480, mPaint);
}


	
}
