/*
 * Ranked list of accounts showing a rank number, avatar, nickname, look and like counts, and a
 * follow button. getView stores the row's Account on the button, name and avatar, and onClick
 * reads it back from the clicked view, so each click acts on the account that row shows now. The
 * signed-in account is captured once in the constructor and used to hide the follow button on the
 * user's own row. Follow clicks go to AccountHelper and redraw the list. Avatar or name clicks
 * open the user's home page, with the context cast to Activity.
 */
package com.renretec.yeswant.views.adapters.home.find.masters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：人气总榜List适配器
 */

public class PopularListAdapter extends BaseAdapter implements View.OnClickListener{


    /**
     * Read once at construction; a later change of signed-in account does not reach this adapter.
     */
    Account currentAccount;
    private List<Account> accounts = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public PopularListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        currentAccount = AccountManager.getInstance().getCurrentAccount();
    }

            public void setAccounts(List<Account> accounts){
                this.accounts = accounts;
            }

            public List<Account> getAccounts(){
                return this.accounts;
            }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int i) {
        return accounts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.popular_list_item, null);

            holder = new ViewHolder();
            holder.rankingNum = (TextView)convertView.findViewById(R.id.ranking_num);
            holder.icon = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.name = (TextView) convertView.findViewById(R.id.user_name);
            holder.content = (TextView) convertView.findViewById(R.id.user_content);
            holder.followButton = (ImageView) convertView.findViewById(R.id.follow_btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Account account = accounts.get(i);
        // Ranks start at 2, so position 0 shows "2" and position 4 shows "6".
        holder.rankingNum.setText(""+(i+2));
        // Clears the avatar left from the account this recycled row showed before, ahead of
        // requesting the new one.
        holder.icon.setImageBitmap(null);
        ImageUtil.getInstance().displayImage(account.getPhoto(), holder.icon, DensityUtils.dip2px(context, 40), DensityUtils.dip2px(context, 40), 1, ImageUtil.AVATAR_OPTIONS);
        holder.name.setText(account.getNickname());
        holder.content.setText("搭配 "+account.getLook_count()+"/ 赞 "+account.getBe_want_count());
        holder.followButton.setOnClickListener(this);
        holder.name.setOnClickListener(this);
        holder.icon.setOnClickListener(this);

        // The tags are reset on each bind so that clicks on a recycled row reach the account it
        // now shows.
        holder.followButton.setTag(account);
        holder.name.setTag(account);
        holder.icon.setTag(account);

        // The comparison needs a current account that is not null when the adapter is built.
        if(account.getAid().equals(currentAccount.getAid())){
            holder.followButton.setVisibility(View.GONE);
        }else {
            holder.followButton.setVisibility(View.VISIBLE);
        }

        updateFollowButton(account,holder.followButton);
        return convertView;
    }

    class ViewHolder{
        public TextView rankingNum;
        public ImageView icon;
        public TextView name;
        public TextView content;
        public ImageView followButton;
    }

    private void updateFollowButton(Account account,ImageView imgFollow){
        // Codes 0 and 3 share one image. A value outside 0 to 3 leaves the background from a
        // previous bind.
        if (account.getFollow() == 0 || account.getFollow() == 3) {
            imgFollow.setBackgroundResource(R.mipmap.follow_btn1_normal);
        } else if (account.getFollow() == 1) {
            imgFollow.setBackgroundResource(R.mipmap.follow_btn2_normal);
        } else if (account.getFollow() == 2) {
            imgFollow.setBackgroundResource(R.mipmap.follow_btn3_normal);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Each view with this listener carries the account as its tag, so one read serves all
        // three ids.
        Account account = (Account) v.getTag();
        if (id == R.id.follow_btn) {
            ImageView followButton = (ImageView) v;
            AccountHelper.updateFollowStatus(true, (Activity) context, account);
            followButton.setTag(account);
            updateFollowButton(account,followButton);
            // Redraws all rows so every visible button matches the account data.
            this.notifyDataSetChanged();
        }else if (id == R.id.user_icon || id == R.id.user_name) {
            AccountHelper.openUserHomePage((Activity) context, account);
        }
    }
}
