/*
 * Shows one level view out of a block of twelve, in a fullscreen window with no title that keeps
 * the screen on, and also asks for an interstitial ad. The stored LEVEL_NEXT value picks which
 * level is shown. onCreate sets the static mSettings from the "appdata" preferences, and the
 * static save methods and load_LEVELS_ALL all go through that field. Each level view gets this
 * activity, the shared preferences and the layout it is added to.
 */
package com.callatro.touched.game.levels;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.callatro.touched.R;

import java.util.ArrayList;
import java.util.List;

public class Game85_96 extends Activity{
	
	 /**
	  * LEVEL_NEXT picks the level view that onCreate adds, and both save methods raise it;
	  * LEVELS_ALL is raised only by save_all_next.
	  */
	 private static final String LEVEL_NEXT = "LEVEL_NEXT";
	 private static final String LEVELS_ALL = "LEVELS_ALL";
	 public static final String APP_PREFERENCES = "appdata";
	 /**
	  * Static so that save_all_next and save_next can be called without an instance. It stays null
	  * until some onCreate assigns it, and those calls throw NullPointerException before then.
	  */
	 private static SharedPreferences mSettings;
	   /** The interstitial ad. */
	   private InterstitialAd interstitial;

	      TextView mScope;
	      /**
	       * Shows the ad only once it has finished loading; the listener set in onCreate calls
	       * this from onAdLoaded.
	       */
	      public void displayInterstitial() {
	    		if (interstitial.isLoaded()) {
	    			interstitial.show();					
	    			}
	    		}
	      
	      
	      public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
	       getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	                  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);      
	       requestWindowFeature(Window.FEATURE_NO_TITLE);
	      

	       setContentView(R.layout.game_layout);
	   	   //CODE FOR REKLAMA
	         
	       // Create the interstitial.
		    interstitial = new InterstitialAd(this);
		    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();
			// loadAd returns before the ad arrives, so the isLoaded check below only reports the
			// state at that moment.
			interstitial.loadAd(adRequest);
			if(!interstitial.isLoaded()){
	         Log.d("#","Load ad error!");
			}
			else{
				Log.d("#","Load ad ok!");
			}
			// Show the ad once it has loaded.
			interstitial.setAdListener(new AdListener() {
	   		    @Override
			    public void onAdLoaded() {
			     displayInterstitial();
			    }
	   		});
			interstitial.show();
			//CODE FOR REKLAMA
	       
	       getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
	       mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
	       int level_next = mSettings.getInt(LEVEL_NEXT, 0); 
	       int levels_all = mSettings.getInt(LEVELS_ALL, 0); 

	       final RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.game_relativelayuot);
	       
	       // All twelve views are built with the same preferences and layout, though only one of
	       // them is added.
	       List<View> level_id = new ArrayList<View>();
	       
	        level_id.add(new Level85 (this,mSettings,mainLayout));
		   	level_id.add(new Level86 (this,mSettings,mainLayout));
		   	level_id.add(new Level87 (this,mSettings,mainLayout));
		   	level_id.add(new Level88 (this,mSettings,mainLayout));
		   	level_id.add(new Level89 (this,mSettings,mainLayout));
		   	level_id.add(new Level90 (this,mSettings,mainLayout));
		   	level_id.add(new Level91 (this,mSettings,mainLayout));
		   	level_id.add(new Level92 (this,mSettings,mainLayout));
		   	level_id.add(new Level93 (this,mSettings,mainLayout));
		   	level_id.add(new Level94 (this,mSettings,mainLayout));
		   	level_id.add(new Level95 (this,mSettings,mainLayout));
		   	level_id.add(new Level96 (this,mSettings,mainLayout));
		   	
       // Maps LEVEL_NEXT onto a list index: 85 gives 0 (Level85) and 96 gives 11 (Level96). Any
       // value outside 85 to 96 makes get throw IndexOutOfBoundsException.
       int level_create =mSettings.getInt(LEVEL_NEXT,0)-84;
       
       // Insertion at child index 0 draws the level beneath any views that game_layout already
       // holds.
       mainLayout.addView(level_id.get(level_create),0);

	      }   
	      
	      
	      public int load_LEVELS_ALL (){
	    		return mSettings.getInt(LEVELS_ALL,0);
	    		
	    	}
	    	/**
	    	 * Adds one to both keys, so LEVEL_NEXT 85 with LEVELS_ALL 84 becomes 86 and 85. apply
	    	 * updates the in-memory values at once and writes them to disk in the background.
	    	 */
	    	public static void save_all_next (){//сохранение при всем пройденном количестве уровней и увеличение значений всех сохранения
	    		int level_next_tmp = mSettings.getInt(LEVEL_NEXT,0);
	    		int level_all_tmp = mSettings.getInt(LEVELS_ALL,0);
	    		SharedPreferences.Editor editor = mSettings.edit();
	    		  editor.putInt(LEVEL_NEXT, level_next_tmp+1);
	    		  editor.putInt(LEVELS_ALL, level_all_tmp+1);
	    		  editor.apply();
	    	}
	    	 
	           
	    	/**
	    	 * Raises LEVEL_NEXT by one and leaves LEVELS_ALL unchanged.
	    	 */
	    	public static void save_next (){//увеличение максимальной доступной сложности
	    		int level_next_tmp = mSettings.getInt(LEVEL_NEXT,0);
	    		SharedPreferences.Editor editor = mSettings.edit();
	    		editor.putInt(LEVEL_NEXT, level_next_tmp+1);
	    		editor.apply();
	    	}
	    	/**
		  	 * Disable "Home" and "Menu" hardware buttons
		  	 */

		  	@Override
		  	public boolean onKeyDown( int nKeyCode, KeyEvent mEvent )
		  	{

		  		// HOME and MENU return false without calling super, so they are reported as not
		  		// handled. Every other key, BACK included, gets Activity's default handling.
		  		switch ( nKeyCode )
		  		{
		  		    case KeyEvent.KEYCODE_HOME:
		  			case KeyEvent.KEYCODE_MENU:
		  				return false;
		  		}
		  		return super.onKeyDown(nKeyCode, mEvent);
		  	}
	
	}
