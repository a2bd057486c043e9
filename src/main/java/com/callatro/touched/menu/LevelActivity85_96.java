/*
 * Shows a twelve-button picker for levels indexed 84 through 95, unlocking each button by
 * comparing the saved progress count against a fixed threshold, and launches Game85_96 after
 * saving the chosen index. onCreate builds a full-screen window, queues four sound effects from
 * the assets folder into a SoundPool, requests an interstitial ad, then reads progress and audio
 * settings from the "appdata" preferences. Each unlocked button's listener writes LEVEL_NEXT
 * before starting the game activity. The music and sound handlers write their setting back to the
 * same preferences and swap the tapped view's background.
 */
package com.callatro.touched.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import com.callatro.touched.game.levels.Game85_96;

import java.io.IOException;

public class LevelActivity85_96 extends Activity {
	
	/**
	 * Name of the shared preferences file; every key below names an entry in it.
	 */
	public static final String APP_PREFERENCES = "appdata";
	/**
	 * LEVELS_ALL holds the progress count that the unlock thresholds compare against, while
	 * LEVEL_NEXT receives the level index chosen on this screen.
	 */
	private static final String LEVELS_ALL = "LEVELS_ALL"; 
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	/**
	 * The string is the stored key itself, so changing its spelling would stop reading values
	 * already saved under it.
	 */
	private static final String SETTING_MISIC = "SETTING_MISIC";
	private static final String SETTING_SOUND = "SETTING_SOUND";
	
	/**
	 * Assigned in onCreate and used by every click and settings handler, so those handlers depend
	 * on onCreate having run first.
	 */
	public SharedPreferences mSettings;
	private int levels_all;
	/**
	 * Starts as the saved value but is overwritten by whichever unlocked button is tapped, just
	 * before it is written back.
	 */
	private int level_next;
	private int setting_music;
	private int setting_sound;
	private InterstitialAd interstitial;
	
	
	/**
	 * Shows the ad only once loading has finished; it is reached from the ad listener's onAdLoaded
	 * callback set up in onCreate.
	 */
	public void displayInterstitial() {
		   if (interstitial.isLoaded()) {
		     interstitial.show();
		   }
		 }
	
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

	SoundPool mSoundPool;
	AssetManager assets;
	int sMusik;
	int sClick;
	int sFclick;
	int sLose;
	/**
	 * Incremented by the load-complete callback once for each sound that loads with status 0; four
	 * loads are requested, so it can reach at most 4.
	 */
	int countLoadedSound;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		// Full-screen and keep-screen-on flags are set on the window before any content is
		// attached.
		getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 // Window features must be requested before setContentView adds content, which is why this
		 // call comes before the layout is set below.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 // Allows up to three sounds to play at once on the music stream; the last argument is the
		 // quality setting, 0 here.
		 mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		 assets = this.getAssets();
			// Each call returns a sound ID, or -1 when the asset cannot be opened; playSound later
			// skips any ID that is not positive.
			sMusik = loadSound("bg_musik.mp3");
			sClick = loadSound("click.mp3");
			sFclick = loadSound("fclick.mp3");
			sLose = loadSound("lose.mp3");
			// Loading runs asynchronously, so completion is reported here per sample, and only
			// successful loads (status 0) are counted.
			mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool sPool, int sampleId,
						int status) {
					if (status == 0) {
						countLoadedSound = countLoadedSound + 1;
					}
					if (countLoadedSound == 4) {
					}
				}
			});
		 setContentView(R.layout.level_1_12);
		 interstitial = new InterstitialAd(this);
		 interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		 AdRequest adRequest = new AdRequest.Builder().build();
		 interstitial.loadAd(adRequest);
		 if (!interstitial.isLoaded()) {
			  Log.d("#", "Load ad error!");
			            } else {
			  Log.d("#", "Load ad ok!");
			            }
		 // The listener makes the ad appear as soon as it finishes loading, by way of
		 // displayInterstitial and its isLoaded check.
		 interstitial.setAdListener(new AdListener() {
		     public void onAdLoaded() {
		    	 displayInterstitial();
		     }
		 });
		 interstitial.show();
		 // Hardware volume keys then adjust the same music stream the SoundPool plays on.
		 setVolumeControlStream(AudioManager.STREAM_MUSIC);
		 
		 // The buttons can only be found after setContentView above has inflated the layout that
		 // contains them.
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
		 
		 getSharedPreferences(APP_PREFERENCES,MODE_PRIVATE);
			mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
			// Missing keys default to 0, so with no saved progress every threshold below fails and
			// all twelve buttons show as locked.
			levels_all = mSettings.getInt(LEVELS_ALL, 0);
			level_next = mSettings.getInt(LEVEL_NEXT, 0);
			setting_music = mSettings.getInt(SETTING_MISIC, 0);
			setting_sound = mSettings.getInt(SETTING_SOUND, 0);
			// Button N unlocks when levels_all is at least 83 plus N and then stores 83 plus N as
			// the next level; for example, levels_all = 86 unlocks buttons 1 to 3 (thresholds 84,
			// 85, 86) and leaves buttons 4 to 12 locked.
			if(levels_all>=84) {
				bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
				bLevel1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						level_next = 84;
						// apply updates the in-memory preferences at once and writes to disk in
						// the background, so the chosen index is already in place when the game
						// activity is started.
						Editor editor = mSettings.edit();
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						Intent intent = new Intent(LevelActivity85_96.this,
								Game85_96.class);
						startActivity(intent);
						playSound(sClick);
					}
				});
			}
			else bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
			if(levels_all>=85) {
				bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
				bLevel2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						level_next = 85;
						Editor editor = mSettings.edit();
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						Intent intent = new Intent(LevelActivity85_96.this,
								Game85_96.class);
						startActivity(intent);
						playSound(sClick);
					}
				});
			}
			else bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
			if(levels_all>=86) {
				bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
				bLevel3.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						level_next = 86;
						Editor editor = mSettings.edit();
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						Intent intent = new Intent(LevelActivity85_96.this,
								Game85_96.class);
						startActivity(intent);
						playSound(sClick);
					}
				});
			}
			else bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
			if(levels_all>=87) {
				bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
				bLevel4.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						level_next = 87;
						Editor editor = mSettings.edit();
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						Intent intent = new Intent(LevelActivity85_96.this,
								Game85_96.class);
						startActivity(intent);
						playSound(sClick);
					}
				});
			}
			else bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
			if(levels_all>=88) {
				bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
				bLevel5.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						level_next = 88;
						Editor editor = mSettings.edit();
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						Intent intent = new Intent(LevelActivity85_96.this,
								Game85_96.class);
						startActivity(intent);
						playSound(sClick);
					}
				});
			}
			else bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
			if(levels_all>=89) {
				bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
				bLevel6.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						level_next = 89;
						Editor editor = mSettings.edit();
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						Intent intent = new Intent(LevelActivity85_96.this,
								Game85_96.class);
						startActivity(intent);
						playSound(sClick);
					}
				});
			}
			else bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
			if(levels_all>=90) {
				bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
				bLevel7.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						level_next = 90;
						Editor editor = mSettings.edit();
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						Intent intent = new Intent(LevelActivity85_96.this,
								Game85_96.class);
						startActivity(intent);
						playSound(sClick);
					}
				});
			}
			else bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
			if(levels_all>=91) {
				bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
				bLevel8.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						level_next = 91;
						Editor editor = mSettings.edit();
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						Intent intent = new Intent(LevelActivity85_96.this,
								Game85_96.class);
						startActivity(intent);
						playSound(sClick);
					}
				});
			}
			else bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
			if(levels_all>=92) {
				bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
				bLevel9.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						level_next = 92;
						Editor editor = mSettings.edit();
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						Intent intent = new Intent(LevelActivity85_96.this,
								Game85_96.class);
						startActivity(intent);
						playSound(sClick);
					}
				});
			}
			else bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
			if(levels_all>=93) {
				bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
				bLevel10.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						level_next = 93;
						Editor editor = mSettings.edit();
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						Intent intent = new Intent(LevelActivity85_96.this,
								Game85_96.class);
						startActivity(intent);
						playSound(sClick);
					}
				});
			}
			else bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
			if(levels_all>=94) {
				bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
				bLevel11.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						level_next = 94;
						Editor editor = mSettings.edit();
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						Intent intent = new Intent(LevelActivity85_96.this,
								Game85_96.class);
						startActivity(intent);
						playSound(sClick);
					}
				});
			}
			else bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
			if(levels_all>=95) {
				bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
				bLevel12.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						level_next = 95;
						Editor editor = mSettings.edit();
						editor.putInt(LEVEL_NEXT, level_next);
						editor.apply();
						Intent intent = new Intent(LevelActivity85_96.this,
								Game85_96.class);
						startActivity(intent);
						playSound(sClick);
					}
				});
			}
			else bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	
	}
	
	/**
	 * Opens the named file from the assets folder and hands its descriptor to the SoundPool at
	 * priority 1. On an IOException it prints the stack trace, shows a short toast naming the file
	 * and returns -1 instead of throwing, so onCreate carries on with the remaining sounds.
	 */
	private int loadSound(String filename) {
		AssetFileDescriptor afd;
		try {
			afd = assets.openFd(filename);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Couldn't load file '" + filename + "'",
					Toast.LENGTH_SHORT).show();
			return -1;
		}
		return mSoundPool.load(afd, 1);
	}

	/**
	 * The positive check drops the -1 failure value from loadSound; a valid ID is played at full
	 * left and right volume, priority 1, no loop (0) and normal rate (1).
	 */
	protected void playSound(int sound) {
		if (sound > 0)
			mSoundPool.play(sound, 1, 1, 1, 0, 1);
	}
	
	/**
	 * A stored 0 is written back unchanged and the view shows music_on; any other value is saved
	 * as 1 and the view shows music_off. For example, a stored 2 becomes 1 with music_off, while a
	 * stored 0 stays 0 with music_on.
	 */
	public void onTouchMusic(View view) {
		if (setting_music == 0) {
			setting_music = 0;
			Editor editor = mSettings.edit();
			editor.putInt(SETTING_MISIC, setting_music);
			editor.apply();
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.music_on));
		} else {
			setting_music = 1;
			Editor editor = mSettings.edit();
			// putInt returns the same editor it was called on, so e and editor refer to one object
			// and e.apply() saves the pending change.
			SharedPreferences.Editor e = editor.putInt(SETTING_MISIC,
					setting_music);
			e.apply();
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.music_off));
		}
	}

	/**
	 * Follows the same rule for SETTING_SOUND: a stored 0 stays 0 and the view shows sound_on,
	 * while any other value is saved as 1 and the view shows sound_off.
	 */
	public void onTouchSound(View view) {
		if (setting_sound == 0) {
			setting_sound = 0;
			Editor editor = mSettings.edit();
			editor.putInt(SETTING_SOUND, setting_sound);
			editor.apply();
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_on));
		} else {
			setting_sound = 1;
			Editor editor = mSettings.edit();
			SharedPreferences.Editor e = editor.putInt(SETTING_SOUND,
					setting_sound);
			e.apply();
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_off));
		}
	}
}
