/*
 * Lists accounts with an avatar, nickname, info label and follow toggle, and flips an account's
 * follow flag when its toggle is tapped. getView chains tags from the status icon to the info text
 * to the Account. From the tapped icon alone, onClick can then reach both the label to rewrite and
 * the model to change. A follow value of 1 counts as followed, and 0 shows the look count. Any
 * other value shows the fixed label with the unfollowed icon. Unfollowing also sends an analytics
 * event.
 */
package com.renretec.yeswant.views.adapters.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：引导页面4Adapter
 */

public class Guide4Adapter extends BaseAdapter implements View.OnClickListener{

    private List<Account> accounts = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public Guide4Adapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setAccounts(List<Account> accounts){
        this.accounts = accounts;
    }

    /**
     * Returns the same list the adapter edits, so callers see follow flags as they were toggled.
     */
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
        Account account = accounts.get(i);
        if (convertView == null){
            convertView = inflater.inflate(R.layout.activity_guide4_item,null);
            holder =  new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.name = (TextView) convertView.findViewById(R.id.user_name);
            holder.info = (TextView) convertView.findViewById(R.id.user_info);
            holder.status = (ImageView) convertView.findViewById(R.id.user_status);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon's tag points to the info view, and the info view's tag points to the account.
        // Both are reset on each bind because rows are recycled and must point at the account they
        // now show.
        holder.status.setTag(holder.info);
        holder.info.setTag(account);
        ImageUtil.getInstance().displayImage(account.getPhoto(), holder.icon, DensityUtils.dip2px(context, 40), DensityUtils.dip2px(context, 40), 1, ImageUtil.AVATAR_OPTIONS);
        holder.name.setText(account.getNickname());
        // Only 0 shows the look count; 1, or any other value, shows the fixed label.
        holder.info.setText(account.getFollow()==0? "搭配 "+account.getLook_count() :"已选择");
        holder.status.setBackgroundResource(account.getFollow()==1?R.mipmap.tag_status_true:R.mipmap.tag_status_false);
        holder.status.setOnClickListener(this);
        return convertView;
    }

    class ViewHolder{
        public ImageView icon;
        public TextView name;
        public TextView info;
        public ImageView status;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.user_status){
            ImageView statusView = (ImageView) v;
            TextView infoView = (TextView) statusView.getTag();
            Account account = (Account) infoView.getTag();
            // Toggles 0 to 1 and any other value to 0, so a value of 2 becomes 0.
            account.setFollow(account.getFollow()==0?1:0);
            // Copies the new flag to every entry with the same aid, so several entries for one
            // account stay in step.
            for(int num =0; num<accounts.size(); num++){
                if(account.getAid().equals(accounts.get(num).getAid())){
                    accounts.get(num).setFollow(account.getFollow());
                }
            }
            infoView.setText(account.getFollow()==0? "搭配 "+account.getLook_count():"已选择");
            statusView.setBackgroundResource(account.getFollow()==1?R.mipmap.tag_status_true:R.mipmap.tag_status_false);
            // Only unfollowing is logged; following sends no event.
            if(account.getFollow() ==0)  MobclickAgent.onEvent(context, "guideCancelCare");
        }
    }
}
