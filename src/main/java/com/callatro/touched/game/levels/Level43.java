/*
 * Runs one Android level as a custom View in which the player drags a single finger through nine
 * numbered colored balls in order, painting the trail into a display-sized bitmap that onDraw
 * shows. The constructor draws a width-matched background, the balls, a level label and a green
 * bar into that bitmap. On each move, onTouchEvent updates the fingers, checkLines samples the
 * pixel under the first finger to advance the static nball counter, and checkGestures adds the
 * stroke segment and repaints the scene. Touching ball 9 in order saves progress and ends the
 * process; lifting a finger or reaching a pure black or red pixel resets the counter and ends it
 * too.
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

public class Level43 extends View {

	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private int level_next;
	private int levels_all;
	public final static String APP_PREFERENCES = "appdata";
	public SharedPreferences mSettings;
	Vibrator vibrator;
	/**
	 * Next ball to reach, 1 through 9; static, so all Level43 instances share one counter, and
	 * every failure path resets it to 1.
	 */
	static int nball = 1;
	/**
	 * Ball centers in bitmap pixels, independent of screen size; all nine use radius 40.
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
	static float density;
	static int display_h_y;
	static int display_w_x;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	/**
	 * The scene bitmap is both what is shown and what hit tests read, so its colors hold the
	 * level's state.
	 */
	Bitmap image;
	Canvas canvas;
	Paint paint = new Paint();
	/**
	 * 500 means no scaling; screen points map into the bitmap as (touch - position) * 500 / zoom.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	/**
	 * Pointers kept in pointer-index order; checkLines and checkGestures read only index 0.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	long lastTapTime;
	Point lastTapPosition;

	public Level43(Context context, SharedPreferences mSettings, RelativeLayout m) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		this.setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5 * density);
		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		// Background asset picked by pixel width and drawn unscaled at the origin.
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

		// Missing keys read as 0; level_next feeds only the label, levels_all selects the save
		// call at the end.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);

		float rC = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		// Fill colors must equal the checkLines constants exactly, e.g. 0,0,230 is 0xFF0000E6 for
		// ball 7; a mismatch makes that ball impossible to hit.
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, rC, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, rC, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, rC, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, rC, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, rC, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, rC, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, rC, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, rC, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, rC, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);

		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);

		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	protected void onDraw(Canvas canvas) {
		// Inverse of the touch mapping: at zoom 250 and position (0,0), bitmap x 400 appears at
		// screen x 200, and touch 200 maps back to 200*500/250 = 400.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);

		canvas.drawBitmap(image, 0, 0, paint);
		if (drawingMode) {
			int original = paint.getColor();
			paint.setColor(Color.RED);
			// Mapping the cursor into bitmap space before the canvas transform puts the dot back
			// under the finger.
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom,
					paint.getStrokeWidth() + 10, paint);
			paint.setColor(original);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		int id = event.getPointerId(event.getActionIndex());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN: {
			// A new gesture empties the list first; both down actions then insert at the action
			// index, keeping list order equal to pointer indices.
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) fingers.clear();
			fingers.add(event.getActionIndex(), new Finger(id, (int) event
					.getX(), (int) event.getY()));
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP: {
			// Any finger leaving the screen fails the level immediately.
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Each list entry takes the coordinates at the same pointer index, which depends on
			// the ordering set on down events.
			for (int n = 0; n < fingers.size(); n++) {
				fingers.get(n).setNow((int) event.getX(n), (int) event.getY(n));
			}
			// Sampling must come before the stroke is drawn, since the stroke paint is black and
			// would otherwise be read under the finger as a failure.
			checkLines();
			checkGestures();
			invalidate();
			return true;
		}
		}
		return true;
	}

	// Advances through the numbered balls by the color under the finger.
	public void checkLines() {
		Finger finger = fingers.get(0);
		// At the defaults (zoom 500, position 0,0) this mapping is the identity.
		float x = (finger.Now.x - position.x) * 500 / zoom;
		float y = (finger.Now.y - position.y) * 500 / zoom;

		int region_x = (int) x;
		int region_y = (int) y;
		// Points outside the bitmap bounds are ignored.
		if (region_x < 0 || region_y < 0 || region_x >= image.getWidth()
				|| region_y >= image.getHeight()) {
			return;
		}
		int region_color = image.getPixel(region_x, region_y);

		// Only exact ARGB equality counts, so the white digits, anti-aliased edges and the stroke
		// never register as a ball.
		int RED = 0xFFFF0000; // обозначено красным
		int BLACK = 0xFF000000; // обозначено черным
		int YELLOW1 = 0xFFE60000;
		int YELLOW2 = 0xFFBE001E;
		int YELLOW3 = 0xFF969600;
		int YELLOW4 = 0xFF32E664;
		int YELLOW5 = 0xFF00BE96;
		int YELLOW6 = 0xFF009600;
		int YELLOW7 = 0xFF0000E6;
		int YELLOW8 = 0xFF6400BE;
		int YELLOW9 = 0xFF000096;
		// Always true at this point, because fingers.get(0) already required an entry.
		if (fingers.size() > 0) {
			int rD = 45;
			// The gray cover on ball 1 and on each next ball is redrawn in color by checkGestures
			// in the same move.
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, rD, dPaint);
			// Separate if blocks, but distinct colors, so a single sample advances at most one
			// step; with nball 8, a 0xFF6400BE pixel makes it 9.
			if (region_color == YELLOW1 && nball == 1) {
				nball++;
				canvas.drawCircle(xx2, yy2, rD, dPaint);
			}
			if (region_color == YELLOW2 && nball == 2) {
				nball++;
				canvas.drawCircle(xx3, yy3, rD, dPaint);
			}
			if (region_color == YELLOW3 && nball == 3) {
				nball++;
				canvas.drawCircle(xx4, yy4, rD, dPaint);

			}
			if (region_color == YELLOW4 && nball == 4) {
				nball++;
				canvas.drawCircle(xx5, yy5, rD, dPaint);
			}
			if (region_color == YELLOW5 && nball == 5) {
				nball++;
				canvas.drawCircle(xx6, yy6, rD, dPaint);
			}
			if (region_color == YELLOW6 && nball == 6) {
				nball++;
				canvas.drawCircle(xx7, yy7, rD, dPaint);

			}
			
			if (region_color == YELLOW7 && nball == 7) {
				nball++;
				canvas.drawCircle(xx8, yy8, rD, dPaint);

			}
			
			if (region_color == YELLOW8 && nball == 8) {
				nball++;
				canvas.drawCircle(xx9, yy9, rD, dPaint);

			}
			
			if (region_color == YELLOW9 && nball == 9) {

				// First completion when levels_all is below 43: both fields become 43 before
				// save_all_next; otherwise only save_next is called.
				if (levels_all < 43) {
					levels_all = 43;
					level_next = 43;
					Game37_48.save_all_next();
				} else {
					Game37_48.save_next();
				}
				vibrator.vibrate(100);
				System.exit(0);

			}

			// The trail itself is black, so crossing back over one's own path ends the attempt.
			if (region_color == BLACK || region_color == RED) {
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);

			}

		}
	}

	public void checkGestures() {

		Finger finger = fingers.get(0);

		// Draws the segment between the finger's Before and Now points in bitmap space; cursor
		// afterwards refers to the same Point object as finger.Now.
		float x1 = (finger.Before.x - position.x) * 500 / zoom;
		float x = (finger.Now.x - position.x) * 500 / zoom;
		float y1 = (finger.Before.y - position.y) * 500 / zoom;
		float y = (finger.Now.y - position.y) * 500 / zoom;
		canvas.drawLine(x1, y1, x, y, paint);
		cursor = finger.Now;

		// Redrawing the balls, label and bar on top of the stroke keeps every ball's pixels at
		// their exact color for the next sample.
		float rC = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, rC, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, rC, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, rC, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, rC, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, rC, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, rC, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, rC, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, rC, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, rC, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);
		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);

		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
	}

}
