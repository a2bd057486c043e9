/*
 * A one-screen puzzle view in which the player drags one finger through five coloured, numbered
 * balls in order without lifting it. The constructor paints the background, the balls, a level
 * caption and a green bar into an off-screen bitmap. On each move event, checkLines samples that
 * bitmap under the finger and checkGestures extends the trail, after which onDraw shows the
 * bitmap. Progress lives in the static nball counter, which advances only when the sampled pixel
 * is exactly the next ball's colour. Lifting a finger, touching a black or pure red pixel, or
 * reaching ball 5 ends the process through System.exit.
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

public class Level101 extends View {
    /**
     * Ball centres in bitmap pixels, fixed whatever the screen size; ball n is drawn at (xxn, yyn)
     * and is the nth target of the path.
     */
    int xx1 = 100, yy1 = 100, xx2 = 700, yy2 = 400, xx3 = 100, yy3 = 400, xx4 = 700, yy4 = 100, xx5 = 400 , yy5 = 240;
    Bitmap image;
    static int display_w_x,  display_h_y;
    /**
     * Index of the ball the finger must reach next, from 1 to 5; being static, it is shared by
     * every instance of this class, and it is reset to 1 on a failure or a lift.
     */
    static  int nball = 1;
    static float density;
    Canvas canvas;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint(); // цвет шрифта
    Paint mPaint = new Paint();
    Paint paint = new Paint(); //цвет рисования линии
    /**
     * Scale factor where 500 means 1:1; onDraw scales by zoom/500 and the touch code divides by
     * the same ratio to map screen points back to bitmap pixels.
     */
    float zoom = 500.0f;
    private int levels_all;
    private int level_next;
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    public static final String APP_PREFERENCES = "appdata";
    /**
     * Screen offset of the bitmap; with its initial (0,0) and a zoom of 500, a touch at (120, 80)
     * maps to bitmap pixel (120, 80).
     */
    Point position = new Point(0, 0);
    Point lastTapPosition;
    long lastTapTime;
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);
    Handler handler = new Handler();
    /**
     * Active pointers kept in pointer-index order, so fingers.get(i) pairs with event.getX(i) in
     * the move handler.
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    Vibrator vibrator;
    public SharedPreferences mSettings;

    public Level101(Context context, SharedPreferences mSettings, RelativeLayout layout) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;
        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density); //ширина линии
        // All drawing goes into this screen-sized bitmap rather than the view canvas, so
        // checkLines can read pixels back with getPixel to test hits.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // The background is chosen by screen width in bands: up to 800, 801 to 1024, 1025 to 1280,
        // and above 1281; for example, a width of 1080 picks the 1280x800 image.
        if (display_w_x <= 800) {canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);}
        if (display_w_x > 800 && display_w_x < 1025) {canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);}
        if (display_w_x > 1024 && display_w_x <= 1280) {canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);}
        if (display_w_x > 1281)     {canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);}

        // Both keys default to 0 when absent; level_next appears only in the caption, while
        // levels_all decides which save call runs on completion.
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        levels_all = mSettings.getInt(LEVELS_ALL, 0);
        float dRadius = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // Вывод шаров
        mPaint.setColor(Color.rgb(230, 0, 0));
        // Each ball colour must equal its colorN constant in checkLines exactly, for example
        // rgb(230, 0, 0) is 0xFFE60000, or that ball can never be hit.
        canvas.drawCircle(xx1, yy1, dRadius, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint );
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint );
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dRadius, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint );
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint );
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dRadius, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint );

        // Надпись Уровень X
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        // Fixed green bar of 300 by 80 bitmap pixels; its colour matches no ball and neither black
        // nor red, so touching it neither advances nor fails.
        canvas.drawRect(250, 400, 550, 480, mPaint);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);


    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Translating and then scaling puts bitmap point p on screen at position + p*zoom/500; the
        // touch code inverts this as (screen - position)*500/zoom.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom/500, zoom/500);
        canvas.drawBitmap(image, 0, 0, paint);
        // drawingMode starts false, so the cursor circle is drawn only once something sets it; the
        // old colour is restored so that later trail strokes keep their colour.
        if (drawingMode) {
            int old = paint.getColor();
            paint.setColor(Color.RED);                                    // Режим рисования пальцем
            canvas.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom,
                    paint.getStrokeWidth()+10, paint);
            paint.setColor(old);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int id = event.getPointerId(event.getActionIndex());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Falls through on purpose: a new gesture drops stale fingers and then records the
                // first pointer just as later pointers are recorded.
                fingers.clear();
            // getX() and getY() without an index read pointer 0, so each added Finger starts at
            // the first pointer's position.
            case MotionEvent.ACTION_POINTER_DOWN:  fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));   break;
            case MotionEvent.ACTION_MOVE:          for (int i = 0; i < fingers.size(); i++) {fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));}
                // checkLines runs before checkGestures so the pixel it samples is not the trail
                // segment that is about to be drawn up to this point.
                checkLines();
                checkGestures();
                // Returns here so the move case does not fall through into the lift handling
                // below.
                invalidate();                      return true;
            case MotionEvent.ACTION_UP:
            // Lifting any finger counts as breaking the path: the counter resets, the device
            // buzzes for 30 ms and the whole process exits.
            case MotionEvent.ACTION_POINTER_UP:    nball = 1; vibrator.vibrate(30); System.exit(0);        break;
        }
        return true;
    }
    /**
     * Tests the finger's current bitmap pixel against the next expected ball colour, then advances
     * nball, completes the level or fails it.
     */
    public void checkLines (){
        Finger f = fingers.get(0);
        // Uses the inverse of onDraw's mapping; with a zoom of 500 and position (0,0), a finger at
        // (400.7, 240.2) becomes pixel (400, 240), the centre of ball 5.
        float xx = (f.Now.x - position.x) * 500 / zoom;
        float yy = (f.Now.y - position.y) * 500 / zoom;
        int x = (int)xx; int y = (int)yy;
        // Points off the bitmap are ignored rather than failed, so sliding past the screen edge
        // keeps the attempt alive.
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;

        int colorBlack = Color.BLACK;
        int colorRed   = Color.RED;
        // These ARGB values are the rgb() ball colours used when drawing, for example 0xFFBE001E
        // is rgb(190, 0, 30); anti-aliased ball edges and the white digits blend into other values
        // that do not match.
        int color1     = 0xFFE60000;      int color2 = 0xFFBE001E;
        int color3     = 0xFF969600;      int color4 = 0xFF32E664;
        int color5     = 0xFF00BE96;
        // getPixel reads the bitmap before any redraw in this pass, so the colour tested is what
        // was under the finger after the previous move; a coordinate outside the bitmap is not
        // sampled.
        int c          = image.getPixel(x, y);

        if (fingers.size() > 0) {

            int dRad = 45;
            dPaint.setColor(Color.GRAY);
            // The gray disc of radius 45 reaches 5 pixels past the 40-pixel ball; because
            // checkGestures then redraws the ball, a gray ring remains that clears the trail close
            // to ball 1.
            canvas.drawCircle(xx1, yy1, dRad, dPaint);
            // c holds a single colour, so at most one of these steps fires per move; each advance
            // also paints the same gray ring around the ball that has just become the target.
            if (c == color1 && nball == 1) {nball = 2; canvas.drawCircle(xx2, yy2, dRad, dPaint);}
            if (c == color2 && nball == 2) {nball = 3; canvas.drawCircle(xx3, yy3, dRad, dPaint);}
            if (c == color3 && nball == 3) {nball = 4; canvas.drawCircle(xx4, yy4, dRad, dPaint);}
            if (c == color4 && nball == 4) {nball = 5; canvas.drawCircle(xx5, yy5, dRad, dPaint);}
            // Reaching ball 5 while nball is 5 completes the level; if levels_all is below 101,
            // both counters are set to 101 before the save call.
            if (c == color5 && nball == 5)
            {
                // The first completion takes the save_all_next path.
                if(levels_all < 101){levels_all = 101;level_next = 101; Game97_108.save_all_next();}else {Game97_108.save_next();}
                // The 100 ms success buzz is longer than the 30 ms lift buzz and the 10 ms failure
                // buzz.
                vibrator.vibrate(100);
                System.exit(0);
            }
            // Pure black is the trail colour, because paint keeps Paint's default black outside
            // onDraw's temporary change, so crossing the trail, like touching pure red, resets
            // nball and exits.
            if (c == colorBlack || c == colorRed)                                                   {nball = 1; vibrator.vibrate(10); System.exit(0);}
        }
    }
    /**
     * Draws the trail from the finger's Before point to its Now point in bitmap coordinates, then
     * redraws every ball and the caption so the trail never covers them.
     */
    public void checkGestures() {
        // рисование пальцем
        Finger f = fingers.get(0);
        float lastX = (f.Before.x - position.x) * 500 / zoom;
        float newX = (f.Now.x - position.x) * 500 / zoom;
        float lastY = (f.Before.y - position.y) * 500 / zoom;
        float newY = (f.Now.y - position.y) * 500 / zoom;

        canvas.drawLine(lastX, lastY, newX, newY, paint);
        // cursor now refers to the same Point object as f.Now rather than holding a copy of it.
        cursor = f.Now;

        // Вывод шаров
        float dRadius = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dRadius, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint );
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint );
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dRadius, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint );
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint );
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dRadius, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint );

        // Надпись Уровень X
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }
}
