/*
 * Runs a nine-circle connect-the-dots level: one finger must be dragged through circles 1 to 9 in
 * order, and circle 9 is the finish. The constructor paints a width-matched background, the
 * coloured circles, a level caption and a lime bar into a screen-sized bitmap. On every
 * ACTION_MOVE, checkLines first tests the bitmap pixel under the first finger against the expected
 * colour, then checkGestures draws the stroke segment and repaints the circles, and onDraw shows
 * the bitmap. Progress lives in the static nball, which advances one circle at a time. A loss, a
 * lift or the win exits the process after a vibration.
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

/**
 * A full-screen View that both renders the playfield and is hit-tested by reading its own pixels.
 */
public class Level49 extends View {

    /**
     * SharedPreferences keys: LEVEL_NEXT feeds the caption and LEVELS_ALL decides which save
     * routine runs on a win.
     */
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";

    public SharedPreferences mSettings;
    public static final String APP_PREFERENCES = "appdata";

    /**
     * Both fields are loaded in the constructor with a default of 0 and set to 49 on a first
     * clear.
     */
    private int level_next;
    private int levels_all;
    static int display_h_y;
    static int display_w_x;
    /**
     * The scale factor is zoom / 500, so the default of 500 draws the bitmap at 1:1.
     */
    float zoom = 500;
    /**
     * Index of the next circle to touch, from 1 to 9. Being static, it is shared by all Level49
     * instances and only the loss and lift paths reset it.
     */
    static int nball = 1;

    /**
     * Centres of circles 1 to 9 in bitmap pixels. The same pairs are used to paint, label and gray
     * out each circle.
     */
    int xx1 = 150;
    int yy1 = 100;

    int xx2 = 650;
    int yy2 = 120;

    int xx3 = 300;
    int yy3 = 240;

    int xx4 = 400;
    int yy4 = 100;

    int xx5 = 530;
    int yy5 = 310;


    int xx6 = 100;
    int yy6 = 370;

    int xx7 = 700;
    int yy7 = 300;

    int xx8 = 200;
    int yy8 = 280;

    int xx9 = 400;
    int yy9 = 300;

    /**
     * dPaint paints the gray visited marks, fPaint the white digits, and mPaint the circle fills
     * and the caption.
     */
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();

    Point lastTapPosition;
    long lastTapTime;

    /**
     * Pan offset in screen pixels: onDraw translates by it and every touch mapping subtracts it.
     */
    Point position = new Point(0, 0);
    /**
     * The playfield bitmap. Strokes and circles are painted into it, and checkLines reads its
     * pixels to decide what the finger is on.
     */
    Bitmap image;
    Paint paint = new Paint();
    Canvas canvas;
    Handler handler = new Handler();
    static float density;
    /**
     * Indexed like the MotionEvent's pointers: entry n is updated from getX(n)/getY(n).
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    Vibrator vibrator;

    /**
     * Gates the red cursor ring in onDraw; the shown code leaves it false.
     */
    boolean drawingMode = false;

    /**
     * Last finger position in screen pixels, taken from the first Finger on each move.
     */
    Point cursor = new Point(0, 0);

    public Level49(Context context, SharedPreferences mSettings, RelativeLayout relativeLayout) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;
        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density);
        // The bitmap has exactly the display's pixel size, so the circle coordinates are absolute
        // pixels. ARGB_8888 keeps the colours exact for the == tests.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // Width decides the background: up to 800, then 801–1024, then 1025–1280, then above 1281.
        // For example, a width of 800 takes the 800x480 image.
        if (display_w_x <= 800)
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        if ((display_w_x > 800) && (display_w_x < 1025))
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
        if ((display_w_x > 1024) && (display_w_x <= 1280))
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
        if (display_w_x > 1281)
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);

        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        levels_all = mSettings.getInt(LEVELS_ALL, 0);

        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // Fill colours here must match intColor_2 to intColor_10 in checkLines one for one: circle
        // k uses intColor_(k+1).
        mPaint.setColor(Color.rgb(230,0,0)); // Красный Ball_1
        canvas.drawCircle(xx1, yy1, 40, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30)); // Малиновый Ball_2
        canvas.drawCircle(xx2, yy2, 40, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0)); // Сатурн(Saturn) Ball_3
        canvas.drawCircle(xx3, yy3, 40, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100)); // Весенняя зелень(Spring green) Ball_4
        canvas.drawCircle(xx4, yy4, 40, mPaint);
        canvas.drawText("4", xx4-10, yy4 + 10, fPaint);

        // The colour of circle 5 is the one Level48 uses for its finish; here it is only the fifth
        // step.
        mPaint.setColor(Color.rgb(0, 190, 150)); // Ball_5
        canvas.drawCircle(xx5, yy5, 40, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 150, 0)); // Зеленый(Green)
        canvas.drawCircle(xx6, yy6, 40, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);


        mPaint.setColor(Color.rgb(0, 0, 230)); // Синий(Blue)
        canvas.drawCircle(xx7, yy7, 40, mPaint);
        canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

        mPaint.setColor(Color.rgb(100, 0, 190)); // Индиго(Indigo)
        canvas.drawCircle(xx8, yy8, 40, mPaint);
        canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 150)); // Темно-синий(Dark blue)
        canvas.drawCircle(xx9, yy9, 40, mPaint);
        canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        // Caption at baseline y = 30, showing the stored LEVEL_NEXT value.
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113, 235, 100)); // Lime
        // Lime bar from (250,400) to (550,480). Its colour is not one of the colours checkLines
        // tests.
        canvas.drawRect(250, 400, 550, 480, mPaint);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bitmap point (x, y) lands at (position.x + x*zoom/500, position.y + y*zoom/500) on
        // screen.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);
        canvas.drawBitmap(image, 0, 0, paint);
        if (drawingMode) {
            int old = paint.getColor();
            paint.setColor(Color.RED);
            // The transform is already applied, so the screen-space cursor is converted to bitmap
            // space to land under the finger.
            canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
                    (cursor.y - position.y) * 500 / zoom,
                    paint.getStrokeWidth() + 10, paint);
            paint.setColor(old);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pointer id of the finger that caused this event, stored in the new Finger.
        int id = event.getPointerId(event.getActionIndex());

        switch (event.getActionMasked()) {// начальная точка касания
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN empties the list and deliberately falls through, so the first finger
                // is added by the POINTER_DOWN branch.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                // Inserting at the action index keeps list positions aligned with pointer indices
                // when a second finger goes down.
                fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                for (int n = 0; n < fingers.size(); n++)
                    fingers.get(n).setNow((int) event.getX(n), (int) event.getY(n));
                // Hit test first, drawing second: this move's segment is not yet in the bitmap
                // when its pixel is read.
                checkLines();
                checkGestures();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the attempt. The static counter is reset so that a new
                // instance starts at circle 1.
                nball=1;
                vibrator.vibrate(30);
                System.exit(0);
        }
        return true;
    }

    /**
     * Converts the first finger to bitmap space with (screen - position) * 500 / zoom. At zoom
     * 1000 with no offset, a touch at screen x 600 would read bitmap x 300.
     */
    public void checkLines() { //Пересечение линий

        Finger f = fingers.get(0);
        float x1 = (f.Now.x - position.x) * 500 / zoom;
        float y1 = (f.Now.y - position.y) * 500 / zoom;
        int x = (int) x1;
        int y = (int) y1;
        // Skips touches outside the bitmap, since getPixel throws for such coordinates.
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight())
            return;
        int intColor_BgDrawCircle = image.getPixel(x, y);
        // Color.RED (255,0,0) differs from circle 1's (230,0,0); only intColor_0 and intColor_1
        // cause a loss.
        int intColor_0 = Color.RED;
        int intColor_1 = Color.BLACK;
        int intColor_2 = Color.rgb(230, 0, 0);
        int intColor_3 = Color.rgb(190, 0, 30);
        int intColor_4 = Color.rgb(150, 150, 0);
        int intColor_5 = Color.rgb(50, 230, 100);
        int intColor_6 = Color.rgb(0, 190, 150);
        int intColor_7 = Color.rgb(0, 150, 0);
        int intColor_8 = Color.rgb(0, 0, 230);
        int intColor_9 = Color.rgb(100, 0, 190);
        int intColor_10 = Color.rgb(0, 0, 150);

        if (fingers.size() > 0) { //отслеживаем количество пальцев на экране

            // Black is the trail colour, because paint never gets a colour of its own. Touching an
            // old stroke or pure red exits immediately.
            if ((intColor_BgDrawCircle == intColor_0) || (intColor_BgDrawCircle == intColor_1)) {

                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }

            // Gray discs are 45 px against 40 px circles. After the repaint in checkGestures only
            // a 5 px gray rim remains around the disc.
            int dRad = 45;
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, dRad, dPaint);
            // The chain advances nball by at most one per sample: each test needs the previous
            // number, and no two target colours are equal. For example, with nball 3, touching
            // circle 4 sets 4, but touching circle 6 changes nothing.
            if ((intColor_BgDrawCircle == intColor_2) && (nball == 1)) {
                nball = 2;
                canvas.drawCircle(xx2, yy2, dRad, dPaint);
            }
            if ((intColor_BgDrawCircle == intColor_3) && (nball == 2)) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, dRad, dPaint);
            }
            if ((intColor_BgDrawCircle == intColor_4) && (nball == 3)) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, dRad, dPaint);
            }
            if ((intColor_BgDrawCircle == intColor_5) && (nball == 4)) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, dRad, dPaint);
            }
            if ((intColor_BgDrawCircle == intColor_6) && (nball == 5)) {
                nball = 6;
                canvas.drawCircle(xx6, yy6, dRad, dPaint);
            }
            if ((intColor_BgDrawCircle == intColor_7) && (nball == 6)) {
                nball = 7;
                canvas.drawCircle(xx7, yy7, dRad, dPaint);
            }
            if ((intColor_BgDrawCircle == intColor_8) && (nball == 7)) {
                nball = 8;
                canvas.drawCircle(xx8, yy8, dRad, dPaint);
            }
            if ((intColor_BgDrawCircle == intColor_9) && (nball == 8)) {
                nball = 9;
                canvas.drawCircle(xx9, yy9, dRad, dPaint);
            }
            // Reaching circle 9 with nball at 9 completes the level.
            if ((intColor_BgDrawCircle == intColor_10) && (nball == 9)) {

                // The first clear (stored progress below 49) raises both fields to 49 and calls
                // Game49_60.save_all_next; a replay calls save_next.
                if (levels_all < 49) {
                    levels_all = 49;
                    level_next = 49;
                    Game49_60.save_all_next();
                } else
                    Game49_60.save_next();

                // A 100 ms buzz marks a win, against 10 ms for a loss and 30 ms for a lift.
                vibrator.vibrate(100);
                System.exit(0);
            }
        }
    }

    /**
     * Appends the trail segment between the Finger's Before and Now points, both mapped into
     * bitmap space, using the 5*density stroke.
     */
    public void checkGestures() {
        Finger f = fingers.get(0);
        float x1 = (f.Before.x - position.x) * 500 / zoom;
        float x2 = (f.Now.x - position.x) * 500 / zoom;
        float y1 = (f.Before.y - position.y) * 500 / zoom;
        float y2 = (f.Now.y - position.y) * 500 / zoom;
        canvas.drawLine(x1, y1, x2, y2, paint);
        // Shares the Finger's Now Point rather than copying it.
        cursor = f.Now;

        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // Repainting every circle after the stroke restores the exact fill colours under the
        // trail, so a circle crossed earlier still matches later.
        mPaint.setColor(Color.rgb(230,0,0)); // Красный Ball_1
        canvas.drawCircle(xx1, yy1, 40, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30)); // Малиновый Ball_2
        canvas.drawCircle(xx2, yy2, 40, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0)); // Сатурн(Saturn) Ball_3
        canvas.drawCircle(xx3, yy3, 40, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100)); // Весенняя зелень(Spring green) Ball_4
        canvas.drawCircle(xx4, yy4, 40, mPaint);
        canvas.drawText("4", xx4-10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 190, 150)); // Ball_5
        canvas.drawCircle(xx5, yy5, 40, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 150, 0)); // Зеленый(Green)
        canvas.drawCircle(xx6, yy6, 40, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);


        mPaint.setColor(Color.rgb(0, 0, 230)); // Синий(Blue)
        canvas.drawCircle(xx7, yy7, 40, mPaint);
        canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

        mPaint.setColor(Color.rgb(100, 0, 190)); // Индиго(Indigo)
        canvas.drawCircle(xx8, yy8, 40, mPaint);
        canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 150)); // Темно-синий(Dark blue)
        canvas.drawCircle(xx9, yy9, 40, mPaint);
        canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        // Caption and bar are redrawn on each move so that strokes passing over them are covered
        // again.
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113, 235, 100)); // Lime
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }
}
