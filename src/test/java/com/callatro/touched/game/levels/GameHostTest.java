/*
 * Checks that a later level host, started on saved progress, shows the level view that the
 * progress points to.
 */
package com.callatro.touched.game.levels;

import static com.callatro.touched.game.levels.LevelPlayTest.level;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameHostTest {

    @Test
    public void aHostWithAdsShowsTheSavedLevel() {
        // A saved LEVEL_NEXT of 30 gives Level31, since the index counts from zero.
        assertEquals(Level31.class, level(Game25_36.class, 30, 0).getClass());
    }
}
