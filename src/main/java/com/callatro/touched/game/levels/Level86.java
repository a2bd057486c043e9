/*
 * Runs a trace-the-discs level on a full-screen off-screen bitmap. The constructor paints a
 * background chosen by screen width, six numbered coloured discs and a level label, and onDraw
 * shows that bitmap offset and scaled. On each finger move, onTouchEvent updates the tracked
 * fingers, checkLines reads the bitmap pixel under the first finger to step the static nball
 * counter through the discs in order, and checkGestures draws the stroke and repaints the discs.
 * Lifting a finger or touching pure red or black resets nball and ends the process. Reaching disc
 * 6 in turn records progress through Game85_96 and then exits.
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

/**
 * The constructor creates image and canvas, and onTouchEvent, checkLines and checkGestures draw
 * straight into canvas, so the constructor must run before any touch handling.
 */
public class Level86  extends View {

	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
	private int level_next;
	private int levels_all;
	/**
	 * Number of the disc that must be touched next, from 1 to 6. It is static, so every Level86
	 * instance shares it until it is reset to 1.
	 */
	static int nball = 1;
	static float density;
	static int display_w_x;
	static int display_h_y;
	/**
	 * Disc centres are in raw bitmap pixels and are not scaled by density. The constructor,
	 * checkLines and checkGestures all read these same fields, so moving a disc needs a change
	 * only here.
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
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();

	public Level86(Context context,  SharedPreferences settings, RelativeLayout mr) {
		super(context);
		// Density is used only for the stroke width. Disc sizes and positions are not scaled by
		// it.
		density = getResources().getDisplayMetrics().density;
		Level86.display_h_y = getResources().getDisplayMetrics().heightPixels;
		Level86.display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(density * 5);
		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);

		// Background is picked by width: up to 800, 801 to 1024, 1025 to 1280, and above 1281.
		if (display_w_x <= 800) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_800x480_2), 0, 0, paint);
		}
		if (display_w_x > 800 & display_w_x < 1025) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_1024x768_2), 0, 0, paint);
		}
		
		if (display_w_x > 1024 & display_w_x <= 1280) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_1280x800_2), 0, 0, paint);
		}

		if (display_w_x > 1281 ) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_more_1280_2), 0, 0, paint);
		}
		// Both values default to 0 when their keys are absent. levels_all later decides which save
		// call runs when the level is completed.
		level_next = settings.getInt(LEVEL_NEXT, 0);
		levels_all = settings.getInt(LEVELS_ALL, 0);
	    // The radius 40 is also used as the digit text size. Each digit is drawn offset by (-10,
	    // +10) from its disc centre.
	    int rs = 40;
	    fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(rs);
		
		mPaint.setAntiAlias(true);
		// Each Color.rgb here must equal the matching ARGB constant in checkLines. For example,
		// rgb(230, 0, 0) is 0xFFE60000 because 230 is 0xE6. Changing only one side makes that disc
		// impossible to hit.
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, rs, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		
	    mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, rs, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, rs, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		// Disc 4 is drawn with radius 60, which is why its grey cover in checkLines uses 45 + 20 =
		// 65.
		canvas.drawCircle(xx4, yy4, rs + 20, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, rs, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, rs, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(rs);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113,235, 100));
		// This green does not equal any colour that checkLines tests, so touching the rectangle
		// neither advances nor fails.
		canvas.drawRect(250, 400, 550, 480,
				mPaint);
		
		// vibrator -----------
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * 500 means scale 1. onDraw scales by zoom / 500, and touches are mapped back by multiplying
	 * by 500 / zoom.
	 */
	float zoom = 500;
	Point lastTapPosition;
	long lastTapTime;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	Paint paint = new Paint();
	Bitmap image;
	Canvas canvas;
	Vibrator vibrator;

	@Override
	protected void onDraw(Canvas canvas) {
		// A bitmap point b appears on screen at position + b * zoom / 500. checkLines and
		// checkGestures apply the inverse of this mapping to touches.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);

		if (drawingMode) {
			int color = paint.getColor();

			// paint is also the stroke paint, so its colour is saved and restored here. Otherwise
			// later strokes would be drawn red.
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom,
					paint.getStrokeWidth() + 10, paint);

			paint.setColor(color);
		}
	}
 

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int pointerIndex = event.getActionIndex();
		int pointerId = event.getPointerId(pointerIndex);
		int maskedAction = event.getActionMasked();

		switch (maskedAction) {
		// ACTION_DOWN clears stale fingers and then falls through into the add. POINTER_DOWN
		// inserts at the action index, so the list order follows the pointer index.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			fingers.add(event.getActionIndex(), new Finger(pointerId,
					(int) event.getX(), (int) event.getY()));
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			// Lifting any finger ends the attempt: the sequence is reset, a 30 ms vibration is
			// given, and the process exits.
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// List index i is paired with pointer index i of the event. Only fingers.get(0) is
			// read afterwards.
			for (int i = 0; i < fingers.size(); ++i)
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
			// Order matters here. checkLines samples the pixel before checkGestures draws the new
			// black segment ending at that point; if the order were swapped, the finger would read
			// its own stroke as a boundary.
			checkLines();
			checkGestures();
			invalidate();
			break;
		}
		}
		return true;
	}

	/**
	 * Samples the bitmap pixel under the first finger and moves the sequence forward when the
	 * pixel matches the next circle's colour. A point outside the bitmap is
	 * skipped.
	 */
	public void checkLines() {

		Finger f = fingers.get(0);

		// Worked example: with zoom 500 and position (0, 0), a touch at (650, 440) maps to (650,
		// 440), the centre of disc 2. At zoom 1000 it would map to (325, 220).
		float xd = (f.Now.x - position.x) * 500 / zoom;
		float yd = (f.Now.y - position.y) * 500 / zoom;

		int x = (int) (xd);
		int y = (int) (yd);
	    if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
	    int p = image.getPixel(x, y);
		
		int redcolor = 0xFFFF0000;                           //границы
		int blackcolor = 0xFF000000;

		// A disc counts only when the exact pixel equals color_n. Anti-aliased rims and the white
		// digit produce other values, so only solid interior pixels of a disc match.
		int color_1 = 0xFFE60000;
		int color_2 = 0xFFBE001E;
		int color_3 = 0xFF969600;
		int color_4 = 0xFF32E664;
		int color_5 = 0xFF00BE96;
		int color_6 = 0xFF009600;
		
		if (fingers.size() > 0) {
			// Radius 45 covers a whole 40-radius disc, including its anti-aliased rim.
			// checkGestures repaints every disc in colour later in the same move event.
			int rs = 45;
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, rs, dPaint);
			
			// Each test also requires nball to equal that disc's number. For example, with nball
			// at 3, sliding over disc 5 or back over disc 1 changes nothing.
			if (p == color_1) {
				if (nball == 1) {
					nball = 2;
					canvas.drawCircle( xx2, yy2, rs, dPaint);
				}
				}

			if (p == color_2) {
				if (nball == 2) {
					nball = 3;
					canvas.drawCircle( xx3, yy3, rs, dPaint);
				}
				}
			
			if (p == color_3) {
				if (nball == 3) {
					nball = 4;
					canvas.drawCircle( xx4, yy4, rs + 20, dPaint);
				}
				}

			if (p == color_4) {
			    if (nball == 4) {
			    	nball = 5;
				    canvas.drawCircle( xx5, yy5, rs, dPaint);
				}
				}
			
			if (p == color_5) {
				if (nball == 5) {
					nball = 6;
					canvas.drawCircle( xx6, yy6, rs, dPaint);
				}
				}

			// On the final disc, a first clear (levels_all below 86) raises both counters to 86
			// and calls save_all_next. A replay calls save_next only. Both paths then vibrate for
			// 100 ms and exit.
			if (p == color_6) {
				if (nball == 6) {
					// Уровни ----
					if (levels_all < 86) {
						levels_all = 86;
						level_next = 86;
						Game85_96.save_all_next();
					} else {
						Game85_96.save_next();
					}		
					vibrator.vibrate(100);
					System.exit(0);
				}
				}

			// Pure red and opaque black fail the level. Black is also the default colour of the
			// stroke paint, so crossing an earlier stroke counts as a boundary.
			if (p == blackcolor || p == redcolor) {
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);
			}
		}
		
	}

	/**
	 * Draws the first finger's segment from Before to Now into the bitmap, then repaints all discs
	 * and the label over it so strokes never hide them. It also points cursor at the finger's
	 * current Point.
	 */
	public void checkGestures() {
		Finger f = fingers.get(0);

		float x1 = (f.Before.x - position.x) * 500 / zoom;
		float x2 = (f.Now.x - position.x) * 500 / zoom;
		float y1 = (f.Before.y - position.y) * 500 / zoom;
		float y2 = (f.Now.y - position.y) * 500 / zoom;

		// Both ends of the segment use the same screen-to-bitmap mapping as checkLines.
		canvas.drawLine(x1, y1, x2, y2, paint);
		cursor = f.Now;

		{
		    int rs = 40;
		    fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true);
			fPaint.setTextSize(rs);
			
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.rgb(230, 0, 0));
			canvas.drawCircle(xx1, yy1, rs, mPaint);
			canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
			
		    mPaint.setColor(Color.rgb(190, 0, 30));
			canvas.drawCircle(xx2, yy2, rs, mPaint);
			canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

			mPaint.setColor(Color.rgb(150, 150, 0));
			canvas.drawCircle(xx3, yy3, rs, mPaint);
			canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
			
			mPaint.setColor(Color.rgb(50, 230, 100));
			canvas.drawCircle(xx4, yy4, rs + 20, mPaint);
			canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

			mPaint.setColor(Color.rgb(0, 190, 150));
			canvas.drawCircle(xx5, yy5, rs, mPaint);
			canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
			
			mPaint.setColor(Color.rgb(0, 150, 0));
			canvas.drawCircle(xx6, yy6, rs, mPaint);
			canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

			mPaint.setColor(Color.GRAY);
			mPaint.setTextSize(rs);
			canvas.drawText("Level " + level_next, 30, 30, mPaint);
			mPaint.setColor(Color.rgb(113,235, 100));
			canvas.drawRect(250, 400, 550, 480,
					mPaint);
		}
	}
}
