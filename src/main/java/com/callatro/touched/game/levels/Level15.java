/*
 * Runs a one-finger tracing puzzle. The player drags across an off-screen bitmap that holds the
 * background, the stroke and six numbered colored balls, and must pass over the balls in order.
 * The constructor paints the background and level label into the bitmap. On each ACTION_MOVE,
 * checkLines reads the pixel under the finger and advances the static nball counter, checkGestures
 * draws the new stroke segment and repaints the balls, and invalidate lets onDraw show the bitmap.
 * Lifting a finger, or touching black or red, restarts at ball 1 and exits the process, as does
 * finishing the level after it saves through Game13_24.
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

public class Level15 extends View {
    Bitmap image;
    Canvas canvas;

    /**
     * Centers of balls 1 to 6 in bitmap pixels. checkGestures paints each one at radius 40, and
     * checkLines grays it out at radius 45, so both methods must use the same pairs.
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


    /**
     * The ball the finger must reach next, from 1 to 6. It is static, so it outlives a view
     * instance, which is why every failure and finger lift sets it back to 1 before exiting.
     */
    static int nball = 1;

    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();
    Paint paint = new Paint();

    /**
     * Divided by 500 to give the scale, so 500 means 1:1. With position, a touch maps to bitmap
     * coordinates as (touch - position) * 500 / zoom: for example zoom 1000, position.x 100 and
     * touch x 300 give bitmap x 100.
     */
    float zoom = 500;
    Point position = new Point(0, 0);

    Handler handler = new Handler();
    Vibrator vibrator;

    long lastTapTime;
    Point lastTapPosition;
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);

    ArrayList<Finger> fingers = new ArrayList<Finger>();

    public static final String APP_PREFERENCES = "appdata";

    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";

    private int levels_all;
    private int level_next;

    public SharedPreferences mSettings;

    static int display_h_y;
    static int display_w_x;

    static float density;

    public Level15(Context context, SharedPreferences mSettings, RelativeLayout layout) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;


        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density);

        // Everything is painted into this bitmap, and checkLines reads colors back from it, so the
        // game state is decided by what has been drawn here.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // The background is picked by screen width: up to 800, 801 to 1024, 1025 to 1280, and
        // above 1281.
        if (display_w_x <= 800) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        }
        if (display_w_x > 800 && display_w_x < 1025) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
        }
        if (display_w_x > 1024 && display_w_x <= 1280) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
        }
        if (display_w_x > 1281) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
        }

        // Both counters fall back to 0 when the preferences hold no value.
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        levels_all = mSettings.getInt(LEVELS_ALL, 0);

         /////////////////////Button Level--///////////////////////////////////////////

        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Translating before scaling keeps position in screen pixels and enlarges the bitmap about
        // its own origin. The cursor circle undoes the same mapping so it lands under the finger.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);

        canvas.drawBitmap(image, 0, 0, paint);

        if (drawingMode) {
            int oldColor = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle((float) (cursor.x - position.x) * 500 / zoom, (float) (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
            paint.setColor(oldColor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int id = event.getPointerId(event.getActionIndex());

        switch (event.getActionMasked()) {

            // No break here on purpose: the first finger empties the list, then is added like any
            // later pointer at its action index, so list positions line up with the pointer
            // indices read in ACTION_MOVE.
            case MotionEvent.ACTION_DOWN:
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:

                fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));

                break;

            // checkLines samples the pixel before checkGestures draws the newest segment and
            // repaints the balls; invalidate then schedules onDraw.
            case MotionEvent.ACTION_MOVE:

                for (int i = 0; i < fingers.size(); i++) {
                    fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
                }

                checkLines();
                checkGestures();
                invalidate();
                break;

            // Lifting any finger ends the attempt: the sequence resets to ball 1, a 30 ms
            // vibration plays and the process exits.
            case MotionEvent.ACTION_UP:
                nball = 1;
                vibrator.vibrate(30);
                System.exit(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                nball = 1;
                vibrator.vibrate(30);
                System.exit(0);
                break;
        }
        return true;
    }

    /**
     * Progress depends on the single pixel under the first finger and needs exact color equality,
     * so anti-aliased ball edges, which blend with the background, do not match; only solid ball
     * interiors do.
     */
    public void checkLines() {
        int color;
        int color_R = Color.RED;
        int color_B = Color.BLACK;
        int a1 = Color.rgb(230, 0, 0);
        int a2 = Color.rgb(190, 0, 30);
        int a3 = Color.rgb(150, 150, 0);
        int a4 = Color.rgb(50, 230, 100);
        int a5 = Color.rgb(0, 190, 150);
        int a6 = Color.rgb(0, 150, 0);

        Finger finger = fingers.get(0);
        float x = (finger.Now.x - position.x) * 500 / zoom;
        float y = (finger.Now.y - position.y) * 500 / zoom;
        // Points outside the bitmap, such as negative values after translation, are ignored rather
        // than passed to getPixel.
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
            return;
        }
        color = image.getPixel((int) x, (int) y);

        if (fingers.size() > 0) {
            // Radius 45 is larger than the balls' 40, so after checkGestures repaints the balls, a
            // 5 pixel gray ring stays around ball 1 and around each ball just reached, wiping any
            // stroke there.
            int rad = 45;
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, rad, dPaint);

            // These checks are not else-if, but the six colors differ, so one sample advances
            // nball by at most one step. Touching ball 3 while nball is 1 changes nothing.
            if (color == a1 && nball == 1) {
                nball = 2;
                canvas.drawCircle(xx2, yy2, rad, dPaint);
            }
            if (color == a2 && nball == 2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, rad, dPaint);
            }
            if (color == a3 && nball == 3) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, rad, dPaint);
            }
            if (color == a4 && nball == 4) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, rad, dPaint);
            }
            if (color == a5 && nball == 5) {
                nball = 6;
                canvas.drawCircle(xx6, yy6, rad, dPaint);
            }
            // Reaching ball 6 finishes the level. Only a first clearance raises both counters to
            // 15 and calls save_all_next; a replay calls save_next. Then a 100 ms vibration plays
            // and the process exits.
            if (color == a6 && nball == 6) {
                if (levels_all < 15) {
                    levels_all = 15;
                    level_next = 15;
                    Game13_24.save_all_next();
                } else Game13_24.save_next();
                vibrator.vibrate(100);
                System.exit(0);
            }
            // paint's color is never set, so it keeps the Paint default of black. The drawn trail
            // therefore counts as black too, and any black or red pixel restarts at ball 1 and
            // exits.
            if (color == color_B || color == color_R) {
                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }
        }
    }

    /**
     * Draws the first finger's movement from Before to Now in bitmap coordinates with the 5 dp
     * stroke, then repaints every ball on top so the trail never hides them.
     */
    public void checkGestures() {
        Finger finger = fingers.get(0);
        float x1 = (finger.Before.x - position.x) * 500 / zoom;
        float x2 = (finger.Now.x - position.x) * 500 / zoom;
        float y1 = (finger.Before.y - position.y) * 500 / zoom;
        float y2 = (finger.Now.y - position.y) * 500 / zoom;
        canvas.drawLine(x1, y1, x2, y2, paint);

        cursor = finger.Now;

        /////////Рисование шаров и указателя, присвоение цвета/////////////////////

        int rad = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        // The text size matches the radius, and the -10 and +10 offsets roughly center a single
        // digit inside its ball.
        fPaint.setTextSize((float) rad);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, rad, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, rad, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, rad, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, rad, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, rad, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, rad, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        /////////////////////Button Level--///////////////////////////////////////////

        mPaint.setColor(Color.GRAY);
        // Repainting the label and bar on every move covers any stroke that crossed them.
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }

}
