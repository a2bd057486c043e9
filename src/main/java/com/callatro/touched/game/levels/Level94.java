/*
 * Runs a six-ball version of the connect-the-balls level as a custom view. The constructor renders
 * the background, the numbered balls, the caption and a green bar into an offscreen bitmap, which
 * onDraw shows under a pan and zoom transform. On each move, checkLines samples the bitmap pixel
 * under the first finger and steps the static counter nball through balls 1 to 6 in colour order,
 * and checkGestures then draws the new stroke segment and repaints the fixed shapes. Finishing
 * ball 6 saves progress and exits the process. Touching a black or red pixel or lifting a finger
 * also exits, without saving.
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

public class Level94 extends View {
    public final static String APP_PREFERENCES = "appdata";
    private final static String LEVELS_ALL = "LEVELS_ALL";
	private final static String LEVEL_NEXT = "LEVEL_NEXT";
	public SharedPreferences mSettings;
	private int level_next;
	/**
	 * Static display metrics are shared by all instances; each constructor overwrites them.
	 */
	static int display_w_x;
	static int display_h_y;
	private int levels_all;
	/**
	 * Next ball to reach, from 1 to 6. Being static, it outlives one view; it is reset to 1 on a
	 * lift or a failing touch.
	 */
	static int nball = 1; 
	static float density;
	
   /**
    * Centres of balls 1 to 6 in raw bitmap pixels, each drawn with radius 40. With zoom 500 and no
    * pan, a touch at screen (700, 130) hits the centre of ball 1.
    */
   int xx1 = 700;
   int yy1 = 130;
   int xx2 = 370;
   int yy2 = 300; 
   int xx3 = 200;
   int yy3 = 50;
   int xx4 = 730;
   int yy4 = 410; 
   int xx5 = 70;
   int yy5 = 200; 
   int xx6 = 570;
   int yy6 = 70; 
   
   int xx7 = 700;
   int yy7 = 300; 
   int xx8 = 200;
   int yy8 = 280;
   int xx9 = 400;
   int yy9 = 300; 
			
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	/**
	 * paint draws the background and the strokes in its default black, and checkLines treats black
	 * as failure, so crossing an earlier stroke ends the attempt.
	 */
	Paint paint = new Paint();
	Vibrator vibrator;
	
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	long lastTapTime;
	Point lastTapPosition;
	
	Bitmap image; 
	Canvas canvas;
	
	/**
	 * zoom / 500 is the display scale, so 500 shows the bitmap 1:1. position is the pan offset
	 * applied before that scale.
	 */
	float zoom = 500;
	Point position = new Point( 0, 0 );
	boolean drawingMode = false;
	Point cursor = new Point( 0, 0 );
	
	public Level94( Context context, SharedPreferences mSettings, RelativeLayout button_layout) {
		super(context);
		density  = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;
        this.setBackgroundColor(Color.GRAY);
        
		paint.setStrokeWidth( 5.0f * density  );
		// The bitmap covers the whole display, so the fixed ball coordinates are raw pixels and
		// are not adjusted for density.
		image = Bitmap.createBitmap( display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		
		canvas = new Canvas( image );	
		// Width bands select the background: up to 800, 801 to 1024, 1025 to 1280, and wider. Each
		// image is drawn at (0, 0) without scaling.
		if(display_w_x <= 800){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
		}
		
		if(display_w_x > 800 && display_w_x < 1025){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
		}
		
		if(display_w_x > 1024 && display_w_x <= 1280){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
		}
		
		if(display_w_x > 1281){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
		}
		

		
		// Missing keys read as 0. levels_all is compared with 94 on completion, and level_next
		// only feeds the caption.
		level_next = mSettings.getInt( LEVEL_NEXT, 0 ); 
		levels_all = mSettings.getInt( LEVELS_ALL, 0 );
		
		
		float dRadius = 40;	
		
	    fPaint.setColor(Color.WHITE);
	    fPaint.setAntiAlias(true); 
	    fPaint.setTextSize(40);	    
	    
	    mPaint.setAntiAlias(true);
	    // These fills must stay identical to the ARGB constants in checkLines; for example,
	    // rgb(0,150,0) is 0xff009600, the finishing colour. The same shapes are repainted in
	    // checkGestures.
	    mPaint.setColor(Color.rgb(230,0,0)); 
	    canvas.drawCircle(xx1, yy1, dRadius, mPaint);
	    canvas.drawText("1", xx1-10, yy1 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(190,0,30)); 
	    canvas.drawCircle(xx2, yy2, dRadius, mPaint); 
	    canvas.drawText("2", xx2-10, yy2 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(150,150,0)); 
	    canvas.drawCircle(xx3, yy3, dRadius, mPaint); 
	    canvas.drawText("3", xx3-10, yy3 + 10, fPaint);	
	    
	    mPaint.setColor(Color.rgb(50,230,100)); 
	    canvas.drawCircle(xx4, yy4, dRadius, mPaint); 
	    canvas.drawText("4", xx4-10, yy4 + 10, fPaint);
        
	    mPaint.setColor(Color.rgb(0,190,150)); 
	    canvas.drawCircle(xx5, yy5, dRadius, mPaint); 
	    canvas.drawText("5", xx5-10, yy5 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(0,150,0)); 
	    canvas.drawCircle(xx6, yy6, dRadius, mPaint); 
	    canvas.drawText("6", xx6-10, yy6 + 10, fPaint);
	    

	    mPaint.setColor(Color.GRAY); 		    
	    mPaint.setTextSize(40);
	    canvas.drawText("Level " + level_next, 30, 30, mPaint);
	    
	    mPaint.setColor(Color.rgb(113, 235, 100)); 
	    
  	    // The bar's rgb(113,235,100) matches no checked colour, so touching it is neutral.
  	    canvas.drawRect(250, 400, 550, 480, mPaint);

	    vibrator = (Vibrator) context.getSystemService( Context.VIBRATOR_SERVICE );
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
				
		// A bitmap point b lands on screen at position + b * zoom / 500. Touch handling reverses
		// this with (screen - position) * 500 / zoom.
		canvas.translate(position.x, position.y);
		canvas.scale( zoom / 500, zoom / 500);	
		
		canvas.drawBitmap(image, 0, 0, paint );
		
		// The marker goes only to the screen canvas, so the bitmap that checkLines samples never
		// contains it.
		if ( drawingMode ) {
			int originalColor = paint.getColor();
			paint.setColor( Color.RED );
			canvas.drawCircle( (cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint );
			paint.setColor( originalColor );
		}			
		
		
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = event.getActionIndex();
		int pointerId = event.getPointerId(index);
		int maskedAction = event.getActionMasked();
		
		
		switch (maskedAction) {
		// Falling through adds the first finger to the cleared list. Each later finger is inserted
		// at its action index, so list slot i lines up with pointer index i.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			Finger newFinger = new Finger( pointerId, (int)event.getX(), (int)event.getY());
			fingers.add(event.getActionIndex(), newFinger );	
			
			
			break;
				
		case MotionEvent.ACTION_MOVE:
			// Positions are copied by pointer index into the matching list slot. checkLines then
			// samples before checkGestures draws, so the new segment is not yet in the bitmap when
			// the colour is read.
			for ( int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow( (int)event.getX(i), (int)event.getY(i) );							
			}
			
			checkLines();
			checkGestures();
			
			invalidate();
			
			return true;

		// Any finger lifting resets nball and exits the process.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			nball=1;			
			vibrator.vibrate(30);

			System.exit( 0 );
			return true;
		}		
		
		return true;
	}	
	
	public void checkLines(){
		// Only fingers.get(0) is tested, even with several fingers down.
		Finger finger = fingers.get(0);
		// A position outside the bitmap after this transform is clamped to its edge before getPixel.
		float x1 = (finger.Now.x -position.x) * 500 / zoom;			
		float y1 = (finger.Now.y -position.y) * 500 / zoom;
		// Truncation happens before clamping. On an 800-wide bitmap, x1 of 812.6 becomes 799, and
		// -3.2 becomes -3 and then 0.
		int x_cord1 = Math.max(0, Math.min(image.getWidth() - 1, (int)x1));
		int y_cord1 = Math.max(0, Math.min(image.getHeight() - 1, (int)y1));
		// the colour under the finger decides which ball was reached
		int outColor_gray = image.getPixel(x_cord1, y_cord1);
		int outColor_r1 = 0xffe60000;
		int outColor_r2 = 0xffbe001e;
		int outColor_y1 = 0xff969600;
		int outColor_g1 = 0xff32e664;
		int outColor_cycan = 0xff00be96;
		// g3 is the sixth ball's fill and completes the level, while cyan now only moves nball
		// from 5 to 6.
		int outColor_g3 = 0xff009600;
		int outColor_black = 0xff000000;		
		int outColor_red = 0xffff0000; 
		if(fingers.size() > 0){
			int dRad = 45;

			// Each move greys ball 1, and each advance greys the newly targeted ball, at radius
			// 45. The radius-40 repaint in checkGestures then leaves a 5-pixel gray ring around
			// each of them.
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, dRad, dPaint);
		
		    // A single sampled colour matches at most one check, so nball rises by at most one per
		    // move. For example, 0xff969600 sets nball to 4 only when it is 3.
		    if(outColor_r1 == outColor_gray){
		    	if(nball == 1){
			    	nball = 2;
			    	canvas.drawCircle(xx2, yy2, dRad, dPaint);	
		    	}	
		    }	
		    if(outColor_r2 == outColor_gray ){
		    	if(nball == 2){
			    	nball = 3;
			    	canvas.drawCircle(xx3, yy3, dRad, dPaint);	
		    	}	
		    }	
		    if(outColor_y1 == outColor_gray ){
		    	if(nball == 3){
			    	nball = 4;
			    	canvas.drawCircle(xx4, yy4, dRad, dPaint);		    		
		    	}	
		    }	
		    if(outColor_g1 == outColor_gray){
		    	if(nball == 4){			    	
			    	nball = 5;
			    	canvas.drawCircle(xx5, yy5, dRad, dPaint);
		    	} 
		    }	    
		    
		    if(outColor_cycan == outColor_gray ){
		    	if(nball == 5){			    	
			    	nball = 6;
			    	canvas.drawCircle(xx6, yy6, dRad, dPaint);
		    	} 
		    }	    
		    
		    if(outColor_g3 == outColor_gray ){		    	
		    	if(nball == 6){
		    		// This branch runs on the first completion.
		    		if(levels_all<94){
		    			levels_all = 94;
		    			level_next = 94;
		    			Game85_96.save_all_next();
		    		} else Game85_96.save_next();

		        	vibrator.vibrate(100);
		    		System.exit( 0 );
	 	    	} 	 
		    }

		    // Checked after the advance steps, so a black stroke pixel or a red one fails the
		    // level whatever nball is.
		    if(outColor_black == outColor_gray || outColor_red == outColor_gray ){		    	
		    	nball=1;
		    	vibrator.vibrate(10);
		    	System.exit( 0 );
		    }		    

		}
	}
	
	/**
	 * Extends the stroke in bitmap coordinates from the first finger's previous point to its
	 * current one. It then redraws all six balls, the numbers, the caption and the bar over it, so
	 * strokes cannot hide them.
	 */
	public void checkGestures(){
		Finger finger = fingers.get(0);
		float x1 = (finger.Before.x -position.x) * 500 / zoom;
		float x2 = (finger.Now.x -position.x) * 500 / zoom;
		float y1 = (finger.Before.y -position.y) * 500 / zoom;
		float y2 = (finger.Now.y -position.y) * 500 / zoom;
		canvas.drawLine( x1, y1, x2, y2, paint );
		
		// onDraw reads cursor to place its marker.
		cursor = finger.Now;
		
		float dRadius = 40;	
		
	    fPaint.setColor(Color.WHITE);
	    fPaint.setAntiAlias(true); 
	    fPaint.setTextSize(40);	    
	    
	    mPaint.setAntiAlias(true);
	    mPaint.setColor(Color.rgb(230,0,0)); 
	    canvas.drawCircle(xx1, yy1, dRadius, mPaint);
	    canvas.drawText("1", xx1-10, yy1 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(190,0,30)); 
	    canvas.drawCircle(xx2, yy2, dRadius, mPaint); 
	    canvas.drawText("2", xx2-10, yy2 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(150,150,0)); 
	    canvas.drawCircle(xx3, yy3, dRadius, mPaint); 
	    canvas.drawText("3", xx3-10, yy3 + 10, fPaint);	
	    
	    mPaint.setColor(Color.rgb(50,230,100)); 
	    canvas.drawCircle(xx4, yy4, dRadius, mPaint); 
	    canvas.drawText("4", xx4-10, yy4 + 10, fPaint);
        
	    mPaint.setColor(Color.rgb(0,190,150)); 
	    canvas.drawCircle(xx5, yy5, dRadius, mPaint); 
	    canvas.drawText("5", xx5-10, yy5 + 10, fPaint);
	    
	    mPaint.setColor(Color.rgb(0,150,0)); 
	    canvas.drawCircle(xx6, yy6, dRadius, mPaint); 
	    canvas.drawText("6", xx6-10, yy6 + 10, fPaint);

	    mPaint.setColor(Color.GRAY); 		    
	    mPaint.setTextSize(40);
	    canvas.drawText("Level " + level_next, 30, 30, mPaint);
	    
	    mPaint.setColor(Color.rgb(113, 235, 100)); 
	    
  	    canvas.drawRect(250, 400, 550, 480, mPaint);
	}
	
	
}
