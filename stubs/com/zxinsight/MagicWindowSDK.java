// Stand-in for MagicWindow's MagicWindowSDK: keeps the configuration and hands out the MLink router.
package com.zxinsight;

public class MagicWindowSDK {
    private static MWConfiguration config;

    public static void initSDK(MWConfiguration configuration) {
        config = configuration;
    }

    public static MLink getMLink() {
        return MLink.getInstance(config == null ? null : config.getContext());
    }
}
