/*
 * Shows the level-pack menu. It reads stored progress from the appdata preferences, marks each of
 * twelve buttons as unlocked or locked, and attaches a click listener only to unlocked buttons;
 * the listener opens that pack's activity and plays a click sound. Sounds are loaded from assets
 * into a SoundPool during onCreate, and playSound skips any sample whose asset could not be
 * opened. Two handlers for the music and sound icons write the current setting back to the same
 * preferences. Pack N of twelve levels unlocks once LEVELS_ALL exceeds 12*(N-1).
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.callatro.touched.R;

import java.io.IOException;

public class LevelActivity extends Activity {
    /**
     * One button per pack of twelve levels; onCreate sets their state once from levels_all, and
     * nothing in this class refreshes it later.
     */
    Button bLevel1_12, bLevel13_24;
    Button bLevel25_36, bLevel37_48, bLevel49_60, bLevel61_72, bLevel73_84, bLevel85_96, bLevel97_108, bLevel109_120, bLevel121_132, bLevel133_144;
    AssetManager assets;
    SoundPool mSoundPool;
    /**
     * SoundPool sample IDs, or -1 when loadSound could not open the asset.
     */
    int sMusik, sClick, sFclick, sLose;
    /**
     * Counts samples whose load finished with status 0.
     */
    int countLoadedSound;
    private static final String SETTING_SOUND = "SETTING_SOUND";
    private static final String SETTING_MISIC = "SETTING_MISIC";
    public static final String APP_PREFERENCES = "appdata";
    private static final String LEVEL_NEXT = "LEVEL_NEXT";
    private static final String LEVELS_ALL = "LEVELS_ALL";
    public SharedPreferences mSettings;
    /**
     * Copies of the stored values read in onCreate; the toggle handlers work from these fields
     * instead of rereading preferences.
     */
    public int level_next, levels_all, setting_music, setting_sound;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the no-title feature are set before setContentView;
        // requestWindowFeature in particular must come before it, or the framework throws.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,    //не выключать экран
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //убираем заголовок программы

        //Звуки
        mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        assets = getAssets();
        // The pool created above allows three simultaneous streams on the music stream; load
        // returns an ID at once while decoding continues in the background.
        sMusik = loadSound("bg_musik.mp3");
        sClick = loadSound("click.mp3");
        sFclick = loadSound("fclick.mp3");
        sLose = loadSound("lose.mp3");
        // OnLoadCompleteListener
        mSoundPool.setOnLoadCompleteListener( new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool,
                                       int sampleId, int status) {
                // Status 0 means success, so countLoadedSound only reaches 4 when all four assets
                // load.
                if (status==0) {
                    countLoadedSound++;
                }
                if (countLoadedSound == 4) {
                }
            }
        });

        setContentView(R.layout.level_all);
        getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        mSettings = getSharedPreferences(APP_PREFERENCES,Context.MODE_PRIVATE);
        // getInt returns 0 for missing keys, so on a first run levels_all is 0 and every pack,
        // including 1–12, is shown locked.
        levels_all = mSettings.getInt(LEVELS_ALL,0);
        level_next = mSettings.getInt(LEVEL_NEXT,0);
        setting_music = mSettings.getInt(SETTING_MISIC,0);
        setting_sound = mSettings.getInt(SETTING_SOUND,0);

        // Hardware volume keys then adjust the music stream, which is the stream the SoundPool
        // plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);//! изменяет регулировку громкости
        bLevel1_12 = (Button) findViewById(R.id.Level1_12);
        bLevel13_24 = (Button) findViewById(R.id.Level13_24);
        bLevel25_36 = (Button) findViewById(R.id.Level25_36);
        bLevel37_48 = (Button) findViewById(R.id.Level37_48);
        bLevel49_60 = (Button) findViewById(R.id.Level49_60);
        bLevel61_72 = (Button) findViewById(R.id.Level61_72);
        bLevel73_84 = (Button) findViewById(R.id.Level73_84);
        bLevel85_96 = (Button) findViewById(R.id.Level85_96);
        bLevel97_108 = (Button) findViewById(R.id.Level97_108);
        bLevel109_120 = (Button) findViewById(R.id.Level109_120);
        bLevel121_132 = (Button) findViewById(R.id.Level121_132);
        bLevel133_144 = (Button) findViewById(R.id.Level133_144);

        // Pack 1–12 needs levels_all of at least 1; a locked pack gets only the locked background
        // and no listener here, so tapping it does nothing from this code.
        if(levels_all > 0)
        {   bLevel1_12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel1_12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The pack activity is started before the click sound plays; the sound
                        // belongs to this activity's pool, and this activity is not finished here.
                        Intent intent = new Intent(LevelActivity.this, LevelActivity1_12.class);
                        LevelActivity.this.startActivity(intent);
                    playSound(sClick);
                }
            });
        }
        else
        {   bLevel1_12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // Unlocks at levels_all 13 or more; e.g. levels_all 13 opens 1–12 and 13–24 but keeps
        // 25–36 locked.
        if(levels_all > 12)
        {   bLevel13_24.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel13_24.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LevelActivity.this, LevelActivity13_24.class);
                    LevelActivity.this.startActivity(intent);
                    playSound(sClick);
                }
            });
        }
        else
        {   bLevel13_24.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // The threshold is 12 times the pack's position minus 12, so this third pack needs
        // levels_all of 25 or more.
        if(levels_all > 24)
        {   bLevel25_36.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel25_36.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LevelActivity.this, LevelActivity25_36.class);
                    LevelActivity.this.startActivity(intent);
                    playSound(sClick);
                }
            });
        }
        else
        {   bLevel25_36.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // Needs levels_all of 37 or more.
        if(levels_all > 36)
        {   bLevel37_48.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel37_48.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LevelActivity.this, LevelActivity37_48.class);
                    LevelActivity.this.startActivity(intent);
                    playSound(sClick);
                }
            });
        }
        else
        {   bLevel37_48.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // Needs levels_all of 49 or more.
        if(levels_all > 48)
        {   bLevel49_60.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel49_60.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LevelActivity.this, LevelActivity49_60.class);
                    LevelActivity.this.startActivity(intent);
                    playSound(sClick);
                }
            });
        }
        else
        {   bLevel49_60.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // Needs levels_all of 61 or more.
        if(levels_all > 60)
        {   bLevel61_72.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel61_72.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LevelActivity.this, LevelActivity61_72.class);
                    LevelActivity.this.startActivity(intent);
                    playSound(sClick);
                }
            });
        }
        else
        {   bLevel61_72.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // Needs levels_all of 73 or more.
        if(levels_all > 72)
        {   bLevel73_84.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel73_84.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LevelActivity.this, LevelActivity73_84.class);
                    LevelActivity.this.startActivity(intent);
                    playSound(sClick);
                }
            });
        }
        else
        {   bLevel73_84.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // Needs levels_all of 85 or more.
        if(levels_all > 84)
        {   bLevel85_96.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel85_96.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LevelActivity.this, LevelActivity85_96.class);
                    LevelActivity.this.startActivity(intent);
                    playSound(sClick);
                }
            });
        }
        else
        {   bLevel85_96.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // Needs levels_all of 97 or more.
        if(levels_all > 96)
        {   bLevel97_108.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel97_108.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LevelActivity.this, LevelActivity97_108.class);
                    LevelActivity.this.startActivity(intent);
                    playSound(sClick);
                }
            });
        }
        else
        {   bLevel97_108.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // Needs levels_all of 109 or more.
        if(levels_all > 108)
        {   bLevel109_120.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel109_120.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LevelActivity.this, LevelActivity109_120.class);
                    LevelActivity.this.startActivity(intent);
                    playSound(sClick);
                }
            });
        }
        else
        {   bLevel109_120.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // Needs levels_all of 121 or more.
        if(levels_all > 120)
        {   bLevel121_132.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel121_132.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LevelActivity.this, LevelActivity121_132.class);
                    LevelActivity.this.startActivity(intent);
                    playSound(sClick);
                }
            });
        }
        else
        {   bLevel121_132.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }

        // The last pack needs levels_all of 133 or more; no button here covers levels beyond 144.
        if(levels_all > 132)
        {   bLevel133_144.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
            bLevel133_144.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LevelActivity.this, LevelActivity133_144.class);
                    LevelActivity.this.startActivity(intent);
                    playSound(sClick);
                }
            });
        }
        else
        {   bLevel133_144.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));
        }
    } /////////////////////// END OnCreate

    // / загрузка звукового файла
    private int loadSound(String filename) {
        // openFd works only for assets stored uncompressed in the package; on IOException the
        // method logs the error, shows a short toast naming the file and returns -1, which
        // playSound then skips.
        AssetFileDescriptor afd;
        try {
            afd = assets.openFd(filename);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Couldn't load file '"+filename+"'",
                    Toast.LENGTH_SHORT).show();
            return -1;
        }
        // Returns the pool's sample ID for this descriptor, which is the value playSound expects.
        return mSoundPool.load(afd, 1);
    }
    // / проигрывание звук
    protected void playSound(int sound) {
        // Any ID of 0 or less is skipped, which covers the -1 returned after a failed open.
        if(sound > 0) {   //проверка, что звук загружен
            // Plays at full volume on both channels with priority 1, no looping (0) and normal
            // playback rate (1).
            mSoundPool.play(sound, 1, 1, 1, 0, 1);
        }
    }

    /**
     * The public void (View) signature is the form that android:onClick handlers in layouts take.
     * When setting_music is 0 it stores 0 and shows music_on; otherwise it stores 1 and shows
     * music_off, so the stored value is the field as it stood, with any nonzero value written as
     * 1.
     */
    public  void onTouchMusic (View v) {   //обработчик
        if(setting_music == 0)
        {
            setting_music = 0;
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background, without reporting failure.
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(SETTING_MISIC, setting_music);
            editor.apply();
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
     * Mirrors onTouchMusic for SETTING_SOUND: 0 is stored again with the sound_on icon, and any
     * other value is stored as 1 with sound_off.
     */
    public  void onTouchSound (View v) {   //обработчик
        if(setting_sound == 0)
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
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
        }
    }

}
