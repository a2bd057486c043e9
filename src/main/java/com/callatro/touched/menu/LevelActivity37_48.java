/*
 * Shows a grid of twelve level buttons, unlocking each one by comparing a saved progress counter
 * against thresholds 36 through 47. Clicking an open button saves the chosen level number under
 * LEVEL_NEXT and starts Game37_48. onCreate sets up the window flags, loads four sound effects
 * into a SoundPool and requests an interstitial ad. It then reads the saved values, so the
 * buttons, preferences and sounds are all ready before any listener can fire. The music and sound
 * handlers at the end write their setting back to the same preferences file and swap the touched
 * view's image.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.callatro.touched.R;
import com.callatro.touched.game.levels.Game37_48;

import java.io.IOException;

/**
 * Activity for the level-selection screen; all of its state lives in the fields below and in the
 * shared preferences file named APP_PREFERENCES.
 */
public class LevelActivity37_48 extends Activity {
	
	
	// ПЕРЕМЕННЫЕ SharedPreferences
	public static final String APP_PREFERENCES = "appdata";
	/**
	 * Opened in onCreate before any click listener is attached, so the listeners and touch
	 * handlers can use it without a null check.
	 */
	public SharedPreferences mSettings;
	
	/**
	 * Preference keys shared with other screens that read or write the same file; the spelling of
	 * each key string must match exactly or the value comes back as the default.
	 */
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	/**
	 * Progress counter read once in onCreate; it is not reread, so this screen reflects progress
	 * only as of its creation.
	 */
	private int levels_all;
	private int level_next;
	/**
	 * The key string keeps the MISIC spelling; renaming it would orphan values already saved on
	 * devices.
	 */
	private static final String SETTING_MISIC = "SETTING_MISIC"; 
	private static final String SETTING_SOUND = "SETTING_SOUND"; 
	private int setting_music;
	private int setting_sound;
	
	/**
	 * Sound ids returned by loadSound (positive on success, -1 on a missing asset);
	 * countLoadedSound counts successful load callbacks.
	 */
	int sMusik,	sClick,	sFclick, sLose, countLoadedSound; AssetManager assets;	SoundPool mSoundPool;
	

	
	
	/**
	 * Twelve buttons mapped in order to thresholds 36..47; bLevelN is open when levels_all >= 35 +
	 * N.
	 */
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
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window flags and features are set before setContentView so the layout is inflated into a
		// fullscreen, always-on window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		//убираем статус БАР
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	//запрещаем выключение экрана
		
		// requestWindowFeature must run before setContentView, otherwise the framework throws;
		// keep it above the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	 		//убираем title bar
		
		
		
   //-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-= SOUND POOL -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
				
				mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
				
				// Cached because loadSound reads every file through this manager.
				assets = this.getAssets();
				
		// считываем созданные файлы в обьекты		
				sMusik= loadSound("bg_musik.mp3");
				// Each call loads asynchronously; the returned id is usable right away with
				// playSound, but playback before loading finishes produces no sound.
				sClick= loadSound("click.mp3");	
				sFclick = loadSound("fclick.mp3");
				sLose = loadSound("lose.mp3");
				
				
				// Fires once per sample; only a status of 0 (success) increments the counter.
				mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
					if (status == 0) {
					countLoadedSound++;
					}
					if (countLoadedSound == 4) {
					}
					}
					});
				
   //-=-=-=-=-=-=-=-=-=-= КОНЕЦ SOUND POOL -=-=-=-=-=-=-=- SoundPool-=-=-=-=-=-=-=-=-=-=-=-=
				
				
				setContentView(R.layout.level_1_12);		//Загружаем разметку страницы

		
		// =-=-==-= РЕКЛАМА GOOGLE ADMOB=-=-=-=-=-=-=-=-=-=-=-=-
				
				// Create the interstitial.
				 interstitial = new InterstitialAd(this);
				 interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				 
				 // Create ad request.
				 AdRequest adRequest = new AdRequest.Builder().build();
				 
				 // Begin loading your interstitial.
				 interstitial.loadAd(adRequest);
				 
				 if (!interstitial.isLoaded()) {
					 Log.d("#", "Load ad error!");
				 }
				 else {
					 Log.d("#", "Load ad ok!");
				 }
				 

				 // Set the AdListener.
				 interstitial.setAdListener(new AdListener() {
				 // Runs when the ad finishes loading; displayInterstitial checks isLoaded again
				 // before showing.
				 public void onAdLoaded() {
				 displayInterstitial();
				 }
				 });

				 interstitial.show();
				 
		// =-=-==-= КОНЕЦ РЕКЛАМЫ =-=-=-=-=-=-=-=-=-=-=-=-=-=

			setVolumeControlStream(AudioManager.STREAM_MUSIC);  	// регулятор громкости устанавливает музыку
			
			
	//-=-=- НАХОДИМ КНОПКИ =-=-=-=-=-=-=-=-=-=-=-
			
			bLevel1= (Button) findViewById(R.id.Level1);
			// Like Level1 above, each lookup needs setContentView to have run first; a missing id
			// returns null and the first setBackgroundDrawable below would throw.
			bLevel2= (Button) findViewById(R.id.Level2);
			bLevel3= (Button) findViewById(R.id.Level3);
			bLevel4= (Button) findViewById(R.id.Level4);
			bLevel5= (Button) findViewById(R.id.Level5);
			bLevel6= (Button) findViewById(R.id.Level6);
			bLevel7= (Button) findViewById(R.id.Level7);
			bLevel8= (Button) findViewById(R.id.Level8);
			bLevel9= (Button) findViewById(R.id.Level9);
			bLevel10= (Button) findViewById(R.id.Level10);
			bLevel11= (Button) findViewById(R.id.Level11);
			bLevel12= (Button) findViewById(R.id.Level12);
			
	//-=-=- ОТКРЫТИЕ SHARED PREFERENCES=-=-=-=-=-=-=-=-=-=
			 mSettings = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
			 
				mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
				
				// getInt returns 0 for absent keys, so on a fresh install levels_all is 0 and all
				// twelve buttons fall into the locked branch.
				levels_all = mSettings.getInt(LEVELS_ALL, 0);
				 level_next = mSettings.getInt(LEVEL_NEXT, 0);
				 setting_music = mSettings.getInt(SETTING_MISIC, 0);
				 setting_sound = mSettings.getInt(SETTING_SOUND, 0);

		//-=-=-== ОПРЕДЕЛЯЕМ ДОСТУПЕН УРОВЕНЬ    -==-=-=-=-=-=
				
		if (levels_all>=36) {

			// Example: with levels_all = 40, thresholds 36..40 pass, so buttons 1 to 5 get
			// level_unlock and listeners, and buttons 6 to 12 stay locked.
			bLevel1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_unlock));
			bLevel1.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						// Each button writes its own fixed number, from 36 for button 1 up to 47
						// for button 12, rather than a value computed from levels_all.
						level_next=36;
						// apply() queues the write and updates the in-memory preferences at once,
						// so a later read through getSharedPreferences in this process sees the
						// new value even before it reaches disk.
						SharedPreferences.Editor editor = mSettings.edit();	
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						
						
						// LEVEL_NEXT is saved before this intent starts, so the game screen can
						// already read the new value when it is created.
						Intent intent = new Intent(LevelActivity37_48.this, Game37_48.class);
						startActivity(intent);	
						// Played after startActivity; the SoundPool belongs to this activity and
						// is still alive while the next screen opens.
						playSound(sClick);
					}
				});	
		}
		else{
			// Locked buttons get only the image and no click listener, so tapping them does
			// nothing.
			bLevel1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_locked));
		}
		
		// Same pattern as button 1, one threshold higher; each later block adds 1 to both the
		// threshold and the stored level.
		if (levels_all>=37) {

			bLevel2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_unlock));
			bLevel2.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						level_next=37;
						SharedPreferences.Editor editor = mSettings.edit();	
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						
						
						Intent intent = new Intent(LevelActivity37_48.this, Game37_48.class);
						startActivity(intent);	
						playSound(sClick);
					}
				});	
		}
		else{
			bLevel2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_locked));
		}
		
		if (levels_all>=38) {

			bLevel3.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_unlock));
			bLevel3.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						level_next=38;
						SharedPreferences.Editor editor = mSettings.edit();	
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						
						
						Intent intent = new Intent(LevelActivity37_48.this, Game37_48.class);
						startActivity(intent);	
						playSound(sClick);
					}
				});	
		}
		else{
			bLevel3.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_locked));
		}
		if (levels_all>=39) {

			bLevel4.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_unlock));
			bLevel4.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						level_next=39;
						SharedPreferences.Editor editor = mSettings.edit();	
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						
						
						Intent intent = new Intent(LevelActivity37_48.this, Game37_48.class);
						startActivity(intent);	
						playSound(sClick);
					}
				});	
		}
		else{
			bLevel4.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_locked));
		}
		
		if (levels_all>=40) {

			bLevel5.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_unlock));
			bLevel5.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						level_next=40;
						SharedPreferences.Editor editor = mSettings.edit();	
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						
						
						Intent intent = new Intent(LevelActivity37_48.this, Game37_48.class);
						startActivity(intent);	
						playSound(sClick);
					}
				});	
		}
		else{
			bLevel5.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_locked));
		}
		
		if (levels_all>=41) {

			bLevel6.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_unlock));
			bLevel6.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						level_next=41;
						SharedPreferences.Editor editor = mSettings.edit();	
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						
						
						Intent intent = new Intent(LevelActivity37_48.this, Game37_48.class);
						startActivity(intent);	
						playSound(sClick);
					}
				});	
		}
		else{
			bLevel6.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_locked));
		}
		
		if (levels_all>=42) {

			bLevel7.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_unlock));
			bLevel7.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						level_next=42;
						SharedPreferences.Editor editor = mSettings.edit();	
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						
						
						Intent intent = new Intent(LevelActivity37_48.this, Game37_48.class);
						startActivity(intent);	
						playSound(sClick);
					}
				});	
		}
		else{
			bLevel7.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_locked));
		}
		
		if (levels_all>=43) {

			bLevel8.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_unlock));
			bLevel8.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						level_next=43;
						SharedPreferences.Editor editor = mSettings.edit();	
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						
						
						Intent intent = new Intent(LevelActivity37_48.this, Game37_48.class);
						startActivity(intent);	
						playSound(sClick);
					}
				});	
		}
		else{
			bLevel8.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_locked));
		}
		
		// Button 9 opens from a count of 44 and stores 44.
		if (levels_all>=44) {

			bLevel9.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_unlock));
			
			bLevel9.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						level_next=44;
						SharedPreferences.Editor editor = mSettings.edit();	
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						
						
						Intent intent = new Intent(LevelActivity37_48.this, Game37_48.class);
						startActivity(intent);	
						playSound(sClick);
					}
				});	
		}
		else{
			bLevel9.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_locked));
		}
		
		if (levels_all>=45) {

			bLevel10.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_unlock));
			bLevel10.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						level_next=45;
						SharedPreferences.Editor editor = mSettings.edit();	
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						
						
						Intent intent = new Intent(LevelActivity37_48.this, Game37_48.class);
						startActivity(intent);	
						playSound(sClick);
					}
				});	
		}
		else{
			bLevel10.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_locked));
		}
		
		if (levels_all>=46) {

			bLevel11.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_unlock));
			bLevel11.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						level_next=46;
						SharedPreferences.Editor editor = mSettings.edit();	
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						
						
						Intent intent = new Intent(LevelActivity37_48.this, Game37_48.class);
						startActivity(intent);	
						playSound(sClick);
					}
				});	
		}
		else{
			bLevel11.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_locked));
		}
		
		if (levels_all>=47) {

			bLevel12.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_unlock));
			bLevel12.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						// Highest value this screen can store; a levels_all of 47 or more opens
						// every button.
						level_next=47;
						SharedPreferences.Editor editor = mSettings.edit();	
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						
						
						Intent intent = new Intent(LevelActivity37_48.this, Game37_48.class);
						startActivity(intent);	
						playSound(sClick);
					}
				});	
		}
		else{
			// Last locked branch; after this onCreate attaches no more listeners.
			bLevel12.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.level_locked));
		}
		
		
	}  // +=+=+=+=+=+=+= КОНЕЦ ON CREATE      +=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+
		
	/**
	 * Assigned in onCreate before any of its methods are called, and read later by
	 * displayInterstitial from the ad listener.
	 */
	private InterstitialAd interstitial;


		/**
		 * Guarded by isLoaded so it can be called at any time without showing an empty ad.
		 */
		public void displayInterstitial() {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}
		
	//=-=-=-=-=-=-=-=-=-=+=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=- SOUND POOL -=-=-=-=-=-=-=-=-=-=- 
   
		    private int loadSound(String fileName) {						//метод загрузка файла
		    AssetFileDescriptor afd;
		    try {
		    // openFd works only for assets stored uncompressed in the package; for a compressed
		    // asset it throws IOException, which takes the -1 branch.
		    afd = assets.openFd(fileName);
		    } catch (IOException e) {
		    e.printStackTrace();
		    Toast.makeText(this, "Couldn't load file '" + fileName + "'",
		    Toast.LENGTH_SHORT).show();
		    // -1 acts as a "no sound" id; playSound ignores it because it accepts only positive
		    // ids.
		    return -1;
		    }
		    // Priority 1 is passed as recommended; the descriptor is handed to SoundPool, which
		    // reads the file data from it.
		    return mSoundPool.load(afd, 1);
		    }
		    
		    
		    /**
		     * Plays once at full volume on both channels: priority 1, loop 0 (no repeat), rate 1
		     * (normal speed).
		     */
		    protected void playSound(int sound) {						//метод проигрывания файла		  
		    	// Skips ids of 0 or below, so a sound whose asset failed to load is silently not
		    	// played.
		    	if (sound > 0)
		    	 
		    	mSoundPool.play(sound, 1, 1, 1, 0, 1); 
		    	}	
			
		//=-=-=-=-=-=-=-=-=-=-=-=-   ------END SOUND POOL------ -=-=-=-=-=-=-=-=-=-=-=-=-=-
		    
		    
	 
		    public void onTouchMusic(View v) {
		    	
		    	// The branch follows the value read in onCreate: 0 keeps music_on shown, any other
		    	// value stores 1 and shows music_off.
		    	if (setting_music==0) {
		    		
		    		setting_music=0;
				 	// Saved with apply(), so the new value is visible to other screens in the
				 	// process right away even though the disk write happens later.
				 	SharedPreferences.Editor editor = mSettings.edit();		
					editor.putInt(SETTING_MISIC, setting_music);
					editor.apply();
					
		    		v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.music_on));
		    	}
		    	else{
		    		 setting_music=1;
				 	SharedPreferences.Editor editor = mSettings.edit();		
					editor.putInt(SETTING_MISIC, setting_music);
					editor.apply();
					
		    		v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.music_off));
		    	}
			}
		    
		    /**
		     * Same scheme as onTouchMusic, for the SETTING_SOUND key and the sound_on and
		     * sound_off images.
		     */
		    public void onTouchSound(View v) {
		    	
		    	if (setting_sound==0) {
		    		
		    		setting_sound=0;
				 	SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(SETTING_SOUND, setting_sound);
					editor.apply();
					
		    		// Changes only the touched view's image; it has no effect on the playSound
		    		// calls in this activity.
		    		v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.sound_on));
		    	}
		    	else{
		    		
		    		setting_sound=1;
				 	SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(SETTING_SOUND, setting_sound);
					editor.apply();
					
		    		v.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.sound_off));
		    	}
			}
		 
}
