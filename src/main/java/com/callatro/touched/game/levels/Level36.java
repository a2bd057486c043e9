/*
 * Runs one drag-through-the-balls level as a custom view whose whole game state is drawn into an
 * offscreen bitmap. The constructor paints a background, nine numbered coloured balls, a level
 * label and a green rectangle into that bitmap. Each finger move draws the path into it and reads
 * the exact pixel colour under the finger to advance the static nball counter from ball to ball.
 * The process exits through System.exit when the finger lifts, lands on a black or red pixel, or
 * reaches ball 9 in order, and it saves progress through Game25_36 in the last case. onDraw copies
 * the bitmap to the screen with the pan and zoom applied.
 */
package com.callatro.touched.game.levels;

import android.annotation.SuppressLint;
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

@SuppressLint("ClickableViewAccessibility")
public class Level36 extends View {

	/**
	 * Preference keys: LEVELS_ALL holds the highest level reached and LEVEL_NEXT the level shown
	 * in the label.
	 */
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	public SharedPreferences mSettings; 
	private int levels_all;
	private int level_next;
	
	/**
	 * Screen metrics are set by the constructor and shared by every instance; they size the bitmap
	 * and pick the background.
	 */
	static float density;
	static int display_h_y, display_w_x;	
	
	/* номер текущего шарика */
	static int nball = 1;
	
	/* коорд шарика */
	int xx1 = 150;
	int yy1 = 100;
	/* коорд шарика */
	int xx2 = 650;
	int yy2 = 120;
	/* коорд шарика */
	int xx3 = 300;
	int yy3 = 240;
	/* коорд шарика */
	int xx4 = 400;
	int yy4 = 100;
	/* коорд шарика */
	int xx5 = 530;
	int yy5 = 310;
	/* коорд шарика */
	int xx6 = 100;
	int yy6 = 370;
	/* коорд шарика */
	int xx7 = 700;
	int yy7 = 300;
	
	/* коорд шарика */
	int xx8 = 200;
	int yy8 = 280;
	
	/* коорд шарика */
	int xx9 = 400;
	int yy9 = 300;
	
	/**
	 * dPaint paints grey covers, fPaint the white ball numbers, mPaint the balls and label, and
	 * paint the bitmap and the finger path.
	 */
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();

	/**
	 * A zoom of 500 means a scale of 1, because every mapping divides by 500.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);

	Vibrator vibrator;
	Handler handler = new Handler();
	/**
	 * Kept in pointer-index order, so entry i matches event.getX(i) in the move loop.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	Bitmap image;
	Canvas canvas;
	Point lastTapPosition; // position of last tap
	long lastTapTime;

	public Level36(Context context, SharedPreferences mSettings, RelativeLayout relativeLayout) { // Конструктор, задающий основные параметры вьюшке
		
		super(context);
		
		density = this.getResources().getDisplayMetrics().density;
		display_h_y = this.getResources().getDisplayMetrics().heightPixels;
		display_w_x = this.getResources().getDisplayMetrics().widthPixels;

		setBackgroundColor(Color.GRAY); 
		paint.setStrokeWidth(5.0f*density);

		// The bitmap matches the screen in pixels, and checkLines reads touched pixels from it.
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888); // размеры битмапа как экран
		canvas = new Canvas(image);
		
		// The background is picked by screen width, for example 1024 selects the 1024x768 image.
		if(display_w_x <= 800) {
			/* задний фон 800 x 480 */
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_800x480_2), 0, 0, paint);
		}
		if(display_w_x > 800 && display_w_x < 1025) {
			/* задний фон 1024 x 768*/
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_1024x768_2), 0, 0, paint);
		}
		if(display_w_x > 1024 && display_w_x <= 1280) {
			/* задний фон 1280 x 800 */
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_1280x800_2), 0, 0, paint);
		}
		if(display_w_x > 1281) {
			/* задний фон 1280 x many */
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_more_1280_2), 0, 0, paint);
		}	
		
		// Both values default to 0 when nothing is stored yet.
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		
		float dRadius = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(dRadius);
		
		mPaint.setAntiAlias(true);

		// Each ball colour must equal its kN constant in checkLines, because progress is detected
		// by exact pixel match, for example rgb(230,0,0) equals k1. Ball centres are fixed bitmap
		// pixels and are not scaled by density.
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, dRadius, mPaint);
		canvas.drawText("1", (xx1 - 10), (yy1 + 10), fPaint);
		
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRadius, mPaint);
		canvas.drawText("2", (xx2 - 10), (yy2 + 10), fPaint);
		
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRadius, mPaint);
		canvas.drawText("3", (xx3 - 10), (yy3 + 10), fPaint);
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRadius, mPaint);
		canvas.drawText("4", (xx4 - 10), (yy4 + 10), fPaint);
		
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRadius, mPaint);
		canvas.drawText("5", (xx5 - 10), (yy5 + 10), fPaint);
		
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRadius, mPaint);
		canvas.drawText("6", (xx6 - 10), (yy6 + 10), fPaint);
		
		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, dRadius, mPaint);
		canvas.drawText("7", (xx7 - 10), (yy7 + 10), fPaint);
		
		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, dRadius, mPaint);
		canvas.drawText("8", (xx8 - 10), (yy8 + 10), fPaint);
		
		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, dRadius, mPaint);
		canvas.drawText("9", (xx9 - 10), (yy9 + 10), fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+level_next, 30, 30, mPaint);
		
		// The green rectangle is drawn last so it covers any ball pixels under it.
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The translate and scale here must stay the inverse of the finger mapping in checkLines
		// and checkGestures.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		// The cursor point is given in screen coordinates, so it is mapped back into bitmap space
		// in the same way as a finger.
		if (drawingMode) {
			int old = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom,
					10 + paint.getStrokeWidth(), paint);
			paint.setColor(old);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int index = event.getActionIndex();
		int action = event.getActionMasked();
		int id = event.getPointerId(index);

		switch (action) {
		// There is no break here: a first touch empties the list and then falls through to record
		// the new finger.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			// The finger is inserted at its action index so the list order follows the event's
			// pointer indices.
			fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));
			break;
		case MotionEvent.ACTION_MOVE: 
			for (int i = 0; i < fingers.size(); i++) {
				Finger finger = fingers.get(i);				
					finger.setNow((int) event.getX(i), (int) event.getY(i)); // change NOW finger position
				}
				// checkLines reads the pixel before checkGestures draws the new segment, so the
				// finger never hits its own fresh line end.
				checkLines(); // проверить пересечение с линиями
				checkGestures();
				invalidate();
			return true;
		// Lifting any finger resets the ball counter, gives a 30 ms buzz and ends the process, so
		// the drag must be continuous.
		case MotionEvent.ACTION_UP: 
		case MotionEvent.ACTION_POINTER_UP:
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
		}
		return true;
	}
	
	/**
	 * checkLines - функция проверки пикселей под пальцем на черные и красные
	 * */
	public void checkLines() {
		
		// Only the first finger drives the game.
		Finger finger = fingers.get(0);
		// Screen to bitmap mapping: with position (0,0) and zoom 500, a touch at (150,100) maps to
		// (150,100), which is the centre of ball 1.
		float currentX = (finger.Now.x - position.x) * 500 / zoom;
		float currentY = (finger.Now.y - position.y) * 500 / zoom;
		int xx = (int) currentX;
		int yy = (int) currentY;
		
		// Reads the pixel of the offscreen bitmap, not of the screen, so ball colours and drawn
		// lines are compared exactly as they were painted; a finger that maps outside the
		// bitmap is skipped.
		if (xx < 0 || yy < 0 || xx >= image.getWidth() || yy >= image.getHeight()) return;
		int pic = image.getPixel(xx, yy);
		
		int b = Color.BLACK;
		int r = Color.RED;
		
		// These are the ARGB forms of the nine ball colours in the constructor, in order.
		int k1 = 0xff_e6_00_00;
		int k2 = 0xff_be_00_1e;
		int k3 = 0xff_96_96_00;
		int k4 = 0xff_32_e6_64;
		int k5 = 0xff_00_be_96;
		int k6 = 0xff_00_96_00;
		int k7 = 0xff_00_00_e6;
		int k8 = 0xff_64_00_be;
		int k9 = 0xff_00_00_96;
		
		if (fingers.size() > 0 ) {

			// A radius of 45 covers a 40-radius ball with a margin; ball 1 is covered on every
			// call.
			int dRad = 45;
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, dRad, dPaint);

			
			/**
			 * Включить первый шарик
			 * */
			if (pic == k1 && nball == 1){
				// Each step advances only when the pixel is the current ball's colour, so balls
				// must be touched in order; touching ball 3 while nball is 1 does nothing.
				// Antialiased edges and the white digits do not match.
				nball = 2;
				canvas.drawCircle(xx2, yy2, dRad, dPaint);
			}
			
			/**
			 * Включить второй шарик
			 * */
			if (pic == k2 && nball == 2){
				nball = 3;
				canvas.drawCircle(xx3, yy3, dRad, dPaint);
			}
			
			/**
			 * Включить третий шарик
			 * */
			if (pic == k3 && nball == 3){
				nball = 4;
				canvas.drawCircle(xx4, yy4, dRad, dPaint);
			}
			
			/**
			 * Включить четвертый шарик
			 * */
			if (pic == k4 && nball == 4) {
				nball = 5;
				canvas.drawCircle(xx5, yy5, dRad, dPaint);
			}
			
			/**
			 * Включить пятый шарик
			 * */
			if (pic == k5 && nball == 5) {
				nball = 6;
				canvas.drawCircle(xx6, yy6, dRad, dPaint);
			}

			/**
			 * Включить шестой шарик
			 * */
			if (pic == k6 && nball == 6) {
				nball = 7;
				canvas.drawCircle(xx7, yy7, dRad, dPaint);
			}
			
			/**
			 * Включить седьмой шарик
			 * */
			if (pic == k7 && nball == 7) {
				nball = 8;
				canvas.drawCircle(xx8, yy8, dRad, dPaint);
			}
			
			/**
			 * Включить восьмой шарик
			 * */
			if (pic == k8 && nball == 8) {
				nball = 9;
				canvas.drawCircle(xx9, yy9, dRad, dPaint);
			}

			/**
			 * Проверка финиша
			 * */
			if (pic == k9 && nball == 9) {
				// The first completion raises both stored counters to 36; a replay of an already
				// reached level only saves the next level.
				if (levels_all < 36) {
					levels_all = 36;
					level_next = 36;					
					Game25_36.save_all_next();					
				} else {
					Game25_36.save_next();
				}
				vibrator.vibrate(100);
				System.exit(0);
			}
			
			/**
			 * Проверка касания красного и черного пикселя
			 * */
			if (pic == r|| pic == b) {
				// Failing resets the counter, gives a 10 ms buzz and exits.
				nball = 1;
				vibrator.vibrate(5+5);
				System.exit(0);
			}
		}
	}
	
	/**
	 * checkGestures - функция рисование линий
	 */
	public void checkGestures() {
		
		// Before and Now are mapped through the same inverse transform as in checkLines.
		Finger finger = fingers.get(0);
		float x1 = (finger.Before.x - position.x) * 500 / zoom;
		float x2 = (finger.Now.x - position.x) * 500 / zoom;
		float y1 = (finger.Before.y - position.y) * 500 / zoom;
		float y2 = (finger.Now.y - position.y) * 500 / zoom;
        // The segment is drawn with paint at 5 times density in width, for example 10 px at
        // density 2, and this is what makes black hit-pixels.
        canvas.drawLine(x1, y1, x2, y2, paint);
        cursor = finger.Now;
			// All balls are repainted after every segment so the path never breaks a ball's exact
			// colour, which would block progress; this also paints over the grey covers drawn by
			// checkLines.
			float dRadius = 40;
			fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true);
			fPaint.setTextSize(dRadius);
			
			mPaint.setAntiAlias(true);

			mPaint.setColor(Color.rgb(230, 0, 0));
			canvas.drawCircle(xx1, yy1, dRadius, mPaint);
			canvas.drawText("1", (xx1 - 10), (yy1 + 10), fPaint);
			
			mPaint.setColor(Color.rgb(190, 0, 30));
			canvas.drawCircle(xx2, yy2, dRadius, mPaint);
			canvas.drawText("2", (xx2 - 10), (yy2 + 10), fPaint);
			
			mPaint.setColor(Color.rgb(150, 150, 0));
			canvas.drawCircle(xx3, yy3, dRadius, mPaint);
			canvas.drawText("3", (xx3 - 10), (yy3 + 10), fPaint);
			
			mPaint.setColor(Color.rgb(50, 230, 100));
			canvas.drawCircle(xx4, yy4, dRadius, mPaint);
			canvas.drawText("4", (xx4 - 10), (yy4 + 10), fPaint);
			
			mPaint.setColor(Color.rgb(0, 190, 150));
			canvas.drawCircle(xx5, yy5, dRadius, mPaint);
			canvas.drawText("5", (xx5 - 10), (yy5 + 10), fPaint);
			
			mPaint.setColor(Color.rgb(0, 150, 0));
			canvas.drawCircle(xx6, yy6, dRadius, mPaint);
			canvas.drawText("6", (xx6 - 10), (yy6 + 10), fPaint);
			
			mPaint.setColor(Color.rgb(0, 0, 230));
			canvas.drawCircle(xx7, yy7, dRadius, mPaint);
			canvas.drawText("7", (xx7 - 10), (yy7 + 10), fPaint);
			
			mPaint.setColor(Color.rgb(100, 0, 190));
			canvas.drawCircle(xx8, yy8, dRadius, mPaint);
			canvas.drawText("8", (xx8 - 10), (yy8 + 10), fPaint);
			
			mPaint.setColor(Color.rgb(0, 0, 150));
			canvas.drawCircle(xx9, yy9, dRadius, mPaint);
			canvas.drawText("9", (xx9 - 10), (yy9 + 10), fPaint);

			// The label and the rectangle are redrawn so that the path stays underneath them.
			mPaint.setColor(Color.GRAY);
			mPaint.setTextSize(40);
			canvas.drawText("Level "+level_next, 30, 30, mPaint);
			
			mPaint.setColor(Color.rgb(113, 235, 100));
			canvas.drawRect(250, 400, 550, 480, mPaint);
	}
}
