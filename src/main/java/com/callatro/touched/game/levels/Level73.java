/*
 * Runs one connect-the-dots level as a touch view: the constructor paints a background and nine
 * numbered colored discs into an offscreen bitmap, and onDraw copies that bitmap to the screen.
 * While a finger moves, checkLines reads the bitmap pixel under the first finger and advances the
 * static nball counter when that pixel matches the color of the disc due next. checkGestures then
 * draws the finger's path into the bitmap and repaints the discs and labels. Reaching disc nine
 * calls Game73_84 and ends the process. Touching black or pure red, or lifting any finger, also
 * ends the process, and the last two reset nball first.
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

public class Level73 extends View {
	/**
	 * Centers of discs 1 to 9 in bitmap pixels. They are not scaled by density, so the same
	 * positions are used on every screen, and the constructor, checkLines and checkGestures all
	 * draw over these same spots.
	 */
	int xx1 = 200;
	int yy1 = 200;
	int xx2 = 550;
	int yy2 = 250;
	int xx3 = 600;
	int yy3 = 150;
	int xx4 = 50;
	int yy4 = 100;
	int xx5 = 680;
	int yy5 = 400;
	int xx6 = 200;
	int yy6 = 430;
	int xx7 = 690;
	int yy7 = 60;
	int xx8 = 400;
	int yy8 = 320;
	int xx9 = 400;
	int yy9 = 50;
	/**
	 * The number of the disc the finger must reach next, from 1 to 9. It is static, so every
	 * Level73 instance shares it, and it is set back to 1 before the exit on a lift or a black or
	 * red pixel.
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
	public Level73(Context context, SharedPreferences settings,
			RelativeLayout relativeLayout) {
		super(context);

		// get density
		density = this.getResources().getDisplayMetrics().density;
		// Screen size in physical pixels sizes the bitmap, so the view maps one to one onto bitmap
		// pixels while zoom stays at 500.
		display_h_y = this.getResources().getDisplayMetrics().heightPixels;
		display_w_x = this.getResources().getDisplayMetrics().widthPixels;
		// setup window
		setBackgroundColor(Color.GRAY);

		// Stroke width of the finger trace: at density 2 it is 10 pixels. paint keeps the default
		// black color of a new Paint, so the trace comes out black, which checkLines treats as a
		// losing pixel.
		paint.setStrokeWidth(5 * density);

		// setup image and canvas
		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);

		// One background is chosen by screen width: up to 800, 801 to 1024, 1025 to 1280, and
		// above 1281. Each is drawn at the top-left corner without scaling.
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

		// Both values default to 0 when the key is missing. levels_all decides which save call
		// checkLines makes, and level_next is only shown in the level caption.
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
		
		// Each disc is filled with one exact color that checkLines compares pixel by pixel. The
		// white digit and the anti-aliased rim match none of them, so only the plain colored area
		// counts as a hit. Disc 1 uses rgb(230, 0, 0), which differs from Color.RED, the color
		// checkLines treats as a loss.
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, r, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, r, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, r, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, r, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, r, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, r, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, r, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, r, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, r, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		
		mPaint.setColor(Color.rgb(113, 235, 100));
		// A green bar from (250, 400) to (550, 480). Its color matches none of the checks in
		// checkLines.
		canvas.drawRect(250, 400, 550, 480, mPaint);

		// vibrator
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	// draw the board
	@Override
	protected void onDraw(Canvas canvas) {
		// Bitmap space maps to the screen by a shift of position and a scale of zoom / 500. At the
		// default zoom of 500 the scale is 1, and the bitmap is drawn one to one.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		
		if (drawingMode) {
			// The marker borrows paint, so its color is saved and restored. Without this, later
			// trace segments would be drawn red and would read as a loss.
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
		// ACTION_DOWN has no break: it clears the list and falls into the pointer-down case, so
		// the first finger is stored like any later one. Each finger is inserted at its pointer
		// index, so list position i lines up with e.getX(i) in the move case.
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
			// checkLines reads the pixel before checkGestures draws the newest segment, so the
			// segment ending at the current point is not yet in the bitmap when it is sampled.
			// invalidate then makes onDraw show the changed bitmap.
			checkLines();
			checkGestures();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger counts as giving up: the step counter is reset, a 30 ms pulse
			// plays and the process ends.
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
		// Screen to bitmap coordinates, the inverse of onDraw's transform. With zoom 1000 and
		// position (100, 0), a touch at x = 300 maps to (300 - 100) * 500 / 1000 = 100.
		float xx = (f.Now.x - position.x) * 500 / zoom;
		float yy = (f.Now.y - position.y) * 500 / zoom;
		// Clamped into the bitmap so getPixel always gets a point inside it. A finger dragged past
		// the right edge samples the last column.
		int x = Math.max(0, Math.min(image.getWidth() - 1, (int) xx));
		int y = Math.max(0, Math.min(image.getHeight() - 1, (int) yy));
		int pixel = image.getPixel(x, y);
		int red = Color.RED;
		int black = Color.BLACK;
		int color1 = Color.rgb(230, 0, 0);
		int color2 = Color.rgb(190, 0, 30);
		int color3 = Color.rgb(150, 150, 0);
		int color4 = Color.rgb(50, 230, 100);
		int color5 = Color.rgb(0, 190, 150);
		int color6 = Color.rgb(0, 150, 0);
		int color7 = Color.rgb(0, 0, 230);
		int color8 = Color.rgb(100, 0, 190);
		int color9 = Color.rgb(0, 0, 150);
		// 45 is 5 more than the drawn radius of 40, so a gray disc fully covers a colored one, rim
		// included.
		int r = 45;
		
		if (fingers.size() > 0) {

			dPaint.setColor(Color.GRAY);
			// The gray discs drawn here are painted over again when checkGestures redraws every
			// disc later in the same move.
			canvas.drawCircle(xx1, yy1, r, dPaint);
		
			// These are separate ifs, yet a call takes at most one step. After nball goes from 1
			// to 2, the pixel still holds color1, so the color2 test fails. A pixel from a later
			// disc while nball is lower is ignored.
			if (pixel == color1 && nball == 1) {
				nball = 2;
				canvas.drawCircle(xx2, yy2, r, dPaint);
			}
			if (pixel == color2 && nball == 2) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, r, dPaint);
			}
			if (pixel == color3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, r, dPaint);
			}
			if (pixel == color4 && nball == 4) {
				nball = 5;
				canvas.drawCircle(xx5, yy5, r, dPaint);
			}
			if (pixel == color5 && nball == 5) {
				nball = 6;
				canvas.drawCircle(xx6, yy6, r, dPaint);
			}
			if (pixel == color6 && nball == 6) {
				nball = 7;
				canvas.drawCircle(xx7, yy7, r, dPaint);
			}
			if (pixel == color7 && nball == 7) {
				nball = 8;
				canvas.drawCircle(xx8, yy8, r, dPaint);
			}
			if (pixel == color8 && nball == 8) {
				nball = 9;
				canvas.drawCircle(xx9, yy9, r, dPaint);
			}
			if (pixel == color9 && nball == 9) {
				// On the last disc, a stored LEVELS_ALL below 73 raises both fields to 73 before
				// Game73_84.save_all_next is called. Otherwise Game73_84.save_next is called. A
				// 100 ms pulse follows before the exit.
				if (levels_all < 73){
					levels_all = 73;
					level_next = 73;
					Game73_84.save_all_next();
				} else {
					Game73_84.save_next();
				}
				vibrator.vibrate(100);
				System.exit(0);
			}
			// Black matches the finger trace, so crossing an earlier stretch of it, or touching
			// pure red, vibrates 10 ms and ends the process.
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
		// The segment runs from the finger's Before point to its Now point, both mapped into
		// bitmap space as in checkLines.
		float x2 = (f.Now.x - position.x) * 500 / zoom;
		float y1 = (f.Before.y - position.y) * 500 / zoom;
		float y2 = (f.Now.y - position.y) * 500 / zoom;
		canvas.drawLine(x1, y1, x2, y2, paint);
		cursor = f.Now;
		int r = 40;
		// Discs, labels, caption and bar are repainted after the trace segment, so the trace never
		// stays over them and their exact colors remain readable by checkLines on the next move.
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, r, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, r, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, r, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, r, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, r, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, r, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, r, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, r, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, r, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}
	
}
