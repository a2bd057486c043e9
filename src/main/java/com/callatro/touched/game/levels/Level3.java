/*
 * Runs one touch-tracing level as a custom View. The constructor paints a screen-sized background
 * bitmap with five numbered colored circles, a level caption and a green bar, and onDraw shows
 * that bitmap through a pan and zoom transform. Each ACTION_MOVE updates the tracked fingers.
 * checkLines then samples the bitmap pixel under the first finger, and checkGestures draws that
 * finger's latest segment into the same bitmap and repaints the circles over it. Reaching circles
 * 1 to 5 in order advances the static nball counter and ends with a save call, while a black or
 * pure red pixel resets it and exits the process.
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

/**
 * All drawing goes into the off-screen image bitmap through canvas, so the pixel color under a
 * finger is both what the player sees and what the rules test.
 */
public class Level3 extends View {
	
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
	
	Paint paint;
	float zoom;
	static float density;
    Vibrator vibrator; 
    
    /**
     * position and zoom form the view transform: onDraw draws the bitmap offset by position and
     * scaled by zoom/500, so zoom 500 means 1:1, and every touch point is mapped back with (screen
     * - position) * 500 / zoom.
     */
    Point position;
    boolean drawingMode;
    Point cursor;
     
    Bitmap image;
    Canvas canvas;
    
	static int display_h_y = 0;
	static int display_w_x = 0;
	
    long lastTapTime;
    Point lastTapPosition;
    Handler handler = new Handler();
    
    /**
     * Centers of the five target circles in bitmap pixels; they are fixed values, not scaled by
     * density or screen size.
     */
    int xx1 = 50;
    int yy1 = 70;
    
    int xx2 = 700; 
    int yy2 = 400;

    int xx3 = 50; 
    int yy3 = 400;
	
    int xx4 = 700; 
    int yy4 = 70;

    int xx5 = 400;
    int yy5 = 240;
	
    /**
     * Number of the circle the finger must reach next, from 1 to 5; it is static, so one value is
     * shared by every Level3 instance in the process.
     */
    static int nball = 1;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();

    static int level_next;
    static int levels_all;
    
    /**
     * Tracked touches in pointer-index order; the rules only test the finger at index 0.
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    
    public Level3(Context context, SharedPreferences main_mSettings, RelativeLayout rel) {
		super(context);

		density = getResources().getDisplayMetrics().density; 
  		display_h_y = getResources().getDisplayMetrics().heightPixels;
    	display_w_x = getResources().getDisplayMetrics().widthPixels;
    	
    	
// LEVEL DRAW        
		paint = new Paint();
		position = new Point(0,0);
        zoom = 500;
        drawingMode = false;
        cursor = new Point(0,0);
	    lastTapPosition = null;
	        
	    setBackgroundColor(Color.GRAY);
	    paint.setStrokeWidth(5*density);
	        
	    // Screen-sized bitmap holding the background, circles and traced path; checkLines reads
	    // its pixels back.
	    image = Bitmap.createBitmap(display_w_x,display_h_y,Bitmap.Config.ARGB_8888); // Ширина, Высота
	    canvas = new Canvas(image);
	    
	    // The background is chosen by display width, for example 800 uses the 800x480 art and 1024
	    // the 1024x768 art, and is drawn at its own size from the top-left corner.
	    if (display_w_x <= 800)
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
	    if (display_w_x > 800 && display_w_x < 1025)
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
	    if (display_w_x > 1024 && display_w_x <= 1280)
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
	    if (display_w_x > 1281)
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
	  
		// Both values default to 0 when missing: level_next feeds the caption, and levels_all
		// picks which save call a win makes.
		level_next = main_mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = main_mSettings.getInt(LEVELS_ALL, 0);
        
	    // Circles use radius 40 with white labels offset by (-10, +10) so each digit sits near the
	    // circle's center.
	    float dRadius = 40;

    	fPaint.setColor(Color.WHITE);
	    fPaint.setAntiAlias(true);
	    fPaint.setTextSize(40);
	    mPaint.setAntiAlias(true);
 
	    
	    mPaint.setColor(Color.rgb(230, 0, 0));
	    canvas.drawCircle(xx1, yy1, dRadius, mPaint);
		canvas.drawText("1", xx1-10, yy1+10, fPaint);
	    
	    mPaint.setColor(Color.rgb(190, 0, 30));
	    canvas.drawCircle(xx2, yy2, dRadius, mPaint);
		canvas.drawText("2", xx2-10, yy2+10, fPaint);
		
	    mPaint.setColor(Color.rgb(150, 150, 0));
	    canvas.drawCircle(xx3, yy3, dRadius, mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);
		
	    mPaint.setColor(Color.rgb(50, 230, 100));
	    canvas.drawCircle(xx4, yy4, dRadius, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);

	    mPaint.setColor(Color.rgb(0, 190, 150));
	    canvas.drawCircle(xx5, yy5, dRadius, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);
		
	    mPaint.setColor(Color.GRAY);
	    mPaint.setTextSize(40);
	    canvas.drawText("Level "+level_next, 30, 30, mPaint);	    
	      
	    mPaint.setColor(Color.rgb(113, 235, 100));
	    canvas.drawRect(250, 400, 550, 480, mPaint);
		    
    	vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	    
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
        // Translate then scale, so a bitmap point b shows at position + b * zoom/500: with
        // position (100, 0) and zoom 1000, bitmap x 100 appears at screen x 300.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom/500, zoom/500);
        canvas.drawBitmap(image, 0,0, paint);
        // The red cursor marker appears only while drawingMode is set; its center is mapped into
        // bitmap space because the canvas is already transformed.
        if (drawingMode) {
        	int old = paint.getColor();
        	paint.setColor(Color.RED);
            canvas.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, paint.getStrokeWidth()+10, paint);
        	paint.setColor(old);
        }
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	int id = event.getPointerId(event.getActionIndex());
    	switch (event.getActionMasked()){
    	// ACTION_DOWN falls through on purpose: a new gesture first clears stale fingers, then
    	// adds its first finger like any other pointer.
    	case MotionEvent.ACTION_DOWN:
    			fingers.clear();
    	case MotionEvent.ACTION_POINTER_DOWN:
    			fingers.add(event.getActionIndex(), new Finger(id, (int)event.getX(), (int)event.getY()));
    		break;
    	case MotionEvent.ACTION_UP:
    	case MotionEvent.ACTION_POINTER_UP:
  			// In this level, lifting a finger drops its Finger and vibrates. Progress in nball is kept.
  			fingers.remove(event.getActionIndex());
  			vibrator.vibrate(30);
    		break;
    	// Each Finger is updated from the pointer at the same index. checkLines must run before
    	// checkGestures so the pixel is sampled before this move's segment covers the new point,
    	// and invalidate makes onDraw show the changed bitmap.
    	case MotionEvent.ACTION_MOVE:
    		for (int i = 0; i < fingers.size(); i++) {
    			fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
    		}
    		checkLines();
    		checkGestures();
    		invalidate();
    		return true;
    	}
       return true;
	}
	
    public void checkLines() {

    	Finger f = fingers.get(0);
    	float xx, yy;
    	
    	// Inverse of the onDraw transform: with position (0, 0) and zoom 500, a touch at (120, 80)
    	// samples pixel (120, 80); with zoom 1000 it would sample (60, 40).
    	xx = (f.Now.x-position.x)*500/zoom;
    	yy = (f.Now.y-position.y)*500/zoom;
    	
    	int xxPixel = (int) xx;
    	int yyPixel = (int) yy;
    	// getPixel throws for coordinates outside the bitmap, so off-image touches end the check
    	// here.
    	if (xxPixel < 0 || yyPixel < 0 || xxPixel >= image.getWidth() || yyPixel >= image.getHeight())
    		return;
    	
    	int mPixel = image.getPixel(xxPixel, yyPixel);
    	int cStop1 = Color.RED; // Красный
    	int cStop = Color.BLACK; // Черный
    	
    	// The sampled pixel must equal one of these values exactly; they are all distinct, so one
    	// call advances nball by at most one step.
    	int c1_1 = -1703936; // 1 Красный
    	int c1_2 = -4325346; // 2 Темно-красный
    	int c1_3 = -6908416; // 3 Темно-желтый
    	int c1_4 = -13441436; // 4 Светло-зеленый
    	int c1_5 = -16728426; // 5 Голубой
    	
    	if (fingers.size() > 0) {
    		// Gray discs of radius 45 go under circle 1 on every call and under each newly
    		// targeted circle; checkGestures then repaints the colored circles at radius 40,
    		// leaving a 5-pixel gray ring.
    		int dRad = 45;		
    		dPaint.setColor(Color.GRAY);		
    	    canvas.drawCircle(xx1, yy1, dRad, dPaint);
    	
    	    // nball only moves forward when the pixel matches the current target, so touching
    	    // circles out of order changes nothing.
    	    if (mPixel == c1_1 && nball == 1){
    	    	nball = 2;
    		    canvas.drawCircle(xx2, yy2, dRad, dPaint);
    	    }
    	    if (mPixel == c1_2 && nball == 2){
    	    	nball = 3;
    		    canvas.drawCircle(xx3, yy3, dRad, dPaint);
    	    }    	    
    	    if (mPixel == c1_3 && nball == 3){
    	    	nball = 4;
    		    canvas.drawCircle(xx4, yy4, dRad, dPaint);
    	    }    	    
    	    if (mPixel == c1_4 && nball == 4){
    	    	nball = 5;
    		    canvas.drawCircle(xx5, yy5, dRad, dPaint);
    	    }    
    	    // Completing circle 5 calls save_all_next while levels_all is below 3, otherwise
    	    // save_next, then vibrates for 100 ms and exits.
    	    if (mPixel == c1_5 && nball == 5)	{
    	    	if (levels_all < 3)
        		Game1_12.save_all_next();
        		else
        		Game1_12.save_next();
       		vibrator.vibrate(100);
    	    	System.exit(0);	
    	    }
    	    // paint keeps Paint's default black, so the traced path itself counts as a stop color:
    	    // crossing an earlier stroke, or any black or pure red pixel, resets nball to 1 and
    	    // exits.
    	    if (mPixel == cStop || mPixel == cStop1){ // Черный или красный	
    	    	nball = 1;
       		vibrator.vibrate(10);
       		System.exit(0);
    	    }	    
    	}
    }
    
    public void checkGestures() {
        // Draws the segment from the finger's Before point to its Now point into the bitmap,
        // mapped into bitmap space the same way as checkLines.
        Finger f = fingers.get(0);
    		float x1 = (f.Before.x-position.x)*500/zoom;
            float x2 = (f.Now.x-position.x)*500/zoom;
            float y1 = (f.Before.y-position.y)*500/zoom;
            float y2 = (f.Now.y-position.y)*500/zoom;
            canvas.drawLine(x1,y1,x2,y2, paint);
            cursor = f.Now;
        
	      // Circles, labels, caption and bar are repainted after the segment on every move, so the
	      // path never covers a target and a pixel inside a circle keeps its exact color.
	      float dRadius = 40;

	    	fPaint.setColor(Color.WHITE);
		    fPaint.setAntiAlias(true);
		    fPaint.setTextSize(40);
		    mPaint.setAntiAlias(true);
	 
		    
		    mPaint.setColor(Color.rgb(230, 0, 0));
		    canvas.drawCircle(xx1, yy1, dRadius, mPaint);
			canvas.drawText("1", xx1-10, yy1+10, fPaint);
		    
		    mPaint.setColor(Color.rgb(190, 0, 30));
		    canvas.drawCircle(xx2, yy2, dRadius, mPaint);
			canvas.drawText("2", xx2-10, yy2+10, fPaint);
			
		    mPaint.setColor(Color.rgb(150, 150, 0));
		    canvas.drawCircle(xx3, yy3, dRadius, mPaint);
			canvas.drawText("3", xx3-10, yy3+10, fPaint);
			
		    mPaint.setColor(Color.rgb(50, 230, 100));
		    canvas.drawCircle(xx4, yy4, dRadius, mPaint);
			canvas.drawText("4", xx4-10, yy4+10, fPaint);

		    mPaint.setColor(Color.rgb(0, 190, 150));
		    canvas.drawCircle(xx5, yy5, dRadius, mPaint);
			canvas.drawText("5", xx5-10, yy5+10, fPaint);
			
		    mPaint.setColor(Color.GRAY);
		    mPaint.setTextSize(40);
		    canvas.drawText("Level "+level_next, 30, 30, mPaint);	    
		      
		    mPaint.setColor(Color.rgb(113, 235, 100));
		    canvas.drawRect(250, 400, 550, 480, mPaint);
    }
    
}
