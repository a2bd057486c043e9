/*
 * Runs a nine-circle connect-the-circles level as a full-screen View, built the same way as the
 * six-circle one. The constructor paints the width-matched background, nine numbered circles, a
 * caption and a bar into an offscreen bitmap, which onDraw shows under a translate and scale. On
 * each move, checkLines reads the bitmap color under the first finger and steps the shared counter
 * nball when the color is the next circle's exact fill. checkGestures then lays down the finger
 * trail and repaints every circle over it. Reaching circle 9 saves progress through Game49_60.
 * Lifting a finger or touching red or black exits the process.
 */
package com.callatro.touched.game.levels;

import android.annotation.SuppressLint;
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

@SuppressLint({ "DrawAllocation", "WrongCall" })
public class Level52 extends View {
	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	private int levels_all;
	private static final String LEVELS_ALL = "LEVELS_ALL";	
	private int level_next;
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	
	static float density;
	static int display_h_y;
	static int display_w_x;	
	// The number of the next circle to touch. It is static, so every instance shares it, and the
	// lift and red-or-black paths set it back to 1.
	static int nball = 1;			
	
	// Nine circle centers in bitmap pixels, listed in the order they must be reached. The
	// constructor, checkLines and checkGestures all read them.
	int xx1 = 200;
	int yy1 = 200;	
	int xx2 = 550;
	int yy2 = 250;	
	int xx3 = 600;
	int yy3 = 150;	
	int xx4 = 50;
	int yy4 = 100;	
	int xx5 = 680;
	int yy5 = 400;
	int xx6 = 200;
	int yy6 = 430;	
	int xx7 = 690;
	int yy7 = 60;
	int xx8 = 400;
	int yy8 = 320;
	int xx9 = 400;
	int yy9 = 50;	
	
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();

	// Together, zoom/500 and position define the mapping onDraw applies and checkLines inverts.
	// With the starting 500 and (0,0), screen and bitmap coordinates are equal.
	float zoom = 500;
	Point position = new Point(0, 0);

	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	
	Handler handler = new Handler();
	// Fingers, stored at their pointer index. The checks only look at entry 0.
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	// The drawn bitmap is also the hit map: checkLines decides everything from its pixel colors.
	Bitmap image;
	Canvas canvas;
	
	long lastTapTime;
	Point lastTapPosition;

	Vibrator vibrator; 
	
	public Level52(final Context context, SharedPreferences mSettings, RelativeLayout layoutPageWithText)	
	{
		super(context);
		density = getResources().getDisplayMetrics().density;
	    display_h_y = getResources().getDisplayMetrics().heightPixels;
	    display_w_x = (int) getResources().getDisplayMetrics().widthPixels;
	    setBackgroundColor(0xFF888888);

		paint.setStrokeWidth(5 * density);
		// ARGB_8888 preserves the exact colors that the == tests in checkLines rely on.
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		 
	  	// The background depends on screen width: at most 800, 801 to 1024, 1025 to 1280, or above
	  	// 1281. It is drawn at (0,0) without scaling.
	  	if (display_w_x <= 800) {
	  		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
	  	}
	  	if ((display_w_x > 800) && (display_w_x < 1025)) {
	  		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
	  	}
	  	if ((display_w_x > 1024) && (display_w_x <= 1280)) {
	  		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
	  	}
	  	if (display_w_x > 1281) {
	  		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
	  	}
	  	
	  	
		// Missing keys give 0. level_next is shown in the caption, and levels_all picks the save
		// call on completion.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		
		// Every fill here matches one checkLines constant, for example rgb(0, 0, 150) is
		// 0xff000096, col_11. Antialiased rims and the white digit pixels match nothing, so the
		// finger has to be on plain fill.
		int dRad = 40;
  		fPaint.setColor(Color.WHITE);
  		fPaint.setAntiAlias(true);        
  		fPaint.setTextSize((float)dRad);  
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, dRad, mPaint);     
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRad, mPaint);  
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
				
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRad, mPaint); 
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRad, mPaint); 
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRad, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
				
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRad, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
		
		// Circles 7 to 9 use blue and violet fills, which match col__9, col_10 and col_11.
		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, dRad, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, dRad, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, dRad, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        
        mPaint.setColor(Color.rgb(113, 235, 100));
        // No checkLines constant has this green, so the bar is inert to touch.
        canvas.drawRect(250, 400, 550, 480, mPaint);
        
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			
	}
	
	// Scales by zoom/500 after translating by position, then draws the offscreen bitmap.
	@Override protected void onDraw(Canvas localCanvas) 
	{
		localCanvas.translate(position.x, position.y);
		localCanvas.scale(zoom / 500, zoom / 500);
		localCanvas.drawBitmap(image, 0, 0, paint);
		if(drawingMode) {
			int oldColor = paint.getColor();
			paint.setColor(0xFFFF0000);
			// The cursor is mapped into the already transformed canvas space before it is drawn.
			localCanvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
			paint.setColor(oldColor);
		}
	}
		  
	public boolean onTouchEvent(MotionEvent event)
	{	
	    int pointerIndex = event.getActionIndex();
	    int pointerId = event.getPointerId(pointerIndex);
	    int maskedAction = event.getActionMasked();
	    
	    switch (maskedAction)
	    {
	        case MotionEvent.ACTION_DOWN:
	        	// A fresh gesture empties the list, then falls through to record the first
	        	// pointer.
	        	fingers.clear();
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	int x = (int)event.getX();
	        	int y = (int)event.getY();
				fingers.add(event.getActionIndex(), new Finger(pointerId, (int)x, (int)y));   
      	        break;
	        case MotionEvent.ACTION_MOVE: 
	        
	        	// Positions are refreshed by pointer index. Sampling in checkLines has to come
	        	// before checkGestures paints this move's trail segment, or the sample would read
	        	// trail color.
	        	for(int i = 0; i < fingers.size(); i++) {
	        		fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
	        	}
	        	checkLines();
	        	checkGestures();
		        invalidate();	        
	            break;

	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_POINTER_UP:
	        	// Any finger lift resets nball, buzzes for 30 ms and ends the process.
	        	nball = 1;
	        	vibrator.vibrate(30);
				System.exit(0);
	            break;
	    }

	    return true;
	}
	
	public void checkLines()
	{	
		Finger f = fingers.get(0);
		// Undoes onDraw's translate and scale to find the bitmap pixel under the finger.
		float x = (f.Now.x - position.x) * 500 / zoom;
		float y = (f.Now.y - position.y) * 500 / zoom;
		int xx = (int)x;
		int yy = (int)y;

		// A mapped point outside the bitmap is skipped.
		if (xx < 0 || yy < 0 || xx >= image.getWidth() || yy >= image.getHeight()) return;
		int rgb = image.getPixel(xx, yy);
		
		// The trail is drawn in the paint's default black, so touching an old trail segment hits
		// col__2. Color.RED (0xffff0000) is the other losing color.
		final int col__1 = Color.RED;
		final int col__2 = Color.BLACK;

		// col__3 to col_11 are the exact fills of circles 1 to 9, in touch order.
		final int col__3 = 0xffe60000;
		final int col__4 = 0xffbe001e;
		final int col__5 = 0xff969600;
		final int col__6 = 0xff32e664;
		final int col__7 = 0xff00be96;
		final int col__8 = 0xff009600;

		final int col__9 = 0xff0000e6;
		final int col_10 = 0xff6400be;
		final int col_11 = 0xff000096;
				
		if (fingers.size() > 0) 
		{
	        // Gray disks of radius 45 sit under the 40-radius circles that checkGestures repaints,
	        // so each shows as a 5-pixel gray ring. Circle 1 gets its ring on every move, and each
	        // later circle gets one when it becomes the target.
	        int dRad = 45;
	        dPaint.setColor(Color.GRAY);
	        canvas.drawCircle(xx1, yy1, dRad, dPaint);
	        	        
	        // Each color is distinct, so a single sample moves nball at most one step through this
	        // chain. For example, with nball 7, a pixel of 0xff0000e6 sets it to 8 and rings
	        // circle 8, while any other circle's color does nothing.
	        if (rgb == col__3 && nball == 1) {
	        	nball = 2;
	        	canvas.drawCircle(xx2, yy2, dRad, dPaint);
	        }
			if (rgb == col__4 && nball == 2) {
				nball = 3;
	        	canvas.drawCircle(xx3, yy3, dRad, dPaint);
			}
			if (rgb == col__5 && nball == 3) {
				nball = 4;
	        	canvas.drawCircle(xx4, yy4, dRad, dPaint);
			}
			if (rgb == col__6 && nball == 4) {
				nball = 5;
	        	canvas.drawCircle(xx5, yy5, dRad, dPaint);
			}
			if (rgb == col__7 && nball == 5) {
				nball = 6;
	        	canvas.drawCircle(xx6, yy6, dRad, dPaint);
			}
			if (rgb == col__8 && nball == 6) {
				nball = 7;	        	
	        	canvas.drawCircle(xx7, yy7, dRad, dPaint);
			}
			if (rgb == col__9 && nball == 7) {
				nball = 8;
	        	canvas.drawCircle(xx8, yy8, dRad, dPaint);
			}
			if (rgb == col_10 && nball == 8) {
				nball = 9;
	        	canvas.drawCircle(xx9, yy9, dRad, dPaint);
			}
							
			// Reaching ball 9 with step 9 completes the level; the first branch runs on
			// the first completion.
			if (rgb == col_11 && nball == 9) {
				
					if (levels_all < 52) {
						levels_all = 52;					
	                    level_next= 52;		
						Game49_60.save_all_next();
					} else {
						Game49_60.save_next();
					}
					// Success feedback is a 100 ms buzz before the process exits.
					vibrator.vibrate(100);
					System.exit(0);
			}
									
			// This test is independent of nball and comes after the chain, so red or black ends
			// the attempt at every stage.
			if (rgb == col__2 || rgb == col__1) {
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);
			}
		}			
	}
	
	// Extends the first finger's trail in bitmap coordinates, then repaints all nine circles, the
	// digits, the caption and the bar on top. This keeps the sampled colors exact wherever the
	// trail crosses them.
	public void checkGestures()
	{
		Finger f = fingers.get(0);

		float x1 = (f.Before.x - position.x) * 500 / zoom;
		float x2 = (f.Now.x - position.x) * 500 / zoom;
		float y1 = (f.Before.y - position.y) * 500 / zoom;
		float y2 = (f.Now.y - position.y) * 500 / zoom;

		canvas.drawLine(x1, y1, x2, y2, paint);
		
		// This assigns the finger's own Now object, not a copy.
		cursor = f.Now;
		
		int dRad = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);        
		fPaint.setTextSize((float)dRad);  
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, dRad, mPaint);     
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRad, mPaint);  
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
				
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRad, mPaint); 
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRad, mPaint); 
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRad, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
				
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRad, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, dRad, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, dRad, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, dRad, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);
		
		// Drawn after the circles, as in the constructor, so the caption and bar cover any trail
		// beneath them.
		mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
	}	
}
