/*
 * Plays a single-finger level in which nine numbered colored circles must be touched in sequence
 * without lifting. All visuals live in one off-screen bitmap built in the constructor. Each move
 * event runs checkLines, which reads the pixel under the first finger and steps the static counter
 * nball, then checkGestures, which draws the black trail and repaints the circles, and then
 * invalidate. A lift, a black or red pixel, or completing circle 9 ends the process, and
 * completion saves progress first.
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

public class Level117 extends View{
	
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private int level_next;
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int levels_all;
	public SharedPreferences mSettings;
	
	Paint p;
	/**
	 * Next circle to reach, from 1 to 9; it is static, so every instance of this class shares it,
	 * and each losing path resets it to 1.
	 */
	static int nball = 1;
	Paint d;
	Paint f;
	Paint m;
	int xx1 = 200;		//set of coordinates for main circles
	int yy1 = 200;
	int xx2 = 550;
	int yy2 = 250;
	int xx3 = 600;
	int yy3 = 150;
	int xx4 = 50;
	int yy4 = 100;
	int xx5 = 680;
	int yy5 = 400;
	int xx6 = 200;
	int yy6 = 430;
	int xx7 = 690;		
	int yy7 = 60;
	int xx8 = 400;
	int yy8 = 320;
	int xx9 = 400;
	int yy9 = 50;
	
	Point lastTapPosition;			//coordinates and time of the last tap, unused
	long lastTapTime;
	Handler handler;
	Vibrator vibrator;
	/**
	 * Scale factor over 500; at 500 the bitmap maps one to one onto the screen.
	 */
	float zoom=500.f;				//the zoom size
	/**
	 * Screen offset that onDraw applies and the touch mapping subtracts.
	 */
	Point position=new Point(0, 0);
	/**
	 * Enables the red cursor marker in onDraw.
	 */
	boolean drawingMode=false;
	Point cursor=new Point(0, 0);
	
	static float density;
	static int display_w_x;
	static int display_h_y;

	/**
	 * Both the displayed image and the hit-test source: checkLines reads colors from this bitmap,
	 * so paint added here changes what counts as a hit.
	 */
	Bitmap image;
	Canvas canvas;
	/**
	 * Tracked pointers, indexed the same way as the event's pointer indices.
	 */
	ArrayList<Finger> fingers=new ArrayList<Finger>();
	
	
	/**
	 * Draws the whole level once into the bitmap: background by width, nine circles with digits,
	 * the caption and the rectangle. It also reads progress from preferences and gets the
	 * vibrator.
	 */
	public Level117(final Context context, SharedPreferences mSettings, RelativeLayout layout) 
	{
		super(context);
		density = getResources().getDisplayMetrics().density;
		display_h_y = getResources().getDisplayMetrics().heightPixels;
		display_w_x = getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);
		d=new Paint();
		f=new Paint();
		m=new Paint();
		handler=new Handler();
		p=new Paint();
		p.setStrokeWidth(5*density);
	
		// Full 8-bit channels keep drawn colors exact for the pixel comparisons.
		image=Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas=new Canvas(image);
		
		// Width bands are up to 800, 801 to 1024, 1025 to 1280 and above 1281, each with its own
		// background drawn at (0, 0).
		if (display_w_x <= 800)
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, p);
		
		if (display_w_x > 800 && display_w_x < 1025)
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, p);
		
		if (display_w_x >1024 && display_w_x <= 1280)
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, p);
		
		if (display_w_x >1281)
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, p);
		
		
		// Missing keys read as 0; levels_all chooses between the two save calls on completion.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		
		float dia = 40;
		
		f.setColor(Color.WHITE);
        f.setAntiAlias(true);
        f.setTextSize(40);
        m.setAntiAlias(true);
        	m.setColor(Color.rgb(230, 0, 0));//red
        	// Radius 40 circles with digits shifted by (-10, +10); circle 1 sits at (200, 200).
        	canvas.drawCircle(xx1, yy1, dia, m);
        	canvas.drawText("1", xx1-10, yy1+10, f);
        	
        	m.setColor(Color.rgb(190, 0, 30));//red2
        	canvas.drawCircle(xx2, yy2, dia, m);
        	canvas.drawText("2", xx2-10, yy2+10, f);
        	
        	
        	m.setColor(Color.rgb(150, 150, 0));
        	canvas.drawCircle(xx3, yy3, dia, m);
        	canvas.drawText("3", xx3-10, yy3+10, f);
        	
        	
        	m.setColor(Color.rgb(50, 230, 100));//green2
        	canvas.drawCircle(xx4, yy4, dia, m);
        	canvas.drawText("4", xx4-10, yy4+10, f);
        	
        	m.setColor(Color.rgb(0, 190, 150));
        	canvas.drawCircle(xx5, yy5, dia, m);
        	canvas.drawText("5", xx5-10, yy5+10, f);
        	
        	m.setColor(Color.rgb(0, 150, 0));
        	canvas.drawCircle(xx6, yy6, dia, m);
        	canvas.drawText("6", xx6-10, yy6+10, f);
        	
        	m.setColor(Color.rgb(0, 0, 230));//blue3
        	canvas.drawCircle(xx7, yy7, dia, m);
        	canvas.drawText("7", xx7-10, yy7+10, f);
        	
        	m.setColor(Color.rgb(100, 0, 190));
        	canvas.drawCircle(xx8, yy8, dia, m);
        	canvas.drawText("8", xx8-10, yy8+10, f);
        	
        	m.setColor(Color.rgb(0, 0, 150));//blue5
        	canvas.drawCircle(xx9, yy9, dia, m);
        	canvas.drawText("9", xx9-10, yy9+10, f);
        	
        	
        	
        	
        	// Gray caption at (30, 30) showing level_next.
        	m.setColor(Color.GRAY);	//TEXT Level _
            m.setTextSize(40);
            canvas.drawText("Level " + level_next, 30, 30, m);
            
            m.setColor(Color.rgb(113,235,100));	//RECTANGLE
            canvas.drawRect(250, 400, 550, 480, m);
        
            // Vibration lengths are 30 ms for a lift, 10 ms for a loss and 100 ms for a win.
            vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Screen = position + bitmap*zoom/500; the touch handlers apply the inverse.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom/500.f, zoom/500.f);
		canvas.drawBitmap(image, 0, 0, p);
		if(drawingMode)
		{
			int waz=p.getColor();
			p.setColor(Color.RED);
			// Maps cursor from screen to bitmap space before drawing a red ring of stroke width
			// plus 10.
			canvas.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, p.getStrokeWidth()+10, p);
			p.setColor(waz);
		}
		}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int id=event.getPointerId(event.getActionIndex());
		switch(event.getActionMasked()) {
		// This case falls through: a fresh gesture empties the list, and the pointer-down code
		// below then adds the new finger.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			Finger f=new Finger(id, (int)event.getX(), (int)event.getY());
			// Insertion at the action index keeps entry i matched to pointer i for the move loop.
			fingers.add(event.getActionIndex(), f);
			break; }

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			// Any lift is a loss: reset, 30 ms pulse and process exit.
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break; }

		case MotionEvent.ACTION_MOVE: {
			// Refreshes every finger's position from this event before the checks.
			for(int i=0; i<fingers.size(); i++) {
				Finger f=fingers.get(i);
				f.setNow((int)event.getX(i), (int)event.getY(i));
			}
			// Sampling happens before checkGestures paints, so the color read is the one present
			// before this move's trail segment.
			checkLines();
			checkGestures();
			invalidate();
			break; } }
		return true;
	}

	
	
	/**
	 * Maps the first finger into bitmap coordinates and samples one pixel. A pixel equal to the
	 * constant for circle nball advances the counter by one, the ninth completes the level, and
	 * black or red resets and exits. Off-bitmap points return without any effect.
	 */
	public void checkLines() 
	{
		Finger fn1=fingers.get(0);
		
		// Example: zoom 500, position (0, 0), touch (680, 400) gives bitmap point (680, 400), the
		// center of circle 5.
		float fX=(fn1.Now.x-position.x)*500/zoom;
		   float fY=(fn1.Now.y-position.y)*500/zoom;
		   	int x=(int) fX;
		   	int y=(int) fY;
		   	// getPixel rejects out-of-range coordinates, so they are filtered here.
		   	if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight())
		   		return;
		   	int c=image.getPixel(x, y);		//color under the finger
		   	
		   	// Exact ARGB equality: only solid pixels of a listed color match, not blended edges.
		   	int pixelRed=Color.RED;
		   	int pixelDark=Color.BLACK;
		   	int pixel1=-1703936;
		   	int pixel2=-4325346;
		   	int pixel3=-6908416;
		   	int pixel4=-13441436;
		   	int pixel5=-16728426;
		   	int pixel6=-16738816;
		   	int pixel7=-16776986;
		   	int pixel8=-10223426;
		   	int pixel9=-16777066;
		   	

		   if(fingers.size()>0) 
		   {
			   int dRad = 45;
		   d.setColor(Color.GRAY);
		   // Covers circle 1 with a radius-45 gray disc each call; the sample was already taken
		   // above.
		   canvas.drawCircle(xx1, yy1, dRad, d);
		           //circles must be reached in order; each reached one is erased
		           if(c==pixel1 && nball == 1)
		           {
		               // Since the nine constants are distinct, the cascade of ifs can advance at
		               // most one step per sample.
		               nball = 2;
		               canvas.drawCircle(xx2, yy2, dRad, d);
		           }

		           if(c==pixel2 && nball == 2)
		           {
		               nball = 3;
		               canvas.drawCircle(xx3, yy3, dRad, d);
		           }
		           
		           if(c==pixel3 && nball == 3)
		           {
		               nball = 4;
		               canvas.drawCircle(xx4, yy4, dRad, d);
		           }
		           if(c==pixel4 && nball == 4)
		           {
		               nball = 5;
		               canvas.drawCircle(xx5, yy5, dRad, d);
		           }
		           if(c==pixel5 && nball == 5)
		           {
		               nball = 6;
		               canvas.drawCircle(xx6, yy6, dRad, d);
		           }
		           // From here the sequence continues past 6 through circles 7, 8 and 9.
		           if(c==pixel6 && nball == 6)
		           {
		               nball = 7;
		               canvas.drawCircle(xx7, yy7, dRad, d);
		           }
		           if(c==pixel7 && nball == 7)
		           {
		               nball = 8;
		               canvas.drawCircle(xx8, yy8, dRad, d);
		           }
		           if(c==pixel8 && nball == 8)
		           {
		               nball = 9;
		               canvas.drawCircle(xx9, yy9, dRad, d);
		           }
		           
		           // Completion: if levels_all is below 117, both fields become 117 and
		           // save_all_next runs; otherwise save_next runs. Then a 100 ms pulse and the
		           // process exits.
		           if(c==pixel9 && nball == 9)
		           {
		        	   if (levels_all < 117){
		        		   levels_all = 117;
			        	   level_next = 117;
			        	   Game109_120.save_all_next();
		        	   }else{
		        	   Game109_120.save_next();}
					vibrator.vibrate(100);
					System.exit(0);
		           }
		           			// The trail from checkGestures is black, so crossing it counts as this
		           			// loss.
		           			if(c==pixelDark)
		           			{
		        	   			nball = 1;
		        	   			vibrator.vibrate(10);
		        	   			System.exit(0);
		           			}	           
		           			if(c==pixelRed)
		           			{
		        	   			nball = 1;
		        	   			vibrator.vibrate(10);
		        	   			System.exit(0); 
		           			}
		   } 
		           
		         
	}

/**
 * Adds the segment between the first finger's Before and Now points to the bitmap, records the
 * cursor, and redraws all nine circles, the caption and the rectangle above the trail.
 */
public void checkGestures() {
	Finger fn1=fingers.get(0);
	float fStX=(fn1.Before.x-position.x)*500/zoom;
	float fEdX=(fn1.Now.x-position.x)*500/zoom;
	float fStY=(fn1.Before.y-position.y)*500/zoom;
	float fEdY=(fn1.Now.y-position.y)*500/zoom;
	// p keeps Paint's default opaque black, with width 5*density.
	canvas.drawLine(fStX, fStY, fEdX, fEdY, p);
	// Shares the Point object held by the finger's Now rather than copying its coordinates.
	cursor=fn1.Now; 
	float dia = 40;
	f.setColor(Color.WHITE);
    f.setAntiAlias(true);
    f.setTextSize(40);
    m.setAntiAlias(true);
    	
    	m.setColor(Color.rgb(230, 0, 0));//red
    	canvas.drawCircle(xx1, yy1, dia, m);
    	canvas.drawText("1", xx1-10, yy1+10, f);
    	
    	m.setColor(Color.rgb(190, 0, 30));//red2
    	canvas.drawCircle(xx2, yy2, dia, m);
    	canvas.drawText("2", xx2-10, yy2+10, f);
    	
    	
    	m.setColor(Color.rgb(150, 150, 0));
    	canvas.drawCircle(xx3, yy3, dia, m);
    	canvas.drawText("3", xx3-10, yy3+10, f);
    	
    	
    	m.setColor(Color.rgb(50, 230, 100));//green2
    	canvas.drawCircle(xx4, yy4, dia, m);
    	canvas.drawText("4", xx4-10, yy4+10, f);
    	
    	m.setColor(Color.rgb(0, 190, 150));
    	canvas.drawCircle(xx5, yy5, dia, m);
    	canvas.drawText("5", xx5-10, yy5+10, f);
    	
    	m.setColor(Color.rgb(0, 150, 0));
    	canvas.drawCircle(xx6, yy6, dia, m);
    	canvas.drawText("6", xx6-10, yy6+10, f);
    	
    	m.setColor(Color.rgb(0, 0, 230));//blue3
    	canvas.drawCircle(xx7, yy7, dia, m);
    	canvas.drawText("7", xx7-10, yy7+10, f);
    	
    	m.setColor(Color.rgb(100, 0, 190));
    	canvas.drawCircle(xx8, yy8, dia, m);
    	canvas.drawText("8", xx8-10, yy8+10, f);
    	
    	m.setColor(Color.rgb(0, 0, 150));//blue5
    	canvas.drawCircle(xx9, yy9, dia, m);
    	canvas.drawText("9", xx9-10, yy9+10, f);
    	
    	
    	
    	
    	m.setColor(Color.GRAY);	//LEVEL _
        m.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, m);
        
        m.setColor(Color.rgb(113,235,100));		//RECTANGLE
        canvas.drawRect(250, 400, 550, 480, m);
}

}
