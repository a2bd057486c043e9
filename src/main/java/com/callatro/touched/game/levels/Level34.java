/*
 * Implements a single trace-the-numbered-circles level as a View. The constructor renders a
 * width-matched background, six colored numbered circles, a level caption and a green bar into a
 * screen-sized bitmap, and onDraw shows it through a translate-and-scale transform. Touch moves
 * feed checkLines, which reads the bitmap color under the first finger to step the static nball
 * through circles 1 to 6, and then checkGestures, which draws the trail and paints the circles
 * back on top. Finishing circle 6 in order saves progress via Game25_36 and exits the process, and
 * a black or red pixel or any finger lift also exits after resetting nball.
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

public class Level34 extends View {

    boolean drawingMode;
    /**
     * onDraw scales by zoom / 500. With the constructor's 500 the scale is 1 and the
     * view-to-bitmap mapping is the identity shift by position.
     */
    float zoom;
    Point position;
    Point cursor;
    /**
     * Drawing target for the image bitmap. Strokes made through it by any method become visible
     * once invalidate triggers onDraw.
     */
    Canvas canvas;
    /**
     * checkLines reads pixels from this bitmap, so hit testing sees only what was painted into it.
     */
    Bitmap image;
    /**
     * Pointers ordered by pointer index. Element 0 alone is used for trail drawing and color
     * sampling.
     */
    ArrayList<Finger> fingers;
    Handler handler;
    Paint paint;
    long lastTapTime;
    Point lastTapPosition;
    static float density;
    Vibrator vibrator;
    static int display_w_x, display_h_y;
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private int level_next;
    private int levels_all;
    /**
     * Next circle expected, from 1 to 6. It is static and separate from Level33's counter, and
     * every Level34 instance shares it, so the lift and failure paths reset it to 1.
     */
    static int nball = 1;
    /**
     * Bitmap-space circle centers. Circle k has radius 40 at (xxk, yyk), with its digit drawn at
     * (xxk - 10, yyk + 10).
     */
    int xx1 = 720, yy1 = 65, xx2 = 150, yy2 = 420, xx3 = 600, yy3 = 340, xx4 = 50, yy4 = 80, xx5 = 400, yy5 = 200, xx6 = 200, yy6 = 100, xx7 = 700, yy7 = 300, xx8 = 200, yy8 = 280, xx9 = 400, yy9 = 300;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();

    public static final String APP_PREFERENCES = "appdata";
    public SharedPreferences mSettings;
    public Level34(Context context, SharedPreferences ma, RelativeLayout mRl) {
        super(context);

        // These metrics size the bitmap to the full screen, so touches mapped at zoom 500 and
        // origin (0,0) fall on valid pixels.
        density= getResources().getDisplayMetrics().density;
        display_h_y =  getResources().getDisplayMetrics().heightPixels;
        display_w_x =  getResources().getDisplayMetrics().widthPixels;


        drawingMode = false;
        zoom = 500;
        position = new Point(0, 0);
        cursor = new Point(0, 0);
        handler = new Handler();
        fingers = new ArrayList<Finger>();
        paint = new Paint();
        this.setBackgroundColor(Color.GRAY);
        // The stroke width follows density. A density of 2.0 gives a 10 px trail.
        this.paint.setStrokeWidth(5*density);
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

       // Background bands by width. An 800-wide screen passes only the first test, and a 1024-wide
       // screen passes only the second because 1024 < 1025.
       if(display_w_x<=800){
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        }

        if(display_w_x>800 && display_w_x<1025) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
        }
        if(display_w_x>1024 && display_w_x<=1280) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
        }
            if(display_w_x>1281){
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
        }
        // Both values fall back to 0 if the preferences lack the key.
        level_next=ma.getInt(LEVEL_NEXT, 0);
        levels_all=ma.getInt(LEVELS_ALL, 0);
        int radius=40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        // These fills have to match bg through bg6 in checkLines. For instance, Color.rgb(0, 150,
        // 0) equals 0xFF009600, the final circle's constant. Altering one side only makes that
        // circle untouchable.
        mPaint.setColor(Color.rgb(230, 0, 0)); canvas.drawCircle(xx1, yy1, radius, mPaint);   canvas.drawText("1", xx1-10,  yy1+10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30)); canvas.drawCircle(xx2, yy2, radius, mPaint);  canvas.drawText("2", xx2-10,  yy2+10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0)); canvas.drawCircle(xx3, yy3, radius, mPaint); canvas.drawText("3", xx3-10,  yy3+10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100)); canvas.drawCircle(xx4, yy4, radius, mPaint); canvas.drawText("4", xx4-10, yy4+10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150)); canvas.drawCircle(xx5, yy5, radius, mPaint);  canvas.drawText("5", xx5-10, yy5+10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0)); canvas.drawCircle(xx6, yy6, radius, mPaint);    canvas.drawText("6", xx6-10, yy6+10, fPaint);
        mPaint.setColor(Color.GRAY); mPaint.setTextSize(40); canvas.drawText("Level "+ level_next, 30, 30, mPaint);
        // The green bar's color matches none of the tested values, so it is neutral ground.
        mPaint.setColor(Color.rgb(113, 235, 100)); canvas.drawRect(250, 400, 550, 480, mPaint);

        vibrator = (Vibrator)context.getSystemService(context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A bitmap point p is shown at position + p * zoom / 500. The cursor marker below applies
        // the inverse to cursor.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);
        canvas.drawBitmap(image, 0, 0, paint);

        // The marker appears only when drawingMode is true, and it starts false. Restoring the old
        // color keeps later trail strokes unchanged.
        if (drawingMode) {
            int old = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
            paint.setColor(old);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int fingerId = event.getPointerId(event.getActionIndex());
        switch (event.getActionMasked()) {
            // A fresh touch clears stale fingers, then falls into the add branch.
            case MotionEvent.ACTION_DOWN:
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(event.getActionIndex(),new Finger(fingerId, (int) event.getX(), (int) event.getY()));
                break;
            // Updates each finger by index, then runs checkLines on the pixel as it stood before
            // checkGestures draws this move's segment, and finally redraws.
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < fingers.size(); i++)
                    fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
                checkLines();
                checkGestures();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any finger leaving the screen resets progress, vibrates for 30 ms and exits the
                // process.
                nball = 1; vibrator.vibrate(30); System.exit(0);
                break;
        }
        // true claims the whole gesture for this view.
        return true;
    }
    public void checkLines() {
        Finger f = fingers.get(0);
        // Touch-to-bitmap mapping. With no pan and zoom 500, touching (720, 65) samples circle 1's
        // center pixel.
        float cx = ((f.Now.x - position.x) * 500 / zoom );
        float cy = ((f.Now.y - position.y) * 500 / zoom );
        int m=(int)cx;
        int n=(int)cy;
        // A point outside the bitmap is skipped, since getPixel would throw.
        if (m < 0 || n < 0 || m >= image.getWidth() || n >= image.getHeight()) return;
        int color =image.getPixel(m,n);
        // Fill colors of the numbered circles, in the order they must be touched
        int bg=0xFFE60000;
        int bg2=0xFFBE001E;
        int bg3=0xFF969600;
        int bg4=0xFF32E664;
        int bg5=0xFF00BE96;
        int bg6=0xFF009600;

        // A 45 px gray disc hides circle 1, and each circle just advanced past, including its edge
        // pixels. checkGestures paints all circles back before this event's invalidate.
        if (fingers.size() > 0) {
            int dRad=45;
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, dRad, dPaint);
            // The tests are ordered but fire at most once per event. A bg2 pixel while nball is 1
            // matches no test, and after circle 1 advances nball to 2, color is still bg, so the
            // bg2 test fails.
            if (color == bg&&nball==1) {
                nball = 2;
                canvas.drawCircle(xx2, yy2, dRad, dPaint);
            }
            if (color == bg2 && nball == 2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, dRad, dPaint);
            }
            if (color == bg3 && nball == 3) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, dRad, dPaint);
            }
            if (color == bg4 && nball == 4) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, dRad, dPaint);
            }
            if (color == bg5&& nball == 5) {
                nball = 6;
                canvas.drawCircle(xx6, yy6, dRad, dPaint);
            }
            if (color == bg6&& nball == 6) {
                // Writes 34 only when no level at or above it was reached. Game25_36 is called in
                // both branches.
                if (levels_all < 34) {levels_all=34;level_next=34; Game25_36.save_all_next();}
                else {Game25_36.save_next();}
                vibrator.vibrate(100);
            System.exit(0);
            }
            // Failure colors. The trail uses paint's default black, so touching any drawn trail
            // pixel, or a pure red one, ends the level.
            if (color == 0xFF000000 || color == 0xFFFF0000) {
                nball = 1; vibrator.vibrate(10);
            System.exit(0);

            }
        }
    }

    public void checkGestures() {
        Finger f = fingers.get(0);
        // Uses the same mapping as checkLines for both endpoints of the segment.
        float x1 = ((f.Before.x - position.x) * 500 / zoom );
        float x2 = ((f.Now.x - position.x) * 500 / zoom );
        float y1 = ((f.Before.y - position.y) * 500 / zoom );
        float y2 = ((f.Now.y - position.y) * 500 / zoom );

        canvas.drawLine(x1, y1, x2, y2, paint);
        // Get the cursor update
        this.cursor = f.Now;
        // Paints the circles, digits, caption and bar back over the fresh stroke and the gray
        // discs. Keep these calls in step with the constructor's layout.
        int radius=40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0)); canvas.drawCircle(xx1, yy1, radius, mPaint);     canvas.drawText("1", xx1-10,  yy1+10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30)); canvas.drawCircle(xx2, yy2, radius, mPaint);    canvas.drawText("2", xx2-10,  yy2+10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0)); canvas.drawCircle(xx3, yy3, radius, mPaint);   canvas.drawText("3", xx3-10,  yy3+10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100)); canvas.drawCircle(xx4, yy4, radius, mPaint);  canvas.drawText("4", xx4-10,  yy4+10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150)); canvas.drawCircle(xx5, yy5, radius, mPaint);   canvas.drawText("5", xx5-10,  yy5+10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0)); canvas.drawCircle(xx6, yy6, radius, mPaint);     canvas.drawText("6", xx6-10,  yy6+10, fPaint);
        mPaint.setColor(Color.GRAY); mPaint.setTextSize(40); canvas.drawText("Level "+ level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100)); canvas.drawRect(250, 400, 550, 480, mPaint);
    }
}
