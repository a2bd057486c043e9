/*
 * Runs a six-ball variant of the trace level, in which the first finger must touch balls 1 to 6 in
 * order on an off-screen bitmap. The constructor paints only the background, a level label and a
 * green bar. Each move runs checkLines, which samples the clamped pixel under the finger and
 * advances the static nball, then checkGestures, which draws the stroke segment and paints all six
 * balls, then invalidate so onDraw shows the bitmap. Reaching ball 6 records progress through
 * Game109_120 and ends the process, as does lifting a finger or touching black or pure red.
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

public class Level113 extends View   {

	/**
	 * Centres of balls 1 to 6 in bitmap pixels, used both for painting and for the grey discs in
	 * checkLines.
	 */
	int xx1 = 150, yy1 = 100;
	int xx2 = 650, yy2 = 120;
	int xx3 = 300, yy3 = 240;
	int xx4 = 400, yy4 = 100;
	int xx5 = 530, yy5 = 310;
	int xx6 = 100, yy6 = 370;
	/**
	 * Next ball to reach, from 1 to 6; being static, it is shared by all Level113 instances.
	 */
	static int nball = 1;
	public static final String APP_PREFERENCES = "appdata";
    public SharedPreferences mSettings;
    private int levels_all;
    private int level_next;
    private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	
    long lastTapTime;
	Point lastTapPosition;
	Paint dPaint  = new Paint();
	Paint fPaint  = new Paint();
	Paint mPaint  = new Paint();
    Vibrator vibrator;
    
	Paint paint = new Paint();
	Bitmap image;
	static float density;
	static int display_h_y;
	static int display_w_x;
	Canvas canvas;

	/**
	 * 500 means 1:1; with zoom 1000 and position (50, 0), a finger at (250, 40) maps to bitmap
	 * pixel (100, 20) via (screen - position) * 500 / zoom.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	public Level113(Context context, SharedPreferences mSettings, RelativeLayout start_lay) {
		super(context);
		
		density = getResources().getDisplayMetrics().density; 
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		
		setBackgroundColor(Color.GRAY);
		
		paint.setStrokeWidth(5 * density);

		// The bitmap has the display's size, so at the default zoom and position fingers land on
		// it pixel for pixel.
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
		// The screen width selects which background resource is drawn at the origin.
		if  (display_w_x <= 800) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
			R.drawable.bg_level_800x480_2), 0, 0, paint); 
		  }
		if  (display_w_x > 800 && display_w_x < 1025) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
			R.drawable.bg_level_1024x768_2), 0, 0, paint); 
		  }
		if  (display_w_x > 1024 && display_w_x <= 1280) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
			R.drawable.bg_level_1280x800_2), 0, 0, paint); 
		  }
		if  (display_w_x > 1281 ) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
			R.drawable.bg_level_more_1280_2), 0, 0, paint); 
		  }
		
		// Both default to 0 without a stored entry; levels_all decides the save call on a win.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		
		// No balls are painted here; they first reach the bitmap from checkGestures, so they
		// appear once a finger moves.
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+level_next, 30, 30, mPaint);	
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// Translating before scaling keeps position in screen pixels; zoom/500 is 1 at the
		// default.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom/500, zoom/500);
		canvas.drawBitmap(image, 0, 0, paint);

		if (drawingMode) {
			int lastColor = paint.getColor();
			
			paint.setColor(Color.RED);
		
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
			
			paint.setColor(lastColor);
		}

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int id = event.getPointerId(event.getActionIndex());

		switch (event.getActionMasked()) {
        // ACTION_DOWN clears the list and falls through, adding the first finger at index 0.
        case MotionEvent.ACTION_DOWN:
            fingers.clear();
            // first pressed gesture has started
        case MotionEvent.ACTION_POINTER_DOWN:
            fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));
            break;
        // Lifting any finger falls through to ACTION_UP: reset, 30 ms vibration, process exit.
        case MotionEvent.ACTION_POINTER_UP:

        case MotionEvent.ACTION_UP:
            nball = 1;
    		vibrator.vibrate(30);
			System.exit(0);
            break;
        case MotionEvent.ACTION_MOVE:
            // The list index is used as the pointer index, so the order must match the event's.
            for (int i = 0; i < fingers.size(); i++) {

                int xPos = (int) (event.getX(i));
                int yPos = (int) (event.getY(i));
                fingers.get(i).setNow(xPos, yPos);
            }
            
            // The pixel is sampled before checkGestures draws the new black segment, or the finger
            // would always read rgb_black.
            checkLines();
            checkGestures();
            invalidate();
            return true;
        }
        
        return true;
    }
	
	public void checkLines() {
		Finger f0 = fingers.get(0);
		
		float x = (f0.Now.x - position.x) * 500 / zoom;
        float y = (f0.Now.y - position.y) * 500 / zoom;
		
        // Clamping makes an off-bitmap finger sample the nearest border pixel: x of -20 becomes 0,
        // and x of width + 5 becomes width - 1.
        int xPixel = Math.max(0, Math.min((int) x, image.getWidth() - 1));
		int yPixel = Math.max(0, Math.min((int) y, image.getHeight() - 1));

		// the colour under the finger decides whether the next ball is reached
		int pix = image.getPixel(xPixel, yPixel);
		// Each rgb_N equals ball N's opaque fill, e.g. rgb_6 is rgb(0, 150, 0); a mismatch makes
		// that ball unreachable.
		int rgb_red 		= 0xFFFF0000;
		int rgb_black 		= 0xFF000000;
		int rgb_1           = 0xFFE60000;
		int rgb_2           = 0xFFBE001E;
		int rgb_3           = 0xFF969600;
		int rgb_4           = 0xFF32E664;
		int rgb_5           = 0xFF00BE96;
		int rgb_6           = 0xFF009600;
		if (fingers.size()>0) {
			int d_radius = (int) (45);
			
			dPaint.setColor(Color.GRAY);
			// This grey radius-45 disc is mostly repainted by checkGestures' radius-40 ball,
			// leaving a grey ring.
			canvas.drawCircle(xx1, yy1, d_radius, dPaint);
			
			// One move advances at most one step, since pix equals only one constant.
			if (pix == rgb_1 && nball == 1) {
				nball = 2;
				canvas.drawCircle(xx2, yy2, d_radius, dPaint);
	
			}                                                     
			if (pix == rgb_2 && nball == 2) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, d_radius, dPaint);

			}                                                     
			if (pix == rgb_3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, d_radius, dPaint);

			}                                                     
			if (pix == rgb_4 && nball == 4) {
				nball = 5;
				canvas.drawCircle(xx5, yy5, d_radius, dPaint);

			}                                                     
			if (pix == rgb_5 && nball == 5) {
				nball = 6;
				canvas.drawCircle(xx6, yy6, d_radius, dPaint);

			}                           
			if (pix == rgb_6 && nball == 6) {
				// With levels_all 111 both fields become 113 and save_all_next runs; with 120
				// save_next runs.
				if (levels_all < 113) {
					levels_all = 113;
					level_next = 113;
					Game109_120.save_all_next();
					}
				else Game109_120.save_next();
				vibrator.vibrate(100);
				System.exit(0);
			}
			// Pure black, including earlier stroke, or pure red ends the process after 10 ms
			// vibration.
			if (pix == rgb_black || pix == rgb_red) { 
				nball = 1;

				vibrator.vibrate(10);		
				System.exit(0);

			}  
			
		}
	}
		
	public void checkGestures() {
		Finger f0 = fingers.get(0);

        float x1 = (f0.Before.x - position.x) * 500 / zoom;
        float x2 = (f0.Now.x - position.x) * 500 / zoom;
        float y1 = (f0.Before.y - position.y) * 500 / zoom;
        float y2 = (f0.Now.y - position.y) * 500 / zoom;
 
		
        // Segments accumulate in the bitmap from the previous to the current finger position.
        canvas.drawLine(x1, y1, x2, y2, paint);
        cursor = f0.Now;
	
	// Balls are repainted after the segment so the stroke never covers them.
	float d_radius = 40;
	fPaint.setColor(Color.WHITE);
	fPaint.setAntiAlias(true);
	fPaint.setTextSize(40);
	
	mPaint.setAntiAlias(true);
	
	mPaint.setColor(Color.rgb(230, 0, 0));
	canvas.drawCircle(xx1, yy1, d_radius, mPaint);
	canvas.drawText("1", xx1-10, yy1+10, fPaint);
	mPaint.setColor(Color.rgb(190, 0, 30));
	canvas.drawCircle(xx2, yy2, d_radius, mPaint);
	canvas.drawText("2", xx2-10, yy2+10, fPaint);
	mPaint.setColor(Color.rgb(150, 150, 0));
	canvas.drawCircle(xx3, yy3, d_radius, mPaint);
	canvas.drawText("3", xx3-10, yy3+10, fPaint);
	mPaint.setColor(Color.rgb(50, 230, 100));
	canvas.drawCircle(xx4, yy4, d_radius, mPaint);
	canvas.drawText("4", xx4-10, yy4+10, fPaint);
	mPaint.setColor(Color.rgb(0, 190, 150));
	canvas.drawCircle(xx5, yy5, d_radius, mPaint);
	canvas.drawText("5", xx5-10, yy5+10, fPaint);
	mPaint.setColor(Color.rgb(0, 150, 0));
	canvas.drawCircle(xx6, yy6, d_radius, mPaint);
	canvas.drawText("6", xx6-10, yy6+10, fPaint);
	
	mPaint.setColor(Color.GRAY);
	mPaint.setTextSize(40);
	canvas.drawText("Level "+level_next, 30, 30, mPaint);	
	mPaint.setColor(Color.rgb(113, 235, 100));
	canvas.drawRect(250, 400, 550, 480, mPaint);
	
	}
	   
   
	}
