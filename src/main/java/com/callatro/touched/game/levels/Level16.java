/*
 * Runs the same one-finger tracing puzzle with nine balls. The player drags over an off-screen
 * bitmap and must pass over the balls in order 1 to 9. The constructor paints the background and
 * label once. Each ACTION_MOVE calls checkLines, which reads the pixel under the finger to advance
 * or fail the static nball sequence, then checkGestures, which draws the stroke segment and
 * repaints the balls, then invalidate for onDraw. Finger lifts, black or red pixels, and
 * completion all exit the process; completion first records progress for level 16 through
 * Game13_24.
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
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.callatro.touched.R;

import java.util.ArrayList;

public class Level16 extends View {
    Bitmap image;
    Canvas canvas;

    /**
     * Ball centers in bitmap pixels, in the order they must be traced. The same pairs are used for
     * painting in checkGestures and for graying out in checkLines.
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
     * The ball the finger must reach next, from 1 to 9. It is static, so it survives the view and
     * is reset to 1 on each failure or lift.
     */
    static int nball = 1;

    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();
    Paint paint = new Paint();

    /**
     * 500 means no scaling. Bitmap coordinates are (touch - position) * 500 / zoom, so zoom 250
     * doubles distances: touch x 100 at position 0 reads bitmap x 200.
     */
    float zoom = 500;

    Point position = new Point(0, 0);

    Handler handler = new Handler();
    Vibrator vibrator;

    long lastTapTime;
    Point lastTapPosition;
    boolean drawingMode = false;

    Point cursor = new Point(0, 0);

    /**
     * Euclidean distance between two points, from the integer sum of squared differences. For
     * example, (0,0) and (3,4) give sqrt(25) = 5.
     */
    static float checkDistance(Point p1, Point p2) {
        return FloatMath.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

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

    public Level16(Context context, SharedPreferences mSettings, RelativeLayout layout) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;


        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density);

        // Game state is read back from this bitmap's pixels, so anything drawn into it can affect
        // checkLines.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // Width brackets choose the background: up to 800, 801 to 1024, 1025 to 1280, and above
        // 1281.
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

        // Default to 0 when the keys are absent.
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
        // Translate, then scale, so the bitmap is shifted by screen pixels and scaled about its
        // own origin. The red cursor marker uses the inverse mapping.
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
            // Falls through on purpose: a new gesture clears the list, and then the first pointer
            // is inserted at its action index like later ones, keeping list indices equal to the
            // pointer indices used in ACTION_MOVE.
            case MotionEvent.ACTION_DOWN:
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:

                fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));

                break;

            // checkLines must run before checkGestures so the sampled pixel is checked before the
            // newest stroke segment is painted.
            case MotionEvent.ACTION_MOVE:

                for (int i = 0; i < fingers.size(); i++) {
                    fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
                }

                checkLines();
                checkGestures();
                invalidate();
                break;

            // Any lift fails the attempt: nball returns to 1, a 30 ms vibration plays, and the
            // process exits.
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
     * Uses one exact pixel value under the first finger, so only solid ball interiors match;
     * anti-aliased edges, which blend with the background, do not.
     */
    public void checkLines() {
        int color;
        int color_R = Color.RED;
        int color_B = Color.BLACK;
        int a1 = Color.rgb(230, 0, 0);      //0
        int a2 = Color.rgb(190, 0, 30);     //1
        int a3 = Color.rgb(150, 150, 0);    //2
        int a4 = Color.rgb(50, 230, 100);   //3
        int a5 = Color.rgb(0, 190, 150);    //4
        int a6 = Color.rgb(0, 150, 0);      //5
        int a7 = Color.rgb(0, 0, 230);      //6
        int a8 = Color.rgb(100, 0, 190);    //7
        int a9 = Color.rgb(0, 0, 150);      //8

        Finger finger = fingers.get(0);
        float x = (finger.Now.x - position.x) * 500 / zoom;
        float y = (finger.Now.y - position.y) * 500 / zoom;
        // Samples outside the bitmap are skipped instead of reaching getPixel.
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
            return;
        }
        color = image.getPixel((int) x, (int) y);

        if (fingers.size() > 0) {
            // The gray disk is 5 pixels wider than a ball, so once checkGestures repaints the
            // balls a gray ring remains around ball 1 and each ball just reached, erasing nearby
            // stroke.
            int rad = 45;
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, rad, dPaint);

            // These separate ifs still advance at most one step per sample, because the nine
            // colors are all distinct. A touch on ball 5 while nball is 2 does nothing.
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
            if (color == a6 && nball == 6) {
                nball = 7;
                canvas.drawCircle(xx7, yy7, rad, dPaint);
            }
            if (color == a7 && nball == 7) {
                nball = 8;
                canvas.drawCircle(xx8, yy8, rad, dPaint);
            }
            if (color == a8 && nball == 8) {
                nball = 9;
                canvas.drawCircle(xx9, yy9, rad, dPaint);
            }
            // Completing ball 9 saves level 16. Both counters are raised with save_all_next only
            // if levels_all was below 16; otherwise save_next is called. A 100 ms vibration
            // follows, then exit.
            if (color == a9 && nball == 9) {
                if (levels_all < 16) {
                    levels_all = 16;
                    level_next = 16;
                    Game13_24.save_all_next();
                } else Game13_24.save_next();
                vibrator.vibrate(100);
                System.exit(0);
            }
            // The stroke is drawn with paint, whose color stays the default black, so touching the
            // existing trail counts as a black pixel and fails like any black or red area.
            if (color == color_B || color == color_R) {
                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }
        }
    }

    /**
     * Adds the latest stroke segment from the first finger's Before to Now point, converted to
     * bitmap coordinates, then paints all nine balls over it.
     */
    public void checkGestures() {
        Finger finger = fingers.get(0);
        float x1 = (finger.Before.x - position.x) * 500 / zoom;
        float x2 = (finger.Now.x - position.x) * 500 / zoom;
        float y1 = (finger.Before.y - position.y) * 500 / zoom;
        float y2 = (finger.Now.y - position.y) * 500 / zoom;
        canvas.drawLine(x1, y1, x2, y2, paint);

        // The red marker in onDraw, shown only while drawingMode is true, follows this point.
        cursor = finger.Now;

        /////////Рисование шаров и указателя, присвоение цвета/////////////////////

        int rad = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        // The text size matches the radius, and the -10 and +10 offsets place each one-digit
        // number near its ball's center.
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
        mPaint.setColor(Color.rgb(0, 0, 230));
        canvas.drawCircle(xx7, yy7, rad, mPaint);
        canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);
        mPaint.setColor(Color.rgb(100, 0, 190));
        canvas.drawCircle(xx8, yy8, rad, mPaint);
        canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 0, 150));
        canvas.drawCircle(xx9, yy9, rad, mPaint);
        canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

        /////////////////////Button Level--///////////////////////////////////////////

        mPaint.setColor(Color.rgb(113, 235, 100));
        // Only the bar is repainted here; the level label drawn in the constructor is not redrawn,
        // so stroke that crosses it stays visible.
        canvas.drawRect(250, 400, 550, 480, mPaint);

    }

}
