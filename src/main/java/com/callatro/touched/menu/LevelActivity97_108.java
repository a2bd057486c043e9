/*
 * Shows a twelve-button level picker for the zero-based level indexes 96 through 107, unlocking
 * each button by comparing the stored count of opened levels against a fixed threshold. onCreate
 * sets up the window, loads four sounds from assets into a SoundPool, requests an interstitial ad,
 * and reads progress and settings from the shared "appdata" preferences. It then styles and wires
 * each button. Tapping an unlocked button writes its index under LEVEL_NEXT and starts Game97_108,
 * so the game screen learns which level to run through that preference key. The music and sound
 * handlers write their setting back to the same preferences file.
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
import com.callatro.touched.game.levels.Game97_108;

import java.io.IOException;

/**
 * Level screen for the ninth group of twelve levels; all state lives in fields filled by onCreate
 * and read by the click handlers.
 */
public class LevelActivity97_108 extends Activity {


    /**
     * Number of opened levels, read from LEVELS_ALL. Button k (counting from 1) unlocks when this
     * is at least 95 + k; for example, 100 unlocks buttons 1 to 5 and leaves 6 to 12 locked.
     */
    private int levels_all;
    /**
     * Zero-based index of the level to play; button 1 writes 96 and button 12 writes 107.
     */
    private int level_next;
    /**
     * Read once in onCreate; onTouchSound tests this field rather than re-reading the preference.
     */
    private int setting_sound;
    /**
     * Read once in onCreate; onTouchMusic tests this field rather than re-reading the preference.
     */
    private int setting_music;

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

    public SharedPreferences mSettings;
    AssetManager assets;
    SoundPool mSoundPool;
    /**
     * Counts only completion callbacks that report status 0, so a failed decode never reaches the
     * count of 4.
     */
    int countLoadedSound;

    /**
     * Sample IDs returned by loadSound, or -1 when the asset could not be opened; playSound skips
     * any value not above 0.
     */
    int sClick;     //click.mp3
    int sFclick;    //fclick.mp3
    int sLose;      //lose.mp3
    int sMusik;     //bg_musik.mp3

    /**
     * These key strings match the ones MenuActivity uses, so both screens read and write the same
     * stored values.
     */
    public static final String APP_PREFERENCES = "appdata"; //Common application settings
    private static final String LEVELS_ALL = "LEVELS_ALL";          //All open levels
    private static final String LEVEL_NEXT = "LEVEL_NEXT";          //Current last level
    private static final String SETTING_MISIC = "SETTING_MISIC";    //Settings music
    private static final String SETTING_SOUND = "SETTING_SOUND";    //Setting sound

    /**
     * Created and loaded in onCreate; displayInterstitial reads it, so it must be set before that
     * call.
     */
    private InterstitialAd interstitial;

    /**
     * Shows the ad only once it has finished loading; the AdListener calls this from onAdLoaded.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the title feature are set before setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//Full screen mode
        //Always On
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//Without names

        // Initializing a Sound
        //Params:(int maxStreams, int streamType, int srcQuality)
        mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

        // loadSound opens files through this field, so it has to be assigned before the four loads
        // below.
        assets = getAssets();

        // Each load returns a sample ID straight away, while the decoding finishes later and is
        // reported to the listener.
        sMusik = loadSound("bg_musik.mp3");

        sClick = loadSound("click.mp3");
        sFclick = loadSound("fclick.mp3");
        sLose = loadSound("lose.mp3");

        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool,
                                       int sampleId, int status) {
                // A status of 0 means the sample decoded successfully; any other status is not
                // counted.
                if (status == 0) {
                    countLoadedSound++;
                }

                //All four sound files have been loaded
                if (countLoadedSound == 4) {
                }

            }
        });

        // The layout supplies the Level1 to Level12 views, so it must be inflated before the
        // findViewById calls below.
        setContentView(R.layout.level_1_12);

        //googleplay
        this.interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // loadAd returns before the ad arrives, so the isLoaded check just after it reflects the
        // state right after the request.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        if (interstitial.isLoaded()) {
            Log.d("#", "Load ad ok!");
        } else {
            Log.d("#", "Load ad error!");
        }
        // Once loading finishes, this callback shows the ad through displayInterstitial.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
        interstitial.show();

        // Volume keys then adjust the music stream, which is the same stream the SoundPool plays
        // on.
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

        // Its result is discarded; the next line opens the same file with MODE_PRIVATE, which has
        // the value 0, and keeps the reference.
        getSharedPreferences(APP_PREFERENCES, 0);
        // Every click handler and setting handler writes through this field.
        this.mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE); //Access to SharedPreferences. Preferences_Name - file name.

        // A missing key yields 0, which is below the lowest threshold of 96, so on a first run all
        // twelve buttons stay locked.
        levels_all = mSettings.getInt(LEVELS_ALL, 0);
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        setting_music = mSettings.getInt(SETTING_MISIC, 0);
        setting_sound = mSettings.getInt(SETTING_SOUND, 0);

        // First button of this screen. For example, levels_all 97 unlocks buttons 1 and 2, while
        // button 3 needs 98.
        if (levels_all >= 96) {

            bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));

            bLevel1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so Game97_108 reading LEVEL_NEXT after startActivity sees the
                    // new index.
                    level_next = 96;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();

                    // Every button starts the same game activity; the only thing that differs
                    // between buttons is the index stored just before.
                    Intent intent = new Intent(LevelActivity97_108.this, //Game97_108.Class Starts Next Activity
                            Game97_108.class);
                    startActivity(intent);
                    // startActivity only queues the switch, so the click sound still plays from
                    // this screen.
                    playSound(sClick);
                }
            });
        } else {
            // A locked button gets no click listener, so tapping it does nothing beyond showing
            // the locked image.
            bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // Same pattern as button 1, shifted by one: threshold 97, stored index 97.
        if (levels_all >= 97) {

            bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));

            bLevel2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 97;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();

                    Intent intent = new Intent(LevelActivity97_108.this, //Game97_108.Class Starts Next Activity
                            Game97_108.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else {
            bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        if (levels_all >= 98) {

            bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));

            bLevel3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 98;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();

                    Intent intent = new Intent(LevelActivity97_108.this, //Game97_108.Class Starts Next Activity
                            Game97_108.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else {
            bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        if (levels_all >= 99) {

            bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));

            bLevel4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 99;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();

                    Intent intent = new Intent(LevelActivity97_108.this, //Game97_108.Class Starts Next Activity
                            Game97_108.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else {
            bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // Button 5 needs levels_all of at least 100 and stores index 100.
        if (levels_all >= 100) {

            bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));

            bLevel5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 100;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();

                    Intent intent = new Intent(LevelActivity97_108.this, //Game97_108.Class Starts Next Activity
                            Game97_108.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else {
            bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        if (levels_all >= 101) {

            bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));

            bLevel6.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 101;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();

                    Intent intent = new Intent(LevelActivity97_108.this, //Game97_108.Class Starts Next Activity
                            Game97_108.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else {
            bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        if (levels_all >= 102) {

            bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));

            bLevel7.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 102;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();

                    Intent intent = new Intent(LevelActivity97_108.this, //Game97_108.Class Starts Next Activity
                            Game97_108.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else {
            bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        if (levels_all >= 103) {

            bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));

            bLevel8.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 103;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();

                    Intent intent = new Intent(LevelActivity97_108.this, //Game97_108.Class Starts Next Activity
                            Game97_108.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else {
            bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        if (levels_all >= 104) {

            bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));

            bLevel9.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 104;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();

                    Intent intent = new Intent(LevelActivity97_108.this, //Game97_108.Class Starts Next Activity
                            Game97_108.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else {
            bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // Button 10 needs levels_all of at least 105 and stores index 105.
        if (levels_all >= 105) {

            bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));

            bLevel10.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 105;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();

                    Intent intent = new Intent(LevelActivity97_108.this, //Game97_108.Class Starts Next Activity
                            Game97_108.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else {
            bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        if (levels_all >= 106) {

            bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));

            bLevel11.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 106;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();

                    Intent intent = new Intent(LevelActivity97_108.this, //Game97_108.Class Starts Next Activity
                            Game97_108.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else {
            bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // Last button on this screen. Index 107 is still below 108, so MenuActivity's
        // continueClick also sends it to Game97_108.
        if (levels_all >= 107) {

            bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));

            // Identical to the other handlers except for the index 107.
            bLevel12.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    level_next = 107;
                    SharedPreferences.Editor editor = mSettings.edit();
                    editor.putInt(LEVEL_NEXT, level_next);
                    editor.apply();

                    Intent intent = new Intent(LevelActivity97_108.this, //Game97_108.Class Starts Next Activity
                            Game97_108.class);
                    startActivity(intent);
                    playSound(sClick);
                }
            });
        } else {
            bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

    }

    /**
     * Opens the named asset as a file descriptor and hands it to SoundPool with priority 1,
     * returning the sample ID. If the asset cannot be opened, it prints the stack trace, shows a
     * short toast naming the file and returns -1.
     */
    private int loadSound(String fileName) {
        AssetFileDescriptor afd;
        try {
            // Loading the sound as an asset-file
            afd = assets.openFd(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Couldn't load file '" + fileName + "'",
                    Toast.LENGTH_SHORT).show();
            return -1;
        }

        // The ID is valid at once, but the sample can only be heard after its load-complete
        // callback has fired.
        return mSoundPool.load(afd, 1);
    }

    /**
     * Plays a sample once at full volume on both channels, with priority 1, no loop and normal
     * rate. IDs of 0 or below are ignored, so a sound whose asset failed to open stays silent
     * instead of calling play with -1.
     */
    protected void playSound(int sound) {

        if (sound > 0) {
            //Params:(int soundID, float leftVolume, float rightVolume,
            //int priority, int loop, float rate)
            mSoundPool.play(sound, 1, 1, 1, 0, 1);

        }
    }

    /**
     * Driven by the field read in onCreate, not by the current preference. If the field is 0, it
     * stores 0 and shows music_on; otherwise it stores 1 and shows music_off. For example, a
     * stored 5 is rewritten as 1 with the music_off icon, and repeated taps keep the same state.
     */
    public void onTouchMusic(View v) {

        // The value is normalized to 0 or 1 rather than flipped, and the field is not re-read from
        // preferences before this test.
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
     * Same scheme as onTouchMusic for the sound setting: a field of 0 stores 0 and shows sound_on,
     * and any other value stores 1 and shows sound_off.
     */
    public void onTouchSound(View v) {

        // Reuses the value loaded in onCreate, so a change saved by another screen after this one
        // opened is not seen here.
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
