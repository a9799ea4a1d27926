/*
 * Shows products as square image tiles, two per row, each with a formatted price; tapping an image
 * logs an analytics event and opens the product's link in the in-app web view. Both constructors
 * store the screen width in screenW. onCreateViewHolder sizes the tile container from it, and
 * bindItem requests the image at the same size.
 */
package com.renretec.yeswant.views.adapters.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.webview.CommonWebViewActivity;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ProductsAdapter extends CommonAdapter<Product> {
  /**
   * Shared display options for every product image: a default image for an empty URI, memory and
   * disk caching, exact stretch to the target, and RGB_565 decoding at two bytes per pixel.
   */
  public static final DisplayImageOptions IMAGE_OPTIONS_ITEM = new DisplayImageOptions.Builder()
      .showImageForEmptyUri(R.mipmap.default_img)
      .cacheInMemory(true).cacheOnDisk(true)
      .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
      .bitmapConfig(Bitmap.Config.RGB_565).build();

  public ProductsAdapter(Context context, List<Product> datas) {
    super(context, datas);
    init();
  }

  /**
   * Called from both constructors after super, so screenW is set before any holder is created or
   * bound.
   */
  private void init() {
    screenW = ApplicationManager.getInstance().getScreenWidth();
  }

  public ProductsAdapter(Fragment fragment, List<Product> items) {
    super(fragment, items);
    init();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.products_item;
  }

  int screenW;

  @Override
  public void bindItem(ViewHolder holder, int position) {
    final Product product = items.get(position);

    ImageView productImg = holder.getView(R.id.product_img);
    holder.bindClickListener(productImg, this);
    // Subtracts 40dp of horizontal space and halves the rest; e.g. a 1080px screen at 3x density
    // gives (1080 - 120) / 2 = 480px.
    int tmpW = (screenW - DensityUtils.dp2px(context, 40)) / 2;
    loadImage(product.getImage_url(), productImg, tmpW, tmpW, 3, IMAGE_OPTIONS_ITEM);

    holder.bindClickListener(productImg, this);

    TextView priceTV = holder.getView(R.id.price_tv);
    String currencySymbol = product.getSymbol();
    // Always two decimals after the symbol, e.g. "$" and 12.5 give "$12.50"; String.format uses
    // the default locale, so the decimal separator may differ.
    priceTV.setText(currencySymbol + String.format("%.2f", product.getPrice()));
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewHolder holder = (ViewHolder) super.onCreateViewHolder(parent, viewType);

    View productImgRl = holder.getView(R.id.product_img_rl);
    productImgRl.getLayoutParams().width = (screenW - DensityUtils.dp2px(context, 40)) / 2;
    // Height copies width so the container is square, matching the size requested in bindItem.
    productImgRl.getLayoutParams().height = productImgRl.getLayoutParams().width;
    productImgRl.setLayoutParams(productImgRl.getLayoutParams());
    return holder;
  }

  @Override
  public void onItemClick(View view, YesViewHolder holder) {
    super.onItemClick(view, holder);
    // -1 means the holder no longer maps to an item, and indexing items with it would throw.
    if (holder.getAdapterPosition() == -1) {
      return;
    }
    final int viewId = view.getId();
    final Product product = items.get(holder.getAdapterPosition());
    if (viewId == R.id.product_img) {
      MobclickAgent.onEvent(context, "PRODUCT_REDIRECT_BY_CLICK_IN_ITEM_DETAIL");
      context.startActivity(genOpenWebViewUrl(product.getLink()));
    }
  }

  /**
   * Builds the web view intent with the URL, cache mode 2 and offline use enabled.
   */
  private Intent genOpenWebViewUrl(String url) {
    Intent intent = new Intent(context, CommonWebViewActivity.class);
    intent.putExtra(CommonWebViewActivity.CACHE_MODEL_EXTRA_KEY, 2);
    intent.putExtra(CommonWebViewActivity.CAN_OFFLINE_EXTRA_KEY, true);
    intent.putExtra(CommonWebViewActivity.URL_EXTRA_KEY, url);
    return intent;
  }
}
