/*
 * Runs one connect-the-discs stage as a custom View. The constructor paints a screen-sized bitmap
 * with a background chosen by screen width, six numbered coloured discs, a level label and a green
 * bar, and onDraw copies that bitmap through a pan/zoom transform. Each touch move passes finger 0
 * to checkLines, which reads the bitmap pixel under it and advances the static nball counter when
 * the next disc's colour is hit. It then goes to checkGestures, which strokes the finger's trail
 * onto the same bitmap and repaints the discs over it. Hitting all six in order saves progress
 * through Game109_120 and exits the process; lifting a finger or touching pure red or black also
 * exits.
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

public class Level114 extends View {
    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    static float density;
    static int display_h_y;
    static int display_w_x;
    /**
     * Static, so every Level114 instance shares it; it holds the number of the disc expected next
     * (1..6) and is set back to 1 on lift, cancel or failure.
     */
    static int nball = 1;
    /**
     * Disc centres in bitmap pixels; pairs 1 to 6 are the discs drawn and hit-tested.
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
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();
    Paint paint = new Paint();
    /**
     * zoom and position set the view transform, and a bitmap point is 500*(screen -
     * position)/zoom. With the defaults 500 and (0,0) a screen pixel maps to itself; zoom 1000
     * would map screen x 320 to 160.
     */
    float zoom = 500;
    Point position = new Point(0, 0);
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);
    Handler handler = new Handler();
    /**
     * One Finger per pointer, kept in pointer-index order so that list slot i matches
     * motionEvent.getX(i).
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    /**
     * The bitmap that canvas draws into is also the hit map, because checkLines reads colours back
     * from it.
     */
    Bitmap image;
    Canvas canvas;
    public SharedPreferences mSettings;
    Vibrator vibrator;
    private int levels_all;
    Point lastTapPosition;
    private int level_next;
    long lastTapTime;

    public Level114(Context context, SharedPreferences aMSettings, RelativeLayout relativeLayout) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density);
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // Background by width band: a 720-wide screen gets the 800x480 image, 1200 gets 1280x800
        // and 1440 gets the larger one.
        if (display_w_x <= 800) {
            canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.bg_level_800x480_2), 0, 0, paint);
        }
        if (display_w_x > 800 && display_w_x < 1025) {
            canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.bg_level_1024x768_2), 0, 0, paint);
        }
        if (display_w_x > 1024 && display_w_x <= 1280) {
            canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.bg_level_1280x800_2), 0, 0, paint);
        }
        if (display_w_x > 1281) {
            canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.bg_level_more_1280_2), 0, 0, paint);
        }

        // Saved progress is read with 0 as the default; level_next labels the screen and
        // levels_all picks which save helper runs on completion.
        level_next = aMSettings.getInt(LEVEL_NEXT, 0);
        levels_all = aMSettings.getInt(LEVELS_ALL, 0);
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        int dint = 40;
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
        // These disc colours must equal t3..t8 in checkLines exactly, because hits are found by
        // pixel equality; antialiased rims blend with the background, so only a disc's interior
        // counts.
        canvas.drawCircle(xx1, yy1, dint, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dint, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dint, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dint, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dint, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dint, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);

        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(position.x, position.y);
        // The scale by zoom/500 mirrors the inverse mapping in checkLines and checkGestures, so
        // changing one without the others puts touches out of line with the bitmap.
        canvas.scale(zoom / 500, zoom / 500);
        canvas.drawBitmap(image, 0, 0, paint);
        if (drawingMode) {
            int color = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle(500 * (cursor.x - position.x) / zoom,
                    500 * (cursor.y - position.y) / zoom,
                    paint.getStrokeWidth() + 10, paint);
            paint.setColor(color);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int id = motionEvent.getPointerId(motionEvent.getActionIndex());
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the attempt: the counter resets, the device vibrates for
                // 30 ms and the process exits.
                nball = 1;
                vibrator.vibrate(30);

                System.exit(0);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < fingers.size(); i++) {
                    fingers.get(i).setNow((int) motionEvent.getX(i), (int) motionEvent.getY(i));
                }
                // checkLines samples the bitmap before checkGestures paints this move's trail
                // segment, so the finger is not tested against the stroke being drawn.
                checkLines();
                checkGestures();
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // The finger is inserted at its action index so that list order keeps following
                // pointer indices.
                fingers.add(motionEvent.getActionIndex(), new Finger(id, (int) motionEvent.getX(), (int) motionEvent.getY()));
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops all fingers and resets the counter, but unlike a lift it does not
                // exit.
                fingers.clear();
                nball = 1;
                break;
        }
        return true;
    }

    public void checkLines() {
        // Needs at least one tracked finger; ACTION_MOVE follows a DOWN that added one.
        Finger main_finger = fingers.get(0);
        float xx = 500 * (main_finger.Now.x - position.x) / zoom;
        float yy = 500 * (main_finger.Now.y - position.y) / zoom;
        int aX = (int) xx;
        int aY = (int) yy;
        // getPixel throws if the mapped point falls outside the bitmap, so such points are not tested.
        if (aX < 0 || aY < 0 || aX >= image.getWidth() || aY >= image.getHeight()) {
            return;
        }
        int currentPixel = image.getPixel(aX, aY);
        // t1 and t2 end the level, t3..t8 are the ball colours in touch order
        int t1 = 0xffff0000;
        int t2 = 0xff000000;
        int t3 = 0xffe60000;
        int t4 = 0xffbe001e;
        int t5 = 0xff969600;
        int t6 = 0xff32e664;
        int t7 = 0xff00be96;
        int t8 = 0xff009600;
        if (fingers.size() > 0) {
            int dint = 45;
            // The grey radius-45 discs cover the radius-40 coloured ones, but checkGestures
            // repaints every disc in colour later in the same move, so the grey does not stay on
            // the bitmap.
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, dint, dPaint);

            // When nball is 1 and the finger sits inside disc 1, nball becomes 2 and disc 2 is
            // expected next. The ifs run in sequence, but one pixel equals only one tN, so each
            // event advances at most one step, and hitting a disc out of order changes nothing.
            if (currentPixel == t3 && nball == 1) {
                nball = 2;
                canvas.drawCircle(xx2, yy2, dint, dPaint);
            }
            if (currentPixel == t4 && nball == 2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, dint, dPaint);
            }
            if (currentPixel == t5 && nball == 3) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, dint, dPaint);
            }
            if (currentPixel == t6 && nball == 4) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, dint, dPaint);
            }
            if (currentPixel == t7 && nball == 5) {
                nball = 6;
                canvas.drawCircle(xx6, yy6, dint, dPaint);
            }
            if (currentPixel == t8 && nball == 6) {
                // The first clear of this level raises both counters to 114 and calls
                // save_all_next; later clears call save_next.
                if (levels_all < 114) {
                    levels_all = 114;
                    level_next = 114;
                    Game109_120.save_all_next();
                } else {
                    Game109_120.save_next();
                }
                vibrator.vibrate(100);

                System.exit(0);
            }
            // t2 matches the trail colour, because paint's colour is left at the Paint default of
            // black, so crossing the drawn line ends the attempt; pure red pixels end it too.
            if (currentPixel == t2 || currentPixel == t1) {
                nball = 1;
                vibrator.vibrate(10);

                System.exit(0);
            }
        }
    }

    public void checkGestures() {
        Finger finger = fingers.get(0);
        // Both the previous and the current finger points are mapped into bitmap space with the
        // same formula as checkLines.
        float x0 = 500 * (finger.Before.x - position.x) / zoom;
        float x1 = 500 * (finger.Now.x - position.x) / zoom;
        float y0 = 500 * (finger.Before.y - position.y) / zoom;
        float y1 = 500 * (finger.Now.y - position.y) / zoom;
        canvas.drawLine(x0, y0, x1, y1, paint);
        // cursor now refers to the same Point object as finger.Now; onDraw uses it for the red
        // marker when drawingMode is on.
        cursor = finger.Now;
        int dint = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        // Repaints the discs, label and bar over the fresh trail, so a stroke across a disc cannot
        // change its colour and the pixel tests in checkLines keep matching.
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dint, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dint, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dint, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dint, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dint, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dint, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }
}
