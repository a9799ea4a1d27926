package com.renretec.yeswant.manager;

import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.models.Live;

import java.util.List;

/**
 * The live the user was hosting, kept in the database so that home can offer to continue it
 * after the app was closed. Database work: call off the main thread.
 */
public class LiveManager {
    private static final LiveManager INSTANCE = new LiveManager();
    private final DbHelper<Live, String> dbHelper = new DbHelper<Live, String>();

    public static LiveManager getInstance() {
        return INSTANCE;
    }

    public synchronized void saveLive(Live live) {
        if (live != null) dbHelper.createOrUpdate2(live);
    }

    /** The most recently started stored live, or null. */
    public synchronized Live getLastLive() {
        Live last = null;
        for (Live live : dbHelper.queryAll(Live.class)) {
            if (last == null || live.getLive_create_time() > last.getLive_create_time()) last = live;
        }
        return last;
    }

    public synchronized void clearLive() {
        List<Live> lives = dbHelper.queryAll(Live.class);
        if (!lives.isEmpty()) dbHelper.deleteAll(lives);
    }

    public void clearLastLive() {
        clearLive();
    }
}
