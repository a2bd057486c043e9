/*
 * Runs a nine-circle connect-the-circles level as a custom view. The constructor paints a
 * screen-sized bitmap with a width-matched background, nine numbered colored circles, a caption
 * and a green bar; onDraw shows that bitmap. On each touch move, checkLines reads the bitmap pixel
 * under the first finger and moves the static nball step forward when the pixel matches the next
 * circle's fill color. Touches that map outside the bitmap are skipped for that check.
 * checkGestures then adds the stroke and repaints the circles, while completion, lifting a finger,
 * or a black or pure red pixel all end the process.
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

public class Level65 extends View {
	
	/**
	 * Centers for circles 1 to 9 in bitmap pixels, shared by the first paint, the gray covers in
	 * checkLines and the repaint in checkGestures.
	 */
	int xx1 = 150,  yy1 = 100;
	int xx2 = 650,  yy2 = 120;
	int xx3 = 300,  yy3 = 240;
	int xx4 = 400,  yy4 = 100;
	int xx5 = 530,  yy5 = 310;
	int xx6 = 100,  yy6 = 370;
	int xx7 = 700,  yy7 = 300;
	int xx8 = 200,  yy8 = 280;
	int xx9 = 400,  yy9 = 300;
	
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	static float density; 
	static int display_h_y;
	static int display_w_x;
	/**
	 * Next circle to reach, from 1 to 9; it is static, so it is shared by all Level65 instances
	 * and reset to 1 only on lift or failure.
	 */
	static int nball = 1;
	
	Paint paint = new Paint();
	// Переменные - состояние зума 
	float zoom = 500;
	/**
	 * Offset used with zoom in (screen - position) * 500 / zoom; at the initial zoom of 500 and
	 * origin offset, screen and bitmap pixels coincide.
	 */
	Point position = new Point(0, 0);
	Point lastTapPosition;
	long lastTapTime;
	/**
	 * Gates the cursor ring in onDraw; it starts false and this class never changes it.
	 */
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	
	Handler handler = new Handler();
	/**
	 * Pointers in action-index order; only index 0 drives sampling and stroke drawing.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	Bitmap image;
	/**
	 * Everything is drawn through this canvas into image, so the pixels checkLines reads include
	 * the background, circles and every stroke so far.
	 */
	Canvas canvas;
	
	private int levels_all;
	private int level_next;
	public static final String APP_PREFERENCES = "appdata";
	public SharedPreferences mSettings;
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	
	Vibrator vibrator;
	
	public Level65(Context context, SharedPreferences mSettings, RelativeLayout linLayout) {
		super(context);
		
		//Границы экрана
		density = getResources().getDisplayMetrics().density;
		display_h_y = this.getResources().getDisplayMetrics().heightPixels;
		display_w_x = this.getResources().getDisplayMetrics().widthPixels;
		
		// Подготовка канваса для рисования на битмапе:
		setBackgroundColor(Color.GRAY);
		// The stroke is 5 dp wide, e.g. 15 px at density 3.
		paint.setStrokeWidth(5 * density);
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);		
		canvas = new Canvas(image);
		// Width bands: up to 800, 801 to 1024, 1025 to 1280, and above 1281; at exactly 1281 no
		// background is drawn and the gray view background shows through.
		if (display_w_x <= 800) canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
		if (display_w_x > 800 && display_w_x < 1025) canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
		if (display_w_x > 1024 && display_w_x <= 1280) canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
		if (display_w_x > 1281) canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);		
		
		// Настройки
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		// Missing keys read as 0; the caption shows level_next, and levels_all selects the save
		// call on completion.
		levels_all = mSettings.getInt(LEVELS_ALL, 0);

		// All nine circles share radius 40. Each fill must stay equal to its constant in
		// checkLines, e.g. rgb(0, 0, 230) is 0xff0000e6 and rgb(100, 0, 190) is 0xff6400be.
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
		canvas.drawCircle(xx4,yy4,dRadius, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));// 5
		canvas.drawCircle(xx5,yy5,dRadius, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));// 6
		canvas.drawCircle(xx6,yy6,dRadius, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 230));// 7
		canvas.drawCircle(xx7,yy7,dRadius, mPaint);
		canvas.drawText("7", xx7-10, yy7+10, fPaint);
		mPaint.setColor(Color.rgb(100, 0, 190));// 8
		canvas.drawCircle(xx8,yy8,dRadius, mPaint);
		canvas.drawText("8", xx8-10, yy8+10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 150));// 9
		canvas.drawCircle(xx9,yy9,dRadius, mPaint);
		canvas.drawText("9", xx9-10, yy9+10, fPaint);
		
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
		// Applies an offset and a zoom/500 scale, the inverse of the touch mapping; at zoom 500
		// this is a plain 1:1 copy.
		canvas.translate(position.x, position.y);// смещение для зума
		canvas.scale(zoom / 500, zoom / 500);// зум
		canvas.drawBitmap(image, 0, 0, paint);// отрисовка текущей картинки
		// Отрисовка курсора
		if (drawingMode) {
			int oldColor = paint.getColor();
			paint.setColor(0xFFff0000);
			// Converts the screen-space cursor into the already transformed canvas space before
			// drawing a ring of stroke width plus 10.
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
      			// Only the first pointer down clears the list; it then falls through to be added
      			// like any later pointer.
      			fingers.clear();
      		case MotionEvent.ACTION_POINTER_DOWN: {
      			// The finger goes in at its action index, starting from the coordinates of pointer
      			// index 0.
      			fingers.add(pointerIndex, new Finger(pointerId, (int) event.getX(), (int) event.getY()));
      			break;
      		}
      		// конец
      		case MotionEvent.ACTION_UP: 
      		case MotionEvent.ACTION_POINTER_UP: {
      			// Any lift counts as giving up: the step resets to 1, the device vibrates for 30
      			// ms, and System.exit terminates the process.
      			nball = 1; vibrator.vibrate(30); System.exit(0);
      			break;
      		}
  			// ход
      		case MotionEvent.ACTION_MOVE: {
      			// Positions are refreshed by list index, and the pixel check runs before the new
      			// segment is drawn so the finger's own stroke is not what gets sampled.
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
		// Converts the first finger to bitmap coordinates with the same formula used everywhere in
		// this class.
		float xx = (finger.Now.x - position.x) * 500 / zoom;
		float yy = (finger.Now.y - position.y) * 500 / zoom;
		
		int k = (int) xx;
		int l = (int) yy;
		
		// Out-of-bitmap touches skip this move entirely, with no step check, gray cover or
		// failure, e.g. bitmap x -3 or y equal to the bitmap height; checkGestures still runs
		// afterwards.
		if (k < 0 || l < 0 || k >= image.getWidth() || l >= image.getHeight()) return;
		int clr = image.getPixel(k,l);//цвет пикселя под пальцем
		// The step constants are the Color.rgb fills of the circles, e.g. rgb(0, 0, 150) is
		// 0xff000096; a pixel must match exactly to count.
		int cl = 0xffff0000;//красный
		int cln = 0xff000000;//черный
		int cl1 = 0xffe60000;// 1
		int cl2 = 0xffbe001e;// 2
		int cl3 = 0xff969600;// 3
		int cl4 = 0xff32e664;// 4
		int cl5 = 0xff00be96;// 5
		int cl6 = 0xff009600;// 6
		int cl7 = 0xff0000e6;// 7
		int cl8 = 0xff6400be;// 8
		int cl9 = 0xff000096;// 9
		
		if (fingers.size() > 0) {
			// Covers circle 1 with a gray disc 5 px wider than the circle on every move, and each
			// advance covers the next circle. checkGestures repaints the colored circles over
			// these covers in the same event.
			int dRad = 45;
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1,yy1,dRad, dPaint);
			
			// At most one advance happens per move: after a hit on circle 3 at step 3, nball
			// becomes 4, but the circle 4 test fails because clr still holds cl3.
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
				canvas.drawCircle(xx4,yy4,dRad, dPaint);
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
				nball=7;
				canvas.drawCircle(xx7,yy7,dRad, dPaint);
			}
			if (clr == cl7 && nball == 7) {
				nball=8;
				canvas.drawCircle(xx8,yy8,dRad, dPaint);
			}
			if (clr == cl8 && nball == 8) {
				nball=9;
				canvas.drawCircle(xx9,yy9,dRad, dPaint);
			}
			if (clr == cl9 && nball == 9) {
				// Finishing circle 9 at step 9 raises both counters to 65 and calls save_all_next
				// when levels_all was lower, otherwise calls save_next. It then vibrates for 100
				// ms and exits.
				if (levels_all < 65) {
					levels_all = 65;
					level_next = 65;
					Game61_72.save_all_next();
				}	
				else
					Game61_72.save_next();
					
				vibrator.vibrate(100); System.exit(0);
			}
			// A black or pure red pixel fails the attempt; neither value equals any circle color,
			// so a hit on a circle never triggers it.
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
		// The new segment runs from the previous point to the current one. Repainting the circles
		// afterwards restores their exact fills wherever the stroke crossed them.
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
		canvas.drawCircle(xx4,yy4,dRadius, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));// 5
		canvas.drawCircle(xx5,yy5,dRadius, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));// 6
		canvas.drawCircle(xx6,yy6,dRadius, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 230));// 7
		canvas.drawCircle(xx7,yy7,dRadius, mPaint);
		canvas.drawText("7", xx7-10, yy7+10, fPaint);
		mPaint.setColor(Color.rgb(100, 0, 190));// 8
		canvas.drawCircle(xx8,yy8,dRadius, mPaint);
		canvas.drawText("8", xx8-10, yy8+10, fPaint);
		mPaint.setColor(Color.rgb(0, 0, 150));// 9
		canvas.drawCircle(xx9,yy9,dRadius, mPaint);
		canvas.drawText("9", xx9-10, yy9+10, fPaint);
		
		// Текст
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
	    // Caption and bar are redrawn last, so strokes never stay visible over them.
	    canvas.drawText("Level " + level_next, 30, 30, mPaint);
	    mPaint.setColor(Color.rgb(113, 235, 100));
	    canvas.drawRect(250, 400, 550, 480, mPaint);
	}
}
