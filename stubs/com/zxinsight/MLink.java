// Stand-in for MagicWindow's MLink: routes registered by key; router(uri) runs the route whose key is the
// URI's host or one of its path segments (else the default route) with the URI's query parameters.
package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MLink {
    private static MLink instance;
    private final Map<String, MLinkCallback> routes = new LinkedHashMap<>();
    private MLinkCallback defaultRoute;
    private Context context;

    public static synchronized MLink getInstance(Context context) {
        if (instance == null) instance = new MLink();
        if (context != null) instance.context = context;
        return instance;
    }

    public void register(String key, MLinkCallback callback) {
        routes.put(key, callback);
    }

    public void registerDefault(MLinkCallback callback) {
        defaultRoute = callback;
    }

    public void router(Uri uri) {
        if (uri == null) return;
        MLinkCallback route = routes.get(uri.getHost());
        for (String segment : uri.getPathSegments()) {
            if (route == null) route = routes.get(segment);
        }
        if (route == null) route = defaultRoute;
        if (route == null) return;
        Map<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) params.put(name, uri.getQueryParameter(name));
        }
        route.execute(params, uri, context);
    }

    /** Routes a link deferred through an app store install; none is pending on this machine. */
    public void checkYYB() {
    }
}
