/*
 * Runs one trace-the-balls puzzle as a custom View. The constructor paints a background chosen by
 * screen width, four numbered coloured balls and a green rectangle onto an off-screen bitmap, and
 * onDraw copies that bitmap to the screen. On each finger move, checkLines samples the bitmap
 * colour under the first finger and advances the static nball counter when the balls are touched
 * in order 1 to 4; checkGestures then draws the finger's trail and repaints the balls. Reaching
 * ball 4 in sequence calls a Game97_108 save method and ends the process, and lifting a finger or
 * touching opaque red or black resets nball and ends it too.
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

public class Level99 extends View {
    private int levels_all;
    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    /**
     * Canvas over image; all game drawing goes here rather than to the screen, so checkLines can
     * read back exactly what was painted.
     */
    Canvas canvas;
    Paint dPaint;
    /**
     * Screen metrics are static, so all instances share them and each constructor overwrites them.
     */
    static float density;
    public SharedPreferences mSettings;
    private int level_next;
    static int display_w_x;
    static int display_h_y;
    /**
     * Full-screen ARGB_8888 bitmap holding the background, balls, goal rectangle and finger trail;
     * its pixel colours are the game state that checkLines reads.
     */
    Bitmap image;
    Paint paint;
    /**
     * Scale factor where 500 means 1:1; onDraw scales by zoom/500, and touch points are multiplied
     * by 500/zoom to map back into bitmap pixels.
     */
    float zoom;
    /**
     * Screen offset of the bitmap, applied by onDraw before scaling and subtracted from touch
     * points.
     */
    Point position;
    Paint fPaint;
    Paint mPaint;
    boolean drawingMode;
    Point cursor;
    Handler handler;
    /**
     * Tracked touches; checkLines and checkGestures use only index 0, which ACTION_DOWN fills
     * before any ACTION_MOVE arrives.
     */
    ArrayList<Finger> fingers;
    /**
     * Number of the ball that must be touched next; being static, it survives across Level99
     * instances in the same process and is reset to 1 on each failure or lift.
     */
    static int nball = 1; // ball 1 2 3 4
    /**
     * Ball centres in raw bitmap pixels, not scaled by density.
     */
    int xx1 = 300, yy1 = 360;
    int xx2 = 60, yy2 = 60;
    int xx3 = 720, yy3 = 90;
    int xx4 = 70, yy4 = 430;
    Vibrator vibrator;



    public Level99(Context context, SharedPreferences prefs, RelativeLayout frameLayout) {

        super(context);

        paint = new Paint();
        dPaint = new Paint();
        fPaint = new Paint();
        mPaint = new Paint();
        position = new Point(0,0);
        fingers = new ArrayList<Finger>();
        cursor = new Point(0,0);
        drawingMode = false;
        zoom = 500;
        handler = new Handler();
        density = this.getResources().getDisplayMetrics().density;
        display_h_y = this.getResources().getDisplayMetrics().heightPixels;
        display_w_x = this.getResources().getDisplayMetrics().widthPixels;
        this.setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density);

        // The bitmap matches the display size, so at zoom 500 and offset 0 touch coordinates map
        // to it one-to-one.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // Background is picked by width: up to 800, 801–1024, 1025–1280, and above 1281; each is
        // drawn unscaled at the top-left.
        if(display_w_x <= 800) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_level_800x480_2), 0, 0, paint);
        }

        if(display_w_x > 800 && display_w_x < 1025) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_level_1024x768_2), 0, 0, paint);
        }

        if(display_w_x > 1024 && display_w_x <= 1280) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_level_1280x800_2), 0, 0, paint);
        }
        if(display_w_x > 1281) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_level_more_1280_2), 0, 0, paint);
        }

        // Missing keys read as 0; level_next only feeds the label, while levels_all decides which
        // save call runs on completion.
        level_next = prefs.getInt(LEVEL_NEXT,0);
        levels_all = prefs.getInt(LEVELS_ALL,0);

        int dRad = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(dRad);

        // These colours must equal the v_ball_ constants in checkLines, e.g. rgb(230,0,0) is
        // 0xFFE60000; anti-aliased edges blend with the background, so only interior pixels match
        // exactly.
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, 55, mPaint);
        canvas.drawText("1",xx1-10, yy1+10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2,yy2, dRad, mPaint);
        canvas.drawText("2",xx2-10, yy2+10, fPaint);

        mPaint.setColor(Color.rgb(150,150,0));
        canvas.drawCircle(xx3,yy3, 65, mPaint);
        canvas.drawText("3",xx3-10, yy3+10, fPaint);

        mPaint.setColor(Color.rgb(50,230, 100));
        canvas.drawCircle(xx4,yy4, dRad, mPaint);
        canvas.drawText("4",xx4-10, yy4+10, fPaint);

        // текст - уровень
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next,30,30,mPaint);

        //это зеленый квадрат = зона выхода
        mPaint.setColor(Color.rgb(113,235,100));
        // Goal rectangle from (250,400) to (550,480); checkLines detects completion by ball 4's
        // colour, not by this rectangle's colour.
        canvas.drawRect(250, 400, 550, 480, mPaint);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Translating first and then scaling puts bitmap point p on screen at position +
        // p*zoom/500; the cursor maths below inverts this.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom/500, zoom/500);
        canvas.drawBitmap(image, 0, 0, paint);
        if (drawingMode) {
            int oldColor = paint.getColor();
            paint.setColor(Color.RED);
            // Maps the screen cursor into bitmap space: with position.x 100 and zoom 1000, a touch
            // at x 600 gives (600-100)*500/1000 = 250.
            canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
                    (cursor.y - position.y) * 500 / zoom,
                    paint.getStrokeWidth() + 10, paint);
            paint.setColor(oldColor);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int index= event.getActionIndex();
        int id= event.getPointerId(index);
        switch(event.getActionMasked()) {  //get action
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from an empty list, dropping fingers left over from an
                // earlier one.
                fingers.clear();
                fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));
            break;

            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));
            break;

            case MotionEvent.ACTION_MOVE:

                // Updates each tracked finger from pointer index e, runs the hit test before the
                // trail is drawn, then requests onDraw.
                for (int e = 0; e < fingers.size(); e++) {
                    fingers.get(e).setNow((int) event.getX(e), (int) event.getY(e));
                }
                checkLines();
                checkGestures();
                invalidate();
            break;
            // Any finger lifting resets the sequence to ball 1, vibrates for 30 ms and ends the
            // process.
            case MotionEvent.ACTION_POINTER_UP:
                nball = 1;
                vibrator.vibrate(30);
                System.exit(0);
            break;

            case MotionEvent.ACTION_UP:
                nball = 1;
                vibrator.vibrate(30);
                System.exit(0);
            break;
        }
    return true;
    }
    public void checkLines() {

        Finger f = fingers.get(0);
        float x = (f.Now.x - position.x) * 500/zoom;
        float y = (f.Now.y - position.y) * 500/zoom;

        int x_1, y_1;
        x_1 = ( int ) x;
        y_1 = ( int ) y;

        // Bitmap.getPixel throws for coordinates outside the bitmap, so touches off the image are
        // ignored before sampling.
        if (x_1 < 0 || y_1 < 0 || x_1 >= image.getWidth() || y_1 >= image.getHeight()) {
            return;
        }

        // The sample is taken before checkGestures draws this move's trail segment, so that
        // segment cannot affect this test.
        int pixelColor = image.getPixel(x_1, y_1);

        // Red is opaque pure red and Redb is opaque black; the ball values are the ARGB forms of
        // the constructor's Color.rgb colours, e.g. rgb(190,0,30) is 0xFFBE001E.
        int Red = 0xffff0000;
        int Redb = 0xff000000;
        int v_ball_1 = 0xFFE60000;
        int v_ball_2 = 0xFFBE001E;
        int v_ball_3 = 0xFF969600;
        int v_ball_4 = 0xFF32E664;

        if (fingers.size()>0) {
            int dRad = 45;
            dPaint.setColor(Color.GRAY);
            // Grey disc of radius 60 over ball 1 on every move; checkGestures then repaints ball 1
            // at radius 55, leaving a grey ring that covers trail drawn close to it.
            canvas.drawCircle(xx1, yy1, 60, dPaint);
        // Each test needs a different colour, so at most one ball advances per move: with nball 1
        // and the finger on ball 1, nball becomes 2, and the ball 2 test then fails on the same
        // pixel.
        if (pixelColor == v_ball_1 && nball == 1) {
            nball = 2;
            canvas.drawCircle(xx2, yy2, dRad, dPaint);
        }
        if (pixelColor == v_ball_2 && nball == 2) {
            nball = 3;
            canvas.drawCircle(xx3, yy3, 70, dPaint);
        }
        if (pixelColor == v_ball_3 && nball == 3) {
            nball = 4;
            canvas.drawCircle(xx4, yy4, dRad, dPaint);
        }
        //выход в зеленый квадрат полный уровень
        if (pixelColor == v_ball_4 && nball == 4) {
            // On first completion (levels_all below 99) both fields are raised to 99 before
            // save_all_next is called; otherwise only save_next is called.
            if (levels_all < 99) {
                levels_all = 99;
                level_next = 99;
                Game97_108.save_all_next();
            } else {
                Game97_108.save_next();
            }
            vibrator.vibrate(100);
            System.exit(0);
            }

        // Hitting opaque red or black resets the sequence, vibrates for 10 ms and ends the
        // process.
        if (pixelColor == Redb || pixelColor == Red)
        {
            nball = 1;
            vibrator.vibrate(10);
            System.exit(0);
        }
    }
    }


    public void checkGestures() {
        Finger f = fingers.get(0);
        // Maps the finger's Before and Now points into bitmap space and joins them with paint,
        // which has a 5*density stroke and Paint's default colour.
        float x0 = (f.Before.x - position.x) * 500/zoom;
        float x1 = (f.Now.x - position.x) * 500/zoom;
        float y0 = (f.Before.y - position.y) * 500/zoom;
        float y1 = (f.Now.y - position.y) * 500/zoom;
        canvas.drawLine(x0, y0, x1, y1, paint);
        cursor = f.Now;


        // Repaints the balls, label and goal rectangle over the trail on every move, so the trail
        // never hides them and their colours stay exact for the next pixel test.
        int dRad = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(dRad);

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, 55, mPaint);
        canvas.drawText("1",xx1-10, yy1+10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2,yy2, dRad, mPaint);
        canvas.drawText("2",xx2-10, yy2+10, fPaint);

        mPaint.setColor(Color.rgb(150,150,0));
        canvas.drawCircle(xx3,yy3, 65, mPaint);
        canvas.drawText("3",xx3-10, yy3+10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));

        canvas.drawCircle(xx4,yy4, dRad, mPaint);

        canvas.drawText("4",xx4-10, yy4+10, fPaint);

        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next,30,30,mPaint);

        mPaint.setColor(Color.rgb(113,235,100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }
}
