/*
 * Runs a single touch puzzle in which one finger must slide across nine numbered coloured balls in
 * order without lifting. The constructor paints the background, balls and label once into an
 * off-screen bitmap, and onDraw shows that bitmap shifted by position and scaled by zoom/500. On
 * every move event, checkLines first reads the bitmap pixel under the first finger and advances or
 * ends the attempt, then checkGestures draws the newest trail segment and repaints the balls over
 * it. Lifting any finger, touching the trail or a pure red pixel, or finishing ball 9 exits the
 * process.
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

public class Level35 extends View {
	/**
	 * The number of the ball that must be touched next, from 1 to 9; it is static, so it is shared
	 * by every instance in the process and is reset to 1 before each failure exit.
	 */
	static int nball = 1;

	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";

	final private static String LEVELS_ALL = "LEVELS_ALL";
	private int levels_all;

	final private static String LEVEL_NEXT = "LEVEL_NEXT";
	private int level_next;

	/**
	 * Ball centres in bitmap pixels, used both for drawing and for the gray progress markers in
	 * checkLines.
	 */
	int xx1 = 150, yy1 = 100;
	int xx2 = 650, yy2 = 120;
	int xx3 = 300, yy3 = 240;
	int xx4 = 400, yy4 = 100;
	int xx5 = 530, yy5 = 310;
	int xx6 = 100, yy6 = 370;
	int xx7 = 700, yy7 = 300;
	int xx8 = 200, yy8 = 280;
	int xx9 = 400, yy9 = 300;

	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();

	/**
	 * zoom/500 is the scale factor, so 500 means 1:1; every touch-to-bitmap mapping divides by the
	 * same value.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	static float density;
	static int display_h_y;
	static int display_w_x;

	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();

	Point lastTapPosition;
	long lastTapTime;
	Bitmap image;
	Canvas canvas;

	ArrayList<Finger> fingers = new ArrayList<Finger>();
	Vibrator vibrator;

	public Level35(Context context, SharedPreferences settings,
			RelativeLayout layout) {
		super(context);

		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;

		setBackgroundColor(Color.GRAY);

		paint.setStrokeWidth(5 * density);

		// The playfield is a screen-sized bitmap that all later drawing goes into, so the balls
		// and trail persist between frames and their pixels can be read back.
		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);

		// Width picks the background image: up to 800 uses the 800x480 image, 801 to 1024 the
		// 1024x768 one, 1025 to 1280 the 1280x800 one, and larger widths the last one.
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

		// Both values default to 0 when the keys are absent; level_next is shown in the label and
		// levels_all decides which save call runs on success.
		level_next = settings.getInt(LEVEL_NEXT, 0);
		levels_all = settings.getInt(LEVELS_ALL, 0);

		int dRad = 40;

		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(dRad);

		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		// Each fill colour is the exact value that checkLines compares against, for example
		// rgb(230, 0, 0) is 0xFFE60000 for ball 1; changing one side without the other makes that
		// ball untouchable.
		canvas.drawCircle(xx1, yy1, dRad, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRad, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRad, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRad, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRad, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRad, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, dRad, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, dRad, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, dRad, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);

		mPaint.setColor(Color.rgb(0x71, 0xEB, 0x64));
		canvas.drawRect(250, 400, 550, 480, mPaint);

		vibrator = (Vibrator) context
				.getSystemService(context.VIBRATOR_SERVICE);
	}

	/**
	 * Draws the stored bitmap with the same translate-then-scale that checkLines and checkGestures
	 * invert when mapping touches.
	 */
	protected void onDraw(Canvas canvas) {

		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);

		if (drawingMode) {
			int c = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom,
					paint.getStrokeWidth() + 10, paint);
			paint.setColor(c);
		}

	}

	public boolean onTouchEvent(MotionEvent event) {
		int p_index = event.getActionIndex();
		int id = event.getPointerId(p_index);

		switch (event.getActionMasked()) {
		// ACTION_DOWN deliberately falls through, so a new gesture starts from an empty list and
		// then records its first finger like any other pointer.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			// Inserting at the action index keeps list positions aligned with pointer indices,
			// which the move case relies on when it reads getX(i).
			fingers.add(event.getActionIndex(), new Finger(id,
					(int) event.getX(), (int) event.getY()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Any finger leaving the screen counts as a failure: progress resets, a short
			// vibration plays and the process ends.
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		case MotionEvent.ACTION_MOVE: // a pointer was moved
			for (int i = 0; i < fingers.size(); i++)
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));

			// The pixel is read before checkGestures draws the newest segment, because that
			// segment ends under the finger and would otherwise always read as the trail colour.
			checkLines();
			checkGestures();
			invalidate();
			break;
		}

		return true;
	}

	/**
	 * Maps the first finger to bitmap coordinates and reads the pixel under it. A point outside
	 * the bitmap is skipped.
	 */
	public void checkLines() {
		Finger finger = fingers.get(0);
		// Inverts onDraw's transform, for example with zoom 1000 and position.x 100, a touch at x
		// 300 maps to (300 - 100) * 500 / 1000 = 100.
		float xx = (finger.Now.x - position.x) * 500 / zoom;
		float yy = (finger.Now.y - position.y) * 500 / zoom;
		int x = (int) xx;
		int y = (int) yy;
		if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
		int pixel = image.getPixel(x, y);

		// Only exact ARGB matches count, so anti-aliased ball edges and the white digit strokes
		// match none of these values.
		int Red = 0xFFFF0000; // LINE
		int Dark = 0xFF000000; // LINE
		int N1 = 0xFFE60000; // РАБОЧИЙ ШАР
		int N2 = 0xFFBE001E; // РАБОЧИЙ ШАР
		int N3 = 0xFF969600; // РАБОЧИЙ ШАР
		int N4 = 0xFF32E664; // РАБОЧИЙ ШАР
		int N5 = 0xFF00BE96; // РАБОЧИЙ ШАР
		int N6 = 0xFF009600; // РАБОЧИЙ ШАР
		int N7 = 0xFF0000E6; // РАБОЧИЙ ШАР
		int N8 = 0xFF6400BE; // РАБОЧИЙ ШАР
		int N9 = 0xFF000096; // РАБОЧИЙ ШАР

		if (fingers.size() > 0) {
			int dRad = 45;

			// A gray disc of radius 45 is drawn under each reached ball; once checkGestures
			// repaints the radius-40 ball, a 5-pixel gray ring remains as the progress marker.
			dPaint.setColor(Color.GRAY);

			canvas.drawCircle(xx1, yy1, dRad, dPaint);

			// Each check needs both the matching colour and the current nball, so touching balls
			// out of order does nothing, and a pixel can match only one colour, so at most one
			// step happens per event.
			if (pixel == N1 && nball == 1) {
				nball = 2;
				canvas.drawCircle(xx2, yy2, dRad, dPaint);
			}

			if (pixel == N2 && nball == 2) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, dRad, dPaint);
			}

			if (pixel == N3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, dRad, dPaint);
			}

			if (pixel == N4 && nball == 4) {
				nball = 5;
				canvas.drawCircle(xx5, yy5, dRad, dPaint);
			}

			if (pixel == N5 && nball == 5) {
				nball = 6;
				canvas.drawCircle(xx6, yy6, dRad, dPaint);
			}

			if (pixel == N6 && nball == 6) {
				nball = 7;
				canvas.drawCircle(xx7, yy7, dRad, dPaint);
			}

			if (pixel == N7 && nball == 7) {
				nball = 8;
				canvas.drawCircle(xx8, yy8, dRad, dPaint);
			}

			if (pixel == N8 && nball == 8) {
				nball = 9;
				canvas.drawCircle(xx9, yy9, dRad, dPaint);
			}

			// Completing ball 9 while nball is 9 finishes the level; the first time levels_all is
			// below 35 both counters are raised to 35 before the save call.
			if (pixel == N9 && nball == 9) {

				if (levels_all < 35) {
					levels_all = 35;
					level_next = 35;
					Game25_36.save_all_next();
				} else {
					Game25_36.save_next();
				}

				vibrator.vibrate(100);
				System.exit(0);
			}

			// The trail is drawn with paint, whose colour is never changed for good and so stays
			// at Paint's default opaque black; crossing the existing trail therefore reads as Dark
			// and ends the attempt.
			if (pixel == Dark || pixel == Red) 	{
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);
			}
		}
	}

	/**
	 * Draws the trail segment from the first finger's Before point to its Now point, mapped into
	 * bitmap coordinates, with the 5 * density stroke set in the constructor.
	 */
	public void checkGestures() {
		Finger finger = fingers.get(0);
		float xb = (finger.Before.x - position.x) * 500 / zoom;
		float xn = (finger.Now.x - position.x) * 500 / zoom;
		float yb = (finger.Before.y - position.y) * 500 / zoom;
		float yn = (finger.Now.y - position.y) * 500 / zoom;
		canvas.drawLine(xb, yb, xn, yn, paint);

		cursor = finger.Now;

		int dRad = 40;

		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(dRad);

		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		// The balls, label and rectangle are repainted after the line so the trail never covers a
		// ball's fill and checkLines can still match its exact colour on later moves.
		canvas.drawCircle(xx1, yy1, dRad, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRad, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRad, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRad, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRad, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRad, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, dRad, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, dRad, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, dRad, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);

		mPaint.setColor(Color.rgb(0x71, 0xEB, 0x64));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}
}
