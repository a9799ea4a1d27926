/*
 * Polls a condition from the test thread. Each round runs everything queued on the main looper,
 * checks the condition, then sleeps 20 ms, giving up after 750 rounds, about 15 s of sleeping.
 */
package com.renretec.yeswant;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for the server stand-in's replies: Volley answers on its own threads and delivers on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling goes on.
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out waiting for the app");
    }
}
