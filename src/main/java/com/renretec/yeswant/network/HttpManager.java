/*
 * Keeps one process-wide Volley queue and context and offers GET and POST entry points over them.
 * getInstance returns the single instance from a nested holder, and init must run before any
 * request, since the queue and context are static fields only init fills. GET requests are built
 * here as StringRequests with keep-alive and gzip handling; POST requests are handed to
 * YesHttpPostRequest, which signs the parameters and may answer from cache when offline. Callers
 * get results through IResponseListener.
 */
package com.renretec.yeswant.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.network.request.YesHttpPostRequest;
import com.renretec.yeswant.network.request.YesHttpRequest;
import com.renretec.yeswant.utils.Logger;
import com.renretec.yeswant.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class HttpManager {

    private boolean initialized = false;

    /**
     * Null until init runs; get and sendPostForm add to it without a check, so init must come
     * first, while sendPost checks it and shows a toast instead.
     */
    private static RequestQueue requestQueue;

    private static Context context;

    private HttpManager() {

    }

    public void init(Context context) {
        if (!initialized) {
            HttpManager.context = context;
            requestQueue = Volley.newRequestQueue(HttpManager.context);
            initialized = true;
        }
    }


    /**
     * @Description 单例模式里面的类
     */
    public static class HttpManagerInstance {
        /**
         * Built when the holder class is first loaded, which the JVM does once and lazily, so
         * getInstance needs no locking.
         */
        public static final HttpManager INSTANCE = new HttpManager();
    }


    public static HttpManager getInstance() {
        return HttpManagerInstance.INSTANCE;
    }

    public StringRequest get(final String url, final IResponseListener<String> listener, boolean fromCache) {
        return get(url, new HashMap<String, String>(), listener);
    }

    public StringRequest get(final String url, final Map<String, String> headers, final IResponseListener<String> listener) {
        // A null or empty url returns null and queues nothing, so callers must accept a null
        // request.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Method 0 is Volley's GET.
        StringRequest netRequest = new StringRequest(0, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                if (listener != null) {
                    listener.onResult(s, null);
                }
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (listener != null) {
                            String errorMessage = volleyError.getMessage();
                            // When the Volley error has no message, the localized connection-error
                            // string stands in, which needs the context set by init.
                            if (TextUtils.isEmpty(errorMessage)) {
                                errorMessage = context.getString(R.string.network_connection_error);
                            }
                            VolleyYesError error = new VolleyYesError("external_error_unknown", errorMessage);
                            Logger.debug("HttpManager", error.getDescription());
                            listener.onResult(null, error);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("connection", "Keep-Alive");
                map.put("Accept-Encoding", "gzip");
                // Caller headers are put after the defaults, so a caller Accept-Encoding replaces
                // the default; HashMap keys are case-sensitive, so a caller Connection is sent
                // beside the lowercase connection entry.
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        map.put(key, headers.get(key));
                    }
                }
                return map;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                String parsed;
                byte[] data = response.data;

                try {
                    // The header test uses contains, so a value such as x-gzip also unzips; if
                    // gunzip returns null the raw bytes are kept.
                    if (response.headers.containsKey("Content-Encoding")) {
                        String contentEncoding = response.headers.get("Content-Encoding");
                        if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.contains("gzip")) {
                            byte[] unZipData = YesHttpRequest.gunzip(response.data);
                            if (null != unZipData) {
                                data = unZipData;
                            }
                        }
                    }
                    // The charset comes from the Content-Type header, with UTF-8 when none is
                    // given.
                    parsed = new String(data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }

                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        //防止默认的缓存
        netRequest.setShouldCache(false);
        requestQueue.add(netRequest);
        return netRequest;
    }

    public StringRequest sendPost(String url, Map<String, String> params, IResponseListener<String> listener, boolean multipart) {

        // A POST with no parameters must pass an empty map, since null params return null.
        if (params == null || TextUtils.isEmpty(url)) {
            return null;
        }
        if (requestQueue == null) {
            ToastUtil.show(context, context.getString(R.string.network_not_available));
            return null;
        }

        YesHttpPostRequest requestPost = new YesHttpPostRequest(context, url, listener);
        // The multipart argument only decides Volley caching of the response; the body stays
        // url-encoded because setMultipart is not called.
        requestPost.setShouldCache(multipart);

        requestPost.setParams(params);
        // enqueue may answer from cache when offline instead of adding the request to the queue.
        requestPost.enqueue(requestQueue);
        return requestPost;
    }

    public StringRequest sendPostForm(String url, Map<String, Object> params, IResponseListener<String> listener) {
        // Object values allow byte arrays, which encodeMultipart sends as file parts.
        YesHttpPostRequest requestPost = new YesHttpPostRequest(context, url, listener);
        requestPost.setParams(params);
        requestPost.setMultipart(true);
        requestPost.enqueue(requestQueue);
        return requestPost;
    }

    static Context getContext() {
        return context;
    }

    static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public interface IResponseListener<T> {

        /**
         * Called with the body string and a null error on success and with an error otherwise;
         * cached offline answers to POSTs can carry both.
         */
        void onResult(T result, YesError error);
    }
}
