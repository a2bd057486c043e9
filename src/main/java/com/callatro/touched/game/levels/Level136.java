/*
 * Runs a touch puzzle level as a custom View, in which the player drags one finger from ball 1
 * through ball 6 in order. The constructor paints a background, six numbered balls and a level
 * label into an off-screen bitmap. On each move, checkLines reads that bitmap's pixel under the
 * first finger and either advances the static nball counter, finishes the level or fails it.
 * checkGestures then draws the trail segment and repaints the balls. onDraw only blits the bitmap,
 * and finishing, failing or lifting a finger all call System.exit.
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

public class Level136 extends View {
	
	/**
	 * Ball centres in bitmap pixels, independent of screen size; the first six pairs are read by
	 * the constructor, checkLines and checkGestures, so a ball is moved by changing its pair here.
	 */
	int xx1=150, yy1=100, xx2=650, yy2=120, xx3=300, yy3=240,  xx4=400, yy4=100,
		xx5=530 , yy5=310, xx6=100, yy6=370, xx7=700, yy7=300, xx8=200, yy8=280, xx9=400, yy9=300;
	/**
	 * The ball the finger must reach next, from 1 to 6; being static it is shared by every
	 * instance and is set back to 1 only on a lift or a wall hit.
	 */
	static int nball=1;
	
	Paint dPaint=new Paint();
	Paint fPaint=new Paint();
	Paint mPaint=new Paint();
	Paint paint=new Paint();
	
	Point lastTapPosition;
	long lastTapTime;
	/**
	 * zoom/500 is the scale and position the offset; with the starting values 500 and (0,0), a
	 * touch at (210,95) maps to bitmap pixel (210,95).
	 */
	float zoom=500;
	Point position=new Point(0,0);
	boolean drawingMode=false;
	Point cursor=new Point(0,0);
	
	Handler handler=new Handler();
	
	/**
	 * Fingers kept in pointer-index order; only index 0 is read when checking and drawing.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	Bitmap image;
	/**
	 * Draws into image, which holds everything shown, trail included, and is also where checkLines
	 * reads colours back.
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
	
	public Level136(Context context, SharedPreferences mSettings, RelativeLayout cl){
		super(context);
		
		density=getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		
		setBackgroundColor(Color.GRAY);
		// The trail width scales with density, so at density 3 the line is 15 px wide.
		paint.setStrokeWidth(5*density);

		image=Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas=new Canvas(image);
		
		// The background is chosen by display width; for example, a 1080 px wide screen takes the
		// third branch.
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


		// Both progress values read as 0 when their keys are absent.
		level_next = (mSettings.getInt(LEVEL_NEXT, 0));
		levels_all = (mSettings.getInt(LEVELS_ALL, 0));
		float dRadius=40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

		// Each fill colour must equal the constant of the same rank in checkLines exactly, because
		// touches are recognised by colour equality, so only a ball's unblended interior matches.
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
		
		mPaint.setColor(Color.rgb(0,150,00));
		canvas.drawCircle(xx6, yy6, dRadius , mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+level_next, 30,30, mPaint);
		mPaint.setColor(Color.rgb(113,235,100));
		canvas.drawRect(250f, 400f, 550f, 480f, mPaint);
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(position.x, position.y);
		canvas.scale(zoom/500, zoom/500);
		canvas.drawBitmap(image,0,0,paint);
		if(drawingMode){
			int old=paint.getColor();
			paint.setColor(Color.RED);
			// The marker is placed by the same screen-to-bitmap conversion used for touches, with
			// radius stroke width plus 10, e.g. 20 px at density 2.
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
		case MotionEvent.ACTION_DOWN:
			// No break here: a first touch empties the list and then falls through to be added
			// like any extra pointer.
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			Finger d = new Finger(id , (int)event.getX() , (int) event.getY() );
			fingers.add(event.getActionIndex(), d);
		}
		  break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger fails the level, resets progress and ends the process.
				nball=1;
				vibrator.vibrate(30);
                System.exit(0);
			break;
		case MotionEvent.ACTION_MOVE:
			for(int i=0; i<fingers.size(); i++){
				Finger fing = fingers.get(i);
				fing.setNow( (int)event.getX(i), (int) event.getY(i) );
			}
			// checkLines must run before checkGestures, because the latter paints a black segment
			// ending at the finger, which the pixel read would then take for a wall.
			checkLines();
			checkGestures();
			invalidate();
			break;
		} 
		return true;
	}

	public void checkLines(){

		Finger goFinger = fingers.get(0);

		// These undo onDraw's translate and scale to turn a screen point into a bitmap pixel.
		float xx = (goFinger.Now.x-position.x)*500/zoom;
		float yy = (goFinger.Now.y-position.y)*500/zoom;
		// getPixel throws if xt or yt falls outside the bitmap, so both are clamped to its bounds.
		int xt = Math.max(0, Math.min((int)xx, image.getWidth()-1));
		int yt = Math.max(0, Math.min((int)yy, image.getHeight()-1));
		// The colour under the finger tells which ball (or wall) was touched
		int color = image.getPixel(xt,yt);
		int RED = Color.RED;
		int BLACK = Color.BLACK;

		int ONE = Color.rgb(230,0,0);
		int TWO = Color.rgb(190,0,30);
		int THREE = Color.rgb(150,150,0);
		int FOUR = Color.rgb(50,230,100);
		int FIVE = Color.rgb(0,190,150);
		int SIX = Color.rgb(0,150,0);

		if(fingers.size()>0) {

			// A grey disc of radius 45 wipes trail pixels over a ball, and checkGestures then
			// repaints the ball at radius 40, leaving a 5 px grey ring that matches no checked
			// colour; ball 1 is wiped on every move.
			int dRad = 45;
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, dRad, dPaint);

			// A step needs both the right colour and the right rank: touching ball 3 while nball
			// is 2 changes nothing, while ball 1 then ball 2 takes nball from 1 to 3.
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
					nball = 6;
					canvas.drawCircle(xx6, yy6, dRad, dPaint);
				}
			}
			if (color == SIX) {
				if (nball == 6) {
					// A first completion raises both values to 136 and calls save_all_next, while
					// a level already counted calls save_next instead.
					if(levels_all<136) {
						levels_all=136;
						level_next=136;
						Game133_144.save_all_next();
					} else Game133_144.save_next();
					vibrator.vibrate(100);
					System.exit(0);
				}
			}
			// Black is also the trail's colour, since paint keeps Paint's default black outside
			// onDraw, so a finger resting on its own trail counts as hitting a wall.
			if (color == BLACK || color == RED) {
				nball=1;
				vibrator.vibrate(10);
				System.exit(0);
			}
		}
	}

	public void checkGestures(){

		Finger gesFinger = fingers.get(0);
		float ax1 = (gesFinger.Before.x-position.x)*500/zoom;
		float ax2 = (gesFinger.Now.x-position.x)*500/zoom;
		float ay1 = (gesFinger.Before.y-position.y)*500/zoom;
		float ay2 = (gesFinger.Now.y-position.y)*500/zoom;
		// The segment goes into the bitmap, so the trail builds up across moves.
		canvas.drawLine(ax1, ay1, ax2, ay2, paint);
		// cursor now refers to the same Point object as the finger's Now field.
		cursor = gesFinger.Now;

		float dRadius=40;
		mPaint.setAntiAlias(true);
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);

		// Balls and label are repainted over the new segment so the trail never hides a ball's
		// colour from the next pixel read.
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

		mPaint.setColor(Color.rgb(0,150,00));
		canvas.drawCircle(xx6, yy6, dRadius , mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);

		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+level_next, 30,30, mPaint);
		mPaint.setColor(Color.rgb(113,235,100));
		canvas.drawRect(250f, 400f, 550f, 480f, mPaint);

	}



		
}
