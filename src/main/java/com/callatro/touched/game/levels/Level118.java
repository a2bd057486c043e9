/*
 * Draws a touch level on a screen-sized bitmap and shows it in onDraw under a translate-and-scale
 * view transform. The bitmap holds a background chosen by display width, four numbered coloured
 * balls, a level caption and a green bar. On each ACTION_MOVE, checkLines samples the bitmap pixel
 * under the first finger, then checkGestures draws that finger's trail and repaints the balls. The
 * sample either moves the static nball counter on through balls 1 to 4 or, on black or red, ends
 * the level. Lifting a finger, winning and losing all end the process through System.exit.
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

public class Level118  extends View {

    public SharedPreferences mSettings; 
    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private int level_next = 0;
    private int levels_all = 0;
    /**
     * These are static, so each new instance overwrites the density and display size shared by all
     * instances of this class.
     */
    static float density;
    static int display_h_y;
    static int display_w_x;

    /**
     * Ball centres in bitmap pixels, ball 1 at (xx1, yy1) through ball 4 at (xx4, yy4); these and
     * the radii below are not scaled by density, unlike the stroke width.
     */
    int xx1 = 300;
    int yy1 = 360;
    int xx2 = 60;
    int yy2 = 60;
    int xx3 = 720;
    int yy3 = 90;
    int xx4 = 70;
    int yy4 = 430;
    /**
     * Number of the ball that must be touched next, 1 to 4; it is static, so it is shared across
     * instances and is reset to 1 on a lift or a losing touch.
     */
    static int nball = 1;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();

    Bitmap image;
    Canvas canvas;
    Paint paint = new Paint();

    /**
     * A zoom of 500 means scale 1, since onDraw and the touch mapping both divide by 500; with
     * position at (0,0), screen and bitmap pixels coincide.
     */
    float zoom = 500;
    Point position = new Point(0,0);
    boolean drawingMode = false;
    Point cursor = new Point(0,0);
    Point lastTapPosition;
    long lastTapTime;

    Handler handler = new Handler();
    ArrayList<Finger> fingers = new ArrayList<Finger>();

    Vibrator vibrator;


    public Level118(Context context, SharedPreferences prefer, RelativeLayout RL) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);

        paint.setStrokeWidth(5 * density);
        // Everything seen and touched lives in this bitmap, and checkLines reads its pixels, so
        // the game logic depends on exactly what is painted here.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // The background is picked by width band: up to 800, 801 to 1024, 1025 to 1280, and widths
        // over 1281.
        if (( display_w_x <= 800)) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        }

        if (( display_w_x > 800) && (display_w_x < 1025)) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1024x768_2), 0, 0, paint);
        }

        if ((display_w_x > 1024)&&(display_w_x <= 1280)) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_1280x800_2), 0, 0, paint);
        }

        if (display_w_x > 1281) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.bg_level_more_1280_2), 0, 0, paint);
        }


        level_next = prefer.getInt(LEVEL_NEXT, 0);
        levels_all = prefer.getInt(LEVELS_ALL, 0);

        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);


        mPaint.setAntiAlias(true);
        // Each fill must equal the matching colorBallN constant in checkLines, because balls are
        // recognised by exact pixel colour; for example rgb(230,0,0) is 0xFFE60000.
        mPaint.setColor(Color.rgb(230,0,0));
        canvas.drawCircle(xx1, yy1, 55, mPaint );
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        mPaint.setColor(Color.rgb(190,0,30));
        canvas.drawCircle(xx2, yy2, 40, mPaint );
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        mPaint.setColor(Color.rgb(150,150,0));
        canvas.drawCircle(xx3, yy3, 65, mPaint );
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        mPaint.setColor(Color.rgb(50,230,100));
        canvas.drawCircle(xx4, yy4, 40, mPaint );
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113,235,100));
        // The bar's colour, 0xFF71EB64, matches no ball and neither black nor red, so touching it
        // neither advances nor loses.
        canvas.drawRect(250, 400, 550, 480, mPaint);


        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);

    }

    @Override
    protected void onDraw(Canvas c)
    {
        // Translate then scale, so a bitmap point b appears at position + b*zoom/500; the touch
        // code applies the inverse.
        c.translate(position.x, position.y);
        c.scale(zoom/500, zoom/500);


        c.drawBitmap(image, 0,0, paint);

        if (drawingMode) {
            int color = paint.getColor();
            paint.setColor(Color.RED);
            // cursor is in screen pixels, so subtracting position and multiplying by 500/zoom
            // brings it back into bitmap space before the canvas transform is applied again.
            c.drawCircle((cursor.x - position.x)*500/zoom,(cursor.y - position.y)*500/zoom, paint.getStrokeWidth() + 10, paint);
            paint.setColor(color);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int id = e.getPointerId(e.getActionIndex());
        switch(e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Inserting at the action index keeps list order in step with pointer indices,
                // which the ACTION_MOVE loop relies on when it reads e.getX(i).
                fingers.add(e.getActionIndex(),new Finger(id,(int)e.getX(),(int)e.getY()));
                break;

            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i<fingers.size(); i++) {
                    fingers.get(i).setNow((int)e.getX(i),(int)e.getY(i));
                }

                // checkLines samples before checkGestures draws this move's trail segment, so the
                // finger is judged on what was already on the bitmap.
                checkLines();
                checkGestures();
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                fingers.clear();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any lift ends the attempt: nball returns to 1, a 30 ms vibration plays and the
                // process exits.
                nball = 1;
                vibrator.vibrate(30);
                System.exit(0);
                 break;
        }
        return true;
    }


    /**
     * Reads the colour under the first finger and moves nball on by at most one ball per call,
     * because every test uses the same sampled col. For example, col 0xFFE60000 with nball 1 sets
     * nball to 2, and the colorBall2 test that follows then fails.
     */
    public void checkLines() {

        int colorDark = Color.BLACK;
        int colorRed = Color.RED;
        // colours of the balls, which must be touched in order
        int colorBall1 = 0xFFE60000;
        int colorBall2 = 0xFFBE001E;
        int colorBall3 = 0xFF969600;
        int colorBall4 = 0xFF32E664;
        int col=0;

        Finger f = fingers.get(0);

        // Maps screen to bitmap coordinates, the inverse of onDraw's transform; with zoom 1000 and
        // position.x 100, a touch at x 420 maps to (420-100)*500/1000 = 160.
        float fx = ((f.Now.x-position.x)*500/zoom);
        float fy = ((f.Now.y-position.y)*500/zoom);

        // getPixel only accepts coordinates inside the bitmap, so a point off it skips the whole
        // check.
        if (fx < 0 || fy < 0 || (int) fx >= image.getWidth() || (int) fy >= image.getHeight()) {
            return;
        }

        col = image.getPixel((int) fx, (int) fy);

        if (fingers.size()>0)
        {
            dPaint.setColor(Color.GRAY);

            // Each gray disc is 5 pixels wider in radius than the ball it covers; checkGestures
            // repaints all balls right after, so they are covered again within the same move.
            canvas.drawCircle(xx1, yy1, 60, dPaint);

            if ((col == colorBall1) && (nball == 1)) {
                nball = 2;
                canvas.drawCircle(xx2, yy2, 45, dPaint);
            }
            if ((col == colorBall2) && (nball == 2)) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, 70, dPaint);
            }
            if ((col == colorBall3) && (nball == 3)) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, 45, dPaint);
            }
            if ((col == colorBall4) && (nball == 4)) {
                // The first win at this level raises both counters to 118 before calling
                // save_all_next, while later wins call only save_next; a 100 ms vibration follows
                // and the process exits.
                if (levels_all < 118) {
                    levels_all = 118;
                    level_next = 118;
                    Game109_120.save_all_next();
                }
                else {
                    Game109_120.save_next();
                }
                vibrator.vibrate(100);
                System.exit(0);

            }

            // The trail from checkGestures uses paint, whose colour is left at Paint's default
            // black, so landing on an earlier trail pixel, like any black or red pixel, resets
            // nball and exits after a 10 ms vibration.
            if (col==colorDark || col==colorRed){
                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }


        }

    }

    /**
     * Draws the segment from the first finger's Before point to its Now point in bitmap space and
     * stores Now as the cursor. It then repaints the balls, caption and bar, so trail pixels
     * inside them are painted over.
     */
    public void checkGestures() {

        Finger f = fingers.get(0);
        float fx1 = ((f.Before.x-position.x)*500/zoom);
        float fx2 = ((f.Now.x-position.x)*500/zoom);
        float fy1 = ((f.Before.y-position.y)*500/zoom);
        float fy2 = ((f.Now.y-position.y)*500/zoom);
        canvas.drawLine(fx1,fy1,fx2,fy2,paint);
        cursor = f.Now;

        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);


        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230,0,0));
        canvas.drawCircle(xx1, yy1, 55, mPaint );
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        mPaint.setColor(Color.rgb(190,0,30));
        canvas.drawCircle(xx2, yy2, 40, mPaint );
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        mPaint.setColor(Color.rgb(150,150,0));
        canvas.drawCircle(xx3, yy3, 65, mPaint );
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        mPaint.setColor(Color.rgb(50,230,100));
        canvas.drawCircle(xx4, yy4, 40, mPaint );
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113,235,100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }

}
