/*
 * Runs one touch-tracing level with five numbered coloured balls, drawn on a full-screen bitmap
 * over a background picked by display width, with a level caption and a green rectangle. onDraw
 * only shows that bitmap. On each ACTION_MOVE, checkLines samples the bitmap pixel under the first
 * finger and advances the static nball counter when it matches the next expected colour.
 * checkGestures then paints the finger's stroke and redraws the balls onto the same bitmap.
 * Completing the sequence saves progress through Game61_72. Lifting a finger, or touching a red or
 * black pixel, resets nball and exits the process.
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

public class Level68 extends View {
	
	static float density;
	static int   display_h_y;
	static int   display_w_x;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
	/**
	 * Progress counter shared by every Level68 instance because it is static; checkLines advances
	 * it one step at a time and it goes back to 1 on failure or on any finger lift.
	 */
	static int nball = 1;
	/**
	 * Ball centres are in raw bitmap pixels and are not multiplied by density, so each ball sits
	 * at the same pixel position on every screen.
	 */
	int xx1 = 100, yy1 = 100, xx2 = 700, yy2 = 400, xx3 = 100, yy3 = 400, xx4 = 700, yy4 = 100, xx5 = 400, yy5 = 240;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	public Level68(Context context, SharedPreferences mSettings, RelativeLayout lay) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5.0f * density);
		// The bitmap matches the display's pixel size, so with the default transform a touch
		// coordinate indexes it directly.
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image); 
	// At most one of these width ranges matches; for example a width of 1080 fails the first two
	// tests and draws the 1280x800 background.
	if(display_w_x<=800)	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
	if(display_w_x>800&&display_w_x<1025) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
	if(display_w_x>1024&&display_w_x<=1280) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
	if(display_w_x>1281) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
    // Both values fall back to 0 when the key has never been stored.
    level_next = mSettings.getInt(LEVEL_NEXT, 0);
    levels_all = mSettings.getInt(LEVELS_ALL, 0);
      	float r = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, r, mPaint);
		// The -10/+10 offset puts the label's baseline roughly at the ball centre for a 40px
		// digit.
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
	// The view translates by position and scales by zoom/500; with the defaults (0,0) and 500 the
	// scale is 1, so the bitmap is drawn 1:1.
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
	// There is no break here: a new gesture clears the old fingers and then falls through to add
	// the first one.
	case MotionEvent.ACTION_DOWN:
		fingers.clear();
	case MotionEvent.ACTION_POINTER_DOWN:
		// Inserting at the action index keeps list positions aligned with the pointer indices that
		// getX(i) uses on move.
		fingers.add(event.getActionIndex(), new Finger(pId, (int)event.getX(), (int)event.getY()));
		
		break;
	case MotionEvent.ACTION_MOVE:
		for (int i=0; i<fingers.size(); i++) {
			fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
			
		}
		// checkLines must run before checkGestures. The stroke ends exactly under the finger and
		// its paint keeps Paint's default black, so a pixel sampled after drawing would always be
		// black and end the attempt.
		checkLines();
		checkGestures();
		invalidate();
		break;
	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_POINTER_UP:
		// Any finger leaving the screen, including a second finger, ends the attempt and resets
		// progress.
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
	// This inverts the onDraw transform. For example, with zoom 1000 and position (100,0), a touch
	// at x 300 maps to (300-100)*500/1000 = 100 in bitmap pixels.
	float x1 = (f.Before.x - position.x)*500/zoom, x2 = (f.Now.x - position.x)*500/zoom;
	float y1 = (f.Before.y - position.y)*500/zoom, y2 = (f.Now.y - position.y)*500/zoom;
	// The stroke is black and 5*density wide, so crossing the finger's own earlier trail later
	// hits black in checkLines.
	canvas.drawLine(x1, y1, x2, y2, paint);
	cursor = f.Now;
	float r = 40;
	fPaint.setColor(Color.WHITE);
	fPaint.setAntiAlias(true);
	fPaint.setTextSize(40);
	mPaint.setAntiAlias(true);
	mPaint.setColor(Color.rgb(230, 0, 0));
	// Balls are repainted after every stroke segment, so the trail never stays drawn over a ball.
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
	// getPixel throws if x or y falls outside the bitmap, as a touch past the edge or any zoom or
	// offset other than the defaults can cause, so such points are not tested.
	if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
	int p = image.getPixel(x, y);
	int color1 = Color.RED;
	int color2 = Color.BLACK;
	// The pixel is compared with == against the full ARGB int, so only an exact match advances;
	// antialiased rim pixels blended with the background do not.
	int color3 = -1703936;
	int color4 = -4325346;
	int color5 = -6908416;
	int color6 = -13441436;
	int color7 = -16728426;
	if (fingers.size() > 0) {
		 int dRad = 45;
		 dPaint.setColor(Color.GRAY);
		 // A grey disc of radius 45 covers a ball of radius 40, but checkGestures repaints all
		 // balls later in the same move.
		 canvas.drawCircle(xx1, yy1, dRad, dPaint);
	// Each step also requires the current nball, so touching a later ball early does nothing; with
	// nball 1, touching the colour tested at nball 3 leaves nball at 1.
	if (p==color3&&nball==1){ nball=2;
	canvas.drawCircle(xx2, yy2, dRad, dPaint);
	} 
	if (p==color4&&nball==2){ nball=3;
	canvas.drawCircle(xx3, yy3, dRad, dPaint);}
	if (p==color5&&nball==3){ nball=4;
	canvas.drawCircle(xx4, yy4, dRad, dPaint);}
	if (p==color6&&nball==4){ nball=5;
	canvas.drawCircle(xx5, yy5, dRad, dPaint);}
	if (p==color7&&nball==5){
		// Both counters are raised to 68 and save_all_next is called only when levels_all is below
		// 68; otherwise save_next is called.
		if(levels_all<68){
        	levels_all = 68;
        	level_next = 68;
        	Game61_72.save_all_next();
        	}
           else{ Game61_72.save_next(); }
	 vibrator.vibrate(100);
	 System.exit(0);
	}
	// This test runs after the success tests, and black includes the finger's own trail.
	if (p==color2||p==color1){
	nball=1;
	 vibrator.vibrate(10);
	 System.exit(0);
	}
	}
}
}
