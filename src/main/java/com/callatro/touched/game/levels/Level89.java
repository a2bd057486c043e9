/*
 * Runs a six-ball connect-the-balls level as a custom View. Everything is drawn onto one offscreen
 * bitmap, which onDraw copies with pan and zoom. Each move of the first finger first calls
 * checkLines, which matches the bitmap colour under the finger against the next ball's colour and
 * advances the static nball counter. It then calls checkGestures, which adds the finger's path
 * segment and repaints the balls on top. Lifting a finger, touching black or pure red, or
 * finishing the sixth ball in order calls System.exit; finishing saves progress through Game85_96
 * first.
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

public class Level89 extends View{

	/**
	 * Ball centres in bitmap pixels. Only pairs 1 to 6 are drawn and tested.
	 */
	int xx1=720, yy1=65, xx2=150, yy2=420, xx3=600, yy3=340, xx4=50, yy4=80, xx5=400, yy5=200, xx6=200, yy6=100, xx7=700, yy7=300, xx8=200, yy8=280, xx9=400, yy9=300;
	
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	
	static int display_h_y,display_w_x;
	static float density; 
	
  	
  	public static final String APP_PREFERENCES = "appdata"; // имя кофигурационного файла
	private static final String LEVEL_NEXT = "LEVEL_NEXT"; 
	private static final String LEVELS_ALL = "LEVELS_ALL";
	
	private int level_next;
	private int levels_all;
	
	@SuppressWarnings("unused")
	public SharedPreferences mSettings;
    
   
	/**
	 * The next ball to reach, from 1 to 6. It is static and is set back to 1 only on finger up or
	 * on touching black or red.
	 */
	static int nball = 1;
	
	/**
	 * The scale is zoom/500, so 500 is 1:1. A touch maps to a bitmap pixel as (touch - position) *
	 * 500 / zoom; at the defaults, touch (120, 80) is pixel (120, 80).
	 */
	float zoom = 500;
	Point position = new Point(0,0);
	boolean drawingMode = false;
	Point cursor = new Point(0,0);
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	long lastTapTime;
	Point lastTapPosition;
	Vibrator vibrator;
	Bitmap image;
	Canvas canvas;
	
	
	
  	public Level89(Context context, SharedPreferences mprefs, RelativeLayout Layout_2) {
  		
		super(context);
		
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		
		this.setBackgroundColor(Color.GRAY);   
    	
		paint.setStrokeWidth(5*density);
        
    	// Hit tests read this bitmap, so anything painted onto it in a ball colour, black or pure
    	// red changes how the game plays.
    	image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
		// The background drawable is chosen by screen width, in bands of up to 800, 801 to 1024,
		// 1025 to 1280 and above 1281.
		if (display_w_x <= 800) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_800x480_2),0,0,paint);
    	if (display_w_x > 800 && display_w_x < 1025) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1024x768_2),0,0,paint);
    	if (display_w_x > 1024 && display_w_x <= 1280) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1280x800_2),0,0,paint);
    	if (display_w_x > 1281) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_more_1280_2),0,0,paint);
		
		
		
    	// These fall back to 0 when no value is stored. The label shows level_next, and levels_all
    	// picks save_all_next or save_next on success.
    	level_next = mprefs.getInt (LEVEL_NEXT, 0);
    	levels_all = mprefs.getInt (LEVELS_ALL, 0);
		
		
		fPaint.setColor(Color.WHITE);
  		fPaint.setAntiAlias(true);
  		fPaint.setTextSize(40);
  		
		mPaint.setAntiAlias(true); 
  		// All six balls have radius 40. Each fill must match pixel1 to pixel6 in checkLines
  		// exactly; for example, rgb 0,190,150 is 0xff00be96. Only the solid interior of a ball is
  		// certain to match.
  		mPaint.setColor(Color.rgb(230, 000, 0));
  		canvas.drawCircle(xx1, yy1, 40, mPaint);
  		canvas.drawText("1", xx1-10, yy1+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(190, 000, 30));
  		canvas.drawCircle(xx2, yy2, 40, mPaint);
  		canvas.drawText("2", xx2-10, yy2+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(150, 150, 000));
  		canvas.drawCircle(xx3, yy3, 40, mPaint);
  		canvas.drawText("3", xx3-10, yy3+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(50, 230, 100));
  		canvas.drawCircle(xx4, yy4, 40, mPaint);
  		canvas.drawText("4", xx4-10, yy4+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(000, 190, 150));
  		canvas.drawCircle(xx5, yy5, 40, mPaint);
  		canvas.drawText("5", xx5-10, yy5+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(000, 150, 000));
  		canvas.drawCircle(xx6, yy6, 40, mPaint);
  		canvas.drawText("6", xx6-10, yy6+10, fPaint);
  		
  		mPaint.setColor(Color.GRAY);
  		mPaint.setTextSize(40);
  		canvas.drawText("Level "+level_next, 30, 30, mPaint);
  		
  		mPaint.setColor(Color.rgb(113, 235, 100));
		// The bar is drawn last, so it sits over ball 2 where they overlap: ball 2 spans y 380 to
		// 460 at x 110 to 190, while the bar starts at x 250, so here they do not overlap.
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
		

		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		

	}

    

	@Override
	protected void onDraw(Canvas canvas_d) {
		
		// The canvas is translated and then scaled, the inverse of the touch mapping, so touches
		// and drawn pixels line up at any zoom.
		canvas_d.translate(position.x,position.y);
		canvas_d.scale(zoom/500,zoom/500);
		canvas_d.drawBitmap(image, 0, 0, paint);
		
		if (drawingMode) {
			int old = paint.getColor();
			paint.setColor(Color.RED);
			canvas_d.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, paint.getStrokeWidth()+10, paint);
			paint.setColor(old);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int index = event.getActionIndex();
		int id = event.getPointerId(index);

		switch (event.getActionMasked()) {
		
			// This case falls through so that a new gesture starts from an empty list before its
			// first finger is added.
			case MotionEvent.ACTION_DOWN:
				fingers.clear();
			case MotionEvent.ACTION_POINTER_DOWN:
				// Inserting at the action index keeps list index j equal to pointer index j, as
				// the move loop expects.
				fingers.add(event.getActionIndex(), new Finger(id, (int)event.getX(), (int)event.getY()));
				break;
				
			case MotionEvent.ACTION_MOVE:
				for (int j = 0; j < fingers.size(); j++) {
					fingers.get(j).setNow((int)event.getX(j), (int)event.getY(j)); 
				}
				checkLines();
				checkGestures();
				invalidate();
				
				break;
				
			// Lifting any finger, even mid-path, resets nball and exits, so all six balls must be
			// joined in one stroke.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				nball = 1;
				vibrator.vibrate(30);
				System.exit(0);
				break;
				
		}

		return true;
	}
	
	
	
	
	/**
	 * Samples the bitmap under the first finger before this move's segment is drawn. A point off
	 * the bitmap reads 0, which matches no ball, black or red, so it is ignored.
	 */
	public void checkLines() {
	
		Finger f = fingers.get(0);
		float x2a = (f.Now.x - position.x)*500/zoom;
		float y2a = (f.Now.y - position.y)*500/zoom;
		
		int x = (int)x2a;
    	int y = (int)y2a;
    	// getPixel throws when the converted point lies outside the bitmap, so a point off its edge
    	// reads as no colour.
    	int pixel = (x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight()) ? image.getPixel(x, y) : 0;

		int i = 45;
		
		int pixel1 = 0xffE60000;
		int pixel2 = 0xffbe001e;
		int pixel3 = 0xff969600;
		int pixel4 = 0xff32e664;
		int pixel5 = 0xff00be96;
		int pixel6 = 0xff009600;
		
		int pixelRed = 0xffff0000;
		int pixelBlack = 0xff000000;
		
		 
		if (fingers.size() > 0) {
			
			
			dPaint.setColor(Color.GRAY);
			// A gray disc of radius 45 is painted over ball 1 on every move. Ball 1 is repainted
			// at radius 40 in checkGestures, so only a 5-pixel gray ring stays.
			canvas.drawCircle(xx1, yy1, 45, dPaint);
			
			// The branches run in order but only one colour can match, so one move advances nball
			// by at most one step. Reaching ball 4 while nball is 2 changes nothing.
			if (pixel == pixel1 && nball == 1) {
				nball = 2;
				
				canvas.drawCircle(xx2, yy2, i, dPaint);
			}
			
			if (pixel == pixel2 && nball == 2) {
				nball = 3;
				
				canvas.drawCircle(xx3, yy3, i, dPaint);
			}
			
			if (pixel == pixel3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, i, dPaint);
			}
			
			if (pixel == pixel4 && nball == 4) {
				nball = 5;
				
				canvas.drawCircle(xx5, yy5, i, dPaint);
			}
			
			if (pixel == pixel5 && nball == 5) {
				nball = 6;
				canvas.drawCircle(xx6, yy6, i, dPaint);
			}
			
			// On ball 6 with nball 6, the level counts as complete whether or not it was finished
			// before; only the save call differs.
			if (pixel == pixel6 && nball == 6) {
				
				// This branch is the one taken on the first completion.
				if (levels_all < 89) {
					
					levels_all = 89;
					level_next = 89;
					
					Game85_96.save_all_next();
					
				} else Game85_96.save_next();
				
				vibrator.vibrate(100);
				System.exit(0);
			}	
			   	
		   	// The trail is drawn in the default black, so touching the existing path, or a black
		   	// or pure red background pixel, fails and exits.
		   	if (pixel == pixelBlack || pixel == pixelRed) {
		   		
		   		nball = 1;
		   		vibrator.vibrate(10);
		   		System.exit(0);
		   	}
		}
	}
	
	/**
	 * Joins the first finger's previous and current positions with a black line on the bitmap,
	 * then repaints balls 1 to 6, the label and the bar so the trail never covers their colours.
	 */
	public void checkGestures() {
		
		Finger f = fingers.get(0);
		
		float x1 = (f.Before.x - position.x)*500/zoom;
		float x2 = (f.Now.x - position.x)*500/zoom;
		float y1 = (f.Before.y - position.y)*500/zoom;
		float y2 = (f.Now.y - position.y)*500/zoom;

		canvas.drawLine(x1, y1, x2, y2, paint);
		
		// cursor and the finger's Now become the same Point object, read by onDraw only in
		// drawingMode.
		cursor = f.Now;
		
		fPaint.setColor(Color.WHITE);
  		fPaint.setAntiAlias(true);
  		fPaint.setTextSize(40);
  		
		mPaint.setAntiAlias(true); 
  		mPaint.setColor(Color.rgb(230, 000, 0));
  		canvas.drawCircle(xx1, yy1, 40, mPaint);
  		canvas.drawText("1", xx1-10, yy1+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(190, 000, 30));
  		canvas.drawCircle(xx2, yy2, 40, mPaint);
  		canvas.drawText("2", xx2-10, yy2+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(150, 150, 000));
  		canvas.drawCircle(xx3, yy3, 40, mPaint);
  		canvas.drawText("3", xx3-10, yy3+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(50, 230, 100));
  		canvas.drawCircle(xx4, yy4, 40, mPaint);
  		canvas.drawText("4", xx4-10, yy4+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(000, 190, 150));
  		canvas.drawCircle(xx5, yy5, 40, mPaint);
  		canvas.drawText("5", xx5-10, yy5+10, fPaint);
  		
  		mPaint.setColor(Color.rgb(000, 150, 000));
  		canvas.drawCircle(xx6, yy6, 40, mPaint);
  		canvas.drawText("6", xx6-10, yy6+10, fPaint);
  		
  		mPaint.setColor(Color.GRAY);
  		mPaint.setTextSize(40);
  		canvas.drawText("Level "+level_next, 30, 30, mPaint);
  		
  		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}

}
