/*
 * Runs a connect-the-dots level as a full-screen View. The constructor paints a background, six
 * numbered balls, a level caption and a green bar into an offscreen bitmap, and onDraw copies that
 * bitmap to the screen. On each move, checkLines reads the bitmap pixel under the first finger to
 * advance the static nball counter or fail, then checkGestures paints the newest stroke segment
 * and redraws the balls. Finishing ball 6 saves progress through Game97_108, and winning, failing
 * or lifting a finger ends the process with System.exit(0).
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

public class Level97 extends View {
	public SharedPreferences mSettings;
	private static final String LEVELS_ALL = "LEVELS_ALL"; // ключ
	private int levels_all; // переменная
	private static final String LEVEL_NEXT = "LEVEL_NEXT"; // ключ
	private int level_next; // переменная
	public static final String APP_PREFERENCES = "appdata";
	
	static float density;
	static int display_h_y;
	static int display_w_x;
	/**
	 * Number of the ball to reach next, from 1 to 6. It is static, so every Level97 shares it for
	 * the life of the process; the lift and fail paths set it back to 1.
	 */
	static int nball = 1;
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
	Vibrator vibrator;

	Paint paint;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Bitmap image;
	float zoom = 500;
	Canvas canvas;
	long lastTapTime;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	Point lastTapPosition;
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	public Level97(Context context, SharedPreferences prefs, RelativeLayout l_i2f) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
	    this.setBackgroundColor(Color.GRAY);
		paint = new Paint();
		paint.setStrokeWidth(5 * density);
		image = Bitmap.createBitmap(display_w_x, display_h_y,Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
		if (display_w_x <= 800) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_800x480_2), 0, 0, paint);
		}
		if (display_w_x > 800 && display_w_x < 1025) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_1024x768_2), 0, 0, paint);
		}
		if (display_w_x > 1024 && display_w_x <= 1280) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_1280x800_2), 0, 0, paint);
		}
		if (display_w_x > 1281) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_more_1280_2), 0, 0, paint);
		}
		level_next = prefs.getInt(LEVEL_NEXT, 0);
		levels_all = prefs.getInt(LEVELS_ALL, 0);

		float dRadius = 40f;

        // Fills are anti-aliased, so only interior pixels hold the exact RGB that checkLines
        // compares. Ball 4 has radius 60 instead of 40, and each white label is shifted by (-10,
        // +10) to sit near the center.
        fPaint.setColor(Color.WHITE); fPaint.setAntiAlias(true); fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, dRadius, mPaint);
		canvas.drawText("1", xx1-10, yy1+10, fPaint);
        mPaint.setColor(Color.rgb(190,0,30));
		canvas.drawCircle(xx2, yy2, dRadius, mPaint);
		canvas.drawText("2", xx2-10, yy2+10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRadius, mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, 60f, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRadius, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRadius, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);
        mPaint.setColor(Color.GRAY); mPaint.setTextSize(40);
        canvas.drawText("Level " +(level_next),30,30,mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	
	}
	@Override
	protected void onDraw(Canvas canvas) {

		// A bitmap point b appears on screen at position + b * zoom / 500, and the handlers invert
		// this with (touch - position) * 500 / zoom. Example: with zoom 1000 and position.x 100,
		// screen x 300 maps back to (300 - 100) * 500 / 1000 = 100.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		if (drawingMode) {
			int old = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth()
							+ 10, paint);
			paint.setColor(old);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int id = event.getPointerId(event.getActionIndex());

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			fingers.add(event.getActionIndex(), new Finger(id,
					(int) event.getX(), (int) event.getY()));
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			for (int n = 0; n < fingers.size(); n++)
				fingers.get(n).setNow((int) event.getX(n), (int) event.getY(n));
			// checkLines runs first, so the pixel test sees strokes from earlier moves but not the
			// segment ending at this point.
			checkLines();
			checkGestures();
			invalidate();
			break;
		}
		// Lifting any finger resets nball, vibrates for 30 ms and exits, so the level must be
		// traced in one unbroken touch.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			nball=1;	
			vibrator.vibrate(30);
			System.exit(0);
			break;
		}
		}
		
		return true;
	}

	public void checkLines() {

		Finger f1 = fingers.get(0);

		float x = (f1.Now.x - position.x) * 500 / zoom;
		float y = (f1.Now.y - position.y) * 500 / zoom;
		 
		int x1 = (int) x;
		int y1 = (int) y;
		if (x1 < 0 || y1 < 0 || x1 >= image.getWidth() || y1 >= image.getHeight()) {
			return;
		}
		int bPixel = image.getPixel(x1, y1);
		
		// Each nK is ball K's fill as opaque ARGB; for example, Color.rgb(230, 0, 0) is
		// 0xFFE60000. dPixel is opaque black, the default color of paint and so of every stroke,
		// and rPixel is opaque pure red.
		int rPixel = 0xFFFF0000;
		int dPixel = 0xFF000000;
		int n1 = 0xFFe60000;
		int n2 = 0xFFbe001e;
		int n3 = 0xFF969600;
		int n4 = 0xFF32E664;
		int n5 = 0xFF00be96;
		int n6 = 0xFF009600;
		if (fingers.size() > 0) {
	        // These gray disks have radius 45 (65 for ball 4). checkGestures redraws the balls at
	        // 40 (60), leaving a 5-pixel gray ring that wipes strokes around ball 1 and around the
	        // newly reached target.
	        int dRad = 45;
	        dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, dRad, dPaint);
	        // Because the colors are distinct, one pixel advances nball by at most one step, and
	        // touching a ball out of order changes nothing. Example: with nball 3, a pixel of
	        // 0xFF969600 sets nball to 4, and the n4 test then fails on that same pixel.
	        if (bPixel == n1 && nball == 1) {
				nball=2;
				canvas.drawCircle(xx2, yy2, dRad, dPaint);
	        } 
	        if (bPixel == n2 && nball == 2) {
				nball=3;
				canvas.drawCircle(xx3, yy3, dRad, dPaint);
	        }
	        if (bPixel == n3 && nball == 3) {
	        	nball=4;
				canvas.drawCircle(xx4, yy4, 65f, dPaint);
	        }
	        if (bPixel == n4 && nball == 4) {
	        	nball=5;
				canvas.drawCircle(xx5, yy5, dRad, dPaint);
	        }
	        if (bPixel == n5 && nball == 5) {
	        	nball=6;
				canvas.drawCircle(xx6, yy6, dRad, dPaint);
	        }
	        // Reaching ball 6 in order wins. If levels_all is below 97, both counters become 97
	        // and save_all_next is called; otherwise save_next is called. A 100 ms vibration and
	        // exit follow.
	        if (bPixel == n6 && nball == 6) {
	    		if(levels_all<97){
	    			levels_all=97;
	    			 level_next=97;
	    			 Game97_108.save_all_next();
	    		} else {
	    			 Game97_108.save_next();
		     	}
	     	vibrator.vibrate(100);
	     	System.exit(0);
	        } 
	        if( bPixel == dPixel ){
	        	nball=1;
	        	vibrator.vibrate(10);
	        	System.exit(0);
	        }
	        if( bPixel == rPixel ){
	        	nball=1;
	        	vibrator.vibrate(10);
	        	System.exit(0);
	        	
			}
			
		}
		
	}

	/**
	 * Draws the first finger's Before-to-Now segment into image and moves cursor there. It then
	 * repaints the balls, labels, caption and bar so that strokes never cover them.
	 */
	public void checkGestures() {

		Finger f1 = fingers.get(0);


		float fromX = (f1.Before.x - position.x) * 500 / zoom;
		float toX = (f1.Now.x - position.x) * 500 / zoom;
		float fromY = (f1.Before.y - position.y) * 500 / zoom;
		float toY = (f1.Now.y - position.y) * 500 / zoom;
		
			// paint is not anti-aliased, so stroke pixels equal dPixel exactly. The stroke width
			// is 5 * density, which is 10 pixels at density 2.
			canvas.drawLine(fromX, fromY, toX, toY, paint);
			

		cursor = f1.Now;
 
		float dRadius = 40f;

        // This repeats the constructor's drawing, so ball positions, colors or radii must be
        // changed here, in the constructor and in checkLines' color constants together.
        fPaint.setColor(Color.WHITE); fPaint.setAntiAlias(true); fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, dRadius, mPaint);
		canvas.drawText("1", xx1-10, yy1+10, fPaint);
        mPaint.setColor(Color.rgb(190,0,30));
		canvas.drawCircle(xx2, yy2, dRadius, mPaint);
		canvas.drawText("2", xx2-10, yy2+10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRadius, mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, 60f, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRadius, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRadius, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);
        mPaint.setColor(Color.GRAY); mPaint.setTextSize(40);
        canvas.drawText("Level " +(level_next),30,30,mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
		
	}
	
	
}
