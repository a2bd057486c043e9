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

/**
 * The same connect-the-circles scheme with five circles. Finishing it records level 104.
 */
public class Level104 extends View {
        
        public static final String APP_PREFERENCES = "appdata";
        private static final String LEVEL_NEXT = "LEVEL_NEXT";
        private static final String LEVELS_ALL = "LEVELS_ALL";
        private int levels_all;
        private int level_next;

        public SharedPreferences mSettings;
        
        
        static float density; //плотность пикселей
        static int display_h_y; //размеры экрана по типу Y
        static int display_w_x; //размеры экрана по типу X
        /**
         * This is static and shared across instances. Every exit path resets it to 1.
         */
        static int nball = 1; //номер шара, который нужно соединить следующим
        
        //координаты кружков по горизонтали и вертикали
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
        
        Paint dPaint = new Paint(); //Краска для заливки серым цветом кружков после их соединения
        Paint fPaint = new Paint(); //Краска для заливки белым цветом цифр
        Paint mPaint = new Paint(); //Краска для заливки разными цветами кружков
        Paint paint = new Paint(); //Краска для фона и отрезков
        
        /**
         * The view scale is zoom/500, so 500 means 1:1 between screen and image pixels.
         */
        float zoom=500f;
        Point position=new Point(0,0);
        boolean drawingMode=false;

        Point cursor=new Point(0,0);
        
        long lastTapTime;
        Point lastTapPosition;
        
        Handler handler=new Handler();
        
        ArrayList<Finger> fingers=new ArrayList<Finger>();
        
        Vibrator vibrator; //вибрация
        
        
        Bitmap image;
        Canvas canvas;
        
        public Level104(Context context, SharedPreferences prefs, RelativeLayout scoreView) {
                super(context);
                
                //получаем значения переменных плотности пикселей и размеров экрана
                density = this.getResources().getDisplayMetrics().density;
                display_h_y = this.getResources().getDisplayMetrics().heightPixels;
                display_w_x = this.getResources().getDisplayMetrics().widthPixels;
                setBackgroundColor(Color.GRAY); //задаем серый цвет фона
                paint.setStrokeWidth(5*density); //задаем толщину 5 пикселей в зависимости от типа экрана
                
                // The bitmap is the size of the screen. getPixel in checkLines needs the mapped
                // touch point inside it.
                image=Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888); //создаем картинку размером с экран
                canvas=new Canvas(image); //создаем канву для рисования на картинке
                
                //если размеры экрана до 480x800
                if (display_w_x <= 800) {
                    //рисуем фон
                    canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
                }
                
                //если размеры экрана от 480x800 до 768x1024
                if (display_w_x > 800 && display_w_x < 1025) {
                    //рисуем фон
                    canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
                }
                
                //если размеры экрана от 768x1024 до 800x1280
                if (display_w_x > 1024 && display_w_x <= 1280) {
                    //рисуем фон
                    canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
                }
                
                //если размеры экрана больше 800x1280
                if (display_w_x > 1281) {
                    //рисуем фон
                    canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
                }

				//получаем значения уровня из настроек
                level_next = prefs.getInt(LEVEL_NEXT, 0);
                levels_all = prefs.getInt(LEVELS_ALL, 0);
                
                //Рисуем основные цифры в кружках и сами цветные кружки, текст и прямоугольник
                float dRadius = 40; //радиус кружков
                fPaint.setColor(Color.WHITE); //задаем для рисования белый цвет
			      fPaint.setAntiAlias(true); //включаем сглаживание
			      fPaint.setTextSize(40); //задаем для рисования размер шрифта 40 пикселей
			      mPaint.setAntiAlias(true); //включаем сглаживание
			      // These fills must equal the constants in checkLines exactly, or the circles
			      // cannot be hit. For example, 230,0,0 is 0xffe60000.
			      mPaint.setColor(Color.rgb(230,0,0));
			      canvas.drawCircle(xx1, yy1, dRadius, mPaint);
			      canvas.drawText("1", xx1-10, yy1+10, fPaint); //рисуем красный кружок с цифрой в нем
			      
			      mPaint.setColor(Color.rgb(190,0,30));
			      canvas.drawCircle(xx2, yy2, dRadius, mPaint);
			      canvas.drawText("2", xx2-10, yy2+10, fPaint); //рисуем розовый кружок с цифрой в нем
			      
			      mPaint.setColor(Color.rgb(150,150,0));
			      canvas.drawCircle(xx3, yy3, dRadius, mPaint);
			      canvas.drawText("3", xx3-10, yy3+10, fPaint); //рисуем желтый кружок с цифрой в нем
			      
			      mPaint.setColor(Color.rgb(50,230,100));
			      canvas.drawCircle(xx4, yy4, dRadius, mPaint);
			      canvas.drawText("4", xx4-10, yy4+10, fPaint); //рисуем зеленый кружок с цифрой в нем
			      
			      mPaint.setColor(Color.rgb(0,190,150));
			      canvas.drawCircle(xx5, yy5, dRadius, mPaint); 
			      canvas.drawText("5", xx5-10, yy5+10, fPaint); //рисуем зеленый кружок с цифрой в нем
			      
			      mPaint.setColor(Color.GRAY);
			      mPaint.setTextSize(40); //задаем для рисования размер шрифта 40 пикселей
			      canvas.drawText("Level "+level_next, 30, 30, mPaint);
						
			      mPaint.setColor(Color.rgb(113,235,100));
			      // This rectangle's colour is none of the tested constants, so touching it has no
			      // effect.
			      canvas.drawRect(250, 400, 550, 480, mPaint);
			      
			      vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			      
            
        }

        @Override
        protected void onDraw(Canvas canvas) {
                // Translate, then scale. The touch code inverts this with (p - position) * 500 /
                // zoom.
                canvas.translate(position.x, position.y);
                canvas.scale(zoom/500, zoom/500);
                
                canvas.drawBitmap(image, 0, 0, paint);
                
                if (drawingMode) {
                        int old=paint.getColor();
                        paint.setColor(Color.RED);

                        canvas.drawCircle((cursor.x-position.x)*500/zoom, (cursor.y-position.y)*500/zoom, 10+paint.getStrokeWidth(), paint);
                        
                        paint.setColor(old);
                }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
                
                final int pointerIndex=ev.getActionIndex();
                final int id=ev.getPointerId(pointerIndex);

                switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                        fingers.clear();
                case MotionEvent.ACTION_POINTER_DOWN: {
                        // Insertion at the pointer index keeps fingers.get(i) aligned with
                        // ev.getX(i).
                        fingers.add(ev.getActionIndex(), new Finger(id, (int)ev.getX(), (int)ev.getY()));

                        break;
                }
                
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP: {
                	// Any finger lift ends the game with a 30 ms buzz.
                	nball = 1; //переводим в положение 1-го шара
                	vibrator.vibrate(30);
                	System.exit(0); //выходим из игры
                    break;
                }
                
                case MotionEvent.ACTION_MOVE: {

                        for (int i=0; i<fingers.size(); i++) {
                                fingers.get(i).setNow((int)ev.getX(i), (int)ev.getY(i));
                        }
                        // The colour is sampled before this move's trail segment is drawn.
                        checkLines();
                        checkGestures();
                        
                        invalidate();
                        return true;
                }
                
                }
                
                
                return true;
        }
        
        //проверяем соединение линий
        public void checkLines() {
                

                // Only the first pointer drives the level. The list is non-empty because a DOWN
                // always precedes a MOVE.
                Finger finger=fingers.get(0); //получить палец на основе индекса
                float c3x, c3y;
                    c3x=(finger.Now.x-position.x)*500/zoom; //переводим координаты пальца в координаты картинки
                        c3y=(finger.Now.y-position.y)*500/zoom; //переводим координаты пальца в координаты картинки
                if (c3x < 0 || c3y < 0 || c3x >= image.getWidth() || c3y >= image.getHeight()) return;
                        
                // The match is exact ARGB. Edge or trail pixels do not count as a circle.
                int colorpix = image.getPixel((int)c3x, (int)c3y); //получаем цвет пикселя под пальцем
                
                int red = Color.RED;
                int black = Color.BLACK;
                int Orange = 0xffe60000;
                int pink = 0xffbe001e;
                int yellow = 0xff969600;
                int kitglen = 0xff32e664;
                int apple = 0xff00be96;

		
                // fingers.get(0) has already run, so this test cannot catch an empty list.
                if (fingers.size()>0) { //если количество пальцев на экране > 0
                	 int dRad=45; //устанавливаем значение радиуса серой заливки после соединения кружков
                	 dPaint.setColor(Color.GRAY);
                	 // Circle 1 is greyed on every move with radius 45, covering its 40-pixel fill
                	 // and anti-aliased edge.
                	 canvas.drawCircle(xx1, yy1, dRad, dPaint); //закрашиваем первый кружок серым
                    // All checks share one sample, so at most one step advances per move. Touching
                    // circle k greys circle k+1.
                    if (colorpix == Orange && nball == 1) {
                    	nball = 2;
                    	canvas.drawCircle(xx2, yy2, dRad, dPaint);
                    }
                    if (colorpix == pink && nball == 2) {
                    	nball = 3;
                    	canvas.drawCircle(xx3, yy3, dRad, dPaint);
                    }
                    if (colorpix == yellow && nball == 3) {
                    	nball = 4;
                    	canvas.drawCircle(xx4, yy4, dRad, dPaint);
                    }
                    if (colorpix == kitglen && nball == 4) {
                    	nball = 5;
                    	canvas.drawCircle(xx5, yy5, dRad, dPaint);
                    }
                    // Reaching the fifth circle in order completes the level. There is no
                    // darkgreen step here.
                    if (colorpix == apple && nball == 5) {
                     	// This branch runs on the first completion.
                     	if(levels_all<104){
                     		levels_all = 104;
                     		level_next = 104;
                     		Game97_108.save_all_next(); // Сохраняем данные об общем и следующем уровне
                     	}
                     	else
                     		Game97_108.save_next(); // Сохраняем данные о следующем уровне
                     	vibrator.vibrate(100);
                    	System.exit(0); //выходим из игры
                    }
                    // Touching the black trail or a pure red pixel ends the game with a 10 ms
                    // buzz.
                    if (colorpix == black || colorpix ==  red) {
                        nball = 1; //переводим в положение 1-го шара
                        vibrator.vibrate(10);
                    	System.exit(0); //выходим из игры
                    }
                }
                
                
                 
        }
        
        //Рисуем след пальца и заново рисуем кружки поверх него
        public void checkGestures() {
                
                // Paints the trail segment from the previous to the current point, then repaints
                // the circles and labels over it.
                Finger finger=fingers.get(0); //получить палец на основе индекса
                float c1x, c1y, c2x, c2y;
                        c1x=(finger.Before.x-position.x)*500/zoom; //переводим координаты пальца в координаты картинки
                        c2x=(finger.Now.x-position.x)*500/zoom; //переводим координаты пальца в координаты картинки
                        c1y=(finger.Before.y-position.y)*500/zoom; //переводим координаты пальца в координаты картинки
                        c2y=(finger.Now.y-position.y)*500/zoom; //переводим координаты пальца в координаты картинки
                        canvas.drawLine(c1x, c1y, c2x, c2y, paint); //рисуем отрезок от предыдущей позиции к текущей
                       
                // The finger's point object is shared by reference rather than copied.
                cursor=finger.Now;
                
                float dRadius = 40; //радиус кружков
			      fPaint.setColor(Color.WHITE); //задаем для рисования белый цвет
			      fPaint.setAntiAlias(true); //включаем сглаживание
			      fPaint.setTextSize(40); //задаем для рисования размер шрифта 40 пикселей
			      mPaint.setAntiAlias(true); //включаем сглаживание
			      mPaint.setColor(Color.rgb(230,0,0));
			      // Repainting restores exact fill colours so later pixel samples can match, even
			      // on circles greyed in checkLines.
			      canvas.drawCircle(xx1, yy1, dRadius, mPaint);
			      canvas.drawText("1", xx1-10, yy1+10, fPaint); //рисуем красный кружок с цифрой в нем
			      
			      mPaint.setColor(Color.rgb(190,0,30));
			      canvas.drawCircle(xx2, yy2, dRadius, mPaint);
			      canvas.drawText("2", xx2-10, yy2+10, fPaint); //рисуем розовый кружок с цифрой в нем
				      
			      mPaint.setColor(Color.rgb(150,150,0));
			      canvas.drawCircle(xx3, yy3, dRadius, mPaint);
			      canvas.drawText("3", xx3-10, yy3+10, fPaint); //рисуем желтый кружок с цифрой в нем
			      
			      mPaint.setColor(Color.rgb(50,230,100));
			      canvas.drawCircle(xx4, yy4, dRadius, mPaint);
			      canvas.drawText("4", xx4-10, yy4+10, fPaint); //рисуем зеленый кружок с цифрой в нем
			      
			      mPaint.setColor(Color.rgb(0,190,150));
			      canvas.drawCircle(xx5, yy5, dRadius, mPaint); 
			      canvas.drawText("5", xx5-10, yy5+10, fPaint); //рисуем зеленый кружок с цифрой в нем
			      
			      mPaint.setColor(Color.GRAY);
			      mPaint.setTextSize(40); //задаем для рисования размер шрифта 40 пикселей
			      canvas.drawText("Level "+level_next, 30, 30, mPaint);
							
			      mPaint.setColor(Color.rgb(113,235,100));
			      canvas.drawRect(250, 400, 550, 480, mPaint);
                
        }
}
