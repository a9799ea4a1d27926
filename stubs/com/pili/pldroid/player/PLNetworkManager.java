// Stand-in for PLDroid player's PLNetworkManager: no DNS cache on this machine.
package com.pili.pldroid.player;

import android.content.Context;

import java.net.UnknownHostException;

public class PLNetworkManager {
    private static final PLNetworkManager INSTANCE = new PLNetworkManager();

    public static PLNetworkManager getInstance() {
        return INSTANCE;
    }

    public void startDnsCacheService(Context context, String[] hosts) throws UnknownHostException {
    }
}
