/*
 * Shows a list of account portraits and reports a tapped portrait's Account to an outside
 * listener. onCreateViewHolder and onBindViewHolder pass straight through to createItemViewHolder
 * and bindItem, which work from the base adapter's items and context. bindItem loads each portrait
 * and registers this adapter as its click target, so taps come back through onItemClick.
 * onItemClick turns the holder's position back into the Account.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.List;

public class LiveUserItemAdapter extends CommonAdapter{
    /**
     * Optional callback that receives the tapped Account; it stays null until
     * setOnItemClickListener is called.
     */
    OnClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemViewHolder(parent,viewType);


    }

    public LiveUserItemAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_user_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {

        Account account = (Account) items.get(position);

        SimpleDraweeView imageview = (SimpleDraweeView) holder.getView(R.id.user_portrait);
        // TextUtils.isEmpty treats both null and "" as no photo, so either case uses the bundled
        // resource below.
        if (!TextUtils.isEmpty(account.getPhoto())) {

            ImageUtil.getInstance();
            // Requests a server image sized to 30dp by 30dp, each side converted to pixels for the
            // current screen density.
            imageview.setImageURI(Uri.parse(ImageUtil.getImageUrl(account.getPhoto(), DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 30), 1)));

        } else {

            Uri uri = Uri.parse("res://" + context.getPackageName() + "/2130903115");
            imageview.setImageURI(uri);

        }

        // Rebinding on every bind keeps a recycled holder routed to this adapter's onItemClick.
        holder.bindClickListener(imageview, this);

    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup view, int viewType) {

        return super.createItemViewHolder(view,viewType);

    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        super.onItemClick(v, holder);
        // -1 is RecyclerView.NO_POSITION, which a holder reports when it has been removed or is
        // waiting for layout; items.get(-1) would throw.
        if (holder.getAdapterPosition() == -1)
            return;

        if (onItemClickListener != null)
            onItemClickListener.onItemClick(v, (Account) items.get(holder.getAdapterPosition()));

    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnClickListener {

        public void onItemClick(View v, Account account);
    }

}
