/*
 * Runs a level in which one finger must trace through six numbered coloured balls in order without
 * touching a black or red wall. The constructor paints the background, the balls, a level label
 * and a green bar into a screen-sized bitmap, and onDraw copies that bitmap to the view. Each drag
 * event updates the finger list, then checkLines tests the bitmap pixel under the first finger
 * against the next ball's colour and steps the static nball counter. checkGestures then draws the
 * trail and repaints the scene. After ball 6, progress is saved through Game121_132 and the
 * process ends; a wall pixel or a finger lift ends it too.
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

public class Level122 extends View {

	Vibrator vibrator;

	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int level_next;
	private int levels_all;
	public SharedPreferences mSettings;
	/**
	 * Set in the constructor. Because they are static, all instances share them and they keep the
	 * last instance's values.
	 */
	static float density;
	static int display_h_y;
	static int display_w_x;

	/**
	 * Fixed pixel centres, not scaled by density; the constructor, checkLines and checkGestures
	 * all use them. Balls 1 to 6 take the first six pairs.
	 */
	int xx1 = 720, yy1 = 65;
	int xx2 = 150, yy2 = 420;
	int xx3 = 600, yy3 = 340;
	int xx4 = 50, yy4 = 80;
	int xx5 = 400, yy5 = 200;
	int xx6 = 200, yy6 = 100;
	int xx7= 700, yy7 = 300;
	int xx8= 200, yy8 = 280;
	int xx9= 400, yy9 = 300;	
	
	/**
	 * Next ball to reach, from 1 to 6. It is static, so it outlives a single view, and it is set
	 * back to 1 on a lift or a wall hit.
	 */
	static int nball = 1;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	public static final String APP_PREFERENCES = "appdata";

	Bitmap image;
	Canvas canvas;
	Paint paint = new Paint();

	/**
	 * Gives the draw scale as zoom/500. Touch points convert to pixels by (p - position) * 500 /
	 * zoom; with the defaults a touch at (400,200) samples pixel (400,200), the centre of ball 5.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);

	Handler handler = new Handler();

	/**
	 * Ordered by pointer index, which the ACTION_MOVE loop relies on when it reads getX(i).
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	Point lastTapPosition;
	long lastTapTime;

	public Level122(Context context, SharedPreferences mSett,RelativeLayout layoutbg) {

		super(context);

		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5 * density);
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
		// Chooses one drawable by width in pixels; a 720-wide screen, for example, uses the
		// 800x480 image. It is drawn at (0,0) without scaling.
		if (display_w_x<=800) {
			canvas.drawBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.bg_level_800x480_2), 00, 0, paint);
		}
		if (display_w_x>800&&display_w_x<1025) {
			canvas.drawBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.bg_level_1024x768_2), 00, 0, paint);
		}
		if (display_w_x>1024&&display_w_x<=1280) {
			canvas.drawBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.bg_level_1280x800_2), 00, 0, paint);
		}
		if (display_w_x>1281) {
			canvas.drawBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.bg_level_more_1280_2), 00, 0, paint);
		}

		level_next = mSett.getInt(LEVEL_NEXT, 0);
		levels_all = mSett.getInt(LEVELS_ALL, 0);
		int dRad = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);

		mPaint.setAntiAlias(true);
		// Each fill colour must equal its constant in checkLines; rgb(0,190,150), for example, is
		// 0xff00be96. Only solid interior pixels compare equal, while the anti-aliased edges and
		// the white digits do not.
		mPaint.setColor(Color.rgb(230, 000, 000));
		canvas.drawCircle(xx1, yy1, dRad, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		mPaint.setColor(Color.rgb(190, 000, 30));		
		canvas.drawCircle(xx2, yy2, dRad, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRad, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRad, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(00, 190, 150));
		canvas.drawCircle(xx5, yy5, dRad, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
		mPaint.setColor(Color.rgb(00, 150, 00));
		canvas.drawCircle(xx6, yy6, dRad, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next, 30, 30, mPaint);
		// The green bar's colour appears in no colour check, so touching it neither advances nor
		// fails the level.
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);

		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);

	}	

	@Override
	protected void onDraw(Canvas canvas) {

		// Offset first, then scale by zoom/500, the inverse of the touch mapping. At zoom 500 the
		// scale is 1.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);

		canvas.drawBitmap(image, 0, 0, paint);

		if (drawingMode) {
			int oldColor = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth()
							+ 10, paint);
			paint.setColor(oldColor);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointerId = event.getPointerId(event.getActionIndex());
		int action = event.getActionMasked();

		switch (action) {
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN begins a gesture from an empty list, and each extra finger is inserted
			// at its action index.
			if (action == MotionEvent.ACTION_DOWN) fingers.clear();
			fingers.add(event.getActionIndex(), new Finger(pointerId, (int) event.getX(), (int) event.getY()));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < fingers.size(); i++)
				fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
			// The pixel is read before checkGestures draws the new segment ending at the finger.
			// That segment uses paint's unset colour, black, which equals colorb.
			checkLines();
			checkGestures();			
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// Any finger lift resets nball, vibrates for 30 ms and ends the process.
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		}

		return true;

	}

	public void checkLines() {
		
		// Only fingers.get(0) is checked, mapped from screen to bitmap the same way as in
		// checkGestures.
		Finger f = fingers.get(0);
		float ax = (f.Now.x - position.x) * 500 / zoom;
		float ay = (f.Now.y - position.y) * 500 / zoom;
		int tx = (int) ax;
		int ty = (int) ay;				
		
		// Points outside the bitmap are not sampled.
		if (tx < 0 || ty < 0 || tx >= image.getWidth() || ty >= image.getHeight())
			return;
		int color = image.getPixel(tx, ty);
		// Colours of the red and black walls and of the numbered balls
		int colorr = 0xffff0000;
		int colorb = 0xff000000;
		int color1 = 0xffe60000;
		int color2 = 0xffbe001e;
		int color3 = 0xff969600;
		int color4 = 0xff32e664;
		int color5 = 0xff00be96;
		int color6 = 0xff009600;
		
		if (fingers.size() > 0) {
		// The grey radius of 45 exceeds the painted 40, so the disc hides the ball's rim. Ball 1
		// is greyed on each call, and checkGestures repaints every ball immediately afterwards.
		int dRad = 45;
		dPaint.setColor(Color.GRAY);
		canvas.drawCircle(xx1, yy1, dRad, dPaint);	
		
		// One pixel can match at most one colour, so a call advances by at most one ball. With
		// nball at 5 and a pixel of 0xff00be96, nball becomes 6, and ball 6 is checked only on the
		// next move.
		if (color == color1&&nball==1) {
			nball = 2;
			canvas.drawCircle(xx2, yy2, dRad, dPaint);
		}	
		
		if (color == color2&&nball==2) {
			nball = 3;
			canvas.drawCircle(xx3, yy3, dRad, dPaint);
		}	
		
		if (color == color3&&nball==3) {
			nball = 4;
			canvas.drawCircle(xx4, yy4, dRad, dPaint);
		}	
		
		if (color == color4&&nball==4) {
			nball = 5;
			canvas.drawCircle(xx5, yy5, dRad, dPaint);
		}	
		
		if (color == color5&&nball==5) {
			nball = 6;
			canvas.drawCircle(xx6, yy6, dRad, dPaint);
		}
		
		if (color == color6&&nball==6) {
			// levels_all is read in the constructor, so the save_all_next path is taken on the
			// first completion.
			if(levels_all<122){
					
				levels_all=122;
				level_next=(122);
				Game121_132.save_all_next();
					
			}
			else
			Game121_132.save_next();
			// 100 ms for completion, 10 ms for a wall and 30 ms for a lift; each path then ends
			// the process.
			vibrator.vibrate(100);
			System.exit(0);					
		}
		
		// Checked last against the same pixel. Pure red 0xffff0000 is not ball 1's 0xffe60000, so
		// a ball pixel never counts as a wall.
		if (color == colorb || color == colorr) {
			nball = 1;
			vibrator.vibrate(10);
			System.exit(0);
		}
		}
		}

	public void checkGestures() {

		
		// Draws the trail from Before to Now of the first finger, converted to bitmap pixels, then
		// repaints all six balls, the digits, the label and the bar on top of it.
		Finger f = fingers.get(0);
		float ax1 = (f.Before.x - position.x) * 500 / zoom;
		float ax2 = (f.Now.x - position.x) * 500 / zoom;
		float ay1 = (f.Before.y - position.y) * 500 / zoom;
		float ay2 = (f.Now.y - position.y) * 500 / zoom;

		canvas.drawLine(ax1, ay1, ax2, ay2, paint);
		cursor = f.Now;		
		
		int dRad = 40;

		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);

		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 000, 000));
		canvas.drawCircle(xx1, yy1, dRad, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
		mPaint.setColor(Color.rgb(190, 000, 30));
		canvas.drawCircle(xx2, yy2, dRad, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRad, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRad, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
		
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRad, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRad, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
	}

}
