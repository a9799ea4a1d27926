/*
 * Backs a list of blocked accounts, showing each one's nickname and photo with a remove control.
 * Rows are recycled through a ViewHolder stored under R.id.tag_first. Each holder keeps one
 * RemoveBlackClickListener, which is pointed at the current row's account on every bind. Taps on
 * the remove control go to the OnClickListener set by setOnRemoveClickListener.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Account;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends BaseAdapter {
    private static String TAG = ChatMsgListAdapter.class.getSimpleName();
    private Context context;
    private List<Account> accounts = new ArrayList<>();
    private OnClickListener itemClickListener;

    public BlackListAdapter(Context context) {
        this.context = context;
    }

    public void setOnRemoveClickListener(OnClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Copies the given accounts into the adapter's own list, and a null argument just clears it.
     * It does not call notifyDataSetChanged, so callers must do that to refresh the view.
     */
    public void setAccounts(List<Account> accounts) {
        this.accounts.clear();
        if (accounts != null) {
            this.accounts.addAll(accounts);
        }
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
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
            // Inflating against parent with attachToRoot false keeps the row layout's parameters
            // without attaching the row, which the list does itself.
            itemView = LayoutInflater.from(context).inflate(R.layout.black_item, parent, false);
            viewHolder.icon = (SimpleDraweeView) itemView.findViewById(R.id.user_icon);
            viewHolder.nameView = (TextView) itemView.findViewById(R.id.user_name);
            viewHolder.removeView = itemView.findViewById(R.id.tv_black_remvoe);
            viewHolder.removeListener = new RemoveBlackClickListener();
            itemView.setTag(R.id.tag_first, viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag(R.id.tag_first);
        }
        Account account = accounts.get(position);
        viewHolder.nameView.setText(account.getNickname());
        viewHolder.icon.setImageURI(Uri.parse(account.getPhoto()));
        // The account is rebound on each call because a recycled row would otherwise report the
        // account it showed before.
        viewHolder.removeListener.setAccount(account);
        viewHolder.removeView.setOnClickListener(viewHolder.removeListener);

        return itemView;
    }

    class RemoveBlackClickListener implements View.OnClickListener {
        Account account;

        public void setAccount(Account account) {
            this.account = account;
        }

        @Override
        public void onClick(View v) {
            // Taps before any account is bound are ignored; setOnRemoveClickListener must have
            // been called by the time a bound row is tapped.
            if (account != null) {
                itemClickListener.onRemoveClick(v, account);
            }
        }
    }

    public static class ViewHolder {
        public SimpleDraweeView icon;
        public TextView nameView;
        public View removeView;
        public RemoveBlackClickListener removeListener;
    }

    public interface OnClickListener {
        void onRemoveClick(View view, Account account);
    }
}
