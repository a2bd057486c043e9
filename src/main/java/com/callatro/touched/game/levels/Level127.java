/*
 * Runs a connect-the-discs puzzle on an off-screen bitmap. The constructor paints a background
 * chosen by screen width, six numbered coloured discs, a caption and a green bar, and onDraw shows
 * that bitmap through a pan and zoom transform. On each move checkLines samples the bitmap under
 * the first finger to step the static nball counter from 1 to 6. Then checkGestures draws the
 * finger's trail and repaints the discs over it. Reaching disc 6 in order saves progress through
 * Game121_132 and ends the process. Lifting a finger, or touching a black or red pixel, resets
 * nball and ends it too.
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

public class Level127 extends View{
	/**
	 * Number of the disc the finger must reach next. It is static, so every instance shares it and
	 * it lasts beyond one; the lift and fail paths set it back to 1 before ending the process.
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
	 * Disc centres in bitmap pixels. The constructor and checkGestures draw the first six pairs,
	 * and checkLines greys them in order.
	 */
	int	xx1 = 700, yy1 = 130,
		xx2 = 370, yy2 = 300,
		xx3 = 200, yy3 = 50,
		xx4 = 730, yy4 = 410,
		xx5 = 70,  yy5 = 200,
		xx6 = 570, yy6 = 70,
		xx7 = 700, yy7 = 300, 
		xx8 = 200, yy8 = 280,
		xx9 = 400, yy9 = 300;
	Paint dPaint = new Paint();  
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	/**
	 * Scale numerator over a fixed 500, so 500 means 1:1. Touch points map back to bitmap pixels
	 * by the inverse, (screen - position) * 500 / zoom.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	/**
	 * Kept in pointer-index order so element i matches event.getX(i) on a move; only element 0
	 * drives the game.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	/**
	 * Builds the whole picture once into image, so moves only draw on top of it and onDraw only
	 * copies it. Display size and density are read first because the bitmap size, background
	 * choice and stroke width depend on them.
	 */
	public Level127(Context context, SharedPreferences settings, RelativeLayout layout) {
		super(context);
		
		density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;	
		this.setBackgroundColor(Color.GRAY);
		
		// At density 2.0 the stroke is 10 px. Its colour stays the Paint default black, which the
		// fail check in checkLines relies on.
		paint.setStrokeWidth(5*density);
		
		image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);				
		canvas = new Canvas(image);
		// Widths up to 800, 801 to 1024, 1025 to 1280 and wider each take their own image; a
		// 1080-wide screen gets the 1280x800 one.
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
	    // level_next is used only in the "Level N" caption. levels_all chooses the save path.
	    level_next = settings.getInt(LEVEL_NEXT, 0);
	    levels_all = settings.getInt(LEVELS_ALL, 0);
	        
	    // checkLines covers discs at radius 45, and checkGestures repaints them at 40, which
	    // leaves a 5 px grey ring.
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
	    
	    mPaint.setColor(Color.GRAY);
	    mPaint.setTextSize(40);
	    canvas.drawText("Level "+level_next, 30, 30, mPaint); 
	    						    	
	    mPaint.setColor(Color.rgb(113, 235, 100));
	    canvas.drawRect(250, 400, 550, 480, mPaint);
						
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}


	/**
	 * Translates, then scales by zoom / 500, so bitmap pixel x lands at screen position.x + x *
	 * zoom / 500. The old paint colour is restored because the same Paint draws the black trail.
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
	 * ACTION_DOWN clears the list and falls through, so the first finger is added like any extra
	 * pointer. checkLines runs before checkGestures so the pixel is sampled before the new trail
	 * segment is drawn there. Any finger lift resets nball and ends the process.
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
     * Samples the bitmap under the first finger and advances nball when the pixel equals the
     * expected ball's colour. A mapped point outside the bitmap is skipped.
     */
    public void checkLines() {     	   	
    	Finger finger = fingers.get(0);
 	    // With zoom 1000 and position.x 100, a touch at x 300 samples column (300 - 100) * 500 /
 	    // 1000 = 100.
 	    float ax = (finger.Now.x - position.x) * 500 / zoom;
 	    float ay = (finger.Now.y - position.y) * 500 / zoom;        	    
 	   int x = (int)ax;
 	   int y = (int)ay;
 	   if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
 	   int pixelColor = image.getPixel(x, y);
 	   int pixelRed = Color.RED;
 	   int pixelDark = Color.BLACK;
 	 // Packed ARGB values compared exactly with getPixel, so only pixels identical to a constant
 	 // count.
 	 int pixel1 = -1703936;
	 int pixel2 = -4325346;
	 int pixel3 = -6908416;
	 int pixel4 = -13441436;
	 int pixel5 = -16728426;
	 int pixel6 = -16738816;

 	   if(fingers.size()>0){
       	int rad = 45;
       	dPaint.setColor(Color.GRAY);
       	
       	canvas.drawCircle(xx1, yy1, rad, dPaint); 
       	// The checks cascade, but the six constants differ, so one sample advances nball at most
       	// one step. Each advance greys the disc that has just become the target.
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
       	// If stored progress is below 127, both fields become 127 and save_all_next runs;
       	// otherwise save_next runs. A 100 ms buzz follows and the process ends.
       	if(nball == 6){
       		if(pixelColor == pixel6 && nball == 6){
       			if(levels_all < 127){
       				levels_all = 127;
       				level_next = 127;
       				Game121_132.save_all_next();
       			}
       			else{       				
       				Game121_132.save_next();
       			}
       			vibrator.vibrate(100);
       			System.exit(0);
       		}
       	}
    	// This runs on every sample. Black, which includes the trail, or pure red ends the game,
    	// so crossing one's own trail fails.
    	if(pixelColor == pixelDark || pixelColor == pixelRed){
            nball = 1;  
       	    vibrator.vibrate(10);
    		System.exit(0);
   	     }
    	
       	}          	   		
	}
   
    /**
     * Draws the first finger's Before-to-Now segment in bitmap coordinates. It then repaints the
     * discs, caption and bar so the trail never hides the colours checkLines samples. cursor takes
     * the same Point object as finger.Now, not a copy.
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
   	    mPaint.setColor(Color.GRAY);
   	    mPaint.setTextSize(40);
   	    canvas.drawText("Level "+level_next, 30, 30, mPaint); 
   						    	
   	    mPaint.setColor(Color.rgb(113, 235, 100));
   	    canvas.drawRect(250, 400, 550, 480, mPaint);
   	    	     	   	
}
}
