/*
 * Runs a connect-the-balls level as a custom View. The constructor paints a width-matched
 * background, six numbered colored balls and a caption into an offscreen bitmap, and onDraw copies
 * that bitmap to the screen through the pan in position and the scale in zoom. On each finger
 * move, onTouchEvent updates the tracked Finger objects. checkLines then samples the bitmap under
 * the first finger and advances the static nball counter when it sees the expected color, and
 * checkGestures draws the stroke and repaints the balls. Reaching ball 6 records progress through
 * Game73_84; touching black or red, or lifting a finger, exits the process.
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

public class Level75 extends View {
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
    private int levels_all;
    private int level_next;
	Canvas canvas;
	Bitmap image;
	/**
	 * These are static, so every constructed level view overwrites them from the current display
	 * metrics.
	 */
	static float density;
	static int display_w_x;
	static int display_h_y;
	/**
	 * Ball centers are in bitmap pixels and stay the same on every screen size. The constructor
	 * and checkGestures draw balls at these points and checkLines erases around them, so moving a
	 * ball only needs these fields changed.
	 */
	int xx1 = 150;
	int yy1 = 100;		
	int xx2 = 650;
	int yy2 = 440;
	int xx3 = 80;
	int yy3 = 400;
	int xx4 = 400;
	int yy4 = 240;
	int xx5 = 740;
	int yy5 = 170;
	int xx6 = 200;
	int yy6 = 370;
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	/**
	 * A value of 500 means scale 1. onDraw scales by zoom/500 and every touch conversion
	 * multiplies by 500/zoom, so the two must change together.
	 */
	float zoom=500;
	Point position = new Point(0,0);
	boolean drawingMode = false;
	Point cursor = new Point(0,0);
	long lastTapTime;
	Point lastTapPosition;
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();
    /**
     * Holds the ball the player must reach next, from 1 to 6. Because it is static it is shared by
     * all instances; the lift and failure paths set it back to 1.
     */
    static int nball=1;
    Vibrator vibrator;
	public Level75(Context context, SharedPreferences settings, RelativeLayout SetRelativeLayout) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		this.setBackgroundColor(Color.GRAY);
		this.paint.setStrokeWidth(5*density);
		
		// All the player sees lives in this bitmap. The board is drawn once here, strokes and
		// balls are drawn on each move, and onDraw only copies it.
		image = Bitmap.createBitmap ( display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
		// Picks the background drawable by screen width in pixels and places it at the bitmap's
		// top-left corner.
		if(display_w_x<=800)
        {
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
	        		R.drawable.bg_level_800x480_2),0,0,paint);
		}

       if(display_w_x>800 && display_w_x<1025)
        {
    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
        		R.drawable.bg_level_1024x768_2),0,0,paint);
		}
       
       if(display_w_x>1024&& display_w_x<=1280)
       {
    	   canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
           		R.drawable.bg_level_1280x800_2),0,0,paint);
   		}
       
       if(display_w_x>1281)
       {
    	   canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
           		R.drawable.bg_level_more_1280_2),0,0,paint);
   		}
	  
       // LEVELS_ALL is read for the completion check, and LEVEL_NEXT is used just for the "Level N" caption.
       levels_all = settings.getInt(LEVELS_ALL, 0);
       level_next = settings.getInt(LEVEL_NEXT, 0);        
        
		fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        
        mPaint.setAntiAlias(true);  
        mPaint.setColor(Color.rgb(230, 0, 0));           
        canvas.drawCircle(xx1, yy1, 40, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, 40f, mPaint);
        canvas.drawText("2", xx2-10,yy2+10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, 40, mPaint);
        canvas.drawText("3",xx3-10, yy3+10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        // Ball 4 has radius 60 and the others 40; checkLines erases ball 4 with a matching larger
        // radius of 65.
        canvas.drawCircle(xx4, yy4, 60, mPaint);
        canvas.drawText("4",xx4-10, yy4+10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, 40, mPaint);
        canvas.drawText("5", xx5-10,yy5+10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, 40, mPaint);
        canvas.drawText("6",xx6-10,yy6+10, fPaint);
               
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
        
		this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Translating and then scaling puts bitmap point p on screen at position + p*zoom/500. The
		// touch code inverts this mapping.
		canvas.translate(position.x,position.y);
		canvas.scale(zoom/500,zoom/500);
       	canvas.drawBitmap(image, 0, 0, paint);
	    if (drawingMode) {
	    	int color = paint.getColor();
	    	paint.setColor(Color.RED);
	    	canvas.drawCircle((cursor.x-position.x)*500/zoom,(cursor.y-position.y)*500/zoom,paint.getStrokeWidth()+10,paint);
	    	paint.setColor(color);
	    }
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = event.getActionIndex();
		int id = event.getPointerId(index);
		int action = event.getActionMasked();
		if (action==MotionEvent.ACTION_DOWN || action==MotionEvent.ACTION_POINTER_DOWN ) {
			// A fresh gesture drops fingers left over from the previous one.
			if (action==MotionEvent.ACTION_DOWN) fingers.clear();
			// The finger is inserted at the pointer's action index so list order follows the
			// event's pointer indices. The MOVE loop relies on this when it reads getX(n) for
			// entry n.
			fingers.add(event.getActionIndex(),new Finger(id, (int)event.getX(), (int)event.getY()));
		}
		else
			if (action==MotionEvent.ACTION_UP || action==MotionEvent.ACTION_POINTER_UP) {
				// Lifting any finger ends the attempt: the sequence resets, the device vibrates
				// for 30 ms and the process exits.
				nball=1;
				vibrator.vibrate(30);
				System.exit(0);
			}
			else if (action==MotionEvent.ACTION_MOVE) {
				for (int n=0; n<fingers.size(); n++)
					fingers.get(n).setNow((int)event.getX(n), (int)event.getY(n));
				// checkLines must run before checkGestures because it samples the pixel before the
				// new stroke is drawn. The stroke paint keeps Paint's default black color, so
				// sampling afterwards would find the finger's own fresh line and trigger the black
				// failure check.
				checkLines();
				checkGestures();
				invalidate();
			return true;
			}
			return true;
	}
	//метод для проверки линий
	public void checkLines() {
		Finger finger = fingers.get(0);
   
   // Maps the screen touch into bitmap pixels. With zoom 1000 and position.x 100, a touch at x 300
   // gives (300-100)*500/1000 = 100.
   float x = ((finger.Now.x-position.x)*500)/zoom;
   float y = ((finger.Now.y-position.y)*500)/zoom;
   
   int pixelRed=Color.RED; // макет все красное
   int pixelDark=Color.BLACK; // макет все черное
   int pixel1=-1703936; // красный цвет
   int pixel2=-4325346; // темно-красный цвет
   int pixel3=-6908416; // желтый цвет
   int pixel4=-13441436;// зеленый цвет
   int pixel5=-16728426;// голубой цвет
   int pixel6=-16738816; // темно-зеленый цвет
   
   // A touch outside the bitmap returns before any check, so nothing advances or fails there.
   if ((int)x < 0 || (int)y < 0 || (int)x >= image.getWidth() || (int)y >= image.getHeight()) return;
   int pix=image.getPixel((int)x, (int)y);
   
   if(fingers.size() >0){ 			
   int rad=45;  //радиусы шариков
   int rad6=65;  //радиусы шарика в центре стенки
   
   // Paints gray disks over ball 1 and over the ball just reached. checkGestures then repaints
   // every ball at its smaller radius, which leaves a 5-pixel gray ring that wipes any stroke
   // inside it.
   dPaint.setColor(Color.GRAY);
   canvas.drawCircle(xx1, yy1, rad, dPaint);
					
   // pix is read once and the six target constants are all different, so one move advances nball
   // by at most one step. The balls must be reached in order 1 to 6.
   if(pix==pixel1 && nball==1){
   canvas.drawCircle(xx2, yy2, rad, dPaint);
   nball=2;
   }
   if(pix==pixel2 && nball==2){
   canvas.drawCircle(xx3, yy3, rad, dPaint);
   nball=3;
   }
   
   if(pix==pixel3 && nball==3){
	   canvas.drawCircle(xx4, yy4, rad6, dPaint);			  
	   nball=4;
	   }
   if(pix==pixel4 && nball==4){
	   canvas.drawCircle(xx5, yy5, rad, dPaint);
	   nball=5;
	   }
   if(pix==pixel5 && nball==5){
	   canvas.drawCircle(xx6, yy6, rad, dPaint);
	   nball=6;
	   }
if(pix==pixel6 && nball==6){
	// levels_all is 0 when the preference was missing. A value of 74 takes this branch and raises
	// both counters to 75 before the save call; 75 or more takes save_next instead.
	if(levels_all < 75){
		levels_all = 75;
		level_next = 75;
		Game73_84.save_all_next();
	}
	else{
	Game73_84.save_next();
	}
	vibrator.vibrate(100);
	System.exit(0);			
	}
// Touching black, which includes any earlier stroke, or red fails the level: nball resets, the
// device vibrates for 10 ms and the process exits.
if(pix==pixelDark || pix==pixelRed){
	nball=1;
	vibrator.vibrate(10);
	System.exit(0);
}
   
}
	}
	//конец метода для проверки линий
	public void checkGestures() {
		Finger finger = fingers.get(0);
	     // Uses the same screen-to-bitmap mapping as checkLines for both ends of the segment from
	     // Before to Now. The segment is drawn with the 5*density stroke set in the constructor.
	     float x0 = ((finger.Before.x-position.x)*500)/zoom;
	     float x = ((finger.Now.x-position.x)*500)/zoom;
	     float y0 = ((finger.Before.y-position.y)*500)/zoom;
	     float y = ((finger.Now.y-position.y)*500)/zoom;
	     canvas.drawLine(x0, y0, x, y,  paint); //рисование линий
	     // onDraw reads cursor to place its marker when drawingMode is set.
	     cursor = finger.Now;
		
		float rad = 40;
		fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        
        // Repainting the balls, caption and bar after the stroke keeps lines from covering a ball,
        // so a finger resting on a ball samples the ball's color.
        mPaint.setAntiAlias(true);          
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, rad, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);        
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, rad, mPaint);
        canvas.drawText("2", xx2-10,yy2+10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, rad, mPaint);
        canvas.drawText("3",xx3-10, yy3+10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, 60, mPaint);
        canvas.drawText("4",xx4-10, yy4+10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, rad, mPaint);
        canvas.drawText("5", xx5-10,yy5+10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, rad, mPaint);
        canvas.drawText("6",xx6-10,yy6+10, fPaint);       
        
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);
       	mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
	}
}
