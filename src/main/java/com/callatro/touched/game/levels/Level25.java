/*
 * A View for a puzzle level in which one finger is dragged across nine numbered coloured balls in
 * order, with progress kept in the static counter nball. Touch-down fills the finger list. Any
 * finger lifting resets the order and exits the process. Each move first runs checkLines, which
 * reads the colour under finger 0 in an offscreen bitmap and advances nball on a match.
 * checkGestures then paints the stroke and repaints the balls into that bitmap, and onDraw copies
 * it to the screen under the current pan and zoom. Completing all nine records this level through
 * Game25_36.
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
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.callatro.touched.R;

import java.util.ArrayList;

public class Level25 extends View{

	public static final String APP_PREFERENCES = "appdata";             	// установки приложения

	private static final String LEVELS_ALL = "LEVELS_ALL";				// все пройденные уровни
	private static final String LEVEL_NEXT = "LEVEL_NEXT";				// следующий уровень
		
	/**
	 * Pixel size of the display, taken in the constructor and used to size the bitmap; being
	 * static, the newest instance decides it.
	 */
	static int display_w_x;
	static int display_h_y;
	
	static float density;														// плотность пикселей

	/**
	 * Loaded from preferences with default 0; level_next is the number shown in the label and
	 * levels_all selects the save call on completion.
	 */
	private int levels_all;
	private int level_next;

	public SharedPreferences mSettings;
	
	/**
	 * Fixed bitmap-pixel centres of the nine balls, identical on every density.
	 */
	int xx1 = 150;													// координаты шаров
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
	int yy8 = 280;
	int xx9 = 400;
	int yy9 = 300;

	/**
	 * dPaint: grey progress rings; fPaint: white digits; mPaint: balls, label, green rectangle;
	 * paint: stroke line and bitmap copy.
	 */
	Paint dPaint = new Paint();											// кисти для шариков
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();

	// текущее зум и позиция
	float zoom = 500;
	/**
	 * Scale factor is zoom/500, so the initial 500 gives 1:1; position shifts the drawing before
	 * scaling.
	 */
	Point position = new Point( 0, 0);

	/**
	 * Static step counter, shared by all instances and kept until reset to 1.
	 */
	static int nball = 1;												// порядок касания
	
	/**
	 * When set, onDraw draws a red marker at the cursor.
	 */
	boolean drawingMode = false;
	Point cursor = new Point(0,0);
	Point lastTapPosition;
	long lastTapTime;
	Handler handler = new Handler();
	/**
	 * Entry i is assumed to correspond to pointer index i during moves.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	/**
	 * Offscreen surface holding everything drawn in the level; onDraw just copies it.
	 */
	Bitmap image;
	
	Canvas canvas;
	Vibrator vibrator;
	
	/**
	 * Creates a screen-sized bitmap and paints the width-matched background, the level label and
	 * the green rectangle. Balls appear only once checkGestures runs on the first move.
	 */
	public Level25(Context context, SharedPreferences prefs, RelativeLayout l) {
		super(context);

		density = getResources().getDisplayMetrics().density;							// плотность пикселей
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;				
		
		setBackgroundColor(Color.GRAY);

		// 5 dp stroke, e.g. 10 pixels when density is 2.
		paint.setStrokeWidth(5 * density);													// толщина линий
		
	    image = Bitmap.createBitmap( display_w_x, display_h_y, Bitmap.Config.ARGB_8888 );	// экран
	    canvas = new Canvas( image );

	    // загрузка соответствующего фона разрешения
	    if (display_w_x <= 800){
	    	// The background resource depends on screen width and is drawn unscaled at (0,0).
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
	    }
	    if (display_w_x > 800 && display_w_x < 1025){
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
	    }
	    if (display_w_x > 1024 && display_w_x <= 1280){
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
	    }
	    if (display_w_x > 1281){
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
	    }
	    
	    level_next = prefs.getInt(LEVEL_NEXT, 0);
	    levels_all = prefs.getInt(LEVELS_ALL, 0);
	    
	    // показываем текущий уровень на экране
	    mPaint.setColor(Color.GRAY);
	    mPaint.setTextSize(40);
	    canvas.drawText("Level " + level_next , 30, 30, mPaint);
	    
	    // зеленый прямоугольник
	    mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	    
	    // Source of the short vibration pulses used on success, reset and finger lift.
	    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A bitmap point p appears at position + p*zoom/500 on screen.
		canvas.translate(position.x, position.y);										// смещение экрана
		canvas.scale(zoom/500, zoom/500);												// масштаб экрана
		canvas.drawBitmap(image, 0, 0, paint);											// отрисовываем
		
		if(drawingMode) {															// режим рисования
			int old = paint.getColor();
			paint.setColor(Color.RED);
			// Converts the cursor back to bitmap space so the marker follows the finger under any
			// zoom; radius is stroke width plus 10 pixels.
			canvas.drawCircle(500*(cursor.x-position.x)/zoom, 500*(cursor.y-position.y)/zoom, paint.getStrokeWidth()+10, paint);
			paint.setColor(old);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent me){
		//+получаем индекс нажатия
	    int id = me.getPointerId(me.getActionIndex());
	    
		int eventActionMasked = me.getActionMasked();

		//+если событие "ACTION_DOWN" или "ACTION_POINTER_DOWN"
		if(eventActionMasked == MotionEvent.ACTION_DOWN || eventActionMasked == MotionEvent.ACTION_POINTER_DOWN) {
		    //+добавляем палец в список
			if(eventActionMasked == MotionEvent.ACTION_DOWN) fingers.clear();
			// A fresh ACTION_DOWN empties the list, so only fingers pressed during the current
			// gesture are tracked, each stored at its action index.
			fingers.add(me.getActionIndex(), new Finger(id, (int)me.getX(), (int)me.getY()));
		}
		
		//+если событие "ACTION_UP" или "ACTION_POINTER_UP"
		else if(eventActionMasked == MotionEvent.ACTION_UP || eventActionMasked == MotionEvent.ACTION_POINTER_UP){
		    // сброс порядка и выход
			nball = 1;
			// Lifting a finger aborts: the order returns to ball 1 and the process exits.
			vibrator.vibrate(30);
			
			System.exit(0);

		}

		//+если событие "ACTION_MOVE"
		else if(eventActionMasked == MotionEvent.ACTION_MOVE)
		{
			// Copies each pointer's position to the finger stored at the same index.
			for(int i=0;i<fingers.size();i++)
			{
				fingers.get(i).setNow((int)me.getX(i),(int)me.getY(i));
			}
			// Colour checking comes first, so it sees the bitmap as the previous move left it.
			checkLines();
			checkGestures();
			
			invalidate();
			return true;
		}
		
	
		// Consuming every event keeps the gesture's later events coming to this view.
		return true;
	}

	public void checkLines()
	{
		// Only the first finger's position matters for progress. Mapping example: zoom 1000,
		// position.x 100, touch x 300 gives 500*(300-100)/1000 = 100.
		Finger f = fingers.get(0);
		// Maps the touch into bitmap coordinates; points outside the bitmap are not sampled.
		float ax = 500*(f.Now.x-position.x)/(zoom);
		float ay = 500*(f.Now.y-position.y)/(zoom);
		// Compares the floats before casting, so a value such as -0.5 is rejected rather than
		// truncated to 0.
		if (ax < 0 || ay < 0 || (int) ax >= image.getWidth() || (int) ay >= image.getHeight()) return;
		// цвет в точке
		int color = image.getPixel( (int) ax, (int) ay);	
		
		if(fingers.size()>0){
			// A radius-45 grey disc under a radius-40 ball leaves a 5-pixel grey ring once
			// checkGestures repaints the balls.
			dPaint.setColor(Color.GRAY);
			
			// точки начального прикосновения
			canvas.drawCircle(xx1, yy1, 45, dPaint);

			// если цвет и порядок совпадают с очередным шариком
			if (color == 0xffe60000 && Level25.nball == 1) { // красный
				// Each constant equals the full-alpha ARGB of the matching ball's Color.rgb fill
				// in checkGestures. The ifs are separate, but all nine constants are distinct, so
				// one sample moves at most one step.
				Level25.nball = 2;
				
				canvas.drawCircle(xx2, yy2, 45, dPaint);
			}
			if (color == 0xffbe001e && Level25.nball == 2) {	// темно-красный
				Level25.nball = 3;
				
				canvas.drawCircle(xx3, yy3, 45, dPaint);
			}
			if (color == 0xff969600 && Level25.nball == 3) { // желто-зеленый
				Level25.nball = 4;
				
				canvas.drawCircle(xx4, yy4, 45, dPaint);
			}
			if (color == 0xff32e664 && Level25.nball == 4) { // зеленый
				Level25.nball = 5;
				
				canvas.drawCircle(xx5, yy5, 45, dPaint);
			}
			if (color == 0xff00be96 && Level25.nball == 5) { // синеватый
				Level25.nball = 6;
				
				canvas.drawCircle(xx6, yy6, 45, dPaint);
			}
			if (color == 0xff009600 && Level25.nball == 6) { // зеленый 2
				Level25.nball = 7;
				
				canvas.drawCircle(xx7, yy7, 45, dPaint);
			}
			if (color == 0xff0000e6 && Level25.nball == 7) {	// синий
				Level25.nball = 8;
				
				canvas.drawCircle(xx8, yy8, 45, dPaint);
			}
			if (color == 0xff6400be && Level25.nball == 8) { 	// фиолетовый	
				Level25.nball = 9;
				
				canvas.drawCircle(xx9, yy9, 45, dPaint);
			}
			if (color == 0xff000096 && Level25.nball == 9) {	// синий 2
				
				// On the first win levels_all and level_next both become 25 and save_all_next is
				// called; later wins call save_next.
				if(levels_all < 25){ 		// если этот уровень еще не пройден
					levels_all = 25;		// уровень пройден
					level_next = 25;
					Game25_36.save_all_next();	// сохраняем пройденные уровни
				}
				else Game25_36.save_next();
				
				vibrator.vibrate(100);
				
				System.exit(0);
			}

			// черный и красный как помехи, сброс
			if (color == 0xff000000 || color == 0xffff0000){
				// Black or Color.RED under the finger resets the order to ball 1.
				Level25.nball = 1;
				
				vibrator.vibrate(10);
				System.exit(0);
			}
			
		}
	}
	
	//+проверка жейстов
	public void checkGestures() {
		Finger f = fingers.get(0);
		
		float ax = 500*(f.Before.x-position.x)/(zoom);
		float bx = 500*(f.Now.x-position.x)/(zoom);
		float ay = 500*(f.Before.y-position.y)/(zoom);
		float by = 500*(f.Now.y-position.y)/(zoom);

		// Draws the segment from the finger's previous to its current point in bitmap coordinates.
		canvas.drawLine(ax,ay,bx,by, paint);
		
		// Keeps a reference to the finger's Now point, not a copy.
		cursor = f.Now;
		
		int rad = 40;	//радиус шаров
		
		fPaint.setColor(Color.WHITE);	// кисти для шриба и шарика
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);	
		mPaint.setAntiAlias(true);
		
		// рисуем цифры и шарики
		mPaint.setColor(Color.rgb(230, 0, 0));
		// All balls, digits, the label and the rectangle are redrawn after the stroke, so the
		// stroke never covers them; digits are shifted by (-10, +10) to sit near each centre.
		canvas.drawCircle(xx1, yy1, rad, mPaint);
		canvas.drawText("1", xx1-10, yy1+10, fPaint);
		
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, rad, mPaint);
		canvas.drawText("2", xx2-10, yy2+10, fPaint);
		
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, rad, mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, rad, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, rad, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, rad, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, rad, mPaint);
		canvas.drawText("7", xx7-10, yy7+10, fPaint);
		
		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, rad, mPaint);
		canvas.drawText("8", xx8-10, yy8+10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, rad, mPaint);
		canvas.drawText("9", xx9-10, yy9+10, fPaint);

	    // показываем текущий уровень на экране
	    mPaint.setColor(Color.GRAY);
	    mPaint.setTextSize(40);
	    canvas.drawText("Level " + level_next , 30, 30, mPaint);
	    
	    // зеленый прямоугольник
	    mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);		
	}

	//растояние между двумя точками
	static float checkDistance(Point a, Point b)
	{
		// Straight-line distance between two points, e.g. (1,1) and (4,5) gives 5.
		return FloatMath.sqrt(((a.x-b.x)*(a.x-b.x))+((a.y-b.y)*(a.y-b.y)));
	}
}
