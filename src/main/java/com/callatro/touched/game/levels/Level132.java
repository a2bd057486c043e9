/*
 * Runs one touch-drawing level as a custom View. The constructor paints a background, four
 * numbered colored circles, a level caption and a green rectangle into an offscreen bitmap the
 * size of the display, and onDraw copies that bitmap to the screen. On each finger move,
 * checkLines samples the bitmap pixel under the first finger and advances the static nball counter
 * when the finger reaches circles 1 to 4 in order. checkGestures then draws the finger's stroke
 * into the same bitmap and repaints the circles over it. Reaching circle 4 in order saves progress
 * and ends the process; lifting a finger, or touching a black or pure-red pixel, resets nball and
 * ends it too.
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

public class Level132 extends View {

	
	  /**
	   * Centers of the four target circles in bitmap pixels. The constructor, checkLines and
	   * checkGestures all read them, so moving a circle here moves its drawing and its gray marker
	   * together.
	   */
	  int xx1=300;
	  int yy1=360;
	  
	  int xx2=60;
	  int yy2=60;

	  int xx3=720;
	  int yy3=90;
	  
	  int xx4=70;
	  int yy4=430;

	  
	  public static final String APP_PREFERENCES = "appdata"; // Текущий файл
		 // настроек
private static final String LEVELS_ALL = "LEVELS_ALL";
	    private static final String LEVEL_NEXT = "LEVEL_NEXT";

	  public SharedPreferences mSettings;
	    /**
	     * Both are read once from the preferences passed to the constructor. levels_all is
	     * compared with 132 on success, and level_next is shown in the caption.
	     */
	    private int levels_all; // Номера все уровни
	    private int level_next; // Номер следующего уровня


	  
  /**
   * Number of the circle the finger must reach next, from 1 to 4. Being static, it is shared by
   * all instances and outlives one view. It is set back to 1 on finger lift and on touching a
   * black or red pixel.
   */
  static int nball=1;
  Paint dPaint = new Paint();
  Paint fPaint = new Paint();
  Paint mPaint = new Paint();
  Paint paint = new Paint();
  Canvas canvas; // Холст в памяти
  
  
  long lastTapTime; // Время последнего нажатия
  Point lastTapPosition; // Позиция нажатия

  /**
   * A zoom of 500 means scale 1: onDraw scales by zoom/500 and the touch mapping multiplies by
   * 500/zoom, so the two must change together. position is the on-screen offset of the bitmap's
   * top-left corner.
   */
  float zoom=500;
  Point position=new Point(0,0);
  
boolean drawingMode=false;
  Point cursor=new Point(0,0);
  
  Vibrator vibrator;
  
  Handler handler=new Handler();
  
  /**
   * Touch points in pointer-index order. Down events insert at their action index, move events
   * update entry i from pointer index i, and only entry 0 is read by checkLines and checkGestures.
   */
  ArrayList<Finger> fingers;	
  Bitmap image;
  static float density;
  static int display_h_y; // Размер высоты экрана
	 static int display_w_x; // Размер ширины экрана
  
  public Level132(Context context, SharedPreferences set, RelativeLayout lay){
	  
	  super(context);
	  
	  fingers=new ArrayList<Finger>();
	  
		density = getResources().getDisplayMetrics().density;
		    display_h_y = getResources().getDisplayMetrics().heightPixels;
			display_w_x = getResources().getDisplayMetrics().widthPixels;
			
		    
		    setBackgroundColor(Color.GRAY);
		    
		  
		    // The trail is 5 dp wide, converted to pixels. paint keeps Android's default black
		    // color, so trail pixels are black, and checkLines treats crossing them as a loss.
		    paint.setStrokeWidth(5*density);
		    // The bitmap is the size of the whole display; checkLines skips touch points outside
		    // it.
		    image=Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		    
		    canvas = new Canvas(image);
		    // The background drawable is picked by display width band: up to 800, 801 to 1024,
		    // 1025 to 1280, and above 1281.
		    if(display_w_x<=800) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_800x480_2), 0, 0, paint);
		    if(display_w_x>800 && display_w_x<1025) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_1024x768_2), 0, 0, paint);
		    if(display_w_x>1024 && display_w_x<=1280) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_1280x800_2), 0, 0, paint);
		    if(display_w_x>1281) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_level_more_1280_2), 0, 0, paint);

		    // Уровень
			    level_next = set.getInt(LEVEL_NEXT, 0);
			    levels_all = set.getInt(LEVELS_ALL, 0);

		  
		    
		    fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true);
		 	fPaint.setTextSize(40);
			  
			  mPaint.setAntiAlias(true);
			
			
		    // Each Color.rgb here yields the exact ARGB constant checkLines compares against; for
		    // example, rgb(230, 0, 0) is 0xffe60000, which is clr1. Change both together, or nball
		    // can never pass that circle. Only interior pixels match exactly, because the
		    // anti-aliased edges are blended.
		    mPaint.setColor(Color.rgb(230, 0, 0));
		    // Circle 1 has radius 55, circle 3 has radius 65, and the others 40. Each gray marker
		    // drawn in checkLines is 5 pixels larger than its circle.
		    canvas.drawCircle(xx1, yy1, 40+15, mPaint);
		    
		    // The digit is offset 10 pixels left and down from the center. Its white pixels match
		    // no target color, so touching the digit does not count as touching the circle.
		    canvas.drawText("1", xx1-10, yy1+10, fPaint);
		    mPaint.setColor(Color.rgb(190, 0, 30));
		    canvas.drawCircle(xx2, yy2, 40, mPaint);
		    
		    canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		    
		    
		    mPaint.setColor(Color.rgb(150, 150, 0));
		    canvas.drawCircle(xx3, yy3, 40 + 25, mPaint);
		    canvas.drawText("3", xx3-10, yy3+10, fPaint);
		    
		    mPaint.setColor(Color.rgb(50, 230, 100));
		    canvas.drawCircle(xx4, yy4, 40, mPaint);
		    
		    canvas.drawText("4", xx4-10, yy4+10, fPaint);
		    
		    // Текст Уровень
		    mPaint.setColor(Color.GRAY);
		    mPaint.setTextSize(40);
		    
		    canvas.drawText("Level " + (level_next), 30, 30, mPaint);
		    
		    // зеленый прямоугольник
		    mPaint.setColor(Color.rgb(113, 235, 100));
		    canvas.drawRect(250, 400, 550, 480, mPaint);

		    
		    
		  vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
  }
  
  @Override
  protected void onDraw(Canvas cnv){
  // Translate, then scale: bitmap pixel bx lands at position.x + bx*zoom/500 on screen, and
  // checkLines inverts this mapping.
  cnv.translate(position.x, position.y);
  cnv.scale(zoom/500, zoom/500);
  cnv.drawBitmap(image,0,0,paint);
  
  // A red marker is drawn at the cursor, converted to bitmap coordinates like a touch point. The
  // old color is restored because the same paint draws the trail.
  if (drawingMode) {
    int old=paint.getColor();
    paint.setColor(Color.RED);
    int step=500;
    cnv.drawCircle((cursor.x-position.x)*step/zoom,(cursor.y-position.y)*step/zoom,paint.getStrokeWidth()+10,paint);
    paint.setColor(old);		  
  }
  }


  @Override
  public boolean onTouchEvent(MotionEvent event){	

    // Распределение пальцев
    int pointer=event.getPointerId(event.getActionIndex());
    int action=event.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN: case MotionEvent.ACTION_POINTER_DOWN:
       // Inserting at the action index keeps the list in the event's pointer-index order, which
       // the move loop depends on.
       fingers.add(event.getActionIndex(),new Finger(pointer,(int)event.getX(),(int)event.getY()));
      break;
      case MotionEvent.ACTION_UP: case MotionEvent.ACTION_POINTER_UP:
        // Lifting any finger ends the level as a loss: the counter resets, a 30 ms vibration
        // starts, and System.exit terminates the whole process.
        nball=1;
        vibrator.vibrate(30);
    	System.exit(0);
      break;
      case MotionEvent.ACTION_CANCEL:
        fingers.clear();
      break;
      // checkLines samples the pixel under the finger before checkGestures draws this move's
      // segment, so that segment is not yet under the sampled pixel. invalidate then makes onDraw
      // show the updated bitmap.
      case MotionEvent.ACTION_MOVE:
        for (int i=0; i<fingers.size(); i++) fingers.get(i).setNow((int)event.getX(i),(int)event.getY(i));
        checkLines();
        checkGestures();
        invalidate();
    }
    	  
    	
	  return true; // Обрабатываем нажатия

  }

  
  /**
   * Compares the pixel under the first finger with exact colors. Only the color of circle number
   * nball advances the counter, by one step per call. For example, with nball at 1 and the finger
   * inside circle 1, pix1 is 0xffe60000, so nball becomes 2. The later tests expect other colors,
   * so they do not fire on the same pixel.
   */
  public void checkLines() {

	    Finger finger=fingers.get(0);
	    // This is the inverse of onDraw's transform: with zoom 1000 and position.x 100, a touch at
	    // x 300 maps to (300 - 100) * 500 / 1000 = 100 in the bitmap.
	    float x=(finger.Now.x-position.x)*500/zoom;
	    float y=(finger.Now.y-position.y)*500/zoom;
	  
	    int xx, yy;
	    xx = (int) x;
	    yy = (int) y;

	   if (xx < 0 || yy < 0 || xx >= image.getWidth() || yy >= image.getHeight()) return;
	   int pix1 = image.getPixel(xx, yy);
	   
	   // Full-alpha pure red and black. Any other non-target color, including the gray markers,
	   // gray caption and white digits, leaves nball unchanged.
	   int red=0xffff0000, black=0xff000000;
	    
	    	// Each constant equals its circle's Color.rgb value from the constructor; for example,
	    	// clr2 is rgb(190, 0, 30), which is 0xffbe001e.
	    	int clr1=0xffe60000;// x1 y1
	    	int clr2=0xffbe001e;// x2 y2
	    	int clr3=0xff969600;// x3 y3
	    	int clr4=0xff32E664;// x4 y4
	    if (fingers.size()>0) {
	    	
	    	int dRad = 45;
		   
	    	 //X,Y , радиус регистрации
		    dPaint.setColor(Color.GRAY);
		    // A gray disc 5 pixels wider than circle 1 is drawn on every move, and checkGestures
		    // repaints circle 1 over it, leaving a gray ring.
		    canvas.drawCircle(xx1, yy1, 60, dPaint);
		     
	    	 // Each hit draws a gray disc under the next circle. checkGestures covers all of it
	    	 // but a ring, which marks the next target and is never erased.
	    	 if (pix1 == clr1 && nball == 1) {
					  nball = 2;
					    canvas.drawCircle(xx2, yy2, dRad, dPaint);
				  }
				  if (pix1 == clr2 && nball == 2) {// проверка цвета шара
					  nball = 3;
					    canvas.drawCircle(xx3, yy3, 70, dPaint);
				  }
				 
				  if (pix1 == clr3 && nball == 3) {// проверка цвета шара
					  nball = 4;
					    canvas.drawCircle(xx4, yy4, dRad, dPaint);
				  }	    
				  if (pix1 == clr4 && nball == 4) {// проверка цвета шара
				        
				     // Progress is only raised when this level is beyond the best reached so far.
				     if (levels_all < 132) {
				            // Обновить
				            levels_all = 132;
				            level_next = 132;
				            Game121_132.save_all_next();
				            
				     } else {

				            Game121_132.save_next();
				            
				        }	    
				   	 	// A 100 ms vibration starts, and then the process exits.
				   	 	vibrator.vibrate(100);

						
                    	System.exit(0);
				  }	    

				  // Any black or pure-red pixel, including the drawn trail, is a loss.
				  if (pix1==black || pix1==red){ // проверка цвета
						nball=1;
						vibrator.vibrate(10);
                    	System.exit(0);
						
				  }
				 
	    }
	    
	  }


  

  /**
   * Draws the segment from the finger's Before point to its Now point into the offscreen bitmap,
   * mapped as in checkLines. It then repaints every circle, digit, caption and the rectangle over
   * the segment, so the trail does not cover the target colors.
   */
  public void checkGestures() {
	  
	    Finger finger=fingers.get(0);
	    float x1=(finger.Before.x-position.x)*500/zoom;
	    float x2=(finger.Now.x-position.x)*500/zoom;
	    float y1=(finger.Before.y-position.y)*500/zoom;
	    float y2=(finger.Now.y-position.y)*500/zoom;
	    
	    canvas.drawLine(x1,y1,x2,y2,paint);
	    
	    // cursor now refers to the same Point object as finger.Now, not a copy.
	    cursor=finger.Now;
			  // Circle 1 is drawn at dRad + 15 = 55 and circle 3 at dRad + 25 = 65, the same radii
			  // as in the constructor, so the repaint lands exactly over the first drawing.
			  float dRad = 40;
			  
			  
			  fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true);
		 	fPaint.setTextSize(40);
			  
			  mPaint.setAntiAlias(true);
				
				
			    mPaint.setColor(Color.rgb(230, 0, 0));
			    canvas.drawCircle(xx1, yy1, dRad+15, mPaint);
			    
			    canvas.drawText("1", xx1-10, yy1+10, fPaint);
			    
			    mPaint.setColor(Color.rgb(190, 0, 30));
			    canvas.drawCircle(xx2, yy2, dRad, mPaint);
			    
			    canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
			    
			    
			    mPaint.setColor(Color.rgb(150, 150, 0));
			    canvas.drawCircle(xx3, yy3, dRad+25, mPaint);
			    
			    
			    canvas.drawText("3", xx3-10, yy3+10, fPaint);
			    

			    mPaint.setColor(Color.rgb(50, 230, 100));
			    canvas.drawCircle(xx4, yy4, dRad, mPaint);
			    
			    canvas.drawText("4", xx4-10, yy4+10, fPaint);
			    
			    // Текст Уровень
			    mPaint.setColor(Color.GRAY);

			    mPaint.setTextSize(40);
			    
			    canvas.drawText("Level " + (level_next), 30, 30, mPaint);
			    
			    // зеленый прямоугольник
			    mPaint.setColor(Color.rgb(113, 235, 100));
			    canvas.drawRect(250, 400, 550, 480, mPaint);
  }
  
}
