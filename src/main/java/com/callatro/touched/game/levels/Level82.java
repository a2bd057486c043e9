/*
 * Runs one trace-the-circles puzzle as a full-screen View. The constructor paints a background
 * chosen by display width, five colored numbered circles and a level label into an off-screen
 * bitmap, and onDraw only copies that bitmap to the screen. On each finger move, checkLines reads
 * the bitmap pixel under the first finger, then checkGestures draws the move as a stroke into the
 * same bitmap and repaints the circles over it. The static nball counter walks from 1 to 5 as the
 * circle colors are touched in order, and reaching the fifth saves progress. Lifting a finger, or
 * touching black or pure red, ends the process instead.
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

public class Level82  extends View {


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
     * The chain step the player has reached, from 1 to 5. It is static, so every instance shares
     * it, and the constructor does not reset it; only finger-up and a black or red hit set it back
     * to 1.
     */
    static int nball=1;

    Bitmap image;
    /**
     * Draws into image, not onto the screen, so every stroke and circle drawn through it persists
     * from frame to frame.
     */
    Canvas canvas;
    /**
     * Circle centers in bitmap pixels, e.g. circle 1 at (100,100) and circle 5 at (400,240); the
     * constructor, checkLines and checkGestures all read these fields.
     */
    int xx1=100,yy1=100,xx2=700,yy2=400,xx3=100,yy3=400,xx4=700,yy4=100,xx5=400,yy5=240;

    Paint paint;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();


    /**
     * With zoom at 500 the scale factor zoom / 500 is 1, so screen and bitmap coordinates
     * coincide; the touch mapping (x - position.x) * 500 / zoom undoes the translate and scale
     * applied in onDraw.
     */
    float zoom = 500;
    Point position = new Point(0, 0);
    long lastTapTime;
    Point lastTapPosition;
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);

    Handler handler = new Handler();

    ArrayList<Finger> fingers = new ArrayList<Finger>();


    public Level82(Context con, SharedPreferences mSettings, RelativeLayout main) {
        super(con);
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;

        setBackgroundColor(0xff888888);

        paint = new Paint();
        paint.setStrokeWidth(5 * density);
        // Sized to the whole display rather than to the view, so the clamp in checkLines bounds
        // touches by the display size.
        image =  Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);


        // Picks the background by display width with non-overlapping ranges, so at most one bitmap
        // is drawn; a 1080-wide screen gets the 1280x800 art.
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

        // Reads progress from the preferences passed in, defaulting to 0; level_next feeds the
        // label and levels_all chooses the save call on completion.
        level_next = mSettings.getInt(LEVEL_NEXT, 0);												//чтение
        levels_all = mSettings.getInt(LEVELS_ALL, 0);
        float Radius=40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // These fill colors must equal P, S, M, N and B in checkLines exactly, because the check
        // compares single pixel values; antialiased edges blend with the background, so only the
        // solid interior of a circle matches.
        mPaint.setColor( Color.rgb( 230,  0,   0));//красный
        canvas.drawCircle(xx1,  yy1, Radius, mPaint);
        // Offset 10 px left and down so the white digit sits near the circle center; white matches
        // no chain color.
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

        // The marker is mapped back through the same inverse transform as touches; drawingMode
        // starts false in this class.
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
                // A new gesture drops stale fingers, then falls through so the first pointer is
                // added the same way as an extra one.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                fingers.add(event.getActionIndex(), new Finger(id, (int)event.getX(), (int)event.getY()));
                break;
            //Когда пользователь убрал палец с экрана
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Any finger leaving the screen ends the attempt: the chain resets to 1 and a 30
                // ms buzz plays before the process exits.
                nball=1;

                vibrator.vibrate(30);
                System.exit(0);



                break;
            case MotionEvent.ACTION_MOVE:

                // Updates each tracked finger from the pointer index at its position in the list.
                for (int i = 0; i < fingers.size(); i++)
                {
                    fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
                }

                // The pixel is read before this move's segment is drawn, so the check sees what
                // lay under the finger before the new stroke covered it.
                checkLines();
                checkGestures();
                invalidate();

                break;
        }

        return true;
    }


    public void checkLines() {

        // Only the first finger drives the puzzle; with zoom 500 and position (0,0), a touch at
        // (300,200) samples bitmap pixel (300,200).
        Finger f = fingers.get(0);

        float fn_x = (f.Now.x - position.x) * 500 / zoom;
        float fn_y = (f.Now.y - position.y) * 500 / zoom;

        // Clamps into the bitmap: x = -5 samples column 0, and a point past the right edge samples
        // the last column, so getPixel gets valid coordinates.
        int xx = Math.max(0, Math.min(image.getWidth() - 1, (int)fn_x));
        int yy = Math.max(0, Math.min(image.getHeight() - 1, (int)fn_y));

        int pixelRGB = image.getPixel(xx, yy);

        // R is pure red (255), distinct from P's 230 red, so touching it fails while touching P
        // advances the chain.
        int R = Color.rgb( 255,   0,   0);
        final int D = Color.BLACK;									//черн
        final int P = Color.rgb( 230,   0,   0);				//красный
        final int S = Color.rgb( 190,   0,  30);		//малиновый
        final int M = Color.rgb( 150,   150,  0);			//кор2
        final int N = Color.rgb(  50,   230, 100);			//зел1
        final int B = Color.rgb(  0,   190, 150);			//син3

        if(fingers.size()>0){

            // A gray disc 5 px wider than the 40 px circles; checkGestures later repaints the
            // colored circle over it, leaving a gray ring on each reached circle, with circle 1
            // ringed on every move.
            int dRad=45;
            dPaint.setColor( Color.GRAY);

            canvas.drawCircle(  xx1,  yy1, dRad, dPaint);           //1



            // The tests are not chained with else, but one pixel equals one color, so a move
            // advances at most one step: with nball 1, a P pixel sets nball to 2, and the S test
            // then fails on the same pixel.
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

            // Touching circle 5 after circle 4 completes the level: a first clear raises both
            // counters to 82 and calls save_all_next, while a replay calls save_next.
            if( pixelRGB==B && nball==5) {

                if(levels_all<82){
                    levels_all=82; level_next=82;
                    Game73_84.save_all_next();
                }else{
                    Game73_84.save_next();
                }

                vibrator.vibrate(100);
                System.exit(0);
            }

            // Black matches the trail, which checkGestures strokes with paint left at the Paint
            // default color of black, so touching an earlier stroke ends the attempt, as does pure
            // red.
            if(  pixelRGB==D || pixelRGB==R ) {nball=1;
                vibrator.vibrate(10);
                System.exit(0);
            }

        }


    }


    public void checkGestures()
    {

        Finger f = fingers.get(0);
        // Maps both the previous and current touch points with the same inverse transform as
        // checkLines, so the stroke lands where the finger was sampled.
        float fb_x = (f.Before.x - position.x) * 500 / zoom;
        float fb_y = (f.Before.y - position.y) * 500 / zoom;

        float fn_x = (f.Now.x - position.x) * 500 / zoom;
        float fn_y = (f.Now.y - position.y) * 500 / zoom;



        // The stroke width is 5 * density, e.g. 15 px at density 3.
        canvas.drawLine(fb_x, fb_y, fn_x, fn_y, paint);

        cursor = f.Now;


        float Radius=40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // Repaints every circle and the label after the stroke, so a trail crossing a circle
        // cannot change its center color; these values must match the constructor's.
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


        mPaint.setColor( Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);
        mPaint.setColor( Color.rgb( 113,  235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);

    }


}
