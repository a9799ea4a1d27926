/*
 * Binds Live records into full-width square cards, each showing a cover, a live or replay badge
 * with a viewer count, the intro text and the host's avatar and nickname. createItemViewHolder
 * runs once for each new holder. It computes the shared item size, sizes the cover, and sets up
 * the nested horizontal list and the top and bottom shadow strips. bindItem then fills each holder
 * from the item at its position and reuses that size for the cover request. Row taps go through
 * onItemClick to the listener given to setClickListener, while avatar taps open the host's home
 * page directly.
 */
package com.renretec.yeswant.views.adapters.home.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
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
import com.renretec.yeswant.activities.UserHomePageActivity;
import com.renretec.yeswant.models.Account;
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

public class NewLiveAdapter2  extends CommonAdapter {

    /**
     * Cover width in pixels, shared by every holder; set in createItemViewHolder and read by
     * bindItem when building the cover URL.
     */
    int itemWidth;
    /**
     * Always equal to itemWidth, so covers are square.
     */
    int itemHeight;
    /**
     * May be null, in which case onItemClick does nothing after its guard.
     */
    OnClickListener clickListener;
    /**
     * Holds only the manager made for the most recently created holder; each holder's nested list
     * gets its own instance.
     */
    WrapLinearLayoutManager layoutManager;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public NewLiveAdapter2(Fragment context, List<Live> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_list_item2;
    }

    @Override
    public void bindItem(ViewHolder holder, final int position) {
        Live live = (Live) items.get(position);
        SimpleDraweeView iv_image = (SimpleDraweeView) holder.getView(R.id.iv_image);
        ImageView iv_live = (ImageView) holder.getView(R.id.iv_live);
        TextView tv_view_num = (TextView) holder.getView(R.id.tv_view_num);
        TextView tv_live_title = (TextView) holder.getView(R.id.tv_live_title);
        // The cover URL is requested at itemWidth by itemHeight, so this relies on
        // createItemViewHolder having set them; RecyclerView always creates a holder before
        // binding it.
        iv_image.setImageURI(Uri.parse(ImageUtil.getInstance().getImageUrl(live.getImage_url(),itemWidth, itemHeight, 2)));

        // Status 1 shows the live badge with a current-viewer count and status 2 the replay badge
        // with a total count; any other value leaves the badge and count text as the holder last
        // had them.
        if (live.getLive_status() == 1) {
            iv_live.setImageResource(R.mipmap.home_icon_livestatus);
            tv_view_num.setText(live.getView_count() + "人正在观看");
        } else if (live.getLive_status() == 2) {
            iv_live.setImageResource(R.mipmap.home_icon_replay);
            tv_view_num.setText(live.getView_count() + "人观看过");
        }
        tv_live_title.setText(live.getIntro());
        final SimpleDraweeView item_user_avatar = (SimpleDraweeView) holder.getView(R.id.item_user_avatar);
        String url = "";
        if (live.getAccount() != null && !TextUtils.isEmpty(live.getAccount().getPhoto())) {
            url = live.getAccount().getPhoto();
            url = ImageUtil.getInstance().getImageUrl(url, DensityUtils.dip2px(context, 40), DensityUtils.dip2px(context, 40), 1);
            item_user_avatar.setImageURI(Uri.parse(url));
        } else {
            item_user_avatar.setImageURI(Uri.parse(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.default_user_image_grey).toString()));
        }
        item_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item at the captured position when the click happens, not the Live
                // that was bound.
                Live li = (Live) items.get(position);
                Account account = li.getAccount();
                if (account != null) {
                    Intent intent = new Intent(context, UserHomePageActivity.class);
                    // Only the aid is copied into a fresh Account, so the home page receives an id
                    // rather than the whole account object.
                    Account accounts = new Account();
                    accounts.setAid(li.getAccount().getAid());
                    intent.putExtra("KEY_ACCOUNTS", accounts);
                    context.startActivity(intent);
                }
            }
        });
        TextView tv_live_name = (TextView) holder.getView(R.id.tv_live_name);
        if (live.getAccount() != null && !TextUtils.isEmpty(live.getAccount().getNickname())) {
            tv_live_name.setText(live.getAccount().getNickname());
        } else {
            // Set to empty rather than left alone, so a recycled holder does not keep the previous
            // host's name.
            tv_live_name.setText("");
        }

        RecyclerView rl_commodity = (RecyclerView) holder.getView(R.id.rl_commodity);
        // The nested list is hidden on every bind, whatever the item holds.
        rl_commodity.setVisibility(View.GONE);


        // A spec of 0 is UNSPECIFIED with size 0, so each view measures to its natural size with
        // the text and icon just set.
        tv_view_num.measure(0, 0);
        iv_live.measure(0, 0);
        // Example: text 200 px plus icon 90 px minus 24dp (72 px at density 3) gives a container
        // width of 218 px.
        holder.getView(R.id.rl_viewer_count).getLayoutParams().width = tv_view_num.getMeasuredWidth() + iv_live.getMeasuredWidth() - DensityUtils.dip2px(context, 24);

    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {
        // getAdapterPosition returns -1 when the holder has no current position; this guard also
        // covers an empty list.
        int position = holder.getAdapterPosition();
        if (position < 0 || ListUtil.isEmpty(items)) {
            return;
        }
        Live live = (Live) items.get(position);
        if (clickListener != null) {
            clickListener.onItemClick(v, live);
        }

    }

    /**
     * Receives the tapped view and the Live at the tapped position.
     */
    public interface OnClickListener {
        void onItemClick(View view, Live live);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns the ViewHolder built by
        // createItemViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.createItemViewHolder(parent, viewType);
        // Screen width minus 20dp, for example 1080 - 60 = 1020 px at density 3, used for both
        // sides.
        itemWidth = ApplicationManager.getInstance().getScreenWidth() - DensityUtils.dip2px(context, 20);
        itemHeight = itemWidth;

        // A LayoutManager can be attached to only one RecyclerView, so a new one is made for each
        // holder.
        layoutManager = new WrapLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        final RecyclerView rl_commodity = (RecyclerView) holder.getView(R.id.rl_commodity);
        rl_commodity.setLayoutManager(layoutManager);
        // Added once per holder rather than in bindItem, so rebinding a recycled holder does not
        // stack another decoration.
        rl_commodity.addItemDecoration(new RecyclerViewOffsetsDecoration(context, 0, 0, DensityUtils.dip2px(context, 10), 0));

        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setOverlayColor(0xffffffff);
        final SimpleDraweeView iv_image = (SimpleDraweeView) holder.getView(R.id.iv_image);
        // This cast assumes the cover sits directly inside a RelativeLayout in live_list_item2.
        RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) iv_image.getLayoutParams());
        lp.width = itemWidth;
        lp.height = itemHeight;

        iv_image.setLayoutParams(lp);


        // Taps on the whole row are routed back to onItemClick.
        holder.bindClickListener(holder.getRootView(), this);

        ImageView round_image_top = (ImageView) holder.getView(R.id.round_image_top);
        // The shadow strips are decoded and built at full screen width once per holder, not on
        // each bind.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.home_icon_shadow_top);
        round_image_top.setImageBitmap(BitmapUtil.tileBitmap(ApplicationManager.getInstance().getScreenWidth(), bitmap));

        ImageView round_image_bottom = (ImageView) holder.getView(R.id.round_image_bottom);
        Bitmap bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.home_icon_shadow_down);
        round_image_bottom.setImageBitmap(BitmapUtil.tileBitmap(ApplicationManager.getInstance().getScreenWidth(), bitmap2));

        return holder;
    }

}
