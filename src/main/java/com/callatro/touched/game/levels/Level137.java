/*
 * Runs a five-ball tracing level as a custom View, with balls in the four corners and the centre
 * to be touched in order 1 to 5 by one dragged finger. The constructor paints background, balls
 * and label into a bitmap. Each move event updates the tracked fingers, then checkLines samples
 * the colour under the first finger to advance nball or end the game, and checkGestures adds the
 * trail segment and repaints the balls. onDraw draws the bitmap under the current translate and
 * zoom.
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

public class Level137 extends View {
	
	/**
	 * Centres of the five balls in bitmap pixels: four corners of an 800 by 500 box and its
	 * middle.
	 */
	int xx1=100, yy1=100, xx2=700, yy2=400, xx3=100, yy3=400,  xx4=700, yy4=100,
		xx5=400 , yy5=240;
	/**
	 * Static, so its value is shared across instances; only a lift or a wall hit sets it back to
	 * 1.
	 */
	static int nball=1;
	
	Paint dPaint=new Paint();
	Paint fPaint=new Paint();
	Paint mPaint=new Paint();
	Paint paint=new Paint();
	
	Point lastTapPosition;
	long lastTapTime;
	/**
	 * The view scale is zoom/500, so the starting value 500 draws the bitmap 1:1.
	 */
	float zoom=500;
	Point position=new Point(0,0);
	boolean drawingMode=false;
	Point cursor=new Point(0,0);
	
	Handler handler=new Handler();
	
	/**
	 * Fingers kept in the order of their pointer indices; the checks use only the first.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	Bitmap image;
	/**
	 * Target of all drawing after construction; checkLines reads pixels from the bitmap it wraps.
	 */
	Canvas canvas;

	Vibrator vibrator;
	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private int level_next;
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int levels_all;
	static float density;
	static int display_w_x;
	static int display_h_y;
	
	public Level137(Context context, SharedPreferences mSettings, RelativeLayout cl){
		super(context);
		
		density=getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		
		setBackgroundColor(Color.GRAY);
		// At density 2 the trail is 10 px wide.
		paint.setStrokeWidth(5*density);

		image=Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas=new Canvas(image);
		
		// Chooses a background by display width; a 720 px screen, for example, uses the first
		// branch.
		if(display_w_x<=800){
			Bitmap black_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2);
			canvas.drawBitmap(black_bmp, 0,0, paint);
		}
		if(display_w_x>800 && display_w_x<1025){
			Bitmap black_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2);
			canvas.drawBitmap(black_bmp, 0,0, paint);
		}
		if(display_w_x>1024 && display_w_x<=1280){
			Bitmap black_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2);
			canvas.drawBitmap(black_bmp, 0,0, paint);
		}
		if(display_w_x>1281){
			Bitmap black_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2);
			canvas.drawBitmap(black_bmp, 0,0, paint);
		}


		// Both values read as 0 when the keys are missing.
		level_next = (mSettings.getInt(LEVEL_NEXT, 0));
		levels_all = (mSettings.getInt(LEVELS_ALL, 0));
		float dRadius=40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

		// These colours are repeated in checkLines and checkGestures and must stay identical in
		// all three places for touches to register.
		mPaint.setColor(Color.rgb(230,0,0));
		canvas.drawCircle(xx1, yy1, dRadius , mPaint);
		canvas.drawText("1", xx1-10, yy1+10, fPaint);

		mPaint.setColor(Color.rgb(190,0,30));
		canvas.drawCircle(xx2, yy2, dRadius , mPaint);
		canvas.drawText("2", xx2-10, yy2+10, fPaint);

		mPaint.setColor(Color.rgb(150,150,0));
		canvas.drawCircle(xx3, yy3, dRadius , mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);

		mPaint.setColor(Color.rgb(50,230,100));
		canvas.drawCircle(xx4, yy4, dRadius , mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
		
		mPaint.setColor(Color.rgb(0,190,150));
		canvas.drawCircle(xx5, yy5, dRadius , mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+level_next, 30,30, mPaint);
		mPaint.setColor(Color.rgb(113,235,100));
		canvas.drawRect(250f, 400f, 550f, 480f, mPaint);
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Translate then scale, the inverse of the screen-to-bitmap conversion applied to touches.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom/500, zoom/500);
		canvas.drawBitmap(image,0,0,paint);
		if(drawingMode){
			int old=paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x-position.x)*500/zoom,(cursor.y-position.y)*500/zoom, paint.getStrokeWidth()+10, paint);
			paint.setColor(old);
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		int id = event.getPointerId(event.getActionIndex());
		switch(action){
		// A new gesture clears the list, then falls through to add the first finger.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			Finger d = new Finger(id , (int)event.getX() , (int) event.getY() );
			fingers.add(event.getActionIndex(), d);
		}
		  break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
				// A lift of any finger ends the attempt with nball reset.
				nball=1;
				vibrator.vibrate(30);
                System.exit(0);
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger i gets the position of pointer index i.
			for(int i=0; i<fingers.size(); i++){
				Finger fing = fingers.get(i);
				fing.setNow( (int)event.getX(i), (int) event.getY(i) );
			}
			// This order lets the pixel check see the bitmap before the new black trail segment is
			// painted under the finger.
			checkLines();
			checkGestures();
			invalidate();
			break;
		} 
		return true;
	}

	public void checkLines(){

		Finger goFinger = fingers.get(0);

		// At position (0,0) and zoom 500 this is the identity, so screen (700,400) samples ball
		// 2's centre.
		float xx = (goFinger.Now.x-position.x)*500/zoom;
		float yy = (goFinger.Now.y-position.y)*500/zoom;
		// This clamp keeps a finger dragged off the bitmap sampling the nearest edge pixel.
		int xt = Math.max(0, Math.min(image.getWidth()-1, (int)xx));
		int yt = Math.max(0, Math.min(image.getHeight()-1, (int)yy));
		// The colour under the finger tells which ball (or wall) was touched
		int color = image.getPixel(xt,yt);
		int RED = Color.RED;
		int BLACK = Color.BLACK;

		int ONE = Color.rgb(230,0,0);
		int TWO = Color.rgb(190,0,30);
		int THREE = Color.rgb(150,150,0);
		int FOUR = Color.rgb(50,230,100);
		int FIVE = Color.rgb(0,190,150);

		if(fingers.size()>0) {

			// Radius 45 exceeds the ball radius of 40, so after the repaint in checkGestures a 5
			// px grey ring remains that clears any trail around ball 1 and each newly reached
			// ball.
			int dRad = 45;
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, dRad, dPaint);

			// Each branch advances only from its own rank, so touching balls out of order is
			// ignored rather than failed.
			if (color == ONE) {
				if (nball == 1) {
					nball = 2;
					canvas.drawCircle(xx2, yy2, dRad, dPaint);
				}
			}
			if (color == TWO) {
				if (nball == 2) {
					nball = 3;
					canvas.drawCircle(xx3, yy3, dRad, dPaint);
				}
			}
			if (color == THREE) {
				if (nball == 3) {
					nball = 4;
					canvas.drawCircle(xx4, yy4, dRad, dPaint);
				}
			}
			if (color == FOUR) {
				if (nball == 4) {
					nball = 5;
					canvas.drawCircle(xx5, yy5, dRad, dPaint);
				}
			}
			if (color == FIVE) {
				if (nball == 5) {
					// Only the first completion raises the stored level to 137 and uses
					// save_all_next; later completions call save_next.
					if(levels_all<137) {
						levels_all=137;
						level_next=137;
						Game133_144.save_all_next();
					} else Game133_144.save_next();
					vibrator.vibrate(100);
					System.exit(0);
				}
			}
			// The trail is drawn in Paint's default black, so the finger over its own trail ends
			// the attempt like a wall.
			if (color == BLACK || color == RED) {
				nball=1;
				vibrator.vibrate(10);
				System.exit(0);
			}
		}
	}


	public void checkGestures(){

		Finger gesFinger = fingers.get(0);
		// The segment runs from the finger's Before point to its Now point, both in bitmap
		// coordinates.
		float ax1 = (gesFinger.Before.x-position.x)*500/zoom;
		float ax2 = (gesFinger.Now.x-position.x)*500/zoom;
		float ay1 = (gesFinger.Before.y-position.y)*500/zoom;
		float ay2 = (gesFinger.Now.y-position.y)*500/zoom;
		canvas.drawLine(ax1, ay1, ax2, ay2, paint);
		cursor = gesFinger.Now;

		float dRadius=40;
		mPaint.setAntiAlias(true);
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);

		// The repaint after the line keeps each ball's exact colour on top of the trail.
		mPaint.setColor(Color.rgb(230,0,0));
		canvas.drawCircle(xx1, yy1, dRadius , mPaint);
		canvas.drawText("1", xx1-10, yy1+10, fPaint);

		mPaint.setColor(Color.rgb(190,0,30));
		canvas.drawCircle(xx2, yy2, dRadius , mPaint);
		canvas.drawText("2", xx2-10, yy2+10, fPaint);

		mPaint.setColor(Color.rgb(150,150,0));
		canvas.drawCircle(xx3, yy3, dRadius , mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);

		mPaint.setColor(Color.rgb(50,230,100));
		canvas.drawCircle(xx4, yy4, dRadius , mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);

		mPaint.setColor(Color.rgb(0,190,150));
		canvas.drawCircle(xx5, yy5, dRadius , mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+level_next, 30,30, mPaint);
		mPaint.setColor(Color.rgb(113,235,100));
		canvas.drawRect(250f, 400f, 550f, 480f, mPaint);

	}



		
}
