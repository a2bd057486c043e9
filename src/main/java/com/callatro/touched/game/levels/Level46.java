/*
 * Runs one level as a custom view: the player drags one finger through six numbered coloured
 * circles in order, and the colour under the finger in an offscreen bitmap decides progress. The
 * constructor paints a background chosen by display width, the circles, a level label and a green
 * bar into that bitmap. Each move runs checkLines, which samples that pixel and advances the
 * static nball counter or ends the process. It then runs checkGestures, which draws the trail and
 * repaints the circles on top, and finally invalidate, so onDraw copies the bitmap to the screen.
 * Lifting any finger ends the process.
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

public class Level46 extends View {
	static float density;
    static int display_w_x;
    static int display_h_y;
    /**
     * Index of the circle the finger must reach next, from 1 to 6; being static, it is shared by
     * every instance in the process and is not reset when a new view is built.
     */
    static int nball = 1;

    Handler handler;

    ArrayList<Finger> fingers = new ArrayList<>();
    
    Bitmap image;
    Canvas canvas;

    /**
     * Scale where 500 means 1:1; screen points map to bitmap points as (screen - position) * 500 /
     * zoom, so at zoom 1000 a touch at (700, 130) would land on bitmap pixel (350, 65).
     */
    float zoom;
    Point position; // position of layer
    
    boolean drawingMode;
    Point cursor;
    Point lastTapPosition;
    long lastTapTime;
    
    /**
     * Trail paint; its colour stays at the Paint default, black, which is one of the two colours
     * that make checkLines end the process.
     */
    Paint paint = new Paint();
    /**
     * Grey discs of radius 45 drawn with this paint sit under circles of radius 40, so once
     * checkGestures repaints a circle, a 5-pixel grey ring clears any trail touching it.
     */
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    
    Vibrator vibrator;
    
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
    public Level46(Context context, SharedPreferences mSettings, RelativeLayout layout) {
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
        // One background per width band, e.g. a 1080-pixel-wide display falls in the 1025 to 1280
        // band and gets the 1280x800 image, drawn unscaled at (0, 0).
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
        
        xx1 = 700;
        yy1 = 130;
        xx2 = 370;
        yy2 = 300;
        xx3 = 200;
        yy3 = 50;
        xx4 = 730;
        yy4 = 410;
        xx5 = 70;
        yy5 = 200;
        xx6 = 570;
        yy6 = 70;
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
    	// Each circle colour must equal its pixel1..pixel6 value in checkLines exactly;
    	// anti-aliased edges blend with the background, so only the solid interior of a circle
    	// matches.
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
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);
        canvas.drawBitmap(image, 0, 0, paint);

        // The cursor is converted to bitmap coordinates because the canvas is already transformed;
        // the marker radius is the stroke width plus 10, e.g. 20 at density 2, and the old colour
        // is restored so the trail stays black.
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
                    fingers.clear();
                    fingers.add(event.getActionIndex(), new Finger(touchID, (int) event.getX(), (int) event.getY()));
                    break;
            case MotionEvent.ACTION_POINTER_DOWN:
                    fingers.add(event.getActionIndex(), new Finger(touchID, (int) event.getX(), (int) event.getY()));
                    break;
            // Any pointer leaving the screen resets the sequence, vibrates for 30 ms and
            // terminates the process, so the break is never reached.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            	nball = 1;
        		vibrator.vibrate(30);
        		System.exit(0);
                break;
            // checkLines must run before checkGestures: the new segment ends at the current point
            // and is black, so sampling after drawing it would hit black and end the process.
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < fingers.size(); i++)
                    fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));

                checkLines();
                checkGestures();
                invalidate();
                break;
        }
        return true;
    }
    
    public void checkLines() {
    	Finger f;
    	f = fingers.get(0);
        float x2 = (f.Now.x - position.x) * 500 / zoom;
        float y2 = (f.Now.y - position.y) * 500 / zoom;
    	
        int x =(int) x2;
        int y =(int) y2;
        // A float test, so a point such as -0.5, which truncates to 0, is still rejected;
        // Bitmap.getPixel throws for coordinates outside the bitmap.
        if (x2 < 0 || y2 < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
        
        
        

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
			
			
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1,yy1,rr, dPaint);
			// Example: with nball 1 and the finger inside circle 1 the pixel is rgb(230, 0, 0), so
			// nball becomes 2; the later tests need other colours, so nball rises by at most one
			// per move.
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
			
			// Reaching circle 6 in sequence records progress through Game37_48, vibrates for 100
			// ms and ends the process.
			if (pixelColor == pixel6  && nball == 6)
			{   
				// The first branch runs on the first completion.
				if (levels_all < 46){
					levels_all = 46;
					level_next = 46;
					Game37_48.save_all_next();
				}else{
					Game37_48.save_next();
				}
				vibrator.vibrate(100);
				
        		System.exit(0);

				
			}
			
			// Pure black, the trail's colour, or pure red restarts the sequence and ends the
			// process; circle 1's rgb(230, 0, 0) is not pure red, so touching it does not trigger
			// this.
			if (pixelColor == pixelBlack || pixelColor == pixelRed)
			{
				nball = 1;
				vibrator.vibrate(10);
				
        		System.exit(0);
				
			}
			
			
		}

    }

    /**
     * Draws the segment from the finger's previous point to its current one, in bitmap coordinates
     * and 5 * density wide (15 pixels at density 3), then repaints every circle, the label and the
     * bar so the trail never covers them.
     */
    public void checkGestures() {	
    	Finger f;
    	f = fingers.get(0);
        //draw new line
        float x1 = (f.Before.x - position.x) * 500 / zoom;
        float x2 = (f.Now.x - position.x) * 500 / zoom;
        float y1 = (f.Before.y - position.y) * 500 / zoom;
        float y2 = (f.Now.y - position.y) * 500 / zoom;
        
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
