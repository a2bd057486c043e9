/*
 * Runs a six-ball connect-the-dots level as a view that draws into and hit-tests one display-sized
 * bitmap. The constructor fills that bitmap with a width-dependent background, six numbered
 * coloured balls, a level caption and a green bar. Each move first reads the pixel under the first
 * finger in checkLines, then draws the finger's segment and repaints the balls in checkGestures,
 * and onDraw shows the bitmap scaled by zoom. The static nball tracks progress through the balls.
 * Reaching ball 6 in order calls Game61_72 to save; a lifted finger or a black or red pixel exits
 * the process.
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

public class Level72  extends View {

    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";

    public SharedPreferences mSettings;
    private int levels_all, level_next;
    /**
     * Static, so each construction of this class rewrites them for all instances.
     */
    static float density;
    static int display_h_y, display_w_x;
    /**
     * Number of the next ball the finger must reach, 1 through 6. It is static, so it persists
     * across instances in the process and is reset to 1 on a lift or a black or red hit.
     */
    static int nball=1;
    Point lastTapPosition;
    long lastTapTime;
    /**
     * Centres in bitmap pixels; balls 1 to 6 are drawn from these.
     */
    int xx1 = 700;
    int yy1 = 130;
    int xx2 = 370;
    int yy2 = 300;
    int xx3 = 200;
    int yy3 = 50;
    int xx4 = 730;
    int yy4 = 410;
    int xx5 = 70;
    int yy5 = 200;
    int xx6 = 570;
    int yy6 = 70;
    int xx7 = 700;
    int yy7 = 300;
    int xx8 = 200;
    int yy8 = 280;
    int xx9 = 400;
    int yy9 = 300;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();
    Paint paint = new Paint();
    Canvas canvas;
    /**
     * Divided by 500 to get the draw scale; the conversions multiply by 500/zoom. With zoom 500
     * and position (0,0), screen (370,300) is bitmap pixel (370,300), the centre of ball 2.
     */
    float zoom = 500; // 500px - 100%
    Point position = new Point(0, 0);
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);
    Handler handler = new Handler();
    ArrayList<Finger> fingers = new ArrayList<>();
    /**
     * Drawn to screen and sampled by getPixel, so its pixels decide both what is seen and what a
     * touch means.
     */
    Bitmap image;
    Vibrator vibrator;

    public Level72(Context ctx, SharedPreferences mSettings, RelativeLayout mainlayout) {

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

        // The background resource depends on width. For example, an 800 px wide screen takes the
        // 800x480 image and a 1000 px one takes the 1024x768 image.
        if (display_w_x <=800) { canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint); }
        if (display_w_x >800 && display_w_x <1025) { canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint); }
        if (display_w_x >1024 && display_w_x <=1280) { canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint); }
        if (display_w_x >1281) { canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint); }

        // Both default to 0 if the keys were never saved; level_next is shown in the caption.
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        levels_all = mSettings.getInt(LEVELS_ALL, 0);

        // Every ball is a radius-40 disc with a white digit offset 10 px left and down from its
        // centre.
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

        mPaint.setColor(Color.rgb(0,150,0));
        canvas.drawCircle(xx6, yy6, Rad, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);



        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);


        mPaint.setColor(Color.rgb(113,235,100));
        canvas.drawRect(250,400,550,480, mPaint);


        // Pulses of 30 ms on a lift, 100 ms on completion and 10 ms on a black or red hit.
        vibrator = (Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Translate then scale, so bitmap pixel x appears at position.x + x*zoom/500, the inverse
        // of the conversion in the check methods.
        c.translate(position.x, position.y);
        c.scale(zoom / 500f, zoom / 500f);
        c.drawBitmap(image, 0, 0, paint);
        //drawing cursor
        if (drawingMode) {
            // The saved colour is put back because this paint also strokes the finger path in
            // checkGestures.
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
            // The missing break is deliberate: clearing drops fingers from a previous gesture,
            // then the first finger is added by the pointer-down code at its action index.
            case MotionEvent.ACTION_DOWN:
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(e.getActionIndex(), new Finger(pointId,
                        (int) e.getX(), (int) e.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                // Updates by index, assuming list position i matches the event's pointer index i.
                // checkLines is called first so the pixel is sampled before this move's segment is
                // stroked onto the bitmap.
                for (int i = 0; i < fingers.size(); i++){
                    fingers.get(i).setNow((int) e.getX(i), (int) e.getY(i));
                }
                //check line trajectory if finger locates on the ball
                checkLines();
                //checking gestures
                checkGestures();
                // Schedules onDraw so the bitmap changes from this move appear.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any lifted finger resets the chain, vibrates for 30 ms and exits the process.
                nball=1;
                vibrator. vibrate(30);
                System.exit(0);
                break;
        }
        return true;
    }

    public void checkLines() {
        // Maps the first finger's screen point into bitmap coordinates using the inverse of
        // onDraw's transform.
        Finger finger = fingers.get(0);
        float x = (finger.Now.x - position.x)
                * 500 / zoom;
        float y = (finger.Now.y - position.y)
                * 500 / zoom;
        int xx=(int)x;  int yy=(int)y;
        // Coordinates mapped outside the bitmap are skipped, since getPixel would throw.
        if (xx < 0 || yy < 0 || xx >= image.getWidth() || yy >= image.getHeight()) return;
        // C is the pixel's packed ARGB int, compared by exact equality below. Blended antialiased
        // pixels at a ball's rim equal no constant and are ignored.
        int C=image.getPixel(xx, yy);

        if (fingers.size()>0) {
            int int_C1=Color.BLACK;   // black
            int int_C2=Color.RED;      // red
            // These must be the packed full-alpha values of the Color.rgb fills used for balls 1
            // to 6. Changing a ball's fill without updating its constant stops that step from
            // matching.
            int int_C3=-1703936;    // ball 1
            int int_C4=-4325346;    // ball 2
            int int_C5=-6908416;    // ball 3
            int int_C6=-13441436;   // ball 4
            int int_C7=-16728426;   // ball 5
            int int_C8=-16738816;   // ball 6
            int nRad=45;


            dPaint.setColor(Color.GRAY);
            // The radius-45 gray disc reaches 5 px past a ball. The balls are redrawn at radius 40
            // in checkGestures later in this move, so effectively a gray ring clears old strokes
            // at the rim.
            canvas.drawCircle(xx1, yy1, nRad, dPaint);
            // One call advances at most one step because C matches at most one constant. For
            // example, with nball 3 and the finger on ball 3's colour, nball becomes 4 and a ring
            // is painted around ball 4.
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
            if (C==int_C7  && nball==5) { nball=6;
                canvas.drawCircle(xx6, yy6, nRad, dPaint);
            }

            // Completing on ball 6 at step 6: if levels_all is below 72, both counters become 72
            // and save_all_next runs; otherwise save_next runs. The process then vibrates for 100
            // ms and exits.
            if (C==int_C8  && nball==6) {
                if(levels_all < 72) {
                    levels_all = 72; level_next = 72;
                    Game61_72.save_all_next();
                }
                else{
                    Game61_72.save_next();
                }

                vibrator. vibrate(100);
                System.exit(0);
            }

            // Checked after the ball steps. The stroke is drawn with Paint's default black,
            // because onDraw restores any colour it sets, so crossing an earlier stroke fails like
            // any black or red pixel.
            if (C==int_C1  || C==int_C2) { nball=1;
                vibrator. vibrate(10);
                System.exit(0);
            }
        }
    }


    /**
     * Draws a segment from the first finger's Before point to its Now point in bitmap coordinates,
     * then points cursor at Now.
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

        // The six balls, caption and bar are repainted over the fresh stroke so the ball fill
        // colours stay intact for checkLines to match.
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

        mPaint.setColor(Color.rgb(0,150,0));
        canvas.drawCircle(xx6, yy6, Rad, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);

        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);


        mPaint.setColor(Color.rgb(113,235,100));
        canvas.drawRect(250,400,550,480, mPaint);

    }


}
