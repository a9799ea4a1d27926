/*
 * Shows coupons with title, condition text, a styled amount and an expiry date, greys out coupons
 * that are not usable, and reports taps on usable ones to an optional OnItemClickListener.
 * bindItem picks the look from the usable flag. applyTextColor saves each TextView's layout
 * colours on first use so that greyed rows get them back when recycled. onItemClick repeats the
 * usable check before forwarding the Coupon.
 */
package com.renretec.yeswant.views.adapters.coupon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Coupon;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.MoneyUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class CouponAdapter extends CommonAdapter<Coupon> {

    public interface OnItemClickListener{
        void onItemClick(View view,Coupon coupon);
    }

    /**
     * Optional and may stay null, in which case taps are ignored.
     */
    OnItemClickListener itemClickListener;

    /**
     * When true, unusable coupons are greyed without the expired badge.
     */
    private boolean hideExpiredIcon;

    public CouponAdapter(Context context, List<Coupon> items,boolean hideExpiredIcon) {
        super(context, items);
        this.hideExpiredIcon = hideExpiredIcon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_list_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Coupon coupon = items.get(position);
        TextView title = holder.getView(R.id.coupon_name);
        TextView desc = holder.getView(R.id.coupon_content);
        TextView price = holder.getView(R.id.coupon_sum);
        TextView time = holder.getView(R.id.coupon_time);
        ImageView status = holder.getView(R.id.coupon_status);
        RelativeLayout itemView = holder.getView(R.id.item_view);
        TextView icon = holder.getView(R.id.icon);
        ImageView expired = holder.getView(R.id.expired);
        title.setText(coupon.getTitle());
        desc.setText(coupon.getUse_condition_desc());
        String priceStr = MoneyUtils.formatCents(coupon.getPrice());
        SpannableStringBuilder style=new SpannableStringBuilder(priceStr);
        // The span runs from the last dot to the end, so only the decimal part gets the 24 dp
        // size; for "12.50" it covers ".50".
        style.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 24.0f)), priceStr.lastIndexOf("."), priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        price.setText(style);
        if (coupon.getUsable() == 1) {
            // Only usable coupons get a status background, chosen by isStatus, and a click
            // listener; the else branch sets neither.
            status.setBackgroundResource(coupon.isStatus() ? R.drawable.coupon_bg1 : R.drawable.coupon_bg2);
            holder.bindClickListener(itemView, this);
            int gray = context.getResources().getColor(R.color.yes_theme_gray1);
            applyTextColor(title, gray, false);
            applyTextColor(price, gray, false);
            applyTextColor(icon, gray, false);
            expired.setVisibility(View.GONE);
        } else {
            // The grey text colour is set here; the usable branch restores the layout colours.
            int gray = context.getResources().getColor(R.color.yes_theme_gray1);
            applyTextColor(title, gray, true);
            applyTextColor(price, gray, true);
            applyTextColor(icon, gray, true);
            expired.setVisibility(hideExpiredIcon ? View.GONE : View.VISIBLE);
        }
        time.setText("有效期至 " + DateUtil.formatDate(coupon.getExpired_end()));
    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position < 0 || ListUtil.isEmpty(items))
            return;
        Coupon coupon = items.get(position);
        // The usable check is repeated so that only coupons with usable == 1 reach the listener.
        if (coupon.getUsable() != 1)
            return;
        if(null!=itemClickListener) {
            itemClickListener.onItemClick(v, coupon);
        }
    }

    private static void applyTextColor(TextView view, int gray, boolean useGray) {
        // R.id.coupon_name is reused as the tag key on every view passed in. It holds the
        // ColorStateList captured the first time that view is coloured, before any grey is
        // applied. Later calls restore from it, so a recycled row that was greyed gets its layout
        // colours back.
        Object saved = view.getTag(R.id.coupon_name);
        if (saved == null) {
            saved = view.getTextColors();
            view.setTag(R.id.coupon_name, saved);
        }
        view.setTextColor(useGray ? ColorStateList.valueOf(gray) : (ColorStateList) saved);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

}
