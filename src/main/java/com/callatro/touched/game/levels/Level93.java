/*
 * Runs one connect-the-balls level as a custom view. The constructor paints a size-matched
 * background, five numbered coloured balls, a level caption and a green bar into an offscreen
 * bitmap, and onDraw copies that bitmap to the screen under a pan and zoom transform. On each
 * finger move, checkLines reads the bitmap colour under the first finger and steps the static
 * counter nball through balls 1 to 5 in order; checkGestures then draws the new stroke segment and
 * repaints the fixed shapes. Reaching ball 5 in sequence saves progress and ends the process, as
 * does touching a black or red pixel or lifting any finger.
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

public class Level93 extends View {
    public final static String APP_PREFERENCES = "appdata";
    private final static String LEVELS_ALL = "LEVELS_ALL";
	private final static String LEVEL_NEXT = "LEVEL_NEXT";
	public SharedPreferences mSettings;
	private int level_next;
	/**
	 * Screen size and density are static, so every instance shares the values written by the most
	 * recent constructor.
	 */
	static int display_w_x;
	static int display_h_y;
	private int levels_all;
	/**
	 * Ball the player must reach next, from 1 to 5. Being static, it outlives a single view, and
	 * it is reset to 1 on a finger lift or a failing touch.
	 */
	static int nball = 1; 
	static float density;
	
	/**
	 * Ball centres in raw bitmap pixels, with ball n at (xxn, yyn) and a radius of 40. With zoom
	 * 500 and no pan, a touch at screen (100, 100) lands on the centre of ball 1.
	 */
	int xx1 = 100;
    int yy1 = 100;
    int xx2 = 700;
    int yy2 = 400; 
    int xx3 = 100;
    int yy3 = 400;
    int xx4 = 700;
    int yy4 = 100; 
    int xx5 = 400;
    int yy5 = 240; 	
	
	/**
	 * dPaint greys out balls, fPaint writes the white numbers, mPaint fills the balls, caption and
	 * bar, and paint draws the background and strokes. paint keeps the default black colour, which
	 * checkLines treats as a failing pixel.
	 */
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	Vibrator vibrator;
	
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	long lastTapTime;
	Point lastTapPosition;
	
	Bitmap image; 
	Canvas canvas;
	
	/**
	 * A zoom of 500 means scale 1. onDraw scales by zoom / 500, and each screen-to-bitmap
	 * conversion divides by the same ratio, so with zoom 1000 and no pan a touch at screen x 400
	 * maps to bitmap x 200.
	 */
	float zoom = 500;
	Point position = new Point( 0, 0 );
	boolean drawingMode = false;
	Point cursor = new Point( 0, 0 );
	
	public Level93( Context context, SharedPreferences mSettings, RelativeLayout button_layout) {
		super(context);
		density  = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;
        this.setBackgroundColor(Color.GRAY);
        
		paint.setStrokeWidth( 5.0f * density  );
		// The bitmap is the full display size, so the ball coordinates below are raw pixels and
		// are not multiplied by density; only the stroke width is.
		image = Bitmap.createBitmap( display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		
		canvas = new Canvas( image );	
		// Background is chosen by width: up to 800 uses the 800x480 image, 801 to 1024 the
		// 1024x768 one, 1025 to 1280 the 1280x800 one, and wider screens the largest. Each image
		// is drawn unscaled at the top-left.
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
		

		
		// Both counters default to 0 when absent. level_next is shown in the caption, and
		// levels_all decides which save call follows completion.
		level_next = mSettings.getInt( LEVEL_NEXT, 0 ); 
		levels_all = mSettings.getInt( LEVELS_ALL, 0 );
		
		
		float dRadius = 40;	
		
	    fPaint.setColor(Color.WHITE);
	    fPaint.setAntiAlias(true); 
	    fPaint.setTextSize(40);	    
	    
	    mPaint.setAntiAlias(true);
	    mPaint.setColor(Color.rgb(230,0,0)); 
	    // Each fill colour must equal the ARGB constant checkLines compares against; for example,
	    // rgb(230,0,0) is 0xffe60000. Changing a colour here also requires changing it in
	    // checkGestures and in its constant.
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
	    

	    mPaint.setColor(Color.GRAY); 		    
	    mPaint.setTextSize(40);
	    canvas.drawText("Level " + level_next, 30, 30, mPaint);
	    
	    mPaint.setColor(Color.rgb(113, 235, 100)); 
	    
  	    // The bar's green, rgb(113,235,100), matches none of the checked colours, so touching it
  	    // neither advances nor fails the level.
  	    canvas.drawRect(250, 400, 550, 480, mPaint);

	    vibrator = (Vibrator) context.getSystemService( Context.VIBRATOR_SERVICE );
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
				
		// Translating and then scaling puts bitmap point b on screen at position + b * zoom / 500.
		// The touch code inverts this as (screen - position) * 500 / zoom.
		canvas.translate(position.x, position.y);
		canvas.scale( zoom / 500, zoom / 500);	
		
		canvas.drawBitmap(image, 0, 0, paint );
		
		// The cursor marker is drawn only on the screen canvas, never into the bitmap, so it
		// cannot affect the pixel checks.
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
		// ACTION_DOWN falls through, so the first finger is added to the freshly cleared list.
		// Later fingers are inserted at their action index, keeping list order in step with
		// pointer index order.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			Finger newFinger = new Finger( pointerId, (int)event.getX(), (int)event.getY());
			fingers.add(event.getActionIndex(), newFinger );	
			
			
			break;
				
		case MotionEvent.ACTION_MOVE:
			// List position i is read with pointer index i, which depends on that order.
			// checkLines runs before checkGestures, so the colour is sampled before the new
			// segment and the repainted balls go into the bitmap.
			for ( int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow( (int)event.getX(i), (int)event.getY(i) );							
			}
			
			checkLines();
			checkGestures();
			
			invalidate();
			
			return true;

		// Lifting any finger ends the attempt: the counter is reset and the process exits.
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
		// Only the first finger is judged, however many are down.
		Finger finger = fingers.get(0);
		// Same inverse transform as onDraw; a finger outside the bitmap is not judged.
		float x1 = (finger.Now.x -position.x) * 500 / zoom;			
		float y1 = (finger.Now.y -position.y) * 500 / zoom;
		int x_cord1 = (int)x1;
		int y_cord1 = (int)y1;
		if(x_cord1 < 0 || y_cord1 < 0 || x_cord1 >= image.getWidth() || y_cord1 >= image.getHeight()) return;
		// the colour under the finger decides which ball was reached
		int outColor_gray = image.getPixel(x_cord1, y_cord1);
		int outColor_r1 = 0xffe60000;
		int outColor_r2 = 0xffbe001e;
		int outColor_y1 = 0xff969600;
		int outColor_g1 = 0xff32e664;
		int outColor_cycan = 0xff00be96;
		
		// Black is the stroke colour of paint, and red is Color.RED; either one under the finger
		// fails the level.
		int outColor_black = 0xff000000;		
		int outColor_red = 0xffff0000; 
		if(fingers.size() > 0){
			int dRad = 45;

			// Ball 1 is greyed on every move, and each advance greys the newly targeted ball with
			// radius 45. checkGestures then repaints every ball at radius 40, so only a 5-pixel
			// gray ring stays visible.
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, dRad, dPaint);
		
		    // One sample matches at most one colour, so each call advances at most one step. For
		    // example, pixel 0xffbe001e does nothing while nball is 1, but sets nball to 3 while
		    // it is 2.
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
		    
		    // The cyan fifth ball finishes the level only when nball is already 5.
		    if(outColor_cycan == outColor_gray ){		    	
		    	if(nball == 5){
		    		// This branch runs on the first completion.
		    		if(levels_all<93){
		    			// A levels_all value below 93 raises both counters to 93 before
		    			// Game85_96.save_all_next is called; otherwise only Game85_96.save_next is
		    			// called.
		    			levels_all = 93;
		    			level_next = 93;
		    			Game85_96.save_all_next();
		    		} else Game85_96.save_next();

		        	vibrator.vibrate(100);
		    		System.exit( 0 );
	 	    	} 	 
		    }

		    // This check runs after the advance checks, so a black or red pixel fails the level at
		    // any point in the sequence, including before ball 1.
		    if(outColor_black == outColor_gray || outColor_red == outColor_gray ){		    	
		    	nball=1;
		    	vibrator.vibrate(10);
		    	System.exit( 0 );
		    }		    

		}
	}
	
	/**
	 * Draws the segment from the first finger's previous position to its current one, in bitmap
	 * coordinates. It then repaints every ball, number, caption and the bar on top of it, so
	 * strokes never stay over them.
	 */
	public void checkGestures(){
		Finger finger = fingers.get(0);
		float x1 = (finger.Before.x -position.x) * 500 / zoom;
		float x2 = (finger.Now.x -position.x) * 500 / zoom;
		float y1 = (finger.Before.y -position.y) * 500 / zoom;
		float y2 = (finger.Now.y -position.y) * 500 / zoom;
		canvas.drawLine( x1, y1, x2, y2, paint );
		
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
	    

	    mPaint.setColor(Color.GRAY); 		    
	    mPaint.setTextSize(40);
	    canvas.drawText("Level " + level_next, 30, 30, mPaint);
	    
	    mPaint.setColor(Color.rgb(113, 235, 100)); 
	    
  	    canvas.drawRect(250, 400, 550, 480, mPaint);
	}
	
	
}
