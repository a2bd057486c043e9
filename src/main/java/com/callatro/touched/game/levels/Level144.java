/*
 * Runs a six-disc connect-the-dots level as an Android View. The constructor paints a background,
 * six numbered coloured discs, a level caption and a green bar into an off-screen bitmap, and
 * onDraw shows it with a pan and zoom transform. On each finger move, checkLines reads the bitmap
 * colour under the first finger to advance the static nball counter through the discs in order.
 * checkGestures then strokes the finger's trail into the same bitmap and repaints the discs over
 * it. Reaching disc 6, touching black or red, or lifting a finger vibrates and calls System.exit.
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

public class Level144 extends View {
    //точки (x,y)
    int xx1 = (int) 720, yy1 = (int) 65;
    int xx2 = (int) 150, yy2 = (int) 420;
    int xx3 = (int) 600, yy3 = (int) 340;
    int xx4 = (int) 50, yy4 = (int) 80;
    int xx5 = (int) 400, yy5 = (int) 200;
    int xx6 = (int) 200, yy6 = (int) 100;
    int xx7 = (int) 700, yy7 = (int) 300;
    int xx8 = (int) 200, yy8 = (int) 280;
    int xx9 = (int) 400, yy9 = (int) 300;



    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    public SharedPreferences mSettings;
    private int levels_all;
    private int level_next;
    Paint dPaint = new Paint();
    Paint fPaint = new Paint();
    Paint mPaint = new Paint();
    Paint paint = new Paint();
    static float density;

    /**
     * zoom/500 is the display scale and 500/zoom maps touches back. At the initial 500 both are 1.
     * At zoom 1000 a touch at (800, 400) maps to bitmap pixel (400, 200), the centre of disc 5.
     */
    float zoom = 500;
    Point position = new Point(0, 0);
    boolean drawingMode = false;
    Point lastTapPosition;
    long lastTapTime;

    Point cursor = new Point(0, 0);

    Handler handler = new Handler();
    ArrayList<Finger> fingers = new ArrayList<Finger>();

    Bitmap image;
    Canvas canvas;
    /**
     * Static and shared by every Level144 instance in the process. It runs from 1 to 6, naming the
     * disc awaited next.
     */
    static int nball = 1;
    static int display_w_x; //ширина экрана
    static int display_h_y; //высота экрана
    Vibrator vibrator;
    public Level144(Context context, SharedPreferences mSettings, RelativeLayout layout) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        this.display_h_y = getResources().getDisplayMetrics().heightPixels;
        this.display_w_x = getResources().getDisplayMetrics().widthPixels;
        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5*density);
        // Sized to the screen in pixels. All touch targets are drawn into this bitmap through
        // canvas, so checkLines reads exactly these colours.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);
        // The width alone selects the background. A 720-pixel-wide screen, for instance, takes
        // this first branch.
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
        //инициализация переменной номера уровня
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        levels_all = mSettings.getInt(LEVELS_ALL, 0);
        // All six discs here share radius 40, and each colour must equal a constant in checkLines.
        // For example, rgb(190, 0, 30) is 0xffbe001e for disc 2.
        float dRadius = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dRadius, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dRadius, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);
        // Discs 5 and 6 use rgb(0, 190, 150) and rgb(0, 150, 0), which checkLines tests as blue3
        // (0xff00be96) and blue4 (0xff009600).
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dRadius, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dRadius, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint); //уровень
        mPaint.setColor(Color.rgb(113, 235, 100));
        // This bar colour is not among the tested values, so passing over it changes nothing.
        canvas.drawRect(250, 400, 550, 480, mPaint);
        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE); //переменная для вибрации
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //трансформация изображения (перемещение и зум)
        canvas.translate(position.x, position.y);
        // checkLines and checkGestures reverse this with (p - position) * 500 / zoom, so a change
        // to the transform has to be mirrored there.
        canvas.scale(zoom/500, zoom/500);
        canvas.drawBitmap(image, 0, 0, paint);
        if(drawingMode){
            int color = paint.getColor();
            paint.setColor(Color.RED);
            // Drawn on the view's canvas, not into image, so the cursor ring never reaches the
            // pixel test.
            canvas.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, paint.getStrokeWidth() + 10, paint);
            paint.setColor(color);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // получаем pointer index
        int pointerIndex = e.getActionIndex();
        // получаем pointer ID
        int pointerId = e.getPointerId(pointerIndex);
        // получаем маскированное событие
        int maskedAction = e.getActionMasked();
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
                // The list is rebuilt per gesture. ACTION_DOWN has action index 0, so the primary
                // finger sits at list position 0, which checkLines and checkGestures read.
                fingers.clear();
                fingers.add(e.getActionIndex(), new Finger(pointerId, (int) e.getX(), (int) e.getY()));
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                fingers.add(e.getActionIndex(), new Finger(pointerId, (int) e.getX(), (int) e.getY()));

                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Position i in the list is refreshed from pointer index i, so list order must
                // track the event's pointer order.
                for(int i=0;i<fingers.size();i++){
                    Finger f = fingers.get(i);
                    f.setNow((int) e.getX(i), (int) e.getY(i));
                }
                // checkLines comes first so the colour under the finger is read before
                // checkGestures strokes this move's segment over that spot.
                checkLines();
                checkGestures();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // палец поднят - уровень сбрасывается
            case MotionEvent.ACTION_POINTER_UP:
                // Any lifted finger ends the attempt: nball returns to 1, a 30 ms vibration plays
                // and the process exits.
                nball = 1;
                vibrator.vibrate(30);
                System.exit(0);
                break;
        }
        return true;

    }
    public void checkLines(){
        Finger f = fingers.get(0);//palec na ekrane
        // Needs a non-empty fingers list, which the preceding down event provides. The two lines
        // map the screen point into bitmap pixels.
        float x = (f.Now.x-position.x)*500/zoom; //koordinaty palca
        float y = (f.Now.y-position.y)*500/zoom;
        // Points off the bitmap are clamped to the nearest edge pixel rather than skipped. On an
        // 800-pixel-wide bitmap, x = -12 gives ix 0 and x = 950 gives ix 799, so a finger past the
        // edge reads the border colour.
        int ix = Math.max(0, Math.min((int)x, image.getWidth() - 1));
        int iy = Math.max(0, Math.min((int)y, image.getHeight() - 1));
        int color = image.getPixel(ix, iy);//цвет пикселя с номером ix iy
        // red equals Color.RED. The other six equal the disc colours in order: orange rgb(230, 0,
        // 0), violet rgb(190, 0, 30), blue1 rgb(150, 150, 0), blue2 rgb(50, 230, 100), blue3
        // rgb(0, 190, 150) and blue4 rgb(0, 150, 0). White digits and anti-aliased edges match
        // none.
        int red = 0xffff0000;
        int black = 0xff000000; //цвет черный
        int orange = 0xffe60000; //1 кружок
        int violet = 0xffbe001e; //2 кружок
        int blue1 = 0xff969600; //3 кружок
        int blue2= 0xff32e664; //4 кружок
        int blue3=  0xff00be96; //5 кружок
        int blue4 = 0xff009600; //6 кружок
        //nball = 1 это первый шарик, nball = 2 - второй и т.д.
        if(fingers.size() > 0){ //если палец ещё на экране.
            // Each grey fill is radius 45 over a radius-40 disc. checkGestures redraws every disc
            // straight afterwards, so only a 5-pixel ring stays grey and wipes trail strokes in
            // it.
            int dRad = 45;
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, dRad, dPaint);  //рисуется сплошной серый круг на месте закрашенного первого шарика
            //если палец дошел до первого шарика
            if (color == orange && nball == 1) {
                nball = 2;//следующий шарик – второй
                canvas.drawCircle(xx2, yy2, dRad, dPaint); //заливка второго круга
            }
            //II
            if (color == violet && nball == 2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, dRad, dPaint); //заливка третьего круга
            }
            //III
            if (color == blue1 && nball == 3){
                nball = 4;
                canvas.drawCircle(xx4, yy4, dRad, dPaint); //заливка четвертого круга
            }
            //IV
            if (color == blue2 && nball == 4) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, dRad, dPaint); //заливка пятого круга
            }
            //V
            if (color == blue3 && nball == 5) {
                nball = 6;
                canvas.drawCircle(xx6, yy6, dRad, dPaint); //заливка шестого круга
            }
            //VI
            if (color == blue4 && nball == 6) {
                // The first branch is taken on the first completion.
                if(levels_all < 144){
                    levels_all = 144;
                    level_next = 144;
                    Game133_144.save_all_next();
                }else {
                    Game133_144.save_next();
                }
                vibrator.vibrate(100);
                System.exit(0);
            }
            //выход при попадании в черную или красную зону
            if (color == black || color ==red) {
                nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }
        }
    }
    public void checkGestures(){
        Finger f = fingers.get(0);
        float x1 = (f.Before.x-position.x)*500/zoom;
        float x2 = (f.Now.x-position.x)*500/zoom;
        float y1 = (f.Before.y-position.y)*500/zoom;
        float y2 = (f.Now.y-position.y)*500/zoom;
        // This joins the mapped Before and Now points of the first finger with a stroke 5 *
        // density wide, drawn into image so later pixel reads see it.
        canvas.drawLine(x1, y1, x2, y2, paint);
        cursor = f.Now;
        // Repainting the discs, digits, caption and bar after the line keeps every disc's colour
        // exact where a stroke crossed it, which the next checkLines depends on.
        float dRadius = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, dRadius, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, dRadius, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);
        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, dRadius, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);
        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, dRadius, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint); //уровень
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }
}
