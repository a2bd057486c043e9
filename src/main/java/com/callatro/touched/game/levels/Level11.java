/*
 * Runs a six-circle connect-the-dots level as a custom View, drawing into an off-screen bitmap
 * that onDraw shows scaled by zoom and shifted by position. On each ACTION_MOVE, checkLines reads
 * the bitmap pixel under the first finger to step the static nball counter from circle 1 to 6, and
 * then checkGestures draws the stroke and repaints circles, caption and bar over it. Lifting any
 * finger or landing on pure red or black vibrates and exits; reaching circle 6 saves progress
 * through Game1_12 before exiting.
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

public class Level11 extends View {

    /**
     * These statics are shared by all instances and are overwritten by each constructor; the width
     * chooses the background and both dimensions size the bitmap.
     */
    static int display_w_x;
    static int display_h_y;
    static float density;

    public static final String APP_PREFERENCES = "appdata";

    //	файл SharedPreferences
    public SharedPreferences mSettings;
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private int level_next;
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private int levels_all;

    /**
     * Next circle the finger must reach, 1 to 6; it is static, so it is shared across instances.
     */
    static int nball = 1;

    /**
     * Circle centres in bitmap pixels, read by the constructor, checkLines and checkGestures
     * alike.
     */
    int xx1 = 150; // Красный 1
    int yy1 = 100;

    int xx2 = 650; // 2
    int yy2 = 440;

    int xx3 = 80; // Желтый 3
    int yy3 = 400;

    int xx4 = 400; // Зеленый 4
    int yy4 = 240;

    int xx5 = 740; // Голубой 5
    int yy5 = 170;

    int xx6 = 200; // 6
    int yy6 = 370;

    Paint dPaint = new Paint();  //круги
    Paint fPaint = new Paint();  //текст в кругах
    Paint mPaint = new Paint();  //подсказка

    /**
     * No color is ever set on the pencil, so it stays Paint's default opaque black, the same value
     * as col_B in checkLines.
     */
    Paint paint = new Paint();  //карандаш

    /**
     * Scale in units of 500 (500 means 1:1); it is used as a divisor in several places, so it must
     * stay nonzero.
     */
    float zoom = 500;    //отдаление-приближение уровня
    Point position = new Point(0, 0);  //перемещение уровня

    boolean drawingMode = false;
    Point cursor = new Point(0, 0);

    Handler handler = new Handler();

    ArrayList<Finger> fingers = new ArrayList<>();
    /**
     * Everything drawn lands in this bitmap, and checkLines reads its pixels, so the colors in it
     * decide progress.
     */
    Bitmap image;
    Canvas canvas;

    Vibrator vibrator;

    Point lastTapPosition;
    long lastTapTime;



    public Level11(Context context, SharedPreferences mmSettings, RelativeLayout emitterLayout) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;
        setBackgroundColor(Color.GRAY);

        paint.setStrokeWidth(5 * density); //ширина кисти рисования

        //подложка
        image = Bitmap.createBitmap( display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);
        // The background depends on screen width: up to 800, 801 to 1024, 1025 to 1280, and above
        // 1281.
        if(display_w_x <= 800)canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0,0,paint);
        if(display_w_x > 800 && display_w_x <  1024+1)canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0,0,paint);
        if(display_w_x > 1024 && display_w_x <= 1280)canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0,0,paint);
        if(display_w_x > 1280+1)canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0,0,paint);

        //читаем файл SharedPreferences
        level_next = mmSettings.getInt(LEVEL_NEXT, 0);
        // Absent keys default to 0, so a first completion always finds levels_all below 11.
        levels_all = mmSettings.getInt(LEVELS_ALL, 0);

        //круги для линий
        int dRad = 40;

        int  color;


        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);

        mPaint.setAntiAlias(true);

        // The fill colors must equal the col_ constants in checkLines exactly; rgb(230, 0, 0) is
        // 0xFFE60000.
        color = Color.rgb(230, 0, 0);
        mPaint.setColor(color);
        canvas.drawCircle(xx1, yy1, dRad, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);


        color = Color.rgb(190, 0, 30);
        mPaint.setColor(color);
        canvas.drawCircle(xx2, yy2, dRad, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        color = Color.rgb(150, 150, 0);
        mPaint.setColor(color);
        canvas.drawCircle(xx3, yy3, dRad, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);


        color = Color.rgb(50, 230, 100);
        mPaint.setColor(color);
        // Circle 4 is larger, with radius 60, and checkLines covers it with radius 65 to match.
        canvas.drawCircle(xx4, yy4, dRad+20, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);


        color = Color.rgb(0, 190, 150);
        mPaint.setColor(color);
        canvas.drawCircle(xx5, yy5, dRad, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);


        color = Color.rgb(0, 150, 0);
        mPaint.setColor(color);
        canvas.drawCircle(xx6, yy6, dRad, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);

        // подсказка
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);

        // Стрелка
        mPaint.setColor(Color.rgb(113, 235, 100));
        // The bar's color matches no tested value, so touching it has no effect.
        canvas.drawRect(250, 400, 550, 480, mPaint);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Position is applied before scaling, so it stays in screen pixels.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);
        canvas.drawBitmap(image,0,0,paint);

        // The color is restored because the same Paint draws the black stroke.
        if (drawingMode) {
            //рисуем контур рисуемой линии (рисуем с учетом настроек приближения/отдаления, сдвига уровня).
            int colorWas = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, (paint.getStrokeWidth() + 10), paint);

            paint.setColor(colorWas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int fingerId = event.getPointerId(event.getActionIndex());

        int eventaction = event.getActionMasked();
        switch (eventaction) {
            case MotionEvent.ACTION_DOWN:
                // The missing break is deliberate: a new gesture clears the list, then adds its
                // first finger like any later one.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                // Insertion at the action index keeps list order aligned with pointer indices for
                // getX(i) in ACTION_MOVE.
                fingers.add(event.getActionIndex(), new Finger(fingerId, (int) event.getX(), (int) event.getY()));
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Any lifted finger fails the level and ends the process.
                nball = 1;
                vibrator.vibrate(30);

                System.exit(0);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < fingers.size(); i++) {
                    fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
                }

                // Pixel sampling happens before checkGestures draws this move's segment and
                // repaints the circles.
                checkLines();

                checkGestures();

                invalidate();

                break;
        }

        return true;
    }

    public void checkLines (){

        // Radius 45 hides the 40-radius circles fully; circle 4 is covered with 45 + 20 = 65
        // against its 60.
        int dRad = 45;
        Finger finger = fingers.get(0);


        // Converts screen to bitmap coordinates: with zoom 500 and position (100, 0), a touch at x
        // = 300 reads bitmap x = 200.
        float zX = (finger.Now.x-position.x)*500/zoom;
        float zY = (finger.Now.y-position.y)*500/zoom;
        int xxx = (int)zX;
        int yyy = (int)zY;


        // A point outside the bitmap skips every check for this event, because Bitmap.getPixel
        // throws there; a touch left of position.x, for example, gives a negative x.
        if (xxx < 0 || yyy < 0 || xxx >= image.getWidth() || yyy >= image.getHeight()) return;
        int color = image.getPixel(xxx, yyy);
        int col_R = 0xFFFF0000;     // red = -65536;
        int col_B = 0xFF000000;     // Black = -16777216;

        int col_1 = 0xFFE60000; // red  = -1703936;
        int col_2 = 0xFFBE001E; // -4325346;
        int col_3 = 0xFF969600; // yellow = -6908416;
        int col_4 = 0xFF32E664; // green = -13441436;
        int col_5 = 0xFF00BE96; // -16728426;
        int col_6 = 0xFF009600; // green = -16738816;

        if (fingers.size() > 0)
        {
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, dRad, dPaint);
            // At most one step advances per call, since one pixel matches only one color; touching
            // circle 5 while nball is 3 does nothing.
            if (color == col_1 && nball == 1) {
                nball = 2;
                canvas.drawCircle(xx2, yy2, dRad, dPaint);
            }
            if (color == col_2 && nball ==2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, dRad, dPaint);
            }

            if (color == col_3 && nball ==3) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, dRad+20, dPaint);
            }

            if (color == col_4 && nball ==4) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, dRad, dPaint);
            }


            if (color == col_5 && nball ==5) {
                nball = 6;
                canvas.drawCircle(xx6, yy6, dRad, dPaint);
            }

            // The level number 11 and Game1_12 are fixed here; levels_all below 11 raises both
            // fields and calls save_all_next, otherwise only save_next runs.
            if (color == col_6 && nball ==6) {

                if (levels_all < 11) {
                    levels_all = 11;
                    level_next = 11;
                    Game1_12.save_all_next();
                } else {
                    Game1_12.save_next();
                }



                vibrator.vibrate(100);
                System.exit(0);

            }


            // Opaque black, which includes earlier pencil strokes, or pure red resets nball and
            // exits.
            if(color == col_B || color == col_R){ nball = 1; vibrator.vibrate(10); System.exit(0); };
        }
    }

    /**
     * Draws the latest stroke segment in bitmap coordinates, then repaints circles, caption and
     * bar on top so their colors stay detectable.
     */
    public void checkGestures() {

        Finger finger = fingers.get(0);
        float startX = (finger.Before.x-position.x)*500/zoom;
        float startY = (finger.Before.y-position.y)*500/zoom;
        float stopX = (finger.Now.x-position.x)*500/zoom;
        float stopY = (finger.Now.y-position.y)*500/zoom;
        canvas.drawLine(startX, startY, stopX, stopY, paint);


        // cursor now shares the finger's Point object rather than copying it.
        cursor = finger.Now;

        //круги для линий
        int dRad = 40;

        int  color;


        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);

        mPaint.setAntiAlias(true);

        color = Color.rgb(230, 0, 0);
        mPaint.setColor(color);
        canvas.drawCircle(xx1, yy1, dRad, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);


        color = Color.rgb(190, 0, 30);
        mPaint.setColor(color);
        canvas.drawCircle(xx2, yy2, dRad, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        color = Color.rgb(150, 150, 0);
        mPaint.setColor(color);
        canvas.drawCircle(xx3, yy3, dRad, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);


        color = Color.rgb(50, 230, 100);
        mPaint.setColor(color);
        canvas.drawCircle(xx4, yy4, dRad+20, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);


        color = Color.rgb(0, 190, 150);
        mPaint.setColor(color);
        canvas.drawCircle(xx5, yy5, dRad, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);


        color = Color.rgb(0, 150, 0);
        mPaint.setColor(color);
        canvas.drawCircle(xx6, yy6, dRad, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);

        // подсказка
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);

        // Стрелка
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);




    } //checkGestures


}
