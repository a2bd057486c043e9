/*
 * Runs one Android level as a custom View in which the player drags a single finger through six
 * numbered colored balls in order. The trail is painted into an off-screen bitmap that onDraw
 * shows. The constructor paints a width-matched background, the balls, a level label and a green
 * bar into that bitmap. Each move event then updates the finger list, lets checkLines read the
 * bitmap pixel under the finger to advance the static nball counter, and lets checkGestures draw
 * the new stroke segment and repaint the balls. Reaching ball 6 in order records progress and
 * exits the process, as does landing on a pure black or red pixel or lifting any finger.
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

public class Level42 extends View  {

	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private int level_next;
	private int levels_all;
	public final static String APP_PREFERENCES = "appdata";
	public SharedPreferences mSettings;
	Vibrator vibrator;
	/**
	 * Number of the ball the finger must reach next, from 1 to 6; being static it is shared by
	 * every Level42 instance in the process, and each failing path resets it to 1 before exiting.
	 */
	static int nball = 1;
	/**
	 * Ball centers in bitmap pixels, fixed whatever the screen size; ball n sits at (xxn, yyn).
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
	/**
	 * Filled from display metrics in the constructor; they are static, so the most recently built
	 * view sets them for all instances.
	 */
	static float density;
	static int display_h_y;
	static int display_w_x;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	/**
	 * Display-sized bitmap holding the whole scene; both drawing and hit tests use it, so its
	 * pixel colors are the game state.
	 */
	Bitmap image;
	Canvas canvas;
	Paint paint = new Paint();
	/**
	 * zoom/500 is the display scale, so 500 means 1:1; together with position it maps a screen
	 * touch into bitmap pixels as (touch - position) * 500 / zoom.
	 */
	float zoom = 500;
	Point position = new Point(0,0);
	boolean drawingMode = false;
	Point cursor = new Point(0,0);
	Handler handler = new Handler();
	/**
	 * Tracked pointers in pointer-index order; only entry 0 is read by checkLines and
	 * checkGestures.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	long lastTapTime;
	Point lastTapPosition;
	

	public Level42(Context context, SharedPreferences mSettings, RelativeLayout m) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		this.setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5*density);		
		// The bitmap matches the screen in pixels, so at zoom 500 and position (0,0) touch
		// coordinates index it directly.
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		// Background asset chosen by screen width in pixels and drawn unscaled at the origin.
		if (display_w_x <= 800 )  {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
		}
		if (display_w_x > 800 && display_w_x < 1025) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
		}
		if (display_w_x > 1024 && display_w_x <= 1280) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
		}
		if (display_w_x > 1281) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
		}
		
		
		// Both values default to 0 when the keys are missing; level_next only labels the screen,
		// while levels_all decides which save call runs on completion.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		
		float rC  = 40;
		fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
        // Each ball's fill color reappears exactly as a constant in checkLines (230,0,0 is
        // 0xFFE60000, and so on), which is how the pixel under the finger identifies the ball;
        // changing one side without the other makes that ball unreachable.
        canvas.drawCircle(xx1, yy1, rC, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, rC, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, rC, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        // Ball 4 has radius 60 instead of 40, which is why checkLines covers it with a radius 65
        // circle rather than 45.
        canvas.drawCircle(xx4, yy4, 60, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, rC, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, rC, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);
        
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+ level_next, 30, 30, mPaint);
        
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
        
        
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	protected void onDraw(Canvas canvas) {
		// The transform is the inverse of the touch mapping: with zoom 1000 and position (100,0),
		// bitmap x 100 appears at screen x 100 + 100*2 = 300, and checkLines maps touch 300 back
		// to (300-100)*500/1000 = 100.
		canvas.translate(position.x,position.y);		
		canvas.scale(zoom/500,zoom/500);
		canvas.drawBitmap(image, 0, 0, paint);	
		if(drawingMode)
		{
			int original=paint.getColor();
			paint.setColor(Color.RED);
			// The cursor is mapped into bitmap space before the canvas transform re-applies scale
			// and offset, so the red dot lands under the finger.
			canvas.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, paint.getStrokeWidth()+10, paint);
			paint.setColor(original);
		}
	}
	
	
	
	public boolean onTouchEvent(MotionEvent event) {
		int id=event.getPointerId(event.getActionIndex());
		switch(event.getActionMasked())
		{
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
        // Only the clear depends on ACTION_DOWN; the add in the following block runs for both down
        // actions and inserts at the action index, so list order follows pointer indices.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) fingers.clear();
        {
        	fingers.add(event.getActionIndex(),new Finger(id,(int)event.getX(),(int)event.getY()));
        	break;
        }
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
        {
        	// Lifting any finger, first or last, fails the attempt: the counter resets and the
        	// process ends.
        	nball = 1;
            vibrator.vibrate(30);   
            System.exit(0);
            break;
        }
		case MotionEvent.ACTION_MOVE:
		{
			 // Entry n is updated from pointer index n, relying on the list order built on the
			 // down events.
			 for(int n=0;n<fingers.size();n++)
			 {
				 fingers.get(n).setNow((int)event.getX(n),(int)event.getY(n));
			 }
			 // checkLines must run before checkGestures: the stroke uses paint's default black
			 // color, so sampling after drawing the new segment would read the finger's own black
			 // line and end the level.
			 checkLines();
			 checkGestures();
			 invalidate();
             return true;
		}
		}
	return true;
	}
	
	 
	 // Advances through the numbered balls by the color under the finger.
	 public void checkLines () { 	      
	        Finger finger = fingers.get(0);        
				// Same mapping that onDraw inverts; at the default zoom 500 and position (0,0), x
				// equals the touch x.
				float x = (finger.Now.x-position.x)*500/zoom;
				float y = (finger.Now.y-position.y)*500/zoom;
				
				
				int region_x = (int) x;
				int region_y = (int) y;
				// A mapped point outside the bitmap, such as a finger dragged past the edge while
				// zoomed, is skipped.
				if (region_x < 0 || region_y < 0 || region_x >= image.getWidth() || region_y >= image.getHeight()) return;
				int region_color = image.getPixel(region_x, region_y);

				
				
				// Matches are exact ARGB values, so an anti-aliased ball edge, the white digit or
				// a stroke pixel does not count as any ball.
				int RED = 0xFFFF0000; // обозначено красным
				int BLACK = 0xFF000000; // обозначено черным
				int YELLOW1 = 0xFFE60000;
				int YELLOW2 = 0xFFBE001E;
				int YELLOW3 = 0xFF969600;
				int YELLOW4 = 0xFF32E664;
				int YELLOW5 = 0xFF00BE96;
				int YELLOW6 = 0xFF009600;
				// Always true here, since fingers.get(0) above already required an entry.
				if (fingers.size() > 0)
                {
                    	
                    	int rD = 45;
                    	// Ball 1 is covered in gray on every move, and each hit covers the next
                    	// ball too; checkGestures then repaints all balls in color within the same
                    	// move.
                    	dPaint.setColor(Color.GRAY);
                        canvas.drawCircle(xx1, yy1, rD, dPaint);
                        // The tests are not else-chained, but each needs a different color, so one
                        // pixel advances nball by at most one step; with nball 2, a 0xFFBE001E
                        // pixel makes it 3, and ball 1's color then does nothing.
                        if (region_color == YELLOW1 && nball == 1) {
                    		nball++;
                        	canvas.drawCircle(xx2, yy2, rD, dPaint); 
                        }
                        if (region_color == YELLOW2 && nball == 2) {
                    		nball++;
                        	canvas.drawCircle(xx3, yy3, rD, dPaint);
                        }
                        if (region_color == YELLOW3 && nball == 3) {
                    		nball++;
                        	canvas.drawCircle(xx4, yy4, 65, dPaint);
                        	
                        }
                        if (region_color == YELLOW4 && nball == 4) {
                    		nball++;
                        	canvas.drawCircle(xx5, yy5, rD, dPaint);
                        }
                        if (region_color == YELLOW5 && nball == 5) {
                    		nball++;
                        	canvas.drawCircle(xx6, yy6, rD, dPaint);
                        }
                        if (region_color == YELLOW6 && nball == 6) {

                        	// A levels_all value below 42 marks the first completion, so both
                        	// progress fields are raised to 42 before the save; otherwise only
                        	// save_next runs.
                        	if (levels_all < 42) {
	        	             	levels_all = 42;
	        	             	level_next = 42;
	        					Game37_48.save_all_next();
                        	} else {
	        	             	Game37_48.save_next();    
                        	}
		                     vibrator.vibrate(100);
		                     System.exit(0);

                        	
                        }
 
                        // Black also covers the drawn trail, so moving back onto one's own earlier
                        // path fails the attempt.
                        if (region_color == BLACK || region_color == RED) {
                        	nball = 1;
		                     vibrator.vibrate(10);
		                     System.exit(0);
                        	
                        }
                    
		            

                }
	 }
		
	 public void checkGestures () {
		 

			 
		 Finger finger = fingers.get(0);        
		 
		    	// Draws the segment from Before to Now in bitmap coordinates; cursor then refers
		    	// to the same Point object as finger.Now.
		    	float x1 = (finger.Before.x-position.x)*500/zoom;
		    	float x = (finger.Now.x-position.x)*500/zoom;
		    	float y1 = (finger.Before.y-position.y)*500/zoom;
		    	float y = (finger.Now.y-position.y)*500/zoom;
		    	canvas.drawLine(x1, y1, x, y, paint);
		    	cursor=finger.Now;
				
				
				// Repainting every ball, the label and the bar after the stroke keeps the ball
				// pixels at their exact colors for the next checkLines sample.
				float rC  = 40;
		    	fPaint.setColor(Color.WHITE);
		        fPaint.setAntiAlias(true);
		        fPaint.setTextSize(40);
		        mPaint.setAntiAlias(true);
		        mPaint.setColor(Color.rgb(230, 0, 0));
		        canvas.drawCircle(xx1, yy1, rC, mPaint);
		        canvas.drawText("1", xx1-10, yy1+10, fPaint);
		        mPaint.setColor(Color.rgb(190, 0, 30));
		        canvas.drawCircle(xx2, yy2, rC, mPaint);
		        canvas.drawText("2", xx2-10, yy2+10, fPaint);
		        mPaint.setColor(Color.rgb(150, 150, 0));
		        canvas.drawCircle(xx3, yy3, rC, mPaint);
		        canvas.drawText("3", xx3-10, yy3+10, fPaint);
		        mPaint.setColor(Color.rgb(50, 230, 100));
		        canvas.drawCircle(xx4, yy4, 60, mPaint);
		        canvas.drawText("4", xx4-10, yy4+10, fPaint);
		        mPaint.setColor(Color.rgb(0, 190, 150));
		        canvas.drawCircle(xx5, yy5, rC, mPaint);
		        canvas.drawText("5", xx5-10, yy5+10, fPaint);
		        mPaint.setColor(Color.rgb(0, 150, 0));
		        canvas.drawCircle(xx6, yy6, rC, mPaint);
		        canvas.drawText("6", xx6-10, yy6+10, fPaint);
		        
		        mPaint.setColor(Color.GRAY);
		        mPaint.setTextSize(40);
		        canvas.drawText("Level "+ level_next, 30, 30, mPaint);
		        
		        mPaint.setColor(Color.rgb(113, 235, 100));
		        canvas.drawRect(250, 400, 550, 480, mPaint);

	 }

}
