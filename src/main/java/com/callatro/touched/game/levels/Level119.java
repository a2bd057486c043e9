/*
 * Draws a six-ball touch level on a screen-sized bitmap and shows it in onDraw under a
 * translate-and-scale view transform. On each ACTION_MOVE, checkLines samples the bitmap pixel
 * under the first finger, then checkGestures draws that finger's trail segment and repaints the
 * balls, caption and green bar. The static nball counter must step through balls 1 to 6 in order
 * by exact colour match. A black or red sample resets the counter and exits, as does lifting any
 * finger. Touching ball 6 at the right step records progress and exits.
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

public class Level119  extends View {

    public SharedPreferences mSettings;
    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private int level_next = 0;
    private int levels_all = 0;
    /**
     * These are static, so every instance of this class shares the last measured density and
     * display size.
     */
    static float density;
    static int display_h_y;
    static int display_w_x;

    /**
     * Six ball centres in bitmap pixels, not scaled by density; ball 4 at (400, 240) is drawn
     * larger than the rest.
     */
    int xx1 = 150;
    int yy1 = 100;
    int xx2 = 650;
    int yy2 = 440;
    int xx3 = 80;
    int yy3 = 400;
    int xx4 = 400;
    int yy4 = 240;
    int xx5 = 740;
    int yy5 = 170;
    int xx6 = 200;
    int yy6 = 370;
    /**
     * The next ball expected, 1 to 6; it is static and shared, and is reset to 1 on a lift or a
     * losing touch.
     */
    static int nball = 1;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();

    Bitmap image;
    Canvas canvas;
    Paint paint = new Paint();

    /**
     * zoom/500 is the view scale, so 500 gives scale 1; position is the screen offset of the
     * bitmap.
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


    public Level119(Context context, SharedPreferences prefer, RelativeLayout RL) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);

        paint.setStrokeWidth(5 * density);
        // The sized bitmap is both the picture and the hit map, since checkLines judges touches by
        // its pixel colours.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // Background chosen by display width band, each image drawn at the bitmap origin.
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
        // Fills must match colorBall1 to colorBall6 exactly; for example rgb(0,190,150) is
        // 0xFF00BE96 and rgb(0,150,0) is 0xFF009600.
        mPaint.setColor(Color.rgb(230,0,0));
        canvas.drawCircle(xx1, yy1, 40, mPaint );
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        mPaint.setColor(Color.rgb(190,0,30));
        canvas.drawCircle(xx2, yy2, 40, mPaint );
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        mPaint.setColor(Color.rgb(150,150,0));
        canvas.drawCircle(xx3, yy3, 40, mPaint );
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        mPaint.setColor(Color.rgb(50,230,100));
        // Ball 4 has radius 60, so its gray cover in checkLines uses 65 rather than 45.
        canvas.drawCircle(xx4, yy4, 60, mPaint );
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0,190,150));
        canvas.drawCircle(xx5, yy5, 40, mPaint );
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        mPaint.setColor(Color.rgb(0,150,0));
        canvas.drawCircle(xx6, yy6, 40, mPaint );
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113,235,100));
        // The green bar, 0xFF71EB64, is neither a ball colour nor black or red, so a touch there
        // changes nothing.
        canvas.drawRect(250, 400, 550, 480, mPaint);


        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);

    }

    @Override
    protected void onDraw(Canvas c)
    {
        // A bitmap point b is shown at position + b*zoom/500; touch handlers undo this by
        // subtracting position and multiplying by 500/zoom.
        c.translate(position.x, position.y);
        c.scale(zoom/500, zoom/500);


        c.drawBitmap(image, 0,0, paint);

        if (drawingMode) {
            int color = paint.getColor();
            paint.setColor(Color.RED);
            // The cursor is mapped into bitmap space because the canvas is already translated and
            // scaled.
            c.drawCircle((cursor.x - position.x)*500/zoom,(cursor.y - position.y)*500/zoom, paint.getStrokeWidth() + 10, paint);
            paint.setColor(color);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int id = e.getPointerId(e.getActionIndex());
        switch(e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the finger list; there is no break, so execution falls
                // through and adds the first finger like any later pointer.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                // Inserting at the action index keeps list positions aligned with pointer indices,
                // which the ACTION_MOVE loop assumes.
                fingers.add(e.getActionIndex(),new Finger(id,(int)e.getX(),(int)e.getY()));
                break;

            case MotionEvent.ACTION_MOVE:
                // List position i is paired with pointer index i when reading the new coordinates.
                for (int i = 0; i<fingers.size(); i++) {
                    fingers.get(i).setNow((int)e.getX(i),(int)e.getY(i));
                }

                // Sampling comes before drawing, so the segment drawn on this move is not under
                // the sample point yet.
                checkLines();
                checkGestures();
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any lift resets nball to 1, vibrates for 30 ms and exits the process.
                nball = 1;
                vibrator.vibrate(30);
                System.exit(0);
                 break;
        }
        return true;
    }


    /**
     * Samples the bitmap under the first finger and tests each ball in order against one col
     * value, so nball rises by at most one per call. For example, with nball 4 and col 0xFF32E664,
     * nball becomes 5 and the following colorBall5 test fails.
     */
    public void checkLines() {

        int colorDark = Color.BLACK;
        int colorRed = Color.RED;

        // colours of the balls, which must be touched in order
        int colorBall1 = 0xFFE60000;
        int colorBall2 = 0xFFBE001E;
        int colorBall3 = 0xFF969600;
        int colorBall4 = 0xFF32E664;

        int colorBall5 = 0xFF00BE96;

        int colorBall6 = 0xFF009600;

        int col=0;

        Finger f = fingers.get(0);

        // Converts screen to bitmap coordinates; with zoom 1000 and position.y 50, a touch at y
        // 250 maps to (250-50)*500/1000 = 100.
        float fx = ((f.Now.x-position.x)*500/zoom);
        float fy = ((f.Now.y-position.y)*500/zoom);

        // Off-bitmap points leave col at 0, a transparent value unequal to Color.BLACK's
        // 0xFF000000 and to every ball colour, so only the gray cover is drawn.
        int px = (int) fx;
        int py = (int) fy;
        if (px >= 0 && py >= 0 && px < image.getWidth() && py < image.getHeight()) {
            col = image.getPixel(px, py);
        }

        if (fingers.size()>0)
        {
            dPaint.setColor(Color.GRAY);

            // Ball 1's cover is drawn on every move, and each advance covers the next ball;
            // checkGestures repaints all six balls right after.
            canvas.drawCircle(xx1, yy1, 45, dPaint);

            if ((col == colorBall1) && (nball == 1)) {
                nball = 2;
                canvas.drawCircle(xx2, yy2, 45, dPaint);
            }
            if ((col == colorBall2) && (nball == 2)) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, 45, dPaint);
            }
            if ((col == colorBall3) && (nball == 3)) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, 65, dPaint);
            }
            if ((col == colorBall4) && (nball == 4)) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, 45, dPaint);
            }

            if ((col == colorBall5) && (nball == 5)) {
                nball = 6;
                canvas.drawCircle(xx6, yy6, 45, dPaint);
            }

            if ((col == colorBall6) && (nball == 6)) {
                // On the first win here both counters become 119 and save_all_next is called,
                // otherwise only save_next; then a 100 ms vibration and exit.
                if (levels_all < 119) {
                    levels_all = 119;
                    level_next = 119;
                    Game109_120.save_all_next();
                }
                else {
                    Game109_120.save_next();
                }
                vibrator.vibrate(100);
                System.exit(0);

            }

            // paint keeps Paint's default black, so earlier trail pixels count as colorDark and a
            // sample on one ends the level after a 10 ms vibration.
            if (col==colorDark || col==colorRed){
                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }


        }

    }

    /**
     * Draws the first finger's Before-to-Now segment in bitmap space, then repaints every ball,
     * the caption and the bar over any trail crossing them.
     */
    public void checkGestures() {

        Finger f = fingers.get(0);
        float fx1 = ((f.Before.x-position.x)*500/zoom);
        float fx2 = ((f.Now.x-position.x)*500/zoom);
        float fy1 = ((f.Before.y-position.y)*500/zoom);
        float fy2 = ((f.Now.y-position.y)*500/zoom);
        canvas.drawLine(fx1,fy1,fx2,fy2,paint);
        // onDraw reads cursor only when drawingMode is set.
        cursor = f.Now;

        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230,0,0));
        canvas.drawCircle(xx1, yy1, 40, mPaint );
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        mPaint.setColor(Color.rgb(190,0,30));
        canvas.drawCircle(xx2, yy2, 40, mPaint );
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        mPaint.setColor(Color.rgb(150,150,0));
        canvas.drawCircle(xx3, yy3, 40, mPaint );
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        mPaint.setColor(Color.rgb(50,230,100));
        canvas.drawCircle(xx4, yy4, 60, mPaint );
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0,190,150));
        canvas.drawCircle(xx5, yy5, 40, mPaint );
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        mPaint.setColor(Color.rgb(0,150,0));
        canvas.drawCircle(xx6, yy6, 40, mPaint );
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113,235,100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }

}
