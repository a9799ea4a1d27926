/*
 * Receives the result of a Weibo share, reports it with a toast and then closes. onCreate passes
 * the launching intent to ShareHelper.handleWeiboResponse, and onNewIntent passes any later intent
 * the same way, each with this activity as the Response callback.
 */
package com.renretec.yeswant.activities;

import android.content.Intent;
import android.os.Bundle;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.share.ShareHelper;
import com.renretec.yeswant.utils.ToastUtil;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class SinaActivity extends BaseActivity implements IWeiboHandler.Response {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareHelper.getInstance().handleWeiboResponse(getIntent(), (IWeiboHandler.Response) this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareHelper.getInstance().handleWeiboResponse(intent, (IWeiboHandler.Response) this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Success shows share_success, cancel and failure both show share_fail, and any other code
        // shows nothing. The activity finishes in every case.
        switch (baseResp.errCode) {
            case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_OK:
                ToastUtil.show(SinaActivity.this,
                        getString(R.string.share_success));
                break;
            case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_CANCEL:
                ToastUtil.show(SinaActivity.this,
                        getString(R.string.share_fail));
                break;
            case com.sina.weibo.sdk.constant.WBConstants.ErrorCode.ERR_FAIL:
                ToastUtil.show(SinaActivity.this,
                        getString(R.string.share_fail));
                break;
        }
        finish();
    }
}
