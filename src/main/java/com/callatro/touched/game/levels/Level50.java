/*
 * Runs a four-ball touch-path level as a custom View backed by an off-screen bitmap that holds the
 * background, balls, label and trail. On each move, checkLines samples the bitmap colour under the
 * first finger to advance the static nball counter, save progress through Game49_60 on the fourth
 * ball, or exit on black or red, and checkGestures then draws the trail and repaints the balls.
 * The balls use different radii, so each grey cover in checkLines is sized to its ball.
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

public class Level50 extends View {
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    public SharedPreferences mSettings;
    public static final String APP_PREFERENCES = "appdata";
    private int level_next;
    private int levels_all;

    static float density;
    static int display_w_x, display_h_y;
    /**
     * Ball centres in raw bitmap pixels, shared with checkLines and checkGestures.
     */
    int xx1 = 300, yy1 = 360;
    int xx2 = 60, yy2 = 60;
    int xx3 = 720, yy3 = 90;
    int xx4 = 70, yy4 = 430;
    // Number of the ball that must be touched next
    static int nball = 1;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();
    Paint paint = new Paint();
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
    Canvas canvas;

    public Level50(Context context, SharedPreferences sp, RelativeLayout rl) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5 * density);

        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);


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


        level_next = sp.getInt(LEVEL_NEXT, 0);
        levels_all = sp.getInt(LEVELS_ALL, 0);

        // Balls 1 and 3 use fixed radii 55 and 65; balls 2 and 4 use this 40.
        int dRadius = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, 55, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, 65, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        // Default 0 for both keys means the label reads Level 0 until progress is stored.
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);// green
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap appears scaled by zoom/500 after the shift, matching the inverse mapping used
        // in checkLines.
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
            case MotionEvent.ACTION_DOWN:
                // Intentional fall-through: a new gesture clears old fingers before the first one
                // is added below.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(actionIdx, new Finger(actionId, (int) (event.getX()), (int) event.getY()));
                break;

            case MotionEvent.ACTION_MOVE:
                for (i = 0; i < fingers.size(); i++) {
                    fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
                }

                // checkLines must sample before checkGestures paints the new segment, or the
                // finger would read its own trail.
                checkLines();
                checkGestures();
                invalidate();
                break;

            // Any lift resets nball and exits.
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

        int xxPixel, yyPixel, col, dRadius;

        Finger f;

        f = fingers.get(0);// First tap

        // Calculate X and Y at the Image (map)
        xxPixel = (int) ((f.Now.x - position.x) * 500 / zoom);

        yyPixel = (int) ((f.Now.y - position.y) * 500 / zoom);
        // Take a pixel color
        if (xxPixel < 0 || yyPixel < 0 || xxPixel >= image.getWidth() || yyPixel >= image.getHeight()) return;
        col = image.getPixel(xxPixel, yyPixel);

        int col1 = Color.RED;
        int col2 = Color.BLACK;
        // Colors of balls 1..4
        int col3 = Color.rgb(230, 0, 0);
        int col4 = Color.rgb(190, 0, 30);
        int col5 = Color.rgb(150, 150, 0);
        int col6 = Color.rgb(50, 230, 100);

        // Each grey cover is 5 pixels wider than its ball: 60 over 55, 45 over 40 and 70 over 65.
        if (fingers.size() > 0) {
            dRadius = 45;
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, 60, dPaint);
            // Distinct colours per test mean one sample advances nball by at most one step.
            if (col == col3 && nball == 1) {
                nball = 2;

                canvas.drawCircle(xx2, yy2, dRadius, dPaint);
            }
            if (col == col4 && nball == 2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, 70, dPaint);
            }
            if (col == col5 && nball == 3) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, dRadius, dPaint);
            }
            // The fourth ball ends the level; when levels_all is below 50, both fields are set to
            // 50 before save_all_next, otherwise save_next runs.
            if (col == col6 && nball == 4) {
                if (levels_all < 50) {
                    levels_all = 50;
                    level_next = 50;
                    Game49_60.save_all_next();
                } else {
                    Game49_60.save_next();
                }
                vibrator.vibrate(100);
                System.exit(0);
            }
            // paint keeps Paint's default black, so crossing the finger's own trail samples
            // Color.BLACK and ends the game, as does a pure Color.RED pixel.
            if (col == col2 || col == col1) {
                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }

        }

    }

    public void checkGestures() {

        Finger f;

        f = fingers.get(0);// First tap
        // Maps both ends of the first finger's latest move into bitmap pixels with the same
        // formula checkLines uses.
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
        // Repaints balls with the constructor's colours and radii so the trail and grey covers
        // never hide a colour checkLines needs.
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, 55, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRad, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, 65, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRad, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);// green
    }
}
