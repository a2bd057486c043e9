/*
 * A custom View for a connect-the-dots level, drawn on an off-screen bitmap the size of the
 * display. The constructor paints a background picked by screen width, six numbered circles in
 * distinct colours, a level label and a box onto that bitmap. On each finger move, checkLines
 * reads the bitmap pixel under the first finger and advances the static nball step when it matches
 * the next circle's colour. checkGestures then draws the stroke segment and repaints the circles,
 * and onDraw shows the bitmap. Lifting a finger, touching pure black or Color.RED, or finishing
 * circle 6 vibrates and ends the process.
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

public class Level39 extends View {


	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	static float density;
	static int display_w_x;
	static int display_h_y;
	private int levels_all;
	private int level_next;
	/**
	 * Holds the number of the circle the finger must reach next, 1 to 6. It is static, so every
	 * Level39 instance shares it, and it keeps its value until one of the code paths resets it to
	 * 1.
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
	int xx6 = 100;
	int yy6 = 370;
	int xx7 = 700;
	int yy7 = 300;
	int xx8 = 200;
	int yy8 = 280;
	int xx9 = 400;
	int yy9 = 300;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();

	Paint mPaint = new Paint();

	Paint paint = new Paint();
	Bitmap image;
	Canvas canvas;

	/**
	 * onDraw scales by zoom / 500, so the default of 500 gives a scale of 1, where screen pixels
	 * and bitmap pixels coincide.
	 */
	float zoom = 500;

	Point position = new Point(0, 0);

	boolean drawingMode = false;

	Point cursor = new Point(0, 0);

	Handler handler = new Handler();

	Vibrator vibrator;

	Point lastTapPosition;
	long lastTapTime;
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	// constructor
	@SuppressWarnings("deprecation")
	public Level39(Context context, SharedPreferences mSettings,
			RelativeLayout layout) {
		super(context);

		// save display metrics
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;

		setBackgroundColor(Color.GRAY);

		paint.setStrokeWidth(5 * density);

		// The bitmap is display-sized, so at the default zoom and position one bitmap pixel sits
		// under one screen pixel, and checkLines can read touched colours straight from it.
		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);

		// Picks the background asset by display width: up to 800, 801 to 1024, 1025 to 1280, and
		// wider screens.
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
		
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		
		float dRadius = 40;

		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		
		// draw point
		mPaint.setAntiAlias(true);

		// Each fill colour here is the exact value checkLines tests for, so a change must be made
		// here, in checkLines and in checkGestures together.
		mPaint.setColor(Color.rgb(230, 0, 0)); // 1 red
		canvas.drawCircle(xx1, yy1, dRadius, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRadius, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRadius, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRadius, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRadius, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRadius, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

		//draw lvl_number
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+level_next, 30, 30, mPaint);
		//draw next_box
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Translate then scale; checkLines and checkGestures undo this with (screen - position) *
		// 500 / zoom to get bitmap coordinates.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);

		canvas.drawBitmap(image, 0, 0, paint);
		// draw cursor
		if (drawingMode) {
			// paint is also the stroke paint in checkGestures, so its colour is restored after the
			// red cursor ring is drawn.
			int color = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth()
							+ 10, paint);
			paint.setColor(color);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int id = event.getPointerId(event.getActionIndex());

		switch (event.getActionMasked()) {
		// There is no break, so a first touch clears the list and then falls through to record the
		// pointer at its action index, like any later pointer.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:

			fingers.add(event.getActionIndex(), new Finger(id, (int) event
					.getX(), (int) event.getY()));

			break;

		case MotionEvent.ACTION_MOVE:

			// List position f is read with pointer index f, so the list order must follow the
			// event's pointer indices.
			for (int f = 0; f < fingers.size(); f++)
				fingers.get(f).setNow((int) event.getX(f), (int) event.getY(f));

			// checkLines must run before checkGestures. The stroke paint never gets a colour set,
			// so it draws in Android's default black. If the new segment were drawn first,
			// checkLines would read black under the finger and end the level.
			checkLines();
			checkGestures();
			invalidate();

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger resets progress to circle 1, vibrates for 30 ms and ends the
			// process.
			nball = 1;
			vibrator.vibrate(30);
			 System.exit(0);

			break;
		}

		return true;
	}

	public void checkLines() {

		Finger f = fingers.get(0);
		float x1, y1;

		// Only the first finger is tested. Example: with zoom 500 and position (0,0), a touch at
		// (150,100) maps to bitmap pixel (150,100), which is the centre of circle 1.
		x1 = (f.Now.x - position.x) * 500 / zoom;
		y1 = (f.Now.y - position.y) * 500 / zoom;

		// REAL RGB COLOR

		if ((int) x1 < 0 || (int) y1 < 0 || (int) x1 >= image.getWidth() || (int) y1 >= image.getHeight()) return;
		// Points outside the bitmap return before getPixel, which throws for out-of-range
		// coordinates.
		int imagePixelColor = image.getPixel((int) x1, (int) y1);

		// Matches compare the full ARGB value. Color.rgb gives opaque colours, and anti-aliased
		// circle edges are blended, so only the solid inside of a circle matches.
		int Red = Color.RED;
		int Dark = Color.BLACK;
		int red1 = Color.rgb(230, 0, 0);
		int blue2 = Color.rgb(190, 0, 30);
		int green3 = Color.rgb(150, 150, 0);
		int light4 = Color.rgb(50, 230, 100);
		int green5 = Color.rgb(0, 190, 150);
		int green6 = Color.rgb(0, 150, 0);

		if (fingers.size() > 0) {
			int dRad = 45;

			dPaint.setColor(Color.GRAY);
			// This gray disc of radius 45 sits under the radius-40 circle that checkGestures
			// repaints. What remains is a 5-pixel gray ring that marks a circle as reached.
			canvas.drawCircle(xx1, yy1, dRad, dPaint);

			// Each test needs both the matching colour and nball at that step, so circles count
			// only in order. Because all six colours differ, one pixel can advance at most one
			// step per call.
			if ((imagePixelColor == red1) && (nball == 1)) {
				nball = 2;
				canvas.drawCircle(xx2, yy2, dRad, dPaint);
			}
			if ((imagePixelColor == blue2) && (nball == 2)) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, dRad, dPaint);
			}
			if ((imagePixelColor == green3) && (nball == 3)) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, dRad, dPaint);
			}
			if ((imagePixelColor == light4) && (nball == 4)) {
				nball = 5;
				canvas.drawCircle(xx5, yy5, dRad, dPaint);
			}
			if ((imagePixelColor == green5) && (nball == 5)) {
				nball = 6;
				canvas.drawCircle(xx6, yy6, dRad, dPaint);
			}
			if ((imagePixelColor == green6) && (nball == 6)) {
				// When levels_all is below 39, both fields are first raised to 39 and
				// save_all_next is called; otherwise only save_next is called.
				if (levels_all < 39) {	
				
					levels_all = 39;
					level_next = 39;
					Game37_48.save_all_next();
				}else{
					Game37_48.save_next();
				}
				vibrator.vibrate(100);
				System.exit(0);
			}
			// A pixel exactly equal to Color.BLACK or Color.RED resets nball, vibrates for 10 ms
			// and ends the process. Circle 1's (230,0,0) is not Color.RED, so touching it does not
			// trip this.
			if (!((imagePixelColor == Dark) || (imagePixelColor == Red))) {
			} else {
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);
			}

		}
	}

	public void checkGestures() {

		float x1, x2, y1, y2;

		Finger f = fingers.get(0);

		x1 = (f.Before.x - position.x) * 500 / zoom;
		x2 = (f.Now.x - position.x) * 500 / zoom;
		y1 = (f.Before.y - position.y) * 500 / zoom;
		y2 = (f.Now.y - position.y) * 500 / zoom;
		// Draws the segment from the finger's Before point to its Now point in bitmap coordinates,
		// using the same inverse mapping as checkLines.
		canvas.drawLine(x1, y1, x2, y2, paint);
		cursor = f.Now;

		// Circles, labels and the box are repainted after the stroke so that lines crossing them
		// are covered. This keeps their colours exact for the next pixel test.
		float dRadius = 40;

		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		
		// draw point
		mPaint.setAntiAlias(true);

		mPaint.setColor(Color.rgb(230, 0, 0)); // 1 red
		canvas.drawCircle(xx1, yy1, dRadius, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRadius, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRadius, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRadius, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRadius, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRadius, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+level_next, 30, 30, mPaint);
		//draw next_box
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
	}
}
