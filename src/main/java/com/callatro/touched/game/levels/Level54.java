/*
 * Runs a six-circle connect-the-dots level as a custom View. The constructor paints the
 * background, circles 1 to 6, the level label and the green bar into an off-screen bitmap, and
 * onDraw shows that bitmap under the pan and zoom. Each move updates the fingers, then calls
 * checkLines, then checkGestures, then invalidate. checkLines steps nball from 1 to 6 by the
 * colour under the first finger and finishes the level on circle 6. Lifting a finger, or touching
 * a black or pure red pixel, exits the process.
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

public class Level54 extends View {

	/**
	 * Circle centres in bitmap coordinates, read by the constructor, checkLines and checkGestures.
	 */
	int xx1 = 720;
	int yy1 = 65; // первый шарик
	int xx2 = 150;
	int yy2 = 420; // второй шарик
	int xx3 = 600;
	int yy3 = 340; // третий шарик
	int xx4 = 50;
	int yy4 = 80; // 4 шарик
	int xx5 = 400;
	int yy5 = 200; // 5 шарик
	int xx6 = 200;
	int yy6 = 100; // 6 шарик
	int xx7 = 700;
	int yy7 = 300; // 7 шарик
	int xx8 = 200;
	int yy8 = 280; // 8 шарик
	int xx9 = 400;
	int yy9 = 300; // 9 шарик
	static int display_w_x;
	static int display_h_y;

	static float density;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();

	/**
	 * Off-screen picture of the level and every stroke drawn so far; checkLines reads colours from
	 * it, so what is painted here is the game state.
	 */
	Bitmap image;
	Canvas canvas;
	Paint mPaint = new Paint();

	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int level_next;
	private int levels_all;
	/**
	 * Next circle to touch, from 1 to 6 here. It is static, so every Level54 instance in the
	 * process shares it.
	 */
	static int nball = 1;

	/**
	 * Trail paint, left at the default black, which checkLines treats as a fail colour.
	 */
	Paint paint = new Paint();

	/**
	 * A zoom of 500 means scale 1. onDraw scales by zoom / 500 and touch mapping multiplies by 500
	 * / zoom.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	Point lastTapPosition;
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	long lastTapTime;
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	Vibrator vibrator;

	public static final String APP_PREFERENCES = "appdata";
	public SharedPreferences mSettings;

	@SuppressWarnings("deprecation")
	public Level54(Context context, SharedPreferences sPref,
			RelativeLayout relatview) {
		super(context);

		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels; // высота
																		// экрана
		display_w_x = getResources().getDisplayMetrics().widthPixels; // ширина

		setBackgroundColor(Color.GRAY); // цвет фона

		// The stroke is 5 dp wide, for example 10 px at density 2.
		paint.setStrokeWidth(5f * density);
		// создаем картинку

		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);

		// The screen width picks the background resource, drawn unscaled at the top-left corner.
		if (display_w_x <= 800) {
			canvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.bg_level_800x480_2), 0, 0, paint);
		}
		if (display_w_x > 800 && display_w_x < 1025) {
			canvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.bg_level_1024x768_2), 0, 0, paint);
		}
		if (display_w_x > 1024 && display_w_x <= 1280) {
			canvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.bg_level_1280x800_2), 0, 0, paint);
		}
		if (display_w_x > 1281) {
			canvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.bg_level_more_1280_2), 0, 0, paint);
		}

		// Both default to 0 when the key is absent.
		level_next = sPref.getInt(LEVEL_NEXT, 0);
		levels_all = sPref.getInt(LEVELS_ALL, 0);

		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40.0f);

		mPaint.setAntiAlias(true);
		int radius = 40;

		// The fill colours double as hit colours, so each must match its target colour in
		// checkLines and its repaint in checkGestures exactly.
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, radius, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, radius, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, radius, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, radius, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, radius, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, radius, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40.0f);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);

		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Pan, then scale, so the bitmap origin lands at position.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);

		if (drawingMode) {
			int last_color = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y
					- position.y) * 500 / zoom, paint.getStrokeWidth() + 10,
					paint);
			paint.setColor(last_color);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int id = event.getPointerId(event.getActionIndex());
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN
				|| action == MotionEvent.ACTION_POINTER_DOWN) {
			// A new gesture clears the list; extra fingers go in at their action index.
			if (action == MotionEvent.ACTION_DOWN) fingers.clear();
			fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(),
					(int) event.getY()));
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_POINTER_UP) {
			// Lifting any finger resets progress, vibrates for 30 ms and ends the process.
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);

		} else if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < fingers.size(); ++i) {
				fingers.get(i)
						.setNow((int) event.getX(i), (int) event.getY(i));

			}

			// The pixel is checked before the new segment is drawn, so the stroke being drawn does
			// not cover the sample point.
			checkLines();
			checkGestures();

			invalidate();
			return true;
		}
		return true;

	}

	public void checkLines() {

		Finger finger = fingers.get(0);
		// Undoes pan and zoom; at zoom 500 and position (0, 0) the bitmap point equals the screen
		// point.
		float xx = (finger.Now.x - position.x) * 500 / zoom;
		float yy = (finger.Now.y - position.y) * 500 / zoom;
		// Coordinates outside the bitmap are moved to the nearest edge pixel rather than skipped.
		// For example, x -5 becomes 0, and x equal to the width becomes width - 1.
		int xx_now = Math.max(0, Math.min((int) xx, image.getWidth() - 1));
		int yy_now = Math.max(0, Math.min((int) yy, image.getHeight() - 1));
		// The mapped point is clamped to the bitmap, since getPixel throws outside it.
		int color_now = image.getPixel(xx_now, yy_now);
		int color_red = Color.RED; // color MASK
		int color_black = Color.BLACK; // color MASK
		// Target colours for circles 1 to 6. The comparison is exact, so anti-aliased edges and
		// white digits do not count as hits.
		int color_yell = Color.rgb(230, 0, 0);
		int color_blu = Color.rgb(190, 0, 30);
		int color_red_dark = Color.rgb(150, 150, 0);
		int color_green = Color.rgb(50, 230, 100);
		int color_blu_dark = Color.rgb(0, 190, 150);
		int color_green_dark = Color.rgb(0, 150, 0);

		int radius = 45;
		if (fingers.size() > 0) {

			// Восстановление кругов ************************
			dPaint.setColor(Color.GRAY);
			// The radius-45 gray disc, under the radius-40 circle that checkGestures repaints,
			// leaves a 5-pixel band with no trail around the circle.
			canvas.drawCircle(xx1, yy1, radius, dPaint);

			// Прохождение по кругам *************************

			if (color_now == color_yell && nball == 1) {
				// A step needs both the right colour and the right nball, so one call advances at
				// most one circle.
				nball = 2;
				canvas.drawCircle(xx2, yy2, radius, dPaint);
			}
			if (color_now == color_blu && nball == 2) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, radius, dPaint);
			}

			if (color_now == color_red_dark && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, radius, dPaint);

			}
			if (color_now == color_green && nball == 4) {
				nball = 5;
				canvas.drawCircle(xx5, yy5, radius, dPaint);

			}
			if (color_now == color_blu_dark && nball == 5) {
				nball = 6;
				canvas.drawCircle(xx6, yy6, radius, dPaint);

			}

			// Circle 6 is the last circle here, so touching it in turn completes the level without
			// changing nball.
			if (color_now == color_green_dark && nball == 6) {


				// If levels_all is below 54, both fields become 54 before save_all_next; otherwise
				// only save_next runs.
				if (levels_all < 54) {
					levels_all = 54;
					level_next = 54;

					Game49_60.save_all_next();
				} else {
					Game49_60.save_next();

				}
				vibrator.vibrate(100);
				System.exit(0);

			}

			// Black or pure red resets progress and exits after a 10 ms vibration.
			if (color_now == color_black || color_now == color_red) {
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);

			}

		}

	}

	public void checkGestures() {
		Finger finger = fingers.get(0);
		// The segment runs from Before to Now, mapped into bitmap units the same way as in
		// checkLines.
		float x = (finger.Before.x - position.x) * 500 / zoom;
		float sx = (finger.Now.x - position.x) * 500 / zoom;
		float y = (finger.Before.y - position.y) * 500 / zoom;
		float sy = (finger.Now.y - position.y) * 500 / zoom;
		canvas.drawLine(x, y, sx, sy, paint);
		// cursor is set to the same Point object as finger.Now.
		cursor = finger.Now;

		// ***Перерисовка кругов поверх линии**************************

		int radius = 40;
		// Repainting the circles after each segment keeps their fill colours intact under the
		// trail, so the finger can still hit them.
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40.0f);

		mPaint.setAntiAlias(true);

		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, radius, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, radius, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, radius, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, radius, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, radius, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, radius, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40.0f);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}

}
