/*
 * Runs one level of a connect-the-circles game as an Android View. The constructor paints a
 * width-matched background, six numbered circles, a level caption and a rectangle onto an
 * off-screen bitmap, and onDraw blits that bitmap with a pan and zoom transform. Each drag move
 * goes from onTouchEvent to checkLines, which reads the bitmap pixel under the first finger and
 * advances the static nball stage on an exact color match. It then goes to checkGestures, which
 * draws the stroke into the same bitmap and repaints the circles over it. Lifting a finger,
 * touching a red or black pixel, or finishing the sixth stage ends the process with System.exit.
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

public class Level141 extends View
{
	/**
	 * Circle centers in bitmap pixels, not scaled by density; circle 4 is drawn with radius 60,
	 * the others with 40.
	 */
	int xx1 = 150;
   	int yy1 = 100;
   	int xx2 = 650;
   	int yy2 = 440;
   	int xx3 = 80;
   	int yy3 = 400;
   	int xx4 = 400;
   	int yy4 = 240;
   	int xx5 = 740;
   	int yy5 = 170;
   	int xx6 = 200;
   	int yy6 = 370;
	/**
	 * fPaint draws white labels, mPaint fills circles and the caption, dPaint paints gray over
	 * circles in checkLines, and paint draws strokes and the bitmap itself.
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
	 * Draws into image; it is a different object from the Canvas that onDraw receives.
	 */
	Canvas canvas;
	/**
	 * A zoom of 500 means scale 1; view points map to bitmap points as (v - position) * 500 /
	 * zoom.
	 */
	float zoom;
	Point position;
	Point cursor;
	boolean drawingMode;
	/**
	 * Static, so the stage counter is shared by every instance of this class rather than reset on
	 * construction.
	 */
	static int nball = 1;
	Vibrator vibrator;
	Handler handler;
	ArrayList<Finger> fingers;
	
	public Level141(Context context, SharedPreferences mSettings, RelativeLayout rl)
	{
		super(context);
		dPaint = new Paint();
		fPaint = new Paint();
		mPaint = new Paint();
		paint = new Paint();
		// Neither zoom nor position is reassigned in this class, so view and bitmap coordinates
		// coincide.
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
	    // The bitmap matches the display in pixels, which sets the bounds checkLines tests before
	    // sampling.
	    image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
	    canvas = new Canvas(image);
	    //Draw Background
	    if (display_w_x <= 800)
	    	{
	    	//Draw Background  800x480
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
	    	}
	    // Width bands pick the background; a 1080-pixel-wide display fails this test and takes the
	    // next branch, since 1080 is above 1024 and at most 1280.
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
	    int r=40;	
	    	
		// Both values default to 0 when the keys are absent.
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		
		// Anti-aliasing blends circle edges, so only interior pixels keep the exact fill that
		// checkLines compares by integer equality.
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
		canvas.drawCircle(xx4, yy4, r+20, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10,  fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, r, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10,  fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, r, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10,  fPaint);
		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30,  mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		// The rectangle spans x 250 to 550 and y 400 to 480 in bitmap pixels.
		canvas.drawRect(250, 400, 550, 480, mPaint);
	
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Translate then scale: bitmap pixel b appears at position + b * zoom / 500.
		canvas.translate(position.x,position.y);
		canvas.scale(zoom/500, zoom/500);
		canvas.drawBitmap(image, 0, 0, paint);
		if (drawingMode)
		{
			// The color is saved and restored because paint also draws the strokes in
			// checkGestures.
			int color = paint.getColor();
			paint.setColor(Color.RED);
			// The canvas is already transformed, so mapping the cursor by (cursor - position) *
			// 500 / zoom lands the marker exactly on the touch point in view coordinates.
			canvas.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, paint.getStrokeWidth()+10, paint);
			paint.setColor(color);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int id = event.getPointerId(event.getActionIndex());
		switch (event.getActionMasked()) 
		{
		// Falls through, so a fresh gesture starts with an empty list and the first finger lands
		// at index 0.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			// Inserting at the action index keeps list positions aligned with the pointer indices
			// that ACTION_MOVE reads through getX(i).
			fingers.add(event.getActionIndex(),new Finger(id,(int)event.getX(),(int)event.getY()));
			break;
		// Any finger lifting resets the stage to 1, vibrates for 30 ms and terminates the process.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		case MotionEvent.ACTION_MOVE:
			for(int i=0;i<fingers.size();i++)
				fingers.get(i).setNow((int)event.getX(i),(int)event.getY(i));
			// checkLines runs before checkGestures, so the pixel is sampled before this move's
			// segment is drawn into the bitmap.
			checkLines();
			checkGestures();
			invalidate();
		}
		// Returning true keeps the view receiving the rest of the gesture.
		return true;
	}
	
	   public void checkLines()
	    {
			// Only the first finger is tested.
			Finger reader = fingers.get(0);
			// With zoom 500 and position (0,0), a touch at (412.0, 240.0) maps to bitmap pixel
			// (412, 240).
			float dx = (float)(reader.Now.x-position.x)*500/zoom;
			float dy = (float)(reader.Now.y-position.y)*500/zoom;
			int xxPixel = (int)dx;
			int yyPixel =(int)dy;
			// getPixel rejects coordinates outside the bitmap, so such points are skipped.
			if (xxPixel < 0 || yyPixel < 0 || xxPixel >= image.getWidth() || yyPixel >= image.getHeight())
				return;
			int pixelRGB = image.getPixel(xxPixel,yyPixel);
	    	int color1 = Color.RED;
	    	int color2 = Color.BLACK;
	    	// These are exact ARGB integers compared with getPixel's result: color1 and color2 end
	    	// the level, while color3 to color8 each unlock one stage.
	    	int color3 = -1703936;
	    	int color4 = -4325346;
	    	int color5 = -6908416;
	    	int color6 = -13441436;
	    	int color7 = -16728426;
	    	int color8 = -16738816;
	    	if (fingers.size()>0)
	    	{
	    		int r = 45;
	    		dPaint.setColor(Color.GRAY);
	    		// Gray at radius 45 covers circle 1 on every call; checkGestures repaints the
	    		// circles right after.
	    		canvas.drawCircle(xx1, yy1, r, dPaint);
	    	
    	// The checks are separate ifs, but the constants differ, so one pixel advances at most one
    	// stage. With nball 1 and color3 underneath, nball becomes 2 and the later tests fail on
    	// the same pixel.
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
    		canvas.drawCircle(xx4, yy4, r + 20, dPaint);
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
    		// Only the first completion raises both fields to 141 and calls save_all_next; later
    		// completions call save_next.
    		if (levels_all < 141)
    		{
    			levels_all = 141;
    			level_next = 141;
    			Game133_144.save_all_next();
    		}
    		else
    		{
    			Game133_144.save_next();
    		}
    			vibrator.vibrate(100);
    		System.exit(0);
    	}
    	// This is tested after the stage chain, so a winning pixel exits before the failure check
    	// is reached.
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
	    	canvas.drawLine(sx, sy, x, y, paint);
	    	// Assigns the very Point object held as the finger's Now, not a copy.
	    	this.cursor = reader.Now;
	    	int r=40;
   	
	   		// Circles, caption and rectangle are redrawn every move, so they sit above the new
	   		// stroke and over the gray painted in checkLines.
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
			canvas.drawCircle(xx4, yy4, r+20, mPaint);
			canvas.drawText("4", xx4 - 10, yy4 + 10,  fPaint);
			mPaint.setColor(Color.rgb(0, 190, 150));
			canvas.drawCircle(xx5, yy5, r, mPaint);
			canvas.drawText("5", xx5 - 10, yy5 + 10,  fPaint);
			mPaint.setColor(Color.rgb(0, 150, 0));
			canvas.drawCircle(xx6, yy6, r, mPaint);
			canvas.drawText("6", xx6 - 10, yy6 + 10,  fPaint);
			
			mPaint.setColor(Color.GRAY);
			mPaint.setTextSize(40);
			canvas.drawText("Level " + level_next, 30, 30,  mPaint);
			mPaint.setColor(Color.rgb(113, 235, 100));
			canvas.drawRect(250, 400, 550, 480, mPaint);
	    }
}
