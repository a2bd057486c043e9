/*
 * Runs a nine-ball connect-the-balls level as a custom View, all drawn into one offscreen bitmap
 * that onDraw copies to the screen. The constructor paints the background, nine numbered colored
 * circles, a level label and a green band. Each touch move passes the first finger to checkLines,
 * which reads the bitmap color under it and advances the static nball counter only when that color
 * belongs to the ball numbered nball. checkGestures then draws the finger's segment into the
 * bitmap and repaints the scene over it. Ball 9 reached in order saves progress via Game121_132
 * and ends the process, as does lifting a finger or touching a black or red pixel.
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

public class Level131 extends View {

	/**
	 * Centers of balls 1 to 9 in bitmap pixels. checkLines matches balls by color, so these only
	 * place the drawings and the gray circles.
	 */
	int xx1=150;
	int yy1=100;
	int xx2=650;
	int yy2=120;
	int xx3=300;
	int yy3=240;
	int xx4=400;
	int yy4=100;
	int xx5=530;
	int yy5=310;
	int xx6=100;
	int yy6=370;
	int xx7=700;
	int yy7=300;
	int xx8=200;
	int yy8=280;
	int xx9=400;
	int yy9=300;

	 /**
	  * Loaded from settings in the constructor. levels_all selects the save call at completion,
	  * and level_next is printed in the "Level" label.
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
	     * Index of the next ball to reach, counting 1 to 9. It is static, so all Level131
	     * instances share it and it keeps its value across instances until a reset path writes 1.
	     */
	    static int nball = 1;
	    static float density;
	    static int display_h_y; 
	    static int display_w_x; 
		
		Bitmap image;

		/**
		 * Starting values make screen and bitmap coordinates identical: zoom 500 gives scale 1 and
		 * position (0,0) adds no offset.
		 */
		float zoom = 500;
		Point position = new Point(0, 0);
		boolean drawingMode = false;
		Point cursor = new Point(0, 0);
		
		Handler handler = new Handler();

		
		/**
		 * Active pointers in pointer-index order. Index 0 drives both hit testing and stroke
		 * drawing.
		 */
		ArrayList<Finger> fingers = new ArrayList<Finger>();

		/**
		 * Draws into image, which is both what the player sees and what checkLines reads colors
		 * from.
		 */
		Canvas canvas;

		@SuppressWarnings("deprecation")
		public Level131(Context context, SharedPreferences settings, RelativeLayout rl) {
			super(context);
		

			 density = getResources().getDisplayMetrics().density;

		
			 display_h_y = (int)getResources().getDisplayMetrics().heightPixels;
			 display_w_x = (int)getResources().getDisplayMetrics().widthPixels;
			 


			setBackgroundColor(Color.GRAY);
			 
			 
			
			paint.setStrokeWidth(5*density);

			// Covers the whole display in device pixels, so all drawing coordinates below are
			// absolute.
			image = Bitmap.createBitmap(display_w_x, display_h_y, Bitmap.Config.ARGB_8888);
			
			canvas = new Canvas(image);
			
			//отрисовка фона
			  if (display_w_x <= 800) 
					canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_800x480_2), 0, 0, paint);
					// Width 800 or less uses the first background, 801 to 1024 the second, 1025 to
					// 1280 the third, and above 1281 the fourth. None are scaled.
					if(display_w_x > 800 && display_w_x < 1025 )
					canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1024x768_2), 0, 0, paint);
					if(display_w_x > 1024 && display_w_x <= 1280)
					canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_1280x800_2), 0, 0, paint);
					if(display_w_x > 1281)
					canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bg_level_more_1280_2), 0, 0, paint);
				

			 	// Absent keys default to 0, so the label reads "Level 0" before anything is saved.
			 	level_next = settings.getInt(LEVEL_NEXT, 0);
			 	levels_all = settings.getInt(LEVELS_ALL, 0);
			   
			fPaint.setColor(Color.WHITE);
			fPaint.setAntiAlias(true); 
			fPaint.setTextSize(40);

			
			
			mPaint.setAntiAlias(true);

	
			//-------------------ball1-----------------------------
			mPaint.setColor(Color.rgb(230, 0, 0));
			canvas.drawCircle(xx1, yy1, 40, mPaint);
	 		
				// Text is offset 10 left and 10 down so the digit lands near the circle center.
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
								canvas.drawCircle(xx4, yy4, 40, mPaint);
								canvas.drawText("4",xx4-10,yy4+10,fPaint);
							
								//-------------------ball5-----------------------------
								mPaint.setColor(Color.rgb(0, 190, 150));
								canvas.drawCircle(xx5, yy5, 40, mPaint);
							canvas.drawText("5",xx5-10,yy5+10,fPaint);
							
								//-------------------ball6-----------------------------
									mPaint.setColor(Color.rgb(0, 150, 0));
						 			canvas.drawCircle(xx6, yy6, 40, mPaint);
									canvas.drawText("6",xx6-10,yy6+10,fPaint);
									
									//-------------------ball7-----------------------------
									mPaint.setColor(Color.rgb(0, 0, 230));
						 			// Balls 7 to 9 use the same radius 40 as the rest, and
						 			// checkLines grays each of them at 45.
						 			canvas.drawCircle(xx7, yy7, 40, mPaint);
									canvas.drawText("7",xx7-10,yy7+10,fPaint);
									
									//-------------------ball8-----------------------------
									mPaint.setColor(Color.rgb(100, 0, 190));
							 			canvas.drawCircle(xx8, yy8, 40, mPaint);
										canvas.drawText("8",xx8-10,yy8+10,fPaint);
									
										//-------------------ball9-----------------------------
										mPaint.setColor(Color.rgb(0, 0, 150));
							 			canvas.drawCircle(xx9, yy9, 40, mPaint);
										canvas.drawText("9",xx9-10,yy9+10,fPaint);
										
										
		   	 //-------------------Level-----------------------------------
		   	mPaint.setColor(Color.GRAY);
		   	mPaint.setTextSize(40);
			canvas.drawText("Level "+ level_next, 30, 30, mPaint);
			//-------------------Finish-----------------------------------
		   	mPaint.setColor(Color.rgb(113, 235, 100));
		   	// Green band from x 250 to 550 and y 400 to 480, painted last so it covers anything
		   	// beneath it.
		   	canvas.drawRect(250, 400, 550, 480,mPaint);
					
					
					
					vibrator =   (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//вибровозвращение
			
		}

		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {

			
	
			// The transform shows bitmap point p at position + p*zoom/500. checkLines and
			// checkGestures undo it with (touch - position)*500/zoom; at zoom 250 with no offset,
			// a touch at 100 maps to bitmap 200.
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
				
				// Deliberate fall-through: a first touch clears stale fingers, then is added the
				// same way a later pointer is.
				case MotionEvent.ACTION_DOWN:
					fingers.clear();
				case MotionEvent.ACTION_POINTER_DOWN:
					// Inserting at the action index keeps list slots aligned with pointer indices.
					fingers.add(event.getActionIndex(), new Finger(pointerId, (int)event.getX(), (int)event.getY()));
					
					break;
					
				// Any finger lifted ends the run: nball goes back to 1, a 30 ms vibration plays,
				// and the process exits.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP: 
					
					nball = 1;
					vibrator.vibrate(30);
					System.exit(0);	
					
					break;
				
				case MotionEvent.ACTION_MOVE:
					
					for (int i=0; i<fingers.size(); i++) {
						// Pairs list slot i with pointer index i, which requires the list to be no
						// longer than the event's pointer count.
						fingers.get(i).setNow((int)event.getX(i), (int)event.getY(i));
					}
					
			
					// Hit testing must come first. checkGestures paints a black segment ending
					// under the finger, and sampling after it would always read Color.BLACK and
					// end the run.
					checkLines();
					checkGestures();

				
					
					// Requests onDraw so the bitmap changes from both calls appear.
					invalidate();
					
					break;
				}
				
				return true;
			}




		public void checkLines(){

			//------------------------------------ball---------------------------------------------

			
			Finger main = fingers.get(0);
			// Finger position converted to bitmap space with the inverse of onDraw's transform.
			float x = (main.Now.x - position.x) * 500 / zoom;
			float y = (main.Now.y - position.y) * 500 / zoom;
			
			// One fixed ARGB value per ball. Step N passes only when the sampled pixel equals
			// ballN exactly, so any change to a ball's draw color must be matched here.
			int ball1 = -1703936; 
			int ball2 = -4325346;
			int ball3 = -6908416;
			int ball4 = -13441436;
			int ball5 = -16728426;
			int ball6 = -16738816;
			int ball7 = -16776986;
			int ball8 = -10223426;
			int ball9 = -16777066;
		
			
			// Bitmap.getPixel rejects out-of-range coordinates, so moves outside the bitmap are
			// skipped without a check.
			if ((int) x < 0 || (int) y < 0 || (int) x >= image.getWidth() || (int) y >= image.getHeight()) {
				return;
			}
			int pixel = image.getPixel((int) x, (int) y);
		
			
			if(fingers.size() > 0){
				
			 int d;
			 d=45;
			//---------------------touched------------------------------
			 
			 dPaint.setColor(Color.GRAY); 
				// Ball 1 is covered with a gray radius-45 circle on every move.
				canvas.drawCircle(xx1, yy1, d, dPaint);

				
				// The checks run in sequence without else, but one pixel equals at most one
				// constant, so a move advances at most one step. Example: with nball 6 on a ball6
				// pixel, nball becomes 7 and ball 7 is grayed; the ball7 check then fails because
				// the pixel is still ball6's color.
				if( pixel == ball1 &&  nball==1){nball=2;	
				canvas.drawCircle(xx2, yy2, 45, dPaint);
				}
			
			if( pixel == ball2 &&  nball==2){nball=3;	
				canvas.drawCircle(xx3, yy3, 45, dPaint);
				}
			if( pixel == ball3 &&  nball==3){nball=4;	
			 canvas.drawCircle(xx4, yy4, 45, dPaint);
				}
			if( pixel == ball4 &&  nball==4){nball=5;	
			 canvas.drawCircle(xx5, yy5, 45, dPaint);
			}
			if( pixel == ball5 &&  nball==5){nball=6;	
			canvas.drawCircle(xx6, yy6, 45, dPaint);
				}
				
				if( pixel == ball6 &&  nball==6){nball=7;	
					canvas.drawCircle(xx7, yy7, 45, dPaint);
					}
				if( pixel == ball7 &&  nball==7){nball=8;	
					canvas.drawCircle(xx8, yy8, 45, dPaint);
					}
					
				if( pixel == ball8 &&  nball==8){nball=9;	
						canvas.drawCircle(xx9, yy9, 45, dPaint);
						}
	
// On the first clear, levels_all and level_next become 131 and save_all_next runs; otherwise
// save_next runs. Either way a 100 ms vibration plays and the process exits.
if(pixel == ball9 && nball == 9 )
{
	if(levels_all < 131){levels_all = 131; 
    level_next = 131; 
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
			// Previous and current positions of finger 0 mapped to bitmap space; the segment
			// between them extends the drawn path.
			float Before = (main.Before.x - position.x) * 500 / zoom;
			
			float Now = (main.Now.x - position.x) * 500 / zoom;
			
			
			float Beforey = (main.Before.y - position.y) * 500 / zoom;
			
			float Nowy = (main.Now.y - position.y) * 500 / zoom;
			
			// Drawn with paint's default black at width 5*density directly into image, so it
			// becomes part of the hit map.
			canvas.drawLine(Before, Beforey, Now, Nowy, paint);
				
				// Assigns the Finger's own Now Point object, not a copy, so cursor changes
				// whenever that object changes.
				cursor = main.Now;
				


				// Repaints every ball at radius 40 above the new stroke, so the path passes under
				// the balls and the gray radius-45 circles show only as a 5-pixel rim.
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
									canvas.drawCircle(xx4, yy4, d, mPaint);
									canvas.drawText("4",xx4-10,yy4+10,fPaint);
								
									//-------------------ball5-----------------------------
									mPaint.setColor(Color.rgb(0, 190, 150));
									canvas.drawCircle(xx5, yy5, d, mPaint);
								canvas.drawText("5",xx5-10,yy5+10,fPaint);
								
									//-------------------ball6-----------------------------
										mPaint.setColor(Color.rgb(0, 150, 0));
							 			canvas.drawCircle(xx6, yy6, d, mPaint);
										canvas.drawText("6",xx6-10,yy6+10,fPaint);
										//-------------------ball7-----------------------------
										mPaint.setColor(Color.rgb(0, 0, 230));
							 			canvas.drawCircle(xx7, yy7, d, mPaint);
										canvas.drawText("7",xx7-10,yy7+10,fPaint);
										//-------------------ball8-----------------------------
										mPaint.setColor(Color.rgb(100, 0, 190));
								 		canvas.drawCircle(xx8, yy8, d, mPaint);
										canvas.drawText("8",xx8-10,yy8+10,fPaint);
								    	//-------------------ball9-----------------------------
								    	mPaint.setColor(Color.rgb(0, 0, 150));
								 		canvas.drawCircle(xx9, yy9, d, mPaint);
								    	canvas.drawText("9",xx9-10,yy9+10,fPaint);
						
			
		   	 //-------------------Level-----------------------------------
		   	mPaint.setColor(Color.GRAY);
		   	mPaint.setTextSize(40);
				canvas.drawText("Level "+ level_next, 30, 30, mPaint);
				//-------------------Finish-----------------------------------
			   	mPaint.setColor(Color.rgb(113, 235, 100));
			   	canvas.drawRect(250, 400, 550, 480,mPaint);
		
			}
		
	}
