/*
 * Shows products as grid cards, each with an image, a price, a name and a channel name. The
 * RecyclerView callbacks pass straight to the CommonAdapter hooks createItemViewHolder and
 * bindItem, and getLayoutId names the item layout. Each holder's image container is sized once,
 * when the holder is created. Each bind then fills in the content and requests an image sized from
 * the same screen width.
 */
package com.renretec.yeswant.views.adapters.post;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Channel;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;

import java.util.List;

public class MatchProductsAdapter extends CommonAdapter {

    /**
     * Read once, when the adapter is built. Both the container size and the requested image size
     * come from this width.
     */
    int screenWidth = ApplicationManager.getInstance().getScreenWidth();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return createItemViewHolder(parent, viewType);
    }

    public MatchProductsAdapter(Fragment fragment, List items) {
        super(fragment, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.products_adapter_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // The list given to the constructor must hold Product objects, or this cast fails.
        Product product = (Product) items.get(position);
        // The image below is requested at half the screen width, with a height four thirds of
        // that. For example, a 1080 px screen gives 540 by 720.
        ImageView productImage = (ImageView) holder.getView(R.id.product_img);

        //设置图片高宽
        loadImage(product.getImage_url(),productImage,screenWidth/2, (screenWidth/2) * 4 / 3, 1,ImageUtil.displayOptions);
        //设置价格
        ((TextView) holder.getView(R.id.price_tv)).setText("￥" + product.getPrice());
        //设置商品名称
        ((TextView) holder.getView(R.id.product_name)).setText(product.getName());
        //设置channel信息
        Channel channel = product.getChannel();
        // A product without a channel clears the channel text of a reused holder.
        if(channel!=null){
            ((TextView) holder.getView(R.id.channel_name)).setText(product.getChannel().getName());

            TextView payStyle = (TextView) holder.getView(R.id.pay_style_tv);
            StringBuilder sb = new StringBuilder();
            if(channel.getDirect_mail()==1){
                sb.append("可直邮");
            }
        }else{
            ((TextView) holder.getView(R.id.channel_name)).setText("");
        }
    }

    @Override
    public ViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        ViewHolder holder = super.createItemViewHolder(parent, viewType);
        //设置图片高宽
        View view = holder.getView(R.id.product_img_rl);
        // The width is half of the screen minus a 30dp margin, and the height is four thirds of
        // the width. For example, a 1080 px screen where 30dp is 90 px gives (1080-90)/2 = 495
        // wide and 495*4/3 = 660 high.
        view.getLayoutParams().width =  (screenWidth - DensityUtils.dip2px(context, 30)) / 2;
        view.getLayoutParams().height = view.getLayoutParams().width * 4 / 3;
        // The params object was changed in place, so it is set again to make the view apply the
        // new size.
        view.setLayoutParams(view.getLayoutParams());
         return holder;
    }
}
