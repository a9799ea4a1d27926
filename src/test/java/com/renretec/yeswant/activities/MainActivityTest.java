/*
 * Checks the launch with nothing stored. Once 1.5 s of delayed main-looper work has run,
 * MainActivity must have started LoginActivity with from_key set and must be finishing.
 */
package com.renretec.yeswant.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withNoStoredAccountTheSplashOpensLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleFor also moves the looper clock, so tasks posted with a delay of up to 1500 ms run;
        // idle alone would run only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_key", false));
        assertTrue(activity.isFinishing());
    }
}
