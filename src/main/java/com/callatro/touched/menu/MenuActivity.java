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
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callatro.touched.R;
import com.callatro.touched.game.levels.Game13_24;
import com.callatro.touched.game.levels.Game1_12;
import com.callatro.touched.game.levels.Game25_36;
import com.callatro.touched.game.levels.Game37_48;
import com.callatro.touched.game.levels.Game49_60;
import com.callatro.touched.game.levels.Game61_72;
import com.callatro.touched.game.levels.Game73_84;
import com.callatro.touched.game.levels.Game85_96;
import com.callatro.touched.game.levels.Game97_108;
import com.callatro.touched.game.levels.Game109_120;
import com.callatro.touched.game.levels.Game121_132;
import com.callatro.touched.game.levels.Game133_144;

import java.io.IOException;

/**
 * Main menu. It shows the saved LEVEL_NEXT and LEVELS_ALL values and routes to a new game,
 * continue, level select or help.
 */
public class MenuActivity extends Activity implements
        Animation.AnimationListener {

    private ImageView mImage;
    private int levels_all;
    private int level_next;
    private int setting_sound;
    private int setting_music;
    private Animation animation;

    public SharedPreferences mSettings;
    AssetManager assets;
    SoundPool mSoundPool;
    int countLoadedSound;

    int sClick;     //click.mp3
    int sFclick;    //fclick.mp3
    int sLose;      //lose.mp3
    int sMusik;     //bg_musik.mp3

    public static final String APP_PREFERENCES = "appdata"; //Common application settings
    private static final String LEVELS_ALL = "LEVELS_ALL";          //All open levels
    private static final String LEVEL_NEXT = "LEVEL_NEXT";          //Current last level
    private static final String SETTING_MISIC = "SETTING_MISIC";    //Settings music
    private static final String SETTING_SOUND = "SETTING_SOUND";    //Setting sound

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//Full screen mode
        //Always On
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//Without names

        // Initializing a Sound
        //Params:(int maxStreams, int streamType, int srcQuality)
        mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

        assets = getAssets();

        sMusik = loadSound("bg_musik.mp3");

        sClick = loadSound("click.mp3");
        sFclick = loadSound("fclick.mp3");
        sLose = loadSound("lose.mp3");

        // Registered after the four loads were started, so early completions may be missed by the
        // counter.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool,
                                       int sampleId, int status) {
                if (status == 0) {
                    countLoadedSound++;
                }

                //All four sound files have been loaded
                if (countLoadedSound == 4) {
                }

            }
        });
        setContentView(R.layout.menu_layout);

        // The return value is unused. mSettings on the next line uses the same name and mode.
        getSharedPreferences(APP_PREFERENCES, 0);
        this.mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE); //Access to SharedPreferences. Preferences_Name - file name.

        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        levels_all = mSettings.getInt(LEVELS_ALL, 0);

        TextView infoTextView = (TextView) findViewById(R.id.Wooden_gold);
        // Shows the raw zero-based index, so level 1 appears as NEXT=0.
        infoTextView.setText("NEXT=" + level_next);

        TextView infoTextView2 = (TextView) findViewById(R.id.Wooden_scope);
        infoTextView2.setText("ALL=" + levels_all);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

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

        return mSoundPool.load(afd, 1);
    }

    protected void playSound(int sound) {

        if (sound > 0) {
            //Params:(int soundID, float leftVolume, float rightVolume,
            //int priority, int loop, float rate)
            mSoundPool.play(sound, 1, 1, 1, 0, 1);

        }
    }

    /**
     * Resets LEVEL_NEXT to 0 but leaves LEVELS_ALL untouched, so unlocked levels stay unlocked.
     */
    public void newgameClick(View v) {
        Intent intent;
        int level_next_new_game = 0;    // 0   - level 1;
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(LEVEL_NEXT, level_next_new_game); //Shows what level (next), appears relative to which a certain activity should start
        editor.apply();

        intent = new Intent(MenuActivity.this, //Game1_12.class Starts Next Activity

                Game1_12.class);
        startActivity(intent);

        playSound(sClick);
    }

    /**
     * Re-reads LEVEL_NEXT from preferences, so a value a game screen saved after onCreate is used.
     */
    public void continueClick(View v) {
        level_next = mSettings.getInt(LEVEL_NEXT, 0);
        // Each group of twelve indexes has its own host: 0 to 11 go to Game1_12, 12 to 23 go to
        // Game13_24, and so on up to 132 to 143 for Game133_144.
        if (level_next < 12) {

            Intent intent = new Intent(MenuActivity.this, //Game1_12.class Starts Next Activity

                    Game1_12.class);
            startActivity(intent);

            playSound(sClick);
        } else if (level_next < 24) {

            Intent intent = new Intent(MenuActivity.this, //Game13_24.class Starts Next Activity

                    Game13_24.class);
            startActivity(intent);

            playSound(sClick);
        } else if (level_next < 36) {

            Intent intent = new Intent(MenuActivity.this, //Game25_36.class Starts Next Activity

                    Game25_36.class);
            startActivity(intent);

            playSound(sClick);
        } else if (level_next < 48) {

            Intent intent = new Intent(MenuActivity.this, //Game37_48.class Starts Next Activity

                    Game37_48.class);
            startActivity(intent);

            playSound(sClick);
        } else if (level_next < 60) {

            Intent intent = new Intent(MenuActivity.this, //Game49_60.class Starts Next Activity

                    Game49_60.class);
            startActivity(intent);

            playSound(sClick);
        } else if (level_next < 72) {

            Intent intent = new Intent(MenuActivity.this, //Game61_72.class Starts Next Activity

                    Game61_72.class);
            startActivity(intent);

            playSound(sClick);
        } else if (level_next < 84) {

            Intent intent = new Intent(MenuActivity.this, //Game73_84.class Starts Next Activity

                    Game73_84.class);
            startActivity(intent);

            playSound(sClick);
        } else if (level_next < 96) {

            Intent intent = new Intent(MenuActivity.this, //Game85_96.class Starts Next Activity

                    Game85_96.class);
            startActivity(intent);

            playSound(sClick);
        } else if (level_next < 108) {

            Intent intent = new Intent(MenuActivity.this, //Game97_108.class Starts Next Activity

                    Game97_108.class);
            startActivity(intent);

            playSound(sClick);
        } else if (level_next < 120) {

            Intent intent = new Intent(MenuActivity.this, //Game109_120.class Starts Next Activity

                    Game109_120.class);
            startActivity(intent);

            playSound(sClick);
        } else if (level_next < 132) {

            Intent intent = new Intent(MenuActivity.this, //Game121_132.class Starts Next Activity

                    Game121_132.class);
            startActivity(intent);

            playSound(sClick);
        } else {

            Intent intent = new Intent(MenuActivity.this, //Game133_144.class Starts Next Activity

                    Game133_144.class);
            startActivity(intent);

            playSound(sClick);
        }
    }

    public void levelClick(View v) {
        Intent intent = new Intent(MenuActivity.this, //LevelActivity.class Starts Next Activity

                LevelActivity.class);
        startActivity(intent);
        playSound(sFclick);
    }

    public void helpClick(View v) {
        Intent intent = new Intent(MenuActivity.this, //HelpActivity.class Starts Next Activity

                HelpActivity.class);
        startActivity(intent);
        playSound(sClick);
    }

    /**
     * Ends the whole process, not just this activity.
     */
    public void exitClick(View v) {

        System.exit(0);
    }

    /**
     * Stored values above 0 become 1 and values of 0 or less become 0. The stored value is
     * normalized, never toggled. A positive value shows the music_off icon and 0 shows music_on,
     * as on the level screens.
     */
    public void onTouchMusic(View v) {
        setting_music = mSettings.getInt(SETTING_MISIC, 0);
        if (setting_music > 0) {

            setting_music = 1;
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(SETTING_MISIC, setting_music);
            editor.apply();
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_off));
        } else {
            setting_music = 0;
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putInt(SETTING_MISIC, setting_music);
            editor.apply();
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.music_on));
        }
    }

    /**
     * As in onTouchMusic, a stored 0 shows the sound_on icon.
     */
    public void onTouchSound(View v) {
        setting_sound = mSettings.getInt(SETTING_SOUND, 0);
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

    /**
     * Notifies the start of the animation.
     *
     * @param animation The started animation.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }



    /**
     * Notifies the end of the animation. This callback is not invoked
     * for animations with repeat count set to INFINITE.
     *
     * @param animation The animation which reached its end.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

    }

    /**
     * Notifies the repetition of the animation.
     *
     * @param animation The animation which was repeated.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
