/*
 * Uses the activity that is current when pay is called and does nothing without one or without an
 * order. The PayTask call blocks, so it runs on a new thread, and its result is handed to the main
 * looper for the toast and the EventBus post. Every outcome other than SUCCESS posts FAILURE, and
 * that includes a cancel; only the toast text tells a cancel from a failure.
 */
package com.renretec.yeswant.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.event.RechargeEvent;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Pays an order with Alipay from the current screen. The server's signed order parameters are
 * joined into Alipay's order string (key=value pairs, values URL-encoded, sorted, sign last);
 * the answer is shown as a toast and a success is posted as RechargeEvent.SUCCESS, as WeChat
 * pay does.
 */
public class AliPayUtil {
    /**
     * Alipay resultStatus values, compared as strings.
     */
    private static final String SUCCESS = "9000";
    private static final String CANCELLED = "6001";

    public static void pay(JSONObject order) {
        final Activity activity = ApplicationManager.getInstance().getCurrentActivity();
        if (activity == null || order == null) return;
        final String orderInfo = buildOrderInfo(order);
        new Thread() {
            @Override
            public void run() {
                // Blocks until the user leaves the Alipay flow; a null result map counts as a
                // missing status and ends as a failure.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final String status = result == null ? null : result.get("resultStatus");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (SUCCESS.equals(status)) {
                            ToastUtil.show(activity, R.string.payment_success);
                            EventBus.getDefault().post(new RechargeEvent(RechargeEvent.Action.SUCCESS));
                        } else {
                            ToastUtil.show(activity, CANCELLED.equals(status) ? R.string.payment_cancel : R.string.payment_failure);
                            EventBus.getDefault().post(new RechargeEvent(RechargeEvent.Action.FAILURE));
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Example: {b:"2", a:"x y", sign:"s"} gives a=x+y&b=2&sign=s, with the other keys in String
     * order and sign moved to the end only if present. An empty order gives an empty string.
     */
    static String buildOrderInfo(JSONObject order) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = order.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!"sign".equals(key)) keys.add(key);
        }
        Collections.sort(keys);
        if (order.has("sign")) keys.add("sign");
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) sb.append('&');
            // Values are URL-encoded and keys are not; optString turns a non-string value into its
            // text form.
            sb.append(key).append('=').append(encode(order.optString(key)));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback is not
            // expected to run.
            return value;
        }
    }
}
