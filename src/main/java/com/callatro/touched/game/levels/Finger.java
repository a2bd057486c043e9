/*
 * Tracks one touch pointer by ID, keeping its previous and current positions, and clears the
 * long-touch flag once the pointer strays from where it started.
 */
package com.callatro.touched.game.levels;

import android.graphics.Point;

public class Finger {
    public int ID;
    boolean enabled = false;
    public boolean enabledLongTouch = true;	
    public long wasDown = System.currentTimeMillis();
    Point startPoint;
    public Point Now;
    public Point Before;
    public Finger(int id, int x, int y) {
        super();
        ID = id;
        startPoint = new Point(x, y);
        Before = startPoint;
        Now = startPoint;
    }
    /**
     * The first call re-bases startPoint, Before and Now on this point, so the constructor's
     * coordinates never count toward the distance check.
     */
    public void setNow(int x, int y) {
        if (!enabled) {
            enabled = true;
            startPoint = new Point(x, y);
            Before = startPoint;
            Now = startPoint;
        }
        Before = Now;
        Now = new Point(x, y);
        // a finger that moved far from its start no longer counts as a long touch
        if (Level1.checkDistance(Now,startPoint)>(25*Level1.density)) {
            enabledLongTouch = false;
        }
    }
}
