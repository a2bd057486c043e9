/*
 * Runs the four-ball level of the same touch game. The constructor paints the background, balls 1
 * to 4, the level label and the green rectangle into a screen-sized bitmap, and onDraw copies that
 * bitmap to the view. On each move the tracked fingers are updated. checkLines then samples the
 * pixel under the first finger to advance the static nball or end the game, and checkGestures
 * draws the trail and repaints the balls, label and rectangle over it. Touching balls 1 to 4 in
 * order calls a Game1_12 method and exits the process, and a pure black or red pixel also exits.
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

public class Level2 extends View{

	 
	/**
	 * Centres of the balls in bitmap pixels, fixed regardless of screen size.
	 */
	int xx1 = 150, yy1 = 100;	
	int xx2 = 650, yy2 = 120;
	int xx3 = 300, yy3 = 240;	
	int xx4 = 400, yy4 = 100;	
	int xx5 = 530, yy5 = 310;	
	/**
	 * Number of the next ball to touch, from 1 to 4. It is static, so it keeps its value across
	 * Level2 instances, and it is reset to 1 only on a loss.
	 */
	static int nball = 1;

	/**
	 * paint draws the trail in the Paint default black. mPaint fills the balls, label and
	 * rectangle, fPaint writes the white digits, and dPaint paints the grey rings.
	 */
	Paint dPaint = new Paint(), fPaint = new Paint(), mPaint = new Paint(), paint = new Paint();
	
	/**
	 * zoom / 500 is the display scale and position is the offset. At 500 and (0, 0), screen point
	 * (x, y) maps to bitmap pixel (x, y).
	 */
	float zoom = 500;
    Point position = new Point (0, 0);
    boolean drawingMode = false;
    Point cursor = new Point (0, 0);
    Point lastTapPosition;
    
    Handler handler = new Handler();
    
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    
    Bitmap image;
    Canvas canvas;
    
    Vibrator vibrator;
    
    public SharedPreferences mSettings;
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public static final String APP_PREFERENCES = "appdata";
    /**
     * These are static, so every Level2 instance shares them; levels_all is read in
     * the constructor.
     */
    static int level_next;
    static int levels_all;

    //размер экрана на смаре
    static float density; 
    static int display_w_x;
    static int display_h_y;
    
    
    long lastTapTime;
    
    
	public Level2(final Context context, SharedPreferences mSettings, RelativeLayout rl) {
		super(context);

		density = getResources().getDisplayMetrics().density;
	    display_h_y= getResources().getDisplayMetrics().heightPixels;
	    display_w_x= getResources().getDisplayMetrics().widthPixels;
	    
	    setBackgroundColor(Color.GRAY);    
	    
	    paint.setStrokeWidth(5 * density);
	    
	    // ARGB_8888 keeps 32-bit colours, so getPixel values compare exactly with the opaque
	    // constants in checkLines.
	    image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
	    // The background is picked by screen width in pixels: up to 800, 801 to 1024, 1025 to
	    // 1280, and above 1281.
	    if (display_w_x <=800) {
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);	
	    }

	    if (display_w_x > 800 && display_w_x < 1025) {
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);	
	    }
	    
	    if (display_w_x > 1024 && display_w_x <=1280) {
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);	
	    }	    

	    if (display_w_x > 1281) {
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);	
	    }
	    
	    level_next = mSettings.getInt(LEVEL_NEXT, 0);
	    levels_all = mSettings.getInt(LEVELS_ALL, 0);

	    
	    //шары
	    float r = 40;

	      //текст

	      fPaint.setColor(Color.WHITE);
	      fPaint.setAntiAlias(true);
	      fPaint.setTextSize(40);

	      mPaint.setAntiAlias(true);

	       // These fills are the exact colours checkLines compares with, color000 to color003.
	       // They are drawn antialiased, so only inner pixels match exactly.
	       int color = Color.rgb(230, 0, 0);
	       mPaint.setColor(color);
	       canvas.drawCircle(xx1, yy1, r, mPaint);
	       canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

	       color = Color.rgb(190, 0, 30);
	       mPaint.setColor(color);
	       canvas.drawCircle(xx2, yy2, r, mPaint);
	       canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

	       color = Color.rgb(150, 150, 0);
	       mPaint.setColor(color);
	       canvas.drawCircle(xx3, yy3, r, mPaint);
	       canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

	       color = Color.rgb(50, 230, 100);
	       mPaint.setColor(color);
	       canvas.drawCircle(xx4, yy4, r, mPaint);
	       canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
	       
	    //уровень, текст.
		mPaint.setColor(Color.GRAY); 
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);

	    //нулевая точка
	    mPaint.setColor(0xff71eb64);
	    // checkGestures repaints this rectangle after each trail segment, so the trail never stays
	    // on top of it.
	    canvas.drawRect(250, 400, 550, 480, mPaint);
	    
		//вибрация
	    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); 
	    
	}

	@Override protected void onDraw(Canvas canvas) {
		
		final float scale = zoom / 500;
	    canvas.translate(position.x, position.y);
	    canvas.scale(scale, scale);
	    canvas.drawBitmap(image, 0, 0, paint);
	    
	    if (drawingMode) {
	    	// The colour is restored because the same paint draws the trail. A red trail would
	    	// read as colorRed in checkLines and end the game.
	    	final int color = paint.getColor();
	    	paint.setColor(Color.RED);
	    	canvas.drawCircle(
	    		(cursor.x - position.x) * 500 / zoom, 
	    		(cursor.y - position.y) * 500 / zoom, 
	    		10 + paint.getStrokeWidth(), 
	    		paint
	    	);
	    	
	    	paint.setColor(color);
	    }
	
	}

	/**
	 * Returning true consumes ACTION_DOWN, so the rest of the gesture keeps arriving here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        
        final int pointerIndex = event.getActionIndex();
        final int pointerId = event.getPointerId(pointerIndex);
        
        switch (event.getActionMasked()) {
	        case MotionEvent.ACTION_DOWN:
	        	// ACTION_DOWN falls through to add the first finger after the list is cleared.
	        	fingers.clear();
	        case MotionEvent.ACTION_POINTER_DOWN: {
	        	fingers.add(event.getActionIndex(), new Finger(pointerId, (int)event.getX(), (int)event.getY()));
	        	break;
	        }
	        case MotionEvent.ACTION_UP:
	        // Here a lift vibrates and drops the lifted finger from the list. The game continues.
	        case MotionEvent.ACTION_POINTER_UP: {
	        	vibrator.vibrate(30);
	        	if (event.getActionMasked() == MotionEvent.ACTION_UP) {
	        		fingers.clear();
	        	} else if (pointerIndex < fingers.size()) {
	        		fingers.remove(pointerIndex);
	        	}
	        	break;
	        }
	        case MotionEvent.ACTION_MOVE: {
		        for (int i = 0; i < fingers.size(); i++) {
					fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
		        }
		        // checkLines samples the bitmap before checkGestures draws this move's segment.
		        checkLines(mSettings);
		        checkGestures();
		        invalidate();
		        break;
	        }
        }
        
        return true;
	}
	
	
	/**
	 * Maps the first finger into bitmap pixels by undoing position and zoom, then truncating to
	 * int. Example at zoom 500 and position (0, 0): a finger at (425, 100) is 25 pixels from ball
	 * 4's centre (400, 100), so it reads color003; with nball 4 this ends the level.
	 */
	public void checkLines(SharedPreferences mSettings) {
		Finger f1 = fingers.get(0);
    	
    	float xx = (f1.Now.x - position.x) * 500 / zoom;
    	float yy = (f1.Now.y - position.y) * 500 / zoom;
    	
    	int x = (int) xx;
    	int y = (int) yy;
    	
    	 	
    	
    	// A mapped point outside the full-screen bitmap reads as no colour.
    	int pixelMain = (x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight())
    			? image.getPixel( x, y ) : 0;
	
    	// color000 to color003 equal the fills of balls 1 to 4; for example Color.rgb(190, 0, 30)
    	// is 0xffbe001e. colorRed is pure red, which is distinct from ball 1's 0xffe60000.
    	final int colorRed = 0xffff0000;
    	final int colorBlack = 0xff000000;
    	final int color000 = 0xffe60000;
    	final int color001 = 0xffbe001e;
    	final int color002 = 0xff969600;
    	final int color003 = 0xff32e664;
    	
    	// r = 45 exceeds the ball radius of 40, so after checkGestures repaints each ball, a grey
    	// ring 5 pixels wide is left over any trail beside it.
    	int r = 45;
    	

        if(fingers.size() > 0 ) {
        	dPaint.setColor(Color.GRAY);	
	        canvas.drawCircle(xx1, yy1, r, dPaint);
	        // Each step needs its own colour under one sampled point, so a call advances nball by
	        // at most one, and only in order.
	        if (pixelMain == color000 && nball == 1){
	        	nball = 2;
	        	canvas.drawCircle(xx2, yy2, r, dPaint);	  
	        }        	
	        if (pixelMain == color001 && nball == 2){
	        	nball = 3;
	        	canvas.drawCircle(xx3, yy3, r, dPaint);	  
	        }        	
	        if (pixelMain == color002 && nball == 3){
	        	nball = 4;
	        	canvas.drawCircle(xx4, yy4, r, dPaint);	  
	        }        	
	        if (pixelMain == color003 && nball == 4){
	        	// levels_all below 2 selects save_all_next, otherwise save_next, both on Game1_12.
	        	// levels_all itself is left unchanged, and the process ends after a 100 ms
	        	// vibration.
	        	if (levels_all < 2) {
	        		Game1_12.save_all_next();
	        	} else {
	        		Game1_12.save_next();
	        	}
	        	vibrator.vibrate(100);
		        System.exit(0);
	        }        	
        	// Pure black, the trail colour, or pure red restarts the order and ends the process
        	// after a 10 ms vibration.
        	if (pixelMain == colorBlack || pixelMain == colorRed){
	        	nball = 1;
	        	vibrator.vibrate(10);
	        	System.exit(0);
	        }
        }
	}

	/**
	 * Draws a segment from the first finger's Before point to its Now point, both mapped like in
	 * checkLines, and points cursor at Now. It then repaints balls 1 to 4, their digits, the label
	 * and the rectangle over the trail, so each ball keeps the exact fill checkLines expects.
	 */
	public void checkGestures() {
		final Finger finger = fingers.get(0);
		
		final float x0 = (finger.Before.x - position.x) * 500 / zoom;
		final float x1 = (finger.Now.x - position.x) * 500 / zoom;
		final float y0 = (finger.Before.y - position.y) * 500 / zoom;
		final float y1 = (finger.Now.y - position.y) * 500 / zoom;
			   
        canvas.drawLine(x0, y0, x1, y1, paint);
        cursor = finger.Now;

        float r = 40;

	    fPaint.setColor(Color.WHITE);
	    fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);

		mPaint.setAntiAlias(true);
		
	    mPaint.setColor(Color.rgb(230, 0, 0));
	    canvas.drawCircle(xx1, yy1, r, mPaint);
	    canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(190, 0, 30));
	    canvas.drawCircle(xx2, yy2, r, mPaint);
	    canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(150, 150, 0));
	    canvas.drawCircle(xx3, yy3, r, mPaint);
	    canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(50, 230, 100));
	    canvas.drawCircle(xx4, yy4, r, mPaint);
	    canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
	    
	    //текст
	    mPaint.setColor(Color.GRAY); 
	    mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);

	    //нулевая точка
	    mPaint.setColor(0xff71eb64);
	    canvas.drawRect(250, 400, 550, 480, mPaint);

}

}
