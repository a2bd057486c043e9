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
 * Level 120 screen: nine numbered buttons touched in order 1 to 9 in one stroke. It follows the
 * same rules as the other levels: black or pure red fails, and any finger lift exits.
 */
public class Level120 extends View {// Класс уровня
	/**
	 * Index of the next expected button, from 1 to 9. It is static and reset to 1 before every
	 * exit.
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
	
	/**
	 * Button centres are in bitmap pixels and are not scaled by density or screen size.
	 */
	int xx1 = 150; // Координаты кнопки 1
	int yy1 = 100;
	int xx2 = 650; // Координаты кнопки 2
	int yy2 = 120;
	int xx3 = 300; // Координаты кнопки 3
	int yy3 = 240;
	int xx4 = 400; // Координаты кнопки 4
	int yy4 = 100;
	int xx5 = 530; // Координаты кнопки 5
	int yy5 = 310;
	int xx6 = 100; // Координаты кнопки 6
	int yy6 = 370;
	int xx7 = 700; // Координаты кнопки 7
	int yy7 = 300;
	int xx8 = 200; // Координаты кнопки 8
	int yy8 = 280;
	int xx9 = 400; // Координаты кнопки 9
	int yy9 = 300;
	
	
	Paint dPaint = new Paint(); // Для управления цветом кнопок
	Paint fPaint = new Paint(); // Для управления цветом шрифта
	Paint mPaint = new Paint(); // Для управления цветом фона
	Paint paint = new Paint();

	/**
	 * 500 means scale 1. Each mapping below uses (screen - position) * 500 / zoom.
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

	public Level120(Context context, SharedPreferences prefs,RelativeLayout rlayout) { // Конструктор уровня
		super(context);
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5 * density);
		// A screen-sized bitmap lets touch coordinates index pixels directly at zoom 500 with zero
		// offset.
		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);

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

		
		// Used only for the "Level" caption.
		level_next = prefs.getInt( LEVEL_NEXT, 0);
		levels_all = prefs.getInt( LEVELS_ALL, 0);

		// Serves as both button radius and text size. Digits are offset by t_level/4 = 10 to sit
		// near each centre.
		float t_level= 40;
		// Рисуем кнопки и фон
		fPaint.setColor(Color.WHITE); // Цвет шрифта
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(t_level);
		mPaint.setAntiAlias(true);
		
		// Each colour here must equal the matching mektpoint constant in checkLines, since
		// hit-testing is by exact pixel colour.
		mPaint.setColor(Color.rgb(230, 0, 0)); // Цвет кнопки
		canvas.drawCircle(xx1, yy1, t_level, mPaint); // кнопка 1
		canvas.drawText("1", xx1 - t_level/4, yy1 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(190, 0, 30)); // Цвет кнопки
		canvas.drawCircle(xx2, yy2, t_level, mPaint); // кнопка 2
		canvas.drawText("2", xx2 - t_level/4, yy2 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(150, 150, 0)); // Цвет кнопки
		canvas.drawCircle(xx3, yy3, t_level, mPaint); // кнопка 3
		canvas.drawText("3", xx3 - t_level/4, yy3 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(50, 230, 100)); // Цвет кнопки
		canvas.drawCircle(xx4, yy4, t_level, mPaint); // кнопка 4
		canvas.drawText("4", xx4 - t_level/4, yy4 + t_level/4, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150)); // Цвет кнопки
		canvas.drawCircle(xx5, yy5, t_level, mPaint); // кнопка 5
		canvas.drawText("5", xx5 - t_level/4, yy5 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(0, 150, 0)); // Цвет кнопки
		canvas.drawCircle(xx6, yy6, t_level, mPaint); // кнопка 6
		canvas.drawText("6", xx6 - t_level/4, yy6 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(0, 0, 230)); // Цвет кнопки
		canvas.drawCircle(xx7, yy7, t_level, mPaint); // кнопка 7
		canvas.drawText("7", xx7 - t_level/4, yy7 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(100, 0, 190)); // Цвет кнопки
		canvas.drawCircle(xx8, yy8, t_level, mPaint); // кнопка 8
		canvas.drawText("8", xx8 - t_level/4, yy8 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(0, 0, 150)); // Цвет кнопки
		canvas.drawCircle(xx9, yy9, t_level, mPaint); // кнопка 9
		canvas.drawText("9", xx9 - t_level/4, yy9 + t_level/4, fPaint);
		
		mPaint.setColor(Color.GRAY); // Цвет фона
		mPaint.setTextSize(40);
		// The caption is drawn in GRAY, the same as the view background.
		canvas.drawText("Level " + level_next, 30, 30, mPaint); // Выводим номер
		// Уровня
		mPaint.setColor(Color.rgb(113, 235, 100)); // Цвет кнопки
		canvas.drawRect(250, 400, 550, 480, mPaint); // кнопка Меню

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) { // Рисуем
		// checkLines and checkGestures apply the inverse of this transform to touch points.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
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
			// Stored at the pointer's action index, so list order tracks pointer indices for
			// getX(i) in ACTION_MOVE.
			fingers.add(event.getActionIndex(), new Finger(id, (int) event
					.getX(), (int) event.getY()));
			break;
		case MotionEvent.ACTION_MOVE: // Перемещение пальцев
			int fingersAmount = fingers.size();
			// getX(i) throws if the list holds more fingers than the event has pointers.
			for (int i = 0; i < fingersAmount; i++) {
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
			}
			// Sampling must happen before checkGestures draws the new segment. The stroke paint is
			// black, the wall colour, so checking afterwards would always fail.
			checkLines();
			checkGestures();
			invalidate();
			break;
		case MotionEvent.ACTION_UP: // уменьшение количества пальцев на экране.
		case MotionEvent.ACTION_POINTER_UP: // Прерывание работы
			// Lifting any finger ends the level. The static index is reset so a later run starts
			// at button 1.
			nball = 1;// Задание при выходе - первая точка
			vibrator.vibrate(30); // Включить вибратор на 30ms
			System.exit(0);
		}
		return true;
	}

	/**
	 * Advances, completes or fails the level by comparing the pixel under the first finger with
	 * the button colours.
	 */
	public void checkLines() { // проверка кнопок
		Finger f = fingers.get(0);
		// With zoom 500 and position (0,0), screen (150,100) maps to bitmap (150,100). Doubling
		// zoom halves both.
		float from_xx = ((f.Now.x - position.x) * 500) / zoom;
		float from_yy = ((f.Now.y - position.y) * 500) / zoom;
		// getPixel throws IllegalArgumentException for coordinates outside the bitmap.
		// Points outside the bitmap read as black, so they end the attempt like a wall.
		int px = (int) from_xx;
		int py = (int) from_yy;
		int color = (px < 0 || py < 0 || px >= image.getWidth() || py >= image.getHeight())
				? Color.BLACK : image.getPixel(px, py); // Определение
		// кода цвета

		int red = Color.RED;// Цвет выхода при ошибке
		int mektpoint1 = (Color.rgb(230, 0, 0)); // Цвет первой контрольной точки
		int mektpoint2 = (Color.rgb(190, 0, 30));// Цвет второй контрольной
		// точки
		int mektpoint3 = (Color.rgb(150, 150, 0));// Цвет третьей контрольной
		// точки
		int mektpoint4 = (Color.rgb(50, 230, 100));
		int mektpoint5 = (Color.rgb(0, 190, 150));
		int mektpoint6 = (Color.rgb(0, 150, 0));
		int mektpoint7 = (Color.rgb(0, 0, 230));
		int mektpoint8 = (Color.rgb(100, 0, 190));
		// Button 9 is the finish. It only counts when nball has reached 9.
		int mektpoint9 = (Color.rgb(0, 0, 150));// Цвет конечной точки

		int wall_stop = (Color.BLACK);// Цвет границы

		// The ifs are independent, but distinct colours mean one sample moves nball by at most
		// one.
		if (fingers.size() > 0) { // Если фаниг на экране
			int dRadius = 45; // Радиус кнопки
			dPaint.setColor(Color.GRAY); // для затушения кнопки

			// Radius 45 exceeds the button radius of 40, so the anti-aliased rim is covered too.
			// checkGestures redraws the buttons on the same move.
			canvas.drawCircle(xx1, yy1, dRadius, dPaint);
			if (color == mektpoint1 && nball == 1) {
				nball = 2;
				canvas.drawCircle(xx2, yy2, dRadius, dPaint);
			}
			if (color == mektpoint2 && nball == 2) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, dRadius, dPaint);
			}
			if (color == mektpoint3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, dRadius, dPaint);
			}
			if (color == mektpoint4 && nball == 4) {
				nball = 5;
				canvas.drawCircle(xx5, yy5, dRadius, dPaint);
			}
			if (color == mektpoint5 && nball == 5) {
				nball = 6;
				canvas.drawCircle(xx6, yy6, dRadius, dPaint);
			}
			if (color == mektpoint6 && nball == 6) {
				nball = 7;
				canvas.drawCircle(xx7, yy7, dRadius, dPaint);
			}
			if (color == mektpoint7 && nball == 7) {
				nball = 8;
				canvas.drawCircle(xx8, yy8, dRadius, dPaint);
			}
			if (color == mektpoint8 && nball == 8) {
				nball = 9;
				canvas.drawCircle(xx9, yy9, dRadius, dPaint);
			}
			
			if (color == mektpoint9 && nball == 9) {
				// levels_all is read in the constructor.
				if (levels_all < 120) // Если номер пройденных уровней меньше
										// текущего номера
				{
					levels_all = 120; // Записываем в файл пройденные уровни
					level_next = 120; // Записываем в файл пройденный уровень
					Game109_120.save_all_next();
				} else
					Game109_120.save_next();// Иначе сохраняем только текущий уровень

				vibrator.vibrate(100); // Включить вибратор на 100ms
				System.exit(0);

			}
			// Blended edge pixels match nothing. Only exact black, including the player's own
			// stroke, or pure red ends the attempt.
			if (color == wall_stop || color == red) { // Бъем Красное
				// или Черное
				nball = 1;// При ошибке первую точку назначаем
				vibrator.vibrate(10);// Включить вибратор на 10ms
				System.exit(0);
			}
		}
	}

	/**
	 * Draws the latest stroke segment, then repaints every button on top so checkLines keeps
	 * finding exact button colours.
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
		// cursor points at the finger's own Point object rather than a copy.
		cursor = f.Now;

		// Must match the constructor's radius and colours, or stroke pixels left around a button
		// could be sampled as walls.
		float t_level= 40;
		// Рисуем кнопки и фон
		fPaint.setColor(Color.WHITE); // Цвет шрифта
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(t_level);
		mPaint.setAntiAlias(true);
		
		mPaint.setColor(Color.rgb(230, 0, 0)); // Цвет кнопки
		canvas.drawCircle(xx1, yy1, t_level, mPaint); // кнопка 1
		canvas.drawText("1", xx1 - t_level/4, yy1 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(190, 0, 30)); // Цвет кнопки
		canvas.drawCircle(xx2, yy2, t_level, mPaint); // кнопка 2
		canvas.drawText("2", xx2 - t_level/4, yy2 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(150, 150, 0)); // Цвет кнопки
		canvas.drawCircle(xx3, yy3, t_level, mPaint); // кнопка 3
		canvas.drawText("3", xx3 - t_level/4, yy3 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(50, 230, 100)); // Цвет кнопки
		canvas.drawCircle(xx4, yy4, t_level, mPaint); // кнопка 4
		canvas.drawText("4", xx4 - t_level/4, yy4 + t_level/4, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150)); // Цвет кнопки
		canvas.drawCircle(xx5, yy5, t_level, mPaint); // кнопка 5
		canvas.drawText("5", xx5 - t_level/4, yy5 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(0, 150, 0)); // Цвет кнопки
		canvas.drawCircle(xx6, yy6, t_level, mPaint); // кнопка 6
		canvas.drawText("6", xx6 - t_level/4, yy6 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(0, 0, 230)); // Цвет кнопки
		canvas.drawCircle(xx7, yy7, t_level, mPaint); // кнопка 7
		canvas.drawText("7", xx7 - t_level/4, yy7 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(100, 0, 190)); // Цвет кнопки
		canvas.drawCircle(xx8, yy8, t_level, mPaint); // кнопка 8
		canvas.drawText("8", xx8 - t_level/4, yy8 + t_level/4, fPaint);
		
		mPaint.setColor(Color.rgb(0, 0, 150)); // Цвет кнопки
		canvas.drawCircle(xx9, yy9, t_level, mPaint); // кнопка 9
		canvas.drawText("9", xx9 - t_level/4, yy9 + t_level/4, fPaint);
		
		mPaint.setColor(Color.GRAY); // Цвет фона
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint); // Выводим номер
		// Уровня
		mPaint.setColor(Color.rgb(113, 235, 100)); // Цвет кнопки
		canvas.drawRect(250, 400, 550, 480, mPaint); // кнопка Меню
		
	}
}
