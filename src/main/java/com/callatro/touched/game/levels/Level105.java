/*
 * Runs one puzzle level as a custom View in which the player drags a stroke through six numbered,
 * colored balls in order. The constructor paints the background, the balls, a level label and a
 * green rectangle into an offscreen bitmap, and onDraw shows that bitmap on screen. On each move
 * event, checkLines reads the bitmap pixel under the first finger to advance the static counter
 * nball. checkGestures then draws the new stroke segment into the bitmap and repaints the balls
 * over it. Finishing ball 6 in order saves progress through Game97_108 and exits the process, as
 * does touching a black or red pixel or lifting a finger.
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
 * The constructor, touch handling and drawing all share this object's fields, and the bitmap image
 * with its canvas is the one surface everything is painted into, so strokes build up there until
 * the process exits.
 */
public class Level105 extends View {

    public static final String APP_PREFERENCES = "appdata";
    /**
     * Keys for reading the highest reached level and the level to show from the SharedPreferences
     * passed to the constructor; a missing key reads as 0.
     */
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    /**
     * Ball centers in bitmap pixels, xxN/yyN for ball N; the drawing and hit-testing code here
     * uses only pairs 1 to 6.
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
     * gray discs in checkLines, and paint draws both the bitmap and the black strokes.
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
     * Because nball is static, it keeps its value across instances of this class in the same
     * process; it holds the number of the ball the stroke must reach next, starting at 1.
     */
    static  int display_w_x, display_h_y, nball = 1;
    Bitmap image;
    Canvas canvas;
    /**
     * zoom is divided by 500 to get the draw scale, so 500 means 1:1, and position is the screen
     * offset of the bitmap; a touch maps to bitmap pixels as (touch - position) * 500 / zoom, so
     * with the defaults a touch at (700,130) hits ball 1's center.
     */
    float zoom;
    Point position, cursor;
    boolean drawingMode;
    Vibrator vibrator;

    /**
     * Pointers in insertion order; checkLines and checkGestures read only element 0.
     */
    ArrayList<Finger> fingers;

    /**
     * Builds the whole starting picture once into the bitmap, so onDraw only has to copy it; the
     * layout argument is not used in this constructor.
     */
    public Level105(final Context context, final SharedPreferences settings, RelativeLayout linearLayout) {
        super(context);

        xx1 = 700;
        yy1 = 130;
        xx2 = 370;
        yy2 = 300;
        xx3 = 200;
        yy3 = 50;
        xx4 = 730;
        yy4 = 410;
        xx5 = 70;
        yy5 = 200;
        xx6 = 570;
        yy6 = 70;

        xx7 = 700;
        yy7 = 300;
        xx8 = 200;
        yy8 = 280;
        xx9 = 400;
        yy9 = 300;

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
        // Each new instance overwrites these static display values.
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);

        paint.setStrokeWidth(5 * density);

        // The bitmap has the display's size, so at zoom 500 with no offset its pixels line up with
        // touch coordinates.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // Picks the background by display width, e.g. a width of 1024 selects the 1024x768
        // drawable and 1280 the 1280x800 one; each is drawn at the bitmap's top-left corner.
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
        // levels_all decides which save call runs on completion, and level_next is shown in the
        // label.
        levels_all = settings.getInt(LEVELS_ALL, 0);

        //show points
        float dRadius = 40;

        // Each ball is a radius-40 disc with its digit shifted by (-10,+10) to sit near the
        // center; checkGestures repeats this block, so a changed color or position must change
        // there too.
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

        //Show next level
        mPaint.setColor(Color.GRAY);
        // The label is drawn at (30,30) and the rectangle spans (250,400) to (550,480) in bitmap
        // pixels.
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);

        //Vibro
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Shifts by position and scales by zoom/500 before copying the bitmap, so the defaults show it
     * 1:1. When drawingMode is true, a red cursor circle with radius stroke width plus 10 is
     * drawn, using the same touch mapping as checkLines. The paint's color is saved and restored
     * because the same paint draws the strokes.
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
     * Returns true for every action so the view keeps getting the rest of the gesture. Down events
     * add a Finger built from getX()/getY(), which read the first pointer, and move events update
     * each tracked Finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        int maskedAction = event.getActionMasked();

        boolean tapped;

        switch (maskedAction) {

            case MotionEvent.ACTION_DOWN:
                // A new gesture drops any fingers left over from the previous one.
                fingers.clear();
                tapped = true;
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the last finger ends the attempt: nball returns to 1, the device
                // vibrates for 30 ms and the process exits.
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
                // Lifting any extra finger ends the attempt in the same way as lifting the last
                // one.
                tapped = false;
                //overpaint balls
                nball = 1;

                //Vibro
                vibrator.vibrate(30);
                System.exit(0);

                break;
            case MotionEvent.ACTION_MOVE:

                // Finger p is updated from pointer index p, which relies on the index-based
                // insertion below.
                for (int p = 0; p < fingers.size(); p++) {
                    fingers.get(p).setNow((int) event.getX(p), (int) event.getY(p));
                }

                // The order matters: checkLines reads the bitmap before checkGestures draws this
                // event's segment, so the pixel it sees has not yet been covered by the new
                // stroke.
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
            // The Finger is inserted at the action index so list positions follow pointer indices
            // for the move loop.
            fingers.add(pointerIndex, new Finger(pointerId, (int) event.getX(), (int) event.getY()));
        }


        return true;
    }

    /**
     * Maps the first finger's current point into the bitmap and reads the color there. If that
     * color equals the constant for the expected ball, nball goes up by one and a gray radius-45
     * disc is painted at the next ball's center. The constants are all different, so one call
     * advances nball at most one step; for example, with nball 2 a pixel equal to col2 sets nball
     * to 3 and paints over position 3.
     */
    public void checkLines() {
        final Finger current = fingers.get(0);

        // getting the  last color
        float lastX = (current.Now.x - position.x) * 500 / zoom;
        float lastY = (current.Now.y - position.y) * 500 / zoom;
        // getPixel throws for coordinates outside the bitmap, so a point that maps off the image,
        // such as x = -5, skips every check for this event.
        if (lastX < 0 || lastY < 0 || lastX >= image.getWidth() || lastY >= image.getHeight()) {
            return;
        }
        int lastPixel = image.getPixel((int)lastX, (int)lastY);

        int Red = Color.RED;
        int Black = Color.BLACK;

        int col1 = -1703936; // x1
        int col2 = -4325346; // x2
        int col3 = -6908416; // x3
        int col4 = -13441436; // x4
        int col5 = -16728426; // x5
        int col6 = -16738816; // x6


        if ( fingers.size() > 0 ) {
            int dRad = 45;
            dPaint.setColor(Color.GRAY);
            // This gray disc over ball 1 is painted on every call, before any color is compared.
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

            // Reaching the last ball finishes the level: a stored maximum below 105, e.g. 100, is
            // raised to 105 and save_all_next is called, otherwise save_next is called; then a 100
            // ms vibration runs and the process exits.
            if ( lastPixel == col6 && (nball == 6)) {

                // The first branch runs on the first completion.
                if (this.levels_all < 105) {
                    this.levels_all = 105;
                    this.level_next = 105;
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
                // A black or red pixel, which includes the black of the strokes drawn with paint's
                // default color, resets nball to 1, vibrates for 10 ms and exits.
                System.exit(0);
            }

        }

    }

    /**
     * Draws the segment from the first finger's Before point to its Now point, both mapped with (p
     * - position) * 500 / zoom. It keeps Now as the cursor for onDraw, then repaints the balls,
     * digits, label and rectangle so the strokes stay beneath them.
     */
    public void checkGestures() {

        Finger current = fingers.get(0);
        float newX1 = (current.Before.x - position.x)*500/zoom;
        float newX2 = (current.Now.x - position.x)*500/zoom;
        float newY1 = (current.Before.y - position.y)*500/zoom;
        float newY2 = (current.Now.y - position.y)*500/zoom;
        canvas.drawLine(newX1, newY1, newX2, newY2, paint);
        // cursor now refers to the same Point object as current.Now.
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

        //Show next level
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);

    }

}
