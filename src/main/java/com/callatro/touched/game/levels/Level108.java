/*
 * Shows a level with six numbered coloured circles that the player must trace in order with one
 * finger, using a bitmap the size of the screen. The constructor paints the background and figures
 * into image, and onDraw copies it through the view's pan and zoom. Each move updates the fingers,
 * then checkLines maps finger 0 into bitmap pixels and advances the static nball counter when the
 * pixel matches the next circle's colour, and checkGestures draws the stroke and repaints the
 * figures. Lifting a finger, touching pure red or opaque black, or completing circle 6 ends the
 * process.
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

public class Level108 extends View {
	Point lastTapPosition;
	long lastTapTime;
	public final static String APP_PREFERENCES="appdata";
	public SharedPreferences mSettings;
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int level_next;
	private int levels_all;
	/**
	 * Centres of circles 1 to 6 in bitmap pixels, fixed for every screen size; circle 4 is drawn
	 * larger than the rest.
	 */
	int xx1=150,yy1=100,xx2=650,yy2=440,xx3=80,yy3=400,xx4=400,yy4=240,xx5=740,yy5=170,xx6=200,yy6=370;
	Paint dPaint = new Paint(), fPaint = new Paint(), mPaint = new Paint(), paint = new Paint();
	/**
	 * 500 stands for scale 1; all screen-to-bitmap mappings multiply by 500 / zoom, so zoom 250
	 * turns screen x 100 into bitmap x 200 when position.x is 0.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	/**
	 * Index of the circle the player must reach next. Being static, it persists across instances
	 * in the process, which is why the lift and failure paths set it back to 1.
	 */
	static int nball=1;
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	static float density;
	static int display_h_y,display_w_x;
	Vibrator vibrator;
	Bitmap image;
	Canvas canvas;
	/**
	 * The layout argument is not used. LEVEL_NEXT and LEVELS_ALL are read from the preferences,
	 * with 0 when absent.
	 */
	public Level108(Context context,SharedPreferences level,RelativeLayout lay){
		super(context);
		density=getResources().getDisplayMetrics().density;
		display_h_y=getResources().getDisplayMetrics().heightPixels;
		display_w_x=getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(0xff888888);
		paint.setStrokeWidth(5*density);
			image=Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas=new Canvas(image);
		// Picks one background drawable by display width and draws it at the top-left of image,
		// under every figure drawn later.
		if (display_w_x<=800){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_800x480_2), 0,0, paint);}
		if ((display_w_x>800)&&(display_w_x<1025)){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1024x768_2), 0,0, paint);}
		if ((display_w_x>1024)&&(display_w_x<=1280)){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1280x800_2), 0,0, paint);}
		if (display_w_x>1281){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_more_1280_2), 0,0, paint);}
		level_next = level.getInt(LEVEL_NEXT,0);
		levels_all = level.getInt(LEVELS_ALL,0);

		fPaint.setColor( 0xffffffff);
		fPaint.setAntiAlias( true );
		fPaint.setTextSize( 40 );

		mPaint.setAntiAlias( true );
		mPaint.setColor(Color.rgb(230, 0, 0));
		float mx = 40;                 
		canvas.drawCircle( xx1, yy1, mx, mPaint );
		canvas.drawText( "1", xx1-10, yy1+10, fPaint );	
		
		mPaint.setColor(Color.rgb(190, 0, 30));
		mx = 40;                 
		canvas.drawCircle( xx2, yy2, mx, mPaint );
		canvas.drawText( "2", xx2-10, yy2+10, fPaint );	
		
		mPaint.setColor(Color.rgb(150, 150, 0));
		mx = 40;                 
		canvas.drawCircle( xx3, yy3, mx, mPaint );
		canvas.drawText( "3", xx3-10, yy3+10, fPaint );	
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		mx = 60;                 
		canvas.drawCircle( xx4, yy4, mx, mPaint );
		canvas.drawText( "4", xx4-10, yy4+10, fPaint );	
		
		// Circles 5 and 6 use Color.rgb(0, 190, 150) and Color.rgb(0, 150, 0); checkLines matches
		// these as 0xff00BE96 and 0xff009600.
		mPaint.setColor(Color.rgb(0, 190, 150));
		mx = 40;                 
		canvas.drawCircle( xx5, yy5, mx, mPaint );
		canvas.drawText( "5", xx5-10, yy5+10, fPaint );	
		
		mPaint.setColor(Color.rgb(0, 150, 0));
		mx = 40;                 
		canvas.drawCircle( xx6, yy6, mx, mPaint );
		canvas.drawText( "6", xx6-10, yy6+10, fPaint );	


		mPaint.setColor( 0xff888888 );             
		mPaint.setTextSize( 40 );     
		
		canvas.drawText( "Level "+level_next, 30, 30,    mPaint );
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250,400,550,480, mPaint);
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Translate, then scale: screen = position + bitmap * zoom / 500. checkLines and
		// checkGestures invert this to work in bitmap pixels.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		
		canvas.drawBitmap(image, 0, 0, paint);
		
		if (drawingMode) {
			int color = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
			paint.setColor(color);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		int index = ev.getActionIndex();
		int p = ev.getPointerId(index);
		
		switch (action) {
		// Falls through, so the first finger of a gesture clears any stale entries and is recorded
		// as finger 0.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			fingers.add(ev.getActionIndex(), new Finger(p, (int)ev.getX(), (int)ev.getY()));
			break;
		}
			
			
		// Any finger leaving the screen, including a second pointer, resets nball and exits after
		// a short vibration.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		
		{
			nball=1;
			vibrator.vibrate(30);
			System.exit( 0 );
		break;
		}	
		case MotionEvent.ACTION_MOVE: {
			// ev.getX(i) reads by pointer index, so this relies on the list order set in the down
			// cases matching the event's pointer order.
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int)ev.getX(i), (int)ev.getY(i));
				
			}
			
			// Order matters: the pixel is sampled before this move's line is drawn into image, so
			// the stroke cannot hide the colour under the finger.
			checkLines();
			checkGestures();

			invalidate();
			return true;
		}
		}
		
		return true;
	}
	
	/**
	 * Finger 0's pixel is compared against six circle colors. A point outside the bitmap is
	 * ignored.
	 */
	public void checkLines() {
		Finger f = fingers.get(0);
		
		// Screen coordinates are shifted by position and scaled by 500 / zoom to index image.
		int x =(int)( (f.Now.x - position.x) * 500 / zoom);
		int y =(int)( (f.Now.y - position.y) * 500 / zoom);
		if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
		
		int mc=image.getPixel(x, y);
		// Pure red and opaque black are failure colours, checked after all success tests below.
		int r=0xffFF0000;
		int q=0xff000000;
		// colors of the numbered circles 1..6
		int p=0xffE60000;
		int s=0xffBE001E;
		int t=0xff969600;
		int t1=0xff32E664;
		int t2=0xff00BE96;
		int t3=0xff009600;
		
		// Always true here, because fingers.get(0) above would already have thrown on an empty
		// list.
		if (fingers.size() > 0) {
			dPaint.setColor(0xff888888);
			// Grey discs are drawn 5 pixels wider than each circle; checkGestures paints every
			// circle back before the frame is shown.
			canvas.drawCircle( xx1, yy1, 45, dPaint );
			// Each test needs both the right colour and the right counter. Since one pixel matches
			// at most one colour, a single move moves nball by no more than one step, e.g. from 3
			// to 4 on 0xff969600.
			if (mc==p&&nball==1){
				nball=2;
				canvas.drawCircle( xx2, yy2, 45, dPaint );
			}
			if (mc==s&&nball==2){
				nball=3;
				canvas.drawCircle( xx3, yy3, 45, dPaint );
			}
			if (mc==t&&nball==3){
				nball=4;
				canvas.drawCircle( xx4, yy4, 65, dPaint );
			}
			if (mc==t1&&nball==4){
				nball=5;
				canvas.drawCircle( xx5, yy5, 45, dPaint );
			}
			if (mc==t2&&nball==5){
				nball=6;
				canvas.drawCircle( xx6, yy6, 45, dPaint );
			}
			
			
			// The win needs nball at 6 and the pixel of circle 6. Example: levels_all 107 becomes
			// 108 along with level_next and save_all_next is called; a value of 108 or more calls
			// save_next instead.
			if (mc==t3&&nball==6){
				if (levels_all<108) {
					levels_all =108;
					level_next = 108;
					Game97_108.save_all_next();
				}
else{Game97_108.save_next();}
				vibrator.vibrate(100);System.exit(0);
			}
			if (mc==q||mc==r) {nball =1;vibrator.vibrate(10);System.exit(0);}

		}
	}



	/**
	 * Draws the stroke from the finger's Before point to its Now point in bitmap coordinates.
	 * cursor then shares the finger's Now Point object. All six circles, the label and the
	 * rectangle are painted again on top, so their exact colours stay readable by checkLines on
	 * the next move.
	 */
	public void checkGestures() {
		Finger f = fingers.get(0);
		
		float x1 = (f.Before.x - position.x) * 500 / zoom;
		float y1 = (f.Before.y - position.y) * 500 / zoom;
		float x2 = (f.Now.x - position.x) * 500 / zoom;
		float y2 = (f.Now.y - position.y) * 500 / zoom;
		
		canvas.drawLine(x1, y1, x2, y2, paint);
		cursor = f.Now;

		
		
		
		fPaint.setColor( 0xffffffff );
		fPaint.setAntiAlias( true );
		fPaint.setTextSize( 40 );

		mPaint.setAntiAlias( true );
		mPaint.setColor(Color.rgb(230, 0, 0));
		float mx = 40;                 
		canvas.drawCircle( xx1, yy1, mx, mPaint );
		canvas.drawText( "1", xx1-10, yy1+10, fPaint );	
		
		mPaint.setColor(Color.rgb(190, 0, 30));
		mx = 40;                 
		canvas.drawCircle( xx2, yy2, mx, mPaint );
		canvas.drawText( "2", xx2-10, yy2+10, fPaint );	
		
		mPaint.setColor(Color.rgb(150, 150, 0));
		mx = 40;                 
		canvas.drawCircle( xx3, yy3, mx, mPaint );
		canvas.drawText( "3", xx3-10, yy3+10, fPaint );	
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		mx = 60;                 
		canvas.drawCircle( xx4, yy4, mx, mPaint );
		canvas.drawText( "4", xx4-10, yy4+10, fPaint );	
		
		mPaint.setColor(Color.rgb(0, 190, 150));
		mx = 40;                 
		canvas.drawCircle( xx5, yy5, mx, mPaint );
		canvas.drawText( "5", xx5-10, yy5+10, fPaint );	
		
		mPaint.setColor(Color.rgb(0, 150, 0));
		mx = 40;                 
		canvas.drawCircle( xx6, yy6, mx, mPaint );
		canvas.drawText( "6", xx6-10, yy6+10, fPaint );	


		mPaint.setColor( 0xff888888 );             
		mPaint.setTextSize( 40 );     
		
		canvas.drawText( "Level "+level_next, 30, 30,    mPaint );
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250,400,550,480, mPaint);
	}


}
