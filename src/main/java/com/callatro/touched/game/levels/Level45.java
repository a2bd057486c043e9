/*
 * Runs a six-circle variant of the same touch level: one finger must pass through the numbered
 * circles in order, and they are drawn into an offscreen bitmap that onDraw shows through the zoom
 * and position mapping. On each move, checkLines samples the bitmap under the first finger to
 * advance the class-wide counter nball or to end the process. checkGestures then draws the new
 * stroke segment and repaints the circles over it. Reaching circle 6 records progress through
 * Game37_48 and exits; lifting a finger or touching black or red resets nball and exits.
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

public class Level45 extends View {


    /**
     * Circle centres in bitmap pixels; xx1..xx6 and yy1..yy6 place the painted circles, their
     * digits and the gray discs from checkLines.
     */
    int xx1 = 720, yy1 = 65,
            xx2 = 150, yy2 = 420,
            xx3 = 600, yy3 = 340,
            xx4 = 50, yy4 = 80,
            xx5 = 400, yy5 = 200,
            xx6 = 200, yy6 = 100,
            xx7 = 700, yy7 = 300,
            xx8 = 200, yy8 = 280,
            xx9 = 400, yy9 = 300;

    /**
     * paint draws the finger stroke in its default black, which checkLines treats as a failing
     * pixel; the other three fill the discs, digits, circles, caption and bar.
     */
    Paint dPaint = new Paint(), fPaint = new Paint(), mPaint = new Paint(), paint = new Paint();

    float zoom = 500;
    Point position = new Point(0, 0);

    boolean drawingMode = false;
    Point cursor = new Point(0, 0);

    Point lastTapPosition;
    long lastTapTime;

    Handler handler = new Handler();

    Bitmap image;
    Canvas canvas;

    /**
     * Step counter shared by all instances of this class; it holds the next circle to reach, from
     * 1 to 6 here, and returns to 1 on failure or lift.
     */
    static int nball = 1;
    static float density;
    static int display_w_x;
    static int display_h_y;

    public SharedPreferences mSettings;
    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVELS_ALL = "LEVELS_ALL";//текущий уровень
    private static final String LEVEL_NEXT = "LEVEL_NEXT";//следущий уровень
    private int levels_all;
    private int level_next;


    Vibrator vibrator;

    /**
     * Pointers in pointer-index order; only the first entry is judged and drawn.
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();


    @SuppressWarnings("deprecation")
    public Level45(Context context, SharedPreferences settings_all, RelativeLayout rl) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);

        // The stroke width scales with density, e.g. 5 * 3.0 = 15 px; the bitmap matches the
        // display size in pixels.
        paint.setStrokeWidth(5 * density);
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);


        // Width decides the background: 800 takes the first branch, 960 the second and 1280 the
        // third.
        if (display_w_x <= 800) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_level_800x480_2), 0, 0, paint);
        }

        if (display_w_x > 800 && display_w_x < 1025) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_level_1024x768_2), 0, 0, paint);
        }

        if (display_w_x > 1024 && display_w_x <= 1280) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_level_1280x800_2), 0, 0, paint);
        }

        if (display_w_x > 1281) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_level_more_1280_2), 0, 0, paint);
        }


        // The next-level number and levels_all are read.
        level_next = settings_all.getInt(LEVEL_NEXT, 0);
        levels_all = settings_all.getInt(LEVELS_ALL, 0);


        // Circles go into the bitmap itself because checkLines compares getPixel results from it.
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        final float dRadius = 40;

        mPaint.setAntiAlias(true);

        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dRadius, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dRadius, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dRadius, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dRadius, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);


        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        // The caption uses level_next from preferences, which is 0 if the key is absent.
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250.0f, 400.0f, 550.0f, 480.0f, mPaint);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Same mapping as touches use, so strokes appear under the finger.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);

        canvas.drawBitmap(image, 0, 0, paint);

        if (drawingMode) {
            int paintColor = paint.getColor();
            paint.setColor(Color.RED);
            // The cursor is converted to bitmap coordinates because the canvas is already scaled.
            canvas.drawCircle(1 * (cursor.x - position.x) * 500 / zoom, 1 * (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
            paint.setColor(paintColor);
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int id = event.getPointerId(event.getActionIndex());

        switch (event.getActionMasked()) {

            // Falls through: a fresh gesture clears the list and then adds its first finger.
            case MotionEvent.ACTION_DOWN:
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));
                break;

            // Sampling in checkLines has to happen before checkGestures draws the new black
            // segment at the finger, which would otherwise be read back as a failure.
            case MotionEvent.ACTION_MOVE:
                for (int n = 0; n < fingers.size(); ++n) {
                    fingers.get(n).setNow((int) event.getX(n), (int) event.getY(n));
                }
                checkLines();
                checkGestures();
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any lifted finger restarts the sequence and exits after a 30 ms pulse.
                nball = 1;

                vibrator.vibrate(30);
                System.exit(0);  //Выходим
                break;
        }
        return true;
    }


    public void checkLines() {

        Finger finger = fingers.get(0);

        int pix;

        float fromX, fromY;

        // With zoom 500 and position 0, the bitmap point equals the screen point.
        fromX = 1 * (finger.Now.x - position.x) * 500 / zoom;
        fromY = 1 * (finger.Now.y - position.y) * 500 / zoom;

        int x, y;

        x = (int) fromX;
        y = (int) fromY;

        // Points outside the bitmap are not sampled.
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
            return;
        }
        pix = image.getPixel(x, y);


        if (fingers.size() > 0) {

            dPaint.setColor(Color.GRAY);
            final int dRad = 45;
            // The 45 px disc is larger than the 40 px circle, so it also covers circle 1's
            // anti-aliased rim; checkGestures repaints the circles right after.
            canvas.drawCircle(xx1, yy1, dRad, dPaint);

            // Step and pixel must both match, and one pix value per call means at most one
            // advance, so the circles must be touched in order.
            if (pix == -1703936 && nball == 1)// 0-розово красный
            {
                nball = 2;
                canvas.drawCircle(xx2, yy2, dRad, dPaint);
            }

            if (pix == -4325346 && nball == 2)// 1-красный
            {
                nball = 3;
                canvas.drawCircle(xx3, yy3, dRad, dPaint);
            }

            if (pix == -6908416 && nball == 3)// 2-коричневый
            {
                nball = 4;
                canvas.drawCircle(xx4, yy4, dRad, dPaint);
            }

            if (pix == -13441436 && nball == 4)// 3-зеленый
            {
                nball = 5;
                canvas.drawCircle(xx5, yy5, dRad, dPaint);
            }

            if (pix == -16728426 && nball == 5)// 4-болотный
            {
                nball = 6;
                canvas.drawCircle(xx6, yy6, dRad, dPaint);
            }

            if (pix == -16738816 && nball == 6)// 5-зеленый
            {
                // The sixth test ends the level: stored progress below 45 is raised to 45 with
                // save_all_next, otherwise save_next runs; a 100 ms pulse follows.
                if (levels_all < 45) {
                    levels_all = 45;
                    level_next = 45;
                    Game37_48.save_all_next();
                } else {
                    Game37_48.save_next();
                }

                vibrator.vibrate(100);
                System.exit(0);  //Выходим
            }

            // Black, including the player's own trail, or pure red resets the counter and exits.
            if (pix == Color.BLACK || pix == Color.RED) {
                nball = 1;

                vibrator.vibrate(10);
                System.exit(0);  //Выходим

            }

        }
    }


    @SuppressWarnings("deprecation")
    public void checkGestures() {

        Finger finger = fingers.get(0);

        float fromX, toX;
        float fromY, toY;

        // Previous-to-current segment in bitmap coordinates, kept in the bitmap as a trail.
        fromX = 1 * (finger.Before.x - position.x) * 500 / zoom;
        toX = 1 * (finger.Now.x - position.x) * 500 / zoom;

        fromY = 1 * (finger.Before.y - position.y) * 500 / zoom;
        toY = 1 * (finger.Now.y - position.y) * 500 / zoom;

        canvas.drawLine(fromX, fromY, toX, toY, paint);
        cursor = finger.Now;


        // Repainting the circles and labels over the new line means a later sample inside a circle
        // reads its own paint, not the stroke.
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        final float dRadius = 40;

        mPaint.setAntiAlias(true);

        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dRadius, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dRadius, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dRadius, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dRadius, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250.0f, 400.0f, 550.0f, 480.0f, mPaint);
    }

}
