/*
 * Runs one level of a connect-the-balls game as a full-screen custom view: the finger must drag a
 * line from ball 1 through ball 9 in order without touching a red or black pixel. The constructor
 * paints the background, the nine numbered balls, the level label and a green bar into an
 * off-screen bitmap that onDraw copies to the screen. Each ACTION_MOVE runs checkLines first, then
 * checkGestures. checkLines reads the bitmap pixel under the finger to advance the shared nball
 * counter or end the game. checkGestures adds the new stroke segment and repaints the balls over
 * it.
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

/**
 * The view owns its off-screen bitmap and the canvas that draws into it, so every stroke stays on
 * the bitmap until the process ends.
 */
public class Level37 extends View {
	Paint dPaint = new Paint();
	Paint fPaint = new Paint();
	Paint mPaint = new Paint();
	/**
	 * Static screen metrics are overwritten by every constructor call, so they hold the values
	 * seen by the most recent level view built.
	 */
	static float density;
	static int display_w_x;
	static int display_h_y;
	public static final String APP_PREFERENCES = "appdata"; // имя файла
															// настроек
	public SharedPreferences mSettings;
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private int levels_all;
	private int level_next;

	/**
	 * The index of the ball the finger must reach next, from 1 to 9. It is static, so it survives
	 * a new Level37 instance unless a lift or a line hit resets it to 1.
	 */
	static int nball = 1;
	/**
	 * Ball centres in bitmap pixels. They are drawn at radius 40, so ball 4 at (50,100) spans x 10
	 * to 90.
	 */
	int xx1 = 200, yy1 = 200, xx2 = 550, yy2 = 250, xx3 = 600, yy3 = 150,
			xx4 = 50, yy4 = 100, xx5 = 680, yy5 = 400, xx6 = 200, yy6 = 430,
			xx7 = 690, yy7 = 60, xx8 = 400, yy8 = 320, xx9 = 400, yy9 = 50;
	Paint paint = new Paint();
	/**
	 * The zoom is divided by 500 wherever it is used, so 500 means a scale of 1.
	 */
	float zoom = 500;
	Point position = new Point(0, 0);
	boolean drawingMode = false;
	Point cursor = new Point(0, 0);
	Handler handler = new Handler();
	ArrayList<Finger> fingers = new ArrayList<Finger>();
	Point lastTapPosition;
	long lastTapTime;
	Bitmap image;
	Vibrator vibrator;
	/**
	 * This canvas draws into image, not onto the screen; anything drawn here persists and is read
	 * back by getPixel in checkLines.
	 */
	Canvas canvas;

	public Level37(Context context, SharedPreferences mSettings, RelativeLayout layout) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		display_h_y=getResources().getDisplayMetrics().heightPixels;
		display_w_x=getResources().getDisplayMetrics().widthPixels;
		setBackgroundColor(Color.GRAY);

		// The stroke width scales with screen density; at density 2.0 the line is 10 px wide.
		paint.setStrokeWidth(5 * density);

		// Создаем полотно в памяти
		image = Bitmap.createBitmap(display_w_x, display_h_y,
				Bitmap.Config.ARGB_8888);

		// Крепим холст к полотну
		canvas = new Canvas(image);
		// One of four background drawings is chosen by pixel width: up to 800, 801 to 1024, 1025
		// to 1280, and above 1281. Each is drawn unscaled at the top-left corner.
		if(display_w_x<=800)
			canvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.bg_level_800x480_2),
					0, 0, paint);
		if (display_w_x > 800 && display_w_x < 1025)
			canvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.bg_level_1024x768_2),
					0, 0, paint);
		if (display_w_x > 1024 && display_w_x <= 1280)
			canvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.bg_level_1280x800_2),
					0, 0, paint);
		if (display_w_x > 1281)
			canvas.drawBitmap(
					BitmapFactory.decodeResource(getResources(),
							R.drawable.bg_level_more_1280_2),
					0, 0, paint);
		// ---------------Датчики-----------------------------------------------------------------------
		level_next=mSettings.getInt(LEVEL_NEXT,0);
		// Both progress values fall back to 0 when the preference key is absent; level_next only
		// feeds the label, and levels_all decides which save call runs on completion.
		levels_all=mSettings.getInt(LEVELS_ALL,0);
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		// Each ball is a radius-40 filled disc with its number in white, offset by (-10,+10) so
		// the glyph sits roughly centred.
		canvas.drawCircle(xx1, yy1, 40, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, 40, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, 40, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, 40, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, 40, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, 40, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, 40, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, 40, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, 40, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		canvas.drawText("Level "+level_next, 30, 30, mPaint);
		//-------------- Кнопка-----------------------------------------------------------------------
		mPaint.setColor(Color.rgb(113, 235, 100));
		// A green bar covering x 250 to 550 and y 400 to 480 of the bitmap; checkGestures repaints
		// it after each move.
		canvas.drawRect(250, 400, 550, 480, mPaint);
		
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	// Рисуем онбходимое на гашем канвасе
	protected void onDraw(Canvas canvas) {
		// The translate is applied before the scale, so position is in screen pixels while the
		// bitmap is drawn at zoom/500. With zoom 500 and position (0,0), bitmap pixels map
		// one-to-one to screen pixels.
		canvas.translate(position.x, position.y);
		canvas.scale(zoom / 500, zoom / 500);
		canvas.drawBitmap(image, 0, 0, paint);

		if (drawingMode) {
			int old = paint.getColor();
			paint.setColor(Color.RED);
			canvas.drawCircle((cursor.x - position.x) * 500 / zoom,
					(cursor.y - position.y) * 500 / zoom,
					paint.getStrokeWidth() + 10, paint);
			paint.setColor(old);
		}
	}
	
	@Override
	// Считываем события касания экрана
	public boolean onTouchEvent(MotionEvent event) {
		// The id comes from the pointer that caused this event; it is stored in the new Finger so
		// the pointer can be identified later.
		int pointerId = event.getPointerId(event.getActionIndex());
		switch (event.getActionMasked()) {

		// No break here: a first touch clears stale fingers and then falls through to add itself
		// as pointer 0.
		case MotionEvent.ACTION_DOWN:
			fingers.clear();
		case MotionEvent.ACTION_POINTER_DOWN:
			fingers.add(event.getActionIndex(),
					new Finger(pointerId, (int) event.getX(),
							(int) event.getY()));
			break;
		// Lifting any finger resets progress to ball 1, gives a 30 ms buzz and terminates the
		// whole process.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			 nball=1;
			vibrator.vibrate(30);
			System.exit(0);
			break;
		case MotionEvent.ACTION_MOVE:
			// Every tracked finger is updated by pointer index, though only fingers.get(0) is used
			// by the checks below.
			for (int i = 0; i < fingers.size(); i++) {
				fingers.get(i).setNow((int) event.getX(i),
						(int) event.getY(i));
			}
			// Order matters: checkLines samples the bitmap before checkGestures draws the newest
			// segment, so the finger reads what was already there rather than its own fresh
			// stroke.
			checkLines();
			checkGestures();
			// отрисовали
			invalidate();
			break;
		}

		return true;
	}

	public void checkLines() {
		Finger f1 = fingers.get(0);
		// Screen-to-bitmap mapping is the inverse of onDraw. For example, with position (0,0) and
		// zoom 1000, a touch at (400,200) maps to bitmap pixel (200,100).
		float x1 = ((f1.Now.x - position.x) * 500 / zoom);
		float y1 = ((f1.Now.y - position.y) * 500 / zoom);
		// Clamping keeps getPixel inside the bitmap. For example, x1 = -5 becomes 0, and x1 = 2000
		// on a 1280-wide bitmap becomes 1279.
		int X1 = Math.max(0, Math.min((int) x1, image.getWidth() - 1));
		int Y1 = Math.max(0, Math.min((int) y1, image.getHeight() - 1));
		int g = image.getPixel(X1, Y1);
		// Packed ARGB targets compared for exact equality with the sampled pixel, alpha included.
		// Each one is checked only when nball names its ball.
		int Pi1 = -1703936;
		int Pi2 = -4325346;
		int Pi3 = -6908416;
		int Pi4 = -13441436;
		int Pi5 = -16728426;
		int Pi6 = -16738816;
		int Pi7 = -16776986;
		int Pi8 = -10223426;
		int Pi9 = -16777066;
		int red = Color.RED; // цвет линии 
		int border = Color.BLACK; // цвет линии 

		// Ball 1 gets a grey radius-45 disc on every move. Because checkGestures then repaints the
		// radius-40 ball, a 5 px grey ring is what remains.
		if (fingers.size() > 0) {
			int dRad = 45;
			dPaint.setColor(Color.GRAY);
			canvas.drawCircle(xx1, yy1, dRad, dPaint);

			// The tests run in sequence without else, but one pixel value can equal only one
			// target. So nball advances by at most one step per move event.
			if (g == Pi1 && nball == 1) {
				nball = 2;
				canvas.drawCircle(xx2, yy2, dRad, dPaint);

			}
			if (g == Pi2 && nball == 2) {
				nball = 3;
				canvas.drawCircle(xx3, yy3, dRad, dPaint);

			}
			if (g == Pi3 && nball == 3) {
				nball = 4;
				canvas.drawCircle(xx4, yy4, dRad, dPaint);

			}
			if (g == Pi4 && nball == 4) {
				nball = 5;
				canvas.drawCircle(xx5, yy5, dRad, dPaint);

			}
			if (g == Pi5 && nball == 5) {
				nball = 6;
				canvas.drawCircle(xx6, yy6, dRad, dPaint);

			}
			if (g == Pi6 && nball == 6) {
				nball = 7;
				canvas.drawCircle(xx7, yy7, dRad, dPaint);

			}
			if (g == Pi7 && nball == 7) {
				nball = 8;
				canvas.drawCircle(xx8, yy8, dRad, dPaint);

			}
			if (g == Pi8 && nball == 8) {
				nball = 9;
				canvas.drawCircle(xx9, yy9, dRad, dPaint);

			}
			if (g == Pi9 && nball == 9) {
				// The first clear of this level raises levels_all and level_next to 37 before
				// calling save_all_next; a replay calls save_next instead.
				if (levels_all < 37) {
					levels_all = 37;
					level_next = 37;
					Game37_48.save_all_next();
				} else {
					Game37_48.save_next();
				}
				// Completion gives a 100 ms buzz and exits the process.
				vibrator.vibrate(100);System.exit(0);
				
				
			}

			// paint keeps Paint's default black, so crossing the finger's own earlier trail, or
			// any black or red pixel, resets nball and exits.
			if (g == border || g == red) { // если коснулись линии
				nball = 1;
				vibrator.vibrate(10);System.exit(0);
			}
		}

	}
	
	public void checkGestures() {
		// Получаем первый палец
		Finger f1 = fingers.get(0);
		// Both ends of the segment go through the same screen-to-bitmap mapping as the touch test,
		// from Before to Now.
		float x1 = ((f1.Before.x - position.x) * 500 / zoom);
		float x2 = ((f1.Now.x - position.x) * 500 / zoom);
		float y1 = ((f1.Before.y - position.y) * 500 / zoom);
		float y2 = ((f1.Now.y - position.y) * 500 / zoom);
		// Рисуем линию
		canvas.drawLine(x1, y1, x2, y2, paint);
		// cursor shares the Now point object, not a copy, so onDraw sees later updates to it.
		cursor = f1.Now;
		float dRad = 40;
		fPaint.setColor(Color.WHITE);
		fPaint.setAntiAlias(true);
		fPaint.setTextSize(40);
		
		// Repainting the balls after the line keeps their pixels in their own colours, so a stroke
		// passing over a ball does not hide it from the next getPixel test.
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(230, 0, 0));
		canvas.drawCircle(xx1, yy1, dRad, mPaint);
		canvas.drawText("1", xx1 - 10, yy1 + 10, fPaint);

		mPaint.setColor(Color.rgb(190, 0, 30));
		canvas.drawCircle(xx2, yy2, dRad, mPaint);
		canvas.drawText("2", xx2 - 10, yy2 + 10, fPaint);

		mPaint.setColor(Color.rgb(150, 150, 0));
		canvas.drawCircle(xx3, yy3, dRad, mPaint);
		canvas.drawText("3", xx3 - 10, yy3 + 10, fPaint);

		mPaint.setColor(Color.rgb(50, 230, 100));
		canvas.drawCircle(xx4, yy4, dRad, mPaint);
		canvas.drawText("4", xx4 - 10, yy4 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 190, 150));
		canvas.drawCircle(xx5, yy5, dRad, mPaint);
		canvas.drawText("5", xx5 - 10, yy5 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 150, 0));
		canvas.drawCircle(xx6, yy6, dRad, mPaint);
		canvas.drawText("6", xx6 - 10, yy6 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 0, 230));
		canvas.drawCircle(xx7, yy7, dRad, mPaint);
		canvas.drawText("7", xx7 - 10, yy7 + 10, fPaint);

		mPaint.setColor(Color.rgb(100, 0, 190));
		canvas.drawCircle(xx8, yy8, dRad, mPaint);
		canvas.drawText("8", xx8 - 10, yy8 + 10, fPaint);

		mPaint.setColor(Color.rgb(0, 0, 150));
		canvas.drawCircle(xx9, yy9, dRad, mPaint);
		canvas.drawText("9", xx9 - 10, yy9 + 10, fPaint);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(40);
		// The label is repainted so a stroke crossing it is covered again.
		canvas.drawText("Level "+level_next, 30, 30, mPaint);
		//---------- Кнопка-------------------------------------------------------------------------
		mPaint.setColor(Color.rgb(113, 235, 100));
		canvas.drawRect(250, 400, 550, 480, mPaint);

	}
}
