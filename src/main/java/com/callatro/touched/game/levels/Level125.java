/*
 * Runs one touch-tracing level in which a single unbroken stroke must visit six numbered discs in
 * order, and reaching disc 6 counts as a win. The constructor paints a display-sized background,
 * the discs, a level label and a green bar into the off-screen bitmap image, and onDraw shows that
 * bitmap shifted by position and scaled by zoom. On each move the fingers are updated, checkLines
 * reads the bitmap pixel under the first finger to advance nball or end the game, and
 * checkGestures then draws the new stroke segment and repaints the discs. A win saves progress
 * through Game121_132, and every win or loss vibrates and then calls System.exit.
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

public class Level125 extends View {

    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    public SharedPreferences mSettings;
    private int level_next;
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private int levels_all;
    /**
     * Static, so each construction overwrites it for every instance; here it only sets the stroke
     * width.
     */
    static float density;
    /**
     * Disc centers in raw bitmap pixels, not scaled by density; only the first six pairs are drawn
     * or checked.
     */
    int xx1 = 150, yy1 = 100;
    int xx2 = 650, yy2 = 120;
    int xx3 = 300, yy3 = 240;
    int xx4 = 400, yy4 = 100;
    int xx5 = 530, yy5 = 310;
    int xx6 = 100, yy6 = 370;
    int xx7 = 700, yy7 = 300;
    int xx8 = 200, yy8 = 280;
    int xx9 = 400, yy9 = 300;

    /**
     * Progress counter: touching disc k's color while it equals k moves it to k+1, and disc 6's
     * color at 6 wins. It is static, and every exit path ends the process, so each new process
     * starts at 1.
     */
    static int nball = 1;
    Point lastTapPosition;
    long lastTapTime;

    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();


    Paint paint = new Paint();
    /**
     * 500 means scale 1: onDraw scales by zoom/500 and touch mapping multiplies by 500/zoom, so at
     * zoom 1000 a touch 200 px from position maps to bitmap offset 100.
     */
    float zoom = 500;
    Point position = new Point(0, 0);

    boolean drawingMode = false;
    Point cursor = new Point(0, 0);
    Handler handler = new Handler();
    /**
     * Element i is paired with pointer index i of each MotionEvent; only element 0 drives hit
     * tests and drawing.
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();
    /**
     * Level art and the player's stroke are both painted into this bitmap, and checkLines reads
     * its pixels, so anything drawn here also decides win and loss.
     */
    Bitmap image;
    Canvas canvas;
    static int display_w_x, display_h_y;
    Vibrator vibrator;


    public Level125(Context context, SharedPreferences msettings, RelativeLayout layout) {
        super(context);


        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);
        // With density 2 the stroke is 10 px wide, and the cursor marker radius becomes 20.
        paint.setStrokeWidth(5 * density);

        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);


        canvas = new Canvas(image);

        // Background picked by display width: up to 800, 801–1024, 1025–1280, above 1281.
        if (display_w_x <= 800) {
            canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        }
        if (display_w_x > 800 && display_w_x < 1025) {
            canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
        }

        if (display_w_x > 1024 && display_w_x <= 1280) {
            canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
        }
        if (display_w_x > 1281) {
            canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
        }


        // Missing keys read as 0, giving the label "Level 0" and a levels_all that is below 125.
        level_next = msettings.getInt(LEVEL_NEXT, 0);
        levels_all = msettings.getInt(LEVELS_ALL, 0);

        float dr = dr = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // These colors must stay equal to the ARGB constants in checkLines; rgb(230,0,0) is
        // 0xFFE60000, for example. If only one side changes, that disc can no longer register.
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dr, mPaint);
        // The -10/+10 offset roughly centers the digit; its white pixels match no checked color.
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dr, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dr, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dr, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dr, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dr, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        //подпись уровня и зелёный прямоугольник
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        // This green matches no value tested in checkLines, so touching the bar neither advances
        // nor loses.
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);


        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);


    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Translate first, then scale, so the bitmap's origin sits at position and its content is
        // scaled by zoom/500; touch mapping inverts this.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);
        canvas.drawBitmap(image, 0, 0, paint);

        // The marker goes onto the view's canvas rather than into image, so pixel checks never see
        // it.
        if (drawingMode) {
            int old = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10, paint);
            paint.setColor(old);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int id = event.getPointerId(event.getActionIndex());


        switch (event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN:
                // A new gesture drops stale fingers and falls through, so the first pointer is
                // inserted at index 0.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                // Inserting at the action index keeps list order in step with pointer indices.
                fingers.add(event.getActionIndex(), new Finger(id, (int) event.getX(), (int) event.getY()));
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:

                //отпускание пальца — проигрыш
                nball = 1;

                // Any lift, including the last finger, resets progress, buzzes for 30 ms and ends
                // the process without saving.
                vibrator.vibrate(30);
                System.exit(0);

                break;

            case MotionEvent.ACTION_MOVE:

                for (int i = 0; i < fingers.size(); i++)
                    fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));

                // Sampling comes before drawing, so the segment about to be painted under the
                // finger is not read back as black in this same event.
                checkLines();
                checkGestures();
                invalidate();
                break;
        }


        return true;
    }


    /**
     * Maps the first finger into bitmap coordinates, reads one pixel, and compares it exactly to
     * the disc colors and the two losing colors. Because the colors are distinct, a single sample
     * advances nball by at most one step per call.
     */
    public void checkLines() {


        //цвета кругов на холсте
        int red = 0xFFFF0000;
        // Only exact ARGB matches count, so anti-aliased edge pixels of a disc do nothing; the hit
        // must land inside its solid fill.
        int burg = 0xFFE60000;
        int purp = 0xFFBE001E;
        int marg = 0xFF969600;
        int green = 0xFF32E664;
        int dgreen = 0xFF00BE96;
        int dgreen1 = 0xFF009600;
        int dark = 0xFF000000;


        int xx, yy;
        Finger f2 = fingers.get(0);
        // Inverts onDraw's transform: with position (0,0) and zoom 500, a touch at (300,240) reads
        // bitmap pixel (300,240).
        float x1 = (f2.Now.x - position.x) * 500 / zoom;
        float y1 = (f2.Now.y - position.y) * 500 / zoom;
        // Clamped to the bitmap, so a touch at x = -20 reads column 0 and x = 5000 on an 800-wide
        // bitmap reads column 799.
        xx = Math.max(0, Math.min(image.getWidth() - 1, (int) x1));
        yy = Math.max(0, Math.min(image.getHeight() - 1, (int) y1));

        int touched_pixel = image.getPixel(xx, yy);

        // Gray discs have radius 45, and checkGestures repaints every colored disc at radius 40
        // right after, so only a 5-pixel gray ring stays visible.
        if (fingers.size() > 0) {


            //пройденные круги закрашиваются серым
            int dr = 45;
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, dr, dPaint);

            // Each step requires nball to equal the previous disc's number, so touching discs out
            // of order changes nothing.
            if (touched_pixel == burg && nball == 1) {
                nball = 2;
                canvas.drawCircle(xx2, yy2, dr, dPaint);
            }

            if (touched_pixel == purp && nball == 2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, dr, dPaint);
            }

            if (touched_pixel == marg && nball == 3) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, dr, dPaint);
            }

            if (touched_pixel == green && nball == 4) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, dr, dPaint);
            }

            if (touched_pixel == dgreen && nball == 5) {
                nball = 6;
                canvas.drawCircle(xx6, yy6, dr, dPaint);
            }

            if (touched_pixel == dgreen1 && nball == 6) {
                // Only a first clear, with levels_all below 125 (for example 124), takes the
                // save_all_next path. A replay with 125 or more takes save_next.
                if (levels_all < 125) {
                    levels_all = 125;
                    level_next = 125;
                    Game121_132.save_all_next();
                } else {
                    Game121_132.save_next();
                }
                vibrator.vibrate(100);
                System.exit(0);
            }

        }

        //касание чёрного или красного — проигрыш
        if (touched_pixel == dark || touched_pixel == red) {
            // paint has no color set and so draws in Paint's default black, which means crossing
            // an earlier part of the stroke ends here. Pure red 0xFFFF0000 differs from disc 1's
            // 0xFFE60000.
            nball = 1;
            vibrator.vibrate(10);
            System.exit(0);
        }
    }


    /**
     * Draws the first finger's segment from Before to Now in bitmap coordinates, then repaints the
     * discs and labels on top of it.
     */
    public void checkGestures() {

        Finger finger = fingers.get(0);

        float x1 = (finger.Before.x - position.x) * 500 / zoom;
        float x2 = (finger.Now.x - position.x) * 500 / zoom;
        float y1 = (finger.Before.y - position.y) * 500 / zoom;
        float y2 = (finger.Now.y - position.y) * 500 / zoom;
        canvas.drawLine(x1, y1, x2, y2, paint);
        // cursor now refers to the same Point object as finger.Now.
        cursor = finger.Now;

        //круги перерисовываются поверх линии
        float dr = dr = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // Repainting the discs over the stroke means a later sample inside a disc reads its color
        // rather than black.
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dr, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dr, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dr, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dr, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dr, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dr, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        //подпись уровня и зелёный прямоугольник
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);

        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);


    }


}
