/*
 * Wraps a TIM SDK message as a chat text message. It can be built from an existing message, from a
 * plain string, or from an Editable whose image spans become face elements placed between text
 * elements. showMessage fills a C2CMsgAdapter row with the message summary, sets top margins for
 * the first row, picks the avatar and click target for the sender's side, then calls
 * getBubbleView. getSummary joins the text elements and face data into the one string that is
 * displayed.
 */
package com.renretec.yeswant.models;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.C2CMsgAdapter;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;

import java.nio.charset.Charset;

public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(String str) {
        this.message = new TIMMessage();
        TIMTextElem e = new TIMTextElem();
        e.setText(str);
        this.message.addElement(e);
    }

    /**
     * Splits the editable at each ImageSpan. Text before a span becomes a text element, the span's
     * own text is parsed as an int for a face element's index, and any remainder becomes a final
     * text element. For "hi" + a span over "3" + "yo" the message gets Text("hi"), Face(3),
     * Text("yo"). Span text must be a decimal integer, or parseInt throws NumberFormatException.
     */
    public TextMessage(Editable editable) {
        this.message = new TIMMessage();
        //查找所有特殊标记
        ImageSpan[] imageSpans = editable.getSpans(0, editable.length(), ImageSpan.class);
        int start = 0;
        for (ImageSpan span : imageSpans) {
            //依次获取并生成对应TIMElem加入消息内
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            // Adds no empty text element when two spans touch or a span starts at the current
            // position.
            if (start < spanStart) {
                TIMTextElem txt = new TIMTextElem();
                txt.setText(editable.subSequence(start, spanStart).toString());
                this.message.addElement(txt);
            }
            TIMFaceElem elem = new TIMFaceElem();
            elem.setIndex(Integer.parseInt(editable.subSequence(spanStart, spanEnd).toString()));
            this.message.addElement(elem);
            start = spanEnd;
        }
        if (start < editable.length()) {
            TIMTextElem txt = new TIMTextElem();
            txt.setText(editable.subSequence(start, editable.length()).toString());
            message.addElement(txt);
        }
    }

    @Override
    public void showMessage(C2CMsgAdapter.ViewHolder holder, Context context, int position, TIMUserProfile profile) {
        // Only a message with elements contributes a summary; with zero elements the bubble shows
        // empty text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (0 < message.getElementCount()) {
            builder.append(getSummary());
        }


        // When no time header is shown, the first row gets a top margin of dip2px(15) on the
        // panel. When a header is shown, the header takes that margin on row 0 and the panel
        // margin stays 0.
        int hMargin = 0;
        if (!hasTime && position == 0) {
            hMargin = DensityUtils.dip2px(context, 15.0F);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.leftPanel.getLayoutParams();
        lp.topMargin = hMargin;
        int margin = 0;
        if(hasTime){
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.timeView.getLayoutParams();
            if (position == 0) {
                margin = DensityUtils.dip2px(context, 15.0F);
            }
            param.topMargin = margin;
            holder.timeView.setLayoutParams(param);
        }


        if (isSelf()) {
            holder.rightMsgView.setText(builder);
            if(!TextUtils.isEmpty(AccountManager.getInstance().getAccount().getPhoto())){
                int size =  DensityUtils.dip2px(context, 30.0F);
                holder.rightAvatar.setImageURI(Uri.parse(ImageUtil.getInstance().getImageUrl(AccountManager.getInstance().getAccount().getPhoto(),size,size, 1)));
                holder.headerClickListener.setAccount(AccountManager.getInstance().getAccount());
            }else{
                holder.rightAvatar.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2130903115"));
            }
            holder.rightPanel.setLayoutParams(lp);

        } else {
            if (profile != null &&!TextUtils.isEmpty(profile.getFaceUrl())) {
                int size =  DensityUtils.dip2px(context, 30.0F);
                holder.leftAvatar.setImageURI(Uri.parse(ImageUtil.getInstance().getImageUrl(profile.getFaceUrl(),size,size, 1)));
            } else {
                holder.leftAvatar.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2130903115"));
            }
            // The click target is a new Account that carries only the profile identifier; with no
            // profile or identifier setAccount is not called, so the listener keeps its previous
            // account.
            if(profile!=null&&!TextUtils.isEmpty(profile.getIdentifier())){
                Account a = new Account();
                a.setAid(profile.getIdentifier());
                holder.headerClickListener.setAccount(a);
            }
            holder.leftMsgView.setText(builder);
            holder.leftPanel.setLayoutParams(lp);
        }
        getBubbleView(holder, position);
    }

    /**
     * Appends text elements as they are and face elements as their data decoded as UTF-8, skipping
     * faces with null data and every other element type.
     */
    @Override
    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i) {
            switch (message.getElement(i).getType()) {
                case Text:
                    sb.append(((TIMTextElem) message.getElement(i)).getText());
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) message.getElement(i);
                    byte[] data = faceElem.getData();
                    if (data != null) {
                        String key = new String(data, Charset.forName("UTF-8"));
                        sb.append(key);
                    }
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public void save() {

    }



    private int getNumLength(int num) {
        return String.valueOf(num).length();
    }
}
