/*
 * Runs a nine-disc connect-the-dots puzzle drawn into an off-screen bitmap. The constructor paints
 * a background chosen by screen width, numbered coloured discs, a caption and a green bar, and
 * onDraw shows the bitmap through a pan and zoom transform. On each move checkLines samples the
 * pixel under the first finger to step the static nball counter from 1 to 9. Then checkGestures
 * draws the black trail and repaints the discs over it. Reaching disc 9 in order saves progress
 * through Game121_132 and exits. Lifting a finger, leaving the bitmap, or touching black or red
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

public class Level128 extends View{
	/**
	 * Next disc to reach, from 1 to 9. It is static, so all instances share it; the fail and lift
	 * paths set it back to 1 before exiting.
	 */
	static int nball = 1;

	Bitmap image;
	Canvas canvas;
	Point lastTapPosition;
	long lastTapTime;
	static int display_w_x, display_h_y;
    static float density;
	Vibrator vibrator;
	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int level_next, levels_all;
	/**
	 * Disc centres in bitmap pixels. All nine pairs are drawn, and checkLines greys them as the
	 * target advances.
	 */
	int	xx1 = 200, yy1 = 200,
		xx2 = 550, yy2 = 250,
		xx3 = 600, yy3 = 150,
		xx4 = 50, yy4 = 100,
		xx5 = 680,  yy5 = 400,
		xx6 = 200, yy6 = 430,
		xx7 = 690, yy7 = 60, 
		xx8 = 400, yy8 = 320,
		xx9 = 400, yy9 = 50;
	Paint dPaint = new Paint();  
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	/**
	 * Scale is zoom / 500, so the initial 500 shows the bitmap 1:1.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	/**
	 * Ordered by pointer index so element i pairs with event.getX(i); the game reads only element
	 * 0.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	/**
	 * Paints everything once into image, so later moves only draw over it. Display metrics are
	 * read first because the bitmap size, background choice and stroke width depend on them.
	 */
	public Level128(Context context, SharedPreferences settings, RelativeLayout layout) {
		super(context);
		
		density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;	
		this.setBackgroundColor(Color.GRAY);
		
		// At density 3.0 the trail is 15 px wide. The Paint keeps its default black colour, which
		// checkLines treats as failure.
		paint.setStrokeWidth(5*density);
		
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);				
		canvas = new Canvas(image);
		// Widths up to 800, 801 to 1024, 1025 to 1280 and wider each take their own image; a
		// 1024-wide screen takes the 1024x768 one.
		if(	display_w_x<=800){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
		}
	    if(	display_w_x>800 && 
	    	display_w_x<1025){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
	    }
	    if(	display_w_x>1024 && 
		    display_w_x<=1280){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
	    }
	    if(	display_w_x>1281){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
	    }
	    // The stored next-level number is shown only in the caption. The stored total is compared
	    // with 128 on completion to choose which save call runs.
	    level_next = settings.getInt(LEVEL_NEXT, 0);
	    levels_all = settings.getInt(LEVELS_ALL, 0);
	        
	    // Disc radius 40. The grey cover in checkLines uses 45, so repainting leaves a 5 px grey
	    // ring.
	    float dds = 40;
	    fPaint.setColor(Color.WHITE);
	    fPaint.setAntiAlias(true);
	    fPaint.setTextSize(40);
	    
	    mPaint.setAntiAlias(true);
	    mPaint.setColor(Color.rgb(230, 0, 0));
	    canvas.drawCircle(xx1, yy1, dds, mPaint);							
	    canvas.drawText("1", xx1-10, yy1+10, fPaint); 
	    
	    mPaint.setColor(Color.rgb(190, 0, 30));
	    canvas.drawCircle(xx2, yy2, dds, mPaint);							
	    canvas.drawText("2", xx2-10, yy2+10, fPaint); 
	    
	    mPaint.setColor(Color.rgb(150, 150, 0));
	    canvas.drawCircle(xx3, yy3, dds, mPaint);							
	    canvas.drawText("3", xx3-10, yy3+10, fPaint); 
	    
	    mPaint.setColor(Color.rgb(50, 230, 100));
	    canvas.drawCircle(xx4, yy4, dds, mPaint);							
	    canvas.drawText("4", xx4-10, yy4+10, fPaint); 
	    
	    mPaint.setColor(Color.rgb(0, 190, 150));
	    canvas.drawCircle(xx5, yy5, dds, mPaint);							
	    canvas.drawText("5", xx5-10, yy5+10, fPaint); 
	    
	    mPaint.setColor(Color.rgb(0, 150, 0));
	    canvas.drawCircle(xx6, yy6, dds, mPaint);							
	    canvas.drawText("6", xx6-10, yy6+10, fPaint);
	    
	    mPaint.setColor(Color.rgb(0, 0, 230));
   	    canvas.drawCircle(xx7, yy7, dds, mPaint);							
   	    canvas.drawText("7", xx7-10, yy7+10, fPaint); 
   	    
   	    mPaint.setColor(Color.rgb(100, 0, 190));
   	    canvas.drawCircle(xx8, yy8, dds, mPaint);							
   	    canvas.drawText("8", xx8-10, yy8+10, fPaint); 
   	    
   	    mPaint.setColor(Color.rgb(0, 0, 150));
   	    canvas.drawCircle(xx9, yy9, dds, mPaint);							
   	    canvas.drawText("9", xx9-10, yy9+10, fPaint); 
	    
	    mPaint.setColor(Color.GRAY);
	    mPaint.setTextSize(40);
	    canvas.drawText("Level "+level_next, 30, 30, mPaint); 
	    						    	
	    mPaint.setColor(Color.rgb(113, 235, 100));
	    canvas.drawRect(250, 400, 550, 480, mPaint);
						
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}


	/**
	 * Pans by position, then scales by zoom / 500. The cursor circle appears only when drawingMode
	 * is set, and the old colour is restored because this Paint also draws the black trail.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);
		if(drawingMode){	                    
	        int old = paint.getColor();
	        paint.setColor(Color.RED);
	        canvas.drawCircle((cursor.x - position.x)* 500 / zoom, (cursor.y - position.y)* 500 / zoom, paint.getStrokeWidth()+10, paint);
	        paint.setColor(old);	        
		}
	}

	/**
	 * ACTION_DOWN clears the list and falls through so the first pointer is added the same way as
	 * later ones. Moves refresh each finger, then sample before drawing the trail, so the new
	 * segment is not what gets read. Any finger lift resets nball and exits with a 30 ms buzz.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointerIndex = event.getActionIndex();
		int pointerId = event.getPointerId(pointerIndex);
		int eventAction = event.getActionMasked();	
		switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				fingers.clear();
			case MotionEvent.ACTION_POINTER_DOWN:
				fingers.add(event.getActionIndex(), new Finger(pointerId, (int)event.getX(), (int)event.getY()));
				break;
	
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < fingers.size(); i++)
	        	  	fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
	        	checkLines();
	        	checkGestures();
				invalidate();
	        	return true;
				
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
     * Maps the first finger into bitmap pixels and steps nball when the sampled pixel equals the
     * target constant. With zoom 250 and position (0, 0), a touch at (100, 60) samples (200, 120).
     */
    public void checkLines() {     	   	
    	Finger finger = fingers.get(0);
	    float ax = (finger.Now.x - position.x) * 500 / zoom;
	    float ay = (finger.Now.y - position.y) * 500 / zoom;        	    
	   int x = (int)ax;
	   int y = (int)ay;
	   // A point that maps outside the bitmap ends the game like a wrong colour, which also keeps
	   // getPixel within range.
	   if(x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()){
	       nball = 1;
	       vibrator.vibrate(10);
	       System.exit(0);
	   }
	   int pixelColor = image.getPixel(x, y);
	   int pixelRed = Color.RED;
	   int pixelDark = Color.BLACK;

	   // Packed ARGB targets compared exactly with getPixel, so only identical pixels match.
	   int pixel1 = -1703936;
	   int pixel2 = -4325346;
	   int pixel3 = -6908416;
	   int pixel4 = -13441436;
	   int pixel5 = -16728426;
	   int pixel6 = -16738816;
	   int pixel7 = -16776986;
	   int pixel8 = -10223426;
	   int pixel9 = -16777066;

	   if(fingers.size()>0){
      	int rad = 45;
      	dPaint.setColor(Color.GRAY);
      	
      	// Disc 1 is greyed on every move, whatever nball is.
      	canvas.drawCircle(xx1, yy1, rad, dPaint); 
      	// The checks cascade, but the nine constants differ, so one sample moves nball at most one
      	// step. Each step greys the disc that has just become the target.
      	if(nball == 1){
      		if(pixelColor == pixel1 && nball == 1){
      			nball = 2;
      			canvas.drawCircle(xx2, yy2, rad, dPaint);
      		}
      	}
      	if(nball == 2){
      		if(pixelColor == pixel2 && nball == 2){
      			nball = 3;
      			canvas.drawCircle(xx3, yy3, rad, dPaint);
      		}
      	}
      	if(nball == 3){
      		if(pixelColor == pixel3 && nball == 3){
      			nball = 4;
      			canvas.drawCircle(xx4, yy4, rad, dPaint);
      		}
      	}
      	if(nball == 4){
      		if(pixelColor == pixel4 && nball == 4){
      			nball = 5;
      			canvas.drawCircle(xx5, yy5, rad, dPaint);
      		}
      	}
      	if(nball == 5){
      		if(pixelColor == pixel5 && nball == 5){
      			nball = 6;
      			canvas.drawCircle(xx6, yy6, rad, dPaint);
      		}
      	}
      	if(nball == 6){
      		if(pixelColor == pixel6 && nball == 6){
      			nball = 7;
      			canvas.drawCircle(xx7, yy7, rad, dPaint);
      		}
      	}
      	
   	    if(nball == 7){
       		if(pixelColor == pixel7 && nball == 7){
       			nball = 8;
       			canvas.drawCircle(xx8, yy8, rad, dPaint);
       		}
       	}
   	    if(nball == 8){
       		if(pixelColor == pixel8 && nball == 8){
       			nball = 9;
       			canvas.drawCircle(xx9, yy9, rad, dPaint);
       		}
       	}
   	    // On the ninth disc, stored progress below 128 raises both fields to 128 and calls
   	    // save_all_next; otherwise save_next runs. The process ends after a 100 ms buzz.
   	    if(nball == 9){
   	    	if(pixelColor == pixel9 && nball == 9){
       			if(levels_all < 128){
       				levels_all = 128;
       				level_next = 128;
       				Game121_132.save_all_next();
       			}
       			else{       				
       				Game121_132.save_next();
       			}
       			vibrator.vibrate(100);
       			System.exit(0);
       		}
       	}
   	// This is checked after the cascade on every sample. Black, including the trail itself, or
   	// pure red ends the game, so crossing one's own path fails.
   	if(pixelColor == pixelDark || pixelColor == pixelRed){
           nball = 1;  
      	    vibrator.vibrate(10);
   		System.exit(0);
  	     }
   	
      	}          	   		
	}
   
 /**
  * Draws the first finger's Before-to-Now segment into the bitmap, then repaints all nine discs,
  * the caption and the bar over it so the trail never covers a target colour. cursor then refers
  * to the same Point as finger.Now.
  */
 public void checkGestures() {     	   	
   	Finger finger = fingers.get(0);
	    float ax1 = (finger.Before.x - position.x) * 500 / zoom;
	    float ax2 = (finger.Now.x - position.x) * 500 / zoom;
	    float ay1 = (finger.Before.y - position.y) * 500 / zoom;
	    float ay2 = (finger.Now.y - position.y) * 500 / zoom;
 	    
	    canvas.drawLine(ax1, ay1, ax2, ay2, paint);
	    cursor = finger.Now;
              	     	   	
  	    float dds = 40;    	
  	    
  	    fPaint.setColor(Color.WHITE);
  	    fPaint.setAntiAlias(true);
  	    fPaint.setTextSize(40);
  	    
  	    mPaint.setAntiAlias(true);
  	    mPaint.setColor(Color.rgb(230, 0, 0));
  	    canvas.drawCircle(xx1, yy1, dds, mPaint);							
  	    canvas.drawText("1", xx1-10, yy1+10, fPaint); 
  	    
  	    mPaint.setColor(Color.rgb(190, 0, 30));
  	    canvas.drawCircle(xx2, yy2, dds, mPaint);							
  	    canvas.drawText("2", xx2-10, yy2+10, fPaint); 
  	    
  	    mPaint.setColor(Color.rgb(150, 150, 0));
  	    canvas.drawCircle(xx3, yy3, dds, mPaint);							
  	    canvas.drawText("3", xx3-10, yy3+10, fPaint); 
  	    
  	    mPaint.setColor(Color.rgb(50, 230, 100));
  	    canvas.drawCircle(xx4, yy4, dds, mPaint);							
  	    canvas.drawText("4", xx4-10, yy4+10, fPaint); 
  	    
  	    mPaint.setColor(Color.rgb(0, 190, 150));
  	    canvas.drawCircle(xx5, yy5, dds, mPaint);							
  	    canvas.drawText("5", xx5-10, yy5+10, fPaint); 
  	    
  	    mPaint.setColor(Color.rgb(0, 150, 0));
  	    canvas.drawCircle(xx6, yy6, dds, mPaint);							
  	    canvas.drawText("6", xx6-10, yy6+10, fPaint);
  	    
  	    mPaint.setColor(Color.rgb(0, 0, 230));
  	    canvas.drawCircle(xx7, yy7, dds, mPaint);							
  	    canvas.drawText("7", xx7-10, yy7+10, fPaint); 
  	    
  	    mPaint.setColor(Color.rgb(100, 0, 190));
  	    canvas.drawCircle(xx8, yy8, dds, mPaint);							
  	    canvas.drawText("8", xx8-10, yy8+10, fPaint); 
  	    
  	    mPaint.setColor(Color.rgb(0, 0, 150));
  	    canvas.drawCircle(xx9, yy9, dds, mPaint);							
  	    canvas.drawText("9", xx9-10, yy9+10, fPaint); 
  	
  	    mPaint.setColor(Color.GRAY);
  	    mPaint.setTextSize(40);
  	    canvas.drawText("Level "+level_next, 30, 30, mPaint); 
  						    	
  	    mPaint.setColor(Color.rgb(113, 235, 100));
  	    canvas.drawRect(250, 400, 550, 480, mPaint);
  	    	     	   	
}
}
