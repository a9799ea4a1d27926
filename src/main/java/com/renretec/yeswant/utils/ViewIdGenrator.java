/*
 * Hands out view ids from a thread-safe counter that wraps within a low range.
 */
package com.renretec.yeswant.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for views made in code that do not clash with the ids aapt gives (those start at 0x7f000000).
 */
public class ViewIdGenrator {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /**
     * Returns the current value and advances the counter with compareAndSet, retrying if another
     * thread moved it first; after 0x00FFFFFF it wraps to 1, so ids stay between 1 and 0x00FFFFFF
     * and are never 0.
     */
    public static int generateViewId() {
        for (;;) {
            int result = NEXT_ID.get();
            int next = result + 1 > 0x00FFFFFF ? 1 : result + 1;
            if (NEXT_ID.compareAndSet(result, next)) return result;
        }
    }
}
