/*
 * Runs a connect-the-balls puzzle screen, like Level80 but with the six numbered balls already
 * painted in the constructor, so they show before the first move. All drawing goes into one
 * display-sized bitmap that onDraw copies to the view. On each move, onTouchEvent updates the
 * tracked fingers. It then calls checkLines, which reads the bitmap pixel under the first finger
 * and advances the static nball counter in ball order, and then checkGestures, which paints the
 * new trail segment and repaints the balls. Finishing ball 6, hitting a black or red pixel, or
 * lifting any finger vibrates and ends the process.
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

public class Level81 extends View {

	Point lastTapPosition;
	long lastTapTime;
	public static final String APP_PREFERENCES = "appdata";
	public SharedPreferences mSettings;
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int level_next;
	private int levels_all;
	
	Vibrator vibrator;
	
	static float density;		// переменная для хранения плотности
	static int display_h_y;		// высота экрана
	static int display_w_x;		// ширина экрана

	/**
	 * Static, so this per-class counter outlives any one Level81 instance for as long as the
	 * process runs; the lift and border paths set it back to 1.
	 */
	static int nball = 1;	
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
	int yy8 = 280;
	int xx9 = 400;
	int yy9 = 300;
	
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	
	/**
	 * Divided by 500 wherever it is used, so 500 means no scaling between view points and bitmap
	 * pixels.
	 */
	float zoom = 500.0f;

	Bitmap image;
	
	Canvas canvas;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	public Level81(Context context, SharedPreferences mSettings, RelativeLayout layout) {
		super(context);
		
		// These fields are static even though they are written through this, so each new instance
		// overwrites values shared by every Level81.
		this.density = getResources().getDisplayMetrics().density;	
		// размеры экрана
		this.display_h_y = getResources().getDisplayMetrics().heightPixels;	// экран Y
		this.display_w_x = getResources().getDisplayMetrics().widthPixels;	// экран X

		setBackgroundColor(Color.GRAY);
		
		paint.setStrokeWidth(5*density);

		// The bitmap is as large as the display and is the only surface the game draws on and
		// samples.
		image = Bitmap.createBitmap(display_w_x,display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
		// Width picks the background: up to 800, then 801 to 1024, then 1025 to 1280, then wider
		// screens. For example, 1024 matches only the second test.
		if(display_w_x<=800){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_800x480_2), 0, 0, paint);
		}
		// Applied to booleans, & evaluates both sides but gives the same result as &&.
		if(display_w_x>800 & display_w_x<1025){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1024x768_2), 0, 0, paint);
		}
		if(display_w_x>1024 & display_w_x<=1280){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1280x800_2), 0, 0, paint);
		}
		if(display_w_x>1281){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_more_1280_2), 0, 0, paint);
		}

		// получаем номер след уровня из SP
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        // Both values fall back to 0 if they were never stored; levels_all decides which save call
        // runs when the puzzle is finished.
        levels_all = mSettings.getInt(LEVELS_ALL, 0);
        
        //numbers for balls
        fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		
		mPaint.setAntiAlias(true);
		
		// Painting the balls here, and not only on moves, lets the player see the targets before
		// touching the screen.
		mPaint.setColor(Color.rgb(230, 000, 000));
		canvas.drawCircle(xx1, yy1, 40, mPaint);
		canvas.drawText("1", (xx1-10), (yy1+10), fPaint);
		
		mPaint.setColor(Color.rgb(190, 000, 30));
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
		
		mPaint.setColor(Color.rgb(0, 150, 000 ));
		canvas.drawCircle(xx6, yy6, 40, mPaint);	
		canvas.drawText("6", (xx6-10), (yy6+10), fPaint);
		
		// выводим номер уровня на экран
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " +  level_next, 30, 30, mPaint);
		
		//button
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Shifts by position and scales by zoom/500; the cursor circle uses the reverse mapping so
		// it sits under the finger.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		if (drawingMode) {
			int color = paint.getColor();
			paint.setColor(Color.RED);
			float radius = paint.getStrokeWidth() + 10;
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, radius, paint);
			paint.setColor(color);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int pointIndex = event.getActionIndex();
		int pointID = event.getPointerId(pointIndex);
		int maskedAction = event.getActionMasked();
		
		switch(maskedAction) {
		case MotionEvent.ACTION_DOWN:
			// Falls through into ACTION_POINTER_DOWN, so a fresh gesture starts from an empty list
			// and then adds its first finger.
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			Finger f = new Finger(pointID, (int)event.getX(), (int)event.getY());
			// The insert position follows the action index, keeping list order aligned with the
			// pointer indices read in the move loop.
			fingers.add(event.getActionIndex(), f);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			for (int i=0;i<fingers.size();i++) {
				Finger f = fingers.get(i);
				f.setNow((int)event.getX(i), (int)event.getY(i));
			}
			// The order matters: the pixel is read before this move's segment and balls are
			// painted, so checkLines sees the bitmap from the previous move.
			checkLines();
			checkGestures();
			this.invalidate();
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Any finger leaving the screen counts as failure: the counter is reset, a 30 ms buzz
			// plays, and the whole process ends.
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		}
		
		return true;
	}
	
	public void checkLines() {
		Finger f = fingers.get(0);
		// Inverse of onDraw's transform; with the defaults, position (0,0) and zoom 500, a touch
		// at (400,300) reads pixel (400,300).
		float new_x = (float)(f.Now.x - position.x) * 500 / zoom;
		float new_y = (float)(f.Now.y - position.y) * 500 / zoom;

		int imgX = (int)new_x;
		int imgY = (int)new_y;
		int pixel = 0;
		
		// getPixel needs coordinates inside the bitmap, so a touch outside it is skipped.
		if (imgX < 0 || imgY < 0 || imgX >= image.getWidth() || imgY >= image.getHeight()) return;
		// The pixel is read only after the bounds test, so a finger off the bitmap returns early
		// and leaves nball unchanged.
		pixel = image.getPixel(imgX, imgY);
		//проверка попали ли в шарик
		int ballBorder = Color.BLACK;
		int ballRed = Color.RED;
		// Exact ARGB values matched with ==, so a pixel whose colour differs from these values at
		// all does not advance the counter.
		int ball1= -1703936 ;
		int ball2= -4325346;
		int ball3= -6908416;
		int ball4= -13441436;
		int ball5= -16728426;
		int ball6= -16738816;
		
		//рисуем шарик 1
		if (fingers.size()>0) {
			int rad1 = 45;
			dPaint.setColor(Color.GRAY);		
			// Radius 45 exceeds the radius-40 balls that checkGestures repaints afterwards, so a
			// gray ring 5 pixels wide stays around ball 1.
			canvas.drawCircle(xx1, yy1, rad1, dPaint);	
		
		//рисуем шарик 2
		if(pixel == ball1 & nball == 1) {
			nball = 2;		
			canvas.drawCircle(xx2, yy2, rad1, dPaint);
		}
		
		//рисуем шарик 3
		if(pixel == ball2 & nball == 2) {
			nball = 3;
			canvas.drawCircle(xx3, yy3, rad1, dPaint);
		}
		
		//рисуем шарик 4
		if(pixel == ball3 & nball == 3) {
			nball = 4;			
			canvas.drawCircle(xx4, yy4, rad1, dPaint);
		}
		
		//рисуем шарик 5
		if(pixel == ball4 & nball == 4) {
			nball = 5;			
			canvas.drawCircle(xx5, yy5, rad1, dPaint);
		}
		
		//рисуем шарик 6
		if(pixel == ball5 & nball == 5) {
			nball = 6;			
			canvas.drawCircle(xx6, yy6, rad1, dPaint);
		}
		
		//конец паззла
		if(pixel == ball6 & nball == 6) {
			
			// On the first completion of this level, both counters become 81 and save_all_next is
			// called; replaying it when levels_all is already 81 or higher calls only save_next.
			if(levels_all<81){
    			//след уровень
    			levels_all = 81;
    			level_next=81;
    			//сохраняем номер след уровня в SP
    			Game73_84.save_all_next();
    		}else{
    			//сохраняем номер след уровня в SP
    			Game73_84.save_next();
    		}
			
			vibrator.vibrate(100);
			System.exit(0);
		}
		
		//сворачиваем экран
		if(pixel == ballBorder |pixel == ballRed) {
			nball = 1;
			vibrator.vibrate(10);
			System.exit(0);
		}
	  }
	}
	
	public void checkGestures() {
				
		Finger f = fingers.get(0);	
		
		// Before and Now go through the same view-to-bitmap mapping that checkLines uses, so the
		// drawn segment matches the finger's path.
		float x1 = (float)(f.Before.x - position.x) * 500 / zoom;
		float x2 = (float)(f.Now.x - position.x) * 500 / zoom;
		float y1 = (float)(f.Before.y - position.y) * 500 / zoom;
		float y2 = (float)(f.Now.y - position.y) * 500 / zoom;
		
		// The segment goes into the bitmap, not the view canvas, so the trail persists across
		// frames.
		canvas.drawLine(x1,y1,x2,y2,paint);
		
		// cursor is pointed at the Point object the finger holds in Now, not at a copy.
		cursor = f.Now;
		
		float rad1 = 40;
		//numbers for balls
        fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		
		mPaint.setAntiAlias(true);
		
		// The balls are repainted after the segment so the trail never covers them; each label is
		// offset by (-10, +10) to sit near its ball's centre.
		mPaint.setColor(Color.rgb(230, 000, 000));
		canvas.drawCircle(xx1, yy1, rad1, mPaint);
		canvas.drawText("1", (xx1-10), (yy1+10), fPaint);
		
		mPaint.setColor(Color.rgb(190, 000, 30));
		canvas.drawCircle(xx2, yy2, rad1, mPaint);	
		canvas.drawText("2", (xx2-10), (yy2+10), fPaint);
		
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, rad1, mPaint);
		canvas.drawText("3", (xx3-10), (yy3+10), fPaint);
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, rad1, mPaint);	
		canvas.drawText("4", (xx4-10), (yy4+10), fPaint);
		
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, rad1, mPaint);
		canvas.drawText("5", (xx5-10), (yy5+10), fPaint);
		
		mPaint.setColor(Color.rgb(0, 150, 000 ));
		canvas.drawCircle(xx6, yy6, rad1, mPaint);	
		canvas.drawText("6", (xx6-10), (yy6+10), fPaint);
		
		//level
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " +  level_next, 30, 30, mPaint);
		
		//button
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);	
		
	}

}
