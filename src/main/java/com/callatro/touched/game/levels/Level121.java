/*
 * Runs a level in which one finger must trace through four numbered coloured balls in order
 * without touching a wall. The constructor paints the background, the balls, a level label and a
 * green bar once into a screen-sized off-screen bitmap, and onDraw copies that bitmap to the view.
 * On each drag event onTouchEvent updates the finger list and calls checkLines, which reads the
 * bitmap pixel under the first finger and advances the static nball counter when it has the next
 * ball's colour. checkGestures then draws the trail and repaints the balls. Reaching ball 4
 * records progress through Game121_132 and ends the process, as do a black or red pixel and any
 * finger lift.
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

public class Level121 extends View {

	Vibrator vibrator;

	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int level_next;
	private int levels_all;
	public SharedPreferences mSettings;
	/**
	 * Set from the display metrics in the constructor. Because they are static, every instance
	 * shares them and they hold the values of the last instance built.
	 */
	static float density;
	static int display_h_y;
	static int display_w_x;

	int xx1 = 300, yy1 = 360;
	int xx2 = 60, yy2 = 60;
	int xx3 = 720, yy3 = 90;
	int xx4 = 70, yy4 = 430;
	
	/**
	 * Number of the ball the finger must reach next, from 1 to 4. Being static, it keeps its value
	 * across instances; it is reset to 1 when a finger lifts or a wall is hit.
	 */
	static int nball = 1;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	public static final String APP_PREFERENCES = "appdata";

	Bitmap image;
	Canvas canvas;
	Paint paint = new Paint();

	/**
	 * Divided by 500 to give the draw scale, so 500 means 1:1. Screen points map to bitmap pixels
	 * as (p - position) * 500 / zoom, so with position (0,0) a touch at x=300 lands on pixel 300.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);

	Handler handler = new Handler();

	/**
	 * Kept in the event's pointer-index order, because onTouchEvent inserts at the action index
	 * and reads back with getX(i).
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	Point lastTapPosition;
	long lastTapTime;

	public Level121(Context context, SharedPreferences mSett,RelativeLayout layoutbg) {

		super(context);

		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5 * density);
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);	
		
		
		// Picks a background by screen width in pixels; a 1080-wide screen, for example, gets the
		// 1280x800 drawable. It is drawn unscaled at the bitmap's origin.
		if (display_w_x<=800) {
			canvas.drawBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.bg_level_800x480_2), 00, 0, paint);
		}
		if (display_w_x>800&&display_w_x<1025) {
			canvas.drawBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.bg_level_1024x768_2), 00, 0, paint);
		}
		if (display_w_x>1024&&display_w_x<=1280) {
			canvas.drawBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.bg_level_1280x800_2), 00, 0, paint);
		}
		if (display_w_x>1281) {
			canvas.drawBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.bg_level_more_1280_2), 00, 0, paint);
		}
		
		level_next = mSett.getInt(LEVEL_NEXT, 0);
		levels_all = mSett.getInt(LEVELS_ALL, 0);
		int dRad = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);

		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 000, 000));
		// These colours must equal the constants in checkLines exactly; rgb(230,0,0), for example,
		// is 0xffe60000. Only a ball's solid interior matches, because the anti-aliased rim and
		// the white digit have other colours.
		canvas.drawCircle(xx1, yy1, dRad + 15, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		mPaint.setColor(Color.rgb(190, 000, 30));
		
		canvas.drawCircle(xx2, yy2, dRad, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRad + 25, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRad, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		// The green bar's colour matches none of checkLines' constants, so the finger can cross it
		// with no effect.
		canvas.drawRect(250, 400, 550, 480, mPaint);

		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);

	}	

	@Override
	protected void onDraw(Canvas canvas) {

		// Applies the offset and then the zoom/500 scale, the inverse of the mapping used for
		// touch points; with the default values the bitmap is drawn 1:1.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);

		canvas.drawBitmap(image, 0, 0, paint);

		if (drawingMode) {
			int oldColor = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth()
							+ 10, paint);
			paint.setColor(oldColor);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointerId = event.getPointerId(event.getActionIndex());
		int action = event.getActionMasked();

		switch (action) {
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
			// A new gesture starts with an empty list, and each later finger is inserted at its
			// pointer index.
			if (action == MotionEvent.ACTION_DOWN) fingers.clear();
			fingers.add(event.getActionIndex(), new Finger(pointerId, (int) event.getX(), (int) event.getY()));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < fingers.size(); i++)
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
			// checkLines samples the bitmap before checkGestures draws the new segment ending at
			// the finger. That trail uses paint's default colour, black, which is the same value
			// as colorb.
			checkLines();
			checkGestures();			
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// Lifting any finger resets the sequence, vibrates for 30 ms and ends the process.
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		}

		return true;

	}

	public void checkLines() {
		
		// Only the first finger is tested, and its screen point goes through the inverse of the
		// transform used in onDraw.
		Finger f = fingers.get(0);
		float ax = (f.Now.x - position.x) * 500 / zoom;
		float ay = (f.Now.y - position.y) * 500 / zoom;
		int tx = (int) ax;
		int ty = (int) ay;				
		
		// getPixel throws if the finger is outside the bitmap, for example when it is dragged past
		// the screen edge, so such positions are not sampled.
		if (tx < 0 || ty < 0 || tx >= image.getWidth() || ty >= image.getHeight())
			return;
		int color = image.getPixel(tx, ty);
		// Colours of the red and black walls and of the numbered balls
		int colorr = 0xffff0000;
		int colorb = 0xff000000;
		int color1 = 0xffe60000;
		int color2 = 0xffbe001e;
		int color3 = 0xff969600;
		int color4 = 0xff32e664;
		if (fingers.size() > 0) {
		int dRad = 45;
		dPaint.setColor(Color.GRAY);
		// The grey circles are 5 px wider than the painted balls so they cover the whole rim. Ball
		// 1 is greyed on every call, and checkGestures repaints all the balls straight afterwards
		// in the same event.
		canvas.drawCircle(xx1, yy1, dRad+15, dPaint);	
		
		// A pixel has only one colour, so these separate checks take at most one step per call.
		// With nball at 1, a pixel of 0xffe60000 moves nball to 2, and ball 2 can only count on a
		// later move.
		if (color == color1&&nball==1) {
			nball = 2;
			canvas.drawCircle(xx2, yy2, dRad, dPaint);
		}	
		
		if (color == color2&&nball==2) {
			nball = 3;
			canvas.drawCircle(xx3, yy3, dRad+25, dPaint);
		}	
		
		if (color == color3&&nball==3) {
			nball = 4;
			canvas.drawCircle(xx4, yy4, dRad, dPaint);
		}		
		
		if (color == color4&&nball==4) {
			// This branch is the one taken on the first completion.
			if(levels_all<121){ 
					
				levels_all=121;
				level_next=(121);
				Game121_132.save_all_next();
					
			}
			else
			Game121_132.save_next();
			// Completion vibrates for 100 ms, against 10 ms for a wall and 30 ms for a lift, then
			// ends the process.
			vibrator.vibrate(100);
			System.exit(0);				
		}
		
		// This runs last on the same pixel. Wall red 0xffff0000 differs from ball 1's 0xffe60000,
		// so only walls trigger it.
		if (color == colorb || color == colorr) {
			nball = 1;
			vibrator.vibrate(10);
			System.exit(0);
		}
		}
		
		}	

	public void checkGestures() {

		
		// Draws the segment from the first finger's Before point to its Now point in bitmap
		// coordinates, then repaints every ball, digit, label and the bar over it so the trail
		// runs beneath them.
		Finger f = fingers.get(0);
		float ax1 = (f.Before.x - position.x) * 500 / zoom;
		float ax2 = (f.Now.x - position.x) * 500 / zoom;
		float ay1 = (f.Before.y - position.y) * 500 / zoom;
		float ay2 = (f.Now.y - position.y) * 500 / zoom;

		canvas.drawLine(ax1, ay1, ax2, ay2, paint);
		cursor = f.Now;		
		
		int dRad = 40;

		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);

		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 000, 000));
		canvas.drawCircle(xx1, yy1, dRad + 15, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		mPaint.setColor(Color.rgb(190, 000, 30));
		canvas.drawCircle(xx2, yy2, dRad, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRad + 25, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRad, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
	}

}
