/*
 * Runs a trace-the-circles puzzle as a custom view. The constructor paints a screen-sized
 * off-screen bitmap with a background, four numbered coloured circles, a level label and a green
 * bar. onDraw only copies that bitmap to the screen. On each finger move, checkLines reads the
 * bitmap pixel under the first finger to step the static counter nball through circles 1 to 4 in
 * order, and checkGestures draws the stroke and repaints the circles. Reaching circle 4 in order
 * saves progress through Game25_36 and ends the process, as does touching a black or red pixel or
 * lifting any finger.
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

public class Level31  extends View {
	static int display_w_x ;
	static int display_h_y ;
	static float density;
	public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL ="LEVELS_ALL";
    private int level_next;
    private int  levels_all; 
    public SharedPreferences mSettings;

	int xx1 =  300;
	int yy1 =  360;
	
	int xx2 =   60;
	int yy2 =   60;
	
	int xx3 =  720;
	int yy3 =   90;
	
	int xx4 =   70;
	int yy4 =  430;
	/**
	 * Index of the circle that must be touched next, from 1 to 4. It is static, so all Level31
	 * instances share it, and it is set back to 1 before each failing exit.
	 */
	static int nball = 1;
	Paint dPaint = new Paint();
	Paint fPaint= new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	/**
	 * Scale base: onDraw and the coordinate maps divide by 500, so 500 means 1:1. With position at
	 * (0,0), a touch at screen (310, 365) samples image pixel (310, 365).
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	Point lastTapPosition;
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	long lastTapTime;
	Handler handler = new Handler();
	/**
	 * Tracked touches in pointer-index order. Only element 0 is read by checkLines and
	 * checkGestures.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	Bitmap image;
	Canvas canvas;
	Vibrator vibrator;

	public Level31(Context context, SharedPreferences mSettings, RelativeLayout rel_layout) {
        super(context);
        
		density  = this.getResources().getDisplayMetrics().density;
	    display_h_y = this.getResources().getDisplayMetrics().heightPixels;
	    display_w_x = this.getResources().getDisplayMetrics().widthPixels;
	    setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5*density);
		image = Bitmap.createBitmap(display_w_x,  display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);

		  // The background is chosen by screen width: up to 800, 801 to 1024, 1025 to 1280, and
		  // above 1281. A width of exactly 1281 passes none of the tests, so the bitmap stays
		  // transparent and the grey view background shows. Each image is drawn unscaled at the
		  // top-left corner.
		  if (display_w_x <=800){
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
         float rr = 40;
         fPaint.setColor(Color.WHITE);
         fPaint.setAntiAlias(true);
         fPaint.setTextSize(40);
         mPaint.setAntiAlias(true);
       
         // These fill colours must stay equal to s1 to s4 in checkLines, because circles are
         // recognised only by exact pixel colour.
         mPaint.setColor(Color.rgb(230, 0, 0));
         canvas.drawCircle(xx1, yy1,  55, mPaint);
         canvas.drawText("1",  xx1 -10, yy1 +10, fPaint);
         
         mPaint.setColor(Color.rgb( 190, 0, 30));
         canvas.drawCircle(xx2, yy2,  rr, mPaint);
         canvas.drawText("2",  xx2 -10, yy2 +10, fPaint);
         
         mPaint.setColor(Color.rgb(150, 150, 0));
         canvas.drawCircle(xx3, yy3, 65, mPaint);
         canvas.drawText("3",  xx3 -10, yy3 +10, fPaint);
         
         mPaint.setColor(Color.rgb(50, 230, 100));
         canvas.drawCircle(xx4, yy4, rr, mPaint);
         canvas.drawText("4",  xx4 -10, yy4 +10, fPaint);
       
         mPaint.setColor(Color.GRAY);
         mPaint.setTextSize(40);
         canvas.drawText("Level " + level_next,  30, 30, mPaint);
         
         mPaint.setColor(Color.rgb(113, 235, 100));
         // The bar's colour is not among the tested ones, so touching it neither advances nor ends
         // the puzzle.
         canvas.drawRect(250, 400, 550, 480, mPaint);
         vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500f, zoom / 500f);
		canvas.drawBitmap(image, 0, 0, paint);
		// The marker maps the screen cursor into bitmap coordinates the same way checkLines does.
		// The paint colour is restored so later stroke lines keep their colour.
		if (drawingMode) {
			int old = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
			paint.setColor(old);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {		

		int pid = event.getPointerId(event.getActionIndex());
		switch (event.getActionMasked()) {
		// There is no break here: a first touch clears stale fingers and then falls into the
		// pointer-down case to add itself.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(event.getActionIndex(), new Finger(pid, (int) event.getX(), (int) event.getY()));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
			}
			// checkLines samples the bitmap before checkGestures draws this move's stroke, so the
			// pixel it reads is the state left by the previous move.
			checkLines();
			checkGestures();
			invalidate(); 
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:			
			// Lifting any finger resets the sequence and ends the process with a short vibration.
			nball = 1;
			vibrator.vibrate(30);			
			System.exit(0);
			break;
		}
		return true;
	}

	public void checkLines() {
		// the colour under the first finger tells which circle is being touched
		Finger firstFinger = fingers.get(0);
		float xa = (firstFinger.Now.x - position.x) * 500 / zoom;
		float ya = (firstFinger.Now.y - position.y) * 500 / zoom;
		int ix = (int) xa;
		int iy = (int) ya;
		// Points outside the bitmap give TRANSPARENT, which matches no tested colour.
		int col = (ix >= 0 && iy >= 0 && ix < image.getWidth() && iy < image.getHeight()) ? image.getPixel(ix, iy) : Color.TRANSPARENT;
		
		int red = Color.RED;
		int black= Color.BLACK;
		// s1 to s4 are the opaque forms of the constructor's circle fills; for example, s1 equals
		// Color.rgb(230, 0, 0). Anti-aliased rims and the white digits differ, so only interior
		// pixels match.
		int s1 = 0xffe60000;
		int s2 = 0xffbe001e;
		int s3 = 0xff969600;
		int s4 = 0xff32e664;
	
		
		int dR = 45;
		if (fingers.size() > 0) {
		    dPaint.setColor(Color.GRAY);
		    canvas.drawCircle(xx1, yy1, 60, dPaint);
		    // These are separate ifs, but at most one fires per call. When nball goes from 1 to 2
		    // here, the next test needs col to equal s2, which cannot hold while col equals s1.
		    if (col == (int)s1 && nball == 1){
		    	nball++;
			    canvas.drawCircle(xx2, yy2, dR, dPaint);
		    }
		    if (col == (int) s2 && nball == 2){
		    	nball++;
		    	canvas.drawCircle(xx3, yy3, 70, dPaint);
		    }
		    if (col == (int) s3 && nball == 3){
		    	nball++;
		    	canvas.drawCircle(xx4, yy4, dR, dPaint);
		    }
		    if (col == (int) s4 && nball == 4){
		    	// On the first clear, both stored counters are raised to 31 before saving. On a
		    	// replay, only the next level is saved.
		    	if (levels_all < 31) {
		    		levels_all = 31;
		    		level_next = 31;
		    		Game25_36.save_all_next();
		    		
		    	}
		    	else {
		    		Game25_36.save_next();
		    	}
		    	vibrator.vibrate(100);			
				System.exit(0);
		    }
		    
		    // A pure black or pure red pixel ends the attempt: the sequence resets and the process
		    // exits.
		    if (col ==  (int) black || col == (int) red) {
		    	nball = 1;
		    	vibrator.vibrate(10);
				System.exit(0);
		    }
				
		}
	}

	public void checkGestures() {
		Finger firstFinger = fingers.get(0);

		float xa = (firstFinger.Before.x - position.x) * 500 / zoom;
		float xb = (firstFinger.Now.x - position.x) * 500 / zoom;
		float ya = (firstFinger.Before.y - position.y) * 500 / zoom;
		float yb = (firstFinger.Now.y - position.y) * 500 / zoom;
		canvas.drawLine(xa, ya, xb, yb, paint);
		cursor = firstFinger.Now;
		
		float rr = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
       
        // The circles are redrawn after the stroke, so they stay above the line. Each grey disc
        // from checkLines is 5 pixels wider than its circle, so only a thin grey ring remains.
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1,  55, mPaint);
        canvas.drawText("1",  xx1 -10, yy1 +10, fPaint);
        
        mPaint.setColor(Color.rgb( 190, 0, 30));
        canvas.drawCircle(xx2, yy2,  rr, mPaint);
        canvas.drawText("2",  xx2 -10, yy2 +10, fPaint);
        
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, 65, mPaint);
        canvas.drawText("3",  xx3 -10, yy3 +10, fPaint);
        
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, rr, mPaint);
        canvas.drawText("4",  xx4 -10, yy4 +10, fPaint);
      
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next,  30, 30, mPaint);
        
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
      
	}

}
