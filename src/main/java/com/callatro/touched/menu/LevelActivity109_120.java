/*
 * Level-select screen for one block of twelve levels. onCreate sets up a fullscreen window, queues
 * four sounds in a SoundPool, requests an interstitial ad that its load callback shows, and reads
 * progress and audio flags from the preferences file. Each button is unlocked when the stored
 * LEVELS_ALL value reaches its threshold. Tapping an unlocked button saves the chosen level index
 * under LEVEL_NEXT and starts Game109_120, so the choice travels only through preferences because
 * the Intent has no extras. The music and sound handlers write their flags back to the same file.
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
import com.callatro.touched.game.levels.Game109_120;

import java.io.IOException;

public class LevelActivity109_120 extends Activity {

    /**
     * Buttons in layout order Level1 to Level12; button n is unlocked at levels_all >= 107 + n and
     * saves 107 + n when tapped.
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
    /**
     * Asset manager that loadSound reads for every call, so it must be assigned before the first
     * sound is loaded.
     */
    AssetManager assets;
    /**
     * Pool that plays at most three streams at once; the four sample IDs below come from its load
     * calls.
     */
    SoundPool mSoundPool;
    /**
     * Sample IDs from loadSound, or -1 when an asset could not be opened; of these, only sClick is
     * played in this class.
     */
    int sMusik;
    int sClick;
    int sFclick;
    int sLose;
    /**
     * Counts samples whose asynchronous load reported status 0, meaning success; with four sounds
     * queued it can reach 4 at most.
     */
    int countLoadedSound;
    /**
     * Public, so code outside this class can open the same private preferences file by this name.
     */
    public static final String APP_PREFERENCES = "appdata";
    /**
     * These strings are the stored key names as spelled, so changing one would leave existing
     * saved values unread.
     */
    private static final String LEVELS_ALL = "LEVELS_ALL";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String SETTING_MISIC = "SETTING_MISIC";
    private static final String SETTING_SOUND = "SETTING_SOUND";

    /**
     * Copies of the preference values, read once in onCreate; each button tap overwrites
     * level_next before saving it.
     */
    private int levels_all;
    private int level_next;
    private int setting_music;
    private int setting_sound;
    public SharedPreferences mSettings;

    private InterstitialAd interstitial;

    /**
     * Shows the ad only after its load has finished; the ad listener calls this from onAdLoaded,
     * so the ad appears as soon as the request completes.
     */
    public void displayInterstitial() {
        if(interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window flags are set before any content is attached to the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before setContentView below, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // скрываем заголовок
        // Arguments are the maximum number of simultaneous streams, the audio stream type and the
        // sample-rate converter quality, where 0 is the default.
        mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        assets = getAssets();
        //загружаем музыку и звуки
        sMusik = loadSound("bg_musik.mp3");
        sClick = loadSound("click.mp3");
        sFclick = loadSound("fclick.mp3");
        sLose = loadSound("lose.mp3");
        // Called once for each sample; countLoadedSound reaches 4 only if all four files decoded
        // with status 0.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                if (status == 0) {
                    countLoadedSound++;
                }
                if (countLoadedSound == 4) {
                }
            }
        });

        // Inflates the level_1_12 layout, which must contain the Level1 to Level12 IDs looked up
        // below, or findViewById returns null.
        setContentView(R.layout.level_1_12);
        // A new interstitial is created for each activity instance, and its request is sent
        // asynchronously.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        if (interstitial.isLoaded() == false) {Log.d("#", "Load ad error!");} else {Log.d("#", "Load ad ok!");}
        // Once loading finishes, the listener routes through displayInterstitial, which checks
        // isLoaded again before showing the ad.
        interstitial.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });

        interstitial.show();
        // While this screen is in front, the hardware volume keys adjust the music stream that the
        // pool plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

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
        // A missing key yields the default 0, so on a first run levels_all is 0 and all twelve
        // buttons below are locked.
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        levels_all = mSettings.getInt(LEVELS_ALL, 0); // 0 значение по умолчанию
        level_next = mSettings.getInt(LEVEL_NEXT, 0); // 0 значение по умолчанию
        setting_music = mSettings.getInt(SETTING_MISIC, 0); // 0 значение по умолчанию
        setting_sound = mSettings.getInt(SETTING_SOUND, 0); // 0 значение по умолчанию


        // Thresholds run from 108 to 119, one per button. For example, levels_all = 110 unlocks
        // Level1, Level2 and Level3 and locks the other nine. A locked button only gets the locked
        // drawable, and no click listener is set on it here.
        if (levels_all >= 108) {
            bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Level1 stores 108. apply writes to disk in the background but updates the
                    // in-memory preferences at once, so the value is already there when the next
                    // activity starts.
                    level_next = 108;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
                    // The Intent carries no extras, so the selected level is known only from
                    // LEVEL_NEXT.
                    Intent intent = new Intent(LevelActivity109_120.this, Game109_120.class);
                    startActivity(intent);
                    // playSound does nothing if the click sample could not be opened.
                    playSound(sClick);
                }
            });
        } else  { bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); }

        if (levels_all >= 109) {
            bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 109;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity109_120.this, Game109_120.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else  { bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); }

        if (levels_all >= 110) {
            bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 110;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity109_120.this, Game109_120.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else  { bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); }

        if (levels_all >= 111) {
            bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 111;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity109_120.this, Game109_120.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else  { bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); }

        if (levels_all >= 112) {
            bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 112;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity109_120.this, Game109_120.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else  { bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); }

        if (levels_all >= 113) {
            bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel6.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 113;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity109_120.this, Game109_120.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else  { bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); }

        if (levels_all >= 114) {
            bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel7.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 114;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity109_120.this, Game109_120.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else  { bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); }

        if (levels_all >= 115) {
            bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel8.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 115;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity109_120.this, Game109_120.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else  { bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); }

        if (levels_all >= 116) {
            bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel9.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 116;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity109_120.this, Game109_120.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else  { bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); }

        if (levels_all >= 117) {
            bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel10.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 117;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity109_120.this, Game109_120.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else  { bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); }

        if (levels_all >= 118) {
            bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel11.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 118;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity109_120.this, Game109_120.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else  { bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); }

        // This is the last threshold of the block: levels_all of 119 or more unlocks all twelve
        // buttons, and Level12 saves 119.
        if (levels_all >= 119) {
            bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel12.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 119;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();
                    Intent intent = new Intent(LevelActivity109_120.this, Game109_120.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else  { bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked)); }





    }


//подключение звуков

    private int loadSound(String fileName) {
        // openFd needs the asset stored uncompressed in the APK. On an IOException the method
        // prints the trace, shows a short toast and returns -1 instead of throwing, so onCreate
        // keeps running.
        AssetFileDescriptor afd;
        try { afd = assets.openFd(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Couldn't load file '" + fileName + "'", Toast.LENGTH_SHORT).show();
            return -1;
        }
        // The returned sample ID is the value later passed to playSound; 1 is the priority
        // argument.
        return mSoundPool.load(afd, 1);
    }

    //проиграть звук
    protected void playSound(int sound) {
        // The positive check skips the -1 that loadSound returns when a file could not be opened.
        if (sound > 0) {
            // Plays at full left and right volume with priority 1, no loop (0) and normal rate 1f;
            // setting_sound is not read here.
            mSoundPool.play(sound, 1, 1, 1, 0, 1f);
        }
    }

    //выключить и включить музыку
    public void onTouchMusic(View v){
        // Saves the current flag and picks the icon from it: a value of 0 is stored again as 0 and
        // shows music_on, and any other value is stored as 1 and shows music_off.
        if(setting_music ==0) {
            setting_music =0;
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(SETTING_MISIC, setting_music);
            editor.apply();
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_on));
        }
        else {
            setting_music =1;
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(SETTING_MISIC, setting_music);
            editor.apply();
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_off));
        }
    }

    //выключить и включить звуки
    public void onTouchSound(View v){
        // Same scheme as onTouchMusic under SETTING_SOUND: 0 is stored as 0 and shows sound_on,
        // and any other value is stored as 1 and shows sound_off.
        if(setting_sound ==0) {
            setting_sound =0;
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(SETTING_SOUND, setting_sound);
            editor.apply();
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
        }
        else {
            setting_sound =1;
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(SETTING_SOUND, setting_sound);
            editor.apply();
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
        }
    }

}
