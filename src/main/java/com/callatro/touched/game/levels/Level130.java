/*
 * Runs one connect-the-balls level as a custom View. The constructor paints a background, six
 * numbered colored circles, a level label and a green band into an offscreen bitmap, and onDraw
 * only copies that bitmap to the screen. On each touch move, checkLines reads the bitmap pixel
 * under the first finger and advances the static nball counter when that pixel has the next ball's
 * color. checkGestures then draws the finger's new segment into the same bitmap and repaints the
 * balls. Reaching ball 6 in order saves progress through Game121_132 and ends the process, as does
 * lifting any finger or landing on a black or red pixel.
 */
package com.callatro.touched.game.levels;

import android.annotation.SuppressLint;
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

public class Level130 extends View {

	/**
	 * Ball centers in bitmap pixels, one xxN/yyN pair per ball N. Hit detection compares pixel
	 * colors, not these coordinates, so a ball is reached wherever its color was painted.
	 */
	int xx1=150;
	int yy1=100;
	int xx2=650;
	int yy2=440;
	int xx3=80;
	int yy3=400;
	int xx4=400;
	int yy4=240;
	int xx5=740;
	int yy5=170;
	int xx6=200;
	int yy6=370;


	 /**
	  * Both are read from settings in the constructor. level_next feeds the "Level" label, and
	  * levels_all decides which Game121_132 save call runs on completion.
	  */
	 private int levels_all;
	  private int level_next;
	  private static final String LEVELS_ALL = "LEVELS_ALL";
	  private static final String LEVEL_NEXT = "LEVEL_NEXT";
	  
	   

	    public SharedPreferences mSettings;
	    public static final String APP_PREFERENCES = "appdata";
	    
	    Paint dPaint = new Paint();
	    Paint fPaint = new Paint();
	    Paint mPaint = new Paint();
	    Point lastTapPosition;
	    long lastTapTime;
	    Paint paint = new Paint();
	    
	    Vibrator vibrator;// вибровозвращение

	    
	    /**
	     * Number of the ball the finger must reach next, starting at 1. Because it is static,
	     * every Level130 instance shares it, and its value outlives an instance unless a reset
	     * path sets it back to 1.
	     */
	    static int nball = 1;
	    static float density;
	    static int display_h_y; 
	    static int display_w_x; 
		
		Bitmap image;

		/**
		 * With these starting values the view transform is the identity: zoom 500 means scale 1
		 * and position (0,0) means no shift.
		 */
		float zoom = 500;
		Point position = new Point(0, 0);
		boolean drawingMode = false;
		Point cursor = new Point(0, 0);
		
		Handler handler = new Handler();

		
		/**
		 * One Finger per active pointer, kept in pointer-index order so ACTION_MOVE can pair slot
		 * i with event.getX(i). Element 0 is the finger the game follows.
		 */
		ArrayList<Finger> fingers = new ArrayList<Finger>();

		/**
		 * Targets the bitmap image, not the screen, so every stroke and repaint lands in the
		 * picture that checkLines samples.
		 */
		Canvas canvas;

		@SuppressWarnings("deprecation")
		public Level130(Context context, SharedPreferences settings, RelativeLayout rl) {
			super(context);
		

			 density = getResources().getDisplayMetrics().density;

		
			 display_h_y = (int)getResources().getDisplayMetrics().heightPixels;
			 display_w_x = (int)getResources().getDisplayMetrics().widthPixels;
			 


			setBackgroundColor(Color.GRAY);
			 
			 
			
			paint.setStrokeWidth(5*density);

			// Sized to the full display in device pixels, so ball and band coordinates are
			// absolute bitmap pixels.
			image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
			
			canvas = new Canvas(image);
			
			//отрисовка фона
			  if (display_w_x <= 800) 
					canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
					// The background is chosen by display width: 800 picks the first image, 1024
					// the second, 1280 the third, and widths above 1281 the last. Each image is
					// drawn unscaled at the origin.
					if(display_w_x > 800 && display_w_x < 1025 )
					canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
					if(display_w_x > 1024 && display_w_x <= 1280)
					canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
					if(display_w_x > 1281)
					canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
				

			 	// Missing keys read as 0.
			 	level_next = settings.getInt(LEVEL_NEXT, 0);
			 	levels_all = settings.getInt(LEVELS_ALL, 0);
			   
			fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true); 
			fPaint.setTextSize(40);

			
			
			mPaint.setAntiAlias(true);

	
			//-------------------ball----1--------------------------
			mPaint.setColor(Color.rgb(230, 0, 0));
			canvas.drawCircle(xx1, yy1, 40, mPaint);
	 		
				// The digit is shifted 10 left and 10 down from the center so the size-40 text
				// sits roughly inside the circle.
				canvas.drawText("1",xx1-10,yy1+10,fPaint);
			
			//-------------------ball2-----------------------------
			 	mPaint.setColor(Color.rgb(190, 0, 30));
			 	canvas.drawCircle(xx2, yy2, 40, mPaint);
					
			 		canvas.drawText("2",xx2-10,yy2+10,fPaint);
					
						//-------------------ball3-----------------------------		
						mPaint.setColor(Color.rgb(150, 150, 0));
						canvas.drawCircle(xx3, yy3, 40, mPaint);
						canvas.drawText("3",xx3-10,yy3+10,fPaint);	
				
							//-------------------ball4-----------------------------
								mPaint.setColor(Color.rgb(50, 230, 100));
								// Ball 4 has radius 60 rather than 40, which is why checkLines
								// grays it at 65.
								canvas.drawCircle(xx4, yy4, 60, mPaint);
								canvas.drawText("4",xx4-10,yy4+10,fPaint);
							
								//-------------------ball5-----------------------------
								mPaint.setColor(Color.rgb(0, 190, 150));
								canvas.drawCircle(xx5, yy5, 40, mPaint);
							canvas.drawText("5",xx5-10,yy5+10,fPaint);
							
								//-------------------ball6-----------------------------
									mPaint.setColor(Color.rgb(0, 150, 0));
						 			canvas.drawCircle(xx6, yy6, 40, mPaint);
									canvas.drawText("6",xx6-10,yy6+10,fPaint);
		
	   	 //-------------------Level-----------------------------------
	   	mPaint.setColor(Color.GRAY);
	   	mPaint.setTextSize(40);
			canvas.drawText("Level "+ level_next, 30, 30, mPaint);
			//-------------------Finish-----------------------------------
		   	mPaint.setColor(Color.rgb(113, 235, 100));
		   	canvas.drawRect(250, 400, 550, 480,mPaint);
					
					
					
					vibrator =   (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//вибровозвращение
			
		}

		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {

			
	
			// A bitmap point p appears on screen at position + p*zoom/500. The touch code inverts
			// this with (touch - position)*500/zoom; for example, at zoom 1000 and position 0, a
			// touch at 300 maps to bitmap 150.
			canvas.translate(position.x, position.y);
			canvas.scale(zoom / 500, zoom / 500);		
			
		
			canvas.drawBitmap(image, 0, 0, paint);
					
			
//----------------------------------------Circle------------------------------------------	
			
			
			if (drawingMode) {
				
				int oldColor = paint.getColor();
				paint.setColor(Color.RED);
				canvas.drawCircle((cursor.x - position.x) * 500 / zoom, (cursor.y - position.y) * 500 / zoom, paint.getStrokeWidth() + 10,
						paint);
				paint.setColor(oldColor);
				
			}

		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
				
				int pointerIndex = event.getActionIndex();
				int pointerId = event.getPointerId(pointerIndex);
				int maskedAction = event.getActionMasked();

				switch(maskedAction) {
				
				// No break here: ACTION_DOWN empties the list, then falls through to add the first
				// finger exactly as ACTION_POINTER_DOWN does.
				case MotionEvent.ACTION_DOWN:
					fingers.clear();
				case MotionEvent.ACTION_POINTER_DOWN:
					fingers.add(event.getActionIndex(), new Finger(pointerId, (int)event.getX(), (int)event.getY()));
					
					break;
					
				// Lifting any finger, first or extra, resets nball to 1, vibrates for 30 ms and
				// ends the process.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP: 
					
					nball = 1;
					vibrator.vibrate(30);
					System.exit(0);	
					
					break;
				
				case MotionEvent.ACTION_MOVE:
					
					for (int i=0; i<fingers.size(); i++) {
						// Slot i takes pointer index i, so the list must not hold more fingers
						// than the event has pointers.
						fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
					}
					
			
					// The order is required. checkLines must sample the pixel before checkGestures
					// paints the new segment in Paint's default black. If the calls were swapped,
					// the point under the finger would already be stroke-black and would match
					// Color.BLACK.
					checkLines();
					checkGestures();

				
					
					invalidate();
					
					break;
				}
				
				return true;
			}




		public void checkLines(){

			//------------------------------------ball---------------------------------------------

			
			Finger main = fingers.get(0);
			float x = (main.Now.x - position.x) * 500 / zoom;
			float y = (main.Now.y - position.y) * 500 / zoom;
			
			int ball1 = -1703936; 
			int ball2 = -4325346;
			int ball3 = -6908416;
			int ball4 = -13441436;
			int ball5 = -16728426;
			int ball6 = -16738816;
		
			
			// Bitmap.getPixel throws for coordinates outside the bitmap, so a finger off the image
			// is ignored for this move.
			if ((int) x < 0 || (int) y < 0 || (int) x >= image.getWidth() || (int) y >= image.getHeight()) return;
			int pixel = image.getPixel((int) x, (int) y);
		
			
			if(fingers.size() > 0){
				
			 int d;
			 d=45;
			//---------------------touched------------------------------
			 
			 dPaint.setColor(Color.GRAY); 
				// Ball 1 gets a gray radius-45 circle on every move, whatever the progress.
				canvas.drawCircle(xx1, yy1, d, dPaint);

				
				// A pixel equals at most one ball constant, so a single move advances at most one
				// step. Example: with nball 1 on a ball1 pixel, nball becomes 2 and ball 2 is
				// grayed; a ball3 pixel while nball is 2 changes nothing.
				if( pixel == ball1 &&  nball==1){nball=2;	
				canvas.drawCircle(xx2, yy2, 45, dPaint);
				}
			
			if( pixel == ball2 &&  nball==2){nball=3;	
				canvas.drawCircle(xx3, yy3, 45, dPaint);
				}
			if( pixel == ball3 &&  nball==3){nball=4;	
			 canvas.drawCircle(xx4, yy4, 65, dPaint);
				}
			if( pixel == ball4 &&  nball==4){nball=5;	
			 canvas.drawCircle(xx5, yy5, 45, dPaint);
			}
			if( pixel == ball5 &&  nball==5){nball=6;	
			canvas.drawCircle(xx6, yy6, 45, dPaint);
				}
	
// Completing the level the first time raises levels_all and level_next to 130 and calls
// save_all_next; later completions call save_next. Both paths then vibrate for 100 ms and exit.
if(pixel == ball6 && nball == 6 )
{
	if(levels_all < 130){levels_all = 130; 
    level_next = 130; 
    Game121_132.save_all_next();
     
	}else{Game121_132.save_next();}
   
       
     vibrator.vibrate(100);
     System.exit(0);
    
}
				
				// black or red pixel: the line left the track
				if(pixel == Color.BLACK || pixel == Color.RED)
				{
					nball = 1;
					
					vibrator.vibrate(10);
					System.exit(0);
				}
				
				
			}
		 
		}

		public void checkGestures() {
			Finger main = fingers.get(0);
			float Before = (main.Before.x - position.x) * 500 / zoom;
			
			float Now = (main.Now.x - position.x) * 500 / zoom;
			
			
			float Beforey = (main.Before.y - position.y) * 500 / zoom;
			
			float Nowy = (main.Now.y - position.y) * 500 / zoom;
			
			// The stroke uses paint's default black at width 5*density and stays in the bitmap
			// permanently.
			canvas.drawLine(Before, Beforey, Now, Nowy, paint);
				
				cursor = main.Now;
				


				// Balls, label and band are repainted over the stroke so the line passes under
				// them. Balls return at radius 40 (60 for ball 4), leaving only a 5-pixel rim of
				// the gray circles drawn by checkLines.
				float d = 40;
				fPaint.setColor(Color.WHITE);
				fPaint.setAntiAlias(true); 
				fPaint.setTextSize(40);

				
				
				mPaint.setAntiAlias(true);
			  
				//-------------------ball1-----------------------------------
				mPaint.setColor(Color.rgb(230, 0, 0));
				canvas.drawCircle(xx1, yy1, d, mPaint);
		 		
					canvas.drawText("1",xx1-10,yy1+10,fPaint);
				
				//-------------------ball2-----------------------------
				 	mPaint.setColor(Color.rgb(190, 0, 30));
				 	canvas.drawCircle(xx2, yy2, d, mPaint);
						
				 		canvas.drawText("2",xx2-10,yy2+10,fPaint);
						
							//-------------------ball3-----------------------------		
							mPaint.setColor(Color.rgb(150, 150, 0));
							canvas.drawCircle(xx3, yy3, d, mPaint);
							canvas.drawText("3",xx3-10,yy3+10,fPaint);	
					
								//-------------------ball4-----------------------------
									mPaint.setColor(Color.rgb(50, 230, 100));
									canvas.drawCircle(xx4, yy4, 60, mPaint);
									canvas.drawText("4",xx4-10,yy4+10,fPaint);
								
									//-------------------ball5-----------------------------
									mPaint.setColor(Color.rgb(0, 190, 150));
									canvas.drawCircle(xx5, yy5, d, mPaint);
								canvas.drawText("5",xx5-10,yy5+10,fPaint);
								
									//-------------------ball6-----------------------------
										mPaint.setColor(Color.rgb(0, 150, 0));
							 			canvas.drawCircle(xx6, yy6, d, mPaint);
										canvas.drawText("6",xx6-10,yy6+10,fPaint);
			
		   	 //-------------------Level-----------------------------------
		   	mPaint.setColor(Color.GRAY);
		   	mPaint.setTextSize(40);
				canvas.drawText("Level "+ level_next, 30, 30, mPaint);
				//-------------------Finish-----------------------------------
			   	mPaint.setColor(Color.rgb(113, 235, 100));
			   	canvas.drawRect(250, 400, 550, 480,mPaint);
		
			}
		
	}
