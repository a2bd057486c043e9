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
 * One screen of a connect-the-circles level: the finger must pass over six coloured circles in
 * order, and each is greyed out once it has been reached.
 */
public class Level103 extends View {
        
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
         * This is static, so it is shared by every instance and survives recreating the view. Any
         * path that leaves the level resets it to 1.
         */
        static int nball = 1; //номер шара, который нужно соединить следующим
        
        //координаты кружков по горизонтали и вертикали
        int xx1 = 150; 
        int yy1 = 100; 
        int xx2 = 650;
        int yy2 = 120;
        int xx3 = 300;
        int yy3 = 240;
        int xx4 = 400;
        int yy4 = 100;
        int xx5 = 530; 
        int yy5 = 310;
        int xx6 = 100;
        int yy6 = 370;
        int xx7 = 700; 
        int yy7 = 300;
        int xx8 = 200; 
        int yy8 = 280;
        int xx9 = 400; 
        int yy9 = 300;
        
        Paint dPaint = new Paint(); //Краска для заливки серым цветом кружков после их соединения
        Paint fPaint = new Paint(); //Краска для заливки белым цветом цифр
        Paint mPaint = new Paint(); //Краска для заливки разными цветами кружков
        Paint paint = new Paint(); //Краска для фона и отрезков
        
        /**
         * The view scale is zoom/500. At 500 it is 1.0, so screen and image coordinates match and
         * position (0,0) adds no shift.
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
        
        public Level103(Context context, SharedPreferences prefs, RelativeLayout scoreView) {
                super(context);
                
                //получаем значения переменных плотности пикселей и размеров экрана
                density = this.getResources().getDisplayMetrics().density;
                display_h_y = this.getResources().getDisplayMetrics().heightPixels;
                display_w_x = this.getResources().getDisplayMetrics().widthPixels;
                setBackgroundColor(Color.GRAY); //задаем серый цвет фона
                paint.setStrokeWidth(5*density); //задаем толщину 5 пикселей в зависимости от типа экрана
                
                // The bitmap matches the screen size, so image.getPixel in checkLines is in range
                // only while the converted touch point stays on screen.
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
			      // This fill must stay identical to the Orange constant in checkLines (0xffe60000
			      // = rgb 230,0,0). Otherwise hit detection on circle 1 never matches.
			      mPaint.setColor(Color.rgb(230,0,0));
			      canvas.drawCircle(xx1, yy1, dRadius, mPaint);
			      // The text is offset by (-10,+10) to roughly centre a 40-pixel digit on the
			      // circle centre.
			      canvas.drawText("1", xx1-10, yy1+10, fPaint); //рисуем красный кружок с цифрой в нем
			      
			      // The same rule applies to every circle: each rgb here must equal its constant
			      // in checkLines. 190,0,30 is 0xffbe001e (pink).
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
			      
			      mPaint.setColor(Color.rgb(0,150,0));
			      canvas.drawCircle(xx6, yy6, dRadius, mPaint); 
			      canvas.drawText("6", xx6-10, yy6+10, fPaint); //рисуем зеленый кружок с цифрой в нем
			      
			      mPaint.setColor(Color.GRAY);
			      mPaint.setTextSize(40); //задаем для рисования размер шрифта 40 пикселей
			      canvas.drawText("Level "+level_next, 30, 30, mPaint);
						
			      mPaint.setColor(Color.rgb(113,235,100));
			      // This rectangle's colour is not among the constants checkLines tests, so
			      // touching it neither advances nor ends the level.
			      canvas.drawRect(250, 400, 550, 480, mPaint);
			      
			      vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			      
            
        }

        @Override
        protected void onDraw(Canvas canvas) {
                // Translate first, then scale. checkLines and checkGestures undo this with (p -
                // position) * 500 / zoom to get image coordinates.
                canvas.translate(position.x, position.y);
                canvas.scale(zoom/500, zoom/500);
                
                canvas.drawBitmap(image, 0, 0, paint);
                
                if (drawingMode) {
                        int old=paint.getColor();
                        paint.setColor(Color.RED);

                        // The cursor is mapped back into image space with the same formula as the
                        // touch handlers, so it lines up with the drawn trail.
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
                        // Fingers are kept at their pointer index, so fingers.get(i) lines up with
                        // ev.getX(i) in ACTION_MOVE.
                        fingers.add(ev.getActionIndex(), new Finger(id, (int)ev.getX(), (int)ev.getY()));

                        break;
                }
                
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP: {
                	// Lifting any finger at any time ends the game with a short 30 ms buzz. There
                	// is no way to pause mid-path.
                	nball = 1; //переводим в положение 1-го шара
                	vibrator.vibrate(30);
                	System.exit(0); //выходим из игры
                    break;
                }
                
                case MotionEvent.ACTION_MOVE: {

                        // This assumes the list holds exactly the current pointers in index order.
                        // A MOVE with more pointers than entries only updates the first
                        // fingers.size() of them.
                        for (int i=0; i<fingers.size(); i++) {
                                fingers.get(i).setNow((int)ev.getX(i), (int)ev.getY(i));
                        }
                        // checkLines runs before checkGestures, so the colour is sampled before
                        // this move's trail segment is painted over it.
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
                

                // A MOVE always follows a DOWN that added a finger, so index 0 is present here.
                // Only the first finger is checked.
                Finger finger=fingers.get(0); //получить палец на основе индекса
                float c3x, c3y;
                    // Worked example: with zoom 500 and position (0,0), a touch at (150,100) maps
                    // to (150,100), the centre of circle 1.
                    c3x=(finger.Now.x-position.x)*500/zoom; //переводим координаты пальца в координаты картинки
                        c3y=(finger.Now.y-position.y)*500/zoom; //переводим координаты пальца в координаты картинки
                        if (c3x<0 || c3y<0 || c3x>=image.getWidth() || c3y>=image.getHeight()) return; //палец за пределами картинки
                        
                // An exact ARGB match is required. Anti-aliased circle edges or pixels under the
                // trail give other values and match nothing.
                int colorpix = image.getPixel((int)c3x, (int)c3y); //получаем цвет пикселя под пальцем
                
                int red = Color.RED;
                int black = Color.BLACK;
                // Each constant is the fill of one circle: 0xffe60000 = rgb(230,0,0) for circle 1,
                // and so on down to 0xff009600 = rgb(0,150,0) for circle 6.
                int Orange = 0xffe60000;
                int pink = 0xffbe001e;
                int yellow = 0xff969600;
                int kitglen = 0xff32e664;
                int apple = 0xff00be96;
                int darkgreen = 0xff009600;
		
                // fingers.get(0) above would already fail on an empty list, so this test never
                // guards that call.
                if (fingers.size()>0) { //если количество пальцев на экране > 0
                	 int dRad=45; //устанавливаем значение радиуса серой заливки после соединения кружков
                	 dPaint.setColor(Color.GRAY);
                	 // Circle 1 is greyed on every move. The grey disc has radius 45, 5 more than
                	 // the circle, so it also hides the anti-aliased rim.
                	 canvas.drawCircle(xx1, yy1, dRad, dPaint); //закрашиваем первый кружок серым
                    // The checks run one after another but share one sampled colour, so at most
                    // one step advances per move event.
                    if (colorpix == Orange && nball == 1) {
                    	nball = 2;
                    	// Touching circle k greys circle k+1, not circle k. The colour checked at
                    	// the next step is then read from the redrawn circle in checkGestures.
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
                    if (colorpix == apple && nball == 5) {
                    	nball = 6;
                    	canvas.drawCircle(xx6, yy6, dRad, dPaint);
                    }
                    // Reaching the sixth circle in order completes the level.
                    if (colorpix == darkgreen && nball == 6) {
                    	// This branch is taken on the first completion.
                    	if(levels_all<103){
                    		levels_all = 103;
                    		level_next = 103;
                    		Game97_108.save_all_next(); // Сохраняем данные об общем и следующем уровне
                     	}
                     	else
                     		Game97_108.save_next(); // Сохраняем данные о следующем уровне
                     	vibrator.vibrate(100);
                    	System.exit(0); //выходим из игры
                    }
                    // The trail paint's default colour is black. Crossing an existing trail
                    // segment, or a pure red pixel, ends the game with a 10 ms buzz.
                    if (colorpix == black || colorpix ==  red) {
                        nball = 1; //переводим в положение 1-го шара
                        vibrator.vibrate(10);
                    	System.exit(0); //выходим из игры
                    }
                }
                
                
                 
        }
        
        //Рисуем след пальца и заново рисуем кружки поверх него
        public void checkGestures() {
                
                // Draws this move's trail segment, then repaints every circle and label on top so
                // the trail never covers them.
                Finger finger=fingers.get(0); //получить палец на основе индекса
                float c1x, c1y, c2x, c2y;
                        // This is the same screen-to-image mapping as checkLines, applied to both
                        // the previous and current finger positions.
                        c1x=(finger.Before.x-position.x)*500/zoom; //переводим координаты пальца в координаты картинки
                        c2x=(finger.Now.x-position.x)*500/zoom; //переводим координаты пальца в координаты картинки
                        c1y=(finger.Before.y-position.y)*500/zoom; //переводим координаты пальца в координаты картинки
                        c2y=(finger.Now.y-position.y)*500/zoom; //переводим координаты пальца в координаты картинки
                        canvas.drawLine(c1x, c1y, c2x, c2y, paint); //рисуем отрезок от предыдущей позиции к текущей
                       
                // This keeps a reference to the finger's point, so onDraw follows it if that
                // object is later updated.
                cursor=finger.Now;
                
                float dRadius = 40; //радиус кружков
			      fPaint.setColor(Color.WHITE); //задаем для рисования белый цвет
			      fPaint.setAntiAlias(true); //включаем сглаживание
			      fPaint.setTextSize(40); //задаем для рисования размер шрифта 40 пикселей
			      mPaint.setAntiAlias(true); //включаем сглаживание
			      mPaint.setColor(Color.rgb(230,0,0));
			      // Redrawing restores each circle's exact fill colour. This is what lets the next
			      // pixel sample match, including circles greyed earlier in checkLines.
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
			      
			      mPaint.setColor(Color.rgb(0,150,0));
			      canvas.drawCircle(xx6, yy6, dRadius, mPaint); 
			      canvas.drawText("6", xx6-10, yy6+10, fPaint); //рисуем зеленый кружок с цифрой в нем
			      
			      mPaint.setColor(Color.GRAY);
			      mPaint.setTextSize(40); //задаем для рисования размер шрифта 40 пикселей
			      canvas.drawText("Level "+level_next, 30, 30, mPaint);
							
			      mPaint.setColor(Color.rgb(113,235,100));
			      canvas.drawRect(250, 400, 550, 480, mPaint);
                
        }
}
