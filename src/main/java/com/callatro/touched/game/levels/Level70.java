/*
 * Runs a six-ball variant of the touch-drawing level: the constructor paints a background, six
 * numbered circles, a label and a green rectangle into one bitmap that onDraw shows through the
 * position/zoom transform. Each ACTION_MOVE updates the tracked fingers, then checkLines tests the
 * pixel under the first finger against fixed colors to advance the static nball counter, and
 * checkGestures draws the new trail segment and repaints the circles over it. Touching the sixth
 * ball at the final step saves progress through Game61_72 and exits; black or red pixels, or
 * lifting any finger, exit too.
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

public class Level70 extends View {

	
	public static final String APP_PREFERENCES = "appdata"; 
	     
	    
	/**
	 * Ball centers in bitmap pixels used by the constructor, checkLines and checkGestures; only
	 * the first six pairs are drawn or tested.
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
	 * Static step counter for the ordered touches, starting at 1 and reset to 1 before each
	 * failure exit.
	 */
	static int nball = 1; 

	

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
	 * Targets image, not the screen; onDraw receives a separate Canvas.
	 */
	Canvas canvas;
	
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint dPaint = new Paint();
 	
	private int levels_all;

	/**
	 * mSetting supplies LEVEL_NEXT and LEVELS_ALL; root is not used in the constructor.
	 */
	public Level70(Context context, SharedPreferences mSetting, RelativeLayout root) {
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

		// Every drawing through this canvas lands in image, which is both displayed and sampled by
		// checkLines.
		canvas = new Canvas(image);

		// background
		if (display_w_x<=800) canvas.drawBitmap(	BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_800x480_2),	0, 0, paint);
		// The background is picked by pixel width: up to 800, 801 to 1024, 1025 to 1280, or above
		// 1281, each drawn at the origin unscaled.
		if (display_w_x>800 && display_w_x<1025) canvas.drawBitmap(	BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_1024x768_2),	0, 0, paint);
		if (display_w_x>1024	&& display_w_x<=1280)canvas.drawBitmap(	BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_1280x800_2),	0, 0, paint);
		if (display_w_x>1281) canvas.drawBitmap(	BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_more_1280_2),	0, 0, paint);
		
		  // LEVEL_NEXT is read from the preferences for the label text, LEVELS_ALL for the save.
		  level_next = mSetting.getInt(LEVEL_NEXT, 0); 
		  levels_all = mSetting.getInt(LEVELS_ALL, 0);


	
			// Radius 40 for each ball, with its white number drawn 10 pixels left of and below the
			// center.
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

			 mPaint.setColor(Color.GRAY);
		 	 mPaint.setTextSize(40);
			 // Shows level_next; without a stored value the default 0 yields "Level 0".
			 canvas.drawText("Level "+level_next, 30, 30, mPaint);
			 
			 mPaint.setColor(Color.rgb(113, 235, 100));
			 canvas.drawRect(250, 400, 550, 480, mPaint);
			 
		// Settings for vibrator
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

	}
	
	

	@Override
	protected void onDraw(Canvas canvas) {
		// Translation before scaling, so position is in screen pixels and zoom/500 scales the
		// bitmap around it.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		// Draw the cursor
		if (drawingMode) {
			int old_color = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth()+10,
					paint);
			paint.setColor(old_color);
		}
	}

	/**
	 * Tracked pointers; the level logic only reads index 0.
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
		case MotionEvent.ACTION_DOWN:
		// Both actions insert a Finger at the action index; the list is emptied only on
		// ACTION_CANCEL.
		case MotionEvent.ACTION_POINTER_DOWN:
			// Add new finger at the pointer's index
			fingers.add(e.getActionIndex(), new Finger(pointerID,
					(int) e.getX(), (int) e.getY()));

			break;
		// Any lifted pointer resets nball and ends the process after a 30 ms vibration, so the
		// break never runs.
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
		case MotionEvent.ACTION_CANCEL:
			fingers.clear();
			break;
		}

		return true;
	}

	/**
	 * Converts the first finger's current point to bitmap coordinates, e.g. (530,310) at zoom 500
	 * and position (0,0) samples ball 5's center.
	 */
	public void checkLines() {
        // Motion event occured, now check on the fingers that we have
        Finger f1 = fingers.get(0);
		 
        
		// Current position
		float old_x = (f1.Now.x - position.x) * 500 / zoom;
		float old_y = (f1.Now.y - position.y) * 500 / zoom;
		
		int xx = (int) old_x;
		int yy = (int) old_y;
		
		// Moves that map outside the bitmap return early, since getPixel would reject those
		// coordinates.
		if (xx < 0 || yy < 0 || xx >= image.getWidth() || yy >= image.getHeight()) return;
		
		int pixel = image.getPixel(xx, yy);
		
       
        if (fingers.size() > 0){ 
    		// переопределение цвета 
    		int rr  =45;  
    		
	    		dPaint.setColor(Color.GRAY);
	        	 
    		// balls must be touched in order; each reached ball hides the next one's outline
    		
		     	canvas.drawCircle(xx1, yy1, rr, dPaint);
		     		// A step advances only on an exact color match while nball holds the previous
		     		// step, e.g. with nball 2 only the second test can move it to 3. The gray
		     		// radius-45 circle, partly covered again by checkGestures' radius-40 fills,
		     		// leaves a gray ring over any trail near the ball.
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
     					{if (nball==6) 
     						{
     							// The record is raised to 70 and saved through Game61_72 before
     							// exiting. Otherwise only the next-level value is saved.
     							if (levels_all<70) {levels_all=70; level_next=70; Game61_72.save_all_next();}
     							 else {Game61_72.save_next();}
				 			
				 			// Reached only when the sixth test matches with nball at 6, after the
				 			// save branch above.
				 			vibrator.vibrate(100); 
				 			System.exit(0); 
     						}
     					}
		     		
			     	
	     		// These run after the ball steps for any nball value, so hitting a black or red
	     		// pixel exits at once.
	     		color =Color.BLACK; 
	     		if (pixel==color)
		     			{nball=1; vibrator.vibrate(10); System.exit(0); }
	     		color =Color.RED; 
	     		if (pixel==color)
		     			{nball=1; vibrator.vibrate(10); System.exit(0); }
	    			
        }
	
        
	}

	
	

	/**
	 * Draws the segment from the finger's Before point to its Now point in bitmap coordinates,
	 * then makes cursor refer to that same Now object.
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
		 
		 mPaint.setColor(Color.GRAY);
	 	 mPaint.setTextSize(40);
		 canvas.drawText("Level "+level_next, 30, 30, mPaint);
		 
		 mPaint.setColor(Color.rgb(113, 235, 100));
		 canvas.drawRect(250, 400, 550, 480, mPaint);
	 	
		
		
	}
}
