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
 * Level 12 screen: four numbered buttons must be touched in order 1 to 4 in one unbroken stroke.
 * Touching black or pure red, or lifting a finger, ends the process.
 */
public class Level12 extends View {// Класс уровня
	/**
	 * Index of the button expected next, from 1 to 4. It is static, so it is shared by every
	 * instance and is reset to 1 before each exit.
	 */
	static int nball = 1;
	public SharedPreferences mSettings;

	public static final String APP_PREFERENCES = "appdata"; // Имя файла
																// настроек
	private static final String LEVELS_ALL = "LEVELS_ALL"; // Пройденных
															// уровней всего
	private int levels_all;
	private static final String LEVEL_NEXT = "LEVEL_NEXT"; // Номер текущего
															// уровня
	private int level_next;

	int xx1 = 300; // Координаты кнопки 1
	int yy1 = 360;
	int xx2 = 60; // Координаты кнопки 2
	int yy2 = 60;
	int xx3 = 720; // Координаты кнопки 3
	int yy3 = 90;
	int xx4 = 70; // Координаты кнопки 4
	int yy4 = 430;
	Paint dPaint = new Paint(); // Для управления цветом кнопок
	Paint fPaint = new Paint(); // Для управления цветом шрифта
	Paint mPaint = new Paint(); // Для управления цветом фона
	Paint paint = new Paint();

	/**
	 * 500 means scale 1. Every screen-to-bitmap mapping divides by zoom/500, so this constant and
	 * those formulas must change together.
	 */
	float zoom = 500; // Масштаб
	Handler handler = new Handler();
	Vibrator vibrator;
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	Point position = new Point(0, 0); // Рисуем с верхнего левого угла
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Bitmap image;
	Canvas canvas;
	Point lastTapPosition;
	long lastTapTime;

	static int display_w_x;// Ширина экрана
	static int display_h_y;// Высота экрана

	static float density;

	public Level12(Context context, SharedPreferences prefs,
			RelativeLayout rlayout) { // Конструктор уровня
		super(context);

		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5 * density);
		// The off-screen bitmap is exactly screen-sized, so touch coordinates can be used as pixel
		// indices once position and zoom are undone.
		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);

		// The background is chosen by screen width. The bitmap is drawn unscaled at the origin.
		if (display_w_x <= 800)
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_800x480_2), 0, 0, paint);
		if (display_w_x > 800 && display_w_x < 1025)
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_1024x768_2), 0, 0, paint);
// для 1280x720, 1280x768
		if (display_w_x > 1024 && display_w_x <= 1280)
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_1280x800_2), 0, 0, paint);
		if (display_w_x > 1281)
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_more_1280_2), 0, 0, paint);

		
		// Read only so it can be shown in the "Level" label.
		level_next = prefs.getInt( LEVEL_NEXT, 0);
		levels_all = prefs.getInt(LEVELS_ALL, 0);

		
		// Рисуем кнопки и фон
		fPaint.setColor(Color.WHITE); // Цвет шрифта
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		// Each button colour must match its mektpoint constant in checkLines exactly, because hits
		// are found by comparing pixel colours.
		mPaint.setColor(Color.rgb(230, 0, 0)); // Цвет кнопки
		canvas.drawCircle(xx1, yy1, 55, mPaint); // кнопка 1
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30)); // Цвет кнопки
		canvas.drawCircle(xx2, yy2, 40, mPaint); // кнопка 2
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0)); // Цвет кнопки
		canvas.drawCircle(xx3, yy3, 65, mPaint); // кнопка 3
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

		mPaint.setColor(Color.rgb(50, 230, 100)); // Цвет кнопки
		canvas.drawCircle(xx4, yy4, 40, mPaint); // кнопка 4
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.GRAY); // Цвет фона
		mPaint.setTextSize(40);
		// Drawn in GRAY, the same as the view background.
		canvas.drawText("Level " + level_next, 30, 30, mPaint); // Выводим номер
																// Уровня
		mPaint.setColor(Color.rgb(113, 235, 100)); // Цвет кнопки
		canvas.drawRect(250, 400, 550, 480, mPaint); // кнопка Меню
		

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

	}

	// Заглушка: всегда возвращает null
	private SharedPreferences getSharedPreferences(String appPreferences, int modePrivate) {
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) { // Рисуем
		// Translate, then scale by zoom/500. checkLines and checkGestures invert this as (x -
		// position) * 500 / zoom.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		// drawingMode is never set to true in this class, so the cursor ring is not drawn.
		if (drawingMode) {
			int color = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom,
					paint.getStrokeWidth() + 10, paint);

			paint.setColor(color);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int fingerIndex = event.getActionIndex();
		int id = event.getPointerId(fingerIndex);
		int maskedAction = event.getActionMasked();
		switch (maskedAction) {
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: // Увеличение количества пальцев
			// Inserted at the action index, so list order follows pointer index order. ACTION_MOVE
			// relies on that when it reads getX(i).
			fingers.add(event.getActionIndex(), new Finger(id, (int) event
					.getX(), (int) event.getY()));
			break;
		case MotionEvent.ACTION_MOVE: // Перемещение пальцев
			int fingersAmount = fingers.size();
			// Assumes the event has at least fingers.size() pointers. getX(i) with a larger index
			// throws.
			for (int i = 0; i < fingersAmount; i++) {
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
			}
			// The pixel under the finger must be sampled before checkGestures draws the new
			// segment. paint has no colour set, so it draws black, and black is wall_stop:
			// sampling afterwards would always end the level.
			checkLines();
			checkGestures();
			invalidate();
			break;
		case MotionEvent.ACTION_UP: // уменьшение количества пальцев на экране.
		case MotionEvent.ACTION_POINTER_UP: // Прерывание работы
			// Any finger lift ends the level. The sequence is reset first so the static index does
			// not carry into a later run.
			nball = 1;// Задание при выходе - первая точка
			vibrator.vibrate(30); // Включить вибратор на 30ms
			System.exit(0);

		}
		return true;
	}

	/**
	 * Samples the bitmap pixel under the first finger and advances, finishes or fails the level by
	 * exact colour match.
	 */
	public void checkLines() { // проверка кнопок
		Finger f = fingers.get(0);
		// Screen to bitmap: with zoom 500 and position (0,0), x = 300 maps to 300. With zoom 1000
		// it maps to 150.
		float from_xx = ((f.Now.x - position.x) * 500) / zoom;
		float from_yy = ((f.Now.y - position.y) * 500) / zoom;
		// getPixel needs 0 <= x < width and 0 <= y < height, and throws IllegalArgumentException
		// otherwise.
		if ((int) from_xx < 0 || (int) from_yy < 0 || (int) from_xx >= image.getWidth()
				|| (int) from_yy >= image.getHeight())
			return;
		int color = image.getPixel((int) from_xx, (int) from_yy); // Определение
																	// кода цвета
		int mektpoint1 = (Color.rgb(230, 0, 0));// Цвет первой контрольной точки
		int mektpoint2 = (Color.rgb(190, 0, 30));// Цвет второй контрольной
													// точки
		int mektpoint3 = (Color.rgb(150, 150, 0));// Цвет третьей контрольной
													// точки
		int color_end = (Color.rgb(50, 230, 100));// Цвет конечной точки
		int wall_stop = (Color.BLACK);// Цвет границы
		int mektpoint_exit = (Color.RED);// Цвет выхода при ошибке

		// The ifs are not chained with else. Because the button colours all differ, one pixel
		// still advances at most one step.
		if (fingers.size() > 0) { // Если фаниг на экране
			int dRadius = 45; // Радиус кнопки
			dPaint.setColor(Color.GRAY); // для затушения кнопки
			// These grey circles are redrawn over by checkGestures on the same move event.
			canvas.drawCircle(xx1, yy1, 60, dPaint);
			if (color == mektpoint1 && nball == 1) {
				nball = 2;
				canvas.drawCircle(xx2, yy2, dRadius, dPaint);
			}
			if (color == mektpoint2 && nball == 2) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, 70, dPaint);
			}
			if (color == mektpoint3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, dRadius, dPaint);
			}
			// Reaching the green button 4 only counts after buttons 1 to 3 have been passed in
			// order.
			if (color == color_end && nball == 4) {

				// levels_all holds the value read from prefs in the constructor.
				if (levels_all < 12) // Если номер пройденных уровней меньше
										// текущего номера
				{
					levels_all = 12; // Записываем в файл пройденные уровни
					level_next = 12; // Записываем в файл пройденный уровень
					Game1_12.save_all_next();
				} else
					Game1_12.save_next();// Иначе сохраняем только текущий уровень

				vibrator.vibrate(100); // Включить вибратор на 100ms
				System.exit(0);

			}
			// Anti-aliased button edges have blended colours that match none of these. Only exact
			// black (which includes the player's own stroke) or pure red ends the level.
			if (color == wall_stop || color == mektpoint_exit) { // Бъем Красное
																	// или
																	// Черное
				nball = 1;// При ошибке первую точку назначаем.
				vibrator.vibrate(10);// Включить вибратор на 10ms
				System.exit(0);

			}
		}

	}

	/**
	 * Draws the stroke segment from the previous to the current finger position. Then it repaints
	 * all buttons over it, so the stroke never hides a button colour that checkLines must detect.
	 */
	public void checkGestures() {
		Finger f = fingers.get(0);
		float from_xx = (((f.Before.x - position.x)) * 500) / zoom;// Старые
																	// координаты
		float to_xx = (((f.Now.x - position.x) * 500) / zoom);// Новые
																// координаты
		float from_yy = ((f.Before.y - position.y) * 500) / zoom;// Старые
																	// координаты
		float to_yy = (((f.Now.y - position.y) * 500) / zoom);// Новые
																// координаты
		canvas.drawLine(from_xx, from_yy, to_xx, to_yy, paint);
		// cursor shares the Point object with the finger rather than holding a copy.
		cursor = f.Now;

		// Radii and colours repeat the constructor's values. A mismatch leaves stale pixels that
		// checkLines would sample.
		int dRadius = 40; // Рисуем кнопки
		fPaint.setColor(Color.WHITE); // Цвет шрифта
		fPaint.setAntiAlias(true);

		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0)); // Цвет кнопки
		canvas.drawCircle(xx1, yy1, 55, mPaint); // кнопка 1
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30)); // Цвет кнопки
		canvas.drawCircle(xx2, yy2, dRadius, mPaint); // кнопка 2
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0)); // Цвет кнопки
		canvas.drawCircle(xx3, yy3, 65, mPaint); // кнопка 3
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

		mPaint.setColor(Color.rgb(50, 230, 100)); // Цвет кнопки
		canvas.drawCircle(xx4, yy4, dRadius, mPaint); // кнопка 4
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.GRAY); // Цвет фона

		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint); // Выводим номер
																// Уровня
		mPaint.setColor(Color.rgb(113, 235, 100)); // Цвет кнопки
		canvas.drawRect(250, 400, 550, 480, mPaint); // кнопка Меню
	}

}
