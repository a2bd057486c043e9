/*
 * Runs a level in which one finger must trace numbered circles 1 to 6 in order without lifting and
 * without touching opaque black or pure red pixels. The constructor renders the background,
 * circles and labels into a display-sized bitmap through the field canvas. On each move,
 * checkLines reads the bitmap pixel under the first finger and steps the static counter nball when
 * it matches the expected circle's fill. checkGestures then draws the trail and repaints the
 * circles, and invalidate makes onDraw copy the bitmap to the screen. Every ending, whether a
 * lift, a border hit or completion, vibrates and calls System.exit; completion first calls
 * Game97_108 to record progress.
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

public class Level100 extends View{

    public static final String APP_PREFERENCES = "appdata";
    public SharedPreferences mSettings;
    /**
     * Keys for the two integers read from the SharedPreferences given to the constructor.
     */
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private int level_next;
    private int levels_all;

    /**
     * Circle centres in bitmap pixels; circles 1 to 6 are drawn and hit-tested in that order, and
     * the same fields feed the drawing and the test.
     */
    int xx1 = 720,
            yy1 = 65,
            xx2 = 150,
            yy2 = 420,
            xx3 = 600,
            yy3 = 340,
            xx4 = 50,
            yy4 = 80,
            xx5 = 400,
            yy5 = 200,
            xx6 = 200,
            yy6 = 100,
            xx7 = 700,
            yy7 = 300,
            xx8 = 200,
            yy8 = 280,
            xx9 = 400,
            yy9 = 300;

    /**
     * Number of the next circle to touch, from 1 to 6; static, so it is shared by every Level100
     * instance and survives a new instance in the same process, which is why each exit path resets
     * it to 1.
     */
    static int nball = 1;

    Paint dPaint = new Paint();
    Paint fPaint = new Paint(); // закраска текста
    Paint mPaint = new Paint();
    Paint paint = new Paint();
    /**
     * 500 means no scaling; touch points are mapped by (p - position) * 500 / zoom, so at zoom 250
     * a touch at (300,100) reads bitmap pixel (600,200).
     */
    float zoom = 500;
    static float density;
    static int display_w_x,display_h_y;

    /**
     * Screen offset of the bitmap, added by translate in onDraw and subtracted in every touch
     * conversion.
     */
    Point position = new Point(0,0);

    boolean drawingMode = false;
    Point cursor = new Point(0,0);
    /**
     * Backs image, so drawing through it changes the pixels that checkLines later samples.
     */
    Canvas canvas;
    Vibrator vibrator;
    long lastTapTime;
    Point lastTapPosition;
    android.os.Handler handler = new android.os.Handler();
    /**
     * Fingers kept at their pointer index so the move loop can read getX(n) and getY(n) for entry
     * n.
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    Bitmap image;

    public Level100(Context context,final SharedPreferences mSettings,RelativeLayout l) {
        super(context);

        density = this.getResources().getDisplayMetrics().density;
        display_h_y = this.getResources().getDisplayMetrics().heightPixels;
        display_w_x = this.getResources().getDisplayMetrics().widthPixels;

        this.setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density);

        // Matches the display size so that bitmap pixels and touch pixels coincide at the default
        // zoom and position.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // The background is chosen by width; an 800-pixel display takes the 800x480 image and a
        // 1024-pixel one takes the 1024x768 image.
        if(display_w_x <= 800) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        if(display_w_x > 800 && display_w_x < 1025) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
        if(display_w_x > 1024 && display_w_x <= 1280) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
        if(display_w_x > 1281) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);

        // Both default to 0 when nothing has been saved under the keys.
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        levels_all = mSettings.getInt(LEVELS_ALL, 0);

        float dRad = 40;

        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);

        // рисуем пронумерованные круги с центрами в точках (xx, yy)
        mPaint.setAntiAlias(true);
        // Each rgb triple must match its pixelN constant in checkLines; for example, (190, 0, 30)
        // packs to 0xFFBE001E, which is pixel2.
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
        // (0, 150, 0) packs to 0xFF009600, which is pixel6, the colour that completes the level.
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dRad, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        // выводим номер уровня
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        // Drawn in Color.GRAY, which is not a checked colour, so sliding over the label has no
        // effect.
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113, 235, 100));
        // The bar's green is not a checked colour either, so touching it neither scores nor fails.
        canvas.drawRect(250, 400, 550, 480, mPaint);

        // Durations distinguish outcomes: 30 ms for a lift, 10 ms for a border hit and 100 ms for
        // completion.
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
            // Converted to bitmap coordinates because translate and scale have already been
            // applied to this canvas.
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
                // ACTION_DOWN deliberately has no break: it clears the list, then falls into the
                // pointer-down code, which inserts the first finger.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(event.getActionIndex(), new Finger(id, (int)event.getX(), (int)event.getY()));
                break;
            // если Pointer_Up или Last Pointer_Up
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the level at once, after the counter is reset and a short
            // vibration.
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
                // The pixel is read before this move's trail segment is drawn, so the new stroke
                // under the finger cannot register as a border in the same event.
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
        // Only the first finger is hit-tested and drawn; extra fingers only have their positions
        // stored.
        Finger f1 = fingers.get(0);
        // undo the zoom and position properties of the back buffer bitmap
        currentX = (f1.Now.x-position.x)*500/zoom;
        currentY = (f1.Now.y-position.y)*500/zoom;

        // определяем цвет под пальцем
        if ((int) currentX < 0 || (int) currentY < 0 || (int) currentX >= image.getWidth() || (int) currentY >= image.getHeight()) return;
        // The bounds check just above keeps the coordinates inside the bitmap; outside it the
        // method returns and nothing is tested.
        int color = image.getPixel((int) currentX, (int) currentY);

        // цвета границ и кругов
        int pixelRed  = 0xFFFF0000;
        // paint, used for the trail, keeps its default opaque black, equal to this value, so
        // crossing one's own earlier trail ends the level like a black border.
        int pixelDark  = 0xFF000000;
        // Comparison is exact, so anti-aliased edge pixels of a circle, blended with the
        // background, never match; the finger must reach the inner fill.
        int pixel1 = 0xFFE60000;
        int pixel2 = 0xFFBE001E;
        int pixel3 = 0xFF969600;
        int pixel4 = 0xFF32E664;
        int pixel5 = 0xFF00BE96;
        int pixel6 = 0xFF009600;

        if (fingers.size() > 0) {
            // The 45-pixel gray discs are wider than the 40-pixel fills that checkGestures
            // repaints right after, leaving a gray ring on circle 1 and on whichever circle has
            // just become the target.
            int dRad = 45;
            dPaint.setColor(Color.GRAY);
            // проверка пересечения на каждом из шаров
            canvas.drawCircle(xx1, yy1, dRad, dPaint);
            // Each step needs both the colour and the current counter; for example, with nball at
            // 4, touching circle 6 changes nothing, while touching circle 4 sets nball to 5.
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
                nball = 6;
                canvas.drawCircle(xx6, yy6, dRad, dPaint);
            }
            if (color == pixel6 && nball == 6) {
                // разблокировка нового уровня при необходимости
                if(levels_all < 100){
                    levels_all = 100;
                    level_next = 100;
                    Game97_108.save_all_next();
                }
                else {
                    Game97_108.save_next();
                }

                vibrator.vibrate(100);
                System.exit(0);
            }

            // при столкновении с границами
            if(color == pixelDark ||  color == pixelRed) { // 0xFFFF0000; - красный
                // A border or trail hit resets the counter so that any later run begins at circle
                // 1.
                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }
        }
    }

    /* ОТРИСОВКА ПРИ ПРОВЕДЕНИИ ГЕСТОВ */
    public void checkGestures() {
        Finger f1 = fingers.get(0);

        // Before and Now are converted with the same formula as in checkLines, so the trail is
        // drawn where the finger was sampled.
        float startX = (f1.Before.x - position.x) * 500 / zoom;
        float currentX = (f1.Now.x - position.x) * 500 / zoom;
        float startY = (f1.Before.y - position.y) * 500 / zoom;
        float currentY = (f1.Now.y - position.y) * 500 / zoom;

        // рисуем след пальца
        canvas.drawLine(startX, startY, currentX, currentY, paint);

        // cursor refers to the Finger's own Now object, not a copy.
        cursor = f1.Now;

        float dRad = 40;

        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);

        // рисуем пронумерованные круги с центрами в точках (xx, yy)
        mPaint.setAntiAlias(true);
        // Repainting all six circles on each move covers any trail that crossed them, so the fills
        // stay exact matches for the next pixel read.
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
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dRad, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        // выводим номер уровня
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }

}
