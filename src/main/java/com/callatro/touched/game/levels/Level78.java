/*
 * Runs a six-circle version of the same connect-the-dots level as a custom view that draws into an
 * off-screen bitmap and displays it scaled by zoom and offset by position. Touches are tracked in
 * fingers, and each move event first calls checkLines, which maps the first finger into bitmap
 * coordinates, skips off-bitmap points and compares the pixel colour with one constant per circle
 * to step the shared nball counter from 1 to 6. Next checkGestures draws the stroke segment and
 * repaints circles 1–6, and invalidate shows the result. Reaching circle 6 saves progress through
 * Game73_84; touching a black or red pixel, or lifting a finger, resets nball. Each ending
 * vibrates and exits the process.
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

public class Level78 extends View {

	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT", LEVELS_ALL = "LEVELS_ALL";
	/**
	 * Centres of the numbered circles in bitmap pixels. Only pairs 1–6 are drawn or tested in the
	 * code shown here.
	 */
	int xx1=720;
	int yy1=65;
	int xx2=150;
	int yy2=420;
	int xx3=600;
	int yy3=340;
	int xx4=50;
	int yy4=80;
	int xx5=400;
	int yy5=200;
	int xx6=200;
	int yy6=100;
	int xx7=700;
	int yy7=300;
	int xx8=200;
	int yy8=280;
	int xx9=400;
	int yy9=300;

	private int levels_all, level_next;

	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Handler handler = new Handler();
	static float density;
	static int display_h_y;
	static int display_w_x;
	/**
	 * Static and shared by all instances; holds which circle (1–6) must be reached next. It is
	 * reset to 1 on every failure path.
	 */
	static int nball = 1;
	Bitmap image;
	/**
	 * Off-screen canvas over image. The strokes, the circles and the grey cover-ups all accumulate
	 * here between frames.
	 */
	Canvas canvas;
	Paint paint = new Paint();
	/**
	 * Divided by 500 to give the display scale, so the default 500 draws the bitmap at 1:1.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	long lastTapTime;
	Point lastTapPosition;
	Vibrator vibrator;

	public Level78(Context context, final SharedPreferences settings, final RelativeLayout RL_level) {
		super(context);

		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		
		setBackgroundColor(Color.GRAY);
		
		paint.setStrokeWidth(5 * density);
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		// The background is picked from the display width alone, e.g. a width of 720 satisfies the
		// first test and uses the 800x480 image.
		if (display_w_x <= 800) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_800x480_2), 0, 0, paint);
		}
		if (display_w_x > 800 && display_w_x < 1025) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1024x768_2), 0, 0, paint);
		}
		if (display_w_x > 1024 && display_w_x <= 1280) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1280x800_2), 0, 0, paint);
		}
		if (display_w_x > 1281) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_more_1280_2), 0, 0, paint);
		}

		// Missing keys give 0, so a first run shows "Level 0" and any completion counts as a new
		// best.
		level_next = settings.getInt("LEVEL_NEXT", 0);
		levels_all = settings.getInt(LEVELS_ALL, 0);
		float r=40;
		
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		// create an antialised paint style for our circles
		
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));		
		// All six circles use radius 40, and the later grey cover of radius 45 hides each one
		// completely.
		canvas.drawCircle(xx1, yy1, r, mPaint);
		canvas.drawText("1", xx1-10, yy1+10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));		
		canvas.drawCircle(xx2, yy2, r, mPaint);
		canvas.drawText("2", xx2-10, yy2+10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));		
		canvas.drawCircle(xx3, yy3, r, mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));		
		canvas.drawCircle(xx4, yy4, r, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));		
		canvas.drawCircle(xx5, yy5, r, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));		
		canvas.drawCircle(xx6, yy6, r, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);
		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText(("Level "+level_next), 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Translate, then scale by zoom/500. A bitmap pixel p lands on screen at position +
		// p*zoom/500, the inverse of the mapping checkLines uses.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		if (drawingMode) {
			int col = paint.getColor();
			paint.setColor(Color.RED);
			// Converts the screen cursor back to bitmap space because the canvas is already
			// translated and scaled.
			canvas.drawCircle(((cursor.x - position.x) * 500 / zoom),((cursor.y - position.y) * 500 / zoom), paint.getStrokeWidth() + 10, paint);
			paint.setColor(col);
		}
	}

// Обработчик сенсорных событий
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int i = e.getPointerId(e.getActionIndex());
		switch (e.getActionMasked()) {
		// Intentional fall-through: the first finger clears any stale entries and is then added by
		// the pointer-down code.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(e.getActionIndex(), new Finger(i, (int) e.getX(), (int) e.getY()));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int j = 0; j < fingers.size(); j++) {
				// Assumes the list order matches the event's pointer indices, which the
				// index-based add in ACTION_POINTER_DOWN keeps.
				fingers.get(j).setNow((int) e.getX(j), (int) e.getY(j));
			}
			// Order matters: the hit test samples the bitmap before checkGestures paints the new
			// segment and repaints the circles.
			checkLines();
			checkGestures();
			invalidate();
			break;
		// Any finger leaving the screen resets progress and exits, even with a second finger still
		// down.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			nball = 1;// проминать от начала
			vibrator.vibrate(30);
			System.exit(0);
		}
		return true;
	}
	
	public void checkLines() {
		Finger f = fingers.get(0);
		float x = ((f.Now.x - position.x) * 500) / zoom;
		float y = ((f.Now.y - position.y) * 500) / zoom;
		// Truncates toward zero, so x = 12.9 reads column 12 and x = -0.5 becomes 0 and passes the
		// bounds test.
		int a = (int) x;
		int b = (int) y;
		// Out-of-bitmap touches are ignored for this move event, leaving nball unchanged and
		// skipping the grey-out below.
		if (a < 0 || b < 0 || a >= image.getWidth() || b >= image.getHeight()) {
			return;
		}
		// ARGB colour of the bitmap pixel under the finger, compared for exact equality with the
		// constants below.
		int po = image.getPixel(a, b);
		int r=Color.RED;
		int t = Color.BLACK;
		int p1 = -1703936;
		int p2 = -4325346;
		int p3 = -6908416;
		int p4 = -13441436;
		int p5 = -16728426;
		int p6 = -16738816;
		
		if (fingers.size() > 0) {
			
			int r1=45;
			dPaint.setColor(Color.GRAY);
			// Circle 1 is greyed on every in-bounds move, before the sequence tests run.
			canvas.drawCircle(xx1 , yy1, r1, dPaint);
			
			// Each test needs both the matching pixel and the expected nball. Because po is fixed
			// and p1–p6 are distinct, one call can advance at most one step, e.g. from 3 to 4 when
			// po equals p3.
			if (po == p1 && nball == 1) {// если 1 и выполнено условие
				nball = 2;
				canvas.drawCircle(xx2, yy2, r1, dPaint);
			}
			if (po == p2 && nball == 2) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, r1, dPaint);
			}
			if (po == p3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, r1, dPaint);
			}
			if (po == p4 && nball == 4) {
				nball = 5;
				canvas.drawCircle(xx5, yy5, r1, dPaint);
			}
			if (po == p5 && nball == 5) {
				nball = 6;
				canvas.drawCircle(xx6, yy6, r1, dPaint);
			}
			if (po == p6 && nball == 6) {
				// levels_all below 78 means this is the first clear, so both counters jump to 78
				// and save_all_next is used; otherwise only save_next runs.
				if (levels_all < 78) {
					levels_all = 78;
					level_next = 78;

					Game73_84.save_all_next();
					
				} else {
					Game73_84.save_next();
				}
				vibrator.vibrate(100);
				System.exit(0);
			}
			// Checked after the sequence tests. Black also matches stroke pixels, since paint is
			// never given a lasting colour.
			if (po == t || po == r) {
				nball = 1;// проминать от начала
				vibrator.vibrate(10);
				System.exit(0);
			}
		}
	}

	public void checkGestures() {
		Finger f = fingers.get(0);
		// Before and Now are mapped into bitmap coordinates with the same formula as checkLines,
		// so the segment lines up with the sampled pixels.
		float sx = ((f.Before.x - position.x) * 500) / zoom;
		float nx = ((f.Now.x - position.x) * 500) / zoom;
		float sy = ((f.Before.y - position.y) * 500) / zoom;
		float ny = ((f.Now.y - position.y) * 500) / zoom;
		canvas.drawLine(sx, sy, nx, ny, paint);
		// Aliases f.Now instead of copying it, so onDraw's marker tracks the finger's latest
		// recorded point.
		cursor = f.Now;
		float r=40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		// create an antialised paint style for our circles
		
		mPaint.setAntiAlias(true);
		// Redraws circles 1–6 at full colour each move so the stroke just drawn does not cover
		// them. Because this runs after checkLines, circle 1 reappears in red.
		mPaint.setColor(Color.rgb(230, 0, 0));		
		canvas.drawCircle(xx1, yy1, r, mPaint);
		canvas.drawText("1", xx1-10, yy1+10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));		
		canvas.drawCircle(xx2, yy2, r, mPaint);
		canvas.drawText("2", xx2-10, yy2+10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));		
		canvas.drawCircle(xx3, yy3, r, mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));		
		canvas.drawCircle(xx4, yy4, r, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));		
		canvas.drawCircle(xx5, yy5, r, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));		
		canvas.drawCircle(xx6, yy6, r, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);
		
		// Repaints the level label and the green bar, matching what the constructor drew.
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText(("Level "+level_next), 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}

}
