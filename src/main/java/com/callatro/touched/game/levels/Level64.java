/*
 * Runs one connect-the-circles level as a custom view. The constructor paints a full-screen bitmap
 * with a background chosen by screen width, six numbered colored circles, a level caption and a
 * green bar, and onDraw copies that bitmap to the screen. Each touch move goes to checkLines,
 * which reads the bitmap pixel under the first finger and advances the static nball step only when
 * that pixel has the color of the next circle in order. checkGestures then draws the stroke
 * segment and repaints the circles. Reaching circle 6 at step 6 saves progress through Game61_72
 * and exits the process; lifting a finger or touching a black or pure red pixel resets nball and
 * also exits.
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

public class Level64 extends View {
	
	/**
	 * Circle centers in bitmap pixels for circles 1 to 6; the constructor, checkLines and
	 * checkGestures all read these fields, so moving a circle here moves both its drawing and its
	 * gray cover.
	 */
	int xx1 = 150,  yy1 = 100;
	int xx2 = 650,  yy2 = 440;
	int xx3 = 80,   yy3 = 400;
	int xx4 = 400,  yy4 = 240;
	int xx5 = 740,  yy5 = 170;
	int xx6 = 200,  yy6 = 370;
	
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	static float density; 
	static int display_h_y;
	static int display_w_x;
	/**
	 * Number of the circle the player must reach next, from 1 to 6; it is static, so every Level64
	 * instance shares it, and only the lift and failure paths set it back to 1.
	 */
	static int nball = 1;
	
	Paint paint = new Paint();
	// Переменные - состояние зума 
	float zoom = 500;
	/**
	 * Together with zoom, maps screen coordinates to bitmap coordinates as (screen - position) *
	 * 500 / zoom; with zoom at 500 and position at the origin, which nothing in this class
	 * changes, the map is the identity, while for zoom 1000 and position.x 100 a touch at x 500
	 * lands on bitmap x 200.
	 */
	Point position = new Point(0, 0);
	Point lastTapPosition;
	long lastTapTime;
	/**
	 * onDraw draws the cursor ring only when this is true, and nothing in this class sets it true.
	 */
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	
	Handler handler = new Handler();
	/**
	 * Tracked pointers kept in action-index order; checkLines and checkGestures read only element
	 * 0.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	Bitmap image;
	/**
	 * Draws into image: the constructor and both check methods paint here, and onDraw only copies
	 * the result, so what the player sees is exactly what checkLines samples.
	 */
	Canvas canvas;
	
	private int levels_all;
	private int level_next;
	public static final String APP_PREFERENCES = "appdata";
	public SharedPreferences mSettings;
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	
	Vibrator vibrator;
	
	public Level64(Context context, SharedPreferences mSettings, RelativeLayout linLayout) {
		super(context);
		
		//Границы экрана
		density = getResources().getDisplayMetrics().density;
		display_h_y = this.getResources().getDisplayMetrics().heightPixels;
		display_w_x = this.getResources().getDisplayMetrics().widthPixels;
		
		// Подготовка канваса для рисования на битмапе:
		setBackgroundColor(Color.GRAY);
		// Stroke width scales with display density, e.g. 10 px at density 2; the stroke color
		// stays at the Paint default.
		paint.setStrokeWidth(5 * density);
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);		
		canvas = new Canvas(image);
		// Chooses the background by width: up to 800, 801 to 1024, 1025 to 1280, and above 1281; a
		// width of exactly 1281 matches no branch and leaves the bitmap transparent over the gray
		// view background.
		if (display_w_x <= 800) canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
		if (display_w_x > 800 && display_w_x < 1025) canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
		if (display_w_x > 1024 && display_w_x <= 1280) canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
		if (display_w_x > 1281) canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);		
		
		// Настройки
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		// Both values fall back to 0 when the key is absent; level_next feeds the caption and
		// levels_all picks which Game61_72 save call runs on completion.
		levels_all = mSettings.getInt(LEVELS_ALL, 0);

		// Circle 4 uses radius 60 instead of this one. Each digit is drawn 10 px left of and below
		// the center so it sits near the middle. Each fill color must equal its constant in
		// checkLines, e.g. rgb(230, 0, 0) is 0xffe60000.
		float dRadius = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
      	mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));// 1
      	canvas.drawCircle(xx1,yy1,dRadius, mPaint);
      	canvas.drawText("1", xx1-10, yy1+10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));// 2
      	canvas.drawCircle(xx2,yy2,dRadius, mPaint);
      	canvas.drawText("2", xx2-10, yy2+10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));// 3        
	    canvas.drawCircle(xx3,yy3,dRadius, mPaint);
	    canvas.drawText("3", xx3-10, yy3+10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));// 4
		canvas.drawCircle(xx4,yy4,60, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));// 5
		canvas.drawCircle(xx5,yy5,dRadius, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));// 6
		canvas.drawCircle(xx6,yy6,dRadius, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);
		
		// Текст
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
	    canvas.drawText("Level " + level_next, 30, 30, mPaint);
	    mPaint.setColor(Color.rgb(113, 235, 100));
	    canvas.drawRect(250, 400, 550, 480, mPaint);
		
		// Вибратор
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Applies the same position offset and zoom/500 scale that the touch math inverts, so at
		// zoom 500 the bitmap is drawn 1:1 at the origin.
		canvas.translate(position.x, position.y);// смещение для зума
		canvas.scale(zoom / 500, zoom / 500);// зум
		canvas.drawBitmap(image, 0, 0, paint);// отрисовка текущей картинки
		// Отрисовка курсора
		if (drawingMode) {
			int oldColor = paint.getColor();
			paint.setColor(0xFFff0000);
			// The canvas is already transformed, so the screen-space cursor is mapped back into
			// bitmap space; its radius is the stroke width plus 10.
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
			paint.setColor(oldColor);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{ 
		int pointerIndex = event.getActionIndex();
		int pointerId = event.getPointerId(pointerIndex);
		int maskedAction = event.getActionMasked();
		
		switch (maskedAction) {
			// начало
			case MotionEvent.ACTION_DOWN:
      			// A fresh first touch discards pointers left from an earlier gesture, then falls
      			// through to add itself.
      			fingers.clear();
      		case MotionEvent.ACTION_POINTER_DOWN: {
      			// Inserts at the action index so list positions follow pointer indices; the start
      			// point comes from getX()/getY(), which report pointer index 0.
      			fingers.add(pointerIndex, new Finger(pointerId, (int) event.getX(), (int) event.getY()));
      			break;
      		}
      		// конец
      		case MotionEvent.ACTION_UP: 
      		case MotionEvent.ACTION_POINTER_UP: {
      			// Lifting any finger ends the attempt: the step resets, the phone vibrates for 30
      			// ms and System.exit ends the whole process.
      			nball = 1; vibrator.vibrate(30); System.exit(0);
      			break;
      		}
  			// ход
      		case MotionEvent.ACTION_MOVE: {
      			// Updates each tracked finger from the pointer at the same index, then samples the
      			// pixel before the new segment is drawn; with the calls swapped, the sampled pixel
      			// would be the fresh stroke rather than the picture underneath.
      			for (int i = 0; i < fingers.size(); i++) {
      				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
      			}
      			checkLines();
      			checkGestures();
      			invalidate();
      			return true;
      		}
		}  		
      	return true;
	}
	
	 
	public void checkLines() {
		
		Finger finger = fingers.get(0);
		// Maps the first finger into bitmap space by inverting the transform that onDraw applies.
		float xx = (finger.Now.x - position.x) * 500 / zoom;
		float yy = (finger.Now.y - position.y) * 500 / zoom;
		
		// Clamps into the bitmap so getPixel stays in range: a touch at x -5 samples column 0, and
		// one past the right edge samples the last column.
		int k = Math.max(0, Math.min(image.getWidth() - 1, (int) xx));
		int l = Math.max(0, Math.min(image.getHeight() - 1, (int) yy));
		
		int clr = image.getPixel(k,l);//цвет пикселя под пальцем
		// Each circle constant is the Color.rgb value used to fill that circle, e.g. rgb(190, 0,
		// 30) gives 0xffbe001e; matching is exact, so a blended edge pixel does not count.
		int cl = 0xffff0000;//красный
		int cln = 0xff000000;//черный
		int cl1 = 0xffe60000;// 1
		int cl2 = 0xffbe001e;// 2
		int cl3 = 0xff969600;// 3
		int cl4 = 0xff32e664;// 4
		int cl5 = 0xff00be96;// 5
		int cl6 = 0xff009600;// 6
		
		if (fingers.size() > 0) {
			// Circle 1 is covered in gray on every move, and each advance covers the next circle,
			// with radius 45 (65 for circle 4) reaching 5 px past the disc; checkGestures then
			// repaints every circle in color before invalidate.
			int dRad = 45;
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1,yy1,dRad, dPaint);
			
			// These separate ifs still advance at most one step per move, because clr holds one
			// color and each test needs a different one: touching circle 1 at step 1 sets nball to
			// 2, and the next test then fails because clr is not cl2.
			if (clr == cl1 && nball == 1) {
				nball=2;
				canvas.drawCircle(xx2,yy2,dRad, dPaint);
			}
			if (clr == cl2 && nball == 2) {
				nball=3;
				canvas.drawCircle(xx3,yy3,dRad, dPaint);
			}
			if (clr == cl3 && nball == 3){
				nball=4;
				canvas.drawCircle(xx4,yy4,65, dPaint);
			}
			if (clr == cl4 && nball == 4) {
				nball=5;
				canvas.drawCircle(xx5,yy5,dRad, dPaint);
			}
			if (clr == cl5 && nball == 5) {
				nball=6;
				canvas.drawCircle(xx6,yy6,dRad, dPaint);
			}
			if (clr == cl6 && nball == 6) {
				// Completion: if levels_all is below 64, both counters become 64 and save_all_next
				// runs; otherwise only save_next runs. Then comes a 100 ms vibration and process
				// exit.
				if (levels_all < 64) {
					levels_all = 64;
					level_next = 64;
					Game61_72.save_all_next();
				}	
				else
					Game61_72.save_next();	
					
				vibrator.vibrate(100);
				System.exit(0);
			}
			// Black or pure red under the finger fails the attempt with a 10 ms vibration and an
			// exit; no circle color equals either value, so this never fires on a circle.
			if (clr == cln || clr == cl){
				nball = 1;
				vibrator.vibrate(10); System.exit(0);
			}
		}	
	}
	
	public void checkGestures() {
		Finger finger = fingers.get(0);
		float x1 = (finger.Before.x - position.x) * 500 / zoom;
		float x2 = (finger.Now.x - position.x) * 500 / zoom;
		float y1 = (finger.Before.y - position.y) * 500 / zoom;
		float y2 = (finger.Now.y - position.y) * 500 / zoom;
		// Draws the segment from the previous to the current point, then repaints every circle and
		// label on top, so pixels inside a circle keep the exact fill color that checkLines
		// compares against.
		canvas.drawLine(x1, y1, x2, y2, paint);
		cursor = finger.Now;
		
		float dRadius = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
      	mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));// 1
      	canvas.drawCircle(xx1,yy1,dRadius, mPaint);
      	canvas.drawText("1", xx1-10, yy1+10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));// 2
      	canvas.drawCircle(xx2,yy2,dRadius, mPaint);
      	canvas.drawText("2", xx2-10, yy2+10, fPaint);		
		mPaint.setColor(Color.rgb(150, 150, 0));// 3
		canvas.drawCircle(xx3,yy3,dRadius, mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));// 4
		canvas.drawCircle(xx4,yy4,60, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));// 5
		canvas.drawCircle(xx5,yy5,dRadius, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));// 6
		canvas.drawCircle(xx6,yy6,dRadius, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);
		
		// Текст
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
	    // The caption and green bar are repainted as well, which covers any stroke drawn across
	    // them.
	    canvas.drawText("Level " + level_next, 30, 30, mPaint);
	    mPaint.setColor(Color.rgb(113, 235, 100));
	    canvas.drawRect(250, 400, 550, 480, mPaint);
	}
}
