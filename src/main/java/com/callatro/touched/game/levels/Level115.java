/*
 * Runs a five-disc stage as a custom View, keeping the whole scene in one screen-sized bitmap that
 * is both drawn and hit-tested. The constructor paints the width-dependent background, five
 * numbered discs, a level label and a green bar into it, and onDraw shows it through a pan/zoom
 * transform. On each move, checkLines compares the pixel under finger 0 with the colour of the
 * disc the static nball counter expects, and checkGestures then draws the finger's trail and
 * repaints the discs on top. Hitting discs 1 to 5 in order saves progress through Game109_120 and
 * exits the process; a finger lift or a red or black pixel also exits.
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

public class Level115 extends View {
    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    static float density;
    static int display_h_y;
    static int display_w_x;
    /**
     * Class-wide counter of the next expected disc (1..5), shared by all Level115 instances and
     * reset to 1 on a lift or failure.
     */
    static int nball = 1;
    /**
     * Disc centres in bitmap pixels, placed at the four corners plus the centre.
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
    Paint paint = new Paint();
    /**
     * Inverse mapping used by the touch code: bitmap x = 500*(screen x - position.x)/zoom. For
     * example, position.x 100 and zoom 500 turn screen x 300 into bitmap x 200.
     */
    float zoom = 500;
    Point position = new Point(0, 0);
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);
    Handler handler = new Handler();
    /**
     * Finger list ordered by pointer index; slot i is updated from getX(i) and getY(i) on every
     * move.
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    Bitmap image;
    Canvas canvas;
    public SharedPreferences mSettings;
    Vibrator vibrator;
    private int levels_all;
    Point lastTapPosition;
    private int level_next;
    long lastTapTime;

    public Level115(Context context, SharedPreferences aMSettings, RelativeLayout relativeLayout) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density);
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // Width bands pick the background, e.g. 720 wide uses the 800x480 image and 1440 wide the
        // larger one.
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

        // Stored progress defaults to 0; level_next is shown as the label and levels_all selects
        // the save path on completion.
        level_next = aMSettings.getInt(LEVEL_NEXT, 0);
        levels_all = aMSettings.getInt(LEVELS_ALL, 0);
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        int dint = 40;
        mPaint.setAntiAlias(true);
        // Each disc colour is matched exactly by t3..t7 in checkLines, so changing a colour here
        // without changing its constant makes that disc impossible to hit.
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
        // Forward transform matching the 500/zoom inverse used when touches are mapped into the
        // bitmap.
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
                // Any finger lift ends the attempt: counter reset, 30 ms vibration, process exit.
                nball = 1;
                vibrator.vibrate(30);

                System.exit(0);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < fingers.size(); i++) {
                    fingers.get(i).setNow((int) motionEvent.getX(i), (int) motionEvent.getY(i));
                }
                // Sampling happens before the new trail segment is drawn, so the pixel under the
                // finger is not the stroke it is just making.
                checkLines();
                checkGestures();
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                // A first finger down empties the list and falls through to the add, so that
                // finger lands at index 0.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(motionEvent.getActionIndex(), new Finger(id, (int) motionEvent.getX(), (int) motionEvent.getY()));
                break;
        }
        return true;
    }

    public void checkLines() {
        // Reads index 0 directly, so at least one finger must be tracked; a DOWN before the move
        // supplies it.
        Finger main_finger = fingers.get(0);
        float xx = 500 * (main_finger.Now.x - position.x) / zoom;
        float yy = 500 * (main_finger.Now.y - position.y) / zoom;
        int aX = (int) xx;
        int aY = (int) yy;
        // A mapped point outside the bitmap is skipped.
        if (aX < 0 || aY < 0 || aX >= image.getWidth() || aY >= image.getHeight()) return;
        int currentPixel = image.getPixel(aX, aY);
        // t1 and t2 end the level, t3..t7 are the ball colours in touch order
        int t1 = 0xffff0000;
        int t2 = 0xff000000;
        int t3 = 0xffe60000;
        int t4 = 0xffbe001e;
        int t5 = 0xff969600;
        int t6 = 0xff32e664;
        int t7 = 0xff00be96;
        if (fingers.size() > 0) {
            int dint = 45;
            // Grey discs drawn here are painted back in colour by checkGestures within the same
            // move, so the bitmap's disc colours stay testable.
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, dint, dPaint);

            // Each step needs both the right colour and the right counter value. With nball at 3,
            // only disc 3's colour moves it to 4, and touching disc 5 early does nothing.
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
                // Completing 115 for the first time lifts both counters to 115 and calls
                // save_all_next; otherwise save_next runs.
                if (levels_all < 115) {
                    levels_all = 115;
                    level_next = 115;
                    Game109_120.save_all_next();
                } else {
                    Game109_120.save_next();
                }
                vibrator.vibrate(100);

                System.exit(0);
            }
            // Black is the colour of the trail, since paint keeps its default colour, so crossing
            // an earlier stroke fails the attempt, as does pure red.
            if (currentPixel == t2 || currentPixel == t1) {
                nball = 1;
                vibrator.vibrate(10);

                System.exit(0);
            }
        }
    }

    public void checkGestures() {
        Finger finger = fingers.get(0);
        // The previous and current finger points are converted with the same mapping as checkLines
        // so the segment lines up with the hit map.
        float x0 = 500 * (finger.Before.x - position.x) / zoom;
        float x1 = 500 * (finger.Now.x - position.x) / zoom;
        float y0 = 500 * (finger.Before.y - position.y) / zoom;
        float y1 = 500 * (finger.Now.y - position.y) / zoom;
        canvas.drawLine(x0, y0, x1, y1, paint);
        // cursor becomes the same Point object as finger.Now, so onDraw's marker follows the
        // finger when drawingMode is set.
        cursor = finger.Now;
        int dint = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        // The discs, label and bar are redrawn over the new segment so the trail never overwrites
        // a disc's colour.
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
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }
}
