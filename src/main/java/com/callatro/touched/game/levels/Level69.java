/*
 * Runs a six-ball variant of the touch-tracing level. The constructor paints only the background,
 * the caption and the green rectangle, so the numbered balls first appear on the bitmap when
 * checkGestures runs on the first move. Each move, checkLines samples the bitmap pixel under the
 * first finger and steps the static nball counter through six exact colours in order.
 * checkGestures then draws the finger's black stroke and repaints every ball. Completing the
 * sequence saves progress through Game61_72 and exits; lifting a finger or hitting red or black
 * resets nball and exits.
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

public class Level69 extends View {
	
	static float density;
	static int   display_h_y;
	static int   display_w_x;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
	/**
	 * Static, so the progress count is shared across Level69 instances; it is reset to 1 on
	 * failure or on any finger lift.
	 */
	static int nball = 1;
	int xx1 = 150, yy1 = 100, xx2 = 650, yy2 = 120, xx3 = 300, yy3 = 240, xx4 = 400, yy4 = 100, xx5 = 530, yy5 = 310;
	/**
	 * The sixth ball's centre, in raw bitmap pixels like the other five.
	 */
	int xx6 = 100, yy6 = 370;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	public Level69(Context context, SharedPreferences mSettings, RelativeLayout lay) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5.0f * density);
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image); 
	// At most one range matches; a width of 900 picks the 1024x768 background.
	if(display_w_x<=800)	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
	if(display_w_x>800&&display_w_x<1025) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
	if(display_w_x>1024&&display_w_x<=1280) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
	if(display_w_x>1281) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
    level_next = mSettings.getInt(LEVEL_NEXT, 0);
    levels_all = mSettings.getInt(LEVELS_ALL, 0);
		// Unlike the five-ball level, no balls are drawn here, so on the first move checkLines
		// samples a bitmap that has no balls yet.
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
    canvas.drawText("Level "+level_next, 30, 30,  mPaint );
	mPaint.setColor(Color.rgb(113, 235, 100));
	canvas.drawRect(250, 400, 550, 480, mPaint);
	
	vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
}
	
private int levels_all;
private int level_next;
@Override
protected void onDraw(Canvas canvas) {
	// With the default position (0,0) and zoom 500, the scale is 1 and the bitmap appears
	// unscaled.
	canvas.translate(position.x, position.y);
	canvas.scale(zoom/500, zoom/500);
	canvas.drawBitmap(image, 0,0,paint);
	
	if (drawingMode) {
		int c = paint.getColor();
		paint.setColor(Color.RED);
		canvas.drawCircle((cursor.x-position.x)*500/(zoom), (cursor.y-position.y)*500/(zoom), paint.getStrokeWidth()+10, paint);
		paint.setColor(c);
		
	}
}
@Override
public boolean onTouchEvent(MotionEvent event) {
	int pId = event.getPointerId(event.getActionIndex());
	
	switch (event.getActionMasked()) {
	// This case falls through on purpose: the old fingers are cleared and the first finger is then
	// added by the next case.
	case MotionEvent.ACTION_DOWN:
		fingers.clear();
	case MotionEvent.ACTION_POINTER_DOWN:
		fingers.add(event.getActionIndex(), new Finger(pId, (int)event.getX(), (int)event.getY()));
		
		break;
	case MotionEvent.ACTION_MOVE:
		for (int i=0; i<fingers.size(); i++) {
			fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
			
		}
		// Sampling happens before the stroke is drawn; the stroke's black end point lies under the
		// finger and would otherwise always read as black.
		checkLines();
		checkGestures();
		invalidate();
		break;
	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_POINTER_UP:
		// Any lift, from any finger, resets progress and ends the process.
		nball=1;
		vibrator.vibrate(30);
		System.exit(0);
		break;
	}

	return true;
}
Point cursor = new Point(0,0);
Handler handler = new Handler();

boolean drawingMode = false;
Bitmap image;
Canvas canvas;

Point position = new Point(0,0);
float zoom = 500;
Vibrator vibrator;
Point lastTapPosition;
long lastTapTime;
ArrayList<Finger> fingers = new ArrayList<Finger>();

public void checkGestures() {
	Finger f = fingers.get(0);
	// Screen-to-bitmap mapping: (screen - position)*500/zoom. With the defaults, a touch at
	// (250,80) maps to the same (250,80).
	float x1 = (f.Before.x - position.x)*500/zoom, x2 = (f.Now.x - position.x)*500/zoom;
	float y1 = (f.Before.y - position.y)*500/zoom, y2 = (f.Now.y - position.y)*500/zoom;
	canvas.drawLine(x1, y1, x2, y2, paint);
	cursor = f.Now;
	float r = 40;
	fPaint.setColor(Color.WHITE);
	fPaint.setAntiAlias(true);
	fPaint.setTextSize(40);
	mPaint.setAntiAlias(true);
	mPaint.setColor(Color.rgb(230, 0, 0));
	canvas.drawCircle(xx1, yy1, r, mPaint);
	canvas.drawText("1", xx1-10, yy1+10, fPaint);
	mPaint.setColor(Color.rgb(190, 0, 30));
	canvas.drawCircle(xx2, yy2, r, mPaint);
	canvas.drawText("2", xx2-10, yy2+10, fPaint);
	mPaint.setColor(Color.rgb(150, 150, 0));
	canvas.drawCircle(xx3, yy3, r, mPaint);
	canvas.drawText("3", xx3-10, yy3+10, fPaint);
	mPaint.setColor(Color.rgb(50, 230, 100));
	canvas.drawCircle(xx4, yy4, r, mPaint);
	canvas.drawText("4", xx4-10, yy4+10, fPaint);
	mPaint.setColor(Color.rgb(0, 190, 150));
	canvas.drawCircle(xx5, yy5, r, mPaint);
	canvas.drawText("5", xx5-10, yy5+10, fPaint);
	// The sixth ball is redrawn with the other five on every move, so the trail never stays over a
	// ball.
	mPaint.setColor(Color.rgb(0, 150, 0));
	canvas.drawCircle(xx6, yy6, r, mPaint);
	canvas.drawText("6", xx6-10, yy6+10, fPaint);
	mPaint.setColor(Color.GRAY);
	mPaint.setTextSize(40);
	canvas.drawText("Level "+level_next, 30, 30,  mPaint );
	mPaint.setColor(Color.rgb(113, 235, 100));
	canvas.drawRect(250, 400, 550, 480, mPaint);
}
// Balls have to be reached in order; touching a dark or red pixel ends the attempt.
public void checkLines (){
	Finger f = fingers.get(0);
	float xf = (f.Now.x-position.x)*500/zoom, yf = (f.Now.y-position.y)*500/zoom;
	int x = (int) xf, y = (int) yf;
	// getPixel throws outside the bitmap, so touches that map beyond its edges are ignored.
	if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
	int p = (int) image.getPixel(x, y);
	int color1 = Color.RED;
	int color2 = Color.BLACK;
	// Each constant is matched with == against the whole ARGB pixel, so blended edge pixels of a
	// ball never count.
	int color3 = -1703936;
	int color4 = -4325346;
	int color5 = -6908416;
	int color6 = -13441436;
	int color7 = -16728426;
	int color8 = -16738816;
	if (fingers.size() > 0) {
		 // The radius-45 grey disc hides a radius-40 ball until checkGestures repaints the balls
		 // in the same move.
		 int dRad = 45;
		 dPaint.setColor(Color.GRAY);
		 canvas.drawCircle(xx1, yy1, dRad, dPaint);
	// Each step needs the previous nball value, so reaching balls out of order does not advance
	// the counter.
	if (p==color3&&nball==1){ nball=2;
	canvas.drawCircle(xx2, yy2, dRad, dPaint);
	} 
	if (p==color4&&nball==2){ nball=3;
	canvas.drawCircle(xx3, yy3, dRad, dPaint);}
	if (p==color5&&nball==3){ nball=4;
	canvas.drawCircle(xx4, yy4, dRad, dPaint);}
	if (p==color6&&nball==4){ nball=5;
	canvas.drawCircle(xx5, yy5, dRad, dPaint);}
	if (p==color7&&nball==5){ nball=6;
	canvas.drawCircle(xx6, yy6, dRad, dPaint);}
	// The final match happens only when nball is 6, after five earlier steps in order.
	if (p==color8&&nball==6){
		// The counters are raised to 69 and save_all_next is called only when levels_all is below
		// 69; otherwise save_next is called.
		if(levels_all<69){
        	levels_all = 69;
        	level_next = 69;
        	Game61_72.save_all_next();
        	}
           else{ Game61_72.save_next(); }
	 vibrator.vibrate(100);
	 System.exit(0);
	}
	// Black also covers the finger's own stroke, so retracing the path ends the attempt.
	if (p==color2||p==color1){
	nball=1;
	 vibrator.vibrate(10);
	 System.exit(0);
	}
	}
}
}
