package com.callatro.touched.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.callatro.touched.ExitTrap;
import com.callatro.touched.R;
import com.callatro.touched.game.levels.Game1_12;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("appdata", Context.MODE_PRIVATE);
    }

    /** Drawables loaded from one resource share their constant state. */
    static void assertShows(int drawable, View view) {
        assertSame(view.getResources().getDrawable(drawable).getConstantState(),
                view.getBackground().getConstantState());
    }

    /** The class the activity started last, or null when it started nothing. */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static MenuActivity menu() {
        return Robolectric.setupActivity(MenuActivity.class);
    }

    @Test
    public void startShowsTheSavedProgress() {
        prefs().edit().putInt("LEVEL_NEXT", 5).putInt("LEVELS_ALL", 7).commit();
        MenuActivity activity = menu();
        assertEquals("NEXT=5", ((TextView) activity.findViewById(R.id.Wooden_gold)).getText().toString());
        assertEquals("ALL=7", ((TextView) activity.findViewById(R.id.Wooden_scope)).getText().toString());
    }

    @Test
    public void newGameRestartsFromLevelOneAndKeepsUnlockedLevels() {
        prefs().edit().putInt("LEVEL_NEXT", 9).putInt("LEVELS_ALL", 9).commit();
        MenuActivity activity = menu();
        activity.findViewById(R.id.buttonNewgame).performClick();
        assertEquals(0, prefs().getInt("LEVEL_NEXT", -1));
        assertEquals(9, prefs().getInt("LEVELS_ALL", -1));
        assertEquals(Game1_12.class.getName(), started(activity));
    }

    @Test
    public void helpOpensTheHelpScreen() {
        MenuActivity activity = menu();
        activity.findViewById(R.id.buttonHelp).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertNotNull(help.findViewById(R.id.helpImageView));
    }

    @Test
    public void exitEndsTheProcess() {
        final MenuActivity activity = menu();
        ExitTrap.assertExits(() -> activity.findViewById(R.id.buttonExit).performClick());
    }

    @Test
    public void musicAndSoundButtonsStoreTheirSettingAndShowIt() {
        prefs().edit().putInt("SETTING_MISIC", 5).putInt("SETTING_SOUND", 3).commit();
        MenuActivity activity = menu();
        View music = activity.findViewById(R.id.buttonMute);
        View sound = activity.findViewById(R.id.buttonSFX);
        music.performClick();
        sound.performClick();
        assertEquals(1, prefs().getInt("SETTING_MISIC", -1));
        assertEquals(1, prefs().getInt("SETTING_SOUND", -1));
        assertShows(R.drawable.sound_off, sound);
        assertShows(R.drawable.music_on, music);
    }
}
