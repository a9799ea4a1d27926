/*
 * Base Volley string request that funnels responses through one listener using a JSON envelope
 * with a status code. The constructor swaps the parent's success and error listeners for a
 * WrapListener by reflection, so network bodies go to deliverResponse: status 0 yields the data
 * field, other statuses are appended to a report list in shared preferences, 8000 and 7000 post
 * EventBus events, and the rest become server errors. enqueue checks connectivity first, and when
 * offline serveFromCache answers from Volley's cache or with a not-available error instead of
 * sending.
 */
package com.renretec.yeswant.network.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.event.Receive7000Event;
import com.renretec.yeswant.event.Receive8000Event;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.AppUpdata;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.YesHttpHeaderParser;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.Logger;
import com.renretec.yeswant.utils.NetWorkStatus;
import com.renretec.yeswant.utils.SharePFUtil;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YesHttpRequest extends StringRequest {

    /**
     * Static, so each new request replaces the context every instance uses for strings and
     * connectivity checks.
     */
    private static Context appContext;
    public static String logTag = "YesHttpRequest";
    /**
     * Called without a null check in deliverResponse and WrapListener, so requests that reach the
     * network need a non-null listener.
     */
    private HttpManager.IResponseListener<String> listener;

    public YesHttpRequest(Context appContext, int method, String url, final HttpManager.IResponseListener<String> listener) {
        super(method, url, null, null);

        WrapListener wrapListener = new WrapListener(appContext);

        // route the parent's success and error callbacks through WrapListener
        try {
            // These are Volley's private listener fields; if a lookup fails the stack trace is
            // printed and the request keeps the null listeners passed above.
            Field responseListener = StringRequest.class.getDeclaredField("mListener");
            responseListener.setAccessible(true);
            responseListener.set(this, wrapListener);

            Field errorListener = Request.class.getDeclaredField("mErrorListener");
            errorListener.setAccessible(true);
            errorListener.set(this, wrapListener);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        YesHttpRequest.appContext = appContext;
        this.listener = listener;
        // 5000 ms timeout with zero retries, so each request is sent at most once.
        setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
    }

    @Override
    public Map<String, String> getHeaders() {
        // Only Accept-Encoding is sent; the keep-alive header set for GETs in HttpManager is not
        // added here.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        byte[] data = response.data;
        try {
            if (response.headers.containsKey("Content-Encoding")) {
                String contentEncoding = response.headers.get("Content-Encoding");
                if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.contains("gzip")) {
                    byte[] unZipData = gunzip(response.data);
                    if (null != unZipData) {
                        data = unZipData;
                    }
                }
            }
            // Without a charset in Content-Type, Volley's parseCharset falls back to ISO-8859-1
            // here, unlike the UTF-8 default used for GETs.
            parsed = new String(data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(data);
        }

        // The entry metadata comes from YesHttpHeaderParser; a stored entry is what serveFromCache
        // reads when offline.
        return Response.success(parsed, YesHttpHeaderParser.parseCacheHeaders(response));
    }

    public void enqueue(RequestQueue queue) {
        boolean served = serveFromCache(queue);
        if (!served) {
            queue.add(this);
        }
    }

    public boolean serveFromCache(RequestQueue queue) {
        if (!NetWorkStatus.isNetworkAvailable(appContext)) {

            // With no listener there is nobody to answer, so it reports served and nothing is
            // sent.
            if (null == listener) {
                return true;
            }

            Cache cache = queue.getCache();
            // For YesHttpPostRequest the key includes the sorted parameters, so only a call with
            // the same arguments finds an entry.
            Cache.Entry entry = cache.get(getCacheKey());

            if (null != entry && null != entry.data) {
                Map<String, String> headers = entry.responseHeaders;
                byte[] data = entry.data;
                String cacheData;

                if (null != headers) {
                    if (headers.containsKey("Content-Encoding")) {
                        String contentEncoding = headers.get("Content-Encoding");
                        if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.contains("gzip")) {
                            byte[] unZipData = gunzip(entry.data);
                            if (null != unZipData) {
                                data = unZipData;
                            }
                        }
                    }
                    try {
                        cacheData = new String(data, HttpHeaderParser.parseCharset(headers));
                    } catch (UnsupportedEncodingException e) {
                        cacheData = new String(data);
                    }
                } else {
                    // Without stored headers the bytes are decoded as-is with the platform default
                    // charset.
                    cacheData = new String(data);
                }
                // Goes through the normal status handling but with a from-cache error, so the
                // listener can get data and an error together.
                deliverResponse(cacheData, true);
            } else {
                // Nothing cached: the listener gets a null result with a not-available error.
                VolleyYesError error = new VolleyYesError("error_network_not_available", appContext.getString(R.string.network_not_available));
                listener.onResult(null, error);
            }

            return true;
        }
        return false;
    }

    /**
     * Returns the inflated bytes, or null when the input is not valid gzip or reading fails;
     * callers then keep the raw bytes.
     */
    public static byte[] gunzip(byte[] bytes) {

        ByteArrayOutputStream out = null;
        GZIPInputStream in = null;
        byte[] output = null;
        try {
            out = new ByteArrayOutputStream();
            in = new GZIPInputStream(new ByteArrayInputStream(bytes));

            byte[] buffer = new byte[1024];
            int offset;
            while ((offset = in.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }

            out.flush();
            output = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return output;
    }

    private void deliverResponse(Object response, boolean isFromCache) {
        VolleyYesError error = null;
        if (isFromCache) {
            error = new VolleyYesError("error_network_from_cache", appContext.getString(R.string.network_not_available));
        }

        // data stays empty and status stays -1 unless the envelope parses, so the listener
        // receives a string, never null, from here.
        String data = "";
        JSONObject jsonObject = null;
        int status = -1;

        String result = response.toString();
        try {

            jsonObject = new JSONObject(result);
            status = jsonObject.getInt("status");

            if (status == 0) {
                // On Android's org.json, getString returns a nested object or array as its JSON
                // text, so callers parse data again.
                data = jsonObject.has("data") ? jsonObject.getString("data") : "";

            } else {

                // Appends one report entry: the stored array is read, the preference cleared, the
                // entry added and the whole array written back, so after two failing responses it
                // holds two entries.
                String jsonArray = SharePFUtil.getParam("reportMessage", "reportMessage", "").toString();
                JSONArray arrays = TextUtils.isEmpty(jsonArray) ? new JSONArray() : new JSONArray(jsonArray);
                SharePFUtil.clear("reportMessage");

                JSONObject ret = new JSONObject();
                JSONObject client = new JSONObject();
                JSONObject response_data = new JSONObject();

                client.put("date",
                        DateUtil.formatFullDateTime(System.currentTimeMillis()))
                        .put("url", getUrl())
                        .put("device_no", ApplicationManager.getInstance().getDeviceId())
                        .put("platform", "android");

                Account account = AccountManager.getInstance().getAccount();
                if (account != null) {
                    client.put("aid", account.getAccount_key());
                }

                // A missing msg throws here and the response ends as a format error.
                response_data.put("status", status).put("msg", jsonObject.getString("msg"));

                ret.put("client", client);
                ret.put("response", response_data);

                arrays.put(ret);
                SharePFUtil.setParam("reportMessage", "reportMessage",
                        arrays.toString());

                if (status == 8000) {
                    // 8000 posts its event and then still falls through to a server error for the
                    // listener.
                    EventBus.getDefault().post(new Receive8000Event());
                } else if (status == 7000) {

                    data = jsonObject.getString("data");
                    AppUpdata vo = JSON.parseObject(data, AppUpdata.class);

                    // The finally block still logs the response when the return below runs.
                    EventBus.getDefault().post(new Receive7000Event(vo, Receive7000Event.Action.UPDATE));
                    // the update event takes over, the listener is not called
                    return;
                }

                String msg = jsonObject.getString("msg");
                if (TextUtils.isEmpty(msg)) {
                    // A blank msg is replaced by the localized unknown-server-error text.
                    msg = appContext.getString(R.string.network_error_server_unknown);
                }

                error = new VolleyYesError("error_server_unknown", msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached for a non-JSON body or one without an int status.
            error = new VolleyYesError("error_response_format",
                    appContext.getResources().getString(R.string.error_json_from_server_format));
        } finally {

            Logger.info(logTag, "response_data : " + result);

            // Any error created after status was read takes it as its code, e.g. 8000 for that
            // status or 0 for a cached success; errors without a status are left unchanged.
            if (error != null && jsonObject != null && jsonObject.has("status")) {
                try {
                    error.setErrorCode(jsonObject.getInt("status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    error.setErrorCode(-1);
                }
            }
        }
        // A network success gives data with a null error; cached or failing responses give an
        // error, with data filled only for a cached status 0.
        listener.onResult(data, error);
    }

    /**
     * Inner class so it can reach the outer listener and deliverResponse; one instance serves as
     * both the success and the error listener.
     */
    public class WrapListener implements Response.ErrorListener, Response.Listener {
        Context context;

        public WrapListener(Context context) {
            this.context = context;
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            // Every transport error becomes the same localized connection-error message; Volley's
            // own message is only logged.
            String errorMessage = context.getString(R.string.network_connection_error);
            VolleyYesError error = new VolleyYesError("error_unknown", errorMessage);
            Logger.debug(logTag, e.getMessage());
            listener.onResult(null, error);
        }

        @Override
        public void onResponse(Object o) {
            deliverResponse(o, false);
        }

    }

}
