/*
 * Runs one connect-the-dots level as an Android View. The constructor paints a background, four
 * numbered coloured discs, a level caption and a green bar into an off-screen bitmap, and onDraw
 * shows that bitmap. Touch events keep a list of Finger objects. On each move, checkLines reads
 * the bitmap pixel under the first finger and compares it with the disc colours, then
 * checkGestures draws the finger's trail into the bitmap and repaints the discs on top. The static
 * nball counter holds the disc due next, and every ending (success, a black or red pixel, or a
 * lifted finger) vibrates and exits the process.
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

public class Level143 extends View {
    //точки (x,y)
    int xx1 = (int) 300, yy1 = (int) 360;
    /**
     * These centres, with xx1/yy1 above, are in bitmap pixels, and the constructor, checkLines and
     * checkGestures all read them, so a disc moves for drawing and hit-testing alike when its
     * value changes here.
     */
    int xx2 = (int) 60, yy2 = (int) 60;
    int xx3 = (int) 720, yy3 = (int) 90;
    int xx4 = (int) 70, yy4 = (int) 430;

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
     * zoom is a scale in units of 500: onDraw scales by zoom/500 and touch points are mapped back
     * by 500/zoom, so at the initial 500 view and bitmap coordinates coincide. Example: at zoom
     * 1000 a touch at (600, 720) maps to bitmap pixel (300, 360), the centre of disc 1.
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
     * Static, so the value is shared by every Level143 instance in the process. 1 means disc 1 is
     * awaited and 4 means disc 4, the last target, is awaited.
     */
    static int nball = 1;
    static int display_w_x; //ширина экрана
    static int display_h_y; //высота экрана
    Vibrator vibrator;
    public Level143(Context context, SharedPreferences mSettings, RelativeLayout layout) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        this.display_h_y = getResources().getDisplayMetrics().heightPixels;
        this.display_w_x = getResources().getDisplayMetrics().widthPixels;
        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5*density);
        // The bitmap has the screen's pixel size, and everything tested by touch is drawn into it
        // through canvas, so the pixel read in checkLines sees exactly what was painted here.
        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);
        // Only the width picks the background. For example, a 1080-pixel-wide screen falls in the
        // third range and draws bg_level_1280x800_2.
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
        // Each disc colour set below must equal a hex constant in checkLines, or that disc can
        // never be reached. For example, rgb(230, 0, 0) is 0xffe60000.
        float dRadius = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
        // Discs 1 and 3 use radii 55 and 65, larger than the 40 of discs 2 and 4. The grey fills
        // in checkLines use each radius plus 5.
        canvas.drawCircle(xx1, yy1, 55, mPaint);
        // The -10/+10 offset moves the digit's baseline start left and down from the centre so the
        // white digit sits inside the disc.
        canvas.drawText("1", xx1-10, yy1+10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, 65, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint); //уровень
        mPaint.setColor(Color.rgb(113, 235, 100));
        // The bar's colour, rgb(113, 235, 100), matches none of the values tested in checkLines,
        // so a finger over it neither advances nor ends the level.
        canvas.drawRect(250, 400, 550, 480, mPaint);
        vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE); //переменная для вибрации
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //трансформация изображения (перемещение и зум)
        canvas.translate(position.x, position.y);
        // checkLines and checkGestures undo this transform with (p - position) * 500 / zoom, so
        // both must change together with it.
        canvas.scale(zoom/500, zoom/500);
        canvas.drawBitmap(image, 0, 0, paint);
        if(drawingMode){
            int color = paint.getColor();
            paint.setColor(Color.RED);
            // The cursor ring is drawn on the view's canvas, not into image, so it never affects
            // the pixel test.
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
                // A new gesture starts a fresh list. ACTION_DOWN's action index is 0, so the first
                // finger lands at position 0, the only one checkLines and checkGestures read.
                fingers.clear();
                fingers.add(e.getActionIndex(), new Finger(pointerId, (int) e.getX(), (int) e.getY()));
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                fingers.add(e.getActionIndex(), new Finger(pointerId, (int) e.getX(), (int) e.getY()));

                break;
            }
            case MotionEvent.ACTION_MOVE:
                // List entry i is updated from pointer index i, so the list order has to follow
                // the event's pointer order.
                for(int i=0;i<fingers.size();i++){
                    Finger f = fingers.get(i);
                    f.setNow((int) e.getX(i), (int) e.getY(i));
                }
                // checkLines runs first so the pixel under the finger is read before this move's
                // trail segment is drawn over it.
                checkLines();
                checkGestures();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // палец поднят - уровень сбрасывается
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the attempt: nball goes back to 1, the phone vibrates
                // for 30 ms and System.exit ends the process.
                nball = 1;
                vibrator.vibrate(30);
                System.exit(0);
                break;
        }
        return true;

    }
    public void checkLines(){
        Finger f = fingers.get(0);//palec na ekrane
        // Needs at least one entry in fingers; only ACTION_MOVE calls it, after a down event has
        // filled the list.
        float x = (f.Now.x-position.x)*500/zoom; //koordinaty palca
        float y = (f.Now.y-position.y)*500/zoom;
        int ix = (int)x;
        int iy = (int)y;
        // getPixel needs ix and iy to lie inside the bitmap. The mapped point comes straight from
        // the touch, with no clamping, so points outside the bitmap are skipped.
        if (ix < 0 || iy < 0 || ix >= image.getWidth() || iy >= image.getHeight()) {
            return;
        }
        int color = image.getPixel(ix, iy);//цвет пикселя с номером ix iy
        // Each constant is the ARGB form of a drawing colour. orange is rgb(230, 0, 0), violet
        // rgb(190, 0, 30), blue1 rgb(150, 150, 0), blue2 rgb(50, 230, 100), and red equals
        // Color.RED. Anti-aliased disc edges and the white digits match none of them.
        int red = 0xffff0000;
        int black = 0xff000000; //цвет черный
        int orange = 0xffe60000; //1 кружок
        int violet = 0xffbe001e; //2 кружок
        int blue1 = 0xff969600; //3 кружок
        int blue2= 0xff32e664; //4 кружок
        //nball = 1 это первый шарик, nball = 2 - второй и т.д.
        if(fingers.size() > 0){ //если палец ещё на экране.
            // The grey fills are 5 pixels wider than their discs. checkGestures repaints every
            // disc right after, so on screen a fill shows only as a ring past the disc edge, which
            // covers trail strokes there.
            int dRad = 45;
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, 60, dPaint);  //рисуется сплошной серый круг на месте закрашенного первого шарика
            //если палец дошел до первого шарика
            if (color == orange && nball == 1) {
                nball = 2;//следующий шарик – второй
                canvas.drawCircle(xx2, yy2, dRad, dPaint); //заливка второго круга
            }
            //II
            if (color == violet && nball == 2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, 70, dPaint); //заливка третьего круга
            }
            //III
            if (color == blue1 && nball == 3){
                nball = 4;
                canvas.drawCircle(xx4, yy4, dRad, dPaint); //заливка четвертого круга
            }
            //IV
            if (color == blue2 && nball == 4) {
                // Example: a stored LEVELS_ALL of 120 takes this branch and raises both fields to
                // 143 before calling Game133_144.save_all_next. A stored 150 calls save_next
                // instead.
                if(levels_all < 143){
                    levels_all = 143;
                    level_next = 143;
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
        // The segment runs from the finger's Before point to its Now point, both mapped into
        // bitmap pixels and stroked 5 * density wide.
        canvas.drawLine(x1, y1, x2, y2, paint);
        cursor = f.Now;
        // The discs, digits, caption and bar are repainted after the trail, so a stroke crossing a
        // disc is painted over and the disc keeps its exact colour for the next pixel test.
        float dRadius = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(230, 0, 0));
        canvas.drawCircle(xx1, yy1, 55, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);
        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);
        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, 65, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);
        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint); //уровень
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }
}
