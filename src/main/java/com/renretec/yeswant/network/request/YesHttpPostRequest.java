/*
 * Turns a caller's parameter map into a signed POST body. buildSignedParams merges in app, device
 * and account fields plus a timestamp, computes an MD5-based sign over the sorted non-empty string
 * values, and returns the map that is actually sent. Volley's url-encoded path pulls it through
 * getParams; with multipart set, getBody and getBodyContentType switch to a hand-built
 * multipart/form-data body where byte arrays become file parts. getCacheKey appends the sorted
 * caller parameters to the url so cached responses are told apart by their arguments.
 */
package com.renretec.yeswant.network.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.utils.Logger;
import com.renretec.yeswant.utils.MD5;
import com.renretec.yeswant.utils.ManifestMetaData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YesHttpPostRequest extends YesHttpRequest {

    /**
     * Caller parameters with String keys; values are Strings, or byte arrays when multipart is
     * set.
     */
    private Map params;
    boolean multipart;

    public YesHttpPostRequest(Context appContext, String url, final HttpManager.IResponseListener<String> listener) {
        super(appContext, Method.POST, url, listener);
    }

    @Override
    protected Map<String, String> getParams() {
        // Each call signs again, so the timestamp and sign are fresh; values are cast to String,
        // so byte-array values only work on the multipart path.
        Map<String, Object> params = buildSignedParams(this.params);
        Map<String, String> map = new HashMap<String, String>();

        for (String key : params.keySet()) {
            map.put(key, (String) params.get(key));
        }

        if (ApplicationManager.getInstance().getDevelopVersion()) {
            StringBuilder paramsStr = new StringBuilder("request_data : " + getUrl() + " : ");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                paramsStr.append(entry.getKey()).append(":").append(entry.getValue()).append(", ");
            }
            Logger.debug(logTag, paramsStr.toString());
        }

        return map;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Both paths sign: the multipart path here, the url-encoded path through super.getBody,
        // which calls getParams.
        return multipart ? encodeMultipart(buildSignedParams(this.params)) : super.getBody();
    }

    @Override
    public String getBodyContentType() {
        // This boundary must stay identical to the one written in encodeMultipart, since the body
        // is split on the boundary named in this header.
        return multipart ? "multipart/form-data; boundary=----WebKitFormBoundaryFcSXGLj1BR4HRw1A"
                : super.getBodyContentType();
    }

    @Override
    public String getCacheKey() {
        // Uses the caller's unsigned parameters, so the changing timestamp and sign never keep two
        // calls with equal arguments from sharing a cache entry.
        return buildUrl(super.getCacheKey(), this.params);
    }

    private String buildUrl(String url, Map params) {
        if (null != params) {
            StringBuilder stringBuilder = new StringBuilder();
            List<String> paramList = new ArrayList();
            // 将所有的key放入list中，在根据key的Ascii码从小大到排序
            for (Object key : params.keySet()) {
                paramList.add(key.toString());
            }
            // Keys are sorted in String order and joined as key then value, e.g. url u with {b=2,
            // a=1} gives ua1b2; a null value appends the text null.
            Collections.sort(paramList);
            for (String str : paramList) {
                stringBuilder.append(str).append(params.get(str));
            }
            return url + stringBuilder.toString();
        } else {
            return url;
        }

    }

    /**
     * 签名的过程
     */
    public Map<String, Object> buildSignedParams(Map params) {
        if (params == null) {
            params = new HashMap();
        }
        Map<String, Object> tmp = new HashMap<String, Object>();
        for (Object key : params.keySet()) {
            // Copies into a new map so the caller's map is left unchanged; a non-String key fails
            // this cast.
            tmp.put((String) key, params.get(key));
        }

        // Built-in fields are put after the caller's, so a caller key with the same name, such as
        // platform, is replaced.
        tmp.put("appv", String.valueOf(ApplicationManager.getInstance().getVersionCode()));
        tmp.put("platform", "android");
        // An empty account_key is still sent but, like every empty value, left out of the sign
        // string.
        tmp.put("account_key", ApplicationManager.getInstance().isAccountsEmpty() ? "" : AccountManager.getInstance().getAccount().getAccount_key());
        tmp.put("mobile_model", android.os.Build.MODEL);
        tmp.put("mobile_version", android.os.Build.VERSION.RELEASE);

        String channel = ManifestMetaData.getMetaData("UMENG_CHANNEL");
        tmp.put("channel", channel);

        String deviceId = ApplicationManager.getInstance().getDeviceId();
        tmp.put("device_no", deviceId);

        String timestamp = String.valueOf(System.currentTimeMillis());
        tmp.put("timestamp", timestamp);

        // yes_hash only feeds the sign; it is removed again after signing, so it is never sent.
        String key = String.valueOf(ApplicationManager.getInstance().getVersionCode());
        String yesHash = MD5.md5String(key);
        tmp.put("yes_hash", yesHash);

        StringBuilder st = new StringBuilder("");
        final Object[] keys = tmp.keySet().toArray();

        Arrays.sort(keys);

        for (int i = 0; i < keys.length; i++) {

            Object item = tmp.get(keys[i]);
            // Only non-empty String values enter the string, each as key followed by value in
            // sorted key order; for example appv=12 and platform=android give
            // appv12platformandroid, and byte arrays are skipped.
            if (item instanceof String) {
                String str = (String) item;
                if (!TextUtils.isEmpty(str)) {
                    st.append(keys[i].toString());
                    st.append((String) item);
                }
            }
        }

        // The sign is the upper-case MD5 of the upper-case MD5 of that string followed by a fixed
        // suffix; it is added afterwards so it is not part of its own input.
        String sign = MD5.md5String((MD5.md5String(st.toString()).toUpperCase())
                + "YOUR_API_SIGN_SECRET")
                .toUpperCase();

        tmp.put("sign", sign);
        tmp.remove("yes_hash");

        return tmp;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    /**
     * Writes one part per entry, each opened by the boundary line, and the closing delimiter after
     * the last; byte arrays become file parts named after their key with type image/jpeg, other
     * values are written as text in the platform default charset. A null map gives null; an empty
     * map gives an empty body.
     */
    public static byte[] encodeMultipart(Map<String, Object> params) {

        if (params == null) {
            return null;
        } else {
            StringBuilder encodedParams = new StringBuilder();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int count = 0;
            for (String key : params.keySet()) {
                count++;
                Object value = params.get(key);

                StringBuilder builder = new StringBuilder();
                builder.append("--").append("----WebKitFormBoundaryFcSXGLj1BR4HRw1A").append("\r\n");
                if (value instanceof byte[]) {
                    builder.append("Content-Disposition: form-data; name=")
                            .append("\"" + key + "\"")
                            .append("; filename=").append("\"" + key + "\"")
                            .append("\r\n").append("Content-Type: ").append("image/jpeg")
                            .append("\r\n").append("\r\n");

                    try {
                        bos.write(builder.toString().getBytes());
                        bos.write((byte[]) value);
                        bos.write("\r\n".getBytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {

                    builder.append("Content-Disposition: form-data; name=").append("\"" + key + "\"")
                            .append("\r\n").append("\r\n")
                            .append(value)
                            .append("\r\n");

                    try {
                        bos.write(builder.toString().getBytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // count reaching size marks the last entry; the closing line is the boundary with
                // two extra dashes on each side.
                if (count == params.size()) {
                    try {
                        bos.write("------WebKitFormBoundaryFcSXGLj1BR4HRw1A--\r\n".getBytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }

            byte[] formData = bos.toByteArray();
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return formData;
        }
    }
}
