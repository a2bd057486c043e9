/*
 * Runs another trace-the-circles level, built and played the same way as the previous file but
 * with circles at different positions. The constructor renders the background, six coloured
 * numbered circles, the level label and a green bar into a full-screen bitmap that onDraw displays
 * with pan and zoom. On each finger move, checkLines samples that bitmap under the first finger to
 * step the static nball counter from circle 1 to circle 6, and checkGestures draws the trail and
 * repaints the circles. Finishing circle 6 saves progress through Game49_60 and exits; touching
 * black or red, or lifting a finger, resets nball and exits.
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

public class Level56 extends View {

    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    public SharedPreferences mSettings;
    /**
     * Centres of circles 1 to 6 in bitmap pixels; circle 1 sits at (150,100) and circle 6 at
     * (100,370).
     */
    int xx1 = 150, yy1 = 100; // p1
    int xx2 = 650, yy2 = 120;// p2
    int xx3 = 300,yy3 = 240;// p3
    int xx4 = 400,yy4 = 100;// p4
    int xx5 = 530, yy5 = 310;// p5
    int xx6 = 100, yy6 = 370;// p6
    int xx7 = 700,yy7 = 300; // p7
    int xx8 = 200,yy8 = 280;// p8
    int xx9 = 400,yy9 = 300;// p9
    private int levels_all;
    private int level_next;
    /**
     * Static and therefore shared by every Level56 instance in the process; it is separate from
     * the counter of the previous level class.
     */
    static int nball = 1;//номер следующего кружка
    Paint dPaint = new Paint();//закраска пройденных кружков
    Paint fPaint = new Paint();//текст
    Paint mPaint = new Paint();//кружки и текст уровня



    Bitmap image; Canvas canvas;//для рисования и закраски объекта
    Paint paint = new Paint();
    /**
     * The scale applied in onDraw is zoom/500; at the default of 500 one bitmap pixel is one
     * screen pixel.
     */
    float zoom = 500;
    static float density;
    static int display_h_y;
    static int display_w_x;
    Point position = new Point(0,0), lastTapPosition;
    long lastTapTime;

    boolean drawingMode = false;
    Point cursor = new Point(0,0);
    Vibrator vibrator;
    Handler handler = new Handler();

    /**
     * Fingers are inserted at the pointer's action index so that list slot i lines up with pointer
     * index i during moves.
     */
    ArrayList<Finger> fingers = new ArrayList<>();


    public Level56(Context context, SharedPreferences settings2, RelativeLayout layout) {
        super(context);
        //плотность и размер экрана
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density);
        // All game drawing goes into this display-sized bitmap, and it is also where checkLines
        // reads colours from.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        // The background is chosen by screen width: 800 or less, 801 to 1024, 1025 to 1280, or
        // above 1281. A 1024-wide screen, for example, gets the 1024x768 image, drawn unscaled at
        // the origin.
        canvas = new Canvas(image);
   
    //заполняем задний фон
 
     if (display_w_x <= 800) {
     canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2),0,0,paint);
     	
    }
     	if (display_w_x > 800 && display_w_x < 1025) {
     canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2),0,0,paint);
      
    }
         if (display_w_x > 1024 && display_w_x <= 1280) {
     canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2),0,0,paint);
      
    }
         if (display_w_x > 1281) {
 canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2),0,0,paint);
   
    }
	// Missing keys read as 0; levels_all is checked against 56 on a win and level_next is printed
	// in the label.
	level_next = settings2.getInt("LEVEL_NEXT", 0);
	levels_all = settings2.getInt(LEVELS_ALL, 0);
        //устанавливаем цифры  для нажатий
        float dRadius = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(dRadius);
        mPaint.setAntiAlias(true);
        //p1 = красный;
        mPaint.setColor (Color.rgb (230, 0, 0));
        // The fill colours here must match the constants in checkLines exactly; anti-aliased edges
        // blend with the background, so only interior pixels count.
        canvas.drawCircle (xx1, yy1, dRadius, mPaint);
        canvas.drawText ("1", xx1-10, yy1+10, fPaint);
        //p2 = вишневый;
        mPaint.setColor (Color.rgb (190, 000, 30));
        canvas.drawCircle (xx2, yy2, dRadius, mPaint);
        canvas.drawText ("2", xx2-10, yy2+10, fPaint);
        //p3 = желтый;
        mPaint.setColor (Color.rgb (150, 150, 0));
        canvas.drawCircle (xx3, yy3, dRadius, mPaint);
        canvas.drawText ("3", xx3-10, yy3+10, fPaint);
        //p4 = зеленый;
        mPaint.setColor (Color.rgb (50, 230, 100));
        canvas.drawCircle (xx4, yy4, dRadius, mPaint);
        canvas.drawText ("4", xx4-10, yy4+10, fPaint);
        //p5 = голубой;
        mPaint.setColor (Color.rgb (0, 190, 150));
        canvas.drawCircle (xx5, yy5, dRadius, mPaint);
        canvas.drawText ("5", xx5-10, yy5+10, fPaint);
        //p6 = темно-зеленый;
        mPaint.setColor (Color.rgb (0, 150, 0));
        canvas.drawCircle (xx6, yy6, dRadius, mPaint);
        canvas.drawText ("6", xx6-10, yy6+10, fPaint);
        
  		 //на старте
        mPaint.setColor (Color.GRAY);
        mPaint.setTextSize(40);//размер шрифта
        String sMyString = "Level " + level_next;
        canvas.drawText (sMyString, 30,30,mPaint);
        //на финише
         mPaint.setColor (Color.rgb (113, 235, 100));
        // The green bar's colour is not among those tested, so it is neutral to touch.
        canvas.drawRect (250, 400, 550, 480, mPaint);

        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // After translate then scale, bitmap pixel b appears at position + b*zoom/500; the touch
        // handling undoes this mapping.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom/500, zoom/500);
        canvas.drawBitmap(image, 0, 0, paint);
        if (drawingMode) {
            int oldColor = paint.getColor();
            paint.setColor(Color.RED);
            // The cursor ring is drawn in bitmap coordinates on the view canvas only, so it never
            // reaches the bitmap that checkLines samples.
            canvas.drawCircle( (cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, paint.getStrokeWidth() + 10, paint);
            paint.setColor(oldColor);
        }
    }

    @Override
    //обрабатываем прикосновения
    public boolean onTouchEvent(MotionEvent event) {

        int pointerId = event.getPointerId(event.getActionIndex());
        int eventMasked = event.getActionMasked();
        switch (eventMasked) {
            // Falls through without break: the list is emptied, then the shared branch below adds
            // the first finger.
            case MotionEvent.ACTION_DOWN:
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN: {
                Finger f = new Finger(pointerId, (int)event.getX(), (int)event.getY());
                fingers.add(event.getActionIndex(), f);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // Raising any finger is a loss: the counter goes back to 1, a 30 ms vibration
                // plays and the process exits.
                nball = 1;
                vibrator.vibrate(30);
                //при проигрыше
                System.exit(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // Each tracked finger is updated from the pointer at the same index before the
                // checks use the first one.
                for(int pi=0;pi<fingers.size();++pi) {
                    Finger f = fingers.get(pi);
                    f.setNow( (int)event.getX(pi), (int)event.getY(pi) );
                }

                // Sampling happens before the new segment and circles are drawn, so the pixel read
                // reflects the bitmap as left by the previous move.
                checkLines();
                checkGestures();

                invalidate();
                return true;
            }
        }

        return true;
    }

    public void checkLines() {
        Finger finger = fingers.get(0);
        // Screen to bitmap mapping, e.g. zoom 1000 with position (50,20) turns a touch at
        // (350,220) into (150,100), the centre of circle 1.
        float _x1 = ((finger.Now.x - position.x)*500 / zoom);
        float _y1 = ((finger.Now.y - position.y)*500 / zoom);
        int x = (int)_x1;
        int y = (int)_y1;

        // получаем цвет исходного изображения(int image) в точке x,y
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
        int temp = image.getPixel(x, y);
        // red is Color.RED and black is opaque black; pixel1 to pixel6 are the circle colours in
        // ARGB form, e.g. rgb(190,0,30) is 0xFFBE001E.
        int red = 0xFFFF0000;         // красный кругляш
        int black = 0xFF000000;         // черный
        int pixel1 = 0xFFE60000; // кружок 1
        int pixel2 = 0xFFBE001E;         // кружок 2
        int pixel3 = 0xFF969600;         // кружок 3
        int pixel4 = 0xFF32E664;         // кружок 4
        int pixel5 = 0xFF00BE96;         // кружок 5
        int pixel6 = 0xFF009600; // кружок 6
        if (fingers.size()>0){
            int dRad = 45;
            dPaint.setColor(Color.GRAY);
            // A gray disc of radius 45 covers circle 1 on every move; the redraw at radius 40 in
            // checkGestures leaves a 5-pixel gray ring.
            canvas.drawCircle (xx1, yy1, dRad, dPaint);  //закрыть   
             // A step needs both the right colour and the expected count, and one pixel matches at
             // most one constant, so each event moves at most one step; at nball 3, a finger over
             // circle 5 does nothing.
             if (temp == pixel1 && nball == 1){
            	//рисуем кружок
                nball = 2;
                canvas.drawCircle (xx2, yy2, dRad, dPaint);
            }
            if (temp == pixel2 && nball ==2){
               nball = 3;
                canvas.drawCircle (xx3, yy3, dRad,dPaint);
            }
            if (temp == pixel3 && nball ==3){
                nball = 4;
                canvas.drawCircle (xx4, yy4, dRad, dPaint);
            }
            if (temp == pixel4 && nball ==4){
                nball = 5;
                canvas.drawCircle (xx5, yy5, dRad, dPaint);
            }
            if (temp == pixel5 && nball ==5){
                nball = 6;
                canvas.drawCircle (xx6, yy6, dRad, dPaint);
            }
            if (temp == pixel6 && nball ==6){
                // First completion raises levels_all to 56 and saves both; otherwise only the next
                // level is saved.
                if (levels_all < 56) {
                levels_all = 56;
                level_next = 56;
                Game49_60.save_all_next();
            } else {
                Game49_60.save_next();
            }
            // A 100 ms pulse marks the win before the process exits.
            vibrator.vibrate(100);
            System.exit(0);
            }
           // касание черного или красного
            else if (temp == black || temp == red){
                // задавеам количество = 1          

                nball = 1;

                // Because this branch belongs to the circle-6 test, black or red is a loss at any
                // count: reset, 10 ms vibration, exit.
                vibrator.vibrate(10);
                //при проигрыше 
                    System.exit(0);

            }

            }
    }
    public void checkGestures() {
        // The previous and current points of the first finger are converted into bitmap pixels for
        // the segment.
        Finger _finger = fingers.get(0);
        float _x1 = ((_finger.Before.x - position.x)*500 / zoom);
        float _x2 = ((_finger.Now.x - position.x)*500 / zoom);
        float _y1 = ((_finger.Before.y - position.y)*500 / zoom);
        float _y2 = ((_finger.Now.y - position.y)*500 / zoom);
        // Drawn at 5*density width with paint, whose colour no shown line sets; a fresh Paint is
        // black.
        canvas.drawLine( _x1, _y1, _x2, _y2, paint);
        // cursor shares the finger's current Point object rather than holding its own copy of the
        // values.
        cursor = _finger.Now;

        float dRadius = 40;
        // Repainting the circles, label and bar after each segment keeps them on top of the trail.
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(dRadius);
        mPaint.setAntiAlias(true);
        //p1 = красный;
        mPaint.setColor (Color.rgb (230, 0, 0));
        canvas.drawCircle (xx1, yy1, dRadius, mPaint);
        canvas.drawText ("1", xx1-10, yy1+10, fPaint);
        //p2 = вишневый;
        mPaint.setColor (Color.rgb (190, 000, 30));
        canvas.drawCircle (xx2, yy2, dRadius, mPaint);
        canvas.drawText ("2", xx2-10, yy2+10, fPaint);
        //p3 = желтый;
        mPaint.setColor (Color.rgb (150, 150, 0));
        canvas.drawCircle (xx3, yy3, dRadius, mPaint);
        canvas.drawText ("3", xx3-10, yy3+10, fPaint);
        //p4 = зеленый;
        mPaint.setColor (Color.rgb (50, 230, 100));
        canvas.drawCircle (xx4, yy4, dRadius, mPaint);
        canvas.drawText ("4", xx4-10, yy4+10, fPaint);
        //p5 = голубой;
        mPaint.setColor (Color.rgb (0, 190, 150));
        canvas.drawCircle (xx5, yy5, dRadius, mPaint);
        canvas.drawText ("5", xx5-10, yy5+10, fPaint);
        //p6 = темно-зеленый;
        mPaint.setColor (Color.rgb (0, 150, 0));
        canvas.drawCircle (xx6, yy6, dRadius, mPaint);
        canvas.drawText ("6", xx6-10, yy6+10, fPaint);
        //на старте
        mPaint.setColor (Color.GRAY);
        mPaint.setTextSize(40);//размер шрифта
        // level_next becomes 56 on a first win, but the process exits before this label is
        // repainted.
        String sMyString = "Level " + level_next;
        canvas.drawText (sMyString, 30,30,mPaint);
        //на финише
         mPaint.setColor (Color.rgb (113, 235, 100));
        canvas.drawRect (250, 400, 550, 480, mPaint);
      
    }
}
