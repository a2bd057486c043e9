/*
 * Runs one level of a connect-the-numbered-circles game, with six circles to join in order on an
 * off-screen bitmap. The constructor paints only the background, level label and green bar; the
 * circles first appear on the first finger move, when checkGestures paints them. Each move samples
 * the pixel under the first finger in checkLines, then draws the trail segment and repaints the
 * circles, and onDraw shows the bitmap. The static nball tracks the next circle. Finishing saves
 * progress, and a lift or a touch on the trail exits the process.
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

public class Level13 extends View {
	
	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    
	/**
	 * Index from 1 to 6 of the circle expected next; it is static and reset to 1 whenever an
	 * attempt ends without success.
	 */
	static int nball = 1;
	private int level_next;
	private int levels_all;
	static float density;
	static int display_h_y;  
	static int display_w_x;
	Point lastTapPosition;
	long lastTapTime;

	/**
	 * Centres of the six circles in bitmap pixels, used both when painting them in checkGestures
	 * and when erasing them in checkLines.
	 */
	int xx1 = (int) 100, yy1 = 100;
	int xx2 = (int) 720, yy2 = 420;
	int xx3 = (int) 300, yy3 = 240;
	int xx4 = (int) 740, yy4 = 60;
	int xx5 = (int) 60, yy5 = 450;
	int xx6 = (int) 500, yy6 = 280;
	
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();
    Paint paint = new Paint();
	/**
	 * 500 stands for scale 1: onDraw multiplies by zoom/500 and the touch mapping divides by it.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);

	Bitmap image;
	Canvas canvas;
	Handler handler = new Handler();
	Vibrator vibrator;
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	public Level13(Context context, SharedPreferences mSetting, RelativeLayout mMainLayout) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(0xff888888);


		paint.setStrokeWidth(5 * density);
		
		// The bitmap receives all drawing and is also the source for the pixel tests in
		// checkLines.
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);  // painter of canvas
		// Background chosen by width: up to 800, 801 to 1024, 1025 to 1280, above 1281.
		if (display_w_x<=800) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
		if (display_w_x>800 && display_w_x<1025) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
		if (display_w_x>1024 && display_w_x<=1280) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
		if (display_w_x>1281) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
		level_next = mSetting.getInt(LEVEL_NEXT, 0);  
		levels_all = mSetting.getInt(LEVELS_ALL, 0);
	   	// The label is drawn in the same grey as the view background.
	   	mPaint.setColor(0xff888888);
        mPaint.setTextSize(40);   
        canvas.drawText("Level "+level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100)); 
        canvas.drawRect(250, 400, 550, 480, mPaint);

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With the default position and zoom this is the identity transform.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom/500, zoom/500);
		canvas.drawBitmap(image, 0, 0, paint);
		if (drawingMode) {
			int old = paint.getColor();
			paint.setColor(Color.RED); 
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
			paint.setColor(old);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pId = event.getPointerId(event.getActionIndex());
		
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Deliberate fall-through: the first finger of a gesture clears old fingers and is
			// then added like any other pointer.
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			// The action index is used as the list slot so that index i in ACTION_MOVE reads the
			// same pointer.
			fingers.add(event.getActionIndex(), new Finger(pId, (int) event.getX(), (int) event.getY()));
			break;

		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < fingers.size(); i++) {
				Finger C = fingers.get(i);
				C.setNow((int) event.getX(i), (int) event.getY(i));
			}

			// The pixel is read before this move's segment and circles are drawn.
			checkLines();
			checkGestures();
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger aborts: reset the step, buzz 30 ms and exit the process.
			nball = 1;
			vibrator.vibrate(30);	
			System.exit(0);	 
			break;
		}
		return true;
	}

	public void checkLines() {
		Finger f = fingers.get(0);
		// Maps view coordinates back to bitmap pixels by reversing onDraw's translate and scale.
		float fxn = (f.Now.x - position.x) * 500 / zoom;
		float fxy = (f.Now.y - position.y) * 500 / zoom;
		int fx = (int) fxn;
		int fy = (int) fxy;
		// read before the balls are painted over
		if (fx < 0 || fy < 0 || fx >= image.getWidth() || fy >= image.getHeight()) return;
		int pixel = image.getPixel(fx, fy);
		
        int red = Color.RED;
        int black = Color.BLACK;	    
        // Each constant matches the Color.rgb of one circle, for example rgb(0, 150, 0) is
        // 0xff009600; only exact colour matches count.
        int c1 = 0xffe60000;	
        int c2 = 0xffbe001e;	
        int c3 = 0xff969600;	 	
        int c4 = 0xff32e664;	   
        int c5 = 0xff00be96;	      
        int c6 = 0xff009600;	     
        
		if (fingers.size() > 0) {
	    	      
	        int dRad = 45;
	     
	        dPaint.setColor(0xff888888);
	        // A grey circle of radius 45 hides circle 1 (radius 40) until checkGestures repaints
	        // it within the same move.
	        canvas.drawCircle(xx1, yy1, dRad, dPaint);

            // Each test needs both the colour and the current step, so only the expected circle
            // advances nball; e.g. touching circle 3 while nball is 2 does nothing.
            if(pixel == c1 && nball == 1) { nball = 2;
            	canvas.drawCircle(xx2, yy2, dRad, dPaint);    
            }           
            if(pixel == c2 && nball == 2) { nball = 3;
            	canvas.drawCircle(xx3, yy3, dRad, dPaint);
            }         
            if(pixel == c3 && nball == 3) { nball = 4;
            	canvas.drawCircle(xx4, yy4, dRad, dPaint);
            }
            if(pixel == c4 && nball == 4) { nball = 5;
            	canvas.drawCircle(xx5, yy5, dRad, dPaint);
            }
            if(pixel == c5 && nball == 5) { nball = 6;
            	canvas.drawCircle(xx6, yy6, dRad, dPaint);
            }
            // The final circle: the first time levels_all is below 13 both counters become 13 and
            // save_all_next runs, otherwise save_next runs; then buzz and exit.
            if (pixel == c6 && nball == 6) {    
        	if (levels_all<(13)) {
        		levels_all = (13);
        		level_next = (13);
        		Game13_24.save_all_next();    		
        	}
        	else {Game13_24.save_next();};   	
            vibrator.vibrate(100); 
            System.exit(0);
            }
            // Black is the default colour of the unset trail paint, so running into the drawn
            // line, or pure red, fails and exits.
            if (pixel == black || pixel == red) { nball = 1;
            vibrator.vibrate(10);    
            System.exit(0);	         
            	}                   
    	}
	}

	public void checkGestures() {
		Finger f = fingers.get(0);

		float fxb = (f.Before.x - position.x) * 500 / zoom;
		float fxn = (f.Now.x - position.x) * 500 / zoom;
		float fyb = (f.Before.y - position.y) * 500 / zoom;
		float fyn = (f.Now.y - position.y) * 500 / zoom;
		
		// Joins the previous and current finger points with a stroke 5 * density wide.
		canvas.drawLine(fxb, fyb, fxn, fyn, paint);
		cursor = f.Now;

		
	    float i = 40;
	    
	    fPaint.setColor(Color.WHITE);
	    fPaint.setAntiAlias(true);
	    fPaint.setTextSize(i);
	    mPaint.setAntiAlias(true);
	    mPaint.setColor(Color.rgb(230, 0, 0));
        // All six circles have radius 40 and are repainted over the trail on each move.
        canvas.drawCircle(xx1, yy1, i, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint );        
	    mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, i, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint );
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, i, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint );
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, i, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint );    
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, i, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint );
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, i, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint );        
        
	   	// Label and green bar are redrawn as well, so the trail cannot cover them.
	   	mPaint.setColor(0xff888888);
        mPaint.setTextSize(40);   
        canvas.drawText("Level "+level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100)); 
        canvas.drawRect(250, 400, 550, 480, mPaint);

	}

}
