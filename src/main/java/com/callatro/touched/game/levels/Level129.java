/*
 * Runs one level of a connect-the-numbered-circles game on a single off-screen bitmap that is both
 * shown and sampled. The constructor paints a background sized to the screen width, four coloured
 * circles, a level label and a green bar into that bitmap. Each finger move reads the bitmap pixel
 * under the first finger in checkLines, then checkGestures draws the new trail segment and
 * repaints the circles, and onDraw shows the result. Circles must be touched in the order 1 to 4,
 * tracked by the static nball. Reaching the last one saves progress, and touching the trail or
 * lifting a finger ends the process.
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

public class Level129 extends View {
	
	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    
	/**
	 * Number of the circle expected next, from 1 to 4; being static it is shared by every instance
	 * and is reset to 1 on a lift or a failed touch.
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
	 * Circle centres in bitmap pixels; the constructor and checkGestures draw at them and
	 * checkLines erases at them, so all three must change together.
	 */
	int xx1 = (int) 300, yy1 = 360;
	int xx2 = (int) 60, yy2 = 60;
	int xx3 = (int) 720, yy3 = 90;
	int xx4 = (int) 70, yy4 = 430;

    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();
    Paint paint = new Paint();
	/**
	 * A zoom of 500 means scale 1: onDraw scales by zoom/500 and the touch code divides by the
	 * same factor.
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

	public Level129(Context context, SharedPreferences mSetting, RelativeLayout mMainLayout) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(0xff888888);


		paint.setStrokeWidth(5 * density);
		
		// Everything is drawn into this screen-sized bitmap, and checkLines reads its pixels to
		// decide what the finger is on.
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);  // painter of canvas
		// The background is picked by screen width: up to 800, 801 to 1024, 1025 to 1280, and
		// above 1281.
		if (display_w_x<=800) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
		if (display_w_x>800 && display_w_x<1025) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
		if (display_w_x>1024 && display_w_x<=1280) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
		if (display_w_x>1281) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
		// Both counters read 0 when unset; level_next is shown in the label and levels_all decides
		// which save runs on completion.
		level_next = mSetting.getInt(LEVEL_NEXT, 0);
		levels_all = mSetting.getInt(LEVELS_ALL, 0);

		float i = 40;
		fPaint.setColor(Color.WHITE); 
		fPaint.setAntiAlias(true);   
		fPaint.setTextSize(i);        
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0)); 
        // Circle 1 has radius 55 and circle 3 radius 65, unlike the 40 of the others; the text
        // offsets of minus and plus 10 roughly centre each digit.
        canvas.drawCircle(xx1, yy1, 55, mPaint);  
        canvas.drawText("1", xx1-10, yy1+10, fPaint );     
		mPaint.setColor(Color.rgb(190, 0, 30)); 
        canvas.drawCircle(xx2, yy2, i, mPaint);         
        canvas.drawText("2", xx2-10, yy2+10, fPaint );    
        mPaint.setColor(Color.rgb(150, 150, 0)); 
        canvas.drawCircle(xx3, yy3, 65, mPaint);    
        canvas.drawText("3", xx3-10, yy3+10, fPaint );    
        mPaint.setColor(Color.rgb(50, 230, 100)); 
        canvas.drawCircle(xx4, yy4, i, mPaint);    
        canvas.drawText("4", xx4-10, yy4+10, fPaint );            
        
	   	mPaint.setColor(0xff888888);
        mPaint.setTextSize(40);   
        canvas.drawText("Level "+level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100)); 
        canvas.drawRect(250, 400, 550, 480, mPaint);

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With position (0,0) and zoom 500 this transform is the identity, so bitmap pixels land
		// one to one on view pixels.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom/500, zoom/500);
		canvas.drawBitmap(image, 0, 0, paint);
		if (drawingMode) {
			int old = paint.getColor();
			paint.setColor(Color.RED); 
			// The marker is drawn only when drawingMode is true, and nothing in this class sets it
			// to true.
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
			paint.setColor(old);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pId = event.getPointerId(event.getActionIndex());
		
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN falls through on purpose: a new gesture empties the list and then adds
			// its first finger like any extra pointer.
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			// Inserting at the action index keeps list positions in step with the pointer indices
			// that ACTION_MOVE passes to getX(i).
			fingers.add(event.getActionIndex(), new Finger(pId, (int) event.getX(), (int) event.getY()));
			break;

		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < fingers.size(); i++) {
				Finger C = fingers.get(i);
				C.setNow((int) event.getX(i), (int) event.getY(i));
			}
			// checkLines samples the pixel before checkGestures draws this move's segment and
			// repaints the circles.
			checkLines();
			checkGestures();
			invalidate();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Any finger lift ends the attempt: the step resets, a 30 ms buzz plays and the
			// process exits.
			nball = 1;
			vibrator.vibrate(30);	
			System.exit(0);	 
			break;
		}
		return true;
	}

	public void checkLines() {
		Finger f = fingers.get(0);
		// Undoes onDraw's translate and scale; for example zoom 1000, position.x 100 and touch x
		// 300 give (300 - 100) * 500 / 1000 = 100.
		float fxn = (f.Now.x - position.x) * 500 / zoom;
		float fxy = (f.Now.y - position.y) * 500 / zoom;
		int fx = (int) fxn;
		int fy = (int) fxy;
		// read before the balls are painted over
		if (fx < 0 || fy < 0 || fx >= image.getWidth() || fy >= image.getHeight()) return;
		int pixel = image.getPixel(fx, fy);
		
        int red = Color.RED;
        int black = Color.BLACK;
        // These equal the Color.rgb values the circles are drawn with, for example rgb(230, 0, 0)
        // is 0xffe60000; matching is exact, so blended edge pixels do not count.
        int c1 = 0xffe60000;	
        int c2 = 0xffbe001e;	
        int c3 = 0xff969600;	 	
        int c4 = 0xff32e664;	   
        
		if (fingers.size() > 0) {

	        int dRad = 45;

	        dPaint.setColor(0xff888888);
	        // A grey circle of radius 60 covers circle 1 (radius 55); checkGestures paints all
	        // circles again later in the same move.
	        canvas.drawCircle(xx1, yy1, 60, dPaint);

            // A circle counts only when nball names it, so touching one out of order changes
            // nothing; each step covers the next circle.
            if(pixel == c1 && nball == 1) { nball = 2;
            	canvas.drawCircle(xx2, yy2, dRad, dPaint);    
            }           
            if(pixel == c2 && nball == 2) { nball = 3;
            	canvas.drawCircle(xx3, yy3, 70, dPaint);
            }         
            if(pixel == c3 && nball == 3) { nball = 4;
            	canvas.drawCircle(xx4, yy4, dRad, dPaint);
            }
	    	      
            // On the last circle, if levels_all is below 129 both counters become 129 and
            // save_all_next runs, otherwise save_next runs; then a 100 ms buzz and exit.
            if (pixel == c4 && nball == 4) {    
        	if (levels_all<(129)) {
        		levels_all = (129);
        		level_next = (129);
        		Game121_132.save_all_next();    		
        	}
        	else {Game121_132.save_next();};       	
            vibrator.vibrate(100); 
            System.exit(0);
            }
            // The trail is drawn with paint, whose colour is never set and so stays Paint's
            // default black; touching the earlier trail, or pure red, fails the attempt.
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
		
		// Draws the segment from the previous to the current point in bitmap coordinates, 5 *
		// density pixels wide.
		canvas.drawLine(fxb, fyb, fxn, fyn, paint);
		// cursor now refers to the Finger's own Point object.
		cursor = f.Now;

	    float i = 40;
	    fPaint.setColor(Color.WHITE);
	    fPaint.setAntiAlias(true);
	    fPaint.setTextSize(i);
	    mPaint.setAntiAlias(true);
	    mPaint.setColor(Color.rgb(230, 0, 0));
        // Circles are repainted over the trail on every move, so a line crossing them cannot hide
        // the colours that checkLines matches.
        canvas.drawCircle(xx1, yy1, 55, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint );        
	    mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, i, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint );
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, 65, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint );
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, i, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint );    
        
	   	mPaint.setColor(0xff888888);
        mPaint.setTextSize(40);   
        canvas.drawText("Level "+level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100)); 
        canvas.drawRect(250, 400, 550, 480, mPaint);

	}
}
