/*
 * Runs one touch-path level as a custom View that keeps all game graphics in an off-screen bitmap.
 * The constructor paints a background chosen by screen width, six numbered coloured balls, a level
 * label and a green bar into that bitmap, and onDraw shows it scaled by zoom/500. On each finger
 * move, checkLines reads the bitmap pixel under the first finger to advance the static nball
 * counter or end the process, and checkGestures then draws the finger's trail into the same bitmap
 * and repaints the balls. Because checkLines samples pixels that checkGestures paints, the two
 * must run in that order.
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

public class Level5 extends View {
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    public SharedPreferences mSettings;
    public static final String APP_PREFERENCES = "appdata";
    private int level_next;
    private int levels_all;

    static float density;
    /**
     * Static, so every new instance overwrites them with the current display metrics.
     */
    static int display_w_x, display_h_y;
    /**
     * Ball centres in raw bitmap pixels, not scaled by density; checkLines and checkGestures reuse
     * them so their grey covers and repainted balls line up with the constructor's drawing.
     */
    int xx1 = 700, yy1 = 130;
    int xx2 = 370, yy2 = 300;
    int xx3 = 200, yy3 = 50;
    int xx4 = 730, yy4 = 410;
    int xx5 = 70, yy5 = 200;
    int xx6 = 570, yy6 = 70;
    int xx7 = 700, yy7 = 300;
    int xx8 = 200, yy8 = 280;
    int xx9 = 400, yy9 = 300;
    // Number of the ball that must be touched next
    static int nball = 1;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();
    Paint paint = new Paint();
    /**
     * zoom/500 is the draw scale, so 500 means 1:1; touches map back with (touch - position) * 500
     * / zoom, e.g. zoom 1000 and touch x 400 with position 0 give bitmap x 200.
     */
    float zoom = 500;
    Point position = new Point(0, 0);

    boolean drawingMode = false;
    Point cursor = new Point(0, 0);

    Handler handler = new Handler();
    ArrayList<Finger> fingers = new ArrayList<Finger>();

    Bitmap image;
    long lastTapTime;
    Point lastTapPosition;
    Vibrator vibrator;
    /**
     * Draws into image, and every stage draws through it, so trails and covers persist in the
     * bitmap between frames instead of being redrawn in onDraw.
     */
    Canvas canvas;

    public Level5(Context context, SharedPreferences sp, RelativeLayout rl) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density);

        // Sized to the full screen so any on-screen touch at 1:1 zoom maps to a real pixel.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);


        // These tests pick at most one background drawable by screen width, drawn unscaled at the
        // origin.
        if (display_w_x <= 800) {
            canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        }
        if (display_w_x > 800 && display_w_x < 1025) {
            canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
        }
        if (display_w_x > 1024 && display_w_x <= 1280) {
            canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
        }
        if (display_w_x > 1281) {
            canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
        }


        // Both default to 0 when absent; level_next only feeds the label, and levels_all only
        // chooses the save call in checkLines.
        level_next = sp.getInt(LEVEL_NEXT, 0);
        levels_all = sp.getInt(LEVELS_ALL, 0);

        int dRad = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
        // Hit detection compares the sampled pixel with exact colours, so each ball colour here
        // must equal one of col3..col8 in checkLines and the one repainted in checkGestures.
        canvas.drawCircle(xx1, yy1, dRad, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRad, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dRad, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRad, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dRad, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dRad, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        // This colour matches none that checkLines tests, so touching the bar neither advances nor
        // ends the level.
        canvas.drawRect(250, 400, 550, 480, mPaint);// green
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Translate then scale puts bitmap pixel bx at position.x + bx * zoom / 500, the inverse
        // of the mapping in checkLines.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);

        canvas.drawBitmap(image, 0, 0, paint);

        if (drawingMode) {
            int tmpColor = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
            paint.setColor(tmpColor);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int i, actionIdx, actionMask, actionId;

        actionIdx = event.getActionIndex();
        actionId = event.getPointerId(actionIdx);
        actionMask = event.getActionMasked();

        switch (actionMask) {
            // The entry is inserted at the pointer's index so list order follows pointer index.
            case MotionEvent.ACTION_DOWN:
                // Falls through on purpose: a new gesture clears stale fingers, then the shared
                // add below stores the first one.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(actionIdx, new Finger(actionId, (int) (event.getX()), (int) event.getY()));
                break;

            case MotionEvent.ACTION_MOVE:
                for (i = 0; i < fingers.size(); i++) {
                    fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
                }

                // Sampling must precede checkGestures, which paints the new trail segment and
                // repaints the balls; invalidate then shows the changed bitmap.
                checkLines();
                checkGestures();
                invalidate();
                break;

            // Lifting any finger before the end resets progress and exits the process.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                nball = 1;
                vibrator.vibrate(30);

                System.exit(0);
                break;
        }

        return true;
    }

    public void checkLines() {

        int xx, yy, col, dRad;

        Finger f;

        // Only the first list entry drives hit testing and the trail; other fingers are tracked
        // but not tested.
        f = fingers.get(0);// First tap

        // Calculate X and Y at the Image (map)
        xx = (int) ((f.Now.x - position.x) * 500 / zoom);

        yy = (int) ((f.Now.y - position.y) * 500 / zoom);
        // Clamping keeps getPixel in range, e.g. a mapped x of -20 samples column 0 and a mapped x
        // past the width samples the last column.
        xx = Math.max(0, Math.min(xx, image.getWidth() - 1));
        yy = Math.max(0, Math.min(yy, image.getHeight() - 1));
        // Take a pixel color
        col = image.getPixel(xx, yy);

        int col1 = Color.RED;
        int col2 = Color.BLACK;
        // Colors of balls 1..6
        int col3 = Color.rgb(230, 0, 0);
        int col4 = Color.rgb(190, 0, 30);
        int col5 = Color.rgb(150, 150, 0);
        int col6 = Color.rgb(50, 230, 100);
        int col7 = Color.rgb(0, 190, 150);
        int col8 = Color.rgb(0, 150, 0);

        // Radius 45 hides the 40-pixel ball and its edge; checkGestures repaints all balls
        // afterwards, so the cover lasts only until then.
        if (fingers.size() > 0) {
            dRad = 45;
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, dRad, dPaint);
            // Each test needs a different colour, so one sample advances nball by at most one
            // step, e.g. a red-230 pixel with nball 1 gives 2, and ball 2's test then fails on the
            // same colour.
            if (col == col3 && nball == 1) {
                nball = 2;

                canvas.drawCircle(xx2, yy2, dRad, dPaint);
            }
            if (col == col4 && nball == 2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, dRad, dPaint);
            }
            if (col == col5 && nball == 3) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, dRad, dPaint);
            }
            if (col == col6 && nball == 4) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, dRad, dPaint);
            }
            if (col == col7 && nball == 5) {
                nball = 6;
                canvas.drawCircle(xx6, yy6, dRad, dPaint);
            }
            // Reaching the sixth ball with nball 6 completes the level; levels_all below 5 picks
            // save_all_next, otherwise save_next, before the process exits.
            if (col == col8 && nball == 6) {
                if (levels_all < 5) {
                    Game1_12.save_all_next();
                } else {
                    Game1_12.save_next();
                }
                vibrator.vibrate(100);
                System.exit(0);
            }
            // paint keeps Paint's default black, so crossing the finger's own earlier trail
            // samples Color.BLACK and ends the game, as does a pure Color.RED pixel.
            if (col == col2 || col == col1) {
                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }

        }

    }

    /**
     * Draws the segment from Before to Now of the first finger into the bitmap, then repaints
     * every ball, label and the bar on top so trails never hide a ball's colour.
     */
    public void checkGestures() {

        Finger f;

        f = fingers.get(0);// First tap
        float x1 = (f.Before.x - position.x) * 500 / zoom;
        float x2 = (f.Now.x - position.x) * 500 / zoom;
        float y1 = (f.Before.y - position.y) * 500 / zoom;
        float y2 = (f.Now.y - position.y) * 500 / zoom;

        canvas.drawLine(x1, y1, x2, y2, paint);
        cursor = f.Now;
        int dRad = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        // Same colours and positions as the constructor; changing one place without the other
        // breaks the colour matching in checkLines.
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dRad, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRad, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dRad, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRad, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dRad, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dRad, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);// green
    }
}
