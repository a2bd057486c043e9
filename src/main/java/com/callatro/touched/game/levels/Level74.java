/*
 * Runs a four-disc touch level: the constructor paints a background and numbered colored discs
 * into an offscreen bitmap, and onDraw copies that bitmap to the screen. Each finger move first
 * lets checkLines compare the bitmap pixel under the first finger with the color of the disc due
 * next, and a match advances the static nball counter. checkGestures then draws the finger's path
 * and repaints the discs. Reaching disc four calls Game73_84 and ends the process. Touching black
 * or pure red, or lifting any finger, also ends the process, and the last two reset nball first.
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

public class Level74 extends View {
	/**
	 * Centers of discs 1 to 4 in bitmap pixels. They are not scaled by density and are used by the
	 * constructor, checkLines and checkGestures alike.
	 */
	int xx1 = 300;
	int yy1 = 360;
	int xx2 = 60;
	int yy2 = 60;
	int xx3 = 720;
	int yy3 = 90;
	int xx4 = 70;
	int yy4 = 430;
	/**
	 * The number of the disc the finger must reach next, from 1 to 4. It is static, so all Level74
	 * instances share it.
	 */
	static int nball = 1;

	static int display_w_x;
	static int display_h_y;
	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int level_next;
	private int levels_all;
	static float density;

	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();

	// the background bitmap
	Bitmap image;
	// a canvas to replay all finger gestures
	Canvas canvas;

	// scale
	float zoom = 500;
	// translation of image if zoom on panel
	Point position = new Point(0, 0);
	// is the window on drawing mode ?
	boolean drawingMode = false;
	// current finger position on screen
	Point cursor = new Point(0, 0);

	long lastTapTime;
	Point lastTapPosition;

	Handler handler = new Handler();

	// list of fingers
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	Vibrator vibrator;

	// constructor
	public Level74(Context context, SharedPreferences settings,
			RelativeLayout relativeLayout) {
		super(context);

		// get density
		density = this.getResources().getDisplayMetrics().density;
		display_h_y = this.getResources().getDisplayMetrics().heightPixels;
		display_w_x = this.getResources().getDisplayMetrics().widthPixels;
		// setup window
		setBackgroundColor(Color.GRAY);

		// At density 2 the trace is 10 pixels wide. paint keeps the default black color of a new
		// Paint, so the trace reads as a losing pixel in checkLines.
		paint.setStrokeWidth(5 * density);

		// setup image and canvas
		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);

		// Backgrounds are chosen by screen width: up to 800, 801 to 1024, 1025 to 1280, and above
		// 1281.
		if (display_w_x <= 800)
			canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.bg_level_800x480_2), 0, 0, paint);
		if (display_w_x > 800 && display_w_x < 1025)
			canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.bg_level_1024x768_2), 0, 0, paint);

		if (display_w_x > 1024 && display_w_x <= 1280)
			canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.bg_level_1280x800_2), 0, 0, paint);

		if (display_w_x > 1281)
			canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.bg_level_more_1280_2), 0, 0, paint);
		int r = 40;
		// Both values default to 0 when the key is missing. levels_all picks the save call in
		// checkLines, and level_next is only shown in the caption.
		levels_all = settings.getInt(LEVELS_ALL, 0);

		level_next = settings.getInt(LEVEL_NEXT, 0); // взять
																// данные из
																// настроек
																// и
																// сохранить
																// в
																// переменную
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);

		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		// Disc 1 is drawn with radius 55 and disc 3 with 65, and checkGestures repeats these
		// radii. checkLines covers them with 60 and 70, five more than each, so the gray fully
		// hides the rim.
		canvas.drawCircle(xx1, yy1, r+15, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, r, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, r+25, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, r, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);

		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);

		// vibrator
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	// draw the board
	@Override
	protected void onDraw(Canvas canvas) {
		// At the default zoom of 500 the scale is 1, so the bitmap is drawn one to one, shifted by
		// position.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);

		if (drawingMode) {
			// paint also draws the trace, so its color is restored after the red marker. Otherwise
			// later segments would come out red and read as a loss.
			int color = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth()
							+ 10, paint);
			paint.setColor(color);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int finger_index = e.getActionIndex();
		int finger_id = e.getPointerId(finger_index);

		switch (e.getActionMasked()) {
		// No break here: the list is cleared, then the first finger is inserted like later ones,
		// at its pointer index, so list index i matches e.getX(i) during moves.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(finger_index, new Finger(finger_id, (int) e.getX(),
					(int) e.getY()));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int) e.getX(i), (int) e.getY(i));
			}
			// The pixel is read before the newest segment is drawn, so the segment ending at the
			// current point is not yet in the bitmap. invalidate then refreshes the screen from
			// it.
			checkLines();
			checkGestures();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Any lift resets the counter, plays a 30 ms pulse and ends the process.
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		default:
			break;
		}
		return true;
	}

	public void checkLines() {
		Finger f = fingers.get(0);
		// With zoom 1000 and position (100, 0), a touch at x = 300 maps to (300 - 100) * 500 /
		// 1000 = 100 in the bitmap.
		float xx = (f.Now.x - position.x) * 500 / zoom;
		float yy = (f.Now.y - position.y) * 500 / zoom;
		int x = (int) xx;
		int y = (int) yy;
		// A point outside the bitmap returns before any pixel is read, so a finger off the image
		// neither advances nor fails the level.
		if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
		int pixel = image.getPixel(x, y);
		int red = Color.RED;
		int black = Color.BLACK;
		int color1 = Color.rgb(230, 0, 0);
		int color2 = Color.rgb(190, 0, 30);
		int color3 = Color.rgb(150, 150, 0);
		int color4 = Color.rgb(50, 230, 100);
		int r = 45;

		if (fingers.size() > 0) {

			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, r+15, dPaint);

			// At most one step per call: after a match the pixel still holds the matched color, so
			// the next test, which needs the following color, fails.
			if (pixel == color1 && nball == 1) {
				nball = 2;
				canvas.drawCircle(xx2, yy2, r, dPaint);
			}
			if (pixel == color2 && nball == 2) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, r+25, dPaint);
			}
			if (pixel == color3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, r, dPaint);
			}
			if (pixel == color4 && nball == 4) {
				// A stored LEVELS_ALL below 74 raises both fields to 74 before
				// Game73_84.save_all_next is called. Otherwise Game73_84.save_next is called. A
				// 100 ms pulse then precedes the exit.
				if (levels_all < 74) {
					levels_all = 74;
					level_next = 74;
					Game73_84.save_all_next();
				} else {
					Game73_84.save_next();
				}
				vibrator.vibrate(100);
				System.exit(0);
			}
			// Black is the trace color, so recrossing the path, or touching pure red, vibrates 10
			// ms and ends the process.
			if (pixel == black || pixel == red) {
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);
			}
		}
	}

	public void checkGestures() {
		Finger f = fingers.get(0);
		// draw current finger
		float x1 = (f.Before.x - position.x) * 500 / zoom;
		float x2 = (f.Now.x - position.x) * 500 / zoom;
		float y1 = (f.Before.y - position.y) * 500 / zoom;
		float y2 = (f.Now.y - position.y) * 500 / zoom;
		canvas.drawLine(x1, y1, x2, y2, paint);
		cursor = f.Now;
		int r = 40;
		// Discs, caption and bar are repainted after the new segment, so the trace never stays
		// over them and their colors stay exact for the next pixel check.
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, r+15, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, r, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, r+25, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, r, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}

}
