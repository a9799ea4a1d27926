package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Lists chat conversations. Names and avatars come from the profile map, keyed by peer id and
 * passed in at construction, and from the last message of each conversation.
 */
public class ConversationAdapter extends ArrayAdapter<TIMConversation> {

    public static class ViewHolder {
        public  SimpleDraweeView avatar;
        public TextView nameText;
        public TextView lastMsgText;
        public TextView lastTimeText;
        public TextView unreadText;
        public OnClickHeader headerClickListener;
    }

    private Context context;

    private static String TAG = ConversationAdapter.class.getSimpleName();

    Map<String, TIMUserProfile> userProfiles;
    public ConversationAdapter(Context context, List<TIMConversation> objects, Map<String, TIMUserProfile> users) {
        super(context, R.layout.c2c_chat_item, objects);
        this.context = context;
        userProfiles = users;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.conversation_list_item, null);
            viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.lastMsgText = (TextView) convertView.findViewById(R.id.tv_last_msg);
            viewHolder.lastTimeText = (TextView) convertView.findViewById(R.id.tv_last_time);
            viewHolder.unreadText = (TextView) convertView.findViewById(R.id.tv_unread_count);
            // Each recycled row keeps one click listener, and its account is swapped on every
            // bind.
            viewHolder.headerClickListener =  new OnClickHeader();
            viewHolder.avatar.setOnClickListener(viewHolder.headerClickListener);
            convertView.setTag(R.id.tag_first, viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);

        TIMConversation data = getItem(position);
        TIMUserProfile userProfile = userProfiles.get(data.getPeer());

        if (userProfile != null &&  !TextUtils.isEmpty(userProfile.getFaceUrl())) {
            viewHolder.avatar.setImageURI(Uri.parse(ImageUtil.getInstance().getCutImageUrl(userProfile.getFaceUrl(),DensityUtils.dip2px(context, 40), DensityUtils.dip2px(context, 40), 1)));
        } else {
            int defaultImg = R.mipmap.default_pic;
            viewHolder.avatar.setImageURI(Uri.parse("res://"+context.getPackageName()+"/" +defaultImg));
        }
        // The account is only set when a profile exists. Without one, the recycled listener still
        // opens the previous row's user.
        if (userProfile != null && !TextUtils.isEmpty(userProfile.getIdentifier())) {
            Account account = new Account();
            account.setAid(userProfile.getIdentifier());
            viewHolder.headerClickListener.setAccount(account);
        }
        // Only the newest message is read. If there is none, the name, text, time and unread badge
        // keep the values of the recycled row.
        List<TIMMessage> msgs = data.getLastMsgs(1);
        if (!ListUtil.isEmpty(msgs)) {
            TIMMessage message = msgs.get(0);

            // Only the first element of the message is shown. For any type other than text or
            // custom, the name stays as the recycled row had it.
            TIMElem element = message.getElement(0);
            TIMElemType elemType = element.getType();
            String msgContent = "";
            if(elemType == TIMElemType.Text) {
                TIMTextElem textElem = (TIMTextElem) element;
                msgContent = textElem.getText();

                if (userProfile != null && !TextUtils.isEmpty(userProfile.getNickName())) {
                    viewHolder.nameText.setText(userProfile.getNickName());
                } else {
                    viewHolder.nameText.setText("");
                }
            } else if(elemType == TIMElemType.Custom) {
                // Custom elements carry UTF-8 JSON with a "text" field and a "sender.nickname"
                // field. If either key is missing, the exception stops parsing and any content
                // already read is kept.
                try {
                    TIMCustomElem customElem = (TIMCustomElem) element;
                    final String data2 = new String(customElem.getData(), "UTF-8");
                    JSONTokener jsonParser2 = new JSONTokener(data2);
                    JSONObject msg_body2 = (JSONObject) jsonParser2.nextValue();
                    msgContent = msg_body2.getString("text");

                    JSONObject json5 = msg_body2.getJSONObject("sender");
                    String name2 = json5.getString("nickname");

                    if (!TextUtils.isEmpty(name2)) {
                        viewHolder.nameText.setText(name2);
                    } else {
                        viewHolder.nameText.setText("");
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            long msg_time = message.timestamp();

            long unreadNumber = data.getUnreadMessageNum();
            if(!TextUtils.isEmpty(msgContent)) {
                viewHolder.lastMsgText.setText(msgContent);
            } else {
                viewHolder.lastMsgText.setText("");
            }
                if (msg_time > 0)
                viewHolder.lastTimeText.setText(DateUtil.formatChatTime(msg_time));
            else
                viewHolder.lastTimeText.setText("");


            if (unreadNumber > 0) {
                String text = String.valueOf(unreadNumber);
                viewHolder.unreadText.setVisibility(View.VISIBLE);
                viewHolder.unreadText.setText(text);
            } else {
                viewHolder.unreadText.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public class OnClickHeader implements View.OnClickListener {
        private Account account;
        public void setAccount(Account account) {
            this.account = account;
        }
        @Override
        public void onClick(View v) {
            // 点击头像进入个人主页
            if( account != null )
            {
                Intent intent = new Intent(context, UserHomePageActivity.class);
                intent.putExtra("KEY_ACCOUNTS", account);
                // NEW_TASK is set because the context here may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

    }
}
