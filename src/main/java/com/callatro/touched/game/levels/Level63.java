/*
 * Runs a four-circle variant of the same join-the-circles level as a view. The constructor paints
 * the background, the numbered circles (circles 1 and 3 drawn larger), a label and a green bar
 * into an offscreen bitmap. On each move, checkLines reads the pixel under the first finger to
 * advance the static nball counter, save progress, or quit on a black or red pixel, and
 * checkGestures then draws the stroke and repaints the circles. Unlike the bounds check used
 * elsewhere, coordinates outside the bitmap are clamped onto its edge before the pixel is read.
 * Lifting a finger, touching a line or finishing all call System.exit(0).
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

public class Level63 extends View {

	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int level_next, levels_all;
	static float density;
	static int display_h_y;
	static int display_w_x;
	/**
	 * This static counter belongs to this class alone and runs from 1 to 4; each exit path resets
	 * it to 1.
	 */
	static int nball = 1;
	/**
	 * Fixed bitmap-pixel centres that are not scaled by density; circle 1 is at (300, 360) and
	 * circle 4 is at (70, 430).
	 */
	int xx1 = 300, yy1 = 360;
	int xx2 = 60, yy2 = 60;
	int xx3 = 720, yy3 = 90;
	int xx4 = 70, yy4 = 430;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	float zoom = 500; // Масштаб изображения
	Point position = new Point(0, 0); // Текущия позиция масштаба

	boolean drawingMode = false; // признак режима рисовалки
	Point cursor = new Point(0, 0); // Текущие координаты рисовалки

	Handler handler = new Handler();

	ArrayList<Finger> fingers = new ArrayList<Finger>();
	Bitmap image;
	Canvas canvas;

	Vibrator vibrator;
	Point lastTapPosition;
	long lastTapTime;
	
	public Level63(Context context, SharedPreferences levelRead,
			RelativeLayout rl) {
		super(context);

		density = this.getResources().getDisplayMetrics().density;
		display_h_y = this.getResources().getDisplayMetrics().heightPixels;
		display_w_x = this.getResources().getDisplayMetrics().widthPixels;

		setBackgroundColor(Color.GRAY);

		paint.setStrokeWidth(5 * density); // Ширина пера

		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888); // Создание хранилища для битмапа
		canvas = new Canvas(image); // Инициализация канвы

		// Фон выбирается по ширине экрана
		if (display_w_x <= 800) {
			canvas.drawBitmap(
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.bg_level_800x480_2), 0, 0, paint);
		}
		if (display_w_x > 800 && display_w_x < 1025) {
			canvas.drawBitmap(
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.bg_level_1024x768_2), 0, 0, paint);
		}
		if (display_w_x > 1024 && display_w_x <= 1280) {
			canvas.drawBitmap(
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.bg_level_1280x800_2), 0, 0, paint);
		}
		if (display_w_x > 1281) {
			canvas.drawBitmap(
					BitmapFactory.decodeResource(this.getResources(),
							R.drawable.bg_level_more_1280_2), 0, 0, paint);
		}

		// levels_all decides whether the unlock branch for 63 is taken.
		level_next = levelRead.getInt(LEVEL_NEXT, 0);
		levels_all = levelRead.getInt(LEVELS_ALL, 0);

		// Рисуем пронумерованные круги
		float r = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		// Circle 1 has radius 55 and circle 3 has radius 65, while circles 2 and 4 keep radius 40.
		// The grey ring radii in checkLines are these values plus 5.
		canvas.drawCircle(xx1, yy1, r + 15, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, r, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, r + 25, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, r, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);

		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	// Функция отрисовки
	protected void onDraw(Canvas canvas) {
		canvas.translate(position.x, position.y); // Смещаем начало канвасом
		canvas.scale(this.zoom / 500, this.zoom / 500); // Масштабируем
														// изображение

		canvas.drawBitmap(image, 0, 0, paint); // Выводим изображение в
												// нулевую координату канвыы

		if (drawingMode) { // если рисовалка

			int color = paint.getColor(); // запоминаем цвет пера
			paint.setColor(Color.RED); // и тут же изменяем
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth()
							+ 10, paint); // рисуем точку
			paint.setColor(color); // возвращаем цвет пера назад
		}
	}

	/**
	 * Presses add Finger entries, moves update them and run checkLines before checkGestures, and
	 * any lift resets nball and exits.
	 */
	@Override
	// Функция отлова нажатий на экран
	public boolean onTouchEvent(MotionEvent me) {
		final int pointerIndex = me.getActionIndex();
		final int pointerId = me.getPointerId(pointerIndex);
		final int maskedAction = me.getActionMasked();

		switch (maskedAction) {

		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			fingers.add(pointerIndex, new Finger(pointerId, (int) me.getX(),
					(int) me.getY()));

			break;
		}

		case MotionEvent.ACTION_MOVE: {

			for (int size = 0; size < fingers.size(); size++) {
				fingers.get(size).setNow((int) me.getX(size),
						(int) me.getY(size));
			}

			checkLines();

			checkGestures();

			invalidate();

			break;
		}

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {

			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		}
		}
		return true;

	}

	public void checkLines() {

		Finger finger = fingers.get(0);

		float x = (finger.Now.x - position.x) * 500 / zoom; // текущие
															// координаты
															// линии по х
		float y = (finger.Now.y - position.y) * 500 / zoom; // текущие
															// координаты
															// линии по y

		int velkX = Math.max(0, Math.min((int) x, image.getWidth() - 1));
		int velkY = Math.max(0, Math.min((int) y, image.getHeight() - 1));
		// Coordinates are clamped to the bitmap bounds when the finger leaves them.
		int curPixel = image.getPixel(velkX, velkY);

		int RED = 0xffff0000; // Линия
		int BLACK_LINES = 0xff000000; // Линия
		int RGB57 = 0xffe60000; // цвет круга 1
		int RGB1E = 0xffbe001e; // цвет круга 2
		int RGB25 = 0xff969600; // цвет круга 3
		int RGB17 = 0xff32e664; // цвет круга 4
		
		// These are ring radii, each 5 px larger than the circle it surrounds: 45 for radius 40,
		// 60 for radius 55 and 70 for radius 65.
		int diam = 45;
		int diam1 = 60;
		int diam4 = 70;

		if (fingers.size() > 0) {

			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, diam1, dPaint);

			// Each branch needs both the exact circle colour and the matching nball, so the
			// circles only count in order. Touching circle 4 early (0xff32e664 while nball is 2)
			// does nothing.
			if ((curPixel == RGB57) && (nball == 1)) { // 1 шарик
				nball = 2;
				canvas.drawCircle(xx2, yy2, diam, dPaint);
			}

			if ((curPixel == RGB1E) && (nball == 2)) { // 2 шарик
				nball = 3;
				canvas.drawCircle(xx3, yy3, diam4, dPaint);
			}

			if ((curPixel == RGB25) && (nball == 3)) { // 3 шарик
				nball = 4;
				canvas.drawCircle(xx4, yy4, diam, dPaint);
			}
			
			// Reaching circle 4 while nball is 4 raises both stored values to 63 only if fewer
			// levels were unlocked, then vibrates for 100 ms and exits.
			if ((curPixel == RGB17) && (nball == 4)) { // последний 4 шарик
				if (levels_all < 63) {
					levels_all = 63;
					level_next = 63;
					Game61_72.save_all_next();
				} else {
					Game61_72.save_next();
				}
				vibrator.vibrate(100);
				System.exit(0);
			}

			// The stroke drawn by checkGestures uses paint's default black colour, which is the
			// value this test treats as a line.
			if ((curPixel == BLACK_LINES) || (curPixel == RED)) { // если
																	// коснулись
																	// линий,
																	// то
																	// сброс
																	// и
																	// выход
				nball = 1;
				vibrator.vibrate(10);
				System.exit(0);
			}

		}
	}
	
	/**
	 * Draws the segment first and then repaints the circles with their larger radii, so the circle
	 * colours stay on top of the stroke for the next pixel check.
	 */
	public void checkGestures() {

		Finger finger = fingers.get(0); // получаем текущую точку
		float xb = (finger.Before.x - position.x) * 500 / zoom;
		float xn = (finger.Now.x - position.x) * 500 / zoom;
		float yb = (finger.Before.y - position.y) * 500 / zoom;
		float yn = (finger.Now.y - position.y) * 500 / zoom;

		canvas.drawLine(xb, yb, xn, yn, paint); // рисуем линию над
												// изображением

		cursor = finger.Now; // указатель

		float r = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		// These radii and colours must match the constructor's drawing and the constants in
		// checkLines.
		canvas.drawCircle(xx1, yy1, r + 15, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, r, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, r + 25, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, r, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}
}
