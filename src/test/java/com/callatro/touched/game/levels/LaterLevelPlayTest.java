package com.callatro.touched.game.levels;

import static com.callatro.touched.TestSupport.assertExits;
import static com.callatro.touched.TestSupport.drag;
import static com.callatro.touched.game.levels.LevelPlayTest.assertProgress;
import static com.callatro.touched.game.levels.LevelPlayTest.level;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Runs in a JVM of its own, so no Game1_12 has been created, as after a level ended the process. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaterLevelPlayTest {

    @Test
    public void passingALevelOfALaterHostSavesProgress() {
        // Starts straight in the later host, with progress saved at index 30.
        View level = level(Game25_36.class, 30, 30);
        // Level31: balls 1 to 4, around the trail already drawn
        assertExits(() -> drag(level, 330, 360, 45, 80, 110, 110, 700, 110, 700, 470, 120, 470, 90, 450));
        // Passing index 30 stores 31 for both values, since LEVEL_NEXT equalled LEVELS_ALL before.
        assertProgress(31, 31);
    }
}
