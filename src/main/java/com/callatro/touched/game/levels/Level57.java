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
 * Full-screen view for one level: the player drags a finger through numbered coloured circles in
 * order, and the level is won or lost by the colour of the bitmap pixel under the finger.
 */
public class Level57 extends View {
	// Идём в настройки получать уровни, приступаем к инициализации интерфейса
	public static final String APP_PREFERENCES = "appdata";

	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
	@SuppressWarnings("unused")
	private int level_next;
	private int levels_all;
	// Инициализируем шары

	// <!--Уровень 57 -->
	  int xx1 = 100;
	  /**
	   * Circle centres in bitmap pixels, fixed for an 800x480 layout; they do not scale with the
	   * display size.
	   */
	  int yy1 = 100;
	  int xx2 = 700;
	  int yy2 = 400;
	  int xx3 = 100;
	  int yy3 = 400;
	  int xx4 = 700;
	  int yy4 = 100;
	  int xx5 = 400;
	  int yy5 = 240;
	  
	  // Переменные для функций
	  Canvas canvas;
	  Bitmap image;
	  Paint dPaint = new Paint();
	  Paint fPaint = new Paint();// шрифт
	  Paint mPaint = new Paint();// текст
	  Point lastTapPosition;
	  long lastTapTime;

	// Переменные дисплея
	  static float density;
	  static int display_h_y;
	  static int display_w_x;

	  Paint paint = new Paint();// рисовалка виртуальная
	  float zoom = 500.0f;
	  Point position = new Point(0, 0);
	  boolean drawingMode = false;
	  Point cursor = new Point(0, 0);// нарисовать точку
	  Handler handler = new Handler();
	  ArrayList<Finger> fingers = new ArrayList<Finger>();

	  Vibrator vibrator;
	 /**
	  * Static, so the expected next circle survives between instances of this view; every exit
	  * path resets it to 1 before leaving, except the win path.
	  */
	 static int nball = 1; // Мячи
	// Главная функция.

	public Level57(Context context, SharedPreferences settings,
			RelativeLayout main) {
		super(context);

		density = this.getResources().getDisplayMetrics().density;
		display_h_y = this.getResources().getDisplayMetrics().heightPixels;
		display_w_x = this.getResources().getDisplayMetrics().widthPixels;

		setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5 * density);

		// Создаем поверхность рисования второго слоя в соответствии с размером
		{

			image = Bitmap.createBitmap(display_w_x, display_h_y,
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(image);
			// Exactly one background is drawn for most widths, but a width of exactly 1281 matches
			// none of these ranges and leaves the bitmap transparent.
			if (display_w_x <= 800) {
				canvas.drawBitmap(BitmapFactory.decodeResource(
						this.getResources(),
						R.drawable.bg_level_800x480_2), 0, 0, paint);
			}
			if (display_w_x > 800 && display_w_x < 1025) {
				canvas.drawBitmap(BitmapFactory.decodeResource(
						this.getResources(),
						R.drawable.bg_level_1024x768_2), 0, 0, paint);
			}
			if (display_w_x > 1024 && display_w_x <= 1280) {
				canvas.drawBitmap(BitmapFactory.decodeResource(
						this.getResources(),
						R.drawable.bg_level_1280x800_2), 0, 0, paint);
			}
			if (display_w_x > 1281) {
				canvas.drawBitmap(BitmapFactory.decodeResource(
						this.getResources(),
						R.drawable.bg_level_more_1280_2), 0, 0, paint);
			}

		}

		// световые зоны позиции

		level_next = settings.getInt(LEVEL_NEXT, 0);
		levels_all = settings.getInt(LEVELS_ALL, 0);

		{
			// текст
			fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true);
			fPaint.setTextSize(40);
			// левый верхний
			//Зоны основные
			mPaint.setAntiAlias(true);
			// These fill colours must equal the ball_N_rbg constants in checkLines bit for bit,
			// since hit detection compares pixel values exactly; Color.rgb(230, 0, 0) gives
			// 0xFFE60000.
			mPaint.setColor(Color.rgb(230, 0, 0));
			canvas.drawCircle(xx1, yy1, 40, mPaint);
			// The label is offset by (-10, +10) so that a single digit at size 40 sits roughly
			// centred on the circle.
			canvas.drawText("1", (xx1-10), (yy1+10), fPaint);
			// шар
			mPaint.setColor(Color.rgb(190, 0, 30));
			canvas.drawCircle(xx2, yy2, 40, mPaint);
			canvas.drawText("2", (xx2-10), (yy2+10), fPaint);
			mPaint.setColor(Color.rgb(150, 150, 0));
			canvas.drawCircle(xx3, yy3, 40, mPaint);
			canvas.drawText("3", (xx3-10), (yy3+10), fPaint);
			mPaint.setColor(Color.rgb(50, 230, 100));
			canvas.drawCircle(xx4, yy4, 40, mPaint);
			canvas.drawText("4", (xx4-10), (yy4+10), fPaint);
			mPaint.setColor(Color.rgb(0, 190, 150));
			canvas.drawCircle(xx5, yy5, 40, mPaint);
			canvas.drawText("5", (xx5-10), (yy5+10), fPaint);
			//текст уровень
			mPaint.setColor(Color.GRAY);
			mPaint.setTextSize(40);
			canvas.drawText("Level " + level_next, 30, 30, mPaint);
			//нижнее меню
			mPaint.setColor(Color.rgb(113, 235, 100));
			canvas.drawRect(250, 400, 550, 480, mPaint);

		}
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);

	}

	// Отрисуем

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(position.x, position.y);
		// With zoom at 500 the scale factor is 1.0; touch coordinates are mapped back through the
		// same translate and scale in checkLines and checkGestures.
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		// Если находимся в режиме рисования, то рисуем точку
		if (drawingMode) {
			int color = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle(((cursor.x - position.x) * 500 / zoom),
					((cursor.y - position.y) * 500 / zoom),
					10 + paint.getStrokeWidth(), paint);
			paint.setColor(color);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// get pointer index from the event object
		int pointerIndex = event.getActionIndex();

		// get pointer ID
		int pointerId = event.getPointerId(pointerIndex);

		// get masked (not specific to a pointer) action
		int maskedAction = event.getActionMasked();

		switch (maskedAction) {

		case MotionEvent.ACTION_DOWN:
			fingers.clear();

		case MotionEvent.ACTION_POINTER_DOWN: {
			// Insertion uses the action index, so the list order follows pointer indices only
			// while fingers go down in order; the ACTION_MOVE loop relies on that.
			fingers.add(event.getActionIndex(), new Finger(pointerId,
					(int) event.getX(), (int) event.getY()));
			break;
		}

		case MotionEvent.ACTION_MOVE:

			for (int i = 0; i < fingers.size(); i++) {
				// Only index 0 is ever read by checkLines and checkGestures, so extra fingers are
				// tracked but have no effect.
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
			}

			checkLines();
			checkGestures();
			invalidate();
			break;

		case MotionEvent.ACTION_UP:

		case MotionEvent.ACTION_POINTER_UP: {

			// Lifting any finger ends the attempt: the sequence is reset and the process exits, so
			// the level has to be completed in one continuous drag.
			nball = 1;

			{

				// Вибрация
				vibrator.vibrate(30);
				// Выход
				System.exit(0);
			}

		}
		}
		return true;
	}

	/*** Очень простая проверка на линии **/
	public void checkLines() {

		Finger finger = fingers.get(0);// Получаем пальцы

		float x;
		float y;
		// Screen to bitmap coordinates: at zoom 500 and position (0, 0), a touch at (412.7, 250.3)
		// maps to pixel (412, 250).
		x = (((float) (finger.Now.x) - position.x) * 500 / zoom);
		y = (((float) (finger.Now.y) - position.y) * 500 / zoom);

		int x2 = (int) (x);// координаты в числах
		int y2 = (int) (y);// координаты в числах
		if (x2 < 0 || y2 < 0 || x2 >= image.getWidth() || y2 >= image.getHeight()) {
			return;
		}

		// Цвета пикселов---БУДЕМ ЧЕРЕЗ ЕГО ОПРЕДЕЛЯТЬ ШАР НАД ЗОНОЙ

		int pixel_color = image.getPixel(x2, y2);

		// Pure red and opaque black count as a failure; since ball 1 is 0xFFE60000, not
		// 0xFFFF0000, a red zone does not clash with it.
		final int red_rgb = 0xffff0000;
		final int darkness_rgb = 0xff000000;
		final int ball_1_rbg = 0xFFE60000;// красный
		final int ball_2_rbg = 0xFFbe001e;// борд
		final int ball_3_rbg = 0xff969600;// жёлтый
		final int ball_4_rbg = 0xff32e664;// зелёный
		final int ball_5_rbg = 0xff00BE96;// голубой

		// проверка пальцев
		if (fingers.size() > 0) {

			int dRad = 45;// радиус шара

			{

				// круг первый
				dPaint.setColor(Color.GRAY);
				// Painting gray over circle 1 on every move means the check below sees red only
				// where the pixel has already been sampled, before this overwrite.
				canvas.drawCircle(xx1, yy1, dRad, dPaint);

				// The checks run one after another with no else, so a single pixel match can move
				// nball forward at most one step per event because each test needs a different
				// colour.
				if ((pixel_color == ball_1_rbg) && (nball == 1)) {
					// в этой зоне только первый шар, значит второй может зайти
					// след
					nball = 2;

					// дополнительно стираем второй шар чтобы не путался
					canvas.drawCircle(xx2, yy2, dRad, dPaint);
				}
				if ((pixel_color == ball_2_rbg) && (nball == 2)) {
					// в этой зоне второй шар, значит третий может зайти
					// след
					nball = 3;

					// дополнительно стираем третий шар чтобы не путался
					canvas.drawCircle(xx3, yy3, dRad, dPaint);
				}
				if ((pixel_color == ball_3_rbg) && (nball == 3)) {
					// в этой зоне третий шар, значит четвёртый может зайти
					// след
					nball = 4;

					// дополнительно стираем четвёртый шар чтобы не путался
					canvas.drawCircle(xx4, yy4, dRad, dPaint);
				}
				if ((pixel_color == ball_4_rbg) && (nball == 4)) {
					// в этой зоне четвёртый шар, значит пятый может зайти
					// след
					nball = 5;

					// дополнительно стираем пятый шар чтобы не путался
					canvas.drawCircle(xx5, yy5, dRad, dPaint);
				}
				if ((pixel_color == ball_5_rbg) && (nball == 5)) {
					// следующий уровень
					if (levels_all < 57) {
						levels_all = 57;
						level_next = 57;
						Game49_60.save_all_next();
					} else {
						Game49_60.save_next();
					}

					// Вибрация
					vibrator.vibrate(100);
					// Выход
					System.exit(0);

				}

				// This runs after the success checks, so a pixel that matches a ball colour is
				// never treated as a failure here.
				if ((pixel_color == darkness_rgb) || (pixel_color == red_rgb)) {
					nball = 1;
					vibrator.vibrate(10);
					// Выход
					System.exit(0);
				}

			}

		}
	}

	/*** Рисуем линию пальца и заново рисуем зоны шаров **/
	public void checkGestures() {

		Finger f = fingers.get(0);// Получаем пальцы

		float sx;
		float ex;
		sx = (((float) (f.Before.x) - position.x) * 500 / zoom);
		ex = (((float) (f.Now.x) - position.x) * 500 / zoom);
		float sy;
		float ey;
		sy = (((float) (f.Before.y) - position.y) * 500 / zoom);
		ey = (((float) (f.Now.y) - position.y) * 500 / zoom);

		// The stroke goes into the persistent bitmap, so its colour becomes part of what later
		// getPixel calls return.
		canvas.drawLine(sx, sy, ex, ey, paint);
		cursor = f.Now;

		// дополнительно рисуем кнопочки где находится круг

		{
			// текст
			fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true);
			fPaint.setTextSize(40);
			// левый верхний
			//Зоны основные
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.rgb(230, 0, 0));
			canvas.drawCircle(xx1, yy1, 40, mPaint);
			canvas.drawText("1", (xx1-10), (yy1+10), fPaint);
			// шар
			mPaint.setColor(Color.rgb(190, 0, 30));
			canvas.drawCircle(xx2, yy2, 40, mPaint);
			canvas.drawText("2", (xx2-10), (yy2+10), fPaint);
			mPaint.setColor(Color.rgb(150, 150, 0));
			canvas.drawCircle(xx3, yy3, 40, mPaint);
			canvas.drawText("3", (xx3-10), (yy3+10), fPaint);
			mPaint.setColor(Color.rgb(50, 230, 100));
			canvas.drawCircle(xx4, yy4, 40, mPaint);
			canvas.drawText("4", (xx4-10), (yy4+10), fPaint);
			mPaint.setColor(Color.rgb(0, 190, 150));
			canvas.drawCircle(xx5, yy5, 40, mPaint);
			canvas.drawText("5", (xx5-10), (yy5+10), fPaint);
			//текст уровень
			mPaint.setColor(Color.GRAY);
			mPaint.setTextSize(40);
			canvas.drawText("Level " + level_next, 30, 30, mPaint);
			//нижнее меню
			mPaint.setColor(Color.rgb(113, 235, 100));
			canvas.drawRect(250, 400, 550, 480, mPaint);

		}
	}

}
