/*
 * Runs a nine-disc connect-the-dots level on a full-screen View. The constructor paints a
 * background, numbered coloured discs, a level label and a green bar into an off-screen bitmap,
 * and onDraw copies that bitmap to the screen. On each drag event, onTouchEvent first calls
 * checkLines, which reads the colour under the first finger and advances the static nball counter
 * only when the finger reaches disc number nball. It then calls checkGestures, which draws the
 * finger's stroke into the bitmap and repaints the discs on top. Reaching disc 9 in order records
 * progress through Game1_12 and exits; black, pure red or a lifted finger exits without recording.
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

public class Level8 extends View {
	public SharedPreferences mSettings;
	private int level_next;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
	private int levels_all;

	/**
	 * Static screen metrics, shared by every instance and refreshed in the constructor before they
	 * size the bitmap and the stroke width.
	 */
	static float density;
	static int display_h_y;
	static int display_w_x;
	/**
	 * Number of the next disc to reach, from 1 to 9; being static it outlives a single instance,
	 * and it is set back to 1 only on a failure or a lifted finger.
	 */
	static int nball = 1;

	/**
	 * Centres of discs 1 to 9 in fixed bitmap pixels, not scaled by density; disc n is drawn here
	 * in the colour checkLines compares as pixel_n.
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

	Paint dPaint = new Paint(); // paint for dots
	Paint fPaint = new Paint(); // paint for numbers
	Paint mPaint = new Paint(); // paint for circles and text
	Paint paint = new Paint(); // paint for lines

	Bitmap image;
    Canvas canvas;
	/**
	 * zoom 500 gives scale 1, because the draw transform and the touch mapping both use zoom /
	 * 500; zoom and position are never reassigned in this class.
	 */
	float zoom = 500.0f;
	Point position = new Point(0, 0);

	boolean drawingMode = false; //boolean for object draw
	
	Point cursor = new Point(0, 0);

	Handler handler = new Handler();

	long lastTapTime;
	Point lastTapPosition;
	/**
	 * Points are inserted at their action index, so list order follows the event's pointer
	 * indices; only element 0 drives the game.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	Vibrator vibrator;

	public Level8(Context context, SharedPreferences sharedPreferences, RelativeLayout layout) {
		super(context);

		/**
		 * DISPLAY DIAGNOSTIC
		 */
		density = this.getResources().getDisplayMetrics().density;
		display_h_y = this.getResources().getDisplayMetrics().heightPixels;
		display_w_x = this.getResources().getDisplayMetrics().widthPixels;

		setBackgroundColor(Color.GRAY);

		paint.setStrokeWidth(5 * density);

		// The bitmap is both picture and state: checkLines decides progress purely from colours
		// read back out of it.
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);

		// Background by display width, drawn unscaled at (0,0): bands of up to 800, 801 to 1024,
		// 1025 to 1280, and above 1281.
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
		
		// Missing keys read as 0; levels_all is compared with 8 when the level is completed.
		level_next = sharedPreferences.getInt(LEVEL_NEXT, 0);
		levels_all = sharedPreferences.getInt(LEVELS_ALL, 0);

		float dRadius = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(dRadius);
		
	    mPaint.setAntiAlias(true);
	    mPaint.setColor(Color.rgb(230, 0, 0));
	    // Fill colours must stay identical to pixel_1 through pixel_9 in checkLines and to the
	    // copies in checkGestures, since matching is by exact ARGB value; the digit offset of 10
	    // roughly centres it on a 40-pixel disc.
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

	    mPaint.setColor(Color.rgb(0, 0, 230));
	    canvas.drawCircle(xx7, yy7, dRadius, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

	    mPaint.setColor(Color.rgb(100, 0, 190));
	    canvas.drawCircle(xx8, yy8, dRadius, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

	    mPaint.setColor(Color.rgb(0, 0, 150));
	    canvas.drawCircle(xx9, yy9, dRadius, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
	    mPaint.setColor(Color.rgb(113, 235, 100));
	    // The label and green bar are redrawn by checkGestures too, so strokes never stay over
	    // them.
	    canvas.drawRect(250, 400, 550, 480, mPaint);

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Identity transform while position is (0,0) and zoom is 500, so screen and bitmap pixels
		// coincide.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		if (drawingMode) {
			int wasColor = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom,
					paint.getStrokeWidth() + 10.0f, paint);
			paint.setColor(wasColor);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int fingerId = event.getPointerId(event.getActionIndex());

		switch (event.getActionMasked()) {
		// Falling through adds the first finger at index 0 after stale points are cleared.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(event.getActionIndex(), new Finger(fingerId, (int) event.getX(), (int) event.getY()));
			break;

		case MotionEvent.ACTION_MOVE:

			// Every tracked finger is updated by pointer index, but only the first one is tested
			// and drawn.
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
			}
			// The colour test must come before the segment is drawn, or it would read this move's
			// own fresh stroke under the finger.
			checkLines();
			checkGestures();
			invalidate();
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// lifting a finger fails the level
			nball = 1;
			vibrator.vibrate(30);
			// System.exit stops the process at once, so the following break never runs.
			System.exit(0);
		break;
		}
		return true;
	}

	public void checkLines() {		
		Finger finger = fingers.get(0);
		float xx;
		float yy;
	
		// Inverse of onDraw's transform; at zoom 1000 a touch at (350,200) would map to (175,100).
		xx = (finger.Now.x - position.x) * 500 / zoom;
		yy = (finger.Now.y - position.y) * 500 / zoom;

		// A point outside the bitmap returns before any test: no disc advances and no failure
		// fires, though checkGestures still draws that move's segment. The int cast truncates
		// toward zero, so x = -0.5 becomes column 0 and is still tested.
		int xxPixel = (int) xx;
		int yyPixel = (int) yy;
		if (xxPixel < 0 || yyPixel < 0 || xxPixel >= image.getWidth() || yyPixel >= image.getHeight()) {
			return;
		}
		int pixel = image.getPixel(xxPixel, yyPixel);

		// pixel_bg is pure red, separate from disc 1's 230 red. Because the line paint keeps a new
		// Paint's default black, pixel_black also matches a point already under the stroke.
		int pixel_bg = Color.rgb(255,0,0);
		int pixel_black = Color.BLACK;		
		int pixel_1 = Color.rgb(230,0,0);
		int pixel_2 = Color.rgb(190,0,30);
		int pixel_3 = Color.rgb(150,150,0);
		int pixel_4 = Color.rgb(50,230,100);
		int pixel_5 = Color.rgb(0,190,150);
		int pixel_6 = Color.rgb(0,150,0);
		int pixel_7 = Color.rgb(0,0,230);
		int pixel_8 = Color.rgb(100,0,190);
		int pixel_9 = Color.rgb(0,0,150);
		
		if (fingers.size() > 0) {
			
			int dRad = 45;
			dPaint.setColor(Color.GRAY);
			// Gray discs of radius 45 are later overdrawn by the radius-40 coloured discs, leaving
			// a 5-pixel ring; disc 1 is ringed on every move, and each advance rings the next
			// target.
			canvas.drawCircle(xx1, yy1, dRad, dPaint);
			
			// Only one branch can match a given pixel, so nball rises by at most one per event;
			// reaching disc 3 while nball is 2 has no effect.
			if ((pixel == pixel_1) && (nball == 1)) {
				nball = 2;
				canvas.drawCircle(xx2, yy2, dRad, dPaint);
			}

			if ((pixel == pixel_2) && (nball == 2))  {
				nball = 3;
				canvas.drawCircle(xx3, yy3, dRad, dPaint);
			}

			if ((pixel == pixel_3) && (nball == 3))  {
				nball = 4;
				canvas.drawCircle(xx4, yy4, dRad, dPaint);
			}

			if ((pixel == pixel_4) && (nball == 4)) {
				nball = 5;
				canvas.drawCircle(xx5, yy5, dRad, dPaint);
			}

			if ((pixel == pixel_5) && (nball == 5)) {
				nball = 6;
				canvas.drawCircle(xx6, yy6, dRad, dPaint);
			}

			if ((pixel == pixel_6) && (nball == 6)) {
				nball = 7;
				canvas.drawCircle(xx7, yy7, dRad, dPaint);
			}

			if ((pixel == pixel_7) && (nball == 7)) {
				nball = 8;
				canvas.drawCircle(xx8, yy8, dRad, dPaint);
			}

			if ((pixel == pixel_8) && (nball == 8)) {
				nball = 9;
				canvas.drawCircle(xx9, yy9, dRad, dPaint);
			}

			// Stored progress becomes 8 only when it is below 8; otherwise save_next runs without
			// changing levels_all.
			if ((pixel == pixel_9) && (nball == 9)) {
				// LEVEL COMPLETED
				if (levels_all < 8) {
                    levels_all = 8;
                    level_next = 8;
                    Game1_12.save_all_next();
                } else {
                    Game1_12.save_next();
                }
				vibrator.vibrate(100);
				System.exit(0);
			}

			// Black or pure red resets the sequence before exiting, so the next run of this class
			// in the same process starts again at disc 1.
			if (pixel == pixel_black || pixel == pixel_bg) {
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);
			}
		}
	}	

	public void checkGestures() {
		Finger finger = fingers.get(0);

		// The segment joins Before and Now of the first finger in bitmap pixels and uses the line
		// paint, 5 * density wide.
		float x1 = (finger.Before.x - position.x) * 500 / zoom;
		float x2 = (finger.Now.x - position.x) * 500 / zoom;
		float y1 = (finger.Before.y - position.y) * 500 / zoom;
		float y2 = (finger.Now.y - position.y) * 500 / zoom;
		canvas.drawLine(x1, y1, x2, y2, paint);
		cursor = finger.Now;

		// The discs, label and bar are redrawn after each segment so the stroke passes beneath
		// them and their interiors keep the exact colours tested in checkLines.
		float dRadius = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(dRadius);
		
	    mPaint.setAntiAlias(true);
	    mPaint.setColor(Color.rgb(230, 0, 0));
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

	    mPaint.setColor(Color.rgb(0, 0, 230));
	    canvas.drawCircle(xx7, yy7, dRadius, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

	    mPaint.setColor(Color.rgb(100, 0, 190));
	    canvas.drawCircle(xx8, yy8, dRadius, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

	    mPaint.setColor(Color.rgb(0, 0, 150));
	    canvas.drawCircle(xx9, yy9, dRadius, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
	    mPaint.setColor(Color.rgb(113, 235, 100));
	    canvas.drawRect(250, 400, 550, 480, mPaint);
	}
}
