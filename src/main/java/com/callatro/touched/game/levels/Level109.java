/*
 * Runs one connect-the-dots level as a custom View. The constructor paints a background, nine
 * numbered colored circles, a level caption and a green bar into an off-screen bitmap, and onDraw
 * shows that bitmap scaled by zoom and shifted by position. On each ACTION_MOVE, checkLines
 * samples the bitmap pixel under the first finger to step the static nball counter through circles
 * 1 to 9 in order, then checkGestures draws the stroke and repaints the circles. Lifting any
 * finger, touching pure red or black, or reaching circle 9 vibrates and exits the process; the
 * last case first saves progress through Game109_120.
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

public class Level109 extends View {

    /**
     * Screen size and density are static, so every instance overwrites the same values in its
     * constructor; the width picks the background and both dimensions size the bitmap.
     */
    static int display_w_x;
    static int display_h_y;
    static float density;

    public static final String APP_PREFERENCES = "appdata";

    //	файл SharedPreferences
    public SharedPreferences mSettings;
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private int level_next;
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private int levels_all;

    /**
     * Number of the next circle the finger must reach, 1 to 9; being static, it is shared by all
     * instances, and the lift and failure paths reset it to 1.
     */
    static int nball = 1;

    /**
     * Circle centres in bitmap pixels; the constructor, checkLines and checkGestures all read
     * these fields, so moving a circle only means changing them.
     */
    int xx1 = 150; // Красный 1
    int yy1 = 100;

    int xx2 = 650; // 2
    int yy2 = 120;

    int xx3 = 300; // Желтый 3
    int yy3 = 240;

    int xx4 = 400; // 4
    int yy4 = 100;

    int xx5 = 530; // 5
    int yy5 = 310;

    int xx6 = 100; // 6
    int yy6 = 370;

    int xx7 = 700; // Синий 7
    int yy7 = 300;

    int xx8 = 200; // Фиолетовый 8
    int yy8 = 280;

    int xx9 = 400; // 9
    int yy9 = 300;



    Paint dPaint = new Paint();  //круги
    Paint fPaint = new Paint();  //текст в кругах
    Paint mPaint = new Paint();  //подсказка

    /**
     * Pencil for the stroke; no color is set, so it keeps Paint's default opaque black, which is
     * exactly the col_B value that checkLines treats as failure.
     */
    Paint paint = new Paint();  //карандаш

    /**
     * Scale in units of 500: 500 draws 1:1 and 1000 doubles; onDraw, checkLines and checkGestures
     * all divide by it, so it must not be 0.
     */
    float zoom = 500;    //отдаление-приближение уровня
    Point position = new Point(0, 0);  //перемещение уровня

    boolean drawingMode = false;
    Point cursor = new Point(0, 0);

    Handler handler = new Handler();

    ArrayList<Finger> fingers = new ArrayList<>();
    /**
     * Off-screen bitmap holding everything drawn; canvas paints into it and checkLines reads its
     * pixels, so the colors in it are the game state.
     */
    Bitmap image;
    Canvas canvas;

    Vibrator vibrator;

    Point lastTapPosition;
    long lastTapTime;



    public Level109(Context context, SharedPreferences mmSettings, RelativeLayout emitterLayout) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;
        setBackgroundColor(Color.GRAY);

        paint.setStrokeWidth(5 * density); //ширина кисти рисования

        //подложка
        image = Bitmap.createBitmap( display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);
        // The background is chosen by screen width: up to 800, 801 to 1024, 1025 to 1280, and
        // above 1281.
        if(display_w_x <= 800)canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0,0,paint);
        if(display_w_x > 800 && display_w_x <  1024+1)canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0,0,paint);
        if(display_w_x > 1024 && display_w_x <= 1280)canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0,0,paint);
        if(display_w_x > 1280+1)canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0,0,paint);

        //читаем файл SharedPreferences
        level_next = mmSettings.getInt(LEVEL_NEXT, 0);
        // Missing keys read as 0, so on a fresh install levels_all is 0 and completing the level
        // takes the save_all_next path.
        levels_all = mmSettings.getInt(LEVELS_ALL, 0);

        //круги для линий
        int dRad = 40;

        int  color;


        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);

        mPaint.setAntiAlias(true);

        // 1 Красный
        color = Color.rgb(230, 0, 0);
        // Fill colors must match the col_ constants in checkLines bit for bit, because detection
        // compares exact ARGB values; rgb(230, 0, 0) is 0xFFE60000, which is col_1.
        mPaint.setColor(color);
        canvas.drawCircle(xx1, yy1, dRad, mPaint);
        // The (-10, +10) offset roughly centres a 40-pixel digit on its circle.
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        // 2
        color = Color.rgb(190, 0, 30);
        mPaint.setColor(color);
        canvas.drawCircle(xx2, yy2, dRad, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        // 3 Желтый
        color = Color.rgb(150, 150, 0);
        mPaint.setColor(color);
        canvas.drawCircle(xx3, yy3, dRad, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        // 4
        color = Color.rgb(50, 230, 100);
        mPaint.setColor(color);
        canvas.drawCircle(xx4, yy4, dRad, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);

        // 5
        color = Color.rgb(0, 190, 150);
        mPaint.setColor(color);
        canvas.drawCircle(xx5, yy5, dRad, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);

        // 6
        color = Color.rgb(0, 150, 0);
        mPaint.setColor(color);
        canvas.drawCircle(xx6, yy6, dRad, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);

        // 7 Синий
        color = Color.rgb(0, 0, 230);
        mPaint.setColor(color);
        canvas.drawCircle(xx7, yy7, dRad, mPaint);
        canvas.drawText("7", xx7-10, yy7+10, fPaint);

        // 8 Фиолетовый
        color = Color.rgb(100, 0, 190);
        mPaint.setColor(color);
        canvas.drawCircle(xx8, yy8, dRad, mPaint);
        canvas.drawText("8", xx8-10, yy8+10, fPaint);

        // 9
        color = Color.rgb(0, 0, 150);
        mPaint.setColor(color);
        canvas.drawCircle(xx9, yy9, dRad, mPaint);
        canvas.drawText("9", xx9-10, yy9+10, fPaint);


        // подсказка
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);

        // Стрелка
        mPaint.setColor(Color.rgb(113, 235, 100));
        // This bar's color is not among the values checkLines tests, so touching it neither
        // advances nor fails the level.
        canvas.drawRect(250, 400, 550, 480, mPaint);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Translation comes before scaling, so position is in unscaled screen pixels; zoom 500
        // with position (0, 0) shows the bitmap 1:1.
        canvas.translate(position.x, position.y);
        canvas.scale(zoom / 500, zoom / 500);
        canvas.drawBitmap(image,0,0,paint);

        // The cursor ring maps the screen point into bitmap space with the same formula as
        // checkLines; the color is saved and restored because this Paint also draws the stroke,
        // which must stay black.
        if (drawingMode) {
            //рисуем контур рисуемой линии (рисуем с учетом настроек приближения/отдаления, сдвига уровня).
            int colorWas = paint.getColor();
            paint.setColor(Color.RED);
            canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, (paint.getStrokeWidth() + 10), paint);

            paint.setColor(colorWas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Pointer id of the finger that caused this event; ACTION_MOVE does not use it.
        int fingerId = event.getPointerId(event.getActionIndex());

        int eventaction = event.getActionMasked();
        switch (eventaction) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture empties the list and falls through on purpose, so the first finger
                // is added by the same code as later ones.
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN:
                // Inserting at the action index keeps list positions in step with pointer indices,
                // which ACTION_MOVE relies on when it reads getX(i).
                fingers.add(event.getActionIndex(), new Finger(fingerId, (int) event.getX(), (int) event.getY()));
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger, even a second one, fails the level: progress is reset and
                // the process ends.
                nball = 1;
                vibrator.vibrate(30);

                System.exit(0);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < fingers.size(); i++) {
                    fingers.get(i).setNow((int) event.getX(i), (int) event.getY(i));
                }

                // checkLines samples the pixel before checkGestures draws this move's segment and
                // repaints the circles over it, so the circles keep their exact colors for later
                // checks.
                checkLines();

                checkGestures();

                invalidate();

                break;
        }

        return true;
    }

    public void checkLines (){

        // The gray cover of radius 45 is wider than the drawn radius 40, so it hides the whole
        // circle including its edge.
        int nRad = 45;
        Finger finger = fingers.get(0);


        // Converts screen to bitmap coordinates. Example: with zoom 1000 and position 0, a touch
        // at x = 400 reads bitmap x = 200. The result is clamped to the bitmap, since
        // Bitmap.getPixel throws outside it.
        float zX = (finger.Now.x-position.x)*500/zoom;
        float zY = (finger.Now.y-position.y)*500/zoom;
        int xxx = Math.max(0, Math.min(image.getWidth() - 1, (int)zX));
        int yyy = Math.max(0, Math.min(image.getHeight() - 1, (int)zY));


        int color = image.getPixel(xxx, yyy);
        int col_R = 0xFFFF0000;     // red = -65536;
        int col_B = 0xFF000000;     // Black = -16777216;

        int col_1 = 0xFFE60000; // red  = -1703936;
        int col_2 = 0xFFBE001E; // -4325346;
        int col_3 = 0xFF969600; // yellow = -6908416;
        int col_4 = 0xFF32E664; // green = -13441436;
        int col_5 = 0xFF00BE96; // -16728426;
        int col_6 = 0xFF009600; // green = -16738816;
        int col_7 = 0xFF0000E6; // blue = -16776986;
        int col_8 = 0xFF6400BE; // violet = -10223426;
        int col_9 = 0xFF000096; // dark blue = -16777066;

        // The checks are separate ifs, but one pixel can equal only one color, so each call
        // advances at most one step; with nball 3 and the finger on 0xFF969600, nball becomes 4,
        // while touching circle 5 at that point changes nothing.
        if (fingers.size() > 0)
        {
            // Gray covers drawn here are painted over again in the same move event, because
            // checkGestures redraws every circle afterwards.
            dPaint.setColor(Color.GRAY);
            canvas.drawCircle(xx1, yy1, nRad, dPaint);
            if (color == col_1 && nball == 1) {
                nball = 2;
                canvas.drawCircle(xx2, yy2, nRad, dPaint);
            }
            if (color == col_2 && nball ==2) {
                nball = 3;
                canvas.drawCircle(xx3, yy3, nRad, dPaint);
            }

            if (color == col_3 && nball ==3) {
                nball = 4;
                canvas.drawCircle(xx4, yy4, nRad, dPaint);
            }

            if (color == col_4 && nball ==4) {
                nball = 5;
                canvas.drawCircle(xx5, yy5, nRad, dPaint);
            }


            if (color == col_5 && nball ==5) {
                nball = 6;
                canvas.drawCircle(xx6, yy6, nRad, dPaint);
            }

            if (color == col_6 && nball ==6) {
                nball = 7;
                canvas.drawCircle(xx7, yy7, nRad, dPaint);
            }

            if (color == col_7 && nball ==7) {
                nball = 8;
                canvas.drawCircle(xx8, yy8, nRad, dPaint);
            }
            if (color == col_8 && nball ==8) {
                nball = 9;
                canvas.drawCircle(xx9, yy9, nRad, dPaint);
            }


            if (color == col_9 && nball ==9) {

                // Completion stores 109 when it is higher than levels_all, then calls the matching
                // Game109_120 save method.
                if (levels_all < 109) {
                    levels_all = 109;
                    level_next = 109;
                    Game109_120.save_all_next();
                } else {
                    Game109_120.save_next();
                }



                // Completion vibrates for 100 ms, longer than a lift (30) or a failure (10).
                vibrator.vibrate(100);
                System.exit(0);

            }


            // Exact opaque black or pure red fails the level; black includes the pencil stroke, so
            // crossing an earlier line ends the game.
            if(color == col_B || color == col_R){ nball = 1; vibrator.vibrate(10); System.exit(0); };
        }
    }

    /**
     * Draws the segment from the finger's previous point to its current one in bitmap coordinates,
     * then redraws circles, caption and bar on top so the stroke never overwrites their colors.
     */
    public void checkGestures() {

        Finger finger = fingers.get(0);
        float startX = (finger.Before.x-position.x)*500/zoom;
        float startY = (finger.Before.y-position.y)*500/zoom;
        float stopX = (finger.Now.x-position.x)*500/zoom;
        float stopY = (finger.Now.y-position.y)*500/zoom;
        canvas.drawLine(startX, startY, stopX, stopY, paint);


        // cursor now refers to the same Point object as the finger's current position instead of
        // holding a copy.
        cursor = finger.Now;

        //круги для линий
        int dRad = 40;

        int  color;


        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);

        mPaint.setAntiAlias(true);

        // 1 Красный
        color = Color.rgb(230, 0, 0);
        mPaint.setColor(color);
        canvas.drawCircle(xx1, yy1, dRad, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        // 2
        color = Color.rgb(190, 0, 30);
        mPaint.setColor(color);
        canvas.drawCircle(xx2, yy2, dRad, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        // 3 Желтый
        color = Color.rgb(150, 150, 0);
        mPaint.setColor(color);
        canvas.drawCircle(xx3, yy3, dRad, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        // 4
        color = Color.rgb(50, 230, 100);
        mPaint.setColor(color);
        canvas.drawCircle(xx4, yy4, dRad, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);

        // 5
        color = Color.rgb(0, 190, 150);
        mPaint.setColor(color);
        canvas.drawCircle(xx5, yy5, dRad, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);

        // 6
        color = Color.rgb(0, 150, 0);
        mPaint.setColor(color);
        canvas.drawCircle(xx6, yy6, dRad, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);

        // 7 Синий
        color = Color.rgb(0, 0, 230);
        mPaint.setColor(color);
        canvas.drawCircle(xx7, yy7, dRad, mPaint);
        canvas.drawText("7", xx7-10, yy7+10, fPaint);

        // 8 Фиолетовый
        color = Color.rgb(100, 0, 190);
        mPaint.setColor(color);
        canvas.drawCircle(xx8, yy8, dRad, mPaint);
        canvas.drawText("8", xx8-10, yy8+10, fPaint);

        // 9
        color = Color.rgb(0, 0, 150);
        mPaint.setColor(color);
        canvas.drawCircle(xx9, yy9, dRad, mPaint);
        canvas.drawText("9", xx9-10, yy9+10, fPaint);


        // подсказка
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        canvas.drawText("Level "+level_next, 30, 30, mPaint);

        // Стрелка
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);




    } //checkGestures


}
