/*
 * Runs a nine-circle touch-tracing level as a custom View. The constructor paints the background,
 * caption and green bar into an off-screen bitmap, and onDraw shows that bitmap through a pan and
 * zoom transform. On each ACTION_MOVE, checkLines samples the pixel under the first finger and
 * checkGestures draws the finger's newest segment and repaints all nine circles. Reaching circles
 * 1 to 9 in order advances the static nball and ends with a save call. A black or pure red pixel,
 * or lifting any finger, resets nball and exits the process. checkDistance is a static Euclidean
 * distance helper.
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
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.callatro.touched.R;

import java.util.ArrayList;

/**
 * Game state lives in the image bitmap: what checkGestures draws there is exactly what checkLines
 * later tests.
 */
public class Level30 extends View {
	
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
	
	Paint paint;
	float zoom;
	static float density;
    Vibrator vibrator; 
    
    Point position;
    boolean drawingMode;
    Point cursor;
     
    Bitmap image;
    Canvas canvas;
    
	static int display_h_y = 0;
	static int display_w_x = 0;
	
    long lastTapTime;
    Point lastTapPosition;
    Handler handler = new Handler();
    
    /**
     * Centers of the nine target circles in bitmap pixels; their numbering does not follow screen
     * position, and the visiting order comes only from nball.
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
     * Number of the circle to reach next, from 1 to 9; it is static, so it is shared across
     * instances, and every failure path resets it before exiting.
     */
    static int nball = 1;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();

    /**
     * Unlike the static progress fields elsewhere, these are per instance, and a win may overwrite
     * them.
     */
    private int level_next;
    private int levels_all;
    
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    
    public Level30(Context context, SharedPreferences main_mSettings, RelativeLayout rel) {
		super(context);

		density = getResources().getDisplayMetrics().density; 
  		display_h_y = getResources().getDisplayMetrics().heightPixels;
    	display_w_x = getResources().getDisplayMetrics().widthPixels;
    	
    	
// LEVEL DRAW        
		paint = new Paint();
		position = new Point(0,0);
        zoom = 500;
        drawingMode = false;
        cursor = new Point(0,0);
	    lastTapPosition = null;
	        
	    setBackgroundColor(Color.GRAY);
	    paint.setStrokeWidth(5*density);
	        
	    image = Bitmap.createBitmap(display_w_x,display_h_y,Bitmap.Config.ARGB_8888); // Ширина, Высота
	    canvas = new Canvas(image);
	    
	    // The background is chosen by display width, for example 1280 uses the 1280x800 art, and
	    // is drawn unscaled from the top-left corner.
	    if (display_w_x <= 800)
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
	    if (display_w_x > 800 && display_w_x < 1025)
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
	    if (display_w_x > 1024 && display_w_x <= 1280)
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
	    if (display_w_x > 1281)
	    	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
	  
		// Both values default to 0 when the keys are absent; levels_all decides which save call a
		// win makes.
		level_next = main_mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = main_mSettings.getInt(LEVELS_ALL, 0);
        
 
	    
	    // Only the caption and bar are painted here; the nine circles first appear when
	    // checkGestures runs on the first move.
	    mPaint.setColor(Color.GRAY);
	    mPaint.setTextSize(40);
	    canvas.drawText("Level "+level_next, 30, 30, mPaint);	    
	      
	    mPaint.setColor(Color.rgb(113, 235, 100));
	    canvas.drawRect(250, 400, 550, 480, mPaint);
		    
    	vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
        // A bitmap point b appears at position + b * zoom/500; zoom 500 with position (0, 0) draws
        // it 1:1.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom/500, zoom/500);
        canvas.drawBitmap(image, 0,0, paint);
        if (drawingMode) {
        	int old = paint.getColor();
        	paint.setColor(Color.RED);
            canvas.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, paint.getStrokeWidth()+10, paint);
        	paint.setColor(old);
        }
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	int id = event.getPointerId(event.getActionIndex());
    	switch (event.getActionMasked()){
    	// ACTION_DOWN deliberately falls through so a new gesture clears old fingers before adding
    	// its first one.
    	case MotionEvent.ACTION_DOWN:
    			fingers.clear();
    	case MotionEvent.ACTION_POINTER_DOWN:
    			fingers.add(event.getActionIndex(), new Finger(id, (int)event.getX(), (int)event.getY()));
    		break;
    	// Lifting any finger fails the attempt: nball returns to 1 and the process exits, so the
    	// whole path must be traced without releasing.
    	case MotionEvent.ACTION_UP:
    	case MotionEvent.ACTION_POINTER_UP:
	    	nball = 1;
	    	vibrator.vibrate(30);
    		System.exit(0);
    		break;
    	// Each Finger takes the pointer at its list index. Sampling in checkLines comes before
    	// checkGestures draws the new segment, so the new point is tested against the bitmap as it
    	// was before this move.
    	case MotionEvent.ACTION_MOVE:
    		for (int i = 0; i < fingers.size(); i++) {
    			fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
    		}
    		checkLines();
    		checkGestures();
    		invalidate();
    		return true;
    	}
       return true;
	}
	
    public void checkLines() {

    	Finger f = fingers.get(0);
    	float xx, yy;
    	
    	// Inverse of onDraw: with position (100, 0) and zoom 1000, a touch at screen x 300 samples
    	// bitmap x (300 - 100) * 500 / 1000 = 100.
    	xx = (f.Now.x-position.x)*500/zoom;
    	yy = (f.Now.y-position.y)*500/zoom;
    	
    	int xxPixel = (int) xx;
    	int yyPixel = (int) yy;
    	
    	// Points that fall outside the bitmap are skipped.
    	if (xxPixel < 0 || yyPixel < 0 || xxPixel >= image.getWidth() || yyPixel >= image.getHeight())
    		return;
    	// A pixel is read only once the point is known to be inside the bitmap.
    	int mPixel = image.getPixel(xxPixel, yyPixel);
    	int cStop1 = Color.RED; // Красный
    	int cStop = Color.BLACK; // Черный
    	
    	// Exact colors for targets 1 to 9; the values are distinct, so one call advances nball at
    	// most one step.
    	int c1_1 = -1703936; // 1 Красный
    	int c1_2 = -4325346; // 2 Темно-красный
    	int c1_3 = -6908416; // 3 Темно-желтый
    	int c1_4 = -13441436; // 4 Светло-зеленый
    	int c1_5 = -16728426; // 5 Голубой
    	int c1_6 = -16738816; // 6 Зеленый
    	int c1_7 = -16776986; // 7 Синий
    	int c1_8 = -10223426; // 8 Сиреневый
    	int c1_9 = -16777066; // 9 Темно-синий
    	
    	if (fingers.size() > 0) {
    		// Gray discs of radius 45 sit under circle 1 and under each newly targeted circle; the
    		// radius 40 circles repainted by checkGestures leave a gray ring.
    		int dRad = 45;
    		dPaint.setColor(Color.GRAY);
    		canvas.drawCircle(xx1, yy1, dRad, dPaint);
    	    // Each branch requires both the matching color and the current nball, so touching a
    	    // circle out of turn has no effect.
    	    if (mPixel == c1_1 && nball == 1){
    	    	nball = 2;
    		    canvas.drawCircle(xx2, yy2, dRad, dPaint);
    	    }
    	    if (mPixel == c1_2 && nball == 2){
    	    	nball = 3;
    		    canvas.drawCircle(xx3, yy3, dRad, dPaint);
    	    }    	    
    	    if (mPixel == c1_3 && nball == 3){
    	    	nball = 4;
    		    canvas.drawCircle(xx4, yy4, dRad, dPaint);
    	    }    	    
    	    if (mPixel == c1_4 && nball == 4){
    	    	nball = 5;
    		    canvas.drawCircle(xx5, yy5, dRad, dPaint);
    	    }    
    	    if (mPixel == c1_5 && nball == 5)	{
    	    	nball = 6;
    		    canvas.drawCircle(xx6, yy6, dRad, dPaint);
    	    }
    	    if (mPixel == c1_6 && nball == 6){
    	    	nball = 7;
    		    canvas.drawCircle(xx7, yy7, dRad, dPaint);
    	    }
    	    if (mPixel == c1_7 && nball == 7){
    	    	nball = 8;
    		    canvas.drawCircle(xx8, yy8, dRad, dPaint);
    	    } 
    	    if (mPixel == c1_8 && nball == 8)	{
    	    	nball = 9;
    		    canvas.drawCircle(xx9, yy9, dRad, dPaint);
    	    } 
    	    if (mPixel == c1_9 && nball == 9)	{
  
  	 	    	// With levels_all at 12, both fields become 30 and save_all_next runs; with
  	 	    	// levels_all already 30 or more, only save_next runs.
  	 	    	if (levels_all < 30) {
  	 	    		levels_all = 30; 
  	 	    		level_next = 30;
  	        		Game25_36.save_all_next();
  	 	    	} else
  	        		Game25_36.save_next();

       		// A win vibrates for 100 ms and then exits the process.
       		vibrator.vibrate(100);
    	    	System.exit(0);
    	    }

    	    // paint keeps Paint's default black, so touching the earlier traced path, or any black
    	    // or pure red pixel, resets nball and exits.
    	    if (mPixel == cStop || mPixel == cStop1){ // Черный или красный	
    	    	nball = 1;
       		vibrator.vibrate(10);
       		System.exit(0);
    	    }	    
    	}
    }
    
    public void checkGestures() {
        // The segment runs from the finger's Before point to its Now point, both mapped into
        // bitmap space, and is drawn with paint at stroke width 5 * density.
        Finger f = fingers.get(0);
    		float x1 = (f.Before.x-position.x)*500/zoom;
            float x2 = (f.Now.x-position.x)*500/zoom;
            float y1 = (f.Before.y-position.y)*500/zoom;
            float y2 = (f.Now.y-position.y)*500/zoom;
            canvas.drawLine(x1,y1,x2,y2, paint);
            cursor = f.Now;
        
	      // All circles, labels, caption and bar are repainted after the segment, so the path
	      // never covers a target and a pixel inside a circle keeps its exact target color.
	      float dRadius = 40;

	    	fPaint.setColor(Color.WHITE);
		    fPaint.setAntiAlias(true);
		    fPaint.setTextSize(40);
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
		    canvas.drawText("Level "+level_next, 30, 30, mPaint);	    
		      
		    mPaint.setColor(Color.rgb(113, 235, 100));
		    canvas.drawRect(250, 400, 550, 480, mPaint);
    }
	/**
	 * Straight-line distance between two points; for (0, 0) and (3, 4) the squared sum is 25 and
	 * the result is 5.
	 */
	static float checkDistance(Point p1, Point p2) {
		return FloatMath.sqrt((p1.x-p2.x)*(p1.x-p2.x) + (p1.y-p2.y)*(p1.y-p2.y));
	}
    
}
