// Stand-in for MagicWindow's MarketingHelper: no campaign is active on this machine.
package com.zxinsight;

import android.content.Context;

public class MarketingHelper {
    public static MarketingHelper currentMarketing(Context context) {
        return new MarketingHelper();
    }

    public boolean isActive(String key) {
        return false;
    }
}
