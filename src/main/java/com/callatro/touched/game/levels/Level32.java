/*
 * Runs a six-circle version of the trace puzzle as a custom view. The constructor bakes a
 * background, six numbered circles, a level label and a green bar into a screen-sized bitmap, and
 * onDraw copies that bitmap through an optional pan and zoom. Each move event updates the fingers,
 * then checkLines tests the exact colour under the first finger against the next expected circle,
 * kept in the static counter nball. After that, checkGestures draws the stroke and repaints the
 * circles. Touching circle 6 in order saves progress and exits; a black or red pixel, or lifting a
 * finger, resets nball and exits.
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

public class Level32  extends View {
	public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL ="LEVELS_ALL";
    private int level_next;
    private int  levels_all; 
    public SharedPreferences mSettings;

	static int display_w_x ;
	static int display_h_y ;
	static float density;
	
	
	int xx1 =  150;
	int yy1 =  100;
	
	int xx2 =  650;
	int yy2 =  440;
	
	int xx3 =   80;
	int yy3 =  400;
	
	int xx4 =  400;
	int yy4 =  240;
	
	int xx5 =  740;
	int yy5 =  170;

	
	int xx6 =  200;
	int yy6 =  370;
	
	/**
	 * The expected circle, from 1 to 6, is shared by every Level32 instance because it is static.
	 * Each failure path sets it back to 1.
	 */
	static int nball = 1;
	Paint dPaint = new Paint();
	Paint fPaint= new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	/**
	 * 500 is the neutral zoom. Coordinates map as (screen - position) * 500 / zoom, so at zoom
	 * 1000 a touch at screen x 400 reads bitmap x 200.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	Point lastTapPosition;
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	long lastTapTime;
	Handler handler = new Handler();
	/**
	 * Finger records kept in pointer-index order; only index 0 drives the hit test and the stroke.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	/**
	 * Screen-sized drawing surface written through canvas. checkLines reads its pixels back, so
	 * anything drawn here can change the hit test.
	 */
	Bitmap image;
	Canvas canvas;
	Vibrator vibrator;

	public Level32(Context context, SharedPreferences mSettings, RelativeLayout rel_layout) {
        super(context);
		density  = this.getResources().getDisplayMetrics().density;
	    display_h_y = this.getResources().getDisplayMetrics().heightPixels;
	    display_w_x = this.getResources().getDisplayMetrics().widthPixels;
	    setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5*density);
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		  
		   
        // The background is chosen by width: up to 800, 801 to 1024, 1025 to 1280, or above 1281.
        // At exactly 1281 none is drawn and the bitmap stays transparent over the grey background.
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
      
        // Each fill must stay identical to its constant s1 to s6 in checkLines, or that circle can
        // never be matched.
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1,  rr, mPaint);
        canvas.drawText("1",  xx1 -10, yy1 +10, fPaint);
        
        mPaint.setColor(Color.rgb( 190, 0, 30));
        canvas.drawCircle(xx2, yy2,  rr, mPaint);
        canvas.drawText("2",  xx2 -10, yy2 +10, fPaint);
        
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, rr, mPaint);
        canvas.drawText("3",  xx3 -10, yy3 +10, fPaint);
        
        mPaint.setColor(Color.rgb(50, 230, 100));
        // Circle 4 has radius 60, not 40, so checkLines covers it with a 65-pixel grey disc
        // instead of dR.
        canvas.drawCircle(xx4, yy4, 60, mPaint);
        canvas.drawText("4",  xx4 -10, yy4 +10, fPaint);
        
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, rr, mPaint);
        canvas.drawText("5",  xx5 -10, yy5 +10, fPaint);
        
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, rr, mPaint);
        canvas.drawText("6",  xx6 -10, yy6 +10, fPaint);
        
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next,  30, 30, mPaint);
        
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		// Pan and zoom are applied before the bitmap is copied; the defaults leave it unchanged.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500f, zoom / 500f);
		canvas.drawBitmap(image, 0, 0, paint);
		if (drawingMode) {
			int old = paint.getColor();
			paint.setColor(Color.RED);
			// The cursor marker is mapped back into bitmap space. The previous paint colour is
			// restored afterwards, because checkGestures draws strokes with the same paint.
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
			paint.setColor(old);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	
		int pid = event.getPointerId(event.getActionIndex());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Falling through lets a fresh gesture discard old fingers and then add its first
			// finger in the pointer-down case.
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			// The finger is inserted at the action index so that list position i pairs with
			// event.getX(i) on later moves.
			fingers.add(event.getActionIndex(), new Finger(pid, (int) event.getX(), (int) event.getY()));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
			}
			// Sampling comes first, so the colour is read before this move's line and circle
			// repaint reach the bitmap.
			checkLines();
			checkGestures();
			invalidate(); 
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:			
			// Any lifted finger resets the sequence, vibrates briefly and ends the process.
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
		// Out-of-range points read as TRANSPARENT, which equals none of the tested colours, so
		// they are ignored.
		int col = (ix >= 0 && iy >= 0 && ix < image.getWidth() && iy < image.getHeight())
				? image.getPixel(ix, iy) : Color.TRANSPARENT;
		
		int red = Color.RED;
		int black= Color.BLACK;
		// The constants are the opaque ARGB values of the six fills; for example, s5 equals
		// Color.rgb(0, 190, 150). White digits and blended edges do not match.
		int s1 = 0xffe60000;
		int s2 = 0xffbe001e;
		int s3 = 0xff969600;
		int s4 = 0xff32e664;
		int s5 = 0xff00be96;
		int s6 = 0xff009600;
		
		
		int dR = 45;
		if (fingers.size() > 0) {
		    dPaint.setColor(Color.GRAY);
		    // Grey discs use radius dR, 5 more than the 40-pixel circles, so blended rims are
		    // covered too.
		    canvas.drawCircle(xx1, yy1, dR, dPaint);
    
		    if (col == (int) s1 && nball == 1){
		    	nball++;
			    canvas.drawCircle(xx2, yy2, dR, dPaint);
		    }
		    // At most one step happens per call. After nball becomes 2 above, this test needs col
		    // to be s2, while col still holds s1.
		    if (col == s2 && nball == 2){
		    	nball++;
		    	canvas.drawCircle(xx3, yy3, dR, dPaint);
		    }
		    if (col == s3 && nball == 3){
		    	nball++;
		    	canvas.drawCircle(xx4, yy4, 65, dPaint);
		    }
		    if (col == s4 && nball == 4){
		    	nball++;
		    	canvas.drawCircle(xx5, yy5, dR, dPaint);
		    }
		    if (col == s5 && nball == 5){
		    	nball++;
		    	canvas.drawCircle(xx6, yy6, dR, dPaint);
		    }
		    if (col == s6 && nball == 6){
		    	// The first clear of level 32 raises both stored counters to 32 before saving all;
		    	// a replay saves only the next level.
		    	if (levels_all < 32) {
		    		levels_all = 32;
		    		level_next = 32;	
		    		Game25_36.save_all_next();
		    		
		    	}
		    	else {
		    		Game25_36.save_next();
		    	}
		    	vibrator.vibrate(100);			
				System.exit(0);
		    }
		    
		    // Pure black or pure red under the finger ends the attempt with a 10 ms vibration.
		    if (col ==  black || col == red) {
		    	nball = 1;
		    	vibrator.vibrate(10);
				System.exit(0);
		    }
				
		}
	}

	public void checkGestures() {
		Finger firstFinger = fingers.get(0);

		// The previous and current positions of the first finger are mapped into bitmap space to
		// draw this move's segment.
		float xa = (firstFinger.Before.x - position.x) * 500 / zoom;
		float xb = (firstFinger.Now.x - position.x) * 500 / zoom;
		float ya = (firstFinger.Before.y - position.y) * 500 / zoom;
		float yb = (firstFinger.Now.y - position.y) * 500 / zoom;
		canvas.drawLine(xa, ya, xb, yb, paint);
		// cursor now refers to the same Point object as the finger's Now.
		cursor = firstFinger.Now;
		
		float rr = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // Redrawing after the line keeps the circles above the stroke and over the grey discs,
        // leaving only a 5-pixel ring.
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1,  rr, mPaint);
        canvas.drawText("1",  xx1 -10, yy1 +10, fPaint);
        
        mPaint.setColor(Color.rgb( 190, 0, 30));
        canvas.drawCircle(xx2, yy2,  rr, mPaint);
        canvas.drawText("2",  xx2 -10, yy2 +10, fPaint);
        
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, rr, mPaint);
        canvas.drawText("3",  xx3 -10, yy3 +10, fPaint);
        
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, 60, mPaint);
        canvas.drawText("4",  xx4 -10, yy4 +10, fPaint);
        
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, rr, mPaint);
        canvas.drawText("5",  xx5 -10, yy5 +10, fPaint);
        
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, rr, mPaint);
        canvas.drawText("6",  xx6 -10, yy6 +10, fPaint);
      
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next,  30, 30, mPaint);
        
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
      
	}

}
