/*
 * Wraps a Tencent IM message for the chat list adapter. showMessage reads the first element as a
 * custom element, decodes its bytes as UTF-8 JSON and shows the "text" value in the left or right
 * bubble. It also sets the avatar and top margin based on the sender and the list position.
 * getSummary instead builds a plain string from text and face elements, and save does nothing.
 */
package com.renretec.yeswant.models;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.C2CMsgAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;

import java.nio.charset.Charset;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 自定义消息
 */
public class CustomMessage extends Message {

    /**
     * Stores the message in the field inherited from Message; the other methods read it from
     * there.
     */
    public CustomMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(C2CMsgAdapter.ViewHolder viewHolder, Context context, int position, TIMUserProfile sender) {
        String mm;
        SpannableStringBuilder mmStr = new SpannableStringBuilder();
        // With no elements the text stays empty, but layout and avatar are still applied.
        if (0 < message.getElementCount()) {
            // Element 0 is expected to be a custom element; this cast sits outside the try block.
            TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
            // 获取自定义消息内容
            try {
                mm = new String(elem.getData(), "UTF-8");
                JSONTokener jsonParser = new JSONTokener(mm);
                // A parse failure or a missing "text" key lands in the catch, and the bubble then
                // shows empty text.
                JSONObject m = (JSONObject) jsonParser.nextValue();//转成JSONObject
                String keyString = m.getString("text");
                mmStr.append(keyString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The 15dp gap is needed only at the top of the list. It goes on the bubble panel when row
        // 0 has no time label, otherwise on row 0's time label; every other case gets 0.
        int topMargin;
        if (!hasTime && position == 0) {
            topMargin = DensityUtils.dip2px(context, 15.0f);
        } else {
            topMargin = 0;
        }
        // The params are read from the left panel, and the same object is applied to whichever
        // panel is shown below.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.leftPanel.getLayoutParams();
        lp.topMargin = topMargin;
        if (hasTime) {
            LinearLayout.LayoutParams time_p = (LinearLayout.LayoutParams) viewHolder.timeView.getLayoutParams();
            time_p.topMargin = position == 0 ? DensityUtils.dip2px(context, 15.0f) : 0;
            viewHolder.timeView.setLayoutParams(time_p);
        }
        if (isSelf()) {
            viewHolder.rightMsgView.setText(mmStr);
            // Your own messages use the current account's photo, scaled to a 30dp square. Without
            // a photo, a fixed bundled resource URI is used.
            if (!TextUtils.isEmpty(AccountManager.getInstance().getAccount().getPhoto())) {
                viewHolder.rightAvatar.setImageURI(Uri.parse(ImageUtil.getInstance().getImageUrl(AccountManager.getInstance().getAccount().getPhoto(), DensityUtils.dip2px(context, 30.0f), DensityUtils.dip2px(context, 30.0f), 1)));
            } else {
                viewHolder.rightAvatar.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2130903115"));
            }
            viewHolder.rightPanel.setLayoutParams(lp);
        } else {
            // A null sender is accepted and gets the same fallback image.
            if (sender != null && !TextUtils.isEmpty(sender.getFaceUrl())) {
                viewHolder.leftAvatar.setImageURI(Uri.parse(ImageUtil.getInstance().getImageUrl(sender.getFaceUrl(), DensityUtils.dip2px(context, 30.0f), DensityUtils.dip2px(context, 30.0f), 1)));
            } else {
                viewHolder.leftAvatar.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2130903115"));
            }
            viewHolder.leftMsgView.setText(mmStr);
            viewHolder.leftPanel.setLayoutParams(lp);
        }
        // Called last, after the text and layout are set.
        getBubbleView(viewHolder, position);
    }


    @Override
    public String getSummary() {
        // Walks all elements in order. Types other than Text and Face add nothing, so a message
        // made only of custom elements summarizes to an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            switch (elem.getType()) {
                case Text:
                    TIMTextElem textElem = (TIMTextElem) message.getElement(i);
                    sb.append(textElem.getText());
                    break;
                case Face:
                    // 自定义两个字节，标记表情
                    TIMFaceElem faceElem = (TIMFaceElem) message.getElement(i);
                    // Face data is decoded as UTF-8 text; null data is skipped.
                    byte[] data = faceElem.getData();
                    if (data != null) {
                        sb.append(new String(data, Charset.forName("UTF-8")));
                    }
                    break;
            }
        }

        return sb.toString();
    }

    @Override
    public void save() {

    }
}
