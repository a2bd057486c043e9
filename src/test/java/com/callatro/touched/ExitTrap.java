package com.callatro.touched;

import static org.junit.Assert.fail;

import java.security.Permission;

/** Turns System.exit into an exception for the length of one call, so a test can see it. */
public final class ExitTrap {

    public static final class Exited extends SecurityException {
    }

    private ExitTrap() {
    }

    public static void assertExits(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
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
            fail("expected System.exit");
        } catch (RuntimeException thrown) {
            // an onClick bound in a layout wraps what its method throws
            Throwable cause = thrown;
            while (cause != null && !(cause instanceof Exited)) {
                cause = cause.getCause();
            }
            if (cause == null) {
                throw thrown;
            }
        } finally {
            System.setSecurityManager(null);
        }
    }
}
