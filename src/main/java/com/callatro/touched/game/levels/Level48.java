/*
 * Runs a connect-the-dots level in which one finger must be dragged through five coloured,
 * numbered circles in order. The constructor paints a background chosen by screen width, the
 * circles, a level caption and a lime bar into an off-screen bitmap. On each ACTION_MOVE,
 * checkLines reads the bitmap pixel under the first finger, checkGestures then draws the new
 * stroke segment and repaints the circles, and onDraw copies the bitmap to the screen. The static
 * nball counter holds the next circle to reach and is shared by every instance. Touching pure red
 * or black, lifting a finger, or reaching circle 5 ends the process with a vibration.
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

public class Level48 extends View {

    /**
     * Preference keys read once in the constructor; a missing key reads as 0.
     */
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";

    public SharedPreferences mSettings;
    public static final String APP_PREFERENCES = "appdata";

    private int level_next;
    private int levels_all;
    static int display_h_y;
    static int display_w_x;
    /**
     * A value of 500 means scale 1, because every mapping divides by 500 (scale = zoom / 500).
     */
    float zoom = 500;
    /**
     * This is static, so it outlives one view. It is reset to 1 on a loss or a lift but not on a
     * win.
     */
    static int nball = 1;

    /**
     * Circle centres in bitmap pixels, used both to paint and to gray out. Pair 5 is the finish
     * circle.
     */
    int xx1 = 100;
    int yy1 = 100;

    int xx2 = 700;
    int yy2 = 400;

    int xx3 = 100;
    int yy3 = 400;

    int xx4 = 700;
    int yy4 = 100;

    int xx5 = 400;
    int yy5 = 240;

    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();

    Point lastTapPosition;
    long lastTapTime;

    /**
     * Screen-pixel offset that onDraw applies and that every touch mapping subtracts again.
     */
    Point position = new Point(0, 0);
    /**
     * The playfield is both drawn into and read back with getPixel, so its pixel colours are the
     * game state.
     */
    Bitmap image;
    Paint paint = new Paint();
    Canvas canvas;
    Handler handler = new Handler();
    static float density;
    /**
     * One Finger per pointer, kept in pointer-index order so that getX(n) matches fingers.get(n).
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    Vibrator vibrator;

    /**
     * The red cursor ring in onDraw is drawn only while this is true.
     */
    boolean drawingMode = false;

    Point cursor = new Point(0, 0);

    public Level48(Context context, SharedPreferences mSettings, RelativeLayout relativeLayout) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;
        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density);
        // ARGB_8888 keeps exact 8-bit channels, so getPixel inside a circle returns the same int
        // Color.rgb produced, which checkLines compares with ==.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // Background picked by width: up to 800, 801–1024, 1025–1280, and above 1281. For example,
        // a 1080-wide screen gets the 1280x800 image, drawn unscaled at the origin.
        if (display_w_x <= 800)
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        if ((display_w_x > 800) && (display_w_x < 1025))
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
        if ((display_w_x > 1024) && (display_w_x <= 1280))
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
        if (display_w_x > 1281)
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);

        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        levels_all = mSettings.getInt(LEVELS_ALL, 0);

        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        // Each fill colour must equal the matching intColor_2…6 in checkLines exactly; if one is
        // changed alone, that circle can no longer be reached.
        mPaint.setColor(Color.rgb(230, 0, 0)); // Красный Ball_1
        canvas.drawCircle(xx1, yy1, 40, mPaint);
        // The offsets of -10/+10 roughly centre a single digit of 40-pixel text on the circle.
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30)); // Малиновый Ball_2
        canvas.drawCircle(xx2, yy2, 40, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0)); // Сатурн(Saturn) Ball_3
        canvas.drawCircle(xx3, yy3, 40, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100)); // Весенняя зелень(Spring green) Ball_4
        canvas.drawCircle(xx4, yy4, 40, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150)); // Весенняя зелень(Spring green Финиш)
        canvas.drawCircle(xx5, yy5, 40, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100)); // Lime
        canvas.drawRect(250, 400, 550, 480, mPaint);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Translate then scale, so bitmap point (x, y) appears at (position.x + x*zoom/500,
        // position.y + y*zoom/500). With the defaults this is the identity.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);
        canvas.drawBitmap(image, 0, 0, paint);
        if (drawingMode) {
            int old = paint.getColor();
            paint.setColor(Color.RED);
            // The canvas is already transformed, so the screen-space cursor is mapped back into
            // bitmap space first.
            canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
                    (cursor.y - position.y) * 500 / zoom,
                    paint.getStrokeWidth() + 10, paint);
            // Restores the stroke colour, because checkGestures draws the trail with this same
            // paint.
            paint.setColor(old);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For POINTER_DOWN the action index names the finger that just went down, so this is its
        // id.
        int id = event.getPointerId(event.getActionIndex());

        switch (event.getActionMasked()) {// начальная точка касания
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from an empty list. There is no break, so control falls
                // into POINTER_DOWN and adds the first finger at index 0.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                // Positions are refreshed by pointer index n, which relies on the list order
                // matching the event's pointer order.
                for (int n = 0; n < fingers.size(); n++)
                    fingers.get(n).setNow((int) event.getX(n), (int) event.getY(n));
                // The pixel is read before checkGestures draws this move's segment, so the test
                // sees only the strokes from earlier moves.
                checkLines();
                checkGestures();
                invalidate();
                break;
            // Any lift ends the run. nball goes back to 1 so that the next instance starts at
            // circle 1.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                nball = 1;
                vibrator.vibrate(30);
                System.exit(0);
        }
        return true;
    }

    /**
     * Maps the first finger into bitmap space as (screen - position) * 500 / zoom. With zoom 500
     * and position (0,0), a touch at (412, 240) samples pixel (412, 240).
     */
    public void checkLines() { //Пересечение линий


        Finger f = fingers.get(0);
        float x1 = (f.Now.x - position.x) * 500 / zoom;
        float y1 = (f.Now.y - position.y) * 500 / zoom;
        int x = (int) x1;
        int y = (int) y1;
        // Bitmap.getPixel throws for coordinates outside the bitmap, so touches that fall off it
        // are ignored.
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight())
            return;
        int intColor_BgDrawCircle = image.getPixel(x, y);
        // Pure red and black are the losing colours. Black is the default colour of paint, which
        // draws the trail, so running over an earlier stroke ends the run.
        int intColor_0 = Color.RED;
        int intColor_1 = Color.BLACK;
        int intColor_2 = Color.rgb(230, 0, 0);
        int intColor_3 = Color.rgb(190, 0, 30);
        int intColor_4 = Color.rgb(150, 150, 0);
        int intColor_5 = Color.rgb(50, 230, 100);
        int intColor_6 = Color.rgb(0, 190, 150);

        if (fingers.size() > 0) {

            if ((intColor_BgDrawCircle == intColor_0) || (intColor_BgDrawCircle == intColor_1)) {

                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }

            // The gray disc is 5 px wider than a circle. checkGestures repaints the 40 px circle
            // over it, so only a gray rim stays visible.
            int dRad = 45;
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, dRad, dPaint);
            // Each step fires only when nball equals the previous number, and the colours are
            // distinct, so one sample advances at most one step. For example, touching circle 4
            // while nball is 2 does nothing.
            if ((intColor_BgDrawCircle == intColor_2) && (nball == 1)) {
                nball = 2;
                canvas.drawCircle(xx2, yy2, dRad, dPaint);
            }
            if ((intColor_BgDrawCircle == intColor_3) && (nball == 2)) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, dRad, dPaint);
            }
            if ((intColor_BgDrawCircle == intColor_4) && (nball == 3)) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, dRad, dPaint);
            }
            if ((intColor_BgDrawCircle == intColor_5) && (nball == 4)) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, dRad, dPaint);
            }
            // Win: the finish colour is reached after circles 1 to 4.
            if ((intColor_BgDrawCircle == intColor_6) && (nball == 5)) {

                // If stored progress is below 48 this is a first clear, so both fields become 48
                // and save_all_next is called; otherwise save_next is called.
                if (levels_all < 48) {
                    levels_all = 48;
                    level_next = 48;
                    Game37_48.save_all_next();
                } else
                    Game37_48.save_next();

                // The vibration length tells outcomes apart: 10 ms for a loss, 30 ms for a lift,
                // 100 ms for a win.
                vibrator.vibrate(100);
                System.exit(0);
            }
        }
    }

    /**
     * Draws the segment from Before to Now in bitmap space with a stroke of 5*density; at density
     * 2 that is a 10-pixel line.
     */
    public void checkGestures() {
        Finger f = fingers.get(0);
        float x1 = (f.Before.x - position.x) * 500 / zoom;
        float x2 = (f.Now.x - position.x) * 500 / zoom;
        float y1 = (f.Before.y - position.y) * 500 / zoom;
        float y2 = (f.Now.y - position.y) * 500 / zoom;
        canvas.drawLine(x1, y1, x2, y2, paint);
        // The cursor keeps a reference to the Finger's own Point object.
        cursor = f.Now;

        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        // The circles are repainted on top of the new stroke so that their centres keep their
        // exact colours; otherwise the black line across a circle would read as a loss.
        mPaint.setColor(Color.rgb(230, 0, 0)); // Красный Ball_1
        canvas.drawCircle(xx1, yy1, 40, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30)); // Малиновый Ball_2
        canvas.drawCircle(xx2, yy2, 40, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0)); // Сатурн(Saturn) Ball_3
        canvas.drawCircle(xx3, yy3, 40, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100)); // Весенняя зелень(Spring green) Ball_4
        canvas.drawCircle(xx4, yy4, 40, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150)); // Весенняя зелень(Spring green Финиш)
        canvas.drawCircle(xx5, yy5, 40, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100)); // Lime
        canvas.drawRect(250, 400, 550, 480, mPaint);

    }
}
