/*
 * Runs one level of a connect-the-balls touch game on an off-screen bitmap the size of the screen.
 * The constructor paints a background, the level label and a green rectangle into that bitmap, and
 * onDraw copies it to the view, with a cursor ring when drawingMode is set. On each move the
 * tracked fingers are updated. checkLines then samples the bitmap pixel under the first finger to
 * advance the static nball or end the game, and checkGestures draws the finger's trail and
 * repaints the nine numbered balls over it. Touching balls 1 to 9 in order calls a Game13_24
 * method and exits the process; a pure black or red pixel, or lifting any finger, also exits.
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

public class Level19 extends View{

	 
	/**
	 * Centres of balls 1 to 9 in bitmap pixels. They are fixed and are not scaled to the screen
	 * size.
	 */
	int xx1 = 150, yy1 = 100;	
	int xx2 = 650, yy2 = 120;
	int xx3 = 300, yy3 = 240;	
	int xx4 = 400, yy4 = 100;	
	int xx5 = 530, yy5 = 310;	
	int xx6 = 100, yy6 = 370;	
	int xx7 = 700, yy7 = 300;
	int xx8 = 200, yy8 = 280;
	int xx9 = 400, yy9 = 300;
	/**
	 * Number of the ball that must be touched next, from 1 to 9. It is static, so every Level19
	 * shares it, and it is set back to 1 on a lift or a loss.
	 */
	static int nball = 1; 

	/**
	 * paint draws the trail and keeps the Paint default black, apart from onDraw's brief change.
	 * mPaint fills the balls, label and rectangle, fPaint writes the white digits, and dPaint
	 * paints the grey rings.
	 */
	Paint dPaint = new Paint(), fPaint = new Paint(), mPaint = new Paint(), paint = new Paint();
	
	/**
	 * zoom / 500 is the display scale and position is the display offset. At the starting values
	 * (500 and 0,0), a touch at screen (x, y) maps to bitmap pixel (x, y).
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
    private int level_next;
    private int levels_all;

    //размер экрана на смаре
    static float density; 
    static int display_w_x;
    static int display_h_y;
    
    
    long lastTapTime;
    
    
	public Level19(final Context context, SharedPreferences mSettings, RelativeLayout rl) {
		super(context);

		density = getResources().getDisplayMetrics().density;
	    display_h_y= getResources().getDisplayMetrics().heightPixels;
	    display_w_x= getResources().getDisplayMetrics().widthPixels;
	    
	    setBackgroundColor(Color.GRAY);    
	    
	    paint.setStrokeWidth(5 * density);
	    
	    // ARGB_8888 keeps full 32-bit colours, so getPixel in checkLines returns values that
	    // compare exactly with its opaque colour constants.
	    image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
	    // The background is picked by screen width in pixels: up to 800, 801 to 1024, 1025 to
	    // 1280, and above 1281. The decoded image is drawn at the top-left at its own size.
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
	    
	    // levels_all decides in checkLines whether this is the first completion.
	    level_next = mSettings.getInt(LEVEL_NEXT, 0);
	    levels_all = mSettings.getInt(LEVELS_ALL, 0);

	    
	    //уровень, текст.
		mPaint.setColor(Color.GRAY); 
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);

	    //нулевая точка
	    mPaint.setColor(0xff71eb64);
	    // checkGestures paints this rectangle again after every trail segment, so the trail never
	    // stays on top of it.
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
	    	// The colour is saved and restored because the same paint draws the trail into the
	    	// bitmap. A trail left Color.RED would read as colorRed in checkLines and end the
	    	// game.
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
	 * Returning true consumes ACTION_DOWN, so the view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        
        final int pointerIndex = event.getActionIndex();
        final int pointerId = event.getPointerId(pointerIndex);
        
        switch (event.getActionMasked()) {
	        case MotionEvent.ACTION_DOWN:
	        	// ACTION_DOWN has no break, so after clearing the list it also runs the
	        	// POINTER_DOWN code and adds the first finger.
	        	fingers.clear();
	        case MotionEvent.ACTION_POINTER_DOWN: {
	        	fingers.add(event.getActionIndex(), new Finger(pointerId, (int)event.getX(), (int)event.getY()));
	        	break;
	        }
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_POINTER_UP: {
	        	// Any finger lifting restarts the order and ends the process after a 30 ms
	        	// vibration, so the drag must stay unbroken.
	        	nball = 1;
	        	vibrator.vibrate(30);
	        	System.exit(0);

	        	break;
	        }
	        case MotionEvent.ACTION_MOVE: {
		        for (int i = 0; i < fingers.size(); i++) {
					fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
		        }
		        // checkLines runs before checkGestures, so it samples the bitmap as it was before
		        // this move's trail segment is drawn.
		        checkLines();
		        checkGestures();
		        invalidate();
		        break;
	        }
        }
        
        return true;
	}
	
	
	/**
	 * Maps the first finger into bitmap pixels by undoing position and zoom and truncating to int,
	 * and returns at once if that point is outside the bitmap. Example with zoom 500 and position
	 * (0, 0): a finger at (555, 310) reads pixel (555, 310). That pixel is 25 pixels from ball 5's
	 * centre (530, 310), so it holds ball 5's fill, color004.
	 */
	public void checkLines() {
		Finger f1 = fingers.get(0);
    	
    	float xx = (f1.Now.x - position.x) * 500 / zoom;
    	float yy = (f1.Now.y - position.y) * 500 / zoom;
    	
    	int x = (int) xx;
    	int y = (int) yy;
    	
    	 	
    	
    	if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
    		return;
    	}
    	int pixelMain = image.getPixel( x, y );
	
    	// color000 to color008 equal the fills checkGestures gives balls 1 to 9, in order; for
    	// example Color.rgb(230, 0, 0) is 0xffe60000. Pixels on antialiased disc edges or under
    	// the white digits match none of them.
    	final int colorRed = 0xffff0000;
    	final int colorBlack = 0xff000000;
    	final int color000 = 0xffe60000;
    	final int color001 = 0xffbe001e;
    	final int color002 = 0xff969600;
    	final int color003 = 0xff32e664;
    	final int color004 = 0xff00be96;
    	final int color005 = 0xff009600;
    	final int color006 = 0xff0000e6;
    	final int color007 = 0xff6400be;
    	final int color008 = 0xff000096;
    	
    	// r = 45 is 5 more than the ball radius of 40 in checkGestures. Each grey disc drawn here
    	// is mostly repainted by its ball, leaving a grey ring 5 pixels wide over any trail next
    	// to it.
    	int r = 45;
    	

        if(fingers.size() > 0 ) {
        	dPaint.setColor(Color.GRAY);	
	        canvas.drawCircle(xx1, yy1, r, dPaint);
	        // Each check needs a different colour under the one sampled point, so a call advances
	        // nball by at most one. Touching ball 1 with nball 1 gives 2; touching ball 3 while
	        // nball is 1 changes nothing.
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
	        	nball = 5;
	        	canvas.drawCircle(xx5, yy5, r, dPaint);	  
	        }        	
	        if (pixelMain == color004 && nball == 5){
	        	nball = 6;
	        	canvas.drawCircle(xx6, yy6, r, dPaint);	  
	        }        	
	        if (pixelMain == color005 && nball == 6){
	        	nball = 7;
	        	canvas.drawCircle(xx7, yy7, r, dPaint);	  
	        }        	
	        if (pixelMain == color006 && nball == 7){
	        	nball = 8;
	        	canvas.drawCircle(xx8, yy8, r, dPaint);	  
	        }        	
	        if (pixelMain == color007 && nball == 8){
	        	nball = 9;
	        	canvas.drawCircle(xx9, yy9, r, dPaint);	  
	        }        	
	        // When levels_all is below 19, it is raised to 19 and copied into level_next before
	        // save_all_next is called; otherwise save_next is called. Either way the process ends
	        // after a 100 ms vibration.
	        if (pixelMain == color008 && nball == 9){
	        	if (levels_all < 19) {
	        		levels_all = 19;
	        		level_next = levels_all;
	        		Game13_24.save_all_next();
	        	} else {
	        		Game13_24.save_next();
	        	}
	        	vibrator.vibrate(100);
		        System.exit(0);
	        }
        	// Pure black is the trail colour, so touching earlier trail outside a ball ends the
        	// game, as does pure red.
        	if (pixelMain == colorBlack || pixelMain == colorRed){
	        	nball = 1;
	        	vibrator.vibrate(10);
	        	System.exit(0);
	        }
        }
	}

	/**
	 * Draws a segment from the first finger's Before point to its Now point, both mapped like in
	 * checkLines, and points cursor at Now. It then repaints all nine balls and digits on top, so
	 * each ball keeps the exact fill checkLines looks for.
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
	    
	    mPaint.setColor(Color.rgb(0, 190, 150));
	    canvas.drawCircle(xx5, yy5, r, mPaint);
	    canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(0, 150, 0));
	    canvas.drawCircle(xx6, yy6, r, mPaint);
	    canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(0, 0, 230));
	    canvas.drawCircle(xx7, yy7, r, mPaint);
	    canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(100, 0, 190));
	    canvas.drawCircle(xx8, yy8, r, mPaint);
	    canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(0, 0, 150));
	    canvas.drawCircle(xx9, yy9, r, mPaint);
	    canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

	    
	    //нулевая точка
	    mPaint.setColor(0xff71eb64);
	    canvas.drawRect(250, 400, 550, 480, mPaint);

}
	
	/**
	 * Straight-line distance between two points; (0, 0) and (3, 4) give 5.
	 */
	static float checkDistance (Point p1, Point p2){
		return FloatMath.sqrt ((p1.x - p2.x)*(p1.x - p2.x) + (p1.y - p2.y)*(p1.y - p2.y));
	}
	

}
