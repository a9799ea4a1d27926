/*
 * Renders product rows for an ArrayAdapter-backed list and helps the host page through product
 * results. getView reuses a convert view when one is given, keeps its child views in a ViewHolder
 * stored under a tag, and fills prices, commission, sales, stock and online time from the Goods at
 * that position. The commission line depends on the signed-in account's type, and the overlay
 * depends on whether the item is active and in stock. appendGoods merges one page of results into
 * a caller's list.
 */
package com.renretec.yeswant.views.adapters.commodity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.MoneyUtils;

import java.util.List;

public class CommodityAdapter extends ArrayAdapter<Goods> {
    private Context context;
    LayoutInflater inflater;

    public CommodityAdapter(Context context, List<Goods> objects) {
        super(context, R.layout.commodity_item, objects);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views looked up once; a recycled row skips the lookups and
        // reads the holder back from the same tag key.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.commodity_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.commondity_img);
            holder.name = (TextView) convertView.findViewById(R.id.commodity_name_tv);
            holder.salePrice = (TextView) convertView.findViewById(R.id.sale_price_tv);
            holder.price = (TextView) convertView.findViewById(R.id.price_tv);
            holder.guePrice = (TextView) convertView.findViewById(R.id.gue_price_tv);
            holder.total = (TextView) convertView.findViewById(R.id.total_tv);
            holder.createTime = (TextView) convertView.findViewById(R.id.creat_time_tv);
            holder.toast = (TextView) convertView.findViewById(R.id.img_toast);
            holder.mask = (ImageView) convertView.findViewById(R.id.mask);
            holder.invalid = (ImageView) convertView.findViewById(R.id.iv_invalid);
            convertView.setTag(R.id.tag_first, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }

        Goods item = getItem(position);
        loadImage(item.getImage_url(), holder.image, DensityUtils.dpToPx(context, 75.0F), DensityUtils.dpToPx(context, 100.0F));
        holder.name.setText(item.getName());
        holder.salePrice.setText("¥" + MoneyUtils.formatCents(item.getLive_price()));

        String role = AccountManager.getInstance().getCurrentAccount().getAtype();
        // Buyers see the commission as a formatted money amount, suppliers see the ratio field
        // followed by a percent sign.
        if (role.equals("buyer")) {
            Spannable spannable = new SpannableString("佣金:" + "¥" + MoneyUtils.formatCents(item.getGue_price()));
            // Colors the first three characters, which are exactly the label and colon, and leaves
            // the amount in its default color.
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yes_theme_black)), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.guePrice.setText(spannable);
        } else if (role.equals("supplier")) {
            Spannable spannable = new SpannableString("佣金" + ":" + item.getGue_ratio() + "%");
            // This label is also three characters long, so the same span range covers it.
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yes_theme_black)), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.guePrice.setText(spannable);
        }

        holder.price.setText("吊牌价:" + "¥" + MoneyUtils.formatCents(item.getPrice()));
        holder.total.setText("销量:" + item.getTotal_sales_count() + " / " + "库存:" + item.getTotal_stock());
        holder.createTime.setText("上线时间:" + DateUtil.formatFullDateTime(item.getCreated_at()));
        // An inactive item is marked invalid only for buyers; other roles fall through to the
        // stock check.
        if (item.getIs_active() == 0 && "buyer".equals(AccountManager.getInstance().getCurrentAccount().getAtype())) {
            holder.invalid.setVisibility(View.VISIBLE);
            holder.mask.setVisibility(View.GONE);
            holder.toast.setVisibility(View.GONE);
            holder.toast.setText("");
        } else {
            // Every branch sets all three overlay views, because a reused row still carries the
            // previous item's visibility.
            if (item.getTotal_stock() == 0) {
                holder.mask.setVisibility(View.VISIBLE);
                holder.toast.setVisibility(View.VISIBLE);
                holder.toast.setText("无库存");
                holder.invalid.setVisibility(View.GONE);

            } else {
                holder.mask.setVisibility(View.GONE);
                holder.toast.setVisibility(View.GONE);
                holder.invalid.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void loadImage(String path, ImageView imageView, int width, int height) {
        // Skips reloading when the view already shows this URL, avoiding flicker on rebind; a null
        // path still goes to the loader, which drops any load pending for this view.
        if (path != null && path.equals((String) imageView.getTag(R.string.KEY_OLD_IMG_URL))) return;
        // Clears the previous bitmap so a reused view does not show the old picture while the new
        // one loads.
        imageView.setImageBitmap(null);
        ImageUtil.getInstance().displayImage(path, imageView, width, height, 1, ImageUtil.DISPLAY_OPTIONS);
        // Remembered here so the next call with the same path can return early.
        imageView.setTag(R.string.KEY_OLD_IMG_URL, path);
    }

    /**
     * Returns true only when data held at least one item and was appended. Example: page 1
     * succeeds with 5 items, so mArray is cleared, then filled, and true is returned; page 2 fails
     * with an empty list, so mArray is untouched and false is returned. Only mArray changes here;
     * no notify call is made.
     */
    public boolean appendGoods(List<Goods> mArray, List<Goods> data,
                               int curPage, YesError error) {
        boolean hasData = false;
        // On error the list is never cleared, even for page 1, so the items already shown stay.
        if (error != null) { // load error
            if (!ListUtil.isEmpty(data)) { // keep whatever data came back
                hasData = true;
                mArray.addAll(data);
            }
        } else {// load success
            if (curPage == 1) { // reload
                mArray.clear();
            }
            if (!ListUtil.isEmpty(data)) {
                hasData = true;
                mArray.addAll(data);
            }
        }
        return hasData;
    }

    /**
     * Caches a row's child views so getView can find them without searching the view tree again.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView createTime;
        public TextView salePrice;
        public TextView price;
        public TextView guePrice;
        public TextView total;
        public TextView toast;
        public ImageView mask;
        public ImageView invalid;
    }
}
