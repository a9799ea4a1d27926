/*
 * Fills list rows with commodity data through an ArrayAdapter. getView reuses a recycled row's
 * ViewHolder, which is stored under the R.id.tag_first key, and otherwise inflates a new row and
 * caches its views. It then binds the image, prices, sales and stock, and creation time. loadImage
 * keeps the last requested URL in the ImageView's tag so that a recycled row showing the same
 * picture is not cleared and loaded again.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Commodity;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DateUtil;
import com.renretec.yeswant.utils.DensityUtils;

import java.util.List;

public class CommodityAdapter extends ArrayAdapter<Commodity> {

    private Context context;
    LayoutInflater inflater;

    public CommodityAdapter(Context context, List<Commodity> objects) {
        super(context, R.layout.commodity_item, objects);
        this.context=context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (null == convertView)
        {
            holder = new ViewHolder();
            // Inflating with a null root skips the parent's layout params for the row.
            convertView = inflater.inflate(R.layout.commodity_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.commondity_img);
            holder.name = (TextView) convertView.findViewById(R.id.commodity_name_tv);
            holder.salePrice = (TextView) convertView.findViewById(R.id.sale_price_tv);
            holder.price = (TextView) convertView.findViewById(R.id.price_tv);
            holder.guePrice = (TextView) convertView.findViewById(R.id.gue_price_tv);
            holder.salesAndStock = (TextView) convertView.findViewById(R.id.total_tv);
            holder.createdTime = (TextView) convertView.findViewById(R.id.creat_time_tv);
            // Using a keyed tag leaves the plain tag slot free for other uses.
            convertView.setTag(R.id.tag_first, holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag(R.id.tag_first);
        }
        final Commodity commodity=getItem(position);
        // The image is requested at 75dp × 100dp converted to pixels for the current screen
        // density.
        loadImage(commodity.getImage_url(),holder.image, DensityUtils.dp2px(context,75),DensityUtils.dp2px(context,100));
        holder.name.setText(commodity.getName());
        holder.salePrice.setText("¥" + commodity.getSale_price());
        holder.guePrice.setText("¥" + commodity.getGue_price());
        holder.price.setText("吊牌价:¥" + commodity.getPrice());
        holder.salesAndStock.setText("销量:" + commodity.getTotal_sales_count() + " / 库存:" + commodity.getTotal_stock());
        long time=commodity.getCreated_at();

        // Creation time is stored in seconds
        holder.createdTime.setText(DateUtil.formatDate(time*1000));
        return convertView;
    }


    public void loadImage(String photoUrl,ImageView imageView,int width,int height) {
        String oldUrl = (String)imageView.getTag(R.string.KEY_OLD_IMG_URL);
        // The comparison is null-safe. Two nulls, or equal strings, count as unchanged and skip
        // the request. A change in either direction clears the old bitmap so a recycled row does
        // not show the wrong picture while loading.
        if(photoUrl == null ? oldUrl != null : !photoUrl.equals(oldUrl)) {
            imageView.setImageBitmap(null);
            ImageUtil.getInstance().displayImage(photoUrl, imageView, width, height, 1);
            imageView.setTag(R.string.KEY_OLD_IMG_URL,photoUrl);
        }
    }
    /**
     * The cached row views, so getView does not repeat findViewById for each bind.
     */
    public static class ViewHolder
    {
        public TextView createdTime;
        public TextView price;
        public TextView guePrice;
        public TextView salePrice;
        public TextView salesAndStock;
        public ImageView image;
        public TextView name;
    }


}
