/*
 * Runs one level in which the player drags a finger through nine numbered, coloured balls in
 * order, as a custom View. The constructor paints a background, a level caption and a green bar
 * into an off-screen bitmap, and onDraw copies that bitmap to the screen at the current pan and
 * zoom. On each move the tracked fingers are updated, then checkLines reads the bitmap pixel under
 * the first finger to advance the required ball number or end the game. After that, checkGestures
 * draws the finger's newest stroke segment and repaints the balls and caption on top. Lifting a
 * finger, touching pure black or red, or reaching ball nine in order ends the process.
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

public class Level26 extends View{
    
    /**
     * Ball centres in bitmap pixels, numbered 1 to 9 in the order they must be touched.
     * checkGestures paints each one and checkLines greys a disc over them, and both read these
     * fields.
     */
    int xx1=150, yy1=100;
    int xx2=650, yy2=120;
    int xx3=300, yy3=240;
    int xx4=400, yy4=100;
    int xx5=530, yy5=310;
    int xx6=100, yy6=370;
    int xx7=700, yy7=300;
    int xx8=200, yy8=280;
    int xx9=400, yy9=300;
    /**
     * dPaint only fills the grey discs, fPaint draws the white digits, and mPaint draws the balls,
     * caption and bar; each colour is set again before use.
     */
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();

    
	Paint paint = new Paint();
    /**
     * Zoom is relative to 500, so 500 means 1:1. Screen-to-bitmap mapping is (screen - position) *
     * 500 / zoom; with zoom 1000 and position (0,0), touch x 300 maps to bitmap x 150.
     */
    float zoom = 500;
    Point position = new Point(0, 0);
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);
    Bitmap image;
    /**
     * Canvas over image. Strokes, balls and caption are drawn here, and checkLines reads these
     * pixels back, so the colours drawn decide the hit tests.
     */
    Canvas canvas;
	Handler handler = new Handler();
	Point lastTapPosition;
	long lastTapTime;
	/**
	 * Tracked pointers, kept in pointer-index order so index i matches event.getX(i) during moves.
	 * Only index 0 is drawn and hit-tested.
	 */
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	/**
	 * Next ball the player must touch, from 1 to 9. Being static, it outlives a Level26 instance
	 * in the process, so every exit path here resets it to 1 first.
	 */
	static int nball = 1;
	Vibrator vibrator;
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	public SharedPreferences mSettings;
	private int level_next, levels_all;
	static 	float density; 
	static int display_h_y,display_w_x; 

    public Level26(Context context, SharedPreferences sharedPreferences, RelativeLayout imageviewLayout) {
		super(context);
		// Density scales the stroke width; at density 2 the line is 10 pixels wide.
		density =  getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);
		paint.setStrokeWidth(5*density);
	    // The bitmap is the full display size, so touches at zoom 500 with no offset index it
	    // directly.
	    image = Bitmap.createBitmap(display_w_x,display_h_y,Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		
		
		// Screen-width ranges pick one background drawable, painted unscaled at the origin.
		if (display_w_x <=800) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
		if (display_w_x > 800 && display_w_x < 1025) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
		if (display_w_x > 1024 && display_w_x <= 1280) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
		if (display_w_x > 1281) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
		
		
		//Извлечение номера уровня
		level_next = sharedPreferences.getInt(LEVEL_NEXT, 0);		
		// Both values default to 0 when absent; levels_all is compared with this level's number on
		// completion.
		levels_all = sharedPreferences.getInt(LEVELS_ALL, 0);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next,30,30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
		
		
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);


	}

    protected void onDraw(Canvas canvas) {
        // Translate then scale, the inverse of the mapping in checkLines and checkGestures.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);
        canvas.drawBitmap(image, 0, 0, paint);

        if (drawingMode) {
            // The stroke colour is saved and restored so the red cursor marker leaves later
            // strokes in their usual colour.
            int old = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle(
                    ((cursor.x - position.x) ) * 500 / zoom, ((cursor.y - position.y) ) * 500 / zoom,
                    paint.getStrokeWidth() + 10, paint);
            paint.setColor(old);
        }
    }


    public boolean onTouchEvent(MotionEvent event) {

		int id = event.getPointerId(event.getActionIndex());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
			// A new gesture starts with an empty list. Extra pointers are inserted at their action
			// index.
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) fingers.clear();
			fingers.add(event.getActionIndex(), new Finger(id, (int)event.getX(), (int)event.getY()));

			break;
		case MotionEvent.ACTION_MOVE:
			// Fingers are updated first. checkLines must run before checkGestures so it samples
			// the pixel before the new segment paints over it.
			for (int i = 0; i < fingers.size(); i++) {
				Finger finger = fingers.get(i);
				finger.setNow((int)event.getX(i), (int)event.getY(i));
			}
			checkLines();
			checkGestures();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			 // Lifting any finger resets the sequence, vibrates for 30 ms and terminates the
			 // process.
			 nball=1;vibrator.vibrate(30);System.exit(0);
		}

        return true;

            
    }

    
  public void checkLines(){
		
		Finger finger = fingers.get(0);
		float  fx = (finger.Now.x - position.x) * 500 / zoom; 
		float  fy = (finger.Now.y - position.y) * 500 / zoom; 
		int xp = (int)fx ;
		int yp = (int)fy ;
		// Points outside the bitmap are ignored, which keeps getPixel from throwing on
		// out-of-range coordinates.
		if (xp < 0 || yp < 0 || xp >= image.getWidth() || yp >= image.getHeight()) return;

		int cc =  image.getPixel(xp,yp);
		// These are the ARGB forms of the Color.rgb values checkGestures paints the balls with;
		// for example, ball1 0xFFE60000 is rgb(230, 0, 0). A colour change must be made in both
		// places. Only exact matches count, so anti-aliased edges and the white digits match
		// nothing.
		int red = 0xFFFF0000;
		int balck = 0xFF000000;
		int ball1 = 0xFFE60000;
		int ball2 = 0xFFBE001E;
		int ball3 = 0xFF969600;
		int ball4 = 0xFF32E664;
		int ball5 = 0xFF00BE96;
		int ball6 = 0xFF009600;
		int ball7 = 0xFF0000E6;
		int ball8 = 0xFF6400BE;
		int ball9 = 0xFF000096;
		

		if (fingers.size() > 0){
			int drad =45;
		
		dPaint.setColor(Color.GRAY);
		// Grey discs have radius 45 and checkGestures repaints the balls at radius 40 right after.
		// Only a 5-pixel grey ring remains, and it erases strokes there.
		canvas.drawCircle(xx1, yy1, drad, dPaint);
		
		// Only the ball equal to nball advances the count. Each ball's colour is distinct, so one
		// sample advances at most one step: after ball1 sets nball to 2, cc still fails the ball2
		// test.
		if (cc == ball1  && nball==1 ){nball = 2;canvas.drawCircle(xx2, yy2, drad, dPaint);};
		if (cc == ball2  && nball==2 ){nball = 3;canvas.drawCircle(xx3, yy3, drad, dPaint);};
		if (cc == ball3  && nball==3 ){nball = 4;canvas.drawCircle(xx4, yy4, drad, dPaint);};
		if (cc == ball4  && nball==4 ){nball = 5;canvas.drawCircle(xx5, yy5, drad, dPaint);};
		if (cc == ball5  && nball==5 ){nball = 6;canvas.drawCircle(xx6, yy6, drad, dPaint);};
		if (cc == ball6  && nball==6 ){nball = 7;canvas.drawCircle(xx7, yy7, drad, dPaint);};
		if (cc == ball7  && nball==7 ){nball = 8;canvas.drawCircle(xx8, yy8, drad, dPaint);};
		if (cc == ball8  && nball==8 ){nball = 9;canvas.drawCircle(xx9, yy9, drad, dPaint);};
		// Ball 9 in order completes the level. Saved progress is raised to 26 if lower, otherwise
		// save_next is called; then the device vibrates for 100 ms and the process exits.
		if (cc == ball9  && nball==9 ){
			//тут открытие новых уровней
			if (levels_all < 26){levels_all = 26; level_next = 26; Game25_36.save_all_next();}
			else {Game25_36.save_next();}
			vibrator.vibrate(100);
			System.exit(0);
			}
		// Strokes use Paint's default black, so running back over the drawn line ends the game
		// just as a pure black or red pixel does, with a 10 ms vibration.
		if (cc == balck  || cc == red){nball = 1; vibrator.vibrate(10);System.exit(0);//касание чёрного или красного - конец
			}
		}
	}
  
/**
 * Draws finger 0's newest segment in bitmap coordinates and moves the cursor to its current point.
 * It then repaints the balls, digits, caption and bar so they stay above the stroke.
 */
public void checkGestures() {
		
		Finger finger = fingers.get(0);
		float prevX = (finger.Before.x - position.x) * 500 / zoom, newX = (finger.Now.x - position.x) * 500 / zoom;
		float prevY = (finger.Before.y - position.y) * 500 / zoom, newY = (finger.Now.y - position.y) * 500 / zoom;
		canvas.drawLine(prevX, prevY , newX, newY , paint);
		cursor = finger.Now;
		
		float rad = 40;
		
		//мячи с номерами
		fPaint.setColor(Color.WHITE);// ставим цвет
        fPaint.setAntiAlias(true);// сглаживание
        fPaint.setTextSize(40);   
        mPaint.setAntiAlias(true);
		
		mPaint.setColor(Color.rgb(230, 0, 0));
		// drawText places the left end of the text baseline, so each digit sits 10 pixels left of
		// and below the centre.
		canvas.drawCircle(xx1, yy1, rad, mPaint); canvas.drawText("1",xx1-10, yy1+10,fPaint);
		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, rad, mPaint); canvas.drawText("2",xx2-10, yy2+10,fPaint);
		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, rad, mPaint); canvas.drawText("3",xx3-10, yy3+10,fPaint);
		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, rad, mPaint); canvas.drawText("4",xx4-10, yy4+10,fPaint);
		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, rad, mPaint); canvas.drawText("5",xx5-10, yy5+10,fPaint);
		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, rad, mPaint); canvas.drawText("6",xx6-10, yy6+10,fPaint);
		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, rad, mPaint); canvas.drawText("7",xx7-10, yy7+10,fPaint);
		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, rad, mPaint); canvas.drawText("8",xx8-10, yy8+10,fPaint);
		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, rad, mPaint); canvas.drawText("9",xx9-10, yy9+10,fPaint);
		
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level " + level_next,30,30, mPaint);
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);	
		
	}
   
    
    /**
     * Euclidean distance between two points; (0,0) and (3,4) give 5.
     */
    static float checkDistance(
            Point p1,
            Point p2) {
        return FloatMath.sqrt(
                (p1.x - p2.x) * (p1.x - p2.x)
                        + (p1.y - p2.y) * (p1.y - p2.y)
        );
    }

}
