/*
 * Renders user search results with an avatar, a nickname, a look count and a verified badge, and
 * opens the user's home page on tap. bindItem loads the photo through the parent's loadImage at 48
 * dp square. An empty aid hides the avatar area and the count. onItemClick ignores taps when the
 * position is gone or the first item has an empty aid; otherwise it passes the tapped account to
 * AccountHelper.
 */
package com.renretec.yeswant.views.adapters.search;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class SearchUserAdapter extends CommonAdapter {

    public SearchUserAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        final Account account = (Account) getItems().get(position);
        ImageView searchItemImg = holder.getView(R.id.search_item_image);
        ImageView searchItemImgAuthentication = holder.getView(R.id.authentication_icon);
        TextView searchItemName = holder.getView(R.id.search_item_name);
        TextView searchItemDecorationCount = holder.getView(R.id.search_item_decoration_count);
        RelativeLayout searchItemRelativeLayout = holder.getView(R.id.search_image_layout);
        RelativeLayout searchItemLayout = holder.getView(R.id.layout);
        // The badge shows only when the account type is exactly "V". Because equals is called on
        // the literal, any other value, including null, hides it without throwing.
        searchItemImgAuthentication.setVisibility("V".equals(account.getAtype()) ? View.VISIBLE : View.GONE);
        // Both width and height are 48 dp, converted to pixels for the current screen density.
        loadImage(account.getPhoto(), searchItemImg, DensityUtils.dpToPx(context, 48), DensityUtils.dpToPx(context, 48), 1, ImageUtil.DISPLAY_OPTIONS);
        searchItemName.setText(account.getNickname());
        searchItemDecorationCount.setText("搭配数：" + account.getLook_count());
        searchItemRelativeLayout.setVisibility(TextUtils.isEmpty(account.getAid()) ? View.GONE : View.VISIBLE);
        searchItemDecorationCount.setVisibility(TextUtils.isEmpty(account.getAid()) ? View.GONE : View.VISIBLE);
        holder.bindClickListener(searchItemLayout, this);
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        int pos = holder.getAdapterPosition();
        // Only the first item's aid decides whether any row responds to taps.
        if (pos < 0 || ListUtil.isEmpty(items) || TextUtils.isEmpty(((Account) items.get(0)).getAid())) {
        } else {
            // The context is cast to Activity, so clicks work only when this adapter was created
            // with an Activity context.
            AccountHelper.openUserHomePage((Activity) context, (Account) items.get(pos));
        }
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
