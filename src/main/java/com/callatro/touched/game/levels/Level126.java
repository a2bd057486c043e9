/*
 * Runs a five-disc touch-tracing level: one unbroken stroke must visit the discs in numbered
 * order, and reaching disc 5's color wins. The constructor paints background, discs, label and a
 * green bar into the display-sized bitmap image, which onDraw shows shifted by position and scaled
 * by zoom. Move events update the finger list, then checkLines reads the bitmap pixel under the
 * first finger to advance nball or end the game, and checkGestures draws the stroke segment and
 * repaints the discs. A win saves progress through Game121_132, and every outcome vibrates and
 * then calls System.exit.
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

public class Level126 extends View {

    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    public SharedPreferences mSettings;
    private int level_next;
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private int levels_all;
    /**
     * Static and rewritten by each construction; here it only sets the stroke width.
     */
    static float density;
    /**
     * Disc centers in raw bitmap pixels, independent of density.
     */
    int xx1 = 100, yy1 = 100;
    int xx2 = 700, yy2 = 400;
    int xx3 = 100, yy3 = 400;
    int xx4 = 700, yy4 = 100;
    int xx5 = 400, yy5 = 240;

    /**
     * Progress counter: disc k's color while it equals k moves it to k+1, and disc 5's color at 5
     * wins. It is static, but every exit ends the process, so each new process starts at 1.
     */
    static int nball = 1;
    Point lastTapPosition;
    long lastTapTime;

    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();


    Paint paint = new Paint();
    /**
     * At 500 the scale is 1; onDraw scales by zoom/500 and touches are mapped back by 500/zoom.
     */
    float zoom = 500;
    Point position = new Point(0, 0);

    boolean drawingMode = false;
    Point cursor = new Point(0, 0);
    Handler handler = new Handler();
    /**
     * Element i is paired with pointer index i; only element 0 is hit-tested and drawn.
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    /**
     * Art and stroke share this bitmap, and checkLines reads it, so whatever is drawn here also
     * decides win and loss.
     */
    Bitmap image;
    Canvas canvas;
    static int display_w_x, display_h_y;
    Vibrator vibrator;


    public Level126(Context context, SharedPreferences msettings, RelativeLayout layout) {
        super(context);


        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);
        // A density of 3 gives a 15 px stroke and a cursor marker radius of 25.
        paint.setStrokeWidth(5 * density);

        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);


        canvas = new Canvas(image);

        // Background chosen by display width: up to 800, 801–1024, 1025–1280, above 1281.
        if (display_w_x <= 800) {
            canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        }
        if (display_w_x > 800 && display_w_x < 1025) {
            canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
        }

        if (display_w_x > 1024 && display_w_x <= 1280) {
            canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
        }
        if (display_w_x > 1281) {
            canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
        }


        // Missing keys read as 0, showing "Level 0" and counting as a first clear.
        level_next = msettings.getInt(LEVEL_NEXT, 0);
        levels_all = msettings.getInt(LEVELS_ALL, 0);

        float dr = dr = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // Must equal the ARGB constants in checkLines; rgb(190,0,30) is 0xFFBE001E, for example.
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dr, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dr, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dr, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dr, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dr, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        //подпись уровня и зелёный прямоугольник
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        // This green matches no checked value, so touching the bar has no effect.
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);


        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Translate then scale; checkLines and checkGestures undo this with (x - position) * 500 /
        // zoom.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);
        canvas.drawBitmap(image, 0, 0, paint);

        // Drawn on the view's canvas, not into image, so hit tests never see the marker.
        if (drawingMode) {
            int old = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
            paint.setColor(old);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int id = event.getPointerId(event.getActionIndex());


        switch (event.getActionMasked()) {

            // No clearing here; the list is emptied only on ACTION_CANCEL, and the first pointer
            // goes in at its action index.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:

                //отпускание пальца — проигрыш
                nball = 1;

                // Lifting any finger resets progress, buzzes for 30 ms and ends the process with
                // nothing saved.
                vibrator.vibrate(30);
                System.exit(0);

                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture empties the list, so the next ACTION_DOWN starts it fresh.
                fingers.clear();
                break;

            case MotionEvent.ACTION_MOVE:

                for (int i = 0; i < fingers.size(); i++)
                    fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));

                // The pixel is read before the new segment is painted, so the stroke under the
                // finger is not read back as black in the same event.
                checkLines();
                checkGestures();
                invalidate();
                break;
        }


        return true;
    }


    /**
     * Reads one bitmap pixel under the first finger and compares it exactly to the disc colors and
     * the two losing colors; distinct colors mean at most one advance per call.
     */
    public void checkLines() {


        //цвета кругов на холсте
        int red = 0xFFFF0000;
        int burg = 0xFFE60000;
        int purp = 0xFFBE001E;
        int marg = 0xFF969600;
        int green = 0xFF32E664;
        int dgreen = 0xFF00BE96;
        int dark = 0xFF000000;


        int xx, yy;
        Finger f2 = fingers.get(0);
        // With position (0,0) and zoom 500, a touch at (100,400) reads pixel (100,400), inside
        // disc 3.
        float x1 = (f2.Now.x - position.x) * 500 / zoom;
        float y1 = (f2.Now.y - position.y) * 500 / zoom;
        xx = (int) x1;
        yy = (int) y1;

        // A touch outside the bitmap skips every check, so it can neither advance, win nor lose.
        if (xx < 0 || yy < 0 || xx >= image.getWidth() || yy >= image.getHeight()) return;
        int touched_pixel = image.getPixel(xx, yy);

        if (fingers.size() > 0) {


            //пройденные круги закрашиваются серым
            int dr = 45;
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, dr, dPaint);

            // A step only counts when nball equals the previous disc's number, so out-of-order
            // touches change nothing.
            if (touched_pixel == burg && nball == 1) {
                nball = 2;
                canvas.drawCircle(xx2, yy2, dr, dPaint);
            }

            if (touched_pixel == purp && nball == 2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, dr, dPaint);
            }

            if (touched_pixel == marg && nball == 3) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, dr, dPaint);
            }

            if (touched_pixel == green && nball == 4) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, dr, dPaint);
            }

            if (touched_pixel == dgreen && nball == 5) {
                // With levels_all 125 the first path runs and stores 126; with 126 or more it is a
                // replay and save_next runs instead.
                if (levels_all < 126) {
                    levels_all = 126;
                    level_next = 126;
                    Game121_132.save_all_next();
                } else {
                    Game121_132.save_next();
                }
                vibrator.vibrate(100);
                System.exit(0);
            }

        }

        //касание чёрного или красного — проигрыш
        if (touched_pixel == dark || touched_pixel == red) {
            // The stroke paint has no color set and so draws in Paint's default black; crossing
            // the existing trace therefore loses. Pure red differs from disc 1's 0xFFE60000.
            nball = 1;
            vibrator.vibrate(10);
            System.exit(0);
        }
    }


    /**
     * Draws the first finger's Before-to-Now segment into the bitmap, then repaints discs, label
     * and bar over it.
     */
    public void checkGestures() {

        Finger finger = fingers.get(0);

        float x1 = (finger.Before.x - position.x) * 500 / zoom;
        float x2 = (finger.Now.x - position.x) * 500 / zoom;
        float y1 = (finger.Before.y - position.y) * 500 / zoom;
        float y2 = (finger.Now.y - position.y) * 500 / zoom;
        canvas.drawLine(x1, y1, x2, y2, paint);
        // Stores a reference to the same Point object as finger.Now.
        cursor = finger.Now;

        //круги перерисовываются поверх линии
        float dr = dr = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // Discs painted over the stroke keep their exact colors, so later samples inside them
        // still register.
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dr, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dr, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dr, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dr, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dr, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        //подпись уровня и зелёный прямоугольник
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);


    }


}
