/*
 * Binds a vertical list of live broadcasts, each row showing a square cover sized to the screen, a
 * live or replay badge with a viewer count, the title, the host's avatar and nickname, and a
 * nested horizontal list of goods. createItemViewHolder does the per-view setup once: it computes
 * the shared itemWidth and itemHeight, gives the nested list its layout manager and spacing, and
 * tiles the shadow strips. bindItem then fills a recycled row for one Live. Row taps go from the
 * root view through onItemClick to the registered OnClickListener, avatar taps open the host's
 * home page, and goods taps open a detail dialog.
 */
package com.renretec.yeswant.views.adapters.home.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BaseActivity;
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.activities.live.CommodityImageDetailDialog;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.models.Live;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.BitmapUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.utils.RecyclerViewOffsetsDecoration;
import com.renretec.yeswant.utils.WrapLinearLayoutManager;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class LiveAdapter2 extends CommonAdapter<Live> {
    /**
     * Replaced on every bind of a row that has goods, so it only references the adapter of the
     * most recently bound such row.
     */
    LiveCommodityAdapter commodityAdapter;
    /**
     * Replaced for each created holder, so each nested RecyclerView gets its own horizontal
     * manager; one layout manager cannot serve two RecyclerViews.
     */
    WrapLinearLayoutManager layoutManager;
    /**
     * Cover size in pixels, set in createItemViewHolder and read by bindItem for the image
     * request. Binding therefore depends on at least one holder having been created first. Width
     * and height are equal, so the cover is square.
     */
    int itemHeight;
    int itemWidth;

    /**
     * Receives row taps through onItemClick; while it is null, row taps are ignored.
     */
    OnClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Casts to the project's ViewHolder, which holds because every holder comes from
        // createItemViewHolder below.
        bindItem((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Callback for taps on a whole row, given the tapped view and the Live at the holder's current
     * position.
     */
    public static interface OnClickListener {
        public void onLiveClick(View v, Live live);
    }

    public LiveAdapter2(Context context, List<Live> lives) {
        super(context, lives);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_list_item2;
    }

    @Override
    public void bindItem(ViewHolder holder, final int position) {
        // position comes straight from the RecyclerView. The avatar listener below reuses this
        // bound position rather than asking the holder again.
        Live live = items.get(position);

        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.iv_image);
        ImageView live_status_iv = (ImageView) holder.getView(R.id.iv_live);
        TextView view_num_tv = (TextView) holder.getView(R.id.tv_view_num);
        TextView live_title = (TextView) holder.getView(R.id.tv_live_title);

        // The cover URL is built for itemWidth by itemHeight, the size the view was given in
        // createItemViewHolder.
        imageView.setImageURI(Uri.parse(ImageUtil.getInstance().getImageUrl(live.getImage_url(), itemWidth, itemHeight, 2)));

        // Status 1 shows the live badge with a "people watching now" count, and status 2 shows the
        // replay badge with a "people have watched" count. For any other status, the badge and
        // count keep whatever the recycled row last showed.
        if (live.getLive_status() == 1) {

            live_status_iv.setImageResource(R.mipmap.home_icon_livestatus);
            view_num_tv.setText(live.getView_count()+"人正在观看");
        } else if(live.getLive_status() == 2){

            live_status_iv.setImageResource(R.mipmap.home_icon_replay);
            view_num_tv.setText(live.getView_count()+"人观看过");
        }
        live_title.setText(live.getIntro());

        SimpleDraweeView userImageView = (SimpleDraweeView) holder.getView(R.id.item_user_avatar);
        if (live.getAccount() != null && !TextUtils.isEmpty(live.getAccount().getPhoto())) {
            userImageView.setImageURI(Uri.parse(ImageUtil.getInstance().getImageUrl(live.getAccount().getPhoto(), DensityUtils.dip2px(context, 40), DensityUtils.dip2px(context, 40), 1)));
        } else {
            userImageView.setImageURI(Uri.parse(Uri.parse("res://" + context.getPackageName() + "/2130903115").toString()));
        }

        userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the Live up again at click time; a Live without an account makes the tap
                // do nothing.
                Live live = items.get(position);
                if (live.getAccount() != null) {
                    Intent intent = new Intent(context, UserHomePageActivity.class);
                    // Only the account id is passed on, wrapped in a fresh Account under the
                    // KEY_ACCOUNTS extra.
                    Account accounts = new Account();
                    accounts.setAid(live.getAccount().getAid());
                    intent.putExtra("KEY_ACCOUNTS", accounts);
                    context.startActivity(intent);
                }
            }
        });

        TextView username = (TextView) holder.getView(R.id.tv_live_name);
        if (live.getAccount() != null && !TextUtils.isEmpty(live.getAccount().getNickname())) {
            username.setText(live.getAccount().getNickname());
        } else {
            // Cleared explicitly so a recycled row does not keep the previous host's name.
            username.setText("");
        }

        RecyclerView rlCommodity = (RecyclerView) holder.getView(R.id.rl_commodity);

        // Rows without goods hide the nested list. Rows with goods get a new LiveCommodityAdapter
        // on every bind, replacing whatever adapter the recycled list held.
        if (!ListUtil.isEmpty(live.getGoods())) {
            rlCommodity.setVisibility(View.VISIBLE);
            commodityAdapter = new LiveCommodityAdapter(context, live.getGoods());
            commodityAdapter.setOnItemClickListener(new LiveCommodityAdapter.OnClickListener() {
                @Override
                public void onCommodityClick(View v, Goods goods) {
                    CommodityImageDetailDialog newFragment = new CommodityImageDetailDialog();
                    Bundle args = new Bundle();
                    args.putString("intent_commodity_url", goods.getImage_url());
                    args.putString("intent_commodity_name", goods.getName());
                    args.putString("intent_commodity_price", goods.getLive_price());
                    newFragment.setArguments(args);
                    newFragment.setCancelable(true);
                    // The cast requires the adapter's context to be a BaseActivity. The dialog
                    // receives the goods image URL, name and raw live price under these argument
                    // keys.
                    newFragment.show(((BaseActivity) context).getSupportFragmentManager(), "commoditydialog");
                }
            });
            rlCommodity.setAdapter(commodityAdapter);
            commodityAdapter.notifyDataSetChanged();
        }else{
            rlCommodity.setVisibility(View.GONE);
        }
        // measure(0,0) passes UNSPECIFIED specs, so each view reports its natural width for its
        // current text and icon. The badge container width becomes text plus icon minus 24dp.
        // Example: 150px of text, a 60px icon and 24dp at 72px give 138px.
        view_num_tv.measure(0,0);
        live_status_iv.measure(0,0);
        View layout = holder.getView(R.id.rl_viewer_count);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width=view_num_tv.getMeasuredWidth()+live_status_iv.getMeasuredWidth()- DensityUtils.dip2px(context,24);
    }

    @Override
    public void onItemClick(View v, YesViewHolder viewHolder) {
        // getAdapterPosition is negative while the row is being removed or before layout, so the
        // guard drops such taps instead of indexing items out of range.
        int position = viewHolder.getAdapterPosition();
        if (position < 0 || ListUtil.isEmpty(items)) {
            return;
        }
        Live live = items.get(position);
        if (onItemClickListener != null)
            onItemClickListener.onLiveClick(v, live);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        com.renretec.yeswant.views.adapters.ViewHolder holder = super.createItemViewHolder(parent, viewType);

        // Example: on a screen 1080 pixels wide, where 20dp converts to 60 pixels, this gives a
        // 1020 by 1020 cover. The same values are shared by every row.
        itemWidth = ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 20);
        itemHeight=itemWidth;
        layoutManager = new WrapLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The manager and spacing are set once here because holders are reused; adding the
        // decoration in bindItem would stack another one on every bind.
        RecyclerView rlCommodity = (RecyclerView)holder.getView(R.id.rl_commodity);
        rlCommodity.setLayoutManager(layoutManager);
        rlCommodity.addItemDecoration(new RecyclerViewOffsetsDecoration(context, 0, 0, DensityUtils.dip2px(context, 10), 0));
        new RoundingParams().setOverlayColor(Color.WHITE);
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.iv_image);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width=itemWidth;
        layoutParams.height=itemHeight;
        imageView.setLayoutParams(layoutParams);
        // Hooks the root view so a tap anywhere on the row reaches onItemClick.
        holder.bindClickListener(holder.getRootView(), this);

        ImageView round_iv_top = (ImageView) holder.getView(R.id.round_image_top);
        // Each shadow image is decoded and tiled across the full screen width once per created
        // holder, not on each bind.
        Bitmap round_bitmap_top = BitmapFactory.decodeResource(context.getResources(), R.mipmap.home_icon_shadow_top);
        round_iv_top.setImageBitmap(BitmapUtil.tileBitmap(ApplicationManager.getInstance().getScreenWidth(), round_bitmap_top));

        ImageView round_iv_bottom = (ImageView) holder.getView(R.id.round_image_bottom);
        Bitmap round_bitmap_bottom = BitmapFactory.decodeResource(context.getResources(), R.mipmap.home_icon_shadow_down);
        round_iv_bottom.setImageBitmap(BitmapUtil.tileBitmap(ApplicationManager.getInstance().getScreenWidth(), round_bitmap_bottom));

        return holder;
    }
}
