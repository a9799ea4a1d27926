// Stand-in for MagicWindow's MWImageView: an ImageView whose click runs the bound MLink route.
package com.zxinsight;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MWImageView extends ImageView {
    public MWImageView(Context context) {
        super(context);
    }

    public MWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindEventWithMLink(final String key, final JSONObject data, final MLinkCallback callback) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                if (data != null) {
                    for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                        String k = it.next();
                        params.put(k, data.optString(k));
                    }
                }
                if (callback != null) callback.execute(params, null, getContext());
                else MLink.getInstance(getContext()).router(Uri.parse("mlink://" + key));
            }
        });
    }
}
