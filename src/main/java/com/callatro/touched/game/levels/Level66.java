/*
 * Plays one connect-the-discs level as a custom view. A screen-sized bitmap holds the background,
 * four numbered colored discs, a level caption and a green bar, and the finger's trail is painted
 * into that same bitmap. On each touch move, onTouchEvent refreshes the tracked fingers. It then
 * calls checkLines, which reads the bitmap color under the first finger to advance or end the
 * level, and after that checkGestures, which paints the new trail segment and repaints the discs.
 * The static nball holds which disc is due next, and lifting a finger, hitting the trail or
 * finishing each end the process with System.exit.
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

public class Level66 extends View {
public static final String APP_PREFERENCES = "appdata";
public SharedPreferences mSettings;
static float density;
static int display_h_y, display_w_x;
Vibrator vibrator;
private int levels_all;
private static final String LEVELS_ALL= "LEVELS_ALL";
private static final String LEVEL_NEXT= "LEVEL_NEXT";
private int level_next;
/**
 * Number of the disc the finger must reach next, from 1 to 4. Being static, it is shared by every
 * Level66 instance and is reset to 1 whenever the attempt is failed or abandoned.
 */
static int nball=1; 
/**
 * Disc centers in bitmap pixels. The constructor and checkGestures draw at the same points, so
 * moving a disc only needs these values changed.
 */
int xx1=300, yy1=360, xx2=60, yy2=60, xx3=720, yy3=90, xx4=70, yy4=430;

Paint dPaint = new Paint();
Paint fPaint = new Paint();
Paint mPaint = new Paint();
Paint paint = new Paint();
Bitmap image;
Canvas canvas;
/**
 * A zoom of 500 means scale 1. Screen-to-bitmap conversions multiply by 500/zoom, so at zoom 1000
 * a screen x of 600 maps to bitmap x 300.
 */
float zoom = 500;
Point position=new Point(0,0), lastTapPosition;
long lastTapTime;
boolean drawingMode = false;
Point cursor = new Point(0,0);
Handler handler = new Handler();
ArrayList<Finger> fingers = new ArrayList<Finger>();

public Level66(Context con, SharedPreferences mMSettings, RelativeLayout l) {
super(con); 

density = getResources().getDisplayMetrics().density;
display_h_y = getResources().getDisplayMetrics().heightPixels;
display_w_x = getResources().getDisplayMetrics().widthPixels;
setBackgroundColor(Color.GRAY); 

paint.setStrokeWidth(5*density); 

// The bitmap is exactly screen size, so bitmap and screen coordinates coincide while position is
// (0,0) and zoom is 500.
image=Bitmap.createBitmap(display_w_x,display_h_y,Bitmap.Config.ARGB_8888);
canvas=new Canvas(image);
//bkg   
if(display_w_x <= 800) {
	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_800x480_2),0,0,paint);
}
if(display_w_x > 800  && display_w_x < 1025) {
	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1024x768_2),0,0,paint);	
}
if(display_w_x > 1024 && display_w_x <= 1280) {
	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1280x800_2),0,0,paint);
}
if(display_w_x > 1281) {
	canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_more_1280_2),0,0,paint);
}

  level_next  = mMSettings.getInt(LEVEL_NEXT, 0);
  levels_all  = mMSettings.getInt(LEVELS_ALL, 0);

// circle 1        
float dr = 40;            
fPaint.setColor(Color.WHITE);
fPaint.setAntiAlias(true);
fPaint.setTextSize(dr);
mPaint.setAntiAlias(true); //smooth                     
mPaint.setColor(Color.rgb(230, 0, 0));	
// checkLines recognizes a disc only by an exact pixel match against these RGB values. Anti-aliased
// edge pixels are blended, so only interior pixels count.
canvas.drawCircle(xx1, yy1, dr+15, mPaint);
canvas.drawText("1", xx1-10, yy1+10, fPaint);

// circle 2   
mPaint.setColor(Color.rgb(190, 0, 30));        
canvas.drawCircle(xx2, yy2, dr, mPaint);
canvas.drawText("2", xx2-10, yy2+10, fPaint);

// circle 3        
mPaint.setColor(Color.rgb(150, 150, 0));        
canvas.drawCircle(xx3, yy3, dr+25, mPaint);
canvas.drawText("3", xx3-10, yy3+10, fPaint);      

// circle 4          
mPaint.setColor(Color.rgb(50, 230, 100));        
canvas.drawCircle(xx4, yy4, dr, mPaint);
canvas.drawText("4", xx4-10, yy4+10, fPaint); 

// level label
mPaint.setColor(Color.GRAY);
mPaint.setTextSize(dr);
canvas.drawText("Level "+ level_next,30,30, mPaint);         

//Done button
mPaint.setColor(Color.rgb(113, 235, 100));
// The bar's color is in none of checkLines' comparisons, so passing over it neither advances nor
// fails the level.
canvas.drawRect(250, 400, 550, 480, mPaint);

// Get instance of Vibrator from current Context
vibrator = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);

}
@Override
protected void onDraw(Canvas canvas) {    
// Translating and then scaling puts bitmap point b on screen at position + b*zoom/500, which is
// the inverse of the mapping used in checkLines.
canvas.translate(position.x, position.y);//scrolling  
canvas.scale(zoom/500, zoom/500);//zoom
canvas.drawBitmap(image, 0, 0, paint);//bitmap
//----------------------------show finger cursor
if(drawingMode) {
	int oldColor = paint.getColor();
	paint.setColor(Color.RED);
	canvas.drawCircle((cursor.x - position.x)*500/zoom,
	(cursor.y - position.y)*500/zoom, paint.getStrokeWidth()+10, paint);
	paint.setColor(oldColor);}
}
@Override
public boolean onTouchEvent(MotionEvent event) {
int fingerIndex = event.getActionIndex();
int fingerId = event.getPointerId(fingerIndex);
int curIte = event.getActionMasked();   
switch (curIte) {
	case MotionEvent.ACTION_POINTER_DOWN:
	Finger finger = new Finger(fingerId,(int)event.getX(), (int)event.getY());
	fingers.add(event.getActionIndex(), finger);
	break;
	case MotionEvent.ACTION_DOWN:
	fingers.clear();
	finger = new Finger(fingerId,(int)event.getX(), (int)event.getY());
	fingers.add(event.getActionIndex(), finger);
	break;
	case MotionEvent.ACTION_POINTER_UP:
	case MotionEvent.ACTION_UP:
	// Lifting any finger abandons the attempt: nball returns to 1, the device buzzes for 30 ms,
	// and the process exits.
	nball = 1;
	vibrator.vibrate(30);	
	System.exit(0);
	break;
	case MotionEvent.ACTION_MOVE:
	// checkLines runs before checkGestures, so the color is sampled before this move's trail
	// segment is painted under the finger.
	for(int i=0; i<fingers.size(); i++)
	fingers.get(i).setNow((int)event.getX(i),(int)event.getY(i));
	checkLines();checkGestures();
	invalidate();
	return true;
	default:
	break;
	}
return true;
}
/**
 * Acts on the bitmap color under the first finger. Matching the due disc advances nball, and
 * matching disc 4 while it is due completes the level. Black, which is the trail color because
 * paint keeps Paint's default, or pure red fails the level. Any other color, including a disc
 * touched out of turn, changes nothing.
 */
public void checkLines() {   
	Finger fFirst=fingers.get(0); //первый палец
	// With position (0,0) and zoom 500, a touch at (300,360) samples bitmap pixel (300,360), the
	// center of disc 1.
	int fng1a=(int) (((fFirst.Now.x - position.x)*500/zoom));
	int fng1b=(int) (((fFirst.Now.y - position.y)*500/zoom));
	int x=fng1a, y=fng1b;	    
	if(x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
	int cc = image.getPixel(x, y);//цвет канваса в точке пальца
	// Pure red is distinct from disc 1's rgb(230,0,0), so touching disc 1 never counts as a
	// failure.
	int Color_red =  Color.rgb(255, 0, 0);//цвет канваса метки
	int Color_black = Color.BLACK;
	int Color_1 =  Color.rgb(230, 0, 0);
	int Color_2 =  Color.rgb(190, 0, 30);
	int Color_3 =  Color.rgb(150, 150, 0);
	int Color_4 =  Color.rgb(50, 230, 100);

	if(fingers.size()>0){
		        int dr1 = 45;
	       dPaint.setColor(Color.GRAY);
	       canvas.drawCircle(xx1, yy1, dr1+15, dPaint);
	       if(cc == Color_1 && nball == 1){
	       nball = 2;	      	        
	       canvas.drawCircle(xx2, yy2, dr1, dPaint);
	       }
	       if(cc == Color_2 && nball == 2){
	       nball = 3;
	       canvas.drawCircle(xx3, yy3, dr1+25, dPaint);
	       }	        	        
	       if(cc == Color_3 && nball == 3){
	       nball = 4;
	       canvas.drawCircle(xx4, yy4, dr1, dPaint);
	       }
	       if(cc == Color_4 && nball == 4){
	       // Persisting is delegated to Game61_72. The first completion raises both the unlocked
	       // count and the next level to 66; later completions only record the next level.
	       if(levels_all < 66){
	       levels_all = 66;
	       level_next = 66;
	       Game61_72.save_all_next();
	       }
	       else{
	       Game61_72.save_next();
	       }
	       vibrator.vibrate(100);
	       System.exit(0);	        	        
	       }            	        	        
	       if(cc == Color_black || cc == Color_red){
	       nball = 1;	        
	       vibrator.vibrate(10);
	       System.exit(0);
	       }	    
    }     
}
/**
 * Paints the first finger's latest step as a line from Before to Now in bitmap coordinates, then
 * repaints the discs, caption and bar over it so the trail never hides the colors checkLines
 * compares.
 */
public void checkGestures() {
Finger finger=fingers.get(0);
float x1=(finger.Before.x-position.x)*500/zoom;
float x2=(finger.Now.x-position.x)*500/zoom;
float y1=(finger.Before.y-position.y)*500/zoom;
float y2=(finger.Now.y-position.y)*500/zoom;
canvas.drawLine(x1,y1,x2,y2,paint);//рисуем линию
cursor=finger.Now;

// circle 1        
float dr = 40;            
fPaint.setColor(Color.WHITE);
fPaint.setAntiAlias(true);
fPaint.setTextSize(dr);
mPaint.setAntiAlias(true); //smooth                     
mPaint.setColor(Color.rgb(230, 0, 0));	
canvas.drawCircle(xx1, yy1, dr+15, mPaint);
canvas.drawText("1", xx1-10, yy1+10, fPaint);

// circle 2   
mPaint.setColor(Color.rgb(190, 0, 30));        
canvas.drawCircle(xx2, yy2, dr, mPaint);
canvas.drawText("2", xx2-10, yy2+10, fPaint);

// circle 3        
mPaint.setColor(Color.rgb(150, 150, 0));        
canvas.drawCircle(xx3, yy3, dr+25, mPaint);
canvas.drawText("3", xx3-10, yy3+10, fPaint);      

// circle 4          
mPaint.setColor(Color.rgb(50, 230, 100));        
canvas.drawCircle(xx4, yy4, dr, mPaint);
canvas.drawText("4", xx4-10, yy4+10, fPaint); 

// level label
mPaint.setColor(Color.GRAY);
mPaint.setTextSize(dr);
canvas.drawText("Level "+ level_next,30,30, mPaint);        

//Done button
mPaint.setColor(Color.rgb(113, 235, 100));
canvas.drawRect(250, 400, 550, 480, mPaint);
}
}
