/*
 * Builds a twelve-button level picker that reads a saved progress number from the "appdata"
 * preferences and unlocks each button whose threshold that number reaches. An unlocked button
 * writes its level number under LEVEL_NEXT and then starts Game25_36. A locked button gets the
 * locked drawable and no click listener. onCreate also loads four audio clips into a SoundPool,
 * requests an interstitial ad, and reads the music and sound flags that the two touch handlers
 * later write back. The click handlers and touch handlers rely on mSettings and mSoundPool, which
 * onCreate sets up before any of them can run.
 */
package com.callatro.touched.menu;

import android.annotation.SuppressLint;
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
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.callatro.touched.R;
import com.callatro.touched.game.levels.Game25_36;

import java.io.IOException;

/**
 * NewApi lint is suppressed for the whole class, so API-level warnings on the calls below are not
 * reported.
 */
@SuppressLint("NewApi")
public class LevelActivity25_36 extends Activity {
	
	/**
	 * Sound IDs returned by SoundPool.load in onCreate, or -1 when loadSound could not open the
	 * asset.
	 */
	int sMusik, sClick, sFclick, sLose;
	SoundPool mSoundPool;
	/**
	 * Incremented by the load-complete listener once for each clip that finished with status 0, so
	 * it counts successful loads only.
	 */
	int countLoadedSound;
	AssetManager assets;
	private InterstitialAd interstitial;
	/**
	 * Preferences file name; every getSharedPreferences call in this class uses it, so all keys
	 * below live in one file.
	 */
	public static final String APP_PREFERENCES = "appdata";		
	public SharedPreferences mSettings;
	/**
	 * Shows the ad only when the request has finished loading; onAdLoaded calls this, so the ad
	 * appears as soon as it is ready.
	 */
	public void displayInterstitial() {
		  if (interstitial.isLoaded()) {
		    interstitial.show();		      
		  }
		}
	
    /**
     * Deprecation is suppressed because setBackgroundDrawable and getDrawable(int) are used
     * throughout for the button states.
     */
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);
        
        // Full-screen and keep-screen-on flags are set on the window before any content is
        // attached.
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
    	getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	// At most three clips can play at once on the music stream; a fourth play call stops one
    	// of the running streams.
    	mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        assets = this.getAssets();           
                      
        // Each call returns immediately with an ID while the clip decodes in the background;
        // playing an ID before it finishes loading produces no sound.
        sMusik = loadSound("bg_musik.mp3");
        sClick = loadSound("click.mp3");
        sFclick = loadSound("fclick.mp3");
        sLose = loadSound("lose.mp3");
        
        // SoundPool reports status 0 for a successful load; any other status leaves the counter
        // unchanged.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) countLoadedSound++;
                if (countLoadedSound == 4) {                	                   
                }
            }
        });
    	    	
        setContentView(R.layout.level_1_12);
        // Create the interstitial.
        interstitial = new InterstitialAd(LevelActivity25_36.this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");  
        
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
      
       // Begin loading your interstitial.
       interstitial.loadAd(adRequest);
      
       if(! interstitial.isLoaded()) {
    	   Log.d("#", "Load ad error!");
       }
       else {	     
    	   Log.d("#", "Load ad ok!");
       }
      
       // The listener waits for the ad request to finish and then calls displayInterstitial, so
       // the ad appears once it has loaded.
       interstitial.setAdListener(new AdListener() {
     	  
     	  @Override
     	  public void onAdLoaded() {    		   	    		  	    		  
     	    displayInterstitial();
     	  }
     	});           
       interstitial.show();
    	  
        // Hardware volume keys then adjust the music stream, the same stream the SoundPool plays
        // on, while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // The twelve button IDs come from the level_1_12 layout and map in order to bLevel1
        // through bLevel12.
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
        
        getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
              
        // Missing keys default to 0, so on a first run every button below is shown locked and both
        // settings read as 0.
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        levels_all = mSettings.getInt(LEVELS_ALL, 0); 
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        setting_music = mSettings.getInt(SETTING_MISIC, 0);
        setting_sound = mSettings.getInt(SETTING_SOUND, 0);
        
        // Button k unlocks when levels_all is at least 23 + k and stores that same number as
        // level_next. For example, levels_all = 26 unlocks bLevel1 to bLevel3 (thresholds 24, 25,
        // 26) and locks bLevel4 onward.
        if (levels_all >= 24)
        {
        	bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	// The listener is attached only to unlocked buttons, so a locked button does nothing
        	// when tapped.
        	bLevel1.setOnClickListener(new Button.OnClickListener() { 
				
        		public void onClick(View v) {
        			
        			// This writes the activity field, not a local, so level_next keeps the last
        			// chosen level for as long as the activity lives.
        			level_next = 24;
        		
        			SharedPreferences.Editor editor = mSettings.edit();    	    	
                	editor.putInt(LEVEL_NEXT, level_next);
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so LEVEL_NEXT is already readable when the game activity starts.
                    editor.apply();
        		
        			// Each of the twelve buttons launches the same Game25_36 activity; only the
        			// stored LEVEL_NEXT value tells the chosen levels apart.
        			Intent intent = new Intent(LevelActivity25_36.this, Game25_36.class);                			 
                	startActivity(intent);
                	// The click sound is played after startActivity; this activity and its
                	// SoundPool are still alive at that point.
                	playSound(sClick); 
                	}	
        		});
        }
        else bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); 
        
        // Same pattern shifted by one: bLevel2 needs levels_all of 25 or more and stores 25.
        if (levels_all >= 25)
        {
        	bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel2.setOnClickListener(new Button.OnClickListener() { 
				
        		public void onClick(View v) {
        			
        			level_next = 25;
        		
        			SharedPreferences.Editor editor = mSettings.edit();    	    	
                	editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
        		
        			Intent intent = new Intent(LevelActivity25_36.this, Game25_36.class);                			 
                	startActivity(intent);
                	playSound(sClick); 
                	}	
        		});
        }
        else bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if (levels_all >= 26)
        {
        	bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel3.setOnClickListener(new Button.OnClickListener() { 
				
        		public void onClick(View v) {
        			
        			level_next = 26;
        		
        			SharedPreferences.Editor editor = mSettings.edit();    	    	
                	editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
        		
        			Intent intent = new Intent(LevelActivity25_36.this, Game25_36.class);                			 
                	startActivity(intent);
                	playSound(sClick); 
                	}	
        		});
        }
        else bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if (levels_all >= 27)
        {
        	bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel4.setOnClickListener(new Button.OnClickListener() { 
				
        		public void onClick(View v) {
        			
        			level_next = 27;
        		
        			SharedPreferences.Editor editor = mSettings.edit();    	    	
                	editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
        		
        			Intent intent = new Intent(LevelActivity25_36.this, Game25_36.class);                			 
                	startActivity(intent);
                	playSound(sClick); 
                	}	
        		});
        }
        else bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if (levels_all >= 28)
        {
        	bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel5.setOnClickListener(new Button.OnClickListener() { 
				
        		public void onClick(View v) {
        			
        			level_next = 28;
        		
        			SharedPreferences.Editor editor = mSettings.edit();    	    	
                	editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
        		
        			Intent intent = new Intent(LevelActivity25_36.this, Game25_36.class);                			 
                	startActivity(intent);
                	playSound(sClick); 
                	}	
        		});
        }
        else bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if (levels_all >= 29)
        {
        	bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel6.setOnClickListener(new Button.OnClickListener() { 
				
        		public void onClick(View v) {
        			
        			level_next = 29;
        		
        			SharedPreferences.Editor editor = mSettings.edit();    	    	
                	editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
        		
        			Intent intent = new Intent(LevelActivity25_36.this, Game25_36.class);                			 
                	startActivity(intent);
                	playSound(sClick); 
                	}	
        		});
        }
        else bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if (levels_all >= 30)
        {
        	bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel7.setOnClickListener(new Button.OnClickListener() { 
				
        		public void onClick(View v) {
        			
        			level_next = 30;
        		
        			SharedPreferences.Editor editor = mSettings.edit();    	    	
                	editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
        		
        			Intent intent = new Intent(LevelActivity25_36.this, Game25_36.class);                			 
                	startActivity(intent);
                	playSound(sClick); 
                	}	
        		});
        }
        else bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if (levels_all >= 31)
        {
        	bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel8.setOnClickListener(new Button.OnClickListener() { 
				
        		public void onClick(View v) {
        			
        			level_next = 31;
        		
        			SharedPreferences.Editor editor = mSettings.edit();    	    	
                	editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
        		
        			Intent intent = new Intent(LevelActivity25_36.this, Game25_36.class);                			 
                	startActivity(intent);
                	playSound(sClick); 
                	}	
        		});
        }
        else bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if (levels_all >= 32)
        {
        	bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel9.setOnClickListener(new Button.OnClickListener() { 
				
        		public void onClick(View v) {
        			
        			level_next = 32;
        		
        			SharedPreferences.Editor editor = mSettings.edit();    	    	
                	editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
        		
        			Intent intent = new Intent(LevelActivity25_36.this, Game25_36.class);                			 
                	startActivity(intent);
                	playSound(sClick); 
                	}	
        		});
        }
        else bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if (levels_all >= 33)
        {
        	bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel10.setOnClickListener(new Button.OnClickListener() { 
				
        		public void onClick(View v) {
        			
        			level_next = 33;
        		
        			SharedPreferences.Editor editor = mSettings.edit();    	    	
                	editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
        		
        			Intent intent = new Intent(LevelActivity25_36.this, Game25_36.class);                			 
                	startActivity(intent);
                	playSound(sClick); 
                	}	
        		});
        }
        else bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        if (levels_all >= 34)
        {
        	bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel11.setOnClickListener(new Button.OnClickListener() { 
				
        		public void onClick(View v) {
        			
        			level_next = 34;
        		
        			SharedPreferences.Editor editor = mSettings.edit();    	    	
                	editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
        		
        			Intent intent = new Intent(LevelActivity25_36.this, Game25_36.class);                			 
                	startActivity(intent);
                	playSound(sClick);
                	}	
        		});
        }
        else bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        
        // Last button: it needs levels_all of 35 or more and stores 35, the highest value any
        // button in this class writes.
        if (levels_all >= 35)
        {
        	bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
        	bLevel12.setOnClickListener(new Button.OnClickListener() { 
				
        		public void onClick(View v) {
        			
        			level_next = 35;
        		
        			SharedPreferences.Editor editor = mSettings.edit();    	    	
                	editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
        		
        			Intent intent = new Intent(LevelActivity25_36.this, Game25_36.class);                			 
                	startActivity(intent);
                	playSound(sClick);
                	}	
        		});
        }
        else bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
                        		        		       
    
        
    } 
     
	/**
	 * Opens the asset as a file descriptor and hands it to the pool. It returns the pool's sound
	 * ID, or -1 after showing a toast if the asset cannot be opened.
	 */
	private int loadSound(final String fileName) {
        AssetFileDescriptor afd;
        try {
            // openFd throws IOException when the asset is missing or cannot be opened as a
            // descriptor.
            afd = assets.openFd(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Couldn't load file '" + fileName + "'", Toast.LENGTH_SHORT).show();
            return -1;
        }
        // The second argument is the load priority, which SoundPool currently ignores.
        return mSoundPool.load(afd, 1);
    }
    
    /**
     * Any ID at or below zero is skipped, so a -1 from a failed loadSound never reaches the pool.
     */
    protected void playSound(int sound) {
        // Full volume on both channels, priority 1, loop 0 (play once) and rate 1f (normal speed).
        if (sound > 0) mSoundPool.play(sound, 1, 1, 1, 0, 1f);
    }
 
    /**
     * Filled in onCreate; only the buttons that are unlocked at that moment get click listeners.
     */
    Button bLevel1, bLevel2, bLevel3, bLevel4, bLevel5, bLevel6,  bLevel7, bLevel8, bLevel9, bLevel10, bLevel11, bLevel12;   
    /**
     * Preference keys shared with whatever else reads or writes the "appdata" file.
     */
    private static final String LEVELS_ALL = "LEVELS_ALL", LEVEL_NEXT = "LEVEL_NEXT";
	/**
	 * Read once in onCreate, so the lock states reflect progress as it stood when this screen was
	 * created.
	 */
	private int levels_all, level_next;	
	
	/**
	 * The key string is spelled SETTING_MISIC; any reader of this setting must use that exact
	 * spelling.
	 */
	private static final String SETTING_MISIC = "SETTING_MISIC";
	private static final String SETTING_SOUND = "SETTING_SOUND";
	private int setting_music, setting_sound; 
	  
		    	  	  
    /**
     * Takes the tapped view, stores setting_music under SETTING_MISIC, and sets that view's
     * background to music_on when the field was 0, or to music_off otherwise.
     */
    public void onTouchMusic(View v)
    {
    	if (setting_music == 0)
    	{
    		setting_music = 0;
    		SharedPreferences.Editor editor = mSettings.edit();    	    	
        	editor.putInt(SETTING_MISIC, setting_music);
            editor.apply();
            // The drawable is applied to the view passed in, so the handler works for whichever
            // view is wired to it.
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_on));
        }
    	else
    	{
    		setting_music = 1;
    		SharedPreferences.Editor editor = mSettings.edit();    	    	
        	editor.putInt(SETTING_MISIC, setting_music);
            editor.apply();
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_off));            
    	}    	
    }
    
 /**
  * Works like onTouchMusic, but for setting_sound under SETTING_SOUND with the sound_on and
  * sound_off drawables.
  */
 public void onTouchSound(View v)
    {
    	if (setting_sound == 0)
    	{
    		setting_sound = 0;
    		SharedPreferences.Editor editor = mSettings.edit();    	    	
        	editor.putInt(SETTING_SOUND, setting_sound);
            editor.apply();
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
        }
    	else
    	{
    		setting_sound = 1;
    		SharedPreferences.Editor editor = mSettings.edit();    	    	
        	editor.putInt(SETTING_SOUND, setting_sound);
            editor.apply();
            // Only the background of the tapped view changes here; playSound does not read
            // setting_sound.
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));            
    	}    	
    }
        
}
