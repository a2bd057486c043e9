/*
 * Runs one connect-the-balls level as a custom View. The constructor paints a background, nine
 * numbered coloured balls, a level label and a green bar into an offscreen bitmap, and onDraw
 * copies that bitmap to the screen. Each touch move goes through onTouchEvent, which updates the
 * tracked fingers. checkLines then reads the bitmap pixel under the first finger to advance or end
 * the run, and checkGestures draws the finger's trail and repaints the balls over it. The static
 * nball counter holds which ball must be touched next; lifting a finger, touching black or pure
 * red, or touching ball 9 in turn ends the process.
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

public class Level84 extends View {
	
	/**
	 * Centres of balls 1 to 9 in bitmap pixels. The constructor, checkLines and checkGestures all
	 * read these same pairs, so moving a ball only means changing these fields.
	 */
	int xx1 = 200;
	int yy1 = 200;
	int xx2 = 550;
	int yy2 = 250;
	int xx3 = 600;
	int yy3 = 150;
	int xx4 = 50;
	int yy4 = 100;
	int xx5 = 680;
	int yy5 = 400;
	int xx6 = 200;
	int yy6 = 430;
	int xx7 = 690;
	int yy7 = 60;
	int xx8 = 400;
	int yy8 = 320;
	int xx9 = 400;
	int yy9 = 50;
    
    /**
     * Number of the ball that must be touched next, from 1 to 9. It is static, so every Level84
     * instance shares it; the finger-lift path and the black/red path both set it back to 1 before
     * exiting.
     */
    static int nball = 1;
    
	public SharedPreferences mSettings;
	
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int level_next;
	private int levels_all;
	public static final String APP_PREFERENCES = "appdata";
	
	/**
	 * Filled from the display metrics in the constructor; being static, they hold the values from
	 * the most recently constructed level.
	 */
	static int display_w_x;
	static int display_h_y;
	static float density;
	
	Paint dPaint = new Paint();
	
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	
    Paint paint = new Paint();
    
    Vibrator vibrator;
    
    public Level84(Context context, SharedPreferences mSettings,
			RelativeLayout layout) {
		super(context);
		
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
	    display_w_x = getResources().getDisplayMetrics().widthPixels;
    	setBackgroundColor(Color.GRAY);
    	
        // Trail stroke is 5 dp: on a density of 2.0 it is 10 pixels wide.
        paint.setStrokeWidth(5.0f*density);

	    // Screen-sized offscreen bitmap that receives all drawing; checkLines reads its pixels, so
	    // the colours drawn into it decide the rules of the level.
	    image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888); 
	    canvas = new Canvas(image);
	    
	    // Background is chosen by screen width and drawn unscaled at the top-left corner; a width
	    // of 1080, for example, falls in the third branch and gets the 1280x800 image.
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
		// Both counters read as 0 when the key is missing, so a fresh install shows "Level 0" and
		// a win counts as a first clear.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		
		  // Each ball is a radius-40 disc in its own colour, with its white digit offset by (-10,
		  // +10) from the centre. checkLines matches these colours as exact ARGB values, so
		  // changing a colour here needs the matching BALL_ value changed too.
		  float dRadius = 40;
          
          fPaint.setColor(Color.WHITE);
          fPaint.setAntiAlias(true);
          fPaint.setTextSize((40));
          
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
          
          mPaint.setColor(Color.rgb(0, 150, 0));
          canvas.drawCircle(xx6, yy6, dRadius, mPaint);
         
          canvas.drawText("6", xx6-10, yy6+10, fPaint);
          
          mPaint.setColor(Color.rgb(0, 0, 230));
          canvas.drawCircle(xx7, yy7, dRadius, mPaint);
         
          canvas.drawText("7", xx7-10, yy7+10, fPaint);
          
          mPaint.setColor(Color.rgb(100, 0, 190));
          canvas.drawCircle(xx8, yy8, dRadius, mPaint);
         
          canvas.drawText("8", xx8-10, yy8+10, fPaint);
          
          mPaint.setColor(Color.rgb(0, 0, 150));
          canvas.drawCircle(xx9, yy9, dRadius, mPaint);
         
          canvas.drawText("9", xx9-10, yy9+10, fPaint);
          
          mPaint.setColor(Color.GRAY);
          mPaint.setTextSize(40);
          
          canvas.drawText("Level " + level_next, 30, 30, mPaint); 
         
            // The green bar's colour matches none of the values checkLines tests, so a finger
            // crossing it neither advances nor resets the run.
            mPaint.setColor(Color.rgb(113, 235, 100));
            canvas.drawRect(250, 400, 550, 480, mPaint);
          
    	    
    	    this.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	Point lastTapPosition;
    long lastTapTime;
    
    /**
     * zoom and position define the view transform shared by onDraw, checkLines and checkGestures;
     * at the defaults, 500 and (0, 0), screen pixels and bitmap pixels coincide.
     */
    float zoom = 500.0f;
    Point position = new Point(0, 0);
    
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);
    
    Handler handler = new Handler();
    
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    
    Bitmap image; Canvas canvas;
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Translating and then scaling maps bitmap point b to screen point position + b*zoom/500;
        // checkLines and checkGestures apply the inverse, (screen - position)*500/zoom.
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
            // ACTION_DOWN has no break: it empties the list left by an earlier gesture and then
            // falls through, so the first finger is added by the same code as later ones.
            case (MotionEvent.ACTION_DOWN):
                    fingers.clear();
            case (MotionEvent.ACTION_POINTER_DOWN):
                    fingers.add(event.getActionIndex(), new Finger(pointerIdx, (int) event.getX(), (int) event.getY()));
                break;
               
			// Any finger lift ends the attempt: nball goes back to 1, a 30 ms vibration plays and
			// the process exits, so the level can only be won while the finger stays down.
			case (MotionEvent.ACTION_UP):
			case (MotionEvent.ACTION_POINTER_UP):
				nball = 1;
				this.vibrator.vibrate(30);

				System.exit(0);		
				break;
							
            // Each move refreshes every finger's point before the checks. checkLines tests the
            // pixel before checkGestures draws this move's trail segment, so the test sees the
            // bitmap without the new line; invalidate then asks for onDraw to show the result.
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
	     // Inverse of the onDraw transform: with zoom 500 and position (0, 0), a touch at (350,
	     // 210) reads bitmap pixel (350, 210).
	     float dx1 = (f.Now.x-position.x)*500/zoom;
	     float dy1 = (f.Now.y-position.y)*500/zoom;
	     int x1 = (int)dx1;
	     int y1 = (int)dy1;
	     // getPixel throws IllegalArgumentException for a point outside the bitmap, so a finger
	     // that maps outside image is not tested.
	     if(x1 < 0 || y1 < 0 || x1 >= image.getWidth() || y1 >= image.getHeight()) return;
	     int RGB = image.getPixel(x1,y1);
	     
		 // Touching R or BLACK ends the run. The trail is drawn with paint, whose colour stays the
		 // Paint default black, and that equals BLACK.
		 int R = 0xFFFF0000;
		 int BLACK    = 0xFF000000;
		 
		 // Colours of the numbered balls, in the order they must be reached
		 int BALL_1 = 0xFFE60000;
		 int BALL_2 = 0xFFBE001E;
		 int BALL_3 = 0xFF969600;
		 int BALL_4 = 0xFF32E664;
		 int BALL_5 = 0xFF00BE96;
		 int BALL_6 = 0xFF009600;
		 int BALL_7 = 0xFF0000E6;
		 int BALL_8 = 0xFF6400BE;
		 int BALL_9 = 0xFF000096;

				 if(fingers.size() > 0)
		            {						 					 				 
						// Gray discs 5 pixels wider than the balls; gray matches no tested colour.
						// checkGestures repaints the radius-40 balls afterwards, so only a gray
						// ring remains. That ring wipes the trail next to ball 1 on every move,
						// and next to each ball as it becomes the new target.
						int radius = 45;
						dPaint.setColor(Color.GRAY);
						canvas.drawCircle(xx1, yy1, radius, dPaint);
						
						// Each block advances only when the pixel colour and nball agree, so balls
						// count only in order: touching ball 3 while nball is 2 does nothing. RGB
						// holds one colour, so at most one step happens per move. Pixels under a
						// white digit or on an anti-aliased edge hold other colours and match no
						// ball.
						if(RGB == BALL_1){
							if(nball == 1){
								nball = 2;
								
								canvas.drawCircle(xx2, yy2, radius, dPaint);
							}
						}
						
						if(RGB == BALL_2){
							if(nball == 2){
								nball = 3;
								
								canvas.drawCircle(xx3, yy3, radius, dPaint);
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
								nball = 5;
								
								canvas.drawCircle(xx5, yy5, radius, dPaint);
							}
						}
						
						if(RGB == BALL_5){
							if(nball == 5){
								nball = 6;
								
								canvas.drawCircle(xx6, yy6, radius, dPaint);
							}
						}
						
						if(RGB == BALL_6){
							if(nball == 6){
								nball = 7;
								
								canvas.drawCircle(xx7, yy7, radius, dPaint);
							}
						}
						
						if(RGB == BALL_7){
							if(nball == 7){
								nball = 8;
								
								canvas.drawCircle(xx8, yy8, radius, dPaint);
							}
						}
						
						if(RGB == BALL_8){
							if(nball == 8){
								nball = 9;
								
								canvas.drawCircle(xx9, yy9, radius, dPaint);
							}
						}
						
						// Touching ball 9 while nball is 9 completes the level; nball is not reset
						// on this path because the process exits right after.
						if(RGB == BALL_9){
							if(nball == 9){
								// On the first clear, both counters are raised to this level and
								// saved through Game73_84. Otherwise only the next level is saved.
								if(levels_all < 84){
									levels_all = 84;
									level_next = 84;
									Game73_84.save_all_next();
								}else{
									Game73_84.save_next();
								}
								
								vibrator.vibrate(100);
								
								System.exit(0);
							}
						}
						
						// Checked after the ball blocks, so touching black or pure red ends the
						// run whatever nball is, with a 10 ms vibration.
						if(RGB == BLACK || RGB == R)
						{
							nball = 1;
							this.vibrator.vibrate(10);
					 		
							System.exit(0);
						}
						
					}
		 	}
    
    public void checkGestures() {
        // Uses only the first finger. It draws the segment from its Before point to its Now point
        // into the bitmap, converted with the same inverse transform as checkLines, and makes the
        // Now point the cursor.
        Finger f = (Finger)fingers.get(0);
        	
            float dx1 = (f.Before.x-position.x)*500/zoom;
            float dx2 = (f.Now.x-position.x)*500/zoom;
            float dy1 = (f.Before.y-position.y)*500/zoom;
            float dy2 = (f.Now.y-position.y)*500/zoom;
            canvas.drawLine(dx1,dy1, dx2,dy2, paint);
            cursor = f.Now;
            
            // Repaints all nine balls, the label and the green bar over the trail on each move, so
            // the trail never covers them and their pixels keep the exact colours checkLines
            // compares.
            float dRadius = 40;
            
            fPaint.setColor(Color.WHITE);
            fPaint.setAntiAlias(true);
            fPaint.setTextSize((40));
            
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
            
            mPaint.setColor(Color.rgb(0, 150, 0));
            canvas.drawCircle(xx6, yy6, dRadius, mPaint);
           
            canvas.drawText("6", xx6-10, yy6+10, fPaint);
            
            mPaint.setColor(Color.rgb(0, 0, 230));
            canvas.drawCircle(xx7, yy7, dRadius, mPaint);
           
            canvas.drawText("7", xx7-10, yy7+10, fPaint);
            
            mPaint.setColor(Color.rgb(100, 0, 190));
            canvas.drawCircle(xx8, yy8, dRadius, mPaint);
           
            canvas.drawText("8", xx8-10, yy8+10, fPaint);
            
            mPaint.setColor(Color.rgb(0, 0, 150));
            canvas.drawCircle(xx9, yy9, dRadius, mPaint);
           
            canvas.drawText("9", xx9-10, yy9+10, fPaint);
            
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(40);
            
            canvas.drawText("Level " + level_next, 30, 30, mPaint); 
           
              mPaint.setColor(Color.rgb(113, 235, 100));
              canvas.drawRect(250, 400, 550, 480, mPaint);
            
    }
	

}
