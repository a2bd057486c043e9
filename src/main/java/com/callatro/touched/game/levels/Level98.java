/*
 * Runs a nine-ball connect-the-dots level as a full-screen View, built like Level97 but with its
 * own ball layout and 98 as its completion value. The constructor paints the background, numbered
 * balls, caption and green bar into an offscreen bitmap that onDraw shows. Each move first tests
 * the bitmap pixel under the first finger in checkLines, then draws the stroke segment and
 * repaints the balls in checkGestures. The static nball counter holds the game state; success
 * saves through Game97_108, and every ending calls System.exit(0).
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

public class Level98 extends View {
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
	 * Next ball to reach, from 1 to 9. It is static, so every Level98 shares it until the process
	 * ends.
	 */
	static  int nball = 1;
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
	Vibrator vibrator;

	Paint paint;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Bitmap image;
	/**
	 * zoom / 500 is onDraw's scale factor, so 500 means 1:1. This class leaves zoom at 500 and
	 * position at (0, 0), so the touch mapping (p - position) * 500 / zoom returns p unchanged.
	 */
	float zoom = 500;
	Canvas canvas;

	long lastTapTime;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	Point lastTapPosition;
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	public Level98(Context context, SharedPreferences prefs, RelativeLayout l_i2f) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
	    this.setBackgroundColor(Color.GRAY);
		paint = new Paint();
		paint.setStrokeWidth(5 * density);
		image = Bitmap.createBitmap(display_w_x, display_h_y,Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
		// The background is picked by screen width: up to 800, 801 to 1024, 1025 to 1280, or over
		// 1281.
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
		canvas.drawCircle(xx4, yy4, dRadius, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRadius, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRadius, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);
        // Balls 7 to 9 also use radius 40. checkLines tells balls apart only by exact color, so
        // all nine RGB values must stay distinct.
        mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, dRadius, mPaint);
		canvas.drawText("7", xx7-10, yy7+10, fPaint);
        mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, dRadius, mPaint);
		canvas.drawText("8", xx8-10, yy8+10, fPaint);
        mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, dRadius, mPaint);
		canvas.drawText("9", xx9-10, yy9+10, fPaint);
        mPaint.setColor(Color.GRAY); mPaint.setTextSize(40);
        canvas.drawText("Level " +(level_next),30,30,mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	
	}
	@Override
	protected void onDraw(Canvas canvas) {

		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		// The red cursor ring is drawn only to the screen, never into image, so it cannot trigger
		// the red-pixel check. drawingMode stays false in this class.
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
		// There is no break here: ACTION_DOWN clears fingers left from an earlier touch, then runs
		// the ACTION_POINTER_DOWN code to add the first finger.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			// Inserting at the action index keeps list entry n matched to pointer index n, which
			// the ACTION_MOVE loop assumes.
			fingers.add(event.getActionIndex(), new Finger(id,
					(int) event.getX(), (int) event.getY()));
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			for (int n = 0; n < fingers.size(); n++)
				fingers.get(n).setNow((int) event.getX(n), (int) event.getY(n));
			// The pixel test must run before checkGestures paints the new segment; otherwise the
			// fresh black stroke ending at the finger could be sampled as a failure.
			checkLines();
			checkGestures();
			invalidate();
			break;
		}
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

		// Needs at least one Finger. onTouchEvent adds one on ACTION_DOWN, which precedes any
		// move.
		Finger f1 = fingers.get(0);

		float x = (f1.Now.x - position.x) * 500 / zoom;
		float y = (f1.Now.y - position.y) * 500 / zoom;
		 
		int x1 = (int) x;
		int y1 = (int) y;
		// A mapped point outside the bitmap is skipped.
		if (x1 < 0 || y1 < 0 || x1 >= image.getWidth() || y1 >= image.getHeight()) return;
		int bPixel = image.getPixel(x1, y1);
		
		// Each nK equals ball K's fill in opaque ARGB; for ball 7, Color.rgb(0, 0, 230) gives
		// 0xFF0000E6. dPixel is opaque black, the default color of the stroke paint, and rPixel is
		// opaque pure red.
		int rPixel = 0xFFFF0000;
		int dPixel = 0xFF000000;
		int n1 = 0xFFe60000;
		int n2 = 0xFFbe001e;
		int n3 = 0xFF969600;
		int n4 = 0xFF32E664;
		int n5 = 0xFF00be96;
		int n6 = 0xFF009600;
		int n7 = 0xFF0000e6;
		int n8 = 0xFF6400be;
		int n9 = 0xFF000096;
		if (fingers.size() > 0) {
	        // The gray disks have radius 45 and checkGestures repaints the balls at 40. What
	        // remains is a 5-pixel gray ring that clears strokes around ball 1 and around the ball
	        // just made the target.
	        int dRad = 45;
	        dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, dRad, dPaint);
	        // Each test needs a different color, so one sampled pixel moves nball at most one
	        // step, and a ball touched out of turn is ignored. Example: with nball 7, a pixel of
	        // 0xFF0000E6 sets nball to 8, and the n8 test then fails.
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
				canvas.drawCircle(xx4, yy4, dRad, dPaint);
	        }
	        if (bPixel == n4 && nball == 4) {
	        	nball=5;
				canvas.drawCircle(xx5, yy5, dRad, dPaint);
	        }
	        if (bPixel == n5 && nball == 5) {
	        	nball=6;
				canvas.drawCircle(xx6, yy6, dRad, dPaint);
	        }
	        if (bPixel == n6 && nball == 6) {
	        	nball=7;
	        	canvas.drawCircle(xx7, yy7, dRad, dPaint);
	        }
	        if (bPixel == n7 && nball == 7) {
	        	nball=8;
	        	canvas.drawCircle(xx8, yy8, dRad, dPaint);
	        }
	        if (bPixel == n8 && nball == 8) {
	        	nball=9;
	        	canvas.drawCircle(xx9, yy9, dRad, dPaint);
	        }
	        // Completing ball 9: if levels_all is under 98, both counters become 98 and
	        // save_all_next runs; otherwise save_next runs. A 100 ms vibration and exit follow.
	        if (bPixel == n9 && nball == 9) {
	    		if(levels_all<98){
	    			levels_all=98;
	    			 level_next=98;
	    			 Game97_108.save_all_next();
	    		} else {
	    			 Game97_108.save_next();
		     	}
	     	vibrator.vibrate(100);
	     	System.exit(0);
	        } 
	        // Landing on an earlier black stroke or on a pure red pixel resets nball, vibrates for
	        // 10 ms and exits.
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

	public void checkGestures() {

		Finger f1 = fingers.get(0);

		

		// The first finger's previous and current positions are mapped into bitmap space the same
		// way checkLines maps its sample point.
		float fromX = (f1.Before.x - position.x) * 500 / zoom;
		float toX = (f1.Now.x - position.x) * 500 / zoom;
		float fromY = (f1.Before.y - position.y) * 500 / zoom;
		float toY = (f1.Now.y - position.y) * 500 / zoom;
		
			// Strokes use paint: default black, no anti-aliasing, width 5 * density (15 pixels at
			// density 3). Every stroke pixel is therefore exactly dPixel.
			canvas.drawLine(fromX, fromY, toX, toY, paint);
		

		cursor = f1.Now;

		float dRadius = 40f;

        // Repaints everything except strokes on top after each segment. This duplicates the
        // constructor's drawing, so ball coordinates, colors and radii must change in both places,
        // along with checkLines' constants.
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
		canvas.drawCircle(xx4, yy4, dRadius, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRadius, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRadius, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);
        mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, dRadius, mPaint);
		canvas.drawText("7", xx7-10, yy7+10, fPaint);
        mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, dRadius, mPaint);
		canvas.drawText("8", xx8-10, yy8+10, fPaint);
        mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, dRadius, mPaint);
		canvas.drawText("9", xx9-10, yy9+10, fPaint);
        mPaint.setColor(Color.GRAY); mPaint.setTextSize(40);
        canvas.drawText("Level " +(level_next),30,30,mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
		
	}
	

}
