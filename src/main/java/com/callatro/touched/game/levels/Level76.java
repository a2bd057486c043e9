/*
 * Runs a connect-the-balls level with nine numbered balls as a custom View. The constructor paints
 * a width-matched background, the balls and a caption into an offscreen bitmap, which onDraw shows
 * through the pan in position and the scale in zoom. On each finger move, onTouchEvent updates the
 * Finger list and calls checkLines and then checkGestures. checkLines samples the bitmap under the
 * first finger and advances the static nball counter through balls 1 to 9. checkGestures draws the
 * stroke and repaints the board. Reaching ball 9 saves progress through Game73_84; touching black
 * or red, or lifting a finger, exits the process.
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

public class Level76 extends View {
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
    private int levels_all;
    private int level_next;
	Canvas canvas;
	Bitmap image;
	/**
	 * These are static, so each new level view overwrites them with the current display metrics.
	 */
	static float density;
	static int display_w_x;
	static int display_h_y;
	/**
	 * Ball centers are fixed bitmap-pixel positions used unchanged on every screen. The
	 * constructor, checkLines and checkGestures all draw at them, so moving a ball means editing
	 * only these pairs.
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
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	Paint paint = new Paint();
	/**
	 * At 500 the view shows the bitmap at scale 1. onDraw scales by zoom/500 and the touch mapping
	 * multiplies by 500/zoom, so both depend on this value.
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
     * Holds the number of the ball the player must reach next, from 1 to 9. It is static and
     * therefore shared by all instances; lifting a finger or touching black or red puts it back to
     * 1.
     */
    static int nball=1;
    Vibrator vibrator;
	public Level76(Context context, SharedPreferences settings, RelativeLayout SetRelativeLayout) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		this.setBackgroundColor(Color.GRAY);
		this.paint.setStrokeWidth(5*density);
		
		// The bitmap is the whole visible board. It takes the background and balls here and a
		// stroke segment on every move, and onDraw only copies it.
		image = Bitmap.createBitmap ( display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		// Picks the background drawable by screen width in pixels and draws it at the bitmap's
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
	  
       // LEVEL_NEXT is used just for the "Level N" caption; LEVELS_ALL chooses the save path.
       level_next = settings.getInt(LEVEL_NEXT, 0);        
       levels_all = settings.getInt(LEVELS_ALL, 0);
        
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
        canvas.drawCircle(xx4, yy4, 40, mPaint);
        canvas.drawText("4",xx4-10, yy4+10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, 40, mPaint);
        canvas.drawText("5", xx5-10,yy5+10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, 40, mPaint);
        canvas.drawText("6",xx6-10,yy6+10, fPaint);
        // All nine balls share radius 40, so checkLines can erase every one of them with the same
        // radius of 45.
        mPaint.setColor(Color.rgb(0, 0, 230));
        canvas.drawCircle(xx7, yy7, 40, mPaint);
        canvas.drawText("7",xx7-10,yy7+10, fPaint);
        mPaint.setColor(Color.rgb(100, 0, 190));
        canvas.drawCircle(xx8, yy8, 40, mPaint);
        canvas.drawText("8",xx8-10,yy8+10, fPaint);
        mPaint.setColor(Color.rgb(0, 0, 150));
        canvas.drawCircle(xx9, yy9, 40, mPaint);
        canvas.drawText("9",xx9-10,yy9+10, fPaint);
               
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
        
		this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// The translate comes first and the scale second, so bitmap point p appears at position +
		// p*zoom/500. The touch handlers undo this with (screen - position)*500/zoom.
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
			// A new gesture starts from an empty finger list.
			if (action==MotionEvent.ACTION_DOWN) fingers.clear();
			// Inserting at the action index keeps list entry n matching pointer index n, which the
			// MOVE loop assumes when it calls getX(n) and getY(n).
			fingers.add(event.getActionIndex(),new Finger(id, (int)event.getX(), (int)event.getY()));
		}
		else
			if (action==MotionEvent.ACTION_UP || action==MotionEvent.ACTION_POINTER_UP) {
				// Any finger lift ends the attempt: the sequence resets, the device vibrates for
				// 30 ms and the process exits.
				nball=1;
				vibrator.vibrate(30);
				System.exit(0);
			}
			else if (action==MotionEvent.ACTION_MOVE) {
				for (int n=0; n<fingers.size(); n++)
					fingers.get(n).setNow((int)event.getX(n), (int)event.getY(n));
				// checkLines runs first so the sampled pixel does not yet hold this move's stroke.
				// The stroke paint is Paint's default black, and sampling after drawing would hit
				// the black failure check on every move.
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
   
   // Converts the touch to bitmap pixels. For example, position.y 50 and zoom 250 turn a touch at
   // y 150 into (150-50)*500/250 = 200.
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
   int pixel7=-16776986; // синий цвет
   int pixel8=-10223426; // фиолетовый цвет
   int pixel9=-16777066; // темно-синий цвет
   
   // Coordinates are clamped into the bitmap, so a finger past an edge samples the nearest edge
   // pixel and can still advance or fail. For example, x = -20 reads column 0.
   int pix=image.getPixel(Math.max(0, Math.min((int)x, image.getWidth()-1)), Math.max(0, Math.min((int)y, image.getHeight()-1)));
   
   if(fingers.size() >0){ 			
   int rad=45;  //радиусы шариков
   
   // Gray disks of radius 45 cover ball 1 and each ball as it is reached. checkGestures then
   // redraws every ball at radius 40, leaving a 5-pixel gray ring that removes stroke pixels next
   // to each ball.
   dPaint.setColor(Color.GRAY);
   canvas.drawCircle(xx1, yy1, rad, dPaint);
					
   // pix is sampled once and the nine targets are distinct, so a single move advances nball by at
   // most one. Skipping a ball stalls the sequence until the expected one is touched.
   if(pix==pixel1 && nball==1){
   canvas.drawCircle(xx2, yy2, rad, dPaint);
   nball=2;
   }
   if(pix==pixel2 && nball==2){
   canvas.drawCircle(xx3, yy3, rad, dPaint);
   nball=3;
   }
   
   if(pix==pixel3 && nball==3){
	   canvas.drawCircle(xx4, yy4, rad, dPaint);			  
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
	   canvas.drawCircle(xx7, yy7, rad, dPaint);
	   nball=7;
	   }
   if(pix==pixel7 && nball==7){
   	canvas.drawCircle(xx8, yy8, rad, dPaint);
   	nball=8;
   	}

   if(pix==pixel8 && nball==8){
	   canvas.drawCircle(xx9, yy9, rad, dPaint);
	   nball=9;
	   }
   
if(pix==pixel9 && nball==9){
	// levels_all reads as 0 when the preference is absent. Below 76, both counters are raised to
	// 76 and save_all_next is called; otherwise save_next is called. Either way the device
	// vibrates for 100 ms and the process exits.
	if(levels_all < 76){
		levels_all = 76;
		level_next = 76;
		Game73_84.save_all_next();
	}
	else{
	Game73_84.save_next();
	}
	vibrator.vibrate(100);
	System.exit(0);				
	}
// Black, which includes every stroke already drawn, and pure red end the attempt with a reset, a
// 10 ms vibration and an exit.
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
	     // Both ends of the segment from Before to Now go through the same screen-to-bitmap
	     // mapping as checkLines, and the segment uses the constructor's 5*density stroke width.
	     float x0 = ((finger.Before.x-position.x)*500)/zoom;
	     float x = ((finger.Now.x-position.x)*500)/zoom;
	     float y0 = ((finger.Before.y-position.y)*500)/zoom;
	     float y = ((finger.Now.y-position.y)*500)/zoom;
	     canvas.drawLine(x0, y0, x, y,  paint); //рисование линий
	     // cursor is read by onDraw for its marker when drawingMode is set.
	     cursor = finger.Now;
		
		float rad = 40;
		fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        
        // Repainting balls, caption and bar over the stroke keeps every ball's color intact, so
        // checkLines sees a ball's own color when the finger is on it.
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
        canvas.drawCircle(xx4, yy4, rad, mPaint);
        canvas.drawText("4",xx4-10, yy4+10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, rad, mPaint);
        canvas.drawText("5", xx5-10,yy5+10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, rad, mPaint);
        canvas.drawText("6",xx6-10,yy6+10, fPaint);
        mPaint.setColor(Color.rgb(0, 0, 230));
        canvas.drawCircle(xx7, yy7, rad, mPaint);
        canvas.drawText("7",xx7-10,yy7+10, fPaint);
        mPaint.setColor(Color.rgb(100, 0, 190));
        canvas.drawCircle(xx8, yy8, rad, mPaint);
        canvas.drawText("8",xx8-10,yy8+10, fPaint);
        mPaint.setColor(Color.rgb(0, 0, 150));
        canvas.drawCircle(xx9, yy9, rad, mPaint);
        canvas.drawText("9",xx9-10,yy9+10, fPaint);
              
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);
       	mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
	}
}
