/*
 * Builds the level-select screen for levels 133 to 144 from the stored progress counter in the
 * "appdata" preferences file. Each of twelve buttons is drawn as unlocked or locked. An unlocked
 * button stores its level index under LEVEL_NEXT and then starts Game133_144. The same onCreate
 * pass loads four sound samples into a SoundPool and requests an interstitial ad, which the ad
 * listener shows once it arrives. Two handlers write the music and sound settings back to the same
 * file.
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
import com.callatro.touched.game.levels.Game133_144;

import java.io.IOException;

public class LevelActivity133_144 extends Activity {

	/**
	 * Button k (1 to 12) stands for stored level index 131 + k, so bLevel1 maps to 132 and
	 * bLevel12 maps to 143.
	 */
	Button bLevel1, bLevel2, bLevel3, bLevel4, bLevel5, bLevel6, bLevel7,
			bLevel8, bLevel9, bLevel10, bLevel11, bLevel12;

	/**
	 * All four values are read from preferences in onCreate. level_next is also overwritten by
	 * whichever unlocked button is tapped, just before it is persisted.
	 */
	private int levels_all, level_next, setting_music, setting_sound;
	public SharedPreferences mSettings;
	/**
	 * onCreate reads from this preferences file name and the keys below, so renaming any of them
	 * makes the stored values read back as the default 0.
	 */
	public static final String APP_PREFERENCES = "appdata";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	private static final String LEVELS_ALL = "LEVELS_ALL";
	
	/**
	 * The key string is used exactly as spelled. Changing it would stop the previously saved music
	 * setting from being found.
	 */
	private static final String SETTING_MISIC = "SETTING_MISIC";
	private static final String SETTING_SOUND = "SETTING_SOUND";

	AssetManager assets;
	SoundPool mSoundPool;
	/**
	 * These hold sample IDs from loadSound, or -1 when the asset could not be opened. Only sClick
	 * is played on this screen.
	 */
	int sMusik, sClick, sFclick, sLose;
	/**
	 * The load listener increments this once for each sample that reports status 0.
	 */
	int countLoadedSound;

	private InterstitialAd interstitial;

	/**
	 * The ad is shown only when it has finished loading. onAdLoaded calls this method, so the ad
	 * appears as soon as the request completes.
	 */
	public void displayInterstitial() {
		// показываем полноэкранную рекламу
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flags are set on the window before setContentView. requestWindowFeature must also
		// come before any content is set, or Android rejects it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The pool plays at most three streams at once on the music stream, so it follows the
		// volume keys bound below.
		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		assets = getAssets();

		// загрузим звуки
		sMusik = loadSound("bg_musik.mp3");
		// Each call queues an asynchronous load and returns its sample ID immediately. The samples
		// may not be playable until the load listener fires.
		sClick = loadSound("click.mp3");
		sFclick = loadSound("fclick.mp3");
		sLose = loadSound("lose.mp3");

		// The listener is attached after the four load calls and counts only successful loads,
		// where status is 0. Four is the number of samples requested above.
		mSoundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {
						if (status == 0)
							countLoadedSound++;
						if (countLoadedSound == 4)
							;
					}
				});

		// The layout must define the ids Level1 through Level12 that are looked up below.
		setContentView(R.layout.level_1_12);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		// loadAd returns before the request finishes, so the isLoaded check below reports the
		// state at call time. The actual display is driven by the listener.
		interstitial.loadAd(adRequest);
		if (interstitial.isLoaded()) {
			Log.d("#", "Load ad ok!");
		} else {
			Log.d("#", "Load ad error!");
		}
		// The listener turns a finished load into an immediate full-screen show through
		// displayInterstitial.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				// авто показ рекламы после загрузки
				displayInterstitial();
			}
		});

		interstitial.show();
		// стандартные кнопки уровня громкости
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Each lookup casts to Button, so every one of these ids must refer to a Button in
		// level_1_12.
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
		// When a key is missing, each getInt returns the default 0.
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

		// With the default of 0 every button here stays locked, since the lowest threshold is 132.
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		setting_music = mSettings.getInt(SETTING_MISIC, 0);
		setting_sound = mSettings.getInt(SETTING_SOUND, 0);

		// A button is unlocked when levels_all is at least its own index. For example, levels_all
		// = 135 unlocks buttons 1 to 4 (indices 132 to 135) and leaves buttons 5 to 12 locked.
		if (levels_all >= 132) {
			bLevel1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The chosen index is written before the game activity starts. apply updates
					// the in-memory preferences at once and writes to disk in the background, so a
					// read of LEVEL_NEXT in the same process sees the new value.
					level_next = 132;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();

					Intent intent = new Intent(LevelActivity133_144.this,
							Game133_144.class);
					LevelActivity133_144.this.startActivity(intent);
					// The click sound is queued after startActivity. It is skipped if the sample
					// failed to load.
					playSound(sClick);
				}
			});
		} else {
			// A locked button gets no click listener, so tapping it does nothing.
			bLevel1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}
		// Each block from here on follows the same pattern as the one above, with the threshold
		// and the stored index one higher each time.
		if (levels_all >= 133) {
			bLevel2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					level_next = 133;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();

					Intent intent = new Intent(LevelActivity133_144.this,
							Game133_144.class);
					LevelActivity133_144.this.startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}
		if (levels_all >= 134) {
			bLevel3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					level_next = 134;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();

					Intent intent = new Intent(LevelActivity133_144.this,
							Game133_144.class);
					LevelActivity133_144.this.startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}
		if (levels_all >= 135) {
			bLevel4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					level_next = 135;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();

					Intent intent = new Intent(LevelActivity133_144.this,
							Game133_144.class);
					LevelActivity133_144.this.startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}
		if (levels_all >= 136) {
			bLevel5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					level_next = 136;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();

					Intent intent = new Intent(LevelActivity133_144.this,
							Game133_144.class);
					LevelActivity133_144.this.startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel5.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}
		if (levels_all >= 137) {
			bLevel6.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel6.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					level_next = 137;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();

					Intent intent = new Intent(LevelActivity133_144.this,
							Game133_144.class);
					LevelActivity133_144.this.startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel6.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}
		if (levels_all >= 138) {
			bLevel7.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel7.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					level_next = 138;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();

					Intent intent = new Intent(LevelActivity133_144.this,
							Game133_144.class);
					LevelActivity133_144.this.startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel7.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}
		if (levels_all >= 139) {
			bLevel8.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel8.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					level_next = 139;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();

					Intent intent = new Intent(LevelActivity133_144.this,
							Game133_144.class);
					LevelActivity133_144.this.startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel8.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}
		if (levels_all >= 140) {
			bLevel9.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel9.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					level_next = 140;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();

					Intent intent = new Intent(LevelActivity133_144.this,
							Game133_144.class);
					LevelActivity133_144.this.startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel9.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}
		if (levels_all >= 141) {
			bLevel10.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel10.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					level_next = 141;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();

					Intent intent = new Intent(LevelActivity133_144.this,
							Game133_144.class);
					LevelActivity133_144.this.startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel10.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}
		if (levels_all >= 142) {
			bLevel11.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel11.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					level_next = 142;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();

					Intent intent = new Intent(LevelActivity133_144.this,
							Game133_144.class);
					LevelActivity133_144.this.startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel11.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}
		// Button 12 is the last one. It needs levels_all of at least 143 and stores 143 as
		// LEVEL_NEXT.
		if (levels_all >= 143) {
			bLevel12.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_unlock));
			bLevel12.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					level_next = 143;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();

					Intent intent = new Intent(LevelActivity133_144.this,
							Game133_144.class);
					LevelActivity133_144.this.startActivity(intent);
					playSound(sClick);
				}
			});
		} else {
			bLevel12.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.level_locked));
		}
	}

	/**
	 * The method opens the asset as a file descriptor and hands it to SoundPool with priority 1.
	 * If the file cannot be opened, it prints the stack trace, shows a short toast naming the file
	 * and returns -1.
	 */
	private int loadSound(String fileName) {
		AssetFileDescriptor afd;
		try {
			afd = assets.openFd(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Couldn't load file '" + fileName + "'",
					Toast.LENGTH_SHORT).show();
			return -1;
		}
		return mSoundPool.load(afd, 1);
	}

	/** Метод проигрывателя звуков */
	protected void playSound(int sound) {
		// Non-positive IDs such as the -1 failure value are ignored. A valid sample plays at full
		// left and right volume, priority 1, no loop and normal rate.
		if (sound > 0)
			mSoundPool.play(sound, 1, 1, 1, 0, 1f);
	}
	
	/**
	 * The value of setting_music loaded in onCreate chooses the branch. When it is 0, the handler
	 * stores 0 and shows music_on. Any other value stores 1 and shows music_off on the view passed
	 * in.
	 */
	public void onTouchMusic(View v) {
		if (setting_music == 0) { 
			setting_music = 0;
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt(SETTING_MISIC, setting_music);
			editor.apply(); 
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_on));
		} else {
			setting_music = 1;
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt(SETTING_MISIC, setting_music);
			editor.apply();
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_off));
		}
	}
	
	/**
	 * This mirrors onTouchMusic for the sound setting. When setting_sound is 0, it stores 0 and
	 * shows sound_on. Otherwise it stores 1 and shows sound_off.
	 */
	public void onTouchSound(View v) {
		if (setting_sound == 0) { 
			setting_sound = 0;
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt(SETTING_SOUND, setting_sound);
			editor.apply(); 
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
		} else {
			setting_sound = 1;
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt(SETTING_SOUND, setting_sound);
			editor.apply();
			v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
		}
	}
}
