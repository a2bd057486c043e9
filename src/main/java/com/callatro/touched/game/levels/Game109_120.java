/*
 * Hosts one level from 109 to 120. onCreate makes the window full-screen, starts an interstitial
 * ad, builds all twelve level views and attaches the one picked by the saved LEVEL_NEXT value.
 * Progress lives in the private "appdata" preferences, held in a static field that onCreate fills.
 * The static save_next and save_all_next bump the counters there, so they need onCreate to have
 * run first. Menu and Home presses are swallowed.
 */
package com.callatro.touched.game.levels;

import android.app.Activity;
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

public class Game109_120 extends Activity{
	
	public final static     String APP_PREFERENCES = "appdata";
	private static final	String	LEVEL_NEXT = "LEVEL_NEXT";
	private static final	String	LEVELS_ALL = "LEVELS_ALL";
	/**
	 * Static so the static save methods can reach it; it stays null until onCreate assigns it.
	 */
	private static     SharedPreferences mSettings;
	private InterstitialAd interstitial;
	TextView mScope;
	/**
	 * Shows the ad only once it has finished loading; otherwise it does nothing.
	 */
	public void displayInterstitial() {
	  if (interstitial.isLoaded()) {
	    interstitial.show();
	  }
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,     		 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.game_layout);
        
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

  	  	if(!interstitial.isLoaded())
  	  		Log.d("#","Load ad error!");
  	  	else Log.d("#","Load ad ok!");
  	  
        // When the load completes, the listener shows the ad through displayInterstitial.
        interstitial.setAdListener(new AdListener() {
		      public void onAdLoaded() {
		      
		        displayInterstitial();
		      }
		    });
        interstitial.show();
        
        SharedPreferences settings = getSharedPreferences(APP_PREFERENCES, 0);
        mSettings = getSharedPreferences(APP_PREFERENCES, 0);
        
        int level_next_tmp = mSettings.getInt(LEVEL_NEXT,0);
        int level_all_tmp = mSettings.getInt(LEVELS_ALL,0);
              
        RelativeLayout game_layuot = (RelativeLayout)findViewById(R.id.game_relativelayuot);
        
        List<View> level_id = new ArrayList<View>();
               
        level_id.add(new Level109(this,mSettings,game_layuot));
        level_id.add(new Level110(this,mSettings,game_layuot));
        level_id.add(new Level111(this,mSettings,game_layuot));
        level_id.add(new Level112(this,mSettings,game_layuot));
        level_id.add(new Level113(this,mSettings,game_layuot));
        level_id.add(new Level114(this,mSettings,game_layuot));
        level_id.add(new Level115(this,mSettings,game_layuot));
        level_id.add(new Level116(this,mSettings,game_layuot));
        level_id.add(new Level117(this,mSettings,game_layuot));
        level_id.add(new Level118(this,mSettings,game_layuot));
        level_id.add(new Level119(this,mSettings,game_layuot));
        level_id.add(new Level120(this,mSettings,game_layuot));
        
        // Turns the stored value into a list index: LEVEL_NEXT 108 gives index 0 (Level109) and
        // 119 gives 11 (Level120). Any value outside 108..119 makes get throw
        // IndexOutOfBoundsException.
        level_next_tmp -= 108;
        
        // Index 0 makes the level the layout's first child, so it is drawn beneath any views the
        // layout already holds.
        game_layuot.addView(level_id.get(level_next_tmp), 0);
        
    }
    public int load_LEVELS_ALL(){
    	return mSettings.getInt(LEVELS_ALL,0);
    }
    /**
     * Advances both counters by one through a single editor; for example, LEVEL_NEXT 110 and
     * LEVELS_ALL 110 become 111 and 111. apply updates the in-memory values at once and writes
     * them to disk in the background.
     */
    public static void save_all_next(){
    	int level_next_tmp = mSettings.getInt(LEVEL_NEXT,0);
    	int level_all_tmp = mSettings.getInt(LEVELS_ALL,0);
    	SharedPreferences.Editor mSettingsEdit = mSettings.edit();
    	mSettingsEdit.putInt(LEVEL_NEXT,level_next_tmp+1);
    	mSettingsEdit.putInt(LEVELS_ALL,level_all_tmp+1);
    	mSettingsEdit.apply();
    	return;    
    }
    /**
     * Advances only LEVEL_NEXT and leaves LEVELS_ALL unchanged.
     */
    public static void save_next(){
    	int level_next_tmp = mSettings.getInt(LEVEL_NEXT,0);
    	SharedPreferences.Editor mSettingsEdit = mSettings.edit();
    	mSettingsEdit.putInt(LEVEL_NEXT,level_next_tmp+1);
    	mSettingsEdit.apply();
    	return;    
    }
    /**
     * Returning false for Menu and Home skips the superclass handling of those keys; every other
     * key goes to Activity's default handling.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_MENU:
			 
				return false;
						 
				case KeyEvent.KEYCODE_HOME:
					return false; 
		
		}
	return super.onKeyDown(keyCode, event);
	}
}
