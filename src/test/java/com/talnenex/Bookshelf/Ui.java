/*
 * Polls a condition for up to 15 seconds. Before each check it runs the tasks queued on the main
 * looper, so callbacks posted by background work run on the test thread. It sleeps 20 ms between
 * tries.
 */
package com.talnenex.Bookshelf;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, while background requests finish. */
public final class Ui {
    private Ui() {}

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a failed check, so a condition that turns true
            // just in time still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
