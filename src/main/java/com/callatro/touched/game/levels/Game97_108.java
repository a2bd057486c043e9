/*
 * Hosts levels 97 to 108 in a fullscreen, always-on window with no title, and also asks for an
 * interstitial ad. onCreate stores the "appdata" preferences in the static mSettings field, and
 * the static save methods read and write through it. Those methods therefore work only after an
 * instance has run onCreate. All twelve level views are built, but only the one that LEVEL_NEXT
 * selects is placed into the game layout.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.callatro.touched.R;

import java.util.ArrayList;
import java.util.List;

public class Game97_108 extends Activity{
	
	 /**
	  * Keys in the "appdata" preferences. LEVEL_NEXT picks the view that is shown, and LEVELS_ALL
	  * is a counter that only save_all_next raises.
	  */
	 private static final String LEVEL_NEXT = "LEVEL_NEXT";
	 private static final String LEVELS_ALL = "LEVELS_ALL";
	 public static final String APP_PREFERENCES = "appdata";
	 /**
	  * Static so that save_all_next and save_next can be called without an instance. It is null
	  * until onCreate assigns it, so calling them earlier throws NullPointerException.
	  */
	 private static SharedPreferences mSettings;
	   /** The interstitial ad. */
	   private InterstitialAd interstitial;

	      /**
	       * Does nothing while the ad is still loading; onAdLoaded in the listener calls it once
	       * the ad is ready.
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
			// Loading happens asynchronously, so the isLoaded test just after this reflects only
			// that instant.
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
	       
	       // Each level view gets the same preferences and layout, and only one is added below.
	       List<View> level_id = new ArrayList<View>();
	       
	        level_id.add(new Level97 (this,mSettings,mainLayout));
		   	level_id.add(new Level98 (this,mSettings,mainLayout));
		   	level_id.add(new Level99 (this,mSettings,mainLayout));
		   	level_id.add(new Level100 (this,mSettings,mainLayout));
		   	level_id.add(new Level101 (this,mSettings,mainLayout));
		   	level_id.add(new Level102 (this,mSettings,mainLayout));
		   	level_id.add(new Level103 (this,mSettings,mainLayout));
		   	level_id.add(new Level104 (this,mSettings,mainLayout));
		   	level_id.add(new Level105 (this,mSettings,mainLayout));
		   	level_id.add(new Level106 (this,mSettings,mainLayout));
		   	level_id.add(new Level107 (this,mSettings,mainLayout));
		   	level_id.add(new Level108 (this,mSettings,mainLayout));
		   	
       // The offset is 96 here: LEVEL_NEXT 97 gives index 0 (Level97) and 108 gives 11 (Level108).
       // Values outside 97 to 108 make get throw IndexOutOfBoundsException.
       int level_create =mSettings.getInt(LEVEL_NEXT,0)-96;
       
       // Child index 0 places the level behind any views already inside game_layout.
       mainLayout.addView(level_id.get(level_create),0);

	      }   
	      
	      
	      public int load_LEVELS_ALL (){
	    		return mSettings.getInt(LEVELS_ALL,0);
	    		
	    	}
	    	/**
	    	 * Raises both counters by one; for example, 100 and 99 become 101 and 100. apply
	    	 * changes the in-memory values at once and saves them to disk later.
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
	    	 * Changes only LEVEL_NEXT, adding one.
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

	    		// For HOME and MENU it returns false and skips super, marking the key as not
	    		// handled. All other keys fall through to Activity's default handling.
	    		switch ( nKeyCode )
	    		{
	    		    case KeyEvent.KEYCODE_HOME:
	    			case KeyEvent.KEYCODE_MENU:
	    				return false;
	    		}
	    		return super.onKeyDown(nKeyCode, mEvent);
	    	}
	
	}
