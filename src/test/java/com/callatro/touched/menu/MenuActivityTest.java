/*
 * Drives the main menu through its buttons and checks the stored preferences and the activity each
 * button starts. Progress is held in LEVEL_NEXT and LEVELS_ALL, and the music and sound settings
 * in SETTING_MISIC and SETTING_SOUND. The tests cover these cases: the labels show the saved
 * numbers; new game resets only LEVEL_NEXT; continue picks the host for LEVEL_NEXT's group of
 * twelve; help and exit work; the music icon matches on the menu and on the level screen.
 */
package com.callatro.touched.menu;

import static com.callatro.touched.TestSupport.assertExits;
import static com.callatro.touched.TestSupport.assertShows;
import static com.callatro.touched.TestSupport.prefs;
import static com.callatro.touched.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callatro.touched.R;
import com.callatro.touched.game.levels.Game133_144;
import com.callatro.touched.game.levels.Game13_24;
import com.callatro.touched.game.levels.Game1_12;
import com.callatro.touched.game.levels.Game25_36;
import com.callatro.touched.game.levels.Game73_84;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private static MenuActivity menu() {
        // setupActivity takes the menu through create, start and resume, so it has read the
        // preferences stored before this call.
        return Robolectric.setupActivity(MenuActivity.class);
    }

    @Test
    public void startShowsTheSavedProgress() {
        prefs().edit().putInt("LEVEL_NEXT", 5).putInt("LEVELS_ALL", 7).commit();
        MenuActivity activity = menu();
        // Each label is a fixed prefix followed by the stored number, so 5 and 7 read as NEXT=5
        // and ALL=7.
        assertEquals("NEXT=5", ((TextView) activity.findViewById(R.id.Wooden_gold)).getText().toString());
        assertEquals("ALL=7", ((TextView) activity.findViewById(R.id.Wooden_scope)).getText().toString());
    }

    @Test
    public void newGameRestartsFromLevelOneAndKeepsUnlockedLevels() {
        prefs().edit().putInt("LEVEL_NEXT", 9).putInt("LEVELS_ALL", 9).commit();
        MenuActivity activity = menu();
        activity.findViewById(R.id.buttonNewgame).performClick();
        assertEquals(0, prefs().getInt("LEVEL_NEXT", -1));
        // New game puts LEVEL_NEXT back to 0 and leaves LEVELS_ALL at 9, so levels already
        // unlocked stay unlocked.
        assertEquals(9, prefs().getInt("LEVELS_ALL", -1));
        assertEquals(Game1_12.class.getName(), started(activity));
    }

    @Test
    public void helpOpensTheHelpScreen() {
        MenuActivity activity = menu();
        activity.findViewById(R.id.buttonHelp).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is passed to buildActivity, so HelpActivity is created the same way
        // the menu launched it.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        ImageView picture = (ImageView) help.findViewById(R.id.helpImageView);
        // Drawables loaded from the same resource share their constant state, so this check proves
        // the picture is help1.
        assertSame(help.getResources().getDrawable(R.drawable.help1).getConstantState(),
                picture.getDrawable().getConstantState());
    }

    @Test
    public void exitEndsTheProcess() {
        final MenuActivity activity = menu();
        // The exit button's handler calls System.exit, and assertExits finds that call even inside
        // the wrapper that the layout onClick adds.
        assertExits(() -> activity.findViewById(R.id.buttonExit).performClick());
    }

    @Test
    public void musicAndSoundButtonsStoreTheirSettingAndShowIt() {
        // The starting values 5 and 3 are neither 0 nor 1, but one click of each button still
        // stores 1 and shows the off icons.
        prefs().edit().putInt("SETTING_MISIC", 5).putInt("SETTING_SOUND", 3).commit();
        MenuActivity activity = menu();
        View music = activity.findViewById(R.id.buttonMute);
        View sound = activity.findViewById(R.id.buttonSFX);
        music.performClick();
        sound.performClick();
        assertEquals(1, prefs().getInt("SETTING_MISIC", -1));
        assertEquals(1, prefs().getInt("SETTING_SOUND", -1));
        assertShows(R.drawable.sound_off, sound);
        assertShows(R.drawable.music_off, music);
    }

    @Test
    public void menuAndLevelScreenShowTheSameMusicIcon() {
        for (int setting = 0; setting <= 1; setting++) {
            prefs().edit().putInt("SETTING_MISIC", setting).commit();
            View onMenu = menu().findViewById(R.id.buttonMute);
            View onLevels = Robolectric.setupActivity(LevelActivity.class).findViewById(R.id.buttonMute);
            onMenu.performClick();
            onLevels.performClick();
            // For each of the settings 0 and 1, one click on each screen must leave both buttons
            // on the same icon.
            assertSame("setting " + setting, onLevels.getBackground().getConstantState(),
                    onMenu.getBackground().getConstantState());
        }
    }

    @Test
    public void continueOpensTheHostOfTheSavedLevelsGroup() {
        // The host is the group of twelve that holds level index+1. Index 11 gives level 12 (group
        // 1-12), 12 gives 13-24, 24 gives 25-36, 83 gives level 84 (group 73-84) and 143 gives
        // 133-144.
        int[] indexes = {11, 12, 24, 83, 143};
        Class<?>[] hosts = {Game1_12.class, Game13_24.class, Game25_36.class, Game73_84.class, Game133_144.class};
        for (int i = 0; i < indexes.length; i++) {
            prefs().edit().putInt("LEVEL_NEXT", indexes[i]).commit();
            MenuActivity activity = menu();
            activity.findViewById(R.id.buttonContinue).performClick();
            assertEquals("LEVEL_NEXT " + indexes[i], hosts[i].getName(), started(activity));
        }
    }
}
