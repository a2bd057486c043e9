/*
 * Implements one level as a custom view in which a single finger must slide through six numbered
 * coloured circles in order, judged by sampling an offscreen bitmap. The constructor paints the
 * background, circles, label and bar into that bitmap. Each move event updates the tracked
 * pointers, and checkLines compares the pixel under the first pointer with the circle colours,
 * advancing the static nball or ending the process. checkGestures then draws the trail and
 * repaints the circles, and onDraw shows the bitmap. Progress is saved through Game37_48 only when
 * circle 6 is reached after circle 5.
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

public class Level47 extends View {
	static float density;
    static int display_w_x;
    static int display_h_y;
    /**
     * Next circle to reach, 1 to 6; static, so it is shared across instances and reset to 1 only
     * by lifting a finger or by touching black or red.
     */
    static int nball = 1;

    Handler handler;

    /**
     * Tracked pointers in down order; the move handler pairs list index i with pointer index i,
     * and both checks read only index 0.
     */
    ArrayList<Finger> fingers = new ArrayList<>();
    
    /**
     * Display-sized bitmap that holds the whole scene and is also where checkLines reads colours,
     * so anything drawn into it changes what the finger hits.
     */
    Bitmap image;
    Canvas canvas;

    float zoom;
    Point position; // position of layer
    
    boolean drawingMode;
    Point cursor;
    Point lastTapPosition;
    long lastTapTime;
    
    Paint paint = new Paint();
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    
    Vibrator vibrator;
    
    /**
     * Circle centres in bitmap pixels, not scaled by density; constructor, checkLines and
     * checkGestures all use these same values.
     */
    int xx1, yy1;
    int xx2, yy2;
    int xx3, yy3;
    int xx4, yy4;
    int xx5, yy5;
    int xx6, yy6;
    private int levels_all;
    
    Paint mPaint;
    
    int xx7, yy7;
    int xx8, yy8;
    int xx9, yy9;

    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    
    public SharedPreferences mSettings;

	private int level_next;
    public Level47(Context context, SharedPreferences mSettings, RelativeLayout layout) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;
        
        setBackgroundColor(Color.GRAY);

        zoom = 500f;
        position = new Point(0, 0);
        cursor = new Point(0, 0);
        handler = new Handler();

        // paint
        paint.setStrokeWidth(5 * density);

        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);
        // Backgrounds are picked by width band, e.g. a 720-pixel-wide display gets the 800x480
        // image.
        if(display_w_x <= 800 ){
            Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2);
            canvas.drawBitmap(bg, 0, 0, paint);
        }
        if(display_w_x > 800 && display_w_x < 1025){
            Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2);
            canvas.drawBitmap(bg, 0, 0, paint);
        }
        if(display_w_x > 1024 && display_w_x <= 1280){
            Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2);
            canvas.drawBitmap(bg, 0, 0, paint);
        }
        if(display_w_x > 1281){
            Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2);
            canvas.drawBitmap(bg, 0, 0, paint);
        }
        this.level_next = mSettings.getInt(LEVEL_NEXT, 0);
        this.levels_all = mSettings.getInt(LEVELS_ALL, 0);
        
        xx1 = 150;
        yy1 = 100;
        xx2 = 650;
        yy2 = 120;
        xx3 = 300;
        yy3 = 240;
        xx4 = 400;
        yy4 = 100;
        xx5 = 530;
        yy5 = 310;
        xx6 = 100;
        yy6 = 370;
        xx7 = 700;
        yy7 = 300;
        xx8 = 200;
        yy8 = 280;
        xx9 = 400;
        yy9 = 300;
			
        
 
    	float r = 40f;
    	fPaint.setColor(Color.WHITE);
    	fPaint.setAntiAlias(true);
    	fPaint.setTextSize(40);
    	    
    	mPaint = new Paint();  	
    	mPaint.setAntiAlias(true);
    	// These colours are compared exactly with pixel1..pixel6 in checkLines, so changing one
    	// here without changing it there makes that circle unreachable.
    	mPaint.setColor(Color.rgb(230, 0, 0));
    	canvas.drawCircle(xx1, yy1,r, mPaint);
    	// The digit is offset 10 pixels left and down from the centre, staying inside the circle;
    	// its white pixels do not match the circle colour.
    	canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
    	   	
    	mPaint.setColor(Color.rgb(190, 0, 30));
    	canvas.drawCircle(xx2, yy2,r, mPaint);
    	canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

    	mPaint.setColor(Color.rgb(150, 150, 0));
    	canvas.drawCircle(xx3, yy3,r, mPaint);
    	canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
    	
    	mPaint.setColor(Color.rgb(50,230,100));
    	canvas.drawCircle(xx4, yy4,r, mPaint);
    	canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

    	mPaint.setColor(Color.rgb(0,190,150));
    	canvas.drawCircle(xx5, yy5,r, mPaint);
    	canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

    	mPaint.setColor(Color.rgb(0,150,0));
    	canvas.drawCircle(xx6, yy6,r, mPaint);
    	canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

    	mPaint.setColor(Color.GRAY);
    	mPaint.setTextSize(40);
    	canvas.drawText("Level "+level_next, 30, 30, mPaint);
    	mPaint.setColor(Color.rgb(113,235,100));
    	canvas.drawRect(250, 400, 550, 480, mPaint);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Translate, then scale by zoom / 500; with zoom 500 and position (0, 0) the bitmap
        // appears 1:1 and touch coordinates index it directly.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);
        canvas.drawBitmap(image, 0, 0, paint);

        if (drawingMode) {
            int oldColor = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
            paint.setColor(oldColor);
        }
    }

    @Override   
    public boolean onTouchEvent(MotionEvent event) {
        int touchIndex = event.getActionIndex();
        int touchID = event.getPointerId(touchIndex);
    	int maskedAction  = event.getActionMasked();
    	
        switch (maskedAction) {

            case MotionEvent.ACTION_DOWN:
                    // A new gesture drops old pointers; the first pointer has action index 0, so
                    // its Finger goes to the front.
                    fingers.clear();
                    fingers.add(event.getActionIndex(), new Finger(touchID, (int) event.getX(), (int) event.getY()));
                    break;
            case MotionEvent.ACTION_POINTER_DOWN:
                    fingers.add(event.getActionIndex(), new Finger(touchID, (int) event.getX(), (int) event.getY()));
                    break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            	nball = 1;
        		vibrator.vibrate(30);
        		System.exit(0);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < fingers.size(); i++)
                    fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));

                // Order matters: the segment checkGestures draws ends under the finger in black,
                // so sampling afterwards would always find black and end the process.
                checkLines();
                checkGestures();
                invalidate();
                break;
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }
    
    /**
     * Maps the first pointer into bitmap coordinates and tests the pixel there against the six
     * circle colours, then black and pure red.
     */
    public void checkLines() {
    	Finger f;
    	f = fingers.get(0);
        float x2 = (f.Now.x - position.x) * 500 / zoom;
        float y2 = (f.Now.y - position.y) * 500 / zoom;
    	
        int x =(int) x2;
        int y =(int) y2;
        // Integer test after truncation, so -0.5 becomes 0 and is sampled as column 0; anything
        // beyond the bitmap returns before getPixel, which would throw.
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
        
        
        

        int pixelColor = image.getPixel(x, y);
        int pixelRed = Color.RED;
        int pixelBlack = Color.BLACK;
        int pixel1 = Color.rgb(230, 0, 0);
        int pixel2 = Color.rgb(190, 0,30);
        int pixel3 = Color.rgb(150, 150, 0);
        int pixel4 = Color.rgb(50,230,100);
        int pixel5 = Color.rgb(0,190,150);
        int pixel6 = Color.rgb(0,150,0);
        
    			
    	
        	
		if (fingers.size() > 0){
			
			int rr = 45;
			
			
			// Grey discs 5 pixels wider than the circles are drawn under circle 1 each call and
			// under the newly targeted circle on advance; the repaint in checkGestures leaves a
			// grey ring that erases nearby trail.
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1,yy1,rr, dPaint);
			// Distinct colours mean at most one step per call: going from circle 1 to completion
			// takes at least six move events, each landing inside the next circle.
			if (pixelColor == pixel1  && nball == 1)
			{
				nball = 2;

				canvas.drawCircle(xx2,yy2,rr, dPaint);
				
			}
			if (pixelColor == pixel2  && nball == 2)
			{
				nball = 3;

				canvas.drawCircle(xx3,yy3,rr, dPaint);
				
			}
			if (pixelColor == pixel3  && nball == 3)
			{
				nball = 4;

				canvas.drawCircle(xx4,yy4,rr, dPaint);
				
			}
			if (pixelColor == pixel4  && nball == 4)
			{
				nball = 5;

				canvas.drawCircle(xx5,yy5,rr, dPaint);
				
			}
			if (pixelColor == pixel5  && nball == 5)
			{
				nball = 6;

				canvas.drawCircle(xx6,yy6,rr, dPaint);
				
			}
			
			if (pixelColor == pixel6  && nball == 6)
			{   
				// levels_all is read from settings in the constructor, so the first branch runs
				// only before this level was completed.
				if (levels_all < 47){
					levels_all = 47;
					level_next = 47;
					Game37_48.save_all_next();
				}else{
					Game37_48.save_next();
				}
				vibrator.vibrate(100);
				
        		System.exit(0);

				
			}
			
			// Touching the black trail or a pure-red pixel resets nball to 1, vibrates for 10 ms
			// and ends the process.
			if (pixelColor == pixelBlack || pixelColor == pixelRed)
			{
				nball = 1;
				vibrator.vibrate(10);
				
        		System.exit(0);
				
			}
			
			
		}

    }

    /**
     * Draws the trail segment from the finger's previous to current point, then repaints all
     * circles, the label and the bar over it so their colours stay exact for checkLines.
     */
    public void checkGestures() {	
    	Finger f;
    	f = fingers.get(0);
        //draw new line
        float x1 = (f.Before.x - position.x) * 500 / zoom;
        float x2 = (f.Now.x - position.x) * 500 / zoom;
        float y1 = (f.Before.y - position.y) * 500 / zoom;
        float y2 = (f.Now.y - position.y) * 500 / zoom;
        
        // Stroke width was set to 5 * density, e.g. 10 pixels at density 2.
        canvas.drawLine(x1, y1, x2, y2, paint);         

        cursor = f.Now;
        float r = 40f;
    	fPaint.setColor(Color.WHITE);
    	fPaint.setAntiAlias(true);
    	fPaint.setTextSize(40);
    	    
    	mPaint.setAntiAlias(true);
    	mPaint.setColor(Color.rgb(230, 0, 0));
    	canvas.drawCircle(xx1, yy1,r, mPaint);
    	canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
    	   	
    	mPaint.setColor(Color.rgb(190, 0, 30));
    	canvas.drawCircle(xx2, yy2,r, mPaint);
    	canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

    	mPaint.setColor(Color.rgb(150, 150, 0));
    	canvas.drawCircle(xx3, yy3,r, mPaint);
    	canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
    	
    	mPaint.setColor(Color.rgb(50,230,100));
    	canvas.drawCircle(xx4, yy4,r, mPaint);
    	canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

    	mPaint.setColor(Color.rgb(0,190,150));
    	canvas.drawCircle(xx5, yy5,r, mPaint);
    	canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

    	mPaint.setColor(Color.rgb(0,150,0));
    	canvas.drawCircle(xx6, yy6,r, mPaint);
    	canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

    	mPaint.setColor(Color.GRAY);
    	mPaint.setTextSize(40);
    	canvas.drawText("Level "+level_next, 30, 30, mPaint);
    	mPaint.setColor(Color.rgb(113,235,100));
    	canvas.drawRect(250, 400, 550, 480, mPaint);

    }
}
