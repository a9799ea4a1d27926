/*
 * Shows the buyers of a supplier in a list built on CommonAdapter. Each row has the buyer's
 * avatar, nickname and join time, plus an optional edit icon and an optional follow-status icon.
 * Taps on the edit icon go to the OnItemClickListener with the row position. Taps on the follow
 * icon start a follow update through AccountHelper and remember the row; refreshFollowStatus must
 * be called afterwards to write the result back into the list and the supplier. updateBuyers
 * replaces the data and display flags together and then refreshes.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BuyerListActivity;
import com.renretec.yeswant.common.helper.AccountHelper;
import com.renretec.yeswant.models.Buyer;
import com.renretec.yeswant.models.Supplier;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;

import java.util.List;

public class BuyerAdapter extends CommonAdapter {

    public Supplier supplier;
    /**
     * Icon and row from the last follow tap; refreshFollowStatus reads both, so it only works
     * after such a tap.
     */
    private ImageView pendingStatusView;
    private int pendingPosition;
    private boolean showEditImage = false;
    private boolean hideFollowStatus = false;
    private OnItemClickListener itemClickListener;

    public BuyerAdapter(Context context, List<Buyer> buyers, Supplier supplier, boolean hideFollowStatus) {
        super(context, buyers);
        this.supplier = supplier;
        this.hideFollowStatus = hideFollowStatus;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void updateBuyers(List<Buyer> buyers, boolean showEdit,
                             Supplier supplier, boolean hideFollowStatus) {
        setItems(buyers);
        this.showEditImage = showEdit;
        this.supplier = supplier;
        this.hideFollowStatus = hideFollowStatus;
        this.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.buyer_adapter_item;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int itemViewType) {
        return super.createItemViewHolder(parent, itemViewType);
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {

        // With an empty list nothing is bound, so the row keeps whatever it showed before.
        if (!ListUtil.isEmpty(getItems())) {
            final Buyer buyer = (Buyer) getItems().get(position);

            final ImageView et_img = (ImageView) holder.getView(R.id.id_buyer_et_img);
            final ImageView buyer_img = (ImageView) holder.getView(R.id.id_buyer_img);
            final ImageView attStatus_img = (ImageView) holder.getView(R.id.id_buyer_att_status);
            final TextView buyer_name = (TextView) holder.getView(R.id.id_buyer_name);
            final TextView joinTime = (TextView) holder.getView(R.id.id_buyer_join_time);

            holder.bindClickListener(et_img, this);

            // When follow status is hidden, the icon is removed from the layout and no click
            // listener is bound for it.
            if (hideFollowStatus) {
                attStatus_img.setVisibility(View.GONE);
            } else {
                attStatus_img.setVisibility(View.VISIBLE);
                holder.bindClickListener(attStatus_img, this);
                applyFollowStatus(buyer, attStatus_img);
            }

            if (showEditImage) {
                et_img.setVisibility(View.VISIBLE);
            } else {
                et_img.setVisibility(View.GONE);
            }

            buyer_name.setText(buyer.getNickname());
            joinTime.setText(DateUtil.formatFullDateTime(buyer.getCreated_at()));

            // The avatar is requested at 40 dp square, converted to pixels for the current
            // density.
            loadImage(buyer.getPhoto(), buyer_img,
                    DensityUtils.dip2px(getContext(), 40.0F),
                    DensityUtils.dip2px(getContext(), 40.0F), 2, ImageUtil.AVATAR_OPTIONS);
        }
    }

    /**
     * Follow codes 0 and 3 share the first icon, while 1 and 2 each get their own. Any other value
     * leaves the background as it was, which on a recycled row is the previous buyer's icon.
     */
    private void applyFollowStatus(final Buyer buyer, final ImageView attStatus_img) {
        if (buyer.getFollows() == 0 || buyer.getFollows() == 3) {
            attStatus_img.setBackgroundResource(R.mipmap.follow_btn1_normal);
        } else if (buyer.getFollows() == 1) {
            attStatus_img.setBackgroundResource(R.mipmap.follow_btn2_normal);
        } else if (buyer.getFollows() == 2) {
            attStatus_img.setBackgroundResource(R.mipmap.follow_btn3_normal);
        }
    }

    @Override
    public void onItemClick(View view, YesViewHolder holder) {
        int viewId = view.getId();

        // Clicks on the edit icon require a listener; without one this throws instead of dropping
        // the tap.
        if (viewId == R.id.id_buyer_et_img) {
            if (itemClickListener == null) {
                throw new NullPointerException("BuyerAdapter mOnItemClickListener is NULL");
            }
            itemClickListener.onItemClick(holder.getAdapterPosition());
        } else if (viewId == R.id.id_buyer_att_status) {
            ImageView statusView = (ImageView) view;
            Buyer buyer = (Buyer) items.get(holder.getAdapterPosition());
            // The buyer rides on the icon's tag so refreshFollowStatus can read it back later.
            statusView.setTag(buyer);
            pendingStatusView = statusView;
            pendingPosition = holder.getAdapterPosition();
            // The adapter's context must be a BuyerListActivity here, or the cast throws
            // ClassCastException.
            AccountHelper.updateFollowStatus(true, ((BuyerListActivity) context), buyer);
        }
    }


    public void refreshFollowStatus() {
        // Writes the tagged buyer back at the remembered position, redraws its icon and the list,
        // then hands the whole item list to the supplier.
        items.set(pendingPosition, (Buyer) pendingStatusView.getTag());

        applyFollowStatus((Buyer) pendingStatusView.getTag(), pendingStatusView);
        this.notifyDataSetChanged();

        this.supplier.setBuyer(items);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
