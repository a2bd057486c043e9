/*
 * Runs one connect-the-dots level as a touch-driven custom view: the constructor paints a
 * background, four numbered coloured circles and a level label into an off-screen bitmap, and
 * onDraw blits that bitmap scaled by zoom and shifted by position. Each finger move updates the
 * tracked fingers, then checkLines samples the bitmap pixel under the first finger and advances
 * the shared nball counter when the pixel matches the constant for the circle due next.
 * checkGestures then paints the new stroke segment and repaints the circles. Finishing circle 4
 * saves progress through Game73_84, while a black or red pixel or a lifted finger resets nball;
 * each of these vibrates and ends the process.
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

public class Level77 extends View {

	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT", LEVELS_ALL = "LEVELS_ALL";
	/**
	 * Circle centres in bitmap pixels; the same values are used to draw each circle, to cover it
	 * in grey and to place its number.
	 */
	int xx1=300;
	int yy1=360;
	int xx2=60;
	int yy2=60;
	int xx3=720;
	int yy3=90;
	int xx4=70;
	int yy4=430;

	private int levels_all, level_next;

	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Handler handler = new Handler();
	/**
	 * Static, so every Level77 instance shares these; nball is the number of the circle that must
	 * be reached next, from 1 to 4.
	 */
	static float density;
	static int display_h_y;
	static int display_w_x;
	static int nball = 1;
	Bitmap image;
	/**
	 * Draws into image, not onto the screen; onDraw's parameter of the same name is a different
	 * Canvas.
	 */
	Canvas canvas;
	Paint paint = new Paint();
	/**
	 * The scale factor is zoom / 500, so 500 means 1:1; with position (0,0), a touch at (300,360)
	 * maps to bitmap pixel (300,360).
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	/**
	 * Kept in pointer-index order so that entry j lines up with e.getX(j) in ACTION_MOVE.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	long lastTapTime;
	Point lastTapPosition;
	Vibrator vibrator;

	public Level77(Context context, final SharedPreferences settings, final RelativeLayout RL_level) {
		super(context);

		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		
		setBackgroundColor(Color.GRAY);
		
		paint.setStrokeWidth(5 * density);
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		// Background chosen by display width, e.g. 1080 falls in the 1025–1280 range and uses the
		// 1280x800 image.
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

		// Both values default to 0 when the keys are absent.
		level_next = settings.getInt("LEVEL_NEXT", 0);
		levels_all = settings.getInt(LEVELS_ALL, 0);
		float r=40;
		
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		// create an antialised paint style for our circles
		
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));		
		canvas.drawCircle(xx1, yy1, 55, mPaint);
		canvas.drawText("1", xx1-10, yy1+10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));		
		canvas.drawCircle(xx2, yy2, r, mPaint);
		canvas.drawText("2", xx2-10, yy2+10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));		
		canvas.drawCircle(xx3, yy3, 65, mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));		
		canvas.drawCircle(xx4, yy4, r, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText(("Level "+level_next), 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Translate then scale shows bitmap point p at position + p*zoom/500; checkLines and
		// checkGestures apply the inverse to map touches.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		if (drawingMode) {
			int col = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle(((cursor.x - position.x) * 500 / zoom),((cursor.y - position.y) * 500 / zoom), paint.getStrokeWidth() + 10, paint);
			paint.setColor(col);
		}
	}

  
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int i = e.getPointerId(e.getActionIndex());
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Falls through on purpose: a fresh gesture empties the list and then adds its first
			// finger like any other pointer.
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(e.getActionIndex(), new Finger(i, (int) e.getX(), (int) e.getY()));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int j = 0; j < fingers.size(); j++) {
				fingers.get(j).setNow((int) e.getX(j), (int) e.getY(j));
			}
			// The pixel is read before checkGestures paints the new segment, so the finger's own
			// newest stroke is not what gets sampled.
			checkLines();
			checkGestures();
			invalidate();
			break;
		// Lifting any finger ends the attempt, so the path has to be drawn in one stroke.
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
		// Clamps to the bitmap, e.g. x = -5 reads column 0 and x = width + 3 reads column width -
		// 1.
		int a = Math.max(0, Math.min(image.getWidth() - 1, (int) x));
		int b = Math.max(0, Math.min(image.getHeight() - 1, (int) y));
		int po = image.getPixel(a, b);
		int r=Color.RED;
		int t = Color.BLACK;
		int p1 = -1703936;
		int p2 = -4325346;
		int p3 = -6908416;
		int p4 = -13441436;
		if (fingers.size() > 0) {
			int r1=45;
			dPaint.setColor(Color.GRAY);
			// Radius 60 fully covers circle 1 (radius 55), and this happens on every move before
			// any test.
			canvas.drawCircle(xx1 , yy1, 60, dPaint);
			// po is fixed for this call and p1–p4 are distinct, so at most one of these tests
			// passes: nball moves forward by at most one circle per move event.
			if (po == p1 && nball == 1) {
				nball = 2;
				canvas.drawCircle(xx2, yy2, r1, dPaint);
			}
			if (po == p2 && nball == 2) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, 70, dPaint);
			}
			if (po == p3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, r1, dPaint);
			}
			if (po == p4 && nball == 4) {
				// Only the first clear of level 77 raises the stored counters through
				// save_all_next; replays call save_next instead.
				if (levels_all < 77) {
					levels_all = 77;
					level_next = 77;

					Game73_84.save_all_next();
					
				} else {
					Game73_84.save_next();
				}

				vibrator.vibrate(100);
				System.exit(0);
			}
			// The stroke paint keeps Paint's default black colour, so the black test also catches
			// a pixel already covered by an earlier stroke.
			if (po == t || po == r) {
				nball = 1;// проминать от начала
				vibrator.vibrate(10);
				System.exit(0);
			}
		}
	}

	public void checkGestures() {
		Finger f = fingers.get(0);
		float sx = ((f.Before.x - position.x) * 500) / zoom;
		float nx = ((f.Now.x - position.x) * 500) / zoom;
		float sy = ((f.Before.y - position.y) * 500) / zoom;
		float ny = ((f.Now.y - position.y) * 500) / zoom;
		canvas.drawLine(sx, sy, nx, ny, paint);
		// Shares the Finger's Point object rather than copying it, so cursor follows later changes
		// to Now.
		cursor = f.Now;
		float r=40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		// create an antialised paint style for our circles
		
		mPaint.setAntiAlias(true);
		// Repaints every circle and label with the constructor's colours and sizes so that strokes
		// drawn across them do not stay on top.
		mPaint.setColor(Color.rgb(230, 0, 0));		
		canvas.drawCircle(xx1, yy1, 55, mPaint);
		canvas.drawText("1", xx1-10, yy1+10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));		
		canvas.drawCircle(xx2, yy2, r, mPaint);
		canvas.drawText("2", xx2-10, yy2+10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));		
		canvas.drawCircle(xx3, yy3, 65, mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));		
		canvas.drawCircle(xx4, yy4, r, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText(("Level "+level_next), 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}
}
