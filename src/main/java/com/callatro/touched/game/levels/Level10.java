/*
 * Runs one trace-the-circles level as a custom view: the finger must pass through numbered circles
 * 1 to 5 in order, without lifting and without touching opaque black or pure red pixels. The
 * constructor paints the background, circles and labels into an offscreen bitmap. Each move event
 * reads the pixel under the finger from that bitmap and advances the static counter nball when the
 * pixel matches the next circle's fill. It then draws the trail and repaints the circles, and
 * onDraw copies the bitmap to the screen. Lifting, hitting a border colour or finishing all
 * vibrate and then end the process with System.exit.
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

public class Level10 extends View{

    public static final String APP_PREFERENCES = "appdata";
    public SharedPreferences mSettings;
    /**
     * Preference keys; their values are read once, in the constructor, from the SharedPreferences
     * passed in.
     */
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private int level_next;
    private int levels_all;

    /**
     * Circle centres in bitmap pixels, listed in visiting order; the constructor, checkLines and
     * checkGestures all read these fields, so moving one moves both its drawing and its hit test.
     */
    int xx1 = 100,
            yy1 = 100,
            xx2 = 700,
            yy2 = 400,
            xx3 = 100,
            yy3 = 400,
            xx4 = 700,
            yy4 = 100,
            xx5 = 400,
            yy5 = 240;

    /**
     * Number of the circle the finger must reach next, from 1 to 5; static, so one value is shared
     * by every Level10 instance, and each exit path in the touch handling sets it back to 1 first.
     */
    static int nball = 1;

    Paint dPaint = new Paint();
    Paint fPaint = new Paint(); // закраска текста
    Paint mPaint = new Paint();
    Paint paint = new Paint();
    /**
     * Scale where 500 means 1:1; with zoom 500 and position (0,0) a touch at (420,250) maps to
     * bitmap pixel (420,250), while zoom 1000 would map it to (210,125).
     */
    float zoom = 500;
    static float density;
    static int display_w_x,display_h_y;

    /**
     * Screen offset of the bitmap, applied by translate in onDraw and subtracted from every touch
     * coordinate.
     */
    Point position = new Point(0,0);

    boolean drawingMode = false;
    Point cursor = new Point(0,0);
    /**
     * Draws into image rather than onto the screen, so every stroke and circle drawn through it
     * stays there across frames.
     */
    Canvas canvas;
    Vibrator vibrator;
    long lastTapTime;
    Point lastTapPosition;
    android.os.Handler handler = new android.os.Handler();
    /**
     * Fingers stored at their pointer index, so ACTION_MOVE can pair entry n with getX(n) and
     * getY(n).
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    Bitmap image;

    public Level10(Context context,final SharedPreferences mSettings,RelativeLayout l) {
        super(context);

        density = this.getResources().getDisplayMetrics().density;
        display_h_y = this.getResources().getDisplayMetrics().heightPixels;
        display_w_x = this.getResources().getDisplayMetrics().widthPixels;

        this.setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density);

        // Sized to the display, so at the default zoom and position bitmap pixels line up one to
        // one with touch coordinates.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // The background is picked by display width; for example, a 1080-pixel-wide display falls
        // in the 1025 to 1280 range and gets the 1280x800 image.
        if(display_w_x <= 800) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        if(display_w_x > 800 && display_w_x < 1025) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
        if(display_w_x > 1024 && display_w_x <= 1280) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
        if(display_w_x > 1281) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);

        // Both values default to 0 when the keys have never been saved.
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        levels_all = mSettings.getInt(LEVELS_ALL, 0);

        float dRad = 40;

        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);

        // рисуем пронумерованные круги с центрами в точках (xx, yy)
        mPaint.setAntiAlias(true);
        // Each fill must equal its pixelN constant in checkLines; for example, Color.rgb(230, 0,
        // 0) packs to 0xFFE60000, which is pixel1. Change both together, or the circle can never
        // be hit.
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dRad, mPaint);
        // The (-10, +10) offset places the baseline-anchored digit roughly in the middle of the
        // 40-pixel circle.
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRad, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dRad, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRad, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dRad, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        // выводим номер уровня
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113, 235, 100));
        // This green matches none of the checked colours, so passing over the bar neither advances
        // nor ends the level.
        canvas.drawRect(250, 400, 550, 480, mPaint);

        // Feedback length differs per outcome: 30 ms when a finger lifts, 10 ms on a border hit
        // and 100 ms on completion.
        vibrator =  (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE); // вибро
    }

    // Прорисовка буфера с учётом сдвига и zoom
    @Override
    protected void onDraw(Canvas canvas) {
        // set scroll position of back buffer bitmap
        canvas.translate(position.x, position.y);
        // zoom to fit back buffer in 500x500 dps square
        canvas.scale(zoom/500, zoom/500);
        // draw back buffer to screen
        canvas.drawBitmap(image, 0, 0, paint);

        if (drawingMode) {
            int old = paint.getColor();
            paint.setColor(Color.RED);
            // The canvas is already translated and scaled, so the cursor is converted to bitmap
            // coordinates before the marker is drawn.
            canvas.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom,
                    paint.getStrokeWidth()+10, paint);
            paint.setColor(old);
        }
    }

    // ОБРАБОТКА КАСАНИЙ
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int id = event.getPointerId(event.getActionIndex());
        switch(event.getActionMasked()) {
            // если Pointer_Down или First Pointer_Down
            case MotionEvent.ACTION_DOWN:
                // With no break, ACTION_DOWN clears any stale fingers and then falls through, so
                // the first finger is added by the pointer-down code.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(event.getActionIndex(), new Finger(id, (int)event.getX(), (int)event.getY()));
                break;
            // если Pointer_Up или Last Pointer_Up
            case MotionEvent.ACTION_UP:
            // Any finger lifting, not only the last one, resets the counter and exits.
            case MotionEvent.ACTION_POINTER_UP:
                // палец отпущен - сброс и выход
                nball = 1;
                vibrator.vibrate(30);
                System.exit(0);
                break;
            // Pointer Move
            case MotionEvent.ACTION_MOVE:
                for (int n=0; n<fingers.size(); n++) {
                    fingers.get(n).setNow((int)event.getX(n), (int)event.getY(n));
                }
                // checkLines samples the pixel before checkGestures draws this move's segment, so
                // the fresh stroke under the finger is not read back as a border in the same
                // event.
                checkLines();
                checkGestures();
                invalidate();   // вызывает message queue для onDraw()
                break;
        }
        return true;
    }

    /* ПРОВЕРКА НА прохождение линии */
    public void checkLines() {

        float currentX, currentY;
        // Only the first finger is hit-tested and drawn; other fingers only have their positions
        // updated.
        Finger f1 = fingers.get(0);
        // undo the zoom and position properties of the back buffer bitmap
        currentX = (f1.Now.x-position.x)*500/zoom;
        currentY = (f1.Now.y-position.y)*500/zoom;

        // определяем цвет под пальцем
        if ((int) currentX < 0 || (int) currentY < 0 || (int) currentX >= image.getWidth() || (int) currentY >= image.getHeight()) return;
        // The bounds check just above keeps getPixel inside the bitmap; off the bitmap the method
        // returns without any test.
        int color = image.getPixel((int) currentX, (int) currentY);

        // цвета границ и кругов
        int pixelRed  = 0xFFFF0000;
        // paint keeps its default opaque black, the same value as pixelDark, so the trail drawn in
        // checkGestures also counts as a border: moving back onto an earlier stroke ends the
        // level.
        int pixelDark  = 0xFF000000;
        // Matches are exact, and anti-aliased circle edges blend with the background, so a hit
        // registers only on the circle's inner fill pixels.
        int pixel1 = 0xFFE60000;
        int pixel2 = 0xFFBE001E;
        int pixel3 = 0xFF969600;
        int pixel4 = 0xFF32E664;
        int pixel5 = 0xFF00BE96;

        if (fingers.size() > 0) {
            // These gray discs are 5 pixels wider than the circles, and checkGestures repaints the
            // 40-pixel fills right after, leaving a gray ring around circle 1 on every move and
            // around each circle once it becomes the target.
            int dRad = 45;
            dPaint.setColor(Color.GRAY);
            // проверка пересечения на каждом из шаров
            canvas.drawCircle(xx1, yy1, dRad, dPaint);
            // A pixel equals at most one constant, so one move advances nball by at most one;
            // touching circle 3 while nball is 2 fails the counter test and changes nothing.
            if (color == pixel1 && nball == 1) {
                nball = 2;
                canvas.drawCircle(xx2, yy2, dRad, dPaint);
            }
            if (color == pixel2 && nball == 2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, dRad, dPaint);
            }
            if (color == pixel3 && nball == 3) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, dRad, dPaint);
            }
            if (color == pixel4 && nball == 4) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, dRad, dPaint);
            }
            if (color == pixel5 && nball == 5) {

                // разблокировка нового уровня при необходимости
                if(levels_all < 10){
                    levels_all = 10;
                    level_next = 10;
                    Game1_12.save_all_next();
                }
                else {
                    Game1_12.save_next();
                }

                vibrator.vibrate(100);
                System.exit(0);
            }

            // при столкновении с границами
            if(color == pixelDark ||  color == pixelRed) { // 0xFFFF0000; - красный
                // A border hit resets the counter so that any later run starts again at circle 1.
                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }
        }
    }

    /* ОТРИСОВКА ПРИ ПРОВЕДЕНИИ ГЕСТОВ */
    public void checkGestures() {
        Finger f1 = fingers.get(0);

        // Before and Now are converted with the same zoom and position formula as in checkLines,
        // so the segment lands where the finger was sampled.
        float startX = (f1.Before.x - position.x) * 500 / zoom;
        float currentX = (f1.Now.x - position.x) * 500 / zoom;
        float startY = (f1.Before.y - position.y) * 500 / zoom;
        float currentY = (f1.Now.y - position.y) * 500 / zoom;

        // рисуем след пальца
        canvas.drawLine(startX, startY, currentX, currentY, paint);

        // cursor is assigned the Finger's Now object itself, not a copy.
        cursor = f1.Now;

        float dRad = 40;

        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);

        // рисуем пронумерованные круги с центрами в точках (xx, yy)
        mPaint.setAntiAlias(true);
        // Circles and the label are repainted on every move, covering any trail that crossed them,
        // so each fill stays an exact colour match for checkLines.
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dRad, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRad, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dRad, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRad, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dRad, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        // выводим номер уровня
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }

}
