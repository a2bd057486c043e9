/*
 * The same nine-ball trace level as Level28, with completion counted as level 29: the first
 * finger's path is stroked into a screen-sized bitmap and the pixel under it decides progress.
 * Each ACTION_MOVE updates the fingers, lets checkLines read the pixel and advance the static
 * nball, then lets checkGestures draw the new segment and repaint the balls before invalidate
 * shows the bitmap through onDraw. Lifting a finger or reaching black or pure red ends the
 * attempt; reaching ball 9 saves progress through Game25_36 and exits.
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
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.callatro.touched.R;

import java.util.ArrayList;

public class Level29 extends View {
	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private int levels_all;
	private int level_next;
	static float density;
	static int display_h_y;
	static int display_w_x;
	/**
	 * Static and shared by all instances; holds the ball expected next, 1 to 9, and is reset to 1
	 * on the paths that end an attempt.
	 */
	static int nball=1;
	
	/**
	 * Ball centres in bitmap pixels, used both for drawing in checkGestures and for greying in
	 * checkLines.
	 */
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
	 * 500 is the identity scale; onDraw scales by zoom/500 and touch handling divides by the same
	 * ratio.
	 */
	float zoom = 500f;
	Point position = new Point(0, 0);
	
	boolean drawingMode = false;
	
	Point lastTapPosition;
	long lastTapTime;
	Point cursor = new Point(0, 0);
	
	Handler handler = new Handler();
	/**
	 * Entry i corresponds to pointer index i in ACTION_MOVE.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	/**
	 * Screen-sized bitmap that holds the background, balls and path, and whose pixels checkLines
	 * inspects.
	 */
	Bitmap image;
	Canvas canvas;
	
	Vibrator vibrator;
	
	public Level29(Context context, SharedPreferences settings, RelativeLayout layout) {
		super(context);
		
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		
		setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5f*density);
		
		image = Bitmap.createBitmap(display_w_x,display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
		// Background by screen width, e.g. 800 pixels takes the 800x480 image.
		if (display_w_x<=800){
    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint); 
		}
		if (display_w_x>800 && display_w_x<1025){
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
		}
		if (display_w_x>1024 && display_w_x<=1280){
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
		}
		if (display_w_x>1281){
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
		}
		
		// Missing keys read as 0.
		level_next= settings.getInt(LEVEL_NEXT, 0);
		levels_all= settings.getInt(LEVELS_ALL, 0);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+ level_next, 30, 30, mPaint);
		
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
		vibrator =(Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Pan first, then zoom, so a bitmap pixel b lands on screen at position + b*zoom/500.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom/500f, zoom/500f);
		
		canvas.drawBitmap(image, 0, 0, paint);
		
		if (drawingMode) 
		{
			// The previous colour is restored since this paint also strokes the path into the
			// bitmap.
			int color = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((float)(cursor.x-position.x)*500/zoom, (float)(cursor.y-position.y)*500/zoom, paint.getStrokeWidth()+10, paint);
			paint.setColor(color);
		}
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		int action = event.getActionMasked();
		int index = event.getActionIndex();
		int id = event.getPointerId(index);
		
		switch(action) 
		{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the attempt.
				nball=1;
				// Abort pulse of 30 ms, between the 10 ms for a forbidden colour and the 100 ms
				// for finishing.
				vibrator.vibrate(30);
				System.exit(0);
				
				break;            
			case MotionEvent.ACTION_MOVE:
				for (int i=0; i < fingers.size(); i++) // Scan all.
				{
					fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
				}
				// Sampling happens before this move's segment is drawn; the stroke uses Paint's
				// default black, the same as dark, so swapping these calls would read the new
				// stroke and end the attempt.
				checkLines();
				checkGestures();
				invalidate();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_DOWN:
				// ACTION_DOWN starts a new list; a later pointer is inserted at its action index
				// so list order follows pointer order.
				if (action == MotionEvent.ACTION_DOWN) fingers.clear();
				fingers.add(event.getActionIndex(),new Finger(id, (int)event.getX(), (int)event.getY()));
				break;
		}    
		return true;
	}
	 
	public void checkLines ()
	{
			Finger finger;
			finger=fingers.get(0);
			// With zoom 500 and position (0,0) this is the touch point unchanged; with zoom 250 a
			// touch at 100 maps to 200.
			float x = (float)(finger.Now.x-position.x)*500/zoom;
			float y = (float)(finger.Now.y-position.y)*500/zoom;
			
			// getPixel requires in-bounds coordinates; a finger outside the bitmap is skipped.
			if ((int)x < 0 || (int)y < 0 || (int)x >= image.getWidth() || (int)y >= image.getHeight()) return;
			int p = image.getPixel((int)x, (int)y);
			
			int red1 = 0xffff0000;
			int dark = 0xff000000;
			// Colours of the numbered balls, in order.
			int color1 = 0xffE60000;
			int color2 = 0xffBE001E;
			int color3 = 0xff969600;
			int color4 = 0xff32E664;
			int color5 = 0xff00BE96;
			int color6 = 0xff009600;
			int color7 = 0xff0000E6;
			int color8 = 0xff6400BE;
			int color9 = 0xff000096;
			
			if (fingers.size()>0)
			{
				// Grey discs of radius 45 sit under the radius-40 balls repainted by
				// checkGestures, so ball 1 and each reached target keep a 5-pixel grey ring.
				int r = 45;
				dPaint.setColor(Color.GRAY);
				canvas.drawCircle(xx1, yy1, r, dPaint);
				
				// Because the colours are distinct, a single pixel can satisfy at most one of
				// these tests, so one move advances nball at most once; e.g. nball 6 needs colour6
				// (0,150,0).
				if (p==color1 && nball==1){
					nball=2;
					canvas.drawCircle(xx2, yy2, r, dPaint);
				}
				if (p==color2 && nball==2){
					nball=3;
					canvas.drawCircle(xx3, yy3, r, dPaint);
				}
				if (p==color3 && nball==3){
					nball=4;
					canvas.drawCircle(xx4, yy4, r, dPaint);
				}
				if (p==color4 && nball==4){
					nball=5;
					canvas.drawCircle(xx5, yy5, r, dPaint);
				}
				if (p==color5 && nball==5){
					nball=6;
					canvas.drawCircle(xx6, yy6, r, dPaint);
				}
				if (p==color6 && nball==6){
					nball=7;
					canvas.drawCircle(xx7, yy7, r, dPaint);
				}
				if (p==color7 && nball==7){
					nball=8;
					canvas.drawCircle(xx8, yy8, r, dPaint);
				}
				if (p==color8 && nball==8){
					nball=9;
					canvas.drawCircle(xx9, yy9, r, dPaint);
				}
				if (p==color9 && nball==9){
					// levels_all is read from the settings; this branch is taken on the first
					// completion.
					if (levels_all<29)
					{
						levels_all=29;
						level_next=29;
						Game25_36.save_all_next();
					}
					else
					{
						Game25_36.save_next();
					}
					vibrator.vibrate(100);
					System.exit(0);
				}
				
				// Black is also the stroke colour, so crossing the path already drawn ends the
				// attempt here.
				if (p==dark || p==red1)
				{
					nball=1;
					vibrator.vibrate(10);
					System.exit(0);
				}
				
			}	
				
	}
	
	public void checkGestures ()
	{
			Finger finger;
			finger=fingers.get(0);
			// The Before-to-Now segment uses the same screen-to-bitmap mapping as checkLines and
			// is added to the bitmap, which is never cleared.
			float x1 = (float)(finger.Before.x-position.x)*500/zoom;
			float x2 = (float)(finger.Now.x-position.x)*500/zoom;
			float y1 = (float)(finger.Before.y-position.y)*500/zoom;
			float y2 = (float)(finger.Now.y-position.y)*500/zoom;
			
			canvas.drawLine(x1, y1, x2, y2, this.paint);
			// Assigns the same Point object as finger.Now, so cursor reflects later changes to it.
			cursor = finger.Now;
			
			// Everything after the stroke is drawn on top of it, so the path never hides a ball
			// colour that checkLines compares against.
			int r=40;
			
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
			
			mPaint.setColor(Color.rgb(0, 150, 0));
			canvas.drawCircle(xx6, yy6, r, mPaint);
			canvas.drawText("6", xx6-10, yy6+10, fPaint);
			
			mPaint.setColor(Color.rgb(0, 0, 230));
			canvas.drawCircle(xx7, yy7, r, mPaint);
			canvas.drawText("7", xx7-10, yy7+10, fPaint);
			
			mPaint.setColor(Color.rgb(100, 0, 190));
			canvas.drawCircle(xx8, yy8, r, mPaint);
			canvas.drawText("8", xx8-10, yy8+10, fPaint);
			
			mPaint.setColor(Color.rgb(0, 0, 150));
			canvas.drawCircle(xx9, yy9, r, mPaint);
			canvas.drawText("9", xx9-10, yy9+10, fPaint);
			
			// The label and rectangle are repainted on every move so a stroke through them is
			// covered.
			mPaint.setColor(Color.GRAY);
			mPaint.setTextSize(40);
			canvas.drawText("Level "+ level_next, 30, 30, mPaint);
			
			mPaint.setColor(Color.rgb(113, 235, 100));
			canvas.drawRect(250, 400, 550, 480, mPaint);
	}
	
	/**
	 * Straight-line distance, e.g. (1,1) to (4,5) gives 5.
	 */
	static float checkDistance(Point selected, Point p2) {
		return (FloatMath.sqrt((selected.x-p2.x) * (selected.x-p2.x) + (selected.y-p2.y) * (selected.y-p2.y)));
	}
}
