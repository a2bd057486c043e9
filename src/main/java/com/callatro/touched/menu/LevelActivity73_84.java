/*
 * Shows a grid of twelve level buttons for levels 72 through 83, unlocks each one whose number is
 * at or below the stored progress value, and makes its click save the choice and open Game73_84.
 * onCreate sets up a full-screen window, loads four sounds from assets into a SoundPool, requests
 * an interstitial ad, then binds the buttons and reads progress and sound settings from the
 * "appdata" preferences. State is shared through mSettings: LEVELS_ALL decides which buttons
 * unlock, a click writes LEVEL_NEXT, and onTouchMusic and onTouchSound write the two settings
 * keys. loadSound depends on assets and mSoundPool being set first, and playSound skips ids from
 * failed loads.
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
import com.callatro.touched.game.levels.Game73_84;

import java.io.IOException;

/**
 * Each button's lock state and click handler are fixed once in onCreate, so progress saved while
 * this screen stays open is not shown until onCreate runs again.
 */
public class LevelActivity73_84 extends Activity {
    /**
     * Button N (1 to 12) is bound to view id LevelN and stands for level 71 + N, so bLevel1 opens
     * level 72 and bLevel12 opens level 83.
     */
    Button bLevel1, bLevel2, bLevel3, bLevel4, bLevel5, bLevel6, bLevel7, bLevel8, bLevel9, bLevel10, bLevel11, bLevel12;

    /**
     * Name of the preferences file that every read and write in this class uses.
     */
    public static final String APP_PREFERENCES = "appdata";
    /**
     * These strings are the keys stored on disk, SETTING_MISIC spelling included; changing one
     * orphans values already saved under the old key.
     */
    private static final String LEVELS_ALL = "LEVELS_ALL",LEVEL_NEXT = "LEVEL_NEXT",SETTING_MISIC = "SETTING_MISIC", SETTING_SOUND = "SETTING_SOUND";
    /**
     * Local copies of the stored values, each read with a default of 0 when the key is absent.
     * levels_all is only read in onCreate, level_next is overwritten on every click, and the two
     * settings are flipped by the touch handlers.
     */
    private int levels_all,level_next,setting_music, setting_sound;
    /**
     * Set in onCreate before any button listener or touch handler can run, so those handlers can
     * use it without a null check.
     */
    public SharedPreferences mSettings;

    /**
     * Created and loaded in onCreate; displayInterstitial reads it, so it must not be called
     * before onCreate has assigned it.
     */
    private InterstitialAd interstitial;

    // звуки
    SoundPool mSoundPool;
    /**
     * loadSound calls openFd on this field, which is why it is assigned before the first loadSound
     * call in onCreate.
     */
    AssetManager assets;
    // переменные для звуков
    int sMusik, sClick, sFclick, sLose;
    // переменная для кол-ва загруженных звуков
    int countLoadedSound;

    // Вывод рекламы
    public void displayInterstitial() {
        // If the ad successfully loaded, then show it.
        if (interstitial.isLoaded()) interstitial.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and the no-title request come before setContentView, because Android
        // rejects a feature request made after content has been set.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // полноэкранный режим
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // запрет на выключение экрана
        requestWindowFeature(Window.FEATURE_NO_TITLE); // отключаем заголовок

        // Загружаем звуки и музыку
        mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        // Each loadSound call below returns a SoundPool sample id, or -1 if the asset could not be
        // opened. sMusik, sFclick and sLose are loaded here but only sClick is played in this
        // class.
        assets = getAssets();
        sMusik = loadSound("bg_musik.mp3");
        sClick = loadSound("click.mp3");
        sFclick = loadSound("fclick.mp3");
        sLose = loadSound("lose.mp3");

        // SoundPool loads samples asynchronously, so this callback fires once per sample as it
        // finishes. countLoadedSound counts only the successful ones.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A status of 0 means the sample loaded. With all four files present the counter
                // reaches 4; a missing file never reaches the pool because loadSound returns -1
                // first, so the count stays lower.
                if (status == 0) countLoadedSound++;
                if (countLoadedSound == 4) {}
            }
        });
        // Setting the layout here makes the level buttons exist, so the findViewById calls further
        // down can find them.
        setContentView(R.layout.level_1_12);

        // Создание новой рекламы
        interstitial = new InterstitialAd(this);
        // Присвоение id рекламы
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // loadAd works asynchronously, so the isLoaded check right after it reports the state at
        // that moment. The AdListener set afterwards calls displayInterstitial once loading
        // finishes, and that method checks isLoaded again before showing.
        AdRequest adRequest = new AdRequest.Builder().build(); // Запрос рекламы
        interstitial.loadAd(adRequest); // Загрузка рекламы

        // Еррор если реклама не загрузится
        if (interstitial.isLoaded()) Log.d("#", "Load ad ok!");
        else Log.d("#", "Load ad error!");
        // Загруженная реклама
        interstitial.setAdListener(new AdListener() {@ Override public void onAdLoaded() { displayInterstitial(); }});

        interstitial.show(); // Вывод рекламы

        // Hardware volume keys then adjust the music stream, the same stream the SoundPool plays
        // on, so they change the click volume on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Поиск по id
        bLevel1 = (Button) findViewById(R.id.Level1);
        // Each cast assumes the view with that id in level_1_12 is a Button; a missing id gives
        // null and the setBackgroundDrawable calls below would then throw.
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

        // Инициализация переменных
        getSharedPreferences(APP_PREFERENCES,Context.MODE_PRIVATE);
        // From here on, every read and write goes through this one preferences object, so values
        // written with apply() are visible to later reads of it at once.
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // A fresh install has no LEVELS_ALL key, so the value is 0 and all twelve buttons fall
        // through to the locked branch.
        levels_all = mSettings.getInt(LEVELS_ALL, 0);           // Инициализация переменной уровней
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        setting_music = mSettings.getInt(SETTING_MISIC, 0);
        setting_sound = mSettings.getInt(SETTING_SOUND, 0);
        // Инициализация кнопок уровней для setOnClickListener-а
        // Вход в игру lvl 72
        if (levels_all >= 72) {
            // Example: with levels_all = 75, the checks pass for 72 through 75, so buttons 1 to 4
            // get level_unlock and listeners, and buttons 5 to 12 get level_locked and no
            // listener, so tapping them does nothing.
            bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            // A listener is attached only in the unlocked branch, so a locked button can never
            // start a game or write LEVEL_NEXT.
            bLevel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The level number is fixed in each handler rather than taken from the button,
                    // so button 1 always stores 72 whatever the current levels_all value is.
                    level_next = 72;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT,level_next);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so LEVEL_NEXT holds 72 before startActivity on the next lines
                    // runs.
                    editor.apply();
                    // Every button starts the same Game73_84 activity with an intent that carries
                    // no extras; the chosen level travels only through the LEVEL_NEXT preference
                    // written just above.
                    Intent intent = new Intent(LevelActivity73_84.this, Game73_84.class);
                    startActivity(intent);
                    // The click sound is played after startActivity; playSound skips it if
                    // click.mp3 failed to load.
                    playSound(sClick);
                }
            });
        } else bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        // Вход в игру lvl 73
        if (levels_all >= 73) {
            // Same pattern as button 1, one level higher: unlocked when levels_all is at least 73,
            // and a click stores 73 in LEVEL_NEXT.
            bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level_next = 73;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT,level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity73_84.this, Game73_84.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        // Вход в игру lvl 74
        if (levels_all >= 74) {
            bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level_next = 74;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT,level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity73_84.this, Game73_84.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        // Вход в игру lvl 75
        if (levels_all >= 75) {
            bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level_next = 75;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT,level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity73_84.this, Game73_84.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        // Вход в игру lvl 76
        if (levels_all >= 76) {
            bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level_next = 76;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT,level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity73_84.this, Game73_84.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        // Вход в игру lvl 77
        if (levels_all >= 77) {
            bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level_next = 77;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT,level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity73_84.this, Game73_84.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        // Вход в игру lvl 78
        if (levels_all >= 78) {
            bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level_next = 78;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT,level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity73_84.this, Game73_84.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        // Вход в игру lvl 79
        if (levels_all >= 79) {
            bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level_next = 79;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT,level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity73_84.this, Game73_84.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        // Вход в игру lvl 80
        if (levels_all >= 80) {
            bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level_next = 80;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT,level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity73_84.this, Game73_84.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        // Вход в игру lvl 81
        if (levels_all >= 81) {
            bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level_next = 81;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT,level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity73_84.this, Game73_84.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        // Вход в игру lvl 82
        if (levels_all >= 82) {
            bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level_next = 82;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT,level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity73_84.this, Game73_84.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        // Вход в игру lvl 83
        if (levels_all >= 83) {
            // Last button of the grid: unlocked when levels_all is at least 83, and a click stores
            // 83 in LEVEL_NEXT.
            bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    level_next = 83;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT,level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity73_84.this, Game73_84.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
    }

    // Загрузка звуков
    private int loadSound(String fileName) {
        // Opens the file from the APK's assets and hands the descriptor to the SoundPool, so the
        // file must sit in the assets folder under exactly this name.
        AssetFileDescriptor afd;
        try {
            // openFd throws IOException when no asset has this name, and that case is handled by
            // the catch below.
            afd = assets.openFd(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Couldn't load file '" + fileName + "'",
                    Toast.LENGTH_SHORT).show();
            // -1 marks a failed load; it is never a valid pool id, so playSound's sound > 0 check
            // skips it.
            return -1;
        }
        // The priority argument 1 is passed as-is to SoundPool. The id returned here is what
        // callers keep in sMusik, sClick and the other fields.
        return mSoundPool.load(afd, 1);
    }
    // Проигрывание звуков
    protected void playSound(int sound) {
        // Plays once at full left and right volume with priority 1, no loop (0) and normal rate
        // (1.0). With three streams allowed by the pool, a fourth sound started at the same time
        // may stop one of the others.
        if (sound > 0) mSoundPool.play(sound, 1, 1, 1, 0, 1);
    }

    // OnTouch по кнопке
    public void onTouchMusic(View v) {
        // Stores SETTING_MISIC with apply() and updates the background of the touched view. The
        // view passed in is the one whose drawable changes, so the caller must pass the music
        // toggle itself.
        if (setting_music == 0) { // если музыка воспроизводится
            setting_music = 0;
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(SETTING_MISIC,setting_music);
            editor.apply();
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_on));
        } else { // если музыка не воспроизводится
            // Reached only when setting_music is not 0; it stores 1 and shows music_off.
            setting_music = 1;
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(SETTING_MISIC,setting_music);
            editor.apply();
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_off));
        }
    }
    // OnTouch по кнопке
    public void onTouchSound(View v) {
        // Same structure as onTouchMusic, but for SETTING_SOUND and the sound_on and sound_off
        // drawables.
        if (setting_sound == 0) { // если звук воспроизводится
            setting_sound = 0;
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(SETTING_SOUND,setting_sound);
            editor.apply();
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
        } else { // если звук не воспроизводится
            // Reached only when setting_sound is not 0; it stores 1 and shows sound_off.
            setting_sound = 1;
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(SETTING_SOUND,setting_sound);
            editor.apply();
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
        }
    }
}
