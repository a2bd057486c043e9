package com.callatro.touched;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/**
 * What the tests share: the app's preferences, a view's drawable, the started activity, a finger's
 * path and System.exit.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("appdata", Context.MODE_PRIVATE);
    }

    /** Drawables loaded from one resource share their constant state. */
    public static void assertShows(int drawable, View view) {
        assertSame(view.getResources().getDrawable(drawable).getConstantState(),
                view.getBackground().getConstantState());
    }

    /** The class the activity started last, or null when it started nothing. */
    public static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call gives
        // the next one or null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Touches down on the first point, then moves through the others a few pixels at a time. */
    public static void drag(View view, int... xy) {
        long time = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // xy needs an even count of at least two; an odd count throws
        // ArrayIndexOutOfBoundsException. No ACTION_UP is sent, so the finger stays down.
        for (int i = 2; i < xy.length; i += 2) {
            int x0 = xy[i - 2], y0 = xy[i - 1], dx = xy[i] - x0, dy = xy[i + 1] - y0;
            // Moves of about 4 px, each 1 ms apart. From (225,200) to (675,185), hypot is 450.2,
            // giving 112 moves. A segment under 8 px still gets one move, which lands on its end
            // point.
            int steps = Math.max(1, (int) Math.hypot(dx, dy) / 4);
            for (int step = 1; step <= steps; step++) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, ++time, MotionEvent.ACTION_MOVE,
                        x0 + dx * step / (float) steps, y0 + dy * step / (float) steps, 0));
            }
        }
    }

    /**
     * A SecurityException is unchecked, so checkExit may throw it, and the catch below sees it as
     * a RuntimeException.
     */
    private static final class Exited extends SecurityException {
    }

    /** Turns System.exit into an exception for the length of one call, so a test can see it. */
    public static void assertExits(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission lets the finally block remove this manager again.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exited();
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which is not a RuntimeException, so the catch below
            // passes it on.
            fail("expected System.exit");
        } catch (RuntimeException thrown) {
            // an onClick bound in a layout wraps what its method throws
            Throwable cause = thrown;
            while (cause != null && !(cause instanceof Exited)) {
                cause = cause.getCause();
            }
            if (cause == null) {
                // Any other failure is rethrown unchanged.
                throw thrown;
            }
        } finally {
            System.setSecurityManager(null);
        }
    }
}
