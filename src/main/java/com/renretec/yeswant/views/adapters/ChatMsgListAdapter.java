/*
 * Feeds a ListView of chat messages, drawing each ChatEntity as one colored line of text with an
 * optional icon, and scrolls to the newest message when the user is near the bottom. getView
 * builds each row's text with buildSpannableText, which picks name and body colors by message type
 * through getNameColor and getTextColor. It takes the icon from getGoodIconRes for type 5 or from
 * a gift URL for type 6. The constructor registers the adapter as the list's scroll listener, and
 * the scrolling flag that listener keeps decides whether notifyDataSetChanged jumps to the bottom
 * or only signals a HasNewMsgListener.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.ChatEntity;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgListAdapter extends android.widget.BaseAdapter implements AbsListView.OnScrollListener {

    private static String TAG = ChatMsgListAdapter.class.getSimpleName();
    private Context context = null;
    private LayoutInflater inflater;
    // 数据集
    private List<ChatEntity> entities = null;
    /**
     * Kept to at most 100 entries by trimCachedEntities, which runs before each refresh made while
     * the list is not being dragged.
     */
    private ArrayList<ChatEntity> cachedEntities = new ArrayList<ChatEntity>();
    private ListView listView;
    /**
     * Becomes true when a touch drag starts and false only when the list goes idle; a fling in
     * between leaves it as it was.
     */
    private boolean scrolling = false;
    private boolean initialized = false;
    private HasNewMsgListener hasNewMsgListener;
    private OnClickListener onClickListener;

    public ChatMsgListAdapter(Context context,
            ListView listView,
            List<ChatEntity> arrayList) {
        this.context = context;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
        // The list is held by reference, not copied, so callers add messages to their own list and
        // then call notifyDataSetChanged.
        this.entities = arrayList;
        // Registering here replaces any scroll listener the list already had; the scroll state
        // must reach onScrollStateChanged for the bottom-follow logic in notifyDataSetChanged to
        // work.
        listView.setOnScrollListener(this);
    }


    public void setHasNewMsgListener(HasNewMsgListener listener) {
        hasNewMsgListener = listener;
    }

    public void setItemClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chatmsg, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.text_item);
            holder.contentText = (TextView) convertView.findViewById(R.id.sendcontext);
            holder.emptyView = convertView.findViewById(R.id.v_empty);
            holder.iconView   = (ImageView) convertView.findViewById(R.id.tv_icon);
            // Caps the text width at two thirds of the screen; the division runs first, so a 1000
            // px screen gives 333 * 2 = 666 px.
            holder.contentText.setMaxWidth(ApplicationManager.getInstance().getScreenWidth()/3*2);
            // The holder is stored under a keyed tag, so the view's plain tag stays free.
            convertView.setTag(R.id.tag_first, holder);
        } else
            holder = (ViewHolder) convertView.getTag(R.id.tag_first);

        final ChatEntity chatEntity = entities.get(position);

        SpannableString text = buildSpannableText(chatEntity);
        holder.contentText.setText(text);

        // Type 5 shows a bundled icon from getGoodIconRes; an unknown index returns 0 and falls
        // through to the no-icon layout.
        if( chatEntity.getType() == 5) {
            int resId = getGoodIconRes(chatEntity);
            if( resId != 0 ) {
                Drawable drawable = context.getResources().getDrawable(resId);
                holder.iconView.setImageDrawable(drawable);
                holder.iconView.setVisibility(View.VISIBLE);
                // The right margin is 0 while an icon is shown and 7 dp when it is hidden.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentText.getLayoutParams();
                params.setMargins(0, DensityUtils.dip2px(context, 0), 0, DensityUtils.dip2px(context, 0));
                holder.contentText.setLayoutParams(params);
            }
            else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentText.getLayoutParams();
                params.setMargins(0, DensityUtils.dip2px(context, 0), DensityUtils.dip2px(context, 7), DensityUtils.dip2px(context, 0));
                holder.contentText.setLayoutParams(params);
                holder.iconView.setImageDrawable(null);
                holder.iconView.setVisibility(View.GONE);
            }
        } else if( chatEntity.getType() == 6) {
            // Type 6 loads the gift image at 23 dp square from its URL.
            if( !TextUtils.isEmpty(chatEntity.getGiftUrl()) ) {
                ImageUtil.getInstance().displayImage(chatEntity.getGiftUrl(), holder.iconView, DensityUtils.dip2px(context, 23), DensityUtils.dip2px(context, 23), 1, ImageUtil.DEFAULT_OPTIONS);
                holder.iconView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentText.getLayoutParams();
                params.setMargins(0, DensityUtils.dip2px(context, 0), 0, DensityUtils.dip2px(context, 0));
                holder.contentText.setLayoutParams(params);
            } else {
                // With no gift URL only the icon is hidden; the text margins stay as the recycled
                // view left them.
                holder.iconView.setVisibility(View.GONE);
            }
        }
        else {
            // All other types clear the icon and restore the 7 dp right margin, so a view recycled
            // from a type 5 or 6 row shows no leftover icon.
            holder.iconView.setImageDrawable(null);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentText.getLayoutParams();
            params.setMargins(0, DensityUtils.dip2px(context, 0), DensityUtils.dip2px(context, 7), DensityUtils.dip2px(context, 0));
            holder.contentText.setLayoutParams(params);
            holder.iconView.setVisibility(View.GONE);
        }
        // Both listeners are rebuilt on every bind, so the captured chatEntity always matches the
        // row now on screen.
        holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( onClickListener != null )
                        onClickListener.onItemClicked(v, chatEntity, true);
                }
        });

        holder.emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( onClickListener != null )
                        onClickListener.onItemClicked(v, chatEntity, false);
                }
        });
        return convertView;
    }

    /**
     * A null name or content counts as length 0 when span ranges are computed.
     */
    private SpannableString buildSpannableText(final ChatEntity bean) {
        int nickLen = 0;
        int txtLen = 0;
        if ( bean.getSenderName() != null )
            nickLen = bean.getSenderName().length();
        if( bean.getContent() != null )
            txtLen = bean.getContent().length();
        SpannableString spanText = null;
        // Type 3 shows only the content, with no sender, colored with the public notice color.
        if (bean.getType() == 3) {
            // For type 3, a null content is shown as an empty string.
            spanText = new SpannableString(bean.getContent() == null ? "" : bean.getContent());
            spanText.setSpan(new ForegroundColorSpan(getTextColor(bean.getType())),
                    0, txtLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (bean.getType() == 2) {
            // Types 2 and 0, and any type not listed, color only the name; the body keeps the
            // TextView's own color.
            spanText = new SpannableString(bean.getSenderName() + " " + bean.getContent());
            spanText.setSpan(new ForegroundColorSpan(getNameColor(bean.getType())),
                    0, nickLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (bean.getType() == 1) {
            spanText = new SpannableString(bean.getSenderName() + "："  + bean.getContent());
            spanText.setSpan(new ForegroundColorSpan(getNameColor(bean.getType())),
                    0, nickLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Only type 1 also colors the body. Its span starts at the separator and covers it and
            // the content: name "Amy" (3) and content "hi" (2) give "Amy：hi", with the name span
            // at 0–3 and the body span at 3–6.
            spanText.setSpan(new ForegroundColorSpan(getTextColor(bean.getType())),
                    nickLen, nickLen + txtLen + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (bean.getType() == 0) {
            spanText = new SpannableString(bean.getSenderName() + "："  + bean.getContent());
            spanText.setSpan(new ForegroundColorSpan(getNameColor(bean.getType())),
                    0, nickLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spanText = new SpannableString(bean.getSenderName() + " " + bean.getContent());
            spanText.setSpan(new ForegroundColorSpan(getNameColor(bean.getType())),
                    0, nickLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * Maps the index strings "1" to "5" to the five good icons. Any other value, null included,
     * returns 0, and getView treats 0 as no icon.
     */
    public static int getGoodIconRes(ChatEntity message) {
        int resId = 0;
        String index = message.getIndex();
        if( "1".equals(index) ) {
            return R.mipmap.live_icon_good1;
        } else if( "2".equals(index) ) {
            return R.mipmap.live_icon_good2;
        } else if( "3".equals(index) ) {
            return R.mipmap.live_icon_good3;
        } else if( "4".equals(index) ) {
            return R.mipmap.live_icon_good4;
        } else if( "5".equals(index) ) {
            return R.mipmap.live_icon_good5;
        }
        return resId;
    }

    /**
     * Types 0, 4 and 6, and any type not listed, get the member color; type 1 gets the host color
     * and type 2 the system color.
     */
    private int getNameColor(int msgType)
    {
        int color = 0x000000;
        switch (msgType)
        {
            case 0:
            case 4:
            case 6:
                color = context.getResources().getColor(R.color.group_msg_name_text_member);
                break;
            case 1:
                color = context.getResources().getColor(R.color.group_msg_name_text_host);
                break;
            case 2:
                color = context.getResources().getColor(R.color.group_msg_name_text_system);
                break;
            default:
                color = context.getResources().getColor(R.color.group_msg_name_text_member);
                break;
        }
        return color;
    }

    /**
     * Type 3 gets the public notice color and type 1 the host color; all others get the normal
     * color. buildSpannableText calls this only for types 1 and 3.
     */
    private int getTextColor(int msgType)
    {
        int color = 0x000000;
        switch (msgType)
        {
            case 0:
            case 2:
            case 4:
            case 5:
            case 6:
                color = context.getResources().getColor(R.color.group_msg_text_normal);
                break;
            case 1:
                color = context.getResources().getColor(R.color.group_msg_text_host);
                break;
            case 3:
                color = context.getResources().getColor(R.color.group_msg_text_publicnotice);
                break;
            default:
                color = context.getResources().getColor(R.color.group_msg_text_normal);
                break;
        }
        return color;
    }

    private void trimCachedEntities() {
        //只保留最近的 100 条缓存消息
        while ((cachedEntities.size() > 100)) {
            // Removes from the front, so the oldest cached messages go first.
            cachedEntities.remove(0);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        Logger.verbose(TAG, "notifyDataSetChanged->scroll: " + scrolling);
        // While the user is dragging, the data refreshes in place and the list does not move, so
        // the reading position is kept.
        if (scrolling) {
            super.notifyDataSetChanged();
        } else {
            trimCachedEntities();
            super.notifyDataSetChanged();
            // Posted so the check runs after the list has laid out the new data and
            // getLastVisiblePosition reflects it.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    int lastVisibleItemPosition = listView.getLastVisiblePosition();
                    // 距离底部不超过 5 条时滚动到最新消息
                    if ((listView.getCount() - (lastVisibleItemPosition + 1)) <= 5) {
                        // Example: with 50 rows and the last visible row at 44, 50 - 45 = 5 rows
                        // remain below, so the list jumps to row 49. At 43, six remain, so the
                        // list stays put and the listener is told true instead.
                        listView.setSelection(listView.getCount() - 1);
                    } else {
                        //显示最新消息提示框
                        if( hasNewMsgListener != null )
                            hasNewMsgListener.onHasNewMsg(true);
                    }
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // A fling keeps the flag set by the touch that started it, so the list still counts as
            // scrolling until it settles.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrolling = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrolling = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Called with true when new data arrives while more than five rows sit below the last visible
     * one.
     */
    public interface HasNewMsgListener {
        void onHasNewMsg(final boolean hasNewMsg);
    }

    /**
     * contentOrNo is true for a tap on the message container and false for a tap on the view found
     * as v_empty.
     */
    public interface OnClickListener {
        void onItemClicked(View view, ChatEntity tag, boolean contentOrNo);
    }

    static class ViewHolder {
        public LinearLayout container;
        public TextView contentText;
        public ImageView iconView;
        public View emptyView;
    }
}
