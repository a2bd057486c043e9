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
 * Same drag-in-order mechanic as the previous level, with four circles, so the whole run ends when
 * the fourth circle is reached.
 */
public class Level58 extends View {
	// Идём в настройки получать уровни, приступаем к инициализации интерфейса
	public static final String APP_PREFERENCES = "appdata";

	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
	@SuppressWarnings("unused")
	private int level_next;
	private int levels_all;
	// Инициализируем шары

	// <!--Уровень 58-->
	  int xx1 = 300;
	  /**
	   * Circle centres in bitmap pixels for an 800x480 layout; radii differ per circle (55, 40,
	   * 65, 40).
	   */
	  int yy1 = 360;
	  int xx2 = 60;
	  int yy2 = 60;
	  int xx3 = 720;
	  int yy3 = 90;
	  int xx4 = 70;
	  int yy4 = 430;
	  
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
	  * Static, so it is shared across instances; the failure and finger-up paths reset it to 1
	  * before exiting.
	  */
	 static int nball = 1; // Мячи
	// Главная функция.

	public Level58(Context context, SharedPreferences settings,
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
			// A width of exactly 1281 satisfies none of these ranges, so no background is drawn
			// for that width.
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
			//Зоны основные
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.rgb(230, 0, 0));
			// Radius 55 is paired with the gray erase of 60 in checkLines; an erase radius has to
			// exceed the drawn radius so that anti-aliased edges are covered as well.
			canvas.drawCircle(xx1, yy1, 55, mPaint);
			canvas.drawText("1", (xx1-10), (yy1+10), fPaint);
			// шар
			mPaint.setColor(Color.rgb(190, 0, 30));
			canvas.drawCircle(xx2, yy2, 40, mPaint);
			canvas.drawText("2", (xx2-10), (yy2+10), fPaint);
			mPaint.setColor(Color.rgb(150, 150, 0));
			// Circle 3 is drawn at 65 and erased at 70; changing one radius without the other
			// leaves a coloured ring that still matches ball_3_rbg.
			canvas.drawCircle(xx3, yy3, 65, mPaint);
			canvas.drawText("3", (xx3-10), (yy3+10), fPaint);
			mPaint.setColor(Color.rgb(50, 230, 100));
			canvas.drawCircle(xx4, yy4, 40, mPaint);
			canvas.drawText("4", (xx4-10), (yy4+10), fPaint);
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
			// The list index is the pointer's action index, so the ordering is only kept while
			// fingers are added in sequence.
			fingers.add(event.getActionIndex(), new Finger(pointerId,
					(int) event.getX(), (int) event.getY()));
			break;
		}

		case MotionEvent.ACTION_MOVE:

			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
			}

			checkLines();
			checkGestures();
			invalidate();
			break;

		case MotionEvent.ACTION_UP:

		case MotionEvent.ACTION_POINTER_UP: {

			// Any lifted finger resets the sequence and ends the process.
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
		// At zoom 500 and position (0, 0) this is the identity map apart from truncation, e.g.
		// (71.9, 430.2) becomes (71, 430).
		x = (((float) (finger.Now.x) - position.x) * 500 / zoom);
		y = (((float) (finger.Now.y) - position.y) * 500 / zoom);

		int x2 = (int) (x);// координаты в числах
		int y2 = (int) (y);// координаты в числах

		// Цвета пикселов---БУДЕМ ЧЕРЕЗ ЕГО ОПРЕДЕЛЯТЬ ШАР НАД ЗОНОЙ

		if (x2 < 0 || y2 < 0 || x2 >= image.getWidth() || y2 >= image.getHeight()) {
			return;
		}
		int pixel_color = image.getPixel(x2, y2);

		final int red_rgb = 0xffff0000;
		final int darkness_rgb = 0xff000000;
		final int ball_1_rbg = 0xFFE60000;// красный
		final int ball_2_rbg = 0xFFbe001e;// борд
		final int ball_3_rbg = 0xff969600;// жёлтый
		final int ball_4_rbg = 0xff32e664;// зелёный

		// проверка пальцев
		if (fingers.size() > 0) {

			int dRad = 45;// радиус шара

			{

				// круг первый
				dPaint.setColor(Color.GRAY);
				// Radius 60 covers circle 1, which is drawn at 55.
				canvas.drawCircle(xx1, yy1, 60, dPaint);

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
					canvas.drawCircle(xx3, yy3, 70, dPaint);
				}
				if ((pixel_color == ball_3_rbg) && (nball == 3)) {
					// в этой зоне третий шар, значит четвёртый может зайти
					// след
					nball = 4;

					// дополнительно стираем четвёртый шар чтобы не путался
					canvas.drawCircle(xx4, yy4, dRad, dPaint);
				}
				// Four circles here, so reaching the fourth one in order completes the level.
				if ((pixel_color == ball_4_rbg) && (nball == 4)) {

					// следующий уровень
					if (levels_all < 58) {
						levels_all = 58;
						level_next = 58;
						Game49_60.save_all_next();
					} else {
						Game49_60.save_next();
					}

					// Вибрация
					vibrator.vibrate(100);
					// Выход
					System.exit(0);

				}

				// Tested after the success checks, so a ball colour is never taken as a failure on
				// the same event.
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

		// The finger path is drawn permanently into the bitmap that checkLines samples.
		canvas.drawLine(sx, sy, ex, ey, paint);
		cursor = f.Now;

		// дополнительно рисуем кнопочки где находится круг

		{
			// текст
			fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true);
			fPaint.setTextSize(40);
			//Зоны основные
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.rgb(230, 0, 0));
			// The circle radii here must match the constructor's so that the repaint restores the
			// same areas that checkLines erases.
			canvas.drawCircle(xx1, yy1, 55, mPaint);
			canvas.drawText("1", (xx1-10), (yy1+10), fPaint);
			// шар
			mPaint.setColor(Color.rgb(190, 0, 30));
			canvas.drawCircle(xx2, yy2, 40, mPaint);
			canvas.drawText("2", (xx2-10), (yy2+10), fPaint);
			mPaint.setColor(Color.rgb(150, 150, 0));
			canvas.drawCircle(xx3, yy3, 65, mPaint);
			canvas.drawText("3", (xx3-10), (yy3+10), fPaint);
			mPaint.setColor(Color.rgb(50, 230, 100));
			canvas.drawCircle(xx4, yy4, 40, mPaint);
			canvas.drawText("4", (xx4-10), (yy4+10), fPaint);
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
