/*
 * Runs a touch level in which one finger must trace from ball 1 through ball 5 in order, drawn on
 * an off-screen bitmap. The constructor paints the background, the numbered balls, a level label
 * and a green bar into image. onTouchEvent tracks fingers, and each move first calls checkLines,
 * which samples the bitmap pixel under the first finger and advances the static nball counter. It
 * then calls checkGestures, which draws the stroke segment and repaints the balls, and invalidate
 * lets onDraw show the bitmap. Reaching ball 5's colour records progress through Game109_120 and
 * ends the process, while lifting a finger or touching black or pure red resets nball to 1 and
 * also ends it.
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

public class Level112 extends View   {

	/**
	 * Ball centres in bitmap pixels; ball N sits at (xxN, yyN), and the same pairs are used both
	 * to paint the balls and to grey them out in checkLines.
	 */
	int xx1 = 100, yy1 = 100;
	int xx2 = 700, yy2 = 400;
	int xx3 = 100, yy3 = 400;
	int xx4 = 700, yy4 = 100;
	int xx5 = 400, yy5 = 240;
	/**
	 * Number of the ball to reach next, from 1 to 5; being static, it is shared by every Level112
	 * instance.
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
	 * Scale where 500 means 1:1; screen points map to bitmap pixels as (screen - position) * 500 /
	 * zoom, so with zoom 500 and position (0, 0) a finger at (120, 90) samples pixel (120, 90).
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	/**
	 * Tracked pointers in pointer-index order; element 0 is the finger whose path is checked and
	 * drawn.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	public Level112(Context context, SharedPreferences mSettings, RelativeLayout start_lay) {
		super(context);
		
		density = getResources().getDisplayMetrics().density; 
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		
		setBackgroundColor(Color.GRAY);
		
		paint.setStrokeWidth(5 * density);

		// The bitmap is as large as the display, so finger coordinates at the default zoom and
		// position map onto it; coordinates dragged past its edge are not sampled.
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
		// The screen width picks which background resource is drawn at the bitmap origin; a
		// 1000-pixel-wide display, for example, gets the 1024x768 one.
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
		
		// Both values default to 0 when the preferences hold no entry; level_next only feeds the
		// label, and levels_all decides which save call a win makes.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		
		float d_radius = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		
		mPaint.setAntiAlias(true);
		
		// Each ball's fill must stay equal to its rgb_N constant in checkLines, because progress
		// is detected by exact pixel colour.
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
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+level_next, 30, 30, mPaint);	
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// Translating before scaling keeps position in screen pixels, then the bitmap is drawn
		// scaled by zoom/500, which is 1 at the default 500.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom/500, zoom/500);
		canvas.drawBitmap(image, 0, 0, paint);

		if (drawingMode) {
			int lastColor = paint.getColor();
			
			paint.setColor(Color.RED);
		
			// The canvas is already translated and scaled, so the cursor is converted back into
			// bitmap space with the same formula checkLines uses.
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
			
			paint.setColor(lastColor);
		}

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int id = event.getPointerId(event.getActionIndex());

		switch (event.getActionMasked()) {
        // ACTION_DOWN empties the list and falls through, so the first finger is added by the
        // POINTER_DOWN branch at index 0.
        case MotionEvent.ACTION_DOWN:
            fingers.clear();
            // first pressed gesture has started
        case MotionEvent.ACTION_POINTER_DOWN:
            fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));
            break;
        // Lifting any finger, not only the last, falls through to the same ending: nball back to
        // 1, a 30 ms vibration, and System.exit(0) terminating the process.
        case MotionEvent.ACTION_POINTER_UP:

        case MotionEvent.ACTION_UP:
            nball = 1;
    		vibrator.vibrate(30);
			System.exit(0);
            break;
        case MotionEvent.ACTION_MOVE:
            // The loop index i doubles as the event's pointer index, so each Finger must sit at
            // the index the event reports for it.
            for (int i = 0; i < fingers.size(); i++) {

                int xPos = (int) (event.getX(i));
                int yPos = (int) (event.getY(i));
                fingers.get(i).setNow(xPos, yPos);
            }
            
            // checkLines must run before checkGestures: the stroke uses paint's default black, so
            // sampling after the new segment is drawn would read rgb_black under the finger and
            // end the level on every move.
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
		
        int xPixel = (int) x;
		int yPixel = (int) y;

		// the colour under the finger decides whether the next ball is reached
		int pix = (xPixel >= 0 && yPixel >= 0 && xPixel < image.getWidth() && yPixel < image.getHeight())
				? image.getPixel(xPixel, yPixel) : 0;
		// Each rgb_N is the opaque ARGB form of ball N's Color.rgb fill (0xFFE60000 is rgb(230, 0,
		// 0)); a point outside the bitmap reads as 0, which matches none of them and changes
		// nothing.
		int rgb_red 		= 0xFFFF0000;
		int rgb_black 		= 0xFF000000;
		int rgb_1           = 0xFFE60000;
		int rgb_2           = 0xFFBE001E;
		int rgb_3           = 0xFF969600;
		int rgb_4           = 0xFF32E664;
		int rgb_5           = 0xFF00BE96;
		if (fingers.size()>0) {
			int d_radius = (int) (45);
			
			dPaint.setColor(Color.GRAY);
			// The grey radius-45 disc covers ball 1 and any stroke near it on every move;
			// checkGestures then repaints the radius-40 ball on top, leaving a 5-pixel grey ring.
			canvas.drawCircle(xx1, yy1, d_radius, dPaint);
			
			// pix matches at most one constant, so nball advances at most one step per move: on
			// rgb_1 it becomes 2, and the rgb_2 test below then fails because pix is still rgb_1.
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
				// Only a first completion raises progress: with levels_all 110 both fields become
				// 112 and save_all_next is called; with 115 they stay and save_next is called.
				if (levels_all < 112) {
					levels_all = 112;
					level_next = 112;
					Game109_120.save_all_next();
					}
				else Game109_120.save_next();
				vibrator.vibrate(100);
				System.exit(0);
			}
			// Pure black, which includes the finger's own earlier stroke, or pure red resets nball
			// and ends the process after a 10 ms vibration.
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
 
		
        // Each move adds one segment from the previous to the current finger position, so the path
        // accumulates in the bitmap; cursor tracks the same point for onDraw's marker.
        canvas.drawLine(x1, y1, x2, y2, paint);
        cursor = f0.Now;
	
	// Repainting the balls, digits, label and bar after the segment keeps the stroke from covering
	// them.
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
	mPaint.setColor(Color.GRAY);
	mPaint.setTextSize(40);
	canvas.drawText("Level "+level_next, 30, 30, mPaint);	
	mPaint.setColor(Color.rgb(113, 235, 100));
	canvas.drawRect(250, 400, 550, 480, mPaint);
	
	}
	   
   
	}
