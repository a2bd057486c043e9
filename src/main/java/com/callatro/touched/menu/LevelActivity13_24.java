/*
 * Shows a screen of twelve level buttons whose unlocking depends on stored progress, plays
 * interface sounds and shows an interstitial ad. onCreate builds everything in order: window
 * flags, sound pool and sample loading, layout, ad request, then button lookups and preference
 * reads, and finally it unlocks each button whose threshold the stored LEVELS_ALL count reaches.
 * An unlocked button writes its level number to LEVEL_NEXT in the shared "appdata" preferences
 * before starting Game13_24, so the preferences file carries the chosen level to the game screen.
 * The music and sound handlers write their setting keys to the same file and swap the tapped
 * view's icon.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.callatro.touched.R;
import com.callatro.touched.game.levels.Game13_24;

import java.io.IOException;

public class LevelActivity13_24 extends Activity {

	/**
	 * Keys in the "appdata" preferences; LEVELS_ALL holds the progress read here, and LEVEL_NEXT
	 * is written on each tap of an unlocked button.
	 */
	private static final String LEVELS_ALL = "LEVELS_ALL";
	private static final String LEVEL_NEXT = "LEVEL_NEXT";
	public static final String APP_PREFERENCES = "appdata";
	public SharedPreferences mSettings;
	private static final String SETTING_MISIC = "SETTING_MISIC";
	private static final String SETTING_SOUND = "SETTING_SOUND";

	/**
	 * Copies of the preference values, taken once in onCreate; only the touch handlers change the
	 * music and sound fields, so a write made elsewhere is not seen until the activity is
	 * recreated.
	 */
	private int levels_all;
	private int level_next;
	private int setting_music;
	private int setting_sound;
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
	 * Counts samples whose load finished with status 0; it is incremented from the SoundPool
	 * completion callback.
	 */
	int countLoadedSound;
	/**
	 * Sample IDs returned by loadSound, or -1 when the asset could not be opened.
	 */
	int sMusik;
	int sClick;
	int sFclick;
	int sLose;
	SoundPool mSoundPool;
	AssetManager assets;

	/**
	 * Shows the ad only once it has finished loading; the ad listener's onAdLoaded calls this, so
	 * the ad appears as soon as the request completes.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen and keep-screen-on are set before the content view exists;
		// requestWindowFeature below must also run before setContentView, or the platform throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// At most three samples play at once, all on the music stream.
		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		// assets must be set before the loadSound calls, which open their files through it.
		assets = getAssets();
		sMusik = loadSound("bg_musik.mp3");
		sClick = loadSound("click.mp3");
		sFclick = loadSound("fclick.mp3");
		sLose = loadSound("lose.mp3");
		mSoundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
									   int status) {
				// Status 0 means the sample loaded successfully; failed loads are not counted, so
				// the count can reach 4, the number of loadSound calls above, only when every
				// sample loaded.
				if (status == 0) {
					countLoadedSound++;
				}
				if (countLoadedSound == 4) {
				}
			}
		});

		// The layout must be set before findViewById, which looks the level buttons up in it.
		setContentView(R.layout.level_1_12);


		//Открываем окошко с рекламой
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// loadAd works asynchronously, so the isLoaded check right after it usually takes the
		// "Load ad error!" branch; the listener below reacts to the actual completion.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
		if (!interstitial.isLoaded()) {
			Log.d("#", "Load ad error!");
		} else {
			Log.d("#", "Load ad ok!");
		}
		// The listener shows the ad from onAdLoaded, so display depends on load completion rather
		// than on timing inside onCreate.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		interstitial.show();


		//*****Звуки****

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//Меняем цвет Кнопок level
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

		this.getSharedPreferences(
				"appdata", 0);
		// Context.MODE_PRIVATE is 0, so this opens the same file as the call above; all four
		// values default to 0 when absent, which on a fresh install leaves every button on this
		// screen locked.
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		levels_all = mSettings.getInt(LEVELS_ALL, 0);
		level_next = mSettings.getInt(LEVEL_NEXT, 0);
		setting_music = mSettings.getInt(SETTING_MISIC, 0);
		setting_sound = mSettings.getInt(SETTING_SOUND, 0);


		// Button k of this screen unlocks when levels_all is at least 11 + k and stores 11 + k as
		// LEVEL_NEXT; for example, levels_all = 15 unlocks buttons 1 to 4 (thresholds 12 to 15)
		// and leaves buttons 5 to 12 locked. This code gives a locked button only the locked
		// drawable and no click listener.
		if (levels_all >= 12) { //Из легкого прошел Level_12
			bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			bLevel1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// apply updates the in-memory preferences at once and writes to disk in the
					// background, so the new value can already be read when the started activity
					// queries the same preferences.
					level_next = 12;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					Intent i = new Intent(LevelActivity13_24.this, Game13_24.class);
					// startActivity returns at once, so the click sound still plays after the
					// launch is requested; this activity is not finished and stays on the back
					// stack.
					startActivity(i);
					playSound(sClick);
				}
			});
		} else
			bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));


		if (levels_all >= 13) {
			bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			bLevel2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					level_next = 13;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					Intent i = new Intent(LevelActivity13_24.this, Game13_24.class);
					startActivity(i);
					playSound(sClick);
				}
			});
		} else
			bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));


		if (levels_all >= 14) {
			bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			bLevel3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					level_next = 14;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					Intent i = new Intent(LevelActivity13_24.this, Game13_24.class);
					startActivity(i);
					playSound(sClick);
				}
			});
		} else
			bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));


		if (levels_all >= 15) {
			bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			bLevel4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					level_next = 15;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					Intent i = new Intent(LevelActivity13_24.this, Game13_24.class);
					startActivity(i);
					playSound(sClick);
				}
			});
		} else
			bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));


		if (levels_all >= 16) {
			bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			bLevel5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					level_next = 16;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					Intent i = new Intent(LevelActivity13_24.this, Game13_24.class);
					startActivity(i);
					playSound(sClick);
				}
			});
		} else
			bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));


		if (levels_all >= 17) {
			bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			bLevel6.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					level_next = 17;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					Intent i = new Intent(LevelActivity13_24.this, Game13_24.class);
					startActivity(i);
					playSound(sClick);
				}
			});
		} else
			bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));


		if (levels_all >= 18) {
			bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			bLevel7.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					level_next = 18;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					Intent i = new Intent(LevelActivity13_24.this, Game13_24.class);
					startActivity(i);
					playSound(sClick);
				}
			});
		} else
			bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));


		if (levels_all >= 19) {
			bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			bLevel8.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					level_next = 19;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					Intent i = new Intent(LevelActivity13_24.this, Game13_24.class);
					startActivity(i);
					playSound(sClick);
				}
			});
		} else
			bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));


		if (levels_all >= 20) {
			bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			bLevel9.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					level_next = 20;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					Intent i = new Intent(LevelActivity13_24.this, Game13_24.class);
					startActivity(i);
					playSound(sClick);
				}
			});
		} else
			bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));


		if (levels_all >= 21) {
			bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			bLevel10.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					level_next = 21;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					Intent i = new Intent(LevelActivity13_24.this, Game13_24.class);
					startActivity(i);
					playSound(sClick);
				}
			});
		} else
			bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));


		if (levels_all >= 22) {
			bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			bLevel11.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					level_next = 22;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					Intent i = new Intent(LevelActivity13_24.this, Game13_24.class);
					startActivity(i);
					playSound(sClick);
				}
			});
		} else
			bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));


		// The last button uses threshold 23, so a count of 23 unlocks the whole screen; larger
		// counts change nothing here.
		if (levels_all >= 23) {
			bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
			bLevel12.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					level_next = 23;
					SharedPreferences.Editor editor = mSettings.edit();
					editor.putInt(LEVEL_NEXT, level_next);
					editor.apply();
					Intent i = new Intent(LevelActivity13_24.this, Game13_24.class);
					startActivity(i);
					playSound(sClick);
				}
			});
		} else
			bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
	}


	/**
	 * Opens the named asset and passes its descriptor to the pool with priority 1; on an
	 * IOException it prints the stack trace, shows a short toast with the file name and returns -1
	 * instead of a sample ID. Decoding continues asynchronously after this returns, and the pool's
	 * listener reports completion.
	 */
	private int loadSound(String _fileName) {
		AssetFileDescriptor afd;
		try {
			afd = assets.openFd(_fileName);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Couldn't load file '" + _fileName + "'",
					Toast.LENGTH_SHORT).show();
			return -1;
		}
		int idSound = mSoundPool.load(afd, 1);
		return idSound;
	}

	/**
	 * Plays at full left and right volume, priority 1, no loop and normal rate; the positive check
	 * skips the -1 that loadSound returns for a missing asset.
	 */
	protected void playSound(int sound) {
		if (sound > 0)
			mSoundPool.play(sound, 1, 1, 1, 0, 1);
	}


	/**
	 * Persists SETTING_MISIC and sets the tapped view's icon: a stored 0 is written back as 0 with
	 * the music_on drawable, and any other value is written as 1 with music_off. Taking a single
	 * View matches the signature a layout onClick attribute requires.
	 */
	public void onTouchMusic(View view) {
		if (setting_music == 0) {
			setting_music = 0;
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt(SETTING_MISIC, setting_music);
			editor.apply();
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_on));
		} else {
			setting_music = 1;
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt(SETTING_MISIC, setting_music);
			editor.apply();
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_off));
		}
	}

	/**
	 * Follows the same scheme for SETTING_SOUND with the sound_on and sound_off drawables, keeping
	 * setting_sound equal to the value just stored.
	 */
	public void onTouchSound(View view) {
		if (setting_sound == 0) {
			setting_sound = 0;
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt(SETTING_SOUND, setting_sound);
			editor.apply();
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
		} else {
			setting_sound = 1;
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putInt(SETTING_SOUND, setting_sound);
			editor.apply();
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
		}
	}
}
