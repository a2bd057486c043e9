/*
 * Runs one trace-the-circles level as a custom View. The constructor paints a background, six
 * numbered coloured circles, a level label and a green bar into an off-screen bitmap, and onDraw
 * shows that bitmap under a pan and zoom transform. On each move event the tracked fingers are
 * updated, then checkLines reads the bitmap colour under the first finger to advance the static
 * nball counter through circles 1 to 6, and checkGestures draws the finger's newest segment and
 * repaints the circles over it. Reaching circle 6 in order saves progress through Game49_60 and
 * ends the process; touching black or red, or lifting any finger, resets nball and ends the
 * process.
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

public class Level55 extends View {

    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    public SharedPreferences mSettings;
    /**
     * The first six pairs are the centres of circles 1 to 6 in bitmap pixels; the same pairs are
     * used to draw each circle and to cover it in gray.
     */
    int xx1 = 700, yy1 = 130; // p1
    int xx2 = 370, yy2 = 300;// p2
    int xx3 = 200,yy3 = 50;// p3
    int xx4 = 730,yy4 = 410;// p4
    int xx5 = 70, yy5 = 200;// p5
    int xx6 = 570, yy6 = 70;// p6
    int xx7 = 700,yy7 = 300; // p7
    int xx8 = 200,yy8 = 280;// p8
    int xx9 = 400,yy9 = 300;// p9
    private int levels_all;
    private int level_next;
    /**
     * Static, so every Level55 instance in the process shares one counter; each loss path puts it
     * back to 1 before exiting.
     */
    static int nball = 1;//номер следующего кружка
    Paint dPaint = new Paint();//закраска пройденных кружков
    Paint fPaint = new Paint();//текст
    Paint mPaint = new Paint();//кружки и текст уровня



    Bitmap image; Canvas canvas;//для рисования и закраски объекта
    Paint paint = new Paint();
    /**
     * The drawn scale is zoom/500, so the default 500 shows the bitmap 1:1, and the touch mapping
     * divides by that same ratio.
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
     * Entries are inserted at the pointer's action index, so list position i is read back as
     * pointer index i on move events.
     */
    ArrayList<Finger> fingers = new ArrayList<>();


    public Level55(Context context, SharedPreferences settings2, RelativeLayout layout) {
        super(context);
        //плотность и размер экрана
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density);
        // The bitmap covers the full display; everything the level draws goes here, and checkLines
        // reads its pixels to decide what the finger is over.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        // The background is picked by display width: up to 800, 801 to 1024, 1025 to 1280, and
        // above 1281. A 1080-pixel-wide screen, for example, takes the 1280x800 image, drawn
        // unscaled at the origin.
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
	// Both values default to 0 when absent; level_next feeds the label, and levels_all is compared
	// against 55 when the level is won.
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
        // These fill colours must equal the pixel constants in checkLines for progress to
        // register; with anti-aliasing on, edge pixels are blended, so only interior pixels match
        // exactly.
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
        // The bar's colour is not one that checkLines tests, so a finger over it neither advances
        // nor loses.
        canvas.drawRect (250, 400, 550, 480, mPaint);

        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Translating and then scaling places bitmap pixel b at position + b*zoom/500 on screen;
        // checkLines and checkGestures apply the inverse to touch points.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom/500, zoom/500);
        canvas.drawBitmap(image, 0, 0, paint);
        if (drawingMode) {
            int oldColor = paint.getColor();
            paint.setColor(Color.RED);
            // The cursor is turned back into bitmap coordinates because the canvas is already
            // transformed. The ring goes on the view canvas, not the bitmap, so checkLines never
            // sees it.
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
            // No break: after the list is cleared, control falls into the next case so the first
            // finger is added the same way as later ones.
            case MotionEvent.ACTION_DOWN:
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN: {
                Finger f = new Finger(pointerId, (int)event.getX(), (int)event.getY());
                fingers.add(event.getActionIndex(), f);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting any finger counts as a loss: the counter resets, the device vibrates for
                // 30 ms and the process exits, so the break is never reached.
                nball = 1;
                vibrator.vibrate(30);
                //при проигрыше
                System.exit(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // Each finger's current point is refreshed from the pointer index matching its
                // list position before either check runs.
                for(int pi=0;pi<fingers.size();++pi) {
                    Finger f = fingers.get(pi);
                    f.setNow( (int)event.getX(pi), (int)event.getY(pi) );
                }

                // checkLines samples the pixel before checkGestures draws the new segment and
                // repaints the circles; invalidate then schedules onDraw to show the updated
                // bitmap.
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
        // The touch point is mapped from screen to bitmap pixels, e.g. zoom 250 with position
        // (0,0) turns a touch at (350,65) into (700,130), the centre of circle 1.
        float _x1 = ((finger.Now.x - position.x)*500 / zoom);
        float _y1 = ((finger.Now.y - position.y)*500 / zoom);
        int x = (int)_x1;
        int y = (int)_y1;
        // A finger outside the bitmap is ignored for this event: no progress, no loss.
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
            return;
        }

        // получаем цвет исходного изображения(int image) в точке x,y
        int temp = image.getPixel(x, y);
        // red equals Color.RED and black is opaque black; pixel1 to pixel6 are the ARGB forms of
        // the circle colours, e.g. rgb(230,0,0) becomes 0xFFE60000.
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
            // Circle 1 is covered with a radius-45 gray disc on every move; because checkGestures
            // then redraws it at radius 40, only a 5-pixel gray ring is left around it.
            canvas.drawCircle (xx1, yy1, dRad, dPaint);  //закрыть   
             // Each step needs both the matching colour and the current count, and a pixel equals
             // at most one constant, so one move advances at most one step; with nball at 2, a
             // finger over circle 3 changes nothing.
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
                // First completion raises levels_all to 55 and saves both values; a replay saves
                // only the next level.
                if (levels_all < 55) {
                levels_all = 55;
                level_next = 55;
                Game49_60.save_all_next();
            } else {
                Game49_60.save_next();
            }
            // The win vibration lasts 100 ms, longer than the 30 and 10 ms loss pulses, and exit
            // ends the process right after saving.
            vibrator.vibrate(100);
            System.exit(0);
            }
           // касание черного или красного
            else if (temp == black || temp == red){
                // задавеам количество = 1          

                nball = 1;

                // This branch hangs off the circle-6 test, so black or red ends the level whatever
                // nball is: the counter resets, a 10 ms vibration plays and the process exits.
                vibrator.vibrate(10);
                //при проигрыше 
                    System.exit(0);

            }

            }
    }
    public void checkGestures() {
        // Both ends of the finger's latest segment are mapped into bitmap pixels with the same
        // formula checkLines uses.
        Finger _finger = fingers.get(0);
        float _x1 = ((_finger.Before.x - position.x)*500 / zoom);
        float _x2 = ((_finger.Now.x - position.x)*500 / zoom);
        float _y1 = ((_finger.Before.y - position.y)*500 / zoom);
        float _y2 = ((_finger.Now.y - position.y)*500 / zoom);
        // The stroke width is 5*density, and the colour stays whatever paint holds, which no shown
        // line sets; a new Paint starts out black.
        canvas.drawLine( _x1, _y1, _x2, _y2, paint);
        // cursor now refers to the same Point object as the finger's current position, so onDraw
        // follows later updates to it.
        cursor = _finger.Now;
                //рисуем цвета нажатий
        float dRadius = 40;
        // The circles, label and bar are repainted after every segment so the trail never covers
        // them and only the outer ring of each gray cover survives.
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
        // The label shows level_next; a first win sets it to 55, but the process exits before the
        // label is drawn again.
        String sMyString = "Level " + level_next;
        canvas.drawText (sMyString, 30,30,mPaint);
        //на финише
         mPaint.setColor (Color.rgb (113, 235, 100));
        canvas.drawRect (250, 400, 550, 480, mPaint);
      
    }
}
