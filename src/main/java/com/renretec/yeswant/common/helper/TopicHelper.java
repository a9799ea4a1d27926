/*
 * Opens the topic detail page with the topic under "key_topic" and any map entries as extras,
 * starting it for a result under LOOK_REQUESTCODE so the caller's onActivityResult can match the
 * reply.
 */
package com.renretec.yeswant.common.helper;

import android.app.Activity;
import android.content.Intent;

import com.renretec.yeswant.activities.TopicDetailActivity;
import com.renretec.yeswant.common.cons.ReqRespCodeConstants;
import com.renretec.yeswant.models.Topic;

import java.io.Serializable;
import java.util.Map;

public class TopicHelper {
    public static void openTopicDetailPage(Activity activity, Topic topic, Map<String, Object> params) {
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra("key_topic", topic);

        if(params != null) {
            for(Map.Entry<String, Object> en : params.entrySet()) {
                // Each value must be Serializable, or this cast throws ClassCastException.
                intent.putExtra(en.getKey(), (Serializable) en.getValue());
            }
        }

        activity.startActivityForResult(intent, ReqRespCodeConstants.LOOK_REQUESTCODE);
    }
}
