/*
 * Shows a list of coupons in a dialog and reports the user's pick to a listener. The
 * three-argument constructor stores the list and the currently chosen coupon. onCreate binds the
 * views, flags the chosen coupon by comparing coupon_receives_id values, and hands the list to a
 * CouponAdapter. Tapping a list item forwards that coupon to the listener without closing the
 * dialog. The no-coupon row sends a new Coupon with id "0" and then closes it.
 */
package com.renretec.yeswant.views.dialog.coupon;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Coupon;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.RecyclerViewItemDecoration;
import com.renretec.yeswant.views.adapters.coupon.CouponAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponDialog extends Dialog implements View.OnClickListener {

    @InjectView(R.id.cancel)
    ImageView cancel;
    @InjectView(R.id.no_use_coupon_layout)
    RelativeLayout noUseCouponLayout;
    @InjectView(R.id.id_recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.coupon_status)
    ImageView couponStatusIV;
    @InjectView(R.id.id_nodata_layout)
    LinearLayout nl;

    private Context context;

    /**
     * Starts as an empty list so that onCreate can call size() when only the theme constructor was
     * used; the three-argument constructor replaces it with the caller's list.
     */
    private List<Coupon> coupons = new ArrayList<Coupon>();
    private Coupon selectedCoupon;
    CouponAdapter adapter;

    public CouponDialog(Context context, int theme) {
        super(context, theme);
    }

    public CouponDialog(Context context, List<Coupon> coupons, Coupon coupon) {
        this(context, R.style.wheelDialog);
        this.context = context;
        this.coupons = coupons;
        this.selectedCoupon = coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_detail_dialog);
        // Must come after setContentView, because the injected fields are looked up inside the
        // content view.
        ButterKnife.inject(this);
        setCanceledOnTouchOutside(true);
        // The empty-state layout is visible only when the list is empty; for example, zero coupons
        // makes it VISIBLE and three make it GONE.
        nl.setVisibility(coupons.size() > 0 ? View.GONE : View.VISIBLE);
        if (null != selectedCoupon) {
            // "0" marks the "no coupon" choice
            if(selectedCoupon.getCoupon_receives_id().equals("0")){
                couponStatusIV.setBackgroundResource(R.drawable.coupon_bg1);
            }else{
                // Each coupon's status becomes true only where its id equals the selected coupon's
                // id, and false otherwise. Flags left over from an earlier use of the same list
                // are overwritten.
                for(Coupon coupon : coupons){
                    coupon.setStatus(coupon.getCoupon_receives_id().equals(selectedCoupon.getCoupon_receives_id()));
                }
            }
        }
        adapter = new CouponAdapter(context,coupons,true);
        cancel.setOnClickListener(this);
        noUseCouponLayout.setOnClickListener(this);
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(1, DensityUtils.dip2px(context, 10.0F), true));
        adapter.setOnItemClickListener(new CouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item,Coupon coupon) {
                // With no listener set, item taps do nothing and the dialog stays open.
                if (null != listener)
                    listener.onCouponClick(item,coupon);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Every click handled here ends in dismiss below. Only the no-coupon row notifies the
        // listener first, while the cancel icon just closes.
        switch (view.getId()) {
            case R.id.cancel:
                break;
            case R.id.no_use_coupon_layout:
                Coupon coupon = new Coupon();
                coupon.setCoupon_receives_id("0");
                if (null != listener)
                    listener.onCouponClick(view,coupon);
                break;
        }
        dismiss();
    }

    OnDialogClickListener listener;

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onCouponClick(View view,Coupon coupon);
    }
}
