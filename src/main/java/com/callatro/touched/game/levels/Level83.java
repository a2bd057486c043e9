/*
 * Runs a six-circle trace puzzle as a full-screen View, using an off-screen bitmap that the
 * constructor fills with a background chosen by display width, six colored numbered circles and a
 * label. onDraw only copies that bitmap to the screen. Each finger move first has checkLines
 * compare the bitmap pixel under the first finger with the chain colors, then has checkGestures
 * stroke the move into the bitmap and repaint the circles. The static nball counter advances from
 * 1 to 6 in color order, and touching the sixth color at step 6 saves progress and exits.
 * Finger-up, black or pure red also exit.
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

public class Level83  extends View {


    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";

    public SharedPreferences mSettings;

    private int levels_all;
    private int level_next;

    Vibrator vibrator;
    static float density;
    static int display_w_x;
    static int display_h_y;
    /**
     * The shared static chain step, 1 to 6, which survives new instances; finger-up and a black or
     * red hit reset it to 1.
     */
    static int nball=1;

    Bitmap image;
    Canvas canvas;
    /**
     * Centers in bitmap pixels; circles 1 to 6 use the first six pairs, e.g. circle 1 at (700,130)
     * and circle 6 at (570,70).
     */
    int xx1=700,yy1=130,xx2=370,yy2=300,xx3=200,yy3=50,xx4=730,yy4=410,xx5=70,yy5=200,xx6=570,yy6=70,xx7=700,yy7=300,xx8=200,yy8=280,xx9=400,yy9=300;

    Paint paint;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();


    /**
     * zoom / 500 is 1 at the default, so touch and bitmap coordinates match; every touch
     * conversion divides by zoom the same way onDraw scales by it.
     */
    float zoom = 500;
    Point position = new Point(0, 0);
    long lastTapTime;
    Point lastTapPosition;
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);

    Handler handler = new Handler();

    ArrayList<Finger> fingers = new ArrayList<Finger>();


    public Level83(Context con, SharedPreferences mSettings, RelativeLayout main) {
        super(con);
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(0xff888888);

        paint = new Paint();
        paint.setStrokeWidth(5 * density);
        // The drawing target for every later stroke and circle, sized to the display.
        image =  Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);


        // Width ranges do not overlap, so one background at most is drawn, e.g. an 800-wide screen
        // gets the 800x480 art.
        if(display_w_x<=800 ){
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        }
        if(display_w_x>800 && display_w_x<1025){
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
        }
        if(display_w_x>1024 && display_w_x<=1280){
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
        }
        if(display_w_x>1281){
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
        }

        // Read from the constructor argument, with 0 when a key is absent.
        level_next = mSettings.getInt(LEVEL_NEXT, 0);												//чтение
        levels_all = mSettings.getInt(LEVELS_ALL, 0);
        float Radius=40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // The fills must equal the constants in checkLines exactly, since a single pixel is
        // compared and only a circle's solid interior, not its antialiased edge, holds the exact
        // color.
        mPaint.setColor( Color.rgb( 230,  0,   0));//красный
        canvas.drawCircle(xx1,  yy1, Radius, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);
        mPaint.setColor( Color.rgb(190,  0,  30));//малиновый
        canvas.drawCircle(xx2,  yy2, Radius, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        mPaint.setColor( Color.rgb( 150,  150,  0));//коричневый
        canvas.drawCircle(xx3,  yy3, Radius, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        mPaint.setColor( Color.rgb(  50,  230, 100));//зеленый
        canvas.drawCircle(xx4,  yy4, Radius, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);

        mPaint.setColor( Color.rgb(  0,  190, 150));//синий
        canvas.drawCircle(xx5,  yy5, Radius, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);

        // The sixth color, rgb(0,150,0), is the one T tests for to finish the level.
        mPaint.setColor( Color.rgb(  0,  150, 0));//зеленый
        canvas.drawCircle(xx6,  yy6, Radius, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);


        mPaint.setColor( Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);
        mPaint.setColor( Color.rgb( 113,  235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);

        vibrator = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(position.x, position.y); //Выставляет позицию
        canvas.scale(zoom / 500, zoom / 500); //Выставляет масштаб
        canvas.drawBitmap(image, 0, 0, paint);

        if (drawingMode)
        {
            int old = paint.getColor();
            paint.setColor(0xffff0000);
            canvas.drawCircle(
                    (cursor.x - position.x) * 500 / zoom,
                    (cursor.y - position.y) * 500 / zoom,
                    paint.getStrokeWidth() + 10, paint);
            paint.setColor(old);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int id = event.getPointerId(event.getActionIndex());

        switch (event.getActionMasked())
        {

            //Когда пользователь только коснулся экрана
            case MotionEvent.ACTION_DOWN:
                // Clears leftover fingers and falls through, so the first pointer goes in at its
                // action index like any other.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(event.getActionIndex(), new Finger(id, (int)event.getX(), (int)event.getY()));
                break;
            //Когда пользователь убрал палец с экрана
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger resets the chain to 1 and exits after a 30 ms vibration.
                nball=1;

                vibrator.vibrate(30);
                System.exit(0);



                break;
            case MotionEvent.ACTION_MOVE:

                // Refreshes every tracked finger from the matching pointer index before the checks
                // run.
                for (int i = 0; i < fingers.size(); i++)
                {
                    fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
                }

                // Checking before drawing means the sampled pixel is not yet covered by this
                // move's segment.
                checkLines();
                checkGestures();
                invalidate();

                break;
        }

        return true;
    }


    public void checkLines() {

        // Only the first finger is tested; at the default transform, a touch at (400,300) maps to
        // pixel (400,300), which lies inside circle 9's area, not on a chain circle.
        Finger f = fingers.get(0);

        float fn_x = (f.Now.x - position.x) * 500 / zoom;
        float fn_y = (f.Now.y - position.y) * 500 / zoom;

        int xx = (int)fn_x;
        int yy = (int)fn_y;

        // Touches outside the bitmap skip the whole check for this move, e.g. x = -3 returns
        // before the gray ring on circle 1 is drawn.
        if (xx < 0 || yy < 0 || xx >= image.getWidth() || yy >= image.getHeight()) {
            return;
        }

        int pixelRGB = image.getPixel(xx, yy);

        // Pure red fails, while P's 230 red is step one, so the two must stay distinct values.
        int R = Color.rgb( 255,   0,   0);
        final int D = Color.BLACK;									//черн
        final int P = Color.rgb( 230,   0,   0);				//красный
        final int S = Color.rgb( 190,   0,  30);		//малиновый
        final int M = Color.rgb( 150,   150,  0);			//кор2
        final int N = Color.rgb(  50,   230, 100);			//зел1
        final int B = Color.rgb(  0,   190, 150);			//син3
        final int T = Color.rgb(  0,   150, 0);			//зел1

        if(fingers.size()>0){

            // A 45 px gray disc that the later repaint of 40 px circles turns into a ring around
            // each reached circle.
            int dRad=45;
            dPaint.setColor( Color.GRAY);

            canvas.drawCircle(  xx1,  yy1, dRad, dPaint);           //1



            // Each pixel equals at most one color, so a move advances one step at most: with nball
            // 5, a B pixel sets 6, and the T test on that pixel then fails.
            if( pixelRGB==P && nball==1) {
                nball=2;
                canvas.drawCircle( xx2,  yy2, dRad, dPaint);  //2

            }

            if( pixelRGB==S && nball==2) {nball=3;
                canvas.drawCircle( xx3,  yy3, dRad, dPaint);  //3
            }
            if( pixelRGB==M && nball==3) {nball=4;
                canvas.drawCircle( xx4,  yy4, dRad, dPaint);  //4
            }
            if( pixelRGB==N && nball==4) {nball=5;
                canvas.drawCircle( xx5,  yy5, dRad, dPaint);  //5
            }
            if( pixelRGB==B && nball==5) {nball=6;
                canvas.drawCircle( xx6,  yy6, dRad, dPaint);  //6
            }


            // T at step 6 completes the level: a first clear sets both counters to 83 and calls
            // save_all_next, a replay calls save_next, then a 100 ms buzz precedes exit.
            if( pixelRGB==T && nball==6) {

                if(levels_all<83){
                    levels_all=83; level_next=83;
                    Game73_84.save_all_next();
                }else{
                    Game73_84.save_next();
                }

                vibrator.vibrate(100);
                System.exit(0);
            }

            // Black is the color of the trail, since paint keeps the Paint default, so returning
            // over an earlier stroke ends the attempt.
            if(  pixelRGB==D || pixelRGB==R ) {nball=1;
                vibrator.vibrate(10);
                System.exit(0);
            }

        }


    }


    public void checkGestures()
    {

        Finger f = fingers.get(0);
        // Previous and current points share the inverse transform, so the segment joins
        // consecutive samples.
        float fb_x = (f.Before.x - position.x) * 500 / zoom;
        float fb_y = (f.Before.y - position.y) * 500 / zoom;

        float fn_x = (f.Now.x - position.x) * 500 / zoom;
        float fn_y = (f.Now.y - position.y) * 500 / zoom;



        canvas.drawLine(fb_x, fb_y, fn_x, fn_y, paint);

        // Stored for the onDraw marker.
        cursor = f.Now;


        float Radius=40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // Redraws the six circles and the label over the new stroke so the trail never hides the
        // colors checkLines compares against.
        mPaint.setColor( Color.rgb( 230,  0,   0));//красный
        canvas.drawCircle(xx1,  yy1, Radius, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);
        mPaint.setColor( Color.rgb(190,  0,  30));//малиновый
        canvas.drawCircle(xx2,  yy2, Radius, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        mPaint.setColor( Color.rgb( 150,  150,  0));//коричневый
        canvas.drawCircle(xx3,  yy3, Radius, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        mPaint.setColor( Color.rgb(  50,  230, 100));//зеленый
        canvas.drawCircle(xx4,  yy4, Radius, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);

        mPaint.setColor( Color.rgb(  0,  190, 150));//синий
        canvas.drawCircle(xx5,  yy5, Radius, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);

        mPaint.setColor( Color.rgb(  0,  150, 0));//зеленый
        canvas.drawCircle(xx6,  yy6, Radius, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);


        mPaint.setColor( Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);
        mPaint.setColor( Color.rgb( 113,  235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);

    }


}
