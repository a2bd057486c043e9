/*
 * A level screen in which the player drags one finger through seven coloured, numbered discs in
 * order. The constructor paints a width-matched background, a level caption and a green bar into
 * an offscreen bitmap. Each move event runs checkLines and then checkGestures against that bitmap,
 * and onDraw only copies it to the screen. checkLines reads the pixel under the first finger and
 * moves the static counter nball forward. checkGestures draws the finger's trail and repaints the
 * discs. Lifting any finger, touching pure red or black, or finishing at disc 7 ends the process.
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


public class Level14 extends View {
Vibrator vibrator;
	public SharedPreferences mSettings;	
/**
 * Number of the disc the finger must reach next, from 1 to 7. It is static, so every instance in
 * the process shares it, and it goes back to 1 on a lift or a forbidden colour.
 */
static int nball = 1;
/**
 * Disc centres in bitmap pixels; pair k belongs to disc k.
 */
int xx1=300;
int yy1=240;
int xx2=730;
int yy2=300;
int xx3=200;
int yy3=160;
int xx4=600;
int yy4=400;
int xx5=700;
int yy5=90;
int xx6=100;
int yy6=330;
int xx7=570;
int yy7=300;

Paint dPaint = new Paint();	
Paint fPaint = new Paint();
Paint mPaint = new Paint();
Paint paint = new Paint();
/**
 * Draw scale is zoom/500, so the value 500 gives a 1:1 mapping.
 */
float zoom = 500;
public static final String APP_PREFERENCES = "appdata";
private static final String LEVEL_NEXT = "LEVEL_NEXT";
private static final String LEVELS_ALL = "LEVELS_ALL";
private int level_next;
 private int levels_all;
  static float density;
  static int display_w_x;
  static int display_h_y;
/**
 * Screen offset applied in onDraw; the touch-to-bitmap mappings subtract it.
 */
Point 	position = new Point(0,0);
Point 	lastTapPosition;
long 	lastTapTime;
boolean drawingMode = false;
Point 	cursor 	= new Point(0,0);
Handler handler = new Handler();
Canvas canvas;

Bitmap image;
/**
 * Holds one entry per pointer, inserted at its action index; only element 0 is tested and traced.
 */
ArrayList<Finger> fingers = new ArrayList<Finger>();

//---------------------------------
public Level14(Context context, SharedPreferences mSettings,  RelativeLayout layout) {
	//---------------------------------
	
super(context);

   density = getResources().getDisplayMetrics().density;
   display_h_y = getResources().getDisplayMetrics().heightPixels;
   display_w_x = getResources().getDisplayMetrics().widthPixels;
	
// Trail width scales with screen density, for example density 2 gives 10 px.
paint.setStrokeWidth(5*density);


	this.setBackgroundColor(Color.GRAY);
	

// Every persistent drawing goes into this full-screen bitmap through canvas.
image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		
	canvas	= new Canvas(image);


	// The background resource is chosen by screen width: up to 800, 801–1024, 1025–1280, and above
	// 1281.
	if (display_w_x<=800)
	{
	Bitmap map_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2);
	canvas.drawBitmap(map_bitmap,  0,  0, paint);
	}
	
	if (display_w_x>800 && display_w_x<1025)
	{
	Bitmap map_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2);
	canvas.drawBitmap(map_bitmap,  0,  0, paint);
	}
	if (display_w_x>1024 && display_w_x<=1280)
	{
	Bitmap map_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2);
	canvas.drawBitmap(map_bitmap,  0,  0, paint);
	}
	if (display_w_x>1281)
	{
	Bitmap map_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2);
	canvas.drawBitmap(map_bitmap,  0,  0, paint);
	}  
	
    // Both values fall back to 0 when the preference has never been written.
    level_next = mSettings.getInt(LEVEL_NEXT, 0);
    levels_all = mSettings.getInt(LEVELS_ALL, 0);


mPaint.setColor(Color.GRAY);
mPaint.setTextSize(40);
// Caption and bar only; the discs are first painted by checkGestures on the first move.
canvas.drawText("Level " + level_next, 30, 30, mPaint);

mPaint.setColor(Color.rgb(113,235,100));
canvas.drawRect(250, 400, 550, 480,  mPaint);



vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			
	

}

//--------------------------------------------
protected void onDraw(Canvas canvas) { //onDraw
//--------------------------------------------
	
canvas.translate(position.x, position.y);
// With zoom 1000 the factor would be 2, so bitmap point 300 would appear at 600.
canvas.scale(zoom/500, zoom/500);
canvas.drawBitmap(image, 0,0, paint);//dessin des lignes

//autres dessins
if(drawingMode)
{
  int old = paint.getColor();
    paint.setColor(Color.RED);
    // Maps the cursor back into bitmap space so it lines up under the same transform.
    canvas.drawCircle((cursor.x-position.x)*500/zoom,(cursor.y-position.y)*500/zoom, paint.getStrokeWidth()+10, paint);
    paint.setColor( old);
}


}


//--------------------------------------------------
public boolean onTouchEvent(MotionEvent event) { //onTouchEvent
//--------------------------------------------------

int id = event.getPointerId(event.getActionIndex());
int n = event.getActionMasked();

switch (n) {
	
case MotionEvent.ACTION_POINTER_DOWN:
case MotionEvent.ACTION_DOWN:
	// A fresh gesture empties the list so stale pointers from an earlier gesture are dropped.
	if (n == MotionEvent.ACTION_DOWN) fingers.clear();
	
	fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));                                                             
	break;

case MotionEvent.ACTION_POINTER_UP:		                       //when a finger is lifted
case MotionEvent.ACTION_UP : {  
	
// Any lift, of the last finger or of any other, restarts the sequence and terminates the process.
nball = 1;			

vibrator.vibrate(30);
System.exit(0);	
break;
}

case MotionEvent.ACTION_MOVE:
	
for(int i =0 ; i<fingers.size() ; i++)                                      //for all fingers
	fingers.get(i).setNow((int)event.getX(i),(int)event.getY(i) );          //we calculate its position
		   
// Order matters: checkLines samples the pixel before checkGestures paints the new segment and
// discs at that spot.
checkLines();                                                               //we check lines
checkGestures();                                                          //we check gesture
invalidate();                                                               //we redraw   
break;
}



// Returning true keeps the stream of move and up events coming to this view.
return true;      
}

//--------------------------------------------
public void checkLines() { //checkLines
//--------------------------------------------
	
Finger 		finger 			= fingers.get(0);
// Inverse of onDraw's transform; with zoom 500 and position (0,0), a touch at (300,240) reads
// bitmap pixel (300,240), the centre of disc 1.
float x= (finger.Now.x-position.x)*500/zoom;
float y =(finger.Now.y-position.y)*500/zoom;
int px	=(int)x;
int py	=(int)y;
// Points outside the bitmap are ignored, because getPixel throws IllegalArgumentException for
// them.
if (px < 0 || py < 0 || px >= image.getWidth() || py >= image.getHeight()) return;
int pixel	= image.getPixel(px, py);
// Color.RED is rgb(255,0,0), so it does not match disc 1's rgb(230,0,0); only exact colours count.
int pixel1 = Color.RED;
int pixel2 = Color.BLACK;
int pixel3 = Color.rgb(230,0,0);
int pixel4 = Color.rgb(190,0,30);
int pixel5 = Color.rgb(150,150,0);
int pixel6 = Color.rgb(50,230,100);
int pixel7 = Color.rgb(0,190,150);
int pixel8 = Color.rgb(0,150,0);
int pixel9 = Color.rgb(0,0,230);


if (fingers.size()>0) 
{
int rd=45;
// Grey cover circles use a radius 5 px larger than the disc under them: 45 over 40, and 85 over
// disc 5's 80.
dPaint.setColor(Color.GRAY);
canvas.drawCircle(xx1, yy1, rd, dPaint);
// Touching disc k's colour while nball equals k advances to k+1. For example, touching disc 1 with
// nball 1 sets nball to 2. Because every colour differs, at most one step happens per call.
if(pixel==pixel3 && nball==1)
{
nball = 2;
canvas.drawCircle(xx2, yy2, rd, dPaint); 			
}
if(pixel==pixel4 && nball==2)
{
nball = 3;
canvas.drawCircle(xx3, yy3, rd, dPaint); 
}
if(pixel==pixel5 && nball==3)	
{
nball = 4;
canvas.drawCircle(xx4, yy4, rd, dPaint); 
}
if(pixel==pixel6 && nball==4)	
{
nball = 5;
canvas.drawCircle(xx5, yy5, 85, dPaint); 
}
if(pixel==pixel7 && nball==5)	
{
nball = 6;
canvas.drawCircle(xx6, yy6, rd, dPaint); 
}
if(pixel==pixel8 && nball==6)
{
nball = 7;
canvas.drawCircle(xx7, yy7, rd, dPaint);
}
if(pixel==pixel9 && nball==7)
{
// Reaching disc 7 saves progress through Game13_24 before exiting.
if(levels_all<14){levels_all = 14;level_next = 14;Game13_24.save_all_next(); }else{Game13_24.save_next();}
vibrator.vibrate(100);
System.exit(0);
}
// Exact pure red or black resets the counter and exits with a short 10 ms buzz.
if(pixel==pixel2 || pixel==pixel1 )
{
nball = 1;
vibrator.vibrate(10);
System.exit(0);	
}
}
	
	
}

//--------------------------------------------
public void checkGestures() { //checkGestures
//--------------------------------------------
	
Finger 		finger 			= fingers.get(0);


float x1 	= (finger.Before.x-position.x)*500/zoom;
float x2 	= (finger.Now.x-position.x)*500/zoom;
float y1 	= (finger.Before.y-position.y)*500/zoom;
float y2 	= (finger.Now.y-position.y)*500/zoom;

	
// Extends the trail from the finger's previous point to its current one, in bitmap coordinates.
canvas.drawLine(x1, y1, x2, y2, paint);
// cursor now refers to the same Point object as finger.Now, not a copy.
cursor = finger.Now;

fPaint.setColor(Color.WHITE);
fPaint.setAntiAlias(true);
fPaint.setTextSize(40);
int rr=40;

mPaint.setAntiAlias(true);
mPaint.setColor(Color.rgb(230,0,0));
// The discs are repainted on every move after the trail segment, so the trail never covers them. A
// label's -10/+10 offset roughly centres 40 px text in the disc.
canvas.drawCircle(xx1, yy1, rr, mPaint);
canvas.drawText("1", xx1-10, yy1+10, fPaint);
mPaint.setColor(Color.rgb(190,0,30));
canvas.drawCircle(xx2, yy2, rr, mPaint);
canvas.drawText("2", xx2-10, yy2+10, fPaint);
mPaint.setColor(Color.rgb(150,150,0));
canvas.drawCircle(xx3, yy3, rr, mPaint);
canvas.drawText("3", xx3-10, yy3+10, fPaint);
mPaint.setColor(Color.rgb(50,230,100));
canvas.drawCircle(xx4, yy4, rr, mPaint);
canvas.drawText("4", xx4-10, yy4+10, fPaint);
mPaint.setColor(Color.rgb(0,190,150));
canvas.drawCircle(xx5, yy5, 80, mPaint);
canvas.drawText("5", xx5-10, yy5+10, fPaint);
mPaint.setColor(Color.rgb(0,150,0));
canvas.drawCircle(xx6, yy6, rr, mPaint);
canvas.drawText("6", xx6-10, yy6+10, fPaint);
mPaint.setColor(Color.rgb(0,0,230));
canvas.drawCircle(xx7, yy7, rr, mPaint);
canvas.drawText("7", xx7-10, yy7+10, fPaint);

// The caption and bar are repainted too, so a trail drawn through them is hidden.
mPaint.setColor(Color.GRAY);
mPaint.setTextSize(40);
canvas.drawText("Level " + level_next, 30, 30, mPaint);
mPaint.setColor(Color.rgb(113,235,100));
canvas.drawRect(250, 400, 550, 480,  mPaint);

}



}
