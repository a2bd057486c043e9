/*
 * Full-screen activity that shows one of levels 37 to 48 and requests an interstitial ad when it
 * opens. onCreate starts the ad load, then opens the "appdata" preferences into a static field and
 * constructs all twelve level views. Only the view at position LEVEL_NEXT minus 36 is attached to
 * the root layout. The static save methods increment the stored counters through that field and
 * therefore need onCreate to have run first.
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

public class Game37_48 extends Activity {
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";	
	/**
	 * Static so the static save methods can reach it; it stays null until onCreate assigns it.
	 */
	private static SharedPreferences mSettings;
	private InterstitialAd interstitial;
	TextView mScope;

	/**
	 * Shows the ad only if it reports loaded; onAdLoaded in the listener calls this once loading
	 * completes.
	 */
	public void displayInterstitial() {
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	    }
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Has to come before setContentView, because Android throws if a window feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_layout);
		
		interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // loadAd is asynchronous, so this only logs the state right after the request; a later
        // load is handled by the listener below.
        if(interstitial.isLoaded()){
        	Log.d("#","Load ad ok!");
        }else{
        	Log.d("#","Load ad error!");
        }
        interstitial.setAdListener(new AdListener() {
          @Override
          public void onAdLoaded() {
        	  
            displayInterstitial();
            
          }
          
        });
		interstitial.show();
		
		getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		// The same preferences file the other level activities open, so progress is shared across
		// them.
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		
		mSettings.getInt(LEVEL_NEXT, 0);
		mSettings.getInt(LEVELS_ALL, 0);
		
		RelativeLayout relativeLayout=(RelativeLayout) findViewById(R.id.game_relativelayuot);
		//Array of levels	
				List<View> level_id=new ArrayList<View>(); 
				level_id.add(new Level37 (this,mSettings,relativeLayout));
				level_id.add(new Level38 (this,mSettings,relativeLayout));
				level_id.add(new Level39 (this,mSettings,relativeLayout));
				level_id.add(new Level40 (this,mSettings,relativeLayout));
				level_id.add(new Level41 (this,mSettings,relativeLayout));
				level_id.add(new Level42 (this,mSettings,relativeLayout));
				level_id.add(new Level43 (this,mSettings,relativeLayout));
				level_id.add(new Level44 (this,mSettings,relativeLayout));
				level_id.add(new Level45 (this,mSettings,relativeLayout));
				level_id.add(new Level46 (this,mSettings,relativeLayout));
				level_id.add(new Level47 (this,mSettings,relativeLayout));
				level_id.add(new Level48 (this,mSettings,relativeLayout));
				
				//level 37 is at index 0
				relativeLayout.addView(level_id.get(mSettings.getInt(LEVEL_NEXT, 0)-36), 0);
		
}
	
	//load total number of passed levels
			public int load_LEVELS_ALL(){
				// Returns 0 if the key has never been written.
				return mSettings.getInt(LEVELS_ALL, 0);
			}
			
			//save next level +1 and total number of passed levels +1
			public static void save_all_next(){
					// One editor increments both counters: LEVEL_NEXT 40 and LEVELS_ALL 40 become
					// 41 and 41. apply() changes the in-memory values immediately and writes to
					// disk in the background.
					int level_next_tmp=mSettings.getInt(LEVEL_NEXT, 0);//number of next level
					int level_all_tmp=mSettings.getInt(LEVELS_ALL, 0);//number of passed levels
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, (level_next_tmp+1));//save next +1
					editor.putInt(LEVELS_ALL, (level_all_tmp+1));//save all next +1
					editor.apply();
			}	
			//save next level +1
			public static void save_next(){
					// Advances only LEVEL_NEXT (44 becomes 45) and leaves LEVELS_ALL as it is.
					int level_next_tmp=mSettings.getInt(LEVEL_NEXT, 0);//number of next level
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, (level_next_tmp+1));//save next +1
					editor.apply();
			}
			
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event)
			{
				boolean returnValue;
				switch(keyCode)
				{
				// HOME and MENU return false without calling super, so the default handling is
				// skipped for them; all other keys use Activity's default handling.
				case KeyEvent.KEYCODE_HOME:
					returnValue = false;
					break;
				case KeyEvent.KEYCODE_MENU:
					returnValue = false;
					break;
				default:
					returnValue = super.onKeyDown(keyCode, event);
					break;
				}

				return returnValue;
			}
}
