/*
 * Plays a six-disc connect-the-dots level as a custom view whose art and finger trail share one
 * screen-sized bitmap. The constructor paints the background, discs 1 to 6 in fixed colors, the
 * level caption and a green bar. Each touch move updates the finger list, then checkLines samples
 * the pixel under the first finger and checkGestures paints the trail segment and redraws the
 * discs. Progress is the static nball, which must step through 1 to 6 in order. Finishing saves
 * progress through Game61_72, while a lifted finger or a trail or red pixel resets nball and exits
 * the process.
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

public class Level67 extends View {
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
     * Next disc the finger must reach, from 1 to 6. It is static, so all instances of this class
     * share it. Failure and lifting a finger put it back to 1.
     */
    static int nball=1;
    /**
     * Centers of discs 1 to 4 in bitmap coordinates; the next line holds discs 5 and 6. Both the
     * constructor and checkGestures draw from these values.
     */
    int xx1=720, yy1=65, xx2=150, yy2=420, xx3=600, yy3=340, xx4=50, yy4=80;
    int xx5=400, yy5=200, xx6=200, yy6=100;
    int xx7=700, yy7=300, xx8=200, yy8=280;
    int xx9=400, yy9=300;

    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();
    Paint paint = new Paint();
    Bitmap image;
    Canvas canvas;
    /**
     * Scale factor is zoom/500, so 500 draws the bitmap at its natural size.
     */
    float zoom = 500;
    Point position=new Point(0,0), lastTapPosition;
    long lastTapTime;
    boolean drawingMode = false;
    Point cursor = new Point(0,0);
    Handler handler = new Handler();
    /**
     * Fingers are stored by pointer index, so entry i lines up with event.getX(i) on a move.
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();

    public Level67(Context con, SharedPreferences mMSettings, RelativeLayout l) {
        super(con);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;
        setBackgroundColor(Color.GRAY);

        paint.setStrokeWidth(5*density);

        // Sized to the display, so with no scroll or zoom a screen touch maps to the same bitmap
        // pixel.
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

        // A stored value of 0 is used when the preference has not been written yet.
        level_next  = mMSettings.getInt(LEVEL_NEXT, 0);
        levels_all  = mMSettings.getInt(LEVELS_ALL, 0);

        // circle 1
        float dr = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(dr);
        mPaint.setAntiAlias(true); //smooth
        mPaint.setColor(Color.rgb(230, 0, 0));
        // All six discs use radius 40. Their colors are compared for exact equality in checkLines,
        // so changing one here requires the same change there and in checkGestures.
        canvas.drawCircle(xx1, yy1, dr, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        // circle 2
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dr, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        // circle 3
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dr, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        // circle 4
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dr, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);

        // circle 5
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dr, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);

        // circle 6
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dr, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);

        // level label
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(dr);
        canvas.drawText("Level "+ level_next,30,30, mPaint);

        //Done button
        mPaint.setColor(Color.rgb(113, 235, 100));
        // Painted in a color checkLines ignores, so the finger may cross it freely.
        canvas.drawRect(250, 400, 550, 480, mPaint);

        // Get instance of Vibrator from current Context
        vibrator = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Maps bitmap point b to screen point position + b*zoom/500, the reverse of checkLines'
        // conversion.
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
            // A second or later finger is inserted at its action index, which keeps the list in
            // pointer-index order.
            case MotionEvent.ACTION_POINTER_DOWN:
                Finger finger = new Finger(fingerId,(int)event.getX(), (int)event.getY());
                fingers.add(event.getActionIndex(), finger);
                break;
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN begins a fresh gesture, so earlier pointers are dropped first.
                fingers.clear();
                finger = new Finger(fingerId,(int)event.getX(), (int)event.getY());
                fingers.add(event.getActionIndex(), finger);
                break;
            // Any finger leaving the screen ends the attempt with a 30 ms buzz, nball back at 1,
            // and process exit.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                nball = 1;
                vibrator.vibrate(30);
                System.exit(0);
                break;
            // Every tracked finger's position is refreshed first. Sampling happens before drawing,
            // so checkLines reads the pixel before this step's line is painted under the finger.
            case MotionEvent.ACTION_MOVE:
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
     * Converts the first finger to bitmap coordinates, reads that pixel, and compares it with
     * exact colors. The due disc's color advances nball by one. Disc 6's color while nball is 6
     * finishes the level. Black (the default color of the trail paint) or pure red fails it. Other
     * colors, or a disc reached out of order, leave the state as it was.
     */
    public void checkLines() {
        Finger fFirst=fingers.get(0); //первый палец
        // Example: with position (0,0) and zoom 500, a finger at (720,65) reads bitmap pixel
        // (720,65), the middle of disc 1.
        int fng1a=(int) (((fFirst.Now.x - position.x)*500/zoom));
        int fng1b=(int) (((fFirst.Now.y - position.y)*500/zoom));
        int x=fng1a, y=fng1b;
        // Bitmap.getPixel throws for coordinates outside the bitmap, so off-bitmap points return
        // early.
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
        int cc = image.getPixel(x, y);//цвет канваса в точке пальца
        int Color_red =  Color.rgb(255, 0, 0);//цвет канваса метки
        int Color_black = Color.BLACK;
        int Color_1 =  Color.rgb(230, 0, 0);
        int Color_2 =  Color.rgb(190, 0, 30);
        int Color_3 =  Color.rgb(150, 150, 0);
        int Color_4 =  Color.rgb(50, 230, 100);
        int Color_5 =  Color.rgb(0, 190, 150);
        int Color_6 =  Color.rgb(0, 150, 0);

        if(fingers.size()>0){
            // Gray radius 45 is wider than the discs' 40, so a gray disc fully covers the colored
            // one.
            int dr1 = 45;
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, dr1, dPaint);
            // All tests compare one sampled color, so each call can advance nball by at most one
            // step; for instance, nball 4 plus a pixel of rgb(50,230,100) gives nball 5.
            if(cc == Color_1 && nball == 1){
                nball = 2;
                canvas.drawCircle(xx2, yy2, dr1, dPaint);
            }
            if(cc == Color_2 && nball == 2){
                nball = 3;
                canvas.drawCircle(xx3, yy3, dr1, dPaint);
            }
            if(cc == Color_3 && nball == 3){
                nball = 4;
                canvas.drawCircle(xx4, yy4, dr1, dPaint);
            }
            if(cc == Color_4 && nball == 4){
                nball = 5;
                canvas.drawCircle(xx5, yy5, dr1, dPaint);
            }
            if(cc == Color_5 && nball == 5){
                nball = 6;
                canvas.drawCircle(xx6, yy6, dr1, dPaint);
            }
            if(cc == Color_6 && nball == 6){
                // The first clear of the level lifts the unlocked count and next level to 67
                // through Game61_72; a repeat clear only saves the next level.
                if(levels_all < 67){
                    levels_all = 67;
                    level_next = 67;
                    Game61_72.save_all_next();
                }
                else{
                    Game61_72.save_next();
                }
                // A 100 ms buzz signals the win, then the process ends without resetting nball.
                vibrator.vibrate(100);
                System.exit(0);
            }
            // Failure gets the shortest buzz, 10 ms, after nball is reset.
            if(cc == Color_black || cc == Color_red){
                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }
        }
    }
    /**
     * Draws the first finger's movement from Before to Now as a black line of width 5*density in
     * bitmap coordinates. It then repaints all six discs, the caption and the bar, so the trail
     * only shows between them and the disc colors stay matchable.
     */
    public void checkGestures() {
        Finger finger=fingers.get(0);
        float x1=(finger.Before.x-position.x)*500/zoom;
        float x2=(finger.Now.x-position.x)*500/zoom;
        float y1=(finger.Before.y-position.y)*500/zoom;
        float y2=(finger.Now.y-position.y)*500/zoom;
        canvas.drawLine(x1,y1,x2,y2,paint);//рисуем линию
        // cursor now refers to the Finger's own Now point rather than a copy of it.
        cursor=finger.Now;

        // circle 1
        float dr = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(dr);
        mPaint.setAntiAlias(true); //smooth
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dr, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        // circle 2
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dr, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        // circle 3
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dr, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        // circle 4
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dr, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);

        // circle 5
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dr, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);

        // circle 6
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dr, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);

        // level label
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(dr);
        canvas.drawText("Level "+ level_next,30,30, mPaint);

        //Done button
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }
}
