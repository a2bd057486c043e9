/*
 * Plays levels through real touch events and checks what gets saved. level() stores LEVEL_NEXT and
 * LEVELS_ALL, sets up a host activity and returns the first child of its game layout. drag() moves
 * a finger across that view, and assertExits catches the System.exit that ends a passed or lost
 * level. assertProgress then reads both values back, where -1 means the key is missing.
 */
package com.callatro.touched.game.levels;

import static com.callatro.touched.TestSupport.assertExits;
import static com.callatro.touched.TestSupport.drag;
import static com.callatro.touched.TestSupport.prefs;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.callatro.touched.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelPlayTest {

    /** Starts the host on the saved progress and returns the level view it shows. */
    static View level(Class<? extends Activity> host, int levelNext, int levelsAll) {
        // commit() writes synchronously, so both values are stored before the host activity is set
        // up and reads them.
        prefs().edit().putInt("LEVEL_NEXT", levelNext).putInt("LEVELS_ALL", levelsAll).commit();
        Activity activity = Robolectric.setupActivity(host);
        return ((ViewGroup) activity.findViewById(R.id.game_relativelayuot)).getChildAt(0);
    }

    static void assertProgress(int levelNext, int levelsAll) {
        assertEquals(levelNext, prefs().getInt("LEVEL_NEXT", -1));
        assertEquals(levelsAll, prefs().getInt("LEVELS_ALL", -1));
    }

    @Test
    public void passingLevelOneSavesProgressAndEnds() {
        View level = level(Game1_12.class, 0, 0);
        // The drag from (225,200) to (675,185) passes level one, so both counters move from 0 to
        // 1.
        assertExits(() -> drag(level, 225, 200, 675, 185));
        assertProgress(1, 1);
    }

    @Test
    public void aMoveOntoBlackEndsWithoutSaving() {
        View level = level(Game1_12.class, 0, 0);
        // the finger turns back onto its own black trail
        assertExits(() -> drag(level, 400, 300, 440, 300, 420, 300));
        assertProgress(0, 0);
    }

    @Test
    public void aReplaySavesOnlyTheNextLevel() {
        View level = level(Game1_12.class, 0, 5);
        assertExits(() -> drag(level, 225, 200, 675, 185));
        // LEVELS_ALL is already 5, above the new level, so only LEVEL_NEXT advances from 0 to 1.
        assertProgress(1, 5);
    }

    @Test
    public void aFingerDraggedOffTheScreenIsSkipped() {
        View level = level(Game1_12.class, 0, 0);
        // The finger leaves the view at y = -40 on the way, and the level still passes.
        assertExits(() -> drag(level, 225, 200, 225, -40, 420, -40, 675, 185));
        assertProgress(1, 1);
    }

    @Test
    public void aNewTouchAfterALiftOrACancelPlaysOn() {
        for (int action : new int[] {MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            View level = level(Game1_12.class, 0, 0);
            drag(level, 225, 200, 300, 300);
            // The finger lifts or is cancelled here without ending the level, so the later full
            // drag from the start point still passes it.
            level.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 300, 300, 0));
            assertExits(() -> drag(level, 225, 200, 675, 185));
            assertProgress(1, 1);
        }
    }
}
