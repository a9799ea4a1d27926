/*
 * Drives the app screen by screen under Robolectric and prints what each one shows. run first
 * signs in every stored account whose "aid" matches the account property, then builds the starting
 * intent and loops. Each pass creates the named activity through its full lifecycle and advances
 * the main looper three seconds. It then walks the window's views with collect to gather visible
 * non-empty texts, prints them under the activity's simple name and follows the next activity that
 * screen started.
 */
package com.renretec.yeswant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host: runs the app in Robolectric through its manifest (so YesApplication runs), from
 * MainActivity or the activity named by -Dstart (with -Dextras=key=value,...), lets each screen's delays pass,
 * follows each screen that is started and prints it with its visible texts. -Daccount=<aid> starts with that account of the
 * server stand-in's store signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class YesWantHost {

    @Test
    public void run() throws Exception {
        // Each matching record is passed to saveAccount in store order. With no account property
        // nothing matches, because equals(null) is false, and the run starts signed out.
        for (Object record : TestYesApplication.server().records("account")) {
            if (((JSONObject) record).getString("aid").equals(System.getProperty("account"))) {
                AccountManager.saveAccount(((JSONObject) record).toJavaObject(Account.class));
            }
        }
        Intent intent = new Intent();
        intent.setClassName("com.renretec.yeswant", System.getProperty("start", "com.renretec.yeswant.activities.MainActivity"));
        // An empty extras property splits into one empty piece, which has no "=" and adds nothing.
        // Each pair splits at its first "=", so "a=b=c" gives key "a" and value "b=c"; every value
        // is put as a string.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // The cap of ten stops a chain of screens that keep starting one another from looping
        // forever; the loop also ends when a screen starts nothing.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Lets delayed posts of up to three seconds run, such as timed hops to another screen,
            // before the texts are read and the next start is taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            StringBuilder texts = new StringBuilder();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("== " + type.getSimpleName() + texts);
            // Null when this screen started no activity, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so hidden views and
        // their whole subtree are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
