/*
 * Runs one touch-drawing level as a custom View that draws into a display-sized offscreen bitmap,
 * which onDraw shows through a pan and zoom transform. The constructor paints a background chosen
 * by screen width, six numbered colored circles, a level caption and a green rectangle. Each
 * finger move first lets checkLines read the bitmap pixel under the first finger, advancing the
 * static nball counter when circles 1 to 6 are reached in order. checkGestures then draws the
 * stroke and repaints the circles over it. Finishing circle 6 saves progress and exits the
 * process; lifting a finger, or touching a black or pure-red pixel, resets nball and exits as
 * well.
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

public class Level133 extends View {
	
	  /**
	   * Circle centers in bitmap pixels, shared by the constructor, checkLines and checkGestures.
	   * The drawing and the checks use points 1 to 6.
	   */
	  int xx1=720;
	  int yy1=65;
	  
	  int xx2=150;
	  int yy2=420;

	  int xx3=600;
	  int yy3=340;
	  
	  int xx4=50;
	  int yy4=80;

	  int xx5=400;
	  int yy5=200;
	  
	  int xx6=200;
	  int yy6=100;

	  
	  int xx7=700;
	  int yy7=300;
	  
	  int xx8=200;
	  int yy8=280;
	  
	  int xx9=400;
	  int yy9=300;

	  	  
	  public static final String APP_PREFERENCES = "appdata"; // Текущий файл
	 // настроек
	    private static final String LEVELS_ALL = "LEVELS_ALL";
	    private static final String LEVEL_NEXT = "LEVEL_NEXT";

	  public SharedPreferences mSettings;
	    /**
	     * Both are read once in the constructor, defaulting to 0 when a key is absent. levels_all
	     * decides which save helper runs, and level_next is shown in the caption.
	     */
	    private int levels_all; // Номера все уровни
	    private int level_next; // Номер следующего уровня


	  
  /**
   * Number of the circle to reach next, from 1 to 6. It is static, so it is shared across
   * instances and survives a new view. It resets to 1 on a finger lift and on touching black or
   * red.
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
   * A zoom of 500 is scale 1. onDraw multiplies by zoom/500, and the touch mapping divides by it,
   * so both must change together.
   */
  float zoom=500;
  Point position=new Point(0,0);
  
boolean drawingMode=false;
  Point cursor=new Point(0,0);
  
  Vibrator vibrator;
  
  Handler handler=new Handler();
  
  /**
   * Kept in pointer-index order; checkLines and checkGestures read only entry 0.
   */
  ArrayList<Finger> fingers;	
  Bitmap image;
  static float density;
  static int display_h_y; // Размер высоты экрана
	 static int display_w_x; // Размер ширины экрана
  
  public Level133(Context context, SharedPreferences set, RelativeLayout lay){
	  
	  super(context);
	  
	  fingers=new ArrayList<Finger>();
	  
		density = getResources().getDisplayMetrics().density;
		    display_h_y = getResources().getDisplayMetrics().heightPixels;
			display_w_x = getResources().getDisplayMetrics().widthPixels;
			
		    
		    setBackgroundColor(Color.GRAY);
		    
		  
		    // The trail stroke is 5 dp in pixels. paint keeps its default black color, so every
		    // drawn trail pixel is black, which checkLines treats as a loss.
		    paint.setStrokeWidth(5*density);
		    image=Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		    
		    canvas = new Canvas(image);
		    // The background is picked by width band: up to 800, 801 to 1024, 1025 to 1280, and
		    // above 1281.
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
			
			
		    // Every circle here has radius 40. Each color must equal the matching clr constant in
		    // checkLines; for example, rgb(0, 190, 150) is 0xff00be96, which is clr5. Only
		    // non-blended interior pixels compare equal.
		    mPaint.setColor(Color.rgb(230, 0, 0));
		    canvas.drawCircle(xx1, yy1, 40, mPaint);
		    
		    // White digit pixels match no target color, so the finger has to touch the colored
		    // part of a circle.
		    canvas.drawText("1", xx1-10, yy1+10, fPaint);
		    mPaint.setColor(Color.rgb(190, 0, 30));
		    canvas.drawCircle(xx2, yy2, 40, mPaint);
		    
		    canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
		    
		    
		    mPaint.setColor(Color.rgb(150, 150, 0));
		    canvas.drawCircle(xx3, yy3, 40, mPaint);
		    canvas.drawText("3", xx3-10, yy3+10, fPaint);
		    
		    mPaint.setColor(Color.rgb(50, 230, 100));
		    canvas.drawCircle(xx4, yy4, 40, mPaint);
		    
		    canvas.drawText("4", xx4-10, yy4+10, fPaint);
		    
		    mPaint.setColor(Color.rgb(0, 190, 150));
		    canvas.drawCircle(xx5, yy5, 40, mPaint);
		    
		    canvas.drawText("5", xx5-10, yy5+10, fPaint);
		    
		    
		    mPaint.setColor(Color.rgb(0, 150, 0));
		    canvas.drawCircle(xx6, yy6, 40, mPaint);
		    
		    canvas.drawText("6", xx6-10, yy6+10, fPaint);
		    
		    // Текст Уровень
		    mPaint.setColor(Color.GRAY);
		    mPaint.setTextSize(40);
		    
		    canvas.drawText("Level " + (level_next), 30, 30, mPaint);
		    
		    // зеленый прямоугольник
		    mPaint.setColor(Color.rgb(113, 235, 100));
		    // The rectangle's color, rgb(113, 235, 100), is none of the compared constants, so
		    // touching it has no effect.
		    canvas.drawRect(250, 400, 550, 480, mPaint);

		    
		    
		  vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
  }
  
  @Override
  protected void onDraw(Canvas cnv){
  // A bitmap pixel bx appears at position.x + bx*zoom/500 on screen. checkLines applies the
  // inverse to touch points.
  cnv.translate(position.x, position.y);
  cnv.scale(zoom/500, zoom/500);
  cnv.drawBitmap(image,0,0,paint);
  
  // When drawingMode is true, a red marker is drawn at the cursor. The previous color is restored
  // because the same paint draws the black trail.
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
       // Inserting at the action index keeps entries aligned with pointer indices, which the move
       // loop assumes when it reads getX(i).
       fingers.add(event.getActionIndex(),new Finger(pointer,(int)event.getX(),(int)event.getY()));
      break;
      case MotionEvent.ACTION_UP: case MotionEvent.ACTION_POINTER_UP:
        // Lifting any finger resets the counter, starts a 30 ms vibration and terminates the
        // process.
        nball=1;
        vibrator.vibrate(30);
    	System.exit(0);
      break;
      case MotionEvent.ACTION_CANCEL:
        fingers.clear();
      break;
      // Fingers are updated before checkLines, and checkLines runs before checkGestures, so the
      // pixel is read before this move's segment is drawn. invalidate then redraws the view from
      // the bitmap.
      case MotionEvent.ACTION_MOVE:
        for (int i=0; i<fingers.size(); i++) fingers.get(i).setNow((int)event.getX(i),(int)event.getY(i));
        checkLines();
        checkGestures();
        invalidate();
    }
    	  
    	
	  return true; // Обрабатываем нажатия

  }

  
  /**
   * Advances nball only when the pixel under the first finger has the exact color of circle number
   * nball. Each comparison needs a different color, so at most one step happens per call. For
   * example, with nball at 4 and the finger inside circle 4, pix1 is 0xff32e664: nball becomes 5
   * and circle 5 gets its gray ring.
   */
  public void checkLines() {

	    Finger finger=fingers.get(0);
	    // Screen-to-bitmap mapping: with zoom 250 and position (0,0), a touch at (100, 50) reads
	    // bitmap pixel (200, 100).
	    float x=(finger.Now.x-position.x)*500/zoom;
	    float y=(finger.Now.y-position.y)*500/zoom;
	  
	    int xx, yy;
	    xx = (int) x;
	    yy = (int) y;

	   // A point outside the bitmap gives 0, which equals none of the full-alpha constants below,
	   // so such a move changes nothing here.
	   int pix1 = (xx >= 0 && yy >= 0 && xx < image.getWidth() && yy < image.getHeight()) ? image.getPixel(xx, yy) : 0;
	   
	   // Only these exact full-alpha values end the game. Gray rings, the gray caption and the
	   // white digits are ignored.
	   int red=0xffff0000, black=0xff000000;
	    
	    	// Each constant is its circle's Color.rgb value from the constructor; for example,
	    	// rgb(0, 150, 0) is 0xff009600, which is clr6.
	    	int clr1=0xffe60000;// x1 y1
	    	int clr2=0xffbe001e;// x2 y2
	    	int clr3=0xff969600;// x3 y3
	    	int clr4=0xff32E664;// x4 y4
	    	int clr5=0xff00be96;// x5 y5
	    	int clr6=0xff009600;// x6 y6
	    if (fingers.size()>0) {
	    	
	    	int dRad = 45;
		   
	    	 //X,Y , радиус регистрации
		    dPaint.setColor(Color.GRAY);
		    // Drawn on every move at radius 45 under circle 1. checkGestures repaints the
		    // 40-radius circle on top, leaving a 5-pixel gray ring.
		    canvas.drawCircle(xx1, yy1, dRad, dPaint);// рисуем большой круг
		     
	    	 // Each hit paints a 45-radius gray disc at the next circle. After checkGestures
	    	 // repaints that circle, a ring remains to mark it, and the ring is never erased.
	    	 if (pix1 == clr1 && nball == 1) {
					  nball = 2;
					    canvas.drawCircle(xx2, yy2, dRad, dPaint);
				  }
				  if (pix1 == clr2 && nball == 2) {// проверка цвета шара
					  nball = 3;
					    canvas.drawCircle(xx3, yy3, dRad, dPaint);
				  }
				 
				  if (pix1 == clr3 && nball == 3) {// проверка цвета шара
					  nball = 4;
					    canvas.drawCircle(xx4, yy4, dRad, dPaint);
				  }	    
				  if (pix1 == clr4 && nball == 4) {// проверка цвета шара
					  nball = 5;
					    canvas.drawCircle(xx5, yy5, dRad, dPaint);
				  }
				  if (pix1 == clr5 && nball == 5) {// проверка цвета шара
					  nball = 6;
					    canvas.drawCircle(xx6, yy6, dRad, dPaint);
				  }
				  if (pix1 == clr6 && nball == 6) {// проверка цвета шара
				        
				     // Saving goes through the static helpers on another class.
				     if (levels_all < 133) {
				            // Обновить
				            levels_all = 133;
				            level_next = 133;
				            Game133_144.save_all_next();
				            
				     } else {

				            Game133_144.save_next();
				            
				        }	    
				   	 	// A 100 ms vibration starts before the process exits.
				   	 	vibrator.vibrate(100);

						
                    	System.exit(0);
				  }	    

				  // Black includes the player's own trail, so crossing a drawn line resets nball
				  // and ends the game.
				  if (pix1==black || pix1==red){ // проверка цвета
						nball=1;
						vibrator.vibrate(10);
                    	System.exit(0);
						
				  }
				 
	    }
	    
	  }


  

  /**
   * Draws the segment from the finger's Before point to its Now point into the bitmap, mapped as
   * in checkLines. It then repaints all six circles, their digits, the caption and the rectangle,
   * so the trail cannot hide a target color.
   */
  public void checkGestures() {
	  
	    Finger finger=fingers.get(0);
	    float x1=(finger.Before.x-position.x)*500/zoom;
	    float x2=(finger.Now.x-position.x)*500/zoom;
	    float y1=(finger.Before.y-position.y)*500/zoom;
	    float y2=(finger.Now.y-position.y)*500/zoom;
	    
	    canvas.drawLine(x1,y1,x2,y2,paint);
	    
	    // cursor is set to the same Point object as finger.Now rather than a copy, so it follows
	    // later changes to that point.
	    cursor=finger.Now;
			  // Matches the radius of 40 used for every circle in the constructor, so the repaint
			  // covers the first drawing exactly.
			  float dRad = 40;
			  
			  
			  fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true);
		 	fPaint.setTextSize(40);
			  
			  mPaint.setAntiAlias(true);
				
				
			    mPaint.setColor(Color.rgb(230, 0, 0));
			    canvas.drawCircle(xx1, yy1, dRad, mPaint);
			    
			    canvas.drawText("1", xx1-10, yy1+10, fPaint);
			    
			    mPaint.setColor(Color.rgb(190, 0, 30));
			    canvas.drawCircle(xx2, yy2, dRad, mPaint);
			    
			    canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
			    
			    
			    mPaint.setColor(Color.rgb(150, 150, 0));
			    canvas.drawCircle(xx3, yy3, dRad, mPaint);
			    
			    
			    canvas.drawText("3", xx3-10, yy3+10, fPaint);
			    

			    mPaint.setColor(Color.rgb(50, 230, 100));
			    canvas.drawCircle(xx4, yy4, dRad, mPaint);
			    
			    canvas.drawText("4", xx4-10, yy4+10, fPaint);
			    
			    mPaint.setColor(Color.rgb(0, 190, 150));
			    canvas.drawCircle(xx5, yy5, dRad, mPaint);
			    
			    canvas.drawText("5", xx5-10, yy5+10, fPaint);
			    
			   
			    mPaint.setColor(Color.rgb(0, 150, 0));
			    canvas.drawCircle(xx6, yy6, dRad, mPaint);
			    
			    canvas.drawText("6", xx6-10, yy6+10, fPaint);
			    
			    // Текст Уровень
			    mPaint.setColor(Color.GRAY);

			    mPaint.setTextSize(40);
			    
			    canvas.drawText("Level " + (level_next), 30, 30, mPaint);
			    
			    // зеленый прямоугольник
			    mPaint.setColor(Color.rgb(113, 235, 100));
			    canvas.drawRect(250, 400, 550, 480, mPaint);
  }
  
}
