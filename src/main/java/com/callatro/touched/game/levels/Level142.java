/*
 * Plays a nine-circle level of the same trace game as an Android View, keeping everything it shows
 * in a display-sized off-screen bitmap that onDraw translates and scales onto the screen.
 * onTouchEvent records fingers on press and, on each move, runs checkLines and then checkGestures.
 * checkLines samples the bitmap color under the first finger to step the static nball counter from
 * 1 to 9. checkGestures draws the stroke segment and repaints the circles, caption and rectangle
 * on top. Releasing a finger, hitting a red or black pixel, or completing the ninth stage ends the
 * process.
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

public class Level142 extends View
{
	/**
	 * Nine circle centers in bitmap pixels, all drawn and grayed with radius 40 and 45
	 * respectively.
	 */
	int xx1 = 150;
   	int yy1 = 100;
   	int xx2 = 650;
   	int yy2 = 120;
   	int xx3 = 300;
   	int yy3 = 240;
   	int xx4 = 400;
   	int yy4 = 100;
   	int xx5 = 530;
   	int yy5 = 310;
   	int xx6 = 100;
   	int yy6 = 370;
   	int xx7 = 700;
   	int yy7 = 300;
   	int xx8 = 200;
   	int yy8 = 280;
   	int xx9 = 400;
   	int yy9 = 300;
	/**
	 * fPaint writes labels, mPaint fills circles and the caption, dPaint grays out circles, and
	 * paint draws strokes and blits the bitmap.
	 */
	Paint dPaint, fPaint, mPaint, paint;
	long lastTapTime;
	Point lastTapPosition;
	public static final String APP_PREFERENCES = "appdata";
	public SharedPreferences mSettings;
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	static float density;
	static int display_h_y, display_w_x;
	private int levels_all, level_next;
	Bitmap  image;
	/**
	 * Targets image; onDraw receives a separate Canvas for the screen.
	 */
	Canvas canvas;
	/**
	 * 500 is scale 1; view point v maps to bitmap point (v - position) * 500 / zoom.
	 */
	float zoom;
	Point position;
	Point cursor;
	boolean drawingMode;
	/**
	 * Static, so the stage survives across instances of this class until reset to 1.
	 */
	static int nball = 1;
	Vibrator vibrator;
	Handler handler;
	ArrayList<Finger> fingers;
	
	public Level142(Context context, SharedPreferences mSettings, RelativeLayout rl)
	{
		super(context);
		dPaint = new Paint();
		fPaint = new Paint();
		mPaint = new Paint();
		paint = new Paint();
		// zoom and position keep these values throughout this class, so view and bitmap
		// coordinates match.
		zoom = 500;
		position = new Point(0,0);
		drawingMode = false;
		cursor = new Point(0,0);
		handler = new Handler();
		fingers = new ArrayList<Finger>();
		density = getResources().getDisplayMetrics().density;
	    display_h_y = getResources().getDisplayMetrics().heightPixels;
	    display_w_x = getResources().getDisplayMetrics().widthPixels;
	   	this.setBackgroundColor(Color.GRAY);
	   	paint.setStrokeWidth(5 * density);
	    // The bitmap size equals the display size, which bounds the pixel lookup in checkLines.
	    image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
	    canvas = new Canvas(image);
	    //Draw Background
	    if (display_w_x <= 800)
	    	{
	    	//Draw Background  800x480
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
	    	}
	    // A 900-pixel-wide display lands here, being above 800 and below 1025.
	    if ((display_w_x > 800)&&(display_w_x < 1025))
	    	{
	    	//Draw Background  1024x768
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
	    	}
	    if ((display_w_x > 1024)&&(display_w_x <= 1280))
	    	{
	    	//Draw Background  1280x800
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
	    	}
	    if (display_w_x > 1281)
	    	{
	    	//Draw Background  more 1280
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
	    	}
	    	
	    	
		// Missing keys read as 0.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		int r=40;
		
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		// Fills must stay exact: checkLines compares raw pixel integers, and only interior pixels,
		// not anti-aliased edges, keep the fill color.
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, r, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10,  fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, r, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10,  fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, r, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10,  fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, r, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10,  fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, r, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10,  fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, r, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10,  fPaint);
		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, r, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10,  fPaint);
		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, r, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10,  fPaint);
		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, r, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10,  fPaint);
		
		
		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30,  mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Translation is applied first, so bitmap pixel b shows at position + b * zoom / 500.
		canvas.translate(position.x,position.y);
		canvas.scale(zoom/500, zoom/500);
		canvas.drawBitmap(image, 0, 0, paint);
		if (drawingMode)
		{
			// paint also draws strokes, so its color is put back after the red marker.
			int color = paint.getColor();
			paint.setColor(Color.RED);
			// Inverting the transform here makes the marker appear exactly at the cursor's view
			// position.
			canvas.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, paint.getStrokeWidth()+10, paint);
			paint.setColor(color);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int id = event.getPointerId(event.getActionIndex());
		switch (event.getActionMasked()) 
		{
		// Clearing then falling through puts the first finger at index 0 of a fresh list.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			// The list index follows the pointer index, which ACTION_MOVE uses through getX(i).
			fingers.add(event.getActionIndex(),new Finger(id,(int)event.getX(),(int)event.getY()));
			break;
		// Releasing any pointer resets nball, vibrates 30 ms and exits the process.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		case MotionEvent.ACTION_MOVE:
			for(int i=0;i<fingers.size();i++)
				fingers.get(i).setNow((int)event.getX(i),(int)event.getY(i));
			// The pixel is read before this move's segment is drawn into the bitmap.
			checkLines();
			checkGestures();
			invalidate();
		}
		// Consuming every event keeps the whole gesture coming to this view.
		return true;
	}
	
	   /**
	    * This requires a non-empty finger list, and a mapped touch point outside the bitmap is
	    * skipped.
	    */
	   public void checkLines()
	    {
			// Only pointer 0 drives the level.
			Finger reader = fingers.get(0);
			// With position (0,0) and zoom 500, view (250.6, 99.2) truncates to pixel (250, 99).
			float dx = (float)(reader.Now.x-position.x)*500/zoom;
			float dy = (float)(reader.Now.y-position.y)*500/zoom;
			int xxPixel = (int)dx;
			int yyPixel =(int)dy;
			if (xxPixel < 0 || yyPixel < 0 || xxPixel >= image.getWidth() || yyPixel >= image.getHeight()) return;
			int pixelRGB = image.getPixel(xxPixel,yyPixel);
	    	int color1 = Color.RED;
	    	int color2 = Color.BLACK;
	    	// color3 through color11 gate the nine stages in order; color1 and color2 mean
	    	// failure.
	    	int color3 = -1703936;
	    	int color4 = -4325346;
	    	int color5 = -6908416;
	    	int color6 = -13441436;
	    	int color7 = -16728426;
	    	int color8 = -16738816;
	    	int color9 = -16776986;
	    	int color10 = -10223426;
	    	int color11 = -16777066;
	    	if (fingers.size()>0)
	    	{
	    		int r = 45;
	    		dPaint.setColor(Color.GRAY);
	    		// Circle 1 is grayed on every call; checkGestures immediately repaints all
	    		// circles.
	    		canvas.drawCircle(xx1, yy1, r, dPaint);
	    		// Only the constant for the current stage can match, so one pixel moves at most
	    		// one step. With nball 8 and color10 underneath, nball becomes 9 and circle 9 is
	    		// grayed.
	    		if ((pixelRGB == color3)&&(nball == 1))
	    	    	{
	    	    		nball = 2;
	    	    		canvas.drawCircle(xx2, yy2, r, dPaint);
	    	    	}
	    	    	if ((pixelRGB == color4)&&(nball == 2))
	    	    	{
	    	    		nball = 3;
	    	    		canvas.drawCircle(xx3, yy3, r, dPaint);
	    	    	}	
	    	    	if ((pixelRGB == color5)&&(nball == 3))
	    	    	{
	    	    		nball = 4;
	    	    		canvas.drawCircle(xx4, yy4, r, dPaint);
	    	    	}
	    	    	if ((pixelRGB == color6)&&(nball == 4))
	    	    	{
	    	    		nball = 5;
	    	    		canvas.drawCircle(xx5, yy5, r, dPaint);
	    	    	}
	    	    	if ((pixelRGB == color7)&&(nball == 5))
	    	    	{
	    	    		nball = 6;
	    	    		canvas.drawCircle(xx6, yy6, r, dPaint);
	    	    	}	
	    	    	if ((pixelRGB == color8)&&(nball == 6))
	    	    	{
	    	    		nball = 7;
	    	    		canvas.drawCircle(xx7, yy7, r, dPaint);
	    	    	}
	    	    	if ((pixelRGB == color9)&&(nball == 7))
	    	    	{
	    	    		nball = 8;
	    	    		canvas.drawCircle(xx8, yy8, r, dPaint);
	    	    	}
	    	    	if ((pixelRGB == color10)&&(nball == 8))
	    	    	{
	    	    		nball = 9;
	    	    		canvas.drawCircle(xx9, yy9, r, dPaint);
	    	    	}
	    	    	if ((pixelRGB == color11)&&(nball == 9))
	    	    	{
	    	    		// The first clear of this level raises both fields to 142 before
	    	    		// save_all_next; repeat clears call save_next.
	    	    		if (levels_all < 142)
	    		    		{
	    		    			levels_all = 142;
	    		    			level_next = 142;
	    		    			Game133_144.save_all_next();
	    		    		}
	    		    		else
	    		    		{
	    		    			Game133_144.save_next();
	    		    		}
	    	    			vibrator.vibrate(100);
	    	    		// Exits after a 100 ms vibration, so the failure test below is never
	    	    		// reached on a win.
	    	    		System.exit(0);
	    	    	}
	    	    	// A red or black pixel resets the stage and exits, whatever the current stage.
	    	    	if ((pixelRGB == color2)||(pixelRGB == color1))
	    	    	{
	    	    		nball = 1;
	    	    		vibrator.vibrate(10);
	    	    		System.exit(0);
	    	    	}
	    	}
	    }
	    public void checkGestures()
	    {
	    	Finger reader = fingers.get(0);
	    	float sx = (float)(reader.Before.x-position.x)*500/zoom;
	    	float x =  (float)(reader.Now.x-position.x)*500/zoom;
	    	float sy = (float)(reader.Before.y-position.y)*500/zoom;
	    	float y = (float)(reader.Now.y-position.y)*500/zoom;
	    	// The stroke width is 5 * density, so a density of 2 gives a 10-pixel line.
	    	canvas.drawLine(sx, sy, x, y, paint);
	    	// Stores a reference to the finger's Now Point, not a copy.
	    	this.cursor = reader.Now;
	    	int r=40;
	    	
	   		// Everything static is repainted over the new stroke so circles, caption and rectangle
	   		// stay on top.
	   		fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true);
			fPaint.setTextSize(40);
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.rgb(230, 0, 0));
			canvas.drawCircle(xx1, yy1, r, mPaint);
			canvas.drawText("1", xx1 - 10, yy1 + 10,  fPaint);
			mPaint.setColor(Color.rgb(190, 0, 30));
			canvas.drawCircle(xx2, yy2, r, mPaint);
			canvas.drawText("2", xx2 - 10, yy2 + 10,  fPaint);
			mPaint.setColor(Color.rgb(150, 150, 0));
			canvas.drawCircle(xx3, yy3, r, mPaint);
			canvas.drawText("3", xx3 - 10, yy3 + 10,  fPaint);
			mPaint.setColor(Color.rgb(50, 230, 100));
			canvas.drawCircle(xx4, yy4, r, mPaint);
			canvas.drawText("4", xx4 - 10, yy4 + 10,  fPaint);
			mPaint.setColor(Color.rgb(0, 190, 150));
			canvas.drawCircle(xx5, yy5, r, mPaint);
			canvas.drawText("5", xx5 - 10, yy5 + 10,  fPaint);
			mPaint.setColor(Color.rgb(0, 150, 0));
			canvas.drawCircle(xx6, yy6, r, mPaint);
			canvas.drawText("6", xx6 - 10, yy6 + 10,  fPaint);
			mPaint.setColor(Color.rgb(0, 0, 230));
			canvas.drawCircle(xx7, yy7, r, mPaint);
			canvas.drawText("7", xx7 - 10, yy7 + 10,  fPaint);
			mPaint.setColor(Color.rgb(100, 0, 190));
			canvas.drawCircle(xx8, yy8, r, mPaint);
			canvas.drawText("8", xx8 - 10, yy8 + 10,  fPaint);
			mPaint.setColor(Color.rgb(0, 0, 150));
			canvas.drawCircle(xx9, yy9, r, mPaint);
			canvas.drawText("9", xx9 - 10, yy9 + 10,  fPaint);
			
			
			mPaint.setColor(Color.GRAY);
			mPaint.setTextSize(40);
			canvas.drawText("Level " + level_next, 30, 30,  mPaint);
			mPaint.setColor(Color.rgb(113, 235, 100));
			canvas.drawRect(250, 400, 550, 480, mPaint);
	    }
}
