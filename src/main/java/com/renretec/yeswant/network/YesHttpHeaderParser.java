/*
 * Builds the Volley cache entry kept for each API reply.
 */
package com.renretec.yeswant.network;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Cache policy of the API replies: every reply is kept (even one marked no-cache) but is always
 * stale, so online requests go to the server and an offline one can be served from the cache.
 */
public class YesHttpHeaderParser {

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        // Volley's parser returns null for replies it would not cache, such as no-cache ones, so a
        // bare entry is built from the raw body and headers.
        if (entry == null) {
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
            entry.serverDate = System.currentTimeMillis();
        }
        // Zero TTLs mark the entry as already expired, so Volley still asks the network first.
        entry.softTtl = 0;
        entry.ttl = 0;
        return entry;
    }
}
