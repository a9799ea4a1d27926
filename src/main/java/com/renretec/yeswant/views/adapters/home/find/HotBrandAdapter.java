/*
 * Shows a list of brand images on the find page and opens a brand's page when its image is tapped.
 * bindItem loads each brand's image into the item layout and registers this adapter as the image's
 * click listener. onItemClick then checks the view id, logs an analytics event and starts
 * BrandPageActivity with the brand as an extra.
 */
package com.renretec.yeswant.views.adapters.home.find;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BrandPageActivity;
import com.renretec.yeswant.models.Brand;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HotBrandAdapter extends CommonAdapter<Brand> {

    public HotBrandAdapter(Context context, List<Brand> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_hot_brand;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Brand brand = items.get(position);

        ImageView brandImg = (ImageView) holder.getView(R.id.fragment_find_hot_brand_img);
        holder.bindClickListener(brandImg, this);

        // The image is requested at 86 by 62 dp converted to pixels for this screen; the last
        // argument is passed to ImageUtil as it stands.
        ImageUtil.getInstance()
                .displayImage(brand.getImage_url(),
                        brandImg,
                        DensityUtils.dp2px(context, 86),
                        DensityUtils.dp2px(context, 62),
                        1);
    }

    @Override
    public void onItemClick(final View view, final YesViewHolder holder) {
        super.onItemClick(view, holder);
        // The position is read from the holder when the click happens, not captured at bind time.
        int position = holder.getAdapterPosition();
        int vId = view.getId();

        if (vId == R.id.fragment_find_hot_brand_img) {
            MobclickAgent.onEvent(context, "FIND_BANNER_CLICK");
            Intent intent = new Intent(context, BrandPageActivity.class);
            // The Brand object itself is put under the key KEY_BRAND, so Brand must be
            // Serializable or Parcelable for putExtra to accept it.
            intent.putExtra("KEY_BRAND", items.get(position));
            context.startActivity(intent);
        }
    }
}
