// Stand-in for MagicWindow's MWConfiguration.
package com.zxinsight;

import android.content.Context;

public class MWConfiguration {
    private final Context context;
    boolean debug, pageTrackWithFragment;
    int sharePlatform;

    public MWConfiguration(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    Context getContext() { return context; }

    public MWConfiguration setDebugModel(boolean debug) {
        this.debug = debug;
        return this;
    }

    public MWConfiguration setPageTrackWithFragment(boolean track) {
        pageTrackWithFragment = track;
        return this;
    }

    public MWConfiguration setSharePlatform(int platform) {
        sharePlatform = platform;
        return this;
    }
}
