/*
 * A single-finger tracing level with nine numbered balls. The constructor paints a background
 * matched to the screen width, the balls, a level label and a green rectangle into an offscreen
 * bitmap, and onDraw copies that bitmap to the view. On each finger move, checkLines reads the
 * bitmap pixel under the first finger and compares it with exact ball and border colors, then
 * checkGestures paints the finger's newest segment and repaints the balls. The static nball holds
 * the ball expected next, so touching balls out of order does nothing. Touching ball 9 in turn
 * records progress through Game1_12 and ends the process, as do touching a border color or lifting
 * any finger.
 */
package com.callatro.touched.game.levels;

import android.annotation.SuppressLint;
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

public class Level9 extends View {
    public SharedPreferences mSettings;
    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    /**
     * Every constructor call overwrites these from the current display metrics; being static, all
     * instances share the values of the one built last.
     */
    static int display_w_x, display_h_y;
    private int level_next;
    private int levels_all;
    /**
     * Number of the ball the finger must touch next, 1 to 9; static, so it is shared by instances
     * and keeps its value until a lift or a border hit sets it back to 1.
     */
    static int nball = 1;
    static float density;
    /**
     * Ball centers in absolute bitmap pixels, not scaled by density or display size; checkGestures
     * and checkLines reuse these same fields when repainting and covering balls.
     */
    int xx1 = 150, yy1 = (100);        //1
    int xx2 = 650, yy2 = (120);        //2
    int xx3 = 300, yy3 = (240);        //3
    int xx4 = 400, yy4 = (100);        //4
    int xx5 = 530, yy5 = (310);        //5
    int xx6 = 100, yy6 = (370);        //6
    int xx7 = 700, yy7 = (300);        //7
    int xx8 = 200, yy8 = (280);        //8
    int xx9 = 400, yy9 = 300;        //9

    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();
    Paint paint = new Paint();

    Vibrator vibrator;
    Bitmap image;
    Canvas canvas;
    /**
     * zoom/500 is the scale onDraw applies and checkLines and checkGestures invert; at the initial
     * 500 with position (0, 0) the two coordinate systems coincide, so a touch at (410, 305)
     * samples bitmap pixel (410, 305).
     */
    float zoom = 500;
    Point position = new Point(0, 0);
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);
    Point lastTapPosition;
    Handler handler = new Handler();
    /**
     * Index 0 is the only finger the game samples and draws; the others are updated but not
     * checked.
     */
    ArrayList<Finger> fingers = new ArrayList<>();
    long lastTapTime;


    public Level9(Context context, SharedPreferences sharedPreferences, RelativeLayout rlayout) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        this.setBackgroundColor(Color.GRAY);
        // Trail width is 5 dp, so at density 2 the stroke is 10 pixels wide.
        paint.setStrokeWidth(5 * density);

        // The bitmap is both what onDraw shows and what checkLines reads colors from, so anything
        // painted into it can change hit results.
        image = Bitmap.createBitmap(Level9.display_w_x, Level9.display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);
        // Width picks one of four backgrounds (up to 800, 801 to 1024, 1025 to 1280, above 1281),
        // each drawn unscaled at the origin.
        if (display_w_x <= 800) {
            Bitmap bgRes = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2);
            canvas.drawBitmap(bgRes, 0, 0, paint);
        }
        if (display_w_x > 800 && display_w_x < 1025) {
            Bitmap bgRes = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2);
            canvas.drawBitmap(bgRes, 0, 0, paint);
        }
        if (display_w_x > 1024 && display_w_x <= 1280) {
            Bitmap bgRes = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2);
            canvas.drawBitmap(bgRes, 0, 0, paint);
        }
        if (display_w_x > 1281) {
            Bitmap bgRes = BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2);
            canvas.drawBitmap(bgRes, 0, 0, paint);
        }

        // Both counters fall back to 0 when the keys are absent, so a fresh install labels this
        // screen "Level 0".
        level_next = sharedPreferences.getInt(LEVEL_NEXT, 0);
        levels_all = sharedPreferences.getInt(LEVELS_ALL, 0);

        //Рисуем шарик 1 "1"
        int radius = 40;
        // Each ball's fill below must equal one of the constants in checkLines; for example
        // Color.rgb(230, 0, 0) is 0xffe60000 (colB) and Color.rgb(190, 0, 30) is 0xffBE001E
        // (colC), so changing one side alone makes that ball unreachable.
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, radius, mPaint);
        // The white digit covers part of the ball's center, and white matches no ball color, so
        // only the colored area around it registers a touch.
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        //Рисуем шарик 2 "2"
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, radius, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        //Рисуем шарик 3 "3"
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, radius, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        //Рисуем шарик 4 "4"
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, radius, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        //Рисуем шарик 5 "5"
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, radius, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        //Рисуем шарик 6 "6"
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, radius, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        //Рисуем шарик 7 "7"
        mPaint.setColor(Color.rgb(0, 0, 230));
        canvas.drawCircle(xx7, yy7, radius, mPaint);
        canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

        //Рисуем шарик 8 "8"
        mPaint.setColor(Color.rgb(100, 0, 190));
        canvas.drawCircle(xx8, yy8, radius, mPaint);
        canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

        //Рисуем шарик 9 "9"
        mPaint.setColor(Color.rgb(0, 0, 150));
        canvas.drawCircle(xx9, yy9, radius, mPaint);
        canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

        //Номер уровня
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);


        //Кнопка Again
        mPaint.setColor(Color.rgb(113, 235, 100));
        // The rectangle's color (113, 235, 100) matches none of the colors checkLines tests, so
        // touching it neither advances nor ends the level.
        canvas.drawRect(250, 400, 550, 480, mPaint);

        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Translate then scale maps bitmap point p to screen point position + p × zoom / 500;
        // checkLines and checkGestures apply the inverse, so all three must change together.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);
        canvas.drawBitmap(image, 0, 0, paint);
        // With drawingMode set, a red disc of radius stroke width + 10 marks the cursor; the
        // paint's color is saved and restored so the trail keeps its own color.
        if (drawingMode) {
            int c = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom,
                    paint.getStrokeWidth() + 10, paint);
            paint.setColor(c);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        int maskedAction = event.getActionMasked();
        switch (maskedAction) {

            // A new gesture empties the list, then falls through so the first pointer is added the
            // same way as later ones.
            case MotionEvent.ACTION_DOWN:
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Inserting at the action index keeps list positions in line with the pointer
                // indexes that ACTION_MOVE reads.
                fingers.add(event.getActionIndex(), new Finger(pointerId, (int) event.getX(), (int) event.getY()));
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                for (int index = 0; index < fingers.size(); index++) {
                    fingers.get(index).setNow((int) event.getX(index), (int) event.getY(index));
                }
                // checkLines samples the new position before checkGestures draws this event's
                // segment, so that segment is only sampled on later moves.
                checkLines();
                checkGestures();
                invalidate();
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {

                // Lifting the only finger or one of several counts as a failed attempt: nball
                // returns to 1, a 30 ms buzz plays and the process ends.
                nball = 1;
                vibrator.vibrate(30);
                System.exit(0);
                break;
            }
        }
        // Returning true claims the gesture, so later MOVE and UP events keep arriving here.
        return true;
    }

    public void checkLines() {

        Finger finger = fingers.get(0);
        float x = (finger.Now.x - position.x) * 500 / zoom;
        float y = (finger.Now.y - position.y) * 500 / zoom;
        // Clamping keeps getPixel inside the bitmap, so a finger beyond an edge reads the nearest
        // edge pixel; for example x = -15 reads column 0.
        int x1 = Math.max(0, Math.min((int) x, image.getWidth() - 1));
        int y1 = Math.max(0, Math.min((int) y, image.getHeight() - 1));
        int col = image.getPixel(x1, y1);
        // Pure red 0xffff0000 differs from ball 1's 0xffe60000, so ball 1 is not a border. col1 is
        // also the default color of a new Paint, which checkGestures uses for the trail, so
        // touching earlier trail counts as a border hit.
        int col0 = 0xffff0000; //цвет границы Красный
        int col1 = 0xff000000; //цвет границы Черный
        int colB = 0xffe60000; //цвет шара 1 Красный
        int colC = 0xffBE001E; //цвет шара 2 вишнево Красный
        int colD = 0xff969600; //цэет шара 3 хаки
        int colE = 0xff32E664; //цвет шара 4 светло Зеленый
        int colF = 0xff00BE96; //цвет шара 5 морская волна
        int colG = 0xff009600; //цвет шара 6 Зеленый
        int colH = 0xff0000E6; //цвет шара 7 Синий
        int colI = 0xff6400BE; //цвет шара 8 фиолет
        int colJ = 0xff000096; //цвет шара 9 темн. Синий

        // Each move covers ball 1 with a gray radius-45 disc, and each advance covers the ball
        // that has just become current; checkGestures repaints every ball at radius 40 later in
        // the same event, so only a 5-pixel gray ring, and any trail inside it, stays gray.
        if (fingers.size() > 0) {
            int radius = 45;
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, radius, dPaint);
            // Each test needs col to equal a different ball color, so one event advances nball by
            // at most one step; touching ball 3 while nball is 1 changes nothing.
            if (col == colB && nball == 1) {
                nball = 2;
                canvas.drawCircle(xx2, yy2, radius, dPaint);
            }
            if (col == colC && nball == 2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, radius, dPaint);
            }
            if (col == colD && nball == 3) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, radius, dPaint);
            }
            if (col == colE && nball == 4) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, radius, dPaint);
            }
            if (col == colF && nball == 5) {
                nball = 6;
                canvas.drawCircle(xx6, yy6, radius, dPaint);
            }
            if (col == colG && nball == 6) {
                nball = 7;
                canvas.drawCircle(xx7, yy7, radius, dPaint);
            }
            if (col == colH && nball == 7) {
                nball = 8;
                canvas.drawCircle(xx8, yy8, radius, dPaint);
            }
            if (col == colI && nball == 8) {
                nball = 9;
                canvas.drawCircle(xx9, yy9, radius, dPaint);
            }
            // The first completion raises both counters to 9 and calls Game1_12.save_all_next;
            // when levels_all is already 9 or more, only Game1_12.save_next runs. A 100 ms buzz
            // then precedes the exit.
            if (col == colJ && nball == 9) {
                if (levels_all < 9) {
                    levels_all = 9;
                    level_next = 9;
                    Game1_12.save_all_next();
                } else {
                    Game1_12.save_next();
                }
                vibrator.vibrate(100);
                System.exit(0);
            }
            // Because col holds a single value, a pixel cannot match both a ball and a border. A
            // border hit resets nball, buzzes for 10 ms and ends the process.
            if (col == col1 || col == col0) {
                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }
        }
    }

    /**
     * Converts the first finger's Before and Now points to bitmap coordinates with the same
     * inverse mapping as checkLines, so the segment lands under the finger at any zoom or offset.
     */
    public void checkGestures() {
        Finger finger = fingers.get(0);
        float x1 = (finger.Before.x - position.x) * 500 / zoom;
        float x2 = (finger.Now.x - position.x) * 500 / zoom;
        float y1 = (finger.Before.y - position.y) * 500 / zoom;
        float y2 = (finger.Now.y - position.y) * 500 / zoom;
        canvas.drawLine(x1, y1, x2, y2, paint);
        // cursor is where onDraw places its disc when drawingMode is set.
        cursor = finger.Now;

        //Рисуем круг 1
        int radius = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
        // Repainting the balls, label and rectangle on every move puts them back over any trail
        // just drawn across them, which restores their exact fill colors for the next checkLines
        // sample.
        canvas.drawCircle(xx1, yy1, radius, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        //Рисуем круг 2
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, radius, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        //Рисуем круг 3
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, radius, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        //Рисуем круг 4
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, radius, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        //Рисуем круг 5
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, radius, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        //Рисуем круг 6
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, radius, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        //Рисуем круг 7
        mPaint.setColor(Color.rgb(0, 0, 230));
        canvas.drawCircle(xx7, yy7, radius, mPaint);
        canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

        //Рисуем круг 8
        mPaint.setColor(Color.rgb(100, 0, 190));
        canvas.drawCircle(xx8, yy8, radius, mPaint);
        canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

        //Рисуем круг 9
        mPaint.setColor(Color.rgb(0, 0, 150));
        canvas.drawCircle(xx9, yy9, radius, mPaint);
        canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

        //Номер уровня
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);


        //Кнопка Again
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }
}
