/*
 * Shows a grid of twelve level buttons for levels 60 to 71, locks or unlocks each one from the
 * saved progress count, and starts Game61_72 for the chosen level. onCreate sets up a full-screen
 * window, loads four sound effects from assets into a SoundPool and requests an interstitial ad.
 * It then reads progress and settings from the "appdata" preferences and wires the buttons. Each
 * unlocked button saves its level number under LEVEL_NEXT, starts the game activity and plays a
 * click. Two touch handlers save the music and sound setting ints to the same preferences, and
 * loadSound and playSound wrap SoundPool with -1 as a failed-load value that playSound ignores.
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
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.callatro.touched.R;
import com.callatro.touched.game.levels.Game61_72;

import java.io.IOException;

public class LevelActivity61_72 extends Activity {
	
	/**
	 * Opened in onCreate, and every click and touch handler writes through it, so none of them can
	 * run before onCreate assigns it.
	 */
	public SharedPreferences mSettings;
	public static final String APP_PREFERENCES = "appdata";
	/**
	 * Key of the saved progress count that decides which buttons unlock; this class only reads it.
	 */
	private static final String LEVELS_ALL = "LEVELS_ALL";
	/**
	 * Key under which a button stores its level number just before the game activity starts.
	 */
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String SETTING_MISIC = "SETTING_MISIC";
	private static final String SETTING_SOUND = "SETTING_SOUND";
	
    private InterstitialAd interstitial;
	
	/**
	 * Read once in onCreate, so the lock state of the buttons reflects the value at creation time.
	 */
	private int levels_all;
    private int level_next;
    private int setting_music;
    private int setting_sound;
	
    /**
     * Holds the samples loaded in onCreate; play calls take the sample IDs returned by loadSound.
     */
    SoundPool mSoundPool;
    AssetManager assets;
    /**
     * Sample IDs from loadSound, or -1 when the asset could not be opened.
     */
    int sMusik;
    int sClick;
    int sFclick;
    int sLose;
	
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
     * Raised by the load-complete callback once for each sample that finished with status 0.
     */
    int countLoadedSound;
	
	/**
	 * Shows the ad only once it has finished loading, so an early call does nothing.
	 */
	public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before setContentView below, because the platform rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        
        // Allows at most three samples to play at once on the music stream; the last argument is
        // the quality value 0.
        mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		assets = getAssets();
		
		sMusik = loadSound("bg_musik.mp3");
		sClick = loadSound("click.mp3");
		sFclick = loadSound("fclick.mp3");
		sLose = loadSound("lose.mp3");
		
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// A status of 0 means the sample loaded, and failed loads are not counted.
				if (status == 0) {
					countLoadedSound++;
				}
				if (countLoadedSound == 4) {
				}
			}
		});
		
        setContentView(R.layout.level_1_12);
        
        //Рекклама
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        if (!interstitial.isLoaded()) {
            Log.d("#", "Load ad error!");
        } else {
            Log.d("#", "Load ad ok!");
        }
        // When the ad finishes loading after this point, the listener shows it through
        // displayInterstitial.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
        interstitial.show();
        
        // Makes the hardware volume keys change the music stream, the same stream the SoundPool
        // plays on.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Buttons Level1 to Level12 in this layout map to levels 60 to 71 in the checks below.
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
        
        //Поиск сохраненных настоек 
        getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
	    mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		
	    // A missing key reads as 0, so on first run every button is locked and both settings start
	    // at 0.
	    levels_all = mSettings.getInt(LEVELS_ALL, 0);
	    level_next = mSettings.getInt(LEVEL_NEXT, 0); 
	    setting_music = mSettings.getInt(SETTING_MISIC, 0); 
	    setting_sound = mSettings.getInt(SETTING_SOUND, 0); 
    	
	    
	    // Button N unlocks when levels_all is at least 59 + N and then stores 59 + N. For example,
	    // levels_all = 63 unlocks buttons 1 to 4 (levels 60 to 63) and locks buttons 5 to 12.
	    if(levels_all >= 60) {
	    	bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			
			bLevel1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					level_next = 60;

					//сохранение настоек в внешний файл
					SharedPreferences.Editor editor = mSettings.edit();				 
					// apply() updates the in-memory preferences at once and writes to disk in the
					// background, so the new value is already readable when the game activity
					// starts.
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();	
	    		
					// Every button opens the same Game61_72 activity; only the saved LEVEL_NEXT
					// value differs between them.
					Intent i = new Intent(LevelActivity61_72.this , Game61_72.class);
					startActivity(i);
	 
					// The click plays after the activity has been started; a failed load (-1) is
					// skipped by playSound.
					playSound(sClick);
				}
			});
	    } else {
			// Locked buttons get no click listener, so tapping one does nothing.
			bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	    }
	    if(levels_all >= 61) {
	    	bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			
			bLevel2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					level_next = 61;

					//сохранение настоек в внешний файл
					SharedPreferences.Editor editor = mSettings.edit();				 
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();	
	    		
					Intent i = new Intent(LevelActivity61_72.this , Game61_72.class);
					startActivity(i);
	 
					playSound(sClick);
				}
			});
	    } else {
			bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	    }
	    // Same pattern as above: button 3 needs at least 62 and stores 62.
	    if(levels_all >= 62) {
	    	bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			
			bLevel3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					level_next = 62;

					//сохранение настоек в внешний файл
					SharedPreferences.Editor editor = mSettings.edit();				 
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();	
	    		
					Intent i = new Intent(LevelActivity61_72.this , Game61_72.class);
					startActivity(i);
	 
					playSound(sClick);
				}
			});
	    } else {
			bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	    }
	    if(levels_all >= 63) {
	    	bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			
			bLevel4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					level_next = 63;

					//сохранение настоек в внешний файл
					SharedPreferences.Editor editor = mSettings.edit();				 
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();	
	    		
					Intent i = new Intent(LevelActivity61_72.this , Game61_72.class);
					startActivity(i);
	 
					playSound(sClick);
				}
			});
	    } else {
			bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	    }
	    if(levels_all >= 64) {
	    	bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			
			bLevel5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					level_next = 64;

					//сохранение настоек в внешний файл
					SharedPreferences.Editor editor = mSettings.edit();				 
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();	
	    		
					Intent i = new Intent(LevelActivity61_72.this , Game61_72.class);
					startActivity(i);
	 
					playSound(sClick);
				}
			});
	    } else {
			bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	    }
	    // Button 6 needs at least 65 and stores 65.
	    if(levels_all >= 65) {
	    	bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			
			bLevel6.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					level_next = 65;

					//сохранение настоек в внешний файл
					SharedPreferences.Editor editor = mSettings.edit();				 
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();	
	    		
					Intent i = new Intent(LevelActivity61_72.this , Game61_72.class);
					startActivity(i);
	 
					playSound(sClick);
				}
			});
	    } else {
			bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	    }
	    if(levels_all >= 66) {
	    	bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			
			bLevel7.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					level_next = 66;

					//сохранение настоек в внешний файл
					SharedPreferences.Editor editor = mSettings.edit();				 
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();	
	    		
					Intent i = new Intent(LevelActivity61_72.this , Game61_72.class);
					startActivity(i);
	 
					playSound(sClick);
				}
			});
	    } else {
			bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	    }
	    if(levels_all >= 67) {
	    	bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			
			bLevel8.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					level_next = 67;

					//сохранение настоек в внешний файл
					SharedPreferences.Editor editor = mSettings.edit();				 
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();	
	    		
					Intent i = new Intent(LevelActivity61_72.this , Game61_72.class);
					startActivity(i);
	 
					playSound(sClick);
				}
			});
	    } else {
			bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	    }
	    // Button 9 needs at least 68 and stores 68.
	    if(levels_all >= 68) {
	    	bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			
			bLevel9.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					level_next = 68;

					//сохранение настоек в внешний файл
					SharedPreferences.Editor editor = mSettings.edit();				 
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();	
	    		
					Intent i = new Intent(LevelActivity61_72.this , Game61_72.class);
					startActivity(i);
	 
					playSound(sClick);
				}
			});
	    } else {
			bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	    }
	    if(levels_all >= 69) {
	    	bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			
			bLevel10.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					level_next = 69;

					//сохранение настоек в внешний файл
					SharedPreferences.Editor editor = mSettings.edit();				 
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();	
	    		
					Intent i = new Intent(LevelActivity61_72.this , Game61_72.class);
					startActivity(i);
	 
					playSound(sClick);
				}
			});
	    } else {
			bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	    }
	    if(levels_all >= 70) {
	    	bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			
			bLevel11.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					level_next = 70;

					//сохранение настоек в внешний файл
					SharedPreferences.Editor editor = mSettings.edit();				 
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();	
	    		
					Intent i = new Intent(LevelActivity61_72.this , Game61_72.class);
					startActivity(i);
	 
					playSound(sClick);
				}
			});
	    } else {
			bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	    }
	    // Last button: it needs levels_all of at least 71 and stores 71, the top of this block.
	    if(levels_all >= 71) {
	    	bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			
			bLevel12.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					level_next = 71;

					//сохранение настоек в внешний файл
					SharedPreferences.Editor editor = mSettings.edit();				 
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();	
	    		
					Intent i = new Intent(LevelActivity61_72.this , Game61_72.class);
					startActivity(i);
	 
					playSound(sClick);
				}
			});
	    } else {
			bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	    }
    	
	}
    
    /**
     * Returns the SoundPool sample ID for an asset file. If the asset cannot be opened, it prints
     * the stack trace, shows a short toast and returns -1.
     */
    private int loadSound(String filename) {
		AssetFileDescriptor afd;
		try {
			// openFd throws IOException when the asset is missing or cannot be opened as a file
			// descriptor.
			afd = assets.openFd(filename);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Couldn't load file '" + filename + "'", Toast.LENGTH_SHORT).show();
			return -1;
		}
		// Priority 1. Loading is asynchronous, and its result is reported to the load-complete
		// listener set in onCreate.
		return mSoundPool.load(afd, 1);
	}
    
    protected void playSound(int sound) {
		// Skips zero and negative IDs, which covers the -1 that loadSound returns on failure.
		if (sound > 0) {
			// Plays at full left and right volume with priority 1, no loop (0) and normal rate
			// (1).
			mSoundPool.play(sound, 1, 1, 1, 0, 1);
		}
	}
    
    /**
     * A stored value of 0 is written back as 0 and shown with the music_on image. Any other value
     * is written as 1 and shown with the music_off image on the tapped view.
     */
    public void onTouchMusic(View v) {
    	if(setting_music == 0) {
    		setting_music = 0;
    		
    		//сохранение настоек в внешний файл
			SharedPreferences.Editor editor = mSettings.edit();				 
			// Saved under the SETTING_MISIC key, the same key onCreate reads at startup.
			editor.putInt(SETTING_MISIC, setting_music);
			editor.apply();	

    		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_on));
    	} else {
    		setting_music = 1;
    		
    		//сохранение настоек в внешний файл
			SharedPreferences.Editor editor = mSettings.edit();				 
			editor.putInt(SETTING_MISIC, setting_music);
			editor.apply();	

    		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_off));
    	}
    	
    }
    
    /**
     * Works like onTouchMusic for the sound setting: 0 keeps 0 with the sound_on image, and
     * anything else becomes 1 with the sound_off image.
     */
    public void onTouchSound(View v) {
    	if(setting_sound == 0) {
    		setting_sound = 0;
    		
    		//сохранение настоек в внешний файл
			SharedPreferences.Editor editor = mSettings.edit();				 
			// Saved under the SETTING_SOUND key, the same key onCreate reads at startup.
			editor.putInt(SETTING_SOUND, setting_sound);
			editor.apply();	

    		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
    	} else {
    		setting_sound = 1;
    		
    		//сохранение настоек в внешний файл
			SharedPreferences.Editor editor = mSettings.edit();				 
			editor.putInt(SETTING_SOUND, setting_sound);
			editor.apply();	

    		v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
    	}
    }
    
}
