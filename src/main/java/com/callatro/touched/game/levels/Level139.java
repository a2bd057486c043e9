/*
 * Plays a level in which the player drags one finger through nine numbered coloured discs in
 * order; the constructor draws them once into a screen-sized bitmap, and onDraw shows it. Move
 * events update the Finger list. checkLines then matches the exact colour under the first finger
 * against the disc the static nball expects, and checkGestures adds the trail segment and repaints
 * the discs, caption and rectangle above it. Reaching disc 9 in order calls into Game133_144 and
 * exits the process; an opaque black or pure red pixel, or any lifted finger, resets nball and
 * exits.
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

public class Level139 extends View {
	public static final String APP_PREFERENCES = "appdata"; // Файл сохранений - имя
	private static final String LEVELS_ALL = "LEVELS_ALL"; //Константа для получения настроек (массив доступных и пройденных уровней)
    private static final String LEVEL_NEXT = "LEVEL_NEXT"; //Константа для получения настроек (следующий доступный уровень)
    
    /**
     * Bitmap-pixel centres of discs 1 to 9; changing one moves that disc, while the hit test still
     * finds it by colour.
     */
    int xx1 = 200, yy1 = 200, xx2 = 550, yy2 = 250, xx3 = 600, yy3 = 150, xx4 = 50, yy4 = 100, xx5 = 680,
        yy5 = 400, xx6 = 200, yy6 = 430, xx7 = 690, yy7 = 60, xx8 = 400, yy8 = 320, xx9 = 400, yy9 = 50;

    Paint paint, dPaint = new Paint(), mPaint = new Paint(),fPaint = new Paint();
    /**
     * At the starting zoom of 500 and position (0,0), a touch at (200, 200) maps to bitmap pixel
     * (200, 200), the centre of disc 1.
     */
    float zoom = 500;
    Point position = new Point(0, 0), lastTapPosition;
    long lastTapTime;
    boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	static float density;
    private int level_next;
    public SharedPreferences mSettings; // Объект для работы с файлом настроек
    private int levels_all; // Кол-во доступных (пройденных) уровней
    /**
     * Because nball is static, the expected disc number is shared by every Level139 instance; it
     * runs from 1 to 9 and is reset to 1 whenever an attempt fails.
     */
    static int nball = 1, display_w_x, display_h_y;
	
    /**
     * image is both the picture onDraw shows and the map checkLines reads colours from; canvas
     * writes into it.
     */
    Bitmap image;
    Canvas canvas;
    Vibrator vibrator;


    //Конструктор Level139
    public Level139(Context context, SharedPreferences mSettings, RelativeLayout relativeLayout) {
        super(context);

        density = getResources().getDisplayMetrics().density;
        display_h_y = getResources().getDisplayMetrics().heightPixels; // Высота экрана устройства
		display_w_x = getResources().getDisplayMetrics().widthPixels; // Ширина экрана устройства

        setBackgroundColor(Color.GRAY); // Фон - серый

        paint = new Paint(); // Экземпляр внутренней переменной paint класса Paint - для рисования
        // Line width is 5 dp, e.g. 15 px at density 3; with no colour set, the Paint draws opaque
        // black, which checkLines counts as a failure colour.
        paint.setStrokeWidth(5*density); // Ширина линии

        image = Bitmap.createBitmap(display_w_x,display_h_y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(image);

        // ToDo: По хорошему при планировании на поддержку множеств экранов нужно обеспечить возможность автоматического определения ширины экрана и поиска для неё в ресурсах приложения наиболее подходящих изображений (либо изображений повышеной четкости со сжатием для партрейных и альбомных экранов?)
        if (display_w_x <= 800) {
            // Picks one background image by screen width in pixels and draws it unscaled at (0,0);
            // an 800-pixel-wide screen uses the 800x480 image.
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint); }
        if (display_w_x>800 && display_w_x<1025) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);}
        if (display_w_x>1024 && display_w_x<=1280) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);}
        if (display_w_x>1281) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);}

        level_next = mSettings.getInt(LEVEL_NEXT, 0); // Получим последний уровень для доигрывания (из файла настроек)
        // A missing key yields 0; level_next feeds the caption, and levels_all decides later
        // whether this clear raises the stored count.
        levels_all = mSettings.getInt(LEVELS_ALL, 0); // Получим кол-во доступных уровней (из файла настроек)

        fPaint.setColor(Color.WHITE);// текст на узлах
        fPaint.setAntiAlias(true);
        fPaint.setTextSize(40);
        mPaint.setAntiAlias(true);

        // Тут рисуем узелки
        mPaint.setColor(Color.rgb(230, 0, 0));
        // Each disc is a radius-40 fill with its white number offset (-10, +10) from the centre;
        // the fill colour here must stay equal to the matching constant in checkLines, or that
        // disc can no longer be reached.
        canvas.drawCircle(xx1, yy1, 40, mPaint);
        canvas.drawText("1", xx1-10, yy1+10, fPaint);

        mPaint.setColor(Color.rgb(190, 0, 30));
        canvas.drawCircle(xx2, yy2, 40, mPaint);
        canvas.drawText("2", xx2-10, yy2+10, fPaint);

        mPaint.setColor(Color.rgb(150, 150, 0));
        canvas.drawCircle(xx3, yy3, 40, mPaint);
        canvas.drawText("3", xx3-10, yy3+10, fPaint);

        mPaint.setColor(Color.rgb(50, 230, 100));
        canvas.drawCircle(xx4, yy4, 40, mPaint);
        canvas.drawText("4", xx4-10, yy4+10, fPaint);

        mPaint.setColor(Color.rgb(0, 190, 150));
        canvas.drawCircle(xx5, yy5, 40, mPaint);
        canvas.drawText("5", xx5-10, yy5+10, fPaint);

        mPaint.setColor(Color.rgb(0, 150, 0));
        canvas.drawCircle(xx6, yy6, 40, mPaint);
        canvas.drawText("6", xx6-10, yy6+10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 230));
        canvas.drawCircle(xx7, yy7, 40, mPaint);
        canvas.drawText("7", xx7-10, yy7+10, fPaint);

        mPaint.setColor(Color.rgb(100, 0, 190));
        canvas.drawCircle(xx8, yy8, 40, mPaint);
        canvas.drawText("8", xx8-10, yy8+10, fPaint);

        mPaint.setColor(Color.rgb(0, 0, 150));
        canvas.drawCircle(xx9, yy9, 40, mPaint);
        canvas.drawText("9", xx9-10, yy9+10, fPaint);

        //Левая часть экрана
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(40);
        // The caption and rectangle are drawn after the discs, and checkGestures repeats the same
        // order.
        canvas.drawText("Level "+level_next, 30, 30, mPaint);

        // Тут рисуем прямоугольник внизу экрана
        mPaint.setColor(Color.rgb(113, 235, 100));
        canvas.drawRect(250, 400, 550, 480, mPaint);

        // Получим экземпляр вибратора
        vibrator = (Vibrator)context.getSystemService(context.VIBRATOR_SERVICE);
    }
	
	/**
	 * Renders the cached bitmap after translating by position and scaling by zoom/500. A red
	 * circle marks the cursor only while drawingMode is true, and paint gets its previous colour
	 * back so later trail strokes are unchanged.
	 */
	@Override
    protected void onDraw(android.graphics.Canvas canvas) {
        
        
        // задаем смещение холста
        canvas.translate(position.x, position.y);

        // применить масштабирование
        canvas.scale( zoom/500,  zoom/500);

        // отрисовка картинки
        canvas.drawBitmap(image, 0, 0, paint);
        
        //рисует красный кружок в позиции курсора
        if (drawingMode) {
        	int color = paint.getColor();
        	paint.setColor(android.graphics.Color.RED);
        	// The cursor is mapped with the hit test's 500/zoom factor; its radius is the stroke
        	// width plus 10.
        	canvas.drawCircle(500*(cursor.x-position.x)/zoom, 500*(cursor.y-position.y)/zoom, paint.getStrokeWidth()+10, paint);
        	paint.setColor(color);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        int maskedAction = event.getActionMasked();

        // After clearing, ACTION_DOWN falls through into the pointer-down case, so every gesture
        // starts with one Finger at index 0.
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
                fingers.clear();
            case MotionEvent.ACTION_POINTER_DOWN: {
                fingers.add(event.getActionIndex(), new Finger(pointerId, (int)event.getX(), (int)event.getY()));
                break;
            }
            // Any pointer leaving the screen, including a second finger, ends the attempt with a
            // 30 ms vibration and a process exit.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
            	//Сброс номера шарика на исходный
            	nball = 1;
                vibrator.vibrate(30);
                System.exit(0);
                break;
            }


            case MotionEvent.ACTION_MOVE: {


                // Each finger takes the coordinates of the pointer at its list index, so the list
                // order must follow pointer indices; checkLines runs before checkGestures, so the
                // pixel tested is not yet covered by this move's segment.
                for (int i = 0; i < fingers.size(); i++) {
                    fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
                }
                checkLines();
                checkGestures();
                invalidate();
                break;
            }
        }

        return true;
    }
	
	/**
	 * Reads the bitmap colour under finger 0 in bitmap coordinates and steps the disc sequence.
	 * The constants are the disc fills as ARGB, e.g. 0xFF6400BE is rgb(100, 0, 190), disc 8; since
	 * all nine differ, a call advances at most once.
	 */
	public void checkLines()    {

		
		Finger finger = fingers.get(0);
        float x = 500*(finger.Now.x-position.x)/zoom;
        float y = 500*(finger.Now.y-position.y)/zoom;
        // Off-bitmap points are ignored, because getPixel would throw for them.
        if ((int)x < 0 || (int)y < 0 || (int)x >= image.getWidth() || (int)y >= image.getHeight()) {
            return;
        }
        int pixel = image.getPixel((int)x, (int)y);
        int red1 = 0xFFFF0000,
        	black = 0xFF000000,
        	lightblue = 0xFFE60000,
        	lightgreen = 0xFFBE001E,
        	darkgreen = 0xFF969600,
        	lightred = 0xFF32E664,
        	blue = 0xFF00BE96,
        	burov = 0xFF009600,
        	dblue = 0xFF0000E6,
        	fiol = 0xFF6400BE,
        	navy = 0xFF000096;
        if(fingers.size()>0) {
        	
        	// Disc 1 gets a radius-45 grey backing on every call, and each newly targeted disc
        	// gets one when nball advances; after checkGestures repaints at radius 40, a 5 px grey
        	// ring remains that clears trail pixels near the disc.
        	dPaint.setColor(Color.GRAY);
        	canvas.drawCircle(xx1, yy1, 45, dPaint);
        	
        	// Example: with nball at 1 and a finger at (200, 200), the pixel is 0xFFE60000, so
        	// nball becomes 2; touching disc 3 at that point matches no branch, and nothing
        	// changes.
        	if ( pixel == lightblue && nball == 1){
        		
        		nball = 2;
        		canvas.drawCircle(xx2, yy2, 45, dPaint);
        		}
        	
        	if ( pixel == lightgreen && nball == 2){
        		
        		nball = 3;
        		canvas.drawCircle(xx3, yy3, 45, dPaint);
        		}
        	
        	if ( pixel == darkgreen && nball == 3){

        		nball = 4;
        		canvas.drawCircle(xx4, yy4, 45, dPaint);

        		}
        	
        	if ( pixel == lightred && nball == 4){

        		nball = 5;
        		canvas.drawCircle(xx5, yy5, 45, dPaint);

        		}
        		
        	if ( pixel == blue && nball == 5){
        		
        		nball = 6;
        		canvas.drawCircle(xx6, yy6, 45, dPaint);
        		}
        		
        	if ( pixel == burov && nball == 6){
        		
        		nball = 7;
        		canvas.drawCircle(xx7, yy7, 45, dPaint);
        		}  	
        	
        	if ( pixel == dblue && nball == 7){
        		
        		nball = 8;
        		canvas.drawCircle(xx8, yy8, 45, dPaint);
        		}
        	
        	if ( pixel == fiol && nball == 8){
        		
        		nball = 9;
        		canvas.drawCircle(xx9, yy9, 45, dPaint);
        		}
        	
        	// On finishing at disc 9: a stored count under 139 sets levels_all and level_next to
        	// 139 and calls Game133_144.save_all_next(), otherwise Game133_144.save_next() is
        	// called; a 100 ms vibration precedes the exit.
        	if ( pixel == navy && nball == 9){
                if (levels_all <139)  //Если уровень 139 ещё не открыт
                {levels_all = 139;//Записываем 139-й уровень в levels_all
                    level_next=139; //и переводим на него
                    Game133_144.save_all_next();//Сохраняем массив уровней при первом прохождении
                }
                else {
                    Game133_144.save_next();}//Завершаем уровень переходом на следующий и вызываем метод сохранения
                vibrator.vibrate(100);
                System.exit(0);
        		}	
        	
        	// Black includes any earlier trail stroke, so running back over the drawn line fails
        	// with a 10 ms vibration.
        	if ( pixel ==  black || pixel == red1){
        		
        		//Сброс номера шарика на исходный
            	nball = 1;
                vibrator.vibrate(10);
                System.exit(0);
        		}
        	}
        
	}
	
	  /**
	   * Extends the trail from the finger's Before point to its Now point in bitmap space and
	   * stores Now as the cursor. It then repaints all nine discs, the caption and the rectangle
	   * so strokes never hide their colours from checkLines.
	   */
	  public void checkGestures()    {
		  
		  Finger finger = fingers.get(0);
          float x = (finger.Before.x-position.x)*500/zoom;
          float y = (finger.Before.y-position.y)*500/zoom;
          float x1 = (finger.Now.x-position.x)*500/zoom;
          float y1 = (finger.Now.y-position.y)*500/zoom;
          canvas.drawLine(x, y, x1, y1, paint);
          cursor = finger.Now;
          
          fPaint.setColor(Color.WHITE);//шрифт
          fPaint.setAntiAlias(true);
          fPaint.setTextSize(40);
          mPaint.setAntiAlias(true);

          mPaint.setColor(Color.rgb(230, 0, 0));
          canvas.drawCircle(xx1, yy1, 40, mPaint);
          canvas.drawText("1", xx1-10, yy1+10, fPaint);

          mPaint.setColor(Color.rgb(190, 0, 30));
          canvas.drawCircle(xx2, yy2, 40, mPaint);
          canvas.drawText("2", xx2-10, yy2+10, fPaint);

          mPaint.setColor(Color.rgb(150, 150, 0));
          canvas.drawCircle(xx3, yy3, 40, mPaint);
          canvas.drawText("3", xx3-10, yy3+10, fPaint);

          mPaint.setColor(Color.rgb(50, 230, 100));
          canvas.drawCircle(xx4, yy4, 40, mPaint);
          canvas.drawText("4", xx4-10, yy4+10, fPaint);

          mPaint.setColor(Color.rgb(0, 190, 150));
          canvas.drawCircle(xx5, yy5, 40, mPaint);
          canvas.drawText("5", xx5-10, yy5+10, fPaint);

          mPaint.setColor(Color.rgb(0, 150, 0));
          canvas.drawCircle(xx6, yy6, 40, mPaint);
          canvas.drawText("6", xx6-10, yy6+10, fPaint);

          mPaint.setColor(Color.rgb(0, 0, 230));
          canvas.drawCircle(xx7, yy7, 40, mPaint);
          canvas.drawText("7", xx7-10, yy7+10, fPaint);

          mPaint.setColor(Color.rgb(100, 0, 190));
          canvas.drawCircle(xx8, yy8, 40, mPaint);
          canvas.drawText("8", xx8-10, yy8+10, fPaint);

          mPaint.setColor(Color.rgb(0, 0, 150));
          canvas.drawCircle(xx9, yy9, 40, mPaint);
          canvas.drawText("9", xx9-10, yy9+10, fPaint);



          //Левая часть экрана
          mPaint.setColor(Color.GRAY);
          mPaint.setTextSize(40);
          canvas.drawText("Level "+level_next, 30, 30, mPaint);

          // Тут рисуем прямоугольник внизу экрана
          mPaint.setColor(Color.rgb(113, 235, 100));
          canvas.drawRect(250, 400, 550, 480, mPaint);

	  }

    }
