/*
 * Runs one puzzle level as a custom View in which the player drags a stroke through nine numbered,
 * colored balls in order. The constructor paints the background, the balls, a level label and a
 * green rectangle into an offscreen bitmap, which onDraw copies to the screen. On each move event,
 * checkLines reads the bitmap pixel under the first finger to advance the static counter nball
 * from 1 toward 9. checkGestures then draws the new stroke segment and repaints the balls over it.
 * Finishing ball 9 in order saves progress through Game97_108 and exits the process, and so does
 * touching a black or red pixel or lifting a finger.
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

/**
 * All state sits in fields shared by the constructor, the touch handler and the drawing code, and
 * every stroke and repaint goes into the single bitmap image through its canvas.
 */
public class Level106 extends View {

    public static final String APP_PREFERENCES = "appdata";
    /**
     * Preference keys for the highest reached level and the level to show; both read as 0 when
     * absent.
     */
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    /**
     * Centers of balls 1 to 9 in bitmap pixels, xxN/yyN for ball N; all nine pairs are drawn and
     * hit-tested.
     */
    int xx1;
    int yy1;
    int xx2;
    int yy2;
    int xx3;
    int yy3;
    int xx4;
    int yy4;
    int xx5;
    int yy5;
    int xx6;
    int yy6;
    int xx7;
    int yy7;
    int xx8;
    int yy8;
    int xx9;
    int yy9;
    /**
     * mPaint fills the balls, label and rectangle, fPaint writes the white digits, dPaint paints
     * the gray discs in checkLines, and paint draws the bitmap and the strokes in its default
     * black.
     */
    Paint mPaint, dPaint, paint, fPaint;
    Handler handler;
    Point lastTapPosition;
    long  lastTapTime;
    public SharedPreferences mSettings;
    private int levels_all;
    private int level_next;
    static float density;
    /**
     * The static nball is shared by every instance of this class in the process and names the ball
     * the stroke must reach next, from 1 to 9.
     */
    static  int display_w_x, display_h_y, nball = 1;
    Bitmap image;
    Canvas canvas;
    /**
     * The draw scale is zoom / 500 and position is the bitmap's screen offset; a touch maps to
     * bitmap pixels as (touch - position) * 500 / zoom, so with zoom 500 and offset (0,0) a touch
     * at (400,320) lands on ball 8's center.
     */
    float zoom;
    Point position, cursor;
    boolean drawingMode;
    Vibrator vibrator;

    /**
     * Pointers in insertion order; only element 0 drives hit tests and strokes.
     */
    ArrayList<Finger> fingers;

    /**
     * Paints the complete starting picture into the bitmap once, so onDraw only copies it; the
     * layout argument is not used here.
     */
    public Level106(final Context context, final SharedPreferences settings, RelativeLayout linearLayout) {
        super(context);

        xx1 = 200;
        yy1 = 200;
        xx2 = 550;
        yy2 = 250;
        xx3 = 600;
        yy3 = 150;
        xx4 = 50;
        yy4 = 100;
        xx5 = 680;
        yy5 = 400;
        xx6 = 200;
        yy6 = 430;

        xx7 = 690;
        yy7 = 60;
        xx8 = 400;
        yy8 = 320;
        xx9 = 400;
        yy9 = 50;

        dPaint = new Paint();
        fPaint = new Paint();
        mPaint = new Paint();
        paint = new Paint();

        zoom = 500;
        position = new Point(0,0);

        drawingMode = false;
        cursor = new Point(0,0);

        handler = new Handler();

        fingers = new ArrayList<Finger>();

        //Init
        density = getResources().getDisplayMetrics().density;
        // These static display values are overwritten whenever an instance is built.
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);

        paint.setStrokeWidth(5 * density);

        // The bitmap has the display's size, so touch coordinates and bitmap pixels coincide at
        // the default zoom and offset.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // Chooses the background by display width, e.g. 800 selects the 800x480 drawable and 1000
        // the 1024x768 one; each is drawn at the top-left corner.
        if (display_w_x <= 800) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        }
        if (display_w_x > 800 && display_w_x < 1025) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
        }
        if (display_w_x > 1024 && display_w_x <= 1280) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
        }
        if (display_w_x > 1281) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
        }

        //show level next
        level_next = settings.getInt(LEVEL_NEXT, 0);
        // levels_all selects the save call used on completion, and level_next is only displayed.
        levels_all = settings.getInt(LEVELS_ALL, 0);

        //show points
        float dRadius = 40;

        // Each ball is a radius-40 disc with its digit shifted by (-10,+10); checkGestures repeats
        // this block, so edits to colors or positions must be made in both places.
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);

        mPaint.setAntiAlias(true);

        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dRadius, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dRadius, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dRadius, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dRadius, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 230));
        canvas.drawCircle(xx7, yy7, dRadius, mPaint);
        canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

        mPaint.setColor(Color.rgb(100, 0, 190));
        canvas.drawCircle(xx8, yy8, dRadius, mPaint);
        canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 150));
        canvas.drawCircle(xx9, yy9, dRadius, mPaint);
        canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

        //Show next level
        mPaint.setColor(Color.GRAY);
        // The label goes at (30,30) and the rectangle covers (250,400) to (550,480).
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);

        //Vibro
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Applies the position offset and the zoom/500 scale, then copies the bitmap, which is 1:1
     * with the defaults. With drawingMode on, a red circle of radius stroke width plus 10 marks
     * the cursor, after which paint's previous color is restored for later strokes.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        canvas.translate(position.x, position.y);
        canvas.scale(zoom/500, zoom/500);
        canvas.drawBitmap(image, 0, 0, paint);

        if(drawingMode){
            //get current color
            final int oldColor = paint.getColor();
            //set color
            paint.setColor(Color.RED);
            //draw circle
            canvas.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, paint.getStrokeWidth()+10, paint);
            //set last color
            paint.setColor(oldColor);
        }
    }

    /**
     * Returns true for every action so later events of the gesture still arrive. Down events
     * record a Finger from getX()/getY(), which read the first pointer, and move events update
     * each Finger, check the sequence, draw, then invalidate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        int maskedAction = event.getActionMasked();

        boolean tapped;

        switch (maskedAction) {

            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with an empty list.
                fingers.clear();
                tapped = true;
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the last finger resets nball to 1, vibrates for 30 ms and exits the
                // process.
                tapped = false;
                //overpaint balls
                nball = 1;

                //Vibro
                vibrator.vibrate(30);
                System.exit(0);


                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                tapped = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting a secondary finger ends the attempt just as lifting the last finger
                // does.
                tapped = false;
                //overpaint balls
                nball = 1;

                //Vibro
                vibrator.vibrate(30);
                System.exit(0);

                break;
            case MotionEvent.ACTION_MOVE:

                for (int p = 0; p < fingers.size(); p++) {
                    // Finger p is read from pointer index p, which relies on index-based insertion
                    // at down events.
                    fingers.get(p).setNow((int) event.getX(p), (int) event.getY(p));
                }

                // checkLines must run before checkGestures, so the sampled pixel is what lay under
                // the finger before this event's segment is drawn over it.
                checkLines();//lines
                checkGestures();
                invalidate();

                return true;

            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            default:
                return true;
        }

        if(tapped) {
            // The Finger is inserted at the action index to keep list positions matched to pointer
            // indices.
            fingers.add(pointerIndex, new Finger(pointerId, (int) event.getX(), (int) event.getY()));
        }


        return true;
    }

    /**
     * Maps the first finger's current point into the bitmap and reads its color. A pixel equal to
     * the constant for ball nball advances nball by one and paints a gray radius-45 disc at the
     * new ball's center. Because the constants differ, one call moves at most one step; for
     * example, nball 8 with a col8 pixel becomes 9 and covers position 9.
     */
    public void checkLines() {
        final Finger current = fingers.get(0);

        // getting the  last color
        float lastX = (current.Now.x - position.x) * 500 / zoom;
        // For example, lastX = -12 reads column 0 and a value past the right edge reads the last
        // column, so edge pixels still take part in the sequence and fail checks.
        float lastY = (current.Now.y - position.y) * 500 / zoom;
        // The mapped point is clamped inside the bitmap, since getPixel throws outside it.
        int lastPixel = image.getPixel(Math.max(0, Math.min(image.getWidth() - 1, (int)lastX)),
                Math.max(0, Math.min(image.getHeight() - 1, (int)lastY)));

        int Red = Color.RED;
        int Black = Color.BLACK;

        // Fixed pixel values compared in order with the sampled color, colN for ball N.
        int col1 = -1703936; // x1
        int col2 = -4325346; // x2
        int col3 = -6908416; // x3
        int col4 = -13441436; // x4
        int col5 = -16728426; // x5
        int col6 = -16738816; // x6
        int col7 = -16776986;  // x7
        int col8 = -10223426; // x8
        int col9 = -16777066; // x9


        if ( fingers.size() > 0 ) {
            int dRad = 45;
            dPaint.setColor(Color.GRAY);
            // The gray disc over ball 1 is painted on every call, before any comparison.
            canvas.drawCircle(xx1, yy1, dRad, dPaint);

            if (lastPixel == col1 && (nball == 1)){
                nball = 2;
                canvas.drawCircle(xx2, yy2, dRad, dPaint);
            }
            if (lastPixel == col2 && (nball == 2)){
                nball = 3;
                canvas.drawCircle(xx3, yy3, dRad, dPaint);
            }
            if (lastPixel == col3 && (nball == 3)){
                nball = 4;
                canvas.drawCircle(xx4, yy4, dRad, dPaint);
            }
            if (lastPixel == col4 && (nball == 4)){
                nball = 5;
                canvas.drawCircle(xx5, yy5, dRad, dPaint);
            }
            if (lastPixel == col5 && (nball == 5)){
                nball = 6;
                canvas.drawCircle(xx6, yy6, dRad, dPaint);
            }
            if (lastPixel == col6 && (nball == 6)){
                nball = 7;
                canvas.drawCircle(xx7, yy7, dRad, dPaint);
            }
            if (lastPixel == col7 && (nball == 7)){
                nball = 8;
                canvas.drawCircle(xx8, yy8, dRad, dPaint);
            }
            if (lastPixel == col8 && (nball == 8)){
                nball = 9;
                canvas.drawCircle(xx9, yy9, dRad, dPaint);
            }
            // Ball 9 completes the level: a stored maximum below 106, e.g. 100, is raised to 106
            // with level_next and save_all_next is called, otherwise save_next is called; then a
            // 100 ms vibration runs and the process exits.
            if ( lastPixel == col9 && (nball == 9)) {

                if (this.levels_all < 106) {
                    this.levels_all = 106;
                    this.level_next = 106;
                    Game97_108.save_all_next();
                } else {
                    Game97_108.save_next();
                }

                //Vibro
                vibrator.vibrate(100);
                System.exit(0);
            }

            //if finish lines are collapse
            if (lastPixel == Black || lastPixel == Red) {
                //overpaint balls
                nball = 1;

                //Vibro
                vibrator.vibrate(10);
                // A black or red pixel, including the black of the strokes, resets nball to 1 and
                // exits after a 10 ms vibration.
                System.exit(0);
            }

        }

    }

    /**
     * Draws the first finger's segment from Before to Now into the bitmap with the usual mapping
     * and keeps Now as the cursor. It then repaints all nine balls, the digits, the label and the
     * rectangle so they stay above the strokes.
     */
    public void checkGestures() {

        Finger current = fingers.get(0);
        float newX1 = (current.Before.x - position.x)*500/zoom;
        float newX2 = (current.Now.x - position.x)*500/zoom;
        float newY1 = (current.Before.y - position.y)*500/zoom;
        float newY2 = (current.Now.y - position.y)*500/zoom;
        canvas.drawLine(newX1, newY1, newX2, newY2, paint);
        // cursor is the same Point object as current.Now, not a copy.
        cursor = current.Now;

        //Redraw points

        float dRadius = 40;

        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);

        mPaint.setAntiAlias(true);

        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dRadius, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dRadius, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dRadius, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dRadius, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 230));
        canvas.drawCircle(xx7, yy7, dRadius, mPaint);
        canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

        mPaint.setColor(Color.rgb(100, 0, 190));
        canvas.drawCircle(xx8, yy8, dRadius, mPaint);
        canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 150));
        canvas.drawCircle(xx9, yy9, dRadius, mPaint);
        canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

        //Show next level
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);

    }

}
