/*
 * Runs a four-ball variant of the connect-the-balls View. The constructor paints a background,
 * four numbered balls of mixed sizes, a level label and a green bar into an offscreen bitmap that
 * onDraw shows. On each move, onTouchEvent updates the fingers, and checkLines reads the bitmap
 * colour under the first finger to advance the static nball counter or end the run. checkGestures
 * then draws the trail and repaints the balls. Touching balls 1 to 4 in order saves progress for
 * level 85 through Game85_96 and exits the process; lifting a finger, or touching black or pure
 * red, resets nball and exits.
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

public class Level85 extends View {
	
	/**
	 * Ball centres in bitmap pixels, read by the constructor, checkLines and checkGestures alike.
	 */
	int xx1 = 300;
	int yy1 = 360;
	int xx2 = 60;
	int yy2 = 60;
	int xx3 = 720;
	int yy3 = 90;
	int xx4 = 70;
	int yy4 = 430;
	
	/**
	 * Next ball to touch, from 1 to 4. It is static, so all Level85 instances share it, and it is
	 * set back to 1 on a finger lift or a black/red touch.
	 */
	static int nball = 1;
    
	public SharedPreferences mSettings;
	
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int level_next;
	private int levels_all;
	public static final String APP_PREFERENCES = "appdata";
	
	static int display_w_x;
	static int display_h_y;
	static float density;
	
	Paint dPaint = new Paint();
	
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	
    Paint paint = new Paint();
    
    Vibrator vibrator;
    
    public Level85(Context context, SharedPreferences mSettings,
			RelativeLayout layout) {
		super(context);
		
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
	    display_w_x = getResources().getDisplayMetrics().widthPixels;
    	setBackgroundColor(Color.GRAY);
    	
        paint.setStrokeWidth(5.0f*density);

	    // Screen-sized bitmap that holds all drawing; checkLines reads its pixels to apply the
	    // rules.
	    image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888); 
	    canvas = new Canvas(image);
	    
	    // Background is picked by screen width and drawn unscaled at the top-left; a width of 800
	    // or less gets the 800x480 image.
	    if(display_w_x <= 800){
    		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), 
					R.drawable.bg_level_800x480_2),0, 0, paint);
	    }
	    if(display_w_x > 800 && display_w_x < 1025){
    		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), 
					R.drawable.bg_level_1024x768_2),0, 0, paint);
	    }
	    if(display_w_x > 1024 && display_w_x <= 1280){
    		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), 
					R.drawable.bg_level_1280x800_2),0, 0, paint);
	    }
	    if(display_w_x > 1281){
    		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), 
					R.drawable.bg_level_more_1280_2),0, 0, paint);
	    }
		// Missing keys read as 0, which counts as a first clear when the level is won.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		
		  float dRadius = 40;
          
          fPaint.setColor(Color.WHITE);
          fPaint.setAntiAlias(true);
          fPaint.setTextSize((40));
          
          mPaint.setAntiAlias(true);
          
          mPaint.setColor(Color.rgb(230, 0, 0));
          // Ball sizes differ here: ball 1 has radius 55 and ball 3 has radius 65, while balls 2
          // and 4 use dRadius 40. The digit offset stays (-10, +10) regardless of radius.
          canvas.drawCircle(xx1, yy1, 55, mPaint);
         
          canvas.drawText("1", xx1-10, yy1+10, fPaint);
          
          mPaint.setColor(Color.rgb(190, 0, 30));
          canvas.drawCircle(xx2, yy2, dRadius, mPaint);
         
          canvas.drawText("2", xx2-10, yy2+10, fPaint);
          
          mPaint.setColor(Color.rgb(150, 150, 0));
          canvas.drawCircle(xx3, yy3, 65, mPaint);
          
          canvas.drawText("3", xx3-10, yy3+10, fPaint);
          
          mPaint.setColor(Color.rgb(50, 230, 100));
          canvas.drawCircle(xx4, yy4, dRadius, mPaint);
         
          canvas.drawText("4", xx4-10, yy4+10, fPaint);
          
          mPaint.setColor(Color.GRAY);
          mPaint.setTextSize(40);
          
          canvas.drawText("Level " + level_next, 30, 30, mPaint); 
         
            // The bar's colour matches none of the values checkLines tests, so crossing it neither
            // advances nor resets the run.
            mPaint.setColor(Color.rgb(113, 235, 100));
            canvas.drawRect(250, 400, 550, 480, mPaint);
          
    	    
    	    this.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	Point lastTapPosition;
    long lastTapTime;
    
    float zoom = 500.0f;
    Point position = new Point(0, 0);
    
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);
    
    Handler handler = new Handler();
    
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    
    Bitmap image; Canvas canvas;
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(position.x, position.y);
        canvas.scale(zoom/500,zoom/500);
        canvas.drawBitmap(image,0,0,paint);
        if(drawingMode) {
            int old = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, paint.getStrokeWidth()+10, paint); // Red cursor of pencil
            paint.setColor(old);
        }
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action     = event.getActionMasked();
        final int actionIdx  = event.getActionIndex();
        final int pointerIdx = event.getPointerId(actionIdx);
        
    	switch (action) {
            // No break: a new gesture first clears fingers from the last one, then adds its first
            // finger through the same code as later fingers.
            case (MotionEvent.ACTION_DOWN):
                    fingers.clear();
            case (MotionEvent.ACTION_POINTER_DOWN):
                    fingers.add(event.getActionIndex(), new Finger(pointerIdx, (int) event.getX(), (int) event.getY()));
                break;
               
			// Any lift ends the attempt: nball returns to 1, a 30 ms vibration plays and the
			// process exits.
			case (MotionEvent.ACTION_UP):
			case (MotionEvent.ACTION_POINTER_UP):
				nball = 1;
				this.vibrator.vibrate(30);

				System.exit(0);		
				break;
							
            // The pixel test runs before checkGestures draws this move's segment, so it sees the
            // bitmap without the new line.
            case (MotionEvent.ACTION_MOVE):
                for(int i=0; i<fingers.size(); i++)
                    fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
                checkLines();
                checkGestures();
                invalidate();
                return true;
        }
        return true;
    }
    
    public void checkLines() { 
	     Finger f = (Finger)fingers.get(0);
	     // With zoom 500 and position (0, 0), a touch at (100, 60) reads bitmap pixel (100, 60).
	     float dx1 = (f.Now.x-position.x)*500/zoom;
	     float dy1 = (f.Now.y-position.y)*500/zoom;
	     int x1 = (int)dx1;
	     int y1 = (int)dy1;
	     if (x1 < 0 || y1 < 0 || x1 >= image.getWidth() || y1 >= image.getHeight()) return;
	     int RGB = image.getPixel(x1,y1);
	     
		 // The trail is drawn with paint, whose colour stays the Paint default black, and that
		 // equals BLACK here.
		 int R = 0xFFFF0000;
		 int BLACK    = 0xFF000000;
		 
		 // Colours of the numbered balls, in the order they must be reached
		 int BALL_1 = 0xFFE60000;
		 int BALL_2 = 0xFFBE001E;
		 int BALL_3 = 0xFF969600;
		 int BALL_4 = 0xFF32E664;

				 if(fingers.size() > 0)
		            {						 					 				 
						// radius 45 is used for balls 2 and 4, while balls 1 and 3 get 60 and 70,
						// each 5 more than the ball redrawn in checkGestures. After that repaint,
						// a gray ring clears the trail around ball 1 on every move and around each
						// new target.
						int radius = 45;
						dPaint.setColor(Color.GRAY);
						canvas.drawCircle(xx1, yy1, 60, dPaint);
						
						// A ball counts only when nball names it, so balls must be touched in
						// order; touching a later ball early changes nothing.
						if(RGB == BALL_1){
							if(nball == 1){
								nball = 2;
								
								canvas.drawCircle(xx2, yy2, radius, dPaint);
							}
						}
						
						if(RGB == BALL_2){
							if(nball == 2){
								nball = 3;
								
								canvas.drawCircle(xx3, yy3, 70, dPaint);
							}
						}
						
						if(RGB == BALL_3){
							if(nball == 3){
								nball = 4;
								
								canvas.drawCircle(xx4, yy4, radius, dPaint);
							}
						}
						
						if(RGB == BALL_4){
							if(nball == 4){
								// A first clear of level 85 raises both counters and calls
								// save_all_next; a replay with levels_all already 85 or more calls
								// only save_next.
								if(levels_all < 85){
									levels_all = 85;
									level_next = 85;
									Game85_96.save_all_next();
								}else{
									Game85_96.save_next();
								}
								
								vibrator.vibrate(100);
								
								System.exit(0);
							}
						}
						
						// Checked after the ball blocks, so touching black or pure red ends the
						// run at any stage, with a 10 ms vibration.
						if(RGB == BLACK || RGB == R)
						{
							nball = 1;
							this.vibrator.vibrate(10);
					 		
							System.exit(0);
						}
						
					}
		 	}
    
    public void checkGestures() {
        // Draws the first finger's segment from Before to Now, mapped by the inverse view
        // transform, and makes Now the cursor.
        Finger f = (Finger)fingers.get(0);
        	
            float dx1 = (f.Before.x-position.x)*500/zoom;
            float dx2 = (f.Now.x-position.x)*500/zoom;
            float dy1 = (f.Before.y-position.y)*500/zoom;
            float dy2 = (f.Now.y-position.y)*500/zoom;
            canvas.drawLine(dx1,dy1, dx2,dy2, paint);
            cursor = f.Now;
            
            // Repainting the balls, label and bar on every move keeps them above the trail, so
            // their pixels keep the exact colours checkLines compares.
            float dRadius = 40;
            
            fPaint.setColor(Color.WHITE);
            fPaint.setAntiAlias(true);
            fPaint.setTextSize((40));
            
            mPaint.setAntiAlias(true);
            
            mPaint.setColor(Color.rgb(230, 0, 0));
            canvas.drawCircle(xx1, yy1, 55, mPaint);
           
            canvas.drawText("1", xx1-10, yy1+10, fPaint);
            
            mPaint.setColor(Color.rgb(190, 0, 30));
            canvas.drawCircle(xx2, yy2, dRadius, mPaint);
           
            canvas.drawText("2", xx2-10, yy2+10, fPaint);
            
            mPaint.setColor(Color.rgb(150, 150, 0));
            canvas.drawCircle(xx3, yy3, 65, mPaint);
            
            canvas.drawText("3", xx3-10, yy3+10, fPaint);
            
            mPaint.setColor(Color.rgb(50, 230, 100));
            canvas.drawCircle(xx4, yy4, dRadius, mPaint);
           
            canvas.drawText("4", xx4-10, yy4+10, fPaint);
            
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(40);
            
            canvas.drawText("Level " + level_next, 30, 30, mPaint); 
           
              mPaint.setColor(Color.rgb(113, 235, 100));
              canvas.drawRect(250, 400, 550, 480, mPaint);
            
    }
	

}
