/*
 * Runs a nine-disc trace level that works the same way as the six-disc one: an off-screen bitmap
 * holds the background, the discs and a label, and onDraw shows it offset and scaled. Each move
 * event updates the fingers, then checkLines reads the pixel under the first finger and steps the
 * static nball counter when it matches the next disc's exact colour. checkGestures then draws the
 * stroke and repaints the discs. Lifting a finger or touching pure red or black resets nball and
 * exits the process. Touching disc 9 after disc 8 stores progress through Game85_96 and exits.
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
 * canvas and image are created in the constructor and drawn into by every touch handler, so they
 * must exist before touches arrive.
 */
public class Level87  extends View {

	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
	private int level_next;
	private int levels_all;
	/**
	 * Next disc to hit, from 1 to 9. It is static, so all Level87 instances share it until it is
	 * set back to 1.
	 */
	static int nball = 1;
	static float density;
	static int display_w_x;
	static int display_h_y;
	/**
	 * Nine disc centres in unscaled bitmap pixels, read by the constructor, checkLines and
	 * checkGestures alike.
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
	int xx7 = 700;
	int yy7 = 300;
	int xx8 = 200;
	int yy8 = 280;
	int xx9 = 400;
	int yy9 = 300;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();

	public Level87(Context context,  SharedPreferences settings, RelativeLayout mr) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		Level87.display_h_y = getResources().getDisplayMetrics().heightPixels;
		Level87.display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(density * 5);
		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);

		// Width selects the background: at most 800, 801 to 1024, 1025 to 1280, and above 1281.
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
		// Missing keys read as 0. levels_all is compared against 87 when the level is finished.
		level_next = settings.getInt(LEVEL_NEXT, 0);
		levels_all = settings.getInt(LEVELS_ALL, 0);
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
		// Unlike disc 4 in Level86, every disc here has radius 40, so the grey cover of 45 in
		// checkLines fits all nine.
		canvas.drawCircle(xx4, yy4, rs, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, rs, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, rs, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

		// The three new colours map to ARGB constants in checkLines. For example, rgb(100, 0, 190)
		// becomes 0xFF6400BE because 100 is 0x64 and 190 is 0xBE. Both sides must change together.
		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, rs, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, rs, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, rs, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);
		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(rs);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113,235, 100));
		// The rectangle's green is not tested by checkLines, so passing over it has no effect.
		canvas.drawRect(250, 400, 550, 480,
				mPaint);
		
		// vibrator -----------
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * zoom / 500 is the display scale. At 500 the bitmap is shown 1:1.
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
		// Screen = position + bitmap * zoom / 500. Touch handling inverts this mapping to find the
		// bitmap pixel.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);

		if (drawingMode) {
			int color = paint.getColor();

			// The stroke paint is borrowed for the cursor ring, so its colour is put back
			// afterwards.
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
		// The fall-through is needed: a fresh gesture first empties the list, then the shared
		// branch adds the finger.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			fingers.add(event.getActionIndex(), new Finger(pointerId,
					(int) event.getX(), (int) event.getY()));
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			// Any finger lift resets the sequence, vibrates for 30 ms and exits.
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			for (int i = 0; i < fingers.size(); ++i)
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
			// checkLines must run before checkGestures. Otherwise the sample point would already
			// lie under the new black stroke and read as a boundary.
			checkLines();
			checkGestures();
			invalidate();
			break;
		}
		}
		return true;
	}

	/**
	 * Reads the bitmap pixel under the first finger and moves nball forward when it matches the
	 * next circle's colour. Out-of-bounds coordinates are skipped.
	 */
	public void checkLines() {

		Finger f = fingers.get(0);

		// Example: position (0, 0) at zoom 500 maps a touch at (700, 300) to pixel (700, 300), the
		// centre of disc 7. At zoom 250 the same touch maps to (1400, 600).
		float xd = (f.Now.x - position.x) * 500 / zoom;
		float yd = (f.Now.y - position.y) * 500 / zoom;

		int x = (int) (xd);
		int y = (int) (yd);
	    if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
	    int p = image.getPixel(x, y);
		
		int redcolor = 0xFFFF0000;                           //границы
		int blackcolor = 0xFF000000;

		// Each constant mirrors a Color.rgb in the constructor. Only exact solid-fill pixels
		// match, not anti-aliased rims or the white digits.
		int color_1 = 0xFFE60000;
		int color_2 = 0xFFBE001E;
		int color_3 = 0xFF969600;
		int color_4 = 0xFF32E664;
		int color_5 = 0xFF00BE96;
		int color_6 = 0xFF009600;
		int color_7 = 0xFF0000E6;
		int color_8 = 0xFF6400BE;
		int color_9 = 0xFF000096;
		
		if (fingers.size() > 0) {
			// These grey covers of radius 45 hide the hit disc, but checkGestures redraws all
			// discs later in the same event.
			int rs = 45;
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, rs, dPaint);
			
			// A disc advances nball only when nball already equals its number. For example, at
			// nball 7, crossing disc 9 is ignored and nball stays 7.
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
					canvas.drawCircle( xx4, yy4, rs, dPaint);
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

			if (p == color_6) {
				if (nball == 6) {
					nball = 7;
					canvas.drawCircle( xx7, yy7, rs, dPaint);
				}
			}

			if (p == color_7) {
				if (nball == 7) {
					nball = 8;
					canvas.drawCircle( xx8, yy8, rs, dPaint);
				}
			}

			if (p == color_8) {
				if (nball == 8) {
				    nball = 9;
					canvas.drawCircle( xx9, yy9, rs, dPaint);
				}
			}

			if (p == color_9) {
				if (nball == 9) {
					// Уровни ----
					if (levels_all < 87) {
						levels_all = 87;
						level_next = 87;
						Game85_96.save_all_next();
					} else {
						Game85_96.save_next();
					}		
					vibrator.vibrate(100);
					System.exit(0);
				}
				}

			// Red 0xFFFF0000 and opaque black end the attempt with a 10 ms vibration. Because the
			// default stroke colour is black, re-crossing an earlier stroke also ends the attempt.
			if (p == blackcolor || p == redcolor) {
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);
			}
		}
		
	}

	/**
	 * Draws the first finger's latest segment and then repaints the nine discs and the label above
	 * it, so a stroke never hides them. cursor shares the finger's current Point.
	 */
	public void checkGestures() {
		Finger f = fingers.get(0);

		// Same inverse mapping as checkLines: subtract position, then multiply by 500 / zoom.
		float x1 = (f.Before.x - position.x) * 500 / zoom;
		float x2 = (f.Now.x - position.x) * 500 / zoom;
		float y1 = (f.Before.y - position.y) * 500 / zoom;
		float y2 = (f.Now.y - position.y) * 500 / zoom;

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
			canvas.drawCircle(xx4, yy4, rs, mPaint);
			canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

			mPaint.setColor(Color.rgb(0, 190, 150));
			canvas.drawCircle(xx5, yy5, rs, mPaint);
			canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
			
			mPaint.setColor(Color.rgb(0, 150, 0));
			canvas.drawCircle(xx6, yy6, rs, mPaint);
			canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

			mPaint.setColor(Color.rgb(0, 0, 230));
			canvas.drawCircle(xx7, yy7, rs, mPaint);
			canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
			
			mPaint.setColor(Color.rgb(100, 0, 190));
			canvas.drawCircle(xx8, yy8, rs, mPaint);
			canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

			mPaint.setColor(Color.rgb(0, 0, 150));
			canvas.drawCircle(xx9, yy9, rs, mPaint);
			canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);
			
			mPaint.setColor(Color.GRAY);
			mPaint.setTextSize(rs);
			canvas.drawText("Level " + level_next, 30, 30, mPaint);
			mPaint.setColor(Color.rgb(113,235, 100));
			canvas.drawRect(250, 400, 550, 480,
					mPaint);
		}
	}
}
