/*
 * Shows a purchase-quantity stepper with remove and add buttons around a count, kept within the
 * stock passed to setStock and capped at 10 by the add button. setStock and the two click handlers
 * change buyCount and then refresh the text and the icons, so the icons stay tied to the same
 * buyCount and stock pair. A registered listener is told of every change made by a click. Changes
 * through setStock or setBuyCount are not reported to it.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;

public class BuyCountView extends CustomBaseView implements View.OnClickListener {

    private ImageView addIcon;
    private ImageView removeIcon;

    private TextView countText;

    private int buyCount = 1;
    private int stock;

    public BuyCountView(Context context) {
        super(context);
    }

    public BuyCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks the child views up in the base class's contentView and gives the number area the same
     * size as the add button.
     */
    @Override
    protected void initViews() {
        contentView.findViewById(R.id.fl_remove).setOnClickListener(this);
        contentView.findViewById(R.id.fl_add).setOnClickListener(this);

        countText = (TextView) contentView.findViewById(R.id.tv_buy_number);

        FrameLayout fl = (FrameLayout) contentView.findViewById(R.id.fl_add);
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the add button reports its
        // natural size even before layout has run.
        fl.measure(0, 0);

        int w = fl.getMeasuredWidth();
        int h = fl.getMeasuredHeight();

        RelativeLayout rl_number = (RelativeLayout) contentView.findViewById(R.id.rl_number);

        // This cast requires the number area's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_number.getLayoutParams();
        params.width = w;
        params.height = h;

        rl_number.setLayoutParams(params);
        addIcon = (ImageView) contentView.findViewById(R.id.iv_add);
        removeIcon = (ImageView) contentView.findViewById(R.id.iv_remove);
    }

    /**
     * Picks enabled or disabled art from stock and buyCount. For example, stock 5 and count 1
     * gives a disabled remove icon and an enabled add icon. Stock 1 and count 1 disables both.
     * Stock 0 or less disables both whatever the count is.
     */
    private void updateIcons() {
        if (stock <= 0) {
            addIcon.setImageDrawable(getResources().getDrawable(R.mipmap.shop_icon_add_disable));
            removeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.shop_icon_remove_disable));
        } else {
            if (buyCount == 1) {
                removeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.shop_icon_remove_disable));
                if (buyCount < stock) {
                    addIcon.setImageDrawable(getResources().getDrawable(R.mipmap.shop_icon_add));
                } else {
                    addIcon.setImageDrawable(getResources().getDrawable(R.mipmap.shop_icon_add_disable));
                }
            } else if (buyCount >= stock) {
                addIcon.setImageDrawable(getResources().getDrawable(R.mipmap.shop_icon_add_disable));
                removeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.shop_icon_remove));
            } else {
                addIcon.setImageDrawable(getResources().getDrawable(R.mipmap.shop_icon_add));
                removeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.shop_icon_remove));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_buy_count;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_remove:
                // Remove never lowers the count below 1. It does nothing while stock is 0.
                if (buyCount > 1 && stock != 0) {
                    buyCount--;
                    updateCountText();
                    updateIcons();
                    if (listener != null) {
                        listener.onCountChanged(buyCount);
                    }
                }
                break;
            case R.id.fl_add:
                // Add stops at 10 or at the stock level, whichever comes first. With stock 3 the
                // count goes 1, 2, 3 and then stays at 3. It does nothing while stock is 0.
                if (buyCount != 10 && buyCount != stock && stock != 0) {
                    buyCount++;
                    updateCountText();
                    updateIcons();
                    if (listener != null) {
                        listener.onCountChanged(buyCount);
                    }
                }
                break;
        }
    }

    private void updateCountText() {
        countText.setText(String.valueOf(buyCount));
    }

    public int getBuyCount() {
        return buyCount;
    }

    /**
     * Clamps the count into the new stock. A count of 0 left from an earlier out-of-stock state is
     * first reset to 1. Stock 3 with count 5 gives count 3. Stock 0 or less forces count 0.
     */
    public void setStock(int _stock) {
        if(buyCount <= 0){
            buyCount = 1;
        }
        stock = _stock;
        if (stock <= 0) {
            buyCount = 0;
        } else if (stock > 0 && buyCount > stock) {
            buyCount = stock;
        }
        updateIcons();
        updateCountText();
    }

    /**
     * Only the text is refreshed here, so the icons keep their old state until the next setStock
     * call or click.
     */
    public void setBuyCount(int _buyCount) {
        buyCount = _buyCount;
        updateCountText();
    }

    private onAddRemoveClickListener listener;

    public interface onAddRemoveClickListener {
        void onCountChanged(int buyCount);
    }

    public void setOnClickAddRemoveListener(onAddRemoveClickListener listener) {
        this.listener = listener;
    }
}
