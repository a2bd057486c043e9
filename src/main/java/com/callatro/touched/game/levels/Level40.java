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

public class Level40 extends View {


    public SharedPreferences mSettings;//настройки
    public static final String APP_PREFERENCES = "appdata";

    private static final String LEVELS_ALL = "LEVELS_ALL";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
	
	static float density;
	static int display_w_x;
    static int display_h_y;
    /**
     * Static, so the index of the next expected point outlives any single instance of this
     * class. It starts at 1, and only point 9 ends the level.
     */
    static int nball = 1;


    long lastTapTime;
    Point lastTapPosition;
    private int levels_all;
    /**
     * Each level is a View that paints its whole board into an offscreen bitmap. Touches are
     * then judged by the exact colour of the bitmap pixel under the first finger.
     */
    private int level_next;

    //координаты контрольных точек 1-9
    int xx1 = 150, yy1 = 100;
    int xx2 = 650, yy2 = 120;
    int xx3 = 300, yy3 = 240;
    int xx4 = 400, yy4 = 100;
    int xx5 = 530, yy5 = 310;
    int xx6 = 100, yy6 = 370;
    int xx7 = 700, yy7 = 300;
    int xx8 = 200, yy8 = 280;
    int xx9 = 400, yy9 = 300;



	Vibrator vibrator;
    Paint dPaint = new Paint(), fPaint = new Paint(), mPaint = new Paint();//paint для контрольных точек

    Paint paint = new Paint();
	Bitmap image;
	Canvas canvas;
	float zoom = 500;
	Point position = new Point(0,0);
	boolean drawingMode = false;
	Point cursor = new Point(0,0);
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();

    ////////////////////////////////ТРОГАЕМ ВСЮ ИГРУ УРОВНЯ/////////////////////////////////////////


    public Level40 (Context context, SharedPreferences settings, RelativeLayout rl){
        super(context);
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;


        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5*density);
        image = Bitmap.createBitmap(display_w_x,display_h_y,Bitmap.Config.ARGB_8888);//создаём пустой слой размером с экран
        canvas = new Canvas(image);

        // The background is picked by screen width in pixels. The ranges for 800, 1024 and 1280
        // are meant to hand one resource to each width band, and the image is drawn unscaled at
        // the origin.
        if (display_w_x<=800) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        if (display_w_x>800&&display_w_x<1025) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
        if (display_w_x>1024&&display_w_x<=1280) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
        if (display_w_x>1281) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);





        // The level number for the caption comes from the passed settings, with 0 when the key
        // is absent. levels_all is read the same way.
        level_next = settings.getInt(LEVEL_NEXT, 0);
        levels_all = settings.getInt(LEVELS_ALL, 0);



        ////////////////////////////////////////РИСУЕМ КОНТРОЛЬНЫЕ ТОЧКИ  НА АКТИВНОМ СЛОЕ/////////////////////////
        float dRadius = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // Each point's fill colour must equal, bit for bit, the matching constant in
        // checkLines. For example, Color.rgb(230, 0, 0) is 0xFFE60000. Changing one without the
        // other makes that point unreachable.
        mPaint.setColor(Color.rgb(230, 0, 0));// Точка 1
        canvas.drawCircle(xx1, yy1, dRadius, mPaint);
        // The offsets of -10 and +10 roughly centre a one-digit label of size 40 on the circle
        // centre.
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));// Точка 2
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));// Точка 3
        canvas.drawCircle(xx3, yy3, dRadius, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));// Точка 4
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 190, 150));// Точка 5
        canvas.drawCircle(xx5, yy5, dRadius, mPaint);
        canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 150, 0));// Точка 6
        canvas.drawCircle(xx6, yy6, dRadius, mPaint);
        canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 230));// Точка 7
        canvas.drawCircle(xx7, yy7, dRadius, mPaint);
        canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

        mPaint.setColor(Color.rgb(100, 0, 190));// Точка 8
        canvas.drawCircle(xx8, yy8, dRadius, mPaint);
        canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 150));// Точка 9
        canvas.drawCircle(xx9, yy9, dRadius, mPaint);
        canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);

        mPaint.setColor(Color.GRAY);// Уровень
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);


        mPaint.setColor(Color.rgb(113, 235, 100));//кнопка меню
        // This colour is not among the ones checkLines tests, so dragging over the button
        // neither advances nor ends the level.
        canvas.drawRect(250, 400, 550, 480, mPaint);


        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(position.x, position.y);
		// A zoom of 500 means a scale of 1. All touch-to-bitmap conversions divide by zoom/500
		// with the same constant, so they must change together with this line.
		canvas.scale(zoom/500, zoom/500);
		canvas.drawBitmap(image, 0, 0, paint);

		if(drawingMode){
			int old = paint.getColor();
			paint.setColor(Color.RED);
			// The cursor circle is converted back into bitmap space because the canvas is
			// already translated and scaled.
			canvas.drawCircle((cursor.x - position.x)*500/zoom, (cursor.y - position.y)*500/zoom, paint.getStrokeWidth() + 10, paint);
			paint.setColor(old);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int id = event.getPointerId(event.getActionIndex());
		switch (event.getActionMasked()){
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_DOWN:
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) fingers.clear();
			// Fingers are kept in the same order as the event's pointer indices, so that
			// getX(i) in ACTION_MOVE updates the matching Finger.
			fingers.add(event.getActionIndex(), new Finger(id, (int)event.getX(), (int)event.getY()));
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
            // Lifting any finger, including a second one, resets the sequence and ends the
            // process.
            nball = 1;//отпускание пальца сбрасывает прохождение на первую точку
            vibrator.vibrate(30);
            System.exit(0);
			break;
		case MotionEvent.ACTION_MOVE:
			// Indexes past event.getPointerCount() would throw if fingers held more entries
			// than the event has pointers.
			for(int i=0;i<fingers.size();i++) fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));

                // This order matters: checkLines reads the pixel before checkGestures paints
                // the new stroke and redraws the points.
                checkLines();//Проверка контрольных точек - перед рисованием линии
                checkGestures();//рисуем линию пальцем - контрольные точки рисуются тоже здесь

            invalidate();
			return true;
		}
		return true;
	}

    public void checkLines() {
        Finger finger = fingers.get(0);
        // This maps screen to bitmap coordinates. With zoom 1000, position (0,0) and a touch at
        // x=300, the bitmap x is 300*500/1000 = 150.
        float startX = (finger.Now.x - position.x)*500/zoom;// координаты пальца X, Y
        float startY = (finger.Now.y - position.y)*500/zoom;

        int x = (int)startX;// перевод из float в int координат точки экрана
        int y = (int)startY;
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;

        // Bitmap.getPixel throws when x or y falls outside the bitmap, so the finger must stay
        // within display_w_x by display_h_y.
        int v = image.getPixel(x, y);//получаем цвет того, по чему провели пальцем (одной коорд точки)


        // Only exact ARGB matches count. Anti-aliased circle edges and label pixels blend
        // colours and match none of these constants.
        int black = 0xFF000000;
        int red = 0xFFFF0000;
        int one = 0xFFE60000;//цвета контрольных точек на активном слое
        int two = 0xFFBE001E;
        int three = 0xFF969600;
        int four = 0xFF32E664;
        int five = 0xFF00BE96;
        int six = 0xFF009600;
        int seven = 0xFF0000E6;
        int eight = 0xFF6400BE;

        int nine = 0xFF000096;



        //проверка номера найденной точки и очерёдности цвета, при условии, что проведен палец
        if(fingers.size()>0) {//рисуем только когда палец на экране
            dPaint.setColor(Color.GRAY);//красим пройденные фишки в серый
            int dRad = 45;
            // The grey disc of radius 45 covers the 40-radius point. checkGestures then
            // repaints the coloured point over it on the same move.
            canvas.drawCircle(xx1,yy1,dRad,dPaint);

            // Each test needs both the colour and the current step, so touching a point out of
            // order is ignored rather than punished. Several steps can pass in one call only if v
            // matched several colours, and it cannot.
            if (v == one && nball == 1) { //если найден 1 цвет и порядок ok то
                nball = 2;
                canvas.drawCircle(xx2,yy2,dRad,dPaint);
            }

            if (v == two && nball == 2) {
                nball = 3;
                canvas.drawCircle(xx3,yy3,dRad,dPaint);
            }

            if (v == three && nball == 3) {
                nball = 4;
                canvas.drawCircle(xx4,yy4,dRad,dPaint);
            }

            if (v == four && nball == 4) {
                nball = 5;
                canvas.drawCircle(xx5,yy5,dRad,dPaint);
            }

            if (v == five && nball == 5) {
                nball = 6;
                canvas.drawCircle(xx6,yy6,dRad,dPaint);
            }

            if (v == six && nball == 6) {
                nball = 7;
                canvas.drawCircle(xx7,yy7,dRad,dPaint);
            }

            if (v == seven && nball == 7) {
                nball = 8;
                canvas.drawCircle(xx8,yy8,dRad,dPaint);
            }

            if (v == eight && nball == 8) {
                nball = 9;
                canvas.drawCircle(xx9,yy9,dRad,dPaint);
            }

            if (v == nine && nball == 9) {
                // The first completion raises both counters to this level before saving. Any
                // later completion takes the save_next path instead.
                if (levels_all < 40) {
                    levels_all = 40;
                    level_next = 40;
                    Game37_48.save_all_next();
                }
                else {        Game37_48.save_next(); }

                vibrator.vibrate(100);
                // Completing the level ends the whole process right after the vibration
                // request.
                System.exit(0);
            }

            // Black and pure red are the losing colours. Touching either resets the sequence
            // and exits.
            if (v == black || v == red) {

            nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }
        }

    }

    public void checkGestures() {

        Finger finger = fingers.get(0);
        // Before and Now use the same screen-to-bitmap mapping as checkLines, so the stroke
        // lands under the sampled point.
        float beforeX = (finger.Before.x - position.x)*500/zoom;// координаты пальца до текущей точки
        float nowX = (finger.Now.x - position.x)*500/zoom;// координаты пальца в текущей точке X, Y
        float beforeY = (finger.Before.y - position.y)*500/zoom;
        float nowY = (finger.Now.y - position.y)*500/zoom;

        // The stroke is drawn into the bitmap itself, so later pixel checks see it. paint's
        // colour is never set here, so it stays at Paint's default.
        canvas.drawLine(beforeX, beforeY, nowX, nowY, paint);//здесь рисуем линию
        cursor = finger.Now;//позиция красного круга под пальцем
    //------------------------------------------------------------------------
        //------------------------- отсюда рисуем контрольные точки заново---------------------------
        float dRadius = 40;// радус точек на активном слое - теми же цветами (заполняем каждый раз при движении пальца)
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        mPaint.setColor(Color.rgb (230, 0, 0));// Точка 1
        canvas.drawCircle(xx1, yy1, dRadius, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        mPaint.setColor(Color.rgb (190, 0, 30));// Точка 2
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        mPaint.setColor(Color.rgb (150, 150, 0));// Точка 3
        canvas.drawCircle(xx3, yy3, dRadius, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        mPaint.setColor(Color.rgb (50, 230, 100));// Точка 4
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);

        mPaint.setColor(Color.rgb (0, 190, 150));// Точка 5
        canvas.drawCircle(xx5, yy5, dRadius, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);

        mPaint.setColor(Color.rgb (0, 150, 0));// Точка 6
        canvas.drawCircle(xx6, yy6, dRadius, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);

        mPaint.setColor(Color.rgb (0, 0, 230));// Точка 7
        canvas.drawCircle(xx7, yy7, dRadius, mPaint);
        canvas.drawText("7", xx7-10, yy7+10, fPaint);

        mPaint.setColor(Color.rgb (100, 0, 190));// Точка 8
        canvas.drawCircle(xx8, yy8, dRadius, mPaint);
        canvas.drawText("8", xx8-10, yy8+10, fPaint);

        mPaint.setColor(Color.rgb (0, 0, 150));// Точка 9
        canvas.drawCircle(xx9, yy9, dRadius, mPaint);
        canvas.drawText("9", xx9-10, yy9+10, fPaint);

        mPaint.setColor(Color.GRAY);// Уровень
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next,30,30,mPaint);//надпись с номером уровня


        mPaint.setColor(Color.rgb(113, 235, 100));//кнопка меню
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }
}
