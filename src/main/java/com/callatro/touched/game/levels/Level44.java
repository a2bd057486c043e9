/*
 * Implements a touch level as a custom View in which the player drags one finger through nine
 * numbered circles in order without lifting it. The constructor paints a width-matched background,
 * the circles, a caption and a green bar into an offscreen bitmap, and onDraw copies that bitmap
 * to the screen. On each move event, checkLines first samples the bitmap pixel under the finger to
 * advance the shared step counter nball or to end the process. checkGestures then draws the new
 * stroke segment and repaints the circles over it. Lifting a finger, touching a failing pixel or
 * finishing all vibrate and then call System.exit.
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

public class Level44 extends View {


    /**
     * Centres, in bitmap pixels, of the circles numbered 1 to 9; the same pairs place the digits
     * and the gray discs that checkLines draws.
     */
    int xx1 = 150, yy1 = 100,
            xx2 = 650, yy2 = 120,
            xx3 = 300, yy3 = 240,
            xx4 = 400, yy4 = 100,
            xx5 = 530, yy5 = 310,
            xx6 = 100, yy6 = 370,
            xx7 = 700, yy7 = 300,
            xx8 = 200, yy8 = 280,
            xx9 = 400, yy9 = 300;

    /**
     * dPaint fills the gray cover discs, fPaint draws the white digits, mPaint fills the circles,
     * caption and bar, and paint draws the finger stroke in its default black.
     */
    Paint dPaint = new Paint(), fPaint = new Paint(), mPaint = new Paint(), paint = new Paint();

    /**
     * Zoom where 500 means scale 1. Together with position it maps a screen point to a bitmap
     * point as (screen - position) * 500 / zoom, so with zoom 1000 a touch at x 400 lands on
     * bitmap x 200.
     */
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
     * Step counter shared by every instance of this class: the number of the circle that must be
     * reached next, from 1 to 9, reset to 1 on failure or when a finger is lifted.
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
     * Tracked pointers in pointer-index order; only index 0 is sampled and drawn.
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();


    @SuppressWarnings("deprecation")
    public Level44(Context context, SharedPreferences settings_all, RelativeLayout rl) {
        super(context);

        // The display size in pixels sets the bitmap size and picks the background, and the stroke
        // width scales with density, e.g. 5 * 2.0 = 10 px.
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);

        paint.setStrokeWidth(5 * density);
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);


        // Picks the background by screen width: a width of 800 takes the first branch, 1024 the
        // second and 1080 the third.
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


        // Reads the next-level number for the caption and levels_all for the save at the end.
        level_next = settings_all.getInt(LEVEL_NEXT, 0);
        levels_all = settings_all.getInt(LEVELS_ALL, 0);


        // The circles are painted into the bitmap rather than in onDraw because checkLines reads
        // their colors back from that bitmap with getPixel.
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        final float dRadius = 40;

        mPaint.setAntiAlias(true);

        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dRadius, mPaint);
        // Offsets of -10 and +10 shift the 40 px digit from the circle centre toward the middle of
        // the circle.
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

        mPaint.setColor(Color.rgb(0, 0, 230));
        canvas.drawCircle(xx7, yy7, dRadius, mPaint);
        canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

        mPaint.setColor(Color.rgb(100, 0, 190));
        canvas.drawCircle(xx8, yy8, dRadius, mPaint);
        canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 150));
        canvas.drawCircle(xx9, yy9, dRadius, mPaint);
        canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);


        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        // The caption shows level_next as read from preferences, which is 0 when the key is
        // absent.
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250.0f, 400.0f, 550.0f, 480.0f, mPaint);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Uses the same translate and scale as the touch mapping, so a segment drawn into the
        // bitmap appears under the finger that produced it.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);

        canvas.drawBitmap(image, 0, 0, paint);

        if (drawingMode) {
            int paintColor = paint.getColor();
            paint.setColor(Color.RED);
            // The canvas is already scaled, so the cursor is converted from screen to bitmap
            // coordinates first; the radius is the stroke width plus 10.
            canvas.drawCircle(1 * (cursor.x - position.x) * 500 / zoom, 1 * (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
            paint.setColor(paintColor);
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int id = event.getPointerId(event.getActionIndex());

        switch (event.getActionMasked()) {

            // ACTION_DOWN falls through on purpose: a new gesture empties the list, and then its
            // first finger is added the same way as any extra finger.
            case MotionEvent.ACTION_DOWN:
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));
                break;

            // Each tracked finger is updated from pointer index n. checkLines must run before
            // checkGestures: if the new black segment were drawn first, the sample at the finger
            // would read it and end the level as a failure.
            case MotionEvent.ACTION_MOVE:
                for (int n = 0; n < fingers.size(); ++n) {
                    fingers.get(n).setNow((int) event.getX(n), (int) event.getY(n));
                }
                checkLines();
                checkGestures();
                invalidate();
                return true;

            // Lifting any finger, even one of several, resets the counter, vibrates for 30 ms and
            // exits the process.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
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

        // Maps the first finger's current screen point into bitmap coordinates; with zoom 500 and
        // position 0 the point is unchanged.
        fromX = 1 * (finger.Now.x - position.x) * 500 / zoom;
        fromY = 1 * (finger.Now.y - position.y) * 500 / zoom;

        int x, y;

        x = (int) fromX;
        y = (int) fromY;

        // getPixel throws IllegalArgumentException outside the bitmap, so a touch beyond its edges
        // is ignored for this event.
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
            return;
        }

        pix = image.getPixel(x, y);


        if (fingers.size() > 0) {

            dPaint.setColor(Color.GRAY);
            // A 45 px disc, 5 px wider than the circle radius of 40, covers circle 1 including its
            // anti-aliased edge. checkGestures repaints all circles later in the same move.
            final int dRad = 45;
            canvas.drawCircle(xx1, yy1, dRad, dPaint);

            // Each test needs both one fixed pixel value and the current step, and the tests are
            // not chained with else. One call has a single pix value and the constants differ, so
            // at most one step is taken per call, and touching a later circle early changes
            // nothing.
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
                nball = 7;
                canvas.drawCircle(xx7, yy7, dRad, dPaint);
            }

            if (pix == -16776986 && nball == 7)// 6-синий
            {
                nball = 8;
                canvas.drawCircle(xx8, yy8, dRad, dPaint);
            }

            if (pix == -10223426 && nball == 8)// 7-фиолетовый
            {
                nball = 9;
                canvas.drawCircle(xx9, yy9, dRad, dPaint);
            }

            if (pix == -16777066 && nball == 9)// 8-синий
            {

                // This branch is taken on the first win.
                if (levels_all < 44) {
                    // Reached whenever the stored levels_all is below 44; both fields are set to
                    // 44 before the static save_all_next call, otherwise save_next is called.
                    levels_all = 44;
                    level_next = 44;
                    Game37_48.save_all_next();
                } else {
                    Game37_48.save_next();
                }

                // The vibration lengths are 100 ms for success, 30 ms for a lifted finger and 10
                // ms for a failing pixel.
                vibrator.vibrate(100);
                System.exit(0);  //Выходим
            }

            // Touching black, such as the player's own earlier stroke, or pure red fails the
            // attempt and exits the process.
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

        // The segment runs from the finger's previous point to its current one in bitmap
        // coordinates and is drawn into the bitmap, so the trail stays between frames.
        fromX = 1 * (finger.Before.x - position.x) * 500 / zoom;
        toX = 1 * (finger.Now.x - position.x) * 500 / zoom;

        fromY = 1 * (finger.Before.y - position.y) * 500 / zoom;
        toY = 1 * (finger.Now.y - position.y) * 500 / zoom;

        canvas.drawLine(fromX, fromY, toX, toY, paint);
        cursor = finger.Now;


        // Repainting all nine circles, the digits, the caption and the bar after the line keeps
        // strokes from covering them, so the next sample inside a circle reads the circle's own
        // paint again.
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

        mPaint.setColor(Color.rgb(0, 0, 230));
        canvas.drawCircle(xx7, yy7, dRadius, mPaint);
        canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

        mPaint.setColor(Color.rgb(100, 0, 190));
        canvas.drawCircle(xx8, yy8, dRadius, mPaint);
        canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 150));
        canvas.drawCircle(xx9, yy9, dRadius, mPaint);
        canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);


        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250.0f, 400.0f, 550.0f, 480.0f, mPaint);
    }

}
