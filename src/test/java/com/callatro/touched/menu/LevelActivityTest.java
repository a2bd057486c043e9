/*
 * Checks the level-select screens against saved progress. Group and level buttons show
 * level_unlock or level_locked depending on LEVELS_ALL. A locked button starts nothing when
 * clicked. An open button starts the next screen or host and stores the chosen level's zero-based
 * index in LEVEL_NEXT.
 */
package com.callatro.touched.menu;

import static com.callatro.touched.TestSupport.assertShows;
import static com.callatro.touched.TestSupport.prefs;
import static com.callatro.touched.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.callatro.touched.R;
import com.callatro.touched.game.levels.Game25_36;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    @Test
    public void aLaterGroupOpensOnceItsFirstLevelIsReached() {
        // With 25 levels reached, group 25-36 opens and group 37-48 stays locked.
        prefs().edit().putInt("LEVELS_ALL", 25).commit();
        LevelActivity activity = Robolectric.setupActivity(LevelActivity.class);
        View open = activity.findViewById(R.id.Level25_36);
        View locked = activity.findViewById(R.id.Level37_48);
        assertShows(R.drawable.level_unlock, open);
        assertShows(R.drawable.level_locked, locked);

        locked.performClick();
        assertNull(started(activity));
        open.performClick();
        assertEquals(LevelActivity25_36.class.getName(), started(activity));
    }

    @Test
    public void aLevelButtonFollowsTheSavedProgressAndOpensItsLevel() {
        // With LEVELS_ALL at 26, button 3 of group 25-36 (level 27) is open and button 4 (level
        // 28) is locked.
        prefs().edit().putInt("LEVELS_ALL", 26).putInt("LEVEL_NEXT", 0).commit();
        LevelActivity25_36 activity = Robolectric.setupActivity(LevelActivity25_36.class);
        assertShows(R.drawable.level_locked, activity.findViewById(R.id.Level4));
        View third = activity.findViewById(R.id.Level3);
        assertShows(R.drawable.level_unlock, third);

        third.performClick();
        // The click stores index 26 for level 27 and starts the host of that group.
        assertEquals(26, prefs().getInt("LEVEL_NEXT", -1));
        assertEquals(Game25_36.class.getName(), started(activity));
    }

    @Test
    public void level121OpensAt120() {
        // Button 1 of group 121-132 stays locked at 119 and unlocks at 120, so the setup is
        // repeated with each value.
        prefs().edit().putInt("LEVELS_ALL", 119).commit();
        View first = Robolectric.setupActivity(LevelActivity121_132.class).findViewById(R.id.Level1);
        assertShows(R.drawable.level_locked, first);

        prefs().edit().putInt("LEVELS_ALL", 120).commit();
        first = Robolectric.setupActivity(LevelActivity121_132.class).findViewById(R.id.Level1);
        assertShows(R.drawable.level_unlock, first);
    }
}
