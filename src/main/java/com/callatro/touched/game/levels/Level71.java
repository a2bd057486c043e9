/*
 * Runs one connect-the-balls level as a custom view. The constructor paints a background chosen by
 * screen width into an off-screen bitmap, then five numbered coloured balls, a level caption and a
 * green bar, and onDraw copies that bitmap to the screen. On each finger move the tracked fingers
 * are updated, then checkLines samples the bitmap pixel under the first finger, then checkGestures
 * strokes the finger's path and repaints the balls. The static nball holds which ball must be
 * reached next. Reaching ball 5 in order calls Game61_72 to save progress; touching black or red,
 * or lifting any finger, ends the process.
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

public class Level71  extends View {

    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";

    public SharedPreferences mSettings;
    private int levels_all, level_next;
    /**
     * These are static, so every new instance overwrites them when it is constructed.
     */
    static float density;
    static int display_h_y, display_w_x;
    /**
     * Number of the ball the finger must reach next, from 1 to 5. Being static, it outlives an
     * instance; it is reset to 1 on a lift or on a black or red hit.
     */
    static int nball=1;
    Point lastTapPosition;
    long lastTapTime;
    /**
     * Ball centres in bitmap pixels. The constructor, checkLines and checkGestures all read these
     * fields, so a ball moves everywhere at once.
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
    Canvas canvas;
    /**
     * The draw scale is zoom divided by 500, and every screen-to-bitmap conversion multiplies by
     * 500/zoom. At 500 with position (0,0), a touch at (300,200) maps to bitmap pixel (300,200).
     */
    float zoom = 500; // 500px - 100%
    Point position = new Point(0, 0);
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);
    Handler handler = new Handler();
    ArrayList<Finger> fingers = new ArrayList<>();
    /**
     * Display-sized bitmap that is both what gets shown and the colour map checkLines hit-tests.
     * Anything drawn into it changes what a touch detects.
     */
    Bitmap image;
    Vibrator vibrator;

    public Level71(Context ctx, SharedPreferences mSettings, RelativeLayout mainlayout) {

        super(ctx);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(Color.GRAY);
        //setup drawing
        paint.setStrokeWidth(5 * density);
        //prepare image
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // The background is picked by width. For example, a 1080 px wide screen is above 1024 and
        // at most 1280, so the 1280x800 resource is drawn at the top-left.
        if (display_w_x <=800) { canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint); }
        if (display_w_x >800 && display_w_x <1025) { canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint); }
        if (display_w_x >1024 && display_w_x <=1280) { canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint); }
        if (display_w_x >1281) { canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint); }

        // Both values default to 0 when the keys are absent. level_next feeds the caption drawn
        // below.
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        levels_all = mSettings.getInt(LEVELS_ALL, 0);

        // Each ball is a radius-40 disc with its digit drawn 10 px left of and below the centre,
        // so the label sits near the middle.
        int Rad = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(Rad);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230,0,0));
        canvas.drawCircle(xx1, yy1, Rad, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        mPaint.setColor(Color.rgb(190,0,30));
        canvas.drawCircle(xx2, yy2, Rad, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        mPaint.setColor(Color.rgb(150,150,0));
        canvas.drawCircle(xx3, yy3, Rad, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        mPaint.setColor(Color.rgb(50,230,100));
        canvas.drawCircle(xx4, yy4, Rad, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);

        mPaint.setColor(Color.rgb(0,190,150));
        canvas.drawCircle(xx5, yy5, Rad, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);

        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);


        mPaint.setColor(Color.rgb(113,235,100));
        canvas.drawRect(250,400,550,480, mPaint);


        // Used for short pulses: 30 ms on a lift, 100 ms on success and 10 ms on a black or red
        // hit.
        vibrator = (Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Translating then scaling puts bitmap pixel (x,y) on screen at position + x*zoom/500.
        // That is the inverse of the mapping used in checkLines and checkGestures.
        c.translate(position.x, position.y);
        c.scale(zoom / 500f, zoom / 500f);
        c.drawBitmap(image, 0, 0, paint);
        //drawing cursor
        if (drawingMode) {
            // The same paint strokes the finger path in checkGestures, so its colour is restored
            // after the red marker is drawn.
            int oldColor = paint.getColor();
            paint.setColor(Color.RED);
            //absolute to image coord
            c.drawCircle((cursor.x - position.x)
                            * 500 / zoom, (cursor.y - position.y) * 500 / zoom,
                    paint.getStrokeWidth() + 10, paint);
            //restore paint color
            paint.setColor(oldColor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int pointId = e.getPointerId(e.getActionIndex());
        switch (e.getActionMasked()) {
            // There is no break here: a new gesture clears fingers left from the last one, then
            // falls through so the first finger is added by the same code as later ones, at its
            // pointer index.
            case MotionEvent.ACTION_DOWN:
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(e.getActionIndex(), new Finger(pointId,
                        (int) e.getX(), (int) e.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger i is refreshed from pointer index i, so list order must follow the
                // event's pointer order. checkLines runs before checkGestures so the pixel is read
                // before this move's stroke is painted under the finger.
                for (int i = 0; i < fingers.size(); i++){
                    fingers.get(i).setNow((int) e.getX(i), (int) e.getY(i));
                }
                //check line trajectory if finger locates on the ball
                checkLines();
                //checking gestures
                checkGestures();
                // Requests onDraw so the stroke and repainted balls just drawn into the bitmap
                // appear.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger resets the chain, vibrates for 30 ms and ends the process.
                nball=1;
                vibrator. vibrate(30);
                System.exit(0);
                break;
        }
        return true;
    }

    public void checkLines() {
        // The first finger's screen point is mapped into bitmap space with the formula onDraw
        // inverts. It is then bounds-checked because getPixel throws outside the bitmap.
        Finger finger = fingers.get(0);
        float x = (finger.Now.x - position.x)
                * 500 / zoom;
        float y = (finger.Now.y - position.y)
                * 500 / zoom;
        int xx=(int)x;  int yy=(int)y;
        if (xx < 0 || yy < 0 || xx >= image.getWidth() || yy >= image.getHeight()) return;
        // C is a packed ARGB int and every test below is exact equality. Antialiased edge pixels
        // of a ball match no constant, so they count as neither progress nor failure.
        int C=image.getPixel(xx, yy);

        if (fingers.size()>0) {
            int int_C1=Color.BLACK; // black
            int int_C2=Color.RED; // red
            // Each ball constant must equal the packed, full-alpha form of the Color.rgb that ball
            // is filled with. If a fill colour changes, its constant here must change with it.
            int int_C3=-1703936; // ball 1
            int int_C4=-4325346; // ball 2
            int int_C5=-6908416; // ball 3
            int int_C6=-13441436; // ball 4
            int int_C7=-16728426; // ball 5
            int nRad=45;


            dPaint.setColor(Color.GRAY);
            // A gray disc of radius 45 is 5 px wider than a ball. checkGestures repaints the
            // radius-40 balls later in the same move, so only a gray ring survives, wiping older
            // strokes at the ball's edge.
            canvas.drawCircle(xx1, yy1, nRad, dPaint);
            // The steps run in sequence, but C equals at most one constant, so nball rises by at
            // most one per call. For example, with nball 1 and the finger on ball 1's colour,
            // nball becomes 2 and a ring is painted around ball 2.
            if (C==int_C3  && nball==1) { nball=2;
                canvas.drawCircle(xx2, yy2, nRad, dPaint);
            }
            if (C==int_C4  && nball==2) { nball=3;
                canvas.drawCircle(xx3, yy3, nRad, dPaint);
            }
            if (C==int_C5  && nball==3) { nball=4;
                canvas.drawCircle(xx4, yy4, nRad, dPaint);
            }
            if (C==int_C6  && nball==4) { nball=5;
                canvas.drawCircle(xx5, yy5, nRad, dPaint);
            }

            // On ball 5 with nball at 5: if the stored levels_all is below 71, both counters
            // become 71 and save_all_next is called; otherwise only save_next is called. The
            // process then vibrates for 100 ms and exits.
            if (C==int_C7  && nball==5) {
                if(levels_all < 71) {
                    levels_all = 71; level_next = 71;
                    Game61_72.save_all_next();
                }
                else{
                    Game61_72.save_next();
                }

                vibrator. vibrate(100);
                System.exit(0);
            }

            // The stroke paint keeps Paint's default black (onDraw restores any colour it sets).
            // So a finger on its own earlier stroke, as on any black or red pixel, resets nball
            // and exits.
            if (C==int_C1  || C==int_C2) { nball=1;
                vibrator. vibrate(10);
                System.exit(0);
            }
        }
    }


    /**
     * Converts the first finger's Before and Now points into bitmap coordinates, strokes a segment
     * between them and points cursor at Now.
     */
    public void checkGestures() {
        int width = 500;
        int height = 500;
        Finger finger = fingers.get(0);
        float x1 = (finger.Before.x - position.x)
                * width / zoom;
        float x2 = (finger.Now.x - position.x)
                * width / zoom;
        float y1 = (finger.Before.y - position.y)
                * height / zoom;
        float y2 = (finger.Now.y - position.y)
                * height / zoom;
        canvas.drawLine(x1, y1, x2, y2, paint);
        cursor = finger.Now;

        // The balls, caption and bar are redrawn after the stroke so the line does not cover the
        // ball colours checkLines has to recognise.
        int Rad = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(Rad);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230,0,0));
        canvas.drawCircle(xx1, yy1, Rad, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        mPaint.setColor(Color.rgb(190,0,30));
        canvas.drawCircle(xx2, yy2, Rad, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        mPaint.setColor(Color.rgb(150,150,0));
        canvas.drawCircle(xx3, yy3, Rad, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        mPaint.setColor(Color.rgb(50,230,100));
        canvas.drawCircle(xx4, yy4, Rad, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);

        mPaint.setColor(Color.rgb(0,190,150));
        canvas.drawCircle(xx5, yy5, Rad, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);

        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);


        mPaint.setColor(Color.rgb(113,235,100));
        canvas.drawRect(250,400,550,480, mPaint);

    }


}
