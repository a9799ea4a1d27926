/*
 * Displays a one-to-one chat as a list of Message objects. Each row has a time line plus a left
 * and a right panel, each with an avatar and a text view. getView only inflates or recycles the
 * holder and leaves the filling of those views to Message.showMessage, passing the context,
 * position and the profile given to setUserProfile. Both avatars in a row share one OnClickHeader,
 * which opens the user's home page for whichever account was last set on it.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Message;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

public class C2CMsgAdapter extends BaseAdapter {
    private static String TAG = ChatMsgListAdapter.class.getSimpleName();
    private Context context;
    private List<Message> messages = new ArrayList<>();
    private TIMUserProfile userProfile;

    public C2CMsgAdapter(Context context, List<Message> messages) {
        this.context = context;
        // The caller's list is kept, not copied, so changes to it appear after
        // notifyDataSetChanged.
        this.messages = messages;
    }

    /**
     * Until this is called, showMessage receives a null profile.
     */
    public void setUserProfile(TIMUserProfile profile) {
        userProfile = profile;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (itemView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the layout parameters on the row layout's root are not
            // applied.
            itemView = LayoutInflater.from(context).inflate(R.layout.c2c_chat_item, null);
            viewHolder.timeView = (TextView) itemView.findViewById(R.id.tv_system_time);
            viewHolder.leftPanel = (ViewGroup) itemView.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = (ViewGroup) itemView.findViewById(R.id.rightPanel);
            viewHolder.leftAvatar = (ImageView) itemView.findViewById(R.id.user_left_avatar);
            viewHolder.rightAvatar = (ImageView) itemView.findViewById(R.id.user_right_avatar);
            viewHolder.leftMsgView = (TextView) itemView.findViewById(R.id.tv_left_c2c_msg);
            viewHolder.rightMsgView = (TextView) itemView.findViewById(R.id.tv_right_c2c_msg);
            // One listener per row serves both avatars and is reused when the row is recycled, so
            // the account it holds carries over to the next message shown in that row unless
            // replaced.
            viewHolder.headerClickListener = new OnClickHeader();
            viewHolder.leftAvatar.setOnClickListener(viewHolder.headerClickListener);
            viewHolder.rightAvatar.setOnClickListener(viewHolder.headerClickListener);
            itemView.setTag(R.id.tag_first, viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag(R.id.tag_first);
        }
        messages.get(position).showMessage(viewHolder, context, position, userProfile);

        return itemView;
    }

    public static class ViewHolder {
        public TextView timeView;
        public ViewGroup leftPanel;
        public ViewGroup rightPanel;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public TextView leftMsgView;
        public TextView rightMsgView;
        public OnClickHeader headerClickListener;
    }

    public class OnClickHeader implements View.OnClickListener {
        private Account account;

        public void setAccount(Account account) {
            this.account = account;
        }

        @Override
        public void onClick(View view) {
            // Taps do nothing until setAccount has been given a non-null account.
            if (account != null) {
                Intent intent = new Intent(context, UserHomePageActivity.class);
                intent.putExtra("KEY_ACCOUNTS", account);
                // NEW_TASK lets startActivity work when the context is not an Activity, such as an
                // application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
