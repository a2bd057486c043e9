/*
 * A level view in which the player drags a finger from circle "1" to circle "2" without touching
 * black or pure red pixels. The whole scene is drawn once into an off-screen bitmap: a background
 * chosen by screen width, a level label, two numbered circles and a green bar. onDraw copies that
 * bitmap to the screen. On each move, touch handling updates the tracked fingers, then checkLines
 * tests the colour under the first finger, then checkGestures draws the stroke into the bitmap and
 * repaints the markers. Reaching circle 2 after circle 1 saves progress through Game1_12 and ends
 * the process, and touching an obstacle ends it without saving.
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

public class Level1 extends View {
	 public SharedPreferences mSettings;
	 private static final String LEVEL_NEXT = "LEVEL_NEXT";
	 private static final String LEVELS_ALL = "LEVELS_ALL";
	 public static final String APP_PREFERENCES = "appdata";
	 /**
	  * Static fields are shared by every Level1 instance and are overwritten by each constructor.
	  */
	 static float density;
	 static int display_w_x;
	 static int display_h_y;
	 static int level_next;
	 /**
	  * Read in the constructor; checkLines takes the save_all_next branch while it is below 1.
	  */
	 static int levels_all;
	 /**
	  * The circle the player must reach next: 1 at the start, set to 2 once circle 1's colour is
	  * touched, and back to 1 on an obstacle.
	  */
	 static int nball=1;
	 /**
	  * Centres of circles 1 and 2 in bitmap coordinates, used both for drawing and for the gray
	  * cover in checkLines.
	  */
	 int xx1=200,yy1=200,xx2=650,yy2=170;
	 Paint dPaint = new Paint();
	 Paint fPaint = new Paint(); 
	 Paint mPaint = new Paint();
	 Paint paint = new Paint(); 
	 long lastTapTime;
	Point lastTapPosition; // Save the last position on tap
	/**
	 * Together with position, this maps screen points to bitmap points as (p - position) * 500 /
	 * zoom. At zoom 500 and position (0,0), a touch at (300,250) maps to (300,250).
	 */
	float zoom = 500;
	Point position = new Point(0,0);
	/**
	 * onDraw draws the red cursor ring only while this is true; it starts as false.
	 */
	boolean drawingMode = false;
	/**
	 * Draws into image. The constructor and the check methods use this field, while onDraw's
	 * parameter hides it.
	 */
	Canvas canvas;
	Bitmap image; 
	Point cursor = new Point(0,0);
	Handler handler = new Handler();

	Vibrator vibrator;
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	
	/* 
	 * Translate and scale
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override 
	protected void onDraw(final Canvas canvas) { 
		canvas.translate(position.x ,position.y);

		// Scale
		canvas.scale(this.zoom /500,this.zoom /500);		
		canvas.drawBitmap(image, 0,0, paint);

		if( this.drawingMode ){
		    int old = paint.getColor();
		    paint.setColor(Color.RED);
		    // The cursor is in screen pixels, but this canvas is already translated and scaled, so
		    // it is mapped back into bitmap coordinates first. The ring's radius is the stroke
		    // width plus 10.
		    canvas.drawCircle( (cursor.x - position.x)*500/zoom , (cursor.y - position.y)*500/zoom, paint.getStrokeWidth() + 10, paint);
		    paint.setColor(old);
		}
	}
	/** 
	* Will participate in our gestures
	*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int fingerIndex = event.getActionIndex();
		int pid = event.getPointerId(fingerIndex);
		switch(event.getActionMasked()){
		// ACTION_DOWN has no break: it clears any old fingers and falls through to add the first
		// one.
		case MotionEvent.ACTION_DOWN:	
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:		
			Finger newFinger = new Finger(pid, (int)event.getX(), (int)event.getY());
			// Inserting at the action index keeps list index i in step with event pointer index i,
			// which ACTION_MOVE relies on.
			fingers.add(event.getActionIndex(),newFinger);
		break;
		case MotionEvent.ACTION_UP:
		// A lifted finger is removed at its action index, so the list keeps matching the live
		// pointers that ACTION_MOVE reads with getX(i).
		case MotionEvent.ACTION_POINTER_UP:
			fingers.remove(fingerIndex);
			// Every lifted finger gives a 30 ms buzz.
			vibrator.vibrate(30);
			break;
		case MotionEvent.ACTION_MOVE:
		    for( int i = 0 ; i < fingers.size() ;i ++ ){
		        Finger f = fingers.get(i);
		        f.setNow((int)event.getX(i),(int)event.getY(i));
		    }
		    // checkLines must run before checkGestures. The stroke is drawn with paint's default
		    // black, which equals the border colour, so drawing first would make the test read the
		    // new stroke.
		    checkLines();
		    checkGestures();
		    invalidate();
		    break;	
		}
		return true;
	}

	public Level1(final Context context, SharedPreferences mSettings,RelativeLayout mainLayout) { 
		super(context); 
		
		// Density scales the stroke width, and the pixel size sets the bitmap size and picks the
		// background.
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;		
	    display_w_x = getResources().getDisplayMetrics().widthPixels;
	    this.setBackgroundColor(Color.GRAY);
	    paint.setStrokeWidth(5*density);
		image = Bitmap.createBitmap(display_w_x,display_h_y, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		// Width ranges: up to 800, 801 to 1024, 1025 to 1280, and above 1281. A width of exactly
		// 1281 matches no branch, so no background image is drawn and the view's gray shows
		// through. For example, a width of 1080 picks the 1280x800 image.
		if(display_w_x<=800){
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_800x480_2),0,0,paint);
		}
		if(display_w_x>800&&display_w_x<1025){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1024x768_2),0,0,paint);
			}
		if(display_w_x>1024&&display_w_x<=1280){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1280x800_2),0,0,paint);
			}
		if(display_w_x>1281){
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_more_1280_2),0,0,paint);
			}
		
		level_next = mSettings.getInt(LEVEL_NEXT,0); 
		levels_all = mSettings.getInt(LEVELS_ALL,0);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);

		
		
	    // Label drawn in gray at size 40. mPaint is then reused with other colours for the
	    // markers.
	    canvas.drawText("Level " + level_next, 30,30, mPaint);   
	    
		int dRadius=40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		// rgb(230,0,0) and rgb(190,0,30) must match end1 and end2 in checkLines exactly, so
		// changing one colour means changing the other. Anti-aliased edges blend, so only interior
		// pixels match.
		mPaint.setColor(Color.rgb(230,0,0));
		canvas.drawCircle(xx1, yy1, dRadius, mPaint);
		canvas.drawText("1", xx1-10,yy1+10, fPaint);
		mPaint.setColor(Color.rgb(190,0,30));
		canvas.drawCircle(xx2, yy2, dRadius, mPaint);
		canvas.drawText("2", xx2-10,yy2+10, fPaint);
		mPaint.setColor(Color.rgb(113,235,100));
	    // The green bar matches none of the colours that checkLines tests, so touching it has no
	    // effect.
	    canvas.drawRect(250,400, 550, 480, mPaint);
		// вибромотор
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

 public void checkLines(){
     // Only the first finger in the list is tested.
     Finger f = fingers.get(0);
	float xf = (f.Now.x - position.x)*500/zoom ;
	float yf = (f.Now.y - position.y)*500/zoom ;
    int x = (int) xf;
    int y = (int) yf;
    // Points that map outside the bitmap, for example when dragged off the screen edges, are
    // skipped, since getPixel would throw there.
    if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
        return;
    }
    // The test compares exact ARGB values, so blended or background pixels trigger nothing.
    int color = image.getPixel(x,y);
    int border = Color.BLACK;
    int spike = Color.RED;
    int end1 = Color.rgb(230,0,0);
    int end2 = Color.rgb(190,0,30);
    if( fingers.size()>0 ){
    	int dRad=45;
	  	dPaint.setColor(Color.GRAY);
	  	// A gray disc of radius 45 covers circle 1 (radius 40) on every move, and checkGestures
	  	// repaints both circles afterward on the same move.
	  	canvas.drawCircle(xx1,yy1,dRad ,dPaint);
	  	// Order matters: touching rgb(230,0,0) while nball is 1 sets it to 2, and only then does
	  	// rgb(190,0,30) finish the level.
	  	if(color == end1 && nball==1){
	  		nball=2;
	  		canvas.drawCircle(xx2,yy2,dRad ,dPaint);
	  	}
	  	
	  	if(color == end2 && nball==2){
      	  	
	  		// With fresh preferences (levels_all 0), save_all_next is called; otherwise save_next
	  		// is called.
	  		if(levels_all<1){
      		  Game1_12.save_all_next ();
      		}
      		else{
      			Game1_12.save_next ();
      		}
	  		
	  		vibrator.vibrate(100);
      		// Ends the whole process instead of finishing the activity.
      		System.exit(0);
      		
      	  	}
	  	
	  	// Color.RED is rgb(255,0,0), which is distinct from both circle colours, so a circle never
	  	// counts as an obstacle.
	  	if(color == border || color == spike){
	  		nball=1;
	  		vibrator.vibrate(10);
	  		System.exit(0);
	  	}
    }
 }
 
 public void checkGestures(){
     Finger f = fingers.get(0);
     float xf = (f.Now.x - position.x)*500/zoom ;
 	 float yf = (f.Now.y - position.y)*500/zoom ;
 	 float xb = (f.Before.x - position.x)*500/zoom ;
 	 float yb = (f.Before.y - position.y)*500/zoom ;

    // Segment from Before to Now in bitmap coordinates, 5 * density wide.
    canvas.drawLine(xb, yb, xf, yf, paint);
    // Stores the same Point object, not a copy.
    this.cursor = f.Now;
	int dRadius=40;
	fPaint.setColor(Color.WHITE);
	fPaint.setAntiAlias(true);
	fPaint.setTextSize(40);
	mPaint.setAntiAlias(true);
	mPaint.setColor(Color.rgb(230,0,0));
	// Repainting the circles and the bar over the new stroke keeps their exact colours intact for
	// the next checkLines.
	canvas.drawCircle(xx1, yy1, dRadius, mPaint);
	canvas.drawText("1", xx1-10,yy1+10, fPaint);
	mPaint.setColor(Color.rgb(190,0,30));
	canvas.drawCircle(xx2, yy2, dRadius, mPaint);
	canvas.drawText("2", xx2-10,yy2+10, fPaint);
	mPaint.setColor(Color.rgb(113,235,100));
    canvas.drawRect(250,400, 550, 480, mPaint);
 }

 /*
 * Returns the floating point distance between two points
  */ 
 static float checkDistance(Point one, Point two) {
     // Euclidean distance; for example, (0,0) and (3,4) give 5.
     return FloatMath.sqrt(
         (one.x-two.x)*(one.x-two.x) + (one.y-two.y)*(one.y-two.y)
     );
 }
}
