// Stand-in for the Weibo SDK's IWeiboShareAPI: a share answers "cancelled" (ERR_CANCEL) unless a test sets shareAnswer.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

public class IWeiboShareAPI {
    /** For tests: the errCode a share answers. */
    public static int shareAnswer = WBConstants.ErrorCode.ERR_CANCEL;
    private final String appKey;
    private BaseResponse pending;

    IWeiboShareAPI(String appKey) {
        this.appKey = appKey;
    }

    public boolean registerApp() {
        return true;
    }

    /** Records the request; its answer is handed to the next handleWeiboResponse. */
    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
        pending = new BaseResponse();
        pending.transaction = request.transaction;
        pending.errCode = shareAnswer;
        return true;
    }

    /**
     * The intent is ignored here: the answer is the one recorded by the last sendRequest, not one
     * read from the Weibo client's result.
     */
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
        BaseResponse r = pending;
        pending = null;
        if (r == null || response == null) return false;
        response.onResponse(r);
        return true;
    }
}
