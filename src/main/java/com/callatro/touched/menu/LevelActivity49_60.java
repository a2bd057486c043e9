/*
 * Shows twelve level buttons, unlocking each one from the progress count saved in the "appdata"
 * preferences and sending a tap on an unlocked button to the Game49_60 activity. onCreate does all
 * setup in a fixed order: window flags, loading four asset sounds into a SoundPool, an
 * interstitial ad request, view lookup, preference reads, then locking or unlocking each button. A
 * tapped unlocked button stores its level index under LEVEL_NEXT, starts the game activity and
 * plays the click sound. The music and sound handlers use the setting fields read in onCreate,
 * write them back to the same preferences and swap the tapped view's image.
 */
package com.callatro.touched.menu;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.callatro.touched.R;
import com.callatro.touched.game.levels.Game49_60;

import java.io.IOException;

public class LevelActivity49_60 extends Activity {

   /**
    * Filled from R.id.Level1 through Level12 in onCreate; button N is tied to both the unlock
    * threshold and the stored level index 47 + N.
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
    * Keys in the "appdata" preferences file, which this class always opens in MODE_PRIVATE and
    * reads and writes through mSettings.
    */
   private static final String SETTING_MISIC = "SETTING_MISIC";
   private static final String SETTING_SOUND = "SETTING_SOUND";
   private static final String LEVEL_NEXT = "LEVEL_NEXT";
   private static final String LEVELS_ALL = "LEVELS_ALL";
   public static final String APP_PREFERENCES = "appdata";

   AssetManager assets;
   SoundPool mSoundPool;
   /**
    * SoundPool sample IDs returned by loadSound, or -1 when the asset could not be opened; only
    * sClick is played in this class.
    */
   int sMusik;
   int sFclick;
   int sLose;
   int sClick;
   /**
    * Counts load callbacks that reported success; with four files queued, it reaches 4 only when
    * every load succeeds.
    */
   int countLoadedSound;
   /**
    * Cached copies of the saved values, read once in onCreate with a default of 0 when a key is
    * absent.
    */
   private int setting_music;
   private int setting_sound;
   private int level_next;
   private int levels_all;
   /**
    * Assigned in onCreate; the click handlers and the two toggle methods all depend on it being
    * set first.
    */
   public SharedPreferences mSettings;

   /**
    * Created and requested in onCreate; displayInterstitial shows it only when isLoaded reports
    * true.
    */
   private InterstitialAd interstitial;

   /**
    * Called from the ad listener's onAdLoaded; the isLoaded guard makes a call made before loading
    * has finished do nothing.
    */
   public void displayInterstitial() {
      if (interstitial.isLoaded()) {
         interstitial.show();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // setFlags takes the flags and a mask, so passing the same value for both changes only the
      // fullscreen bit and then the keep-screen-on bit.
      this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
      this.getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
      // Must run before setContentView below, because window features cannot be requested once
      // content has been added.
      requestWindowFeature(Window.FEATURE_NO_TITLE);


      //Load audio files
      mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
      // Must be set before the loadSound calls, which open every file through it; the pool was
      // created just above with room for three simultaneous streams.
      assets = getAssets();
      sMusik = loadSound("bg_musik.mp3");
      sClick = loadSound("click.mp3");
      sFclick = loadSound("fclick.mp3");
      sLose = loadSound("lose.mp3");
      // Loading is asynchronous, so this listener counts completions that arrive after it is
      // registered.
      mSoundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
         @Override
         public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // A status of 0 means the sample loaded; failed loads leave the counter unchanged.
            if (status == 0) {
               // a sound has been loaded, increment the number
               // of loaded sounds
               countLoadedSound ++;
            }
            //run if all sounds are loaded
            if (countLoadedSound == 4) {
            }
         }
      });
      // Supplies the views that findViewById looks up further down; a lookup made before this call
      // would return null.
      setContentView(R.layout.level_1_12);

      // AD MOB INTERSTICIAL
      interstitial = new InterstitialAd(LevelActivity49_60.this);
      // Insert the Ad Unit ID
      interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
      // loadAd returns before the ad arrives, so the isLoaded check that follows reports the state
      // at the moment of the call.
      AdRequest adRequest = new AdRequest.Builder().build();
      // Start loading the ad
      interstitial.loadAd(adRequest);
      if (interstitial.isLoaded()) {
         Log.d("#", "Load ad ok!");
      } else {
         Log.d("#", "Load ad error!");
      }
      // Prepare an Interstitial Ad Listener
      interstitial.setAdListener(new AdListener() {
         // Runs once the request completes and hands off to displayInterstitial, which shows the
         // ad.
         @Override
         public void onAdLoaded() {
            // Call displayInterstitial() function
            displayInterstitial();
         }
      });
      interstitial.show();
      // END AD MOB INTERSTICEAL



      //This call ties the volume keys to the appropriate playback channel.
      setVolumeControlStream(AudioManager.STREAM_MUSIC);

      // The IDs come from level_1_12; an ID missing from that layout would leave the field null,
      // and the setBackgroundDrawable calls below would then throw.
      bLevel1 = (Button)findViewById(R.id.Level1);
      bLevel2 = (Button)findViewById(R.id.Level2);
      bLevel3 = (Button)findViewById(R.id.Level3);
      bLevel4 = (Button)findViewById(R.id.Level4);
      bLevel5 = (Button)findViewById(R.id.Level5);
      bLevel6 = (Button)findViewById(R.id.Level6);
      bLevel7 = (Button)findViewById(R.id.Level7);
      bLevel8 = (Button)findViewById(R.id.Level8);
      bLevel9 = (Button)findViewById(R.id.Level9);
      bLevel10 = (Button)findViewById(R.id.Level10);
      bLevel11 = (Button)findViewById(R.id.Level11);
      bLevel12 = (Button)findViewById(R.id.Level12);

      getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
      mSettings = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
      // With no saved progress, all four reads return 0, which leaves every button locked.
      levels_all = mSettings.getInt(LEVELS_ALL, 0);
      level_next = mSettings.getInt(LEVEL_NEXT, 0);
      setting_music = mSettings.getInt(SETTING_MISIC, 0);
      setting_sound = mSettings.getInt(SETTING_SOUND, 0);

      // Button N unlocks when levels_all is at least 47 + N. Example: levels_all = 52 passes the
      // thresholds 48 through 52, so buttons 1 to 5 unlock, while buttons 6 to 12 show
      // level_locked and get no click listener.
      if((levels_all) >=48) {
         //level 1 - 49
         bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
         bLevel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Stores the same number as the threshold above; apply updates the in-memory
               // preferences at once and writes to disk in the background, so the game activity
               // started next in the same process can read the new LEVEL_NEXT.
               level_next = 48;
               SharedPreferences.Editor editor = mSettings.edit();
               editor.putInt(LEVEL_NEXT, level_next);
               editor.apply();
               Intent intent = new Intent(LevelActivity49_60.this, Game49_60.class);
               startActivity(intent);
               // Runs after startActivity returns, because the launch is only queued; the click
               // therefore still plays from this activity's pool.
               playSound(sClick);
            }
         });
      }
      else {
         // A locked button gets only the image; no listener is attached here, so a tap runs no
         // handler from this class.
         bLevel1.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));}

      if((levels_all) >=49) {
         //level 2 - 50
         bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
         bLevel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Same steps as button 1 with index 49; each later button raises both the threshold
               // and the stored index by one.
               level_next = 49;
               SharedPreferences.Editor editor = mSettings.edit();
               editor.putInt(LEVEL_NEXT, level_next);
               editor.apply();
               Intent intent = new Intent(LevelActivity49_60.this, Game49_60.class);
               startActivity(intent);
               playSound(sClick);
            }
         });
      }
      else {
         bLevel2.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));}

      if((levels_all) >=50) {
         //level 3 - 51
         bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
         bLevel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               level_next = 50;
               SharedPreferences.Editor editor = mSettings.edit();
               editor.putInt(LEVEL_NEXT, level_next);
               editor.apply();
               Intent intent = new Intent(LevelActivity49_60.this, Game49_60.class);
               startActivity(intent);
               playSound(sClick);
            }
         });
      }
      else {
         bLevel3.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));}

      if((levels_all) >=51) {
         //level 4 - 52
         bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
         bLevel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               level_next = 51;
               SharedPreferences.Editor editor = mSettings.edit();
               editor.putInt(LEVEL_NEXT, level_next);
               editor.apply();
               Intent intent = new Intent(LevelActivity49_60.this, Game49_60.class);
               startActivity(intent);
               playSound(sClick);
            }
         });
      }
      else {
         bLevel4.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));}

      if((levels_all) >=52) {
         //level 5 - 53
         bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
         bLevel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               level_next = 52;
               SharedPreferences.Editor editor = mSettings.edit();
               editor.putInt(LEVEL_NEXT, level_next);
               editor.apply();
               Intent intent = new Intent(LevelActivity49_60.this, Game49_60.class);
               startActivity(intent);
               playSound(sClick);
            }
         });
      }
      else {
         bLevel5.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));}
      if((levels_all) >=53) {
         //level 6 - 54
         bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
         bLevel6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               level_next = 53;
               SharedPreferences.Editor editor = mSettings.edit();
               editor.putInt(LEVEL_NEXT, level_next);
               editor.apply();
               Intent intent = new Intent(LevelActivity49_60.this, Game49_60.class);
               startActivity(intent);
               playSound(sClick);
            }
         });
      }

      else {
         bLevel6.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));}

      if((levels_all) >=54) {
         //level 7 - 55
         bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
         bLevel7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               level_next = 54;
               SharedPreferences.Editor editor = mSettings.edit();
               editor.putInt(LEVEL_NEXT, level_next);
               editor.apply();
               Intent intent = new Intent(LevelActivity49_60.this, Game49_60.class);
               startActivity(intent);
               playSound(sClick);
            }
         });
      }
      else {
         bLevel7.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));}


      if((levels_all) >=55) {
         //level 8 - 56
         bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
         bLevel8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               level_next = 55;
               SharedPreferences.Editor editor = mSettings.edit();
               editor.putInt(LEVEL_NEXT, level_next);
               editor.apply();
               Intent intent = new Intent(LevelActivity49_60.this, Game49_60.class);
               startActivity(intent);
               playSound(sClick);
            }
         });
      }
      else {
         bLevel8.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));}

      if((levels_all) >=56) {
         //level 9 - 57
         bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
         bLevel9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               level_next = 56;
               SharedPreferences.Editor editor = mSettings.edit();
               editor.putInt(LEVEL_NEXT, level_next);
               editor.apply();
               Intent intent = new Intent(LevelActivity49_60.this, Game49_60.class);
               startActivity(intent);
               playSound(sClick);
            }
         });
      }
      else {
         bLevel9.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));}

      if((levels_all) >=57) {
         //level 10 - 58
         bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
         bLevel10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               level_next = 57;
               SharedPreferences.Editor editor = mSettings.edit();
               editor.putInt(LEVEL_NEXT, level_next);
               editor.apply();
               Intent intent = new Intent(LevelActivity49_60.this, Game49_60.class);
               startActivity(intent);
               playSound(sClick);
            }
         });
      }
      else {
         bLevel10.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));}

      if((levels_all) >=58) {
         //level 11 - 59
         bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
         bLevel11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               level_next = 58;
               SharedPreferences.Editor editor = mSettings.edit();
               editor.putInt(LEVEL_NEXT, level_next);
               editor.apply();
               Intent intent = new Intent(LevelActivity49_60.this, Game49_60.class);
               startActivity(intent);
               playSound(sClick);
            }
         });
      }
      else {
         bLevel11.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));}

      if((levels_all) >=59) {
         //level 12 - 60
         bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_unlock));
         bLevel12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The last button stores 59, the highest index this screen can write.
               level_next = 59;
               SharedPreferences.Editor editor = mSettings.edit();
               editor.putInt(LEVEL_NEXT, level_next);
               editor.apply();
               Intent intent = new Intent(LevelActivity49_60.this, Game49_60.class);
               startActivity(intent);
               playSound(sClick);
            }
         });
      }
      else {
         bLevel12.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_locked));}


   } // CREATE

   /**
    * Opens the asset as a file descriptor and queues it in mSoundPool at priority 1, returning the
    * pool's sample ID. On IOException it prints the stack trace, shows a short toast naming the
    * file and returns -1.
    */
   private int loadSound(String fileName) {
      AssetFileDescriptor afd;
      try
      {
         // openFd needs the asset to be stored uncompressed; for a compressed one it throws, and
         // the catch below runs.
         afd = assets.openFd(fileName);
      } catch (IOException e) {
         e.printStackTrace();
         Toast.makeText(this, "Couldn't load file '" + fileName + "'", Toast.LENGTH_SHORT).show();
         return -1;
      }
      // The ID is returned at once, although decoding finishes later and is reported to the
      // load-complete listener.
      return mSoundPool.load(afd, 1);
   }

   /**
    * Plays at full left and right volume with priority 1, no looping (0) and normal rate (1). IDs
    * of 0 or below, such as the -1 from a failed open, are skipped.
    */
   protected void playSound(int sound){
      if(sound > 0)
         mSoundPool.play(sound, 1, 1, 1, 0, 1);
   }

   /**
    * Works from the cached setting_music value. When it is 0, it writes 0 back and shows music_on.
    * Any other value is replaced by 1, saved and shown as music_off. Example: a saved 2 becomes 1.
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
    * Uses the same logic with setting_sound, the SETTING_SOUND key and the sound_on and sound_off
    * images.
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
