/*
 * Runs a five-ball level of the connect-the-balls game as a full-screen view that draws into its
 * own bitmap. Touch moves drive two steps, pixel testing then stroke drawing, against the static
 * nball counter. Reaching ball 5 saves progress through Game37_48 and exits. Lifting a finger, or
 * landing on a black or red pixel, also exits.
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
 * The off-screen bitmap built in the constructor is both what is shown and what is sampled for hit
 * testing.
 */
public class Level38 extends View {
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	static float density;
	static int display_w_x;
	static int display_h_y;
	public static final String APP_PREFERENCES = "appdata"; // имя файла
															// настроек
	public SharedPreferences mSettings;
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private int levels_all;
	private int level_next;

	/**
	 * Static progress counter for this level, from 1 to 5. It is reset to 1 on a finger lift or a
	 * line hit.
	 */
	static int nball = 1;
	/**
	 * Four balls sit near the corners and ball 5 is near the centre at (400,240). The finger must
	 * visit them in index order.
	 */
	int xx1 = 100, yy1 = 100, xx2 = 700, yy2 = 400, xx3 = 100, yy3 = 400,
			xx4 = 700 , yy4 = 100, xx5 = 400, yy5 = 240;
	Paint paint = new Paint();
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	Point lastTapPosition;
	long lastTapTime;
	Bitmap image;
	Vibrator vibrator;
	Canvas canvas;

	public Level38(Context context, SharedPreferences mSettings, RelativeLayout layout) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		display_h_y=getResources().getDisplayMetrics().heightPixels;
		display_w_x=getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);

		paint.setStrokeWidth(5 * density);

		// Создаем полотно в памяти
		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888);

		// Крепим холст к полотну
		canvas = new Canvas(image);
		// Width brackets choose the background: at most 800, 801 to 1024, 1025 to 1280, and above
		// 1281 px.
		if(display_w_x<=800)
			canvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.bg_level_800x480_2),
					0, 0, paint);
		if (display_w_x > 800 && display_w_x < 1025)
			canvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.bg_level_1024x768_2),
					0, 0, paint);
		if (display_w_x > 1024 && display_w_x <= 1280)
			canvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.bg_level_1280x800_2),
					0, 0, paint);
		if (display_w_x > 1281)
			canvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.bg_level_more_1280_2),
					0, 0, paint);
		// ---------------Датчики-----------------------------------------------------------------------
		level_next=mSettings.getInt(LEVEL_NEXT,0);
		// A missing key reads as 0. On that first run the label shows "Level 0" until progress is
		// saved.
		levels_all=mSettings.getInt(LEVELS_ALL,0);
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, 40, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, 40, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, 40, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, 40, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, 40, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		// The label is drawn in grey at baseline y=30, so 40 px text rises partly above the top
		// edge.
		canvas.drawText("Level "+level_next, 30, 30, mPaint);
		//-------------- Кнопка-----------------------------------------------------------------------
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	// Рисуем онбходимое на гашем канвасе
	protected void onDraw(Canvas canvas) {
		canvas.translate(position.x, position.y);
		// zoom/500 is 1.0 at the initial zoom, so the bitmap is shown unscaled.
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);

		if (drawingMode) {
			int old = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom,
					paint.getStrokeWidth() + 10, paint);
			paint.setColor(old);
		}
	}
	
	@Override
	// Считываем события касания экрана
	public boolean onTouchEvent(MotionEvent event) {
		int pointerId = event.getPointerId(event.getActionIndex());
		switch (event.getActionMasked()) {

		// Deliberate fall-through: ACTION_DOWN empties the list and then shares the insert with
		// ACTION_POINTER_DOWN.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(event.getActionIndex(),
					new Finger(pointerId, (int) event.getX(),
							(int) event.getY()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			 // Any lift ends the attempt: the counter returns to 1, a 30 ms buzz plays and the
			 // process exits.
			 nball=1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int) event.getX(i),
						(int) event.getY(i));
			}
			// Sampling before drawing means the pixel read is never the segment added by this same
			// event.
			checkLines();
			checkGestures();
			// отрисовали
			invalidate();
			break;
		}

		return true;
	}

	public void checkLines() {
		Finger f1 = fingers.get(0);
		float x1 = ((f1.Now.x - position.x) * 500 / zoom);
		float y1 = ((f1.Now.y - position.y) * 500 / zoom);
		// Truncation toward zero maps -0.5 to 0, so only values of -1 or below fail the bounds
		// test.
		int X1 = (int) x1;
		int Y1 = (int) y1;
		// A touch mapped outside the bitmap ends the check early, skipping both the ball tests and
		// the line test.
		if (X1 < 0 || Y1 < 0 || X1 >= image.getWidth() || Y1 >= image.getHeight()) return;
		int g = image.getPixel(X1, Y1);
		// Exact ARGB values; a pixel blended at a ball's antialiased edge will not equal them.
		int Pi1 = -1703936;
		int Pi2 = -4325346;
		int Pi3 = -6908416;
		int Pi4 = -13441436;
		int Pi5 = -16728426;
		int red = Color.RED; // цвет линии 
		int border = Color.BLACK; // цвет линии 

		if (fingers.size() > 0) {
			int dRad = 45;
			dPaint.setColor(Color.GRAY);
			// The grey radius-45 disc behind ball 1 is drawn on every move before any test.
			canvas.drawCircle(xx1, yy1, dRad, dPaint);

			// Each match greys the next ball's outline and moves the counter on by one.
			if (g == Pi1 && nball == 1) {
				nball = 2;
				canvas.drawCircle(xx2, yy2, dRad, dPaint);

			}
			if (g == Pi2 && nball == 2) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, dRad, dPaint);

			}
			if (g == Pi3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, dRad, dPaint);

			}
			if (g == Pi4 && nball == 4) {
				nball = 5;
				canvas.drawCircle(xx5, yy5, dRad, dPaint);

			}
			if (g == Pi5 && nball == 5) {
				// The first completion raises both progress values to 38 and calls save_all_next;
				// otherwise only save_next runs.
				if (levels_all < 38) {
					levels_all = 38;
					level_next = 38;
					Game37_48.save_all_next();
				} else {
					Game37_48.save_next();
				}
				vibrator.vibrate(100);System.exit(0);
				
				
			}

			// Because the stroke paint is black, crossing an earlier part of the stroke also fails
			// the level.
			if (g == border || g == red) { // если коснулись линии
				nball = 1;
				vibrator.vibrate(10);System.exit(0);
			}
		}

	}
	
	public void checkGestures() {
		// Получаем первый палец
		Finger f1 = fingers.get(0);
		// Before and Now are both mapped to bitmap space, so the segment lines up with the hit
		// test.
		float x1 = ((f1.Before.x - position.x) * 500 / zoom);
		float x2 = ((f1.Now.x - position.x) * 500 / zoom);
		float y1 = ((f1.Before.y - position.y) * 500 / zoom);
		float y2 = ((f1.Now.y - position.y) * 500 / zoom);
		// Рисуем линию
		canvas.drawLine(x1, y1, x2, y2, paint);
		// The same Point instance is shared, so the cursor follows Now without copying.
		cursor = f1.Now;
		float dRad = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		
		mPaint.setAntiAlias(true);
		// The balls are repainted over the stroke each move so their colours stay exact for the
		// next pixel test.
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, dRad, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRad, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRad, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRad, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRad, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+level_next, 30, 30, mPaint);
		//---------- Кнопка-------------------------------------------------------------------------
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);

	}
}
