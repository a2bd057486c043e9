/*
 * Runs one connect-the-balls level as a full-screen view. The constructor paints a background
 * chosen by screen width, five numbered colored circles, a level label and a green bar into an
 * offscreen bitmap, and onDraw copies that bitmap to the screen. On each finger move, checkLines
 * reads the bitmap pixel under the first finger to advance the static nball counter, and
 * checkGestures then draws the trail and repaints the circles. Reaching circle 5 in order records
 * progress through Game121_132. Touching opaque black or pure red, or lifting a finger, resets
 * nball and exits the process.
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

public class Level123 extends View {
	Vibrator vibrator;
	
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
	private int levels_all;
	private int level_next;
	
	/**
	 * Circle that must be touched next, from 1 to 5. Being static, it is shared by every instance
	 * and outlives the view, so the failure and lift paths set it back to 1 before exiting.
	 */
	static int nball = 1;
	int xx1 = 100;
	int yy1 = 100;
	int xx2 = 700;
	int yy2 = 400;
	int xx3 = 100;
	int yy3 = 400;
	int xx4 = 700;
	int yy4 = 100;
	int xx5 = 400;
	int yy5 = 240;

	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	
	long lastTapTime;
	Point lastTapPosition;
	Paint paint = new Paint();
	/**
	 * A zoom of 500 means scale 1. onDraw scales by zoom / 500, and the hit tests map back with *
	 * 500 / zoom, so both sides must change together.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;

	Point cursor = new Point(0, 0);

	Handler handler = new Handler();

	/**
	 * Holds the pointers in pointer-index order, so entry i matches event.getX(i) on moves.
	 */
	ArrayList<Finger> fingers =	new ArrayList<Finger>();

	Bitmap image;

	Canvas canvas;
	
	static int display_h_y = 0;
	static int display_w_x = 0;
	static float density;


	public Level123(Context context, SharedPreferences mSettings, RelativeLayout fl) {
		super(context);
		
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;

		setBackgroundColor(Color.GRAY);

		paint.setStrokeWidth(5 * density);
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
		// Chooses at most one background by width: up to 800, 801 to 1024, 1025 to 1280, or above
		// 1281. For example, a width of 1000 passes only the second test.
		if (display_w_x <= 800)
		{
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
		}
		
		if ((display_w_x > 800) && (display_w_x < 1025))
		{
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
		}
		
		if ((display_w_x > 1024) && (display_w_x <= 1280))
		{
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
		}
		
		if (display_w_x > 1281)
		{
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
		}

		level_next = mSettings.getInt(LEVEL_NEXT,  0);
		levels_all = mSettings.getInt(LEVELS_ALL,  0);
		
		final int
		dRadius = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(dRadius);
		
		mPaint.setAntiAlias(true);
		
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, dRadius, mPaint);
		canvas.drawText("1", (xx1-10), (yy1+10), fPaint);
		
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRadius, mPaint);
		canvas.drawText("2", (xx2-10), (yy2+10), fPaint);
		
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRadius, mPaint);
		canvas.drawText("3", (xx3-10), (yy3+10), fPaint);
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRadius, mPaint);
		canvas.drawText("4", (xx4-10), (yy4+10), fPaint);
		
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRadius, mPaint);
		canvas.drawText("5", (xx5-10), (yy5+10), fPaint);
		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(dRadius);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Translates and then scales, so bitmap point p appears at position + p * zoom / 500. The
		// touch code inverts this as (screen - position) * 500 / zoom.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		if (drawingMode) {
			int old = paint.getColor();
			paint.setColor(0xFFFF0000);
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
	
		// A fresh gesture clears stale pointers and then falls through, so the first finger is
		// added at index 0.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));
			break;
	
		// The pixel test runs before checkGestures draws this move's segment, so the color read
		// does not yet include it.
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < fingers.size(); i++)
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
			checkLines();
			checkGestures();
			invalidate();
			break;
	
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: 
			
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);

			break;
		}
		return true;
	}
	
	public void checkLines() {
		Finger finger = fingers.get(0);
		float
		xx = (finger.Now.x - position.x) * 500 / zoom,
		yy = (finger.Now.y - position.y) * 500 / zoom;
		// Clamping keeps getPixel in range. With a 480-pixel-tall bitmap, a point mapped to y =
		// 500 is read at y = 479, and a negative x is read at column 0.
		int
		x = Math.max(0, Math.min((int) xx, image.getWidth() - 1)),
		y = Math.max(0, Math.min((int) yy, image.getHeight() - 1));
		// Ball colors must match the circles drawn in checkGestures
		int
		test = image.getPixel(x, y),
		mRedColor = 0xFFFF0000,
		mClearColor = 0xFF000000,
		mBall1 = 0xFFE60000,
		mBall2 = 0xFFBE001E,
		mBall3 = 0xFF969600,
		mBall4 = 0xFF32E664,
		mBall5 = 0xFF00BE96;
		final int dRad = 45;
		
		if (fingers.size() > 0) {

			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, dRad, dPaint);

			// Each step needs both the exact ball color and the expected nball, so circles count
			// only in order. A pixel holds one color, so at most one step advances per call.
			// Antialiased rims and white digits never match, so only solid interiors count.
			if ((test == mBall1) && (nball == 1)) {

				nball = 2;
				canvas.drawCircle(xx2, yy2, dRad, dPaint);
			}

			if ((test == mBall2) && (nball == 2)) {

				nball = 3;
				canvas.drawCircle(xx3, yy3, dRad, dPaint);
			}

			if ((test == mBall3) && (nball == 3)) {

				nball = 4;
				canvas.drawCircle(xx4, yy4, dRad, dPaint);
			}

			if ((test == mBall4) && (nball == 4)) {

				nball = 5;
				canvas.drawCircle(xx5, yy5, dRad, dPaint);
			}

			if ((test == mBall5) && (nball == 5)) {
				
				// This branch is taken on the first completion.
				if (levels_all < 123) {
					levels_all = 123;
					level_next = 123;
					Game121_132.save_all_next();
				} else {
					Game121_132.save_next();
				}
				
				vibrator.vibrate(100);
				System.exit(0);
			}
			
			// paint's color is never set outside the restored preview, so it keeps the default
			// opaque black and every trail segment is 0xFF000000. Crossing an earlier trail
			// therefore fails. A transparent pixel has alpha 0 and does not match.
			if ((test == mClearColor) || (test == mRedColor)) {
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);
			}
		}
	}

	/**
	 * Draws the first finger's segment from Before to Now, then repaints every circle, digit, the
	 * label and the bar on top. This keeps the ball interiors in their exact colors for the next
	 * checkLines.
	 */
	public void checkGestures() {
		Finger finger = fingers.get(0);
		float
				sx = (finger.Before.x - position.x) * 500 / zoom,
				fx = (finger.Now.x - position.x) * 500 / zoom, sy = (finger.Before.y - position.y) * 500 / zoom,
				fy = (finger.Now.y - position.y) * 500 / zoom;
		canvas.drawLine(sx, sy, fx, fy, paint);
		cursor = finger.Now;

		final int
		dRadius = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(dRadius);
		
		mPaint.setAntiAlias(true);
		
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, dRadius, mPaint);
		canvas.drawText("1", (xx1-10), (yy1+10), fPaint);
		
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRadius, mPaint);
		canvas.drawText("2", (xx2-10), (yy2+10), fPaint);
		
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRadius, mPaint);
		canvas.drawText("3", (xx3-10), (yy3+10), fPaint);
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRadius, mPaint);
		canvas.drawText("4", (xx4-10), (yy4+10), fPaint);
		
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRadius, mPaint);
		canvas.drawText("5", (xx5-10), (yy5+10), fPaint);
		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(dRadius);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}
}
