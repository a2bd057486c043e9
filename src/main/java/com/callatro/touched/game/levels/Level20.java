/*
 * Runs one stage of a connect-the-dots game as a custom View, in which a single stroke must pass
 * over pixels of nine specific colours in order without touching black or red. The constructor
 * paints a screen-sized offscreen bitmap with a background chosen by screen width, a level caption
 * and a green bar, and onDraw only copies that bitmap through the position/zoom transform. Each
 * ACTION_MOVE updates the tracked fingers. checkLines then samples the bitmap pixel under the
 * first finger to advance the static nball counter or end the run, and checkGestures draws the new
 * stroke segment and repaints the numbered dots onto the same bitmap. Lifting a finger, hitting
 * black or red, or finishing the sequence all call System.exit.
 */
package com.callatro.touched.game.levels;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.callatro.touched.R;

import java.util.ArrayList;

public class Level20 extends View {
	
	

	public final static String APP_PREFERENCES = "appdata";
	/**
	 * Keys read from the SharedPreferences passed to the constructor; both default to 0 when
	 * absent.
	 */
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
	private int level_next;
	private int levels_all;

	/**
	 * Static, so every instance shares them and each constructor overwrites them with the current
	 * display metrics.
	 */
	static int display_w_x;
	static int display_h_y;
	static float density;

	/**
	 * Dot centres in bitmap pixels, not scaled by density; dot k sits at (xxk, yyk), so dot 1 is
	 * at (150,100).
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
	
	/**
	 * Number of the next colour step the stroke must hit, from 1 to 9; static, so all instances
	 * share it, and it returns to 1 only on a lift or a black/red hit.
	 */
	static int nball = 1; 
	
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();

	long lastTapTime;
	Point lastTapPosition;

	Paint paint=new Paint();
	/**
	 * Scale is zoom/500 everywhere it is used, so 500 gives 1.0 and 750 would give 1.5.
	 */
	float zoom      = 500;//дефолтное масштабирование 1:1
	Point position  = new Point(0,0);//перемещение экрана по х и у
	boolean drawingMode = false;
	Point cursor    = new Point(0,0);

	Handler handler = new Handler();

	/**
	 * Only the entry at index 0 is read by checkLines and checkGestures.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();

	/**
	 * Offscreen bitmap sized to the display; canvas draws into it, onDraw shows it and checkLines
	 * samples it, so drawing and hit-testing share one image.
	 */
	Bitmap image;
	Canvas canvas;
	Vibrator vibrator;
  	public Level20(Context context, SharedPreferences mSettings, RelativeLayout layout2) {
    super(context);
    
	Resources res = getResources();
	DisplayMetrics metrics = res.getDisplayMetrics();
	density = metrics.density;
	display_h_y = metrics.heightPixels;
	display_w_x = metrics.widthPixels;
    
    setBackgroundColor(Color.GRAY);
    
	paint.setStrokeWidth(5 * density);
    image=Bitmap.createBitmap(display_w_x,display_h_y, Bitmap.Config.ARGB_8888);
    
    canvas=new Canvas(image);

	// Width bands: 720 picks the 800x480 image, 1024 the 1024x768 one, 1280 the 1280x800 one, and
	// 1440 the last.
	if(display_w_x <= 800){
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_800x480_2),0,0,paint);
	}
	
	if(display_w_x > 800 && display_w_x < 1025){
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1024x768_2),0,0,paint);
	}
	
	if(display_w_x > 1024 && display_w_x <= 1280){
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1280x800_2),0,0,paint);
	}
	
	if(display_w_x > 1281){
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_more_1280_2),0,0,paint);
	}


    // level_next only feeds the caption; levels_all decides which save call runs on completion.
    level_next = mSettings.getInt(LEVEL_NEXT, 0);
    levels_all = mSettings.getInt(LEVELS_ALL, 0);
    mPaint.setColor(Color.GRAY);
	mPaint.setTextSize(40);
	canvas.drawText("Level " + level_next, 30, 30, mPaint);
	
	mPaint.setColor(Color.rgb(113, 235, 100));
	canvas.drawRect(250, 400, 550, 480,mPaint);
	
	vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    
  }



  @Override
  protected void onDraw(Canvas canvas) {
    // Translate then scale, so bitmap point b appears at position + b*zoom/500; the mappings in
    // checkLines and checkGestures invert this.
    canvas.translate(position.x, position.y);
    canvas.scale(zoom/500,zoom/500);
    canvas.drawBitmap(image,0,0,paint);
    
    if (drawingMode){
      int old=paint.getColor();
      paint.setColor(Color.RED);
      
      // cursor holds screen pixels, so it is mapped back into bitmap space before being drawn
      // under the same transform.
      canvas.drawCircle((cursor.x-position.x)*500/zoom,(cursor.y-position.y)*500/zoom,10+paint.getStrokeWidth(),paint);
      

      paint.setColor(old);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
	  final int pointerIndex = ev.getActionIndex();
	  final int pointerId = ev.getPointerId(pointerIndex);
	  final int masketAction = ev.getActionMasked();
  
	  switch (masketAction) {

	  case MotionEvent.ACTION_POINTER_DOWN:
	  case MotionEvent.ACTION_DOWN: 
		  // Only a fresh gesture empties the list; a later pointer is inserted at its action
		  // index, shifting entries after it.
		  if (masketAction == MotionEvent.ACTION_DOWN) fingers.clear();
		  fingers.add(ev.getActionIndex(), new Finger(pointerId, (int)ev.getX(), (int)ev.getY()));
		  
	    break;
	  
	  
	      case MotionEvent.ACTION_UP:
	      case MotionEvent.ACTION_POINTER_UP:
	    	  // Any lift ends the run: nball resets, a 30 ms pulse plays and System.exit does not
	    	  // return, so the break is not reached.
	    	  nball = 1;
	    	  vibrator.vibrate(30);
			  System.exit(0); 
	        break;
	  
	      case MotionEvent.ACTION_MOVE:
	    		  for(int index = 0; index < fingers.size(); index++) {
	    			  fingers.get(index).setNow((int)ev.getX(index), (int)ev.getY(index));
	    		  }

		    	// Sampling must come before checkGestures draws the new segment in black, or the
		    	// sample would read that black and end the run.
		    	checkLines();
		        checkGestures(); 
		        invalidate(); 
		    
	    	  break;
	  }
  
    
    return true;
  }
  
  public void checkLines(){
	  
	  Finger f = fingers.get(0);	 

		// With position (0,0) and zoom 1000, a finger at screen (400,300) maps to bitmap
		// (200,150).
		float x1_ = (f.Now.x - position.x) * 500 / zoom;
		float y1_ = (f.Now.y - position.y) * 500 / zoom;
		
	  //преобразуем в int
	      int x1 = (int)x1_;
	      int y1 = (int)y1_;
	  	  // getPixel throws for coordinates outside the bitmap, so those samples are skipped
	  	  // without changing nball.
	  	  if(x1 < 0 || y1 < 0 || x1 >= image.getWidth() || y1 >= image.getHeight()) return;
	  	  // Compared by exact ARGB equality below, so a pixel differing in any channel matches no
	  	  // constant.
	  	  int pix_touch = image.getPixel(x1 , y1);

	  	  // цвета линий и точек на картинке уровня
	  	  int red = Color.RED;
	  	  int dark = Color.BLACK;
	  	  // The nine target values are all distinct, so one sample advances nball by at most one
	  	  // step even though every if is tested.
	  	  int pixel1 = -1703936;
	  	  int pixel2 = -4325346;
	  	  int pixel3 = -6908416;
	  	  int pixel4 = -13441436;
	  	  int pixel5 = -16728426;
	  	  int pixel6 = -16738816;
	  	  int pixel7 = -16776986;
	  	  int pixel8 = -10223426;
	  	  int pixel9 = -16777066;
	  	 
      if(fingers.size() > 0) {   
	 
			dPaint.setColor(Color.GRAY);
			// A 45 px gray disc under dot 1; checkGestures repaints the 40 px dot on top, leaving
			// a gray ring.
			canvas.drawCircle(xx1, yy1, 45, dPaint);
			
			// Step k fires only when nball is k and the pixel equals target k; it then rings dot
			// k+1, so nball 3 with pixel3 gives nball 4 and a ring at (400,100).
			if(pix_touch == pixel1 && nball == 1){
        		
				  nball = 2; 
				  canvas.drawCircle(xx2, yy2, 45, dPaint);
	         }
			
			if(pix_touch == pixel2 && nball == 2){
        		
				  nball = 3;
				  canvas.drawCircle(xx3, yy3, 45, dPaint);
	         }


			if(pix_touch == pixel3 && nball == 3){
        		
				  nball = 4;
				  canvas.drawCircle(xx4, yy4, 45, dPaint);
	         }
			
			if(pix_touch == pixel4 && nball == 4){
        		
				  nball = 5;
				  canvas.drawCircle(xx5, yy5, 45, dPaint);
	         }
	
			if(pix_touch == pixel5 && nball == 5){
        		
				  nball = 6;
				  canvas.drawCircle(xx6, yy6, 45, dPaint);
	         }
			
			if(pix_touch == pixel6 && nball == 6){
        		
				  nball = 7;
				  canvas.drawCircle(xx7, yy7, 45, dPaint);
	         }
			

			if(pix_touch == pixel7 && nball == 7){
        		
				  nball = 8;
				  canvas.drawCircle(xx8, yy8, 45, dPaint);
	         }
			
			if(pix_touch == pixel8 && nball == 8){
        		
				  nball = 9;
				  canvas.drawCircle(xx9, yy9, 45, dPaint);
	         }
			

        if(pix_touch == pixel9 && nball == 9) {
            	
			  
		        	// A first completion (levels_all below 20) raises both fields to 20 and calls
		        	// save_all_next; later completions call save_next only.
		        	if(levels_all < 20){
		        		levels_all = 20;
		        		level_next = 20;
		        		Game13_24.save_all_next();
		        	}
		        	else Game13_24.save_next(); 
		        	
		        	vibrator.vibrate(100);
		            System.exit(0);
        }

		// Tested after the steps, so a black or red pixel resets and exits whatever nball is.
		if(pix_touch == dark || pix_touch == red){
				nball = 1;
				 vibrator.vibrate(10);
				 System.exit(0);
         }
			
	        
     }

  }
  
		public void checkGestures(){
			Finger f = fingers.get(0);	 
			
			// Both ends of the segment use the same screen-to-bitmap mapping as checkLines.
			float x1_before = (f.Before.x - position.x) * 500 / zoom;
			float x2_now = (f.Now.x - position.x) * 500 / zoom;
			float y1_before = (f.Before.y - position.y) * 500 / zoom;
			float y2_now = (f.Now.y - position.y) * 500 / zoom;
			
		      // paint keeps its default black colour here, with the 5*density stroke width set in
		      // the constructor.
		      canvas.drawLine(x1_before , y1_before , x2_now , y2_now ,paint);

		      // и записываем, чтобы показать на экране
		      cursor = f.Now;

			// Dots are 40 px, inside the 45 px gray discs from checkLines.
			float dRadius = 40;

			fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true);
			fPaint.setTextSize(40);

			//точки
			mPaint.setAntiAlias(true);
					
			mPaint.setColor(Color.rgb(230, 0, 0));   //красный
			// All nine dots are redrawn on every move, so stroke segments crossing them stay
			// underneath.
			canvas.drawCircle(xx1, yy1, dRadius, mPaint);
			// Label drawn 10 px left of the centre with its baseline 10 px below it.
			canvas.drawText("1", xx1 - 10 , yy1 + 10, fPaint);
					
			mPaint.setColor(Color.rgb(190, 0, 30));  //фиолетовый/красно- синий
			canvas.drawCircle(xx2, yy2, dRadius, mPaint);
			canvas.drawText("2", xx2 - 10 , yy2 + 10, fPaint);
					
					
			mPaint.setColor(Color.rgb(150, 150, 0));
			canvas.drawCircle(xx3, yy3, dRadius, mPaint);
			canvas.drawText("3", xx3 - 10 , yy3 + 10, fPaint);
					

			mPaint.setColor(Color.rgb(50, 230, 100));   //зеленый
			canvas.drawCircle(xx4, yy4, dRadius, mPaint);
			canvas.drawText("4", xx4 - 10 , yy4 + 10, fPaint);
					

			mPaint.setColor(Color.rgb(0, 190, 150));   //голубой
			canvas.drawCircle(xx5, yy5, dRadius, mPaint);
			canvas.drawText("5", xx5 - 10 , yy5 + 10, fPaint);
					

			mPaint.setColor(Color.rgb(0, 150, 0));  //зеленый
			canvas.drawCircle(xx6, yy6, dRadius, mPaint);
			canvas.drawText("6", xx6 - 10 , yy6 + 10, fPaint);
					

			mPaint.setColor(Color.rgb(0, 0, 230));  //синий
			canvas.drawCircle(xx7, yy7, dRadius, mPaint);
			canvas.drawText("7", xx7 - 10 , yy7 + 10, fPaint);
					
					
			mPaint.setColor(Color.rgb(100, 0, 190));  //синий/красно- фиолетовый
			canvas.drawCircle(xx8, yy8, dRadius, mPaint);
			canvas.drawText("8", xx8 - 10 , yy8 + 10, fPaint);
					
			mPaint.setColor(Color.rgb(0, 0, 150));  //синий
			canvas.drawCircle(xx9, yy9, dRadius, mPaint);	
			canvas.drawText("9", xx9 - 10 , yy9 + 10, fPaint);
			
			
			//exit
			mPaint.setColor(Color.rgb(113, 235, 100));
			canvas.drawRect(250, 400, 550, 480,mPaint);

		}
	
  static float checkDistance(Point p1, Point p2) {
      // Squares are taken in int before the root, so (0,0) and (3,4) give 5; a difference above
      // 46340 overflows the square.
      return FloatMath.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
  }

}
