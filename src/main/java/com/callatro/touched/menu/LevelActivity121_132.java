/*
 * Shows a screen of twelve level buttons for stored level indices 120 to 131, unlocks them from
 * saved progress, and starts Game121_132 for the one tapped. onCreate makes the window fullscreen,
 * loads four sound effects from assets into a SoundPool, requests an interstitial ad, and then
 * reads progress and settings from the "appdata" SharedPreferences. Each button whose threshold
 * levels_all reaches gets the unlocked background and a click handler. That handler writes the
 * button's level index under LEVEL_NEXT, opens the game screen and plays a click. The music and
 * sound handlers save their flags into the same preferences file.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.callatro.touched.R;
import com.callatro.touched.game.levels.Game121_132;

import java.io.IOException;

/**
 * Level-select screen whose buttons map to stored indices 120 to 131 rather than to the numbers in
 * the class name.
 */
public class LevelActivity121_132 extends Activity {
	/**
	 * Filled from the level_1_12 layout in onCreate; button bLevelN stands for stored level index
	 * 119 + N.
	 */
	Button bLevel1, bLevel2, bLevel3, bLevel4, bLevel5, bLevel6, bLevel7,
			bLevel8, bLevel9, bLevel10, bLevel11, bLevel12;

	/**
	 * Flags cached from preferences in onCreate and rewritten by onTouchMusic and onTouchSound;
	 * they default to 0 when nothing is saved.
	 */
	private int setting_music;
	private int setting_sound;
	// Имя файла настроек
	public static final String APP_PREFERENCES = "appdata";
	/**
	 * Assigned in onCreate; the click and toggle handlers all write through it, so none of them
	 * may run before that assignment.
	 */
	public SharedPreferences mSettings;

	/**
	 * These strings are the stored key names; renaming one strands any value already saved under
	 * the old name.
	 */
	private static final String SETTING_MISIC = "SETTING_MISIC";
	private static final String SETTING_SOUND = "SETTING_SOUND";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";

	/**
	 * Saved progress count; button N unlocks when this is at least 119 + N, so a value of 125
	 * unlocks buttons 1 to 6, and the default 0 leaves all twelve locked.
	 */
	private int levels_all;
	/**
	 * Overwritten with the chosen level's index by whichever click handler runs, then saved.
	 */
	private int level_next;

	private InterstitialAd interstitial;

	/**
	 * Shows the ad only once it has loaded; the ad listener below calls this when loading
	 * finishes.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	AssetManager assets;

	/**
	 * Sample IDs returned by loadSound, or -1 where the asset could not be opened;
	 * countLoadedSound counts loads reported as successful.
	 */
	SoundPool mSoundPool;

	int sMusik;
	int sClick;
	int sFclick;
	int sLose;
	int countLoadedSound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Window features must be requested before setContentView, so this call has to stay ahead
		// of that line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// SoundPool

		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

		// loadSound reads from this AssetManager, so it must be assigned before the four loads
		// that follow.
		assets = getAssets();

		sMusik = loadSound("bg_musik.mp3");
		sClick = loadSound("click.mp3");
		sFclick = loadSound("fclick.mp3");
		sLose = loadSound("lose.mp3");

		mSoundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				// A status of 0 means the sample loaded; only successes are counted, so 4 means
				// all four files are ready.
				if (status == 0)
					++countLoadedSound;

				if (countLoadedSound == 4) {
				}
			}
		});

		// The layout must be set before the findViewById calls, or they return null and the later
		// button setup fails.
		setContentView(R.layout.level_1_12);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// loadAd works asynchronously, so the isLoaded check just after it only reports whether an
		// ad was ready at that moment.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		if (!interstitial.isLoaded()) {
			Log.d("#", "Load ad error!");
		} else
			Log.d("#", "Load ad ok!");

		// Shows the ad as soon as loading completes, through displayInterstitial.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});

		interstitial.show();

		// Makes the hardware volume keys control the music stream that the SoundPool plays on
		// while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Levels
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
		// Получаем данные из SharedPreferences
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		// Загружаем сохраненные значения

		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		
		// Defaults to 0 when no level has been chosen before.
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		

		// Both flags default to 0 when the keys have never been written.
		setting_music = mSettings.getInt(SETTING_MISIC, 0);
		setting_sound = mSettings.getInt(SETTING_SOUND, 0);

		// Levels here

		// 1 LEVEL
		if ((levels_all) >= 120) {
			// Levels ON
			bLevel1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			// The handler saves LEVEL_NEXT before starting the game; apply() updates the in-memory
			// preferences at once and writes to disk in the background.
			bLevel1.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					level_next = 120;

					SharedPreferences.Editor editor = mSettings.edit();

					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					
					Intent intent = new Intent(LevelActivity121_132.this,
							Game121_132.class);
					startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			// Locked buttons get no click listener, so tapping them does nothing.
			bLevel1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}

		// 2 LEVEL
		if ((levels_all) >= 121) {
			// Levels ON
			bLevel2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			// Same pattern as button 1; here both the threshold and the saved index are 121.
			bLevel2.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					level_next = 121;

					SharedPreferences.Editor editor = mSettings.edit();

					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					
					Intent intent = new Intent(LevelActivity121_132.this,
							Game121_132.class);
					startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}

		// 3 LEVEL
		if ((levels_all) >= 122) {
			// Levels ON
			bLevel3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel3.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					level_next = 122;

					SharedPreferences.Editor editor = mSettings.edit();

					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					
					Intent intent = new Intent(LevelActivity121_132.this,
							Game121_132.class);
					startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}

		// 4 LEVEL
		if ((levels_all) >= 123) {
			// Levels ON
			bLevel4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			// Button 4 unlocks at 123 and saves 123, keeping threshold and saved index equal.
			bLevel4.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					level_next = 123;

					SharedPreferences.Editor editor = mSettings.edit();

					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					
					Intent intent = new Intent(LevelActivity121_132.this,
							Game121_132.class);
					startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}

		// 5 LEVEL
		if ((levels_all) >= 124) {
			// Levels ON
			bLevel5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel5.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					level_next = 124;

					SharedPreferences.Editor editor = mSettings.edit();

					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					
					Intent intent = new Intent(LevelActivity121_132.this,
							Game121_132.class);
					startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}

		// 6 LEVEL
		if ((levels_all) >= 125) {
			// Levels ON
			bLevel6.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel6.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					level_next = 125;

					SharedPreferences.Editor editor = mSettings.edit();

					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					
					Intent intent = new Intent(LevelActivity121_132.this,
							Game121_132.class);
					startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel6.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}

		// 7 LEVEL
		if ((levels_all) >= 126) {
			// Levels ON
			bLevel7.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			// Button 7 unlocks at a progress of 126 and saves 126 as the next level.
			bLevel7.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					level_next = 126;

					SharedPreferences.Editor editor = mSettings.edit();

					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					
					Intent intent = new Intent(LevelActivity121_132.this,
							Game121_132.class);
					startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel7.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}

		// 8 LEVEL
		if ((levels_all) >= 127) {
			// Levels ON
			bLevel8.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel8.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					level_next = 127;

					SharedPreferences.Editor editor = mSettings.edit();

					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					
					Intent intent = new Intent(LevelActivity121_132.this,
							Game121_132.class);
					startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel8.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}

		// 9 LEVEL
		if ((levels_all) >= 128) {
			// Levels ON
			bLevel9.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel9.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					level_next = 128;

					SharedPreferences.Editor editor = mSettings.edit();

					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					
					Intent intent = new Intent(LevelActivity121_132.this,
							Game121_132.class);
					startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel9.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}

		// 10 LEVEL
		if ((levels_all) >= 129) {
			// Levels ON
			bLevel10.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			// Button 10 unlocks at 129 and saves 129.
			bLevel10.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					level_next = 129;

					SharedPreferences.Editor editor = mSettings.edit();

					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					
					Intent intent = new Intent(LevelActivity121_132.this,
							Game121_132.class);
					startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel10.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}

		// 11 LEVEL
		if ((levels_all) >= 130) {
			// Levels ON
			bLevel11.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel11.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					level_next = 130;

					SharedPreferences.Editor editor = mSettings.edit();

					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					
					Intent intent = new Intent(LevelActivity121_132.this,
							Game121_132.class);
					startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel11.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}

		// 12 LEVEL
		if ((levels_all) >= 131) {
			// Levels ON
			bLevel12.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			// Last button: unlocks at 131 and saves 131, the highest index this screen can store.
			bLevel12.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					level_next = 131;

					SharedPreferences.Editor editor = mSettings.edit();

					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					
					Intent intent = new Intent(LevelActivity121_132.this,
							Game121_132.class);
					startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel12.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}

	}

	/**
	 * Opens the named asset as a file descriptor and hands it to the SoundPool; on an IOException
	 * it shows a short toast and returns -1 instead of a sample ID.
	 */
	private int loadSound(String fileName) {
		AssetFileDescriptor afd;
		try {
			// openFd works only on assets stored uncompressed in the package; a compressed file
			// ends up on the IOException path.
			afd = assets.openFd(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Couldn't load file '" + fileName + "'",
					Toast.LENGTH_SHORT).show();
			return -1;
		}
		// Priority 1; the returned ID is what playSound later expects.
		return mSoundPool.load(afd, 1);
	}

	/**
	 * IDs of 0 or less are skipped, so a sound whose load returned -1 is silently not played;
	 * otherwise it plays at full left and right volume, priority 1, no loop, normal rate.
	 */
	protected void playSound(int sound) {
		if (sound > 0)
			mSoundPool.play(sound, 1, 1, 1, 0, 1f);
	}

	// Music
	public void onTouchMusic(View v) {
		// When the cached flag is 0 the stored value stays 0 and the button shows music_on; any
		// other value is saved as 1 and the button shows music_off.
		if (setting_music == 0) {

			setting_music = 0;

			SharedPreferences.Editor editor = mSettings.edit();

			editor.putInt(SETTING_MISIC, setting_music);
			editor.apply();

			// The new background goes on the view passed in, so the caller must pass the music
			// button itself.
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.music_on));
		} else {

			setting_music = 1;

			SharedPreferences.Editor editor = mSettings.edit();

			editor.putInt(SETTING_MISIC, setting_music);
			editor.apply();

			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.music_off));
		}
	}

	// Sound
	public void onTouchSound(View v) {
		// Same branching as onTouchMusic: 0 keeps 0 and shows sound_on, any other value saves 1
		// and shows sound_off.
		if (setting_sound == 0) {

			setting_sound = 0;

			SharedPreferences.Editor editor = mSettings.edit();

			editor.putInt(SETTING_SOUND, setting_sound);
			editor.apply();

			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_on));
		} else {

			setting_sound = 1;

			SharedPreferences.Editor editor = mSettings.edit();

			editor.putInt(SETTING_SOUND, setting_sound);
			editor.apply();

			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sound_off));
		}
	}
}
