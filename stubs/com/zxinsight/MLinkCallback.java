// Stand-in for MagicWindow's MLinkCallback: a route's action.
package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {
    void execute(Map<String, String> params, Uri uri, Context context);
}
