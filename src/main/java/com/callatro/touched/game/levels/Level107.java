/*
 * Runs a trace-the-circles level on a bitmap the size of the screen. The constructor paints a
 * background picked by screen width, four numbered coloured circles, a level label and a green
 * rectangle into image, and onDraw copies that bitmap through the view's pan and zoom. On each
 * move, checkLines reads the bitmap pixel under finger 0 and steps the static nball counter
 * through circles 1 to 4 in order, then checkGestures draws the stroke and repaints the figures on
 * top. Lifting a finger, touching an opaque black or pure red pixel, or reaching circle 4 with
 * nball at 4 ends the process with System.exit.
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

public class Level107 extends View {
	Point lastTapPosition;
	long lastTapTime;
	public final static String APP_PREFERENCES="appdata";
	public SharedPreferences mSettings;
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int level_next;
	private int levels_all; 
	/**
	 * Circle centres in bitmap pixels; they stay the same whatever the screen size, and checkLines
	 * and checkGestures reuse them when erasing and repainting.
	 */
	int xx1=300,yy1=360,xx2=60,yy2=60,xx3=720,yy3=90,xx4=70,yy4=430;
	Paint dPaint = new Paint(), fPaint = new Paint(), mPaint = new Paint(), paint = new Paint();
	/**
	 * A zoom of 500 means scale 1, because every mapping divides by zoom / 500; at zoom 1000 a
	 * touch at screen x 400 with position.x 0 maps to bitmap x 200.
	 */
	float zoom = 500;
	
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	/**
	 * Number of the next circle the player must reach, starting at 1. Being static, it is shared
	 * by every instance in the process, so the lift and failure paths reset it to 1 before
	 * exiting.
	 */
	static int nball=1;
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	static float density;
	static int display_h_y,display_w_x;
	Vibrator vibrator;
	Bitmap image;
	Canvas canvas;
	public Level107(Context context,SharedPreferences level,RelativeLayout lay){
		super(context);
		density=getResources().getDisplayMetrics().density;
		display_h_y=getResources().getDisplayMetrics().heightPixels;
		display_w_x=getResources().getDisplayMetrics().widthPixels;

			setBackgroundColor(0xff888888);

		paint.setStrokeWidth(5*density);
		// checkLines bounds its pixel reads by this bitmap's size, which equals the display size
		// in pixels.
		image=Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas=new Canvas(image);
		if (display_w_x<=800){
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_800x480_2), 0,0, paint);}
		if ((display_w_x>800)&&(display_w_x<1025)){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1024x768_2), 0,0, paint);}
		if ((display_w_x>1024)&&(display_w_x<=1280)){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1280x800_2), 0,0, paint);}
		if (display_w_x>1281){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_more_1280_2), 0,0, paint);}
		// Both values default to 0 when the preferences lack the key; checkLines compares
		// levels_all with 107 on success.
		level_next = level.getInt(LEVEL_NEXT,0);
		levels_all = level.getInt(LEVELS_ALL,0);

		fPaint.setColor( 0xffffffff);
		fPaint.setAntiAlias( true );
		fPaint.setTextSize( 40 );

		mPaint.setAntiAlias( true );
		mPaint.setColor(Color.rgb(230, 0, 0));
		float mx = 55;                 
		canvas.drawCircle( xx1, yy1, mx, mPaint );
		canvas.drawText( "1", xx1-10, yy1+10, fPaint );	
		
		mPaint.setColor(Color.rgb(190, 0, 30));
		mx = 40;                 
		canvas.drawCircle( xx2, yy2, mx, mPaint );
		canvas.drawText( "2", xx2-10, yy2+10, fPaint );	
		
		mPaint.setColor(Color.rgb(150, 150, 0));
		mx = 65;                 
		canvas.drawCircle( xx3, yy3, mx, mPaint );
		canvas.drawText( "3", xx3-10, yy3+10, fPaint );	
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		mx = 40;                 
		canvas.drawCircle( xx4, yy4, mx, mPaint );
		canvas.drawText( "4", xx4-10, yy4+10, fPaint );	
		mPaint.setColor( 0xff888888 );             
		mPaint.setTextSize( 40 );               
		canvas.drawText( "Level "+level_next, 30, 30,    mPaint );
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250,400,550,480, mPaint);
vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
 
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Translate and then scale: a screen point equals position plus bitmap point times
		// zoom/500, and checkLines and checkGestures apply the inverse of this.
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
		// No break, so a first touch clears old fingers and falls through to record itself as
		// finger 0.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			// The finger is inserted at its pointer index, which keeps list positions aligned with
			// the indices ev.getX(i) reads during moves.
			fingers.add(ev.getActionIndex(), new Finger(p, (int)ev.getX(), (int)ev.getY()));
			break;
		}
			
			
		// Lifting any finger, the last one or an extra one, counts as ending the trace: the
		// counter resets and the process exits.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		
		{
			nball=1;
			vibrator.vibrate(30);
			System.exit( 0 );
		break;
		}	
		case MotionEvent.ACTION_MOVE: {
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int)ev.getX(i), (int)ev.getY(i));
				
			}
			
			// checkLines samples before checkGestures draws this move's segment, so the pixel read
			// has not yet been covered by the new line.
			checkLines();
			checkGestures();

			invalidate();
			return true;
		}
		}
		
		return true;
	}
	
	/**
	 * This samples the single image pixel under finger 0 and compares it by exact ARGB value. A
	 * touch outside the bitmap is skipped.
	 */
	public void checkLines() {
		Finger f = fingers.get(0);
		
		// Undoes the translate and scale from onDraw to get the bitmap pixel under the finger.
		int x =(int)( (f.Now.x - position.x) * 500 / zoom);
		int y =(int)( (f.Now.y - position.y) * 500 / zoom);
		
		if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
		int mc=image.getPixel(x, y);
		// r is opaque pure red and q opaque black; touching either colour fails the level at the
		// end of this method.
		int r=0xffFF0000;
		int q=0xff000000;
		// colors of the numbered circles 1..4
		int p=0xffE60000;
		int s=0xffBE001E;
		int t=0xff969600;
		int t1=0xff32E664;
		
		// fingers.get(0) above already throws on an empty list, so this check is always true by
		// the time it runs.
		if (fingers.size() > 0) {
			dPaint.setColor(0xff888888);
			// The grey disc is 5 pixels wider than circle 1; checkGestures repaints all circles
			// later in the same move, before onDraw runs.
			canvas.drawCircle( xx1, yy1, 60, dPaint );
			// Only one colour test can match a single pixel value, so a move advances nball by at
			// most one step, e.g. from 1 to 2 when the pixel equals Color.rgb(230, 0, 0).
			if (mc==p&&nball==1){
				nball=2;
				canvas.drawCircle( xx2, yy2, 45, dPaint );
			}
			if (mc==s&&nball==2){
				nball=3;
				canvas.drawCircle( xx3, yy3, 70, dPaint );
			}
			if (mc==t&&nball==3){
				nball=4;
				canvas.drawCircle( xx4, yy4, 45, dPaint );
			}
			
			
			// Example: with levels_all 105, both fields become 107 and save_all_next runs; with
			// levels_all 110, only save_next runs.
			if (mc==t1&&nball==4){
				if (levels_all<107) {
					levels_all =107;
					level_next = 107;
					Game97_108.save_all_next();
				}
else{Game97_108.save_next();}
				vibrator.vibrate(100);System.exit(0);
			}
			if (mc==q||mc==r) {nball=1;vibrator.vibrate(10);System.exit(0);}

		}
	}
     	/**
     	 * Draws the segment from the finger's Before point to its Now point into image with the
     	 * stroke paint, then stores the Now point as cursor. It then repaints the circles, the
     	 * label and the rectangle over the stroke, so the next checkLines still reads their exact
     	 * colours.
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
		float mx = 55;                 
		canvas.drawCircle( xx1, yy1, mx, mPaint );
		canvas.drawText( "1", xx1-10, yy1+10, fPaint );	
		
		mPaint.setColor(Color.rgb(190, 0, 30));
		mx = 40;                 
		canvas.drawCircle( xx2, yy2, mx, mPaint );
		canvas.drawText( "2", xx2-10, yy2+10, fPaint );	
		
		mPaint.setColor(Color.rgb(150, 150, 0));
		mx = 65;                 
		canvas.drawCircle( xx3, yy3, mx, mPaint );
		canvas.drawText( "3", xx3-10, yy3+10, fPaint );	
		
		mPaint.setColor(Color.rgb(50, 230, 100));
		mx = 40;                 
		canvas.drawCircle( xx4, yy4, mx, mPaint );
		canvas.drawText( "4", xx4-10, yy4+10, fPaint );	
		mPaint.setColor( 0xff888888 );             
		mPaint.setTextSize( 40 );
		
		canvas.drawText( "Level "+level_next, 30, 30,  mPaint );
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250,400,550,480, mPaint);
		
		
	
	}



}
