/*
 * Runs one connect-the-circles level as a full-screen View. The constructor paints a background
 * chosen by screen width, six numbered colored circles, a level caption and a green bar into an
 * offscreen bitmap, and onDraw copies that bitmap to the screen. On each move, checkLines samples
 * the bitmap pixel under the first finger, then checkGestures draws the finger's trail and
 * repaints the circles. The static nball holds the next circle to reach. Its exact fill color
 * advances nball, red or black ends the process, and the sixth circle saves progress through
 * Game49_60 before exiting.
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

@SuppressLint({ "DrawAllocation", "WrongCall" })
public class Level51 extends View {
	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	private int levels_all;
	private static final String LEVELS_ALL = "LEVELS_ALL";	
	private int level_next;
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	
	static float density;
	static int display_h_y;
	static int display_w_x;	
	// The next circle the finger must reach, starting at 1. Because it is static, every instance
	// of this class shares it, so the lift path and the red-or-black path reset it to 1 before
	// exiting.
	static int nball = 1;			
	
	// Circle centers in bitmap pixels, numbered in touch order. The constructor, checkLines and
	// checkGestures all read these fields, so moving a circle only means changing them.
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
	
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();

	// zoom/500 is the draw scale and position is the draw offset. At 500 and (0,0), a touch at
	// screen (400,240) maps to bitmap (400,240), the center of circle 4.
	float zoom = 500;
	Point position = new Point(0, 0);

	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	
	Handler handler = new Handler();
	// Tracked touches, placed at their pointer index. Only entry 0 is read by checkLines and
	// checkGestures.
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	// The offscreen bitmap is both what onDraw shows and what checkLines samples, so anything
	// drawn through canvas also counts as touchable color.
	Bitmap image;
	Canvas canvas;
	
	long lastTapTime;
	Point lastTapPosition;

	Vibrator vibrator; 
	
	public Level51(final Context context, SharedPreferences mSettings, RelativeLayout layoutPageWithText)	
	{
		super(context);
		density = getResources().getDisplayMetrics().density;
	    display_h_y = getResources().getDisplayMetrics().heightPixels;
	    display_w_x = (int) getResources().getDisplayMetrics().widthPixels;
	    setBackgroundColor(0xFF888888);

		paint.setStrokeWidth(5 * density);
		// ARGB_8888 keeps the full 32-bit colors that checkLines compares with ==.
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		 
	  	// Width bands: up to 800, 801 to 1024, 1025 to 1280, and above 1281. Each image is drawn
	  	// unscaled at the top-left corner.
	  	if (display_w_x <= 800) {
	  		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
	  	}
	  	if ((display_w_x > 800) && (display_w_x < 1025)) {
	  		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
	  	}
	  	if ((display_w_x > 1024) && (display_w_x <= 1280)) {
	  		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
	  	}
	  	if (display_w_x > 1281) {
	  		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
	  	}
	  	
	  	
		// Both default to 0 when never stored. level_next labels the caption, and levels_all
		// decides which save call a completion makes.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		
		// Each fill equals a checkLines constant, for example rgb(230, 0, 0) is 0xffe60000,
		// col__3. Antialiased edges and the white digits do not match, so only plain interior
		// pixels advance the counter.
		int dRad = 40;
  		fPaint.setColor(Color.WHITE);
  		fPaint.setAntiAlias(true);        
  		fPaint.setTextSize((float)dRad);  
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, dRad, mPaint);     
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRad, mPaint);  
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
				
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRad, mPaint); 
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		// Circle 4 is 20 pixels larger. checkLines and checkGestures add the same 20, so its ring
		// and repaint line up.
		canvas.drawCircle(xx4, yy4, dRad + 20, mPaint); 
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRad, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
				
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRad, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
		
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        
        mPaint.setColor(Color.rgb(113, 235, 100));
        // The bar's color matches none of the checkLines constants, so touching it neither
        // advances nor ends the level.
        canvas.drawRect(250, 400, 550, 480, mPaint);
        
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			
	}
	
	// Applies the translate and the zoom/500 scale that checkLines inverts, then draws the whole
	// offscreen bitmap.
	@Override protected void onDraw(Canvas localCanvas) 
	{
		localCanvas.translate(position.x, position.y);
		localCanvas.scale(zoom / 500, zoom / 500);
		localCanvas.drawBitmap(image, 0, 0, paint);
		if(drawingMode) {
			int oldColor = paint.getColor();
			paint.setColor(0xFFFF0000);
			// The canvas is already translated and scaled, so the screen cursor is converted back
			// to bitmap coordinates first.
			localCanvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
			paint.setColor(oldColor);
		}
	}
		  
	public boolean onTouchEvent(MotionEvent event)
	{	
	    int pointerIndex = event.getActionIndex();
	    int pointerId = event.getPointerId(pointerIndex);
	    int maskedAction = event.getActionMasked();
	    
	    switch (maskedAction)
	    {
	        case MotionEvent.ACTION_DOWN:
	        	// ACTION_DOWN starts a new gesture: the list is cleared and control falls through
	        	// to add the first finger.
	        	fingers.clear();
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	int x = (int)event.getX();
	        	int y = (int)event.getY();
				fingers.add(event.getActionIndex(), new Finger(pointerId, (int)x, (int)y));   
      	        break;
	        case MotionEvent.ACTION_MOVE: 
	        
	        	// checkLines must run before checkGestures, so the pixel is sampled before this
	        	// move's trail segment is painted over it.
	        	for(int i = 0; i < fingers.size(); i++) {
	        		fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
	        	}
	        	checkLines();
	        	checkGestures();
		        invalidate();	        
	            break;

	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_POINTER_UP:
	        	// Lifting any finger fails the attempt: the counter resets, the device buzzes for
	        	// 30 ms and the process ends.
	        	nball = 1;
	        	vibrator.vibrate(30);
				System.exit(0);
	            break;
	    }

	    return true;
	}
	
	public void checkLines()
	{	
		Finger f = fingers.get(0);
		// Inverts onDraw's translate and scale to turn screen pixels into bitmap pixels.
		float x = (f.Now.x - position.x) * 500 / zoom;
		float y = (f.Now.y - position.y) * 500 / zoom;
		int xx = (int)x;
		int yy = (int)y;

		// getPixel throws when the finger maps outside the bitmap, for example after position or
		// zoom change a touch near the edge, so such a touch samples nothing.
		if (xx < 0 || yy < 0 || xx >= image.getWidth() || yy >= image.getHeight()) {
			return;
		}
		int rgb = image.getPixel(xx, yy);
		
		// Black is also the default color of the trail paint, so crossing an earlier trail segment
		// ends the attempt, as does Color.RED (0xffff0000).
		final int col__1 = Color.RED;
		final int col__2 = Color.BLACK;

		// col__3 to col__8 are the exact fills of circles 1 to 6, in order.
		final int col__3 = 0xffe60000;
		final int col__4 = 0xffbe001e;
		final int col__5 = 0xff969600;
		final int col__6 = 0xff32e664;
		final int col__7 = 0xff00be96;
		final int col__8 = 0xff009600;

				
		if (fingers.size() > 0) 
		{
	        // These gray disks are 5 pixels wider than the colored circles. checkGestures repaints
	        // the circles on top, leaving a 5-pixel gray ring: on circle 1 at every move, and on
	        // each later circle once it becomes the target.
	        int dRad = 45;
	        dPaint.setColor(Color.GRAY);
	        canvas.drawCircle(xx1, yy1, dRad, dPaint);
	        	        
	        // The checks run one after another, but every color is distinct, so one sample
	        // advances at most one step. For example, nball 1 on 0xffe60000 becomes 2 and rings
	        // circle 2, while a circle touched out of order matches no branch.
	        if (rgb == col__3 && nball == 1) {
	        	nball = 2;
	        	canvas.drawCircle(xx2, yy2, dRad, dPaint);
	        }
			if (rgb == col__4 && nball == 2) {
				nball = 3;
	        	canvas.drawCircle(xx3, yy3, dRad, dPaint);
			}
			if (rgb == col__5 && nball == 3) {
				nball = 4;
	        	canvas.drawCircle(xx4, yy4, dRad + 20, dPaint);
			}
			if (rgb == col__6 && nball == 4) {
				nball = 5;
	        	canvas.drawCircle(xx5, yy5, dRad, dPaint);
			}
			if (rgb == col__7 && nball == 5) {
				nball = 6;
	        	canvas.drawCircle(xx6, yy6, dRad, dPaint);
			}
			// With all six reached in order, progress is saved through Game49_60, a 100 ms buzz
			// signals success, and the process exits.
			if (rgb == col__8 && nball == 6) {
				
					// The first branch runs on the first completion.
					if (levels_all < 51) {
						levels_all = 51;					
	                    level_next= 51;		
						Game49_60.save_all_next();
					} else {
						Game49_60.save_next();
					}
					vibrator.vibrate(100);
					System.exit(0);
			}
									
			// This check comes last and does not depend on nball, so a red or black pixel ends the
			// attempt at any stage.
			if (rgb == col__2 || rgb == col__1) {
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);
			}
		}			
	}
	
	// Draws the first finger's trail from Before to Now in bitmap coordinates. It then repaints
	// the circles, digits, caption and bar over the trail, so their colors stay exact for the next
	// sample.
	public void checkGestures()
	{
		Finger f = fingers.get(0);

		float x1 = (f.Before.x - position.x) * 500 / zoom;
		float x2 = (f.Now.x - position.x) * 500 / zoom;
		float y1 = (f.Before.y - position.y) * 500 / zoom;
		float y2 = (f.Now.y - position.y) * 500 / zoom;

		canvas.drawLine(x1, y1, x2, y2, paint);
		
		// cursor now refers to the same Point object as the finger's Now.
		cursor = f.Now;
		
		int dRad = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);        
		fPaint.setTextSize((float)dRad);  
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, dRad, mPaint);     
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRad, mPaint);  
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRad, mPaint); 
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
				
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRad + 20, mPaint); 
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRad, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRad, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
		
		
		// Redrawn last, as in the constructor, so no trail segment stays on the caption or the
		// bar.
		mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
	}	
}
