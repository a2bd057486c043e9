/*
 * Runs one level of a join-the-circles puzzle as a custom view. The constructor draws a
 * background, nine numbered coloured circles, a level label and a green bar into an offscreen
 * bitmap. onTouchEvent records fingers on press, and on each move it calls checkLines and then
 * checkGestures. checkLines reads the bitmap pixel under the first finger, then advances the
 * static nball counter, saves progress on the last circle, or quits on a line. checkGestures draws
 * the new stroke segment and repaints the circles into the same bitmap, and invalidate lets onDraw
 * copy that bitmap to the screen. Lifting any finger, touching a line or finishing the level all
 * end the process with System.exit(0).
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

public class Level62 extends View {

	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	/**
	 * level_next is only shown in the "Level N" label, and levels_all is only compared with 62
	 * when the level is finished.
	 */
	private int level_next, levels_all;
	/**
	 * These are static, so each time the constructor runs it overwrites them with the current
	 * display metrics.
	 */
	static float density;
	static int display_h_y;
	static int display_w_x;
	/**
	 * Holds the number of the circle the finger must reach next, from 1 to 9. Because it is
	 * static, its value lives on the class rather than on one view, which is why every exit path
	 * sets it back to 1 first.
	 */
	static int nball = 1;
	/**
	 * Circle centres are fixed bitmap pixels and are not scaled by density, so the circles sit at
	 * the same pixel offsets from the top-left corner on every screen.
	 */
	int xx1 = 200, yy1 = 200;
	int xx2 = 550, yy2 = 250;
	int xx3 = 600, yy3 = 150;
	int xx4 = 50, yy4 = 100;
	int xx5 = 680, yy5 = 400;
	int xx6 = 200, yy6 = 430;
	int xx7 = 690, yy7 = 60;
	int xx8 = 400, yy8 = 320;
	int xx9 = 400, yy9 = 50;
	/**
	 * dPaint paints the grey rings in checkLines, fPaint the white digits, mPaint the circles,
	 * label and bar, and paint the background, the stroke and the cursor dot.
	 */
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	/**
	 * The value 500 is the neutral zoom, because every use divides by 500. At the default of 500
	 * the scale is 1 and touch coordinates map unchanged to bitmap pixels.
	 */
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
	
	public Level62(Context context, SharedPreferences levelRead,
			RelativeLayout rl) {
		super(context);

		density = this.getResources().getDisplayMetrics().density;
		display_h_y = this.getResources().getDisplayMetrics().heightPixels;
		display_w_x = this.getResources().getDisplayMetrics().widthPixels;

		setBackgroundColor(Color.GRAY);

		paint.setStrokeWidth(5 * density); // Ширина пера

		// The bitmap is the size of the display, and pixels outside it are never sampled, because
		// checkLines returns early for them.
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
		// For example, a screen 1080 pixels wide falls into this range and gets the 1280x800
		// image, which is drawn unscaled at the origin.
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

		// levels_all decides whether checkLines takes the unlock branch.
		level_next = levelRead.getInt(LEVEL_NEXT, 0);
		levels_all = levelRead.getInt(LEVELS_ALL, 0);

		// Рисуем пронумерованные круги
		float r = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		// Each colour here must stay equal to its ARGB constant in checkLines; for example,
		// rgb(230, 0, 0) is 0xffe60000. If only one side is changed, that circle can no longer be
		// hit.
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
		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, r, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, r, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, r, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		
		mPaint.setColor(Color.rgb(113, 235, 100));
		// The bar's colour is not one of the values that checkLines tests, so touching the bar has
		// no effect.
		canvas.drawRect(250, 400, 550, 480, mPaint);

		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	// Функция отрисовки
	protected void onDraw(Canvas canvas) {
		// The translate and scale calls here are undone by the "(v - position) * 500 / zoom"
		// mapping in checkLines and checkGestures; both must change together.
		canvas.translate(position.x, position.y); // Смещаем начало канвасом
		canvas.scale(this.zoom / 500, this.zoom / 500); // Масштабируем
														// изображение

		canvas.drawBitmap(image, 0, 0, paint); // Выводим изображение в
												// нулевую координату канвыы

		if (drawingMode) { // если рисовалка

			// The dot is a circle 10 px wider in radius than the pen's stroke width, drawn on the
			// screen canvas only, so it never reaches the bitmap that checkLines samples.
			int color = paint.getColor(); // запоминаем цвет пера
			paint.setColor(Color.RED); // и тут же изменяем
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth()
							+ 10, paint); // рисуем точку
			paint.setColor(color); // возвращаем цвет пера назад
		}
	}

	@Override
	// Функция отлова нажатий на экран
	public boolean onTouchEvent(MotionEvent me) {
		// The action index tells which pointer changed; it is used only on press, to place the new
		// Finger in the list.
		final int pointerIndex = me.getActionIndex();
		final int pointerId = me.getPointerId(pointerIndex);
		final int maskedAction = me.getActionMasked();

		switch (maskedAction) {

		case MotionEvent.ACTION_DOWN:
			// There is deliberately no break here, so a first press clears any old fingers and
			// then falls through to add its Finger at index 0.
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			fingers.add(pointerIndex, new Finger(pointerId, (int) me.getX(),
					(int) me.getY()));

			break;
		}

		case MotionEvent.ACTION_MOVE: {

			for (int size = 0; size < fingers.size(); size++) {
				// The list index is used as the pointer index for getX/getY, so the entries match
				// the event's pointers only while the list order is the same as the pointer order.
				fingers.get(size).setNow((int) me.getX(size),
						(int) me.getY(size));
			}

			// checkLines has to run before checkGestures, so that the pixel it reads is the one
			// from before this move's segment is drawn onto the bitmap.
			checkLines();

			checkGestures();

			invalidate();

			break;
		}

		case MotionEvent.ACTION_UP:
		// Lifting any finger, even a second one while the first is still down, resets progress and
		// ends the process.
		case MotionEvent.ACTION_POINTER_UP: {

			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		}
		}
		// Returning true keeps this view receiving the move and up events of the gesture.
		return true;

	}

	public void checkLines() {

		// Only the first finger is judged, and its current point decides the outcome of this move.
		Finger finger = fingers.get(0);

		// For example, with zoom 1000 and position (0, 0), a touch at x = 400 maps to bitmap x =
		// 200.
		float x = (finger.Now.x - position.x) * 500 / zoom; // текущие
															// координаты
															// линии по х
		float y = (finger.Now.y - position.y) * 500 / zoom; // текущие
															// координаты
															// линии по y

		int velkX = (int) x;
		int velkY = (int) y;
		// A finger outside the bitmap, for example a drag past the edge, is not checked.
		if (velkX < 0 || velkY < 0 || velkX >= image.getWidth()
				|| velkY >= image.getHeight()) {
			return;
		}
		int curPixel = image.getPixel(velkX, velkY);

		// The pixel must match exactly. Anti-aliased circle edges and the white digits hold
		// blended or other colours, so only the plain inner area of a circle counts as a hit.
		int RED = 0xffff0000; // Линия
		int BLACK_LINES = 0xff000000; // Линия
		int RGB57 = 0xffe60000; // цвет круга 1
		int RGB1E = 0xffbe001e; // цвет круга 2
		int RGB25 = 0xff969600; // цвет круга 3
		int RGB17 = 0xff32e664; // цвет круга 4
		int RGBEA = 0xff00be96; // цвет круга 5
		int RGB23 = 0xff009600; // цвет круга 6
		int RGB67 = 0xff0000e6; // цвет круга 7
		int RGBAC = 0xff6400be; // цвет круга 8
		int RGBE6 = 0xff000096; // цвет круга 9

		int diam = 45;

		if (fingers.size() > 0) {

			dPaint.setColor(Color.GRAY);
			// Each grey circle has radius 45 and sits under the radius-40 circle that
			// checkGestures paints again, so the visible result is a 5 px grey ring. Circle 1 gets
			// its ring on every move, and each later circle gets one when it becomes the target.
			canvas.drawCircle(xx1, yy1, diam, dPaint);

			// The nball test makes the order strict. For example, with nball at 2, touching circle
			// 3 (0xff969600) neither advances nor fails, and at most one branch can fire for a
			// given pixel.
			if ((curPixel == RGB57) && (nball == 1)) { // 1 шарик
				nball = 2;
				canvas.drawCircle(xx2, yy2, diam, dPaint);
			}

			if ((curPixel == RGB1E) && (nball == 2)) { // 2 шарик
				nball = 3;
				canvas.drawCircle(xx3, yy3, diam, dPaint);
			}

			if ((curPixel == RGB25) && (nball == 3)) { // 3 шарик
				nball = 4;
				canvas.drawCircle(xx4, yy4, diam, dPaint);
			}
			
			if ((curPixel == RGB17) && (nball == 4)) { // 4 шарик
				nball = 5;
				canvas.drawCircle(xx5, yy5, diam, dPaint);
			}
			
			if ((curPixel == RGBEA) && (nball == 5)) { // 5 шарик
				nball = 6;
				canvas.drawCircle(xx6, yy6, diam, dPaint);
			}
			
			if ((curPixel == RGB23) && (nball == 6)) { // 6 шарик
				nball = 7;
				canvas.drawCircle(xx7, yy7, diam, dPaint);
			}
			
			if ((curPixel == RGB67) && (nball == 7)) { // 7 шарик
				nball = 8;
				canvas.drawCircle(xx8, yy8, diam, dPaint);
			}
			
			if ((curPixel == RGBAC) && (nball == 8)) { // 8 шарик
				nball = 9;
				canvas.drawCircle(xx9, yy9, diam, dPaint);
			}
			
			// When circle 9 is reached while nball is 9, both stored values are raised to 62 only
			// if fewer levels were unlocked; in either case the device vibrates for 100 ms before
			// exiting.
			if ((curPixel == RGBE6) && (nball == 9)) { // последний 9 шарик
				// Progress is saved through static Game61_72 methods before exit; 62 is this
				// level's own number.
				if (levels_all < 62) {
					levels_all = 62;
					level_next = 62;
					Game61_72.save_all_next();
				} else Game61_72.save_next();
				vibrator.vibrate(100);
				System.exit(0);
			}

			// The stroke is drawn with paint, whose colour is never set here, so it uses Paint's
			// default black, which is the same value as BLACK_LINES.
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
	 * Draws the first finger's segment from Before to Now in bitmap coordinates, then repaints
	 * every circle, the label and the bar over it.
	 */
	public void checkGestures() {

		Finger finger = fingers.get(0); // получаем текущую точку
		float xb = (finger.Before.x - position.x) * 500 / zoom;
		float xn = (finger.Now.x - position.x) * 500 / zoom;
		float yb = (finger.Before.y - position.y) * 500 / zoom;
		float yn = (finger.Now.y - position.y) * 500 / zoom;

		// The segment is drawn before the circles are repainted, so a stroke through a circle
		// never covers that circle's colour for later pixel checks.
		canvas.drawLine(xb, yb, xn, yn, paint); // рисуем линию над
												// изображением

		cursor = finger.Now; // указатель

		// This repeats the constructor's drawing with the same colours and radii, and it must stay
		// in step with both the constructor and the constants in checkLines.
		float r = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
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
		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, r, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, r, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, r, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}
}
