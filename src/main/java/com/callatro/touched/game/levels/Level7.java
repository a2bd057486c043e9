/*
 * Runs one touch-drawing level as a View: the constructor paints a screen-sized bitmap with a
 * background, nine numbered colored circles, a level label and a green rectangle, and onDraw shows
 * that bitmap through the position/zoom transform. On each ACTION_MOVE, onTouchEvent updates the
 * tracked fingers, then checkLines samples the bitmap pixel under the first finger and advances
 * the static nball counter on an exact color match, and checkGestures draws the finger's latest
 * segment and repaints the circles. The ninth step saves progress and exits the process; black or
 * red pixels, or lifting any finger, also exit.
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

public class Level7 extends View {

	
	public static final String APP_PREFERENCES = "appdata"; 
	     
	    
	/**
	 * Ball centers in bitmap pixels, shared by the constructor, checkLines and checkGestures;
	 * moving a ball means changing only these pairs.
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
	

	/**
	 * Step counter for the ordered touches, starting at 1 and reset to 1 before every exit; being
	 * static, it belongs to the class rather than to one view instance.
	 */
	static int nball = 1; 

	

	/**
	 * Filled in by the constructor from the display metrics and used to size the bitmap and pick
	 * the background.
	 */
	static int display_w_x, display_h_y;

	static float density;

	private static final String LEVEL_NEXT  = "LEVEL_NEXT";
	private static final String LEVELS_ALL  = "LEVELS_ALL";
	private int level_next; 
	
	public SharedPreferences mSettings; 
	
	
    

	
	Bitmap image;

	Paint paint;

	Vibrator vibrator;

	
	long lastTapTime; 
	Point lastTapPosition;

	// Drawing settings
	
	float zoom = 500; // Agrandissement du dessin
	Point position = new Point(0, 0); // Position du dessin
	boolean drawingMode = false; // Mode actif ou nom
	Point cursor = new Point(0, 0); // Position du curseur actif
	Handler handler = new Handler(); // Gestionnaire d'évènements
	
	/**
	 * Draws into image rather than onto the screen; it is a different object from the Canvas
	 * passed to onDraw.
	 */
	Canvas canvas;
	
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint dPaint = new Paint();
 	
	private int levels_all;

	/**
	 * mSetting is read for the two progress values; root is not used in the constructor.
	 */
	public Level7(Context context, SharedPreferences mSetting, RelativeLayout root) {
		super(context);

		// Settings density
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;

		// Global setup
		setBackgroundColor(Color.GRAY);

		paint = new Paint();
		paint.setStrokeWidth(5 * density);

		// Creating image for layer
		image = Bitmap
				.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);

		// Everything drawn through this canvas lands in image, so the bitmap is both what onDraw
		// displays and what checkLines samples.
		canvas = new Canvas(image);

		// background
		if (display_w_x<=800) canvas.drawBitmap(	BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_800x480_2),	0, 0, paint);
		// The background drawable is chosen by pixel width: up to 800, 801 to 1024, 1025 to 1280,
		// and above 1281, each drawn at the origin without scaling.
		if (display_w_x>800 && display_w_x<1025) canvas.drawBitmap(	BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_1024x768_2),	0, 0, paint);
		if (display_w_x>1024	&& display_w_x<=1280)canvas.drawBitmap(	BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_1280x800_2),	0, 0, paint);
		if (display_w_x>1281) canvas.drawBitmap(	BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_more_1280_2),	0, 0, paint);
		
		  // levels_all decides which branch of the final win check runs.
		  level_next = mSetting.getInt(LEVEL_NEXT, 0); 
		  levels_all = mSetting.getInt(LEVELS_ALL, 0);


	
			// Each ball is a filled circle of radius 40 with its white number drawn 10 pixels left
			// of and below the center, e.g. ball 1 at (150,100) gets its label at (140,110).
			float xxx =40f;
		 	
			
			fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true);
			fPaint.setTextSize(40);
			
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.rgb(230, 0, 0));
			canvas.drawCircle(xx1, yy1, xxx, mPaint);
			 canvas.drawText("1", xx1-10, yy1+10, fPaint);
			 
			mPaint.setColor(Color.rgb(190, 0, 30));
			canvas.drawCircle(xx2, yy2, xxx, mPaint); 
			 canvas.drawText("2", xx2-10, yy2+10, fPaint);
			 
			 
			mPaint.setColor(Color.rgb(150,150,0));
			canvas.drawCircle(xx3, yy3, xxx, mPaint); 	
			 canvas.drawText("3", xx3-10, yy3+10, fPaint);
			 
			mPaint.setColor(Color.rgb(50,230, 100));
			canvas.drawCircle(xx4, yy4, xxx, mPaint);
			 canvas.drawText("4", xx4-10, yy4+10, fPaint);
			 
			mPaint.setColor(Color.rgb(0, 190,150));
			canvas.drawCircle(xx5, yy5, xxx, mPaint);
			 canvas.drawText("5", xx5-10, yy5+10, fPaint);
			 
			mPaint.setColor(Color.rgb(0, 150,0));
			canvas.drawCircle(xx6, yy6, xxx, mPaint);
			 canvas.drawText("6", xx6-10, yy6+10, fPaint);
			 
			mPaint.setColor(Color.rgb(0, 0,230));
			canvas.drawCircle(xx7, yy7, xxx, mPaint);
			 canvas.drawText("7", xx7-10, yy7+10, fPaint);
			 
			mPaint.setColor(Color.rgb(100,0,190));
			canvas.drawCircle(xx8, yy8, xxx, mPaint);
			 canvas.drawText("8", xx8-10, yy8+10, fPaint);
			 
			mPaint.setColor(Color.rgb(0,0,150));
			canvas.drawCircle(xx9, yy9, xxx, mPaint);
			 canvas.drawText("9", xx9-10, yy9+10, fPaint);

			 mPaint.setColor(Color.GRAY);
		 	 mPaint.setTextSize(40);
			 // With no stored LEVEL_NEXT the default 0 is used, so the label would read "Level 0".
			 canvas.drawText("Level "+level_next, 30, 30, mPaint);
			 
			 mPaint.setColor(Color.rgb(113, 235, 100));
			 canvas.drawRect(250, 400, 550, 480, mPaint);
			 
		// Settings for vibrator
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

	}
	
	

	/**
	 * Translates by position, then scales by zoom/500; with the initial zoom 500 and position
	 * (0,0), bitmap and screen coordinates coincide.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		// Draw the cursor
		if (drawingMode) {
			int old_color = paint.getColor();
			paint.setColor(Color.RED);
			// The cursor dot's radius is the stroke width plus 10, e.g. 5 * 2 + 10 = 20 pixels at
			// density 2.
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth()+10,
					paint);
			paint.setColor(old_color);
		}
	}

	/**
	 * One Finger per active pointer; the level logic reads only index 0.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	/**
	 * Reaction à l'évenement tactile
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {

		// Pointer ID used to track different finger movements
		int pointerID = e.getPointerId(e.getActionIndex());
		
		

		// Check for new down/up/move touches
		switch (e.getActionMasked()) {
		// ACTION_DOWN empties the list and falls through, so every new gesture starts with its
		// first pointer at index 0.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			// Add new finger at the pointer's index
			fingers.add(e.getActionIndex(), new Finger(pointerID,
					(int) e.getX(), (int) e.getY()));

			break;
		// Lifting any pointer resets nball and ends the process after a 30 ms vibration;
		// System.exit does not return, so the break is not reached.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			nball = 1; 	

			vibrator.vibrate(30);
			
			// finish game
			System.exit(0); 
		        	 

			break;
		case MotionEvent.ACTION_MOVE:
			// Update all tracked fingers
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int) e.getX(i), (int) e.getY(i));
			}

			// Check for any gestures and react to them
			checkLines();
			checkGestures();

			invalidate();
			break;
		}

		// Returning true keeps this view receiving the rest of the gesture's events.
		return true;
	}

	/**
	 * Maps the first finger's current screen point into bitmap coordinates with the inverse of
	 * onDraw's transform, e.g. a touch at (300,240) with zoom 500 and position (0,0) samples
	 * bitmap pixel (300,240), the center of ball 3.
	 */
	public void checkLines() {
        // Motion event occured, now check on the fingers that we have
        Finger f1 = fingers.get(0);
		 
        
		// Current position
		float old_x = (f1.Now.x - position.x) * 500 / zoom;
		float old_y = (f1.Now.y - position.y) * 500 / zoom;
		
		int xx = (int) old_x;
		int yy = (int) old_y;
		
		// getPixel rejects coordinates outside the bitmap, so a finger off the bitmap skips every
		// check for this move.
		if (xx < 0 || yy < 0 || xx >= image.getWidth() || yy >= image.getHeight()) return;
		int pixel = image.getPixel(xx, yy);
		
       
        if (fingers.size() > 0){ 
    		// переопределение цвета 
    		int rr  =45;  
    		
	    		dPaint.setColor(Color.GRAY);
	        	 
    		// balls must be touched in order; each reached ball hides the next one's outline
    		
		     	canvas.drawCircle(xx1, yy1, rr, dPaint);
		     		// Each step needs an exact pixel match and nball at that step's value, so the
		     		// counter rises one step at a time and touching balls out of order changes
		     		// nothing. Because checkGestures later repaints radius-40 circles, only the
		     		// gray ring between radius 40 and 45 survives, painting over any trail there.
		     		int color = -1703936; 
		     		if (pixel==color)
		     			{if (nball==1) {nball=2; canvas.drawCircle(xx2, yy2, rr, dPaint);}}
		     	color = -4325346;  
	     			if (pixel==color)
	     				{if (nball==2) {nball=3; canvas.drawCircle(xx3, yy3, rr, dPaint);}}
	     	color = -6908416; 
	     			if (pixel==color)
	     				{if (nball==3) {nball=4; canvas.drawCircle(xx4, yy4, rr, dPaint);}}
		     	color = -13441436;  
	     			if (pixel==color)
	     				{if (nball==4) {nball=5; canvas.drawCircle(xx5, yy5, rr, dPaint);}}

		    	color = -16728426; 
		     		if (pixel==color)
		     			{if (nball==5) {nball=6; canvas.drawCircle(xx6, yy6, rr, dPaint);}}
	     	    color = -16738816;  
     				if (pixel==color)
     					{if (nball==6) {nball=7; canvas.drawCircle(xx7, yy7, rr, dPaint);}}
		     		color =  -16776986; 
			     		if (pixel==color)
			     			{if (nball==7) {nball=8; canvas.drawCircle(xx8, yy8, rr, dPaint);}}
			     		color =-10223426; 
			     		if (pixel==color)
			     			{if (nball==8) {nball=9; canvas.drawCircle(xx9, yy9, rr, dPaint);}}
			     		color =-16777066 ; 
			     		if (pixel==color)
			     			{if (nball==9) 
			     				{
			     					// If the stored record is below 7, it and level_next become 7
			     					// and Game1_12.save_all_next is called; otherwise only
			     					// Game1_12.save_next is called. Either way the process exits
			     					// after a 100 ms vibration.
			     					if (levels_all<7) {levels_all=7; level_next=7; Game1_12.save_all_next();}
			     					else {Game1_12.save_next();}
		    			 			vibrator.vibrate(100); 
		    			 			System.exit(0); 
		    			 			
			     				}
			     			}
		     				
				     			
			     	
	     		// Checked after every ball step, so a black or red pixel ends the level whatever
	     		// nball is.
	     		color =Color.BLACK; 
	     		if (pixel==color)
		     			{nball=1; vibrator.vibrate(10); System.exit(0); }
	     		color =Color.RED; 
	     		if (pixel==color)
		     			{nball=1; vibrator.vibrate(10); System.exit(0); }
	    			
        }
	
        
	}

	
	

	/**
	 * Draws the first finger's segment from Before to Now, mapped as in checkLines, then makes
	 * cursor refer to the same Point object as that finger's Now.
	 */
	public void checkGestures() {
		// Motion event occured, now check on the fingers that we have
		Finger f1 = fingers.get(0);

		// Starting positions
		float old_x = (f1.Before.x - position.x) * 500 / zoom;
		float new_x = (f1.Now.x - position.x) * 500 / zoom;
		float old_y = (f1.Before.y - position.y) * 500 / zoom;
		float new_y = (f1.Now.y - position.y) * 500 / zoom;

		canvas.drawLine(old_x, old_y, new_x, new_y, paint);
		cursor = f1.Now;
		
		
		
		//Заново отрисовка уровней 

		
		float xxx =40f;
	 	
		
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, xxx, mPaint);
		 canvas.drawText("1", xx1-10, yy1+10, fPaint);
		 
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, xxx, mPaint); 
		 canvas.drawText("2", xx2-10, yy2+10, fPaint);
		 
		 
		mPaint.setColor(Color.rgb(150,150,0));
		canvas.drawCircle(xx3, yy3, xxx, mPaint); 	
		 canvas.drawText("3", xx3-10, yy3+10, fPaint);
		 
		mPaint.setColor(Color.rgb(50,230, 100));
		canvas.drawCircle(xx4, yy4, xxx, mPaint);
		 canvas.drawText("4", xx4-10, yy4+10, fPaint);
		 
		mPaint.setColor(Color.rgb(0, 190,150));
		canvas.drawCircle(xx5, yy5, xxx, mPaint);
		 canvas.drawText("5", xx5-10, yy5+10, fPaint);
		 
		mPaint.setColor(Color.rgb(0, 150,0));
		canvas.drawCircle(xx6, yy6, xxx, mPaint);
		 canvas.drawText("6", xx6-10, yy6+10, fPaint);
		 
		mPaint.setColor(Color.rgb(0, 0,230));
		canvas.drawCircle(xx7, yy7, xxx, mPaint);
		 canvas.drawText("7", xx7-10, yy7+10, fPaint);
		 
		mPaint.setColor(Color.rgb(100,0,190));
		canvas.drawCircle(xx8, yy8, xxx, mPaint);
		 canvas.drawText("8", xx8-10, yy8+10, fPaint);
		 
		mPaint.setColor(Color.rgb(0,0,150));
		canvas.drawCircle(xx9, yy9, xxx, mPaint);
		 canvas.drawText("9", xx9-10, yy9+10, fPaint);

		 mPaint.setColor(Color.GRAY);
	 	 mPaint.setTextSize(40);
		 canvas.drawText("Level "+level_next, 30, 30, mPaint);
		 
		 mPaint.setColor(Color.rgb(113, 235, 100));
		 canvas.drawRect(250, 400, 550, 480, mPaint);
	 	
 
	}
}
