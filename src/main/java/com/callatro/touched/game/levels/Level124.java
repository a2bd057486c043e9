/*
 * Runs a connect-the-balls level with six numbered circles, drawn into an offscreen bitmap that
 * onDraw copies to the screen. The constructor paints only the width-chosen background, the level
 * label and a green bar, so the circles first appear when checkGestures runs on the first move. On
 * each move, checkLines reads the pixel under the first finger to advance the static nball
 * counter, and checkGestures then draws the trail and repaints the circles. Reaching circle 6
 * records progress through Game121_132. Touching black or pure red, or lifting a finger, resets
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

public class Level124 extends View {
	Vibrator vibrator;
	
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
	private int levels_all;
	private int level_next;
	
	/**
	 * Next circle to reach, from 1 to 6. It is static, so it persists across instances until a
	 * failure or a lift resets it.
	 */
	static int nball = 1;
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
	/**
	 * Sixth center, used only here and tested last, after circle 5.
	 */
	int xx6 = 100;
	int yy6 = 370;

	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	
	long lastTapTime;
	Point lastTapPosition;
	Paint paint = new Paint();
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;

	Point cursor = new Point(0, 0);

	Handler handler = new Handler();

	ArrayList<Finger> fingers =	new ArrayList<Finger>();

	Bitmap image;

	Canvas canvas;
	
	static int display_h_y = 0;
	static int display_w_x = 0;
	static float density;


	public Level124(Context context, SharedPreferences mSettings, RelativeLayout fl) {
		super(context);
		
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;

		setBackgroundColor(Color.GRAY);

		paint.setStrokeWidth(5 * density);
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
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
		
		// No circles are drawn here. Before the first ACTION_MOVE the bitmap shows only the
		// background, the label and the bar.
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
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
	
		// Clears old pointers and falls through, so the first finger lands at index 0.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));
			break;
	
		// checkLines must run before checkGestures so the pixel it reads excludes this move's
		// trail segment.
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < fingers.size(); i++)
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
			checkLines();
			checkGestures();
			invalidate();
			break;
	
		// Any finger lifting resets the sequence, gives a 30 ms buzz and ends the process.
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
		int
		x = (int) xx,
		y = (int) yy;
		// An out-of-range point returns before any color test, so it neither advances nor fails,
		// but checkGestures still draws its segment. With zoom 500 and position (0,0), a touch at
		// x equal to the bitmap width returns here.
		if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
		// Ball colors must match the circles drawn in checkGestures
		int
		test = image.getPixel(x, y),
		mRedColor = 0xFFFF0000,
		mClearColor = 0xFF000000,
		mBall1 = 0xFFE60000,
		mBall2 = 0xFFBE001E,
		mBall3 = 0xFF969600,
		mBall4 = 0xFF32E664,
		mBall5 = 0xFF00BE96,
		mBall6 = 0xFF009600;
		// Radius 45 exceeds the drawn radius 40, so the gray disc also covers the antialiased rim.
		final int dRad = 45;
		
		if (fingers.size() > 0) {

			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, dRad, dPaint);

			// Each test requires the exact color and the current nball, so only the ordered path 1
			// through 6 advances, at most one step per call. White digits and blended edges never
			// match.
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

				nball = 6;
				canvas.drawCircle(xx6, yy6, dRad, dPaint);
			}
			
			// This is the success path. The buzz is 100 ms, against 10 ms for failure, and the
			// process then exits either way.
			if ((test == mBall6) && (nball == 6)) {
				// The save_all_next branch runs on the first completion.
				if (levels_all < 124) {
					levels_all = 124;
					level_next = 124;
					Game121_132.save_all_next();
				} else {
					Game121_132.save_next();
				}
				
				vibrator.vibrate(100);
				System.exit(0);
			}
			
			// Trail lines use paint's default opaque black, so touching any earlier trail resets
			// and exits. A transparent pixel, whose alpha is 0, does not count.
			if ((test == mClearColor) || (test == mRedColor)) {
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);
			}
		}
	}

	/**
	 * Draws the first finger's trail segment, then repaints all six circles, the digits, the label
	 * and the bar over it, so the trail never alters a ball's interior color.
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
		
		// The sixth circle is painted with rgb(0, 150, 0), which must equal mBall6 for the final
		// step to register.
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRadius, mPaint);
		canvas.drawText("6", (xx6-10), (yy6+10), fPaint);
		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(dRadius);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}
}
