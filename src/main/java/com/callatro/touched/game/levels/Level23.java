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
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.callatro.touched.R;

import java.util.ArrayList;

/**
 * Same game as level 22. Only the saved level number differs.
 */
public class Level23 extends View{
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	private int levels_all;

	static int display_w_x;
	static int display_h_y;
	static float density;
	
	int xx1 = 150;
	int yy1 = 100;

	int xx2 = 650;
	int yy2 = 120;

	int xx3 = 300;
	int yy3 = 240;

	int xx4 = 400;
	int yy4 = 100;

	int xx5 = 530;
	int yy5 = 310;
	
	int xx6 = 100;
	int yy6 = 370;

	int xx7 = 700;
	int yy7 = 300;
	
	int xx8 = 200;
	int yy8= 280;

	int xx9 = 400;
	int yy9= 300;
	

	
	Paint dPaint = new Paint();
	Paint fPaint = new Paint(); // новый пейнт, цифры
	Paint mPaint = new Paint(); // рисуем пейнтом на экране
	
	Bitmap image; // изображение
	Canvas canvas; // холст на основе изображения

	Paint paint = new Paint(); // пейнт для движений
	Vibrator vibrator;

	static int nball = 1; // счетчик кружков

	Handler handler = new Handler();
	
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	Point lastTapPosition;
	long lastTapTime;

	boolean drawingMode = false;
	float zoom = 500f; // размер
	Point position = new Point(0, 0); // положение
	Point cursor = new Point(0, 0); // курсор

	private int level_next;

	public Level23(Context context, SharedPreferences mSettings, RelativeLayout layout) {
		super(context);

		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;

		setBackgroundColor(Color.GRAY);

		paint.setStrokeWidth(5 * density);

		// The bitmap matches the display size; checkLines skips a touch outside it.
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888); // rgb
		canvas = new Canvas(image);
		// фон под ширину экрана
		if (display_w_x <= 800) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_800x480_2), 0, 0, paint);
		}

		if ((display_w_x > 800) && display_w_x < 1025) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_1024x768_2), 0, 0, paint);
		}
		if ((display_w_x > 1024) && display_w_x <= 1280) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_1280x800_2), 0, 0, paint);
		}
		// A width of exactly 1281 matches none of these ranges, and then no background is drawn.
		if ((display_w_x > 1281)) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_more_1280_2), 0, 0, paint);
		}
		// номер LEVEL
		level_next = mSettings.getInt(LEVEL_NEXT,0);
		levels_all = mSettings.getInt(LEVELS_ALL,0);
		
		// ВВЕРХУ СЛЕВА номер левел
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		
		// КВАДРАТ
		mPaint.setColor(Color.rgb(113, 235, 100)); // salat цвет закраски
		canvas.drawRect(250, 400, 550, 480, mPaint); // нарисовал КВАДРАТ

		

		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);

		if (drawingMode) { // кружок движений круга
			int old = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom,
					paint.getStrokeWidth() + 10, paint);
			paint.setColor(old);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int i, index, mask, id;

		id = event.getPointerId(event.getActionIndex());

		mask = event.getActionMasked();

		switch (mask) {
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:

			index = event.getActionIndex();
			// The finger is inserted at the pointer's action index. With one pointer this is index
			// 0, the finger checkLines reads.
			fingers.add(index, new Finger(id, (int) event.getX(), (int) event.getY()));

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:

			// палец отпущен - уровень не пройден, выход
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			
			break;

		case MotionEvent.ACTION_MOVE:

			for (i = 0; i < fingers.size(); i++) {
				Finger finger = fingers.get(i);
				finger.setNow((int) event.getX(i), (int) event.getY(i));
			}
			// The hit test runs before checkGestures redraws the circles and the trail, so it sees
			// the previous bitmap.
			checkLines();
			checkGestures();
			
			invalidate(); // перерисовывает вид
			
			return true;

		}
		return true; // обработка события продолжается
	}
	
	// ИГРА: проведение по кружочкам 1..9 по порядку.
	// Касание черного или красного сбрасывает счетчик и завершает игру.

	public void checkLines() {

		// Only the first tracked finger is used. A move event with an empty list would throw here,
		// before the size check further down.
		Finger finger = fingers.get(0); // так как один палец
		
		// This undoes the onDraw translate and scale. With zoom 500 only the offset is removed.
		float x1 = (finger.Now.x - position.x) * 500/zoom ; 
		float y1 = (finger.Now.y - position.y) * 500/zoom ;
		
		// ВЫЧИСЛЯЕМ КООРДИНАТЫ, НА КОТОРЫХ НАХОДИТСЯ ПАЛЕЦ ПРИ ДВИЖЕНИИ
		int xx = (int) x1; // координаты
		int yy = (int) y1; // координаты
		
		
		// находим пиксели на Touch - канве, на которых происходит движение, под пальцем
		if (xx < 0 || yy < 0 || xx >= image.getWidth() || yy >= image.getHeight()) return;
		int pixT = image.getPixel(xx, yy);
		

		// запрещенные цвета
		int red = Color.RED;
		int black = Color.BLACK; 
		
		
		/*
		rgb(230, 0, 0), 				getPixel(150,100)
		rgb(190, 0, 30), 				getPixel(650,120)
		rgb(150, 150, 0) 				getPixel(300,240)
		rgb(50, 230, 100), 				getPixel(400,100)
		rgb(0, 190, 150)				getPixel(530,310)
		rgb(0, 150, 0)					getPixel(100,370)
		rgb(0, 0, 230), 				getPixel(700,300)
		rgb(100, 0, 190)				getPixel(200,280)		
		rgb(0, 0, 150) 					getPixel(400,300)
		
		coordinates
		x y
		1 (150,100)
		2 (650,120)
		3 (300,240)
		4 (400,100)
		5 (530,310)
		6 (100,370)
		7 (700,300)
		8 (200,280)
		9 (400,300)
		*/
		
		int ball1 = -1703936; // Color.rgb(230, 0, 0) = -1703936
		int ball2 = -4325346; // Color.rgb(190, 0, 30) = -4325346
		int ball3 = -6908416; // Color.rgb(150, 150, 0) = -6908416
		int ball4 = -13441436; // Color.rgb(50, 230, 100) = -13441436
		int ball5 = -16728426; // Color.rgb(0, 190, 150) = -16728426
		int ball6 = -16738816; // Color.rgb(0, 150, 0) = -16738816
		int ball7 = -16776986; // Color.rgb(0, 0, 230) = -16776986
		int ball8 = -10223426; // Color.rgb(100, 0, 190) = -10223426
		int ball9 = -16777066; // Color.rgb(0, 0, 150) = -16777066
		
		int diam = 45;
		
		if (fingers.size() > 0) {

			// ПЕРВЫЙ круг
			dPaint.setColor(Color.GRAY);
			// The first circle is overdrawn in gray on every move. After checkGestures repaints it
			// red, the same spot is gray again on the next event.
			canvas.drawCircle(xx1, yy1,
						diam, dPaint);
			
			// проверка, рисуем
			
			if( pixT == ball1 && nball == 1){
				// The counter only advances one step per matching colour and is static, so its
				// value is shared by every instance.
				nball = 2;
				
				canvas.drawCircle(xx2, yy2, diam, dPaint); // РИСУЕМ КРУГ
			}
			if( pixT == ball2 && nball == 2){
				nball = 3;
				canvas.drawCircle(xx3, yy3, diam, dPaint); // РИСУЕМ КРУГ
			}
			if( pixT == ball3 && nball == 3){
				nball = 4;
				canvas.drawCircle(xx4, yy4, diam, dPaint); // РИСУЕМ КРУГ
			}
			if( pixT == ball4  && nball == 4){
				nball = 5;
				canvas.drawCircle(xx5, yy5, diam, dPaint); // РИСУЕМ КРУГ
			}
			if( pixT ==ball5  && nball == 5){
				nball = 6;
				canvas.drawCircle(xx6, yy6, diam, dPaint); // РИСУЕМ КРУГ
			}
			
			if( pixT == ball6  && nball == 6){
				nball = 7;
				canvas.drawCircle(xx7, yy7, diam, dPaint); // РИСУЕМ КРУГ
			}
			if( pixT == ball7  && nball == 7){
				nball = 8;
				canvas.drawCircle(xx8, yy8, diam, dPaint); // РИСУЕМ КРУГ
			}
			if( pixT == ball8 && nball == 8){
				nball = 9;
				canvas.drawCircle(xx9, yy9, diam, dPaint); // РИСУЕМ КРУГ
			}
			if( pixT == ball9 && nball == 9){
				// уровень пройден - сохраняем прогресс
				if (levels_all < 23){
					levels_all = 23;
					level_next = 23;
					Game13_24.save_all_next();
				
				}else{Game13_24.save_next();}
				
				vibrator.vibrate(100);
				// The process is ended outright on both success and failure, so nothing after this
				// line in the method runs.
				System.exit(0);
			}
			
			// задели черный или красный - игра заново
			if(pixT == black || pixT == red) {
				nball =1;
				vibrator.vibrate(10);
				System.exit(0);
			}
				
		}
		
	}
	public void checkGestures() {// не стирает кружки

		Finger finger = fingers.get(0); // так как один палец
		// перевести старую на новую with ZOOM
		float x1 = (finger.Before.x - position.x) * 500/zoom ; 
		float x2 = (finger.Now.x - position.x) * 500/zoom ;
		float y1 = (finger.Before.y - position.y) * 500/zoom ;
		float y2 = (finger.Now.y - position.y) * 500/zoom ;
		
		// ЛИНИИ

		canvas.drawLine(x1, y1, x2, y2, paint);
	
		// The cursor shares the finger's Point object, so it follows later updates to that object.
		cursor = finger.Now; // указать курсор для рисования
		
		// цифры
		float RAD = 40;
		
		 fPaint.setColor(Color.WHITE);
		 fPaint.setAntiAlias(true);
		 fPaint.setTextSize(40);
		 
		 mPaint.setAntiAlias(true);
		 mPaint.setColor(Color.rgb(230, 0, 0)); // red
		 canvas.drawCircle(xx1, yy1, RAD, mPaint);
		 canvas.drawText("1", xx1-10, yy1+10, fPaint);
		 
		 mPaint.setColor(Color.rgb(190, 0, 30));
		 canvas.drawCircle(xx2, yy2, RAD, mPaint);
		 canvas.drawText("2", xx2-10, yy2+10, fPaint);
		 
		 mPaint.setColor(Color.rgb(150, 150, 0));
		 canvas.drawCircle(xx3, yy3, RAD, mPaint);
		 canvas.drawText("3", xx3-10, yy3+10, fPaint);
		 
		 mPaint.setColor(Color.rgb(50, 230, 100));
		 canvas.drawCircle(xx4, yy4, RAD, mPaint);
		 canvas.drawText("4", xx4-10, yy4+10, fPaint);
		 
		 mPaint.setColor(Color.rgb(0, 190, 150));
		 canvas.drawCircle(xx5, yy5, RAD, mPaint);
		 canvas.drawText("5", xx5-10, yy5+10, fPaint);
		 
		 mPaint.setColor(Color.rgb(0, 150, 0));
		 canvas.drawCircle(xx6, yy6, RAD, mPaint);
		 canvas.drawText("6", xx6-10, yy6+10, fPaint);
		 
		 mPaint.setColor(Color.rgb(0, 0, 230));
		 canvas.drawCircle(xx7, yy7, RAD, mPaint);
		 canvas.drawText("7", xx7-10, yy7+10, fPaint);
		 
		 mPaint.setColor(Color.rgb(100, 0, 190));
		 canvas.drawCircle(xx8, yy8, RAD, mPaint);
		 canvas.drawText("8", xx8-10, yy8+10, fPaint);
		 
		 mPaint.setColor(Color.rgb(0, 0, 150));
		 canvas.drawCircle(xx9, yy9, RAD, mPaint);
		 canvas.drawText("9", xx9-10, yy9+10, fPaint);

		 	// ВВЕРХУ СЛЕВА номер левел
				mPaint.setColor(Color.GRAY);
				mPaint.setTextSize(40);
				canvas.drawText("Level " + level_next, 30, 30, mPaint);
				
				
			// КВАДРАТ
				mPaint.setColor(Color.rgb(113, 235, 100)); // salat цвет закраски
		 		canvas.drawRect(250, 400, 550, 480, mPaint); // нарисовал КВАДРАТ	
	}
	
	static float checkDistance(Point begin, Point end)
	{
	// This is the Euclidean distance, for example (0,0) to (3,4) gives 5. The integer products
	// overflow above about 46340 pixels per axis.
	return FloatMath.sqrt((begin.x - end.x) * (begin.x - end.x) + (begin.y - end.y) * (begin.y - end.y));
	
	}
}
