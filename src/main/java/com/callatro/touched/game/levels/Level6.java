/*
 * Plays a six-circle connect-the-dots level inside a custom Android View. All drawing goes into a
 * display-sized off-screen bitmap, and onDraw only copies that bitmap to the screen through a pan
 * and zoom transform. Each move of the first finger is handled in two steps. First checkLines
 * reads the bitmap colour under it, and the static nball counter moves on when that colour is the
 * next circle's fill. Then checkGestures draws the stroke and paints the circles back on top.
 * Finishing circle 6 saves progress and exits, and touching black or red, or lifting any finger,
 * resets the counter and exits.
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

public class Level6 extends View {

    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";


    //параметры уровней
    private static final String LEVELS_ALL = "LEVELS_ALL";
    /**
     * Loaded from the preferences in the constructor; levels_all selects between the two save
     * calls on completion, level_next is shown as the level label.
     */
    private int levels_all;
    private int level_next;


    //положение шариков и сами шарики
    int xx1 = 720;
    int yy1 = 65;
    int xx2 = 150;
    int yy2 = 420;
    int xx3 = 600;
    int yy3 = 340;
    int xx4 = 50;
    int yy4 = 80;
    int xx5 = 400;
    int yy5 = 200;
    int xx6 = 200;
    int yy6 = 100;
    int xx7 = 700;
    int yy7 = 300;
    int xx8 = 200;
    int yy8 = 280;
    int xx9 = 400;
    int yy9 = 300;
    /**
     * Which circle must be touched next, from 1 to 6; static, so it is shared by all instances of
     * the class and is reset to 1 only on failure or finger lift.
     */
    static int nball=1; //номер шарика



    /**
     * Filled from the display metrics in each constructor call; the width picks the background
     * and, with the height, sizes the bitmap.
     */
    static int display_w_x;
    static int display_h_y;
    static float density;

    Paint dPaint = new Paint(); //краска серая
    Paint fPaint = new Paint(); //краска белая
    Paint mPaint = new Paint(); //краска центра

    public SharedPreferences mSettings;


    Paint paint = new Paint();

    /**
     * Zoom 500 is scale 1.0; onDraw uses zoom/500 and touch mapping uses the inverse, *500/zoom.
     */
    float zoom = 500;
    Point position = new Point(0, 0);
    boolean drawingMode = false;
    Point cursor = new Point(0, 0);

    Handler handler = new Handler();
    /**
     * Kept in pointer-index order by onTouchEvent; finger 0 is the only one tested or drawn.
     */
    ArrayList<Finger> fingers = new ArrayList<Finger>();

    /**
     * The drawing surface for the whole level: the canvas field paints into it, onDraw shows it,
     * and checkLines reads colours back from it.
     */
    Bitmap image;
    Canvas canvas;

    long lastTapTime;
    Point lastTapPosition;

    //задаем вибровохдействие на телефон
    Vibrator vibrator;

    //конструктор
    public Level6(Context context, SharedPreferences mSettings, RelativeLayout layout) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;
        setBackgroundColor(Color.GRAY);


        paint.setStrokeWidth(5 * density);

        image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // Width ranges pick the background drawable: at most 800, 801 to 1024, 1025 to 1280, and
        // above 1281.
        if (display_w_x<=800){
            Bitmap bitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_800x480_2);
            canvas.drawBitmap(bitmap1, 0,0, paint);
        }

        if (display_w_x>800 && display_w_x < 1025){
            Bitmap bitmap1 = BitmapFactory.decodeResource(this.getResources(),R.drawable.bg_level_1024x768_2);
            canvas.drawBitmap(bitmap1, 0,0, paint);
        }
        if (display_w_x>1024 && display_w_x <= 1280){
            Bitmap bitmap1= BitmapFactory.decodeResource(this.getResources(),R.drawable.bg_level_1280x800_2);
            canvas.drawBitmap(bitmap1, 0,0, paint);
        }
        if (display_w_x>1281){
            Bitmap bitmap1= BitmapFactory.decodeResource(this.getResources(),R.drawable.bg_level_more_1280_2);
            canvas.drawBitmap(bitmap1, 0,0, paint);
        }


        //доставем с памяти следующий уровень
        this.level_next = mSettings.getInt(LEVEL_NEXT, 0);
        this.levels_all = mSettings.getInt(LEVELS_ALL, 0);

        // Drawn circles have radius 40; checkLines grays out radius 45 around a centre.
        int R=40; //радиус окружности центра
        // рисуем центральные точки
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        //большие точки от 1 до 6 - старт
        fPaint.setTextSize(40);

        mPaint.setAntiAlias(true);

        // Fill colours must stay equal to the target constants in checkLines, since a circle
        // counts only when the sampled pixel matches exactly: rgb(230,0,0) is read back as
        // 0xFFE60000.
        mPaint.setColor(Color.rgb(230    ,0      ,0));canvas.drawCircle(xx1,yy1,(float)R,mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        mPaint.setColor(Color.rgb(190    ,0      ,30));canvas.drawCircle(xx2,yy2,(float)R,mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        mPaint.setColor(Color.rgb(150    ,150      ,0));canvas.drawCircle(xx3,yy3,(float)R,mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        mPaint.setColor(Color.rgb(50    ,230      ,100));canvas.drawCircle(xx4,yy4,(float)R,mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);

        mPaint.setColor(Color.rgb(0    ,190      ,150));canvas.drawCircle(xx5,yy5,(float)R,mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);

        // Circle 6 uses rgb(0,150,0), which is 0xFF009600, the value of target_6en.
        mPaint.setColor(Color.rgb(0    ,150      ,0));canvas.drawCircle(xx6,yy6,(float)R,mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);

        // номер уровня
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        // The label shows the stored LEVEL_NEXT, or 0 when no value is saved.
        canvas.drawText("Level "+level_next, 30,30, mPaint);
        // зелёный прямоугольник внизу по центру
        mPaint.setColor(Color.rgb(113    ,235    ,100));canvas.drawRect(250,400,550,480, mPaint);


        //вибро задание
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    } //конец конструктора


    @Override
    protected void onDraw(Canvas canvas) {

        // This canvas is the screen's parameter, shadowing the field that paints into image; pan
        // then scale, with zoom 750 giving scale 1.5.
        canvas.translate(position.x, position.y);    //перенос
        float scale = zoom/500;                      //расчёт зума
        canvas.scale(scale, scale);

        canvas.drawBitmap(this.image, 0, 0, paint); //рисунок

        //указатель для draw mode
        if(drawingMode) {
            int color = this.paint.getColor(); //cохраняем обычный цвет
            paint.setColor(Color.RED);
            // cursor is in screen pixels, so the pan is removed and the zoom undone before drawing
            // in the already transformed canvas.
            canvas.drawCircle((cursor.x-position.x)*500/zoom,(cursor.y-position.y)*500/zoom, this.paint.getStrokeWidth()+10, paint);
            // Putting the old colour back matters because checkGestures strokes with this same
            // paint.
            paint.setColor(color);
        }


    }//конец ondraw

    // обработчик касания
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        int index = event.getActionIndex();
        int id = event.getPointerId(index);

        switch(event.getActionMasked()) {

            // задаем пальцы
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN falls through on purpose: the list is emptied for a new gesture,
                // then the first pointer is added by the next case.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                // Inserted at the action index so list positions match the event's pointer order.
                fingers.add(index, new Finger(id, (int) event.getX(), (int) event.getY()));

                break;

            case MotionEvent.ACTION_MOVE:

                for(int i = 0; i < fingers.size(); i++) {
                    // Positions are read by the loop counter, one per stored finger.
                    fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
                }

                //проверяем линии на касание и рисуем
                checkLines();
                // Order matters: the colour under the finger is tested before the new segment is
                // drawn into the bitmap.
                checkGestures();

                // Requests a redraw so onDraw shows what both methods painted into the bitmap.
                this.invalidate();

                break;


            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:

                // Any finger leaving the screen resets nball, requests a 30 ms vibration and
                // terminates the process.
                nball=1;
                vibrator.vibrate(30);
                System.exit(0);


                break;
        }


        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }


    //действие на линиях
    public void checkLines() {
        Finger finger = fingers.get(0);

        // Maps finger 0 from screen to bitmap pixels; at zoom 500 and position (0,0) a touch at
        // (120, 80) samples pixel (120, 80).
        float NowX = (finger.Now.x-this.position.x)*500/this.zoom;
        float NowY = (finger.Now.y-this.position.y)*500/this.zoom;

        //переводим флоат в инт для иксов и игреков
        int X=(int)NowX;
        int Y = (int)NowY;

        int target_all = Color.BLACK;
        int target_red =  Color.RED;
        // One target per circle, matching the colours painted for circles 1 to 6; target_all and
        // target_red are the failure colours.
        int target_1en  =  0xFFE60000;
        int target_2en  =  0xFFBE001E;
        int target_3en  =  0xFF969600;
        int target_4en  =  0xFF32E664;
        int target_5en  =  0xFF00BE96;
        int target_6en  =  0XFF009600;

        //Проверка пикселя
        if (X < 0 || Y < 0 || X >= image.getWidth() || Y >= image.getHeight()) return;
        int pixel = image.getPixel(X,Y);

        if(this.fingers.size() > 0) {
            // Gray paint, radius 45, covers circle 1 on every call and each circle as it becomes
            // the current one; checkGestures then draws them all again.
            int R=45; //радиус окружности центра
            //обнулим предыдущий шаг
            dPaint.setColor(Color.GRAY);canvas.drawCircle(xx1,yy1,(float)R,dPaint);

            // Each step needs both the right colour and the right nball, and a pixel matches one
            // colour, so one move can advance at most one circle: touching 0xFFE60000 at nball 1
            // gives 2, and touching it again later changes nothing.
            if (pixel==target_1en && nball==1){
                nball=2;canvas.drawCircle(xx2,yy2,(float)R,dPaint);
            }

            if (pixel==target_2en && nball==2){
                nball=3;canvas.drawCircle(xx3,yy3,(float)R,dPaint);
            }

            if (pixel==target_3en && nball==3){
                nball=4;canvas.drawCircle(xx4,yy4,(float)R,dPaint);
            }

            if (pixel==target_4en && nball==4){
                nball=5;canvas.drawCircle(xx5,yy5,(float)R,dPaint);
            }

            if (pixel==target_5en && nball==5){
                nball=6;canvas.drawCircle(xx6,yy6,(float)R,dPaint);
            }

            // The win is reached only when circle 6 is touched with nball already at 6.
            if (pixel==target_6en && nball==6){
                //1 - сохраняем на 1 уровень вперед
                if (levels_all<6){
                    // When levels_all is below 6, both counters become 6 and
                    // Game1_12.save_all_next is called; otherwise Game1_12.save_next is called.
                    levels_all=6;
                    level_next=6;
                    Game1_12.save_all_next();
                } else {
                    Game1_12.save_next();
                }

                // The win gets a 100 ms vibration, longer than the 10 ms and 30 ms of the losing
                // paths, then the process exits.
                vibrator.vibrate(100);
                System.exit(0);
            }

            // Black or pure red under the finger fails the attempt whatever nball is: it is reset
            // to 1, a short vibration is requested and the process exits.
            if (pixel == target_all || pixel == target_red) {
                nball=1;
                vibrator.vibrate(10);
                System.exit(0);
            }
        } // конец условия
    } // конец checklines

    // используется для рисования
    public void checkGestures() {
        Finger finger = fingers.get(0);

        // The segment from the previous to the current position of finger 0 is mapped into bitmap
        // coordinates, as in checkLines.
        float rX = (finger.Before.x-this.position.x)*500/this.zoom;
        float lX = (finger.Now.x-this.position.x)*500/this.zoom;
        float rY = (finger.Before.y-this.position.y)*500/this.zoom;
        float lY = (finger.Now.y-this.position.y)*500/this.zoom;

        // Drawn with paint, 5 times the display density wide.
        canvas.drawLine(rX, rY, lX, lY, paint);

        // Gives onDraw the point to mark when drawingMode is set.
        this.cursor = finger.Now;

        //восстанавливаем кнопки на месте
        int R=40;
        // рисуем центральные точки
        //большие точки от 1 до 6
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);

        mPaint.setAntiAlias(true);

        // Repainting every circle, digit, label and bar after the stroke keeps the circle colours
        // exact, so checkLines can still recognise them after a line has crossed them.
        mPaint.setColor(Color.rgb(230    ,0      ,0));canvas.drawCircle(xx1,yy1,(float)R,mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        mPaint.setColor(Color.rgb(190    ,0      ,30));canvas.drawCircle(xx2,yy2,(float)R,mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        mPaint.setColor(Color.rgb(150    ,150      ,0));canvas.drawCircle(xx3,yy3,(float)R,mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        mPaint.setColor(Color.rgb(50    ,230      ,100));canvas.drawCircle(xx4,yy4,(float)R,mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);

        mPaint.setColor(Color.rgb(0    ,190      ,150));canvas.drawCircle(xx5,yy5,(float)R,mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);

        mPaint.setColor(Color.rgb(0    ,150      ,0));canvas.drawCircle(xx6,yy6,(float)R,mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);


        // номер уровня
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30,30, mPaint);

        //восстанавливаем зелёный прямоугольник
        mPaint.setColor(Color.rgb(113    ,235    ,100));canvas.drawRect(250,400,550,480, mPaint);


    } //конец checkgestures

}
