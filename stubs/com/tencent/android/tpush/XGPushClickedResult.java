// Stand-in for XG push's XGPushClickedResult.
package com.tencent.android.tpush;

public class XGPushClickedResult extends XGPushTextMessage {
    public XGPushClickedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
