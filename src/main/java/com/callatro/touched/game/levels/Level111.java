/*
 * Runs a longer trace-the-balls level: the constructor paints six numbered balls with distinct
 * solid colours onto a full-screen bitmap, over a background chosen by screen width. On each move,
 * checkLines maps the first finger into bitmap pixels and compares the pixel colour with the next
 * ball in order, advancing the static counter `nball`. checkGestures then draws the trail segment
 * and repaints every ball. Visiting balls 1 to 6 in order saves progress and exits. Lifting any
 * finger or touching red or black exits at once.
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

public class Level111 extends View
{
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT  = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int level_next;
	private int levels_all;
	public SharedPreferences mSettings;
	Bitmap image;
	/**
	 * Bitmap-pixel centres; checkLines repaints grey covers at the same points, so moving a ball
	 * means keeping these in step with its colour constant there.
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
	 Vibrator vibrator;
	Paint mPaint = new Paint();
	Paint fPaint = new Paint();
	Paint paint = new Paint();
	Paint dPaint = new Paint();
	Canvas canvas;

	static float density;
	static int display_h_y;
	static int display_w_x;
	float zoom = 500;
	Point position = new Point(0, 0); // координаты перемещения
	Point lastTapPosition;
	long lastTapTime;
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	/**
	 * Static, so the reached step is shared by every Level111 view in the process; each loss path
	 * resets it to 1 before exiting.
	 */
	static int nball=1;

	@SuppressWarnings("deprecation")
	public Level111(final Context context, SharedPreferences level_all, RelativeLayout rl) {
		super(context);



		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5 * density);
		// game field bitmap


		image = Bitmap.createBitmap(display_w_x, (int) (display_h_y),
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		// game field background

		if (display_w_x <= 800) {
			// Width decides the background: 800 or less gets the 800x480 picture, and 1200 gets
			// the 1280x800 one.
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
		} // проверка level_next
		// Missing keys read as 0; levels_all chooses between the two save calls once the level is
		// finished.
		level_next = level_all.getInt(LEVEL_NEXT, 0);
		levels_all = level_all.getInt(LEVELS_ALL, 0);

		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true); // делается сглаживание
		fPaint.setTextSize(40f);

		int r = 40;
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		// Every ball here uses the plain radius 40, and checkLines covers them with radius 45,
		// which also hides the antialiased rim.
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

		// Color.rgb(0, 190, 150) packs to 0xFF00BE96 and rgb(0, 150, 0) to 0xFF009600, the color7
		// and color8 values checkLines expects for balls 5 and 6.
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, r, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, r, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40f);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		// This bar's colour, 0xFF71EB64, matches no checked constant, so the finger may cross it
		// freely.
		canvas.drawRect(250, 400, 550, 480, mPaint);
		this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Shifts by `position` and scales by zoom / 500 before blitting; the cursor ring is drawn only
	 * on this view canvas, never into `image`.
	 */
	protected void onDraw(Canvas canvas) {
		canvas.translate(position.x, position.y); // смещение из - за zoom и
													// перемещений
		canvas.scale(zoom / 500, zoom / 500); // освобождения от zoom
		canvas.drawBitmap(image, 0, 0, paint); // рисуем bitmap
		if (drawingMode) {
			int color = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth()
							+ 10, paint);
			paint.setColor(color);
		}
	}

	public boolean onTouchEvent(final MotionEvent event) {
		int id = event.getPointerId(event.getActionIndex());
		switch (event.getActionMasked()) {
		// The missing break is intended: a fresh gesture clears old fingers, then stores the first
		// one like any pointer-down.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(),(int) event.getY()));
			break;
		case MotionEvent.ACTION_POINTER_UP:
		// Any pointer lift counts as a loss: nball goes back to 1, the phone vibrates 30 ms and
		// the process exits.
		case MotionEvent.ACTION_UP:
			// lifting a finger loses the level
			nball = 1;
			this.vibrator.vibrate(30);
			System.exit(0);
			break;
		case MotionEvent.ACTION_MOVE:
			// Pointer index i updates list slot i, so the list must stay ordered like the event's
			// pointers.
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int) event.getX(i),
						(int) event.getY(i));
			}
			// The pixel test must run before checkGestures paints the new segment, or it would
			// read the trail colour under the finger instead of the ball.
			checkLines();
			checkGestures();
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * Compares the exact ARGB value under the first finger with the next expected ball colour.
	 * Only a ball's solid interior matches, because antialiased edge pixels differ.
	 */
	public void checkLines() {
		Finger f = fingers.get(0);
		float x2 = (f.Now.x - position.x) * 500 / zoom;
		float y2 = (f.Now.y - position.y) * 500 / zoom;
		int xt=(int)x2,yt=(int)y2;

		int color1=Color.RED,color2=Color.BLACK,color3=0xFFE60000,color4=0xFFBE001E,
				color5=0xFF969600,color6=0xFF32E664, color7=0xFF00BE96,color8=0xFF009600;
		// The bounds are part of the guard because getPixel rejects coordinates outside the
		// bitmap; with zoom 500 and no pan, a touch at (720,65) reads ball 1's centre.
		if (fingers.size() > 0 && xt >= 0 && yt >= 0 && xt < image.getWidth() && yt < image.getHeight()) {

			int id = image.getPixel(xt, yt);
			int ri=45;
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, ri, dPaint);
			// The order is kept by pairing each colour with one nball value: touching ball 4 while
			// nball is 2 matches no branch. One pixel can satisfy at most one branch, so one move
			// advances nball by at most one step.
			if (id == color3 && nball==1){
				nball=2;
				canvas.drawCircle(xx2, yy2, ri, dPaint);
			}
			if (id == color4 && nball==2){
				nball=3;
				canvas.drawCircle(xx3, yy3, ri, dPaint);
			}
			if (id == color5 && nball==3){
				nball=4;
				canvas.drawCircle(xx4, yy4, ri, dPaint);
			}
			if (id == color6 && nball==4){
				nball=5;
				canvas.drawCircle(xx5, yy5, ri, dPaint);
			}
			if (id == color7 && nball==5){
				nball=6;
				canvas.drawCircle(xx6, yy6, ri, dPaint);
			}
			// The sixth ball in order finishes the level: save_all_next when levels_all is under
			// 111, save_next otherwise, then a 100 ms vibration and exit.
			if (id == color8 && nball==6){
				if(levels_all<111){
					levels_all=111;
					level_next=111;
					Game109_120.save_all_next();
				}else {
					Game109_120.save_next();
				}
				this.vibrator.vibrate(100);
				System.exit(0);
			}
			// The trail is drawn with `paint`, whose colour is the default black, so touching an
			// earlier stroke loses; pure red 0xFFFF0000 also loses, unlike ball 1's 0xFFE60000.
			if (id == color2 || id == color1){
				nball=1;
				this.vibrator.vibrate(10);
				System.exit(0);
			}
		}
	}

	/**
	 * Adds the segment between the finger's Before and Now points to the bitmap in the same mapped
	 * coordinates as the hit test, then stores Now as the cursor for onDraw.
	 */
	public void checkGestures() {
		Finger f = fingers.get(0);
		float x1 = (f.Before.x - position.x) * 500 / zoom;
		float x2 = (f.Now.x - position.x) * 500 / zoom;
		float y1 = (f.Before.y - position.y) * 500 / zoom;
		float y2 = (f.Now.y - position.y) * 500 / zoom;
		canvas.drawLine(x1, y1, x2, y2,paint);
		cursor = f.Now;
		// The full repaint of all six balls, the label and the bar runs after each stroke, so
		// later pixel tests still find the ball colours on top of any trail.
		int r = 40;
			fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true);
			fPaint.setTextSize(40f);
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

			mPaint.setColor(Color.GRAY);
			mPaint.setTextSize(40f);
			canvas.drawText("Level " + level_next, 30, 30, mPaint);
			mPaint.setColor(Color.rgb(113, 235, 100));
			canvas.drawRect(250, 400, 550, 480, mPaint);

	}
}
