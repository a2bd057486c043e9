/*
 * Runs one trace-the-balls level on a full-screen bitmap, `image`, that the constructor paints
 * with a width-matched background, four numbered coloured balls, a level label and a green bar.
 * Each move event goes from onTouchEvent to checkLines, which reads the bitmap pixel under the
 * first finger and advances the static `nball` counter when the next ball's colour is hit. Then
 * checkGestures paints the finger's trail into the same bitmap and repaints the balls, and
 * invalidate lets onDraw blit the bitmap. Finishing ball 4 in order, lifting any finger or
 * touching red or black ends the process.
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

public class Level110 extends View
{
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT  = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int level_next;
	private int levels_all;
	public SharedPreferences mSettings;
	Bitmap image;
	/**
	 * Ball centres are in bitmap pixels; checkLines uses the same values to paint its grey covers,
	 * so a centre moved here must keep its ball's drawn colour, and its number in checkLines'
	 * order.
	 */
	int xx1=300;
	int yy1=360;
	int xx2=60;
	int yy2=60;
	int xx3=720;
	int yy3=90;
	int xx4=70;
	int yy4=430;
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
	 * Static, so the step reached lives on in the class for the whole process, not per view; each
	 * loss path puts it back to 1 before exiting.
	 */
	static int nball=1;

	@SuppressWarnings("deprecation")
	public Level110(final Context context, SharedPreferences level_all, RelativeLayout rl) {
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
			// The background is picked by screen width: a 720-wide screen gets the 800x480 picture
			// and a 1080-wide one the 1280x800 picture.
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
		// Both keys default to 0 when absent; level_next only feeds the label, while levels_all
		// decides which save call finishing makes.
		level_next = level_all.getInt(LEVEL_NEXT, 0);
		levels_all = level_all.getInt(LEVELS_ALL, 0);

		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true); // делается сглаживание
		fPaint.setTextSize(40f);

		int r = 40;
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		// Color.rgb(230, 0, 0) packs to 0xFFE60000, which is the value checkLines compares as
		// color3, so each ball's paint colour here and its constant there must change together.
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
		mPaint.setTextSize(40f);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		// Color.rgb(113, 235, 100) is not among the colours checkLines tests, so touching this bar
		// neither scores nor loses.
		canvas.drawRect(250, 400, 550, 480, mPaint);
		this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Applies the pan offset and the zoom / 500 scale before blitting, so with zoom 500 and
	 * position (0,0) the bitmap maps 1:1 to the screen. The red cursor marker goes onto the view
	 * canvas, not into `image`, so the pixel test never sees it.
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
		// ACTION_DOWN falls through on purpose: it empties the list and then adds the first finger
		// just as a later pointer would be added.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(),(int) event.getY()));
			break;
		case MotionEvent.ACTION_POINTER_UP:
		// Any finger lifted ends the level at once, with a 30 ms vibration.
		case MotionEvent.ACTION_UP:
			// lifting a finger loses the level
			nball = 1;
			this.vibrator.vibrate(30);
			System.exit(0);
			break;
		case MotionEvent.ACTION_MOVE:
			// Each stored finger is updated from the pointer at the same index, so the list order
			// must follow the event's pointer indices.
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int) event.getX(i),
						(int) event.getY(i));
			}
			// Order matters: the pixel test reads the bitmap before checkGestures draws the new
			// trail segment and repaints the balls over it.
			checkLines();
			checkGestures();
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * Hit-tests only the first finger by reading the ARGB value of the bitmap pixel under it and
	 * comparing it to exact ball colours. Antialiased edges therefore don't match, only a ball's
	 * solid interior does.
	 */
	public void checkLines() {
		Finger f = fingers.get(0);
		// Undoes pan and zoom; with the defaults a touch at (300,360) reads pixel (300,360), the
		// centre of ball 1.
		float x2 = (f.Now.x - position.x) * 500 / zoom;
		float y2 = (f.Now.y - position.y) * 500 / zoom;
		int xt=(int)x2,yt=(int)y2;

		int color1=Color.RED,color2=Color.BLACK,color3=0xFFE60000,color4=0xFFBE001E,
				color5=0xFF969600,color6=0xFF32E664;
		if (fingers.size() > 0) {

			// getPixel throws outside the bitmap, so a finger off the image skips the test for
			// this move.
			if (xt < 0 || yt < 0 || xt >= image.getWidth() || yt >= image.getHeight()) return;
			int id = image.getPixel(xt, yt);
			int ri=45;
			dPaint.setColor(Color.GRAY);
			// Each cover uses radius 45 plus the ball's extra, 5 px wider than the ball, so
			// antialiased rims are hidden too.
			canvas.drawCircle(xx1, yy1, ri+15, dPaint);
			// The tests run one after another but one pixel value matches at most one colour, so a
			// single move advances nball by at most one step. A ball touched out of order, such as
			// ball 3 while nball is 1, is ignored.
			if (id == color3 && nball==1){
				nball=2;
				canvas.drawCircle(xx2, yy2, ri, dPaint);
			}
			if (id == color4 && nball==2){
				nball=3;
				canvas.drawCircle(xx3, yy3, ri+25, dPaint);
			}
			if (id == color5 && nball==3){
				nball=4;
				canvas.drawCircle(xx4, yy4, ri, dPaint);
			}
			// Reaching ball 4 in order completes the level: save_all_next is called when
			// levels_all is below 110, otherwise save_next, then a 100 ms vibration and exit.
			if (id == color6 && nball==4){
				if(levels_all<110){
					levels_all=110;
					level_next=110;
					Game109_120.save_all_next();
				}else {
					Game109_120.save_next();
				}
				this.vibrator.vibrate(100);
				System.exit(0);
			}
			// Black is the default colour of `paint`, which draws the trail, so crossing one's own
			// trail loses, as does pure red (0xFFFF0000), which is not the 0xFFE60000 of ball 1.
			if (id == color2 || id == color1){
				nball=1;
				this.vibrator.vibrate(10);
				System.exit(0);
			}
		}
	}

	/**
	 * Draws the segment from the finger's Before point to its Now point into `image`, mapped the
	 * same way as the hit test, and keeps Now as the cursor for onDraw.
	 */
	public void checkGestures() {
		Finger f = fingers.get(0);
		float x1 = (f.Before.x - position.x) * 500 / zoom;
		float x2 = (f.Now.x - position.x) * 500 / zoom;
		float y1 = (f.Before.y - position.y) * 500 / zoom;
		float y2 = (f.Now.y - position.y) * 500 / zoom;
		canvas.drawLine(x1, y1, x2, y2,paint);
		cursor = f.Now;
		// Repaints every ball, number, label and bar on top of the new trail segment, so the ball
		// colours read by the next pixel test stay intact.
		int r = 40;
			fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true);
			fPaint.setTextSize(40f);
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
			mPaint.setTextSize(40f);
			canvas.drawText("Level " + level_next, 30, 30, mPaint);
			mPaint.setColor(Color.rgb(113, 235, 100));
			canvas.drawRect(250, 400, 550, 480, mPaint);

	}
}
