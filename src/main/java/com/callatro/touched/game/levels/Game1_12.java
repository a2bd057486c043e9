/*
 * Full-screen activity that shows one of levels 1 to 12, chosen by the LEVEL_NEXT counter stored
 * in the "appdata" preferences file. onCreate opens that file into a static field and builds all
 * twelve level views, each given the activity, the preferences and the root layout. It then
 * inserts only the view at index LEVEL_NEXT. The static save methods increment the stored counters
 * through that same field, so they work only after onCreate has assigned it.
 */
package com.callatro.touched.game.levels;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.callatro.touched.R;

import java.util.ArrayList;
import java.util.List;

public class Game1_12 extends Activity {
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";	
	/**
	 * Static so the static save methods can reach it; null until onCreate runs, and shared by
	 * every instance of this class.
	 */
	private static SharedPreferences mSettings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Must come before setContentView, since Android throws if a window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_layout);
		getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		
		// Defaults to 0 when the key is absent, which selects Level1 below.
		int level_next_tmp=mSettings.getInt(LEVEL_NEXT, 0);
		mSettings.getInt(LEVELS_ALL, 0);
		
		RelativeLayout relativeLayout=(RelativeLayout) findViewById(R.id.game_relativelayuot);
		//Array of levels	
				List<View> level_id=new ArrayList<View>(); 
				level_id.add(new Level1 (this,mSettings,relativeLayout));
				level_id.add(new Level2 (this,mSettings,relativeLayout));
				level_id.add(new Level3 (this,mSettings,relativeLayout));
				level_id.add(new Level4 (this,mSettings,relativeLayout));
				level_id.add(new Level5 (this,mSettings,relativeLayout));
				level_id.add(new Level6 (this,mSettings,relativeLayout));
				level_id.add(new Level7 (this,mSettings,relativeLayout));
				level_id.add(new Level8 (this,mSettings,relativeLayout));
				level_id.add(new Level9 (this,mSettings,relativeLayout));
				level_id.add(new Level10 (this,mSettings,relativeLayout));
				level_id.add(new Level11 (this,mSettings,relativeLayout));
				level_id.add(new Level12 (this,mSettings,relativeLayout));
			
				// The stored value is the list index itself, so it must be 0 to 11; for example 3
				// picks Level4. Index 0 in addView puts the level first in drawing order, behind
				// any children declared in game_layout.
				relativeLayout.addView(level_id.get(level_next_tmp), 0);
		
}
	
	//load total number of passed levels
			public int load_LEVELS_ALL(){
				return mSettings.getInt(LEVELS_ALL, 0);
			}
			
			//save next level +1 and total number of passed levels +1
			public static void save_all_next(){
					// Read-modify-write of both counters in one editor: with LEVEL_NEXT 3 and
					// LEVELS_ALL 3, both become 4. apply() updates the in-memory values at once
					// and writes to disk in the background.
					int level_next_tmp=mSettings.getInt(LEVEL_NEXT, 0);//number of next level
					int level_all_tmp=mSettings.getInt(LEVELS_ALL, 0);//number of passed levels
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, (level_next_tmp+1));//save next +1
					editor.putInt(LEVELS_ALL, (level_all_tmp+1));//save all next +1
					editor.apply();
			}	
			//save next level +1
			public static void save_next(){
					// Moves only LEVEL_NEXT forward (5 becomes 6); LEVELS_ALL keeps its value.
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
				// HOME and MENU are reported as not handled without calling super, so the default
				// Activity handling is skipped for them; every other key goes to the default
				// handling.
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
