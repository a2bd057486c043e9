/*
 * Runs one connect-the-dots level as a custom View. The constructor paints a background, nine
 * numbered coloured circles, a level label and a green bar into an off-screen bitmap, and onDraw
 * copies that bitmap to the screen under the pan and zoom held in position and zoom. On each
 * ACTION_MOVE the tracked fingers are updated. checkLines then reads the bitmap pixel under the
 * first finger to step nball through the circles in order or end the level. checkGestures next
 * draws the finger's newest segment and repaints the circles over it, and invalidate schedules a
 * redraw. Lifting any finger ends the process, as does finishing circle 9 or touching a black or
 * pure red pixel.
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

public class Level53 extends View {

    /**
     * Circle centres in bitmap coordinates. The constructor, checkLines and checkGestures all read
     * them, so a circle moved here is drawn, erased and hit-tested at the new place.
     */
    int xx1 = 150;
    int yy1 = 100; // первый шарик
    int xx2 = 650;
    int yy2 = 120; // второй шарик
    int xx3 = 300;
    int yy3 = 240; // третий шарик
    int xx4 = 400;
    int yy4 = 100; // 4 шарик
    int xx5 = 530;
    int yy5 = 310; // 5 шарик
    int xx6 = 100;
    int yy6 = 370; // 6 шарик
    int xx7 = 700;
    int yy7 = 300; // 7 шарик
    int xx8 = 200;
    int yy8 = 280; // 8 шарик
    int xx9 = 400;
    int yy9 = 300; // 9 шарик
    static int display_w_x;
    static int display_h_y;

    /**
     * Display density factor; in this class it only scales the trail's stroke width.
     */
    static float density;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();

    /**
     * Off-screen picture of the whole level, including every stroke drawn so far. checkLines reads
     * pixel colours from it, so whatever is painted here is also the game state.
     */
    Bitmap image;
    /**
     * Canvas bound to image. All game drawing goes through it, not through the canvas handed to
     * onDraw.
     */
    Canvas canvas;
    Paint mPaint = new Paint();

    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private int level_next;
    private int levels_all;
    /**
     * Number of the circle the player must touch next, from 1 to 9. It is static, so every Level53
     * instance in the process shares it.
     */
    static int nball = 1;

    /**
     * Trail paint. Its colour is never set, so it keeps the Paint default of black, which
     * checkLines treats as a fail colour.
     */
    Paint paint = new Paint();

    /**
     * A zoom of 500 means scale 1: onDraw scales by zoom / 500 and the touch mapping multiplies by
     * 500 / zoom, so the two must stay in step.
     */
    float zoom = 500;
    Point position = new Point(0, 0);
    Point lastTapPosition;
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);
    long lastTapTime;
    Handler handler = new Handler();
    /**
     * Tracked pointers, kept in action-index order; only index 0 drives the game.
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();

    Vibrator vibrator;

    public static final String APP_PREFERENCES = "appdata";
    public SharedPreferences mSettings;

    @SuppressWarnings("deprecation")
    public Level53(Context context, SharedPreferences sPref,
            RelativeLayout relatview) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels; // высота
        // экрана

        display_w_x = getResources().getDisplayMetrics().widthPixels; // ширина

        setBackgroundColor(Color.GRAY); // цвет фона

        // Stroke width is 5 dp, so 10 px at density 2; the cursor marker's radius is derived from
        // it.
        paint.setStrokeWidth(5f * density);
        // создаем картинку

        image = Bitmap.createBitmap(display_w_x, display_h_y,
                Bitmap.Config.ARGB_8888);
        // The bitmap is the full screen size, so at zoom 500 and position (0, 0) a touch on screen
        // lands on the pixel with the same coordinates.
        canvas = new Canvas(image);

        // The screen width picks which background resource is drawn, unscaled, at the bitmap's
        // top-left corner.
        if (display_w_x <= 800) {
            canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg_level_800x480_2), 0, 0, paint);
        }
        if (display_w_x > 800 && display_w_x < 1025) {
            canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg_level_1024x768_2), 0, 0, paint);
        }
        if (display_w_x > 1024 && display_w_x <= 1280) {
            canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg_level_1280x800_2), 0, 0, paint);
        }
        if (display_w_x > 1281) {
            canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg_level_more_1280_2), 0, 0, paint);
        }

        // Read with a default of 0, so the "Level" label shows 0 when nothing is stored yet.
        level_next = sPref.getInt(LEVEL_NEXT, 0);
        levels_all = sPref.getInt(LEVELS_ALL, 0);

        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40.0f);

        mPaint.setAntiAlias(true);
        // Circles have radius 40, and each digit is offset by (-10, +10) so it sits roughly over
        // the centre.
        int radius = 40;

        // A circle's fill colour is its identity. checkLines compares the pixel under the finger
        // with these exact values, so a colour changed here must also change in checkLines and
        // checkGestures.
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, radius, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, radius, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, radius, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, radius, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, radius, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, radius, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 230));
        canvas.drawCircle(xx7, yy7, radius, mPaint);
        canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

        mPaint.setColor(Color.rgb(100, 0, 190));
        canvas.drawCircle(xx8, yy8, radius, mPaint);
        canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 150));
        canvas.drawCircle(xx9, yy9, radius, mPaint);
        canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

        // The label and the green bar are painted after the circles, so they cover them where they
        // overlap.
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40.0f);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);

        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pan first, then scale, so the bitmap origin lands at position and each bitmap pixel
        // covers zoom / 500 screen pixels.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);
        canvas.drawBitmap(image, 0, 0, paint);

        // The cursor position is mapped back into bitmap units because the canvas is already
        // transformed. The old stroke colour is restored afterwards so the trail stays black.
        if (drawingMode) {
            int last_color = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y
                    - position.y) * 500 / zoom, paint.getStrokeWidth() + 10,
                    paint);
            paint.setColor(last_color);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int id = event.getPointerId(event.getActionIndex());
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_POINTER_DOWN) {
            // A new gesture starts with an empty list. An extra finger is inserted at its action
            // index, so list order follows pointer index.
            if (action == MotionEvent.ACTION_DOWN) fingers.clear();
            fingers.add(event.getActionIndex(), new Finger(id,
                    (int) event.getX(), (int) event.getY()));
        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_POINTER_UP) {
            // Lifting any finger resets progress, vibrates for 30 ms and ends the whole process.
            nball = 1;
            vibrator.vibrate(30);
            System.exit(0);

        } else if (action == MotionEvent.ACTION_MOVE) {
            // Each position is read by using the list index as the pointer index, which depends on
            // the order kept by the down branch.
            for (int i = 0; i < fingers.size(); ++i) {
                fingers.get(i)
                        .setNow((int) event.getX(i), (int) event.getY(i));

            }

            // checkLines runs before checkGestures, so the pixel is sampled before the newest
            // segment is painted over it.
            checkLines();
            checkGestures();

            invalidate();
            return true;
        }
        return true;

    }

    public void checkLines() {
        Finger finger = fingers.get(0);
        // Undoes the pan and zoom to map the screen point into bitmap pixels. For example, x 300
        // with position.x 100 and zoom 1000 gives (300 - 100) * 500 / 1000 = 100.
        float xx = (finger.Now.x - position.x) * 500 / zoom;
        float yy = (finger.Now.y - position.y) * 500 / zoom;
        int xx_now = (int) xx;
        int yy_now = (int) yy;
        // getPixel throws if the mapped point falls outside the bitmap, for example when a drag
        // leaves the view, so such a point is not sampled.
        if (xx_now < 0 || yy_now < 0 || xx_now >= image.getWidth()
                || yy_now >= image.getHeight()) {
            return;
        }
        int color_now = image.getPixel(xx_now, yy_now);
        // Touching either of these colours ends the run; black is the trail's own colour.
        int color_red = Color.RED; // color MASK
        int color_black = Color.BLACK; // color MASK
        // Target colours for circles 1 to 9, in order. The match is exact, so anti-aliased circle
        // edges and the white digits do not count as hits.
        int color_yell = Color.rgb(230, 0, 0);
        int color_blu = Color.rgb(190, 0, 30);
        int color_red_dark = Color.rgb(150, 150, 0);
        int color_green = Color.rgb(50, 230, 100);
        int color_blu_dark = Color.rgb(0, 190, 150);
        int color_green_dark = Color.rgb(0, 150, 0);
        int color_blu1 = Color.rgb(0, 0, 230);
        int color_blu2 = Color.rgb(100, 0, 190);
        int color_blu3 = Color.rgb(0, 0, 150);

        int radius = 45;
        if (fingers.size() > 0) {

            // Восстановление кругов ************************
            dPaint.setColor(Color.GRAY);
            // A gray disc of radius 45 covers circle 1 on every move, and covers the next circle
            // when the player advances. checkGestures then repaints the radius-40 circles, which
            // leaves a 5-pixel gray band that wipes out trail strokes at the circle edge.
            canvas.drawCircle(xx1, yy1, radius, dPaint);

            // Прохождение по кругам *************************

            if (color_now == color_yell && nball == 1) {
                // A step needs both the expected colour and the expected nball, so circles touched
                // out of order are ignored. The colours all differ, so one call advances at most
                // one step.
                nball = 2;
                canvas.drawCircle(xx2, yy2, radius, dPaint);
            }
            if (color_now == color_blu && nball == 2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, radius, dPaint);
            }

            if (color_now == color_red_dark && nball == 3) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, radius, dPaint);

            }
            if (color_now == color_green && nball == 4) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, radius, dPaint);

            }
            if (color_now == color_blu_dark && nball == 5) {
                nball = 6;
                canvas.drawCircle(xx6, yy6, radius, dPaint);

            }

            if (color_now == color_green_dark && nball == 6) {
                nball = 7;
                canvas.drawCircle(xx7, yy7, radius, dPaint);

            }

            if (color_now == color_blu1 && nball == 7) {
                nball = 8;
                canvas.drawCircle(xx8, yy8, radius, dPaint);

            }
            if (color_now == color_blu2 && nball == 8) {
                nball = 9;
                canvas.drawCircle(xx9, yy9, radius, dPaint);

            }

            // Touching circle 9 in turn completes the level: progress is saved, the phone vibrates
            // for 100 ms and the process exits.
            if (color_now == color_blu3 && nball == 9) {

                // If levels_all is below 53, both fields become 53 and save_all_next runs;
                // otherwise save_next runs and the fields keep the values read in the constructor.
                if (levels_all < 53) {
                    levels_all = 53;
                    level_next = 53;

                    Game49_60.save_all_next();
                } else {
                    Game49_60.save_next();

                }
                vibrator.vibrate(100);
                System.exit(0);

            }

            // ******Имитация Touch UP*********************************
            if (color_now == color_black || color_now == color_red) {
                // A fail colour resets progress and exits after a 10 ms vibration. This check runs
                // after the advancing ones in the same call.
                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);

            }

        }

    }

    public void checkGestures() {
        // Draws the segment from the finger's Before point to its Now point, both mapped into
        // bitmap units the same way as in checkLines.
        Finger finger = fingers.get(0);
        float x = (finger.Before.x - position.x) * 500 / zoom;
        float sx = (finger.Now.x - position.x) * 500 / zoom;
        float y = (finger.Before.y - position.y) * 500 / zoom;
        float sy = (finger.Now.y - position.y) * 500 / zoom;
        canvas.drawLine(x, y, sx, sy, paint);
        // cursor now refers to the same Point object as finger.Now.
        cursor = finger.Now;

        // ***Перерисовка кругов поверх линии*******************

        int radius = 40;
        // The circles, label and bar are repainted after every segment so the trail never stays on
        // top of them. Without this, the pixel under the finger would be black and no circle could
        // be hit.
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40.0f);

        mPaint.setAntiAlias(true);

        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, radius, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, radius, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, radius, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, radius, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, radius, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, radius, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 230));
        canvas.drawCircle(xx7, yy7, radius, mPaint);
        canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

        mPaint.setColor(Color.rgb(100, 0, 190));
        canvas.drawCircle(xx8, yy8, radius, mPaint);
        canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 150));
        canvas.drawCircle(xx9, yy9, radius, mPaint);
        canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40.0f);

        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }

}
