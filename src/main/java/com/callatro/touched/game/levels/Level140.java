/*
 * A level screen in which one finger must pass through four coloured, numbered discs in order. The
 * constructor paints the background, all four discs, a caption and a bar into an offscreen bitmap.
 * Each move calls checkLines, which samples the pixel under the first finger and advances the
 * static counter nball. It then calls checkGestures, which draws the trail and repaints the discs.
 * onDraw blits the bitmap. A finger lift, pure red or black, or reaching disc 4 ends the process.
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


public class Level140 extends View {
Vibrator vibrator;
	public SharedPreferences mSettings;	
/**
 * Next disc to reach, from 1 to 4. It is static and shared across instances, and reset to 1 on
 * failure or lift.
 */
static int nball = 1;
/**
 * Disc centres in bitmap pixels; disc 1 uses radius 55 and disc 3 radius 65, the others 40.
 */
int xx1=300;
int yy1=360;
int xx2=60;
int yy2=60;
int xx3=720;
int yy3=90;
int xx4=70;
int yy4=430;

Paint dPaint = new Paint();	
Paint fPaint = new Paint();
Paint mPaint = new Paint();
Paint paint = new Paint();
/**
 * The scale applied is zoom/500; 500 means no scaling.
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
Point 	position = new Point(0,0);
Point 	lastTapPosition;
long 	lastTapTime;
boolean drawingMode = false;
Point 	cursor 	= new Point(0,0);
Handler handler = new Handler();
Canvas canvas;

Bitmap image;
/**
 * Pointers stored by action index; checkLines and checkGestures use entry 0 only.
 */
ArrayList<Finger> fingers = new ArrayList<Finger>();

//---------------------------------
public Level140(Context context, SharedPreferences mSettings,  RelativeLayout layout) {
	//---------------------------------
	
super(context);	

   density = getResources().getDisplayMetrics().density;
   display_h_y = getResources().getDisplayMetrics().heightPixels;
   display_w_x = getResources().getDisplayMetrics().widthPixels;
	
// For example, density 1.5 gives a 7.5 px trail.
paint.setStrokeWidth(5*density);


	this.setBackgroundColor(Color.GRAY);
	

// Offscreen target sized to the display; everything below draws into it, not onto the view.
image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
		
	canvas	= new Canvas(image);


	// The width bands select one of four backgrounds, for example 1024 takes the 1024x768 image.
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
	
	
    // Defaults of 0 apply when nothing has been saved yet.
    level_next = mSettings.getInt(LEVEL_NEXT, 0);
    levels_all = mSettings.getInt(LEVELS_ALL, 0);

int rr=40;

mPaint.setAntiAlias(true);
mPaint.setColor(Color.rgb(230,0,0));
// Unlike some levels, the discs are painted at construction, so they show before the first move.
canvas.drawCircle(xx1, yy1, rr+15, mPaint);
fPaint.setColor(Color.WHITE);
fPaint.setAntiAlias(true);
fPaint.setTextSize(40);
canvas.drawText("1", xx1-10, yy1+10, fPaint);
mPaint.setColor(Color.rgb(190,0,30));
canvas.drawCircle(xx2, yy2, rr, mPaint);
canvas.drawText("2", xx2-10, yy2+10, fPaint);
mPaint.setColor(Color.rgb(150,150,0));
canvas.drawCircle(xx3, yy3, rr+25, mPaint);
canvas.drawText("3", xx3-10, yy3+10, fPaint);
mPaint.setColor(Color.rgb(50,230,100));
canvas.drawCircle(xx4, yy4, rr, mPaint);
canvas.drawText("4", xx4-10, yy4+10, fPaint);


mPaint.setColor(Color.GRAY);
mPaint.setTextSize(40);
canvas.drawText("Level " + level_next, 30, 30, mPaint);
mPaint.setColor(Color.rgb(113,235,100));
canvas.drawRect(250, 400, 550, 480,  mPaint);



vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			
	

}

//--------------------------------------------
protected void onDraw(Canvas canvas) { //onDraw
//--------------------------------------------
	
canvas.translate(position.x, position.y);
// Scale factor zoom/500, for example 250 halves everything.
canvas.scale(zoom/500, zoom/500);
canvas.drawBitmap(image, 0,0, paint);//dessin des lignes

//autres dessins
if(drawingMode)
{
  int old = paint.getColor();
    paint.setColor(Color.RED);
    // Cursor marker radius is stroke width plus 10 px, placed in bitmap coordinates.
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
	// Only the first pointer of a gesture clears the list; extra pointers are inserted beside
	// existing ones.
	if (n == MotionEvent.ACTION_DOWN) fingers.clear();
	
	fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));                                                             
	break;

case MotionEvent.ACTION_POINTER_UP:		                       //when a finger is lifted
case MotionEvent.ACTION_UP : {  
	
// Any finger lifting counts as failure: the sequence resets and the process exits after a 30 ms
// buzz.
nball = 1;			

vibrator.vibrate(30);
System.exit(0);	
break;
}

case MotionEvent.ACTION_MOVE:
	
// Pointer i of the event is written into list entry i, so both sides rely on the same index order.
for(int i =0 ; i<fingers.size() ; i++)                                      //for all fingers
	fingers.get(i).setNow((int)event.getX(i),(int)event.getY(i) );          //we calculate its position
		   
// checkLines runs first so the sampled pixel is not the trail this move is about to draw.
checkLines();                                                               //we check lines
checkGestures();                                                          //we check gesture
invalidate();                                                               //we redraw   
break;
}



return true;      
}

//--------------------------------------------
public void checkLines() { //checkLines
//--------------------------------------------
	
Finger 		finger 			= fingers.get(0);
// With zoom 500 and position (0,0), a touch at (60,60) maps to pixel (60,60), the centre of disc
// 2.
float x= (finger.Now.x-position.x)*500/zoom;
float y =(finger.Now.y-position.y)*500/zoom;
// Example: with a 480-px-high bitmap, y = 500 clamps to 479 and y = -3 to 0.
int px	=Math.max(0, Math.min((int)x, image.getWidth()-1));
int py	=Math.max(0, Math.min((int)y, image.getHeight()-1));
// Exact ARGB match. px and py are clamped to lie inside the bitmap.
int pixel	= image.getPixel(px, py);
int pixel1 = Color.RED;
int pixel2 = Color.BLACK;
int pixel3 = Color.rgb(230,0,0);
int pixel4 = Color.rgb(190,0,30);
int pixel5 = Color.rgb(150,150,0);
int pixel6 = Color.rgb(50,230,100);


if (fingers.size()>0) 
{
int rd=45;
dPaint.setColor(Color.GRAY);
// Grey cover circles are 5 px wider than the disc: 60 over 55, 45 over 40, 70 over 65.
canvas.drawCircle(xx1, yy1, 60, dPaint);
// Sequence trace: disc 1 colour with nball 1 gives 2, disc 2 with 2 gives 3, and disc 3 with 3
// gives 4. Separate colours mean one step at most per call.
if(pixel==pixel3 && nball==1)
{
nball = 2;
canvas.drawCircle(xx2, yy2, rd, dPaint); 			
}
if(pixel==pixel4 && nball==2)
{
nball = 3;
canvas.drawCircle(xx3, yy3, 70, dPaint); 
}
if(pixel==pixel5 && nball==3)	
{
nball = 4;
canvas.drawCircle(xx4, yy4, rd, dPaint); 
}
if(pixel==pixel6 && nball==4)
{
// Reaching disc 4 saves progress through Game133_144 before exiting.
if(levels_all<140){levels_all = 140;level_next = 140;Game133_144.save_all_next(); }else{Game133_144.save_next();}
vibrator.vibrate(100);
System.exit(0);
}
// Exact pure red or black aborts the run after a 10 ms buzz.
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

	
// The trail segment runs from the previous to the current finger point in bitmap space.
canvas.drawLine(x1, y1, x2, y2, paint);
// Assigns the reference, so cursor tracks later changes to that same Point.
cursor = finger.Now;

fPaint.setColor(Color.WHITE);
fPaint.setAntiAlias(true);
fPaint.setTextSize(40);
int rr=40;

mPaint.setAntiAlias(true);
mPaint.setColor(Color.rgb(230,0,0));
// The discs are redrawn over the new segment each move, with the same radii as the constructor.
// The -10/+10 text offset roughly centres the digit.
canvas.drawCircle(xx1, yy1, rr+15, mPaint);
canvas.drawText("1", xx1-10, yy1+10, fPaint);
mPaint.setColor(Color.rgb(190,0,30));
canvas.drawCircle(xx2, yy2, rr, mPaint);
canvas.drawText("2", xx2-10, yy2+10, fPaint);
mPaint.setColor(Color.rgb(150,150,0));
canvas.drawCircle(xx3, yy3, rr+25, mPaint);
canvas.drawText("3", xx3-10, yy3+10, fPaint);
mPaint.setColor(Color.rgb(50,230,100));
canvas.drawCircle(xx4, yy4, rr, mPaint);
canvas.drawText("4", xx4-10, yy4+10, fPaint);

// Repaints the caption and the green bar so the trail never hides them.
mPaint.setColor(Color.GRAY);
mPaint.setTextSize(40);
canvas.drawText("Level " + level_next, 30, 30, mPaint);
mPaint.setColor(Color.rgb(113,235,100));
canvas.drawRect(250, 400, 550, 480,  mPaint);

}



}
