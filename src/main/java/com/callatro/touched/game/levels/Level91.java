/*
 * Runs one touch-tracing level as a custom View, keeping its scene in one screen-sized bitmap that
 * onDraw copies to the screen. The constructor fills the bitmap with a background picked by screen
 * width, the level label and a green rectangle. On each move event the tracked fingers are
 * updated. Then checkLines reads the bitmap pixel under the first finger and steps the static
 * nball counter through six exactly coloured balls, and checkGestures paints the new trace segment
 * and repaints the balls. Reaching ball 6 in order records progress and exits the process. Lifting
 * a finger, or landing on a black or red pixel, resets nball and exits.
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

public class Level91 extends View {
	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private int levels_all;
	private int level_next;

	Vibrator vibrator;
	/**
	 * Number of the ball the player must touch next, from 1 to 6; being static, it is shared by
	 * every Level91 instance and is set back to 1 only on a lift or a black or red hit.
	 */
	static int nball = 1;

	static int display_w_x;
	static int display_h_y;
	static float density;

	/**
	 * Ball centres in bitmap pixels; checkGestures paints ball n at (xxn, yyn) and checkLines
	 * greys the disc of the ball just reached, so both rely on these same fields.
	 */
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

	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();

	/**
	 * onDraw scales by zoom / 500 and touch points are mapped back with * 500 / zoom; with zoom
	 * 500 and position (0, 0) the mapping is the identity, e.g. a touch at (300, 240) reads bitmap
	 * pixel (300, 240), the centre of ball 3.
	 */
	float zoom = 500; // 500 means scale 1.0

	Point lastTapPosition; // last tap position
	long lastTapTime; // last tap time

	Point position = new Point(0, 0); // position of left upper corner
	boolean drawingMode = false; // is drawing right now
	Point cursor = new Point(0, 0); // cursor position;

	Handler handler = new Handler();

	/**
	 * Tracked pointers in action-index order; checkLines and checkGestures use only entry 0 and
	 * assume the list is not empty, which holds once an ACTION_DOWN has been handled.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	/**
	 * Off-screen bitmap the size of the display that holds everything drawn; canvas paints into
	 * it, and checkLines reads the game state back out of its pixels.
	 */
	Bitmap image;
	Canvas canvas;

	// ///////////////////////////////////////////////////////
	// Level91 constructor
	// ///////////////////////////////////////////////////////
	public Level91(Context context, SharedPreferences mSettings,
			RelativeLayout parent) {
		super(context);

		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);

		paint.setStrokeWidth(5 * density);

		// create bitmap and canvas
		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);

		// The background is chosen by width in pixels, e.g. a width of 1080 falls in the 1025 to
		// 1280 band and draws the 1280x800 image unscaled at the top-left corner.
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

		// Progress comes from the preferences passed in, not from the mSettings field; a missing
		// key reads as 0.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);

		// level number
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);

		// green rectangle
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);

		// vibrator service
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	// ///////////////////////////////////////////////////////
	// Draw the bitmap and the cursor
	// ///////////////////////////////////////////////////////
	@Override
	protected void onDraw(Canvas c) {
		// This transform is the inverse of the mapping in checkLines and checkGestures, so the
		// bitmap pixel sampled under a finger is the one shown under it.
		c.translate(position.x, position.y);
		c.scale(zoom / 500, zoom / 500);
		c.drawBitmap(image, 0, 0, paint);

		if (drawingMode) {
			// show current cursor
			int oldColor = paint.getColor();
			paint.setColor(Color.RED);
			c.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom,
					10 + paint.getStrokeWidth(), paint);
			paint.setColor(oldColor);
		}

	}

	// ///////////////////////////////////////////////////////
	// Handle touch event
	// ///////////////////////////////////////////////////////
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int pointerIndex = event.getActionIndex();
		int pointerId = event.getPointerId(pointerIndex);
		int maskedAction = event.getActionMasked();

		switch (maskedAction) {
		// ACTION_DOWN empties the list and falls through, so the first pointer is added by the
		// same code that inserts later pointers at their action index.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			fingers.add(event.getActionIndex(), new Finger(pointerId,
					(int) event.getX(), (int) event.getY()));
			break;
		}

		// Finger i takes the coordinates of pointer index i. checkLines runs before checkGestures,
		// so the pixel is sampled before this move's segment is painted and the stroke just drawn
		// at the finger cannot count as a black hit on the same move.
		case MotionEvent.ACTION_MOVE : { // a pointer was moved
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int) event.getX(i),
						(int) event.getY(i));
			}
			checkLines();
			checkGestures();
			invalidate();
			break;
		}
		// Lifting any finger ends the attempt: nball returns to 1, a 30 ms pulse plays and the
		// process ends, so the return below is not reached on this path.
		case MotionEvent.ACTION_UP :
		case MotionEvent.ACTION_POINTER_UP : {
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		}
		default:
			break;
		}

		// Returning true consumes ACTION_DOWN, which keeps the move and up events of the same
		// gesture coming to this view.
		return true;
	}

	// ///////////////////////////////////////////////////////
	// Check the pixel under the finger
	// ///////////////////////////////////////////////////////
	public void checkLines() {
		Finger finger = fingers.get(0);
		// Screen point to bitmap pixel: subtract the pan offset, then divide by the scale zoom /
		// 500.
		float x = (finger.Now.x - position.x) * 500 / zoom;
		float y = (finger.Now.y - position.y) * 500 / zoom;
		int xi = (int) x;
		int yi = (int) y;
		if (xi < 0 || yi < 0 || xi >= image.getWidth() || yi >= image.getHeight()) {
			return;
		}

		// getPixel throws if the mapped point falls outside the bitmap, so such points are
		// skipped above.
		int c = image.getPixel(xi, yi);
		// Colours are compared as exact ints, so only a ball's flat interior matches; anti-aliased
		// rim pixels and the white digit blend into other values. Color.RED (255, 0, 0) is not
		// ball 1's (230, 0, 0), so ball 1 is not a failure pixel.
		int r = Color.RED;
		int b = Color.BLACK;
		int ball1 = Color.rgb(230, 0, 0);
		int ball2 = Color.rgb(190, 0, 30);
		int ball3 = Color.rgb(150, 150, 0);
		int ball4 = Color.rgb(50, 230, 100);
		int ball5 = Color.rgb(0, 190, 150);
		int ball6 = Color.rgb(0, 150, 0);

		// This grey disc is 5 pixels wider than the 40-pixel balls that checkGestures paints over
		// it afterwards, so it wipes nearby trace strokes and leaves a grey ring around the ball.
		int ras = 45;

		// Each test needs nball at its own step, and c is a single colour, so one call advances at
		// most one step; touching a ball out of order changes nothing.
		if (fingers.size() > 0) {
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, ras, dPaint);

			if (c == ball1 && nball == 1) {
				nball = 2;
				canvas.drawCircle(xx2, yy2, ras, dPaint);
			}

			if (c == ball2 && nball == 2) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, ras, dPaint);
			}

			if (c == ball3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, ras, dPaint);
			}

			if (c == ball4 && nball == 4) {
				nball = 5;
				canvas.drawCircle(xx5, yy5, ras, dPaint);
			}

			if (c == ball5 && nball == 5) {
				nball = 6;
				canvas.drawCircle(xx6, yy6, ras, dPaint);
			}

			if (c == ball6 && nball == 6) {
				// This branch is the one taken on the first completion.
				if (levels_all < 91) {
					// Both progress values jump to 91 before Game85_96.save_all_next() runs; when
					// levels_all is already 91 or more, only save_next() is called.
					levels_all = 91;

					level_next = 91;

					Game85_96.save_all_next();
				} else {
					Game85_96.save_next();
				}
				vibrator.vibrate(100);
				System.exit(0);
			}

			// The trace paint keeps Paint's default black, so moving onto an earlier stroke of the
			// trace reads black and fails with a 10 ms pulse.
			if (c == b || c == r) {
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);
			}
		}
	}

	// ///////////////////////////////////////////////////////
	// Draw finger trace and balls
	// ///////////////////////////////////////////////////////
	public void checkGestures() {
		// draw line
		Finger finger = fingers.get(0);
		// The segment from the finger's Before point to its Now point is mapped like the touch in
		// checkLines and stroked 5 * density pixels wide.
		float x1 = (finger.Before.x - position.x) * 500 / zoom;
		float x2 = (finger.Now.x - position.x) * 500 / zoom;
		float y1 = (finger.Before.y - position.y) * 500 / zoom;
		float y2 = (finger.Now.y - position.y) * 500 / zoom;
		canvas.drawLine(x1, y1, x2, y2, paint);

		// cursor now refers to the same Point object as finger.Now, not to a copy.
		cursor = finger.Now; // take last finger position as cursor

		int ras = 40;

		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);

		// numbered balls
		mPaint.setAntiAlias(true);
		// These fill colours must equal ball1 to ball6 in checkLines exactly, or the matching ball
		// can never be reached.
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, ras, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, ras, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, ras, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, ras, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, ras, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, ras, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

		// level number
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);

		// green rectangle
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}
}
