/*
 * Runs a four-step trace puzzle with the same structure as Level95. The constructor paints a
 * background, four numbered discs of mixed sizes, a label and a bar into an off-screen bitmap that
 * onDraw copies to the screen. Each finger move runs checkLines, which samples the pixel under the
 * first finger and advances the static step counter nball on the expected colour. It then runs
 * checkGestures, which draws the stroke and repaints the discs. Step four saves progress as level
 * 96 and exits the process, while a black or red pixel, or any finger lift, exits at once.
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

public class Level96 extends View{	
	
	 private int level_next;
	 private int levels_all;
     private static final String LEVEL_NEXT = "LEVEL_NEXT";
     private static final String LEVELS_ALL = "LEVELS_ALL";

	static float density;	
	static int display_h_y;
	static int display_w_x;
     
	/**
	 * Disc centres in bitmap pixels, shared by the constructor, checkGestures and the grey covers
	 * in checkLines.
	 */
	int xx1 = 300, yy1 = 360;
	int xx2 = 60,  yy2 = 60;
	int xx3 = 720, yy3 = 90;
	int xx4 = 70,  yy4 = 430;

	Bitmap image;
	Canvas	canvas;
	Paint	dPaint = new Paint();
	Paint	fPaint = new Paint();
	Paint	mPaint = new Paint();
	Paint	paint = new Paint();
	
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
	 * Step counter holding the next disc expected, starting at 1. It is static, so it is shared by
	 * all instances and outlives a single construction.
	 */
	static int nball = 1;
	
	Vibrator vibrator;
	
	@SuppressWarnings("static-access")
	public Level96(Context context, final SharedPreferences mSettings, RelativeLayout relativeLayout) {
		super(context);	
							
		density = getResources().getDisplayMetrics().density;	
		display_h_y = getResources().getDisplayMetrics().heightPixels;	
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		
		setBackgroundColor(Color.GRAY);
		
		paint.setStrokeWidth(5.0f*density);			
		image = Bitmap.createBitmap(display_w_x,display_h_y,Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);	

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
		
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        levels_all = mSettings.getInt(LEVELS_ALL, 0);
        	    
    	
		float dRadius = 40.0f;
		
	fPaint.setColor(Color.WHITE);
	fPaint.setAntiAlias(true);
	fPaint.setTextSize(40f);

	mPaint.setAntiAlias(true);
		
	mPaint.setColor(Color.rgb(230, 0, 0));
	// Discs 1 and 3 use fixed radii of 55 and 65 instead of dRadius (40). checkGestures repeats
	// these values, and their grey covers in checkLines are 5 px wider.
	canvas.drawCircle(xx1, yy1, 55, mPaint);
	canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
	
    mPaint.setColor(Color.rgb(190, 0, 30));
    canvas.drawCircle(xx2, yy2, dRadius, mPaint);
    canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
    
    mPaint.setColor(Color.rgb(150, 150, 0));
    canvas.drawCircle(xx3, yy3, 65, mPaint);
    canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
    
    mPaint.setColor(Color.rgb(50, 230, 100));
    canvas.drawCircle(xx4, yy4, dRadius, mPaint);
    canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
    
    mPaint.setColor(Color.GRAY);
    mPaint.setTextSize(40f);
    canvas.drawText("Level " + level_next, 30, 30, mPaint);
    
    mPaint.setColor(Color.rgb(113, 235, 100));
    canvas.drawRect(250, 400, 550, 480, mPaint);
    
    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);	
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(position.x,position.y);
		canvas.scale(zoom/500f, zoom/500f); 
		canvas.drawBitmap(image,0,0,paint);
		if (drawingMode) {
			int cOld = paint.getColor();		
			paint.setColor(Color.RED);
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
			// Clears the list on the first touch and then falls through, so the new finger is
			// added at index 0 of an empty list.
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(event.getActionIndex(),new Finger(id,(int) event.getX(),(int) event.getY()));
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
			
		// Lifting any finger resets the step, vibrates for 30 ms and exits.
		case MotionEvent.ACTION_UP:
		     nball = 1;
		     vibrator.vibrate(30);
			 System.exit(0);	
			 break;

		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int)event.getX(i),(int) event.getY(i));
			}
			// The pixel is sampled before checkGestures draws the new segment over it.
			checkLines();
			checkGestures();
			invalidate();
			break;
		}
	return true;
	}

	

	public void checkLines(){
		
		Finger f = fingers.get(0);
		float x = (f.Now.x-position.x)*500/zoom;
		float y = (f.Now.y-position.y)*500/zoom;
		int xx = (int) x;
        int yy = (int) y;
        // Keeps the call to getPixel inside the bitmap. getPixel throws IllegalArgumentException
        // for coordinates outside it.
        if (xx < 0 || yy < 0 || xx >= image.getWidth() || yy >= image.getHeight()) {
        	return;
        }
        final int pix = image.getPixel(xx, yy);
		
	    final int Red =	Color.RED;		
		final int Black = Color.BLACK;
		// These are the same packed ARGB values as Level95's first four steps, compared directly
		// with getPixel's result.
		final int PreBlue = -1703936;
		final int PreMetalBlue = -4325346;
    	final int PreRed = -6908416;
    	final int PreGreen = -13441436;
	    
	if (fingers.size() > 0) {
		
			int dRad = 45;

			dPaint.setColor(Color.GRAY); 
			// The radius is 60 against disc 1's 55, so the cover reaches 5 px past its edge.
			canvas.drawCircle(xx1, yy1, 60, dPaint);
	     
			// 1
		    if  (pix == PreBlue && nball == 1) {
		    	
		    	 nball = 2;  
		    	   		    	
		    	 canvas.drawCircle(xx2, yy2, dRad, dPaint);		    	
		    }
		    
		 // 2
		    if  (pix == PreMetalBlue && nball == 2) {
		    	
		    	 nball = 3;
		    	   		    	
		    	 // The radius is 70 for disc 3, whose radius is 65.
		    	 canvas.drawCircle(xx3, yy3, 70, dPaint);		    	
		    }
		    
		 // 3
		    if  (pix == PreRed && nball == 3) {
		    	
		    	 nball = 4;
		    	   		    	
		    	 canvas.drawCircle(xx4, yy4, dRad, dPaint);		    	
		    }
		    
		 // 4
		    if  (pix == PreGreen && nball == 4) {
		    	
		    	// The first completion stores 96 in both values before calling save_all_next.
		    	// Repeat completions only call save_next.
		    	if (levels_all < 96) {			    		
		    		levels_all = 96;
		    		level_next = 96;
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
		// Draws the segment from the finger's previous point to its current one into the stored
		// bitmap, so the trail persists.
		canvas.drawLine(x1,y1,x2,y2,paint);		
		cursor = f.Now;
		
		float dRadius = 40.0f;
		
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40f);

		mPaint.setAntiAlias(true);
			
		// Repainted after the stroke so the numbered discs, label and bar stay above it.
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, 55, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		
	    mPaint.setColor(Color.rgb(190, 0, 30));
	    canvas.drawCircle(xx2, yy2, dRadius, mPaint);
	    canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(150, 150, 0));
	    canvas.drawCircle(xx3, yy3, 65, mPaint);
	    canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(50, 230, 100));
	    canvas.drawCircle(xx4, yy4, dRadius, mPaint);
	    canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
	    
	    mPaint.setColor(Color.GRAY);	
	    mPaint.setTextSize(40f);
	    canvas.drawText("Level " + level_next, 30, 30, mPaint);
	    
	    mPaint.setColor(Color.rgb(113, 235, 100));
	    canvas.drawRect(250, 400, 550, 480, mPaint);
}


	
}
