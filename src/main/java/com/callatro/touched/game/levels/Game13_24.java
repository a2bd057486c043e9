/*
 * Hosts one level from 13 to 24, without ads. onCreate makes the window full-screen, builds the
 * twelve level views and attaches the one selected by the saved LEVEL_NEXT. Counters live in the
 * private "appdata" preferences through a static field that onCreate sets. The static save_next
 * and save_all_next read and increment that field, so they depend on onCreate having run. Menu and
 * Home keys skip the default handling.
 */
package com.callatro.touched.game.levels;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callatro.touched.R;

import java.util.ArrayList;
import java.util.List;

public class Game13_24 extends Activity{
	
	public final static     String APP_PREFERENCES = "appdata";
	private static final	String	LEVEL_NEXT = "LEVEL_NEXT";
	private static final	String	LEVELS_ALL = "LEVELS_ALL";
	/**
	 * Static so the static save methods can use it; it is null until onCreate assigns it.
	 */
	private static     SharedPreferences mSettings;
	
	TextView mScope;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,     		 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // A window feature must be requested before setContentView, so this call has to stay ahead
        // of the layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.game_layout);
        
        SharedPreferences settings = getSharedPreferences(APP_PREFERENCES, 0);
        mSettings = getSharedPreferences(APP_PREFERENCES, 0);
        
        int level_next_tmp = mSettings.getInt(LEVEL_NEXT,0);
        int level_all_tmp = mSettings.getInt(LEVELS_ALL,0);
              
        RelativeLayout game_layuot = (RelativeLayout)findViewById(R.id.game_relativelayuot);
        
        List<View> level_id = new ArrayList<View>();
               
        level_id.add(new Level13(this,mSettings,game_layuot));
        level_id.add(new Level14(this,mSettings,game_layuot));
        level_id.add(new Level15(this,mSettings,game_layuot));
        level_id.add(new Level16(this,mSettings,game_layuot));
        level_id.add(new Level17(this,mSettings,game_layuot));
        level_id.add(new Level18(this,mSettings,game_layuot));
        level_id.add(new Level19(this,mSettings,game_layuot));
        level_id.add(new Level20(this,mSettings,game_layuot));
        level_id.add(new Level21(this,mSettings,game_layuot));
        level_id.add(new Level22(this,mSettings,game_layuot));
        level_id.add(new Level23(this,mSettings,game_layuot));
        level_id.add(new Level24(this,mSettings,game_layuot));
        
        // Maps the saved level to a list slot: LEVEL_NEXT 12 gives index 0 (Level13) and 23 gives
        // 11 (Level24). Anything outside 12..23 throws IndexOutOfBoundsException.
        level_next_tmp -= 12;
        
        // Adding at position 0 draws the level beneath the layout's existing children.
        game_layuot.addView(level_id.get(level_next_tmp), 0);
        
    }
    public int load_LEVELS_ALL(){
    	return mSettings.getInt(LEVELS_ALL,0);
    }
    /**
     * Bumps both counters by one in a single edit; for example, 15 and 15 become 16 and 16. apply
     * updates memory at once and writes to disk asynchronously.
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
     * Bumps LEVEL_NEXT only and leaves LEVELS_ALL unchanged.
     */
    public static void save_next(){
    	int level_next_tmp = mSettings.getInt(LEVEL_NEXT,0);
    	SharedPreferences.Editor mSettingsEdit = mSettings.edit();
    	mSettingsEdit.putInt(LEVEL_NEXT,level_next_tmp+1);
    	mSettingsEdit.apply();
    	return;    
    }
    
    /**
     * Menu and Home return false before reaching the superclass; all other keys use Activity's
     * default handling.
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
