/*
 * Runs one connect-the-balls level as a custom View. The constructor paints a background chosen by
 * screen size, four numbered coloured balls, a level label and a green bar onto an offscreen
 * bitmap, and onDraw copies that bitmap to the screen with a pan and zoom. On each move of the
 * first finger, checkLines reads the bitmap colour under it and advances the static nball counter
 * when the finger reaches the next ball in order. Then checkGestures draws the finger's path onto
 * the same bitmap and repaints the balls. Lifting a finger, touching black or pure red, or
 * reaching ball 4 in order ends the process with System.exit; success first records progress
 * through Game85_96.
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

public class Level88 extends View{

	/**
	 * Ball centres in bitmap pixels. The radius of each ball is repeated as a literal in the
	 * constructor, in checkLines and in checkGestures.
	 */
	int xx1=300, yy1=360, xx2=60, yy2=60, xx3=720, yy3=90, xx4=70, yy4=430;
	
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	
	static int display_h_y,display_w_x;
	static float density; 
	
  	
  	public static final String APP_PREFERENCES = "appdata"; // имя кофигурационного файла
	private static final String LEVEL_NEXT = "LEVEL_NEXT"; 
	private static final String LEVELS_ALL = "LEVELS_ALL";
	
	private int level_next;
	private int levels_all;
	
	@SuppressWarnings("unused")
	public SharedPreferences mSettings;
    
   
	/**
	 * The ball the finger must reach next, from 1 to 4. It is static, so it keeps its value across
	 * Level88 instances. It is set back to 1 only when a finger is lifted or black or red is
	 * touched.
	 */
	static int nball = 1;
	
	/**
	 * zoom/500 is the scale factor, so 500 means 1:1. With position it maps a touch to a bitmap
	 * pixel as (touch - position) * 500 / zoom; for example, zoom 1000 and position.x 100 turn
	 * touch x 300 into bitmap x 100.
	 */
	float zoom = 500;
	Point position = new Point(0,0);
	boolean drawingMode = false;
	Point cursor = new Point(0,0);
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	long lastTapTime;
	Point lastTapPosition;
	Vibrator vibrator;
	Bitmap image;
	Canvas canvas;
	
	
	
  	public Level88(Context context, SharedPreferences mprefs, RelativeLayout Layout_2) {
  		
		super(context);
		
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		
		this.setBackgroundColor(Color.GRAY);   
    	
		paint.setStrokeWidth(5*density);
        
    	// The player sees this screen-sized bitmap, and checkLines samples it, so drawing and hit
    	// testing use one pixel source.
    	image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
		// The background is chosen by width: up to 800, 801 to 1024, 1025 to 1280, or above 1281.
		if (display_w_x <= 800) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_800x480_2),0,0,paint);
    	if (display_w_x > 800 && display_w_x < 1025) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1024x768_2),0,0,paint);
    	if (display_w_x > 1024 && display_w_x <= 1280) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1280x800_2),0,0,paint);
    	if (display_w_x > 1281) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_more_1280_2),0,0,paint);
		
		
		
    	// Both values default to 0 when nothing has been saved. level_next only feeds the label;
    	// levels_all decides which Game85_96 save runs when the level is finished.
    	level_next = mprefs.getInt (LEVEL_NEXT, 0);
    	levels_all = mprefs.getInt (LEVELS_ALL, 0);
		
		
		fPaint.setColor(Color.WHITE);
  		fPaint.setAntiAlias(true);
  		fPaint.setTextSize(40);
  		
		mPaint.setAntiAlias(true); 
  		// Each fill must equal the matching pixel1 to pixel4 constant in checkLines; for example,
  		// rgb 230,0,0 is 0xffE60000. A ball is recognised only by the exact colour under the
  		// finger, so anti-aliased rims may not match; the solid interior does.
  		mPaint.setColor(Color.rgb(230, 000, 0));
  		canvas.drawCircle(xx1, yy1, 55, mPaint);
  		canvas.drawText("1", xx1-10, yy1+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(190, 000, 30));
  		canvas.drawCircle(xx2, yy2, 40, mPaint);
  		canvas.drawText("2", xx2-10, yy2+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(150, 150, 000));
  		canvas.drawCircle(xx3, yy3, 65, mPaint);
  		canvas.drawText("3", xx3-10, yy3+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(50, 230, 100));
  		canvas.drawCircle(xx4, yy4, 40, mPaint);
  		canvas.drawText("4", xx4-10, yy4+10, fPaint);
  		
  		mPaint.setColor(Color.GRAY);
  		mPaint.setTextSize(40);
  		canvas.drawText("Level "+level_next, 30, 30, mPaint);
  		
  		mPaint.setColor(Color.rgb(113, 235, 100));
		// The bar is drawn after ball 1, so it covers the part of ball 1 below y 400.
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
		

		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		

	}

    

	@Override
	protected void onDraw(Canvas canvas_d) {
		
		// The canvas is translated and then scaled, which is the inverse of the touch mapping in
		// checkLines and checkGestures. The drawingMode cursor applies that same mapping because
		// this canvas is already transformed.
		canvas_d.translate(position.x,position.y);
		canvas_d.scale(zoom/500,zoom/500);
		canvas_d.drawBitmap(image, 0, 0, paint);
		
		if (drawingMode) {
			int old = paint.getColor();
			paint.setColor(Color.RED);
			canvas_d.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, paint.getStrokeWidth()+10, paint);
			paint.setColor(old);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int index = event.getActionIndex();
		int id = event.getPointerId(index);

		switch (event.getActionMasked()) {
		
			// There is no break: ACTION_DOWN drops stale fingers and falls through to add the
			// first one.
			case MotionEvent.ACTION_DOWN:
				fingers.clear();
			case MotionEvent.ACTION_POINTER_DOWN:
				// The finger is inserted at its pointer index so that list position j matches
				// pointer index j, which ACTION_MOVE relies on when it reads getX(j).
				fingers.add(event.getActionIndex(), new Finger(id, (int)event.getX(), (int)event.getY()));
				break;
				
			case MotionEvent.ACTION_MOVE:
				for (int j = 0; j < fingers.size(); j++) {
					fingers.get(j).setNow((int)event.getX(j), (int)event.getY(j)); 
				}
				checkLines();
				checkGestures();
				invalidate();
				
				break;
				
			// Any finger leaving the screen resets nball and ends the process, so the path must be
			// one continuous stroke.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				nball = 1;
				vibrator.vibrate(30);
				System.exit(0);
				break;
				
		}

		return true;
	}
	
	
	
	
	/**
	 * The pixel under the first finger is sampled before checkGestures draws this move's path
	 * segment.
	 */
	public void checkLines() {
	
		Finger f = fingers.get(0);
		float x2a = (f.Now.x - position.x)*500/zoom;
		float y2a = (f.Now.y - position.y)*500/zoom;
		
		int x = (int)x2a;
    	int y = (int)y2a;
    	// A finger dragged outside the bitmap, e.g. x below 0 or at least display_w_x, is not tested.
    	if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
    	int pixel = image.getPixel(x, y);

		int i = 45;
		
		int pixel1 = 0xffE60000;
		int pixel2 = 0xffbe001e;
		int pixel3 = 0xff969600;
		int pixel4 = 0xff32e664;
		
		
		
		int pixelRed = 0xffff0000;
		int pixelBlack = 0xff000000;
		
		 
		if (fingers.size() > 0) {
			
			
			dPaint.setColor(Color.GRAY);
			// A gray disc 5 pixels wider than ball 1 is painted on every move. checkGestures then
			// repaints ball 1 at radius 55, so only a gray ring around it stays, wiping trail
			// pixels there.
			canvas.drawCircle(xx1, yy1, 60, dPaint);
			
			// The ball colours are distinct, so at most one branch fires per call and nball rises
			// by at most one per move. Touching ball 3 while nball is 2 does nothing.
			if (pixel == pixel1 && nball == 1) {
				nball = 2;
				
				canvas.drawCircle(xx2, yy2, i, dPaint);
			}
			
			if (pixel == pixel2 && nball == 2) {
				nball = 3;
				
				canvas.drawCircle(xx3, yy3, 70, dPaint);
			}
			
			if (pixel == pixel3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, i, dPaint);
			}
			
			if (pixel == pixel4 && nball == 4) {
				
				// This branch runs on the first success.
				if (levels_all < 88) {
					
					levels_all = 88;
					level_next = 88;
					
					Game85_96.save_all_next();
					
				} else {
					
					Game85_96.save_next();
				}
				
				vibrator.vibrate(100);
				System.exit(0);
			}	
			   	
		   	// Black is the default colour of paint, which draws the trail, so crossing one's own
		   	// path fails the level. Pure red 0xffff0000 differs from ball 1's 0xffE60000.
		   	if (pixel == pixelBlack || pixel == pixelRed) {
		   		
		   		nball = 1;
		   		vibrator.vibrate(10);
		   		System.exit(0);
		   	}
		}
	}
	
	/**
	 * Draws the first finger's step from Before to Now with paint, whose colour is never set and
	 * so stays black. It then repaints all balls, the label and the bar over the trail, so the
	 * path never changes the colours checkLines reads on the next move.
	 */
	public void checkGestures() {
		
		Finger f = fingers.get(0);
		
		float x1 = (f.Before.x - position.x)*500/zoom;
		float x2 = (f.Now.x - position.x)*500/zoom;
		float y1 = (f.Before.y - position.y)*500/zoom;
		float y2 = (f.Now.y - position.y)*500/zoom;

		canvas.drawLine(x1, y1, x2, y2, paint);
		
		// cursor now refers to the same Point object as the finger's Now.
		cursor = f.Now;
		
		fPaint.setColor(Color.WHITE);
  		fPaint.setAntiAlias(true);
  		fPaint.setTextSize(40);
  		
		mPaint.setAntiAlias(true); 
  		mPaint.setColor(Color.rgb(230, 000, 0));
  		canvas.drawCircle(xx1, yy1, 55, mPaint);
  		canvas.drawText("1", xx1-10, yy1+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(190, 000, 30));
  		canvas.drawCircle(xx2, yy2, 40, mPaint);
  		canvas.drawText("2", xx2-10, yy2+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(150, 150, 000));
  		canvas.drawCircle(xx3, yy3, 65, mPaint);
  		canvas.drawText("3", xx3-10, yy3+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(50, 230, 100));
  		canvas.drawCircle(xx4, yy4, 40, mPaint);
  		canvas.drawText("4", xx4-10, yy4+10, fPaint);
  		
  		mPaint.setColor(Color.GRAY);
  		mPaint.setTextSize(40);
  		canvas.drawText("Level "+level_next, 30, 30, mPaint);
  		
  		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}

}
