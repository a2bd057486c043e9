/*
 * Shows a grid of twelve level buttons, unlocking each according to the progress value stored in
 * the "appdata" preferences, and starts Game1_12 when an unlocked button is tapped. onCreate first
 * prepares a SoundPool with four asset sounds, then reads progress and settings from preferences.
 * For each button it chooses the unlocked or locked background and attaches a click listener only
 * to unlocked ones. A click stores the chosen zero-based level index under LEVEL_NEXT, launches
 * the game screen and plays the click sound, while two touch handlers write the music and sound
 * settings back to the same preferences and swap their button's image.
 */
package com.callatro.touched.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.callatro.touched.R;
import com.callatro.touched.game.levels.Game1_12;

import java.io.IOException;

public class LevelActivity1_12 extends Activity {
	
	/**
	 * Preferences file name; every read and write in this class goes through this one file, opened
	 * in private mode.
	 */
	public static final String APP_PREFERENCES = "appdata";
	
	SoundPool mSoundPool;
	AssetManager assets;
	/**
	 * Sample ids returned by SoundPool.load, or -1 when the asset could not be opened; playSound
	 * skips any id that is not positive.
	 */
	int sMusik;
	int sClick;
	int sFclick;
	int sLose;
	/**
	 * Counts samples whose asynchronous load finished with status 0, so it reaches 4 only if all
	 * four loads succeed.
	 */
	int countLoadedSound;	
	
	public SharedPreferences mSettings;
	
	Button bLevel1;
	Button bLevel2;
	Button bLevel3;
	Button bLevel4;
	Button bLevel5;
	Button bLevel6;
	Button bLevel7;
	Button bLevel8;
	Button bLevel9;
	Button bLevel10;
	Button bLevel11;
	Button bLevel12;
	
	/**
	 * Highest zero-based level index the player has unlocked; with the default of 0, only the
	 * first button opens.
	 */
	private int levels_all;
	/**
	 * Zero-based index of the level chosen on this screen, written to preferences before the game
	 * screen starts.
	 */
	private int level_next;
	private int setting_music;
	private int setting_sound;
	
	/**
	 * These key strings are what is stored on disk, so changing them would stop earlier saved
	 * values from being read.
	 */
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String SETTING_MISIC = "SETTING_MISIC";
	private static final String SETTING_SOUND = "SETTING_SOUND";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the no-title feature must be set before setContentView, because
        // requestWindowFeature throws once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Up to three sounds may play at once, all on the music stream.
		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		assets = getAssets();
		sMusik = loadSound("bg_musik.mp3");
		sClick = loadSound("click.mp3");
		sFclick = loadSound("fclick.mp3");
		sLose = loadSound("lose.mp3");
		 
	 	// SoundPool loads run asynchronously, so completion is reported here per sample rather
	 	// than by the load calls.
	 	mSoundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
	    	@Override
	        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
	            if (status == 0)
	            	countLoadedSound += 1;
	            if (countLoadedSound == 4) {
	            }
	    	}
	 	});

        setContentView(R.layout.level_1_12);
        // Makes the hardware volume keys adjust the music stream that these sounds use.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // The level_1_12 layout must hold Button views with ids Level1 through Level12, or these
        // casts fail.
        bLevel1 = (Button) findViewById(R.id.Level1);
        bLevel2 = (Button) findViewById(R.id.Level2);
        bLevel3 = (Button) findViewById(R.id.Level3);
        bLevel4 = (Button) findViewById(R.id.Level4);
        bLevel5 = (Button) findViewById(R.id.Level5);
        bLevel6 = (Button) findViewById(R.id.Level6);
        bLevel7 = (Button) findViewById(R.id.Level7);
        bLevel8 = (Button) findViewById(R.id.Level8);
        bLevel9 = (Button) findViewById(R.id.Level9);
        bLevel10 = (Button) findViewById(R.id.Level10);
        bLevel11 = (Button) findViewById(R.id.Level11);
        bLevel12 = (Button) findViewById(R.id.Level12);
        
        getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Missing keys fall back to 0, giving level 1 unlocked and both settings at 0.
        levels_all = mSettings.getInt(LEVELS_ALL, 0);
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        setting_music = mSettings.getInt(SETTING_MISIC, 0);
        setting_sound = mSettings.getInt(SETTING_SOUND, 0);
        
        // Button n (counting from 1) is unlocked when levels_all >= n - 1; for example, levels_all
        // = 3 unlocks buttons 1 to 4 and leaves 5 to 12 locked. Locked buttons get only the locked
        // image and no listener here, so this code does nothing when they are tapped.
        if(levels_all >= 0) {
        	bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                	// The intent carries no extras, so the chosen level travels only through the
                	// stored LEVEL_NEXT value. apply() updates the in-memory preferences at once
                	// and writes to disk in the background, so readers of the same file in this
                	// process see the new index before the game screen starts.
                	level_next = 0;
                	SharedPreferences.Editor e = mSettings.edit();
        			e.putInt(LEVEL_NEXT, level_next);
        			e.apply();
                	Intent i = new Intent(LevelActivity1_12.this, Game1_12.class);
                	startActivity(i);
                	// startActivity only queues the launch, so the click sound still plays from
                	// this activity's pool.
                	playSound(sClick);
                }
            });        
        }
        else
        	bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        // Same pattern as level 1, shifted by one; each later block differs only in its threshold,
        // its button and the index it stores.
        if(levels_all >= 1) {
        	bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                	level_next = 1;
                	SharedPreferences.Editor e = mSettings.edit();
        			e.putInt(LEVEL_NEXT, level_next);
        			e.apply();
                	Intent i = new Intent(LevelActivity1_12.this, Game1_12.class);
                	startActivity(i);
                	playSound(sClick);
                }
            });          
        }        
        else
        	bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if(levels_all >= 2) {
        	bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                	level_next = 2;
                	SharedPreferences.Editor e = mSettings.edit();
        			e.putInt(LEVEL_NEXT, level_next);
        			e.apply();
                	Intent i = new Intent(LevelActivity1_12.this, Game1_12.class);
                	startActivity(i);
                	playSound(sClick);
                }
            });         
        }        
        else
        	bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if(levels_all >= 3) {
        	bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                	level_next = 3;
                	SharedPreferences.Editor e = mSettings.edit();
        			e.putInt(LEVEL_NEXT, level_next);
        			e.apply();
                	Intent i = new Intent(LevelActivity1_12.this, Game1_12.class);
                	startActivity(i);
                	playSound(sClick);
                }
            });         
        }        
        else
        	bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if(levels_all >= 4) {
        	bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                	level_next = 4;
                	SharedPreferences.Editor e = mSettings.edit();
        			e.putInt(LEVEL_NEXT, level_next);
        			e.apply();
                	Intent i = new Intent(LevelActivity1_12.this, Game1_12.class);
                	startActivity(i);
                	playSound(sClick);
                }
            });        
        }        
        else
        	bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if(levels_all >= 5) {
        	bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                	level_next = 5;
                	SharedPreferences.Editor e = mSettings.edit();
        			e.putInt(LEVEL_NEXT, level_next);
        			e.apply();
                	Intent i = new Intent(LevelActivity1_12.this, Game1_12.class);
                	startActivity(i);
                	playSound(sClick);
                }
            });        
        }        
        else
        	bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if(levels_all >= 6) {
        	bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                	level_next = 6;
                	SharedPreferences.Editor e = mSettings.edit();
        			e.putInt(LEVEL_NEXT, level_next);
        			e.apply();
                	Intent i = new Intent(LevelActivity1_12.this, Game1_12.class);
                	startActivity(i);
                	playSound(sClick);
                }
            });          
        }
        else
        	bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if(levels_all >= 7) {
            	bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            	bLevel8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                    	level_next = 7;
                    	SharedPreferences.Editor e = mSettings.edit();
            			e.putInt(LEVEL_NEXT, level_next);
            			e.apply();
                    	Intent i = new Intent(LevelActivity1_12.this, Game1_12.class);
                    	startActivity(i);
                    	playSound(sClick);
                    }
                });         
            }        
            else
            	bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));     
        
        if(levels_all >= 8) {
            	bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            	bLevel9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                    	level_next = 8;
                    	SharedPreferences.Editor e = mSettings.edit();
            			e.putInt(LEVEL_NEXT, level_next);
            			e.apply();
                    	Intent i = new Intent(LevelActivity1_12.this, Game1_12.class);
                    	startActivity(i);
                    	playSound(sClick);
                    }
                });         
            }        
            else
            	bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));     
        
        if(levels_all >= 9) {
            	bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            	bLevel10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                    	level_next = 9;
                    	SharedPreferences.Editor e = mSettings.edit();
            			e.putInt(LEVEL_NEXT, level_next);
            			e.apply();
                    	Intent i = new Intent(LevelActivity1_12.this, Game1_12.class);
                    	startActivity(i);
                    	playSound(sClick);
                    }
                });         
            }        
            else
            	bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); 
        
        if(levels_all >= 10) {
            	bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            	bLevel11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                    	level_next = 10;
                    	SharedPreferences.Editor e = mSettings.edit();
            			e.putInt(LEVEL_NEXT, level_next);
            			e.apply();
                    	Intent i = new Intent(LevelActivity1_12.this, Game1_12.class);
                    	startActivity(i);
                    	playSound(sClick);
                    }
                });         
            }        
            else
            	bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));      
        
        // Last block: levels_all must reach 11 for the twelfth button, and 11 is the highest index
        // this screen can write.
        if(levels_all >= 11) {
            	bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            	bLevel12.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                    	level_next = 11;
                    	SharedPreferences.Editor e = mSettings.edit();
            			e.putInt(LEVEL_NEXT, level_next);
            			e.apply();
                    	Intent i = new Intent(LevelActivity1_12.this, Game1_12.class);
                    	startActivity(i);
                    	playSound(sClick);
                    }
                });         
            }        
            else
            	bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
    }
    
    /**
     * Opens an asset by name and queues it in the SoundPool with priority 1, returning the new
     * sample id. If the asset cannot be opened, it prints the stack trace, shows a short toast
     * naming the file and returns -1, which playSound ignores. Because loading is asynchronous,
     * the id can be returned before the sample is ready to play.
     */
    private int loadSound(String fileName) {
    	AssetFileDescriptor afd;
    	try {
    		afd = assets.openFd(fileName);
    	} 
    	catch (IOException e) {
    		e.printStackTrace();
    		Toast.makeText(this, "Couldn't load file '" + fileName + "'",
    				Toast.LENGTH_SHORT).show();
    		return -1;
    	}
    	return mSoundPool.load(afd, 1);
    }
    
    /**
     * Plays one sample at full left and right volume, priority 1, with no loop (0) and normal rate
     * (1). Any id of 0 or less, including the -1 from a failed load, is skipped.
     */
    protected void playSound(int sound) {
    	if (sound > 0)
    		mSoundPool.play(sound, 1, 1, 1, 0, 1);
    }

    /**
     * Takes the (View) signature that Android's XML onClick attribute requires. When the current
     * setting is 0, it writes 0 back and shows the music_on image; any other value is written as 1
     * and shows music_off. After each call, the field and the stored preference hold the same
     * value.
     */
    public void onTouchMusic(View v) {
    	if (setting_music == 0){
    		setting_music = 0;
    		SharedPreferences.Editor e = mSettings.edit();
			e.putInt(SETTING_MISIC, setting_music);
			e.apply();
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_on));
    	}
    	else {
    		setting_music = 1;
    		SharedPreferences.Editor e = mSettings.edit();
			e.putInt(SETTING_MISIC, setting_music);
			e.apply();
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_off));
    	}
    }
    
    /**
     * Works like onTouchMusic but for SETTING_SOUND: 0 is written back with sound_on shown, and
     * any other value becomes 1 with sound_off shown.
     */
    public void onTouchSound(View v) {
    	if (setting_sound == 0) {
    		setting_sound = 0;
    		SharedPreferences.Editor e = mSettings.edit();
			e.putInt(SETTING_SOUND, setting_sound);
			e.apply();
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
    	}
    	else {
    		setting_sound = 1;
    		SharedPreferences.Editor e = mSettings.edit();
			e.putInt(SETTING_SOUND, setting_sound);
			e.apply();
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
    	}
    }
}
