/*
 * Runs a single-touch puzzle level in which the player drags one finger through six numbered
 * colored circles in order without lifting it. The constructor paints a background, the circles, a
 * level caption and a rectangle into an off-screen bitmap. On every move, onTouchEvent updates the
 * fingers, checkLines samples the bitmap color under the first finger to advance or reset the
 * static counter nball, and checkGestures draws the trail and repaints the circles before
 * invalidate triggers onDraw. Lifting a finger or touching pure black or pure red ends the
 * process, and so does finishing the sequence after progress is saved.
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

public class Level116 extends View{
	
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private int level_next;
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private int levels_all;
	public SharedPreferences mSettings;
	
	Paint p;
	/**
	 * Number of the circle the player must reach next, starting at 1; it is static, so every
	 * instance of this class shares it, which is why each losing path sets it back to 1.
	 */
	static int nball = 1;
	Paint d;
	Paint f;
	Paint m;
	int xx1 = 700;		//set of coordinates for main circles
	int yy1 = 130;
	int xx2 = 370;
	int yy2 = 300;
	int xx3 = 200;
	int yy3 = 50;
	int xx4 = 730;
	int yy4 = 410;
	int xx5 = 70;
	int yy5 = 200;
	int xx6 = 570;
	int yy6 = 70;
	int xx7 = 700;		
	int yy7 = 300;
	int xx8 = 200;
	int yy8 = 280;
	int xx9 = 400;
	int yy9 = 300;
	
	Point lastTapPosition;			//coordinates and time of the last tap, unused
	long lastTapTime;
	Handler handler;
	Vibrator vibrator;
	/**
	 * onDraw scales by zoom/500, so 500 means one bitmap pixel per screen pixel; the touch code
	 * undoes the same factor with *500/zoom.
	 */
	float zoom=500.f;				//the zoom size
	/**
	 * Screen offset applied before scaling in onDraw and subtracted from touch points before they
	 * are mapped into bitmap space.
	 */
	Point position=new Point(0, 0);
	boolean drawingMode=false;
	Point cursor=new Point(0, 0);
	
	static float density;
	static int display_w_x;
	static int display_h_y;

	/**
	 * Display-sized bitmap that onDraw shows and checkLines reads colors from, so anything painted
	 * into it becomes part of the hit test.
	 */
	Bitmap image;
	Canvas canvas;
	/**
	 * Active pointers, each kept at the list index equal to its MotionEvent pointer index, so
	 * getX(i) in the move handler updates the right entry.
	 */
	ArrayList<Finger> fingers=new ArrayList<Finger>();
	
	
	/**
	 * Builds the picture once: display metrics set the bitmap size and the stroke width, a
	 * background chosen by screen width is copied in, and the six circles are drawn with their
	 * numbers.
	 */
	public Level116(final Context context, SharedPreferences mSettings, RelativeLayout layout) 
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
	
		// ARGB_8888 stores 8 bits per channel, which the exact color comparisons in checkLines
		// rely on.
		image=Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		canvas=new Canvas(image);
		
		// The background depends on display width: up to 800, 801 to 1024, 1025 to 1280, and above
		// 1281. Each image is drawn unscaled at the top-left.
		if (display_w_x <= 800)
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, p);
		
		if (display_w_x > 800 && display_w_x < 1025)
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, p);
		
		if (display_w_x >1024 && display_w_x <= 1280)
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, p);
		
		if (display_w_x >1281)
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, p);
		
		
		// Both values default to 0 when the keys are absent; level_next feeds the caption and
		// levels_all decides which save call runs on completion.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		
		float dia = 40;
		
		f.setColor(Color.WHITE);
        f.setAntiAlias(true);
        f.setTextSize(40);
        m.setAntiAlias(true);
        	m.setColor(Color.rgb(230, 0, 0));//red
        	// Each circle has radius 40, and its digit is offset by (-10, +10) so the 40-pixel
        	// text sits near the center; circle 1 is at (700, 130).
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
        	
        	
        	
        	
        	m.setColor(Color.GRAY);	//TEXT Level _
            m.setTextSize(40);
            canvas.drawText("Level " + level_next, 30, 30, m);
            
            m.setColor(Color.rgb(113,235,100));	//RECTANGLE
            canvas.drawRect(250, 400, 550, 480, m);
        
            // Gives short pulses: 30 ms on a lift, 10 ms on a losing color and 100 ms on
            // completion.
            vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Translating and then scaling puts bitmap point b on screen at position + b*zoom/500, the
		// inverse of the mapping in checkLines.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom/500.f, zoom/500.f);
		canvas.drawBitmap(image, 0, 0, p);
		if(drawingMode)
		{
			int waz=p.getColor();
			p.setColor(Color.RED);
			// cursor is in screen coordinates, so it is mapped back into bitmap space; the marker
			// radius is the stroke width plus 10.
			canvas.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, p.getStrokeWidth()+10, p);
			p.setColor(waz);
		}
		}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int id=event.getPointerId(event.getActionIndex());
		switch(event.getActionMasked()) {
		// There is no break here: a first touch clears stale fingers and then falls into the
		// pointer-down case to add itself.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN: {
			Finger f=new Finger(id, (int)event.getX(), (int)event.getY());
			// Inserting at the action index keeps list order aligned with pointer indices.
			fingers.add(event.getActionIndex(), f);
			break; }

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			// Lifting any finger loses the level: the counter is reset, the device vibrates for 30
			// ms and the process ends, so the break is never reached.
			nball = 1;
			vibrator.vibrate(30);
			System.exit(0);
			break; }

		case MotionEvent.ACTION_MOVE: {
			for(int i=0; i<fingers.size(); i++) {
				Finger f=fingers.get(i);
				f.setNow((int)event.getX(i), (int)event.getY(i));
			}
			// checkLines must run first so that it samples the color before checkGestures paints
			// the new trail segment and circles under the finger.
			checkLines();
			checkGestures();
			invalidate();
			break; } }
		return true;
	}

	
	
	/**
	 * Hit test for the first finger: maps its current point into bitmap space and reads one pixel.
	 * A match for circle nball advances the counter, a match for the last circle saves and exits,
	 * and pure black or red exits as a loss.
	 */
	public void checkLines() 
	{
		Finger fn1=fingers.get(0);
		
		// With zoom 500 and position (0, 0) this is the identity: a touch at (350, 220) reads
		// bitmap pixel (350, 220).
		float fX=(fn1.Now.x-position.x)*500/zoom;
		   float fY=(fn1.Now.y-position.y)*500/zoom;
		   	int x=(int) fX;
		   	int y=(int) fY;
		   	// getPixel throws for coordinates outside the bitmap, so such points are skipped.
		   	if(x<0 || y<0 || x>=image.getWidth() || y>=image.getHeight())
		   		return;
		   	int c=image.getPixel(x, y);		//color under the finger
		   	
		   	// Colors are compared as exact packed ARGB ints, so blended or anti-aliased edge
		   	// pixels match nothing.
		   	int pixelRed=Color.RED;
		   	int pixelDark=Color.BLACK;
		   	int pixel1=-1703936;
		   	int pixel2=-4325346;
		   	int pixel3=-6908416;
		   	int pixel4=-13441436;
		   	int pixel5=-16728426;
		   	int pixel6=-16738816;
		   	

		   if(fingers.size()>0) 
		   {
			   int dRad = 45;
		   d.setColor(Color.GRAY);
		   // Gray disc of radius 45 over circle 1, painted on every call after the sample is
		   // taken.
		   canvas.drawCircle(xx1, yy1, dRad, d);
		           //circles must be reached in order; each reached one is erased
		           if(c==pixel1 && nball == 1)
		           {
		               // The constants all differ, so one sample advances nball by at most one
		               // step per move.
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
		           if(c==pixel6 && nball == 6)
		           {
		        	   // If the furthest recorded level is below 116, both fields are raised to
		        	   // 116 before save_all_next; otherwise only save_next is called.
		        	   if (levels_all < 116){
		        		   levels_all = 116;
			        	   level_next = 116;
			        	   Game109_120.save_all_next();
		        	   }else{
		        	   Game109_120.save_next();}
					vibrator.vibrate(100);
					System.exit(0);
		           }
		           			// Black includes the trail that checkGestures draws, so running back
		           			// onto the drawn path also ends the run.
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
 * Draws the first finger's latest movement into the bitmap, then repaints every circle, the
 * caption and the rectangle on top so they stay visible over the trail.
 */
public void checkGestures() {
	Finger fn1=fingers.get(0);
	float fStX=(fn1.Before.x-position.x)*500/zoom;
	float fEdX=(fn1.Now.x-position.x)*500/zoom;
	float fStY=(fn1.Before.y-position.y)*500/zoom;
	float fEdY=(fn1.Now.y-position.y)*500/zoom;
	// p never has its color set, so it draws with Paint's default opaque black at 5*density width.
	canvas.drawLine(fStX, fStY, fEdX, fEdY, p);
	// cursor now refers to the same Point object as the finger's Now.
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
    	
    	
    	
    	
    	m.setColor(Color.GRAY);	//LEVEL _
        m.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, m);
        
        m.setColor(Color.rgb(113,235,100));		//RECTANGLE
        canvas.drawRect(250, 400, 550, 480, m);
}

}
