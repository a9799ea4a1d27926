/*
 * Binds each Tip to a feed row and routes taps on that row. bindItem picks one of two layouts by
 * whether the tip has a Site. Without one it shows a failure block with the link's host. With one
 * it shows the image, title, currency-prefixed price, country flag and host. onItemClick finds the
 * tip by the holder's adapter position and either opens the tip's web page or opens the detail
 * screen of the look the tip points to. Both paths cast the context to Activity, so the adapter
 * needs an Activity context.
 */
package com.renretec.yeswant.views.adapters.home.persen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.common.helper.TipHelper;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.Site;
import com.renretec.yeswant.models.Tip;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.NumberUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class PersonTipAdapter extends CommonAdapter<Tip> {


    public PersonTipAdapter(Context context, List<Tip> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myfeed_item3;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // The tip is read by the bind position, while clicks later resolve it again through
        // getAdapterPosition.
        Tip tip = items.get(position);
        ImageView item3Img = (ImageView) holder.getView(R.id.item3_img);
        TextView item3Title = (TextView) holder.getView(R.id.item3_title);
        TextView item3Price = (TextView) holder.getView(R.id.item3_price);
        TextView item3Link = (TextView) holder.getView(R.id.item3_link);
        ImageView item3Country = (ImageView) holder.getView(R.id.item3_country);
        TextView item3ClickLookUp = (TextView) holder.getView(R.id.item3_click_look_up);// 报料生成穿搭类型item
        TextView item3FailedClickLookUp = (TextView) holder.getView(R.id.item3_parse_failed_click_look_up);//添加点击查看穿搭


        // Taps on all four views come back to onItemClick, which tells them apart by view id.
        holder.bindClickListener(item3Img, this);
        holder.bindClickListener(item3Title, this);
        holder.bindClickListener(item3ClickLookUp, this);
        holder.bindClickListener(item3FailedClickLookUp, this);

        // The title is set before the branch, so it shows in both the failure and the goods
        // layout.
        holder.setText2(R.id.item3_title, tip.getName());
        Site site = tip.getSite();
        String goodUrl = tip.getUrl();
        if(!TextUtils.isEmpty(goodUrl)) {
            if(goodUrl.startsWith("http") || goodUrl.startsWith("https")) {
                goodUrl = goodUrl.split("//")[1].split("/")[0];
            }
        }
        // A tip with no Site gets the failure block in place of the goods block, and the whole
        // failure block becomes tappable.
        if (site == null) {
            holder.getView(R.id.item3_failed_rl).setVisibility(View.VISIBLE);
            holder.getView(R.id.item3_tip_good_rl).setVisibility(View.GONE);
            holder.bindClickListener(holder.getView(R.id.item3_failed_rl), this);
            item3FailedClickLookUp.setVisibility(View.VISIBLE);

            TextView tv = (TextView) holder.getView(R.id.item3_link_failed);
            tv.setText(goodUrl);

        } else {
            holder.getView(R.id.item3_failed_rl).setVisibility(View.GONE);
            holder.getView(R.id.item3_tip_good_rl).setVisibility(View.VISIBLE);
            item3ClickLookUp.setVisibility(View.VISIBLE);

            // The tip image is requested at 133dp converted to pixels for this screen's density.
            loadImage(tip.getImage_url(), item3Img, DensityUtils.dp2px(context,133), 0, 0, ImageUtil.IMAGE_OPTIONS_LOOK_TIP);

            holder.setText2(R.id.item3_title, tip.getName());
            String currencyStr;
            // An empty currency falls back to "CNY" and loads no flag; otherwise the flag is read
            // from the app's assets under the site's cna value.
            if(TextUtils.isEmpty(site.getCurrency())) {
                currencyStr = "CNY";
            } else {
                currencyStr = site.getCurrency();
                String cna = site.getCna();
                ImageUtil.getInstance().displayImage("assets://flag/" + cna + ".png",
                        item3Country, ImageUtil.IMAGE_OPTIONS_COUNTRY_FLAG);
            }
            // For example, currency "USD" gives "USD " followed by the price as NumberUtil formats
            // it.
            String price = currencyStr + " " + NumberUtil.formatPrice(context, tip.getPrice());
            holder.setText2(R.id.item3_price, price);
            holder.setText2(R.id.item3_link, goodUrl);
        }

    }

    @Override
    public void onItemClick(View view, YesViewHolder yesHolder) {
        ViewHolder holder = (ViewHolder) yesHolder;
        int id = view.getId();
        // The adapter position is used because the row may have moved since it was bound.
        Tip tip = items.get(holder.getAdapterPosition());
        switch (id) {
            case R.id.item3_img:
            case R.id.item3_title:
            case R.id.item3_failed_rl:
                TipHelper.openTipWebPage((Activity) context, tip);
                break;
            case R.id.item3_click_look_up:
            case R.id.item3_parse_failed_click_look_up:
                // A bare Look carrying only the tip's look id is handed to the detail screen.
                Look look = new Look();
                look.setId(tip.getLook_id());
                LookHelper.openDecorationDetail((Activity) context, look, null);
                break;
            default:
                break;

        }
    }

}
