/*
 * Supplies card views for a list of Look items through BaseAdapter, using its own list that
 * callers append to, clear or shrink, with each change followed by notifyDataSetChanged. Each card
 * is sized from the screen width. itemWidth is the screen width less 70 dp, the portrait is
 * itemWidth wide at a 3:4 height, and the outer view and both masks are 32 dp wider. Views are
 * recycled through a ViewHolder kept in the view's tag. The user name and avatar carry the look's
 * Account as their tag, so one shared listener can open that user's home page.
 */
package com.renretec.yeswant.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class InnerAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<Look> looks = new ArrayList<Look>();
    /**
     * One instance serves every row and reads the Account from the clicked view's tag. The context
     * is cast to Activity, so the adapter must be built with an Activity context.
     */
    View.OnClickListener accountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Account account = (Account) v.getTag();
            AccountHelper.openUserHomePage((Activity) context, account);
        }
    };
    private int itemWidth;

    public InnerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Computed once at construction. If dip2px maps 70 dp to 210 px, a 1080 px screen gives
        // itemWidth 870.
        itemWidth = ApplicationManager.getInstance().getScreenWidth()
                - DensityUtils.dip2px(context, 70);
    }

    public void addLooks(List<Look> looks) {
        // The elements are appended to the adapter's own list rather than the passed list being
        // stored, so later changes to the caller's list do not reach the adapter.
        this.looks.addAll(looks);
        this.notifyDataSetChanged();
    }

    public List<Look> getLooks() {
        return this.looks;
    }

    public void clearLooks() {
        this.looks.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Overrides BaseAdapter.isEmpty so that emptiness follows the look list.
     */
    public boolean isEmpty() {
        return this.looks.isEmpty();
    }

    public void removeLook(int position) {
        // Out-of-range positions, including -1, are ignored without a redraw.
        if (position > -1 && position < this.looks.size()) {
            this.looks.remove(position);
            this.notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return looks.size();
    }

    public Look getLook(int position) {
        // Returns null for an empty list instead of throwing. A non-empty list with an
        // out-of-range position still throws from List.get.
        return (looks == null || looks.size() == 0) ? null : looks.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getLook(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever a look is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Look look = looks.get(position);
        Account account = look.getAccount();
        ViewHolder holder = null;
        // Inflating against the parent with attachToRoot false gives the root layout params, which
        // the width assignment below writes into.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_recommend_item, parent, false);
            holder = new ViewHolder();
            holder.portrait = (SimpleDraweeView) convertView.findViewById(R.id.portrait);
            holder.likeButton = (ImageView) convertView.findViewById(R.id.like_btn);
            holder.unlikeButton = (ImageView) convertView.findViewById(R.id.unlike_btn);
            holder.unlikeMask = (ImageView) convertView.findViewById(R.id.unlike_mask);
            holder.icon3d = (ImageView) convertView.findViewById(R.id.iv_3d_icon);
            holder.likeMask = (ImageView) convertView.findViewById(R.id.like_mask);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.likeCount = (TextView) convertView.findViewById(R.id.like_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The width is set on every bind, whether the view is new or recycled. With itemWidth 870
        // and 32 dp as 96 px, the card is 966 px wide.
        convertView.getLayoutParams()
                .width = itemWidth + DensityUtils.dip2px(this.context, 32);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.unlikeMask
                .getLayoutParams();
        layoutParams.width = itemWidth + DensityUtils.dip2px(this.context, 32);
        // The masks span the portrait height plus 8 dp. Integer math gives 870 * 4 / 3 = 1160
        // before the 8 dp is added.
        layoutParams.height = itemWidth * 4 / 3 + DensityUtils.dip2px(this.context, 8);
        holder.unlikeMask.setLayoutParams(layoutParams);
        // Both masks get the same LayoutParams object taken from unlikeMask, so likeMask always
        // matches its size and must also sit in a RelativeLayout.
        holder.likeMask.setLayoutParams(layoutParams);
        holder.userName.setOnClickListener(accountClickListener);

        // Only the exact string "3D" shows the 3D badge. The TextUtils check keeps equals from
        // being called on null.
        if (!TextUtils.isEmpty(look.getPublish_type())
                && look.getPublish_type().equals("3D"))
            holder.icon3d.setVisibility(View.VISIBLE);
        else
            holder.icon3d.setVisibility(View.GONE);
        holder.userIcon.setOnClickListener(accountClickListener);
        // Concatenating with an empty string makes the count a String before it reaches setText.
        holder.likeCount.setText("" + look.getWant_count());
        // With no account, the name text, both tags and the avatar stay as the recycled view last
        // had them.
        if (account != null) {
            holder.userName.setText(account.getNickname());
            holder.userIcon.setTag(account);
            holder.userName.setTag(account);
            ImageUtil.getInstance()
                    .displayImage(account.getPhoto(), holder.userIcon,
                            DensityUtils.dip2px(context, 30),
                            DensityUtils.dip2px(context, 30), 1, ImageUtil.DEFAULT_OPTIONS);
        }
        // image keeps a 3:4 aspect ratio
        holder.portrait.setImageURI(Uri.parse(ImageUtil.getInstance().getImageUrl(
                look.getImage_url(), itemWidth, itemWidth * 4 / 3, 1)));
        // The portrait is sized to the same width and 3:4 height that were passed to getImageUrl
        // above.
        holder.portrait.getLayoutParams().width = itemWidth;
        holder.portrait.getLayoutParams().height = itemWidth * 4 / 3;
        holder.portrait.setLayoutParams(holder.portrait.getLayoutParams());
        return convertView;
    }

    private static class ViewHolder {

        SimpleDraweeView portrait;
        ImageView likeButton;
        ImageView unlikeButton;
        ImageView unlikeMask;
        ImageView likeMask;
        ImageView userIcon;
        TextView userName;
        TextView likeCount;
        ImageView icon3d;
    }
}
