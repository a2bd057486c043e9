package com.callatro.touched.game.levels;

import static com.callatro.touched.TestSupport.prefs;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.callatro.touched.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameHostTest {

    @Test
    public void aHostWithAdsShowsTheSavedLevel() {
        prefs().edit().putInt("LEVEL_NEXT", 30).commit();
        Game25_36 activity = Robolectric.setupActivity(Game25_36.class);
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.game_relativelayuot);
        assertEquals(Level31.class, layout.getChildAt(0).getClass());
    }
}
