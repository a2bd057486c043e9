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

public class Level41 extends View {


    public SharedPreferences mSettings;//настройки
    public static final String APP_PREFERENCES = "appdata";

    private static final String LEVELS_ALL = "LEVELS_ALL";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
	
	static float density;
	static int display_w_x;
    static int display_h_y;
    /**
     * Static, so the index of the next expected point outlives any single instance of this
     * class. It is separate from Level40's counter, starts at 1, and only point 4 ends the level.
     */
    static int nball = 1;


    long lastTapTime;
    Point lastTapPosition;
    private int levels_all;
    private int level_next;

    //координаты контрольных точек 1-4

    int xx1 = 300, yy1 = 360;
    int xx2 = 60, yy2 = 60;
    int xx3 = 720, yy3 = 90;
    int xx4 = 70, yy4 = 430;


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


    public Level41 (Context context, SharedPreferences settings, RelativeLayout rl){
        super(context);
        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels;
        display_w_x = getResources().getDisplayMetrics().widthPixels;


        setBackgroundColor(Color.GRAY);
        paint.setStrokeWidth(5*density);
        image = Bitmap.createBitmap(display_w_x,display_h_y,Bitmap.Config.ARGB_8888);//создаём пустой слой размером с экран
        canvas = new Canvas(image);

        if (display_w_x<=800) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
        if (display_w_x>800&&display_w_x<1025) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
        if (display_w_x>1024&&display_w_x<=1280) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
        if (display_w_x>1281) canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);





        level_next = settings.getInt(LEVEL_NEXT, 0);
        levels_all = settings.getInt(LEVELS_ALL, 0);



        ////////////////////////////////////////РИСУЕМ КОНТРОЛЬНЫЕ ТОЧКИ  НА АКТИВНОМ СЛОЕ/////////////////////////
        float dRadius = 40;
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // The fill colours must equal the constants in checkLines exactly. For example,
        // Color.rgb(150, 150, 0) is 0xFF969600.
        mPaint.setColor(Color.rgb(230, 0, 0));// Точка 1
        // Points 1 and 3 use radii of 55 and 65 instead of dRadius. The grey covers in
        // checkLines (60 and 70) and the repaint in checkGestures must keep these same sizes.
        canvas.drawCircle(xx1, yy1, 55, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));// Точка 2
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));// Точка 3
        canvas.drawCircle(xx3, yy3, 65, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));// Точка 4
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.GRAY);// Уровень
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next, 30, 30, mPaint);


        mPaint.setColor(Color.rgb(113, 235, 100));//кнопка меню
        // This button colour matches none of the tested colours, so crossing it has no effect
        // on progress.
        canvas.drawRect(250, 400, 550, 480, mPaint);


        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.translate(position.x, position.y);
		// A zoom of 500 means a scale of 1. Every conversion divides by zoom/500 with the same
		// constant.
		canvas.scale(zoom/500, zoom/500);
		canvas.drawBitmap(image, 0, 0, paint);

		if(drawingMode){
			int old = paint.getColor();
			paint.setColor(Color.RED);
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
			// The list order follows pointer indices so that getX(i) in ACTION_MOVE updates
			// the right Finger.
			fingers.add(event.getActionIndex(), new Finger(id, (int)event.getX(), (int)event.getY()));
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		// Lifting any finger resets the sequence and ends the process.
		nball = 1;//отпускание пальца сбрасывает прохождение на первую точку
            vibrator.vibrate(30);
            System.exit(0);
			break;
		case MotionEvent.ACTION_MOVE:
			for(int i=0;i<fingers.size();i++) fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));

                // The pixel is sampled before the new stroke and the repainted points are
                // drawn.
                checkLines();//Проверка контрольных точек - перед рисованием линии
                checkGestures();//рисуем линию пальцем - контрольные точки рисуются тоже здесь

            invalidate();
			return true;
		}
		return true;
	}

    public void checkLines() {
        Finger finger = fingers.get(0);
        // With zoom 1000 and position (0,0), a touch at y=400 maps to bitmap y=200.
        float startX = (finger.Now.x - position.x)*500/zoom;// координаты пальца X, Y
        float startY = (finger.Now.y - position.y)*500/zoom;

        int x = (int)startX;// перевод из float в int координат точки экрана
        int y = (int)startY;

        // A point outside the bitmap is skipped, since Bitmap.getPixel would throw.
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
        int v = image.getPixel(x, y);//получаем цвет того, по чему провели пальцем (одной коорд точки)


        int black = 0xFF000000;
        int red = 0xFFFF0000;
        int one = 0xFFE60000;
        int two = 0xFFBE001E;
        int three = 0xFF969600;
        int four = 0xFF32E664;





        if(fingers.size()>0) {//рисуем только когда палец на экране
            dPaint.setColor(Color.GRAY);//красим пройденные фишки в серый
            int dRad = 45;
            // A radius of 60 is used so that the grey fully covers the 55-radius point 1.
            canvas.drawCircle(xx1,yy1,60,dPaint);

            if (v == one && nball == 1) { //если найден 1 цвет и порядок ok то
                nball = 2;
                canvas.drawCircle(xx2,yy2,dRad,dPaint);
            }

            if (v == two && nball == 2) {
                nball = 3;
                // Point 3 is drawn at radius 65, so its cover needs at least that. 70 leaves a
                // 5px rim.
                int rad1 = 70;
                canvas.drawCircle(xx3,yy3,rad1,dPaint);
            }

            if (v == three && nball == 3) {
                nball = 4;
                canvas.drawCircle(xx4,yy4,dRad,dPaint);
            }

            if (v == four && nball == 4) {
                // The first completion sets both counters to 41 before saving. Later
                // completions only call save_next.
                if (levels_all < 41) {
                    levels_all = 41;
                    level_next = 41;
                    Game37_48.save_all_next();
                }
                else {        Game37_48.save_next(); }

                vibrator.vibrate(100);
                System.exit(0);
            }

            // Black or pure red under the finger resets the sequence and exits.
            if (v == black || v == red) {

            nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
            }
        }

    }

    public void checkGestures() {

        Finger finger = fingers.get(0);
        float beforeX = (finger.Before.x - position.x)*500/zoom;// координаты пальца до текущей точки
        float nowX = (finger.Now.x - position.x)*500/zoom;// координаты пальца в текущей точке X, Y
        float beforeY = (finger.Before.y - position.y)*500/zoom;
        float nowY = (finger.Now.y - position.y)*500/zoom;

        // The stroke becomes part of the bitmap that checkLines samples on the next move.
        canvas.drawLine(beforeX, beforeY, nowX, nowY, paint);//здесь рисуем линию
        cursor = finger.Now;//позиция красного круга под пальцем
    //------------------------------------------------------------------------
        //------------------------- отсюда рисуем контрольные точки заново---------------------------
        float dRadius = 40;// радус точек на активном слое - теми же цветами (заполняем каждый раз при движении пальца)
        fPaint.setColor(Color.WHITE);
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        mPaint.setColor(Color.rgb(230, 0, 0));// Точка 1
        canvas.drawCircle(xx1, yy1, 55, mPaint);
        canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));// Точка 2
        canvas.drawCircle(xx2, yy2, dRadius, mPaint);
        canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));// Точка 3
        canvas.drawCircle(xx3, yy3, 65, mPaint);
        canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));// Точка 4
        canvas.drawCircle(xx4, yy4, dRadius, mPaint);
        canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

        mPaint.setColor(Color.GRAY);// Уровень
        mPaint.setTextSize(40);
        canvas.drawText("Level " + level_next,30,30,mPaint);//надпись с номером уровня


        mPaint.setColor(Color.rgb(113, 235, 100));//кнопка меню
        canvas.drawRect(250, 400, 550, 480, mPaint);
    }
}
