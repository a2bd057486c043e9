/*
 * A custom View runs a six-ball touch-order puzzle: the constructor paints a width-chosen
 * background, a level label and a green bar into an off-screen bitmap, and onDraw copies it under
 * a pan/zoom transform. The numbered balls first appear when checkGestures runs on a move, drawn
 * on top of each new stroke segment. onTouchEvent resets the finger list on a first touch, and on
 * each move refreshes fingers, then calls checkLines before checkGestures so the sampled pixel
 * predates this move's drawing. checkLines advances the static nball counter on the next expected
 * colour and exits the process on the sixth ball or a wall colour; any finger lift also exits.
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

public class Level135 extends View {
	

	/**
	 * Centres of the six balls in bitmap pixels, shared by the drawing in checkGestures and the
	 * greying in checkLines.
	 */
	int xx1 = 150, yy1 = 100,
		xx2 = 650, yy2 = 120,
		xx3 = 300, yy3 = 240,
		xx4 = 400, yy4 = 100,
		xx5 = 530, yy5 = 310,
		xx6 = 100, yy6 = 370;
	Point	lastTapPosition;
	long	lastTapTime;
	static	int display_w_x, display_h_y;
	static	float  density;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	public static final String APP_PREFERENCES = "appdata";
	public SharedPreferences mSettings;
	
	private static final String LEVELS_ALL = "LEVELS_ALL"; 
	private int levels_all;
	private static final String LEVEL_NEXT = "LEVEL_NEXT"; 
	private int level_next;
	/**
	 * Number of the ball expected next, from 1 to 6; static, so it spans instances and is reset to
	 * 1 before every exit except the win.
	 */
	static int nball = 1;
	Paint paint = new Paint();
	/**
	 * Scale in onDraw is zoom/500; touches map back as (touch - position) * 500 / zoom, e.g. y
	 * 200, position.y 0, zoom 250 gives 400.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	ArrayList< Finger > fingers = new ArrayList< Finger >();
	Vibrator vibrator;
	Bitmap image;
	Canvas canvas;

	public Level135(Context context, SharedPreferences mSettings, RelativeLayout container) {
		super(context);
		
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		
		this.setBackgroundColor(Color.GRAY);
		
		
		// Stroke width follows density, e.g. 15 px at density 3, and also sizes the cursor circle.
		paint.setStrokeWidth(5*density);
		
		
		// The bitmap matches the full display, which bounds the coordinates checkLines may sample.
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
	    canvas = new Canvas(image);
	    
	    // background picked by screen width
	    if(display_w_x <= 800) {
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
	    }
	    if(display_w_x > 800 && display_w_x < 1025) {
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
	    }
		if(display_w_x > 1024 && display_w_x <= 1280) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
	    }
		if(display_w_x > 1281) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
	    }
	    
		// Missing keys read as 0; both values are compared and overwritten on a win.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+ level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	    
	    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	    
	
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// Translate then scale places bitmap pixel p at position + p*zoom/500, matching the
		// inverse mapping in checkLines.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		
		canvas.drawBitmap(image, 0, 0, paint);
		
		if(drawingMode) {
			int old = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle(
					(cursor.x - position.x) * 500 / zoom, 
					(cursor.y - position.y) * 500 / zoom, 
					10 + paint.getStrokeWidth(), paint);
			paint.setColor(old);
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int pointerID = event.getPointerId(event.getActionIndex());
		
		switch (event.getActionMasked()) {
		
		case MotionEvent.ACTION_DOWN:
			// A first finger empties the list and falls through, so it is added at index 0.
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:{

			fingers.add(event.getActionIndex(), new Finger(pointerID,
                (int) event.getX(), (int) event.getY()));
	        	
			break;
		}	
		
		case MotionEvent.ACTION_MOVE:{

			// Each stored finger takes the coordinates at the same index in this event.
			for (int n = 0; n < fingers.size(); n++) {

				fingers.get(n).setNow(
	            		(int) event.getX(n),  (int) event.getY(n));
			}
			
			// Sampling before drawing means the colour comes from the picture as it stood before
			// this move.
			checkLines();
			checkGestures();
			invalidate();
			
	            break;	    
		}	
	    
		// lifting a finger ends the attempt
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:{
					
			// Reset before exiting, since the static counter would otherwise carry over.
			nball = 1;
        	vibrator.vibrate(30);
        	System.exit(0);
        	
	        break;
	        
		}	
	    	
		}
	    
		// Consuming every event keeps move and lift events coming to this view.
		return true;
	}

	public void checkLines() {
		
		Finger finger = fingers.get(0);
		float x0 = (finger.Now.x - position.x) * 500 / zoom, y0 = (finger.Now.y - position.y) * 500 / zoom;
		int sl = (int)x0, st = (int)y0;
		// Out-of-bitmap touches return early, since getPixel throws outside its bounds.
		if (sl < 0 || st < 0 || sl >= image.getWidth() || st >= image.getHeight()) return;
		int color = image.getPixel(sl, st);
		
		final int R = 45; 
        
		// colours of the walls (a, r) and of the balls in touch order (y .. R6)
        int   a = Color.BLACK,
        	  r = Color.RED,
        	  y = -1703936,
        	  p = -4325346,
        	  g = -6908416,
        	  k = -13441436,
        	  b = -16728426,
        	  R6 = -16738816;
        
        // At most one colour test can pass per sample, so nball rises by at most one per move;
        // e.g. nball 5 and a pixel equal to b sets 6 and greys ball 6's disc.
        if(fingers.size() > 0) {
        
        	dPaint.setColor(Color.GRAY);
        
        	canvas.drawCircle(xx1, yy1, R, dPaint);
        	if(color == y && nball == 1) {nball = 2;
        		canvas.drawCircle(xx2, yy2, R, dPaint);}
        	if(color == p && nball == 2) {nball = 3;
        		canvas.drawCircle(xx3, yy3, R, dPaint);}
        	if(color == g && nball == 3) {nball = 4;
        		canvas.drawCircle(xx4, yy4, R, dPaint);}
        	if(color == k && nball == 4) {nball = 5;
        		canvas.drawCircle(xx5, yy5, R, dPaint);}
        	if(color == b && nball == 5) {nball = 6; 
        		canvas.drawCircle(xx6, yy6, R, dPaint);}
        	// A first clear (levels_all below 135) raises both counters to 135; otherwise only the
        	// else branch runs.
        	if(color == R6 && nball == 6) {
        		// Progress is saved through Game133_144 before the process exits.
        		if(levels_all<135) {levels_all=135; level_next=135; Game133_144.save_all_next();} else {Game133_144.save_next();} 
        		
        		vibrator.vibrate(100);
    			System.exit(0);}
        
        	// Black or red counts as a wall: reset, short vibration, exit.
        	if(color == a || color == r) {nball = 1;vibrator.vibrate(10);
            	System.exit(0); 
            }}
		
	}		

	public void checkGestures() {
		
		Finger finger = fingers.get(0);
		
		float x0 = (finger.Before.x - position.x) * 500 / zoom, x1 = (finger.Now.x - position.x) * 500 / zoom,
			  y0 = (finger.Before.y - position.y) * 500 / zoom, y1 = (finger.Now.y - position.y) * 500 / zoom;
		
		// Each segment joins the previous and current point in the bitmap, so the trail
		// accumulates.
		canvas.drawLine(x0, y0, x1, y1, paint);
		
		// cursor now refers to the finger's own Point object.
		cursor = finger.Now;
		
		float dRadius = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, dRadius, mPaint);
		canvas.drawText("1", xx1-10, yy1+10, fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRadius, mPaint);
		canvas.drawText("2", xx2-10, yy2+10, fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRadius, mPaint);
		canvas.drawText("3", xx3-10, yy3+10, fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRadius, mPaint);
		canvas.drawText("4", xx4-10, yy4+10, fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRadius, mPaint);
		canvas.drawText("5", xx5-10, yy5+10, fPaint);
		// Ball 6 is drawn here with the others, after the stroke, so the trail stays underneath.
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRadius, mPaint);
		canvas.drawText("6", xx6-10, yy6+10, fPaint);
		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+ level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
	}
	
}
