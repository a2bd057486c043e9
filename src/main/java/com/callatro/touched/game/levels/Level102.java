/*
 * The same drag-through-the-balls puzzle as a view, here with six balls that must be touched in
 * order from 1 to 6. The constructor paints only the background, the caption and the green bar
 * into an off-screen bitmap, so the balls first appear when the first move event calls
 * checkGestures. Each move updates the fingers, samples the bitmap under the first finger in
 * checkLines, extends the trail, and then invalidates so that onDraw shows the bitmap. The static
 * nball counter tracks the next ball; lifting a finger, touching black or pure red, or finishing
 * ends the process.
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

public class Level102 extends View {
    /**
     * Six ball centres in bitmap pixels; ball 6 at (100, 370) is the final target.
     */
    int xx1 = 150, yy1 = 100, xx2 = 650, yy2 = 120, xx3 = 300, yy3 = 240, xx4 = 400, yy4 = 100, xx5 = 530 , yy5 = 310, xx6 = 100 , yy6 = 370;
    Bitmap image;
    static int display_w_x,  display_h_y;
    /**
     * Next ball to reach, from 1 to 6; static across instances and reset to 1 whenever an attempt
     * fails.
     */
    static  int nball = 1;
    static float density;
    Canvas canvas;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint(); // цвет шрифта
    Paint mPaint = new Paint();
    Paint paint = new Paint(); //цвет рисования линии
    float zoom = 500.0f;
    private int levels_all;
    private int level_next;
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    public static final String APP_PREFERENCES = "appdata";
    Point position = new Point(0, 0);
    Point lastTapPosition;
    long lastTapTime;
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);
    Handler handler = new Handler();
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    Vibrator vibrator;
    public SharedPreferences mSettings;
    public Level102(Context context, SharedPreferences mSettings, RelativeLayout layout) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;
        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density); //ширина линии
        // Screen-sized bitmap holding everything drawn; onDraw shows it and checkLines reads pixel
        // colours from it.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // Width bands are up to 800, 801 to 1024, 1025 to 1280, and above 1281; for example, a
        // screen 720 pixels wide gets the 800x480 image.
        if (display_w_x <= 800)                    {canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);}
        if (display_w_x > 800 && display_w_x < 1025)    {canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);}
        if (display_w_x > 1024 && display_w_x <= 1280)   {canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);}
        if (display_w_x > 1281)                {canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);}

        // Missing keys read as 0; levels_all is compared against 102 when the level is completed.
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        levels_all = mSettings.getInt(LEVELS_ALL, 0);

        // Надпись Уровень X
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        // The green bar uses rgb(113, 235, 100), which matches no ball and neither black nor red,
        // so touching it changes nothing.
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Bitmap pixel p appears on screen at position + p*zoom/500, which checkLines and
        // checkGestures invert.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom/500, zoom/500);
        canvas.drawBitmap(image, 0, 0, paint);
        // drawingMode starts false; when it is set, a red circle marks the cursor and paint's
        // colour is put back so trail strokes stay black.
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
                // Falls through on purpose, so a fresh gesture starts from an empty list and its
                // first pointer is added below.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:  fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));   break;
            // Finger i takes pointer index i, which relies on fingers staying in the same order as
            // the event's pointers.
            case MotionEvent.ACTION_MOVE:          for (int i = 0; i < fingers.size(); i++) {fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));}
                // Sampling happens before the new trail segment is drawn; otherwise the pixel
                // under the finger would be the trail's black and the attempt would end.
                checkLines();
                checkGestures();
                invalidate();                      return true;
            case MotionEvent.ACTION_UP:
            // Any lift resets nball and ends the process after a 30 ms vibration.
            case MotionEvent.ACTION_POINTER_UP:    nball = 1; vibrator.vibrate(30); System.exit(0);        break;
        }
        return true;
    }
    /**
     * Maps the first finger to a bitmap pixel, reads its colour, and either moves nball along the
     * six-ball chain or ends the attempt.
     */
    public void checkLines (){
        Finger f = fingers.get(0);
        float xx = (f.Now.x - position.x) * 500 / zoom;
        float yy = (f.Now.y - position.y) * 500 / zoom;
        int x = (int)xx; int y = (int)yy;

        int color1     = 0xFFE60000;      int color2 = 0xFFBE001E;
        int color3     = 0xFF969600;      int color4 = 0xFF32E664;
        // color6, 0xFF009600, equals rgb(0, 150, 0), the sixth ball; the other five match the same
        // rgb() values drawn in checkGestures.
        int color5     = 0xFF00BE96;      int color6 = 0xFF009600;

        int colorBlack = Color.BLACK;
        // Off-bitmap points read as 0, which is transparent black and differs both from
        // Color.BLACK (0xFF000000) and from every ball, so leaving the screen neither advances nor
        // fails.
        int colorRed   = Color.RED;       int c = (x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight()) ? image.getPixel(x, y) : 0;

        if (fingers.size() > 0) {

            int dRad = 45;
            dPaint.setColor(Color.GRAY);
            // A radius of 45 covers 5 pixels past the 40-pixel ball; after checkGestures redraws
            // the ball, a gray ring remains that wipes any trail beside it.
            canvas.drawCircle(xx1, yy1, dRad, dPaint);
            // A single colour can match only one of these tests, so each move advances at most one
            // ball; for example, hitting ball 3's colour while nball is 2 does nothing.
            if (c == color1 && nball == 1) {nball = 2; canvas.drawCircle(xx2, yy2, dRad, dPaint);}
            if (c == color2 && nball == 2) {nball = 3; canvas.drawCircle(xx3, yy3, dRad, dPaint);}
            if (c == color3 && nball == 3) {nball = 4; canvas.drawCircle(xx4, yy4, dRad, dPaint);}
            if (c == color4 && nball == 4) {nball = 5; canvas.drawCircle(xx5, yy5, dRad, dPaint);}
            if (c == color5 && nball == 5) {nball = 6; canvas.drawCircle(xx6, yy6, dRad, dPaint);}
            if (c == color6 && nball == 6)
            {
                // The first completion calls save_all_next.
                if(levels_all < 102){levels_all = 102;level_next = 102; Game97_108.save_all_next();}else {Game97_108.save_next();}
                // The 100 ms success buzz differs from the 10 ms failure buzz and the 30 ms lift
                // buzz before the process exits.
                vibrator.vibrate(100);
                System.exit(0);
            }
            // Black is the trail colour, since paint keeps Paint's default black, so touching the
            // trail or pure red fails the level.
            if (c == colorBlack || c == colorRed)
            {nball = 1; vibrator.vibrate(10); System.exit(0);}
        }
    }
    public void checkGestures() {
        // рисование пальцем
        Finger f = fingers.get(0);
        // Endpoints of the trail segment, from the Finger's Before point to its Now point, in
        // bitmap coordinates.
        float lastX = (f.Before.x - position.x) * 500 / zoom;
        float newX = (f.Now.x - position.x) * 500 / zoom;
        float lastY = (f.Before.y - position.y) * 500 / zoom;
        float newY = (f.Now.y - position.y) * 500 / zoom;

        canvas.drawLine(lastX, lastY, newX, newY, paint);
        // cursor now refers to the same Point object as f.Now.
        cursor = f.Now;

        // Вывод шаров
        float dRadius = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // Redrawing all six balls on each move keeps them on top of the trail, and it is also what
        // first makes them visible on this level.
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
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dRadius, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint );

        // Надпись Уровень X
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }
}
